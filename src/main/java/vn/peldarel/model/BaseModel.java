/*
 * Root of the models, giving them the shared Gson setting through newGson() so every model is
 * parsed the same way.
 */
package vn.peldarel.model;

import com.google.gson.Gson;

import java.io.Serializable;

import vn.peldarel.libs.GsonHelper;

/**
 * Base of the models: Serializable, so a model can travel in a fragment's arguments.
 */
public class BaseModel implements Serializable {

	/**
	 * Returns a new Gson on each call.
	 */
	public static Gson newGson() {
		return GsonHelper.getGsonSetting();
	}
}

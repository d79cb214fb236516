/*
 * Creates the app's Gson with default settings; each call builds a new instance.
 */
package vn.peldarel.libs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson setting that turns API items into models.
 */
public class GsonHelper {

	public static Gson getGsonSetting() {
		return new GsonBuilder().create();
	}
}

/*
 * Wraps one API answer's root object. isError() tells a failed request from a good one, and
 * getResponseObjects() reads the items of its "data" array. Call getResponseObjects() only when
 * isError() is false, since it reads data directly.
 */
package vn.peldarel.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the API: the root JSON object, or none when the request failed or the body was
 * not a JSON object.
 */
public class ApiResponse {
	private JSONObject data;

	public ApiResponse(JSONObject data) {
		this.data = data;
	}

	public boolean isError() {
		return data == null;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * The objects of the root's "data" array; none when "data" is not an array.
	 */
	public List<JSONObject> getResponseObjects() {
		List<JSONObject> items = new ArrayList<JSONObject>();
		// optJSONArray gives null instead of throwing when "data" is missing or not an array. The
		// loop condition then yields an empty list.
		JSONArray array = data.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Entries that are not objects, such as numbers or JSON null, are skipped. The result
			// can therefore be shorter than array.length().
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}
}

/*
 * Builds GET requests from a base URL and a parameter map, sends them on one Volley queue, and
 * turns both outcomes into an ApiResponse for the caller's CompleteListener. The queue is created
 * lazily against the App instance. ImageCacheManager shares the same queue through getQueue().
 */
package vn.peldarel.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import vn.peldarel.lichchieuphim.App;

/**
 * Sends the app's API requests through one Volley queue. Every request ends in one call of its
 * listener on the main thread, with an ApiResponse that isError() when it failed.
 */
public class ApiManager {
	private static RequestQueue queue;

	/**
	 * synchronized so that two first callers on different threads cannot each create a queue.
	 * App.getInstance() must already be set, which App.onCreate does first.
	 */
	static synchronized RequestQueue getQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(App.getInstance());
		}
		return queue;
	}

	public static void get(String url, HashMap<String, String> params, final CompleteListener listener) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// Each entry is appended URL-encoded. An empty map leaves the URL exactly as parsed.
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		// The null body makes this a plain GET. The answer must parse as one JSON object, so a
		// JSON array or a non-JSON body reaches the error listener instead.
		getQueue().add(new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						listener.onResponse(new ApiResponse(response));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every failure (network, non-2xx status or parse error) is reported the
						// same way, as an ApiResponse with no data. The VolleyError itself is
						// dropped.
						listener.onResponse(new ApiResponse(null));
					}
				}));
	}

	public interface CompleteListener {
		void onResponse(ApiResponse responseData);
	}
}

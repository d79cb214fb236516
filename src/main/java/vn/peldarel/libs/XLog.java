/*
 * Wrappers over android.util.Log: d logs under the caller's tag, e under the fixed app tag.
 */
package vn.peldarel.libs;

import android.util.Log;

public class XLog {
	private static final String TAG = "lichchieuphim";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

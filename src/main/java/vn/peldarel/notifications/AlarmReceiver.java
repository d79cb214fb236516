/*
 * On each broadcast, fetches a notice feed over HTTP on a background task and posts one system
 * notification per entry. onReceive stores the context, calls goAsync and starts
 * DownloadWebPageTask. doInBackground parses the JSON "data" array and passes each content string
 * with an id through publishProgress. onProgressUpdate then calls showNotification on the main
 * thread. onPostExecute releases the pending broadcast result, and each notification opens the url
 * field through a TaskStackBuilder pending intent.
 */
package vn.peldarel.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.app.httpclient.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.peldarel.ncc.R;

public class AlarmReceiver extends BroadcastReceiver {
	 /**
	  * Base for notification ids: entry i of the feed gets idNoti + i, so the third entry (i = 2)
	  * gets 102.
	  */
	 private int idNoti=100;
	 NotificationManager notificationMng;
	 Notification.Builder mBuilder;
	 ArrayList<String> notiArry;
	 Context ctx;
	 String url="http://cinema.example/";
	 String notiTxt="";
	 PendingResult pendingResult;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.ctx=context;
		notiArry = new ArrayList<String>();
		// goAsync keeps the broadcast, and so the process, alive until onPostExecute finishes it.
		pendingResult = goAsync();
		// The argument only sets how many loop passes doInBackground makes; its value is never
		// used for the request, which has a fixed address.
		new DownloadWebPageTask().execute("url");
	}
	public void showNotification(Context context,String notice,String id) {
		 mBuilder = new Notification.Builder(context);
			Log.i("show notification", "show notificationyes");
			mBuilder.setContentTitle("Trung tâm chiếu phim quốc gia");
		mBuilder.setContentText(notice);
		mBuilder.setSmallIcon(R.drawable.logo);
		 Intent resultInt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		 
		 TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		 
		 stackBuilder.addNextIntent(resultInt);
		 
		 PendingIntent pendingIntent =
		 stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		notificationMng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id arrives as a decimal string and is parsed back; posting with an id already shown
		// replaces that notification.
		notificationMng.notify(Integer.parseInt(id), mBuilder.build() );
	}
	private class DownloadWebPageTask extends AsyncTask<String, String, String> {
	     @Override
	    protected void onPreExecute() {
		}
		@Override
	     protected String doInBackground(String... urls) {
			String notice="";
	         for (String url : urls) {
	             CustomHttpClient httpClient = new CustomHttpClient("http://schedule.example/page_lichchieuphim.php?cmd=noticetintuc&grouprap=qg");

					try {
						Log.i("aa", "link request" + httpClient.getUrl());
						String json = httpClient.request();
						Log.i("aa", "JSON String" + json);
						JSONObject jo  = new JSONObject(json);
						// getJSONArray throws if "data" is missing, and the catch below only logs
						// it, so no notification is posted.
						JSONArray jsonArray = jo.getJSONArray("data");
						// Doc thong tin
						int len=jsonArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							// isNull is true for a missing or JSON-null content, so such entries
							// still notify with fixed text instead of being skipped.
							if(!item.isNull("content")){
								 notice= item.getString("content");
							}
							else{
								notice = "test notification";
							}
							// Each item gets its own id, so every notice stays visible.
							String id=String.valueOf(idNoti + i);
							publishProgress(notice,id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	         }
	         // Returns the last notice seen, or an empty string when the array is empty or the
	         // request fails before any item.
	         return notice;
		}
	     @Override
	     protected void onPostExecute(String result) {
	 		Log.i("giatri", "giatriresult" + result);
	 		// Releases the result kept by goAsync; exceptions are caught inside doInBackground, so
	 		// this also runs after a failed request.
	 		pendingResult.finish();
	     		
	     }
	     @Override
	     protected void onProgressUpdate(String... values) {
	    	 // values[0] is the notice text and values[1] its id, in the order publishProgress
	    	 // sent them.
	    	 String content = values[0];
	    	 String msgid = values[1];
	    	 Log.i("giatri", "giatri" + values[0]);
		 		showNotification(ctx, content,msgid);
		 		super.onProgressUpdate(values);
		 }
	 }


}

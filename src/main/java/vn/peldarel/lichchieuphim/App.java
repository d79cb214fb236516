/*
 * Keeps a static reference to the running application for code that has no Context. It schedules
 * the repeating notice check on each process start and supplies the seven schedule days. The home
 * screen and the day picker address those days by their position in that list.
 */
package vn.peldarel.lichchieuphim;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import vn.peldarel.notifications.AlarmReceiver;

/**
 * The application. Analytics has no service here: sendSreenName and sendEvent only write each
 * call to the log.
 */
public class App extends Application {
	private static final String TAG = "Analytics";
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before setAlarm and before any other code runs, because ApiManager and the screens
		// reach the app through getInstance(). Until then, getInstance() returns null.
		instance = this;
		setAlarm();
	}

	/**
	 * Checks the notices now and then every half day, through AlarmReceiver.
	 */
	private void setAlarm() {
		// The same request code and intent give a PendingIntent that matches the earlier one on
		// each start. setRepeating then replaces the existing alarm instead of adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first trigger time is now, so a check runs at once. RTC_WAKEUP lets later checks
		// wake the device.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
	}

	/**
	 * The days whose schedule can be asked for: today and the next six, as dd/MM/yyyy.
	 */
	public ArrayList<String> getLichs() {
		ArrayList<String> lichs = new ArrayList<String>();
		// Locale.US keeps the digits ASCII whatever the device locale. These strings are the exact
		// day labels shown by the screens and the picker.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		Calendar calendar = Calendar.getInstance();
		// Index i is the day offset, 0 being today and 6 six days on. Calendar.add rolls over
		// month ends, so after the 30th of a 30-day month comes the 1st.
		for (int i = 0; i < 7; i++) {
			lichs.add(format.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return lichs;
	}

	public void sendSreenName(String screenName) {
		Log.i(TAG, "screen: " + screenName);
	}

	public void sendEvent(String category, String action, String label) {
		Log.i(TAG, "event: " + category + " / " + action + " / " + label);
	}
}

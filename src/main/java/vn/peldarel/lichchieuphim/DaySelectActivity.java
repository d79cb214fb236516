/*
 * Builds the picker's rows from App.getLichs() and marks the day passed in. A tap hands the caller
 * that day's position through setResult and closes the picker.
 */
package vn.peldarel.lichchieuphim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import vn.peldarel.adapter.AdapterSelectDay;
import vn.peldarel.model.DaySelect;
import vn.peldarel.ncc.R;

/**
 * Lists the schedule's days with the one at extra "page" selected; a tap returns that day's
 * index as extra "page".
 */
public class DaySelectActivity extends Activity implements AdapterSelectDay.OnClickSelectDay {
	private ArrayList<DaySelect> mArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_day);
		// Without the extra, day 0, today, is marked. A page outside 0 to 6 marks none.
		int page = getIntent().getIntExtra("page", 0);
		ArrayList<String> lichs = App.getInstance().getLichs();
		mArr = new ArrayList<DaySelect>();
		for (int i = 0; i < lichs.size(); i++) {
			mArr.add(new DaySelect(lichs.get(i), i == page));
		}
		AdapterSelectDay adapter = new AdapterSelectDay(this, mArr);
		adapter.setmOnClickSelectDay(this);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
	}

	@Override
	public void onClick(DaySelect item) {
		// DaySelect does not override equals, so indexOf matches by identity. Each row object is
		// distinct, so the index is its position: tapping the third day returns 2.
		setResult(RESULT_OK, new Intent().putExtra("page", mArr.indexOf(item)));
		finish();
	}
}

/*
 * Shows the movies scheduled for one selected date. setControl chooses the date from App's
 * getLichs by the index page (taken from the "page" argument, or 0), shows it, builds a fresh list
 * and adapter, and calls getMovies. The reply sets each movie's page counter to 1, drops movies
 * whose thoiluong is "false", and appends the rest. Adapter callbacks step a movie's page counter,
 * play a trailer, or open a ticket URL or the movie detail. Tapping the date bar opens
 * DaySelectActivity for a result, and the chosen page is handed to MainActivity.reFragmenthome.
 */
package vn.peldarel.lichchieuphim.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import vn.peldarel.adapter.AdapterMovieHome;
import vn.peldarel.api.ApiManager;
import vn.peldarel.api.ApiResponse;
import vn.peldarel.libs.GsonHelper;
import vn.peldarel.lichchieuphim.App;
import vn.peldarel.lichchieuphim.DaySelectActivity;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.lichchieuphim.VideoViewActivity;
import vn.peldarel.model.Movies;
import vn.peldarel.ncc.R;

public class FragmentHome extends Fragment implements AdapterMovieHome.OnClickHomeMove{
	// request code of the day selection screen
	private final static int RE_DATE = 10;
	/**
	 * The date string shown in tvSelectDay and sent as "ngaychieu". It always comes from getLichs
	 * at index page.
	 */
	private String date;
	/**
	 * Index into App's getLichs. It is also passed to DaySelectActivity and replaced by the value
	 * that activity returns.
	 */
	private int page;
	private Context mContext;
	private RelativeLayout rlSelectDay;
	private TextView tvSelectDay;
	private ArrayList<Movies> mArr;
	private AdapterMovieHome mAdapter;
	private ListView mListView;
	private LinearLayout llLoading;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Rebuilds the list and requests the same date's movies again, since page is re-read from
		// the same arguments.
		setControl();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		mContext =  getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return	inflater.inflate(R.layout.fragment_home, container, false);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
		super.onViewCreated(view, savedInstanceState);
		setFind(view);
		setControl();
	}
	
	
	private void setFind(View view){
		rlSelectDay = (RelativeLayout) view.findViewById(R.id.rl_select_day);
		tvSelectDay = (TextView) view.findViewById(R.id.tv_select_day);
		mListView =  (ListView) view.findViewById(R.id.list_view);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
	}
	private void setControl() {
		// Reset to 0 first, so a fragment without arguments shows the first getLichs entry.
		// Bundle.getInt also gives 0 when "page" is absent.
		page = 0;
		rlSelectDay.setOnClickListener(mClickSelectday);
		
		if(getArguments() != null)
		{
			page = getArguments().getInt("page");
		}
		date = App.getInstance().getLichs().get(page);
		tvSelectDay.setText(date);
		mArr =  new ArrayList<Movies>();
		mAdapter = new AdapterMovieHome(mContext, mArr);
		mListView.setAdapter(mAdapter);
		mAdapter.SetOnClickHomeMove(this);
		getMovies();
		App.getInstance().sendSreenName("Screen home");
	}

	private void getMovies() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "lichchieu");
		params.put("rap_id","1");
		// Sends the same date string that is shown in tvSelectDay.
		params.put("ngaychieu",date);
		// A reply that comes after a reload fills the list it was asked for, not the new one.
		final ArrayList<Movies> arr = mArr;
		ApiManager.get("http://api.example/page_lichchieuphim.php", params, new ApiManager.CompleteListener() {
			List<JSONObject> items;
			@SuppressWarnings("deprecation")
			@Override
			public void onResponse(ApiResponse responseData) {
		
				if(!responseData.isError()){
						items = responseData.getResponseObjects();
						Gson gson = GsonHelper.getGsonSetting();
						for(JSONObject jsonObject : items){
							// An item that fails to parse is skipped, and the rest are still shown.
							try{
							Log.d("LOGTAG", "Test" + jsonObject.toString());
							Movies movies = gson.fromJson(jsonObject.toString(), Movies.class);
							// Every movie starts at page 1. onClickNext and onClickBack later step
							// this value per movie.
							movies.setPage(1);
							// Comparing from the literal keeps a movie whose thoiluong is null.
							// For example, "false".equals(null) is false, so that movie is added.
							// Only the exact string "false" is dropped.
							if(!"false".equals(movies.getThoiluong())){
								arr.add(movies);
							}
							
							// The loading view is hidden only after an item passes without an
							// exception. An empty reply, or one where every item throws, leaves it
							// visible.
							llLoading.setVisibility(View.GONE);
							}catch(Exception e){
							}
						}
				
				}
				// Runs after both error and success replies. It notifies the current adapter,
				// which may not be the one holding arr if setControl ran again.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});

	}


	@Override
	public void onClickPlayVideo(Movies movies) {

		Intent intent = new Intent(mContext, VideoViewActivity.class);
		intent.putExtra("url", movies.getYoutube());
		startActivity(intent);
		App.getInstance().sendEvent("user", "click train video", movies.getTitle());
	}
	@Override
	public void onClickTickit(String url) {
		((MainActivity)getActivity()).OpenURL(url);
		App.getInstance().sendEvent("user", "click dat ve", "");
	}
	@Override
	public void onClickNext(Movies movies) {
		// Changes the movie object inside mArr in place, then notifies so its row rebinds. For
		// example, page 1 becomes 2.
		movies.setPage(movies.getPage()+1);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClickBack(Movies movies) {
		movies.setPage(movies.getPage()-1);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Held as a field so setControl can attach the same listener to the date bar each time it
	 * runs.
	 */
	private View.OnClickListener mClickSelectday = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			selectDate();
		}
	};
	public void selectDate() {
		Intent intent1 = new Intent(mContext, DaySelectActivity.class);
		intent1.putExtra("page",page);
		// Set just before launching, so onActivityResult acts only on a return this fragment asked
		// for.
		isStart = true;
		startActivityForResult(intent1, RE_DATE);
	}
	private boolean isStart = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. A return with null data throws at getExtras and is swallowed
		// by the catch, which leaves page unchanged and isStart cleared.
		if (requestCode == RE_DATE && isStart) {
			try {
				isStart = false;
				Bundle extras = data.getExtras();
				// The returned index is stored, and the host rebuilds the home screen with it.
				page = extras.getInt("page");
				((MainActivity)getActivity()).reFragmenthome(page);
				
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Casts the host to MainActivity to open the detail screen by movie id, then logs the title.
	 */
	@Override
	public void onClickItem(Movies movies) {
		((MainActivity)getActivity()).OpenVideoDetail(movies.getId());
		App.getInstance().sendEvent("user", "click move", movies.getTitle());
	}
	
	
	
}

/*
 * Shows the list of upcoming movies fetched from the API. After the view is created, setFind binds
 * the list and loading views. setControl then builds a fresh list and adapter and starts
 * onLoadMore. The asynchronous reply turns each JSON object into a Movies and appends it to the
 * list captured when the request was made, then redraws the adapter. Adapter clicks come back here
 * to play a trailer or to open a movie's detail through MainActivity, and each sends an analytics
 * event.
 */
package vn.peldarel.lichchieuphim.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import vn.peldarel.adapter.AdapterMovie3Comming;
import vn.peldarel.api.ApiManager;
import vn.peldarel.api.ApiResponse;
import vn.peldarel.libs.GsonHelper;
import vn.peldarel.lichchieuphim.App;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.lichchieuphim.VideoViewActivity;
import vn.peldarel.model.Movies;
import vn.peldarel.ncc.R;

/**
 * The adapter calls back through OnClickMove2, so play and row taps for every row land in this one
 * fragment.
 */
public class FragmentComing extends Fragment implements AdapterMovie3Comming.OnClickMove2{
	private Context mContext; 
	/**
	 * Backing list shared with mAdapter. setControl replaces it with a new empty list each time,
	 * so older pending replies hold the previous instance.
	 */
	private ArrayList<Movies> mArr;
	private AdapterMovie3Comming mAdapter;
	private ListView mListView;
	private LinearLayout llLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Kept from onCreate and used later to build the adapter and the video Intent.
		mContext = getActivity();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);
		// Re-running setControl gives a new empty list, a new adapter and a new request on the
		// existing view. Rows already loaded are dropped and fetched again.
		setControl();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return	inflater.inflate(R.layout.fragment_showing, container, false);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
		super.onViewCreated(view, savedInstanceState);
		// setFind must run before setControl, because setControl uses mListView.
		setFind(view);
		setControl();
	}
	private void setFind(View view){
		mListView = (ListView) view.findViewById(R.id.list_view);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
	}
	private void setControl(){
		mArr =  new ArrayList<Movies>();
		mAdapter = new AdapterMovie3Comming(mContext, mArr);
		// The adapter is attached and given its click listener before the request starts, so the
		// reply always has an adapter to notify.
		mListView.setAdapter(mAdapter);
		mAdapter.setOnClickMove2(this);
		onLoadMore();
		App.getInstance().sendSreenName(" Screen Săp chiêu");
	}
	/**
	 * Sends a single request with no paging values. Each call appends the whole reply to the
	 * current list.
	 */
	public void onLoadMore() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getphimsapchieu");
		params.put("rap_id","1");
		// A reply that comes after a reload fills the list it was asked for, not the new one.
		final ArrayList<Movies> arr = mArr;
		ApiManager.get("http://api.example/page_lichchieuphim.php", params, new ApiManager.CompleteListener() {
			List<JSONObject> items;
			@SuppressWarnings("deprecation")
			@Override
			public void onResponse(ApiResponse responseData) {
		
				// On an error reply, nothing is added and the loading view stays visible. The
				// adapter is still notified below.
				if(!responseData.isError()){
					llLoading.setVisibility(View.GONE);
					items = responseData.getResponseObjects();
					Gson gson = GsonHelper.getGsonSetting();
					for(JSONObject jsonObject : items){
						Movies movies = gson.fromJson(jsonObject.toString(), Movies.class);
						arr.add(movies);
					}
					
				}
				// This notifies the current adapter, which may differ from the one holding arr if
				// setControl ran again meanwhile.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	@Override
	public void onClickPlayVideo(Movies movies) {
		// Passes the movie's youtube value under the key "url" to the player activity.
		Intent intent = new Intent(mContext, VideoViewActivity.class);
		intent.putExtra("url", movies.getYoutube());
		startActivity(intent);
		App.getInstance().sendEvent("user", "click train video", movies.getTitle());
	}
	/**
	 * Casts the host to MainActivity, so this fragment must be hosted by MainActivity or the tap
	 * throws ClassCastException.
	 */
	@Override
	public void onClickItem(Movies movies) {
		((MainActivity)getActivity()).OpenVideoDetail(movies.getId());
		App.getInstance().sendEvent("user", "click move", movies.getTitle());
	}

}

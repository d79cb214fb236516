/*
 * Shows one movie's details and its showtime list. setControl reads the "phim_id" argument and
 * calls getPhimDetail, which asks for that movie's schedule with ngaychieu "all". The reply's
 * "data" object becomes a Movies, and SetView fills the text fields, picks the technology icon,
 * builds the showtime adapter, and makes the poster play the trailer. Showtime taps return through
 * onClick and open the URL in MainActivity. A configuration change swaps in a fresh copy of the
 * layout, rebinds it, and requests the movie again.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import vn.peldarel.adapter.AdapterLichChieuDetail;
import vn.peldarel.api.ApiManager;
import vn.peldarel.api.ApiResponse;
import vn.peldarel.api.ImageCacheManager;
import vn.peldarel.libs.XLog;
import vn.peldarel.libs.XUtil;
import vn.peldarel.lichchieuphim.App;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.lichchieuphim.VideoViewActivity;
import vn.peldarel.model.BaseModel;
import vn.peldarel.model.LichChieuDetail;
import vn.peldarel.model.Movies;
import vn.peldarel.ncc.R;

/**
 * AdapterLichChieuDetail reports showtime taps through OnClickTime, which arrive as onClick with a
 * URL.
 */
public class FragmentPhimDetail extends Fragment implements
		AdapterLichChieuDetail.OnClickTime {
	private TextView tvTitle;
	private TextView tvLoaiPhim;
	private TextView tvDaoDien;
	private TextView tvDienVien;
	private TextView tvThoiLuong;
	private TextView tvXuatXu;
	private NetworkImageView imgAvatar;
	private TextView tvNoiDung;
	private ImageView imgTechnology1;
	private Context mContext;
	private ViewGroup container;
	private LayoutInflater inflater;
	/**
	 * Replaced in setControl and again in SetView. Only SetView builds an adapter for it.
	 */
	private ArrayList<LichChieuDetail> mArr;
	private AdapterLichChieuDetail mAdapter;
	private ListView mListView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		LayoutInflater lf = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View newView = lf.inflate(R.layout.fragment_lichchieu_detail, null);
		ViewGroup vg = (ViewGroup) getView();
		// The old layout is cleared before the new one is added. setFind then rebinds every field
		// to the new views, so SetView writes into what is on screen.
		vg.removeAllViews();
		vg.addView(newView);
		setFind(newView);
		setControl();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lichchieu_detail, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		setFind(view);
		setControl();
	}

	private void setFind(View view) {
		imgAvatar = (NetworkImageView) view.findViewById(R.id.img_avatar);
		imgTechnology1 = (ImageView) view.findViewById(R.id.img_technology1);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvLoaiPhim = (TextView) view.findViewById(R.id.tv_loaiphim);
		tvDaoDien = (TextView) view.findViewById(R.id.tv_daodien);
		tvDienVien = (TextView) view.findViewById(R.id.tv_dienvien);
		tvThoiLuong = (TextView) view.findViewById(R.id.tv_thoiluong);
		tvNoiDung = (TextView) view.findViewById(R.id.tv_noidung);
		tvXuatXu = (TextView) view.findViewById(R.id.tv_xuatxu);
		mListView = (ListView) view.findViewById(R.id.list_view);
	}

	private void setControl() {
		// The arguments must be present and carry "phim_id". Its value is sent as "id_phim".
		String moveId = getArguments().getString("phim_id");
		mArr = new ArrayList<LichChieuDetail>();
		// Until the reply arrives, the list has no adapter and the text fields keep their layout
		// defaults.
		getPhimDetail(moveId);
	}

	private void SetView(final Movies movies) {
		imgAvatar.setImageUrl(movies.getImage(), ImageCacheManager
				.getInstance().getImageLoader());
		// equals is called on getTechnology, so it must be non-null. Only the exact "2D" gets the
		// 2D icon, and any other value, such as "2d" or "3D", gets the 3D one.
		if (movies.getTechnology().equals("2D")) {
			imgTechnology1
					.setImageResource(R.drawable.d2d_digital);
		} else {
			imgTechnology1.setImageResource(R.drawable.d3d);
		}
		tvTitle.setText(movies.getTitle());
		tvDaoDien.setText("Đạo diễn : " + movies.getDaodien());
		tvDienVien.setText("Diễn viên : " + movies.getDienvien());
		tvThoiLuong.setText("Thời lượng : " + movies.getThoiluong());
		tvLoaiPhim.setText(movies.getFilmtype()
				);
		// A tab is put before the label to indent the summary text.
		tvNoiDung.setText("\t Nội dung : " + movies.getTomtat());
		tvXuatXu.setText("Xuất xứ : " + movies.getXuatxu());
		mArr = new ArrayList<LichChieuDetail>();
		// getLichchieu must be non-null. Each showtime entry is copied into a new list, and its
		// date is logged.
		for(LichChieuDetail chieuDetail : movies.getLichchieu()){
			mArr.add(chieuDetail);
			XLog.e(chieuDetail.getNgaychieu());
		}
		mAdapter = new AdapterLichChieuDetail(mContext, mArr);
		mListView.setAdapter(mAdapter);
		// Runs after setAdapter, so the list already holds its rows when XUtil is called on it.
		XUtil.setListViewHeightBasedOnChildren(mListView);
		mAdapter.setOnClickTime(this);
		// The listener holds this reply's movies, so the poster always plays the trailer of the
		// movie currently shown.
		imgAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VideoViewActivity.class);
				intent.putExtra("url", movies.getYoutube());
				startActivity(intent);
			}
		});
	}

	private void getPhimDetail(String movesId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id_phim", movesId);
		param.put("cmd", "lichchieuphim");
		param.put("rap_id", "1");
		param.put("ngaychieu", "all");
		ApiManager.get("http://api.example/page_lichchieuphim.php", param, new ApiManager.CompleteListener() {
			@Override
			public void onResponse(ApiResponse responseData) {
				// On an error reply, nothing is shown and nothing is retried.
				if (!responseData.isError()) {
					// This uses BaseModel.newGson, not the GsonHelper settings the list screens
					// use to parse Movies.
					Gson gson = BaseModel.newGson();
				
					try {
						// The movie is read from the reply's "data" object. If that object is
						// missing, a JSONException is printed and SetView is not called.
						Movies movies = gson.fromJson(responseData.getData()
								.getJSONObject("data").toString(), Movies.class);
						SetView(movies);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Opens the tapped showtime URL through MainActivity and logs a ticket event with an empty
	 * label.
	 */
	@Override
	public void onClick(String url) {
		((MainActivity) getActivity()).OpenURL(url);
		App.getInstance().sendEvent("user", "click dat ve", "");
	}

}

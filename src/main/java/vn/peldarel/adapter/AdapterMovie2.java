/*
 * Shows Movies items as list rows with a poster loaded over the network, a technology badge,
 * title, type, length and summary, on alternating backgrounds. getView reuses rows through a
 * ViewHolder stored in the row tag and rewrites every field, so nothing from a row's previous item
 * remains. Taps on the poster and on the row body go to two different methods of the OnClickMove2
 * callback, when one is set.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import vn.peldarel.api.ImageCacheManager;
import vn.peldarel.model.Movies;
import vn.peldarel.ncc.R;

public class AdapterMovie2 extends BaseAdapter {

	ArrayList<Movies> mArr;
	private OnClickMove2 mOnClickMove2;

	public void setOnClickMove2(OnClickMove2 mOnClickMove2) {
		this.mOnClickMove2 = mOnClickMove2;
	}

	private class ViewHolder {
		NetworkImageView image;
		ImageView imgTechnology1;
		TextView tvTitle,tvCategory, tvLength,tvGioiThieu;
		LinearLayout layoutItem;
		public ViewHolder(View v) {
			image = (NetworkImageView)v.findViewById(R.id.img_avatar);
			tvTitle = (TextView)v.findViewById(R.id.tv_title);
			tvCategory = (TextView)v.findViewById(R.id.tv_category);
			tvLength = (TextView)v.findViewById(R.id.tv_length);
			tvGioiThieu = (TextView)v.findViewById(R.id.tv_gioithieu);
			imgTechnology1 = (ImageView)v.findViewById(R.id.img_technology1);
			layoutItem = (LinearLayout)v.findViewById(R.id.layout_item);
		}
	}

	public AdapterMovie2(Context mContext, ArrayList<Movies> mArr) {
		this.mContext = mContext;
		this.mArr = mArr;
	}

	/**
	 * Declared after the constructor but set there; it supplies the inflater and color resources
	 * used in getView.
	 */
	Context mContext;

	@Override
	public int getCount() {
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Same as position unless an earlier item equals this one, which makes List.indexOf return
		// the earlier index.
		return mArr.indexOf(mArr.get(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(
					R.layout.adapter_movies2, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Movies item = (Movies)getItem(position);
		// Each row asks ImageCacheManager.getInstance() for the loader that fetches the poster
		// URL; the placeholder and error images are set right after.
		holder.image.setImageUrl(item.getImage(), ImageCacheManager.getInstance().getImageLoader());
		holder.image.setDefaultImageResId(R.drawable.default_image);
		holder.image.setErrorImageResId(R.drawable.default_image_empty);

		// Only an exact, case-sensitive "2D" gets the 2D badge; any other value, such as "2d",
		// gets the 3D one, and a null technology throws.
		if(item.getTechnology().equals("2D")){
			holder.imgTechnology1.setImageResource(R.drawable.d2d_digital);
		}else{
			holder.imgTechnology1.setImageResource(R.drawable.d3d);
		}

		// Even positions use bg_item and odd ones white, so position 0 is tinted, 1 is white and 2
		// is tinted; both branches set a color, so recycled rows never keep an old one.
		if(position %2 == 0){
			holder.layoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.bg_item));
		}else{
			holder.layoutItem.setBackgroundColor(Color.WHITE);
		}
		holder.tvTitle.setText(item.getTitle());
		holder.tvCategory.setText(item.getFilmtype());
		holder.tvLength.setText("Thời gian :" + item.getThoiluong());
		// The summary line is written only when a summary is present, and emptied otherwise
		// because rows are recycled.
		if(item.getTomtat() != null){
			holder.tvGioiThieu.setText("Tóm tắt : " + item.getTomtat());
		}else{
			holder.tvGioiThieu.setText("");
		}


		// Listeners are rebuilt on each call to capture the item now bound to the row.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnClickMove2 != null){
					mOnClickMove2.onClickPlayVideo(item);
				}
			}
		});
		holder.layoutItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickMove2 != null){
					mOnClickMove2.onClickItem(item);
				}
			}
		});


		return convertView;
	}

	public interface OnClickMove2{
		public void onClickPlayVideo(Movies item);
		public void onClickItem(Movies item);
	}
}

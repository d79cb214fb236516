/*
 * Builds list rows that each show a date heading and up to 35 time labels, arranged as seven lines
 * of five. getView hides every line and label, then reveals one label per entry of getGiochieu()
 * and only the lines those labels fill. Each shown label stores its entry's getLink() value as its
 * tag. One shared click listener passes that tag to the OnClickTime callback, if set. Entries past
 * the 35th are not shown.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.peldarel.model.LichChieuDetail;
import vn.peldarel.ncc.R;

public class AdapterLichChieuDetail extends BaseAdapter {

	private Context mContext;
	private ArrayList<LichChieuDetail> mArr;
	private OnClickTime mOnClickTime;

	public void setOnClickTime(OnClickTime mOnClickTime) {
		this.mOnClickTime = mOnClickTime;
	}


	private class ViewHolder {
		TextView title;
		LinearLayout llTime1,llTime2,llTime3,llTime4,llTime5,llTime6,llTime7;
		/**
		 * Filled in reading order, so index i is label (i % 5) + 1 of line (i / 5) + 1; for
		 * example, index 12 is tv_time33. The five-per-line thresholds in getView depend on this
		 * order.
		 */
		ArrayList<TextView> arrTime = new ArrayList<TextView>();
		public ViewHolder(View v) {
			title = (TextView)v.findViewById(R.id.tv_time);
			llTime1 = (LinearLayout)v.findViewById(R.id.layout_time1);
			llTime2 = (LinearLayout)v.findViewById(R.id.layout_time2);
			llTime3 = (LinearLayout)v.findViewById(R.id.layout_time3);
			llTime4 = (LinearLayout)v.findViewById(R.id.layout_time4);
			llTime5 = (LinearLayout)v.findViewById(R.id.layout_time5);
			llTime6 = (LinearLayout)v.findViewById(R.id.layout_time6);
			llTime7 = (LinearLayout)v.findViewById(R.id.layout_time7);

			arrTime.add((TextView)v.findViewById(R.id.tv_time11));
			arrTime.add((TextView)v.findViewById(R.id.tv_time12));
			arrTime.add((TextView)v.findViewById(R.id.tv_time13));
			arrTime.add((TextView)v.findViewById(R.id.tv_time14));
			arrTime.add((TextView)v.findViewById(R.id.tv_time15));
			arrTime.add((TextView)v.findViewById(R.id.tv_time21));
			arrTime.add((TextView)v.findViewById(R.id.tv_time22));
			arrTime.add((TextView)v.findViewById(R.id.tv_time23));
			arrTime.add((TextView)v.findViewById(R.id.tv_time24));
			arrTime.add((TextView)v.findViewById(R.id.tv_time25));
			arrTime.add((TextView)v.findViewById(R.id.tv_time31));
			arrTime.add((TextView)v.findViewById(R.id.tv_time32));
			arrTime.add((TextView)v.findViewById(R.id.tv_time33));
			arrTime.add((TextView)v.findViewById(R.id.tv_time34));
			arrTime.add((TextView)v.findViewById(R.id.tv_time35));
			arrTime.add((TextView)v.findViewById(R.id.tv_time41));
			arrTime.add((TextView)v.findViewById(R.id.tv_time42));
			arrTime.add((TextView)v.findViewById(R.id.tv_time43));
			arrTime.add((TextView)v.findViewById(R.id.tv_time44));
			arrTime.add((TextView)v.findViewById(R.id.tv_time45));
			arrTime.add((TextView)v.findViewById(R.id.tv_time51));
			arrTime.add((TextView)v.findViewById(R.id.tv_time52));
			arrTime.add((TextView)v.findViewById(R.id.tv_time53));
			arrTime.add((TextView)v.findViewById(R.id.tv_time54));
			arrTime.add((TextView)v.findViewById(R.id.tv_time55));
			arrTime.add((TextView)v.findViewById(R.id.tv_time61));
			arrTime.add((TextView)v.findViewById(R.id.tv_time62));
			arrTime.add((TextView)v.findViewById(R.id.tv_time63));
			arrTime.add((TextView)v.findViewById(R.id.tv_time64));
			arrTime.add((TextView)v.findViewById(R.id.tv_time65));
			arrTime.add((TextView)v.findViewById(R.id.tv_time71));
			arrTime.add((TextView)v.findViewById(R.id.tv_time72));
			arrTime.add((TextView)v.findViewById(R.id.tv_time73));
			arrTime.add((TextView)v.findViewById(R.id.tv_time74));
			arrTime.add((TextView)v.findViewById(R.id.tv_time75));

		}
	}

	/**
	 * Shared by all labels of all rows; it reads the link from the tapped view's tag instead of
	 * capturing an item, so recycled labels report what they show now.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mOnClickTime != null){
				mOnClickTime.onClick((String)v.getTag());
			}
		}
	};

	public AdapterLichChieuDetail(Context mContext, ArrayList<LichChieuDetail> mArr) {
		this.mArr = mArr;
		this.mContext = mContext;

	}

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
		return mArr.indexOf(mArr.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(
					R.layout.adapter_lichchieu_detail, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All lines are hidden first because a recycled row may keep lines opened for a longer
		// list of an earlier item.
		holder.llTime1.setVisibility(View.GONE);
		holder.llTime2.setVisibility(View.GONE);
		holder.llTime3.setVisibility(View.GONE);
		holder.llTime4.setVisibility(View.GONE);
		holder.llTime5.setVisibility(View.GONE);
		holder.llTime6.setVisibility(View.GONE);
		holder.llTime7.setVisibility(View.GONE);

		final LichChieuDetail item = (LichChieuDetail)getItem(position);
		holder.title.setText("Ngày chiếu : " + item.getNgaychieu());
		// Every label is hidden and only the first getGiochieu().length are shown again, which
		// also clears labels left over in a recycled row; the array must not be null.
		for (int i = 0; i < holder.arrTime.size(); i++) {
			holder.arrTime.get(i).setVisibility(View.GONE);

			if(i < item.getGiochieu().length){

				holder.arrTime.get(i).setVisibility(View.VISIBLE);
				holder.arrTime.get(i).setText(item.getGiochieu()[i].getGio());
				holder.arrTime.get(i).setTag(item.getGiochieu()[i].getLink());
				holder.arrTime.get(i).setOnClickListener(clickListener);
			}


		}

		// The first line is always shown, even for an empty array, in which case it holds no
		// visible labels.
		holder.llTime1.setVisibility(View.VISIBLE);
		if(item.getGiochieu().length > 5){
			holder.llTime2.setVisibility(View.VISIBLE);
		}

		if(item.getGiochieu().length > 10){
			holder.llTime3.setVisibility(View.VISIBLE);
		}
		if(item.getGiochieu().length > 15){
			holder.llTime4.setVisibility(View.VISIBLE);
		}
		if(item.getGiochieu().length > 20){
			holder.llTime5.setVisibility(View.VISIBLE);
		}
		if(item.getGiochieu().length > 25){
			holder.llTime6.setVisibility(View.VISIBLE);
		}
		if(item.getGiochieu().length > 30){
			holder.llTime7.setVisibility(View.VISIBLE);
		}



		return convertView;
	}

	/**
	 * Receives the tag of the tapped label, which getView sets from getLink().
	 */
	public interface OnClickTime{
		void onClick(String time);
	}
}

/*
 * Feeds a list of LeftMenu entries into list rows, each with an icon, a title and a background
 * strip. getView reuses recycled rows through a ViewHolder kept in the row tag. It resets each row
 * to the default look, then applies the highlighted look to pressed or selected entries. A touch
 * listener switches the look as the finger goes down and comes up. A click listener hands the
 * entry to the OnClickLeftMenu set through setOnClickLeftMenu, if one is set.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.peldarel.model.LeftMenu;
import vn.peldarel.ncc.R;

public class AdapterLeftMenu extends BaseAdapter {

	private Context mContext;
	private ArrayList<LeftMenu> mArr;
	private OnClickLeftMenu mOnClickLeftMenu;

	/**
	 * May be set or replaced at any time; the click handler checks for null when it fires, so rows
	 * built earlier still reach the newest listener.
	 */
	public void setOnClickLeftMenu(OnClickLeftMenu mOnClickLeftMenu) {
		this.mOnClickLeftMenu = mOnClickLeftMenu;
	}


	private class ViewHolder {
		ImageView imgView;
		TextView tvTitle;
		RelativeLayout llBackground;
		public ViewHolder(View v) {
			imgView = (ImageView)v.findViewById(R.id.image_view);
			tvTitle = (TextView)v.findViewById(R.id.tv_title);
			llBackground = (RelativeLayout)v.findViewById(R.id.rl_background);
		}
	}

	public AdapterLeftMenu(Context mContext, ArrayList<LeftMenu> mArr) {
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
		// Equals position unless an earlier entry is equal to this one, in which case List.indexOf
		// yields that earlier index.
		return mArr.indexOf(mArr.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(
					R.layout.adapter_leftmenu, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LeftMenu item = (LeftMenu)getItem(position);
		holder.imgView.setImageResource(item.getImageDefault());
		holder.tvTitle.setText(item.getTitle());

		// Reset first because a recycled row may still show the highlight of the entry it held
		// before.
		holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.black1));
		if(item.getPress() == LeftMenu.IS_PRESS || item.getSelect() == LeftMenu.IS_SELECT){
			holder.imgView.setImageResource(item.getImageSelect());
			holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.red1));
		}
		// New listeners are bound on each call so they capture the entry now shown, not the one a
		// recycled row last held.
		holder.llBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickLeftMenu != null){
					mOnClickLeftMenu.onClick(item);
				}
			}
		});

		holder.llBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.red1));
					holder.imgView.setImageResource(item.getImageSelect());
				}

				// Release or cancel clears the press flag and restores the default icon and
				// background.
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					item.setPress(0);
					holder.imgView.setImageResource(item.getImageDefault());
					holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.black1));
				}
				// Returning false leaves the event unconsumed, so the click listener still
				// receives the tap after this restyling.
				return false;
			}
		});

		return convertView;
	}

	public interface OnClickLeftMenu{
		void onClick(LeftMenu item);
	}
}

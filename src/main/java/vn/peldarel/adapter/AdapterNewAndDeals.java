/*
 * Binds a list of news and deals entries to rows showing an image, a title and a time label, with
 * background colours alternating by position. Rows reuse a ViewHolder kept in the row's tag, and a
 * tap on a row passes its entry to the OnClickNewAndDeals listener if one has been set.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import vn.peldarel.api.ImageCacheManager;
import vn.peldarel.model.NewAndDeals;
import vn.peldarel.ncc.R;

public class AdapterNewAndDeals extends BaseAdapter {
    private Context mContext;
    private ArrayList<NewAndDeals> mArr;
    private OnClickNewAndDeals mOnClickNewAndDeals;
    public void setOnClickNewAndDeals(OnClickNewAndDeals onClickNewAndDeals){
        mOnClickNewAndDeals = onClickNewAndDeals;
    }

    public AdapterNewAndDeals(Context mContext, ArrayList<NewAndDeals> mArr) {
        this.mArr = mArr;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mArr.size();
    }

    @Override
    public Object getItem(int i) {
        return mArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Gives the index of the first element equal to the item at i, which is i unless an
        // earlier element is equal to it.
        return mArr.indexOf(mArr.get(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.adapter_new_deals, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final NewAndDeals item = (NewAndDeals) getItem(i);
        // Volley loads the image through the shared ImageLoader, showing one drawable while
        // loading and another if loading fails.
        viewHolder.image.setImageUrl(item.getImage(), ImageCacheManager.getInstance().getImageLoader());
        viewHolder.image.setDefaultImageResId(R.drawable.defualt_image_pro_load);
        viewHolder.image.setErrorImageResId(R.drawable.default_image_promotion);
        viewHolder.tvTitle.setText(item.getTitle());
        // The time label is cleared on every bind, so a recycled row never shows text left from
        // its earlier use.
        viewHolder.tvTime.setText("");
        // Even positions get the bg_item colour and odd positions get white. Setting both branches
        // stops a recycled row from keeping its previous colour; for example, position 3 is white.
        if (i % 2 == 0) {
            viewHolder.llItem.setBackgroundColor(mContext.getResources().getColor(R.color.bg_item));
        } else {
            viewHolder.llItem.setBackgroundColor(Color.WHITE);
        }
        // Attached again on every bind so that the captured final item matches the entry now shown
        // in this row.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickNewAndDeals != null){
                    mOnClickNewAndDeals.onclickLayout(item);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        NetworkImageView image;
        TextView tvTitle, tvTime;
        LinearLayout llItem;

        public ViewHolder(View view) {
            image = (NetworkImageView) view.findViewById(R.id.image_view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llItem = (LinearLayout) view.findViewById(R.id.layout_item);
        }
    }
    public interface OnClickNewAndDeals{
        public void onclickLayout(NewAndDeals item);
    }
}

/*
 * Binds a list of days to rows with a title and a radio button whose checked state mirrors each
 * item's isSelect flag. Rows reuse a holder kept in their tag, and a tap on a row hands its
 * DaySelect to the OnClickSelectDay listener if one is set.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.peldarel.model.DaySelect;
import vn.peldarel.ncc.R;

public class AdapterSelectDay extends BaseAdapter {
    private Context mcContext;
    private ArrayList<DaySelect> mArr;
    private OnClickSelectDay mOnClickSelectDay;

    public void setmOnClickSelectDay(OnClickSelectDay mOnClickSelectDay) {
        this.mOnClickSelectDay = mOnClickSelectDay;
    }

    public AdapterSelectDay(Context mcContext, ArrayList<DaySelect> mArr) {
        this.mcContext = mcContext;
        this.mArr = mArr;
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
        // Returns the index of the first element equal to the one at i, so equal items share the
        // lower index.
        return mArr.indexOf(mArr.get(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mcContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.adapter_select_day, viewGroup, false);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }
        final DaySelect item = (DaySelect) getItem(i);
        // Both states are written because a recycled row may still be checked from the day it
        // showed before.
        if (item.isSelect()) {
            viewHodler.rbSelect.setChecked(true);
        } else {
            viewHodler.rbSelect.setChecked(false);
        }
        viewHodler.tvTitle.setText(item.getTitle());
        // The adapter only reports the tap and never changes isSelect itself. The radio button
        // therefore reflects a new selection only when getView runs again for the row.
        viewHodler.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickSelectDay != null) {
                    mOnClickSelectDay.onClick(item);
                }
            }
        });
        return view;
    }

    private class ViewHodler {
        TextView tvTitle;
        RadioButton rbSelect;
        RelativeLayout rlItem;

        public ViewHodler(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            rbSelect = (RadioButton) view.findViewById(R.id.rb_select);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_select_day);
        }
    }

    /**
     * Receives the tapped day. It is not called while no listener is set.
     */
    public interface OnClickSelectDay {
        public void onClick(DaySelect item);
    }
}

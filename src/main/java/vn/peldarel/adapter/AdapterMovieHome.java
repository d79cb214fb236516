/*
 * Binds a list of movies to list rows that show a poster, a technology icon, the title, the genre,
 * the running time and the showtimes. getView reuses a ViewHolder stored in the row's tag and then
 * fills it from the movie at that position. Taps on the row, the poster, the back and next buttons
 * and the showtime labels go to the OnClickHomeMove listener registered with SetOnClickHomeMove.
 * Showtimes come from the movie's GioChieu array. Up to three fill a fixed row, and four or more
 * are shown five at a time according to the movie's page number.
 */
package vn.peldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import vn.peldarel.api.ImageCacheManager;
import vn.peldarel.model.GioChieu;
import vn.peldarel.model.Movies;
import vn.peldarel.ncc.R;

public class AdapterMovieHome extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so getCount, getItem and getItemId always
     * read the current contents.
     */
    private ArrayList<Movies> mArr;
    /**
     * Stays null until SetOnClickHomeMove is called. Every click handler checks it and does
     * nothing while it is null.
     */
    private OnClickHomeMove mOnClickHomeMove;

    public void SetOnClickHomeMove(OnClickHomeMove onClickHomeMove) {
        mOnClickHomeMove = onClickHomeMove;
    }

    public AdapterMovieHome(Context mContext, ArrayList<Movies> mArr) {
        this.mContext = mContext;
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
        // Returns the index of the first element equal to the one at i. That is i itself unless an
        // earlier element is equal to it, in which case equal items share the lower index.
        return mArr.indexOf(mArr.get(i));
    }
    /**
     * One listener shared by every showtime label. It sends the link that setTimeT or setTime
     * stored in the tapped label's tag, so a label only reports a link once one of those methods
     * has filled it.
     */
    private View.OnClickListener clickListenerTime = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(mOnClickHomeMove != null){
                mOnClickHomeMove.onClickTickit((String) view.getTag());
            }
        }
    };
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and builds a holder only for a new row. A recycled row already carries its
        // holder in its tag, which saves repeating the findViewById lookups.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.adapter_move, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Movies item = (Movies) getItem(i);
        // Any technology value other than exactly "2D" gets the 3D icon.
        if (item.getTechnology().equals("2D")) {
            viewHolder.imgTechnology1.setImageResource(R.drawable.d2d_digital);
        } else {
            viewHolder.imgTechnology1.setImageResource(R.drawable.d3d);
        }
        // The background is set on every bind, so a recycled row never keeps a colour from earlier
        // use.
        viewHolder.llItem.setBackgroundColor(mContext.getResources().getColor(R.color.bg_item));
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvCategory.setText(item.getFilmtype());
        viewHolder.tvLength.setText("Thời lượng : " + item.getThoiluong());
        // Listeners are attached again on every bind. A recycled row then reports the movie
        // captured in the final item, not the movie it showed before.
        viewHolder.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickHomeMove != null) mOnClickHomeMove.onClickBack(item);
            }
        });
        viewHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickHomeMove != null) mOnClickHomeMove.onClickNext(item);
            }
        });
        // Volley loads the poster through the shared ImageLoader. The default image shows while it
        // loads, and the error image replaces it if loading fails.
        viewHolder.imgAvatar.setImageUrl(item.getImage(), ImageCacheManager.getInstance().getImageLoader());
        viewHolder.imgAvatar.setDefaultImageResId(R.drawable.default_image);
        viewHolder.imgAvatar.setErrorImageResId(R.drawable.default_image_empty);
        viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickHomeMove != null) {
                    mOnClickHomeMove.onClickPlayVideo(item);
                }
            }
        });
        int leng = item.getGiochieu().length;
        int page = item.getPage();
        // Four or more showtimes use the paged five-slot layout, and fewer use the fixed
        // three-slot row. Exactly one of the two layouts is visible after each bind.
        if (leng >= 4) {
            viewHolder.llTime1.setVisibility(View.GONE);
            viewHolder.llTime2.setVisibility(View.VISIBLE);
            int j = 0;
            // Page p covers indices 5p-5 to 5p-1, so page must be 1 or more, and the loop always
            // writes all five slots. For example, page 2 with seven showtimes gives t from 5 to 9:
            // slots 0 and 1 show showtimes 5 and 6, and slots 2 to 4 get null.
            for (int t = (page * 5 - 5); t < (page * 5); t++) {

                if (t < leng) {
                    setTimeT(viewHolder.tv.get(j), item.getGiochieu()[t]);
                } else {
                    setTimeT(viewHolder.tv.get(j), null);
                }
                j++;
            }
            //xử lý button page
            if (page == 1) {
                // Back is off on page 1. Next is on only while page*5 is below the count, meaning
                // a later page still has showtimes. With seven showtimes, page 1 enables Next (5 <
                // 7) and page 2 disables it (10 < 7 fails).
                viewHolder.btnBack.setEnabled(false);
                if((page * 5) < leng){
                    viewHolder.btnNext.setEnabled(true);
                }else{
                    viewHolder.btnNext.setEnabled(false);
                }
            } else {
                viewHolder.btnBack.setEnabled(true);
                if ((page * 5) < leng) {
                    viewHolder.btnNext.setEnabled(true);
                } else {
                    viewHolder.btnNext.setEnabled(false);
                }

            }
        } else {
            viewHolder.llTime1.setVisibility(View.VISIBLE);
            viewHolder.llTime2.setVisibility(View.GONE);
            // This branch takes zero to three showtimes; a movie with none shows no times.
            if (leng == 0) {
                setTime(viewHolder.tvTime01, viewHolder.tvTime02, viewHolder.tvTime03, null, null, null);
            } else if (leng == 1) {
                setTime(viewHolder.tvTime01, viewHolder.tvTime02, viewHolder.tvTime03, item.getGiochieu()[0], null, null);
            } else if (leng == 2) {
                setTime(viewHolder.tvTime01, viewHolder.tvTime02, viewHolder.tvTime03, item.getGiochieu()[0], item.getGiochieu()[1], null);
            } else {
                setTime(viewHolder.tvTime01, viewHolder.tvTime02, viewHolder.tvTime03, item.getGiochieu()[0], item.getGiochieu()[1], item.getGiochieu()[2]);
            }
        }
        // A tap anywhere on the row reports the whole movie through onClickItem.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickHomeMove != null) {
                    mOnClickHomeMove.onClickItem(item);
                }
            }
        });
        return view;
    }

    /**
     * Receives the row's taps. onClickTickit gets the tapped showtime's link from its tag, and the
     * other methods get the row's movie.
     */
    public interface OnClickHomeMove {
        public void onClickTickit(String link);

        public void onClickBack(Movies item);

        public void onClickNext(Movies item);

        public void onClickPlayVideo(Movies item);

        public void onClickItem(Movies item);
    }

    /**
     * Caches the row's child views so each bind avoids findViewById. The tv list keeps the five
     * paged-layout labels in slot order.
     */
    private class ViewHolder {
        private LinearLayout llItem;
        private RelativeLayout rlItemClick;
        private NetworkImageView imgAvatar;
        private ImageView imgTechnology1;
        private TextView tvTitle, tvCategory, tvLength;
        private LinearLayout llTime1;
        private RelativeLayout llTime2;
        private LinearLayout llTime21, llTime22;

        private ImageButton btnBack, btnNext;
        private TextView tvTime01, tvTime02, tvTime03;
        private TextView tvTime11, tvTime12, tvTime13;
        private TextView tvTime21, tvTime22;
        private ArrayList<TextView> tv = new ArrayList<>();

        public ViewHolder(View view) {
            llItem = (LinearLayout) view.findViewById(R.id.layout_item);
            rlItemClick = (RelativeLayout) view.findViewById(R.id.rl_item);
            imgAvatar = (NetworkImageView) view.findViewById(R.id.img_avatar);
            imgTechnology1 = (ImageView) view.findViewById(R.id.img_technology1);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            tvLength = (TextView) view.findViewById(R.id.tv_length);

            llTime1 = (LinearLayout) view.findViewById(R.id.layout_time1);
            llTime2 = (RelativeLayout) view.findViewById(R.id.layout_time2);
            llTime21 = (LinearLayout) view.findViewById(R.id.ll_time1);
            llTime22 = (LinearLayout) view.findViewById(R.id.ll_time2);

            btnBack = (ImageButton) view.findViewById(R.id.btn_back);
            btnNext = (ImageButton) view.findViewById(R.id.btn_next);
            tvTime01 = (TextView) view.findViewById(R.id.tv_time01);
            tvTime02 = (TextView) view.findViewById(R.id.tv_time02);
            tvTime03 = (TextView) view.findViewById(R.id.tv_time03);

            tvTime11 = (TextView) view.findViewById(R.id.tv_time11);
            tvTime12 = (TextView) view.findViewById(R.id.tv_time12);
            tvTime13 = (TextView) view.findViewById(R.id.tv_time13);

            tvTime21 = (TextView) view.findViewById(R.id.tv_time21);
            tvTime22 = (TextView) view.findViewById(R.id.tv_time22);
            // getView writes slots 0 to 4 by index, so the order of these adds decides which label
            // shows which showtime of a page.
            tv.add(tvTime11);
            tv.add(tvTime12);
            tv.add(tvTime13);
            tv.add(tvTime21);
            tv.add(tvTime22);
        }
    }

    /**
     * Fills one paged slot. A null showtime makes the slot INVISIBLE rather than GONE, so it keeps
     * its space and the remaining slots do not shift.
     */
    private void setTimeT(TextView tv1, GioChieu s1) {
        if (s1 != null) {
            tv1.setText(s1.getGio());
            tv1.setTag(s1.getLink());
            tv1.setVisibility(View.VISIBLE);
            tv1.setOnClickListener(clickListenerTime);
        } else {
            tv1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the three fixed labels. Each non-null showtime gets its text, its link in the tag and
     * the shared listener. Each null one is set GONE, so the row closes up around the labels that
     * are shown.
     */
    private void setTime(TextView tv1, TextView tv2, TextView tv3, GioChieu s1, GioChieu s2, GioChieu s3) {
        if (s1 != null) {
            tv1.setText(s1.getGio());
            tv1.setTag(s1.getLink());
            tv1.setVisibility(View.VISIBLE);
            tv1.setOnClickListener(clickListenerTime);
        } else {
            tv1.setVisibility(View.GONE);
        }
        if (s2 != null) {
            tv2.setText(s2.getGio());
            tv2.setTag(s2.getLink());
            tv2.setVisibility(View.VISIBLE);
            tv2.setOnClickListener(clickListenerTime);
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (s3 != null) {
            tv3.setText(s3.getGio());
            tv3.setTag(s3.getLink());
            tv3.setVisibility(View.VISIBLE);
            tv3.setOnClickListener(clickListenerTime);
        } else {
            tv3.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same as setTime for a pair of labels, hiding each label whose showtime is null with
     * GONE.
     */
    private void setTime2(TextView tv1, TextView tv2, GioChieu s1, GioChieu s2) {
        if (s1 != null) {
            tv1.setText(s1.getGio());
            tv1.setTag(s1.getLink());
            tv1.setVisibility(View.VISIBLE);
            tv1.setOnClickListener(clickListenerTime);
        } else {
            tv1.setVisibility(View.GONE);
        }
        if (s2 != null) {
            tv2.setText(s2.getGio());
            tv2.setTag(s2.getLink());
            tv2.setVisibility(View.VISIBLE);
            tv2.setOnClickListener(clickListenerTime);
        } else {
            tv2.setVisibility(View.GONE);
        }
    }

}

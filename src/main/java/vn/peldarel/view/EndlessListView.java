/*
 * Extends ListView to ask a listener for more rows when the user scrolls to the end, showing a
 * spinning footer while loading. The view registers itself as its own scroll listener and keeps
 * any caller's listener in onScrollListener, forwarding every event to it. onScroll calls
 * onLoadMore when the last row comes into view during a scroll. The owner must call
 * onLoadMoreComplete after each load so isLoading clears, and setEnded(true) to stop requests and
 * drop the footer.
 */
package vn.peldarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import vn.peldarel.libs.XLog;
import vn.peldarel.ncc.R;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener{
	private static final String TAG = EndlessListView.class.getSimpleName();
	
	private RelativeLayout footerView;
	private OnScrollListener onScrollListener;
	private LayoutInflater inflater;
	private ImageView progressBarLoading;
	
	private OnLoadMoreListener onLoadMoreListener;
	private boolean isLoading = false;
	/**
	 * Once true, no more load requests are made, and onScroll removes the footer on its next call.
	 */
	private boolean ended;
	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, so no load fires before the user first scrolls.
	 */
	private int currentScrollState;

	public EndlessListView(Context context) {
		super(context);
		init(context);
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (RelativeLayout) inflater.inflate(R.layout.listitem_load_more, this, false);
		progressBarLoading = (ImageView) footerView.findViewById(R.id.listitem_load_more_progressbar);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_more);
		// The footer is added once here, before any adapter, and its spinner animation is started
		// at the same time.
		addFooterView(footerView); 
		progressBarLoading.startAnimation(anim);
		
		setFooterDividersEnabled(false);		
		// Calls the superclass directly because the overridden setOnScrollListener only stores a
		// caller's listener and would never register this view.
		super.setOnScrollListener(this);
	}

	public void showProgressBar(boolean show){
		footerView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {		
		super.setAdapter(adapter);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(onScrollListener != null){
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}		
		
		if ((onLoadMoreListener != null) && !ended) {
			// When every row fits on screen there is nothing to scroll to, so the footer is hidden
			// instead of loading, e.g. 5 visible of 5 total.
			if ((visibleItemCount == totalItemCount) && !isLoading) {
				showViews(false);
			} else {
				// True when the view reaches the last position, e.g. 10 + 6 >= 16; the total
				// includes the footer, so this holds once the footer shows.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
				// Needing a non-idle state keeps onScroll calls made while the list rests from
				// loading; isLoading blocks repeats until onLoadMoreComplete.
				if (!isLoading && loadMore && currentScrollState != SCROLL_STATE_IDLE) {
					onLoadMore();
				}
			}
		}
		
		if (ended){
			removeFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.currentScrollState = scrollState;		
			if(onScrollListener != null){
				onScrollListener.onScrollStateChanged(view, scrollState);
			}	
	}
	
	/**
	 * Shows the loading footer and notifies the load-more listener.
	 */
	public void onLoadMore() {
		XLog.d(TAG, "onLoadMore");

		showViews(true);
		// Set before the listener runs, so a listener that finishes at once through
		// onLoadMoreComplete leaves isLoading false.
		isLoading = true;
		
		if(onLoadMoreListener != null){
			onLoadMoreListener.onLoadMore();
		}
	}
	
	/**
	 * Must be called after every load, even one that adds no rows, or no further load ever starts.
	 */
	public void onLoadMoreComplete(){
		isLoading = false;
		showViews(false);		
	}

	/**
	 * Setup UI for state displaying
	 * 
	 * @param loading
	 */
	private void showViews(boolean loading) {
		if (loading) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
		// onScroll removes the footer once ended; a list that is opened again gets it back.
		if (!ended && getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}
	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}

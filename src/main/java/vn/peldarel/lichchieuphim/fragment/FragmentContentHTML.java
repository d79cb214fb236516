/*
 * Shows the HTML body of one NewAndDeals item, passed in the arguments under "content", inside a
 * WebView with JavaScript turned off. onCreate reads the item, and onViewCreated binds the WebView
 * and loads the HTML into it. On a configuration change, a fresh copy of the layout replaces the
 * old one and the content is loaded again. Followed links are kept in the same WebView by
 * MyBrowser.
 */
package vn.peldarel.lichchieuphim.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.peldarel.model.NewAndDeals;
import vn.peldarel.ncc.R;

public class FragmentContentHTML extends Fragment {
	private Context mContext;
	private WebView mWebView;
	private NewAndDeals content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The arguments must be present and hold a serialized NewAndDeals under "content".
		// setControl calls getContent on it without a check.
		content = (NewAndDeals) getArguments().getSerializable("content");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutInflater lf = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View newView = lf.inflate(R.layout.activity_htm_content, null);
		ViewGroup vg = (ViewGroup) getView();
		// Clearing the root first leaves only the new layout in it. setFind then points mWebView
		// at the new WebView before setControl loads into it.
		vg.removeAllViews();
		vg.addView(newView);
		setFind(newView);
		setControl();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return inflater.inflate(R.layout.activity_htm_content, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
		super.onViewCreated(view, savedInstanceState);
		setFind(view);
		setControl();
	}
	private void setFind(View view){
		mWebView = (WebView) view.findViewById(R.id.web_view);
	}
	private void setControl(){
		mWebView.setWebViewClient(new MyBrowser());
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// With a null base URL and no history URL, the HTML is rendered as given, in text/html
		// with UTF-8 encoding.
		mWebView.loadDataWithBaseURL(null,content.getContent() , "text/html","utf-8",null); 
	}
    
	private void getConentWeb(){
	}
	// Opens followed links inside the same WebView
	private class MyBrowser extends WebViewClient {
	    /**
	     * Returning true after loadUrl marks the navigation as handled here, so the WebView does
	     * not also process the original request.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	}
	
}

/*
 * Fetches a ticket-price HTML page from the API and shows it in a WebView, with a loading panel
 * that stays up until the page arrives. Each time a view is bound, setFind looks up the WebView
 * and the panel and shows the panel, and then setControl installs the link handler and requests
 * the content. Both onViewCreated and onConfigurationChanged run this pair in that order.
 * setControl relies on the view fields that setFind has just set.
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
import android.widget.LinearLayout;

import java.util.HashMap;

import vn.peldarel.api.ApiManager;
import vn.peldarel.api.ApiResponse;
import vn.peldarel.lichchieuphim.App;
import vn.peldarel.ncc.R;

public class FragmentPrices extends Fragment {
    private Context mContext;
    private String url;
	private LinearLayout llLoading;

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_htm_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFind(view);
        setControl();
        App.getInstance().sendSreenName("Screen gia ve");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflate the layout so the orientation-specific resources are applied
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the fragment's own root is emptied and this new tree becomes
        // its only child.
        View myView = inflater.inflate(R.layout.activity_htm_content, null);
        ViewGroup p = (ViewGroup) getView();
        p.removeAllViews();

        p.addView(myView);
        // The view fields now point into the new tree, and setControl fetches the content again
        // because the old WebView has been thrown away.
        setFind(myView);
        setControl();

    }

    private void setFind(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
		// The panel is shown on every bind, including after a rotation, and only a successful
		// reply hides it.
		llLoading.setVisibility(View.VISIBLE);
      
    }

    private void setControl() {
        mWebView.setWebViewClient(new MyBrowser());
        mWebView.getSettings().setJavaScriptEnabled(false);
        getConentWeb();
    }
	
	private void getConentWeb() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cmd", "giave");
        ApiManager.get("http://cinema-api.example/page_lichchieuphim.php", params, new ApiManager.CompleteListener() {
            @Override
            public void onResponse(ApiResponse responseData) {
                // On an error reply nothing is retried, so the panel stays visible and the WebView
                // stays empty.
                if (!responseData.isError()) {
					llLoading.setVisibility(View.GONE);
					// The markup is read from the content field of the data object and rendered as
					// UTF-8 text/html; with a null base URL, relative links in it have no page
					// origin to resolve against.
					mWebView.loadDataWithBaseURL(null, responseData.getData().optJSONObject("data").optString("content"), "text/html", "UTF-8", null);
                }
            }
        });
    }


    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link tapped in the page opens in this same WebView and is not handed to
            // another app; returning true tells the WebView the load was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}

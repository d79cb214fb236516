/*
 * Opens the web page given in the "url" argument in a WebView with JavaScript enabled and keeps
 * all navigation inside that WebView. setFind binds the WebView, and setControl logs the screen,
 * reads the argument, sets up the view and loads the page. onViewCreated and
 * onConfigurationChanged both run the two in that order. On a rotation the layout is inflated
 * again into the fragment's root, so the page reloads from the starting address and the earlier
 * browsing history is lost.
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

import vn.peldarel.lichchieuphim.App;
import vn.peldarel.ncc.R;

public class Fragment_DatVe extends Fragment {
    private Context mContext;
    private String url;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflate the layout so the orientation-specific resources are applied
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then attached as the root's only child, after its old
        // children are removed.
        View myView = inflater.inflate(R.layout.activity_htm_content, null);
        ViewGroup p = (ViewGroup) getView();
        p.removeAllViews();
        p.addView(myView);
        setFind(myView);
        setControl();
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

    }

    private void setFind(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
    }

    private void setControl() {
         // The screen is logged on every bind, so each rotation counts as a new view.
         App.getInstance().sendSreenName("Screen Đặt vé");
        // Read again each time, so a reload always goes back to the argument's address and not to
        // the page the user had reached.
        url = getArguments().getString("url");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyBrowser());
        mWebView.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tapped links load in this WebView; returning true marks the load as handled here.
            view.loadUrl(url);
            return true;
        }
    }
}

/*
 * Lists news items from one API category in an endless-scrolling list, loads them ten at a time
 * and opens a tapped item through MainActivity. setControl creates a fresh list and adapter,
 * registers this fragment as the load-more and click listener, and fetches the first page. Each
 * later scroll to the end calls onLoadMore, whose reply appends the parsed items, tells the list
 * the load is complete and sets offset to the list size for the next request. A rotation resets
 * offset to zero and runs setControl again, so the list starts over from the first page.
 */
package vn.peldarel.lichchieuphim.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import vn.peldarel.adapter.AdapterNewAndDeals;
import vn.peldarel.api.ApiManager;
import vn.peldarel.api.ApiResponse;
import vn.peldarel.libs.GsonHelper;
import vn.peldarel.lichchieuphim.App;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.model.NewAndDeals;
import vn.peldarel.ncc.R;
import vn.peldarel.view.EndlessListView;

public class FragmentRecruitment extends Fragment implements EndlessListView.OnLoadMoreListener, AdapterNewAndDeals.OnClickNewAndDeals {
    private Context mContext;
    private EndlessListView mListView;
    private ArrayList<NewAndDeals> mArr;
    private AdapterNewAndDeals mAdapter;
	private LinearLayout llLoading;
    /**
     * offset is the number of items already held and is sent as the start of the next page; limit
     * is the page size and also the count below which the list is marked ended.
     */
    private int offset = 0;
    private int limit = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reset before setControl so the new, empty list asks for the first page rather than
        // skipping the items held by the discarded list.
        offset = 0;
        setControl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_deals, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFind(view);
        setControl();
         App.getInstance().sendSreenName("Screen Tuyen dung");
    }

    private void setFind(View view) {
        mListView = (EndlessListView) view.findViewById(R.id.list_view);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
    }


    private void setControl() {
        mArr = new ArrayList<>();
        mAdapter = new AdapterNewAndDeals(mContext, mArr);
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListener(this);
        mAdapter.setOnClickNewAndDeals(this);
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cmd", "gettintuc");
        // Example: after two full pages the list holds 20 items, so the next request sends offset
        // 20 and limit 10.
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        params.put("cat_id", "21");
        // A reply that comes after a reload fills the list it was asked for, not the new one.
        final ArrayList<NewAndDeals> arr = mArr;
        ApiManager.get("http://cinema-api.example/page_lichchieuphim.php", params, new ApiManager.CompleteListener() {
            List<JSONObject> items;

            @Override
            public void onResponse(ApiResponse responseData) {
                if (!responseData.isError()) {
					// The panel goes away on the first successful page; a failed first load leaves
					// it showing.
					llLoading.setVisibility(View.GONE);
                    items = responseData.getResponseObjects();
                    Gson gson = GsonHelper.getGsonSetting();
                    for (JSONObject jsonObject : items) {
                        // Each item is parsed by turning the JSON object back into a string and
                        // handing it to the shared Gson settings.
                        NewAndDeals andDeals = gson.fromJson(jsonObject.toString(), NewAndDeals.class);
                        arr.add(andDeals);
                    }
                }
                if (mAdapter != null) {
                    // This runs on error replies too, so the list's load is always marked complete
                    // and a later scroll can ask again.
                    mListView.onLoadMoreComplete();
                    mAdapter.notifyDataSetChanged();
                }
                // A short page means there is nothing more to load; a failed one is asked for
                // again on the next scroll
                if (items != null && items.size() < limit) {
                    mListView.setEnded(true);
                }
                // Worked example: 10 items held plus 7 appended sets offset to 17 for the next
                // request.
                offset = mArr.size();
            }
        });
    }

    @Override
    public void onclickLayout(NewAndDeals andDeals) {
        ((MainActivity) getActivity()).OpenHTML(andDeals);

    }
}

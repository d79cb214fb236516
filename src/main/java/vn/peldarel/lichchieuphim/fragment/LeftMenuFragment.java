/*
 * Builds the side menu: a fixed list of seven entries plus a search box. setControl fills the list
 * and wires the adapter to mOnClickLeftMenu, which highlights the tapped entry and passes its tag
 * to the OnClickTabLeftMenu, if one is set. The search icon and the keyboard's search action both
 * send the box text straight to MainActivity.OpenSearch. A tap is reported only when
 * setOnClickTabLeftMenu has been called; without it the entry is still highlighted.
 */
package vn.peldarel.lichchieuphim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.peldarel.adapter.AdapterLeftMenu;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.model.LeftMenu;
import vn.peldarel.ncc.R;

public class LeftMenuFragment extends Fragment {
    private Context mContext;
    private ArrayList<LeftMenu> mArr;
    private AdapterLeftMenu mAdapter;
    private ListView mListView;
    private ImageView imvSearch;
    private EditText etSearch;
    /**
     * Null until setOnClickTabLeftMenu is called; in that case taps are only highlighted and not
     * reported.
     */
    private OnClickTabLeftMenu mOnClickTabLeftMenu;

    public void setOnClickTabLeftMenu(OnClickTabLeftMenu onClickTabLeftMenu) {
        mOnClickTabLeftMenu = onClickTabLeftMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFind(view);
        setControl();
    }

    private void setFind(View view) {
        imvSearch = (ImageView) view.findViewById(R.id.img_search);
        etSearch = (EditText) view.findViewById(R.id.ed_search);
        mListView = (ListView) view.findViewById(R.id.list_view);
    }

    private void setControl() {
        mArr = new ArrayList<>();
        mAdapter = new AdapterLeftMenu(mContext, mArr);
        mListView.setAdapter(mAdapter);
        // mOnClickLeftMenu is a field set up when the fragment is constructed, so it is already
        // non-null here even though it is declared further down.
        mAdapter.setOnClickLeftMenu(mOnClickLeftMenu);
        // Runs after the adapter is attached, and getData notifies the adapter itself once all
        // entries are added.
        getData();
        imvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	((MainActivity)getActivity()).OpenSearch(etSearch.getText().toString());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions, such as done or next, are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	((MainActivity)getActivity()).OpenSearch(etSearch.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search is opened.
                return false;
            }
        });
    }

    private void getData() {
        // The tags 1 to 7, in this order, are the values onClickTab passes on, so the listener's
        // choice of screen depends on them.
        LeftMenu menu1 = new LeftMenu(1, "Trang chủ", R.drawable.icon_home_over, R.drawable.icon_home_press);
        LeftMenu menu2 = new LeftMenu(2, "Tin tức và Khuyến mãi", R.drawable.icon_promotion_over, R.drawable.icon_promotion_press);
        LeftMenu menu3 = new LeftMenu(3, "Giá vé", R.drawable.icon_ticketprice_over, R.drawable.icon_ticketprice_press);
        LeftMenu menu4 = new LeftMenu(4, "Phim đang chiếu", R.drawable.icon_movies_over, R.drawable.icon_movies_press);
        LeftMenu menu5 = new LeftMenu(5, "Phim sắp chiếu", R.drawable.icon_movies_over, R.drawable.icon_movies_press);
        LeftMenu menu6 = new LeftMenu(6, "Tuyển dụng", R.drawable.icon_cinemas_over, R.drawable.icon_promotion_press);
        LeftMenu menu7 = new LeftMenu(7, "About", R.drawable.icon_faq_over, R.drawable.icon_faq_press);
        mArr.add(menu1);
        mArr.add(menu2);
        mArr.add(menu3);
        mArr.add(menu4);
        mArr.add(menu5);
        mArr.add(menu6);
        mArr.add(menu7);
        mAdapter.notifyDataSetChanged();
    }

    // Marks the tapped entry as selected and forwards its tag to the listener
    private AdapterLeftMenu.OnClickLeftMenu mOnClickLeftMenu = new AdapterLeftMenu.OnClickLeftMenu() {

        @Override
        public void onClick(LeftMenu menu) {
            // Any menu tap clears the search box, so an old query does not remain after moving to
            // another screen.
            etSearch.setText("");
            for (int i = 0; i < mArr.size(); i++) {
                // One entry ends up selected and the rest are cleared, as long as the tags are
                // unique; every entry that shares the tapped tag would be selected.
                if (mArr.get(i).getTag() == menu.getTag()) {
                    mArr.get(i).setSelect(LeftMenu.IS_SELECT);
                } else {
                    mArr.get(i).setSelect(0);
                }
            }
            // The highlight is redrawn before the listener is told, so it is already visible when
            // the listener switches screens.
            mAdapter.notifyDataSetChanged();
            if (mOnClickTabLeftMenu != null) {
                mOnClickTabLeftMenu.onClickTab(menu.getTag());
            }
        }
    };

    public interface OnClickTabLeftMenu {
        void onClickTab(int tag);

        void onSearch(String search);
    }
}

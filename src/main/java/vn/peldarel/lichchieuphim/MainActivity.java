/*
 * Hosts the left menu and one content area. Menu tabs, search and reFragmenthome open screens
 * without back, which empties the back stack and replaces the content. Detail, booking and article
 * screens open with back, so Back returns to the list as it was. The menu frame is toggled by the
 * menu button and hidden after every navigation. The public Open methods give these routes to any
 * code holding this activity.
 */
package vn.peldarel.lichchieuphim;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import vn.peldarel.lichchieuphim.fragment.FragmentComing;
import vn.peldarel.lichchieuphim.fragment.FragmentContentHTML;
import vn.peldarel.lichchieuphim.fragment.FragmentHome;
import vn.peldarel.lichchieuphim.fragment.FragmentNewAndDeals;
import vn.peldarel.lichchieuphim.fragment.FragmentPhimDetail;
import vn.peldarel.lichchieuphim.fragment.FragmentPrices;
import vn.peldarel.lichchieuphim.fragment.FragmentRecruitment;
import vn.peldarel.lichchieuphim.fragment.FragmentSearch;
import vn.peldarel.lichchieuphim.fragment.FragmentShowing;
import vn.peldarel.lichchieuphim.fragment.Fragment_DatVe;
import vn.peldarel.lichchieuphim.fragment.LeftMenuFragment;
import vn.peldarel.model.NewAndDeals;
import vn.peldarel.ncc.R;

/**
 * The start: the left menu over a content area that shows one screen at a time. Screens opened
 * from a row go over the screen shown, on the back stack; menu screens replace the whole stack.
 */
public class MainActivity extends FragmentActivity implements LeftMenuFragment.OnClickTabLeftMenu {
	private View menuFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menuFrame = findViewById(R.id.menu_frame);
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only visibility changes, so the menu fragment stays attached while hidden.
				menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		LeftMenuFragment menu = (LeftMenuFragment) fm.findFragmentById(R.id.menu_frame);
		// When the activity is recreated from saved state, the fragment manager has restored both
		// fragments. Committing new ones is skipped, so the current screen is not replaced by a
		// fresh home.
		if (menu == null) {
			menu = new LeftMenuFragment();
			fm.beginTransaction().replace(R.id.menu_frame, menu)
					.replace(R.id.content_frame, new FragmentHome()).commit();
		}
		// A restored menu is a new fragment instance without a listener, so the listener is set on
		// every create. Without it, tab taps would reach nothing.
		menu.setOnClickTabLeftMenu(this);
	}

	@Override
	public void onClickTab(int tag) {
		// Tags run 1 to 7. Any other tag does nothing.
		switch (tag) {
		case 1:
			showFragment(new FragmentHome(), null, false);
			break;
		case 2:
			showFragment(new FragmentNewAndDeals(), null, false);
			break;
		case 3:
			showFragment(new FragmentPrices(), null, false);
			break;
		case 4:
			showFragment(new FragmentShowing(), null, false);
			break;
		case 5:
			showFragment(new FragmentComing(), null, false);
			break;
		case 6:
			showFragment(new FragmentRecruitment(), null, false);
			break;
		case 7:
			// About is a dialog, not a screen, so the content and the back stack stay as they were
			// and only the menu closes.
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.about_text)
					.setPositiveButton(android.R.string.ok, null).show();
			menuFrame.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onSearch(String search) {
		Bundle args = new Bundle();
		// The query travels under "search". As a menu-level screen, the search result list clears
		// the back stack.
		args.putString("search", search);
		showFragment(new FragmentSearch(), args, false);
	}

	public void OpenSearch(String search) {
		// Same route as onSearch, for callers outside the menu listener.
		onSearch(search);
	}

	public void OpenVideoDetail(String id) {
		Bundle args = new Bundle();
		// The movie id travels under "phim_id". The detail opens over the current screen, so Back
		// returns to it.
		args.putString("phim_id", id);
		showFragment(new FragmentPhimDetail(), args, true);
	}

	public void OpenURL(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		showFragment(new Fragment_DatVe(), args, true);
	}

	public void OpenHTML(NewAndDeals item) {
		Bundle args = new Bundle();
		args.putSerializable("content", item);
		showFragment(new FragmentContentHTML(), args, true);
	}

	public void reFragmenthome(int page) {
		Bundle args = new Bundle();
		// Page is a day index into App.getLichs(), 0 being today. Home is rebuilt for that day as
		// a fresh root screen.
		args.putInt("page", page);
		showFragment(new FragmentHome(), args, false);
	}

	/**
	 * Shows the fragment in the content area and closes the menu. With back it is added over the
	 * screen shown, which is hidden as it is, on the back stack; without it the stack is emptied first.
	 */
	private void showFragment(Fragment fragment, Bundle args, boolean back) {
		fragment.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		if (!back) {
			// popBackStack only enqueues the pop. It runs before the transaction committed below,
			// so the stack is empty when the replace takes effect.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = fm.beginTransaction();
		if (back) {
			// The shown fragment is hidden, not removed, so its view and loaded list survive. Back
			// pops this transaction, removing the new fragment and showing the hidden one again.
			// The content frame must already hold a fragment, which is true from onCreate on.
			transaction.hide(fm.findFragmentById(R.id.content_frame)).add(R.id.content_frame, fragment).addToBackStack(null);
		} else {
			// replace drops what the content frame holds, so the previous root screen keeps no
			// state.
			transaction.replace(R.id.content_frame, fragment);
		}
		transaction.commit();
		// Closed on every navigation, whether it came from the menu or from a row.
		menuFrame.setVisibility(View.GONE);
	}
}

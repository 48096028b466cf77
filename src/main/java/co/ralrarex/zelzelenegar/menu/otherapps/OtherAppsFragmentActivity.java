/*
 * Fetches a JSON array of app entries through the REST client and shows each entry as an
 * OtherAppFragment page in a ViewPager. The pager starts with no pages. When the request succeeds,
 * the handler rebuilds two static lists, one of parsed items and one of fragments built from them,
 * then tells the adapter to refresh and jumps to the last page. The static adapter reads both
 * lists, taking its count from the items and its pages from the fragments, so the two lists must
 * stay the same length.
 */
package co.ralrarex.zelzelenegar.menu.otherapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseFragmentActivity;
import co.ralrarex.zelzelenegar.json.ZelzeleNegarRestClient;

import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.JsonHttpResponseHandler;

import ir.ellarix.util.model.OtherAppsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsFragmentActivity extends BaseFragmentActivity {

	private MyAdapter adapter;
	private ViewPager mViewPager;
	/** android-async-http 1.4.4 reaches a response handler only through a weak reference. */
	private JsonHttpResponseHandler mResponseHandler;
	/**
	 * These lists are static so the static MyAdapter can read them. They outlive any single
	 * activity instance and are cleared at the start of each successful load.
	 */
	private static List<OtherAppsItem> listOtherApps = new ArrayList<OtherAppsItem>();
	private static List<OtherAppFragment> listFragment = new ArrayList<OtherAppFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(getResources().getString(R.string.menubar_submenu_otherapps));
		
		setContentView(R.layout.fragmentactivity_otherapps);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The adapter is attached before the request is sent, so the pager shows zero pages until
		// onSuccess fills the lists.
		adapter = new MyAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.fragmentactivity_otherapps_pager);
		mViewPager.setAdapter(adapter);

		// Assigning the handler to the field inside the call keeps a strong reference to it for as
		// long as the activity lives.
		ZelzeleNegarRestClient
				.getOtherProductList(this, mResponseHandler = new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONArray response) {

						super.onSuccess(response);

						listOtherApps.clear();
						for (int i = 0; i < response.length(); i++) {
							JSONObject jsonObject;
							// A JSONException on one element, such as a missing key, skips only
							// that entry and the loop moves to the next index. As a result, the
							// item list can end up shorter than the response.
							try {
								jsonObject = response.getJSONObject(i);
								listOtherApps
										.add(new OtherAppsItem(jsonObject
												.getString("title"), jsonObject
												.getString("text"),
												jsonObject.getString("image"),
												jsonObject.getString("url")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						listFragment.clear();
						// One fragment is made per parsed item, in the same order. Each gets its
						// data through arguments, which the FragmentManager restores when it
						// recreates the fragment.
						for (int i = 0; i < listOtherApps.size(); i++) {
							OtherAppFragment fragment = new OtherAppFragment();
							Bundle b = new Bundle();
							b.putString("title", listOtherApps.get(i).getTitle());
							b.putString("text", listOtherApps.get(i).getText());
							b.putString("image", listOtherApps.get(i).getImage());
							b.putString("url", listOtherApps.get(i).getUrl());
							fragment.setArguments(b);
							listFragment.add(fragment);
						}

						// This call must follow both list rebuilds, because the adapter reads
						// their sizes and contents during the refresh.
						adapter.notifyDataSetChanged();
						// With 4 apps this selects index 3, the last page. With no apps the index
						// is -1, which ViewPager clamps to the first position.
						mViewPager.setCurrentItem(listFragment.size() - 1);
					}

					@Override
					public void onFailure(Throwable e, JSONArray errorResponse) {
						super.onFailure(e, errorResponse);
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's Up item closes this screen, and the item is still passed on to the
		// superclass.
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	public static class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count comes from the item list while getItem indexes the fragment list;
			// onSuccess fills both lists together, one fragment per item.
			return listOtherApps.size();
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}

		/** Every page is rebuilt, so a new load replaces the fragments the pager holds. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

}

package co.ralrarex.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapterRalrarexProducts extends FragmentPagerAdapter {

	/**
	 * Each entry is a content code handed to FragmentRalrarexProducts, so one entry means one page.
	 */
	protected static final int[] CONTENT = new int[] { 1 };

	private int mCount = CONTENT.length;

	public FragmentAdapterRalrarexProducts(FragmentManager fm,Context context) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// The modulo keeps any position inside CONTENT's bounds.
		return FragmentRalrarexProducts.newInstance(CONTENT[position % CONTENT.length]);
	}

	@Override
	public int getCount() {
		return mCount;
	}
}

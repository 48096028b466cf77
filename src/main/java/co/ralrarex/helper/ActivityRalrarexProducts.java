/*
 * Hosts a swipeable ViewPager of product fragments supplied by FragmentAdapterRalrarexProducts,
 * with a page indicator that tracks the current page.
 */
package co.ralrarex.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.actionbarsherlock.R;
import com.viewpagerindicator.PageIndicator;

public class ActivityRalrarexProducts extends FragmentActivity  {

	Context mContext;
	FragmentAdapterRalrarexProducts mAdapter;
	ViewPager mViewPager; 
	PageIndicator mPageIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_other_products);
		mContext = ActivityRalrarexProducts.this;
		mAdapter = new FragmentAdapterRalrarexProducts(
																getSupportFragmentManager(),mContext);
		mViewPager = (ViewPager)findViewById(R.id.activity_other_products_pager);
		mViewPager.setAdapter(mAdapter);
		mPageIndicator = (PageIndicator)findViewById(R.id.activity_other_products_indicator);
		// The pager must already have its adapter here, because the indicator reads the adapter
		// and rejects a pager without one.
		mPageIndicator.setViewPager(mViewPager);
	}
}

/*
 * Builds one product page chosen by an integer content code, and opens that product's store
 * listing when its image or address is tapped. newInstance stores the code in a field rather than
 * in arguments, so onSaveInstanceState and onCreate carry it across recreation under KEY_CONTENT,
 * and onCreateView then switches on it.
 */
package co.ralrarex.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;

public class FragmentRalrarexProducts extends Fragment implements View.OnClickListener {

	private static final String KEY_CONTENT = "TestFragment:Content";

	private int mContent;

	public static FragmentRalrarexProducts newInstance(int content) {
		FragmentRalrarexProducts fragment = new FragmentRalrarexProducts();
		fragment.mContent = content;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment rebuilt by the framework starts with mContent at 0, so the saved code must be
		// restored here before onCreateView runs.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getInt(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = null;
		// Only code 1 has a page; any other code returns null, which leaves the fragment without a
		// view.
		switch (mContent) {
		case 1:
			layout = initKodKav(inflater); 
			break;

		default:
			break;
		}
		return layout;
	}
	
	private View initKodKav(LayoutInflater inflater) {
		View layout;
		TextView mTvAddress;
		ImageView mImgBasket;
		// Inflating with a null parent means the layout's own root layout parameters are not
		// applied.
		layout = inflater.inflate(R.layout.activity_kodkav, null);
		mTvAddress = (TextView) layout.findViewById(R.id.activity_kodkav_address);
		mImgBasket = (ImageView) layout.findViewById(R.id.activity_kodkav_basket);
		// Both views share this fragment's onClick, which treats them the same way.
		mImgBasket.setOnClickListener(this);
		mTvAddress.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, mContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_kodkav_basket:case R.id.activity_kodkav_address:
				// Open the store app directly, falling back to the store's web page
				try {
					Intent i = new Intent(Intent.ACTION_VIEW); 
					i.setData(Uri.parse("bazaar://details?id=co.ralrarex.kodkav"));
					startActivity(i);
				} catch(Exception e) {
					Intent i = new Intent(Intent.ACTION_VIEW); 
					i.setData(Uri.parse("http://cafebazaar.ir/app/co.ralrarex.kodkav/?l=fa"));
					startActivity(i);
				}
				break;
			default:
				break;
		}
	} 
}

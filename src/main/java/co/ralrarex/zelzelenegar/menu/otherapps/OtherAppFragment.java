/*
 * Shows one app entry as a page. onCreate reads the title, text, url and image strings from the
 * argument bundle and sets up the shared ImageLoader. onCreateView then inflates the layout, fills
 * the title and justified text, and loads the image into the logo view. The basket image and the
 * basket label share one click handler, which opens the url through a chooser and logs an
 * analytics event carrying the title. The fragment lifecycle runs onCreate before onCreateView,
 * which matters because the views are filled from the fields onCreate sets.
 */
package co.ralrarex.zelzelenegar.menu.otherapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.util.Fonts;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ir.ellarix.JustifiedTextView;
import ir.ellarix.util.AnalyticsUtil;

public class OtherAppFragment extends SherlockFragment implements
		View.OnClickListener {

	private Context mContext;
	private JustifiedTextView mJTvText;
	private TextView mTvTitle, mTvBasket;

	private Fonts mFonts;
	private View view;
	private ImageView mImgBasket, mImgLogo;
	/**
	 * These initial values stay when the fragment has no arguments. When arguments exist but a key
	 * is missing, Bundle.getString returns null for that field instead.
	 */
	private String text = "", title = "", url = "", image = "";

	/**
	 * ImageLoader is a process-wide singleton. The options cache each loaded image in memory and
	 * on disk, so reopening a page can reuse it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions option = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().build();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = getActivity();

		Bundle b = getArguments();
		if (b != null) {
			title = b.getString("title");
			text = b.getString("text");
			url = b.getString("url");
			image = b.getString("image");
		}
		mFonts = new Fonts(mContext);
		
		// The configuration is built from the activity context with default settings; init has to
		// happen here, before displayImage is called in onCreateView.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).build();

		imageLoader.init(config);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field because initViews finds every child through it.
		view = inflater.inflate(R.layout.fragment_otherapps, null);
		initViews();
		mTvTitle.setText(title);
		mJTvText.setText(text);
		imageLoader.displayImage(image, mImgLogo, option);
		mTvBasket.setOnClickListener(this);
		mImgBasket.setOnClickListener(this);
		return view;
	}

	private void initViews() {
		mImgBasket = (ImageView) view
				.findViewById(R.id.fragment_otherapss_img_basket);

		mImgLogo = (ImageView) view.findViewById(R.id.fragment_otherapss_img_logo);

		mJTvText = (JustifiedTextView) view
				.findViewById(R.id.fragment_otherapss_jtv_text);
		mTvTitle = (TextView) view.findViewById(R.id.fragment_otherapss_tv_title);
		mTvBasket = (TextView) view.findViewById(R.id.fragment_otherapss_tv_basket);

		// mFonts is created in onCreate, so initViews works only after onCreate has run.
		mTvBasket.setTypeface(mFonts.adobeArabic);
		mTvTitle.setTypeface(mFonts.adobeArabic);

		mJTvText.setTypeFace(mFonts.adobeArabic);
		mJTvText.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		// The value 20 is read as scaled pixels, so the text follows the user's font size setting.
		mJTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_otherapss_img_basket:
		case R.id.fragment_otherapss_tv_basket:
			// Both basket views reach this case. The url from the arguments is parsed and offered
			// through the system chooser to any app that can view it, and then the click is logged
			// with the app title as its label.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)), ""));
			AnalyticsUtil.sendEvent(mContext, "OtherAppsFragment",
					"DownlaodApps", title, 0);
		default:
			break;
		}
	}
}

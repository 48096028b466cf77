/*
 * Shows the full details of one earthquake, passed in as string extras, and can open a map screen
 * for it. onCreate drops the title bar, sets the layout and builds the string, font and helper
 * utilities. It then reads and converts the extras into fields, looks up and styles the widgets,
 * and fills them, so populateValues depends on both earlier steps. The converted fields are shared
 * by populateValues and showMap, so both see the same values.
 */
package co.ralrarex.zelzelenegar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.ralrarex.helper.HelperMethods;
import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.system.Fonts;
import co.ralrarex.zelzelenegar.system.StringModifiers;

import com.actionbarsherlock.app.SherlockActivity;

public class ActivityRowDetail extends SherlockActivity implements View.OnClickListener{
	private Context mContext;
	private String mAreaName;
	private String mDate;
	private String mPower;
	private String mDistance; 
	private String mDepth;
	private String mLong;
	private String mLat;
	private StringModifiers mModifire; 
	private Fonts mFonts;
	private HelperMethods mHelper;
	
	//************* Widgets *************
	private TextView mTVAreaText;
	private TextView mTvDateText;
	private TextView mTVPowerText;
	private TextView mTVdepthText;
	private TextView mTvDistance;
	private Button mBtnShowMap;
	private TextView mTvTitle;
	private TextView mTvAreaTitle;
	private TextView mTvDateTitle;
	private TextView mTvPowerTitle;
	private TextView mTvDepthTitle;
	private TextView mTvDistanceTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE); //Used for NO Title
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_row_detail);
		
		// mContext is set first because each utility below is built from it.
		mContext = this;
		mModifire = new StringModifiers(mContext);
		mFonts = new Fonts(mContext);
		mHelper = new HelperMethods (mContext);
		
		
		// Call All Methods
		initExtraValues();
		// Widgets can only be found after setContentView, and populateValues writes into them, so
		// this call sits between the other two.
		initWidgets();
		populateValues();
		
		// Registered after initWidgets, because mBtnShowMap is null until then.
		mBtnShowMap.setOnClickListener(this);
	}
	
	
	

	// Methods
	private void initWidgets() { 
		
		// Widgets
		mTVAreaText = (TextView)findViewById(R.id.activity_row_detail_areaname_text);
		mTvDateText = (TextView)findViewById(R.id.activity_row_detail_date_text);
		mTVPowerText = (TextView)findViewById(R.id.activity_row_detail_power_text);
		mTVdepthText = (TextView)findViewById(R.id.activity_row_detail_depth_text);
		mTvDistance = (TextView)findViewById(R.id.activity_row_detail_distance_text);
		mBtnShowMap = (Button)findViewById(R.id.activity_row_detail_map_btn);
		mTvTitle = (TextView)findViewById(R.id.activity_row_detail_title);
		mTvAreaTitle = (TextView)findViewById(R.id.activity_row_detail_areaname_title);
		mTvDateTitle = (TextView)findViewById(R.id.activity_row_detail_date_title);
		mTvPowerTitle = (TextView)findViewById(R.id.activity_row_detail_power_title);
		mTvDepthTitle = (TextView)findViewById(R.id.activity_row_detail_depth_title);
		mTvDistanceTitle = (TextView)findViewById(R.id.activity_row_detail_distance_title);
		
		
		// Set Font
		mTVAreaText.setTypeface(mFonts.font_traffic);
		mTvDateText.setTypeface(mFonts.font_traffic);
		mTVPowerText.setTypeface(mFonts.font_traffic);
		mTVdepthText.setTypeface(mFonts.font_traffic);
		mTvDistance.setTypeface(mFonts.font_traffic);
		mBtnShowMap.setTypeface(mFonts.font_traffic);
		mTvTitle.setTypeface(mFonts.font_traffic);
		mTvAreaTitle.setTypeface(mFonts.font_traffic);
		mTvDateTitle.setTypeface(mFonts.font_traffic);
		mTvPowerTitle.setTypeface(mFonts.font_traffic);
		mTvDepthTitle.setTypeface(mFonts.font_traffic);
		mTvDistanceTitle.setTypeface(mFonts.font_traffic);
	}
	
	
	/**
	 * Reads all seven values by string key, and the caller must supply "distance" and "date",
	 * since trim is called on both. Distance and date are trimmed and passed through
	 * getSentenceEnglishFace. Power and depth go through getPowerEnglishFace untrimmed. Later code
	 * sees only these converted values.
	 */
	private void initExtraValues () {
		
		mAreaName = getIntent().getExtras().getString("areaname");
		mDate = getIntent().getExtras().getString("date");
		mPower = getIntent().getExtras().getString("power");
		mDistance = getIntent().getExtras().getString("distance");
		mDepth = getIntent().getExtras().getString("depth");
		mLong = getIntent().getExtras().getString("long");
		mLat = getIntent().getExtras().getString("lat");
		
		mDistance = mModifire.getSentenceEnglishFace(mDistance.trim());
		mDate = mModifire.getSentenceEnglishFace(mDate.trim());
		mPower = mModifire.getPowerEnglishFace(mPower);
		mDepth = mModifire.getPowerEnglishFace(mDepth);
	}
	
	
	private void populateValues () {
		
		
		// Set Values
		mTVAreaText.setText(mAreaName);
		// Date, power and depth get a second formatting pass for display, while area name and
		// distance are shown as stored.
		mTvDateText.setText(mModifire.getModifiedDateInDetail(mDate));
		mTVPowerText.setText(mModifire.getModifiedPower(mPower));
		mTVdepthText.setText(mModifire.getModifiedDepth(mDepth));
		mTvDistance.setText(mDistance);
		
	}


	@Override
	public void onClick(View v) {
		
		// Only the map button is handled, and clicks from any other view do nothing.
		switch (v.getId()) {
			case R.id.activity_row_detail_map_btn : {
				showMap();
				break;
			}

		}
	}
	
	
	private void showMap () {
		// Distance is passed already converted and power is reformatted with getModifiedPower.
		// Longitude and latitude go through as the raw extra strings.
		Intent ii = new Intent(mContext, ActivityMap.class);
		ii.putExtra("distance", mDistance); 
		ii.putExtra("power", mModifire.getModifiedPower(mPower));
		ii.putExtra("long", mLong);
		ii.putExtra("lat", mLat);
		
		
		startActivity(ii);
	}

}

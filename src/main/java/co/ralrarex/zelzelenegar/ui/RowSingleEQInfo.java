/*
 * A list row that shows one earthquake's area, date and power with an icon. On a tap it fetches
 * extra info on a worker thread before opening either the detail screen or the map. The row and
 * its map button start the same thDownload runnable, and isMapClicked chooses the destination. A
 * non-cancelable progress dialog covers the wait. thDownload stores quakeInfo or an mException
 * tag, then posts thShowContent or thShowError to the main looper, which cancel the dialog and act
 * on those shared fields.
 */
package co.ralrarex.zelzelenegar.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.earthquakeparser.Earthquake;
import co.ralrarex.zelzelenegar.earthquakeparser.EarthquakeInfo;
import co.ralrarex.zelzelenegar.system.Fonts;
import co.ralrarex.zelzelenegar.system.StringModifiers;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class RowSingleEQInfo extends LinearLayout implements View.OnClickListener {

	private Button mBtnShowMap;
	
	
	private Earthquake earthquake;
	private LinearLayout layout;
	private Context mContext;
	private Fonts mFonts;
	private StringModifiers mModifier; 
	private ImageView mImQuakePower;
	private TextView mTvQuakePower;
	private TextView mTvQuakeArea;
	private TextView mTvQuakeDate;
	private ProgressDialog pd;
	/**
	 * Written by the worker thread and read on the main thread. It is never cleared, so it keeps
	 * the last successful fetch.
	 */
	private EarthquakeInfo quakeInfo;
	/**
	 * Holds one of the fixed literal tags set in thDownload. thShowError compares them with ==,
	 * which matches because identical string literals are interned.
	 */
	private String mException;
	private boolean isMapClicked = false;
	// Threads  
	Runnable thDownload = new Runnable() {  
		
		@Override
		public void run() {
			try {
				// Blocking fetch, which is why it runs off the UI thread.
				quakeInfo =  earthquake.getEarthquakeInfo(mContext);
				
				// Send Result to UI Thread
				(new Handler (Looper.getMainLooper())).post(thShowContent);
				
			} catch (FileNotFoundException e ) {
				
				// A missing file is tagged as a network error, and thShowError answers it with the
				// offline, no-cache message.
				mException = "NetworkErrorException";
				// Show Error & Cancel PD
				(new Handler (Looper.getMainLooper())).post(thShowError);
				
			} catch (ConnectTimeoutException e ) {
				
				mException = "ConnectTimeoutException";
				// Show Error & Cancel PD
				(new Handler (Looper.getMainLooper())).post(thShowError);
				
			} catch (SocketTimeoutException e ) {
				
				mException = "SocketTimeoutException";
				// Show Error & Cancel PD
				(new Handler (Looper.getMainLooper())).post(thShowError);
				
			} catch (StringIndexOutOfBoundsException e) {
				
				// When the map was requested, this failure still opens the map. That happens
				// directly from the worker thread, and the distance comes from a stale quakeInfo
				// or the fallback string in showMap.
				if (isMapClicked) {
					pd.cancel();
					showMap();
					
				} else {
					// Show Error & Cancel PD
					mException = "StringIndexOutOfBoundsException";
					(new Handler (Looper.getMainLooper())).post(thShowError);
				}
				
				
			}catch (Exception e) {
				// Any other failure gets the generic retry message.
				mException = "Exception";
				// Show Error & Cancel PD
				(new Handler (Looper.getMainLooper())).post(thShowError);
			} 
		}
	};   
	
	
	
	
	Runnable thShowContent = new Runnable() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			
			// The dialog is dismissed first in both branches, so it never outlives the fetch.
			pd.cancel();
			
			
			if (isMapClicked) {
				
				showMap();
				
			} else {
			
				// Active Detail Activity
				Intent inQuakeDetail = new Intent (mContext, ActivityRowDetail.class);
				inQuakeDetail.putExtra("areaname", earthquake.getDescription());
				inQuakeDetail.putExtra("power", earthquake.getPower());
				inQuakeDetail.putExtra("depth", earthquake.getDepth());
				inQuakeDetail.putExtra("date", quakeInfo.getFullTime());
				inQuakeDetail.putExtra("distance", quakeInfo.getGaps());
				inQuakeDetail.putExtra("long", earthquake.getLongitude());
				inQuakeDetail.putExtra("lat", earthquake.getLatitude());

				
				mContext.startActivity(inQuakeDetail);
			}
			
		}
	};
	
	
	Runnable thShowError = new Runnable() {
		
		@SuppressWarnings("deprecation")
		@Override 
		public void run() {
			
			pd.cancel();
			
			// Picks a toast per tag, and a null or unknown tag shows nothing beyond closing the
			// dialog.
			if(mException == "Exception") { 
				
				Toast.makeText(mContext, R.string.layout_retry_text_e, Toast.LENGTH_LONG).show();
				
			} else if (mException == "SocketTimeoutException" || mException == "ConnectTimeoutException") {
				
				Toast.makeText(mContext, R.string.layout_retry_text_socket, Toast.LENGTH_LONG).show();
				
			} else if (mException == "NetworkErrorException") {
				
				Toast.makeText(mContext, R.string.massage_offline_mode_no_cash, Toast.LENGTH_LONG).show();
				
			} else if (mException == "StringIndexOutOfBoundsException") {
				Toast.makeText(mContext, R.string.layout_retry_text_string_index, Toast.LENGTH_LONG).show();
			}
			
			
		}
	};
	
	
	
	
	
	/**
	 * Inflates the row layout without a parent, wires the clicks and fills the summary texts once.
	 * The inflated layout is then added as this view's only child.
	 */
	public RowSingleEQInfo(Context context, Earthquake earthquake) {
		super(context);
		
		mContext = context;
		mModifier = new StringModifiers(mContext);
		mFonts = new Fonts(mContext);
		this.earthquake = earthquake;
		layout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.row_single_earthquake_info, null);
		
		
		// Map Button
		mBtnShowMap = (Button)layout.findViewById(R.id.row_single_info_btn_map);
		
		// Call Methods
		initWidgets();
		
		// PD
		pd = new ProgressDialog(mContext);
		pd.setMessage(getResources().getString(R.string.waiting_text));
		// Not cancelable, so the user cannot dismiss the dialog or tap again while a fetch runs.
		// Only the posted runnables or the map branch close it.
		pd.setCancelable(false);
		
		// SEt On Click
		layout.setOnClickListener(this);
		mBtnShowMap.setOnClickListener(this);
		
		
		// The date passes through getDateTimeEnglishFace, then getModifiedDateInRows. Power text
		// and icon both derive from the raw power.
		mTvQuakeArea.setText(earthquake.getDescription());
		mTvQuakeDate.setText(mModifier.getModifiedDateInRows(
				mModifier.getDateTimeEnglishFace
					(earthquake.getTime())));
		mTvQuakePower.setText(
				mModifier.getPowerEnglishFace
					(earthquake.getPower()));
		mImQuakePower.setImageResource(
				mModifier.getQuakePowerImage(
						earthquake.getPower()));
		
		mTvQuakeArea.setTypeface(mFonts.font_traffic);
		mTvQuakeDate.setTypeface(mFonts.font_traffic);
		mTvQuakePower.setTypeface(mFonts.font_traffic);
		
		// Inflating with a null root drops the root's layout parameters, so full width and wrapped
		// height are set here before adding.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(param);  
		addView(layout);
	}

	
	@Override
	public void onClick(View v) {
	
		// Each click records the destination before starting a fresh thread on thDownload. The row
		// case relies on the inflated root having the id row_single_ino_layout.
		switch (v.getId()) {
		
		case R.id.row_single_ino_layout :{ 
			
			isMapClicked = false;
			
			pd.show();
			
			Thread mThreadInfo = new Thread (thDownload);
			mThreadInfo.start();
			break;
		}
		case R.id.row_single_info_btn_map : {
			
			
			isMapClicked = true;
			
			pd.show();  
			
			Thread mThreadMap = new Thread (thDownload);
			mThreadMap.start();
			
			break;
		} 
		
		  
		}  
		
	}

	
	
	private void initWidgets () {
		mTvQuakePower = (TextView) layout.findViewById(R.id.row_single_info_power_text);
		mTvQuakeArea = (TextView) layout.findViewById(R.id.row_single_info_area_name);
		mTvQuakeDate = (TextView) layout.findViewById(R.id.row_single_info_date);
		mImQuakePower = (ImageView) layout.findViewById(R.id.row_single_info_power_img);
		
		
	}
	
	
	private void showMap () {
		
		Intent ii = new Intent(mContext, ActivityMap.class);
		// If no info was ever fetched, a retry message string is sent as the distance instead.
		ii.putExtra("distance", quakeInfo != null ? quakeInfo.getGaps() : getResources().getString(R.string.layout_retry_text_string_index));
		// Power is formatted straight from the raw value, unlike ActivityRowDetail, which converts
		// it first with getPowerEnglishFace.
		ii.putExtra("power", mModifier.getModifiedPower(earthquake.getPower()));
		ii.putExtra("long", earthquake.getLongitude());
		ii.putExtra("lat", earthquake.getLatitude());
		
		
		mContext.startActivity(ii);
		
	}

}

/*
 * Feeds the earthquake list with rows and loads further pages as the user scrolls. The constructor
 * requests the first page. Each time the last row is bound, getView asks for the next page,
 * anchored on that row's date, unless a download is already running or filtering mode is on. A
 * successful response is cached under the SHA1 of its request URL and parsed into list items. With
 * no connection, the cached copy for the same URL is parsed instead. Rows reuse a Holder, show a
 * date header only where the date changes, and get an ad slot and a magnitude colour.
 */
package co.ralrarex.zelzelenegar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.base.BaseArrayAdapter;
import co.ralrarex.zelzelenegar.json.EarthquakeItem;
import co.ralrarex.zelzelenegar.json.EarthquakeItemInfo;
import co.ralrarex.zelzelenegar.json.ZelzeleNegarRestClient;
import co.ralrarex.zelzelenegar.map.MapFragmentActivity;
import co.ralrarex.zelzelenegar.util.CacheManager;
import co.ralrarex.zelzelenegar.util.Internet;
import co.ralrarex.zelzelenegar.util.Util;
import co.ralrarex.zelzelenegar.widget.ToastView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import ir.ellarix.adservice.AdView;
import ir.ellarix.util.AnalyticsUtil;
import ir.ellarix.util.SizeUtil;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarthquakeAdapter extends BaseArrayAdapter<EarthquakeItem> {
    /**
     * Indexed by the integer part of the magnitude, so only integer parts 0 to 9 have a colour.
     */
    private int[]                       arrayMagColor = {
        R.color.magnitude_level_1,
        R.color.magnitude_level_2,
        R.color.magnitude_level_3,
        R.color.magnitude_level_4,
        R.color.magnitude_level_5,
        R.color.magnitude_level_6,
        R.color.magnitude_level_7,
        R.color.magnitude_level_8,
        R.color.magnitude_level_9,
        R.color.magnitude_level_10};
    /**
     * The same list object passed to the superclass; rows and the paging anchor are read from it
     * by position.
     */
    private List<EarthquakeItem>        listEarthquake;
    /**
     * Its refresh spinner is stopped when each request finishes.
     */
    private PullToRefreshListView       mPullToRefreshView;
    /**
     * While true, binding the last row starts no page download.
     */
    private boolean                     isInFilteringMode   = false;
    /**
     * Set before a page request and cleared when it ends, so one last-row bind cannot start
     * overlapping requests.
     */
    private boolean                     isDownloading       = false;
    /**
     * URL of the most recent request, overwritten by each call; the offline path reads it as the
     * cache key.
     */
    String                              uniqueUrlAddress;
    /** android-async-http 1.4.4 reaches a response handler only through a weak reference. */
    private JsonHttpResponseHandler     mResponseHandler;

    /**
     * Starts the first download right away, so the adapter begins loading as soon as it is built.
     */
    public EarthquakeAdapter(Context context, int textViewResourceId, List<EarthquakeItem> objects, PullToRefreshListView pullToRefreshView) {
        super(context, textViewResourceId, objects);
        // init
        this.listEarthquake = objects;
        this.mPullToRefreshView = pullToRefreshView;

        // A null timestamp requests the newest page rather than one after a given item.
        downloadEarthquakeList(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // if it is at the end of the list
        if (position == getCount() - 1 && !isDownloading() && !isInFilteringMode) {
            // The flag is set first because getView can run again for the same last row before the
            // response arrives; the last item's date tells the server where the next page starts.
            setDownloading(true);
            downloadEarthquakeList(listEarthquake.get(position).getDate());
        }

        final Holder h;
        // A new row view gets its Holder stored as the tag; recycled views reuse theirs.
        if (convertView == null) {
            h = new Holder();
            convertView = inflater.inflate(R.layout.layout_earthquake_row, null);
            h.initView(convertView);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        // get the generator info that is used in view
        try {
            // On failure the exception is only printed, and h.eqGenerator keeps whatever value it
            // had before this bind.
            h.eqGenerator = new EarthquakeItemInfo(listEarthquake.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show the date of the eqs of a date, once
        if (position == 0) {
            // The first row always shows its date header.
            h.tvDate.setVisibility(View.VISIBLE);
            h.tvDate.setText(h.eqGenerator.getDate());
            h.tvDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            // A header appears only where the date changes; for example, rows dated A, A, B show
            // headers at positions 0 and 2.
            EarthquakeItemInfo prevEqGenerator = new EarthquakeItemInfo(listEarthquake.get(position - 1));
            if (!h.eqGenerator.getDate().equals(prevEqGenerator.getDate())) {
                h.tvDate.setVisibility(View.VISIBLE);
                h.tvDate.setText(h.eqGenerator.getDate());
                convertView.clearAnimation();
                h.tvDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                h.llRow.setVisibility(View.VISIBLE);
                // The header is hidden explicitly because a recycled view may still show one from
                // an earlier position.
                h.tvDate.setVisibility(View.GONE);
            }
        }

        // run time animation
        h.tvTime.startAnimation(h.animTime);

        // The ad slot is rebuilt on every bind, since the recycled view may hold another
        // position's ad.
        showAd(h, position);

        h.tvCityName.setText(h.eqGenerator.getCityName());
        h.tvStateName.setText(h.eqGenerator.getStateName());
        h.tvTime.setText(h.eqGenerator.getTime());
        generateMagnitudeLevelColor(h.eqGenerator.getMagnitude(), h.imgMagLevel);
        h.tvMagnitude.setText(h.eqGenerator.getMagnitude());

        // map is only offered when the API level is above 7
        // The listener is replaced on every bind and reads the holder's current eqGenerator, so it
        // opens the map for the item the row shows now.
        if (Util.isApiAbove7()) {
           h.imgMapPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentMap = new Intent(mContext, MapFragmentActivity.class);
                    intentMap.putExtra("latitude", h.eqGenerator.getLatitude());
                    intentMap.putExtra("longitude", h.eqGenerator.getLongitude());
                    intentMap.putExtra("city_name", h.eqGenerator.getCityName());
                    intentMap.putExtra("magnitude", h.eqGenerator.getMagnitude());
                    mContext.startActivity(intentMap);

                    AnalyticsUtil.sendEvent(mContext, "EarthquakeAdapter", "ShowMapOfEqItem", h.eqGenerator.getCityName(), 0L);
                }
            });
        }

        return convertView;
    }

    /**
     * Truncates the magnitude text to its integer part; for example, "4.7" gives 4 and colour
     * magnitude_level_5.
     */
    private void generateMagnitudeLevelColor(String magnitude, ImageView imgMagLevel) {
        float mag = Float.valueOf(magnitude);
        int magni = (int) mag;

        imgMagLevel.setBackgroundResource(arrayMagColor[magni]);
    }

    /**
     * Removes any ad left in a recycled row, then creates one for this position that is
     * screen-wide and 240dp high. The holder is hidden when the ad has nothing to show.
     */
    private void showAd(Holder h, int position) {
        h.llAdContainer.removeAllViews();
        AdView adview = new AdView(mContext, "YOUR_AD_SERVICE_KEY", position, SizeUtil.getInstance(mContext).getScreenWidth(), SizeUtil.getInstance(mContext).getRootPxFromDp(240));
        if (adview.isAdShow()) {
            h.llAdsHolder.setVisibility(View.VISIBLE);
            h.llAdContainer.addView(adview);
        } else {
            h.llAdsHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views of one row view so binding skips findViewById; eqGenerator holds the
     * item bound last.
     */
    private class Holder {
        TextView                tvCityName;
        TextView                tvStateName;
        TextView                tvDate;
        TextView                tvTime;
        TextView                tvMagnitude;
        ImageView               imgMagLevel;
        FrameLayout             imgMapPin;
        RelativeLayout          llRow;
        EarthquakeItemInfo      eqGenerator;
        Animation               animTime;
        LinearLayout            llAdsHolder;
        RelativeLayout          rlAd;
        LinearLayout            llAdContainer;

        public void initView(View convertView) {
            imgMapPin = (FrameLayout) convertView.findViewById(R.id.layout_earthquake_row_img_left_clickable);
            tvCityName = (TextView) convertView.findViewById(R.id.layout_earthquake_row_tv_city_name);
            tvStateName = (TextView) convertView.findViewById(R.id.layout_earthquake_row_tv_state_name);
            tvDate = (TextView) convertView.findViewById(R.id.layout_earthquake_row_tv_date);
            tvTime = (TextView) convertView.findViewById(R.id.layout_earthquake_row_tv_time);
            tvMagnitude = (TextView) convertView.findViewById(R.id.layout_earthquake_row_tv_magnitude);
            imgMagLevel = (ImageView) convertView.findViewById(R.id.layout_earthquake_row_img_right);
            llRow = (RelativeLayout) convertView.findViewById(R.id.layout_earthquake_row);
            llAdsHolder = (LinearLayout) convertView.findViewById(R.id.layout_earthquake_row_ll_adsholder);
            // Loaded once per row view and restarted on each bind of the time text.
            animTime = AnimationUtils.loadAnimation(mContext, R.anim.anim_eq_row_time);
            rlAd = (RelativeLayout) convertView.findViewById(R.id.ad_Layout_ad_adContainer);
            llAdContainer = (LinearLayout) convertView.findViewById(R.id.ad_view_container);

            // set Typeface for text views
            tvCityName.setTypeface(mFonts.adobeArabic);
            tvDate.setTypeface(mFonts.adobeArabic);
            tvTime.setTypeface(mFonts.adobeArabic);
            tvStateName.setTypeface(mFonts.adobeArabic);
            tvMagnitude.setTypeface(mFonts.adobeArabic);
        }
    }

    /**
     * Sends one page request; a null timestamp asks for the first page. If the device is offline,
     * it also parses the cached copy for the same URL right away.
     */
    public void downloadEarthquakeList(String lastItemTimeStamp) {
        // A final one-element array lets the handler, built before the client returns the URL,
        // read that URL later.
        final String[] requestUrl = new String[1];
        // requestUrl keeps this request's own URL for its handler, while uniqueUrlAddress is
        // shared and replaced by the next call.
        uniqueUrlAddress = requestUrl[0] = ZelzeleNegarRestClient.getEarthquakeListInPersianFormat(mContext,
                lastItemTimeStamp,
                null,
                mResponseHandler = new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and failure alike, so the pull-to-refresh spinner
                        // always stops and a failed page can be requested again.
                        setDownloading(false);
                        mPullToRefreshView.onRefreshComplete();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(Throwable arg0, JSONObject arg1) {
                        super.onFailure(arg0, arg1);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonResponse) {
                        super.onSuccess(jsonResponse);

                        // Cleared here as well as in onFinish, so the flag is already false while
                        // the new items are added and bound.
                        setDownloading(false);

                        try {
                            // Stored under the SHA1 of this request's URL so the offline path can
                            // find it. A caching error does not stop parsing.
                            CacheManager.cacheData(mContext, jsonResponse.toString().getBytes(), CacheManager.SHA1(requestUrl[0]));
                        } catch (IOException | NoSuchAlgorithmException e) {
                        } // ignore caching error

                        // Parsing happens after the caching attempt, whether or not caching
                        // worked.
                        parsDownloadedJson(jsonResponse);

                    }

                    @Override
                    protected Object parseResponse(String responseBody) throws JSONException {
                        return super.parseResponse(responseBody);
                    }
                });

        // The request above is still sent; this fills the list from the last cached response for
        // the same URL.
        if (!Internet.isConnect(mContext)) {
            try {
                String dataFromCache = new String(CacheManager.retrieveData(mContext, CacheManager.SHA1(uniqueUrlAddress)));
                parsDownloadedJson(new JSONObject(dataFromCache));
                ToastView.makeText((Activity) mContext, res.getString(R.string.toast_no_intenet_access_load_from_cache), ToastView.STYLE_INFO).Show();
            } catch (NullPointerException e) {
                ToastView.makeText((Activity) mContext, res.getString(R.string.toast_no_intenet_access_load_from_cache), ToastView.STYLE_INFO).Show();
            } catch (IOException | JSONException | NoSuchAlgorithmException e) {
            } // ignore error
        }
    }

    /**
     * Appends every entry of the response's "item" array to the adapter, updates the stored
     * timestamp and then refreshes the list.
     */
    public void parsDownloadedJson(JSONObject jsonResponse) {
        try {
            JSONArray jsonItems = jsonResponse.getJSONArray("item");
            // On a JSON error partway through, the items already added stay in the list.
            for (int i = 0; i < jsonItems.length(); i++) {
                JSONObject objItem = jsonItems.getJSONObject(i);
                add(EarthquakeItem.parseJsonObject(objItem));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // The stored timestamp comes from the first list item, read after the new page is
        // appended. An empty list keeps the stored one.
        if (!listEarthquake.isEmpty()) pref.setLastTimeStamp(listEarthquake.get(0).getDate());

        // notify adapter
        notifyDataSetChanged();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public boolean isInFilteringMode() {
        return isInFilteringMode;
    }

    /**
     * Set while filtering so that reaching the end of the list starts no download.
     */
    public void setInFilteringMode(boolean isInFilteringMode) {
        this.isInFilteringMode = isInFilteringMode;
    }

}

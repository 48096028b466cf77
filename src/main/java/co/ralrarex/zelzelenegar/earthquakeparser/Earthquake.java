/*
 * Holds one parsed earthquake row as text fields and fetches the pages behind it.
 * getAllEarthquakes and getEarthquakeInfo follow the same path. When Internet reports neither a
 * mobile nor a Wi-Fi connection, they read previously cached HTML. Otherwise they download the
 * page, overwrite the cache, and hand the HTML to Parser. Offline reads throw
 * FileNotFoundException until one online fetch has saved a cache file. The detail fetch also needs
 * mUrl, which Parser.parseSingleTr sets.
 */
package co.ralrarex.zelzelenegar.earthquakeparser;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class Earthquake
{

    private String mTime;
    private String mDescription;
    private String mPower;
    private String mDepth;
    private String mlongitude;
    private String mLatitude;
    private String mStationQty;
    private String mId;
    /**
     * Relative address set by Parser.parseSingleTr. getEarthquakeInfo appends it to
     * Internet.mBaseUrl and uses its hashCode as this quake's cache key.
     */
    private String mUrl;

    static public ArrayList<Earthquake> getAllEarthquakes(Context mContext) throws NetworkErrorException, IllegalStateException, IOException, URISyntaxException
    {
        Internet mInternet = new Internet(mContext);
        String mHtml = "";
        if (mInternet.isConnect() == false)
        {
            mHtml = mInternet.getCache(mContext);
        } else
        {
            mHtml = mInternet.sendGetRequest();
            // The download is cached before parsing, so a page that then fails to parse still
            // replaces the previous cache.
            mInternet.setCache(mContext, mHtml);
        }

        return Parser.parseEarthquakes(mHtml);
    }

    public EarthquakeInfo getEarthquakeInfo(Context mContext) throws IllegalStateException, IOException, URISyntaxException, NetworkErrorException
    {
        Internet mInternet = new Internet(mContext);
        String mHtml = "";
        if (mInternet.isConnect() == false)
        {
            // Each earthquake gets its own cache file named after its url's hashCode, so two
            // quakes never share one. A null url throws NullPointerException here.
            mHtml = mInternet.getCacheInfo(mContext, this.getUrl().hashCode());
        } else
        {
            mHtml = mInternet.sendGetRequest(mInternet.mBaseUrl + this.getUrl());
            mInternet.setCacheInfo(mContext, mHtml, this.getUrl().hashCode());
        }

        return Parser.parseEarthquakeInfo(mHtml);
    }

    public String getTime()
    {
        return mTime;
    }

    public void setTime(String mTime)
    {
        this.mTime = mTime;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }

    public String getPower()
    {
        return mPower;
    }

    public void setPower(String mPower)
    {
        this.mPower = mPower;
    }

    public String getDepth()
    {
        return mDepth;
    }

    public void setDepth(String mDepth)
    {
        this.mDepth = mDepth;
    }

    public String getLongitude()
    {
        return mlongitude;
    }

    public void setLongitude(String mlongitude)
    {
        this.mlongitude = mlongitude;
    }

    public String getLatitude()
    {
        return mLatitude;
    }

    public void setLatitude(String mLatitude)
    {
        this.mLatitude = mLatitude;
    }

    public String getStationQty()
    {
        return mStationQty;
    }

    public void setStationQty(String mStationQty)
    {
        this.mStationQty = mStationQty;
    }

    public String getId()
    {
        return mId;
    }

    public void setId(String mId)
    {
        this.mId = mId;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }
}

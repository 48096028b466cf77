/*
 * Holds two text blocks cut from an earthquake's detail page, the full date-time and the gap text,
 * filled through the setters by Parser.parseEarthquakeInfo.
 */
package co.ralrarex.zelzelenegar.earthquakeparser;

public class EarthquakeInfo
{
    private String mGaps;
    private String mFullTime;

    public EarthquakeInfo()
    {

    }

    public String getGaps()
    {
        return mGaps;
    }

    public void setGaps(String mGaps)
    {
        this.mGaps = mGaps;
    }

    public String getFullTime()
    {
        return mFullTime;
    }

    public void setFullTime(String mFullTime)
    {
        this.mFullTime = mFullTime;
    }
}

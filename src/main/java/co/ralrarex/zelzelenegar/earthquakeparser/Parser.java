/*
 * Extracts earthquake data from the HTML of the list and detail pages by plain string searches,
 * and uses android.text.Html to strip tags from the pieces cut out. parseEarthquakes cuts out each
 * table row marked DataRow and hands it to parseSingleTr, which maps cell positions to Earthquake
 * fields. parseEarthquakeInfo pulls two text blocks from a detail page. Every search depends on
 * exact markers such as DataRow, </TR>, </TD> and </span><p>.
 */
package co.ralrarex.zelzelenegar.earthquakeparser;

import android.text.Html;

import java.util.ArrayList;

public class Parser
{

    public static ArrayList<Earthquake> parseEarthquakes(String xml)
    {
        ArrayList<Earthquake> quakes = new ArrayList<Earthquake>();
        // Searching starts at offset 300, so a marker inside the first 300 characters is skipped.
        // Input shorter than that, including the empty string, gives an empty list.
        int startIndex = 300;
        while (true)
        {
            startIndex = xml.indexOf("DataRow", startIndex);
            if (startIndex != -1)
            {
                int start = xml.lastIndexOf("<TR ", startIndex);
                // The next search resumes from this </TR>, so each row is added once, and its text
                // stops before the closing tag.
                startIndex = xml.indexOf("</TR>", startIndex);
                quakes.add(parseSingleTr(xml.substring(start, startIndex)));
            } else
                break;
        }
        return quakes;
    }

    public static Earthquake parseSingleTr(String xml)
    {
        Earthquake mEarthquake = new Earthquake();
        // A @ placed before each cell end survives tag stripping. The plain text then splits into
        // cells in this order: id, time, latitude, longitude, depth, power, description, station
        // count.
        xml = xml.replace("</TD>", "@</TD>");

        int startIndex, stopIndex;
        startIndex = xml.indexOf("newsview_fa.php?");
        stopIndex = xml.indexOf(">", startIndex);
        mEarthquake.setUrl(xml.substring(startIndex, stopIndex));

        String row = Html.fromHtml(xml).toString();
        String[] words = row.split("@");
        mEarthquake.setId(words[0]);
        mEarthquake.setTime(words[1]);
        mEarthquake.setLatitude(words[2].replace(" N", ""));
        mEarthquake.setLongitude(words[3].replace(" E", ""));
        mEarthquake.setDepth(words[4]);
        mEarthquake.setPower(words[5]);
        mEarthquake.setDescription(words[6].trim());
        mEarthquake.setStationQty(words[7]);
        return mEarthquake;
    }

    public static EarthquakeInfo parseEarthquakeInfo(String xml)
    {
        EarthquakeInfo mEqInfo = new EarthquakeInfo();
        int startIndex, stopIndex;

        stopIndex = xml.indexOf("</span><p>");
        // The full time is the text of the last font element opening before the first </span><p>.
        // The gap text below is found the same way before the next <br></font></td>.
        startIndex = xml.lastIndexOf("<font", stopIndex);
        String timeInfo = xml.substring(startIndex, stopIndex);
        timeInfo = Html.fromHtml(timeInfo).toString();
        mEqInfo.setFullTime(timeInfo);

        stopIndex = xml.indexOf("<br></font></td>", stopIndex);
        startIndex = xml.lastIndexOf("<font", stopIndex);
        String gapInfo = xml.substring(startIndex, stopIndex);
        gapInfo = Html.fromHtml(gapInfo).toString();
        mEqInfo.setGaps(gapInfo);

        return mEqInfo;
    }
}

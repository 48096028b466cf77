/*
 * Builds EarthquakeItemInfo from one list-API JSON object. It checks how the region is split into
 * city and state, how coordinates lose their hemisphere letter, how the three distances become
 * lines, and how the epoch-second date becomes solar-calendar text. Each test switches the default
 * zone to Asia/Tehran and puts the old zone back afterward, because the expected times depend on
 * it.
 */
package co.ralrarex.zelzelenegar.json;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The list API's items as the screens show them: names, coordinates and Persian dates in the
 * device's zone.
 */
public class EarthquakeItemInfoTest {

    /**
     * Holds the zone in force before each test so that restore can reinstate it for the tests that
     * follow.
     */
    private TimeZone mZone;

    @Before
    public void tehran() {
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(mZone);
    }

    /**
     * Only reg1 and date vary; every other field is fixed, so the distances always end with the b
     * and c lines.
     */
    static EarthquakeItemInfo info(String reg1, String date) throws Exception {
        return new EarthquakeItemInfo(EarthquakeItem.parseJsonObject(new JSONObject("{\"id\":\"1\",\"reg1\":\"" + reg1
                + "\",\"dis1\":\"12\",\"reg2\":\"b\",\"dis2\":\"40\",\"reg3\":\"c\",\"dis3\":\"90\",\"mag\":\"4.4\",\"dep\":\"8\","
                + "\"long\":\"51.42 E\",\"lat\":\"35.7 N\",\"date\":\"" + date + "\"}")));
    }

    @Test
    public void itemIsSplitIntoCityStateAndCoordinates() throws Exception {
        // The region string splits at the Arabic comma into city and state, and the city's
        // Arabic-form yeh comes back in its Persian form.
        EarthquakeItemInfo info = info("ري، تهران", "1418695848");
        assertEquals("ری", info.getCityName());
        assertEquals("تهران", info.getStateName());
        // The " N" and " E" suffixes are dropped, leaving the numbers exactly as written.
        assertEquals("35.7", info.getLatitude());
        assertEquals("51.42", info.getLongitude());
        // Each distance becomes a line of the form "<dis> کیلومتری <reg>" ending in a newline; the
        // first line keeps reg1 unsplit.
        assertEquals("12 کیلومتری ری، تهران\n40 کیلومتری b\n90 کیلومتری c\n", info.getDistances());
        assertEquals("a state-less region names the city twice", "تهران", info("تهران، ", "1418695848").getStateName());
    }

    @Test
    public void datesAreSolarHijriInTheLocalZone() throws Exception {
        EarthquakeItemInfo info = info("a، b", "1418695848");
        // getTime gives hours and minutes with spaces around the colon. getFullDate lists seconds,
        // minutes and hours in that order.
        assertEquals("05 : 40", info.getTime());
        // getDate separates its parts with two spaces, while getFullDate uses single spaces.
        assertEquals("سه شنبه  25  آذر  1393", info.getDate());
        assertEquals("سه شنبه 25 آذر 1393 در ساعت 48 : 40 : 05", info.getFullDate());
        // Nowruz, the last day of the sixth month and the first of the seventh, and a leap Esfand 30
        assertEquals("جمعه  1  فروردین  1393", info("a، b", "1395390600").getDate());
        assertEquals("دوشنبه  31  شهریور  1393", info("a، b", "1411374600").getDate());
        assertEquals("سه شنبه  1  مهر  1393", info("a، b", "1411461000").getDate());
        assertEquals("دوشنبه  30  اسفند  1395", info("a، b", "1489998600").getDate());
    }
}

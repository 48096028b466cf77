/*
 * Holds one earthquake as strings read straight from the API's JSON; no numbers are parsed.
 * parseJsonObject maps the JSON keys onto the constructor's twelve arguments, and the getters
 * return the values unchanged. Values such as magnitude, depth and coordinates stay text, so
 * callers must parse them.
 */
package co.ralrarex.zelzelenegar.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One earthquake as the REST API gives it. reg1 holds "city، state"; long and lat hold the number
 * and a side letter ("51.4 E"); date is in seconds.
 */
public class EarthquakeItem {

    private String id;
    private String reg1;
    /**
     * Paired with reg1; reg2 with dis2 and reg3 with dis3 follow the same pattern.
     */
    private String dis1;
    private String reg2;
    private String dis2;
    private String reg3;
    private String dis3;
    private String mag;
    private String dep;
    /**
     * Filled from the JSON key "long"; latitude comes from "lat".
     */
    private String longitude;
    private String latitude;
    /**
     * Seconds kept as text, so callers multiply by 1000 for Java millis after parsing.
     */
    private String date;

    /**
     * Stores its arguments without checks.
     */
    public EarthquakeItem(String id, String reg1, String dis1, String reg2, String dis2, String reg3, String dis3, String mag, String dep,
            String longitude, String latitude, String date) {
        this.id = id;
        this.reg1 = reg1;
        this.dis1 = dis1;
        this.reg2 = reg2;
        this.dis2 = dis2;
        this.reg3 = reg3;
        this.dis3 = dis3;
        this.mag = mag;
        this.dep = dep;
        this.longitude = longitude;
        this.latitude = latitude;
        this.date = date;
    }

    /**
     * Reads one item of the list API. Region names get the Persian yeh in place of the Arabic one,
     * as the detail screen does, so a search typed in Persian finds them.
     */
    public static EarthquakeItem parseJsonObject(JSONObject obj) throws JSONException {
        // getString throws JSONException when any of the twelve keys is missing, so one incomplete
        // item fails the whole call. Only the three reg fields get the yeh replacement; everything
        // else is kept as sent.
        return new EarthquakeItem(obj.getString("id"), obj.getString("reg1").replace("ي", "ی"), obj.getString("dis1"),
                obj.getString("reg2").replace("ي", "ی"), obj.getString("dis2"), obj.getString("reg3").replace("ي", "ی"),
                obj.getString("dis3"), obj.getString("mag"), obj.getString("dep"), obj.getString("long"), obj.getString("lat"),
                obj.getString("date"));
    }

    public String getId() {
        return id;
    }

    public String getReg1() {
        return reg1;
    }

    public String getDis1() {
        return dis1;
    }

    public String getReg2() {
        return reg2;
    }

    public String getDis2() {
        return dis2;
    }

    public String getReg3() {
        return reg3;
    }

    public String getDis3() {
        return dis3;
    }

    public String getMag() {
        return mag;
    }

    public String getDep() {
        return dep;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Turns one EarthquakeItem from the server into strings ready to show. These are the city and
 * state split from the first region text, a Persian calendar date and time, trimmed coordinates
 * and a three-line list of distances. All the work happens in the constructor, which reads the
 * item's getters and fills this object through its own setters; later calls only read the results.
 * Several steps cut strings at a separator, so input without the expected shape makes the
 * constructor throw.
 */
package co.ralrarex.zelzelenegar.json;

import co.ralrarex.persiandate.PersianCalendar;

import java.util.TimeZone;

public class EarthquakeItemInfo {

    private String cityName;
    private String stateName;
    private String date;
    private String time;
    private String magnitude;
    private String source;


    private String longitude;
    private String latitude;
    private String fullLocation;
    private String fullDate;
    private String depth;
    private String region;
    private String distances;

    public EarthquakeItemInfo(EarthquakeItem pQuakeResponse) {
        // The city is the text before the first separator character, which reg1 must contain:
        // indexOf returns -1 otherwise and substring(0, -1) throws. For example, "A<sep> B" gives
        // the city "A".
        setCityName(pQuakeResponse.getReg1().substring(0, pQuakeResponse.getReg1().indexOf("\u060c")).trim());
        // The state is what remains after removing the city text and every separator, so "A<sep>
        // B" gives "B". If reg1 ends at the separator, the state is empty and falls back to the
        // city.
        setStateName(pQuakeResponse.getReg1().replace(getCityName(), "").replace("\u060c", "").trim());

        if (getStateName().trim().length() == 0) {
            setStateName(getCityName());
        }

        // the date comes in seconds
        long timeMilis = Long.parseLong(pQuakeResponse.getDate() + "" + "000");

        PersianCalendar pCalendar = new PersianCalendar();
        // The device's default zone offset at that instant is added before the calendar reads its
        // fields, for example +12600000 ms for a zone three and a half hours ahead.
        pCalendar.setTimeInMillis(timeMilis + TimeZone.getDefault().getOffset(timeMilis));

        // Produces "HH : MM" with each part padded to two digits, so hour 9 and minute 5 become
        // "09 : 05".
        setTime(getStandardFormat(String.valueOf(pCalendar.get(PersianCalendar.HOUR_OF_DAY))) + " : " + getStandardFormat(String.valueOf(pCalendar.get(PersianCalendar.MINUTE))));
        setDate(pCalendar.getPersianLongDate());

        // Double spaces in the long date are collapsed once, then seconds, minutes and hours are
        // appended in that order, each padded to two digits.
        setFullDate(pCalendar.getPersianLongDate().replace("  ", " ") + " \u062f\u0631 \u0633\u0627\u0639\u062a " + getStandardFormat(String.valueOf(pCalendar.get(PersianCalendar.SECOND))) + " : " + getStandardFormat(String.valueOf(pCalendar.get(PersianCalendar.MINUTE))) + " : " + getStandardFormat(String.valueOf(pCalendar.get(PersianCalendar.HOUR_OF_DAY))));

        setMagnitude(pQuakeResponse.getMag());

        // Keeps only the text before the first space, so "51.42 abc" gives "51.42"; a value with
        // no space makes substring throw.
        setLongitude(pQuakeResponse.getLongitude().substring(0, pQuakeResponse.getLongitude().indexOf(" ")).trim());
        setLatitude(pQuakeResponse.getLatitude().substring(0, pQuakeResponse.getLatitude().indexOf(" ")).trim());

        setFullLocation(getLatitude() + " \u0634\u0645\u0627\u0644\u06cc " + " \u0648 " + getLongitude() + " \u0634\u0631\u0642\u06cc");
        setDepth(pQuakeResponse.getDep());

        // The region always equals the state name, including the case where the state fell back to
        // the city.
        setRegion(getStateName());

        // Builds three newline-terminated lines, each made of a distance, a fixed label and the
        // matching region text, from the dis/reg field pairs 1 to 3.
        setDistances(pQuakeResponse.getDis1() + " \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631\u06cc " + pQuakeResponse.getReg1() + "\n" + pQuakeResponse.getDis2() + " \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631\u06cc " + pQuakeResponse.getReg2() + "\n" + pQuakeResponse.getDis3() + " \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631\u06cc " + pQuakeResponse.getReg3() + "\n");

        setSource("\u0645\u0648\u0633\u0633\u0647 \u0698\u0626\u0648\u0641\u064a\u0632\u064a\u0643\u060c \u062f\u0627\u0646\u0634\u06af\u0627\u0647 \u062a\u0647\u0631\u0627\u0646");

    }

    /**
     * Pads only one-character input with a leading zero: "7" becomes "07", while "12" and "" come
     * back unchanged.
     */
    public String getStandardFormat(String time) {
        return time.length() == 1 ? "0" + time : time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String pSource) {
        this.source = pSource;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String pDistances) {
        this.distances = pDistances;
    }

    public String getDepth() {
        return depth;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String pRegion) {
        this.region = pRegion;
    }

    public void setDepth(String pDepth) {
        this.depth = pDepth;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String pLatitude) {
        this.latitude = pLatitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String pLongitude) {
        this.longitude = pLongitude;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String pFullLocaiton) {
        this.fullLocation = pFullLocaiton;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(String pMagnitude) {
        this.magnitude = pMagnitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String pCityName) {
        this.cityName = pCityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String pStateName) {
        this.stateName = pStateName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String pDate) {
        this.date = pDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}

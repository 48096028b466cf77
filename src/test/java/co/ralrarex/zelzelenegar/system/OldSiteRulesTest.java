/*
 * Checks the HTML page parser and StringModifiers. Parser.parseEarthquakes turns each DataRow
 * table row into an Earthquake, and parseEarthquakeInfo reads the detail page's time and distance
 * lines. StringModifiers turns Persian digits and separators into ASCII, arranges date and time
 * for rows and for the detail view, and maps a magnitude string to one of the magni drawables.
 */
package co.ralrarex.zelzelenegar.system;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.earthquakeparser.Earthquake;
import co.ralrarex.zelzelenegar.earthquakeparser.EarthquakeInfo;
import co.ralrarex.zelzelenegar.earthquakeparser.Parser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The older version's reading of the seismology site: the page parser and the faces and bands
 * StringModifiers gives its text.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSiteRulesTest {

    /**
     * Puts a head of more than 300 characters before the table; the parser must still find the
     * rows after it.
     */
    static final String PAD = "<html><head><title>" + "x".repeat(300) + "</title></head><body><TABLE>";

    @Test
    public void parserReadsEveryDataRowAndTheDetailPage() {
        String row = "<TR class=\"DataRow\"><TD>9</TD><TD>۱۳۹۳/۰۹/۲۵ ۰۵:۴۰:۴۸.۳</TD><TD>29.20 N</TD><TD>52.61 E</TD><TD>21</TD>"
                + "<TD>4.7</TD><TD><a href=newsview_fa.php?eid=9> شيراز، فارس </a></TD><TD>18</TD></TR>";
        // The second row copies the first with its id and link changed to 10, so two distinct
        // quakes are expected, in page order.
        List<Earthquake> quakes = Parser.parseEarthquakes(PAD + row + row.replace(">9<", ">10<").replace("eid=9", "eid=10") + "</TABLE>");
        assertEquals(2, quakes.size());
        Earthquake first = quakes.get(0);
        // "29.20 N" keeps its trailing zero but loses the hemisphere letter, and the description
        // loses the spaces around the link text.
        assertEquals("29.20", first.getLatitude());
        assertEquals("52.61", first.getLongitude());
        assertEquals("شيراز، فارس", first.getDescription());
        // The URL is the href value as written, still relative.
        assertEquals("newsview_fa.php?eid=9", first.getUrl());
        assertEquals("10", quakes.get(1).getId());

        EarthquakeInfo info = Parser.parseEarthquakeInfo("<td><span><font color=blue>1393/09/25 - 05:40:48 GMT 02:10:48 (+3:30)</font></span><p>"
                + "<font size=2>18 كيلومتري شيراز<br>42 كيلومتري كرج<br></font></td>");
        // The full time is the blue font text verbatim. The gaps are the <br>-separated lines
        // joined by newlines, with the trailing one removed by trim.
        assertEquals("1393/09/25 - 05:40:48 GMT 02:10:48 (+3:30)", info.getFullTime());
        assertEquals("18 كيلومتري شيراز\n42 كيلومتري كرج", info.getGaps().trim());
    }

    @Test
    public void facesTurnPersianDigitsToAsciiAndPowerPicksItsBand() {
        Context context = RuntimeEnvironment.getApplication();
        StringModifiers modifiers = new StringModifiers(context);
        // Persian digits become ASCII and the fractional seconds ".3" are dropped.
        assertEquals("1393/09/25 05:40:48", modifiers.getDateTimeEnglishFace("۱۳۹۳/۰۹/۲۵ ۰۵:۴۰:۴۸.۳"));
        // For rows, the time comes first and the date goes on a second line.
        assertEquals("05:40:48\n1393/09/25", modifiers.getModifiedDateInRows("1393/09/25 05:40:48"));
        // The detail form is the date, a newline, the separator string, then the time; the GMT
        // part is dropped.
        assertEquals("1393/09/25\n" + context.getString(R.string.row_detail_date_seprator) + " 05:40:48",
                modifiers.getModifiedDateInDetail("1393/09/25 - 05:40:48 GMT 02:10:48 (+3:30)"));
        assertEquals("18 كيلومتري: 1/2", modifiers.getSentenceEnglishFace("۱۸ كيلومتري: ۱/۲"));
        // In a sentence the slash stays, but in a magnitude it becomes a decimal point: "۴/۵"
        // gives "4.5".
        assertEquals("4.5", modifiers.getPowerEnglishFace("۴/۵"));
        // Each pair is a magnitude times ten and the drawable expected for it, picked to test the
        // band edges. 2.9 gives magni2 and 3.0 gives magni3, 7.9 gives magni7, 8.0 and 9.9 both
        // give magni8, and 10.0 gives magni10.
        int[][] bands = {{29, R.drawable.magni2}, {30, R.drawable.magni3}, {45, R.drawable.magni4}, {79, R.drawable.magni7},
                {80, R.drawable.magni8}, {99, R.drawable.magni8}, {100, R.drawable.magni10}};
        for (int[] band : bands) {
            // band[0] / 10f turns 29 into 2.9, and String.valueOf prints it as "2.9"; 100 becomes
            // "10.0".
            assertEquals("power " + band[0] / 10f, band[1], modifiers.getQuakePowerImage(String.valueOf(band[0] / 10f)));
        }
    }
}

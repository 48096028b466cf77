/*
 * Builds the crash description sent to Google Analytics: the thread name followed by the
 * exception's full stack trace, captured through a StringWriter.
 */
package co.ralrarex.zelzelenegar;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AnalyticsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return "Thread: " + thread + ", Exception: " + sw.toString();
    }

}

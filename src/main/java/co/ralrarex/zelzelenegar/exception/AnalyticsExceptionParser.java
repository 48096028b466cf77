/*
 * Gives Google Analytics exception text built from the thread name and the complete printed stack
 * trace.
 */
package co.ralrarex.zelzelenegar.exception;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats the thread name and stack trace into a string
 * to be sent to Google Analytics
 *
 */
public class AnalyticsExceptionParser implements ExceptionParser
{
    @Override
    public String getDescription(String p_thread, Throwable p_throwable)
    {
        // printStackTrace writes the whole trace, including causes, so the result reads like
        // "Thread: main, Exception: " followed by that text.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        p_throwable.printStackTrace(pw);
        return "Thread: " + p_thread + ", Exception: " + sw.toString();
    }
}

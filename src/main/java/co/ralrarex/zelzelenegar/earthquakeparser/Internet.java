/*
 * Wraps network access, an HTML cache on the device and a statistics request. isConnect decides
 * whether callers fetch live or read the cache. sendGetRequest downloads a page, and
 * convertStreamToString decodes it as UTF-8, the same decoding used when cache files are read
 * back. The cache keeps the list page in one fixed file and each detail page in a file named by an
 * int key. All of these files sit in the app's private files directory and are overwritten on each
 * save. isConnect uses the Context given to the constructor, while the cache methods use the
 * Context passed to each call.
 */
package co.ralrarex.zelzelenegar.earthquakeparser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet
{
    //=====================================================================
    // Fields
    //=====================================================================
    private Context mContext;
    /**
     * Page fetched by the no-argument sendGetRequest.
     */
    public String mURL = "http://irsc.ut.ac.ir/currentearthq.php?lang=fa";
    /**
     * Prefix that Earthquake.getEarthquakeInfo joins with an earthquake's relative url.
     */
    public String mBaseUrl = "http://irsc.ut.ac.ir/";

    //=====================================================================
    // Constructors
    //=====================================================================
    public Internet(Context passedContext)
    {
        mContext = passedContext;
    }

    //=====================================================================
    // Class Methods
    //=====================================================================

    //----------------------------------------------------------------------
    // Check to see if connected to Internet or not
    //----------------------------------------------------------------------
    public Boolean isConnect()
    {
        boolean resault = true;
        ConnectivityManager connec = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection of any other type alone reports false. A device without one of the two
        // types has no NetworkInfo for it.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either mobile or Wi-Fi being CONNECTED is enough for true. Only when neither is
        // connected does the result become false.
        if ((mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
                && (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED))
        {
            resault = false;
        }
        return resault;
    }

    //----------------------------------------------------------------------
    // Get the html source of the website with time out
    //----------------------------------------------------------------------
    public String sendGetRequest() throws IllegalStateException, IOException, URISyntaxException
    {
        return (sendGetRequest(mURL));
    }

    //----------------------------------------------------------------------
    // Get the html source of the website with time out
    //----------------------------------------------------------------------
    public String sendGetRequest(String Address) throws IllegalStateException, IOException, URISyntaxException
    {
        // Both values are milliseconds: about 40 s to open the connection and 41 s of silence
        // allowed while reading.
        int timeoutConnection = 40000;
        int timeoutSocket = 41000;
        HttpParams hparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(hparams, timeoutConnection);
        HttpConnectionParams.setSoTimeout(hparams, timeoutSocket);

        // A new client is built on every call, so no connection state carries over between
        // requests.
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet();
        request.setURI(new URI(Address));
        request.setParams(hparams);

        // The body is decoded whatever the status code, so the caller receives any returned page
        // as ordinary HTML.
        HttpResponse response = client.execute(request);
        return convertStreamToString(response.getEntity().getContent());
    }


    //----------------------------------------------------------------------
    // Get the html source of the website from cache
    //----------------------------------------------------------------------
    public String getCacheInfo(Context mContext, int mHashCode) throws IOException
    {
        // openFileInput throws FileNotFoundException, an IOException, when nothing was saved under
        // this key yet. A negative key simply gives a name like -42.html.
        InputStream mInputStream = mContext.openFileInput(mHashCode + ".html");
        return convertStreamToString(mInputStream);
    }

    //----------------------------------------------------------------------
    // Save the html source of the website into cache
    //----------------------------------------------------------------------
    public void setCacheInfo(Context mContext, String html, int hashcode) throws IOException
    {
        // Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended. getBytes
        // uses the platform charset, which is UTF-8 on Android and matches the UTF-8 read side.
        OutputStream mOutputStream = mContext.openFileOutput(hashcode + ".html", 0);
        try {
            mOutputStream.write(html.getBytes());
        } finally {
            mOutputStream.close();
        }
    }

    //----------------------------------------------------------------------
    // Convert stream to string input stream
    //----------------------------------------------------------------------
    public String convertStreamToString(InputStream is) throws IOException
    {
        // A null stream yields the empty string, which Parser.parseEarthquakes turns into an empty
        // list.
        String mResault = "";
        if (is != null)
        {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try
            {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 1024);

                int n;
                // Only the n chars actually read are copied, so a short final chunk adds no
                // leftover buffer contents.
                while ((n = reader.read(buffer)) != -1)
                {
                    writer.write(buffer, 0, n);
                }
            } finally
            {
                // The input stream is closed even when reading throws.
                is.close();
            }
            mResault = writer.toString();
        }
        return mResault;
    }

    //----------------------------------------------------------------------
    // Get the html source of the website from cache
    //----------------------------------------------------------------------
    public String getCache(Context mContext) throws IOException
    {
        // One fixed file serves every list fetch, so only the most recent list page is kept.
        InputStream mInputStream = mContext.openFileInput("cache.html");
        return convertStreamToString(mInputStream);
    }

    //----------------------------------------------------------------------
    // Save the html source of the website into cache
    //----------------------------------------------------------------------
    public void setCache(Context mContext, String html) throws IOException
    {
        OutputStream mOutputStream = mContext.openFileOutput("cache.html", 0);
        try {
            mOutputStream.write(html.getBytes());
        } finally {
            mOutputStream.close();
        }
    }

    //----------------------------------------------------------------------
    // To send some information about users for statistical usage
    //----------------------------------------------------------------------
    public void sendStatistic() throws IllegalStateException, IOException, URISyntaxException
    {
        // Build values are URL-encoded, so one holding a space still makes a legal URI.
        String Address = "http://www.stats-host.example/std/z.php?";
        // Each Build value becomes its own query parameter. The board parameter carries
        // Build.VERSION.INCREMENTAL.
        Address += "brand=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        Address += "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
        Address += "&sdk=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        // SDK_INT is an int, so it is appended without encoding.
        Address += "&sdkint=" + Build.VERSION.SDK_INT;
        Address += "&id=" + URLEncoder.encode(Build.ID, "UTF-8");
        Address += "&cpu=" + URLEncoder.encode(Build.CPU_ABI, "UTF-8");
        Address += "&product=" + URLEncoder.encode(Build.PRODUCT, "UTF-8");
        Address += "&board=" + URLEncoder.encode(Build.VERSION.INCREMENTAL, "UTF-8");

        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet();
        URI uri = new URI(Address);
        // Rebuilding the URI from toASCIIString leaves only ASCII characters in the request
        // address.
        request.setURI(new URI(uri.toASCIIString()));
        // The response is not read. The call only completes or throws.
        client.execute(request);
    }
}

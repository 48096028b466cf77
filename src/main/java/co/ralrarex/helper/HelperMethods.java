/*
 * Small utilities bound to one Context: toggling the soft keyboard, offering installed app package
 * files for sharing, and normalizing numeric strings.
 */
package co.ralrarex.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class HelperMethods {

    private Context context;

    public HelperMethods(Context context){
        this.context = context;
    }

    public void toggleSoftInput(){
        try {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendApplication(){
        // Probes install paths with suffixes 1 through 4, and each one that exists opens its own
        // share chooser with the file attached as a stream.
        for(int i = 1;i < 5;i++){
            File app = new File("/data/app/co.ralrarex.zelzelenegar-"+i+".apk");
            if (app.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                Uri screenshotUri = Uri.fromFile(app);
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                context.startActivity(Intent.createChooser(intent, ""));
            }
        }
    }

    public String getNumberEnglishFace(String strFaChar) throws NumberFormatException {
        // Integer.parseInt accepts any Unicode decimal digits, so non-ASCII digits come back as
        // ASCII and leading zeros are dropped, e.g. "007" gives "7"; non-numeric or empty input
        // throws.
        int charNum = Integer.parseInt(strFaChar);
        return String.valueOf(charNum);
    }
}

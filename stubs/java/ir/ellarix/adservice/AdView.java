package ir.ellarix.adservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad service view (an ad network is not rebuilt here): a plain empty
 * view of the asked size that serves no ad.
 */
public class AdView extends View {

    public AdView(Context context, String key, int position, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, 0));
    }

    public boolean isAdShow() {
        return false;
    }
}

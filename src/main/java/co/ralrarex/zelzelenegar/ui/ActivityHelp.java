/*
 * Shows a static help layout with no title bar, and nothing else.
 */
package co.ralrarex.zelzelenegar.ui;

import android.os.Bundle;
import android.view.Window;

import co.ralrarex.zelzelenegar.R;

import com.actionbarsherlock.app.SherlockActivity;

public class ActivityHelp extends SherlockActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
	}
}

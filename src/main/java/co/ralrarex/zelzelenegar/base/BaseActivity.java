/*
 * Gives the activities built on it shared setup. onCreate builds font, resource and preference
 * helpers, applies the custom theme and styles the action bar title. The options menu is one
 * always-shown overflow submenu whose items open the menu screens, and the unread feedback count
 * appears in the contact item and on the overflow icon. Selection is routed mostly by title text
 * and skipped when the current class name already contains the target's name. mMainMenu is set in
 * onCreateOptionsMenu and then used by the hardware menu key and onClick, so the menu must be
 * created before those run. onStart and onStop report the activity's lifetime to EasyTracker.
 */
package co.ralrarex.zelzelenegar.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrarex.zelzelenegar.ManagerNotifyDialog;
import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.menu.AboutIGUTActivity;
import co.ralrarex.zelzelenegar.menu.AboutUsActivity;
import co.ralrarex.zelzelenegar.menu.ContactUsActivity;
import co.ralrarex.zelzelenegar.menu.otherapps.OtherAppsFragmentActivity;
import co.ralrarex.zelzelenegar.menu.settings.SettingsActivity;
import co.ralrarex.zelzelenegar.ui.DrawableUtil;
import co.ralrarex.zelzelenegar.util.Fonts;
import co.ralrarex.zelzelenegar.util.Preference;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.analytics.tracking.android.EasyTracker;

import ir.ellarix.feedback.Feedback;
import ir.ellarix.shenasa.ManagerNotifyItem;
import ir.ellarix.shenasa.interfaces.OnNewManagerNotifyAvailableListener;
import ir.ellarix.util.AnalyticsUtil;
import ir.ellarix.util.Logg;

/**
 * Base activity with shared action bar styling, options menu and analytics
 * tracking.
 */
public class BaseActivity extends SherlockActivity implements View.OnClickListener,
		OnNewManagerNotifyAvailableListener {

	protected Context mContext;
	protected Fonts mFonts;
	protected Resources res;
	protected Preference pref;
	private int mId;
	/**
	 * Menu passed to the latest onCreateOptionsMenu; onKeyUp and onClick call
	 * performIdentifierAction on it.
	 */
	private Menu mMainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mContext = this;
		mFonts = new Fonts(mContext);
		res = mContext.getResources();
		pref = new Preference(mContext);
		EasyTracker.getInstance(mContext);

		super.setTheme(R.style.app_custom_theme);

		getSupportActionBar().setTitle(R.string.app_name_fa);

		// getIdentifier returns 0 when the platform has no native action bar title id, and the
		// ActionBarSherlock title id is used instead.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		if (titleId == 0) {
			titleId = R.id.abs__action_bar_title;
		}
		// The title view must exist in this window, because the next two lines style it with no
		// null check.
		TextView mAppName = (TextView) this.findViewById(titleId);
		mAppName.setTextAppearance(this.mContext, R.style.app_title);
		mAppName.setTypeface(mFonts.naskh_bold);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		mMainMenu = menu;

		// A LayoutInflater accepts a factory only once, and a second setFactory throws
		// IllegalStateException, so the factory is installed only when none is set.
		if (this.getLayoutInflater().getFactory() == null) {
			this.getLayoutInflater().setFactory(new LayoutInflater.Factory() {

				public View onCreateView(String name, Context context,
						AttributeSet attrs) {
					// Only plain "TextView" tags are built here; returning null for any other tag
					// lets the inflater create the view its usual way.
					if (name.equals("TextView")) {
						LayoutInflater li = LayoutInflater.from(context);
						try {
							final TextView view = (TextView) li.createView(
									name, "android.widget.", attrs);
							// The font and right, vertically centred gravity are posted to run on
							// a later message loop pass, after inflation has returned the view.
							new Handler().post(new Runnable() {

								public void run() {
									// Set the font
									view.setTypeface(mFonts.adobeArabic);
									view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
								}
							});

							return view;
						} catch (InflateException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

					}

					// Also reached when createView throws; the stack trace is printed and default
					// inflation takes over.
					return null;

				}

			});
		}

		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_app_contactus);
		// SRC_IN paints the contact icon solid red, and it is attached only when there are unread
		// feedback items.
		drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

		int numCount = Feedback.getUnreadFeedbackCount(mContext);
		String strCount = "";
		// With 3 unread items the contact title becomes the string plus " (3)"; with 0 it is left
		// unchanged.
		if (numCount > 0) {
			strCount = " (" + numCount + ")";
		}
		String contactus = getResources().getString(
				R.string.menubar_submenu_contact_us)
				+ strCount;

		// 4000004 is the submenu id that onKeyUp opens. The order values put settings (1), about
		// IGUT (2), other apps (3) and about us (4) in sequence, and the contact item, with
		// Menu.NONE (0), sorts first.
		SubMenu subMenu1 = menu.addSubMenu(Menu.NONE, 4000004, Menu.NONE,
				R.string.menubar_ic_menu);
		subMenu1.add(Menu.NONE, 1001, 4, R.string.menubar_submenu_about_us);
		subMenu1.add(Menu.NONE, 1002, 2, R.string.menubar_submenu_about_igut);
		subMenu1.add(Menu.NONE, 1003, 1, R.string.menubar_submenu_setting);
		// This item's title may carry the count suffix and then no longer equals the plain string,
		// so onOptionsItemSelected matches it by id 1004.
		MenuItem mnu4 = subMenu1.add(Menu.NONE, 1004, Menu.NONE, contactus);
		if (numCount > 0) {
			mnu4.setIcon(drawable);
		}

		subMenu1.add(Menu.NONE, 1005, 3, R.string.menubar_submenu_otherapps);
		MenuItem subMenuItem1 = subMenu1.getItem();
		// The unread count is read again and passed with the overflow drawable to
		// DrawableUtil.DrawNumber to make the submenu's icon.
		subMenuItem1.setIcon(DrawableUtil.DrawNumber(mContext,
				R.drawable.action_overflow,
				Feedback.getUnreadFeedbackCount(mContext)));
		subMenuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		if (item.getTitle().equals(
				res.getString(R.string.menubar_submenu_about_igut))) {
			// The test is a substring match on the running class's fully qualified name, and the
			// analytics event is sent only when the screen is actually started.
			if (!mContext.getClass().getName()
					.contains("AboutIGUTActivity")) {
				Intent intent = new Intent(mContext, AboutIGUTActivity.class);
				mContext.startActivity(intent);
				AnalyticsUtil.sendEvent(mContext, "BaseActivity", "MenuItems",
						res.getString(R.string.menubar_submenu_about_igut), 0L);
			}

		} else if (item.getTitle().equals(
				res.getString(R.string.menubar_submenu_about_us))) {
			if (!mContext.getClass().getName().contains("AboutUsActivity")) {
				Intent intent = new Intent(mContext, AboutUsActivity.class);
				mContext.startActivity(intent);
				AnalyticsUtil.sendEvent(mContext, "BaseActivity", "MenuItems",
						res.getString(R.string.menubar_submenu_about_us), 0L);
			}

		} else if (item.getTitle().equals(
				res.getString(R.string.menubar_submenu_setting))) {
			if (!mContext.getClass().getName().contains("SettingsActivity")) {
				Intent intent = new Intent(mContext, SettingsActivity.class);
				mContext.startActivity(intent);
				AnalyticsUtil.sendEvent(mContext, "BaseActivity", "MenuItems",
						res.getString(R.string.menubar_submenu_setting), 0L);
			}

		} else if (item.getItemId() == 1004) {
			if (!mContext.getClass().getName().contains("ContactUsActivity")) {
				Intent intent = new Intent(mContext, ContactUsActivity.class);
				mContext.startActivity(intent);
				AnalyticsUtil.sendEvent(mContext, "BaseActivity", "MenuItems",
						res.getString(R.string.menubar_submenu_contact_us), 0L);
			}
		} else if (item.getTitle().equals(
				res.getString(R.string.menubar_submenu_otherapps))) {
			if (!mContext.getClass().getName()
					.contains("OtherAppsFragmentActivity")) {
				Intent intent = new Intent(mContext,
						OtherAppsFragmentActivity.class);
				mContext.startActivity(intent);
				AnalyticsUtil.sendEvent(mContext, "BaseActivity", "MenuItems",
						res.getString(R.string.menubar_submenu_otherapps), 0L);
			}
		}
		// Runs whether or not an item matched.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNewManagerNotifyAvailable(ManagerNotifyItem item) {
		ManagerNotifyDialog dialog = new ManagerNotifyDialog(mContext, item);
		dialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this.mContext).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this.mContext).activityStop(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the overflow submenu by its id and then passes the event on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Open the overflow submenu with the hardware menu key
			mMainMenu.performIdentifierAction(4000004, 0);
			Logg.i("MenuItemClicked key up");
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Logg.i("MenuItemClicked");
		mMainMenu.performIdentifierAction(mId, 0);
	}

	/**
	 * Inflates layout_menu_item once, using the enclosing activity's mContext; fill then updates
	 * the same view each call. As an inner class it needs a BaseActivity instance to be created.
	 */
	public class MenuItemViewHolder {
		View mView;
		TextView mTextView_number;
		ImageView mImageView_background;

		
		public MenuItemViewHolder(Context pContext) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_menu_item, null);
			mTextView_number = (TextView) mView
					.findViewById(R.id.layout_menu_item_text);
			mImageView_background = (ImageView) mView
					.findViewById(R.id.layout_menu_item_image);
			
		}

		public View fill(int resource, int number) {
			// Turns the int into decimal text, so 5 shows as "5".
			mTextView_number.setText(number+"");
			mImageView_background.setImageResource(resource);
			return mView;
		}
	}
}

/*
 * Settings screen built from R.xml.settings that keeps the title and summary of two checkboxes in
 * step with their checked state. onCreate loads the preferences, writes defaults and finds three
 * preferences by key. It then registers itself as their click listener and sets the initial texts.
 * A click on either checkbox reruns its matching text updater.
 */
package co.ralrarex.zelzelenegar.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import co.ralrarex.zelzelenegar.R;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class PreferenceSettings extends SherlockPreferenceActivity implements Preference.OnPreferenceClickListener{
	
	private CheckBoxPreference chkAppActivation;
	private CheckBoxPreference chkVibActivation;
	private ListPreference listIntervals;
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);  
		 
		addPreferencesFromResource(R.xml.settings);
		
		// Passing true rereads the XML defaults on every launch, but it only fills keys that have
		// no stored value, so user choices are kept.
		PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.settings, true);
		
		
		// Set Widgets Object to Controll them
		chkAppActivation = (CheckBoxPreference) findPreference("setting_chk_activition");
		chkVibActivation = (CheckBoxPreference) findPreference("setting_vib_activition");
		listIntervals = (ListPreference) findPreference("setting_delay");
		

		// Add Click Listeners to Preferences
		chkAppActivation.setOnPreferenceClickListener(this);
		chkVibActivation.setOnPreferenceClickListener(this);
		listIntervals.setOnPreferenceClickListener(this);
		

		// Syncs the texts with the stored state before any click, since the click handler only
		// updates on change.
		changeActivationCheckBoxText();
		changeVibActivationCheckBoxText();
	} 
	

	
	/**
	 * The checkbox has already toggled when this listener runs, so isChecked in the updaters reads
	 * the new state. True is returned for every key, including setting_delay, which gets no extra
	 * handling.
	 */
	@Override
	public boolean onPreferenceClick(Preference v) {
		
		
		if (v.getKey().equals("setting_chk_activition")) {
			
			changeActivationCheckBoxText();
			
		} else if ( v.getKey().equals("setting_vib_activition")){
			
			changeVibActivationCheckBoxText();
			
		}
		
		return true;
	}
	
	
	
	/**
	 * Change CheckBox Text
	 */
	private void changeActivationCheckBoxText() {
		
		// Picks the enabled or disabled title and summary pair from the current checked state.
		if ( chkAppActivation.isChecked() ) {
			
			chkAppActivation.setTitle( getResources().getString(R.string.setting_alarm_activation_title_enable) );
			chkAppActivation.setSummary( getResources().getString(R.string.setting_alarm_activation_desc_en) );
			
		} else {
			
			chkAppActivation.setTitle( getResources().getString(R.string.setting_alarm_activation_title_disable) );
			chkAppActivation.setSummary( getResources().getString(R.string.setting_alarm_activation_desc_dis) );
			
		}
		
	}
	
	
	
	/**
	 * Change Vib CheckBox Text
	 */
	private void changeVibActivationCheckBoxText() {
		
		
		
		// Same enabled or disabled choice as the activation checkbox, using the vibration strings.
		if ( chkVibActivation.isChecked() ) {
			
			
			
			chkVibActivation.setTitle( getResources().getString(R.string.setting_alarm_vib_activation_title_enable) );
			chkVibActivation.setSummary( getResources().getString(R.string.setting_alarm_vib_activation_desc_en) );
			
		} else {
			
			
			
			chkVibActivation.setTitle( getResources().getString(R.string.setting_alarm_vib_activation_title_disable) );
			chkVibActivation.setSummary( getResources().getString(R.string.setting_alarm_vib_activation_desc_dis) );
			
		}
		
	}
	
	
}

/*
 * Holds process-wide static settings that config fills in a single call. Until then the ids are
 * null, debug mode is on and local loading is off. Device id and server-log mode are read from a
 * new ShenasaPreference on each call rather than stored here.
 */
package ir.ellarix.util;

import android.content.Context;

import ir.ellarix.shenasa.ShenasaPreference;

public class Setting
{

	private static String mShenasaAppId = null;
	private static String mMessageServicePackageId = null;

	/**
	 * The setters are private, so this is the only way to change these values; a second call
	 * overwrites every field.
	 */
	public static void config(String pShenasaAppId, String pMessageServicePackageId, String pFeedbackId, boolean pLoadFromLocal, boolean pIsDebugMode){		
		setMessageServicePackageId(pMessageServicePackageId); 
		setFeedbackId(pFeedbackId);		
		setShenasaAppId(pShenasaAppId); 
		setLoadFromLocal( pLoadFromLocal);
		setInDebugMode(pIsDebugMode);
	}

	public static String getMessageServicePackageId() {
		return mMessageServicePackageId;
	}

	private static void setMessageServicePackageId(String mMessageServicePackageId) {
		Setting.mMessageServicePackageId = mMessageServicePackageId;
	}

	/**
	 * Stays true until config runs.
	 */
	private static boolean isInDebugMode = true;

	private static void setInDebugMode(boolean isInDebugMode){
		Setting.isInDebugMode = isInDebugMode;
	}

	public static boolean isInDebugMode() {
		return Setting.isInDebugMode;
	}

	private static boolean loadFromLocal = false;
	private static void setLoadFromLocal(boolean loadFromLocal){
		Setting.loadFromLocal = loadFromLocal;
	}

	public static boolean isLoadFromLocal() {
		return Setting.loadFromLocal;
	}

	static public String getShenasaAppId() {
		return mShenasaAppId;
	}

	private static void setShenasaAppId(String pShenasaAppId) {
		Setting.mShenasaAppId = pShenasaAppId;
	}

	/**
	 * Builds a ShenasaPreference from the given context and reads its stored device id;
	 * getNetClient sends this value as a header.
	 */
	static public String getDeviceId(Context pCxt) {
		return new ShenasaPreference(pCxt).getDeviceId();
	}

	static public boolean isServerLogOn(Context pCxt) {
		return new ShenasaPreference(pCxt).isServerLogModeOn();
	}

	private static String mFeedbackId = null;

	public static String getFeedbackId() {
		return mFeedbackId;
	}

	private static void setFeedbackId(String mFeedbackId) {
		Setting.mFeedbackId = mFeedbackId;
	}

}

/*
 * Persists login, account and per-device settings in Android SharedPreferences through static
 * save/get pairs that take a Context on every call and keep no state of their own. Each constant
 * names a separate preferences file. Each setter writes one fixed key, or a key built from device
 * ids, and the matching getter reads it back with a default when the key is absent. Setters queue
 * writes with apply(), so a read right after a save in the same process already sees the new value
 * in memory while the disk write finishes later. OwnerLoginPhoneNumber is the one file shared by
 * two pairs, under different keys.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesStoreCw {
	
	/**
	 * Each constant here is a preferences file name passed to getSharedPreferences, not a key;
	 * renaming one leaves values already saved under the old name unreachable.
	 */
	public static final String  OwnerClientCid = "OwnerClientCid";

	public static final String  CwLoginTokenName = "CwLoginToken";

	public static final String  OwnerLoginTokenName = "OwnerLoginToken";

	public static final String  OwnerLoginPhoneNumber = "OwnerLoginPhoneNumber";

	public static final String  OwnerLoginPhonePwd = "OwnerLoginPhonePwd";

	public static final String  OwnerRefreshDev = "OwnerRefreshDev";

	public static final String  OwnerRefreshToken = "OwnerRefreshToken";

	public static final String  WechatLoginName = "WechatLogin";

	public static final String  GetBeforeStatus = "GetBeforeStatus";

	public static final String  HasSuccessLogin = "HasSuccessLogin";

	public static final String  OwnerCurPhoneNumber = "OwnerCurPhoneNumber";

	public static final String  OwnerFloatWindow = "OwnerFloatWindow";

	public static final String  OwnerEncode = "OwnerEncode";

	public static final String  OwnerPowerDisplay = "OwnerPowerDisplay";

	public static final String  NvrSubDeviceUid = "NvrSubDeviceUid";

	/**
	 * Always returns 0 whatever happens, since apply() reports no outcome. Passing null for
	 * clientId is treated by SharedPreferences as removing the key, so GetClientId then returns
	 * "".
	 */
	public static int SaveClientId(Context context, String clientId) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerClientCid, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("clientId", clientId);

		editor.apply();

		return 0;
	}

	/**
	 * Returns "" when no id was ever saved, so a caller cannot tell a missing id from a saved
	 * empty string.
	 */
	public static String GetClientId(Context context) {

		String clientId;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerClientCid, Context.MODE_PRIVATE);

		clientId = sp.getString("clientId", "");

		return clientId;
	}

	/**
	 * Written under key loginInfo in the CwLoginToken file; GetLoginInfo reads that same key back.
	 */
	public static int SaveLoginToken(Context context, String loginToken) {
		SharedPreferences sp = context.getSharedPreferences(
				CwLoginTokenName, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("loginInfo", loginToken);

		editor.apply();

		return 0;
	}

	public static String GetLoginInfo(Context context)
	{
		String loginToken;

		SharedPreferences sp = context.getSharedPreferences(
				CwLoginTokenName, Context.MODE_PRIVATE);

		loginToken = sp.getString("loginInfo", "");

		return loginToken;
	}

	/**
	 * Uses its own file and key, so this token and the one from SaveLoginToken never overwrite
	 * each other.
	 */
	public static int SaveOwnerLoginToken(Context context, String loginToken) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginTokenName, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("loginOwnerInfo", loginToken);

		editor.apply();

		return 0;
	}

	public static String GetOwnerLoginInfo(Context context)
	{
		String loginToken;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginTokenName, Context.MODE_PRIVATE);

		loginToken = sp.getString("loginOwnerInfo", "");

		return loginToken;
	}

	/**
	 * Shares the OwnerLoginPhoneNumber file with SaveOwnerLoginPhoneNumber but writes key
	 * currentLoginPhone instead of loginPhone, so both numbers are kept side by side.
	 */
	public static int SaveCurBindPhone(Context context, String currentUsedPhone) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhoneNumber, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("currentLoginPhone", currentUsedPhone);

		editor.apply();

		return 0;
	}

	public static String GetCurBindPhone(Context context)
	{
		String curDefaultLoginPhone;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhoneNumber, Context.MODE_PRIVATE);

		curDefaultLoginPhone = sp.getString("currentLoginPhone", "");

		return curDefaultLoginPhone;
	}

	public static int SaveOwnerLoginPhoneNumber(Context context, String currentUsingPhone) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhoneNumber, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("loginPhone", currentUsingPhone);

		editor.apply();

		return 0;
	}

	public static String GetOwnerLoginPhoneNumber(Context context)
	{
		String phoneNumber;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhoneNumber, Context.MODE_PRIVATE);

		phoneNumber = sp.getString("loginPhone", "");

		return phoneNumber;
	}

	public static int SaveOwnerLoginPhonePwd(Context context, String currentUsingPwd) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhonePwd, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("loginPhonePwd", currentUsingPwd);

		editor.apply();

		return 0;
	}

	public static String GetOwnerLoginPhonePwd(Context context)
	{
		String phonePwd;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerLoginPhonePwd, Context.MODE_PRIVATE);

		phonePwd = sp.getString("loginPhonePwd", "");

		return phonePwd;
	}

	/**
	 * The flag is stored as a String rather than a boolean; GetBindDevSucRefresh returns "" until
	 * something is saved, so callers compare text.
	 */
	public static int SaveBindDevSucRefresh(Context context, String isSuccessAddDevice) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerRefreshDev, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("refreshDev", isSuccessAddDevice);

		editor.apply();

		return 0;
	}

	public static String GetBindDevSucRefresh(Context context)
	{
		String refreshDevFlag;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerRefreshDev, Context.MODE_PRIVATE);

		refreshDevFlag = sp.getString("refreshDev", "");

		return refreshDevFlag;
	}

	/**
	 * Only ever writes true, and no method in this class writes false, so once called
	 * GetFloatingWindow returns true until the file is cleared by other means.
	 */
	public static void SaveFloatingWindow(Context context) {
		SharedPreferences sp = context.getSharedPreferences(OwnerFloatWindow, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("floatWindow", true);

		editor.apply();

	}

	public static boolean GetFloatingWindow(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(OwnerFloatWindow, Context.MODE_PRIVATE);
		return sp.getBoolean("floatWindow",false);
	}

	/**
	 * The device id itself is the key, so every device gets its own flag in the OwnerEncode file;
	 * an unknown id reads as false.
	 */
	public static void SaveEncode(Context context, String devId, boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences(OwnerEncode, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(devId, isOpen);

		editor.apply();

	}

	public static boolean GetEncode(Context context, String devId)
	{
		SharedPreferences sp = context.getSharedPreferences(OwnerEncode, Context.MODE_PRIVATE);
		return sp.getBoolean(devId,false);
	}

	/**
	 * Same per-device scheme as SaveEncode but in a separate file, so one devId can hold different
	 * encode and power-display flags.
	 */
	public static void SavePowerDisplay(Context context, String devId, boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences(OwnerPowerDisplay, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(devId, isOpen);

		editor.apply();

	}

	public static boolean GetPowerDisplay(Context context, String devId)
	{
		SharedPreferences sp = context.getSharedPreferences(OwnerPowerDisplay, Context.MODE_PRIVATE);
		return sp.getBoolean(devId,false);
	}

	/**
	 * The key is spelled refreshToen here and in GetRefreshToken; both must keep the same spelling
	 * or tokens saved earlier stop being found.
	 */
	public static int SaveRefreshToken(Context context, String refreshToken) {
		SharedPreferences sp = context.getSharedPreferences(
				OwnerRefreshToken, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString("refreshToen", refreshToken);

		editor.apply();

		return 0;
	}

	public static String GetRefreshToken(Context context)
	{
		String curRefreshToken;

		SharedPreferences sp = context.getSharedPreferences(
				OwnerRefreshToken, Context.MODE_PRIVATE);

		curRefreshToken = sp.getString("refreshToen", "");

		return curRefreshToken;
	}

	public static int SaveWechatLogin(Context context, boolean isWechatLogin) {
		SharedPreferences sp = context.getSharedPreferences(
				WechatLoginName, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putBoolean("isWechatLogin", isWechatLogin);

		editor.apply();

		return 0;
	}

	public static boolean GetWechatLogin(Context context)
	{
		boolean isWechatLogin;

		SharedPreferences sp = context.getSharedPreferences(
				WechatLoginName, Context.MODE_PRIVATE);

		// Unlike the other boolean getters in this class, the default is true, so before any
		// SaveWechatLogin call this reports true.
		isWechatLogin = sp.getBoolean("isWechatLogin", true);

		return isWechatLogin;
	}

	public static int SaveBeforeStatus(Context context, boolean isGetBeforeStatus) {
		SharedPreferences sp = context.getSharedPreferences(
				GetBeforeStatus, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putBoolean("getBeforeStatus", isGetBeforeStatus);

		editor.apply();

		return 0;
	}

	public static boolean GetBeforeStatus(Context context)
	{
		boolean isWechatLogin;

		SharedPreferences sp = context.getSharedPreferences(
				GetBeforeStatus, Context.MODE_PRIVATE);

		// Reads the getBeforeStatus key and defaults to false; the local's name does not reflect
		// what it holds.
		isWechatLogin = sp.getBoolean("getBeforeStatus", false);

		return isWechatLogin;
	}

	public static int SaveHasSuccessLogin(Context context, boolean hasSuccessLogin) {
		SharedPreferences sp = context.getSharedPreferences(
				HasSuccessLogin, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putBoolean("hasSuccessLogin", hasSuccessLogin);

		editor.apply();

		return 0;
	}

	public static boolean GetHasSuccessLogin(Context context)
	{
		boolean hasLogin;

		SharedPreferences sp = context.getSharedPreferences(
				HasSuccessLogin, Context.MODE_PRIVATE);

		hasLogin = sp.getBoolean("hasSuccessLogin", false);

		return hasLogin;
	}

	/**
	 * Builds the key as nvrDevId + "_" + devId, e.g. "N1" and "C2" give "N1_C2". Ids that contain
	 * underscores can map to the same key: "A_B" with "C" and "A" with "B_C" both give "A_B_C".
	 */
	public static void SaveNvrSubDeviceUid(Context context, String nvrDevId, String devId, String uid) {
		SharedPreferences sp = context.getSharedPreferences(NvrSubDeviceUid, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(nvrDevId + "_" + devId, uid);
		editor.apply();
	}

	public static String GetNvrSubDeviceUid(Context context, String nvrDevId, String devId) {
		SharedPreferences sp = context.getSharedPreferences(NvrSubDeviceUid, Context.MODE_PRIVATE);
		// Returns "" when no uid was saved for that pair.
		return sp.getString(nvrDevId + "_" + devId, "");
	}
}

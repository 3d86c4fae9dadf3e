/*
 * Gathers device, app and network details once a context is supplied, keeps them in one
 * process-wide instance, and merges them into request parameter maps. setGlobaleContext must be
 * called before addCommanParams can send device fields. The did is looked up in layers: the
 * in-memory field, then shared preferences, then a file under external storage. setDid updates the
 * field and saves copies through saveParams, which writes only while the file is absent.
 */
package com.zz.microanswer.core.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Map;

/**
 * 详述：应用的基本信息，如设备型号等
 */

public class AppInfo {
	private String imei;
	private String version;
	private String device;
	private String screenStr;
	private int ppi;
	private String os;
	private String osVersion;
	private String nm;
	private String mno;
	private String mac;
	private String packageType = "";

	private String channel_id = "";
	private String cid = "0";
	private String did;
	private String uid;
	private String sid;
	private String adUrl;
	private String jumpUrl;
	private String deviceToken;
	private int screenWidth;
	private int screenHeight;
	private int appVersionCode;
	private Context mContext;

	/**
	 * Stores the context and runs init right away; until this is called most fields are null and
	 * addCommanParams skips them.
	 */
	public void setGlobaleContext(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// From Android 6.0 this permission is granted at runtime, so the IMEI is read only once it
		// has been granted; otherwise imei stays null and is left out of the parameters.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();
			}
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		}
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			// If the lookup fails, version stays null and appVersionCode stays 0.
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName;
			appVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		device = android.os.Build.MODEL;

		// 屏幕宽高
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// For example, a 1080 by 1920 display gives "1080*1920".
		screenStr = screenWidth + "*" + screenHeight;

		// Adding 0f turns the int pixel counts into a float expression for the shared constants.
		IntConstant.SCREEN_WIDTH = dm.widthPixels + 0f;
		IntConstant.SCREEN_HEIGHT = dm.heightPixels + 0f;

		ppi = dm.densityDpi;

		os = "Android";
		nm = NetUtils.getNetworkName(mContext);
		mno = NetUtils.getMno(mContext);
		mac = NetUtils.getLocalMacAddress();
		ApplicationInfo appinfo = null;
		try {
			appinfo = MaApplication.getGloablContext().getPackageManager()
					.getApplicationInfo(MaApplication.getGloablContext().getPackageName(), PackageManager.GET_META_DATA);
			if (appinfo.metaData != null) {
				// A missing packageType entry becomes an empty string, but channel_id can become
				// null when UMENG_CHANNEL is absent; addCommanParams then skips cid.
				packageType = appinfo.metaData.getString("com.zhuzhusy.packageType");
				if (packageType == null) {
					packageType = "";
				}

				channel_id = appinfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		osVersion = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
		// Loads a cached did into the field so later parameter maps can include it.
		getDid();
	}

	private static AppInfo sAppInfo;

	/**
	 * Creates the shared instance on first use with double-checked locking; it holds no device
	 * data until setGlobaleContext runs.
	 */
	public static AppInfo getInstance() {
		if (sAppInfo == null) {
			synchronized (AppInfo.class) {
				if (sAppInfo == null) {
					sAppInfo = new AppInfo();
				}
			}
		}

		return sAppInfo;
	}

	// 通用统计参数的添加
	public void addCommanParams(Map<String, String> params) {
		if (!TextUtils.isEmpty(did)) {
			params.put("did", did);
		}

		if (UserInfoManager.getInstance().getUid() != 0) {
			params.put("uid", "" + UserInfoManager.getInstance().getUid());
		}

		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
			params.put("sid", UserInfoManager.getInstance().getSid());
		}

		if (!isEmpty(imei)) {
			params.put("imei", imei);
		}

		if (!isEmpty(channel_id)) {
			// The cid key carries channel_id from the manifest metadata, not the cid field.
			params.put("cid", channel_id);
		}

		if (!isEmpty(version)) {
			params.put("appVersion", version);
		}

		if (!isEmpty(device)) {
			params.put("device", device);
		}

		if (!isEmpty(screenStr)) {
			params.put("screen", screenStr);
		}

		// ppi + "" is never empty, so ppi is always sent, as "0" before init has run.
		if (!isEmpty(ppi + "")) {
			params.put("ppi", ppi + "");
		}

		if (!isEmpty(os)) {
			params.put("os", os);
		}

		if (!isEmpty(osVersion)) {
			params.put("osVersion", osVersion);
		}

		if (!isEmpty(nm)) {
			params.put("nm", nm);
		}

		if (!isEmpty(mno)) {
			params.put("mno", mno);
		}

		if (!isEmpty(mac)) {
			params.put("mac", mac);
		}

		if (!isEmpty(deviceToken)) {
			params.put("deviceToken", deviceToken);
		}

		params.put("appName", MaApplication.getInstance().getString(R.string.multi_app_name));
	}

	public static final String KEY_SP_DID = "key_sp_did";
	private static final String FILE_NAME = "config";
	public static final String FILE_NAME_DEVICE_TOCKEN = "device";
	/**
	 * Built once when the class loads, from the external storage path at that moment.
	 */
	private static final String COMMON_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.paomian/config/";

	/**
	 * 设置did
	 */
	public void setDid(String did) {
		// Memory is updated first; saveParams then skips null or empty values.
		this.did = did;
		saveParams("SP_DID", did, FILE_NAME);
	}

	/**
	 * 获取did
	 */
	public String getDid() {
		// A did of length 0 or 1 counts as missing, so the preference value is tried and then the
		// config file.
		if ((did == null) || (did.length() <= 1)) {
			did = SPUtils.getShareData("SP_DID");
			if ((did == null) || ("".equals(did))) {
				File logFile = new File(COMMON_SAVE_PATH + FILE_NAME);
				if (logFile.exists()) {
					BufferedReader reader = null;
					try {
						InputStreamReader re = new InputStreamReader(new FileInputStream(logFile), "UTF-8");
						reader = new BufferedReader(re);
						String tempString = "";
						// Lines are joined with no separator, so the line break that saveParams
						// writes after the value is dropped.
						while ((tempString = reader.readLine()) != null) {
							did += tempString;
						}
						// Keeps the first 30 characters; if fewer were read, substring throws and
						// the catch below absorbs it.
						did = did.substring(0, 30);
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e1) {
							}
						}
					}
				}
			}
		}

		return did;
	}

	/**
	 * Uses the same layered lookup as getDid for the device token, with the device file and no
	 * trimming to a fixed length.
	 */
	private String getTokenFromLocal() {
		if (!TextUtils.isEmpty(deviceToken)) {
			return deviceToken;
		}
		deviceToken = SPUtils.getShareData("SP_DEVICE_TOKEN");
		if ((deviceToken == null) || ("".equals(deviceToken))) {
			File logFile = new File(COMMON_SAVE_PATH + FILE_NAME_DEVICE_TOCKEN);
			if (logFile.exists()) {
				BufferedReader reader = null;
				try {
					InputStreamReader re = new InputStreamReader(new FileInputStream(logFile), "UTF-8");
					reader = new BufferedReader(re);
					String tempString = "";
					while ((tempString = reader.readLine()) != null) {
						deviceToken += tempString;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e1) {
						}
					}
				}
			}
		}

		return deviceToken;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public String getDevice() {
		return device;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String token) {
		this.deviceToken = token;
	}

	/**
	 * Treats only null and zero-length strings as empty; a string of spaces counts as a value.
	 */
	private boolean isEmpty(String s) {
		return s == null || s.length() < 1;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getVersion() {
		return version;
	}

	@Override public String toString() {
		return "AppInfo{" +
				"imei='" + imei + '\'' +
				", version='" + version + '\'' +
				", device='" + device + '\'' +
				", screenStr='" + screenStr + '\'' +
				", ppi=" + ppi +
				", os='" + os + '\'' +
				", osVersion='" + osVersion + '\'' +
				", nm='" + nm + '\'' +
				", mno='" + mno + '\'' +
				", mac='" + mac + '\'' +
				'}';
	}

	/**
	 * Saves the value to shared preferences and to COMMON_SAVE_PATH plus fileName, but only while
	 * that file does not exist. Once the file is present, later calls update neither copy.
	 * Exceptions are swallowed.
	 */
	public void saveParams(String type, String params, String fileName) {
		if ((params == null) || (params.length() < 1)) {
			return; // 如果为空，则不保存文件
		}
		File logFile = new File(COMMON_SAVE_PATH + fileName);
		if (!logFile.exists()) {
			PrintWriter pw = null;
			FileWriter fw = null;
			try {
				SPUtils.putShareData(type, params);
				File logFileDir = new File(COMMON_SAVE_PATH);
				if (!logFileDir.exists()) {
					logFileDir.mkdirs();
				}

				// Checked again after the directory is made; the new file gets one line holding
				// the value.
				if (!logFile.exists()) {
					logFile.createNewFile();
					fw = new FileWriter(logFile, true);
					pw = new PrintWriter(fw);
					pw.println(params);
					pw.close();
					fw.close();
				}
			} catch (Exception e) {
			} finally {
				if (pw != null) {
					pw.close();
				}

				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}

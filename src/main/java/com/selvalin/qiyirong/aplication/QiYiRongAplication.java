/*
 * Sets up process-wide state when the app starts and keeps it for every screen. onCreate publishes
 * the static instance and context, then builds the PureMVC facade singleton, which registers all
 * proxies and mediators. It also prepares the external storage path, the image loader, the crash
 * handler and the lock-pattern helper. Screens share session values (token, mobile number, URL
 * header, global and register beans) through the getters and setters. They also register
 * themselves in one of two activity lists, so exit or exitNoDetai can finish them in bulk.
 */
package com.selvalin.qiyirong.aplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.crashhandler.CrashHandler;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.RegisterBean;
import com.selvalin.qiyirong.utils.ImageloadUtil;
import com.selvalin.qiyirong.utils.LockPatternUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.patterns.facade.Facade;

public class QiYiRongAplication extends Application {
	/**
	 * Assigned the application context in onCreate, so it is null until the framework has created
	 * this Application.
	 */
	public static Context mContext;
	public static Facade aplicationCaface;
	private static QiYiRongAplication app;
	private static String sStoreFilePath;
	private String tokenid;
	/**
	 * Filled by addActivity and emptied by exit; entries stay strongly referenced until then.
	 */
	public List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Separate list fed by addActivityHg and drained by exitNoDetai, so the two exit paths never
	 * touch each other's activities.
	 */
	public List<Activity> activities_he = new ArrayList<Activity>();
	private GlobalBean gbean;
	private RegisterBean rbean;
	private LockPatternUtils mLockPatternUtils;
	private String mobile;
	private String URL_header;
	CrashHandler crashHandler;

	public String getURL_header() {
		return URL_header;
	}

	public void setURL_header(String uRL_header) {
		URL_header = uRL_header;
	}

	public String getTokenid() {
		return tokenid;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	/**
	 * Returns null if called before onCreate has run, because app is only assigned there.
	 */
	public static QiYiRongAplication getInstence() {
		return app;
	}

	public GlobalBean getGbean() {
		return gbean;
	}

	public void setGbean(GlobalBean gbean) {
		this.gbean = gbean;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public RegisterBean getRbean() {
		return rbean;
	}

	public void setRbean(RegisterBean rbean) {
		this.rbean = rbean;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		mContext = getApplicationContext();
		getDeviceInfo(mContext);
		// The first getInstance call constructs the facade, and PureMVC's Facade constructor then
		// runs the model and view initialization in QiYiRongAplicationCaface.
		aplicationCaface = QiYiRongAplicationCaface.getInstance();
		// Computed once at startup and served afterwards by the static getStoreFilePath.
		sStoreFilePath = getExternalStorageDirectory();

		ImageloadUtil.initConfig();
		ImageloadUtil.initImageLoader(this);

		crashHandler = CrashHandler.getInstance();
		crashHandler.init(mContext);

		mLockPatternUtils = new LockPatternUtils(this);

	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	public static String getStoreFilePath() {
		return sStoreFilePath;
	}

	/**
	 * Builds "<external storage root>/Android/data/<package name>/" with a trailing separator. The
	 * directories are created only when external storage is mounted and the path is missing. The
	 * path string is returned either way, even if it does not exist yet.
	 */
	private String getExternalStorageDirectory() {
		String filePathName = Environment.getExternalStorageDirectory()
				.getPath() + File.separatorChar
				+ "Android" + File.separatorChar + "data" + File.separatorChar
				+ getPackageName() + File.separatorChar;
		File filePath = new File(filePathName);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !filePath.exists()) {
			filePath.mkdirs();// 如果不存在逐级创建文件夹
		}
		return filePathName;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void addActivityHg(Activity activity) {
		activities_he.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					if (activity instanceof Activity)
						((Activity) activity).finish();
				}
			}
			// Reached only if no finish call throws; an exception skips the clear and leaves the
			// list as it was.
			activities.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 遍历所有Activity并finish（跳过项目详情页和已销毁的）
	@SuppressLint("NewApi")
	public void exitNoDetai() {
		try {
			for (Activity activity : activities_he) {
				// Activities of type ProjectDetailActivity and those already destroyed are left
				// alone; isDestroyed needs API 17, which is why NewApi is suppressed.
				if (activity != null && (activity instanceof ProjectDetailActivity || activity.isDestroyed())) {
					continue;
				}
				((Activity) activity).finish();
			}
			activities_he.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// The package check runs only below API 23; on 23 and later the method returns false
		// without asking, so callers then treat the permission as missing.
		if (android.os.Build.VERSION.SDK_INT < 23) {// Android M 以下的系统
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns a JSON string with "mac" and "device_id", or null if any step throws. device_id
	 * falls back in order: telephony device id (only when checkPermission is true), then the Wi-Fi
	 * MAC, then Settings.Secure ANDROID_ID. For example, on API 23+ checkPermission is false, so
	 * device_id starts null and takes the MAC if it is non-empty.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = null;
			if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				device_id = tm.getDeviceId();
			}
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			Log.i("______________", json.toString());

			Log.i("______________device_id", device_id);

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

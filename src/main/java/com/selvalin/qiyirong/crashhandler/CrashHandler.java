package com.selvalin.qiyirong.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.selvalin.qiyirong.aplication.QiYiRongAplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes every uncaught exception to a report file in the "crash" folder under
 * QiYiRongAplication.getStoreFilePath(), then passes it on to the handler that was the default
 * before init, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own successor.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * The report holds the time, app version, device, thread and stack trace. Returns the file, or
	 * null when it could not be written.
	 */
	private File saveCrashInfo(Thread thread, Throwable ex) {
		Date now = new Date();
		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		printer.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			printer.println("versionName=" + info.versionName);
			printer.println("versionCode=" + info.versionCode);
		} catch (Exception e) {
			printer.println("versionName=");
		}
		printer.println("model=" + Build.MODEL);
		printer.println("sdk=" + Build.VERSION.SDK_INT);
		printer.println("thread=" + thread.getName());
		printer.println();
		ex.printStackTrace(printer);
		printer.close();
		try {
			File dir = new File(QiYiRongAplication.getStoreFilePath(), "crash");
			dir.mkdirs();
			File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(now) + ".log");
			FileOutputStream out = new FileOutputStream(file);
			out.write(writer.toString().getBytes("UTF-8"));
			out.close();
			Log.e(TAG, "crash report " + file.getPath(), ex);
			return file;
		} catch (Exception e) {
			Log.e(TAG, "crash report not written", e);
			return null;
		}
	}
}

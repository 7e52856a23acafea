package com.drabefen.fastmeeting.function;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.drabefen.fastmeeting.BuildConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to the crash folder, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	/** The context is not needed: the version comes from BuildConfig. */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous != this) {
			defHandler = previous;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("version=" + BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")");
			pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
			pw.flush();
			new HstFile().writeCranshFile(sw.toString());
		} catch (Throwable e) {
		}
		if (defHandler != null) {
			defHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}

/*
 * Replaces the process-wide uncaught-exception handler with a singleton that reports each crash to
 * Bugly, logs its stack traces, then reopens the welcome screen in a fresh task and calls the
 * app's exit. init must run first, because it saves the earlier handler and the context that the
 * restart path needs.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyWelcome;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashHanlder implements Thread.UncaughtExceptionHandler {
	private static final Logger logger = LoggerFactory.getLogger("logtest");

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

	// 单例模式
	private static CrashHanlder INSTANCE = new CrashHanlder();

	private CrashHanlder() {
	}

	public static CrashHanlder getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时，会转入此函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the saved handler runs only
		// then, and only if one was saved. Every other case, including a null throwable with no
		// saved handler, takes the restart path.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 跳转到欢迎界面
			Intent intent = new Intent(mContext, AtyWelcome.class);
			// NEW_TASK lets the start work from a non-activity context, and CLEAR_TASK drops the
			// crashed task so that the welcome screen becomes its root.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			mContext.startActivity(intent);

			ATradeApp.getInstance().exit();
		}
	}

	/**
	 * 自定义错误处理
	 * 
	 * @param ex
	 * @return true:处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 使用Bugly收集crash信息
		CrashReport.postCatchedException(ex);

		// 记录写入logtest信息
		getCrashInfo(ex);
		return true;
	}

	// 获取Crash信息
	@SuppressWarnings("deprecation")
	private void getCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		// The storage check only changes what is logged: the collected trace text when external
		// storage is mounted, otherwise a fixed message.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logger.error("logtest-->{}", result);
		} else {
			logger.error("logtest-->{}", "没有SD卡");
		}

	}
}

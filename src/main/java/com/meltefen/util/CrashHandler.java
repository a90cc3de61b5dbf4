/*
 * A single eager instance that, once init runs, becomes the process-wide default handler and
 * remembers the handler it replaced. On a crash it logs the exception, starts an
 * ExceptionReportTask report, sleeps two seconds and then passes the crash to the saved handler,
 * if there is one.
 */
package com.meltefen.util;

import android.content.Context;

import com.meltefen.task.ExceptionReportTask;

/**
 * 崩溃上报: becomes the default uncaught-exception handler, sends the stack trace to /api/wrong,
 * then hands the crash to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Context context;
    private String appId;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        // Keeps the application context, so the static instance holds no Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        LogUtil.e("", "CrashHandler uncaughtException: " + ex);
        new ExceptionReportTask(context, appId, ex).report();
        // 给上报请求留出发送时间
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        }
    }
}

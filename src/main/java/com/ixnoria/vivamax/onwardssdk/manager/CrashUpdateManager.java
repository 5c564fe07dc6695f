/*
 * Reports uncaught exceptions to a server before the earlier crash handling runs. catchCrashLog
 * wraps whatever default uncaught-exception handler is installed. On a crash it builds a
 * CrashReport holding the trace text from getStackTraceString, sends it from a new thread through
 * HttpClient, waits two seconds and then hands the exception to the saved handler. The target URL
 * is a static field that only the constructor fills from OnwardsSdk.Builder, so an instance must
 * exist before a crash for the report to use that URL.
 */
package com.ixnoria.vivamax.onwardssdk.manager;

import android.content.Context;

import com.ixnoria.vivamax.onwardssdk.bean.report.CrashReport;
import com.ixnoria.vivamax.onwardssdk.http.HttpClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class CrashUpdateManager {

    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private static  String serverUrl;
    CrashUpdateManager(OnwardsSdk.Builder builder){
        this.serverUrl = builder.getServerUrl();
    }

    public static void catchCrashLog(final Context context){
        // Saved before replacing it so the crash still reaches the earlier handler once the report
        // is on its way.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sendCrashLog(context,e);
                try {
                    // Gives the send thread up to two seconds before the earlier handler runs,
                    // which may end the process.
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });
    }

    private static void sendCrashLog(Context context,Throwable e){
        final CrashReport crashReport = new CrashReport(context);
        String crashDetail = CrashUpdateManager.getStackTraceString(e);
        crashReport.setCrashDetail(crashDetail);
        // The request runs off the crashing thread, which may be the main thread, where Android
        // refuses network calls; execute() blocks only this helper thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient.getApiStores(serverUrl)
                            .sendCrashReport(crashReport).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Walks the cause chain and keeps the outermost printed trace, which already includes its
     * causes. Any UnknownHostException
     * in the chain empties the whole result.
     */
    private static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        String strTrace = "";
        while (e != null) {
            try {
                if (e instanceof UnknownHostException) {
                    return "";
                } else {
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    if (strTrace.isEmpty()) {
                        strTrace = writer.toString();
                    }
                    writer.close();
                    e = e.getCause();
                }
            } catch (Throwable throwable) {
                // A failure while printing ends the walk: an OutOfMemoryError yields a fixed
                // marker string, anything else its message, which may be null.
                if (throwable instanceof OutOfMemoryError) {
                    return "getStackTraceString oom";
                } else {
                    return throwable.getMessage();
                }
            }
        }
        return strTrace;
    }
}

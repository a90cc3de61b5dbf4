/*
 * Downloads an APK from a URL on a background thread into an "apk" cache folder and then hands the
 * file to the system package installer. startDownload stores the activity and handler, creates a
 * ProgressTask and starts a DownloadThread, which runs downloadApk. downloadApk streams into
 * temp.apk, renames it on a full download and calls onDownloadComplete, which installs through
 * installIfAllowed or installApk. The handler gets what 3 for progress, 0 when finished, 1 when
 * installs are not allowed, 2 on failure and 4 when a network download begins. The download
 * thread, the handler's thread and cancel all share the byte counters, cancelled, handler and
 * progressTask.
 */
package ads.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.report.core.util.SdkLog;

public class ApkDownloader {
    /**
     * Added to by the download thread after each chunk and read by ProgressTask as arg2.
     */
    public int downloadedBytes = 0;
    /**
     * Set from the Content-Length header in downloadApk; cancel sets it to -1 so a queued
     * ProgressTask stops rescheduling.
     */
    public int totalBytes = 0;
    public String apkName = "download.apk";
    /**
     * Static, so it holds the target path of the latest download across instances;
     * onDownloadFailed deletes the file at this path.
     */
    public static String savedFilePath = "";

    public Activity activity;
    public Handler handler;

    public ProgressTask progressTask = null;
    /**
     * Checked after each read in downloadApk's loop, so once set, the chunk just read is not
     * written and the loop ends.
     */
    public boolean cancelled = false;

    /**
     * From Android N on, the file goes out as a content URI from the FileProvider whose authority
     * is the package name plus ".mobiFileProvider", with read permission granted to the installer;
     * earlier versions get a plain file URI. The activity is cleared afterwards, so
     * installIfAllowed does nothing until onDownloadComplete sets an activity again.
     */
    public final void installApk(String path) throws Error {

        Intent intent    = new Intent("android.intent.action.VIEW");
        File apkFile = new File(path);

        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mobiFileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive" );
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive" );
        }
        activity.startActivity(intent);
        activity = null;
    }

    /** 每隔300毫秒向handler报告下载进度，arg1为总长度，arg2为已下载长度
     */
    public class ProgressTask implements Runnable {
        /**
         * Sends one progress message, then stops with what 0 once a known total is reached, stops
         * silently when cancel has set the total to -1, and otherwise reposts itself 300 ms later;
         * while the total is still 0 it keeps polling.
         */
        @Override
        public void run() {
            if(handler == null) return;
            Message msg = new Message();
            msg.arg1    = ApkDownloader.this.totalBytes;
            msg.arg2    = ApkDownloader.this.downloadedBytes;
            msg.what = 3;
            handler.sendMessage(msg);

            if(ApkDownloader.this.totalBytes != 0 &&
                    ApkDownloader.this.downloadedBytes >= ApkDownloader.this.totalBytes) {
                handler.sendEmptyMessage(0);
                handler.removeCallbacks(ApkDownloader.this.progressTask);
            } else if(ApkDownloader.this.totalBytes == -1) {
                handler.removeCallbacks(ApkDownloader.this.progressTask);
            } else {
                handler.postDelayed(ApkDownloader.this.progressTask, 300);
            }
        }
    }

    /**
     * Moves downloadApk off the caller's thread; since downloadApk is synchronized, two threads on
     * one instance download one after the other.
     */
    public class DownloadThread extends Thread {
        public String url;
        public DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ApkDownloader.this.downloadApk(this.url);
        }
    }

    /**
     * Does nothing when activity is null. From Android O on, installing needs the app's permission
     * to request package installs; without it the handler gets what 1 and the file stays in place.
     */
    public final void installIfAllowed(String path) throws Error {
        if(this.activity == null) return;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = activity.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                installApk(path);
            } else {
                if(handler != null) handler.sendEmptyMessage(1);
            }
        } else {
            installApk(path);
        }
    }

    /**
     * Each call replaces the activity, handler and progress task; the task is first posted only
     * after downloadApk has connected.
     */
    public void startDownload(String url, Handler handler, Activity activity) {
        this.activity   = activity;
        this.handler    = handler;
        this.progressTask   = new ProgressTask();
        DownloadThread dt   = new DownloadThread(url);
        dt.start();
    }

    /**
     * Sends what 2 with an empty Bundle; if the failure comes before downloadApk sets
     * savedFilePath, the file deleted is the one left at the path from an earlier call.
     */
    public void onDownloadFailed(String error) {
        SdkLog.logErrorForce(error);
        Message msg = new Message();
        Bundle bd   = new Bundle();
        msg.what    = 2;
        msg.setData(bd);
        // the progress reports end with the download, else they would go on over the failure
        if(handler != null) handler.removeCallbacks(progressTask);
        if(handler != null) handler.sendMessage(msg);
        File file = new File(savedFilePath);
        if(file.exists()) file.delete();
    }

    /** 强制停止下载
     */
    public void cancel() {
        // Setting totalBytes to -1 only matters while a task may be queued; clearing handler means
        // the later onDownloadFailed from downloadApk sends nothing.
        this.cancelled = true;
        if(progressTask != null && handler != null) {
            this.totalBytes = -1;
            handler.removeCallbacks(progressTask);
        }
        handler = null;
        progressTask = null;
    }

    public synchronized void downloadApk(final String url) {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        int receivedLen = 0;
        int totalLength = 0;
        SdkLog.logErrorForce("下载路径："+"url="+url);
        // A null URL or one shorter than 4 characters fails before any file work.
        if(url == null || url.length() < 4) {
            onDownloadFailed("下载失败：url="+url);
            return;
        }
        int index = url.lastIndexOf("/");
        if(index >= 0 && index != url.length()-1) {
            apkName = url.substring(index+1);
        }
        String apkDirString = getApkDirectory();//获取应用版本在手机的缓存文件的路径
        File apkDir = new File(apkDirString);
        if (!apkDir.exists()) {//如果文件夹不存在
            apkDir.mkdirs();//创建文件夹
        }
        if(apkDirString != null && "" != apkDirString) {
            try {
                File apkFile = new File(apkDirString+apkName);//下载完成后的apk文件
                savedFilePath   = apkFile.getAbsolutePath();
                // A file already at the target path counts as downloaded: the handler gets what 0
                // and installation starts with no network access.
                if(apkFile.exists()) {
                    if(handler != null) {
                        handler.sendEmptyMessage(0);
                        handler.removeCallbacks(progressTask);
                    }
                    onDownloadComplete(activity, apkFile);
                } else {
                    // Bytes land in a fixed temp.apk first, so the final name only ever holds a
                    // complete download.
                    File tempFile = new File(apkDirString+"temp.apk");
                    if(handler != null) handler.sendEmptyMessage(4);
                    URL u = new URL(url);
                    try {
                        conn = (HttpURLConnection) u.openConnection();//根据需要下载的URL建立连接
                        conn.setConnectTimeout(10000);

                        is = conn.getInputStream();//获得输入流
                        fos = new FileOutputStream(tempFile);//根据本地文件得出了输出流

                        totalLength = conn.getContentLength();//获得文件长度
                        byte[] buffer = new byte[1024*4];//设定缓冲区

                        conn.connect();
                        // Polling starts before the status check; on a non-200 reply
                        // onDownloadFailed removes the task again.
                        if(handler != null) handler.postDelayed(progressTask, 300);
                        int responseCode = conn.getResponseCode();
                        if(responseCode != HttpURLConnection.HTTP_OK) {
                            onDownloadFailed("下载失败：code="+responseCode);
                            return;
                        } else {
                            int len;//每次得到的总缓冲区的数据长度
                            // A missing header leaves maxsize 0 and fails below; a non-numeric one
                            // fails here; "5000" makes totalBytes 5000, reported as arg1.
                            String size = conn.getHeaderField("Content-Length");
                            int maxsize = 0;
                            if(!TextUtils.isEmpty(size)) {

                                try {
                                    maxsize = Integer.valueOf(size);
                                } catch (NumberFormatException nfe) {
                                    onDownloadFailed("下载失败：size="+size);
                                    return;
                                }
                            }
                            this.totalBytes = maxsize;
                            if(maxsize <= 0) {
                                onDownloadFailed("下载失败：maxsize<0");
                                return;
                            } else {
                                while ((len = is.read(buffer)) != -1) {
                                    if(this.cancelled) break;
                                    ApkDownloader.this.downloadedBytes += len;
                                    fos.write(buffer, 0, len);
                                    receivedLen += len;//记录当前下载的总文件长度
                                }
                                // The rename needs the received count to equal getContentLength:
                                // 5000 of 5000 bytes renames, 4096 of 5000 leaves temp.apk.
                                if(receivedLen == totalLength) {
                                    tempFile.renameTo(apkFile);
                                }
                            }
                        }
                    } catch (Exception e) {
                        onDownloadFailed("下载失败：e="+e.getMessage());
                        return;
                    } finally {
                        // Also runs for the returns inside the try; an exception from flush or
                        // close reaches the outer catch and becomes a failure.
                        if(conn != null) conn.disconnect();
                        if(fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if(is != null) is.close();
                    }
                    // Checked after the streams are closed; which failure text is used depends on
                    // whether totalBytes was ever set from the header.
                    if(this.cancelled || receivedLen != totalLength) {
                        if(this.totalBytes == 0) {
                            onDownloadFailed("下载失败：找不到下载文件");
                        } else {
                            onDownloadFailed("下载失败：读取文件异常");
                        }
                    } else {
                        this.onDownloadComplete(activity, apkFile);
                    }
                }

            } catch (Exception e) {
                onDownloadFailed("下载失败：e="+e.getMessage());
            }
        } else {
            onDownloadFailed("下载失败：无法取得保存apk的路径");
        }
    }

    /** 获取应用版本在手机的缓存文件的路径
     */
    public static String getApkDirectory() {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable, else the internal
        // cache, and needs MobiAdSdkInside.aContext set beforehand; the trailing separator lets
        // callers append the file name directly.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = MobiAdSdkInside.aContext.getExternalCacheDir().getPath();
        } else {
            cachePath = MobiAdSdkInside.aContext.getCacheDir().getPath();
        }
        return cachePath + File.separator + "apk" + File.separator;
    }

    /**
     * 下载完成监听器，会在下载完成的时候被调用。
     * @param file
     * 应用下载好的文件
     */
    public void onDownloadComplete(Activity activity, File file) {
        // 下载完成，调动系统进行安装
        SdkLog.logInfoForce("APK下载成功 开始安装");
        // With a handler present the permission-checking path is taken so a refusal can be
        // reported; any Error from installing is only printed.
        this.activity = activity;
        try {
            if(handler != null) {
                installIfAllowed(file.getPath());
            } else {
                installApk(file.getPath());
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}

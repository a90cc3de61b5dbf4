/*
 * Downloads a video from a URL into a "video" cache folder, or reuses a file already there, and
 * reports the outcome to a LoadVideoCallBack on the thread whose looper backs the handler. load
 * starts a VideoDownloadThread per call; the thread takes the loader's lock, puts its callback
 * into the shared callBack field and runs downloadVideo, so loads on one loader run one at a time.
 * Results travel as handler messages carrying the callback in obj and, on success, the file path
 * in the data bundle under "path".
 */
package ads.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.report.core.util.SdkLog;

public class VideoCacheLoader {
    public int totalLength = 0;
    public String fileName = "";
    public Context context;
    /**
     * Message codes that the handler matches for failure and success; other codes are ignored.
     */
    public static int FAILURE_WHAT = 20000;
    public static int SUCCESS_WHAT = 20001;
    public String videoPath;
    public boolean cancelled   = false;
    public LoadVideoCallBack callBack;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built loader to
     * other threads.
     */
    public static volatile VideoCacheLoader instance;

    public static int getFailureWhat() {
        return FAILURE_WHAT;
    }

    public static int getSuccessWhat() {
        return SUCCESS_WHAT;
    }

    /**
     * Built with no explicit Looper, so it binds to the looper of the thread that creates the
     * loader, normally the first caller of getInstance, which must therefore have one.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each message carries the callback of the load it answers, and on success its path.
            LoadVideoCallBack callBack = (LoadVideoCallBack) msg.obj;
            if(msg.what == VideoCacheLoader.getFailureWhat()) {
                callBack.onFailure("视频加载失败");
            } else if(msg.what == VideoCacheLoader.getSuccessWhat()){
                callBack.onSuccess(msg.getData().getString("path"));
            }
            return false;
        }
    });

    /**
     * Attaches the callBack current at send time, which is the running load's own while
     * downloadVideo holds the lock.
     */
    public final void reportError(String error) {
        Message msg = new Message();
        msg.what    = FAILURE_WHAT;
        msg.obj     = callBack;
        handler.sendMessage(msg);
        SdkLog.logError(error);
    }

    /**
     * Only the first call's context is stored; contexts passed later are ignored.
     */
    public static VideoCacheLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheLoader.class) {
                if (instance == null) {
                    instance = new VideoCacheLoader();
                    instance.context    = context;
                }
            }
        }
        return instance;
    }

    /**
     * External cache when storage is mounted or not removable, else internal cache, plus "video"
     * and a trailing separator.
     */
    public final String getCacheDirectory() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + "video" + File.separator;
    }

    /**
     * The callback rides on the new thread rather than the loader, so overlapping loads cannot
     * overwrite each other's callback before they start.
     */
    public void load(String url, LoadVideoCallBack callBack) {
        VideoDownloadThread vdt  = new VideoDownloadThread(url);
        vdt.callBack    = callBack;
        vdt.start();
    }

    public class VideoDownloadThread extends Thread {
        public String url;
        public LoadVideoCallBack callBack;

        public VideoDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // the loader's callBack is this load's own while the loader's lock is held
            synchronized (VideoCacheLoader.this) {
                // downloadVideo reads callBack for every message it sends, so the field must be
                // set under the same lock that covers the whole download.
                VideoCacheLoader.this.callBack = this.callBack;
                VideoCacheLoader.runDownload(VideoCacheLoader.this, this.url);
            }
        }
    }

    public static void runDownload(VideoCacheLoader vcl, String url) {
        vcl.downloadVideo(url);
    }

    public final synchronized void downloadVideo(String url) {
        InputStream is  = null;
        FileOutputStream fos  = null;
        HttpURLConnection conn  = null;
        int totalReadedLen = 0;
        int index   = url.lastIndexOf("/");
        if(index >= 0 && index != url.length()-1) {
            fileName = url.substring(index+1);
            String videoDirString = getCacheDirectory();//获取视频缓存目录的路径
            File videoDir = new File(videoDirString);
            if (!videoDir.exists()) {//如果文件夹不存在
                videoDir.mkdirs();//创建文件夹
            }
            if(TextUtils.isEmpty(videoDirString)) {
                reportError("无法获取视频的缓存路径");
            } else {
                try {
                    File videoFile = new File(videoDirString+fileName);//缓存的视频文件
                    SdkLog.logInfo("视频缓存路径："+videoFile.getAbsolutePath());
                    // An existing file reports success at once with no network access.
                    if(videoFile.exists()) {
                        videoPath   = videoFile.getAbsolutePath();
                        Message msg = new Message();
                        msg.what    = VideoCacheLoader.getSuccessWhat();
                        msg.obj     = callBack;
                        msg.getData().putString("path", videoPath);
                        handler.sendMessage(msg);
                        SdkLog.logError("视频已存在");
                    } else {
                        // Data goes to a shared temp.mp4 and is moved under the final name only
                        // when complete.
                        File tempFile   = new File(videoDirString+"temp.mp4");
                        URL u = new URL(url);
                        try {
                            conn = (HttpURLConnection) u.openConnection();//根据需要下载的URL建立连接
                            conn.setConnectTimeout(10000);

                            is  = conn.getInputStream();//获得输入流
                            fos = new FileOutputStream(tempFile);//根据本地文件得出了输出流

                            int contentLength = conn.getContentLength();//获得文件长度
                            byte[] buffer   = new byte[1024*4];//设定缓冲区
                            conn.connect();
                            int responseCode = conn.getResponseCode();
                            if(responseCode == HttpURLConnection.HTTP_OK) {
                                //HTTP200为下载文件成功的代码
                                int len;//每次得到的总缓冲区的数据长度
                                // A missing header leaves maxsize 0, which fails below; a
                                // non-numeric one fails here.
                                String size = conn.getHeaderField("Content-Length");
                                int maxsize = 0;
                                if(!TextUtils.isEmpty(size)) {
                                    try {
                                        maxsize = Integer.valueOf(size);
                                    } catch (NumberFormatException nfe) {
                                        reportError("下载失败：size="+size);
                                        return;
                                    }
                                }
                                this.totalLength = maxsize;
                                if(maxsize <= 0) {
                                    reportError("下载失败：maxsize="+totalLength);
                                } else {
                                    while ((len = is.read(buffer)) != -1) {
                                        if(this.cancelled) break;
                                        fos.write(buffer, 0, len);
                                        totalReadedLen += len;//记录当前下载的总文件长度
                                    }
                                    // Success needs the bytes read to equal getContentLength, e.g.
                                    // 2048 of 2048; videoPath is set before the rename and sent as
                                    // "path".
                                    if(totalReadedLen == contentLength) {
                                        this.videoPath  = videoFile.getAbsolutePath();
                                        tempFile.renameTo(videoFile);
                                        Message msg = new Message();
                                        msg.what    = getSuccessWhat();
                                        msg.obj     = callBack;
                                        msg.getData().putString("path", videoPath);
                                        handler.sendMessage(msg);
                                    } else {
                                        reportError("下载失败：totalReadedLen="+totalReadedLen+" len="+contentLength);
                                    }
                                }
                            } else {
                                reportError("下载失败：code="+responseCode);
                            }
                        } catch (Exception e) {
                            reportError("下载失败：e="+e.getMessage());
                        } finally {
                            // Also runs after the early return on a bad header; an exception while
                            // closing is caught by the outer handler and reported.
                            if(conn != null) conn.disconnect();
                            if(fos != null) {
                                fos.flush();
                                fos.close();
                            }
                            if(is != null) is.close();
                        }
                    }
                } catch (Exception e) {
                    reportError("下载失败：e="+e.getMessage());
                }
            }
        } else {
            reportError("无法获取视频文件名：url="+url);
        }
    }

    /**
     * 删除缓存的视频文件（视频缓存目录下的文件）
     */
    public void deleteCachedVideo() {
        // Deletes only plain files directly inside the video folder; subfolders and their contents
        // stay.
        String videoDirString = getCacheDirectory();
        File videoDir = new File(videoDirString);
        if (videoDir.exists()) {
            for (File video : videoDir.listFiles()) {
                if (video.isFile()) video.delete();
            }
        }
    }
}

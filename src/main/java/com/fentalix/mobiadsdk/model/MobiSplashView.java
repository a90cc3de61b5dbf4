/*
 * Shows a splash ad image inside this FrameLayout with a skip label and a countdown. A click on
 * the image can start an APK download, open a web page or do nothing, depending on the ad's click
 * type. show(Ad) checks the ad and hands this view to the listener; loadSplashAd then starts the
 * countdown and fetches the image. The image callback reports either a show or a failure. When the
 * timer finishes it calls onSplashClose once and then destory, which frees the slot, empties the
 * container and drops the view, activity and ad references. onPause and onResume pass the host's
 * lifecycle on to the countdown.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

import app.report.AdReport;
import ads.download.ApkDownloader;
import app.report.core.util.SdkLog;
import app.report.core.util.TickTimer;
import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.PermissionHelper;

public class MobiSplashView extends FrameLayout {
    /**
     * Taken from the slot in loadSplashAd so that destory can empty it. It stays null if show
     * never reaches loadSplashAd.
     */
    public ViewGroup splashContainerView;
    public ImageView mobi_iv_splash_pic;
    public TextView mobi_tv_skip;

    public Ad splashAd;
    /**
     * Starting count for the countdown. Each onTick overwrites it, so it holds the remaining
     * count, and onPause reads that value.
     */
    public int totalTime = 5;
    /**
     * Created by startTimer each time loadSplashAd runs, and set to null by destory.
     */
    public TickTimer timer;
    public Activity splashActivity;
    public MobiAdSlot splashAdSlot;
    public MobiSplashAdListener mobiSplashAdListener;
    /**
     * Set once a download starts and never cleared here, so later clicks on a download-type ad do
     * not start a second download.
     */
    public boolean isloadingApk = false;

    /**
     * Makes the click report go out only on the first click. The click action and the listener
     * callback still run on every click.
     */
    public boolean isClicked = false;

    public ApkDownloader downloadApk;

    /**
     * The layout is inflated right away, but nothing is loaded or reported until show(Ad) is
     * called.
     */
    public MobiSplashView(@NonNull Activity context, MobiAdSlot adSlot, MobiSplashAdListener splashAdListener) {
        super(context);
        splashActivity = context;
        splashAdSlot = adSlot;
        this.mobiSplashAdListener = splashAdListener;
        initSplashView();
    }

    private void initSplashView() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(splashActivity).inflate(R.layout.mobi_splash_layout, this);
        mobi_iv_splash_pic = findViewById(R.id.mobi_iv_splash_pic);
        mobi_tv_skip = findViewById(R.id.mobi_tv_skip);
        mobi_tv_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends report 6 and releases the timer. The view itself is not destroyed here.
                new AdReport(splashAd, 6).report();
                timer.release();
            }
        });

        mobi_iv_splash_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked) {
                    isClicked = true;
                    new AdReport(splashAd, 4).report();
                }
                // Click type "1" requests storage permission and downloads the APK unless a
                // download is already running. Type "2" opens the return URL in WebViewActivity.
                // Type "3" and any other value take no action beyond the listener callback.
                String adclickType = splashAd.getAdclickType();
                if ("1".equals(adclickType) && !isloadingApk) {
                    toDownloadApk();
                } else if ("2".equals(adclickType)) {
                    toWebView(splashAd.getAdreturnUrl());
                } else if ("3".equals(adclickType)) {

                }
                if (mobiSplashAdListener != null) {
                    mobiSplashAdListener.onSplashClick();
                }
            }
        });
    }

    private void loadSplashAd() {
        // The countdown starts before the image request, so it keeps running while the image
        // downloads.
        startTimer(totalTime);
        splashContainerView = splashAdSlot.getViewGroup();
        MyImageLoader.getInstance().display(splashAd.getAdimageUrl(), mobi_iv_splash_pic, true, new MyImageLoader.LoadListener() {
            @Override
            public void onLoaded(Bitmap loadBitmap, ImageView view) {
                // splashAd is null here when destory ran before the image arrived.
                if (splashAd != null) {
                    if (loadBitmap == null) {
                        // A null bitmap means the load failed. The code sends report 11, tells the
                        // listener, and records the ad id as failed.
                        new AdReport(splashAd, 11).report();
                        // The countdown stops, so a splash that never showed is not closed later.
                        timer.cancelTasks();

                        if (mobiSplashAdListener != null) {
                            mobiSplashAdListener.onSplashError("图片加载失败");
                        }
                        if (splashAd != null) {
                            MobiAdSdkHelper.addFailAd(splashAd.getId());
                        }
                    } else {
                        // The show report (3) and onSplashShow are sent only after the bitmap is
                        // on the view.
                        view.setImageBitmap(loadBitmap);
                        new AdReport(splashAd, 3).report();
                        if (mobiSplashAdListener != null) {
                            mobiSplashAdListener.onSplashShow();
                        }
                    }
                } else {
                    if (mobiSplashAdListener != null) {
                        mobiSplashAdListener.onSplashError("开屏广告加载失败");
                    }
                }
            }
        });
    }

    private void startTimer(int time) {
        // onTick receives the remaining count, and the skip label shows it with an "s" suffix.
        timer = new TickTimer(time, 10000, new TickTimer.TickListener() {
            @Override
            public void onTick(int time) {
                totalTime = time;
                if (mobi_tv_skip != null) {
                    mobi_tv_skip.setText("跳过广告" + totalTime + "s");
                }
            }

            @Override
            public void onFinish() {
                if (mobiSplashAdListener != null) {
                    mobiSplashAdListener.onSplashClose();
                    // The listener is cleared after onSplashClose, so a close is signalled at most
                    // once. Later clicks no longer reach the listener.
                    mobiSplashAdListener = null;
                }
                destory();
            }
        });
        timer.start();
    }

    private void toDownloadApk() {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {

                // If some permissions were not granted, the app settings page opens so the user
                // can grant the rest.
                if (allGranted == true) {
                    isloadingApk = true;
                    downloadApk = new ApkDownloader();
                    downloadApk.startDownload(splashAd.getAddownUrl(), null, splashActivity);
                    Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.openSettings(splashActivity);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                // With do-not-ask-again set, the system will not show the dialog again, so the
                // settings page is the only way to grant it. Otherwise a toast is shown.
                if (doNotAskAgain == true) {
                    PermissionHelper.openSettings(splashActivity);
                } else {
                    Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };
        PermissionHelper.with(splashActivity).permission(Permission.STORAGE).request(callback);
    }

    private void toWebView(String url) {
        SdkLog.logInfo("跳转H5页面：path=" + url);
        // A null or empty URL is logged but no activity is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(splashActivity, WebViewActivity.class);
        intent.putExtra("URL", url);
        splashActivity.startActivity(intent);
    }

    /**
     * Report 5 goes out before splashAd is cleared. Every step is null-checked, so a second call,
     * for example after the timer's onFinish, only clears fields that are already null.
     */
    public void destory() {
        if (splashAd != null) {
            new AdReport(splashAd, 5).report();
        }
        if (splashAdSlot != null) {
            splashAdSlot.destory();
            splashAdSlot = null;
        }
        if (splashContainerView != null) {
            splashContainerView.removeAllViews();
            splashContainerView = null;
        }
        // Stops the countdown, so a destroyed splash no longer ticks or calls onSplashClose.
        if (timer != null) timer.cancelTasks();
        timer = null;
        mobi_iv_splash_pic = null;
        mobi_tv_skip = null;
        splashActivity = null;
        splashAd = null;
    }

    /**
     * 暂停
     */
    public void onPause() {
        // The countdown is cancelled only while the remaining count is above zero.
        if (totalTime > 0 && timer != null) {
            timer.cancelTasks();
        }
    }

    /**
     * 恢复
     */
    public void onResume() {
        // Restarts the existing timer. After destory the timer is null, so nothing happens.
        if (timer != null) {
            timer.start();
        }
    }

    public void show(Ad ad) {
        splashAd = ad;
        if (splashAd == null) {
            // A null ad gets report 11 and an error, then the method returns before any timer or
            // image work starts.
            new AdReport(splashAd, 11).report();
            if (mobiSplashAdListener != null) {
                mobiSplashAdListener.onSplashError("获取不到广告数据，splashAd 为空。");
            }
            return;
        }
        // The show time is recorded before validation, so an ad without an image still counts as
        // shown.
        MobiAdSdkHelper.updateAdShowTime(splashAd.getId());
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(splashAd);
        // A missing image URL or id counts as a failure: report 11 is sent, the listener gets an
        // error, and the id is added to the failed list.
        if (TextUtils.isEmpty(splashAd.getAdimageUrl()) || TextUtils.isEmpty(splashAd.getId())) {
            new AdReport(splashAd, 11).report();
            if (mobiSplashAdListener != null) {
                mobiSplashAdListener.onSplashError("获取不到广告图片");
            }
            MobiAdSdkHelper.addFailAd(splashAd.getId());
            return;
        }
        if (mobiSplashAdListener != null) {
            // The listener receives this view before the image is fetched. onSplashShow comes
            // later, only once the bitmap is set.
            mobiSplashAdListener.onSplashLoaded(this);
        }
        loadSplashAd();
    }
}

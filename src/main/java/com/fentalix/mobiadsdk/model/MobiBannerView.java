/*
 * Shows one image banner ad inside a FrameLayout and drives its listener through load, show,
 * click, close and error events. show(ad) checks the ad, calls onBannerLoaded, then loads the
 * image asynchronously; only a real bitmap leads to report code 3 and onBannerShow. A tap on the
 * image reports code 4 on the first tap only, then acts on the ad's click type: it starts an APK
 * download after an install-permission request, or opens WebViewActivity with the ad's return URL.
 * The click handlers, the permission callback and the loader callback all share the Activity,
 * listener and current Ad fields, so show must run before any tap, and destory clears those
 * fields.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

import app.report.AdReport;
import ads.download.ApkDownloader;
import app.report.core.util.SdkLog;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionHelper;

public class MobiBannerView extends FrameLayout {

    public Activity bannerActivity;
    public ApkDownloader downloadApk;
    public MobiAdSlot bannerSlot;

    public ImageView mobi_iv_banner, mobi_iv_close;
    public MobiBannerAdListener mobiBannerAdListener;//广告事件回调
    /**
     * Set to true once a download starts and never reset in this class, so later taps on a
     * download ad do not start a second download.
     */
    public boolean isloadingApk = false;
    /**
     * Limits the click report to the first tap on this view, while onBannerClick still fires on
     * every tap.
     */
    public boolean isClicked = false;
    public Ad bannerAd;

    public MobiBannerView(@NonNull Activity activity, MobiAdSlot mobiAdSlot, MobiBannerAdListener mobiBannerAdListener) {
        super(activity);
        this.bannerActivity = activity;
        this.bannerSlot = mobiAdSlot;
        this.mobiBannerAdListener = mobiBannerAdListener;
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find the image and close views.
        LayoutInflater.from(activity).inflate(R.layout.banner_layout, this);
        mobi_iv_banner = findViewById(R.id.mobi_iv_banner);
        mobi_iv_close = findViewById(R.id.mobi_iv_close);
        mobi_iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdReport(bannerAd, 6).report();
                // Closing only reports and notifies the listener; this view does not remove or
                // destroy itself here.
                if (MobiBannerView.this.mobiBannerAdListener != null) {
                    MobiBannerView.this.mobiBannerAdListener.onBannerClose();
                }
            }
        });
        mobi_iv_banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked) {
                    isClicked = true;
                    new AdReport(bannerAd, 4).report();
                }
                // Precondition: show has set bannerAd, since it is dereferenced here without a
                // null check.
                String adClickType = bannerAd.getAdclickType();
                if ("1".equals(adClickType)) {//下载应用
                    if (!isloadingApk) {
                        toDownloadApk();
                    }
                } else if ("2".equals(adClickType)) {//跳转H5
                    toWebView(bannerAd.getAdreturnUrl());
                } else if ("3".equals(adClickType)) {//暂不处理

                }
                // Runs on every tap, after any download or web action has started, including for
                // type "3" and for unknown types that do nothing.
                if (MobiBannerView.this.mobiBannerAdListener != null) {
                    MobiBannerView.this.mobiBannerAdListener.onBannerClick();
                }
            }
        });
    }

    /**
     * 设置加载后的图片
     */
    private void setLoadedImage(ImageView iv, Bitmap bmap) {
        // A null view or a null bitmap both count as a failed load: the ad id goes to
        // MobiAdSdkHelper's fail list, code 11 is reported and onBannerError fires.
        if (iv != null && bmap != null) {
            iv.setImageBitmap(bmap);
        } else {
            MobiAdSdkHelper.addFailAd(bannerAd.getId());
            new AdReport(bannerAd, 11).report();
            if (mobiBannerAdListener != null) {
                mobiBannerAdListener.onBannerError("图片加载失败");
            }
        }
    }

    /**
     * Nothing is downloaded here; the download starts only in the permission callback's onGranted.
     */
    private void toDownloadApk() {
        setPermission();
    }

    /**
     * 权限回调
     */
    private PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onDenied(List<String> deniedPermissions, boolean always) {
            // When the denial is permanent, only the install settings screen can restore the
            // permission; otherwise a short toast is shown and nothing else happens.
            if (always) {
                PermissionHelper.openInstallSettings(bannerActivity);
            } else {
                Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGranted(List<String> grantedPermissions, boolean all) {
            if (all) {
                isloadingApk = true;
                downloadApk = new ApkDownloader();
                downloadApk.startDownload(bannerAd.getAddownUrl(), null, bannerActivity);
                Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
            } else {
                // A partial grant is handled like a permanent denial and sends the user to install
                // settings.
                PermissionHelper.openInstallSettings(bannerActivity);
            }
        }
    };

    /**
     * 申请权限
     */
    private void setPermission() {
        // The result of this request arrives asynchronously in callback.
        PermissionHelper.with(bannerActivity)
                .permission(Permission.installPermission)
                .request(callback);
    }

    //跳转H5
    private void toWebView(String path) {
        SdkLog.logInfo("跳转H5页面：path=" + path);
        // For a null or empty path, only the log line above takes effect.
        if (!TextUtils.isEmpty(path)) {
            Intent cIntent = new Intent(bannerActivity, WebViewActivity.class);
            cIntent.putExtra("URL", path);
            bannerActivity.startActivity(cIntent);
        }
    }

    /**
     * Destroys the slot once, then drops references; an image load still pending afterwards finds
     * bannerAd null and, with the listener also cleared, does nothing.
     */
    public void destory() {
        if (bannerSlot != null) {
            bannerSlot.destory();
            bannerSlot = null;
        }
        mobiBannerAdListener = null;
        bannerActivity = null;
        mobi_iv_banner = null;
        mobi_iv_close = null;
        bannerAd = null;
    }

    public void show(Ad ad) {
        this.bannerAd = ad;
        // A null ad is reported with a null Ad and ends the call before any helper is touched.
        if (bannerAd == null) {
            new AdReport(bannerAd, 11).report();
            if (mobiBannerAdListener != null) {
                mobiBannerAdListener.onBannerError("获取不到广告数据，bannerAd为空。");
            }
            return;
        }
        // The show time is updated before the URL and id check, so ads that fail the next check
        // still get it.
        MobiAdSdkHelper.updateAdShowTime(bannerAd.getId());
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(bannerAd);
        if (TextUtils.isEmpty(bannerAd.getAdimageUrl()) || TextUtils.isEmpty(bannerAd.getId())) {
            new AdReport(bannerAd, 11).report();
            if (mobiBannerAdListener != null) {
                mobiBannerAdListener.onBannerError("获取不到广告图片");
            }
            MobiAdSdkHelper.addFailAd(bannerAd.getId());
            return;
        }
        // onBannerLoaded fires before the image arrives, so the listener can place the view while
        // the bitmap is still loading.
        if (mobiBannerAdListener != null) {
            mobiBannerAdListener.onBannerLoaded(this);
        }
        MyImageLoader.getInstance().load(bannerAd.getAdimageUrl(), mobi_iv_banner, true, new MyImageLoader.LoadCallback() {
            @Override
            public void onLoaded(final Bitmap bmap, final ImageView iv) {
                // A null bannerAd here means destory ran while the image was loading.
                if (bannerAd != null) {
                    setLoadedImage(iv, bmap);
                    // A failed image has been reported by setLoadedImage, and is not shown.
                    if (iv != null && bmap != null) {
                        new AdReport(bannerAd, 3).report();   // 上报广告展示
                        if (mobiBannerAdListener != null) {
                            mobiBannerAdListener.onBannerShow();
                        }
                    }
                } else {
                    if (mobiBannerAdListener != null) {
                        mobiBannerAdListener.onBannerError("banner广告加载失败");
                    }
                }
            }
        });
    }
}

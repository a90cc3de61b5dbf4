/*
 * Shows a native template ad made of an image, a title, a description and a close view, and
 * attaches itself to a container taken from the slot. show(ad) checks the ad and the slot, fills
 * in the texts, adds this view to the slot's ViewGroup, reports code 3 at once, and then loads the
 * image; once a bitmap arrives, setLoadedImage sizes the image view from the slot's express width
 * and height. A tap on the image reports code 4 on the first tap only, then starts an
 * install-permission request and an APK download, or opens WebViewActivity, depending on the ad's
 * click type. A tap on close reports code 6, calls MobiAdSdkInside.closeNativeExpressAd and then
 * closeAd, which destroys the slot, empties the container and drops references. The permission
 * request and the download use the static MobiAdSdkInside.nativeExpressShowActivity, not this
 * view's activity field.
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
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

import app.report.AdReport;
import ads.download.ApkDownloader;
import app.core.base.util.DensityUtil;
import app.report.core.util.SdkLog;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionHelper;

public class MobiNativeExpressView extends FrameLayout {

    public Activity nativeExpressShowActivity;
    public ApkDownloader downloadApk;

    public MobiAdSlot showNativeExpressAdSlot;

    public ImageView mobi_native_express_pic;
    public TextView tv_ad_info, tv_ad_title;
    public ImageView mobi_iv_close;
    public MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener;//广告事件回调
    /**
     * Set to true once a download starts and never reset here, so later taps skip a second
     * download.
     */
    public boolean isloadingApk = false;
    public boolean isClicked = false;
    public Ad mobiNativeExpressAd;
    /**
     * The container taken from the slot in show; closeAd removes all of its children, not only
     * this view.
     */
    public ViewGroup viewGroup;
    /**
     * Width and height are the clamped slot size computed in setLoadedImage; they stay 0 until an
     * image has loaded with positive slot dimensions.
     */
    public int width;
    public int height;

    public MobiNativeExpressView(@NonNull Activity activity, MobiAdSlot mobiAdSlot, MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener) {
        super(activity);
        this.nativeExpressShowActivity = activity;
        this.showNativeExpressAdSlot = mobiAdSlot;
        this.mobiShowNativeExpressAdListener = mobiShowNativeExpressAdListener;
        LayoutInflater.from(activity).inflate(R.layout.native_express_layout, this);
        mobi_native_express_pic = findViewById(R.id.mobi_native_express_pic);
        tv_ad_info = findViewById(R.id.tv_ad_info);
        mobi_iv_close = findViewById(R.id.mobi_iv_close);
        tv_ad_title = findViewById(R.id.tv_ad_title);
        mobi_iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdReport(mobiNativeExpressAd, 6).report();
                MobiAdSdkInside.getMobiAdSdkInside().closeNativeExpressAd();
                closeAd();
            }
        });
        mobi_native_express_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked) {
                    isClicked = true;
                    new AdReport(mobiNativeExpressAd, 4).report();
                }
                // Precondition: show has set the ad; this line dereferences it without a null
                // check.
                String adClickType = mobiNativeExpressAd.getAdclickType();
                if ("1".equals(adClickType)) {//下载应用
                    if (!isloadingApk) {
                        toDownloadApk();
                    }
                } else if ("2".equals(adClickType)) {//跳转H5
                    toWebView(mobiNativeExpressAd.getAdreturnUrl());
                } else if ("3".equals(adClickType)) {//暂不处理

                }
                // Fires on every tap, after any download or web action has started.
                if (MobiNativeExpressView.this.mobiShowNativeExpressAdListener != null) {
                    MobiNativeExpressView.this.mobiShowNativeExpressAdListener.onNativeExpressClick();
                }
            }
        });
    }

    /**
     * 设置加载后的图片
     */
    private void setLoadedImage(ImageView iv, Bitmap bmap) {
        if (iv != null && bmap != null) {
            // Casting to int truncates, so 300.7 becomes 300; the values are compared with dpToPx
            // results below, so they are treated as pixels.
            width = (int) showNativeExpressAdSlot.getExpressViewWidth();
            height = (int) showNativeExpressAdSlot.getExpressViewHeight();
            // If either slot dimension is 0 or less, the image view keeps the size it has in the
            // layout.
            if (width > 0 && height > 0) {
                // Each dimension is raised to at least the pixel value of 150 dp.
                int minWH = DensityUtil.dpToPx(nativeExpressShowActivity, 150);
                if (width < minWH) {
                    width = minWH;
                }
                if (height < minWH) {
                    height = minWH;
                }
                // The image gets the clamped size minus fixed margins; for example, if dpToPx
                // gives 300 for 150, 40 for 20 and 152 for 76, a 250x600 slot becomes 300x600 and
                // the image 260x448.
                int widthSpace = DensityUtil.dpToPx(nativeExpressShowActivity, 20);
                int heightSpace = DensityUtil.dpToPx(nativeExpressShowActivity, 76);
                int w = width - widthSpace;
                int h = height - heightSpace;
                // Only the image view is resized; this view and its container keep their own
                // sizes.
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = w;
                params.height = h;
                iv.setLayoutParams(params);
            }
            iv.setImageBitmap(bmap);
        } else {
            // A null view or a null bitmap is reported with code 11, the ad id goes to the fail
            // list, and onNativeExpressShowError fires.
            new AdReport(mobiNativeExpressAd, 11).report();
            MobiAdSdkHelper.addFailAd(mobiNativeExpressAd.getId());
            if (mobiShowNativeExpressAdListener != null) {
                mobiShowNativeExpressAdListener.onNativeExpressShowError("图片加载失败");
            }
        }
    }

    /**
     * The download starts only when the permission callback's onGranted runs with all permissions
     * granted.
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
            if (always) {
                // Every branch of this callback uses the static activity from MobiAdSdkInside, so
                // that value must be set before the user taps.
                PermissionHelper.openInstallSettings(MobiAdSdkInside.nativeExpressShowActivity);
            } else {
                Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGranted(List<String> grantedPermissions, boolean all) {
            if (all) {
                isloadingApk = true;
                downloadApk = new ApkDownloader();
                downloadApk.startDownload(mobiNativeExpressAd.getAddownUrl(), null, MobiAdSdkInside.nativeExpressShowActivity);
                Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
            } else {
                PermissionHelper.openInstallSettings(MobiAdSdkInside.nativeExpressShowActivity);
            }
        }
    };

    /**
     * 申请权限
     */
    private void setPermission() {
        PermissionHelper.with(MobiAdSdkInside.nativeExpressShowActivity)
                .permission(Permission.installPermission)
                .request(callback);
    }

    //跳转H5
    private void toWebView(String path) {
        SdkLog.logInfo("跳转H5页面：path=" + path);
        // For a null or empty path, only the log line takes effect.
        if (!TextUtils.isEmpty(path)) {
            Intent cIntent = new Intent(nativeExpressShowActivity, WebViewActivity.class);
            cIntent.putExtra("URL", path);
            nativeExpressShowActivity.startActivity(cIntent);
        }
    }

    /**
     * The listener is not cleared here, so if the image finishes loading after closeAd, the loader
     * callback finds the ad null and reports onNativeExpressShowError.
     */
    public void closeAd() {
        if (showNativeExpressAdSlot != null) {
            showNativeExpressAdSlot.destory();
            showNativeExpressAdSlot = null;
        }
        if (viewGroup != null) {
            // removeAllViews clears every child of the container, including any views this class
            // did not add.
            viewGroup.removeAllViews();
            viewGroup = null;
        }
        nativeExpressShowActivity = null;
        mobi_native_express_pic = null;
        mobi_iv_close = null;
        mobiNativeExpressAd = null;
    }

    public void show(Ad ad) {
        this.mobiNativeExpressAd = ad;
        // A null ad reports code 11 with a null Ad and stops before the slot is checked.
        if (mobiNativeExpressAd == null) {
            new AdReport(mobiNativeExpressAd, 11).report();
            if (mobiShowNativeExpressAdListener != null) {
                mobiShowNativeExpressAdListener.onNativeExpressShowError("获取不到广告图片");
            }
            return;
        }
        // A null slot, for example after closeAd, stops the show, because both the container and
        // the image size come from the slot.
        if (showNativeExpressAdSlot == null) {
            new AdReport(mobiNativeExpressAd, 11).report();
            if (mobiShowNativeExpressAdListener != null) {
                mobiShowNativeExpressAdListener.onNativeExpressShowError("广告显示失败");
            }
            return;
        }
        SdkLog.logInfoForce("宽："+showNativeExpressAdSlot.getExpressViewWidth()+" 高："+showNativeExpressAdSlot.getExpressViewHeight());
        MobiAdSdkHelper.updateAdShowTime(mobiNativeExpressAd.getId());
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(mobiNativeExpressAd);
        // The show time is already updated when an empty image URL or id fails this check.
        if (TextUtils.isEmpty(mobiNativeExpressAd.getAdimageUrl()) || TextUtils.isEmpty(mobiNativeExpressAd.getId())) {
            new AdReport(mobiNativeExpressAd, 11).report();
            MobiAdSdkHelper.addFailAd(mobiNativeExpressAd.getId());
            if (mobiShowNativeExpressAdListener != null) {
                mobiShowNativeExpressAdListener.onNativeExpressShowError("获取不到广告图片");
            }
            return;
        }
        // If the slot gives no container, this view is not attached here, but the texts are still
        // set and the image still loads.
        viewGroup = showNativeExpressAdSlot.getViewGroup();
        tv_ad_info.setText(mobiNativeExpressAd.getAddescribe());
        tv_ad_title.setText(mobiNativeExpressAd.getAdtitile());
        if (viewGroup != null) {
            viewGroup.addView(this);
        }
        // The show is reported here, before the image arrives, so a failed image load yields both
        // this report and a code 11 report.
        new AdReport(mobiNativeExpressAd, 3).report();
        MyImageLoader.getInstance().load(mobiNativeExpressAd.getAdimageUrl(), mobi_native_express_pic, true, new MyImageLoader.LoadCallback() {
            @Override
            public void onLoaded(final Bitmap bmap, final ImageView iv) {
                if (mobiNativeExpressAd != null) {
                    // A failed image gets its show error from setLoadedImage instead.
                    if (mobiShowNativeExpressAdListener != null && bmap != null) {
                        // The listener is notified before setLoadedImage sizes the image view and
                        // sets the bitmap.
                        mobiShowNativeExpressAdListener.onNativeExpressShow(MobiNativeExpressView.this);
                    }
                    setLoadedImage(iv, bmap);
                } else {
                    // A null ad here means closeAd ran while the image was loading.
                    if (mobiShowNativeExpressAdListener != null) {
                        mobiShowNativeExpressAdListener.onNativeExpressShowError("原生模板广告加载失败");
                    }
                }
            }
        });
    }
}

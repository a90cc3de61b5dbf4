/*
 * Full-screen activity that shows one interstitial ad received as a serialized Ad in the launching
 * intent. It records another showing, loads the ad image through MyImageLoader, resizes the image
 * view to fit and fires the SDK's show callback. Image taps report a click and, by click type,
 * start a permission-gated APK download or open a web page. Closing and destruction send their own
 * AdReport codes and notify MobiAdSdkInside.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

import app.report.AdReport;
import ads.download.ApkDownloader;
import app.sdk.core.util.ScreenUtils;
import app.report.core.util.SdkLog;
import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.PermissionHelper;

/**
 * 插屏广告类
 */
public class InterstitialActivity extends Activity implements View.OnClickListener {


    public ImageView closeButton;
    public ImageView picView;
    public Ad ad;
    /**
     * Set only once storage permission is fully granted and the download starts, so later taps on
     * a type "1" ad do not start a second download.
     */
    public boolean downloadStarted = false;
    public ApkDownloader apkDownloader;
    /**
     * Makes report code 4 go out on the first tap only, while onInterstitialAdClick still fires on
     * every tap of the image.
     */
    public boolean clickReported = false; //广告是否已被点击

    public static void showAdBitmap(InterstitialActivity act, ImageView imageView, Bitmap bitmap) {
        act.setAdBitmap(imageView, bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);

        // The ad must arrive under key "ad" inside the "bundle" extra; without that bundle the
        // activity reports code 11, tells the SDK the load failed and finishes before any view is
        // wired up.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            ad = (Ad) bundle.getSerializable("ad");
            // 更新一下广告的展示数据
            MobiAdSdkHelper.updateAdShowTime(ad.getId());
            MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(ad);
        } else {
            new AdReport(ad, 11).report();
            MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdLoadfail("插屏广告异常bundle=null");
            finish();
            return;
        }

        try {
            getWindow().setBackgroundDrawableResource(R.color.lucency);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With outside taps ignored and the back key swallowed in onKeyDown, the close button is
        // the user's way to dismiss the ad.
        setFinishOnTouchOutside(false);

        // 关闭按钮
        closeButton = findViewById(R.id.mobi_iv_close);
        closeButton.setOnClickListener(this);

        picView = findViewById(R.id.mobi_interstial_pic);
        picView.setOnClickListener(this);

        loadAdImage();
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, so a close-button tap produces code 6 followed by code 5 and
        // the close callback; ad is nulled here, so a loader callback arriving later takes its
        // failure branch.
        new AdReport(ad, 5).report();
        MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdClose();
        picView = null;
        ad = null;
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public final void loadAdImage() {
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), picView, true, new MyImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, ImageView v) {
                if (ad != null) {
                    InterstitialActivity.showAdBitmap(InterstitialActivity.this, v, bitmap);
                    new AdReport(ad, 3).report();
                    MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdShow();
                } else {
                    MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdLoadfail("");
                }
            }
        });
    }


    public final void setAdBitmap(final ImageView iv, final Bitmap bitmap) {
        if (iv != null && bitmap != null) {
            // Posting defers the sizing until the view has been laid out, since getWidth reports 0
            // before layout.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    // 广告显示宽度就是imageview宽度
                    int adViewW = iv.getWidth();
                    // 最大不能超过屏幕高度的一半
                    int maxH = ScreenUtils.getScreenHeight(InterstitialActivity.this) / 2;

                    // 根据图片尺寸缩放
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    // Height keeps the bitmap's aspect ratio at the view's width and is then
                    // clamped to at least 100 and at most half the screen: a 600x300 bitmap in a
                    // 1080-wide view gives 300*1080/600 = 540, kept on a 1920-high screen where
                    // maxH is 960.
                    int adViewH = h * adViewW / w;
                    if (adViewH < 100) {
                        adViewH = 100;
                    } else if (adViewH > maxH) {
                        adViewH = maxH;
                    }

                    ViewGroup.LayoutParams lps = iv.getLayoutParams();
                    lps.width = adViewW;
                    lps.height = adViewH;
                    iv.setLayoutParams(lps);

                    iv.setImageBitmap(bitmap);
                }
            });
        } else {
            // A null view or bitmap is reported with code 11 and the ad id is recorded as failed,
            // and no show callback fires.
            new AdReport(ad, 11).report();
            MobiAdSdkHelper.addFailAd(ad.getId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mobi_iv_close) {
            new AdReport(ad, 6).report();//关闭统计
            finish();
        } else if (v.getId() == R.id.mobi_interstial_pic) {
            if (!clickReported) {
                clickReported = true;
                new AdReport(ad, 4).report();
            }
            String adclickType = ad.getAdclickType();
            // Click type "1" downloads an APK unless a download already started, "2" opens the
            // ad's return URL in WebViewActivity, and "3" does nothing here; the click callback
            // below fires for every type.
            if ("1".equals(adclickType) && !downloadStarted) {
                downloadApk();
            } else if ("2".equals(adclickType)) {
                openWebPage(ad.getAdreturnUrl());
            } else if("3".equals(adclickType)){
            }
            MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdClick();
        }
    }



    public final void openWebPage(String path) {
        SdkLog.logInfo("跳转H5页面：path=" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", path);
        startActivity(intent);
    }


    public final void downloadApk() {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // A permanent denial sends the user to the app settings, a plain denial only shows
                // a toast, and no download starts either way.
                if (doNotAskAgain) {
                    PermissionHelper.openSettings(InterstitialActivity.this);
                } else {
                    Toast.makeText(MobiAdSdkInside.aContext,"权限拒绝，将无法下载应用。",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    downloadStarted = true;
                    apkDownloader = new ApkDownloader();
                    apkDownloader.startDownload(ad.getAddownUrl(), null, MobiAdSdkInside.interstitialActivity);
                    Toast.makeText(MobiAdSdkInside.aContext,"开始下载APK",Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.openSettings(InterstitialActivity.this);
                }
            }
        };

        PermissionHelper.with(this).permission(Permission.STORAGE)
                .request(callback);
    }

}

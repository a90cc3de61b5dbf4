/*
 * Runs a dialog-style activity with a transparent background that outside touches do not close. It
 * shows a carousel of ads from MobiAdSdkInside in a ViewPager, with a dot indicator, the current
 * ad's title and description, and a close button. onCreate reads the ad list and slot, then posts
 * setupPager to run after layout so titleLayout's measured width is known. setupPager builds the
 * adapter, syncs the indicator and text on each page change, starts auto-scroll and reports every
 * ad as shown. Each image is scaled to the measured width, and the first image to load fixes the
 * ViewPager's size. Clicks are dispatched by click type, the lifecycle methods stop, restart and
 * release the scroll timer, and onDestroy tells the SDK the ad closed.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiSuspendAdSlot;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;
import com.fentalix.mobiadsdk.util.indicator.BannerIndicator;

import java.util.List;

import app.report.AdReport;
import mimetro.mimetro.mimetro.neo_int.banner.BannerListener;
import mimetro.mimetro.mimetro.neo_int.banner.BannerPagerAdapter;
import ads.download.ApkDownloader;
import app.report.core.util.SdkLog;
import app.report.core.util.TickTimer;
import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.PermissionHelper;

public class SuspendAdActivity extends Activity {
    /**
     * Holds titleLayout's width, read after layout. It stays 0 until the posted runnable runs.
     */
    public int viewWidth;
    /**
     * Holds the most recently computed scaled height. All images write to this one field.
     */
    public int viewHeight;
    /**
     * The ViewPager is resized once, by whichever image finishes loading first.
     */
    public boolean layoutApplied = false; // 标记是否已调整布局

    public BannerPagerAdapter pagerAdapter;
    public BannerIndicator indicator;
    public RelativeLayout bgLayout;
    public LinearLayout titleLayout;
    public TextView closeView;

    public List<Ad> adList;
    public MobiSuspendAdSlot suspendAdSlot;

    /**
     * Interval in milliseconds, passed to the TickTimer and to its schedule.
     */
    public int autoScrollInterval = 3000; // 自动切换间隔
    public TickTimer timer;
    public TextView titleView;
    public TextView describeView;
    public ViewPager viewPager;
    /**
     * Set true once a download starts and never reset here, so only the first download click in
     * this activity starts a download.
     */
    public boolean apkDownloading = false; //标记是否正在下载APK
    public ApkDownloader apkDownloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_ad);

        try {
            // The window setup is wrapped in try so that a failure here only prints a stack trace
            // and the activity still opens.
            getWindow().setBackgroundDrawableResource(R.color.lucency);
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adList = MobiAdSdkInside.getMobiAdSdkInside().getSuspendAdList();
        suspendAdSlot = MobiAdSdkInside.getMobiAdSdkInside().getSuspendAdSlot();
        // Without an ad list the activity reports an error to the SDK and finishes at once.
        if (adList != null) {
            titleView = findViewById(R.id.mobi_tv_title);
            describeView = findViewById(R.id.mobi_tv_describe);
            viewPager = findViewById(R.id.view_pager);
            titleLayout = findViewById(R.id.ll_title);
            indicator = findViewById(R.id.indicator);
            bgLayout = findViewById(R.id.mobi_rl_bg);
            LinearLayout ll_bg = findViewById(R.id.mobi_ll_bg);
            closeView = findViewById(R.id.mobi_tv_close);

            if (suspendAdSlot != null) {
                try {
                    if (!TextUtils.isEmpty(suspendAdSlot.getIndicatorColor())) {
                        // Color.parseColor throws on an unrecognised string. The catch logs it and
                        // the indicator keeps its default color.
                        int indicatorColor = Color.parseColor(suspendAdSlot.getIndicatorColor());
                        indicator.setIndicatorColor(indicatorColor);
                    }
                } catch (Exception e) {
                    SdkLog.logInfoForce("颜色解析失败：" + e.getMessage());
                }
            }

            // 等布局完成后获取宽度，再初始化轮播
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Reading the width in onCreate itself would give 0, and loadImage would then
                    // skip sizing the images.
                    viewWidth = titleLayout.getWidth(); // 测量获取有效宽度
                    setupPager();
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish leads to onDestroy, which sends onSuspendAdClose.
                    finish();
                }
            });
        } else {
            MobiAdSdkInside.getMobiAdSdkInside().onSuspendAdShowError("内推广告显示失败：suspendAdList为null");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the timer stops auto-scroll. pagerAdapter and adList are nulled below so that
        // late image and click callbacks, which check these fields, do nothing.
        if (timer != null) {
            timer.release();
        }
        MobiAdSdkInside.getMobiAdSdkInside().onSuspendAdClose();
        pagerAdapter = null;
        adList = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the activity is paused and onResume restarts the same timer.
        // With one ad or none there is no timer, so both skip it.
        if (timer != null) {
            timer.cancelTasks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timer != null) {
            timer.start();
        }
    }

    public final void openWebView(String path) {
        SdkLog.logInfo("跳转H5页面：path=" + path);
        // An empty path is logged but nothing is opened.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", path);
        this.startActivity(intent);
    }

    public final void setupPager() {
        pagerAdapter = new BannerPagerAdapter(adList, new BannerListener() {
            @Override
            public void loadImage(Context context, List<Ad> addetailList, int pos, ImageView imageView) {
                // Both fields are nulled in onDestroy, so images requested after destroy are not
                // loaded.
                if (adList != null && pagerAdapter != null) {
                    SuspendAdActivity.this.loadImage(addetailList, pos, imageView);
                }
            }

            @Override
            public void onItemClick(int pos) {
                // The SDK click callback is sent before the null checks, so it fires even after
                // destroy. Report 4 is sent on every click.
                MobiAdSdkInside.getMobiAdSdkInside().onSuspendAdClick();
                if (pagerAdapter != null && adList != null) {
                    Ad ad = adList.get(pos);
                    new AdReport(ad, 4).report();

                    String adclickType = ad.getAdclickType();
                    // Type "1" starts a download unless one is already running, and "2" opens the
                    // return URL. The two checks are separate ifs, but one value cannot match
                    // both.
                    if ("1".equals(adclickType) && !apkDownloading) {
                        downloadApk(ad.getAddownUrl());
                    }
                    if ("2".equals(adclickType)) {
                        openWebView(ad.getAdreturnUrl());
                    } else if ("3".equals(adclickType)) {

                    }
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // 设置初始位置（支持无限轮播）
        int startPos = pagerAdapter.getStartPosition();
        viewPager.setCurrentItem(startPos);
        // The adapter position is reduced modulo the ad count to get an ad index. For example,
        // with 3 ads, position 7 maps to ad 1.
        updateAdInfo(startPos % pagerAdapter.getAdCount());
        indicator.setUpWithViewPager(pagerAdapter);
        // 监听页面切换（同步更新圆点）
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    pagerAdapter.normalizePosition(position);
                }
                // Both the indicator and the text use the same reduced index. For example, 3 ads
                // and position 10 give ad 1.
                int adPosition = position % pagerAdapter.getAdCount();
                indicator.setCurrentIndex(adPosition);
                updateAdInfo(adPosition);
            }
        });
        // 启动自动轮播
        startAutoScroll(autoScrollInterval);
        // The show callback runs after the pager is set up. Report 3 then goes out for every ad in
        // the list, including ads not yet on screen.
        MobiAdSdkInside.getMobiAdSdkInside().onSuspendAdShow();
        // 上报广告
        for (int i = 0; i < adList.size(); i++) {
            Ad ad = adList.get(i);
            new AdReport(ad, 3).report();
        }
    }

    public final void startAutoScroll(int intervalMs) {
        // With one ad or none no timer is created, so timer stays null and the lifecycle methods
        // skip it.
        if (adList.size() <= 1) return;

        timer = new TickTimer(intervalMs, 10002, new TickTimer.TickListener() {
            @Override
            public void onTick(int time) {
                if (viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();
                    // Each tick moves the pager one page forward from its current item.
                    viewPager.setCurrentItem(currentItem + 1);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        // Both schedule arguments are set to the interval.
        timer.setSchedule(intervalMs, intervalMs);
        timer.start();
    }

    public final void updateAdInfo(int position) {
        try {
            if (adList != null) {
                // position must be a valid index into adList. Callers pass values already reduced
                // modulo the ad count, and any index or color-parse exception is caught and logged
                // below.
                Ad currentAd = adList.get(position);
                titleView.setText(currentAd.getAdtitile());
                describeView.setText(currentAd.getAddescribe());
            }
            // The slot's colors are reapplied on every page change even though they do not depend
            // on position.
            if (suspendAdSlot != null) {
                if (!TextUtils.isEmpty(suspendAdSlot.getThemeColor())) {
                    titleView.setBackgroundColor(Color.parseColor(suspendAdSlot.getThemeColor()));
                }
                if (!TextUtils.isEmpty(suspendAdSlot.getTitleTextColor())) {
                    titleView.setTextColor(Color.parseColor(suspendAdSlot.getTitleTextColor()));
                }
                if (!TextUtils.isEmpty(suspendAdSlot.getDescribe_bg())) {
                    bgLayout.setBackgroundColor(Color.parseColor(suspendAdSlot.getDescribe_bg()));
                }
                if (!TextUtils.isEmpty(suspendAdSlot.getDescribe_text_color())) {
                    describeView.setTextColor(Color.parseColor(suspendAdSlot.getDescribe_text_color()));
                }
            }
        } catch (Exception e) {
            SdkLog.logInfoForce("广告更新失败：" + e.getMessage());
        }
    }

    public final void loadImage(List<Ad> addetailList, int pos, ImageView imageView) {
        String imageUrl = addetailList.get(pos).getAdimageUrl();
        // With no URL, nothing is loaded and the ImageView keeps whatever it shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            MyImageLoader.getInstance().display(imageUrl, imageView, true, new MyImageLoader.LoadListener() {
                @Override
                public void onLoaded(Bitmap loadBitmap, ImageView view) {
                    if (view != null) {
                        if (loadBitmap != null) {
                            // 1. 获取图片原始尺寸
                            int imageWidth = loadBitmap.getWidth();
                            int imageHeight = loadBitmap.getHeight();
                            // The height keeps the image's aspect ratio at the measured width. For
                            // example, width 1080 and a 600x300 image give 1080*300/600 = 540.
                            // This is integer arithmetic, so it truncates.
                            viewHeight = viewWidth * imageHeight / imageWidth;
                            // 2. 按宽度等比调整图片尺寸，首次加载时同步调整ViewPager尺寸
                            if (viewWidth > 0 && imageHeight > 0) {
                                ViewGroup.LayoutParams params = view.getLayoutParams();
                                params.width = viewWidth;
                                params.height = viewHeight;
                                view.setLayoutParams(params);
                            }
                            view.setImageBitmap(loadBitmap);
                            // Only the first bitmap to arrive sets the ViewPager's size. Later
                            // images with other ratios are sized individually but do not resize
                            // the pager.
                            if (!layoutApplied) {
                                layoutApplied = true;
                                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                                params.width = viewWidth;
                                params.height = viewHeight;
                                viewPager.setLayoutParams(params);
                            }
                        }
                    }
                }
            });
        }
    }

    public final void downloadApk(String downloadUrl) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {

                // If some permissions were not granted, the app settings page opens so the user
                // can grant the rest.
                if (allGranted == true) {
                    apkDownloading = true;
                    apkDownloader = new ApkDownloader();
                    // The download is started with the SDK's stored suspendActivity rather than
                    // this activity.
                    apkDownloader.startDownload(downloadUrl, null, MobiAdSdkInside.getMobiAdSdkInside().suspendActivity);
                    Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.openSettings(SuspendAdActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                // With do-not-ask-again set, the settings page is the only way left to grant
                // permission. Otherwise a toast is shown.
                if (doNotAskAgain == true) {
                    PermissionHelper.openSettings(SuspendAdActivity.this);
                } else {
                    Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The request is for storage permission, and the callback above decides whether the
        // download starts.
        PermissionHelper.with(this).permission(Permission.STORAGE).request(callback);
    }
}

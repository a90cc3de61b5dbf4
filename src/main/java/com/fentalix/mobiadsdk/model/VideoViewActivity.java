/*
 * Plays a locally cached ad video and shows a countdown until a close button appears. On click, it
 * either downloads an APK or opens a web page. onCreate reads the Ad from the intent's "bundle"
 * extra, and playback starts in initVideoView only once storage permission is granted. A TickTimer
 * polls the playback position to update the countdown. Completion, error, close and destroy each
 * send an AdReport with a numeric code and call a MobiAdSdkInside callback. Download progress
 * comes back through reHandler messages that change the banner button text; videoClick reads that
 * text to decide when to install.
 */
package com.fentalix.mobiadsdk.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.io.File;

import app.report.AdReport;
import ads.download.ApkDownloader;
import app.report.core.util.DeviceInfoHelper;
import app.sdk.core.util.ScreenUtils;
import app.report.core.util.SdkLog;
import app.report.core.util.TickTimer;

public class VideoViewActivity extends Activity implements View.OnClickListener {

    public VideoView mVideoView;
    public ImageView mobi_iv_close;
    public ImageView mobi_iv_voice;
    public TextView mobi_tv_time;
    /**
     * True means sound is on; setVoice flips it together with the two volume fields.
     */
    public boolean isOpen = true;  //音量打开/关闭

    public FrameLayout mobi_fl_banner;//广告栏
    public ImageView mobi_iv_icon;//广告栏图标
    public TextView mobi_tv_title;//广告栏标题
    public TextView mobi_tv_scribe;//广告栏描述
    public TextView mobi_tv_down;//查看详情/下载
    public ImageView mobi_iv_bg;  //背景
    /**
     * The volume applied in onPrepared and setVoice: 0.5 when sound is on, 0 when muted, so a
     * re-prepared player keeps the user's mute choice.
     */
    public float leftVolume = (float) 0.5;
    public float rightVolume = (float) 0.5;

    /**
     * Written on each tick and in onPause, then used by onResume to seek back to where playback
     * stopped.
     */
    public int currentPosition; //当前播放位置
    /**
     * Length in milliseconds taken in onPrepared; it stays 0 until the player is prepared.
     */
    public int duration; //视频总长度
    public TickTimer timer;
    /**
     * Once set by the completion listener, it blocks later prepare handling, resuming and volume
     * changes.
     */
    public boolean isCompletion = false;//视频是否播放完成

    public Ad reAd;
    /**
     * Captured in onPrepared, so it is null before preparation and setVoice does nothing until
     * then.
     */
    public MediaPlayer mediaPlayer;
    public String currentVideoPath;//本地视频缓存路径
    /**
     * Set on the first download click; after that, clicks can only trigger installation, never a
     * second download.
     */
    public boolean isloadingApk = false;//是否正在下载应用
    public ApkDownloader downloadApk;
    /**
     * Makes sure the click report (code 4) is sent only once per showing.
     */
    public boolean isClickVideo = false; //是否点击视频

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null != bundle) {
            reAd = (Ad) bundle.getSerializable("ad");
            currentVideoPath = reAd.getLocalCachePath();
            // With no cached file there is nothing to play: report code 9, tell the SDK about the
            // error and finish before any layout is set.
            if (TextUtils.isEmpty(currentVideoPath)) {
                SdkLog.logError("视频播放异常");
                new AdReport(reAd, 9).report();
                MobiAdSdkInside.getMobiAdSdkInside().onVideoError("视频播放异常:" + "获取路径为空");
                this.finish();
                return;
            }
        }
        //更新广告展示时间
        MobiAdSdkHelper.updateAdShowTime(reAd.getId());
        //打印广告信息
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(reAd);

        // The requested orientation comes from a static SDK field: AdConfig.VERTICAL gives
        // portrait, and any other value gives landscape.
        if (MobiAdSdkInside.orientation == AdConfig.VERTICAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
        setContentView(R.layout.activity_video_view);

        new AdReport(reAd, 3).report();
        //视频
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setOnClickListener(this);
        //关闭
        mobi_iv_close = findViewById(R.id.mobi_iv_close);
        mobi_iv_close.setOnClickListener(this);
        //静音开关
        mobi_iv_voice = findViewById(R.id.mobi_iv_voice);
        mobi_iv_voice.setOnClickListener(this);
        //时间
        mobi_tv_time = findViewById(R.id.mobi_tv_time);
        //广告栏
        mobi_fl_banner = findViewById(R.id.mobi_fl_banner);
        mobi_fl_banner.setOnClickListener(this);
        mobi_iv_icon = findViewById(R.id.mobi_iv_icon);//视频图标
        mobi_tv_title = findViewById(R.id.mobi_tv_title);//视频标题
        mobi_tv_scribe = findViewById(R.id.mobi_tv_scribe);//视频描述
        mobi_tv_down = findViewById(R.id.mobi_tv_down);//查看详情/下载
        mobi_iv_bg = findViewById(R.id.mobi_iv_bg);//背景

        // Playback waits for WRITE_EXTERNAL_STORAGE; request code 1 is matched again in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            //视频播放
            initVideoView();
        }
    }

    //动态权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are ignored. An empty result array, as when the request is
        // cancelled, counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initVideoView();//视频播放
            } else { // Permission Denied
                Toast.makeText(getApplicationContext(), "拒绝权限", Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
        }
    }

    /**
     * Listeners are registered before start() so that the prepare, completion and error callbacks
     * are caught. After that, the banner is filled in and code 7 is reported.
     */
    private void initVideoView() {
        mVideoView.setVideoPath(currentVideoPath);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // A prepare that arrives after the video has ended is ignored, so the timer and
                // the show callback do not fire again.
                if (isCompletion) {
                    return;
                }
                VideoViewActivity.this.mediaPlayer = mediaPlayer;
                duration = mediaPlayer.getDuration();
                // onPause releases the timer and sets it to null, so a prepare that follows a
                // return to the screen starts a fresh timer.
                if (timer == null) {
                    startTimer();
                }
                mediaPlayer.setVolume(leftVolume, rightVolume);
                MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoShow();

            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //视频播放完毕
                new AdReport(reAd, 8).report();
                isCompletion = true;
                onVideoCompletion();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener. The ad id is recorded as failed before reporting
        // and finishing.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                //记录视频播放失败ID
                MobiAdSdkHelper.addFailAd(reAd.getId());

                new AdReport(reAd, 9).report();
                MobiAdSdkInside.getMobiAdSdkInside().onVideoError("视频播放异常");
                VideoViewActivity.this.finish();
                return true;
            }
        });
        mVideoView.start();
        setAdInfo();
        new AdReport(reAd, 7).report();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        // In landscape the video fills the height and wraps its width; otherwise it fills the
        // width and wraps its height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /*全屏*/
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            /*非全屏*/
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mVideoView.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the ad cannot be dismissed with the back key; the close button
        // shown after the countdown is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is set to null as well as released so that onPrepared creates a new one later.
        if (timer != null) {
            timer.release();
            timer = null;
        }
        //暂停播放
        currentPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After completion the video stays hidden and is not restarted.
        if (!isCompletion) {
            //继续播放
            mVideoView.seekTo(currentPosition);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        //视频关闭（退出）
        new AdReport(reAd, 5).report();
        MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoClose();
        if (mVideoView != null) {
            mVideoView.suspend();
        }
        if (timer != null) {
            timer.release();
        }
        mobi_iv_icon = null;
        // Stops the downloader that videoClick may have started so it does not keep running after
        // the screen is gone.
        if (downloadApk != null) {
            downloadApk.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each tick shows the remaining whole seconds. For example, duration 15400 and position 3200
     * leave 12200 ms, so "12" is shown. With 800 ms left, msToS returns 0, the count is hidden and
     * the close button appears.
     */
    private void startTimer() {
        timer = new TickTimer(0, 10001, new TickTimer.TickListener() {
            @Override
            public void onTick(int ms) {
                currentPosition = mVideoView.getCurrentPosition();
                int tps = msToS(duration - currentPosition);
                if (tps > 0) {
                    mobi_iv_close.setVisibility(View.GONE);
                    mobi_tv_time.setVisibility(View.VISIBLE);
                    mobi_tv_time.setText(String.valueOf(tps));
                } else {
                    mobi_tv_time.setVisibility(View.GONE);
                    mobi_iv_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
    }

    @Override
    public void onClick(View v) {
        // Close reports code 6 before finishing; the video area and the banner share the same
        // click handling.
        int id = v.getId();
        if (id == R.id.mobi_iv_close) {
            //视频点击关闭
            new AdReport(reAd, 6).report();
            this.finish();
        } else if (id == R.id.mobi_iv_voice) {
            //静音开关
            setVoice();
        } else if (id == R.id.video_view || id == R.id.mobi_fl_banner) {
            //点击视频/下载栏
            videoClick();
        }
    }

    /*
     * 初始化广告栏
     * */
    private void setAdInfo() {
        //图标
        MyImageLoader.getInstance().displayImage(reAd.getIocUrl(), mobi_iv_icon, true, null);
        //标题
        mobi_tv_title.setText(reAd.getAdtitile());
        //描述
        mobi_tv_scribe.setText(reAd.getAddescribe());
        //查看详情/下载
        String clickType = reAd.getAdclickType();
        // Type "1" labels the button for download and "2" for details. Any other type hides the
        // label, but the banner stays visible and clickable.
        if ("1".equals(clickType)) {
            mobi_tv_down.setText("下载");
        } else {
            if ("2".equals(clickType)) {
                mobi_tv_down.setText("查看详情");
            } else {
                mobi_tv_down.setVisibility(View.INVISIBLE);
            }
        }
        mobi_fl_banner.setVisibility(View.VISIBLE);
        // The banner slides up from a full screen height below its place over 1.5 seconds.
        Animation animation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(this), 0);
        animation.setDuration(1500);
        mobi_fl_banner.setAnimation(animation);
        animation.startNow();
    }

    //设置音量
    private void setVoice() {
        // Does nothing before the player is prepared or after the video has ended.
        if (mediaPlayer != null && !isCompletion) {
            if (isOpen) {
                isOpen = false;
                leftVolume = 0;
                rightVolume = 0;
                mobi_iv_voice.setImageResource(R.mipmap.voice_close);
            } else {
                isOpen = true;
                leftVolume = (float) 0.5;
                rightVolume = (float) 0.5;
                mobi_iv_voice.setImageResource(R.mipmap.voice_open);
            }
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Values under one second give 0, negatives included. Otherwise the division truncates, so
     * 2999 ms becomes 2.
     */
    private int msToS(int ms) {
        if (ms < 1000)
            return 0;
        return (ms / 1000);
    }

    /*
     * 获取视频帧的bitmap
     * */
    public static Bitmap getVideoThumb(String path) {
        // Takes a frame at the retriever's default time. A failure to release is only logged, and
        // the frame is still returned.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap frame = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * Stops the countdown, sends the reward and then the completion callback, and puts a frame of
     * the video in the background in place of the hidden video.
     */
    private void onVideoCompletion() {
        if (timer != null) {
            timer.release();
        }
        MobiAdSdkInside.getMobiAdSdkInside().onReward();//视频广告播放完成监听
        MobiAdSdkInside.getMobiAdSdkInside().onVideoComplete();
        mobi_iv_bg.setImageBitmap(getVideoThumb(currentVideoPath));
        mVideoView.setVisibility(View.INVISIBLE);
        mobi_fl_banner.setVisibility(View.VISIBLE);

    }


    private void videoClick() {
        if (!isClickVideo) {
            isClickVideo = true;
            //点击了视频/下载栏
            new AdReport(reAd, 4).report();
        }

        String clickType = reAd.getAdclickType();
        if ("1".equals(clickType)) {
            // The first click starts a download that reports to reHandler. Later clicks act only
            // when message 0 has set the label to "安装", and then they install from
            // ApkDownloader.savedFilePath. While a download is running or after it has failed,
            // further clicks start nothing.
            if (!isloadingApk) {
                isloadingApk = true;
                downloadApk = new ApkDownloader();
                downloadApk.startDownload(reAd.getAddownUrl(), reHandler, VideoViewActivity.this);
            } else {
                if ("安装".equals(mobi_tv_down.getText().toString())) {
                    if (downloadApk != null) {
                        File file = new File(ApkDownloader.savedFilePath);
                        downloadApk.onDownloadComplete(VideoViewActivity.this, file);
                    }
                }
            }
        } else if ("2".equals(clickType)) {
            // Type "2" opens the ad's return URL in WebViewActivity.
            toWebView(reAd.getAdreturnUrl());
        }
        /*下载和查看详情一样处理*/
        MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoClick();
    }


    private void toWebView(String path) {
        SdkLog.logInfo("跳转H5页面：path=" + path);
        // An empty URL is only logged and opens nothing.
        if (TextUtils.isEmpty(path))
            return;
        Intent intent = new Intent(VideoViewActivity.this, WebViewActivity.class);
        intent.putExtra("URL", path);
        startActivity(intent);
    }

    /**
     * Download events from ApkDownloader: 0 means finished and switches the label to the install
     * text, 1 asks for the unknown-sources permission, 2 means failed, 3 means progress and 4
     * means started. Each label change applies only while a downloader exists.
     */
    public Handler reHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    if (downloadApk != null) {
                        mobi_tv_down.setText("安装");
                    }
                }
                break;
                case 1:
                    new AlertDialog.Builder(VideoViewActivity.this)
                            .setTitle("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the unknown-app-sources settings page for the host
                                    // app's own package.
                                    Uri packageURI = Uri.parse("package:" + DeviceInfoHelper.getPackageName(MobiAdSdkInside.aContext));
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    startActivity(intent);
                                }
                            })
                            .create()
                            .show();
                    break;
                case 2: {
                    if (downloadApk != null) {
                        mobi_tv_down.setText("下载失败");
                    }
                }
                break;
                case 3: {
                    if (downloadApk != null) {
                        int bytesRead = msg.arg2;
                        int totalSize = msg.arg1;
                        // arg2 holds the bytes read and arg1 the total size. The cast to double
                        // avoids integer division, so 2560000 of 10240000 gives 25%.
                        int progress = (int) ((bytesRead / (double) totalSize) * 100);
                        mobi_tv_down.setText(progress + "%");
                    }
                }
                break;
                case 4: {
                    if (downloadApk != null) {
                        mobi_tv_down.setText("开始下载");
                    }
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


}

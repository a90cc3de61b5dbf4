package com.example.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiSplashView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import stub.AdServer;

/**
 * Example: a host app's Activity. It starts the ad-server stand-in with one ad, initialises
 * MobiAdSDK against it and loads a splash ad into its own layout, then an interstitial, printing
 * every callback.
 */
public class HostActivity extends Activity {

    public AdServer server;
    public FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer);
        try {
            server = new AdServer();
            String picture = server.addMedia("ad.png", png());
            server.addAd("splash", new JSONObject().put("id", "ad1").put("adclickType", "3").put("adimageUrl", picture));
            server.addAd("inter", new JSONObject().put("id", "ad2").put("adclickType", "3").put("adimageUrl", picture));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.pointMobiAdSdk();

        MobiAdSDK.initSDK(getApplication(), "app1", "key1", 1, new ActivateCallBack() {
            public void onActivate() {
                print("MobiAdSDK onActivate");
                loadSplash();
            }

            public void onFailure(int code, String errorMsg) {
                print("MobiAdSDK onFailure " + code + " " + errorMsg);
            }
        });
    }

    void loadSplash() {
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("splash").setViewGroup(splashContainer).build();
        MobiAdSDK.loadSplashAd(this, slot, new MobiSplashAdListener() {
            public void onSplashLoaded(MobiSplashView view) { print("onSplashLoaded"); }
            public void onSplashError(String errorMsg) { print("onSplashError " + errorMsg); }
            public void onSplashShow() { print("onSplashShow"); }
            public void onSplashClick() { print("onSplashClick"); }
            public void onSplashClose() { print("onSplashClose"); loadInterstitial(); }
        });
    }

    void loadInterstitial() {
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("inter").build();
        MobiAdSDK.loadInterstitialAd(this, slot, new MobiLoadInterstitialAdListener() {
            public void onInterstitialLoaded() {
                print("onInterstitialLoaded, ready=" + MobiAdSDK.interstitialAdIsReady());
                MobiAdSDK.showInterstitialAd(HostActivity.this, new MobiShowInterstitialAdListener() {
                    public void onInterstitialShow() { print("onInterstitialShow"); }
                    public void onInterstitialClick() { print("onInterstitialClick"); }
                    public void onInterstitialClose() { print("onInterstitialClose"); }
                    public void onAdShowError(String errorMsg) { print("onAdShowError " + errorMsg); }
                });
            }

            public void onInterstitialError(String errorMsg) { print("onInterstitialError " + errorMsg); }
        });
    }

    @Override
    protected void onDestroy() {
        MobiAdSDK.destory(this);
        server.stop();
        super.onDestroy();
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

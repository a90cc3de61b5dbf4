/*
 * Builds a host screen from two stacked FrameLayouts and fills an AdServer with three image ads
 * that share one picture, plus an SDK setting and one instruction. It points both ad SDKs at that
 * server and then initialises both SDKs. Each success callback starts its own chain. MobiAdSDK
 * activation loads the splash and the adapter banner, and closing the splash loads an
 * interstitial, which is shown as soon as it loads. MelteFenSDK success loads its interstitial and
 * shows it. Every callback is echoed through print. The server is filled and pointed at before
 * either initSDK call, and onDestroy tears down both SDKs before it stops the server.
 */
package com.example.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiSplashView;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import stub.AdServer;

/**
 * Example: a host app's Activity. It starts the ad-server stand-in with its ads, initialises
 * MobiAdSDK against it and loads a splash ad into its own layout, then an interstitial, printing
 * every callback. It also initialises MelteFenSDK and shows one interstitial through the mediation
 * stand-in, and plays the mediation SDK's part for one neomobi adapter (banner).
 */
public class HostActivity extends Activity {

    /**
     * Set in onCreate and stopped in onDestroy, which dereferences it without a null check.
     */
    public AdServer server;
    /**
     * splashContainer receives the splash through the slot's ViewGroup, and bannerContainer
     * receives the adapter's banner view. FrameLayout's default layout params fill the root, so
     * the banner container, added second, is drawn over the splash container.
     */
    public FrameLayout splashContainer;
    public FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        bannerContainer = new FrameLayout(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(splashContainer);
        root.addView(bannerContainer);
        setContentView(root);
        // The AdServer constructor and JSONObject.put can both throw checked exceptions, so the
        // whole fill sits in one try. Any failure is rethrown unchecked and ends onCreate before
        // either SDK is set up.
        try {
            server = new AdServer();
            // addMedia stores the 64x32 PNG bytes and returns the string that all three ads below
            // use as adimageUrl, so every ad shows the same picture.
            String picture = server.addMedia("ad.png", SdkTestSupport.png(64, 32));
            // Ads are keyed by sense id. "splash" and "inter" match the slots built in loadSplash
            // and loadInterstitial, and "adapter-banner" matches the unitId handed to the adapter.
            server.addAd("splash", new JSONObject().put("id", "ad1").put("adclickType", "3").put("adimageUrl", picture));
            server.addAd("inter", new JSONObject().put("id", "ad2").put("adclickType", "3").put("adimageUrl", picture));
            server.addAd("adapter-banner", new JSONObject().put("id", "ad3").put("adclickType", "3").put("adimageUrl", picture));
            // The key pair and the "melte-inter" instruction serve the MelteFenSDK side.
            // "melte-inter" is the sense id that loadMelteFenInterstitial asks for.
            server.setSdk("mediation-app", "mediation-key");
            server.addInstruction("melte-inter", new JSONObject().put("adSdkId", 8).put("coreId", "placement-1").put("sourceId", "source-1"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Both SDKs are pointed at this server before either initSDK call below reaches it.
        server.pointMobiAdSdk();
        server.pointMelteFenSdk();

        // onActivate starts both the splash and the banner loads. onFailure only prints, so
        // nothing further happens for this SDK after a failed activation.
        MobiAdSDK.initSDK(getApplication(), "app1", "key1", 1, new ActivateCallBack() {
            public void onActivate() {
                print("MobiAdSDK onActivate");
                loadSplash();
                loadBannerThroughAdapter();
            }

            public void onFailure(int code, String errorMsg) {
                print("MobiAdSDK onFailure " + code + " " + errorMsg);
            }
        });

        // Runs independently of the first init. Its success alone triggers the MelteFenSDK
        // interstitial, so output from the two chains may interleave.
        MelteFenSDK.initSDK(getApplication(), "app1", "key1", new InitializeListener() {
            public void onInitializeSuccess() {
                print("MelteFenSDK onInitializeSuccess");
                loadMelteFenInterstitial();
            }

            public void onFailure(int errCode, String errMsg) {
                print("MelteFenSDK onFailure " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * The ad is shown straight from the load callback, so it appears as soon as it is ready. The
     * reqId passed to onInterstitialLoaded is not used.
     */
    void loadMelteFenInterstitial() {
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("melte-inter").build();
        MelteFenSDK.loadInterstitialAd(this, slot, new NeoLoadInterstitialAdListener() {
            public void onInterstitialLoaded(String reqId) {
                print("MelteFenSDK onInterstitialLoaded");
                MelteFenSDK.showInterstitialAd(HostActivity.this, new NeoShowInterstitialAdListener() {
                    public void onInterstitialShow() { print("MelteFenSDK onInterstitialShow"); }
                    public void onAdShowError(String msg) { print("MelteFenSDK onAdShowError " + msg); }
                    public void onInterstitialClick() { print("MelteFenSDK onInterstitialClick"); }
                    public void onInterstitialClose() { print("MelteFenSDK onInterstitialClose"); }
                });
            }

            public void onInterstitialError(String msg) { print("MelteFenSDK onInterstitialError " + msg); }
        });
    }

    /** The mediation SDK's part: it creates the adapter by class name, sets its listeners and loads. */
    void loadBannerThroughAdapter() {
        // Declared final and outside the try so the anonymous load listener can reach it when it
        // adds the banner view.
        final CustomBannerAdapter adapter;
        try {
            // The adapter is created by class name, so the host holds no compile-time reference to
            // it. A missing class or a failed newInstance becomes a RuntimeException thrown out of
            // onActivate.
            adapter = (CustomBannerAdapter) Class.forName("com.meltefen.neomobiAdapter.neomobiBannerAdapter").newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Both listeners are set before loadCustomNetworkAd, so no callback from the load is
        // missed. The banner view is attached only on onAdCacheLoaded, not on onAdDataLoaded.
        adapter.setLoadListener(new ATCustomLoadListener() {
            public void onAdLoadError(String errorCode, String errorMsg) { print("adapter onAdLoadError " + errorMsg); }
            public void onAdDataLoaded() { print("adapter onAdDataLoaded"); }
            public void onAdCacheLoaded(BaseAd... ads) {
                print("adapter onAdCacheLoaded");
                bannerContainer.addView(adapter.getBannerView());
            }
        });
        adapter.setImpressionEventListener(new CustomBannerEventListener() {
            public void onBannerAdShow() { print("adapter onBannerAdShow"); }
            public void onBannerAdClicked() { print("adapter onBannerAdClicked"); }
            public void onBannerAdClose() { print("adapter onBannerAdClose"); }
        });
        // unitId names the sense that the server's "adapter-banner" ad answers, and appid/appkey
        // repeat the values given to initSDK. The third argument to loadCustomNetworkAd is null
        // here.
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("unitId", "adapter-banner");
        serverExtra.put("appid", "app1");
        serverExtra.put("appkey", "key1");
        serverExtra.put("orientation", "1");
        adapter.loadCustomNetworkAd(this, serverExtra, null);
    }

    /**
     * The slot hands splashContainer to the SDK as the ad's parent view. Closing the splash is the
     * only thing that calls loadInterstitial, so the interstitial never loads before the splash
     * closes.
     */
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

    /**
     * Readiness is printed just before show is called. showInterstitialAd only asks for the
     * interstitial screen; ExampleRun starts it from the host's next started intent.
     */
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

    /**
     * Both SDKs are torn down before the server stops, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        MobiAdSDK.destory(this);
        MelteFenSDK.destory(this);
        server.stop();
        super.onDestroy();
    }

    /**
     * The "[example]" prefix marks every line, so the run's output can be picked out of the test
     * log.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }
}

/*
 * Each request either hits the in-memory LruCache or runs fetch on a three-thread pool. In both
 * cases the result reaches the callback through a post to the main-thread Handler. A failed
 * download or decode passes null to the callback and caches nothing. The display overloads only
 * adapt the listener type. displayImage with a null callback supplies one that sets a non-null
 * bitmap on the view. getInstance returns one shared loader, so all callers share its cache and
 * its pool.
 */
package com.fentalix.mobiadsdk.util.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.report.core.util.SdkLog;

/**
 * 图片加载: fetches an image with HTTP GET on a background thread, decodes it and hands the
 * bitmap (null on failure) with the same ImageView back on the main thread, always after the
 * caller has returned. With the cache flag set, decoded bitmaps are kept in a small memory cache.
 */
public class MyImageLoader {

    /**
     * LoadListener and LoadCallback have the same single method. display wraps a LoadListener in a
     * LoadCallback, so load deals with one type only.
     */
    public interface LoadListener {
        void onLoaded(Bitmap bitmap, ImageView imageView);
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, ImageView imageView);
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static MyImageLoader instance;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three downloads run at once, and later ones wait in the pool's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    // 内存缓存，按 KB 计，占最大内存的 1/8
    public LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        // Sizes are counted in KB to match the KB capacity. A 64x32 ARGB_8888 bitmap is 8192 bytes
        // and counts as 8. A bitmap under 1 KB counts as 0. With maxMemory at 256 MB, the capacity
        // is 262144 / 8 = 32768 KB.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    /**
     * Synchronized so two first callers cannot each create their own instance, with separate
     * caches.
     */
    public static synchronized MyImageLoader getInstance() {
        if (instance == null) {
            instance = new MyImageLoader();
        }
        return instance;
    }

    public void display(String url, ImageView imageView, boolean useCache, final LoadListener listener) {
        load(url, imageView, useCache, new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, ImageView view) {
                listener.onLoaded(bitmap, view);
            }
        });
    }

    public void display(String url, ImageView imageView, boolean useCache, LoadCallback callback) {
        load(url, imageView, useCache, callback);
    }

    /**
     * Without a callback the loaded bitmap is set on the view here.
     */
    public void displayImage(String url, ImageView imageView, boolean useCache, LoadCallback callback) {
        // A callback from the caller replaces this default, so that callback must set the bitmap
        // on the view itself.
        if (callback == null) {
            callback = new LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, ImageView view) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            };
        }
        load(url, imageView, useCache, callback);
    }

    public void load(final String url, final ImageView imageView, final boolean useCache, final LoadCallback callback) {
        // The cache is read only when useCache is set. A hit is still delivered through the
        // Handler, never inside this call.
        Bitmap cached = useCache ? memoryCache.get(url) : null;
        if (cached != null) {
            deliver(cached, imageView, callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. Failures (null) are kept out of the cache, so a later
                // request for the same url downloads again.
                Bitmap bitmap = fetch(url);
                if (bitmap != null && useCache) {
                    memoryCache.put(url, bitmap);
                }
                deliver(bitmap, imageView, callback);
            }
        });
    }

    /**
     * Posting to the main looper runs every callback on the main thread, where the ImageView may
     * be touched.
     */
    public void deliver(final Bitmap bitmap, final ImageView imageView, final LoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(bitmap, imageView);
            }
        });
    }

    public Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            // Connect and read each time out after 10 s. Any exception, including an HTTP error
            // status raised by getInputStream, is logged and returns null. decodeStream also
            // returns null for data it cannot decode.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            SdkLog.logError("图片加载失败 url:" + url + " " + e.getMessage());
            return null;
        } finally {
            // disconnect runs on both the success and the failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

package app.sdk.core.util;

import android.content.Context;

/**
 * 屏幕尺寸: the screen height in pixels from the display metrics.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        // The result is in pixels, not dp. Convert dp sizes with DensityUtil.dpToPx before
        // comparing.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

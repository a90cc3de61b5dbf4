package app.core.base.util;

import android.content.Context;

/**
 * dp 转 px: rounds dp times the display density, so 150 dp at density 2 is 300 px.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Math.round rounds half up, so 1 dp at density 2.5 is 2.5 and gives 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

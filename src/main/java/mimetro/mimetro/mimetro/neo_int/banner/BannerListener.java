/*
 * Callback contract a banner pager uses to fill each page's image and to report taps by ad index.
 */
package mimetro.mimetro.mimetro.neo_int.banner;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public interface BannerListener {
    void loadImage(Context context, List<Ad> ads, int position, ImageView imageView);
    void onItemClick(int position);
}

/*
 * Shows a list of ads as ImageView pages in a ViewPager and loops them when there are two or more.
 * Each page position is reduced modulo the ad count to an ad index. That index goes to the
 * listener both to load the page image and to report a tap. getStartPosition gives a starting page
 * from 500 upward that maps to the first ad, which leaves earlier pages to swipe back into.
 */
package mimetro.mimetro.mimetro.neo_int.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    public List<Ad> ads;

    public BannerListener listener;

    public BannerPagerAdapter(List<Ad> ads, BannerListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With two or more ads the count is Integer.MAX_VALUE, so paging runs on; with one ad or
        // none the real size is returned and a single ad does not loop.
        if (ads.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return ads.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual page to an ad index, for example 3 ads and page 502 give 502 % 3 = 1;
        // it is final so the click handler reports that same index.
        final int realPosition = position % getAdCount();
        ImageView imageView = new ImageView(container.getContext());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(realPosition);
                }
            }
        });
        if (listener != null) {
            listener.loadImage(container.getContext(), ads, realPosition, imageView);
        }
        // The ImageView itself is the page key for isViewFromObject, so it is added to the
        // container here and removed by that same object in destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public int getStartPosition() {
        int startPosition;

        // first position from 500 on that maps to the first ad
        int start = 500;
        // Steps up from 500 until the position is a multiple of the ad count, so it maps to index
        // 0: with 3 ads, 500 is skipped and 501 is returned, and with 1 ad it is 500; an empty
        // list makes the modulo throw ArithmeticException.
        while (true) {
            if (start % getAdCount() == 0) {
                startPosition = start;
                break;
            }
            start++;
        }

        normalizePosition(startPosition);

        return startPosition;
    }

    public void normalizePosition(int position) {
        int realPosition = position % getAdCount();
    }

    /**
     * Null-safe ad count, used as the modulus in every position mapping.
     */
    public int getAdCount() {
        return ads == null ? 0 : ads.size();
    }
}

package com.fentalix.mobiadsdk.util.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalix.mobiadsdk.R;

import mimetro.mimetro.mimetro.neo_int.banner.BannerPagerAdapter;
import app.core.base.util.DensityUtil;

public class BannerIndicator extends LinearLayout {

    public int indicatorColor = Color.RED;//指示器颜色
    public int gap;//指示器间隔
    public int selectedIndex;
    public int sliderWidth;//指示器宽度
    public int sliderHeight;
    public int align;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    private void setLarge(int index) {
        if (getChildAt(index) instanceof BannerItemView) {
            AnimatorSet set = new AnimatorSet();
            ValueAnimator animator = createGrowAnimator((BannerItemView) getChildAt(index));
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(getChildAt(index), "alpha", 0.4f, 1f);
            set.play(animator).with(animatorAlpha);
            set.setDuration(300);
            set.start();
        }
    }

    public void setCurrentIndex(int position) {
        // Repeating the current position does nothing, so no animation restarts.
        if (selectedIndex != position) {
            // The new index grows before the old one shrinks; selectedIndex is updated last
            // because setSmall reads it for its alpha target.
            setLarge(position);
            setSmall(selectedIndex);
            selectedIndex = position;
        }
    }

    /**
     * 由小变大动画
     *
     * @return ValueAnimator
     */
    public final ValueAnimator createGrowAnimator(BannerItemView view) {
        // Animates from 0 to computeItemWidth, which ObjectAnimator applies through setRectWidth
        // so each frame redraws.
        return ObjectAnimator.ofFloat(view, "rectWidth", 0, computeItemWidth(view));
    }

    //根据不同的对齐方式计算itemview的宽度，用来控制动画
    public final int computeItemWidth(BannerItemView view) {
        int itemWidth = 0;
        switch (view.getLocation()) {
            case 0://居中
                // Centered items grow on both sides, so each side gets half: with width 12 and
                // height 4, rectWidth ends at 4.
                itemWidth = (sliderWidth - sliderHeight) / 2;
                break;
            case 1://靠右
                // Right and left alignment grow on one side only, so the full width minus the
                // rounded cap is used, e.g. 12 - 4 = 8.
                itemWidth = sliderWidth - sliderHeight;
                break;
            case 2://靠左
                itemWidth = sliderWidth - sliderHeight;
                break;
        }
        return itemWidth;
    }

    public void setIndicatorColor(int mIndicatorColor) {
        this.indicatorColor = mIndicatorColor;
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        gap = (int) typedArray.getDimension(R.styleable.BannerIndicator_gap, DensityUtil.dpToPx(context, 3f));
        sliderWidth = (int) typedArray.getDimension(R.styleable.BannerIndicator_slider_width, DensityUtil.dpToPx(context, 12f));
        sliderHeight = (int) typedArray.getDimension(R.styleable.BannerIndicator_slider_height, DensityUtil.dpToPx(context, 4.0f));
        indicatorColor = typedArray.getColor(R.styleable.BannerIndicator_slider_color, indicatorColor);
        // Default alignment 1 means right-aligned, matching BannerItemView's location codes 0
        // center, 1 right, 2 left.
        align = typedArray.getInt(R.styleable.BannerIndicator_sleider_align, 1);
        typedArray.recycle();
    }

    /**
     * 由大变小动画
     */
    public final ValueAnimator createShrinkAnimator(BannerItemView view) {
        return ObjectAnimator.ofFloat(view, "rectWidth", computeItemWidth(view), 0);
    }

    /**
     * 缩小指定位置的指示器
     */
    public void setSmall(int position) {
        if (getChildAt(position) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Alpha targets the child at selectedIndex, not position; these are the same only when
            // setCurrentIndex calls this before updating selectedIndex.
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(getChildAt(selectedIndex), "alpha", 1f, 0.4f);
            ValueAnimator animator = createShrinkAnimator((BannerItemView) getChildAt(position));
            animatorSet.play(animator).with(animatorAlpha);
            // Shrinking runs 618 ms while growing runs 300 ms, so the old item fades out more
            // slowly.
            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    /**
     * 初始化指示器
     */
    public void setUpWithViewPager(BannerPagerAdapter adapter) {
        this.removeAllViews();
        // With fewer than two ads no indicator is shown; existing views are removed first either
        // way.
        if (adapter == null || adapter.getAdCount() < 2) return;
        selectedIndex = 0;
        for (int i = 0, size = adapter.getAdCount(); i < size; i++) {
            BannerItemView itemView = new BannerItemView(getContext(), align, indicatorColor);
            LayoutParams params = new LayoutParams(sliderWidth, sliderHeight);
            if (i > 0) {
                params.setMargins(gap, 0, 0, 0);

                // Only the first item starts fully opaque; the others start dimmed at 0.4 to match
                // setSmall's end state.
                itemView.setAlpha(0.4f);
            } else {
                params.setMargins(0, 0, 0, 0);
                itemView.setAlpha(1f);
            }
            itemView.setLayoutParams(params);
            this.addView(itemView);
            // Runs on every loop pass, restarting the grow animation of item 0 once per added
            // item.
            setLarge(0);
        }
    }

}

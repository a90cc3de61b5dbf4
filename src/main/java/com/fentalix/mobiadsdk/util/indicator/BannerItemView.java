package com.fentalix.mobiadsdk.util.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BannerItemView extends View {

    // 0: 居中, 1: 靠右, 2: 靠左
    public int location = 0;
    public int color = Color.RED;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public float rectWidth;//当前小点的大小，在animator中使用

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }

    public BannerItemView(Context context, int location, int color) {
        this(context, color);
        this.location = location;
    }

    public BannerItemView(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    public int getLocation() {
        return location;
    }
    public float getRectWidth() {
        return rectWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (location) {
            case 0:
                // rectWidth extends the bar equally past both sides of a centered square of side
                // height.
                rect.left = getWidth() / 2 - getHeight() / 2 - rectWidth;
                rect.right = getHeight() / 2 + getWidth() / 2 + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            case 1:
                // Right-aligned bars stay anchored at the right edge and extend leftward by
                // rectWidth.
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            case 2:
                rect.left = 0;
                // Left-aligned bars stay anchored at 0 and extend rightward from a height-wide
                // square.
                rect.right = getHeight() + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
        }
        // A corner radius of half the height gives fully rounded ends, so rectWidth 0 draws a
        // circle.
        canvas.drawRoundRect(rect,getHeight()/2,getHeight()/2, paint);
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * 动画变化
     * @param rectWidth 当前小点的宽度
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        // Redraws on each animation frame; without it the bar would not change size.
        invalidate();
    }
}

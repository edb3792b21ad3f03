/*
 * Gives a view a rounded white background whose coloured shadow is painted by a Paint shadow
 * layer; the drawable shrinks and shifts its shape so the blurred, offset shadow fits inside the
 * view's bounds.
 */
package com.dordenex.xdzjinfu.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a rounded white background that casts a coloured shadow.
 */
public class ViewShadowUtil {

    /**
     * shapeRadius rounds the corners, shadowRadius blurs the shadow, offsetX/offsetY move it (all px).
     */
    public static void setShadow(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // Paint shadow layers on shapes are not drawn by the hardware renderer on older Android
        // versions, so the view is drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int shapeRadius;
        private final int shadowRadius;
        private final int offsetX;
        private final int offsetY;

        ShadowDrawable(int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.shapeRadius = shapeRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            paint.setColor(0xFFFFFFFF);
            // The white fill and the shadow come from one paint, so setAlpha and setColorFilter
            // change both.
            paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            // Example: bounds 0,0,100,60 with shadowRadius 10 and offsetY 4 become 10,6,90,46; the
            // shadow, moved down 4 and blurred by 10, then spans y 0 to 60, inside the bounds.
            rect.inset(shadowRadius, shadowRadius);
            rect.offset(-offsetX, -offsetY);
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The rounded corners and the shadow leave see-through pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

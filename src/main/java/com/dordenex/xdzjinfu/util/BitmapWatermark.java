package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 水印工具类
 */

public class BitmapWatermark {

    /*****
     * 将图片也带透明背景的覆盖图片画在图片上某个位置
     * @param context 应用信息
     * @param src     画板Bitmap
     * @param overlay 覆上去的Bitmap
     * @param left    向左偏移的距离,以dp为单位
     * @param top     向上偏移的距离,以dp为单位
     */
    public static Bitmap overlayImage(Context context, Bitmap src, Bitmap overlay, int left, int top) {
        // left and top are given in dp and converted with the device density before drawing.
        return drawOverlay(src, overlay, dpToPx(context, left), dpToPx(context, top));
    }

    private static Bitmap drawOverlay(Bitmap src, Bitmap overlay, int left, int top) {
        if (src == null) {
            return null;
        }
        // Drawing goes into a new ARGB_8888 bitmap of src's size, so src and overlay are not
        // modified. Overlay parts outside that size are clipped.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // src must be drawn first so the overlay lands on top of it.
        canvas.drawBitmap(src, 0, 0, null);
        // image top
        canvas.drawBitmap(overlay, left, top, null);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /******
     * 将图片也带透明背景的覆盖图片画在图片的右下角
     * @param context 应用信息
     * @param src     画板Bitmap
     * @param overlay 覆上去的Bitmap
     * @param lift    向左偏移的距离,以dp为单位
     * @param bottom  向下偏移的距离,以dp为单位
     */
    public static Bitmap overlayImageBottomRight(Context context, Bitmap src, Bitmap overlay, int lift, int bottom) {
        // src and overlay are read before drawOverlay, so both must be non-null. For example, a 1080
        // px wide src, a 200 px overlay and lift 10 dp at density 3 give x = 1080 - 200 - 30 =
        // 850.
        return drawOverlay(src, overlay, src.getWidth() - overlay.getWidth() - dpToPx(context, lift), src.getHeight() - overlay.getHeight() - dpToPx(context, bottom));
    }

    /******
     * 将图片也带透明背景的覆盖图片画在图片的右上角
     * @param context 应用信息
     * @param src     画板Bitmap
     * @param overlay 覆上去的Bitmap
     * @param right    向左偏移的距离,以dp为单位
     * @param bottom  向下偏移的距离,以dp为单位
     */
    public static Bitmap overlayImageTopRight(Context context, Bitmap src, Bitmap overlay, int right, int bottom) {
        return drawOverlay(src, overlay, src.getWidth() - overlay.getWidth() - dpToPx(context, right), dpToPx(context, bottom));
    }


    /******
     * 将图片也带透明背景的覆盖图片画在图片的左下角
     * @param context 应用信息
     * @param src     画板Bitmap
     * @param overlay 覆上去的Bitmap
     * @param left    向左偏移的距离,以dp为单位
     * @param bottom  向下偏移的距离,以dp为单位
     */
    public static Bitmap overlayImageBottomLeft(Context context, Bitmap src, Bitmap overlay, int left, int bottom) {
        return drawOverlay(src, overlay, dpToPx(context, left), src.getHeight() - overlay.getHeight() - dpToPx(context, bottom));
    }

    /******
     * 在图片居中画上带透明背景的图片
     * @param src     画板Bitmap
     * @param overlay 覆上去的Bitmap
     */
    public static Bitmap overlayImageCenter(Bitmap src, Bitmap overlay) {
        // Integer halving is used here. An overlay larger than src gets negative offsets and is
        // cropped on both sides.
        return drawOverlay(src, overlay, (src.getWidth() - overlay.getWidth()) / 2, (src.getHeight() - overlay.getHeight()) / 2);
    }


    /******
     * 将文字画在图片上
     * @param context  应用信息
     * @param src      画板Bitmap
     * @param str      画上去文字
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param left     向左偏移的距离,以dp为单位
     * @param top      向上偏移的距离,以dp为单位
     */
    public static Bitmap drawTextTopLeft(Context context, Bitmap src, String str, int textSize, int color, int left, int top) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSize));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // drawText treats y as the baseline, so adding the text height makes the glyphs start
        // roughly top px below the edge.
        return drawTextOnBitmap(context, src, str, paint, rect, dpToPx(context, left), dpToPx(context, top) + rect.height());
    }

    /******
     * 将文字画在图片的右下角
     * @param context  应用信息
     * @param src      画板Bitmap
     * @param str      画上去文字
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param right    向右偏移的距离,以dp为单位
     * @param bottom   向下偏移的距离,以dp为单位
     */
    public static Bitmap drawTextBottomRight(Context context, Bitmap src, String str, int textSize, int color, int right, int bottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSize));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // Here y is the baseline itself, so descenders can reach below height - bottom.
        return drawTextOnBitmap(context, src, str, paint, rect, src.getWidth() - rect.width() - dpToPx(context, right), src.getHeight() - dpToPx(context, bottom));
    }

    /******
     * 将文字画在图片的右上角
     * @param context  应用信息
     * @param src      画板Bitmap
     * @param str      画上去文字
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param right    向右偏移的距离,以dp为单位
     * @param top      向上偏移的距离,以dp为单位
     */
    public static Bitmap drawTextTopRight(Context context, Bitmap src, String str, int textSize, int color, int right, int top) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSize));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return drawTextOnBitmap(context, src, str, paint, rect, src.getWidth() - rect.width() - dpToPx(context, right), dpToPx(context, top) + rect.height());
    }

    /******
     * 将文字画在图片的左下角
     * @param context  应用信息
     * @param src      画板Bitmap
     * @param str      画上去文字
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param left     向左偏移的距离,以dp为单位
     * @param bottom   向上偏移的距离,以dp为单位
     */
    public static Bitmap drawTextBottomLeft(Context context, Bitmap src, String str, int textSize, int color, int left, int bottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSize));
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return drawTextOnBitmap(context, src, str, paint, rect, dpToPx(context, left), src.getHeight() - dpToPx(context, bottom));
    }


    /******
     * 将文字画在图片的居中位置
     * @param context  应用信息
     * @param src      画板Bitmap
     * @param str      画上去文字
     * @param textSize 文字大小
     * @param color    文字颜色
     */
    public static Bitmap drawTextCenter(Context context, Bitmap src, String str, int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(context, textSize));

        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // A baseline at (height + textHeight) / 2 centres the glyph box vertically. For example, a
        // 400 px image and 40 px text give a baseline at 220.
        return drawTextOnBitmap(context, src, str, paint, rect, (src.getWidth() - rect.width()) / 2, (src.getHeight() + rect.height()) / 2);
    }

    private static Bitmap drawTextOnBitmap(Context context, Bitmap src, String str, Paint paint, Rect rect, int left, int top) {
        Config bitmapConfig = src.getConfig();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Drawing happens on a mutable copy, so src itself is unchanged. A null config falls back
        // to ARGB_8888.
        src = src.copy(bitmapConfig == null ? Config.ARGB_8888 : bitmapConfig, true);
        Canvas canvas = new Canvas(src);
        canvas.drawText(str, left, top, paint);
        return src;
    }

    /*****
     * 对bitmap进行缩放
     * @param src  Bitmap
     * @param newWidth  缩放到的宽度
     * @param newHeight 缩放到的高度
     */
    public static Bitmap scaleBitmap(Bitmap src, double newWidth, double newHeight) {
        // A zero target size or a null src returns src itself, unscaled.
        if (newWidth == 0 || newHeight == 0 || src == null) {
            return src;
        }
        /*****
         * 获得bitmap的宽和高，并计算缩放比例。
         */
        int width = src.getWidth();
        int height = src.getHeight();

        // 计算缩放比例。
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio is not kept. For example, 1080
        // to 540 gives 0.5.
        float scaleWidth = (float) (newWidth / width);
        float scaleHeight = (float) (newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片。
        src = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        return src;
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param context 应用信息类
     * @param dpVal dp的值
     * @return px值的返回
     */
    public static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Applies per-pixel effects to Android bitmaps: rounded corners by masking, grayscale by a
 * weighted channel sum, a 3x3 weighted blur, a 3x3 sharpening kernel, and a pencil sketch. The
 * sketch turns the image gray, inverts a copy and smooths that copy with a separable recursive
 * Gaussian. That Gaussian runs a vertical pass and then a horizontal pass; each pass sums a
 * forward and a backward four-tap recurrence and clamps the result through writeClamped. The
 * sketch then divides the gray values by the smoothed inverse. Every effect except the sketch
 * returns a new bitmap; the sketch writes into the bitmap passed in, so that bitmap must be
 * mutable.
 */
package com.dordenex.xdzjinfu.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理效果类
 */
public class BitmapEffects {

    /***
     * 圆角
     *
     * @param bitmapSrc   原图片
     * @param pixels 圆角半径
     * @return 圆角后的图片
     */
    public static Bitmap roundCorners(Bitmap bitmapSrc, float pixels) {
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap result = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so everything outside the rounded rectangle
        // keeps alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the alpha of this fill matters: it forms the mask that the next draw is clipped to.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the mask already has alpha, so the corners outside
        // the rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapSrc, rect, rect, paint);
        return result;
    }

    /***
     * 灰度处理
     *
     * @param  bitmapSrc 原Bitmap
     * @return 灰度后Bitmap
     */
    public static Bitmap toGrayscale(Bitmap bitmapSrc) {
        int width, height;
        height = bitmapSrc.getHeight();
        width = bitmapSrc.getWidth();

        // RGB_565 has no alpha, so any transparency in the source is lost in the result.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[width * height];
        bitmapSrc.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = pixels[width * i + j];
                int red = ((color & 0x00FF0000) >> 16);
                int green = ((color & 0x0000FF00) >> 8);
                int blue = color & 0x000000FF;
                // The weights sum to 1.0, which keeps the result in 0..255; for example red 200,
                // green 100 and blue 50 give 60 + 59 + 5.5 = 124.5, truncated to 124.
                color = (int) ((double) red * 0.3 + (double) green * 0.59 + (double) blue * 0.11);
                color = Color.argb(0xFF, color, color, color);
                pixels[width * i + j] = color;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /***
     * 3x3 加权平均模糊，边缘一圈像素保持不变
     */
    public static Bitmap blur(Bitmap bitmapSrc) {
        // The kernel weights sum to 16, which is why each channel total is divided by 16 below; a
        // uniform area of value 100 gives 1600 / 16 = 100.
        int[] weight = {
                1, 2, 1,
                2, 4, 2,
                1, 2, 1};
        int width, height;
        width = bitmapSrc.getWidth();
        height = bitmapSrc.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);

        int[] pixels = new int[width * height];
        bitmapSrc.getPixels(pixels, 0, width, 0, 0, width, height);
        // Neighbours are read from this unmodified copy; reading from pixels while writing to it
        // would feed already-blurred left and upper neighbours into later pixels.
        int[] source = pixels.clone();
        // The loops start at 1 and stop one before the last row and column, so the 3x3 window
        // never leaves the image and the border keeps its colour; images narrower or shorter than
        // 3 pixels come back unchanged apart from the RGB_565 format.
        for (int i = 1; i < height - 1; i++) {
            for (int j = 1; j < width - 1; j++) {
                int index = 0;
                int red = 0, green = 0, blue = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int k = -1; k <= 1; k++) {
                        int color = source[(i + m) * width + j + k];

                        red += Color.red(color) * weight[index];
                        green += Color.green(color) * weight[index];
                        blue += Color.blue(color) * weight[index];

                        index++;
                    }
                }
                red /= 16;
                green /= 16;
                blue /= 16;

                red = Math.min(255, Math.max(0, red));
                green = Math.min(255, Math.max(0, green));
                blue = Math.min(255, Math.max(0, blue));

                pixels[i * width + j] = Color.argb(255, red, green, blue);
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /***
     * 铅笔素描效果，直接修改并返回原图
     */
    public static Bitmap pencilSketch(Bitmap bitmapSrc) {
        int width = bitmapSrc.getWidth();
        int height = bitmapSrc.getHeight();

        int[] pixels = new int[width * height];
        int[] edgePixels = new int[width * height];

        bitmapSrc.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0, length = pixels.length; i < length; i++) {
            // Each pixel becomes the plain average of its three channels, and alpha is discarded;
            // the inverted copy is the layer that gets blurred.
            pixels[i] = (Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3;
            edgePixels[i] = 255 - pixels[i];
        }

        // The blur works in place on edgePixels and clamps every value to 0..255; its return value
        // is not used.
        recursiveGaussianBlur(edgePixels, 5d, 5d, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int k = j + i * width;

                // This is a dodge-style division, gray * 256 / (256 - blurred inverse); the
                // blurred value is at most 255, so the divisor is at least 1. For example, gray
                // 128 with blurred inverse 127 gives 32768 / 129 = 254, and gray 100 with 60 gives
                // 25600 / 196 = 130.
                int value = Math.min((pixels[k] << 8) / (256 - edgePixels[k]), 255);
                pixels[k] = Color.rgb(value, value, value);
            }
        }
        // Writing into the caller's bitmap requires it to be mutable; Android throws
        // IllegalStateException otherwise.
        bitmapSrc.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmapSrc;
    }

    /****
     * 递归高斯模糊
     *
     * @param mPixels pixels
     * @param sigmaX  sigma X
     * @param sigmaY  sigma Y
     * @param width   bitmap width
     * @param height  bitmap height
     * @return 0
     */
    private static int recursiveGaussianBlur(int[] mPixels, double sigmaX, double sigmaY, int width, int height) {
        int i, x, y, k;

        int x_size = width;
        int y_size = height;

        // The scratch and line buffers are sized to the longer side, so the same arrays serve both
        // columns and rows.
        int size = Math.max(x_size, y_size);

        double[] mScratch1 = new double[size];
        double[] mScratch2 = new double[size];

        double[] n_p = new double[5];
        double[] n_m = new double[5];
        double[] d_p = new double[5];
        double[] d_m = new double[5];
        double[] bd_p = new double[5];
        double[] bd_m = new double[5];
        int[] src = new int[size];
        int[] dst = new int[size];
        int[] initial_p = new int[4];
        int[] initial_m = new int[4];

        /*
         * Vertical
         */
        if (sigmaY > 0) {
            // The sigma is raised by one and then divided by sqrt(2 * ln 255); the sketch's 5
            // becomes 6 / sqrt(11.08), about 1.80.
            sigmaY = Math.abs(sigmaY) + 1.0;
            double scaleLn = Math.log(1.0d / 255);
            double sigma = Math.sqrt(-(sigmaY * sigmaY) / (scaleLn * 2.0));
            ComputeGaussianCoefficients(n_p, n_m, d_p, d_m, bd_p, bd_m, sigma);

            for (x = 0; x < x_size; x++) {
                // Both passes accumulate with +=, so the scratch arrays must be zeroed again for
                // every column.
                for (i = 0; i < size; i++) {
                    mScratch1[i] = 0.0;
                    mScratch2[i] = 0.0;
                }
                for (y = 0; y < y_size; y++)
                    src[y] = (mPixels[x + y * x_size]);

                // initial_p and initial_m hold the first and last samples; the recurrence uses
                // them in place of history before the start and after the end of the line.
                k = y_size - 1;
                initial_p[0] = src[0];
                initial_m[0] = src[k];
                int xp = 0;
                int xa = k;

                for (y = 0; y < y_size; y++) {
                    // For the first four samples fewer than four earlier outputs exist, so terms
                    // limits the real history and the following loop fills the remaining taps from
                    // the boundary value with n - bd coefficients. In the same loop mScratch1 runs
                    // forward from index 0 and mScratch2 runs backward from the last index.
                    int terms = (y < 4) ? y : 4;
                    int i2;
                    for (i2 = 0; i2 <= terms; i2++) {
                        // d_p[0] is 0, so the i2 = 0 term reads only the input and not the output
                        // being built.
                        mScratch1[xp] += n_p[i2] * src[xp - i2] - d_p[i2] * mScratch1[xp - i2];
                        mScratch2[xa] += n_m[i2] * src[xa + i2] - d_m[i2] * mScratch2[xa + i2];
                    }
                    for (; i2 <= 4; i2++) {
                        mScratch1[xp] += (n_p[i2] - bd_p[i2]) * initial_p[0];
                        mScratch2[xa] += (n_m[i2] - bd_m[i2]) * initial_m[0];
                    }
                    xp++;
                    xa--;
                }
                // The forward and backward results are summed, clamped to 0..255 and truncated
                // before being written back into the column.
                writeClamped(mScratch1, mScratch2, dst, 1, y_size);
                for (y = 0; y < y_size; y++)
                    mPixels[x + y * x_size] = dst[y];
            }
        }
        /*
         * Horizontal
         */
        if (sigmaX > 0) {
            sigmaX = Math.abs(sigmaX) + 1.0;
            double scaleLn = Math.log(1.0d / 255);
            double sigma = Math.sqrt(-(sigmaX * sigmaX) / (scaleLn * 2.0));

            // sigmaY 在纵向处理时已调整，系数相同则无需重算
            if (sigmaX != sigmaY) {
                ComputeGaussianCoefficients(n_p, n_m, d_p, d_m, bd_p, bd_m, sigma);
            }

            // Rows are read after the vertical pass has rewritten mPixels, so this pass smooths
            // values that were already smoothed vertically.
            for (y = 0; y < y_size; y++) {
                for (i = 0; i < size; i++) {
                    mScratch1[i] = 0.0;
                    mScratch2[i] = 0.0;
                }

                for (x = 0; x < x_size; x++)
                    src[x] = mPixels[x + y * x_size];

                k = x_size - 1;
                initial_p[0] = src[0];
                initial_m[0] = src[k];
                int xp = 0;
                int xa = k;

                for (x = 0; x < x_size; x++) {
                    int terms = (x < 4) ? x : 4;
                    int i2;
                    for (i2 = 0; i2 <= terms; i2++) {
                        mScratch1[xp] += n_p[i2] * src[xp - i2] - d_p[i2] * mScratch1[xp - i2];
                        mScratch2[xa] += n_m[i2] * src[xa + i2] - d_m[i2] * mScratch2[xa + i2];
                    }
                    for (; i2 <= 4; i2++) {
                        mScratch1[xp] += (n_p[i2] - bd_p[i2]) * initial_p[0];
                        mScratch2[xa] += (n_m[i2] - bd_m[i2]) * initial_m[0];
                    }
                    xp++;
                    xa--;
                }
                writeClamped(mScratch1, mScratch2, dst, 1, x_size);
                for (x = 0; x < x_size; x++)
                    mPixels[x + y * x_size] = dst[x];
            }

        }

        return 0;
    }

    /**
     * 将两个方向的结果相加并限制在 0~255，从下标 0 起写入 step * length 个值
     */
    private static void writeClamped(double[] sp1, double[] sp2, int[] dp, int step, int length) {
        // With step 1 the count is just length, so sp1, sp2 and dp must each hold at least that
        // many entries.
        int count = step * length, i;
        for (i = 0; i < count; i++) {
            double dot = sp1[i] + sp2[i];
            if (dot > 255)
                dot = 255;
            else if (dot < 0)
                dot = 0;
            // The cast truncates, so 254.9 becomes 254.
            dp[i] = (int) dot;
        }
    }

    /**
     * 计算四阶递归高斯滤波的正向、反向系数及边界系数
     */
    private static void ComputeGaussianCoefficients(double[] n_p, double[] n_m, double[] d_p, double[] d_m,
                                                    double[] bd_p, double[] bd_m, double sigma) {
        int i;
        double lp = Math.sqrt(6.283186) * sigma;

        double b0 = -1.783 / sigma;
        double b1 = -1.723 / sigma;
        double w0 = 0.6318 / sigma;
        double w1 = 1.997 / sigma;

        double a0 = 1.6803 / lp;
        double a1 = 3.735 / lp;
        double c0 = -0.6803 / lp;
        double c1 = -0.2598 / lp;

        double b01 = b0 + b1;
        double b00 = b0 * 2.0;
        double b11 = b1 * 2.0;
        double b100 = b1 + b00;
        double b011 = b0 + b11;

        // n_p holds the forward input taps and d_p the feedback taps of the fourth-order
        // recurrence; n_p[4] and d_p[0] are fixed at 0.
        n_p[0] = a0 + c0;
        n_p[1] = Math.exp(b1) * (Math.sin(w1) * c1 - (c0 + a0 * 2.0) * Math.cos(w1))
                + Math.exp(b0) * (Math.sin(w0) * a1 - (c0 * 2.0 + a0) * Math.cos(w0));
        n_p[2] = Math.exp(b01) * 2.0 * (n_p[0] * Math.cos(w1) * Math.cos(w0) - Math.cos(w1) * a1 * Math.sin(w0)
                - Math.cos(w0) * c1 * Math.sin(w1)) + Math.exp(b00) * c0 + Math.exp(b11) * a0;
        n_p[3] = Math.exp(b100) * (c1 * Math.sin(w1) - c0 * Math.cos(w1))
                + Math.exp(b011) * (a1 * Math.sin(w0) - a0 * Math.cos(w0));
        n_p[4] = 0.0;

        d_p[0] = 0.0;
        d_p[1] = Math.exp(b1) * -2.0 * Math.cos(w1) - Math.exp(b0) * 2.0 * Math.cos(w0);
        d_p[2] = Math.cos(w1) * 4.0 * Math.cos(w0) * Math.exp(b01) + Math.exp(b11) + Math.exp(b00);
        d_p[3] = Math.cos(w0) * -2.0 * Math.exp(b011) - Math.cos(w1) * 2.0 * Math.exp(b100);
        d_p[4] = Math.exp(b00 + b11);

        for (i = 0; i <= 4; i++)
            d_m[i] = d_p[i];
        // The backward pass shares the feedback taps; n_m[0] is 0, so the current sample is
        // counted only by the forward pass when the two passes are summed.
        n_m[0] = 0.0;

        for (i = 1; i <= 4; i++)
            n_m[i] = n_p[i] - d_p[i] * n_p[0];

        double sum_n_p, sum_n_m, sum_d;

        sum_n_p = 0.0;
        sum_n_m = 0.0;
        sum_d = 0.0;

        for (i = 0; i <= 4; i++) {
            sum_n_p += n_p[i];
            sum_n_m += n_m[i];
            sum_d += d_p[i];
        }

        // a and b are each pass's gain for a constant input: the sum of its input taps over one
        // plus the sum of the feedback taps. Scaling the feedback taps by these gives the boundary
        // coefficients that treat samples past each end as copies of the edge value.
        double a = sum_n_p / (sum_d + 1.0);
        double b = sum_n_m / (sum_d + 1.0);

        for (i = 0; i <= 4; i++) {
            bd_p[i] = d_p[i] * a;
            bd_m[i] = d_m[i] * b;
        }
    }

    /***
     * 3x3 拉普拉斯锐化，边缘一圈像素保持不变
     */
    public static Bitmap sharpen(Bitmap bitmapSrc) {
        // The kernel sums to 1, and each product is scaled by 0.3 and truncated per term, so a
        // uniform area of 100 gives 270 - 8 * 30 = 30.
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};
        int width, height;
        width = bitmapSrc.getWidth();
        height = bitmapSrc.getHeight();
        Bitmap bmpSharpened = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[width * height];
        bitmapSrc.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] source = pixels.clone();

        for (int i = 1; i < height - 1; i++) {
            for (int j = 1; j < width - 1; j++) {
                int index = 0;
                int red = 0, green = 0, blue = 0;
                // Here k is the column offset and m the row offset; the kernel is symmetric, so
                // the order of index does not change the result.
                for (int k = -1; k <= 1; k++) {
                    for (int m = -1; m <= 1; m++) {
                        int color = source[(i + m) * width + j + k];

                        red += (int) (Color.red(color) * laplacian[index] * 0.3f);
                        green += (int) (laplacian[index] * Color.green(color) * 0.3f);
                        blue += (int) (laplacian[index] * Color.blue(color) * 0.3f);
                        index++;
                    }
                }
                // Clamping is needed because the negative taps can push a sum below 0 and the
                // centre tap can push it above 255.
                red = Math.min(255, Math.max(0, red));
                green = Math.min(255, Math.max(0, green));
                blue = Math.min(255, Math.max(0, blue));
                pixels[i * width + j] = Color.argb(255, red, green, blue);
            }
        }
        bmpSharpened.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpSharpened;
    }

}

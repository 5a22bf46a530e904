/*
 * Builds a QR code bitmap with ZXing. createQRImage encodes the text into a module matrix already
 * scaled to the requested pixel size and copies it pixel by pixel into an ARGB bitmap. It then
 * optionally draws a logo over the centre.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）。
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * 把 content（UTF-8）编成 width×height 的黑白二维码图片，纠错级别 H、边距 1 格。
     * logo 不为空时缩到二维码宽度的 1/5 画在正中（H 级纠错能容下被遮住的部分）。
     *
     * @return 二维码图片；content 为空、尺寸不合法或编码失败时返回 null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Catching both exception types sends every encoding failure to the null result.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The pixel array is row-major, with index y * width + x, so a 500×500 code needs 250,000
        // entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoWidth = width / 5;
            // The height keeps the logo's aspect ratio. A 500 px wide code gives logoWidth 100,
            // and a 200×100 logo becomes 100×50, placed at left 200 and top 225 of a 500×500
            // image.
            int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            Canvas canvas = new Canvas(bitmap);
            // A null source rect draws the whole logo scaled into the destination rect. The canvas
            // writes straight into the bitmap that is returned.
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}

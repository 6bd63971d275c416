/*
 * Decodes a barcode from an image file in one static call. The file is loaded as a Bitmap, its
 * ARGB pixels are copied into an int array, and a new MultiFormatReader runs over their luminance
 * with UTF-8 and try-harder hints. A null path, an unreadable file or an image without a code all
 * give null instead of an exception.
 */
package com.example.qrcode.l;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes a code from an image file. */
public final class QrCodeDecoder {

    /**
     * Only the static method is meant for use.
     */
    private QrCodeDecoder() {
    }

    /** The code in the image at path, or null when the file is no image or holds no code. */
    public static Result decode(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // BitmapFactory.decodeFile returns null for a missing file or one it cannot decode.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, with the stride equal to the width so rows are packed; a 1000×800
        // image gives 800,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // For a single still image, a slower and more thorough search is worth it.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}

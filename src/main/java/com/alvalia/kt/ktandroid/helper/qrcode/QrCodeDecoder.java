/*
 * Decodes a QR code from an Android Bitmap with ZXing. BitmapLuminanceSource turns the pixels into
 * grey bytes, HybridBinarizer reduces them to black and white, and QRCodeReader reads the result
 * with a UTF-8 character set hint. Decoding failures are printed rather than thrown.
 */
package com.alvalia.kt.ktandroid.helper.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Hashtable;

public class QrCodeDecoder {

    public static Result decode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        //hints默认的编码
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        // Stays null when no code is found or when the code fails its checksum or format checks,
        // so callers must test for null.
        return result;
    }
}

package com.alvalia.kt.ktandroid.helper.qrcode;

import android.graphics.Bitmap;

import com.google.b.b.j;
import com.google.b.c_2;
import com.google.b.d_2;
import com.google.b.e_2;
import com.google.b.h;
import com.google.b.l;
import com.google.b.q;

import java.util.Hashtable;

public class QrCodeDecoder {

    /**
     * Returns null when any of the three caught exceptions is thrown. Callers must check for null.
     */
    public static q decode(Bitmap bitmap) {
        Hashtable<e_2, String> hints = new Hashtable<e_2, String>();
        //hints默认的编码
        hints.put(e_2.CHARACTER_SET, "utf-8");
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        c_2 binaryBitmap = new c_2(new j(source));
        com.google.b.g.a_2 reader = new com.google.b.g.a_2();
        q result = null;
        try {
            result = reader.a(binaryBitmap, hints);
        } catch (d_2 e) {
            e.printStackTrace();
        } catch (h e) {
            e.printStackTrace();
        } catch (l e) {
            e.printStackTrace();
        }
        return result;
    }
}

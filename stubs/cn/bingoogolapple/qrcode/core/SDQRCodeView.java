// Stand-in for the BGA QR code scanner (not served by any registry): a camera device; this view opens no camera and decodes nothing.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;

public class SDQRCodeView extends QRCodeView {
    public SDQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Drives QRCodeActivity's scan callback directly under Robolectric and checks which screen it
 * starts next. A JSON punch code must lead anywhere but the error page and must finish the
 * scanner. Plain text goes to the error page, carrying the text and isQRcode true. A null result
 * goes there with isQRcode false, and the scanner stays open.
 */
package com.alvalia.kt.ktandroid.aui.qrcode;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a scanned punch code is followed; anything unknown goes to the error page. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    /**
     * Hands a decoded result straight to the success callback, with no camera involved, and takes
     * the intent the activity started from the shadow's queue.
     */
    private Intent scan(QRCodeActivity activity, String result) {
        activity.onScanQRCodeSuccess(result);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void punchCodeIsFollowedNotRefused() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent next = scan(activity, "{\"type\":1,\"target\":{\"punchInfoId\":\"p9\"}}");
        // The punch page sits behind the login gate, so a logged-out scan may land on the login.
        assertNotEquals(QRCodeErroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTextOpensTheErrorPageWithTheCode() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent next = scan(activity, "hello");
        assertEquals(QRCodeErroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hello", next.getStringExtra("codeInfo"));
        assertTrue(next.getBooleanExtra("isQRcode", false));
    }

    @Test
    public void noCodeFoundKeepsTheScannerOpen() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent next = scan(activity, null);
        assertEquals(QRCodeErroActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so the check fails unless the activity explicitly put
        // false.
        assertFalse(next.getBooleanExtra("isQRcode", true));
        assertFalse(activity.isFinishing());
    }
}

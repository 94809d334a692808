package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.NewHomeHeaderView;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the home's scan icon opens the scanner; its 相册 opens the album to pick a code's picture, its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJourneyTest extends JourneyPerTest {

    @Test
    public void j11ScannerOpensTheAlbumAndCloses() throws Exception {
        // the user allowed the camera and the pictures before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.iv_scan));
        QRCodeActivity scanner = journey.next(main);

        Journey.tap(scanner.findViewById(R.id.tv_camare));
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        // back from the album without a picture
        shadowOf(scanner).receiveResult(album, Activity.RESULT_CANCELED, null);

        Journey.tap(scanner.findViewById(R.id.iv_close));
        assertTrue(scanner.isFinishing());
    }

    /** The scan icon of the home header view opens the scanner too. */
    @Test
    public void headerViewScanIconOpensTheScanner() throws Exception {
        MainActivity main = journey.toMain();
        new NewHomeHeaderView(main, null).findViewById(R.id.iv_scan).performClick();
        assertTrue(journey.next(main) instanceof QRCodeActivity);
    }
}

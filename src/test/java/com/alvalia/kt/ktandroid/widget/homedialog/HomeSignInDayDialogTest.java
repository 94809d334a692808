/*
 * Shows HomeSignInDayDialog in a plain AppCompatActivity through a fragment transaction and checks
 * it against a LocalHttpServer. The first test serves two days and waits until the pager's adapter
 * holds both. It then expects the pager on the last entry, with tv_first showing that entry's
 * copy. The second test needs no server reply and checks only that a touch outside the window does
 * not cancel the dialog. Each test gets a fresh server and route, which tearDown undoes in reverse
 * order.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J57: the day-sign pop-up pages through the days the server returns and opens on the latest one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSignInDayDialogTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void daysFromTheServerArePagedAndTheLatestIsShown() throws Exception {
        // The two days are listed with the later date last, so the latest day is index 1; the
        // images are empty strings.
        server.response = "{\"code\":\"200\",\"data\":{\"information\":{\"list\":["
                + "{\"id\":1,\"date\":\"12-13\",\"copy\":\"昨天的话\",\"imageUrl\":\"\"},"
                + "{\"id\":2,\"date\":\"12-14\",\"copy\":\"今天的话\",\"imageUrl\":\"\"}]}}}";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeSignInDayDialog dialog = new HomeSignInDayDialog();
        // commitNow runs the transaction synchronously, so getView and getDialog already return
        // the dialog's view and window on the next lines; a plain commit would only run later on
        // the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "HomeSignDayDialog").commitNow();
        ViewPager pager = dialog.getView().findViewById(R.id.vp_content);
        // The pager has no adapter until the reply is handled, so the count is read only once the
        // adapter exists.
        LocalHttpServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // Item 1 is the second of the two entries, the one with the later date.
        assertEquals(1, pager.getCurrentItem());
        TextView first = dialog.getView().findViewById(R.id.tv_first);
        // The expected text is the copy of the entry with id 2, the day the pager opened on.
        assertEquals("今天的话", first.getText().toString());
    }

    @Test
    public void aTouchOutsideDoesNotCloseThePopUp() {
        // No response is set here; the check concerns only the dialog window's cancel setting.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeSignInDayDialog dialog = new HomeSignInDayDialog();
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "HomeSignDayDialog").commitNow();
        // the pop-up is not cancelable: only its own buttons close it
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
    }
}

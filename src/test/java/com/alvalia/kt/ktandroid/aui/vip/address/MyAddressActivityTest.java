/*
 * Opens the address activity against a local HTTP server that answers with two addresses, and
 * checks both the listing and the checkout picking path. The listing test only counts adapter
 * items. The checkout test builds the activity with a type extra and waits for the rows to be laid
 * out. It then registers an EventBus subscriber around a tap and reads the AddressEvent it
 * receives.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.AddressEvent;
import com.alvalia.kt.util.util.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J56: the address screen lists the addresses the server returns; at checkout a tap picks one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAddressActivityTest {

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

    /**
     * Two addresses with ids 7 and 8, and only the first is marked default (defaulted 1). The
     * picking test taps the second row, so it expects id 8.
     */
    private static final String TWO_ADDRESSES = "{\"code\":\"200\",\"data\":{\"information\":["
                + "{\"addressId\":7,\"userName\":\"张三\",\"userPhone\":\"13800000000\",\"areaPath\":\"北京 朝阳\","
                + "\"userAddress\":\"一号路\",\"defaulted\":1},"
                + "{\"addressId\":8,\"userName\":\"李四\",\"userPhone\":\"13900000000\",\"areaPath\":\"上海\","
                + "\"userAddress\":\"二号路\",\"defaulted\":0}]}}";

    public static class Picked {
        AddressEvent event;

        @Subscribe
        public void onEvent(AddressEvent event) {
            this.event = event;
        }
    }

    @Test
    public void addressesFromTheServerAreListed() throws Exception {
        server.response = TWO_ADDRESSES;
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_address);
        // The adapter may be set before the reply arrives, so the wait checks that it exists and
        // also that it holds two items.
        LocalHttpServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void atCheckoutTappingAnAddressHandsItBackAndCloses() throws Exception {
        server.response = TWO_ADDRESSES;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class)
                .putExtra("type", MyAddressActivity.TYPE_TITLE_CHECKOUT);
        // visible() attaches the window so the RecyclerView lays out its row views. Without it
        // getChildCount could stay 0 and the wait below would not succeed.
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rc_address);
        // The wait is on laid-out children, not adapter items, because the tap needs a real row
        // view.
        LocalHttpServer.waitFor(() -> list.getChildCount() == 2);
        Picked picked = new Picked();
        // Registering only around the click limits the subscriber to what that click posts. With
        // default delivery on the posting thread, the event has arrived before unregister runs,
        // and the finally block unregisters even if the click throws.
        EventBus.getDefault().register(picked);
        try {
            // Child 1 is the second address (id 8). The click goes to the row's main view, not to
            // the row itself.
            list.getChildAt(1).findViewById(R.id.main).performClick();
        } finally {
            EventBus.getDefault().unregister(picked);
        }

        assertEquals(8, picked.event.mAddressBean.getAddressId());
        assertTrue(activity.isFinishing());
    }
}

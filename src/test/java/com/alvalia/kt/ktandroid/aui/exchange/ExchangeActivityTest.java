/*
 * Drives the exchange screen against a local HTTP server that the app's requests are routed to
 * until restore() is called. setUp stores a token, starts the activity and waits for the one
 * request the activity sends while starting. The exchange helper fills the code field, clicks the
 * exchange button and waits for the click's request, so each test then checks the reply it chose.
 * A valid code must reach the server, open the dialog and clear the field. A refused code must put
 * the server's message in the error text and add no dialog.
 */
package com.alvalia.kt.ktandroid.aui.exchange;

import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J66: an entered code is sent and what it gives is previewed in the exchange dialog; a refused code shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    private ExchangeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        UserInfoUtil.setToken("t5-token");
        activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // The activity sends one request on start; waiting for it here lets exchange() treat the
        // click's request as the second one.
        LocalHttpServer.waitFor(() -> server.requests.get() == 1);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the routing before the server stops, the reverse of the order used in setUp.
        route.restore();
        server.stop();
    }

    private void exchange(String code, String answer) throws Exception {
        // The reply is set before the click, so the request the click sends is the one that
        // receives it.
        server.response = answer;
        ((EditText) activity.findViewById(R.id.et_exchange_code)).setText(code);
        activity.findViewById(R.id.tv_exchange).performClick();
        LocalHttpServer.waitFor(() -> server.requests.get() == 2);
        // A count of two only shows that the server got the call; the pause gives the app time to
        // handle the reply before the assertions run.
        Thread.sleep(200);
        LocalHttpServer.waitFor(() -> true);
    }

    @Test
    public void aValidCodeIsPreviewedInTheDialog() throws Exception {
        exchange("ABC123", "{\"code\":\"A00000\",\"data\":{\"information\":{\"canExchange\":true,"
                + "\"exchangeList\":[{\"type\":1,\"id\":8,\"title\":\"写作课\"}]}}}");

        // The code may travel in the body or in the query string, so both are joined and searched
        // together.
        String request = server.body + " " + server.query;
        assertTrue(request, request.contains("ABC123"));
        // The dialog is added after the reply is handled, so its tag is polled for rather than
        // checked once.
        LocalHttpServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ExchangeDialog") != null);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_exchange_code)).getText().toString());
    }

    @Test
    public void aRefusedCodeShowsTheServerReason() throws Exception {
        exchange("USED01", "{\"code\":\"A00000\",\"data\":{\"information\":{\"canExchange\":false,\"msg\":\"兑换码已使用\"}}}");

        assertEquals("兑换码已使用", ((TextView) activity.findViewById(R.id.tv_error_desc)).getText().toString());
        // A refused code must not add the dialog at all, which is why this checks for null rather
        // than for a hidden dialog.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ExchangeDialog"));
    }
}

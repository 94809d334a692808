/*
 * Drives the message loader against a local HTTP server, records its callback's outcome in two
 * fields, and then feeds the delivered beans to the message adapter to check its row types. load()
 * sends a fixed page request and waits until either field is set, so each test sets
 * server.response first and reads the fields afterwards. One test checks the request body, the
 * parsed beans and each row's view type. The other checks that a refusing code arrives through
 * onTaskFailure, carrying the server's msg.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.adapter;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.impl.MessageLoaderImpl;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.model.mymessage.SafetyMyMsgBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J12: a page of my messages is requested, delivered as beans and shown as punch-in rows
 * (source "7") and ordinary rows; a refused request reaches the page as a failure text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFragmentAdapterTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Set by onTaskComplete and left null on failure; JUnit makes a new instance for each test, so
     * both fields start null every time.
     */
    private List<SafetyMyMsgBean> messages;
    private String failure;

    /**
     * Only completion and failure are recorded; the start and cancel callbacks do nothing.
     */
    private final TaskCallback<List<SafetyMyMsgBean>> callback = new TaskCallback<List<SafetyMyMsgBean>>() {
        @Override
        public void onTaskStart(String id) {
        }

        @Override
        public void onTaskComplete(String id, List<SafetyMyMsgBean> result) {
            messages = result;
        }

        @Override
        public void onTaskFailure(String id, String msg) {
            failure = msg;
        }

        @Override
        public void onCancel(String id) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    private void load() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The parameters are sent as strings; the first test reads pageCount back from the JSON
        // body as "10".
        params.put("pageCount", "10");
        params.put("pageNum", "0");
        new MessageLoaderImpl(callback).load(RuntimeEnvironment.getApplication(), params);
        // Waits for either outcome, so a refused request ends the wait as surely as a delivered
        // list.
        LocalHttpServer.waitFor(() -> messages != null || failure != null);
    }

    @Test
    public void aPageOfMessagesIsShownWithPunchMessagesInTheirOwnRowType() throws Exception {
        // Two messages: m1 with source "3" and m2 with source "7"; the adapter expects view type 1
        // for the first and 0 for the second.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":["
                + "{\"messageId\":\"m1\",\"source\":\"3\",\"userName\":\"小明\",\"content\":\"回复了你\","
                + "\"originalContent\":\"我的评论\",\"sendTime\":\"10:00\",\"skipType\":2,\"skipTarget\":\"c9\"},"
                + "{\"messageId\":\"m2\",\"source\":\"7\",\"content\":\"早起打卡\",\"originalContent\":\"1月1日-1月10日\","
                + "\"buttonSkipType\":27,\"buttonSkipTarget\":\"p5\"}]}}";
        load();

        // server.body holds the request as the server received it; it parses as JSON, so the
        // loader sends its parameters as a JSON body.
        assertTrue(server.body.contains("pageNum"));
        assertEquals("10", new JSONObject(server.body).getString("pageCount"));
        assertNull(failure);
        assertEquals(2, messages.size());
        assertEquals("回复了你", messages.get(0).getContent());
        assertEquals("p5", messages.get(1).getButtonSkipTarget());

        // The adapter is built with no view or context; setList alone is enough for
        // getItemViewType.
        MessageFragmentAdapter adapter = new MessageFragmentAdapter();
        adapter.setList(messages);
        // Source "3" gives type 1 and the punch message with source "7" gives type 0.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
    }

    @Test
    public void aRefusedRequestGivesTheServerMessageAsFailure() throws Exception {
        // A code other than A00000 with no data; the msg is expected as the failure text,
        // unchanged.
        server.response = "{\"code\":\"E00001\",\"msg\":\"请先登录\"}";
        load();

        assertNull(messages);
        assertEquals("请先登录", failure);
    }
}

/*
 * Edits the signature field, taps the view whose text is the done label, waits for the activity to
 * finish, and then checks the request body and the stored signature. The done control is found by
 * its label through findByText, a depth-first walk of the window's view tree, not by an id.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J21: a changed signature is sent to the server and the saved profile takes the server's value.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void changedSignatureIsSavedFromTheAnswer() throws Exception {
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":{\"signature\":\"readmore\"}}}";
        // The page starts with "old" as the current signature, so typing "readmore" is a real
        // change.
        Intent intent = new Intent().putExtra("sign", "old");
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_sign)).setText("readmore");

        findByText(activity.getWindow().getDecorView(), "完成").performClick();
        // Each poll idles the main looper first, so results posted to the main thread run until
        // the activity finishes itself.
        LocalHttpServer.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });

        // The typed text must be in the body sent to the server.
        assertTrue(server.body, server.body.contains("readmore"));
        // The stored signature must match the one in the reply.
        assertEquals("readmore", UserInfoUtil.getSignature());
    }

    /**
     * Pre-order depth-first search that returns the first TextView, or subclass such as a Button,
     * whose text equals the given text, or null; a ViewGroup is only searched through its children
     * in index order.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

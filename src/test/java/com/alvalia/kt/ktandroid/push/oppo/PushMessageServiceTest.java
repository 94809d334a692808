/*
 * Robolectric tests of the push message handler. A message whose JSON content has an extra object
 * with skipType and skipTarget starts the start page, carrying both as string extras and the
 * new-task flag. Content without them, or content that is not JSON, starts nothing. The message
 * helper sets the private content field by reflection and returns the message.
 */
package com.alvalia.kt.ktandroid.push.oppo;

import android.app.Application;
import android.content.Intent;

import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.heytap.mcssdk.mode.SptDataMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J83: a push message carrying a jump opens the start page, which routes to the jump.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMessageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SptDataMessage message(String content) throws Exception {
        SptDataMessage message = new SptDataMessage();
        Field field = SptDataMessage.class.getDeclaredField("content");
        field.setAccessible(true);
        field.set(message, content);
        return message;
    }

    @Test
    public void pushWithAJump_opensTheStartPageWithTheJump() throws Exception {
        // skipType 14 and skipTarget 42 must reach the intent as the same strings.
        new PushMessageService().processMessage(app, message("{\"extra\":{\"skipType\":\"14\",\"skipTarget\":\"42\"}}"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra(StartPageActivity.SKIP_TYPE));
        assertEquals("42", intent.getStringExtra(StartPageActivity.SKIP_TARGET));
        // The new-task flag is required because the start is made from the application context,
        // not from an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushWithoutAJumpOrNotJson_opensNothing() throws Exception {
        new PushMessageService().processMessage(app, message("{\"title\":\"hi\"}"));
        // Both messages are processed before the single check, so neither may start an activity.
        new PushMessageService().processMessage(app, message("hi"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

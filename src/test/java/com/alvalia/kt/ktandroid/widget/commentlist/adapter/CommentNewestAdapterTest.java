/*
 * Checks the optimistic like in CommentNewestAdapter against a LocalHttpServer that answers with a
 * fixed body. A click on the row's like view raises the count at once. The server then answers
 * with an error code, and the adapter must undo the like on the OldCommentItem, which a freshly
 * bound row then shows. LocalServerRoute is built on the server in setUp and restored in tearDown
 * before the server stops, so each test gets its own pair.
 */
package com.alvalia.kt.ktandroid.widget.commentlist.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.comment.OldCommentItem;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The newest-comments list: a like the server refuses is taken back in the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentNewestAdapterTest {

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
    public void aLikeOnACommentDeletedMeanwhileIsTakenBack() throws Exception {
        // The token is static state set here and not cleared in tearDown.
        UserInfoUtil.setToken("token-1");
        // The reply carries an error code rather than "200"; the test expects this code to roll
        // the like back.
        server.response = "{\"code\":\"E80600\",\"msg\":\"该评论已删除\"}";
        OldCommentItem comment = new OldCommentItem();
        comment.articleCommentId = 7;
        comment.userName = "阿青";
        comment.content = "写得真好";
        // likeCount is a string; starting at "3" lets the test see the raise to "4" and then the
        // fall back to "3".
        comment.likeCount = "3";
        List<OldCommentItem> comments = new ArrayList<>();
        comments.add(comment);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentNewestAdapter adapter = new CommentNewestAdapter(activity, comments);
        FrameLayout parent = new FrameLayout(activity);

        // Row 0 is bound with no convertView; the click changes the OldCommentItem held in the
        // list, so its count is read from the item itself.
        adapter.getGroupView(0, false, null, parent).findViewById(R.id.ll_like).performClick();
        // The count is already "4" right after the click, before any reply, so the raise happens
        // synchronously.
        assertEquals("4", comment.getLikeCount());
        // The wait ends only when exactly one request has reached the server and isLike is false
        // again, that is, once the error reply has been handled.
        LocalHttpServer.waitFor(() -> server.requests.get() == 1 && !comment.isLike());

        // A new row is bound from the reverted item, so the shown count comes from the model and
        // not from the view that was clicked.
        View row = adapter.getGroupView(0, false, null, parent);
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
    }
}

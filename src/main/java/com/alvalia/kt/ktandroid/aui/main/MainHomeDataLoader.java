package com.alvalia.kt.ktandroid.aui.main;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.aui.search.SearchModel;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeMineRedDotEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.heatwords.GetHeatWordsResult;
import com.alvalia.kt.ktandroid.task.heatwords.GetHeatWordsTask;
import com.alvalia.kt.ktandroid.task.my.MineResult;
import com.alvalia.kt.ktandroid.task.my.MineTask;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusResult;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusTask;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页启动和切换时拉取的数据：搜索热词、用户信息、未读消息数、发现页已读状态。
 * Results are kept in preferences and announced through EventBus, so every tab can read them.
 */
public class MainHomeDataLoader {

    /**
     * The last hot-word list loaded, in server order. The same list object is shared with the
     * screens that read it.
     */
    public static final List<SearchModel> heatWords = new ArrayList<>();

    /**
     * Replaces heatWords with the server's list. A non-empty list is also cached under
     * "heat_word" (first word) and "heat_word_list" (all words, as JSON), and the first word is
     * posted as a HeatSearchWordEvent. A failed or empty reply leaves everything as it was.
     */
    public static void loadHeatWords(Context context) {
        new GetHeatWordsTask(context, new TaskListener<GetHeatWordsResult>() {
            @Override
            public void onTaskStart(TaskListener<GetHeatWordsResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<GetHeatWordsResult> listener, GetHeatWordsResult result, Exception e) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                List<SearchModel> words = result.transResult2Searchmodel();
                if (words.isEmpty()) {
                    return;
                }
                heatWords.clear();
                heatWords.addAll(words);
                PrefUtils.putString("heat_word", words.get(0).getName());
                PrefUtils.putString("heat_word_list", GsonUtils.getGson().toJson(words));
                EventBus.getDefault().post(new HeatSearchWordEvent(words.get(0).getName()));
            }

            @Override
            public void onCancel() {
            }
        }, GetHeatWordsResult.class).execute();
    }

    /**
     * Refreshes the stored user info. Nothing is requested while logged out, and a failed reply
     * keeps the stored info.
     */
    public static void loadUserInfo(Context context) {
        if (!UserInfoUtil.isLoggedIn()) {
            return;
        }
        new UserInfoTask(context, new TaskListener<UserInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<UserInfoResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> listener, UserInfoResult result, Exception e) {
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {
                    UserInfoUtil.saveUserInfo(result.data.information);
                }
            }

            @Override
            public void onCancel() {
            }
        }, UserInfoResult.class).execute();
    }

    /**
     * Stores the unread message count under "unread_count" (never below 0) and posts a
     * HomeMineRedDotEvent that shows the red dots when the count is above 0. Nothing is requested
     * while logged out.
     */
    public static void loadUnreadCount(Context context) {
        if (!UserInfoUtil.isLoggedIn()) {
            return;
        }
        new MineTask(context, new TaskListener<MineResult>() {
            @Override
            public void onTaskStart(TaskListener<MineResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<MineResult> listener, MineResult result, Exception e) {
                if (result == null || !result.isSuccess() || result.data == null
                        || result.data.information == null || result.data.information.userInfo == null) {
                    return;
                }
                int unread = Math.max(0, result.data.information.userInfo.unReadNotificationCount);
                PrefUtils.putValue("unread_count", unread);
                EventBus.getDefault().post(new HomeMineRedDotEvent(unread > 0));
            }

            @Override
            public void onCancel() {
            }
        }, MineResult.class).execute();
    }

    /**
     * Asks whether the followed feed has unread posts; state 1 shows the Discover red dot, any
     * other state hides it.
     */
    public static void loadReadStatus(Context context) {
        new ReadStatusTask(context, new TaskListener<ReadStatusResult>() {
            @Override
            public void onTaskStart(TaskListener<ReadStatusResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<ReadStatusResult> listener, ReadStatusResult result, Exception e) {
                if (result != null && result.isSuccess() && result.getData() != null
                        && result.getData().getInformation() != null) {
                    int state = result.getData().getInformation().getState();
                    EventBus.getDefault().post(new DiscoverRedDotEvent(state == 1));
                }
            }

            @Override
            public void onCancel() {
            }
        }, ReadStatusResult.class).execute();
    }
}

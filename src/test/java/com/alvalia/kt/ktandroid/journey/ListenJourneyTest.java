package com.alvalia.kt.ktandroid.journey;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.ArticleWebActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.AudioPlayActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.NoRightPlayActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListEditActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListMgrActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.MyListeningListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Predicate;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listening, from the launcher against the server's stand-in: the mini player bar and "continue
 * listening" (J27), the full-screen player (J25), playing on in the background with the progress
 * reported (J26), the no-rights prompt (J28) and listen lists (J34).
 */
@RunWith(RobolectricTestRunner.class)
public class ListenJourneyTest {

    private Journey journey;
    private Store store;
    private ServiceController<IjkPlayerService> playerService;

    /**
     * Goes to MainActivity with the user logged in as after a login (the token in the store and in
     * the app's preferences). Robolectric runs no service of its own, so the player and download
     * services are created here and handed to bindService as Android would; its MediaPlayer is told
     * the length of the server's audio file (2 s), under http and under the https the player turns
     * it into (PlayUtils.getPlayUrl). Choreographer frames keep to the clock, so that playing takes
     * the time it takes.
     */
    private MainActivity start(long uid) throws Exception {
        ShadowChoreographer.setPaused(true);
        journey = new Journey();
        store = journey.route.server.store;
        store.byId("users", uid).addProperty("token", "token-" + uid);
        store.find("vip_members", "uid", 2).addProperty("endTime", "2020-01-01 00:00"); // user 2: a VIP that has ended
        UserInfoUtil.setToken("token-" + uid);
        UserInfoUtil.setUid(uid);
        Application app = RuntimeEnvironment.getApplication();
        playerService = startPlayer();
        bind(app, DownloadService.class, Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        for (JsonElement chapter : store.list("chapters")) {
            String audio = chapter.getAsJsonObject().get("audioUrl").getAsString().replace(Store.HOST, journey.route.server.url());
            lasts(audio, 2000);
        }
        forgetEarlierScreens();
        return journey.toMain();
    }

    /**
     * PlayerController is one per process and keeps the screens waiting for its service; screens of
     * earlier tests in this JVM are never destroyed, so they are dropped here as a new process would
     * have none (the first one told would use up ClickThrottle's 300 ms and the new screen's bar would
     * never load).
     */
    private static void forgetEarlierScreens() throws ReflectiveOperationException {
        java.lang.reflect.Field waiting = PlayerController.class.getDeclaredField("serviceConnCallbacks");
        waiting.setAccessible(true);
        waiting.set(PlayerController.getInstance(), null);
    }

    private static void bind(Application app, Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** The player's service, handed to the app's binds as Android would (Robolectric runs a bound service only when handed one). */
    static ServiceController<IjkPlayerService> startPlayer() {
        ServiceController<IjkPlayerService> player = Robolectric.buildService(IjkPlayerService.class).create();
        bind(RuntimeEnvironment.getApplication(), IjkPlayerService.class, player.get().onBind(new Intent()));
        return player;
    }

    /** The player's MediaPlayer takes the audio at this address (by http or https) for one so many ms long. */
    static void lasts(String audio, int ms) {
        for (String url : new String[]{audio, audio.replace("http://", "https://")}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }

    /** The app lets go of the player's service, which goes. */
    static void stopPlayer(ServiceController<IjkPlayerService> player) {
        PlayerController.getInstance().unbindService(RuntimeEnvironment.getApplication());
        Journey.idle();
        player.destroy();
    }

    /** As when the app's process ends: the player stops and forgets its list, and its service goes. */
    @After
    public void tearDown() throws Exception {
        if (journey == null) {
            return;
        }
        PlayUtils.clearAllMusicData();
        stopPlayer(playerService);
        journey.route.restore();
    }

    // ---- J27 mini player bar and "continue listening"

    @Test
    public void theBarOffersTheLastPlayedChapterAndOpensThePlayer() throws Exception {
        MainActivity main = start(1);

        View bar = main.findViewById(R.id.fl_audio);
        Journey.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("第二章 老宅", text(bar, R.id.tv_float_title));

        Journey.tap(bar.findViewById(R.id.fl_float_container));
        AudioPlayActivity player = journey.next(main);
        assertEquals("第二章 老宅", text(player.getWindow().getDecorView(), R.id.tv_content));
        Journey.waitFor(() -> PlayerController.getMusicList().size() == 3);
    }

    // ---- J25 full-screen player: a chapter from the catalogue, next and previous, pause, article text, add to a
    // listen list.
    // Not here: the speed, timer and play list dialogs, and resuming after a pause
    // (IjkPlayerService.resumePlayer).

    @Test
    public void thePlayerPlaysAChapterFromTheCatalogueShowsItsTextAndAddsItToAList() throws Exception {
        AudioPlayActivity player = openPlayer(start(1));
        userTap(player.findViewById(R.id.iv_play_pause));
        Journey.waitFor(() -> playing("1012"));

        // a chapter picked while another plays, then the next and the previous one
        userTap(player.findViewById(R.id.ll_catalog));
        View catalog = dialog(player, "catalog_dialog");
        Journey.waitFor(() -> withText(catalog, "第一章 渡口") != null);
        userTap(clickable(withText(catalog, "第一章 渡口")));
        Journey.waitFor(() -> playing("1011"));
        userTap(player.findViewById(R.id.iv_next_one));
        Journey.waitFor(() -> playing("1012"));
        userTap(player.findViewById(R.id.iv_pre_one));
        Journey.waitFor(() -> playing("1011"));
        assertEquals("第一章 渡口", text(player.getWindow().getDecorView(), R.id.tv_content));

        userTap(player.findViewById(R.id.iv_play_pause));
        Journey.waitFor(() -> !PlayerController.isPlaying());

        userTap(player.findViewById(R.id.ll_article_btn));
        ArticleWebActivity article = journey.next(player);
        Journey.waitFor(() -> html(article).contains("清晨的渡口起了雾"));
        Journey.tap(((ViewGroup) article.findViewById(R.id.tool_bar)).getChildAt(0));
        HomeViews.closed(article);

        userTap(player.findViewById(R.id.ll_more));
        View more = dialog(player, "more_dialog");
        Journey.waitFor(() -> withText(more, "添加到听单") != null);
        userTap(clickable(withText(more, "添加到听单")));
        View lists = dialog(player, "listen_list_dialog");
        Journey.waitFor(() -> withText(lists, "我喜欢的听单") != null);
        // the chapter is in this list already: the server refuses with the code the sheet checks, and it stays open
        userTap(clickable(withText(lists, "通勤路上听")));
        Journey.waitFor(() -> "当前音频已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, store.where("listen_list_items", "listId", 10012).size());
        userTap(clickable(withText(lists, "我喜欢的听单")));
        Journey.waitFor(() -> item(10011, 1011) != null);
    }

    // ---- J26 playing on in the background, progress reported and read back

    @Test
    public void playbackGoesOnAfterThePlayerClosesAndReportsTheProgress() throws Exception {
        MainActivity main = start(1);
        AudioPlayActivity player = openPlayer(main);
        userTap(player.findViewById(R.id.iv_play_pause));
        Journey.waitFor(PlayerController::isPlaying);
        userTap(player.findViewById(R.id.iv_back));
        assertTrue(player.isFinishing());

        // the chapter plays to its end, the next one follows and ends the book
        Journey.waitFor(() -> progress(1, "1012") == 100 && progress(1, "1013") == 100);
        View bar = main.findViewById(R.id.fl_audio);
        Journey.waitFor(() -> "第三章 远行".equals(text(bar, R.id.tv_float_title)));
        com.google.gson.JsonArray mine = store.filter("play_progress", p -> p.get("uid").getAsLong() == 1);
        assertEquals("1013", mine.get(mine.size() - 1).getAsJsonObject().get("whaleId").getAsString());
    }

    // ---- J28 a chapter beyond the free ones, for a user without rights

    @Test
    public void aChapterWithoutRightsOpensTheOfferAndBuyingGoesToTheCheckout() throws Exception {
        AudioPlayActivity player = openPlayer(start(2));
        assertEquals("第一讲 汴京的早市", text(player.getWindow().getDecorView(), R.id.tv_content));
        Journey.waitFor(() -> PlayerController.getMusicList().size() == 3);

        userTap(player.findViewById(R.id.iv_next_one));
        NoRightPlayActivity prompt = journey.next(player);
        Journey.waitFor(() -> prompt.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
        assertEquals("开通听书会员或购买本书后收听全部章节", text(prompt.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tv_buy_vip).getVisibility());
        assertEquals("购买本书 ¥19.90", text(prompt.getWindow().getDecorView(), R.id.tv_buy_book));
        assertFalse(PlayerController.isPlaying());

        Journey.tap(prompt.findViewById(R.id.ll_buy_book));
        Intent checkout = shadowOf(prompt).getNextStartedActivity();
        assertEquals(CheckoutNewActivity.class.getName(), checkout.getComponent().getClassName());
    }

    // ---- J34 listen lists: create, edit, remove an item, play, delete

    @Test
    public void listenListsAreCreatedEditedPlayedAndDeleted() throws Exception {
        MyListeningListActivity mine = openMyListenLists(start(1));

        userTap(clickable(withText(mine.getWindow().getDecorView(), "新建")));
        View create = dialog(mine, "newMyListeningDialog");
        ((EditText) create.findViewById(R.id.edit_book_list)).setText("睡前听");
        Journey.tap(clickable(withText(create, "确定")));
        Journey.waitFor(() -> withText(mine.findViewById(R.id.recycler_my_listening_list), "睡前听") != null);
        assertNotNull(store.find("listen_lists", "title", "睡前听"));

        userTap(clickable(withText(mine.findViewById(R.id.recycler_my_listening_list), "通勤路上听")));
        ListenListDetailActivity detail = journey.next(mine);
        Journey.waitFor(() -> detail.detailDatas.size() == 2);

        manage(detail, R.id.rl_listen_edit);
        ListenListEditActivity edit = journey.next(detail);
        Journey.waitFor(() -> "通勤路上听".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_name)).setText("通勤路上");
        ((EditText) edit.findViewById(R.id.et_describe)).setText("地铁上听");
        Journey.tap(edit.findViewById(R.id.tv_finish));
        Journey.waitFor(edit::isFinishing);
        HomeViews.closed(edit);
        assertEquals("地铁上听", store.byId("listen_lists", 10012).get("desc").getAsString());
        Journey.waitFor(() -> "通勤路上".equals(text(detail.findViewById(R.id.head_view), R.id.tv_listen_list_title)));

        manage(detail, R.id.rl_listen_manager);
        ListenListMgrActivity mgr = journey.next(detail);
        Journey.waitFor(() -> withText(mgr.findViewById(R.id.recycleview), "第一章 渡口") != null);
        userTap(row(withText(mgr.findViewById(R.id.recycleview), "第一章 渡口")).findViewById(R.id.rl_delete));
        Journey.tap(clickable(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定移出")));
        Journey.waitFor(() -> item(10012, 1011) == null);
        Journey.tap(mgr.findViewById(R.id.tv_ok));
        Journey.waitFor(mgr::isFinishing);
        HomeViews.closed(mgr);
        Journey.waitFor(() -> detail.detailDatas.size() == 1);

        userTap(detail.findViewById(R.id.tv_player_all));
        Journey.waitFor(() -> playing("1031"));
        assertEquals(6, store.byId("listen_lists", 10012).get("listenCount").getAsInt());

        manage(detail, R.id.rl_listen_delete);
        Journey.tap(clickable(withText(dialog(detail, "ListenListDeleteDialog"), "确定")));
        Journey.waitFor(detail::isFinishing);
        assertEquals(null, store.byId("listen_lists", 10012));
        assertEquals(0, store.where("listen_list_items", "listId", 10012).size());
    }

    @Test
    public void aListEmptiedInTheManagerKeepsNoRowsOnItsPage() throws Exception {
        MyListeningListActivity mine = openMyListenLists(start(1));
        userTap(clickable(withText(mine.findViewById(R.id.recycler_my_listening_list), "通勤路上听")));
        ListenListDetailActivity detail = journey.next(mine);
        ViewGroup rows = detail.findViewById(R.id.rv_listen_list);
        Journey.waitFor(() -> rows.getChildCount() == 2);

        manage(detail, R.id.rl_listen_manager);
        ListenListMgrActivity mgr = journey.next(detail);
        for (String chapter : new String[]{"第一章 渡口", "第一章 内向不是缺点"}) {
            Journey.waitFor(() -> withText(mgr.findViewById(R.id.recycleview), chapter) != null);
            userTap(row(withText(mgr.findViewById(R.id.recycleview), chapter)).findViewById(R.id.rl_delete));
            Journey.tap(clickable(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定移出")));
        }
        Journey.waitFor(() -> store.where("listen_list_items", "listId", 10012).size() == 0);
        Journey.tap(mgr.findViewById(R.id.tv_ok));
        Journey.waitFor(mgr::isFinishing);
        HomeViews.closed(mgr);
        Journey.waitFor(() -> detail.detailDatas.isEmpty());
        Journey.idle();
        assertEquals(0, rows.getChildCount());
    }

    // ---- the user's ways

    /** The Mine tab's "我的听单" item (skipType 92 from mine/info), once its lists are shown. */
    private MyListeningListActivity openMyListenLists(MainActivity main) throws Exception {
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        Journey.waitFor(() -> main.findViewById(R.id.my_information_view) != null);
        MoneyJourneyTest.tapMineItem(main, 92);
        MyListeningListActivity mine = journey.next(main);
        Journey.waitFor(() -> withText(mine.findViewById(R.id.recycler_my_listening_list), "通勤路上听") != null);
        return mine;
    }

    /** From MainActivity's bar (the last played chapter) to the full-screen player. */
    private AudioPlayActivity openPlayer(MainActivity main) throws Exception {
        View bar = main.findViewById(R.id.fl_audio);
        Journey.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        Journey.tap(bar.findViewById(R.id.fl_float_container));
        return journey.next(main);
    }

    /** The list's manage sheet (head view) and one of its rows. */
    private static void manage(ListenListDetailActivity detail, int row) throws Exception {
        userTap(detail.findViewById(R.id.iv_manager));
        Journey.tap(dialog(detail, "ListenListManagerDialog").findViewById(row));
    }

    /** A tap a while after the last one: the player's buttons drop taps that come within 300 ms. */
    private static void userTap(View view) throws InterruptedException {
        Thread.sleep(350);
        Journey.tap(view);
    }

    private static View dialog(FragmentActivity activity, String tag) throws InterruptedException {
        Journey.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        Journey.waitFor(() -> fragment.getDialog() != null);
        return fragment.getDialog().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static TextView withText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View root, Predicate<View> test) {
        if (root == null || test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that takes a tap on this one: itself or the nearest parent with a click listener. */
    private static View clickable(View view) {
        assertNotNull(view);
        View at = view;
        while (at != null && !at.hasOnClickListeners()) {
            at = at.getParent() instanceof View ? (View) at.getParent() : null;
        }
        return at;
    }

    /** The list row (a child of the RecyclerView) that holds this view. */
    private static View row(View view) {
        View at = view;
        while (!(at.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            at = (View) at.getParent();
        }
        return at;
    }

    /** The player's chapter (the list's current one) plays, and its sound is the one loaded. */
    private boolean playing(String whaleId) {
        MusicModel current = PlayerController.getCurrentMusic();
        return current != null && whaleId.equals(current.articleWhaleId) && PlayerController.isPlaying()
                && String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(playerService.get(), "playUrl"))
                .endsWith("/" + whaleId + ".wav");
    }

    private static String html(ArticleWebActivity article) {
        // the X5 web view shows the page through the system one when its own core is not there
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) article.findViewById(R.id.audio_webview)).getView();
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        return loaded == null ? (shadowOf(web).getLastLoadData() == null ? "" : shadowOf(web).getLastLoadData().data) : loaded.data;
    }

    private int progress(long uid, String whaleId) {
        for (JsonElement p : store.where("play_progress", "whaleId", whaleId)) {
            if (p.getAsJsonObject().get("uid").getAsLong() == uid) {
                return p.getAsJsonObject().get("progress").getAsInt();
            }
        }
        return -1;
    }

    private JsonObject item(long listId, long productId) {
        for (JsonElement i : store.where("listen_list_items", "listId", listId)) {
            if (i.getAsJsonObject().get("productId").getAsLong() == productId) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }
}

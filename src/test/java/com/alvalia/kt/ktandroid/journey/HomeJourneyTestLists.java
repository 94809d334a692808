package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewActivity;
import com.alvalia.kt.ktandroid.aui.dailybook.DailyBookActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.BookListDetailActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.RankingListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.master.MasterDetailActivity;
import com.alvalia.kt.ktandroid.aui.master.MasterListActivity;
import com.alvalia.kt.ktandroid.aui.newbooklaunch.NewBookLaunchActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity;
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.SecondLevelRankingActivity;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Home tab's quick entries into the audiobook catalogue against the server's stand-in:
 * rankings (J30), book lists (J31), new releases and the big-shot readings (J32), masters (J33),
 * ten days one book (J35), the radio station (J36).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestLists extends JourneyPerTest {

    @Before
    public void bindServices() {
        HomeViews.bindServices();
    }

    /** Launcher -> MainActivity -> the Home tab's quick entry with that title -> the screen it opens. */
    private <T extends android.app.Activity> T fromHome(String title) throws Exception {
        return HomeViews.openQuickEntry(journey, journey.toMain(), title);
    }

    /** The first list under the screen with items of that adapter type, once it has n items. */
    static BaseQuickAdapter<?, ?> items(android.app.Activity screen, Class<?> adapterType, int n) throws InterruptedException {
        Journey.waitFor(() -> {
            RecyclerView list = HomeViews.list(screen.getWindow().getDecorView(), adapterType);
            return list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == n;
        });
        return (BaseQuickAdapter<?, ?>) HomeViews.list(screen.getWindow().getDecorView(), adapterType).getAdapter();
    }

    static void tapItem(android.app.Activity screen, Class<?> adapterType, int position) throws InterruptedException {
        RecyclerView list = HomeViews.list(screen.getWindow().getDecorView(), adapterType);
        list.scrollToPosition(position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        Journey.waitFor(() -> list.findViewHolderForAdapterPosition(position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()) != null);
        Journey.tap(list.findViewHolderForAdapterPosition(position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView);
    }

    @Test
    public void hotRankingListsTheMostPlayedAndOpensABook() throws Exception {
        RankingListActivity ranking = fromHome("排行榜");
        BaseQuickAdapter<?, ?> books = items(ranking, com.alvalia.kt.ktandroid.aui.listennerbook.RankingListAdapter.class, 3);
        assertEquals("山河旧事", ((com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean) books.getData().get(0)).title);
        assertEquals("安静的力量", ((com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean) books.getData().get(2)).title);
        tapItem(ranking, com.alvalia.kt.ktandroid.aui.listennerbook.RankingListAdapter.class, 0);
        ListenBookDetailActivity detail = journey.next(ranking);
        assertEquals("101", detail.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
    }

    /** The shelf's 更多 opens the 排行榜; its rows read a book's plays, chapters and minutes, an ebook's reads and words, a course's learners, a public account's fans and posts (it opens its home). */
    @Test
    public void secondLevelRankingRowsReadTheirCounts() throws Exception {
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.ll_main_tab_bookshelf));
        Journey.waitFor(() -> main.findViewById(R.id.more_text) != null && main.findViewById(R.id.more_text).isShown());
        HomeViews.pace();
        Journey.tap(main.findViewById(R.id.more_text));
        SecondLevelRankingActivity ranking = journey.next(main);
        rowReads(ranking, "宋朝的烟火", ReadingJourneyTestMine.playsChaptersMinutes(store, 102));
        TabLayout tabs = ranking.findViewById(R.id.tab_layout_fragment_square_ranking);
        HomeViews.pace();
        Journey.tap(tabs.getTabAt(2).view);
        JsonObject ebook = store.byId("ebooks", 201);
        rowReads(ranking, "城南草木", "阅读" + ebook.get("readCount").getAsString() + "  " + ebook.get("wordCount").getAsString() + "字");
        HomeViews.pace();
        Journey.tap(tabs.getTabAt(0).view);
        rowReads(ranking, "写作入门十二讲", store.byId("courses", 301).get("studyCount").getAsString() + "人购买");
        // 十点号: the most-followed public account first, with its fans and posts; the row opens its home
        HomeViews.pace();
        Journey.tap(tabs.getTabAt(3).view);
        String counts = store.where("follows", "toUid", 3).size() + "粉丝  " + store.where("feeds", "ownerId", 3).size() + "内容";
        rowReads(ranking, "知行书房", counts);
        // its channel tags stand side by side: 读书 is on screen beside 全部; a finger on it lists only 读书's accounts (not 知识's 博物小站)
        View page = ranking.getWindow().getDecorView();
        assertTrue(HomeViews.withText(page, "博物小站") != null && HomeViews.withText(page, "读书").getGlobalVisibleRect(new Rect()));
        Journey.tap(HomeViews.withText(page, "读书"));
        Journey.waitFor(() -> HomeViews.withText(page, "博物小站") == null);
        Journey.tap(rowReads(ranking, "知行书房", counts));
        assertEquals("3", ((PersonalHomeActivity) journey.next(ranking)).getIntent().getStringExtra("ownerId"));
    }

    /** The row of the title reads the counts, on screen with a size once its page has come in; only an account's row (内容) holds 关注. */
    private static View rowReads(SecondLevelRankingActivity ranking, String title, String counts) throws InterruptedException {
        HomeViews.frames(ranking.findViewById(R.id.vp_fragment_square_ranking), () -> {
            TextView shown = HomeViews.withText(ranking.getWindow().getDecorView(), counts);
            return shown != null && shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect());
        });
        View row = (View) HomeViews.withText(ranking.getWindow().getDecorView(), counts).getParent();
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_ranking_title)).getText().toString());
        assertEquals(counts.endsWith("内容"), row.findViewById(R.id.follow_btn_ranking_account) != null);
        return row;
    }

    @Test
    public void bookListsOpenWithTheirBooks() throws Exception {
        AudioBookListNewActivity lists = fromHome("书单");
        items(lists, com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewAdapter.class, 2);
        tapItem(lists, com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewAdapter.class, 0);
        BookListDetailActivity list = journey.next(lists);
        BaseQuickAdapter<?, ?> books = items(list, com.alvalia.kt.ktandroid.aui.listennerbook.ListennerBookDetailAdapter.class, 2);
        assertEquals("安静的力量", ((com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailBean.RelationAudioBookBean.LessonListBean)
                books.getData().get(0)).bookInfoBean.title);
    }

    @Test
    public void newReleasesAndTomorrowsReadingCanBeReserved() throws Exception {
        HomeViews.signedIn(journey, 1, false);
        MainActivity main = journey.toMain();
        NewBookLaunchActivity releases = HomeViews.openQuickEntry(journey, main, "新书上架");
        BaseQuickAdapter<?, ?> books = items(releases, BaseQuickAdapter.class, 3);
        assertEquals("宋朝的烟火", HomeViews.withText(releases.getWindow().getDecorView(), "宋朝的烟火").getText().toString());
        Journey.tap(((android.view.ViewGroup) releases.findViewById(R.id.tool_bar)).getChildAt(0));
        HomeViews.closed(releases);

        DailyBookActivity daily = HomeViews.openQuickEntry(journey, main, "大咖领读");
        BaseQuickAdapter<?, ?> terms = items(daily, BaseQuickAdapter.class, 3);
        // tomorrow's reading first, then today's and yesterday's
        View remind = daily.findViewById(R.id.view_remind_bg);
        Journey.tap(remind);
        HomeViews.tapInDialog("确认预约");
        Journey.waitFor(() -> store.where("big_shot_reserves", "uid", 1).size() == 1);
        assertEquals(2203, store.where("big_shot_reserves", "uid", 1).get(0).getAsJsonObject().get("termId").getAsInt());
    }

    /** J32: a pull to refresh of the big-shot readings that the network fails stops its spinner. */
    @Test
    public void aFailedRefreshOfTheBigShotReadingsStopsItsSpinner() throws Exception {
        DailyBookActivity daily = fromHome("大咖领读");
        BaseQuickAdapter<?, ?> terms = items(daily, BaseQuickAdapter.class, 3);
        Journey.waitFor(() -> terms.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        AtomicInteger asked = offline();
        SwipeRefreshLayout swipe = daily.findViewById(R.id.swipe_layout);
        MoneyJourneyTest.pullToRefresh(swipe);
        Journey.waitFor(() -> asked.get() == 1 && !swipe.isRefreshing());
    }

    /** J32: a next page of big-shot readings that the server has no data for ends the list, with no retry at its foot. */
    @Test
    public void aNextPageOfBigShotReadingsWithoutDataEndsTheList() throws Exception {
        MainActivity main = journey.toMain();
        noDataAfter("big_shot/list", 1);
        DailyBookActivity daily = HomeViews.openQuickEntry(journey, main, "大咖领读");
        BaseQuickAdapter<?, ?> terms = items(daily, BaseQuickAdapter.class, 3);
        Journey.waitFor(() -> terms.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
    }

    /** The app's requests go through the interceptor from now on. */
    static void network(Interceptor interceptor) throws Exception {
        Field field = RequestUtil.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit retrofit = (Retrofit) field.get(RequestUtil.getInstance());
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(interceptor).build();
        field.set(RequestUtil.getInstance(), retrofit.newBuilder().client(client).build());
    }

    /** The network is gone from now on; counts the requests that fail. */
    static AtomicInteger offline() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        network(chain -> {
            asked.incrementAndGet();
            throw new IOException("网络不可用");
        });
        return asked;
    }

    /** From now on the server answers the path's requests after the first few with success and no data. */
    static void noDataAfter(String path, int first) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        network(chain -> {
            Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(path) || calls.getAndIncrement() < first) {
                return answer;
            }
            answer.close();
            return answer.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":\"A00000\",\"msg\":\"success\"}")).build();
        });
    }

    /** J31: a server that has no book lists for the page shows the empty state, not a broken network. */
    @Test
    public void bookListsWithoutDataShowTheEmptyState() throws Exception {
        MainActivity main = journey.toMain();
        noDataAfter("book_list/list", 0);
        AudioBookListNewActivity lists = HomeViews.openQuickEntry(journey, main, "书单");
        DataStateMaskView mask = lists.findViewById(R.id.data_state_mask_view);
        Journey.waitFor(() -> mask.getStatus() == DataStateMaskView.STATUS.EMPTY);
    }

    /** J31: a next page of book lists that the network fails offers a retry at its foot, the list stays and pull to refresh comes back. */
    @Test
    public void aFailedNextPageOfBookListsOffersARetry() throws Exception {
        for (int i = 0; i < 18; i++) {
            store.add("book_lists", Store.copy(store.byId("book_lists", 2001))).addProperty("id", 3000 + i);
        }
        AudioBookListNewActivity lists = fromHome("书单");
        BaseQuickAdapter<?, ?> rows = items(lists, com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewAdapter.class, 20);
        AtomicInteger asked = offline();
        RecyclerView list = HomeViews.list(lists.getWindow().getDecorView(), com.alvalia.kt.ktandroid.aui.booklistnew.AudioBookListNewAdapter.class);
        list.scrollToPosition(rows.getItemCount() - 1);
        SwipeRefreshLayout swipe = lists.findViewById(R.id.swipe_layout);
        Journey.waitFor(() -> asked.get() == 1 && swipe.isEnabled() && rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(DataStateMaskView.STATUS.HIDDEN, ((DataStateMaskView) lists.findViewById(R.id.data_state_mask_view)).getStatus());
    }

    @Test
    public void aMemberSubscribesToAMaster() throws Exception {
        HomeViews.signedIn(journey, 1, true);
        MasterListActivity masters = fromHome("大咖读书");
        items(masters, BaseQuickAdapter.class, 2);
        tapItem(masters, BaseQuickAdapter.class, 0);
        MasterDetailActivity master = journey.next(masters);
        TextView title = master.findViewById(R.id.title_expand_text);
        Journey.waitFor(() -> "许言读书会".contentEquals(title.getText()));
        Journey.tap(master.findViewById(R.id.fans_operate_button));
        Journey.waitFor(() -> store.where("master_subscriptions", "uid", 1).size() == 1);
        Journey.waitFor(() -> ((TextView) master.findViewById(R.id.fans_text)).getText().toString().contains("1人"));
    }

    @Test
    public void tenDaysOneBookShowsTodaysChapterAndTheReaders() throws Exception {
        TenDaySignActivity sign = HomeJourneyTestTenDays.openSignPage(journey);
        RecyclerView comments = sign.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> comments.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void radioPlaysAChannelsPlaylist() throws Exception {
        NewRadioStationDetailActivity radio = fromHome("电台");
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null);
        assertEquals("第一章 渡口", PlayerController.getCurrentMusic().articleTitle);
        BaseQuickAdapter<?, ?> channels = items(radio, BaseQuickAdapter.class, 2);
        tapItem(radio, BaseQuickAdapter.class, 1);
        Journey.waitFor(() -> "第一章 内向不是缺点".equals(PlayerController.getCurrentMusic().articleTitle));
        assertTrue(PlayerController.getCurrentMusic() != null);
    }
}

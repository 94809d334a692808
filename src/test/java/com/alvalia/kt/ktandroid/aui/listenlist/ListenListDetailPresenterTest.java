/*
 * Drives the listen-list detail presenter through a fake view that records each callback as a
 * string in `calls`. Network answers come from a `LocalHttpServer` routed in through
 * `LocalServerRoute` and are set per test. The first two tests wait until the view has seen both
 * the loading call and the result call, then check the outcome. The other two call the presenter's
 * selection and purchase logic directly, without the network.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J34: a listen list's detail marks the item the player is on, and locked items ask for a purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListenListDetailPresenterTest {

    /**
     * Callback log in arrival order; the tests compare it with exact lists, so any extra callback
     * fails them.
     */
    private final List<String> calls = new ArrayList<>();
    private ListenListDetailPresenter presenter;
    /**
     * Last data handed to `requeDetailDataResult`; it stays null until the view is called.
     */
    private ListenListDetailResult received;
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        // Both context holders are set, because code reached from the presenter reads one or the
        // other.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        presenter = new ListenListDetailPresenter(new ListenListDetailView() {
            @Override
            public void requeDetailDataResult(boolean isSuccess, ListenListDetailResult data) {
                calls.add("result " + isSuccess);
                received = data;
            }

            @Override
            public void showloadingView() {
                calls.add("loading");
            }

            @Override
            public void selectListItem(int i, boolean touched, boolean playing) {
                // Only the index and the playing flag are logged; the `touched` argument is left
                // out of the record.
                calls.add("select " + i + " " + playing);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The route is restored before the server stops, so no later code is still routed at a
        // stopped server.
        route.restore();
        server.stop();
    }

    @Test
    public void detailIsRequestedForTheListAndHandedToTheScreen() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"title\":\"睡前听\","
                + "\"playlistInfos\":[{\"infoId\":31,\"productType\":3,\"bought\":false,\"productName\":\"小王子\"}]}}}";

        // Loading list "5" should show loading first and then report success; the request body
        // must carry the id as the string "5".
        presenter.loadDetail(RuntimeEnvironment.getApplication(), "5");
        // The request is asynchronous, so the test polls until both callbacks have arrived before
        // it asserts.
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("loading", "result true"), calls);
        assertTrue(server.body, server.body.contains("\"id\":\"5\""));
        // The raw result is converted to a bean before the title and first item's `infoId` (31)
        // are checked.
        ListenListDetailBean bean = received.transResult2Bean();
        assertEquals("睡前听", bean.getTitle());
        assertEquals(31, bean.getPlaylistInfos().get(0).getInfoId());
    }

    @Test
    public void aFailedAnswerReachesTheScreenWithoutData() throws Exception {
        // A non-"A00000" code counts as a failure: the view gets "result false", and because
        // `received` is set from the callback's data, the null check shows that no data was
        // passed.
        server.response = "{\"code\":\"E00001\",\"msg\":\"不存在\"}";

        presenter.loadDetail(RuntimeEnvironment.getApplication(), "5");
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("loading", "result false"), calls);
        assertEquals(null, received);
    }

    /**
     * `productWhaleId` is "w" plus the id, so item 22 gets "w22", the id the `MusicModel` below
     * refers to.
     */
    private static ListenListDetailBean.PlaylistInfosBean item(long infoId, int productType, boolean bought) {
        ListenListDetailBean.PlaylistInfosBean item = new ListenListDetailBean.PlaylistInfosBean();
        item.setInfoId(infoId);
        item.setProductType(productType);
        item.setBought(bought);
        item.productWhaleId = "w" + infoId;
        return item;
    }

    @Test
    public void withNothingPlayingTheGivenTrackIsMarkedInTheList() {
        MusicModel last = new MusicModel("w22", "a2", "第二条");

        // The track "w22" is the second item, so the view is told to select index 1 with playing
        // false. A null list then produces no call at all, which leaves exactly one entry.
        presenter.selectPlayingItem(Arrays.asList(item(21, 1, true), item(22, 2, false), item(23, 3, true)), last);
        presenter.selectPlayingItem(null, last);

        assertEquals(Arrays.asList("select 1 false"), calls);
    }

    @Test
    public void onlyUnboughtCourseAndAudiobookItemsNeedAPurchase() {
        // Purchase is needed only for unbought items of product types 1 and 3. A bought type-3
        // item and an unbought type-2 item need none.
        assertTrue(ListenListDetailPresenter.isNeedPurchase(item(1, 1, false)));
        assertTrue(ListenListDetailPresenter.isNeedPurchase(item(1, 3, false)));
        assertFalse(ListenListDetailPresenter.isNeedPurchase(item(1, 3, true)));
        assertFalse(ListenListDetailPresenter.isNeedPurchase(item(1, 2, false)));
    }
}

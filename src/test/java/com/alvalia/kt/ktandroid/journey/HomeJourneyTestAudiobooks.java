package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.catalog.NewAudioBookDetailCatalogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The audiobook catalogue against the server's stand-in: detail and chapters (J29).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobooks {

    @Test
    public void audiobookDetailLocksChaptersBeyondTheTrialAndKeepsTheShelf() throws Exception {
        Journey journey = new Journey();
        HomeViews.signedIn(journey, 1, false);
        HomeViews.bindServices();
        MainActivity main = journey.toMain();
        RecyclerView blocks = HomeViews.homeList(main);
        Journey.waitFor(() -> blocks.getAdapter().getItemCount() == 9);
        RecyclerView picks = HomeViews.block(blocks, "bookWidthNModule").findViewById(R.id.view_recycle);
        picks.scrollToPosition(1);
        Journey.waitFor(() -> picks.findViewHolderForAdapterPosition(1) != null);
        Journey.tap(picks.findViewHolderForAdapterPosition(1).itemView);
        ListenBookDetailActivity detail = journey.next(main);

        // 安静的力量 is a VIP book: its free first chapter plays, the second asks for membership
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("catalog_info") != null);
        NewAudioBookDetailCatalogFragment catalog =
                (NewAudioBookDetailCatalogFragment) detail.getSupportFragmentManager().findFragmentByTag("catalog_info");
        RecyclerView chapters = catalog.getView().findViewById(R.id.recycler_view);
        Journey.waitFor(() -> chapters.getChildCount() == 2);
        Journey.tap(chapters.getChildAt(1).findViewById(R.id.catalog_container));
        assertEquals("加入会员，解锁所有章节~", ShadowToast.getTextOfLatestToast());

        // the shelf button keeps the book on the user's shelf, and takes it off again
        View shelfButton = detail.findViewById(R.id.ll_container);
        TextView shelfText = detail.findViewById(R.id.tv_add_to_shelf);
        assertEquals("加入书架", shelfText.getText().toString());
        Journey.tap(shelfButton);
        Store store = journey.route.server.store;
        Journey.waitFor(() -> "已加书架".contentEquals(shelfText.getText()));
        assertEquals(1, store.filter("shelf", item -> Store.matches(item, "uid", 1) && Store.matches(item, "bookId", 103)).size());
        Journey.tap(shelfButton);
        HomeViews.tapInDialog("确定");
        Journey.waitFor(() -> "加入书架".contentEquals(shelfText.getText()));
        assertEquals(0, store.where("shelf", "uid", 1).size());
    }
}

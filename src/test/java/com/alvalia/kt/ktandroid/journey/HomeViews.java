package com.alvalia.kt.ktandroid.journey;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;

import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Finds the views of the Home tab that the journeys tap. */
final class HomeViews {

    private HomeViews() {
    }

    /**
     * The app's own services bind in process, as on a device (Robolectric hands out no binder by itself); and,
     * as in a fresh process, the home lists' shared row pool holds no rows of an earlier test's screens.
     */
    static void bindServices() {
        com.alvalia.kt.ktandroid.helper.recycler.ConfiguredRecycledPool.getPool().clear();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        DownloadService service = org.robolectric.Robolectric.buildService(DownloadService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /**
     * A returning user: the app keeps the token and the user's VIP state from the last sign-in,
     * and the server knows the token.
     */
    static void signedIn(Journey journey, long uid, boolean vip) {
        com.google.gson.JsonObject user = journey.route.server.store.byId("users", uid);
        user.addProperty("token", "token-" + uid);
        UserInfoUtil.setToken("token-" + uid);
        UserInfoUtil.setUid(uid);
        UserInfoUtil.setVip(vip);
        if (vip) {
            // the membership area's record: a VIP row that ends in the future
            com.google.gson.JsonObject member = new com.google.gson.JsonObject();
            member.addProperty("uid", uid);
            member.addProperty("vipType", 1);
            member.addProperty("endTime", "2030-12-31 23:59");
            member.addProperty("autoRenew", 0);
            journey.route.server.store.add("vip_members", member);
        }
    }

    /** The view under root that shows the text, or null. */
    static android.widget.TextView withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list under root whose adapter is of that type, or null. */
    static RecyclerView list(View root, Class<?> adapterType) {
        if (root instanceof RecyclerView && adapterType.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the dialog on top that shows the text. */
    static void tapInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        // the label's own view, or the button that holds it
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        Journey.tap(button);
    }

    /** The block list of the Home tab's first channel, once its adapter is set. */
    static RecyclerView homeList(MainActivity main) throws InterruptedException {
        Journey.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_content);
            return list != null && list.getAdapter() instanceof HomeListenMemberTopAdapter;
        });
        return main.findViewById(R.id.rv_content);
    }

    /** Taps the Home tab's quick entry (king-kong icon) with that title and returns the screen it opens. */
    static <T extends android.app.Activity> T openQuickEntry(Journey journey, MainActivity main, String title) throws Exception {
        RecyclerView blocks = homeList(main);
        Journey.waitFor(() -> blocks.getAdapter().getItemCount() > 1);
        RecyclerView icons = block(blocks, "quickStartsTradition").findViewById(R.id.view_recycle);
        Journey.waitFor(() -> icons.getChildCount() > 0);
        List<com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart> entries =
                ((com.alvalia.kt.ktandroid.aui.HomeBolck.HomeKingKongContentAdapter) icons.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (title.equals(entries.get(i).getTitle())) {
                position = i;
            }
        }
        final int at = position;
        icons.scrollToPosition(at);
        Journey.waitFor(() -> icons.findViewHolderForAdapterPosition(at) != null);
        pace();
        Journey.tap(icons.findViewHolderForAdapterPosition(at).itemView);
        return journey.next(main);
    }

    /** A user's pace: the app drops a tap that comes within 300 ms of the last one (ClickFilter). */
    static void pace() throws InterruptedException {
        Thread.sleep(350);
    }

    /**
     * Back from a screen that finished itself: its window goes, as the system takes it away
     * (Robolectric leaves it on top of the screen below).
     */
    static void closed(android.app.Activity screen) {
        org.junit.Assert.assertTrue(screen.isFinishing());
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /**
     * Lets a scroll that a tap started (a pager's page, a drawer) run until done: such views move on each frame
     * they draw (computeScroll), and Robolectric draws none.
     */
    static void frames(View view, java.util.function.BooleanSupplier done) throws InterruptedException {
        Journey.waitFor(() -> {
            view.computeScroll();
            return done.getAsBoolean();
        });
    }

    static void settle(androidx.viewpager.widget.ViewPager pages, int position) throws InterruptedException {
        frames(pages, () -> pages.getCurrentItem() == position && pages.getScrollX() == position * pages.getWidth());
    }

    /** The view of the first block of that type, scrolled into the list. */
    static View block(RecyclerView list, String type) throws InterruptedException {
        List<NewHomeInfo> data = ((HomeListenMemberTopAdapter) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < data.size() && position < 0; i++) {
            if (type.equals(data.get(i).type)) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        final int at = position;
        Journey.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        View view = list.findViewHolderForAdapterPosition(at).itemView;
        assertNotNull(view);
        return view;
    }
}

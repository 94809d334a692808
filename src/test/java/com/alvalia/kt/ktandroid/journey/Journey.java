package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alvalia.ds.sdtrace.db.EventDBHelperSingleton;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.ds.trace.db.NewEventDBHelperSingleton;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.ktandroid.network.StubServerRoute;
import com.alvalia.kt.util.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's way through the app against the stand-in of its server: the launcher starts
 * StartPageActivity, which goes on (through the splash ad when the server gives one) to
 * MainActivity; from there the test taps the real views and follows the screens they open.
 * {@link #screens} keeps the names of the screens reached.
 */
public class Journey {

    public final StubServerRoute route;
    public final List<String> screens = new ArrayList<>();

    /** The screens journeys opened; the next journey closes them first (see {@link #closeScreens()}). */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    public Journey() throws Exception {
        closeScreens();
        // the main screen's pop-up queue of an earlier test's start, as in a fresh process
        clear(HomePopupProcessor.class, "instance");
        route = new StubServerRoute();
    }

    /**
     * Destroys the screens that journeys opened, last first, so that none of them still answers the
     * app's events (EventBus) in a later test of the same process.
     */
    public static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            try {
                screen.pause().stop();
            } catch (RuntimeException notResumed) {
                // a screen that finished itself is stopped already
            }
            try {
                screen.destroy();
            } catch (RuntimeException destroyed) {
                // destroyed already
            }
        }
        opened.clear();
    }

    /**
     * Whether the journey meets the first start's privacy terms and the home pop-ups itself (J05, the gift bag,
     * the answer book); otherwise {@link #toMain()} is a returning user's start.
     */
    public boolean homePopups;

    /**
     * Launcher -> StartPageActivity -> ... -> MainActivity, with the interest onboarding done before. Unless
     * {@link #homePopups}, the user closes the pop-ups that the server offers on this start, as a user does
     * before anything else.
     */
    public MainActivity toMain() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Activity screen = launch();
        for (int hop = 0; hop < 4 && !(screen instanceof MainActivity); hop++) {
            screen = next(screen);
        }
        assertTrue("reached " + screens, screen instanceof MainActivity);
        if (!homePopups) {
            closePopups((MainActivity) screen);
        }
        return (MainActivity) screen;
    }

    /** Closes each home pop-up as it comes, until none has come for a second of real time. */
    public static void closePopups(MainActivity main) throws InterruptedException {
        long quiet = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < quiet) {
            idle();
            Fragment popup = main.getSupportFragmentManager().findFragmentByTag("home_popup");
            if (popup instanceof DialogFragment && ((DialogFragment) popup).getDialog() != null
                    && ((DialogFragment) popup).getDialog().isShowing()) {
                tap(((DialogFragment) popup).getDialog().findViewById(R.id.iv_close));
                quiet = System.currentTimeMillis() + 1_000;
            }
            Thread.sleep(10);
        }
    }

    /**
     * The launcher's start: StartPageActivity, created and resumed; unless {@link #homePopups}, a returning user's,
     * who agreed to the privacy terms and saw the guide and a post's swipe-up guide on an earlier start.
     */
    public StartPageActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The start by the intent (the launcher's, or a push's with its jump). */
    public StartPageActivity launch(Intent intent) {
        if (!homePopups) {
            PreferenceUtils.getInstance().putBoolean("privacy_had_agree", true);
            PrefUtils.putValue("beginner_guid", true);
            PrefUtils.putValue("detailIntroShow", false);
        }
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class, intent);
        opened.add(controller);
        StartPageActivity start = controller.setup().get();
        screens.add("StartPageActivity");
        return start;
    }

    /** Waits for the screen that this one starts, then creates and resumes it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from) throws Exception {
        // system screens (the permission request) are not the app's; the next of the app's own is
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T screen = (T) controller.setup().get();
        screens.add(type.getSimpleName());
        idle();
        return screen;
    }

    /**
     * Ends the screens journeys opened, newest first, as leaving the app does: their listeners (EventBus, the
     * pop-up queue) must not answer the next test's events. Then gives the app back the OkHttp and Retrofit
     * clients that {@link #route} sent to the server's stand-in (ending twice does no harm).
     */
    public void end() {
        closeScreens();
        try {
            route.restore();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the tracing singletons an earlier test of the same JVM left behind, as in a fresh
     * process: they keep that test's context and database, and an upload whose answer came after
     * that test ended leaves them "uploading" for good, so that nothing is sent again.
     */
    public static void freshTracing() throws ReflectiveOperationException {
        clear(EventTraceManager.class, "instance", "context", "dbHelper");
        clear(EventReporter.class, "instance", "appContext", "dbHelper");
        clear(TraceRecorder.class, "instance");
        clear(EventDBHelperSingleton.class, "INSTANCE");
        clear(NewEventDBHelperSingleton.class, "INSTANCE");
    }

    private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Whether the view is a finger's height (40dp or more). */
    static boolean fingerHigh(View view) {
        return view.getHeight() >= 40 * view.getResources().getDisplayMetrics().density;
    }

    /**
     * Taps the view as a finger does: after a layout pass, a touch down and up at the centre of the part of the
     * view that is on screen, dispatched to the window that shows it (the activity's, a dialog's or a pop-up's);
     * a view below the fold is first scrolled to, as a finger scrolls. Fails when the view is not shown, has no
     * size on screen, or lies under another view (or window) that takes the touch. Then lets the main thread run
     * what the tap posted.
     */
    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        idle();
        settleScrolls(view);
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size on screen: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.height() < view.getHeight()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
        }
        assertTrue(name + " is off screen", view.getGlobalVisibleRect(seen) && !seen.isEmpty());
        View root = view.getRootView();
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        float x = seen.exactCenterX();
        float y = seen.exactCenterY();
        View cover = coveringWindow(root, origin[0] + x, origin[1] + y);
        assertTrue(name + " lies under another window: " + cover, cover == null);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View taker = touchTaker(root);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        assertTrue(name + " " + view.getWidth() + "x" + view.getHeight() + ": nothing took the touch", taker != null);
        assertTrue(name + " " + view.getWidth() + "x" + view.getHeight() + " lies under " + name(taker)
                + ", which took the touch", inLine(view, taker));
        idle();
    }

    /**
     * Lets the scrolls of the view's parents that are still moving come to rest, as the frames drawn before a
     * finger lands do (each frame moves a scrolling view on, through computeScroll; Robolectric draws none).
     */
    private static void settleScrolls(View view) {
        for (int frame = 0; frame < 100; frame++) {
            boolean moved = false;
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                int x = at.getScrollX();
                int y = at.getScrollY();
                at.computeScroll();
                moved |= x != at.getScrollX() || y != at.getScrollY();
            }
            if (!moved) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            id = "#" + view.getId();
        }
        return view.getClass().getSimpleName() + " " + id;
    }

    /** The deepest view that took the last touch down in the window's tree (each group's first touch target). */
    private static View touchTaker(View root) {
        View taker = null;
        View at = root;
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            while (at instanceof ViewGroup) {
                Object target = first.get(at);
                if (target == null) {
                    break;
                }
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                at = (View) child.get(target);
                taker = at;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return taker == null && root.isPressed() ? root : taker;
    }

    /** Whether the one view is the other, or holds it, or is held by it (a row's click reached through its words). */
    private static boolean inLine(View view, View taker) {
        for (View at = taker; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == view) {
                return true;
            }
        }
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == taker) {
                return true;
            }
        }
        return false;
    }

    /**
     * A shown, touchable window above the view's own that covers the point on screen, or null. Windows stand as
     * {@link #stackKey} orders them; a finishing screen's window is gone from the screen. A window that is not
     * touch-modal (a pop-up that takes no focus) takes only the touches inside it.
     */
    @SuppressWarnings("unchecked")
    private static View coveringWindow(View root, float x, float y) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field viewsField = global.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Field paramsField = global.getDeclaredField("mParams");
            paramsField.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) viewsField.get(instance));
            List<WindowManager.LayoutParams> params = new ArrayList<>((List<WindowManager.LayoutParams>) paramsField.get(instance));
            int own = views.indexOf(root);
            if (own < 0) {
                return null;
            }
            long[] ownKey = stackKey(views, params, own);
            for (int i = 0; i < views.size(); i++) {
                View window = views.get(i);
                WindowManager.LayoutParams lp = params.get(i);
                long[] key = stackKey(views, params, i);
                boolean above = java.util.Arrays.compare(key, ownKey) > 0;
                if (!above || !window.isShown() || finishing(window)
                        || (lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                    continue;
                }
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                boolean modal = (lp.flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
                if (modal || (x >= at[0] && x < at[0] + window.getWidth() && y >= at[1] && y < at[1] + window.getHeight())) {
                    return window;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * Where the window stands: a screen's windows stand together, in the order the screens' own windows were
     * added, and among them by type (its dialogs and pop-ups over the screen), then in the order they were added.
     */
    private static long[] stackKey(List<View> views, List<WindowManager.LayoutParams> params, int index) {
        Activity screen = activity(views.get(index));
        int base = index;
        for (int i = 0; screen != null && i < views.size(); i++) {
            if (params.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && activity(views.get(i)) == screen) {
                base = i;
                break;
            }
        }
        return new long[]{base, params.get(index).type, index};
    }

    /** The screen that the window belongs to (a screen's own decor view answers the application as its context). */
    private static Activity activity(View window) {
        android.content.Context context = window.getContext();
        try {
            Field owner = window.getClass().getDeclaredField("mWindow");
            owner.setAccessible(true);
            context = ((android.view.Window) owner.get(window)).getContext();
        } catch (ReflectiveOperationException notADecorView) {
            // a pop-up's window: its view has the screen's context
        }
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static boolean finishing(View window) {
        Activity screen = activity(window);
        return screen != null && screen.isFinishing();
    }

    /** Runs what is due on the main thread, letting 100 ms pass. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Lets time pass on the main thread (100 ms a step, as the app's timers expect) until the
     * condition holds; answers come from the server's threads. Fails after 10 s of real time.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10);
    }

    /** As {@link #waitFor(BooleanSupplier)}, for work that takes a loaded machine longer: fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}

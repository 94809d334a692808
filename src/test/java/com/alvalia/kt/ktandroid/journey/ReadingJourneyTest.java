package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EBookEditIdeaDialogActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.google.gson.JsonObject;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.util.util.PermissionUtils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import server.Store;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ebooks (J37-J40) from the app's start against the server's stand-in: the user taps from the
 * launcher's Home tab where the seed shows the book, else a push opens StartPageActivity with its
 * jump, which MainActivity hands to HomeJumpUtils; then the test taps the real views.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJourneyTest extends ReadingJourneyTestBase {

    /** What Robolectric lacks of the device for these journeys (services, Android's SAX parser). */
    static void prepare() {
        // the app keeps its storage folders in statics made by the first test of this JVM; the
        // folders of a finished test are gone, so they are made again as the device would have them
        new java.io.File(AppConfig.StoragePaths.downloadDir).mkdirs();
        new java.io.File(AppConfig.StoragePaths.epubCacheDir).mkdirs();
        // the file downloader's components (its database among them) belong to the test's app, as
        // a new process's would
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
        bindDownloadServices();
        System.setProperty(SAX_FACTORY, NamespaceSaxParserFactory.class.getName());
    }

    static void release(Journey journey) throws Exception {
        journey.route.restore();
        System.clearProperty(SAX_FACTORY);
    }

    private static final String SAX_FACTORY = "javax.xml.parsers.SAXParserFactory";

    /**
     * Android's SAX parser (Expat) reports element local names without being asked to; the JVM's
     * does so only when namespace-aware. The epub reader's parsers read local names, so the JVM's
     * parser is made to behave as Android's.
     */
    public static class NamespaceSaxParserFactory extends SAXParserFactory {
        private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

        public NamespaceSaxParserFactory() {
            jvm.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return jvm.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            jvm.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return jvm.getFeature(name);
        }
    }

    /**
     * Robolectric starts no service of its own: the app's DownloadService and the file downloader's
     * service (a process of its own on a device) are bound in this process, as on the device.
     */
    static void bindDownloadServices() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloads.onBind(null));
        Intent fileIntent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService files = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, fileIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fileIntent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), files.onBind(fileIntent));
    }

    /** Draws the screen once, as the display does each frame (Robolectric draws none by itself); true. */
    static boolean drawFrame(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** A screen that finished itself goes away as the system ends it: its window leaves the screen. */
    static void gone(Activity screen) throws InterruptedException {
        Journey.waitFor(screen::isFinishing);
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /** A finger's tap on the view at (x, y). */
    static void touch(android.view.View view, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle();
    }

    /** A finger's slow swipe up the view, from its lower to its upper part. */
    static void swipeUp(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        int from = view.getHeight() * 3 / 4;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 30, android.view.MotionEvent.ACTION_MOVE, x, from - step * view.getHeight() / 20, 0));
        }
        // the finger rests before it lifts, so the page doesn't fling on
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 800, android.view.MotionEvent.ACTION_MOVE, x, from - view.getHeight() / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 850, android.view.MotionEvent.ACTION_UP, x, from - view.getHeight() / 2, 0));
        Journey.idle();
    }

    /** The text of the reader's current page, as its page builder laid it out. */
    static String pageText(ActNovel novel) throws Exception {
        java.lang.reflect.Field field = ActNovel.class.getDeclaredField("readFactory");
        field.setAccessible(true);
        StringBuilder text = new StringBuilder();
        java.util.List<com.alvalia.kt.ktandroid.epub.model.TextLine> lines = ((com.alvalia.kt.ktandroid.epub.bitmap.PageBuilder) field.get(novel)).getPageLines();
        if (lines != null) {
            for (com.alvalia.kt.ktandroid.epub.model.TextLine line : lines) {
                text.append(line.getText());
            }
        }
        return text.toString();
    }

    /** Launcher -> MainActivity -> the Home tab's block of that type -> its item with the words: the screen it opens. */
    static <T extends Activity> T fromHome(Journey journey, String blockType, String words) throws Exception {
        MainActivity main = journey.toMain();
        androidx.recyclerview.widget.RecyclerView blocks = HomeViews.homeList(main);
        Journey.waitFor(() -> ((com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter) blocks.getAdapter())
                .getData().stream().anyMatch(info -> blockType.equals(info.type)));
        View block = HomeViews.block(blocks, blockType);
        // the finger swipes the block's row of items along to the one it wants
        androidx.recyclerview.widget.RecyclerView row = block.findViewById(R.id.view_recycle);
        Journey.waitFor(() -> row == null || (row.getAdapter() != null && row.getAdapter().getItemCount() > 0));
        for (int i = 0; row != null && findText(block, words) == null && i < row.getAdapter().getItemCount(); i++) {
            row.scrollToPosition(i);
            Journey.idle();
        }
        Journey.waitFor(() -> findText(block, words) != null);
        tapIn(block, words);
        return next(journey, main);
    }

    /** Launcher -> MainActivity -> the Mine tab -> its entry with the words: the screen it opens. */
    static <T extends Activity> T fromMine(Journey journey, String words) throws Exception {
        MainActivity main = journey.toMain();
        AccountJourneyTestSteps.mineTab(main);
        tapText(main, words);
        return next(journey, main);
    }

    /** A push's jump: launcher's StartPageActivity with skipType/skipTarget -> MainActivity -> the jump's screen. */
    static <T extends Activity> T openByJump(Journey journey, int skipType, String target) throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Intent push = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(StartPageActivity.SKIP_TYPE, String.valueOf(skipType))
                .putExtra(StartPageActivity.SKIP_TARGET, target);
        StartPageActivity start = journey.launch(push);
        MainActivity main = next(journey, start);
        return next(journey, main);
    }

    /** The next screen of the app that this one starts (the system's and the app's permission prompts are passed over). */
    static <T extends Activity> T next(Journey journey, Activity from) throws Exception {
        Journey.waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || intent.getComponent().getClassName().equals(PermissionUtils.PermissionActivity.class.getName()))) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            return intent != null;
        });
        return journey.next(from);
    }

    /** Signs a seed user in as the login would leave it: the server knows the token, the app keeps it. */
    static JsonObject signIn(Journey journey, long uid) {
        JsonObject user = journey.route.server.store.byId("users", uid);
        user.addProperty("token", "reading-token-" + uid);
        UserInfoUtil.setUid(uid);
        UserInfoUtil.saveToken("reading-token-" + uid);
        UserInfoUtil.saveNickName(user.get("nickname").getAsString());
        UserInfoUtil.saveMobile(user.get("phone").getAsString());
        return user;
    }

    /**
     * A push opens the video of lesson article 3022 ("第二讲 张骞出使"), which the user then leaves: leaving reports
     * where the watching got to.
     */
    static void watchLessonVideoAndLeave(Journey journey) throws Exception {
        VideoDetailActivity video = openLesson(journey, "第二讲 张骞出使");
        waitForText(video, "第二讲 张骞出使");
        new android.app.Instrumentation().callActivityOnStop(video);
    }

    /** Home's 精品课程 -> 每天十分钟读历史 -> its catalogue tab -> the (free) lesson: the screen it opens. */
    static <T extends Activity> T openLesson(Journey journey, String lesson) throws Exception {
        com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity course = fromHome(journey, "lessonWidth24Module", "每天十分钟读历史");
        tapText(course, "目录");
        ReadingJourneyTestCourses.settle(course);
        swipeUp(course.findViewById(R.id.id_stick));
        tapText(course, lesson);
        return next(journey, course);
    }

    /** The test's own call that marks an order of the user paid (the money area's kind "orders"). */
    static void paidOrder(Journey journey, long uid, long productId, String productType) {
        Store store = journey.route.server.store;
        JsonObject order = new JsonObject();
        order.addProperty("id", store.nextId("orders"));
        order.addProperty("uid", uid);
        order.addProperty("productId", productId);
        order.addProperty("productType", productType);
        order.addProperty("status", "paid");
        store.add("orders", order);
    }

    /** The first shown TextView under the view whose text contains the words, or null. */
    static TextView findText(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView waitForText(Activity screen, String words) throws InterruptedException {
        return waitForText(screen.getWindow(), words);
    }

    static TextView waitForText(android.app.Dialog dialog, String words) throws InterruptedException {
        return waitForText(dialog.getWindow(), words);
    }

    static TextView waitForText(android.view.Window window, String words) throws InterruptedException {
        View root = window.getDecorView();
        try {
            Journey.waitFor(() -> findText(root, words) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + words + "\" among " + texts(root, new ArrayList<>()));
        }
        return findText(root, words);
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View root, List<String> found) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Taps the text as a user does: the tap lands on the nearest view that takes it. */
    static void tapText(Activity screen, String words) throws InterruptedException {
        tapText(screen.getWindow(), words);
    }

    static void tapText(android.app.Dialog dialog, String words) throws InterruptedException {
        tapText(dialog.getWindow(), words);
    }

    static void tapText(android.view.Window window, String words) throws InterruptedException {
        waitForText(window, words);
        tapIn(window.getDecorView(), words);
    }

    /** Taps the shown text under the view, as {@link #tapText(Activity, String)} does. */
    static void tapIn(View root, String words) {
        View target = null;
        for (TextView text : findTexts(root, words, new ArrayList<>())) {
            View view = text;
            while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            // the one the user sees is tapped, not its like on a pager's page aside
            if (view != null && (target == null || !onScreen(target))) {
                target = view;
            }
        }
        Journey.tap(target);
    }

    private static boolean onScreen(View view) {
        return view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The shown TextViews under the view whose text contains the words. */
    static List<TextView> findTexts(View root, String words, List<TextView> found) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findTexts(((ViewGroup) root).getChildAt(i), words, found);
            }
        }
        return found;
    }

    @Test
    public void j37EbookDetailShowsThePaidBookWithItsTrialCatalogue() throws Exception {
        // the paid book and the ebook lists are on no tab of the seed's: a push opens them
        EBookDetailActivity detail = openByJump(journey, 37, "202");
        waitForText(detail, "商路千年");
        waitForText(detail, "出版社：远帆人文出版社");
        assertEquals("购 买 ¥ 15", detail.<TextView>findViewById(R.id.tv_activity_new_audio_book_detail_purchase).getText().toString());
        waitForText(detail, "驼铃");
        waitForText(detail, "季风");
    }

    /** J37: the free book's write-comment entry (写评论...) opens the comment writing. */
    @Test
    public void j37EbookDetailWriteCommentOpensTheEditor() throws Exception {
        signIn(journey, 1);
        EBookDetailActivity detail = fromHome(journey, "bookWidthNModule", "城南草木");
        // the entry shows before the book loads; the book's details come with its comment rights
        waitForText(detail, "出版社：");
        waitForText(detail, "写评论...");
        Journey.tap(detail.findViewById(R.id.fragment_console_comment_fl));
        Journey.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et) != null);
    }

    /**
     * J38 and J39 in one way through the reader (the app's download singletons outlive the
     * Robolectric app of a test, so the downloads of one JVM belong in one test): the free book's
     * EPUB is read page by page, an idea written on a page is in the book's notes, leaving keeps
     * the progress; a paid book reads its trial only, and all of it once the user has bought it.
     */
    @Test
    public void j38j39ReadTheEpubWriteAnIdeaAndReadAPaidBookOnceBought() throws Exception {
        signIn(journey, 1);
        ActNovel novel = openReader(journey, "201");
        // the reader downloads the book; the user's mobile-data setting (off) is left as it was
        assertFalse(com.alvalia.kt.ktandroid.helper.NetworkHelper.isMobileDataAllowed());
        turnPages(novel, "巷口有一棵老槐树", 3);

        View page = ((ViewGroup) novel.findViewById(R.id.novel_basePageView)).getChildAt(0);
        touch(page, page.getWidth() / 2, page.getHeight() / 2);
        Journey.tap(novel.findViewById(R.id.ll_layout_ebook_menu_idea_edit));
        EBookEditIdeaDialogActivity editor = next(journey, novel);
        editor.<EditText>findViewById(R.id.et_dialog_ebook_edit_idea).setText("槐花的香味让我想起外婆家");
        Journey.tap(editor.findViewById(R.id.tv_dialog_ebook_submit_idea));
        Journey.waitFor(() -> store.filter("ebook_ideas", i -> Store.matches(i, "uid", 1) && Store.matches(i, "ebookId", 201)
                && Store.matches(i, "annType", 2) && Store.matches(i, "startChapter", "chapter1.xhtml")
                && Store.matches(i, "content", "槐花的香味让我想起外婆家")).size() == 1);
        gone(editor);
        touch(page, page.getWidth() / 2, page.getHeight() / 2);
        Journey.tap(novel.findViewById(R.id.rl_dialog_ebook_setting_menu));
        // the drawer slides in as the screen's frames are drawn
        DrawerLayout drawer = novel.findViewById(R.id.drawer_layout);
        Journey.waitFor(() -> drawFrame(novel) && drawer.isDrawerOpen(Gravity.LEFT));
        // J39: the drawer stands on its own background over the page, its tabs take the finger, 想法/划线 after 书签 too
        View slide = novel.findViewById(R.id.catalog_slide_container);
        assertTrue(slide.getBackground() != null);
        View tabs = slide.findViewById(R.id.tabs);
        tapIn(tabs, "书签");
        tapIn(tabs, "目录");
        tapIn(tabs, "书签");
        tapIn(tabs, "想法/划线");
        waitForText(novel, "槐花的香味让我想起外婆家");
        // a tap on the page beside the drawer closes it
        touch(drawer, drawer.getWidth() - 10, drawer.getHeight() / 2);
        Journey.waitFor(() -> drawFrame(novel) && !drawer.isDrawerVisible(Gravity.LEFT));
        // the menu's 更多 opens the share sheet, whose 添加书签 keeps a bookmark of the page
        Journey.waitFor(() -> drawFrame(novel) && novel.findViewById(R.id.iv_ebook_title_bar_more).isShown());
        Journey.tap(novel.findViewById(R.id.iv_ebook_title_bar_more));
        Journey.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "添加书签");
        Journey.waitFor(() -> store.filter("ebook_ideas", i -> Store.matches(i, "uid", 1) && Store.matches(i, "ebookId", 201)
                && Store.matches(i, "annType", 3)).size() == 1);

        turnPages(novel, "窗台上的薄荷", 3);
        // the user leaves the reader: it pauses and reports where the reading got to
        new android.app.Instrumentation().callActivityOnPause(novel);
        Journey.waitFor(() -> store.filter("ebook_progress", p -> Store.matches(p, "uid", 1)
                && Store.matches(p, "lessonId", 201) && Store.matches(p, "epubHref", "chapter2.xhtml")).size() == 1);

        ActNovel trial = openReader(journey, "202");
        turnPages(trial, "驼铃", 3);
        assertFalse(readPage(trial).contains("季风一来"));
        paidOrder(journey, 1, 202, "18");
        ActNovel bought = openReader(journey, "202");
        turnPages(bought, "季风一来", 4);
    }

    /** Turns pages forward (right side taps) until the page shows the words, at most the given number of times. */
    static void turnPages(ActNovel novel, String words, int times) throws InterruptedException {
        View page = ((ViewGroup) novel.findViewById(R.id.novel_basePageView)).getChildAt(0);
        for (int i = 0; i < times && !readPage(novel).contains(words); i++) {
            touch(page, page.getWidth() * 5 / 6, page.getHeight() / 2);
            try {
                Journey.waitFor(() -> readPage(novel).contains(words));
            } catch (AssertionError notYet) {
                // the next page shows something else
            }
        }
        assertTrue("page shows " + readPage(novel), readPage(novel).contains(words));
    }

    @Test
    public void j40EbookListByLabelOpensTheBook() throws Exception {
        EbookListActivity list = openByJump(journey, 36, "{\"lessonPrimaryTagId\":\"20002\"}");
        tapText(list, "商路千年");
        EBookDetailActivity detail = next(journey, list);
        waitForText(detail, "郑和平");
    }

    /** The reader of a book opened from its detail page, its first page laid out. */
    static ActNovel openReader(Journey journey, String bookId) throws Exception {
        // the free book is on the Home tab's 每日精读; the paid one is on no page of the seed's: a push opens it
        EBookDetailActivity detail = "201".equals(bookId) ? fromHome(journey, "bookWidthNModule", "城南草木")
                : openByJump(journey, 37, bookId);
        TextView title = detail.findViewById(R.id.tv__layout_ebook_detail_header_title);
        Journey.waitFor(() -> title.getText().length() > 0);
        View read = detail.findViewById(R.id.rl_activity_new_audio_book_detail_trail);
        Journey.tap(read.isShown() ? read : detail.findViewById(R.id.rl_activity_new_audio_book_trial_with_trial));
        ActNovel novel = next(journey, detail);
        ViewGroup pages = novel.findViewById(R.id.novel_basePageView);
        Journey.waitFor(() -> pages.getChildCount() > 0 && novel.ebookState.epubHref != null);
        return novel;
    }

    static String readPage(ActNovel novel) {
        try {
            return pageText(novel);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

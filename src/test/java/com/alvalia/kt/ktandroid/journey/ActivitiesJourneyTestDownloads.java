package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.openSignCalendar;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.row;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.tapSignCard;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.userPace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J68-J69: the chapters chosen in an audiobook's download dialog are fetched from the server's stand-in
 * onto the device, and the downloads screen lists them, where a chapter plays from its file and one is
 * chosen and deleted; of two books downloaded, 已下载's 有声书 chooses and deletes one alone; from the launcher
 * through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestDownloads extends JourneyPerTest {

    /** Android starts the app's services when bound; Robolectric runs none, so the test stands for the system here. */
    static void systemRuns(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    /** The device is on Wi-Fi (downloads over mobile data wait for the user's consent). */
    static void onWifi() {
        onNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** The device is connected over the network type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    static void onNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The 已下载 kind page (or the chapters screen) that holds the view, with its 全选 / 删除 bar. */
    static View downloadedPage(View inside) {
        View page = inside;
        while (page.findViewById(R.id.delete_tv) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** The view showing the text, or its nearest ancestor that takes taps. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View tappable = root;
            while (!tappable.hasOnClickListeners() && tappable.getParent() instanceof View) {
                tappable = (View) tappable.getParent();
            }
            return tappable;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tab's label (its custom view's name), which shows the word. */
    static TextView label(TabLayout tabs, int index, String word) {
        TextView label = tabs.getTabAt(index).getCustomView().findViewById(R.id.name);
        assertEquals(word, label.getText().toString());
        return label;
    }

    /** A finger on the page's download button opens its dialog (tag), chooses the chapters and confirms; the downloads screen follows. */
    static <T extends Activity> T download(Journey journey, FragmentActivity page, int button, String tag, String... chosen) throws Exception {
        Journey.waitFor(() -> page.findViewById(button) != null && page.findViewById(button).isShown());
        userPace();
        Journey.tap(page.findViewById(button));
        Journey.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        RecyclerView chapters = dialog.findViewById(R.id.rv_speed);
        Journey.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        for (String chapter : chosen) {
            Journey.tap(row(chapters, chapter));
        }
        Journey.tap(dialog.findViewById(R.id.ll_bottom));
        return journey.next(page);
    }

    @Test
    public void j68j69ChosenChapterIsDownloadedAndListed() throws Exception {
        onWifi();
        systemRuns(DownloadService.class);
        systemRuns(FileDownloadService.SeparateProcessService.class);
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 3);
        ListenBookDetailActivity book = journey.next(main);
        NewDownloadActivity downloads = download(journey, book, R.id.rl_download, "fragment_music_dialog", "第一章 渡口", "第二章 老宅");
        // each chosen chapter is a file of its own
        for (String chapter : new String[]{"1011", "1012"}) {
            File file = new File(DownloadTask.getLocalPath(journey.route.server.url() + "/static/audio/" + chapter + ".wav"));
            Journey.waitFor(() -> file.isFile() && file.length() > 44);
        }

        // the downloads screen's tabs take a finger; 已下载 lists the book, its page the chapters, ready offline
        TabLayout tabs = downloads.findViewById(R.id.tabs);
        ViewPager pages = downloads.findViewById(R.id.view_pager);
        Journey.tap(label(tabs, 0, "下载中"));
        Journey.waitFor(() -> MoneyJourneyTest.settled(pages) && pages.getCurrentItem() == 0);
        Journey.tap(label(tabs, 1, "已下载"));
        Journey.waitFor(() -> MoneyJourneyTest.settled(downloads.getWindow().getDecorView()) && pages.getCurrentItem() == 1
                && hasText(downloads.getWindow().getDecorView(), "山河旧事"));
        Journey.tap(find(downloads.getWindow().getDecorView(), "山河旧事"));
        DownloadLessonActivity offline = journey.next(downloads);
        View page = offline.getWindow().getDecorView();
        Journey.waitFor(() -> hasText(page, "第一章 渡口") && hasText(page, "第二章 老宅"));

        // a chapter plays from its file
        userPace();
        Journey.tap(find(page, "第二章 老宅"));
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null && "第二章 老宅".equals(PlayerController.getCurrentMusic().articleTitle));
        assertTrue(new File(PlayerController.getCurrentMusic().localPath).isFile());

        // 多选: the first chapter chosen and deleted, the second kept
        Journey.tap(find(page, "多选"));
        Journey.tap(find(page, "第一章 渡口"));
        Journey.tap(offline.findViewById(R.id.delete_tv));
        Journey.waitFor(() -> !hasText(page, "第一章 渡口") && hasText(page, "第二章 老宅"));

        // a second book, 安静的力量, downloads its free chapter from the home's pick
        ListenBookDetailActivity quiet = HomeJourneyTestAudiobooks.secondPick(journey);
        download(journey, quiet, R.id.rl_download, "fragment_music_dialog", "第一章 内向不是缺点");
        File quietFile = new File(DownloadTask.getLocalPath(journey.route.server.url() + "/static/audio/1031.wav"));
        Journey.waitFor(() -> quietFile.isFile() && quietFile.length() > 44);

        // Mine -> 我的下载 -> 已下载 -> 有声书, 编辑: a finger chooses one book of the two, its tick beside a readable row,
        // and 删除 removes that book alone
        MainActivity mine = journey.toMain();
        AccountJourneyTestSteps.mineTab(mine);
        ReadingJourneyTest.tapText(mine, "我的下载");
        NewDownloadActivity myDownloads = ReadingJourneyTest.next(journey, mine);
        View shelf = myDownloads.getWindow().getDecorView();
        Journey.tap(label(myDownloads.findViewById(R.id.tabs), 1, "已下载"));
        Journey.waitFor(() -> MoneyJourneyTest.settled(shelf) && ((ViewPager) myDownloads.findViewById(R.id.view_pager)).getCurrentItem() == 1);
        TabLayout kinds = myDownloads.findViewById(R.id.downloaded_tabs);
        Journey.tap(label(kinds, 1, "有声书"));
        ViewPager kindPages = myDownloads.findViewById(R.id.downloaded_view_pager);
        Journey.waitFor(() -> MoneyJourneyTest.settled(shelf) && kindPages.getCurrentItem() == 1);
        Journey.waitFor(() -> hasText(kindPages, "山河旧事") && hasText(kindPages, "安静的力量"));
        View audiobookPage = downloadedPage(find(kindPages, "安静的力量"));
        RecyclerView books = audiobookPage.findViewById(R.id.recycler_view);
        userPace();
        Journey.tap(myDownloads.findViewById(R.id.open_select_tv));
        userPace();
        Journey.tap(row(books, "安静的力量").findViewById(R.id.download_lesson_container));
        Journey.waitFor(() -> audiobookPage.findViewById(R.id.delete_tv).isEnabled()
                && ((ImageView) row(books, "安静的力量").findViewById(R.id.select_status_iv)).getDrawable() != null);
        View chosen = row(books, "安静的力量");
        View tick = chosen.findViewById(R.id.select_status_iv);
        TextView title = chosen.findViewById(R.id.lesson_title_tv);
        assertTrue(tick.isShown() && tick.getWidth() > 0 && tick.getWidth() < chosen.getWidth() / 4);
        assertTrue(title.isShown() && title.getWidth() > chosen.getWidth() / 2 && title.getHeight() > 0);
        Journey.tap(audiobookPage.findViewById(R.id.delete_tv));
        Journey.waitFor(() -> !hasText(books, "安静的力量") && hasText(books, "山河旧事"));
    }
}

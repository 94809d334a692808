package com.alvalia.kt.ktandroid.journey;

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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * J68-J69: the chapters chosen in an audiobook's download dialog are fetched from the server's stand-in
 * onto the device, and the downloads screen lists them; from the launcher through MainActivity.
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
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

    @Test
    public void j68j69ChosenChapterIsDownloadedAndListed() throws Exception {
        onWifi();
        systemRuns(DownloadService.class);
        systemRuns(FileDownloadService.SeparateProcessService.class);
        signIn(journey, 1);
        MainActivity main = journey.toMain();
        tapSignCard(openSignCalendar(main), 3);
        ListenBookDetailActivity book = journey.next(main);
        Journey.waitFor(() -> book.findViewById(R.id.rl_download) != null && book.findViewById(R.id.rl_download).isShown());

        userPace();
        Journey.tap(book.findViewById(R.id.rl_download));
        Journey.waitFor(() -> book.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") != null);
        Dialog dialog = ((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog")).getDialog();
        RecyclerView chapters = dialog.findViewById(R.id.rv_speed);
        Journey.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        Journey.tap(row(chapters, "第一章 渡口"));
        Journey.tap(row(chapters, "第二章 老宅"));
        Journey.tap(dialog.findViewById(R.id.ll_bottom));

        NewDownloadActivity downloads = journey.next(book);
        // each chosen chapter is a file of its own
        for (String chapter : new String[]{"1011", "1012"}) {
            File file = new File(DownloadTask.getLocalPath(journey.route.server.url() + "/static/audio/" + chapter + ".wav"));
            Journey.waitFor(() -> file.isFile() && file.length() > 44);
        }

        // the downloads screen lists the book; its page lists the chapter, ready offline
        Journey.waitFor(() -> MoneyJourneyTest.settled(downloads.getWindow().getDecorView()) && hasText(downloads.getWindow().getDecorView(), "山河旧事"));
        Journey.tap(find(downloads.getWindow().getDecorView(), "山河旧事"));
        DownloadLessonActivity offline = journey.next(downloads);
        Journey.waitFor(() -> hasText(offline.getWindow().getDecorView(), "第一章 渡口"));
        Journey.waitFor(() -> hasText(offline.getWindow().getDecorView(), "第二章 老宅"));
    }
}

package com.alvalia.kt.ktandroid.journey;

import android.view.View;


import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.hasText;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.download;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.downloadedPage;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.find;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.label;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.onWifi;
import static com.alvalia.kt.ktandroid.journey.ActivitiesJourneyTestDownloads.systemRuns;

/**
 * J68-J69 for courses: a lesson of each of two courses is downloaded from the course's page, and on 已下载's 课程
 * page 编辑 and a finger on one course's row choose it, and 删除 removes that course alone; from the launcher
 * through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJourneyTestDownloadsCourse extends JourneyPerTest {

    @Test
    public void j68j69ChosenCourseIsDeletedAlone() throws Exception {
        onWifi();
        systemRuns(DownloadService.class);
        systemRuns(FileDownloadService.SeparateProcessService.class);
        signIn(journey, 1);
        // 写作入门十二讲 was given to the user; 每天十分钟读历史 is free
        JsonObject grant = new JsonObject();
        grant.addProperty("uid", 1);
        grant.addProperty("productType", 0);
        grant.addProperty("productId", 301);
        journey.route.server.store.add("grants", grant);

        NewDownloadActivity downloads = null;
        for (String[] course : new String[][]{{"每天十分钟读历史", "第一讲 商鞅变法", "3021"}, {"写作入门十二讲", "第一讲 写下第一句话", "3011"}}) {
            CourseDetailActivity page = ReadingJourneyTest.fromHome(journey, "lessonWidth24Module", course[0]);
            downloads = download(journey, page, R.id.download_ll, "CourseDetailActivity", course[1]);
            File file = new File(DownloadTask.getLocalPath(journey.route.server.url() + "/static/audio/" + course[2] + ".wav"));
            Journey.waitFor(() -> file.isFile() && file.length() > 44);
        }

        // 已下载's 课程 page lists both courses
        NewDownloadActivity screen = downloads;
        View decor = screen.getWindow().getDecorView();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        Journey.tap(label(tabs, 1, "已下载"));
        Journey.waitFor(() -> MoneyJourneyTest.settled(decor) && hasText(decor, "每天十分钟读历史") && hasText(decor, "写作入门十二讲"));

        // 编辑, a finger on one course's row, 删除: that course goes, the other stays
        Journey.tap(screen.openSelectTv);
        View chosen = find(decor, "每天十分钟读历史");
        Journey.tap(chosen);
        Journey.tap(downloadedPage(chosen).findViewById(R.id.delete_tv));
        Journey.waitFor(() -> !hasText(decor, "每天十分钟读历史") && hasText(decor, "写作入门十二讲"));
    }
}

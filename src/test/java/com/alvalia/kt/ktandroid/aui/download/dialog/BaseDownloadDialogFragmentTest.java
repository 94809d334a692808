/*
 * Runs the static BaseDownloadDialogFragment.updateDownloadStatus through
 * DownloadManager.getInstance() on two ArticleDetailModel items. One item's file already exists at
 * the path that DownloadTask derives from its URL, and the other has no file. The shadow
 * application hands back the binder of a created DownloadService for any bind to that component,
 * so DownloadManager's binding reaches a real service instance.
 */
package com.alvalia.kt.ktandroid.aui.download.dialog;

import android.app.Application;
import android.content.ComponentName;

import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J68: in the chapter picker a track already on the device is shown as downloaded and cannot be
 * picked again, while a new one can. DownloadService is bound as DownloadManager binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDownloadDialogFragmentTest {

    /**
     * The compressed URL is derived from the article URL, so ".../done.mp3" becomes
     * ".../done_c.mp3".
     */
    private static ArticleDetailModel item(String url) {
        ArticleDetailModel item = new ArticleDetailModel();
        item.setArticleUrl(url);
        item.setCompressedUrl(url.replace(".mp3", "_c.mp3"));
        return item;
    }

    @Test
    public void aTrackAlreadyOnTheDeviceCannotBePickedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs only onCreate, which is enough for the service to hand out its binder.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Every bind to DownloadService's component now receives this binder, here taken with a
        // null intent.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        String doneUrl = "http://cdn.example.com/t5/done.mp3";
        // The path comes from the article URL, not the compressed one.
        File file = new File(new DownloadTask(doneUrl).getPath());
        file.getParentFile().mkdirs();
        // A file left over from an earlier run satisfies exists(), so the assertion holds either
        // way.
        assertTrue(file.exists() || file.createNewFile());
        ArticleDetailModel done = item(doneUrl);
        ArticleDetailModel fresh = item("http://cdn.example.com/t5/new.mp3");

        BaseDownloadDialogFragment.updateDownloadStatus(DownloadManager.getInstance(), done);
        BaseDownloadDialogFragment.updateDownloadStatus(DownloadManager.getInstance(), fresh);

        // A file already on disk gives COMPLETE at 100 percent and blocks selection.
        assertEquals(PackageDownloadStatus.DownloadState.COMPLETE, done.downloadStatus);
        assertEquals(100, done.downloadProgress);
        assertFalse(done.canSelect);
        // With no file present, the track is UN_DOWNLOAD and can be picked.
        assertEquals(PackageDownloadStatus.DownloadState.UN_DOWNLOAD, fresh.downloadStatus);
        assertTrue(fresh.canSelect);
    }
}

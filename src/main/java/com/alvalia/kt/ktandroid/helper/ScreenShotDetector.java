/*
 * Watches the external images table in MediaStore with a ContentObserver and reports new
 * screenshots to a listener. On each change under the images URI it queries that URI for its
 * newest row. It calls onScreenShot with the file path when the path contains a screenshot keyword
 * and the row was added within 10 seconds of now. start registers the observer once, and later
 * starts do nothing until stop has unregistered it.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * Each instance registers its own observer, which stop() unregisters, so stopping one instance
 * leaves another's running.
 */
public class ScreenShotDetector {

    /**
     * 截图关键字
     */
    private static final String[] screenshotKeywords = new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
        "screen_cap", "screen-cap", "screen cap"};

    private ContentResolver resolver;

    private boolean enabled = true;

    private ContentObserver observer;

    private final Context context;

    private ScreenShotListener listener;

    private static final String mediaUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    private static final String[] mediaProjection = new String[]{
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * 判断是否为截图的文件
     */
    private static boolean isScreenshotPath(String path) {
        // A null path throws inside the try and counts as not a screenshot. The two Chinese words
        // are matched as written and the English keywords after lowercasing, so
        // "/DCIM/Screenshots/Screenshot_1.png" matches "screenshot".
        try {
            if (path.contains("截屏") || path.contains("截图")) {
                return true;
            }
            String lowerPath = path.toLowerCase();
            for (String keyword : screenshotKeywords) {
                if (lowerPath.contains(keyword)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean isRecentTime(long ctime, long mtime) {

        // Both values are in seconds. For example, now 1000 and added 992 differ by 8 and pass,
        // while added 985 differs by 15 and fails. The absolute value lets a row stamped slightly
        // in the future pass too.
        if (Math.abs(ctime - mtime) > 10) {
            return false;
        }
        return true;
    }

    public ScreenShotDetector(Context context, ScreenShotListener listener) {

        this.context = context;
        this.listener = listener;
    }

    public void start() {
        registerObserver(context);
    }

    public void stop() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void registerObserver(Context context) {
        if (observer == null) {
            resolver = context.getContentResolver();
            // Created without a Handler, so onChange is not posted to the main thread, and the
            // listener runs on whichever thread delivers the change.
            observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    AppLogger.logDebug("ScreenShotDetector", "onChange: " + selfChange + ", " + uri.toString());
                    // Only URIs under the external images URI are queried; other URIs just reach
                    // super.onChange.
                    if (uri.toString().startsWith(mediaUriString)) {
                        Cursor cursor = null;
                        String path = null;
                        try {
                            // Sorted by date_added descending, so the first row is the newest when
                            // the URI covers many images.
                            cursor = resolver.query(uri, mediaProjection, null, null, "date_added DESC");
                            if (cursor != null && cursor.moveToFirst()) {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                // DATE_ADDED is stored in seconds, so the clock is divided by 1000
                                // before the comparison.
                                long currentTime = System.currentTimeMillis() / 1000;
                                AppLogger.logDebug("ScreenShotDetector", "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
                                if (isScreenshotPath(path) && isRecentTime(currentTime, dateAdded)) {
                                    if (listener != null && enabled) {
                                        listener.onScreenShot(path);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.logDebug("ScreenShotDetector", "open cursor fail");
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    super.onChange(selfChange, uri);
                }

            };
            // Registered with descendants true, so changes to single image rows arrive as well as
            // changes to the table URI.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    public void setOnScreentShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public interface ScreenShotListener{

        void onScreenShot(String path);
    }
}

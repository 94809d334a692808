/*
 * Compresses image files with Luban on RxJava's io scheduler and passes the list of compressed
 * files to onNext on the main thread. On a failure the error is only logged, and onNext is not
 * called. compressImages keeps Luban's own output names. compressImagesSync and
 * compressPathsSafely instead name each output FileUtils.encodeName of the source name plus its
 * extension.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;

import com.lzy.imagepicker.bean.ImageItem;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.util.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class ImageProcessor {

    /**
     * Output files keep the names chosen by Luban; compressImagesSync and compressPathsSafely supply
     * their own names instead.
     */
    public static void compressImages(Context context, List<ImageItem> images, Consumer<List<File>> onNext) {
        Flowable.<List<ImageItem>>just(images)
                .subscribeOn(Schedulers.io())
                .map(ImageProcessor::extractPaths)
                .map(paths -> compressPaths(context, paths))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> AppLogger.logError("compress utils", "error is:" + throwable.getMessage()));
    }

    /**
     * Returns one item.path per image, in the same order. An empty input gives an empty list.
     */
    private static List extractPaths(List images) throws Exception {
        List paths = new ArrayList();
        for (ImageItem item : (List<ImageItem>) images) {
            paths.add(item.path);
        }
        return paths;
    }

    private static List<File> compressPaths(Context context, List paths) throws Exception {
        // get() compresses synchronously on the current thread, which is the io thread here.
        return Luban.with(context).load((List<String>) paths).get();
    }


    /**
     * synchronized only covers setting up the chain; the compression itself runs later on the io
     * scheduler, so calls can still overlap.
     */
    public static synchronized void compressImagesSync(Context context, List<ImageItem> images, Consumer<List<File>> onNext) {
        Flowable.<List<ImageItem>>just(images)
                .subscribeOn(Schedulers.io())
                .map(ImageProcessor::extractPathsSync)
                .map(paths -> compressPathsSync(context, paths))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> AppLogger.logError("compress utils", "error is:" + throwable.getMessage()));
    }

    /**
     * Same mapping as extractPaths: one path per item, in order.
     */
    private static List extractPathsSync(List images) throws Exception {
        List paths = new ArrayList();
        for (ImageItem item : (List<ImageItem>) images) {
            paths.add(item.path);
        }
        return paths;
    }

    private static List<File> compressPathsSync(Context context, List paths) throws Exception {
        // The extension is whatever follows the last dot. With no dot, lastIndexOf gives -1 and
        // substring(0) takes the whole name, so "photo" becomes encodeName("photo") + ".photo". If
        // anything throws, the name passed in is kept.
        return Luban.with(context).load((List<String>) paths).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String s) {
                try {
                    String extension = s.substring(s.lastIndexOf(".") + 1);
                    return FileUtils.encodeName(s) + "." + extension;
                } catch (Exception e) {
                    e.printStackTrace();
                    return s;
                }
            }
        }).get();
    }


    /**
     * Returns -1 only when setting up the chain throws at once. Compression errors happen later on
     * the io thread and are logged, and the result stays 0.
     */
    public static synchronized int compressPathsSafely(Context context, List<String> paths, Consumer<List<File>> onNext) {
        int errCode = 0;
        try {
            Flowable.<List<String>>just(paths)
                    .subscribeOn(Schedulers.io())
                    .map(ImageProcessor::passThrough)
                    .map(ocrPaths -> compressPathList(context, ocrPaths))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, throwable -> AppLogger.logError("compress utils", "error is:" + throwable.getMessage()));
        } catch (Exception e) {
            errCode = -1;
            AppLogger.logError("compress utils", "error is:" + e.getMessage());
        }
        return errCode;
    }

    private static List<File> compressPathList(Context context, List paths) throws Exception {
        // Same renaming as compressPathsSync.
        return Luban.with(context).load((List<String>) paths).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String s) {
                try {
                    String extension = s.substring(s.lastIndexOf(".") + 1);
                    return FileUtils.encodeName(s) + "." + extension;
                } catch (Exception e) {
                    e.printStackTrace();
                    return s;
                }
            }
        }).get();
    }

    /**
     * Identity step; the path list goes on unchanged.
     */
    private static List passThrough(List jsonPaths) throws Exception {
        return jsonPaths;
    }

}

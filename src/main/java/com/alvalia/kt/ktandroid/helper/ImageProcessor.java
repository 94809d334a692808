package com.alvalia.kt.ktandroid.helper;

import android.content.Context;

import com.lzy.imagepicker.bean.ImageItem;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.util.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.e_2;
import top.zibin.luban.g;

/**
 * Static helpers that turn picked images or plain paths into compressed files and deliver the list
 * to onNext.
 */
public class ImageProcessor {

    /**
     * Output files keep the names chosen by e_2; compressImagesSync and compressPathsSafely supply
     * their own names instead.
     */
    public static void compressImages(Context context, List<ImageItem> images, io.a.d.d_2<List<File>> onNext) {
        io.a.f_2.<List<ImageItem>>a(images)
                .a(io.a.i.a_2.b())
                .b(ImageProcessor::extractPaths)
                .b(paths -> compressPaths(context, paths))
                .a(io.a.a.b.a_2.a())
                .d(onNext);
    }

    /**
     * Returns one item.b per image, in the same order. An empty input gives an empty list.
     */
    private static List extractPaths(List images) throws Exception {
        List paths = new ArrayList();
        for (ImageItem item : (List<ImageItem>) images) {
            paths.add(item.b);
        }
        return paths;
    }

    private static List<File> compressPaths(Context context, List paths) throws Exception {
        return e_2.a(context).a((List<String>) paths).a();
    }


    /**
     * Synchronized on ImageProcessor.class, so this body and compressPathsSafely's body never run
     * at the same time.
     */
    public static synchronized void compressImagesSync(Context context, List<ImageItem> images, io.a.d.d_2<List<File>> onNext) {
        io.a.f_2.<List<ImageItem>>a(images)
                .a(io.a.i.a_2.b())
                .b(ImageProcessor::extractPathsSync)
                .b(paths -> compressPathsSync(context, paths))
                .a(io.a.a.b.a_2.a())
                .d(onNext);
    }

    private static List extractPathsSync(List images) throws Exception {
        List paths = new ArrayList();
        for (ImageItem item : (List<ImageItem>) images) {
            paths.add(item.b);
        }
        return paths;
    }

    private static List<File> compressPathsSync(Context context, List paths) throws Exception {
        // The name callback keeps the text after the last dot as the extension. For "dir/a.jpg" it
        // returns encodeName(path) + ".jpg". A path with no dot makes lastIndexOf return -1, so
        // the whole path becomes the extension. Any exception falls back to the unchanged path.
        return e_2.a(context).a((List<String>) paths).a(new g() {
            @Override
            public String a(String s) {
                try {
                    String extension = s.substring(s.lastIndexOf(".") + 1);
                    String result = FileUtils.encodeName(s) + "." + extension;
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return s;
                }
            }
        }).a();
    }


    /**
     * Returns 0, or -1 with a log line when an exception escapes the statement in the try block.
     * The list is passed through unchanged before compression.
     */
    public static synchronized int compressPathsSafely(Context context, List<String> paths, io.a.d.d_2<List<File>> onNext) {
        int errCode = 0;
        try {
            io.a.f_2.<List<String>>a(paths)
                    .a(io.a.i.a_2.b())
                    .b(ImageProcessor::passThrough)
                    .b(ocrPaths -> compressPathList(context, ocrPaths))
                    .a(io.a.a.b.a_2.a())
                    .d(onNext);
        } catch (Exception e) {
            errCode = -1;
            AppLogger.logError("compress utils", "error is:" + e.getMessage());
        }
        return errCode;
    }

    private static List<File> compressPathList(Context context, List paths) throws Exception {
        // Same naming rule as compressPathsSync: encoded path plus the text after the last dot.
        return e_2.a(context).a((List<String>) paths).a(new g() {
            @Override
            public String a(String s) {
                try {
                    String extension = s.substring(s.lastIndexOf(".") + 1);
                    String result = FileUtils.encodeName(s) + "." + extension;
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return s;
                }
            }
        }).a();
    }

    private static List passThrough(List jsonPaths) throws Exception {
        return jsonPaths;
    }

}

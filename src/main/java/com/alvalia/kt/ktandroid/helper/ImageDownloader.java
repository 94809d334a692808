/*
 * Saves a remote image or a given bitmap as a JPEG file and reports progress through one
 * ImageSaveListener. saveImage calls onStart and reports success at once if the target file
 * already exists. Otherwise it loads the bitmap with Glide when none is given and passes it to
 * saveBitmapAsync. That method writes the file through an RxJava chain, then on the main thread
 * asks the media scanner to index the file and calls onSucceed with its path. disposeAll can
 * cancel a write only if initDisposables was called before that write started.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.FileNameUtils;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.util.util.NetworkUtils2;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDownloader {

    /**
     * May be null, in which case each callback is skipped; setSaveListener replaces any earlier
     * listener.
     */
    private ImageSaveListener listener;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public interface ImageSaveListener {
        void onStart();
        void onSucceed(String imageUri);
        void onError(String errorMsg);
    }

    public ImageDownloader setSaveListener(ImageSaveListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Saves started before this call stay untracked, so disposeAll cannot cancel them.
     */
    public void initDisposables() {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    /**
     * clear disposes the tracked writes so their callbacks no longer run, and leaves the container
     * usable for later saves.
     */
    public void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * With no network nothing happens, and the listener gets no callback. The file name comes from
     * the url, so a second save of the same url finds the file and reports it without rewriting.
     */
    public void saveNetworkImage(Context context, String url) {
        if (NetworkUtils2.isAvailable()) {
            saveImage(
                    context, url, null,
                    StoragePaths.IMAGES_PATH,
                    "IMG_SDDS_" + FileNameUtils.toFileName(url) + ".jpg",
                    100, true
            );
        }
    }

    /**
     * Same network check and naming as saveNetworkImage; the url only names the file, and the
     * given bitmap is written as it is.
     */
    public void saveBitmap(Context context, String url, Bitmap bitmap) {
        if (NetworkUtils2.isAvailable()) {
            saveImage(
                    context, url, bitmap,
                    StoragePaths.IMAGES_PATH,
                    "IMG_SDDS_" + FileNameUtils.toFileName(url) + ".jpg",
                    100, true
            );
        }
    }

    /**
     * A quality outside 1 to 100 is written as 80; async only picks the thread for the write.
     */
    public void saveImage(Context context, String url, Bitmap bitmap,
                          String dirPath, String fileName, int quality, boolean async) {

        RequestOptions options = new RequestOptions();
        // RESOURCE keeps the decoded result in Glide's disk cache rather than the original data.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        if (listener != null) {
            listener.onStart();
        }

        try {
            File file = new File(dirPath, fileName);
            // An existing file counts as success, with no download, rewrite or media scan.
            if (file.exists()) {
                if (listener != null) {
                    listener.onSucceed(file.getAbsolutePath());
                }
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("图片路径或者是图片名称不正确");
            }
            return;
        }

        // Glide delivers the bitmap on the main thread, and the write then follows the same path
        // as a supplied bitmap.
        if (bitmap == null) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            handleBitmap(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (listener != null) {
                                listener.onError("下载失败");
                            }
                        }

                        public void handleBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource == null) {
                                if (listener != null) {
                                    listener.onError("下载失败");
                                }
                                return;
                            }
                            saveBitmapAsync(context, dirPath, fileName, resource, quality, async);
                        }
                    });
            // Stops here so that the null bitmap does not reach saveBitmapAsync.
            return;
        }

        saveBitmapAsync(context, dirPath, fileName, bitmap, quality, async);
    }

    private void saveBitmapAsync(Context context, String dirPath, String fileName,
                                 Bitmap bitmap, int quality, boolean async) {

        // async only picks where the file write runs. Results always arrive on the main thread.
        io.reactivex.Scheduler scheduler = async
                ? io.reactivex.schedulers.Schedulers.io()
                : io.reactivex.android.schedulers.AndroidSchedulers.mainThread();

        // The empty string only starts the chain; the first step ignores it.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just("")
                .map(new io.reactivex.functions.Function() {

                    @Override
                    public Object apply(Object o) throws Exception {
                        // A failed write returns null, which RxJava 2 rejects from map, so it
                        // arrives as an error and the listener's onError gets the message of a
                        // NullPointerException.
                        return generateFile((String) o);
                    }

                    public File generateFile(String string) throws Exception {
                        return writeBitmapToFile(dirPath, fileName, bitmap, quality);
                    }
                })
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return toAbsolutePath((File) o);
                    }

                    public String toAbsolutePath(File file) throws Exception {
                        // A missing file gives null here and ends in onError the same way.
                        if (file.exists()) {
                            return file.getAbsolutePath();
                        }
                        return null;
                    }
                })
                .subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs on the main thread, and the media scan comes before onSucceed.
                        saveAndNotify((String) o);
                    }

                    public void saveAndNotify(String string) throws Exception {
                        scanMediaFile(context, string);
                        if (listener != null) {
                            listener.onSucceed(string);
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        notifyError((Throwable) o);
                    }

                    public void notifyError(Throwable throwable) throws Exception {
                        if (listener != null) {
                            // The message can be null for an exception built without one.
                            listener.onError(throwable.getMessage());
                        }
                    }
                });

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Creates the folder when needed, then replaces any existing file with a fresh write; any
     * exception, from creating the file through compressing, gives null.
     */
    private File writeBitmapToFile(String dirPath, String fileName, Bitmap bitmap, int quality) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(dirPath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }

            // The stream creates the file again when the else branch above has just deleted it,
            // and finally closes it even when compress throws.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                AppLogger.logError("DownloadImgManager", "saveInOI: " + System.currentTimeMillis());
                // Out-of-range quality falls back to 80, so 0 and 150 both write at 80.
                if (quality >= 1 && quality <= 100) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
            } finally {
                fos.close();
            }

            return file;

        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Does nothing when the file is missing; otherwise the broadcast asks the system media scanner
     * to add the file so that galleries can list it.
     */
    private void scanMediaFile(Context context, String filePath) {
        File mediaFile = new File(filePath);
        if (mediaFile.exists()) {
            // 刷新媒体库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(mediaFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

}

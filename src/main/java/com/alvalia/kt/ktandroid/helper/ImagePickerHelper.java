/*
 * Puts three picture flows behind one shared helper: the ImagePicker grid with a square crop,
 * choosing from a list through TransferLauncher, and compressing picked ImageItems into file
 * paths. getInstance reuses the static instance, and each flow method returns it so calls chain.
 * The activity it holds is the one passed in most recently, and it is used to launch screens and
 * run compression.
 */
package com.alvalia.kt.ktandroid.helper;

import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.alvalia.kt.ktandroid.aui.listenlist.PhotoUploadConfig;
import com.alvalia.kt.ktandroid.helper.transfer.TransferLauncher;
import com.alvalia.kt.ktandroid.helper.transfer.TransferListenerAdapter;
import com.alvalia.kt.util.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * getInstance shares one instance and points it at the most recent activity and listener.
 */
public class ImagePickerHelper {

    public static ImagePickerHelper instance;

    private FragmentActivity activity;
    protected PhotoUploadConfig listener;

    /**
     * 选中的图片results
     */
    private List<String> resultList = new ArrayList<>();

    public ImagePickerHelper(FragmentActivity activity, PhotoUploadConfig listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Later calls return the same instance, updated to the activity and listener passed in.
     */
    public static ImagePickerHelper getInstance(FragmentActivity activity, PhotoUploadConfig listener) {
        if (instance == null) {
            instance = new ImagePickerHelper(activity, listener);
        } else {
            instance.activity = activity;
            instance.listener = listener;
        }
        return instance;
    }

    /**
     * 打开图片选择器
     */
    public ImagePickerHelper openImagePicker() {
        // These settings go on ImagePicker's shared singleton, so they stay in effect for later
        // picker launches until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        // Crop box and output are a square 70% of screen width. For example, a 1080 px wide screen
        // gives (int) 756.0 = 756 px for focus and output alike.
        int width = (int) (ScreenUtil.getScreenWidth() * 0.7);//裁剪框高宽
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        // Launched on the activity from the latest getInstance call, with request code 100.
        ImageGridActivity.launchActivity(activity, imagePicker, 100);
        // Returns the static instance rather than this. The two are the same object when the
        // helper came from getInstance.
        return instance;
    }

    public ImagePickerHelper selectFromList(List<String> titleList, final ImagePickListener listener) {

        TransferLauncher transferLauncher = new TransferLauncher();
        transferLauncher.setManagerType(1);
        // Each changed id list from the transfer manager goes straight to the caller's listener.
        transferLauncher.getManager().setListener(new TransferListenerAdapter() {

            @Override
            public void onIdsChanged(List<String> ids) {
                listener.handlerListen(ids);
            }
        });

        transferLauncher.start(activity, titleList, 4);
        return instance;
    }

    public ImagePickerHelper processImageItems(final List<ImageItem> imageItems, final ImagePickListener listener) {
        resultList.clear();
        // The callback gets the compressed files and casts them to List<File>. It appends their
        // absolute paths in order and hands the shared resultList to the listener.
        ImageCompressor.compressImagesSync(activity, imageItems, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                List<File> files = (List<File>) o;//压缩结果回调
                for (File f : files) {
                    String absolutePath = f.getAbsolutePath();
                    resultList.add(absolutePath);
                }
                listener.handlerListen(resultList);
            }
        });
        return instance;
    }

    public interface ImagePickListener {
        void handlerListen(List<String> paths);
    }
}

/*
 * Static helpers for a check-in composer that lets a user attach images, one video or one audio
 * clip. They open the image picker, and they convert picker results into MediaItem objects, with
 * type 4 for an image, 3 for a video and 2 for audio; a video thumbnail is generated and cached on
 * disk when the picker gives none. Upload callbacks carrying a TransferItem are matched to list
 * entries by file path, so the list can store upload progress, remote names and error marks. Other
 * helpers read that shared list to decide which buttons are enabled, whether all uploads have
 * finished, and what to submit.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewExtActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.avplaycap.util.ThumbnailSaver;
import com.alvalia.avplaycap.util.VoiceStorage;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.MediaItem;
import com.alvalia.kt.ktandroid.aui.punchtheme.view.MediaSelectBtnView;
import com.alvalia.kt.ktandroid.helper.ImagePickerGlideLoader;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.transfer.TransferItem;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.task.themepunch.ThemePunchPageResult;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题打卡相关工具类
 */
public class ThemePunchUtils {
    /**
     * 选择视频
     */
    public static void launchVideoPicker(FragmentActivity activity, int requestCode, int maxWidth, int maxHeight) {
        // The picker is a shared singleton, so every option it depends on is set again here before
        // launch; anything left unset keeps the value from the previous launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Exactly one video may be picked, which matches the rule in validateMediaType that video
        // or audio can only be attached once.
        imagePicker.setSelectLimit(1);
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setVideoMode(true);
        // The two parameters are passed straight through as the picker's video limit arguments.
        imagePicker.setVideoDurationLimit(maxWidth, maxHeight);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The focus box and output size are a square 70% of the screen width. For example, on a
        // 1080 px screen that is 756 px per side.
        int screenWidth = (int) (ScreenUtil.getScreenWidth() * 0.7);
        imagePicker.setFocusWidth(screenWidth);
        imagePicker.setFocusHeight(screenWidth);
        imagePicker.setOutPutX(screenWidth);
        imagePicker.setOutPutY(screenWidth);
        // The request code comes back in the caller's onActivityResult, where the chosen ImageItem
        // is usually handed to toMediaItem.
        ImageGridActivity.launchActivityForVideo(activity, imagePicker, requestCode);
    }

    /**
     * 选择图片
     */
    public static void launchImagePicker(FragmentActivity activity, int requestCode, int maxCount) {
        // This mirrors launchVideoPicker but leaves video mode alone and turns off the camera
        // entry. It depends on the singleton not being left in video mode by an earlier call.
        ImagePicker imagePicker = ImagePicker.getInstance();
        // maxCount caps how many images one launch can return. The caller is expected to pass the
        // slots still free, so the total stays under the limit checked in updateButtonClickable.
        imagePicker.setSelectLimit(maxCount);
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        int screenWidth = (int) (ScreenUtil.getScreenWidth() * 0.7);
        imagePicker.setFocusWidth(screenWidth);
        imagePicker.setFocusHeight(screenWidth);
        imagePicker.setOutPutX(screenWidth);
        imagePicker.setOutPutY(screenWidth);
        ImageGridActivity.launchActivity(activity, imagePicker, requestCode);
    }


    /**
     * 将{@link ImageItem}转换为{@link MediaItem}
     *
     * @param context   上下文
     * @param imageItem 素材对象
     * @param isVideo   是否视频
     * @return 转换后的对象
     */
    public static MediaItem toMediaItem(Context context, ImageItem imageItem, boolean isVideo) {
        // A null picker item gives null rather than an empty MediaItem, so callers must check
        // before adding the result to the list.
        if (imageItem == null) return null;
        MediaItem mediaItem = new MediaItem();
        // The type code chosen here drives the checks elsewhere: 3 marks a video, 4 marks an
        // image. The other helpers compare against these same numbers.
        mediaItem.type = isVideo ? 3 : 4;
        mediaItem.name = imageItem.name;
        mediaItem.path = imageItem.path;
        mediaItem.size = imageItem.size;
        mediaItem.width = imageItem.width;
        mediaItem.height = imageItem.height;
        mediaItem.mimeType = imageItem.mimeType;
        mediaItem.isVideo = isVideo;
        mediaItem.duration = imageItem.duration;
        // Some picker sources report no size. In that case the size is read from disk, so that
        // areAllItemsValid and upload progress have a real total to compare against.
        if (mediaItem.size < 1) {
            mediaItem.size = getFileSize(imageItem.path);
        }
        if (isVideo) {
            mediaItem.thumbPath = imageItem.thumbPath;
            // Only when the picker supplied no thumbnail does the code fall back to a disk cache
            // keyed by the video path.
            if (TextUtils.isEmpty(mediaItem.thumbPath)) {
                String path = buildPicCachePath(context, mediaItem.path);
                File file = new File(path);
                // If the cache file already exists, it is reused and no frame is decoded.
                // Otherwise one frame is extracted and saved to that cache path.
                if (!file.exists()) {//先生成视频缩略图
                    Bitmap bitmap = extractVideoFrame(mediaItem.path);
                    if (bitmap != null) {
                        // The path returned by saveThumbnail replaces the computed one, and the
                        // bitmap is recycled once it has been written. If extraction fails,
                        // thumbPath stays empty, and so does coverUrl.
                        path = ThumbnailSaver.saveThumbnail(path, 80, bitmap, context);
                        bitmap.recycle();
                        mediaItem.thumbPath = path;
                    }
                } else {
                    mediaItem.thumbPath = path;
                }
            }
            AppLogger.logInfo("ThemePunchUtils", "video thum path:" + mediaItem.thumbPath);
            // the cover is compressed and uploaded from coverUrl
            mediaItem.coverUrl = mediaItem.thumbPath;
        }
        return mediaItem;
    }

 /**
     * 创建音频{@link MediaItem}
     *
     * @param audioPath     音频路径
     * @param audioDuration 时长
     * @return 创建的对象
     */
    public static MediaItem createMediaItem(String audioPath, long audioDuration) {
        // Builds an audio entry (type 2) from a recorded file. Name and path are both set to the
        // file path, and the size comes from disk because a new item starts with size 0.
        MediaItem mediaItem = new MediaItem();
        mediaItem.type = 2;
        mediaItem.name = audioPath;
        mediaItem.path = audioPath;
        mediaItem.duration = audioDuration;
        if (mediaItem.size < 1) {
            mediaItem.size = getFileSize(audioPath);
        }
        return mediaItem;
    }

    /**
     * 将{@link MediaItem}转换为{@link ImageItem}
     *
     * @param mediaItem 素材对象
     * @return 转换后的对象
     */
    public static ImageItem toImageItem(MediaItem mediaItem) {
        // This is the reverse of toMediaItem, used for preview. Only fields that ImageItem holds
        // are copied, so upload state and thumbPath are not carried over, and isVideo is derived
        // from type 3 alone.
        if (mediaItem == null) return null;
        ImageItem imageItem = new ImageItem();
        imageItem.name = mediaItem.name;
        imageItem.path = mediaItem.path;
        imageItem.size = mediaItem.size;
        imageItem.width = mediaItem.width;
        imageItem.height = mediaItem.height;
        imageItem.mimeType = mediaItem.mimeType;
        imageItem.isVideo = (mediaItem.type == 3);
        imageItem.duration = mediaItem.duration;
        return imageItem;
    }

    /**
     * An empty path gives 0. For a missing file, File.length also returns 0, so callers cannot
     * tell "absent" from "empty". Any exception is logged and also gives 0.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File targetFile = new File(filePath);
                size = targetFile.length();
            } catch (Exception ex) {
                AppLogger.logError("ThemePunchUtils", "ex is:" + ex.getMessage());
            }
        }
        return size;
    }


    /**
     * 验证选择的媒体文件类型
     *
     * @param selectType 选择的类型
     * @param mediaItems 当前媒体文件列表
     * @return 验证是否成功
     */
    public static boolean validateMediaType(int selectType, ArrayList<MediaItem> mediaItems, Context context) {
        // An empty or null list accepts any first selection.
        if (mediaItems == null || mediaItems.size() < 1) {
            return true;
        }
        // Only the first item is inspected, because the list is kept to a single media kind. A
        // different selected type is rejected with a toast.
        MediaItem mediaItem = mediaItems.get(0);
        if (mediaItem.type != selectType) {
            ToastUtil.showToast(context, "图片、视频、音频只能选一种上传");
            return false;
        }
        // If the existing item is audio or video, even a second item of the same kind is refused,
        // since those kinds allow one attachment only. Only images can be added to a non-empty
        // list.
        if (mediaItem.type == 2 || mediaItem.type == 3) {
            ToastUtil.showToast(context, "音频视频最多能选一个上传");
            return false;
        }
        return true;
    }

    /**
     * 视频预览
     */
    public static void openVideo(MediaItem mediaItem, Context context) {
        try {
            File video = new File(mediaItem.path);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, com.lzy.imagepicker.util.ProviderUtil.getFileProviderName(context), video) : Uri.fromFile(video);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a non-Activity context. The read-grant flag lets the
            // external player open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "video/*");
            context.startActivity(intent);
        } catch (Throwable exp) {
            exp.printStackTrace();
        }

    }

    /**
     * 图片预览
     */
    public static void previewImages(List<MediaItem> mediaItems, Context context, int pos) {
        // Every item is converted, not only images, and passed as an in-memory list with
        // extra_from_items set, so the preview screen shows exactly this list.
        if (mediaItems != null && mediaItems.size() > 0) {
            ArrayList<ImageItem> list = new ArrayList<>();
            for (int i = 0; i < mediaItems.size(); i++) {
                list.add(ThemePunchUtils.toImageItem(mediaItems.get(i)));
            }
            Intent intent = new Intent(context, ImagePreviewExtActivity.class);
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_image_items", list);
            // The position is clamped to 0 when it is past the end. For example, pos 5 with 3
            // items opens the first image. This put replaces the value 0 set just above.
            intent.putExtra("selected_image_position", pos >= mediaItems.size() ? 0 : pos);
            context.startActivity(intent);
        }
    }

    /**
     * 将条目设置为正方形, 每行三个
     */
    public static void setSquareSize(View itemView) {
        // The view must already have layout params, normally assigned by its parent adapter, or
        // this throws.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Subtracts two 8dp outer margins and three 8dp gaps from the screen width, then splits
        // the rest three ways. For example, with 1080 px and 8dp = 24 px: (1080 - 48 - 72) / 3 =
        // 320 px square cells.
        lp.height = lp.width = (int) ((ScreenUtil.getScreenWidth() - DensityUtil2.dpToPx(8) * 2 - DensityUtil2.dpToPx(8) * 3) / 3);
        itemView.setLayoutParams(lp);
    }

    /**
     * 根据传输任务更新item name
     *
     * @param mediaItems   媒体文件列表
     * @param transferItem 任务
     */
    public static ArrayList<Integer> updateItemNames(ArrayList<MediaItem> mediaItems, TransferItem transferItem) {
        // Returns the list positions that changed, so the adapter can refresh only those rows. It
        // returns null when nothing matches or the input is null.
        if (transferItem == null || mediaItems == null) {
            return null;
        }
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            // A transfer matches an item by its local path. For images, it also matches by
            // uploadPath, which can differ from the local path when the image was prepared before
            // upload.
            if (TextUtils.equals(mediaItem.path, transferItem.getFilePath()) || (mediaItem.type == 4 && TextUtils.equals(mediaItem.uploadPath, transferItem.getFilePath()))) {
                mediaItem.uploadedName = transferItem.getRemoteName();
                ArrayList<Integer> updateIndexes = new ArrayList<>();
                updateIndexes.add(i);
                // For an image, the scan continues from the matched index to the end. Later
                // entries with the same local path get the same remote name, so duplicate picks of
                // one file all complete together.
                if (mediaItem.type == 4) {
                    for (int j = i; j < mediaItems.size(); j++) {
                        MediaItem item = mediaItems.get(j);
                        if (TextUtils.equals(item.path, transferItem.getFilePath())) {
                            item.uploadedName = transferItem.getRemoteName();
                            updateIndexes.add(j);
                        }
                    }
                }
                // Only the first matching group is handled before returning.
                return updateIndexes;
            }
        }
        return null;
    }

    /**
     * 根据传输任务更新文件大小与进度
     *
     * @param mediaItems   媒体文件列表
     * @param transferItem 任务
     * @param progress     已传输大小
     * @param total        总共大小
     * @return 更新过的下标列表
     */
    public static ArrayList<Integer> updateItemDuration(ArrayList<MediaItem> mediaItems, TransferItem transferItem, long progress, long total) {
        // Uses the same matching rules as updateItemNames, but records the transfer's total as the
        // item's size and its bytes sent as progress. areAllItemsValid later compares these two
        // values.
        if (transferItem == null || mediaItems == null) {
            return null;
        }
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            // Matching by uploadPath applies only to images, just as in the other update helpers.
            if (TextUtils.equals(mediaItem.path, transferItem.getFilePath()) || (mediaItem.type == 4 && TextUtils.equals(mediaItem.uploadPath, transferItem.getFilePath()))) {
                mediaItem.size = total;
                mediaItem.progress = progress;
                ArrayList<Integer> updateIndexes = new ArrayList<>();
                updateIndexes.add(i);
                if (mediaItem.type == 4) {
                    for (int j = i; j < mediaItems.size(); j++) {
                        MediaItem item = mediaItems.get(j);
                        if (TextUtils.equals(item.path, transferItem.getFilePath())) {
                            item.size = total;
                            item.progress = progress;
                            updateIndexes.add(j);
                        }
                    }
                }
                return updateIndexes;
            }
        }
        return null;
    }


    /**
     * 根据传输任务更新上传任务扩展字段
     *
     * @param mediaItems   媒体文件列表
     * @param transferItem 任务
     * @param errorExtra   失败标记
     * @return 更新过的下标列表
     */
    public static ArrayList<Integer> updateItemExtra(ArrayList<MediaItem> mediaItems, TransferItem transferItem, String errorExtra) {
        // Uses the same matching rules again, this time storing an error mark. A non-empty
        // errorExtra excludes the item from the completion check in areAllItemsValid. Passing an
        // empty value clears the mark, for example on a retry.
        if (transferItem == null || mediaItems == null) {
            return null;
        }
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            if (TextUtils.equals(mediaItem.path, transferItem.getFilePath()) || (mediaItem.type == 4 && TextUtils.equals(mediaItem.uploadPath, transferItem.getFilePath()))) {
                mediaItem.errorExtra = errorExtra;
                ArrayList<Integer> updateIndexes = new ArrayList<>();
                updateIndexes.add(i);
                if (mediaItem.type == 4) {
                    for (int j = i; j < mediaItems.size(); j++) {
                        MediaItem item = mediaItems.get(j);
                        if (TextUtils.equals(item.path, transferItem.getFilePath())) {
                            item.errorExtra = errorExtra;
                            updateIndexes.add(j);
                        }
                    }
                }
                return updateIndexes;
            }
        }
        return null;
    }


    /**
     * 根据本地文件路径，查找指定的媒体文件
     *
     * @param mediaItems 媒体文件列表
     * @return 下标
     */
    public static int indexOfMediaItem(ArrayList<MediaItem> mediaItems, MediaItem mediaItem) {
        // Items are matched by local path only, and the first match wins. The result is -1 for a
        // null list or no match; mediaItem itself must not be null.
        for (int i = 0; mediaItems != null && i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            if (TextUtils.equals(item.path, mediaItem.path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在媒体文件列表里查找与指定媒体文件路径相同的媒体文件，复制其某些状态到指定的媒体文件
     *
     * @param mediaItems 媒体文件列表
     * @param mediaItem  指定的媒体文件
     */
    public static MediaItem copyMediaItemState(ArrayList<MediaItem> mediaItems, MediaItem mediaItem) {
        // Used when an item is rebuilt, for example after a new picker result, so that it keeps
        // upload state already stored on the list entry with the same path. When no entry matches,
        // the passed item is returned unchanged.
        for (int i = 0; mediaItems != null && i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            if (TextUtils.equals(item.path, mediaItem.path)) {
                mediaItem.size = item.size;
                mediaItem.progress = item.progress;
                mediaItem.uploadedName = item.uploadedName;
                mediaItem.errorExtra = item.errorExtra;
                mediaItem.uploadPath = item.uploadPath;
                mediaItem.thumbPath = item.thumbPath;
                break;
            }
        }
        return mediaItem;
    }

    /**
     * 判断媒体文件是否全部上传结束, 已出错的文件不计入
     *
     * @param mediaItems 媒体文件列表
     */
    public static boolean areAllItemsValid(ArrayList<MediaItem> mediaItems) {
        // A null list counts as finished, so there is nothing to wait for.
        if (mediaItems == null || mediaItems.size() < 0) {
            return true;
        }
        for (int i = 0; mediaItems != null && i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            // Items with an error mark are skipped. Every other item must have progress at least
            // equal to size. For example, size 500 with progress 300 returns false, and an item
            // whose size and progress are both 0 counts as done.
            if (TextUtils.isEmpty(item.errorExtra)) {
                if (item.progress < item.size) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取媒体文件类型
     *
     * @param mediaItems 媒体文件列表
     * @return 类型
     */
    public static int getMediaType(ArrayList<MediaItem> mediaItems) {
        // The whole list is typed by its first entry, as validateMediaType enforces. An empty
        // list, or an unknown code, gives 1.
        if (mediaItems == null || mediaItems.size() <= 0) {
            return 1;
        }
        MediaItem mediaItem = mediaItems.get(0);
        if (mediaItem.type == 2) {
            return 2;
        }
        if (mediaItem.type == 3) {
            return 3;
        }
        if (mediaItem.type == 4) {
            return 4;
        }
        return 1;
    }

    /**
     * 合并文件名
     *
     * @param mediaItems 媒体文件列表
     * @return String
     */
    public static String joinItemNames(ArrayList<MediaItem> mediaItems) {
        // Collects each item's remote name in list order, then joins them with commas. Items that
        // have not finished uploading contribute their uploadedName as it stands, which may be
        // null.
        if (mediaItems != null && mediaItems.size() > 0) {
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < mediaItems.size(); i++) {
                items.add(mediaItems.get(i).uploadedName);
            }
            return StringUtils.joinWithComma(items);
        }
        return "";
    }

    /**
     * 获取视频文件路径
     *
     * @param mediaItems 媒体文件列表
     */
    public static String getFirstVideoUrl(ArrayList<MediaItem> mediaItems) {
        // Returns the first item's statusText, and only when that item is a video (type 3).
        // Otherwise, or for an empty list, it returns an empty string.
        MediaItem mediaItem = (mediaItems != null && mediaItems.size() > 0) ? mediaItems.get(0) : null;
        if (mediaItem != null && mediaItem.type == 3) {
            return mediaItem.statusText;
        }
        return "";
    }

    /**
     * 获取第一个媒体文件的时长
     *
     * @param mediaItems 媒体文件列表
     */
    public static long getFirstMediaDuration(ArrayList<MediaItem> mediaItems) {
        // Only video and audio carry a duration. Images, or an empty list, give 0.
        if (mediaItems != null && mediaItems.size() > 0) {
            MediaItem mediaItem = mediaItems.get(0);
            if (mediaItem.type == 3 || mediaItem.type == 2) {
                return mediaItem.duration;
            }
        }
        return 0;
    }

    /**
     * context是否销毁
     */
    public static boolean isContextDestroyed(Context context) {
        // A null context counts as destroyed. Any non-Activity context, such as an application
        // context, counts as alive.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older devices are never reported as
            // destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null on any failure, and toMediaItem then leaves the thumbnail empty.
     */
    private static Bitmap extractVideoFrame(String video) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The stream is closed as soon as the data source is set, before the frame is read.
            try (FileInputStream inputStream = new FileInputStream(new File(video))) {
                retriever.setDataSource(inputStream.getFD());
            }
            // A negative time asks the retriever for a representative frame rather than one at a
            // set position.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception ex) {
            AppLogger.logError("ThemePunchUtils", "exp is:" + ex.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The same video path always hashes to the same file name, which is how toMediaItem finds an
     * earlier thumbnail. The root directory is created before the file name is appended.
     */
    public static String buildPicCachePath(Context context, String video) {
        StringBuilder builder = new StringBuilder();
        builder.append(VoiceStorage.getInstance(context).getRootPath());
        FileUtils.ensureDirectory(builder.toString());
        builder.append("pic_");
        builder.append(VoiceStorage.hashName(video));
        builder.append(".jpg");
        return builder.toString();
    }

    /**
     * 获取提示信息
     */
    public static String buildConditionText(ThemePunchPageResult.PunchConditionInfoBean punchConditionInfoBean) {
        // Condition 1 requires text only; 4 adds a minimum number of images; 3 a minimum video
        // length in seconds; 2 a minimum audio length in seconds. Any other code gives an empty
        // string, and the bean must not be null.
        StringBuilder builder = new StringBuilder();
        if (punchConditionInfoBean.userPunchConditions == 1) {
            builder.append("文字不得少于");
            builder.append(punchConditionInfoBean.conditionsTextMin);
            builder.append("字，不得超过1000字。");
        } else if (punchConditionInfoBean.userPunchConditions == 4) {
            builder.append("文字不得少于");
            builder.append(punchConditionInfoBean.conditionsTextMin);
            builder.append("字，不得超过1000字；\n");
            builder.append("图片不少于");
            builder.append(punchConditionInfoBean.conditionsPictureMin);
            builder.append("张。");
        } else if (punchConditionInfoBean.userPunchConditions == 3) {
            builder.append("文字不得少于");
            builder.append(punchConditionInfoBean.conditionsTextMin);
            builder.append("字，不得超过1000字；\n");
            builder.append("视频不小于");
            builder.append(punchConditionInfoBean.conditionsVideoMin);
            builder.append("秒。");
        } else if (punchConditionInfoBean.userPunchConditions == 2) {
            builder.append("文字不得少于");
            builder.append(punchConditionInfoBean.conditionsTextMin);
            builder.append("字，不得超过1000字；\n");
            builder.append("音频不小于");
            builder.append(punchConditionInfoBean.conditionsVoiceMin);
            builder.append("秒。");
        }
        return builder.toString();
    }

    /**
     * 将{@link ThemePunchPageResult.UserPunchFeedInfoBean}转换为{@link MemberCheckInEventBean}
     */
    public static MemberCheckInEventBean toCheckInEventBean(ThemePunchPageResult.UserPunchFeedInfoBean bean) {
        // Copies the caller's own feed entry into the member check-in model so that it can be
        // shown in that list.
        if (bean == null) {
            return null;
        }
        MemberCheckInEventBean eventBean = new MemberCheckInEventBean();
        eventBean.punchId = bean.punchId;
        eventBean.feedId = bean.feedId;
        eventBean.content = bean.content;
        eventBean.isPrivate = bean.isPrivate;
        eventBean.publishTime = bean.publishTime;
        eventBean.recType = bean.recType;
        eventBean.sequence = bean.sequence;
        eventBean.status = bean.auditStatus;
        // The author fields come from the current user via UserInfoUtil, not from the feed bean.
        eventBean.nickName = UserInfoUtil.getNickName();
        eventBean.avatar = UserInfoUtil.getAvatar();
        eventBean.userId = UserInfoUtil.getUid();
        // mediaViews is left unset when the feed has no media, so readers of the event bean must
        // handle null.
        if (bean.mediaViews != null && bean.mediaViews.size() > 0) {
            eventBean.mediaViews = new MemberCheckInEventMediaView[bean.mediaViews.size()];
            for (int i = 0; i < bean.mediaViews.size(); i++) {
                ThemePunchPageResult.MediaViewsBean mediaViewsBean = bean.mediaViews.get(i);
                MemberCheckInEventMediaView eventMediaView = new MemberCheckInEventMediaView();
                eventMediaView.feedType = mediaViewsBean.feedType;
                eventMediaView.oriUrl = mediaViewsBean.oriUrl;
                eventMediaView.url = mediaViewsBean.url;
                eventMediaView.thumbnailUrls = mediaViewsBean.thumbnailUrls;
                eventMediaView.audioDuration = mediaViewsBean.audioDuration;
                eventBean.mediaViews[i] = eventMediaView;
            }
        }
        return eventBean;
    }

    /**
     * 更新按钮可见性
     *
     * @param conditionType 打卡条件类型
     */
    public static void updateButtonVisibility(int conditionType, MediaSelectBtnView btnImage, MediaSelectBtnView btnVideo, MediaSelectBtnView btnAudio) {
        // Codes 0 and 1 show all three buttons; 4, 3 and 2 show only the image, video or audio
        // button, matching the codes in buildConditionText. Any other code leaves the current
        // visibility unchanged.
        if (conditionType == 0 || conditionType == 1) {
            btnImage.setVisibility(View.VISIBLE);
            btnVideo.setVisibility(View.VISIBLE);
            btnAudio.setVisibility(View.VISIBLE);
        } else if (conditionType == 4) {
            btnImage.setVisibility(View.VISIBLE);
            btnVideo.setVisibility(View.GONE);
            btnAudio.setVisibility(View.GONE);
        } else if (conditionType == 3) {
            btnImage.setVisibility(View.GONE);
            btnVideo.setVisibility(View.VISIBLE);
            btnAudio.setVisibility(View.GONE);
        } else if (conditionType == 2) {
            btnImage.setVisibility(View.GONE);
            btnVideo.setVisibility(View.GONE);
            btnAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新按钮可点击性
     *
     * @param conditionType 打卡条件类型
     */
    public static void updateButtonClickable(int conditionType, MediaSelectBtnView btnImage, MediaSelectBtnView btnVideo, MediaSelectBtnView btnAudio, ArrayList<MediaItem> mediaItems, int maxSelectableMediaCount, boolean isPunchCompleted) {
        // Codes 0 and 1 accept any media kind. Once the check-in is completed, no button can be
        // clicked.
        boolean anyType = conditionType == 0 || conditionType == 1;
        // The image button stays enabled while the list is empty, or while it holds only images
        // and has room left. For example, with a maximum of 9, three images keep it enabled. Video
        // and audio are enabled only on an empty list, and mediaItems must not be null.
        boolean accept = !isPunchCompleted;
        //添加图片按钮
        btnImage.setClickEnable((mediaItems.size() < 1 || (mediaItems.size() >= 1 && mediaItems.size() < maxSelectableMediaCount && getMediaType(mediaItems) == 4)) && (anyType || conditionType == 4) && accept);
        //添加视频按钮
        btnVideo.setClickEnable((anyType || conditionType == 3) && accept && mediaItems.size() < 1);
        //添加音频按钮
        btnAudio.setClickEnable((anyType || conditionType == 2) && accept && mediaItems.size() < 1);
    }

    /**
     * 暂停播放音乐
     */
    public static void pauseMusicIfPlaying(Context context) {
        // Pauses the shared music player only if it is playing, and logs that it did, for example
        // so background music does not overlap recording or video preview.
        if (PlayerController.isPlaying()) {
            AppLogger.logInfoAndSave(true, "ThemePunchUtils", "will pause");
            PlayerController.pause();
        }
    }
}

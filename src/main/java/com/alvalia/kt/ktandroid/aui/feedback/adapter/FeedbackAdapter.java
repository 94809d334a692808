/*
 * Shows the chosen feedback images, at most four, as square tiles in a RecyclerView, with a camera
 * tile after them that opens a multi-select, square-cropping image picker. The adapter keeps the
 * list it is given by reference, so the picker limit, the delete handler and the item count all
 * read and change that same list. A tile's delete button removes its image from the list and calls
 * setItems, which redraws the grid, and then tells the DeleteListener so the host can react. Both
 * tile kinds size themselves in their constructors from the screen width.
 */
package com.alvalia.kt.ktandroid.aui.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ImagePickerGlideLoader;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the picker launch so the picked images come back to this activity.
     */
    private FragmentActivity activity;
    private List<ImageItem> items;
    private DeleteListener listener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.listener = deleteListener;
    }

    public FeedbackAdapter(FragmentActivity activity, List<ImageItem> streamInfos) {
        this.activity = activity;
        setItems(streamInfos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is the camera tile; see getItemViewType.
        if (viewType == 0) {
            return new CameraViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_camera_feedback_layout, parent, false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feedback_layout, parent, false));
        }
    }

    /**
     * Null or empty input becomes a fresh ArrayList, so items is never null. Other input is kept
     * as the same list object, not copied, so later removals show up in the caller's list too.
     */
    public void setItems(List<ImageItem> imageItems) {
        if (imageItems == null || imageItems.size() == 0) {
            this.items = new ArrayList<>();
        } else {
            this.items = imageItems;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((CameraViewHolder)holder).bind(activity, items);
        } else {
            ((ImageViewHolder)holder).bind(activity, this, items, position, listener);
        }
    }

    // one extra slot for the camera entry while fewer than 4 images are chosen
    @Override
    public int getItemCount() {
        return items.size() < 4 ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The camera tile sits just after the last image. With 2 images the count is 3 and
        // position 2 gives type 0. With 4 images the count is 4, position 4 is never asked for,
        // and no camera tile shows.
        return items.size() == position ? 0 : 1;
    }

    /**
     * Fits four tiles per row: screen width minus 16dp padding on both sides and three 5dp gaps,
     * divided by 4. If dp2px gave 48 and 15 on a 1080px screen, the usable width is 1080 - 141 =
     * 939 and each tile is 234px, with integer division dropping the remainder.
     */
    public static void applyItemSize(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        int padding = DensityUtil2.dp2px(16f) * 2;
        int margin = DensityUtil2.dp2px(5f) * 3;
        int usableWidth = ScreenUtil.getScreenWidth();
        usableWidth -= (padding + margin);
        int size = usableWidth / 4;

        params.width = params.height = size;
        view.setLayoutParams(params);
    }

    public interface DeleteListener {
        void onDeleteChange();
    }

    //相机入口
    static class CameraViewHolder extends RecyclerView.ViewHolder {

        @SensorsDataInstrumented
        private static void openImagePicker(List items, FragmentActivity activity, View v) {
            // The camera tile only exists below four images, so this check only matters if the
            // list changed after binding.
            if (4 > items.size()) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                // Only the free slots may be picked: with 1 image already chosen, 3 more can be
                // selected.
                imagePicker.setSelectLimit(4 - items.size());
                imagePicker.setImageLoader(new ImagePickerGlideLoader());
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(true);
                imagePicker.setMultiMode(true);
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                // The crop frame and the output image are both squares 70% of the screen width
                // across.
                int size = (int) (ScreenUtil.getScreenWidth() * 0.7d);
                imagePicker.setFocusWidth(size);
                imagePicker.setFocusHeight(size);
                imagePicker.setOutPutX(size);
                imagePicker.setOutPutY(size);
                ImageGridActivity.launchActivity(activity, imagePicker, 100);
            }
            // The click is recorded for analytics even when the picker does not open.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public CameraViewHolder(@NonNull View itemView) {
            super(itemView);
            applyItemSize(itemView);
        }

        private void bind(FragmentActivity activity, List<ImageItem> items) {
            // The lambda captures the list object itself, so the size check at click time sees
            // deletions made since binding.
            itemView.setOnClickListener((v) -> {
                openImagePicker(items, activity, v);
            });
        }
    }

    //图片
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView deleteButton;

        @SensorsDataInstrumented
        private static void onPreviewClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private static void onDeleteClick(List items, int position, FeedbackAdapter adapter, DeleteListener deleteListener, View v) {
            items.remove(position);
            adapter.setItems(items);
            if (deleteListener != null) {
                deleteListener.onDeleteChange();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            applyItemSize(itemView);
            image = itemView.findViewById(R.id.iv_img_feedback);
            deleteButton = itemView.findViewById(R.id.iv_delete_feedback);
        }

        private void bind(FragmentActivity activity, FeedbackAdapter adapter, List<ImageItem> items, int position, DeleteListener deleteListener) {
            // Loads the local picked path with 4dp rounded corners.
            ImageLoaderUtils.loadTransformedRounded(image.getContext(), items.get(position).path,
                    DensityUtil2.dp2px(4f), image);
            image.setOnClickListener((v) -> {
                onPreviewClick(v);
            });
            deleteButton.setOnClickListener((v) -> {
                onDeleteClick(items, position, adapter, deleteListener, v);
            });
        }
    }
}

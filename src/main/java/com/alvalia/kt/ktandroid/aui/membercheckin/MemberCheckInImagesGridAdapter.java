/*
 * Binds a grid of image URLs. Each cell loads its image with a placeholder and a 4dp transform
 * value. Tapping a cell opens ImageDetailActivity with the full list, starting at that cell's
 * position and using the cell's image view for a shared transition.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkin.SquareImageView;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.List;

public class MemberCheckInImagesGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public MemberCheckInImagesGridAdapter(List<String> imgs) {
        super(R.layout.item_member_checkin_detail_images, imgs);

    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        final SquareImageView imageView = helper.getView(R.id.iv_member_checkin_detail_images);

        ImageLoaderUtils.loadTransformed(getContext(), item, R.drawable.default_pic_92_92, DensityUtil.dpToPx(4.0F), imageView);
        // The transition name includes the item's position, for example "extra_shared_trans_name2"
        // for position 2, so each cell has its own name for the detail screen to match.
        ViewCompat.setTransitionName(imageView, "extra_shared_trans_name" + getItemPosition(item));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened only when the adapter holds at least one image.
                if (getData().size() > 0) {
                    // The cast requires this adapter's context to be an Activity.
                    ImageDetailActivity.Companion.launch((Activity) getContext(), imageView, getData(), getItemPosition(item));
                }

            }
        });

    }
}

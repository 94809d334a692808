/*
 * Binds a bar row that shows one image. The constructor sizes the image to the screen width minus
 * a 20 dp margin on each side at a fixed aspect ratio. bind loads the image from
 * info.commonBar.imgUrl with a placeholder.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

public class CommonBarViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public CommonBarViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_head);
        int screenWith = DensityUtils.getScreenWidth();
        // The height is the inset width divided by 9.42. On a 1080 px screen where 40 dp is 120
        // px, the width is 960 and the height is 101 after the int cast.
        screenWith = screenWith - DensityUtils.dp2px(40.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWith, (int) (screenWith/9.42));
        layoutParams.setMargins(DensityUtils.dp2px(20.0), 0, DensityUtils.dp2px(20.0), 0);
        image.setLayoutParams(layoutParams);
    }

    public void bind(final Context context, final HomeChoseInfo info,String tagType, String moduleId) {
        // A missing bar or URL returns without loading, which keeps the previous image.
        if(info.commonBar==null||info.commonBar.imgUrl==null){
            return;
        }

        ImageLoaderUtils.loadWithPlaceholderOnly(context, info.commonBar.imgUrl, image, R.drawable.default_pic_1032_132);


    }
}

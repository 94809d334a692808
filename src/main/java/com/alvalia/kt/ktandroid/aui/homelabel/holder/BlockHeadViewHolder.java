/*
 * Binds a block header row by loading the block module's image URL into one ImageView with a
 * placeholder drawable. The constructor finds the image view. bind returns early when the module
 * or its URL is null, which leaves the previous image showing.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

public class BlockHeadViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public void bind(final Context context, final HomeChoseInfo info,String tagType, String moduleId) {
        if(info.bigBlockModule==null||info.bigBlockModule.imgUrl==null){
            return;
        }

        ImageLoaderUtils.loadWithPlaceholderOnly(context, info.bigBlockModule.imgUrl, image, R.drawable.default_pic_1125_105);


    }

    public BlockHeadViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_head);
    }
}

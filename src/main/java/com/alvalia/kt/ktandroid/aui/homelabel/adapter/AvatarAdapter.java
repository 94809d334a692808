/*
 * Feeds a RecyclerView with avatar images from a list of URL strings, one ImageView per item, and
 * picks one of two item layouts by the style given at construction. setAvatars replaces the list
 * and refreshes. The RecyclerView then calls onCreateViewHolder and onBindViewHolder, which hand
 * off to inflateViewHolder and bindAvatar.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;

import java.util.ArrayList;
import java.util.Collections;

//按样式区分头像大小
public class AvatarAdapter extends RecyclerView.Adapter{

    /**
     * styleTwenty is never assigned in this class, so it stays 0, the same value layoutStyle
     * defaults to. Any other style, such as styleEighteen, selects the 18 layout.
     */
    public static int styleEighteen = 1;
    public static int styleTwenty;
    private int layoutStyle = 0;
    private Context context;

    private ArrayList<String> avatarUrls = new ArrayList<>();

    public AvatarAdapter(Context context,int layoutStyle){
        this.context = context;
        this.layoutStyle = layoutStyle;
    }

    /**
     * Copies the caller's list, so later changes to that list don't show until the next call; the
     * argument must not be null. The copy is reversed: for ["a","b","c"], position 0 binds "c".
     */
    public void setAvatars(ArrayList<String> avatars){
        avatarUrls.clear();
        avatarUrls.addAll(avatars);
        Collections.reverse(avatarUrls);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAvatar((AvatarAdapter.AvatarViewHolder) holder,position);
    }


    @Override
    public int getItemCount() {
        return avatarUrls==null?0:avatarUrls.size();
    }

    public AvatarViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                layoutStyle == styleTwenty ?R.layout.item_punch_circle_avatar_20: R.layout.item_punch_circle_avatar_18, parent, false);
        return new AvatarViewHolder(view);
    }

    /**
     * position indexes the reversed copy; an image that can't be loaded falls back to the default
     * head drawable.
     */
    public void bindAvatar(AvatarAdapter.AvatarViewHolder holder, int position) {
        String avatarUrl = avatarUrls.get(position);
        ImageLoaderUtils.loadWithPlaceholder(context,avatarUrl,holder.avatarImage,R.drawable.default_head_pic_52_52);
    }


    class AvatarViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarImage;


        AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_img);
        }
    }

}

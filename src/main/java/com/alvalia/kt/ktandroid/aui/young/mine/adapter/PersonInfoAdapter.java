/*
 * Shows the user's profile header as a one-row vlayout section: avatar, nickname, signature text
 * and a settings icon. The row is bound from a PersonInfo whose getters supply placeholder text
 * for null fields, and setInfo swaps in a new object and redraws. All four views share one
 * ChildClickListener, so the caller tells them apart by the clicked view. The listener is captured
 * when the holder is created, so it must be set first.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.a.PersonInfo;
import com.alvalia.kt.ktandroid.helper.StatusBarHelper;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

/**
 * 用户信息
 */
public class PersonInfoAdapter extends DelegateAdapter.Adapter {
    /**
     * Must be non-null before the first bind, since bind calls its getters directly and the
     * constructor does not check it.
     */
    private PersonInfo info;
    private ChildClickListener childClickListener;
    private LayoutHelper layoutHelper;

    public PersonInfoAdapter(LayoutHelper layoutHelper, PersonInfo info) {
        this.layoutHelper = layoutHelper;
        this.info = info;
    }

    public void setOnChildClickListener(ChildClickListener cl) {
        childClickListener = cl;
    }

    /**
     * A null argument is ignored and the previous info stays on screen; passing a cleared
     * PersonInfo shows the placeholder texts instead.
     */
    public void setInfo(PersonInfo info) {
        if (info == null) {
            return;
        }
        this.info = info;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public PersonInfoViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_person_info, parent, false), childClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((PersonInfoViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull PersonInfoViewHolder holder, int position) {
        holder.bind(info);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class PersonInfoViewHolder extends RecyclerView.ViewHolder {
        private ChildClickListener childClickListener;
        private TextSemibold nameView;
        private ImageView avatarView, settingView;
        private TextView autographView;

        public PersonInfoViewHolder(@NonNull View itemView, ChildClickListener cl) {
            super(itemView);
            childClickListener = cl;
            settingView = itemView.findViewById(R.id.iv_fragment_mine_setting);
            // Casts the context to Activity, so the RecyclerView must be inflated with an Activity
            // context or this throws ClassCastException; the settings view goes through
            // StatusBarHelper before the other views are looked up.
            StatusBarHelper.adjustForStatusBar((Activity) settingView.getContext(), settingView);
            avatarView = itemView.findViewById(R.id.tv_personal_center_avatar);
            nameView = itemView.findViewById(R.id.tv_personal_center_login);
            autographView = itemView.findViewById(R.id.tv_personal_center_autograph);
            settingView.setOnClickListener(childClickListener);
            avatarView.setOnClickListener(childClickListener);
            nameView.setOnClickListener(childClickListener);
            autographView.setOnClickListener(childClickListener);
        }

        public void bind(PersonInfo i) {
            autographView.setText(i.getAutograph());
            nameView.setFakeBoldTextStr(i.getNickname());
            // A null avatarUrl is passed through unchanged, with the default head drawable given
            // as the placeholder.
            ImageLoaderUtils.loadWithPlaceholder(avatarView.getContext(), i.avatarUrl, avatarView, R.drawable.default_head_pic_150_150);
        }
    }

    /**
     * Adds nothing to View.OnClickListener; it names the single handler shared by all four
     * clickable views.
     */
    public interface ChildClickListener extends View.OnClickListener {
    }
}

/*
 * Lists users from an interest-follow response; each row shows an avatar, a name, a signature and
 * a follow toggle. bindImage copies a user's isSelected flag into the follow view. A row click
 * flips that flag, toggles the view in place and tells the optional listener, so model and view
 * stay in step without a rebind.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.character.widget.InterestFollowView;
import com.alvalia.kt.ktandroid.task.character.InterestFollowResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held as the reference passed to the constructor; a null list gives zero rows.
     */
    private List<InterestFollowResult.DataBean.InformationBean.FollowUserListBean> followUsers;
    /**
     * Optional; it is set through setListener after construction.
     */
    private FollowUserClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImgHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createImgHolder(viewGroup, i);
    }

    public FollowAdapter(Context context, ArrayList<InterestFollowResult.DataBean.InformationBean.FollowUserListBean> followUserListBeans) {
        this.context = context;
        this.followUsers = followUserListBeans;
    }

    class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_select)
        InterestFollowView followView;
        @BindView(R.id.iv_head_msg_item)
        ImageView ivHeadMsgItem;
        @BindView(R.id.tv_user_name_msg_item)
        TextView tvUserNameMsgItem;
        @BindView(R.id.tv_other_comment_msg_item)
        TextView tvOtherCommentMsgItem;

        ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to a row, for example during a removal,
            // so the click is tracked but the list is left alone.
            if (position == RecyclerView.NO_POSITION) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            InterestFollowResult.DataBean.InformationBean.FollowUserListBean followUser = followUsers.get(position);
            // The flag is flipped first, so the listener below receives the new state.
            followUser.isSelected = !followUser.isSelected;
            if (followView != null) {
                // Updates the shown view directly instead of calling notifyItemChanged; this
                // relies on the view already matching the old flag, as bindImage set it.
                followView.toggle();
            }
            if (listener != null) {
                listener.onFollowUserClick(position, followUser);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public ImgHolder createImgHolder(@NonNull ViewGroup viewGroup, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_interest_follow, viewGroup, false);
        return new ImgHolder(itemView);
    }

    public void bindImage(ImgHolder imgHolder, int position) {
        InterestFollowResult.DataBean.InformationBean.FollowUserListBean followUser = followUsers.get(position);
        ImageLoaderUtils.loadWithPlaceholder(context, followUser.headImg, imgHolder.ivHeadMsgItem,
                R.drawable.default_head_pic_100_100);
        imgHolder.tvOtherCommentMsgItem.setText(followUser.signature);
        imgHolder.tvUserNameMsgItem.setText(followUser.getUserName());
        // Restores the follow view from the flag on every bind, so a recycled row shows this
        // user's state and not the previous user's.
        imgHolder.followView.setSelected(followUser.isSelected);
    }

    @Override
    public int getItemCount() {
        if (followUsers == null) {
            return 0;
        } else {
            return followUsers.size();
        }
    }

    public void setListener(FollowUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * 关注用户点击事件的监听
     */
    public interface FollowUserClickListener{
        /**
         * Called after followUser.isSelected has already been flipped, so it carries the new
         * state.
         */
        void onFollowUserClick(int position, InterestFollowResult.DataBean.InformationBean.FollowUserListBean followUser);
    }

}

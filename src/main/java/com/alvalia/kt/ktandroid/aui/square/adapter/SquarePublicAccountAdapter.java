/*
 * Shows a horizontal row of account cards. Each card carries an avatar, name, signature and follow
 * button, and is sized so about 2.7 cards fit across the screen. Data arrives through setAccounts,
 * or through setAccountsWithTrace, which also stores the page and module details used in trace
 * records. Each bind records a show event. A tap records click events and opens the account's
 * personal home. The RecyclerView callbacks delegate to public create and bind methods. Follow
 * changes from the button are written back into the bean, so a later rebind shows the current
 * state.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.squarechose.SquareAccountBean;
import com.alvalia.kt.ktandroid.widget.followbutton.BaseFollowButton;
import com.alvalia.kt.ktandroid.widget.followbutton.HomeFollowButton;
import com.alvalia.kt.util.util.DisplayUtil;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.ArrayList;

public class SquarePublicAccountAdapter extends RecyclerView.Adapter{

    ArrayList<SquareAccountBean> accounts = new ArrayList<>();
    /**
     * pageSource starts empty and the three module fields start null; setAccounts leaves all four
     * untouched, so trace calls use whatever was last set.
     */
    private String pageSource = "";
    private Context context;
    private String moduleName;
    private String moduleId;
    private String sourceInfo;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAccountViewHolder((AccountViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createAccountViewHolder(viewGroup, i);
    }

    public SquarePublicAccountAdapter(Context context){
        this.context=context;
    }

    public void setAccounts(ArrayList<SquareAccountBean> accounts){
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    /**
     * Replaces the accounts and the trace context together, then redraws, so later show and click
     * records carry these values.
     */
    public void setAccountsWithTrace(ArrayList<SquareAccountBean> accounts, String pageSource, String moduleName, String moduleId, String sourceInfo){
        this.accounts.clear();
        this.accounts.addAll(accounts);
        this.pageSource = pageSource;
        this.moduleName = moduleName;
        this.moduleId = moduleId;
        this.sourceInfo = sourceInfo;
        notifyDataSetChanged();
    }

    @NonNull
    public AccountViewHolder createAccountViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_public_account,viewGroup,false));
    }

    public void bindAccountViewHolder(@NonNull AccountViewHolder accountViewHolder, final int position) {
        // Width is reapplied on every bind, before any content is set.
        applyItemWidth(accountViewHolder.itemView);

        final SquareAccountBean account = accounts.get(position);

        // Runs on every bind, so a card scrolled back into view is recorded as shown again.
        TraceRecorder.getInstance(context).recordAccountShow(String.valueOf(UserInfoUtil.getUserId()), position, account.nickName, pageSource);

        ImageLoader.loadImage(context,account.avatar,accountViewHolder.avatarView, R.drawable.default_head_pic_150_150);

        accountViewHolder.nameView.setText(account.nickName);
        accountViewHolder.signatureView.setText(account.signature);

        accountViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before tracing or launching, so one accepted tap
                // gives one launch and one pair of click records.
                if (ClickThrottle.isFastClick()) { return; }
                TraceRecorder.getInstance(context).recordAccountClick(String.valueOf(UserInfoUtil.getUserId()), position, account.nickName, pageSource);
                PersonalHomeActivity.launch(context,account.userId+"");
                TraceRecorder.getInstance(((SquarePublicAccountAdapter.AccountViewHolder)accountViewHolder).itemView.getContext())
                        .recordModuleClick(String.valueOf(UserInfoUtil.getUserId()), moduleName, moduleId, pageSource, position, sourceInfo);
            }
        });

        // Configures the button before data and listener are set on the reused holder's button.
        accountViewHolder.followButton.setAlwaysShowAndCancelable(true, false);
        accountViewHolder.followButton.setData(account.userId+"", account.isAttention);
        accountViewHolder.followButton.setListener(new BaseFollowButton.FollowListener() {
            @Override
            public void onFollow(boolean isFollow) {
                // Stores the new state in the bean so a later rebind of this card passes the
                // updated isAttention to setData.
                account.isAttention=isFollow;
            }

            @Override
            public void updateState(boolean canClick) { }

            @Override
            public void onBanClick() { }
        });
    }

    /**
     * 调整每个item大小
     */
    private void applyItemWidth(View itemView){
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Screen width minus 47 dp, divided by 2.7 and truncated to int. For example, on a 1080 px
        // screen where 47 dp is 141 px: (1080 − 141) / 2.7 = 347.8, which gives 347 px.
        params.width = (int)((((double)(DisplayUtil.getScreenWidth()-SizeUtils.dp2px(47.0F))))/2.7);
        itemView.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout contentLayout;
        public ImageView avatarView;
        public TextView nameView;
        public TextView signatureView;
        public HomeFollowButton followButton;

        public AccountViewHolder(@NonNull View accountView) {
            super(accountView);
            contentLayout=accountView.findViewById(R.id.fl_content);
            avatarView=accountView.findViewById(R.id.iv_head);
            nameView=accountView.findViewById(R.id.tv_name);
            signatureView=accountView.findViewById(R.id.tv_signature);
            followButton=accountView.findViewById(R.id.followButton);
        }
    }
}

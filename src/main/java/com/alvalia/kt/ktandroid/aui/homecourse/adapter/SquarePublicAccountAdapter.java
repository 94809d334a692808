/*
 * Shows a list of accounts as rows with avatar, nickname, signature and a follow button.
 * setAccounts copies the beans and stores the block, page, module and referring-page ids that the
 * bind and click reports use. Each bind logs a module show with the account's user id. It then
 * wires a row click that records traces and opens the account's personal page, and sets up the
 * follow button, whose callback records traces and writes the new follow state back into the bean.
 */
package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.task.squarechose.SquareAccountBean;
import com.alvalia.kt.ktandroid.widget.followbutton.BaseFollowButton;
import com.alvalia.kt.ktandroid.widget.followbutton.HomeFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精选页公众号布局
 *
 */
public class SquarePublicAccountAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, image loading, the event reporters and launching the personal page. The
     * ids below stay null until setAccounts runs, except blockId, which starts empty.
     */
    private Context context;

    ArrayList<SquareAccountBean> accounts = new ArrayList<SquareAccountBean>();

    private String blockId="";
    private String pageId;
    private String moduleId;
    private String refPage;


    public SquarePublicAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored entirely, keeping the previous rows and tracking ids. Otherwise the
     * bean references are copied into the adapter's list, so the follow state that onFollow writes
     * lands in the same bean objects the caller holds.
     */
    public void setAccounts(ArrayList<SquareAccountBean> items, String blockId, String pageId, String moduleId,
                            String refPage) {
        if (items == null) return;
        this.accounts.clear();
        this.accounts.addAll(items);
        this.blockId = blockId;
        this.pageId=pageId;
        this.moduleId=moduleId;
        this.refPage = refPage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored and every row inflates the same layout.
        return createAccountHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAccountHolder((AccountViewHolder) holder,position);
    }

    @NonNull
    public AccountViewHolder createAccountHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_square_public_account, parent, false);
        return new AccountViewHolder(convertView);
    }

    /**
     * Runs on every bind, so the module-show event is saved again whenever a row is rebound after
     * scrolling. Both listeners are replaced on each bind, so a recycled holder always acts on the
     * account captured for its current position.
     */
    public void bindAccountHolder(@NonNull AccountViewHolder accountViewHolder, int position) {
        final SquareAccountBean account = accounts.get(position);
        EventReporter.getInstance(context).saveModuleShowWithProduct(pageId,moduleId,blockId,""+account.userId);
        ImageLoaderUtils.loadWithPlaceholder(context, account.avatar, accountViewHolder.headImage,
                R.drawable.default_head_pic_150_150);
        accountViewHolder.nameText.setText(account.nickName);
        accountViewHolder.signatureText.setText(account.signature);

        accountViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid repeat click is dropped, but the Sensors click helper is still called
                // before returning, just as at the end of the normal path.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Map properties = new HashMap();
                properties.put("sd_id", "" + account.userId);
                properties.put("block_id", blockId);
                // This trace and the follow trace both send the user id and block id. Their first
                // identifiers differ only in the final segment, while the second identifier is the
                // same in both.
                EventTraceManager.getInstance(SquarePublicAccountAdapter.this.context).recordClick("h0001.5uo9i.aqrut" +
                                ".1",
                        "h0001.5uo9i.aqrut" + ".&index",
                        properties);
                PersonalHomeActivity.launch(context, "" + account.userId);
                SensorsEventTracker.trackHomeModuleClickDetailed(refPage,
                        "", "", "", "公众号头像点击", pageId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The button's state comes from the bean's isAttention on every bind. Because onFollow
        // keeps that field current, a rebound row shows the last follow result rather than the
        // value the list was loaded with.
        accountViewHolder.followButton.setAlwaysShowAndCancelable(true, false);
        accountViewHolder.followButton.setData("" + account.userId, account.isAttention);
        accountViewHolder.followButton.setListener(new BaseFollowButton.FollowListener() {
            @Override
            public void updateState(boolean isFollow) {
            }

            @Override
            public void onBanClick() {
            }

            @Override
            public void onFollow(boolean isFollowed) {
                Map properties = new HashMap();
                properties.put("sd_id", "" + account.userId);
                properties.put("block_id", blockId);
                SensorsEventTracker.trackHomeModuleClickDetailed(refPage, "",
                        "", "", "关注按钮", pageId);

                EventTraceManager.getInstance(SquarePublicAccountAdapter.this.context).recordClick("h0001.5uo9i" +
                                ".aqrut.2",
                        "h0001.5uo9i.aqrut" + ".&index", properties);
                // Writing the result into the bean is what lets the button show the new state
                // after this row is recycled and rebound.
                account.isAttention = isFollowed;
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


    /**
     * The holder looks up its views once, at creation. These ids must exist in
     * item_square_public_account with these view classes, or the casts fail.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout contentLayout;
        public ImageView headImage;
        public TextView nameText,signatureText;
        public HomeFollowButton followButton;

        public AccountViewHolder(View view) {
            super(view);

            contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            signatureText = (TextView) view.findViewById(R.id.tv_signature);
            followButton = (HomeFollowButton) view.findViewById(R.id.followButton);

        }
    }
}

/*
 * Bottom-anchored share dialog that shows a grid of share channels, gift counters, and links to
 * the gift rules and the gift record. A Builder collects the share data and channel list, build()
 * copies them in through applyBuilder, and setGiftInfo supplies the counters. Both must happen
 * before the view is created, because init reads these fields once. showDialog adds the fragment,
 * init wires the cancel button, grid and gift texts, and onStart sizes the window. Tapping a
 * channel hands every stored share field to ShareClickUtil and closes the dialog, which in turn
 * fires the dismiss listener.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenGiveBookRuleDialog;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.share.ShareActionListener;
import com.alvalia.kt.ktandroid.share.ShareClickListener;
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareNewDialogAdapter;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 专为听书分享的dialog
 */
public class ListennerShareDialog extends BaseFragmentDialog {

    private List<ShareItem> shareItems;
    private ShareNewDialogAdapter shareAdapter;
    private ShareContent shareData;
    private ShareIndexedClickListener shareParams;
    private ShareImageInfo shareClickListener;
    private ShareLinkInfo shareChannel;
    /**
     * Grid column count. Values of zero or below fall back to 4 in initRecyclerView, which is what
     * happens with the no-arg constructor, where it stays 0.
     */
    private int columnCount;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private boolean canceledOnTouchOutside;
    /**
     * When true, onStart sets the window's dim amount to 0.
     */
    private boolean dimBackground;
    private ShareActionListener cancelListener;
    private ShareClickListener dismissListener;
    private String shareTitle;

    private int remainCount;//剩余赠送权益
    private int giftedCount;//已经赠送本数
    /**
     * Handed to ListenGiveBookRuleDialog as its rules when the rule text is tapped. It stays null
     * if setGiftInfo was never called.
     */
    private List<String> bookNames;

    /**
     * Only stores the values; it does not touch any view. initViews reads them once, so this must
     * be called before the view is built. Later calls do not refresh the labels, and without any
     * call both counters read 0.
     */
    public void setGiftInfo(int remainCount, int giftedCount, List<String> bookNames) {
        this.remainCount = remainCount;
        this.giftedCount = giftedCount;
        this.bookNames = bookNames;
    }

    /**
     * Leaves every Builder-supplied field at its Java default: null share data, items and
     * listeners, a column count of 0, and both booleans false.
     */
    public ListennerShareDialog() {
        super();
    }

    /**
     * Private, so dialogs carrying share data come from Builder.build().
     */
    private ListennerShareDialog(Builder builder) {
        super();
        applyBuilder(builder);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.app_dialog_listen_share;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        initCancelView();
        initRecyclerView();
        initViews();
    }

    private void initViews() {
        TextView tv_record_list = (TextView) findViewById(R.id.tv_record_list);
        TextView tv_leftpresentcount = (TextView) findViewById(R.id.tv_leftpresentcount);
        TextView tv_alreadypresentcount = (TextView) findViewById(R.id.tv_alreadypresentcount);
        TextView tv_giva_rule = (TextView) findViewById(R.id.tv_giva_rule);
        // With remainCount 3 and giftedCount 5 the labels read 剩余赠送权益：3本 and 已赠送：5本.
        tv_leftpresentcount.setText("剩余赠送权益：" + remainCount + "本");
        tv_alreadypresentcount.setText("已赠送：" + giftedCount + "本");
        tv_giva_rule.setOnClickListener(v -> {
            onRuleClick(v);
        });
        tv_record_list.setOnClickListener(v -> {
            onRecordClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onRuleClick(View v) {
        // A new rule dialog is built on every tap and shown on this fragment's manager.
        ListenGiveBookRuleDialog dialog = new ListenGiveBookRuleDialog();
        dialog.setRules(bookNames);
        dialog.show(getFragmentManager());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRecordClick(View v){
        VipGiveFriendRecordDetailActivity.launch(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports false to BaseFragmentDialog. Touch-outside closing is set separately, from the
     * builder value, in initRecyclerView.
     */
    @Override
    protected boolean cancelable() {
        return false;
    }

    /**
     * Public, so a dialog made with the no-arg constructor can be filled later, but only before
     * init runs. Gift data is not part of the builder and comes only from setGiftInfo.
     */
    public void applyBuilder(ListennerShareDialog.Builder builder) {
        shareData = builder.shareData;
        shareItems = builder.shareItems;
        shareParams = builder.shareParams;
        shareChannel = builder.shareChannel;
        shareClickListener = builder.shareClickListener;
        shareTitle = builder.shareTitle;
        columnCount = builder.columnCount;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelListener = builder.cancelListener;
        dismissListener = builder.dismissListener;
        dimBackground = builder.dimBackground;
    }

    /**
     * Runs on every dismissal, whether from the cancel button or a channel tap, so dismissListener
     * fires in each of those cases.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onItemClick();
        }
    }

    private void initCancelView() {
        cancelView = (TextView) findViewById(R.id.tv_cancel_share);
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Dismisses first and then calls cancelListener. A cancel tap therefore notifies both
        // cancelListener and, through onDismiss, dismissListener.
        dismissAllowingStateLoss();
        if (null != cancelListener) {
            cancelListener.onItemClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_dialog);
        if (columnCount <= 0) {
            columnCount = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        // Items are spaced 30dp apart, converted to pixels by DensityUtil2.
        int spacing = DensityUtil2.dp(30.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnCount, spacing, false));
        shareAdapter = new ShareNewDialogAdapter();
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setList(shareItems);
        shareAdapter.setOnItemClickListener(this::onShareItemClick);
        // With the builder default, a touch outside closes the dialog. With the no-arg constructor
        // the value is false.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * position indexes the adapter's current data, which is the list given to setList. The same
     * position is also forwarded to ShareClickUtil.
     */
    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        //各个分享渠道的逻辑
        ShareItem item = (ShareItem) shareAdapter.getData().get(position);
        ShareClickUtil.dispatchShareClick(getActivity(), position, item, shareData, shareParams, shareClickListener, shareChannel, shareTitle);
        // Dismissing after the dispatch call means the dismiss listener runs only after
        // ShareClickUtil has returned.
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start reapplies the bottom-to-top animation and pins the window to the bottom, at
        // full width and content height.
        setAnimID(R.style.dialog_anim_bottom_to_top);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        if (dimBackground) {
            params.dimAmount = 0.0F;
        }
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Does nothing if ActivityUtils reports the activity invalid or if the fragment is already
     * added, so repeated calls show a single dialog. The add is committed under the tag
     * shareNewDialog, with state loss allowed.
     */
    public void showDialog(FragmentActivity activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        boolean added = isAdded();
        if (added) {
            return;
        }
        fragmentTransaction.add(this, "shareNewDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only shareData is required. Setters exist for items, params, channel and title only, so
     * column count, touch-outside, dim and both listeners keep the defaults declared below.
     */
    public static class Builder implements Serializable {
        private final ShareContent shareData;
        /**
         * Stays the default list from ShareItems until setShareItems replaces it.
         */
        private List<ShareItem> shareItems = ShareItems.getDefaultShareItems();
        private ShareIndexedClickListener shareParams;
        private ShareImageInfo shareClickListener;
        private ShareLinkInfo shareChannel;
        private int columnCount = 4;
        private boolean canceledOnTouchOutside = true;
        private boolean dimBackground = false;
        private ShareActionListener cancelListener;
        private ShareClickListener dismissListener;
        private String shareTitle;


        public Builder(ShareContent shareData) {
            this.shareData = shareData;
        }

        public Builder setShareItems(List<ShareItem> shareItems) {
            this.shareItems = shareItems;
            return this;
        }

        public Builder setShareParams(ShareIndexedClickListener shareParams) {
            this.shareParams = shareParams;
            return this;
        }

        public Builder setShareChannel(ShareLinkInfo shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values.
         */
        public ListennerShareDialog build() {
            return new ListennerShareDialog(this);
        }

    }

}

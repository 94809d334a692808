/*
 * Shows a bottom sheet grid of share targets with a cancel button, configured through
 * ShareDialogBuilder. build() passes the builder to a private constructor that copies its values
 * through applyBuilder; when the base dialog calls init, the cancel button is wired and the grid
 * is filled from the share items. A tapped item goes to ShareClickUtil.dispatchShareClick with the
 * content, callback, share target, link option and title, and then the dialog closes. Cancel calls
 * its own listener, and every dismissal calls the dismiss listener from onDismiss.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareNewDialogAdapter;
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener;
import com.alvalia.kt.ktandroid.share.ShareActionListener;
import com.alvalia.kt.ktandroid.share.ShareClickListener;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 新的分享
 */

public class ShareNewDialog extends BaseFragmentDialog {

    private ShareContent shareParams;
    private List<ShareItem> shareItems;
    private ShareIndexedClickListener shareCallback;
    private ShareNewDialogAdapter adapter;
    private RecyclerView recyclerView;
    private TextView cancelText;
    private ShareLinkInfo shareOption;
    private ShareImageInfo shareTarget;
    private String title;
    /**
     * Read in setupRecycler, where any value of 0 or below becomes 4.
     */
    private int columns;

    /**
     * The builder defaults this to true, but an instance made with the no-argument constructor has
     * false, since it gets no builder values.
     */
    private boolean cancelOnTouchOutside;

    private ShareActionListener cancelListener;
    private ShareClickListener dismissListener;
    private boolean dimBackground;

    /**
     * The cancel button is bound first; setupRecycler also sets cancelOnTouchOutside on the
     * dialog, so getDialog() must already exist when init runs.
     */
    @Override
    protected void init(Bundle savedInstanceState, View view) {
        bindCancelButton();
        setupRecycler();
    }

    /**
     * Public no-argument constructor for fragment recreation; such an instance has null share
     * items and callbacks, 0 columns (turned into 4 later) and both boolean options false.
     */
    public ShareNewDialog() {
    }

    private ShareNewDialog(ShareDialogBuilder builder) {
        applyBuilder(builder);
    }

    /**
     * Public, unlike in the ebook dialog, so a caller can load a builder into an existing
     * instance; columns and the touch-outside option are read only in setupRecycler, so they take
     * effect at the next init.
     */
    public void applyBuilder(ShareDialogBuilder builder) {
        this.shareParams = builder.shareParams;
        this.shareItems = builder.shareItems;
        this.shareCallback = builder.shareCallback;
        this.shareOption = builder.shareOption;
        this.shareTarget = builder.shareTarget;
        this.title = builder.title;
        this.columns = builder.columns;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.cancelListener = builder.cancelListener;
        this.dismissListener = builder.dismissListener;
        this.dimBackground = builder.dimBackground;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires after any dismissal, including item taps and cancel, and on the cancel path it
        // comes in addition to cancelListener.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onItemClick();
        }
    }

    private void bindCancelButton() {
        this.cancelText = findViewById(R.id.tv_cancel_share);
        cancelText.setOnClickListener(view -> onCancelClick(view));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        if (cancelListener != null) {
            cancelListener.onItemClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupRecycler() {
        recyclerView = findViewById(R.id.recycler_view_dialog);
        // Example: setColumns(0) or setColumns(-2) gives a 4-column grid, while setColumns(3)
        // keeps 3; the same value feeds both the layout manager and the spacing decoration.
        if (columns <= 0) {
            this.columns = 4;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(layoutManager);
        // GridSpacingItemDecoration gets the same column count and a 30 dp gap that
        // DensityUtil2.dpToPx converts to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columns, DensityUtil2.dpToPx(30.0F), false));

        adapter = new ShareNewDialogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(shareItems);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            onAdapterItemClick(adapter1, view1, position);
        });
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter1, View view1, int position) {
        // Unlike the ebook dialog, this dispatch passes shareTarget and title, which are null when
        // their builder setters were not called.
        ShareItem shareItem = adapter.getData().get(position);
        ShareClickUtil.dispatchShareClick(getActivity(), position, shareItem, shareParams, shareCallback, shareTarget, shareOption, title);
        dismissAllowingStateLoss();
    }

    /**
     * Window settings are applied again on every start: full width, content height, anchored at
     * the bottom; dimAmount is changed only when dimBackground is true.
     */
    @Override
    public void onStart() {
        super.onStart();
        setAnimID(R.style.dialog_anim_bottom_to_top);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽满屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高刚好
        params.gravity = Gravity.BOTTOM;

        if (dimBackground) {
            params.dimAmount = 0;
        }

        getDialog().getWindow().setAttributes(params);
    }

    /**
     * 决定是否可以被关闭
     */
    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.app_dialog_new_share;
    }

    public void showDialog(FragmentActivity activity) {
        // For a finished activity showDialog does nothing and starts no transaction; after that,
        // the isAdded check keeps the same instance from being added twice.
        if (ActivityUtils.isActivityFinished(activity)) return;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!this.isAdded()) {
            ft.add(this, "shareNewDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Dialog Builder
     */
    public static class ShareDialogBuilder implements Serializable{

        /**
         * 分享内容
         */
        private final ShareContent shareParams;

        /**
         * 分享项目
         * [列表]
         */
        private List<ShareItem> shareItems = ShareItems.getDefaultShareItems();

        /**
         * 分享回调
         * 自定义回调函数
         */
        private ShareIndexedClickListener shareCallback;

        private ShareActionListener cancelListener;
        private ShareClickListener dismissListener;

        private ShareLinkInfo shareOption;

        private ShareImageInfo shareTarget;

        private String title;

        /**
         * With these defaults the grid has four columns, cancels on touch outside and leaves the
         * dim alone, and it shows the list from ShareItems.getDefaultShareItems until
         * setShareItems replaces it.
         */
        private int columns = 4;

        private boolean cancelOnTouchOutside = true;
        private boolean dimBackground = false;

        public ShareDialogBuilder(ShareContent shareParams) {
            this.shareParams = shareParams;
        }

        public ShareDialogBuilder setShareItems(List<ShareItem> shareItems) {
            // The given list is stored by reference and handed to the adapter in setupRecycler.
            this.shareItems = shareItems;
            return this;
        }

        public ShareDialogBuilder setShareCallback(ShareIndexedClickListener shareCallback) {
            this.shareCallback = shareCallback;
            return this;
        }

        public ShareDialogBuilder setShareOption(final ShareLinkInfo shareOption) {
            this.shareOption = shareOption;
            return this;
        }

        public ShareDialogBuilder setShareTarget(final ShareImageInfo shareTarget) {
            this.shareTarget = shareTarget;
            return this;
        }

        public ShareDialogBuilder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public ShareDialogBuilder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public ShareDialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public ShareDialogBuilder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public ShareDialogBuilder setCancelListener(ShareActionListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public ShareDialogBuilder setDismissListener(ShareClickListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public ShareNewDialog build() {
            return new ShareNewDialog(this);
        }

    }


}

/*
 * Shows a bottom sheet for an ebook that combines a horizontal row of share targets with download,
 * bookmark and idea toggles, a report entry and a cancel button. EbookShareDialogBuilder collects
 * the content, callbacks and starting toggle states, and build() passes them to the private
 * constructor, which copies them into fields through applyBuilder. When the base dialog calls
 * init, the views are looked up, the click handlers are wired, and refreshState paints each toggle
 * from its flag. Share and report taps go to ShareClickUtil.dispatchShareClick, toggle taps report
 * to ActionListener, and most click paths then dismiss, which fires the dismiss listener from
 * onDismiss.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.adapter.EbookShareNewDialogAdapter;
import com.alvalia.kt.ktandroid.share.ShareClickListener;
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener;
import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements View.OnClickListener so the three toggle rows share one handler, onClick, which tells
 * them apart by view id.
 */
public final class EbookShareNewDialog extends BaseFragmentDialog implements View.OnClickListener {

    private LinearLayout reportLayout;
    private LinearLayout downloadLayout;
    private LinearLayout addBookmarkLayout;
    private LinearLayout openIdeaLayout;
    private RecyclerView recyclerView;
    private TextView cancelText;

    private EbookShareNewDialogAdapter adapter;

    private ImageView downloadIcon;
    private TextView downloadText;

    private ImageView bookmarkIcon;
    private TextView addBookmarkText;

    private ImageView ideaIcon;
    private TextView openIdeaText;

    /**
     * These three flags start from the builder and are what refreshState reads; the toggle
     * branches of onClick change them before reporting to ActionListener.
     */
    private boolean downloaded = false;
    private boolean bookmarked = false;
    private boolean ideaOpen = false;

    private ActionListener actionListener;

    /**
     * Read only by the download branch of onClick, to check restriction, purchase and price.
     */
    private SafeEBookDetail ebookDetail;

    private ShareContent shareParams;
    private List<ShareItem> shareItems;
    private ShareIndexedClickListener shareCallback;
    private ShareLinkInfo shareOption;

    /**
     * Called from onDismiss, so it runs on any dismissal, whether it follows a share item, report,
     * cancel or toggle click.
     */
    private ShareClickListener dismissListener;

    /**
     * Public no-argument constructor lets the fragment framework recreate the dialog; an instance
     * made this way gets no builder values, so its share list, callbacks and ebookDetail stay null
     * and all three flags stay false.
     */
    public EbookShareNewDialog() {
    }

    private EbookShareNewDialog(EbookShareDialogBuilder builder) {
        applyBuilder(builder);
    }

    /**
     * Order matters: initViews must run first, because bindListeners needs the adapter and
     * layouts, and refreshState writes into the icon and text views that initViews looks up.
     */
    @Override
    protected void init(Bundle savedInstanceState, View view) {
        initViews();
        bindListeners();
        refreshState();
    }

    /**
     * Copies the builder's references into fields; it is called only from the private constructor,
     * so it runs before the fragment is attached and before init.
     */
    private void applyBuilder(EbookShareDialogBuilder builder) {
        shareParams = builder.shareParams;
        shareItems = builder.shareItems;
        shareCallback = builder.shareCallback;
        shareOption = builder.shareOption;
        this.downloaded = builder.downloaded;
        this.bookmarked = builder.bookmarked;
        this.ideaOpen = builder.ideaOpen;
        this.ebookDetail = builder.ebookDetail;
        this.actionListener = builder.actionListener;
        this.dismissListener = builder.dismissListener;
    }


    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A horizontal LinearLayoutManager lays the share items out as one scrolling row instead
        // of a grid.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EbookShareNewDialogAdapter();
        recyclerView.setAdapter(adapter);
        // The list comes from the builder, so its order decides the position that a tap hands to
        // dispatchShareClick.
        adapter.setList(shareItems);

        reportLayout = findViewById(R.id.report_ll);
        downloadLayout = findViewById(R.id.download_ll);
        addBookmarkLayout = findViewById(R.id.add_bookmark_ll);
        openIdeaLayout = findViewById(R.id.open_idea_ll);
        cancelText = findViewById(R.id.tv_cancel_share);

        downloadIcon = findViewById(R.id.download_iv);
        downloadText = findViewById(R.id.download_tv);
        bookmarkIcon = findViewById(R.id.bookmark_iv);
        addBookmarkText = findViewById(R.id.add_bookmark_tv);
        ideaIcon = findViewById(R.id.idea_iv);
        openIdeaText = findViewById(R.id.open_idea_tv);
    }

    private void bindListeners() {
        // Share items and the report and cancel rows each get a lambda, while the three toggle
        // rows are routed to this class's onClick.
        adapter.setOnItemClickListener((adapter1, view1, position) -> onAdapterItemClick(adapter1, view1, position));
        reportLayout.setOnClickListener(view -> onReportClick(view));
        downloadLayout.setOnClickListener(this);
        addBookmarkLayout.setOnClickListener(this);
        openIdeaLayout.setOnClickListener(this);
        cancelText.setOnClickListener(view -> onCancelClick(view));
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter1, View view1, int position) {
        // The tapped position indexes the adapter data, and the dispatch gets null for the two
        // arguments that ShareNewDialog fills with its share target and title; the dialog closes
        // right after.
        ShareItem shareItem = adapter.getData().get(position);
        ShareClickUtil.dispatchShareClick(getActivity(), position, shareItem, shareParams, shareCallback, null, shareOption, null);
        dismissAllowingStateLoss();
    }

    @SensorsDataInstrumented
    private void onReportClick(View view) {
        // Report is not part of the adapter list, so an item is built on the spot with platform
        // REPORT and no other data.
        ShareItem shareItem = new ShareItem(null, 0, SharePlatform.REPORT, null);
        // Its position is the index just past the last share item, for example 4 when the row
        // holds four items, so it never equals a real item position.
        ShareClickUtil.dispatchShareClick(getActivity(), adapter.getData().size(), shareItem, shareParams, shareCallback, null, shareOption, null);
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Maps each flag to a label and a skinned drawable resolved with the application context; it
     * runs once from init and again after each bookmark or idea toggle.
     */
    private void refreshState() {
        if (this.downloaded) {
            downloadText.setText("离线完成");
            downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_downloaded));
        } else {
            downloadText.setText("离线阅读");
            downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_download));
        }

        if (this.bookmarked) {
            addBookmarkText.setText("移除书签");
            bookmarkIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_delete_bookmark));
        } else {
            addBookmarkText.setText("添加书签");
            bookmarkIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_add_bookmark));
        }

        if (this.ideaOpen) {
            openIdeaText.setText("隐藏想法");
            ideaIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_close_idea));
        } else {
            openIdeaText.setText("显示想法");
            ideaIcon.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.ic_ebook_menu_dialog_open_idea));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the listener; a null listener is allowed and
        // skipped.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onItemClick();
        }
    }

    /**
     * Every exit path calls trackViewOnClick before leaving; the paths that return early skip
     * dismissAllowingStateLoss and so leave the dialog open.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A logged-out user is sent to LoginHelper.startWxLogin and the dialog stays open, so no
        // toggle changes until the user is logged in.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(BaseApplication.mAppContext, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.download_ll:
                // A missing ebookDetail (setEbookDetail not called, or the fragment was recreated)
                // or a restricted book shows a toast and keeps the dialog
                // open.
                if (ebookDetail == null || ebookDetail.restrictionStatus) {
                    ToastUtil.showToast(BaseApplication.mAppContext, getString(R.string.course_unable_download));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    // Only an unpurchased book whose lessonPrice parses to more than 0 is blocked
                    // here; a purchased book, or one whose price parses to 0, goes on to the
                    // download step.
                    if (!ebookDetail.isPurchase) {
                        if (StringUtils.parseIntSafe(ebookDetail.lessonPrice) > 0) {
                            ToastUtil.showToast(BaseApplication.mAppContext, "请先购买书籍");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }

                    // Download only turns on: if it is already downloaded, no callback fires and
                    // the dialog just closes; otherwise the flag becomes true and ActionListener
                    // gets index 1 with true. refreshState is not called, since the dialog
                    // dismisses right after.
                    if (!downloaded) {
                        downloaded = !downloaded;
                        if (actionListener != null) {
                            actionListener.onClick(1, downloaded);
                        }
                    }
                }

                break;
            case R.id.add_bookmark_ll:
                // The flag changes only when an ActionListener is set; the new value is sent with
                // index 2, for example true after adding a bookmark, and refreshState repaints the
                // row before the dialog closes.
                if (actionListener != null) {
                    bookmarked = !bookmarked;
                    actionListener.onClick(2, bookmarked);
                    refreshState();
                }
                break;
            case R.id.open_idea_ll:
                // Same pattern as bookmarks, with index 3; true means ideas are now shown.
                if (actionListener != null) {
                    ideaOpen = !ideaOpen;
                    actionListener.onClick(3, ideaOpen);
                    refreshState();
                }
                break;
        }
        // Reached after each branch that does not return early, so a completed toggle click always
        // closes the dialog.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        // Runs on every start, so the window settings are applied again each time: full width,
        // content height, pinned to the bottom, with the bottom-to-top animation style set through
        // the base class.
        super.onStart();
        setAnimID(R.style.dialog_anim_bottom_to_top);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽满屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高刚好
        params.gravity = Gravity.BOTTOM;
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
        return R.layout.app_dialog_share_new_ebook;
    }

    /**
     * The isAdded check stops a second call from adding the same fragment twice;
     * commitAllowingStateLoss lets the show go through even after the activity has saved its
     * state, but then the transaction can be lost if the activity is restored.
     */
    public void showDialog(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!this.isAdded()) {
            ft.add(this, "EbookShareNewDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 外部回调接口
     */
    public interface ActionListener extends Serializable {
        /**
         * @param itemIndex : 1 下载 ; 2 书签; 3 想法
         * @param status    : 操作后的状态，已下载、已添加书签、显示想法时为 true
         */
        void onClick(int itemIndex, boolean status);
    }

    /**
     * 构造器模式
     */

    public static final class EbookShareDialogBuilder implements Serializable {

        /**
         * Required, and set only through the constructor; every other field has a setter or a
         * default.
         */
        private final ShareContent shareParams;
        /**
         * This builder has no setter for the items, so the list is always
         * ShareItems.getCreateImageShareItems().
         */
        private List<ShareItem> shareItems = ShareItems.getCreateImageShareItems();
        private ShareIndexedClickListener shareCallback;
        private ShareLinkInfo shareOption;

        private ShareClickListener dismissListener;

        /**
         * With these defaults, a dialog built without setters starts as not downloaded, not
         * bookmarked and with ideas hidden.
         */
        private boolean downloaded = false;
        private boolean bookmarked = false;
        private boolean ideaOpen = false;

        private ActionListener actionListener;

        /**
         * If setEbookDetail is never called, every download click hits the unable-to-download
         * toast.
         */
        private SafeEBookDetail ebookDetail;

        public EbookShareDialogBuilder(ShareContent shareParams) {
            this.shareParams = shareParams;
        }

        public EbookShareDialogBuilder setShareCallback(ShareIndexedClickListener shareCallback) {
            this.shareCallback = shareCallback;
            return this;
        }

        public EbookShareDialogBuilder setShareOption(ShareLinkInfo shareOption) {
            this.shareOption = shareOption;
            return this;
        }

        public EbookShareDialogBuilder setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
            return this;
        }

        public EbookShareDialogBuilder setBookmarked(boolean bookmarked) {
            this.bookmarked = bookmarked;
            return this;
        }

        public EbookShareDialogBuilder setIdeaOpen(boolean ideaOpen) {
            this.ideaOpen = ideaOpen;
            return this;
        }

        public EbookShareDialogBuilder setEbookDetail(SafeEBookDetail ebookDetail) {
            this.ebookDetail = ebookDetail;
            return this;
        }

        public EbookShareDialogBuilder setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public EbookShareDialogBuilder setDismissListener(ShareClickListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, and the builder can
         * still be used for further builds.
         */
        public EbookShareNewDialog build() {
            return new EbookShareNewDialog(this);
        }

    }

}

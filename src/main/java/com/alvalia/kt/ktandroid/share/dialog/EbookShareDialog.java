/*
 * An ebook menu sheet built on the ebook share dialog base. A factory packs the share arguments
 * into a Bundle, and bindState or the setters supply the book detail, three flags and a listener.
 * init then binds the download, bookmark, idea, report and cancel rows. Each row's click handler
 * checks login or the listener, updates its flag, tells the listener, repaints through
 * refreshState and dismisses the dialog. The flags and views are shared by these handlers and
 * refreshState, so bindState must run before init for the first paint to show the caller's state.
 * ebookDetail must be set before the download row is tapped.
 */
package com.alvalia.kt.ktandroid.share.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.commentreport.CommentReportActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;

import skin.support.content.res.SkinCompatResources;

public class EbookShareDialog extends BaseEbookShareDialog {

    /**
     * Callback that receives each new flag value after a row click has already changed it;
     * onDownloadChanged only ever receives true from this class.
     */
    public static interface EbookShareListener {
        void onDownloadChanged(boolean downloaded);
        void onBookmarkChanged(boolean bookmarked);
        void onIdeaChanged(boolean shown);
    }

    /**
     * Read only by the download handler, for the restriction, purchase and price checks, and
     * dereferenced there without a null check.
     */
    SafeEBookDetail ebookDetail;


    EbookShareListener listener;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Writes the same Bundle keys as the TYPE 4 factory of NormalShareDialog, with thumb passed
     * through putBundleValue. keyWeiboDes is left out entirely when webChatDes is null or empty.
     */
    public static EbookShareDialog newInstance(String title, String url, Object thumb, String des, String webChatDes, String from, String productId) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        if (thumb != null) {
            putBundleValue(args, "thumbUrl", thumb);
        }
        args.putString("des", des);

        args.putInt("TYPE", 4);
        args.putString("keyFrom", from);
        args.putString("productId", productId);
        if (!TextUtils.isEmpty(webChatDes)) {
            args.putString("keyWeiboDes", webChatDes);
        }
        EbookShareDialog dialog = new EbookShareDialog();
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * Stores the state but repaints nothing, so it should be called before the dialog is shown;
     * after init, only setBookmarked updates the views.
     */
    public void bindState(SafeEBookDetail ebookDetail, boolean downloaded, boolean bookmarked, boolean ideaShown,EbookShareListener listener) {
        this.downloaded = downloaded;
        this.bookmarked = bookmarked;
        this.ideaShown = ideaShown;
        this.listener = listener;
        this.ebookDetail = ebookDetail;
    }
    public void setEbookDetail(SafeEBookDetail ebookDetail){
       this.ebookDetail = ebookDetail;
    }
    /**
     * Unlike refreshState, this checks the bookmark views for null, so it can be called before
     * init binds them; init's refreshState then paints the stored flag.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
        if (bookmarkTextView != null && bookmarkImageView != null) {
            if (bookmarked) {
                bookmarkTextView.setText("移除书签");
                bookmarkImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_delete_bookmark));
            } else {
                bookmarkTextView.setText("添加书签");
                bookmarkImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_add_bookmark));
            }
        }
    }

    /**
     * Repaints all three rows from the flags, choosing a label and a skinned drawable for each. It
     * touches every view without a null check, so init must have bound them first.
     */
    private void refreshState() {
        if (downloaded) {
            downloadTextView.setText("离线完成");
            downloadImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_downloaded));
        } else {
            downloadTextView.setText("离线阅读");
            downloadImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_download));
        }
        if (bookmarked) {
            bookmarkTextView.setText("移除书签");
            bookmarkImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_delete_bookmark));
        } else {
            bookmarkTextView.setText("添加书签");
            bookmarkImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_add_bookmark));
        }
        if (ideaShown) {
            ideaTextView.setText("隐藏想法");
            ideaImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_close_idea));
        } else {
            ideaTextView.setText("显示想法");
            ideaImageView.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.appContext, R.drawable.ic_ebook_menu_dialog_open_idea));
        }
    }


    /**
     * These default to false, so without bindState the rows start as offline read, add bookmark
     * and show idea.
     */
    boolean downloaded = false;
    boolean bookmarked = false;
    boolean ideaShown = false;

    private LinearLayout downloadLayout;
    private LinearLayout bookmarkLayout;
    private LinearLayout ideaLayout;
    private LinearLayout reportLayout;

    private ImageView downloadImageView;
    private TextView downloadTextView;

    private ImageView bookmarkImageView;
    private TextView bookmarkTextView;

    private ImageView ideaImageView;
    private TextView ideaTextView;

    private TextView cancelTv;

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Assigned after super.init returns, so the base init runs before this channel list is
        // set.
        shareChannels = StringUtils.split("1,2,3,4,5", ",");
        reportLayout=(LinearLayout)findViewById(R.id.report_ll);
        downloadLayout = (LinearLayout) findViewById(R.id.download_ll);
        bookmarkLayout = (LinearLayout) findViewById(R.id.add_bookmark_ll);
        ideaLayout = (LinearLayout) findViewById(R.id.open_idea_ll);

        downloadImageView = (ImageView) findViewById(R.id.download_iv);
        downloadTextView = (TextView) findViewById(R.id.download_tv);

        bookmarkImageView = (ImageView) findViewById(R.id.bookmark_iv);
        bookmarkTextView = (TextView) findViewById(R.id.add_bookmark_tv);

        ideaImageView = (ImageView) findViewById(R.id.idea_iv);
        ideaTextView = (TextView) findViewById(R.id.open_idea_tv);

        // Must follow the findViewById calls because refreshState uses the bound views directly.
        refreshState();

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and the dialog stays open.
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                CommentReportActivity.startFromContext(getActivity(), reportTargetId, reportTargetType);
                dismissAllowingStateLoss();
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(BaseApplication.appContext, false);
                    return;
                }
                // The checks run in order: login, then restriction, then purchase. For example,
                // isPurchase false with lessonPrice "9.9" shows the buy toast, while a price of
                // "0" passes.
                if(ebookDetail.restrictionStatus){
                    ToastUtil.show(BaseApplication.appContext,getString(R.string.course_unable_download));
                    return;
                }

                if(!ebookDetail.isPurchase && StringUtils.toDouble(ebookDetail.lessonPrice)>0){
                    ToastUtil.show(BaseApplication.appContext,"请先购买书籍");
                    return;
                }

                // Only the change from false to true is reported; a tap when already downloaded
                // just dismisses.
                if (!downloaded) {
                    downloaded = true;
                    if (listener != null) {
                        listener.onDownloadChanged(downloaded);
                    }
                    refreshState();
                }

                dismissAllowingStateLoss();
            }
        });
        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the flag is not toggled, so the tap only closes the dialog.
                if (listener != null) {
                    bookmarked = !bookmarked;
                    listener.onBookmarkChanged(bookmarked);
                    refreshState();
                }
                dismissAllowingStateLoss();
            }
        });

        ideaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ideaShown = !ideaShown;
                    listener.onIdeaChanged(ideaShown);
                    refreshState();
                }
                dismissAllowingStateLoss();
            }
        });
        //退出分享面板
        cancelTv = (TextView) findViewById(R.id.tv_cancel_share);
        // Cancel uses dismiss, whereas the row handlers use dismissAllowingStateLoss.
        cancelTv.setOnClickListener(this::dismissOnClick);
    }
    private void dismissOnClick(View view) {
        dismiss();
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.app_dialog_share_ebook;
    }
}

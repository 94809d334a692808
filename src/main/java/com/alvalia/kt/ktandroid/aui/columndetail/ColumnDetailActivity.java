/*
 * Shows one column's detail screen for the lesson id passed in the intent. onCreate binds views
 * and click handlers, creates the presenter, reads the id and asks the presenter to load. The
 * presenter reports back through the ColumnDetailView callbacks, and a successful load stores the
 * model and builds the page. Building adds a details tab only when the model has a details URL and
 * always adds a catalog tab, keeping tabTitles and tabFragments index-aligned; it then wires the
 * ViewPager, tab styling, the suspended layout's scroll target and the header. Share buttons check
 * for a loaded model, and like and comment actions check login.
 */
package com.alvalia.kt.ktandroid.aui.columndetail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.adapter.ViewpagerColumnAdapter;
import com.alvalia.kt.ktandroid.aui.columndetail.fragment.ColumnArticleListFragment;
import com.alvalia.kt.ktandroid.aui.columndetail.fragment.ColumnDetailsFragment;
import com.alvalia.kt.ktandroid.aui.columndetail.presenter.ColumnDetailPresenter;
import com.alvalia.kt.ktandroid.aui.columndetail.presenter.IColumnDetailPresenter;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.column.ColumnAuthorInfo;
import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.widget.pinterestview.CommonLikeShareView;
import com.alvalia.kt.ktandroid.widget.pinterestview.FeedDetailFollowView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏详情
 */
public class ColumnDetailActivity extends BaseActivity implements View.OnClickListener, ColumnDetailView {

    private ViewpagerColumnAdapter pagerAdapter;
    /**
     * Null until showLoadDataSuccess stores the presenter's result. Sharing and header binding
     * both read it.
     */
    private ColumnDetailModel detailModel;
    private IColumnDetailPresenter presenter;
    private ImageView posterImage;
    private TextView titleText;
    private TextView descText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SuspendedLayout suspendedLayout;
    private CardView cardView;
    private CommonLikeShareView likeShareView;
    private ImageView avatarImage;
    private LinearLayout commentLayout;
    private FeedDetailFollowView followView;
    /**
     * Parallel lists: the title at index i labels the fragment at index i. Both feed the pager
     * adapter and the custom tab views.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Replaced in onCreate by the LESSON_ID extra, which is null when the extra is absent. It is
     * used for loading, sharing, comments and the read event.
     */
    private String lessonId = "";
    private ColumnArticleListFragment articleFragment;
    private ColumnDetailsFragment detailsFragment;
    /**
     * Index of the shown tab, written by selectPage and by the pager's selection callback.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Order matters here. Views must exist before any callback touches them, and the id must
        // be read before reloadData passes it to the presenter.
        this.bindViews();
        this.initPresenter();

        this.readLessonId();
        this.reloadData();

        // Recorded once per creation with the user's uid, the lesson id from the intent and fixed
        // type strings, whether or not the load later succeeds.
        EventReporter.getInstance(this).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "chip", lessonId, "6");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void readLessonId() {
        this.lessonId = getIntent().getStringExtra("LESSON_ID");
    }

    private void initPresenter() {
        this.presenter = new ColumnDetailPresenter(this);

    }

    /**
     * Returns the stored model, which is null until a load succeeds, so callers must handle null.
     */
    public ColumnDetailModel getColumnDetailModel() {
        return detailModel;
    }

    /**
     * Returns null while no model is loaded or when the model has no author.
     */
    public ColumnAuthorInfo getAuthorInfo() {
        if (detailModel == null || detailModel.getAuthorInfo() == null) {
            return null;
        }
        return detailModel.getAuthorInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases whatever the share delegate holds for this activity, then tears down the
        // like/share view if it was bound.
        ShareManager.getDelegate().release(this);

        if (likeShareView != null) {
            likeShareView.onDestrory();
        }
    }

    /**
     * A null id or context is ignored rather than starting an empty screen. An Application context
     * has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from
     * it.
     */
    public static void launch(Context context, String lessonId) {
        if (lessonId == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, ColumnDetailActivity.class);
        intent.putExtra("LESSON_ID", lessonId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showLoadViews() {
        // Clears the helper's previous loading, error or empty state before showing the loading
        // view, so a reload starts from a clean state.
        vHelper.resetState();
        vHelper.showLoading();
    }

    @Override
    public void showLoadDataSuccess(ColumnDetailModel detailModel) {
        vHelper.hideLoading();
        vHelper.showContent();
        // The model is stored before binding because bindDetailData and everything it calls read
        // this field, not the parameter.
        this.detailModel = detailModel;
        this.bindDetailData();
    }

    /**
     * Hides loading and shows an empty-data mask saying the column does not exist. No tabs or
     * header are built in this case.
     */
    public void showLoadDataEmpty() {
        vHelper.hideLoading();
        vHelper.getMaskView().showEmptyData("该专栏不存在");
    }

    @Override
    public void showLoadDataFail() {
        vHelper.hideLoading();
        vHelper.showError();
    }

    @Override
    public void reloadData() {
        // Passes the current lessonId unchanged, so a missing intent extra reaches the presenter
        // as null.
        this.presenter.loadData(this, lessonId);
    }

    /**
     * Appends to the tab lists. With an empty details URL the pager gets only the catalog tab at
     * index 0; otherwise details is at index 0 and the catalog at index 1.
     */
    private void bindDetailData() {
        if (detailModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailModel.getColumnDetailUrl())) {
            this.tabTitles.add("详情");
            detailsFragment = ColumnDetailsFragment.newInstance();
            this.tabFragments.add(detailsFragment);
        }
        this.tabTitles.add(buildCatalogTitle());
        articleFragment = ColumnArticleListFragment.newInstance(this.lessonId, detailModel.getAuthorInfo());
        this.tabFragments.add(articleFragment);

        if (detailModel != null && detailModel.getColumnTitle() != null) {
            vHelper.setTitle((CharSequence) detailModel.getColumnTitle());
        }
        // The toolbar share button checks the model again at tap time, the same way the bottom
        // share button does.
        vHelper.addToolBarButton(R.drawable.selector_ic_course_detail_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailModel == null) {
                    return;
                }
                share();
            }
        });
        vHelper.showToolBarButtons();
        // setupTabs must run first. It sets the pager adapter that selectPage's setCurrentItem
        // relies on, and it creates the custom tab views that the style updates read.
        this.setupTabs();
        this.setupPages();
    }

    /**
     * Examples: a count of 0 or less gives "目录", 42 gives "目录(42)", and 100 or more gives
     * "目录(99+)".
     */
    private String buildCatalogTitle() {
        StringBuilder res = new StringBuilder();
        res.append("目录");
        if (detailModel != null) {
            int totalCount = detailModel.getTotalArticleCount();
            if (totalCount > 0) {
                res.append("(");
                if (totalCount < 100) {
                    res.append(totalCount);
                } else {
                    res.append("99+");
                }
                res.append(")");
            }
        }
        return res.toString();
    }

    private void setupPages() {
        this.bindHeader();
        this.selectFirstPage();
    }

    private void selectFirstPage() {
        this.selectPage(0);
    }

    private void selectPage(int position) {
        this.viewPager.setCurrentItem(position);
        // Setting the current item to the page already shown may not fire onPageSelected. The
        // scroll target and currentPage are therefore set here directly.
        this.updateScrollContainer(position);
        this.currentPage = position;
    }

    /**
     * Points the suspended layout's scrolling at the fragment for this tab. Every fragment in
     * tabFragments must implement ScrollableContainer, or the cast throws. An index past the end
     * of the list is ignored.
     */
    private void updateScrollContainer(int position) {
        if (position >= tabFragments.size()) {
            return;
        }
        this.suspendedLayout.getHelper().setCurrentScrollableContainer((MultiScrollableViewHelper.ScrollableContainer) this.tabFragments.get(position));
    }

    private void bindHeader() {
        // Returns early once the activity is destroyed, so a load result that arrives late touches
        // no views and starts no image loads.
        if (this.isDestroyedCompatible()) {
            return;
        }
        if (detailModel == null) {
            return;
        }
        ImageLoaderUtils.loadIfValid(this, detailModel.getColumnDetailImage(), posterImage);
        titleText.setText(detailModel.getColumnTitle());
        descText.setText(detailModel.getColumnDescription());

        vHelper.setTitle((CharSequence) detailModel.getColumnTitle());

        // The like/share view gets the lesson id with the same "3" type string used for the
        // comment screens, then the model's liked state and counts.
        if (lessonId != null) {
            likeShareView.setNetData(lessonId, "3");
            likeShareView.setData(detailModel.isLiked(), detailModel.getLikeCount(), detailModel.getCommentCount(), 0);
        }

        ColumnAuthorInfo author = detailModel.getAuthorInfo();
        // The follow view is bound only when an author with a uid exists. The uid is turned into a
        // string for it.
        if (author != null && author.getUid() != null) {
            followView.setData(author.getUid() + "", author.isAttention(), author.getAuthorImg());
        }
    }

    private void bindActions() {
        // When the user is logged in, this listener does nothing more. When logged out, it starts
        // login through LoginHelper.startWxLogin instead.
        likeShareView.setLikeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
            }
        });

        // Comments need a logged-in user. The comment list opens with the lesson id and the same
        // "3" type string.
        likeShareView.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                CommentDetailActivity.launch(ColumnDetailActivity.this, lessonId, "3");
            }
        });

        likeShareView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailModel == null) {
                    return;
                }
                share();
            }
        });
    }

    /**
     * Precondition: detailModel is non-null, and both share buttons check this before calling. The
     * link is COLUMN_SHARE_URL followed directly by the lesson id, so a lesson id "42" gives
     * COLUMN_SHARE_URL + "42" with no separator.
     */
    private void share() {
        String title = detailModel.getColumnTitle();
        StringBuilder url = new StringBuilder(ApiPaths.COLUMN_SHARE_URL);
        url.append(lessonId);

        // 分享内容
        WebShareContent webShareContent = new WebShareContent(
                "" + title,
                detailModel.getColumnDescription(),
                url.toString(),
                new UMImage(this, detailModel.getColumnDetailImage()));
        webShareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Share points are awarded only on a reported result. Start, error and cancel do
                // nothing.
                ShareClickUtil.awardSharePoints(ColumnDetailActivity.this, 3, lessonId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

        // The dialog shows the share link as its title, and its callback passes each chosen item
        // on to onShareResult.
        ShareNewDialog shareNewDialog = new ShareNewDialog.ShareDialogBuilder(webShareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(lessonId, "14", null))
                .setTitle(url.toString())
                .setShareCallback((pos, shareItem) -> {
                    onShareResult(pos, shareItem);
                })
                .build();
        shareNewDialog.showDialog(this);

    }

    /**
     * Only codes "1" and "2" store parameters; any other item leaves prefs untouched. This assumes
     * item.shareExtra and its code are non-null. The saved event carries the lesson id and product
     * type 3 under the "wx_share_param" key.
     */
    private void onShareResult(int pos, ShareItem item) {
        // 选择微信或朋友圈时保存分享参数
        if (item.shareExtra.getCode().equals("1") || item.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
            wXshareParamsEvent.setProductId(lessonId);
            wXshareParamsEvent.setProductType(3);
            PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tabs, adapter and listener are set before setupWithViewPager, which rebuilds the tabs from
     * the adapter's pages. The custom views are therefore attached after it, one per tab.
     */
    private void setupTabs() {
        for (String title : this.tabTitles) {
            this.tabLayout.addTab(this.tabLayout.newTab().setText(title));
        }

        this.pagerAdapter = new ViewpagerColumnAdapter(this.getSupportFragmentManager(), this.tabFragments, this.tabTitles);

        this.viewPager.setAdapter(this.pagerAdapter);

        // On each selection, the tab styles, the suspended layout's scroll target and currentPage
        // all follow the new page.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                updateScrollContainer(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.tabLayout.setupWithViewPager(this.viewPager);

        // getTabView reads tabTitles by the same index, so the tab count must not exceed the
        // number of titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // 更新选择后的文字样式
        updateTabStyles(0);

    }

    /**
     * The selected tab gets dark text and a visible underline. Other tabs get lighter text and an
     * INVISIBLE underline, which keeps its space so tab widths do not shift. Every tab needs its
     * custom view, so this must run only after setupTabs has set them.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                RelativeLayout rl_column = customView.findViewById(R.id.rl_column);
                TextView name = (TextView) rl_column.findViewById(R.id.name);
                View line = (View) rl_column.findViewById(R.id.line);
                if (i == position) {
                    name.setTextColor(getResources().getColor(R.color.color_333333));
                    line.setBackgroundColor(getResources().getColor(R.color.color_333333));
                    line.setVisibility(View.VISIBLE);
                } else {
                    name.setTextColor(getResources().getColor(R.color.color_999999));
                    line.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    public View getTabView(int pos) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // until the tab places the view.
        View vTab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_column_tab, null);
        TextView tv = (TextView) vTab.findViewById(R.id.name);
        tv.setText(tabTitles.get(pos));
        return vTab;
    }

    /**
     * Runs before the presenter exists and before any data arrives. The click handlers it installs
     * therefore check login or detailModel themselves.
     */
    private void bindViews() {
        this.posterImage = (ImageView) findViewById(R.id.lesson_poster_iv);
        this.titleText = (TextView) findViewById(R.id.course_title_tv);
        this.descText = (TextView) findViewById(R.id.course_desc_tv);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.cardView = (CardView) findViewById(R.id.card_view);
        this.viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        this.suspendedLayout = (SuspendedLayout) findViewById(R.id.id_stick);
        this.likeShareView = (CommonLikeShareView) findViewById(R.id.comment_like_share);
        likeShareView.setPageId(getClass().getSimpleName());
        this.avatarImage = (ImageView) findViewById(R.id.iv_detail_avatar);
        this.commentLayout = (LinearLayout) findViewById(R.id.ll_for_detail_comment);
        // The comment bar opens the comment input dialog, not the comment list.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment(lessonId, "3");
            }
        });
        this.followView = (FeedDetailFollowView) findViewById(R.id.feed_detail_follow);
        this.bindActions();

        // Shows the current user's avatar, with the default head image as a placeholder.
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(), this.avatarImage, R.drawable.default_head_pic_100_100);

        this.suspendedLayout.setOnScrollListener(new SuspendedLayout.OnScrollListener() {
            @Override
            public void onScrolled(int y) {
                // The follow view appears once the scroll offset reaches the header card's height.
                // With a card height of 300, y = 320 shows it and y = 120 hides it.
                if (y >= cardView.getHeight()) {
                    // 进入吸顶
                    followView.show();
                } else {
                    followView.hide();
                }
            }
        });
    }

    /**
     * Checks login, then BindPhoneChecker, and returns without opening the dialog if either fails.
     * The dialog is added as a tagged fragment, and its listeners only log.
     */
    private void openComment(String articleId, String commentType) {
        if (!UserInfoUtil.isLoggedIn()) {
            // 展示登录界面
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }

        if (!UserInfoUtil.isLoggedIn()) {
            // 展示登录界面
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }

        if (!BindPhoneChecker.checkBindPhone(this)) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NewCommentDialogFragment newCommentDialogFragment = new NewCommentDialogFragment();
        newCommentDialogFragment.setArticleId(articleId);
        newCommentDialogFragment.setCommentType(commentType);
        newCommentDialogFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String commentId, String content) {
                AppLogger.logError("ColumnDetailActivity","onComment");

            }
        });
        newCommentDialogFragment.setOnDismissListener(new NewCommentDialogFragment.OnDismissListener() {
            @Override
            public void onDiss() {

            }
        });
        newCommentDialogFragment.setOnCommentStartLisenter(new NewCommentDialogFragment.OnCommentStartLisenter() {
            @Override
            public void onCommentStart() {
                AppLogger.logError("ColumnDetailActivity","onCommentStart");
            }
        });
        newCommentDialogFragment.setOnCommentEndLisenter(new NewCommentDialogFragment.OnCommentEndLisenter() {
            @Override
            public void onCommentEnd() {
                AppLogger.logError("ColumnDetailActivity","onCommentEnd");

            }
        });
        fragmentTransaction.add(newCommentDialogFragment, "newCommentDialogFragment");
        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved, but that fragment will then not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share delegate after the base class has handled it.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSafeBack() {
        super.onSafeBack();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_column_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }


}

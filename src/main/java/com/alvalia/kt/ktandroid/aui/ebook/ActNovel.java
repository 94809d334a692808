/*
 * Runs the ebook reading screen. It is launched with a book id and optionally a chapter href and a
 * character offset, then loads the book detail, from the network when a connection exists or else
 * from a visible local download record. It then either opens the local epub file or asks the
 * presenter to download it. Once open, one shared ChapterEndData object carries reading position,
 * chapter index, lock and like state between PageBuilder, ChapterController and PageView, while
 * EbookState holds the activity-level ids, positions and flags. Network results return through the
 * TaskCallback methods keyed by task name, and cross-screen changes arrive as EventBus events.
 * Menu, drawer and catalogue fragment are built only when the reader calls getChapterAll, so most
 * code that touches them first checks for null. On destroy the chapter path and line start are
 * saved under the same "local_record" preferences that launch reads.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ideas.EBookIdeasActivity;
import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.aui.ebook.presenter.EbookPresenter;
import com.alvalia.kt.ktandroid.aui.ebook.shareidea.ShareIdeaActivity;
import com.alvalia.kt.ktandroid.aui.ebook.shareidea.ShareIdeaBean;
import com.alvalia.kt.ktandroid.aui.ebook.widget.EBookMenuLayout;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EBookEditIdeaDialogActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EditIdeaCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.act.EbookProgressModel;
import com.alvalia.kt.ktandroid.epub.act.PageMark;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;
import com.alvalia.kt.ktandroid.epub.bitmap.BitmapCache;
import com.alvalia.kt.ktandroid.epub.bitmap.PageBuilder;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.cache.LocalChapterStore;
import com.alvalia.kt.ktandroid.epub.cache.LocalIdeaDb;
import com.alvalia.kt.ktandroid.epub.cache.PageStore;
import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;
import com.alvalia.kt.ktandroid.epub.listener.PaginationListener;
import com.alvalia.kt.ktandroid.epub.listener.ReaderListener;
import com.alvalia.kt.ktandroid.epub.model.Label;
import com.alvalia.kt.ktandroid.epub.model.Padding;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookCatalogRefreshReadTime;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaPublishedEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookLikeStatusSyncEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookThoughtEvent;
import com.alvalia.kt.ktandroid.eventbean.SafeEbookDetailEvent;
import com.alvalia.kt.ktandroid.eventbean.ScribeSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.ReadingProgressTimer;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.SystemUiHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.EbookShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.addidea.IdeaBean;
import com.alvalia.kt.ktandroid.task.ebook.addidea.SafePublicIdeaData;
import com.alvalia.kt.ktandroid.task.ebook.chapterthought.ChapterThoughtListResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;
import com.alvalia.kt.ktandroid.task.ebook.like.EbookLikeResult;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.ebook.ChangeTypefaceDialogFragment;
import com.alvalia.kt.ktandroid.widget.ebook.EbookHeader;
import com.alvalia.kt.ktandroid.widget.ebook.TypeFaceItem;
import com.alvalia.kt.ktandroid.widget.homedialog.EbookBuyDialog;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatSupportable;

/**
 * The reader, the paginator and the PageView all call back into this activity through the listener
 * interfaces it implements. SkinCompatSupportable lets the skin library call applySkin when the
 * theme changes.
 */
public class ActNovel extends BaseActivity implements TaskCallback, ReaderListener, PaginationListener,
        PageView.PageActionListener, ReadingProgressTimer.ProgressListener, SkinCompatSupportable {
    private static final String TAG = "ActNovel";
    /**
     * Opened from the GreenDao session when the activity is constructed. It is used to look up a
     * download record by lesson id when offline and by link URL in loadDownloadState, and to
     * update or insert that record when a download is unhidden.
     */
    private DownloadModelDao downloadDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    private EbookPresenter ebookRepository;
    /**
     * All thoughts of the current chapter, replaced on each refreshThoughtList result.
     * showThoughts is the subset that falls inside the current page range.
     */
    private List<ThoughtModel> thoughts = new ArrayList<>();
    /**
     * Replaced by each getMyBookmarkList result and filtered per chapter in updateBookmarkState to
     * decide whether the current page is bookmarked.
     */
    private List<IdeaItem> bookmarks = new ArrayList<>();
    /**
     * One list instance that is cleared and refilled, never replaced. The same object is posted in
     * EBookThoughtEvent and passed to EBookIdeasActivity, so listeners see later changes to it.
     */
    private ArrayList<ThoughtModel> showThoughts = new ArrayList<>();

    /**
     * Null until the detail task succeeds or an offline download record is converted. Many
     * methods, such as shareEbook, initBuyDialog and readTime, dereference it without a check and
     * so must only run after loading.
     */
    public SafeEBookDetail safeEBookDetail;
    /**
     * The download record matched by the book's compressed URL in loadDownloadState. It can be
     * null when the book was never downloaded.
     */
    private DownloadModel downloadModel;
    private PageView pageView;
    private EbookHeader ebookHeader;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reassigned from PageStore.getInstance before every use, so it always refers to the store for
     * the current ebook id.
     */
    private PageStore pageStore;
    /**
     * Builds pages from chapterEndData. getLineStart gives the text position used to keep the
     * reading place after a font change and to save progress in onDestroy.
     */
    private PageBuilder readFactory;
    /**
     * Created in initEpubReader with the local book file path. It registers this activity as its
     * page listener and is cleared in onDestroy.
     */
    private ChapterController epubReader;
    private FrameLayout pageContainer;
    private EBookMenuLayout menuLayout;
    private DrawerLayout drawerLayout;
    private ImageView bookmarkIcon;
    /**
     * Fetched lazily through LocalIdeaDb.getInstance in chapter_dianZanClick and setComment. It
     * holds the per-chapter local like and idea counts.
     */
    private LocalIdeaDb localIdeaDb;
    /**
     * Created in onCreate before any loading, and shared by reference with PageBuilder,
     * ChapterController and PageView. Changing a value here changes what all three see.
     */
    private ChapterEndData chapterEndData;
    /**
     * Created on the first drag to an adjacent chapter and then reused. It maps a chapter index to
     * its source path.
     */
    private LocalChapterStore localChapterPathDb;
    /**
     * Holds the local per-chapter record from queryIdea, read for its like state and like count.
     */
    private Padding thoughtModel;
    /**
     * Started in onCreate, ticked on every page switch and stopped in onDestroy. Its progress
     * callback reports reading progress to the server.
     */
    private ReadingProgressTimer readRecorder;
    /**
     * Replaced by any progress left in preferences by an earlier failed upload, and written back
     * there if uploadReadProgress fails again.
     */
    private EbookProgressModel ebookProgressModel = new EbookProgressModel();

    private SystemUiHelper screenLock = new SystemUiHelper(this);
    /**
     * Created in initDrawerAndMenu and null before that, which is why every caller checks it
     * first.
     */
    private EbookInfoFragment infoFragment;
    /**
     * Built in initBuyDialog during showViews. It is shown for locked chapters and from the menu,
     * and dismissed after a purchase event.
     */
    private EbookBuyDialog buyDialog;

    /**
     * Created first in onCreate. It holds the book id, chapter href, page positions, page counts
     * and the bookmark, download and idea switches that the rest of the class reads.
     */
    public EbookState ebookState;

    ChangeTypefaceDialogFragment typefaceDialog;

    /**
     * Resumes from the position saved in onDestroy, reading href and offset from the per-book
     * "local_record" preferences. When nothing was saved the href is null, and onTaskComplete then
     * falls back to the server's last read chapter. A non-activity Application context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, String ebookId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_record" + ebookId, Context.MODE_PRIVATE);
        String chapterPath = sharedPreferences.getString("href", null);
        int chapterProgress = sharedPreferences.getInt("offset", 0);
        Intent intent = new Intent(context, ActNovel.class);
        intent.putExtra("ebook_id", ebookId);
        intent.putExtra("epub_href", chapterPath);
        intent.putExtra("articleReadWord", chapterProgress);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a specific chapter from its start, passing offset 0 in place of any saved offset.
     */
    public static void launch(Context context, String ebookId, String chapterPath) {
        Intent intent = new Intent(context, ActNovel.class);
        intent.putExtra("ebook_id", ebookId);
        intent.putExtra("epub_href", chapterPath);
        intent.putExtra("articleReadWord", 0);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the skin library's delegate, so that views inflated by this activity can be restyled
     * when the skin changes.
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * Tags page-view tracking with the book id and the fixed type "3". This reads ebookState, so
     * it needs the state object created at the top of onCreate.
     */
    @Override
    protected PvUvProductInfo getPvUvInfo() {
        return new PvUvProductInfo(ebookState.ebookId, "3");
    }

    /**
     * Online, it requests the detail with lessonId and catalogType "2", passing this activity as
     * the callback. Offline, it looks for a download record for the lesson. greenDAO's unique()
     * returns null when there is no match.
     */
    private void loadEbookDetail() {
        if (NetworkHelper.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("lessonId", ebookState.ebookId);
            params.put("catalogType", "2");
            ebookRepository.loadDetail(this, params);
        } else {
            DownloadModel dm = downloadDao.queryBuilder().
                    where(DownloadModelDao.Properties.LessonId.eq(ebookState.ebookId))
                    .build().unique();
            // An offline record is used only when it exists and is not flagged isHide. Any other
            // case, including a failed conversion, shows the network-broken state.
            if (dm != null && !dm.isHide) {
                safeEBookDetail = DownloadModel.transDownloadModel2SafeEbookDetail(dm);
                ebookState.detail = safeEBookDetail;
                if (safeEBookDetail != null)
                    loadContent();
                else
                    vHelper.showNetworkBroken();

            } else {
                vHelper.showNetworkBroken();
            }
        }
    }

    /**
     * Shown when the lesson status is not normal and the user has neither purchased it nor has
     * restrictionStatus. The button opens the ebook list and closes this reader.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_ebook_empty, null, false);
        TextView tvFindMore = emptyView.findViewById(R.id.no_data_btn_text);
        tvFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EbookListActivity.launch(ActNovel.this,null,null);
                finish();
            }
        });
        vHelper.getMaskView().setEmptyDataView(emptyView);
        vHelper.showEmptyData();
    }


    /**
     * resolveEbookPath returns a local file path when the book is already present. A null path
     * starts a download through the presenter. The method does nothing while no detail is loaded.
     */
    private void loadContent() {
        if (safeEBookDetail == null) return;
        String localEbookPath = ebookRepository.resolveEbookPath(safeEBookDetail.urlCompress);
        if (localEbookPath != null) {
            showViews(localEbookPath);
        } else {
            ebookRepository.downloadEbook(safeEBookDetail, ebookState);
        }
    }

    /**
     * Retry hook from the base activity's error view, which repeats the whole detail load.
     */
    @Override
    public void reloadData() {
        loadEbookDetail();
    }


    /**
     * ebookState is created and fullscreen applied before super.onCreate. This keeps overrides
     * such as getPvUvInfo from seeing a null state whenever the base class calls them during
     * creation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ebookState = new EbookState();
        screenLock.applyFullscreen();
        super.onCreate(savedInstanceState);
        ebookState.lastReadTime = System.currentTimeMillis();
        screenLock.hideSystemUi();
        // The translucent status bar flag is set directly on the window attributes after the
        // system UI has been hidden.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        ebookRepository = new EbookPresenter(this, this);
        ebookState.ebookId = getIntent().getStringExtra("ebook_id");
        // epubHref carries the chapter href from "epub_href" and is used as the current chapter path
        // from here on. pageIndex carries the saved offset within that chapter.
        ebookState.epubHref = getIntent().getStringExtra("epub_href");
        ebookState.pageIndex = getIntent().getIntExtra("articleReadWord", 0);
        // Must run before loadEbookDetail. The offline branch can reach showViews synchronously,
        // and showViews needs chapterEndData to exist.
        initReadFactory();
        FontSettings.getInstance().loadSettings();
        // Both times are in seconds. readTime subtracts startTime from the current time to get the
        // length of this session.
        ebookState.lastReportTime = ebookState.startTime = System.currentTimeMillis() / 1000;
        loadEbookDetail();
        // Updates the book's last read time on the server. The updateLastReadTime result posts a
        // BookShelfEvent so the shelf can re-sort.
        ebookRepository.updateLastReadTime(this, ebookState.ebookId, "2");
        EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
        readRecorder = new ReadingProgressTimer(this);
        readRecorder.start();
        // Bind prompts are only checked for logged-in users who are not in young mode.
        if (UserInfoUtil.isLoggedIn() && !UserInfoUtil.isYoungMode()) {
            EBookHelper.checkBindPopups(this);
        }
    }

    /**
     * Reports progress every time the reader leaves the foreground, in addition to the
     * timer-driven reports.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ebookRepository.reportReadProgress(this, ebookState, ebookProgressModel);
    }

    /**
     * The order matters. initEpubReader creates readFactory and epubReader, which initPageView and
     * readEpub use. restoreReadPosition and updateScreenMetrics set the target offset and view
     * size in chapterEndData before the chapter is opened. loadTypeFaces must finish filling the
     * typeface list before initTypefaceDialog reads it.
     */
    public void showViews(String chapterPath) {
        initEpubReader(chapterPath);
        restoreReadPosition();
        ebookRepository.saveLikeStatus(this, localIdeaDb, ebookState, safeEBookDetail);
        FontSettings.getInstance().loadTypeFaces(safeEBookDetail, this);
        updatePurchaseState();
        updateScreenMetrics();
        initPageView();
        // The flag set through setLiked is also the loading flag used by setPageLoading. It is set
        // to true before the first chapter opens.
        chapterEndData.setLiked(true);
        readEpub(1, ebookState.ebookId, ebookState.epubHref);
        loadPages();
        loadDownloadState();
        initBuyDialog();
        initTypefaceDialog();
        restoreProgress();
        ebookRepository.loadBookmarkList(this, ebookState);
    }

    /**
     * Creates the shared ChapterEndData and tags it with the book id, so later local idea lookups
     * through chapterEndData.ebookId use this book.
     */
    private void initReadFactory() {
        chapterEndData = new ChapterEndData();
        chapterEndData.setEbookId(ebookState.ebookId);
    }

    /**
     * Only handled for this book and after the detail has loaded. It marks the book as shelved and
     * purchased, asks the server to shelve it, and closes the buy dialog. updatePurchaseState then
     * unlocks every chapter by setting firstLockedChapter to -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyEBookSuccessEvent event) {
        if (event.lessonId.equals(ebookState.ebookId) && safeEBookDetail != null) {
            safeEBookDetail.addBookRack = true;
            if (menuLayout != null) {
                menuLayout.setSafeBookDetail(safeEBookDetail);
            }
            requestAddToShelf(ebookState.ebookId);

            safeEBookDetail.isPurchase = true;
            buyDialog.dismissAllowingStateLoss();
            updatePurchaseState();
            if (menuLayout != null) {
                menuLayout.setSafeBookDetail(safeEBookDetail);
            }
        }
    }

    /**
     * A subscription event for this book refreshes the idea list in the catalogue fragment. Events
     * without an id or for other books are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScribeSuccessEvent event) {
        if (event != null && event.ebookId != null && event.ebookId.equals(ebookState.ebookId)) {
            infoFragmentRefresh();
        }
    }

    /**
     * Matches a visible thought by its content field against the event id. It sets the liked flag
     * and moves interaction.type by one, so a like turns 4 into 5 and an unlike turns 5 into 4.
     * Thoughts outside showThoughts are not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookThoughtLikeEvent(EBookLikeStatusSyncEvent event) {
        for (ThoughtModel thoughsSingle : showThoughts) {
            if (thoughsSingle.content.equals(event.id)) {
                thoughsSingle.interaction.liked = event.isLike;
                if (event.isLike)
                    thoughsSingle.interaction.type++;
                else thoughsSingle.interaction.type--;
            }
        }
    }
    /**
     * Copies the shelf state from another screen onto the loaded detail when the lesson id
     * matches, so onSafeBack knows whether to offer adding the book to the shelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookShelfStatusSyncEvent(EBookShelfStatusSyncEvent event) {
        if(safeEBookDetail!=null && safeEBookDetail.lessonId==event.id){
            if(event.isAdded){
                safeEBookDetail.addBookRack=true;
            }else{
                safeEBookDetail.addBookRack=false;
            }
        }
    }
    /**
     * A newly published idea anywhere triggers a reload of the current chapter's thought list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookIdeaPublishedEvent(EBookIdeaPublishedEvent event) {
        refreshIdeas();
    }

    /**
     * Requests thoughts for the chapter in epubHref. The reply is handled in the
     * refreshThoughtList case of onTaskComplete.
     */
    private void refreshIdeas() {
        ebookRepository.refreshThoughtList(this, ebookState.ebookId, ebookState.epubHref);
    }

    /**
     * Does nothing until initDrawerAndMenu has created the catalogue fragment.
     */
    private void infoFragmentRefresh() {
        if (infoFragment != null) {
            infoFragment.refreshIdeas();
        }
    }

    /**
     * Refreshes the fragment's bookmark tab after a new bookmark list arrives. It does nothing
     * before the fragment exists.
     */
    private void reloadInfoFragment() {
        if (infoFragment != null) {
            infoFragment.refreshBookmarks();
        }
    }

    /**
     * The share title starts with the user's nickname, or a generic friend label when logged out,
     * followed by the book title. The link is the share base URL plus the book id.
     */
    private void shareEbook() {
        StringBuilder shareTitle = new StringBuilder();
        shareTitle.append(UserInfoUtil.isLoggedIn() ? UserInfoUtil.getNickName() : "你的好友");
        shareTitle.append("推荐给你《").append(safeEBookDetail.title).append("》");

        String shareUrl = ApiPaths.EBOOK_SHARE_URL + ebookState.ebookId;
        WebShareContent shareContent = new WebShareContent(
                shareTitle.toString(),
                safeEBookDetail.desc,
                shareUrl,
                new UMImage(this, safeEBookDetail.imgUrl)
        );
        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a successful share awards points, with product type 12. Start, error and
                // cancel do nothing.
                ShareClickUtil.awardSharePoints(ActNovel.this, 12, String.valueOf(ebookState.ebookId));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
        // The dialog shows the current bookmark, download and idea switches. Toggling one calls
        // handleSwitchSetting, and closing the dialog dismisses the reader menu again.
        new EbookShareNewDialog.EbookShareDialogBuilder(shareContent)
                .setEbookDetail(safeEBookDetail)
                .setBookmarked(ebookState.isBookmarked)
                .setDownloaded(ebookState.isDownloaded)
                .setIdeaOpen(ebookState.isIdeaOpen)
                .setShareOption(new ShareLinkInfo(ebookState.ebookId, "17", null))
                .setDismissListener(() -> {
                    refreshMenu();
                })
                .setActionListener(this::handleSwitchSetting)
                .setShareCallback(this::handleShareResult)
                .build().showDialog(this);
    }

    private void refreshMenu() {
        EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
    }


    /**
     * Action codes from the share dialog: 1 is the download switch, 2 the bookmark switch and 3
     * the idea display switch.
     */
    private void handleSwitchSetting(int action, boolean value) {
        switch (action) {
            case 1:
                // Turning download on restores a hidden record. The record is updated when its key
                // already exists in the table and inserted otherwise. The completion toast appears
                // whenever the value is true, even without a record.
                if (value) {
                    if (downloadModel != null && downloadModel.isHide) {
                        downloadModel.setIsHide(false);
                        if (downloadDao.hasKey(downloadModel)) {
                            downloadDao.update(downloadModel);
                        } else {
                            downloadDao.insert(downloadModel);
                        }

                    }
                    ToastUtil.show(this,"本书已下载完成");
                }

                break;
            case 2: // bookmark
                // The icon is updated before the server call, so it shows the new state at once.
                // The server result later corrects bookmarkId and the list.
                ebookState.isBookmarked = value;
                updateBookmarkIcon();
                if (ebookState.isBookmarked) {
                    addBookmark();
                } else {
                    removeBookmark();
                }
                break;
            case 3: // idea switch
                ebookState.isIdeaOpen = value;
                // The switch is kept per book in "local_idea" preferences. loadDownloadState reads
                // it back with a default of true.
                SharedPreferences sharedPreferences = getSharedPreferences("local_idea" + ebookState.ebookId, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("ideaSwitch", ebookState.isIdeaOpen);
                edit.apply();
                if (ebookState.isIdeaOpen) {
                    if (pageView != null)
                        pageView.pauseDrawing();
                    ToastUtil.show(this, "已显示本书想法");
                } else {
                    if (pageView != null)
                        pageView.resumeDrawing();
                    ToastUtil.show(this, getString(R.string.data_ebook_close_idea_tips));

                }
                break;
        }
    }


    /**
     * Share codes "1" and "2" store a share event with the book id and product type 12 in
     * preferences under "wx_share_param". All other codes store nothing.
     */
    private void handleShareResult(int platformIndex, ShareItem shareItem) {
        if (shareItem.shareExtra.getCode().equals("1") ||
                shareItem.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent wShareEvent = new WXshareParamsEvent();
            wShareEvent.setProductId(ebookState.ebookId);
            wShareEvent.setProductType(12);
            PrefUtils.putValue("wx_share_param", wShareEvent);
        }
    }
    /**
     * Sends the current page positions from ebookState. The addBookMark result stores the new
     * bookmarkId and reloads the list.
     */
    private void addBookmark() {
        ebookRepository.addBookmark(this, ebookState);
    }

    /**
     * bookmarkId comes from updateBookmarkState or from the addBookMark result. It is empty when
     * no bookmark matched the page.
     */
    private void removeBookmark() {
        ebookRepository.deleteBookmark(this, ebookState.bookmarkId);
    }

    /**
     * The argument is the local book file path from resolveEbookPath, despite the parameter name.
     * PageBuilder must exist first because ChapterController takes it. Each call replaces both
     * objects.
     */
    private void initEpubReader(String chapterPath) {
        ebookState.epubPath = chapterPath;
        readFactory = new PageBuilder(chapterEndData);
        epubReader = new ChapterController(this, ebookState.epubPath, chapterEndData, readFactory);
        epubReader.addPageListener(this);
    }

    /**
     * An offset of 0 means the start of the chapter, so nothing is set. onProgressSettled calls
     * this again after putting a page label's offset into pageIndex.
     */
    private void restoreReadPosition() {
        if (ebookState.pageIndex != 0 && chapterEndData != null) {
            chapterEndData.setTargetCharIndex(ebookState.pageIndex);
        }
    }

    private void updatePurchaseState() {
        if (safeEBookDetail == null) {
            return;
        }
        // A purchased or restrictionStatus book gets firstLockedChapter -1, so no chapter is locked.
        // Otherwise the firstLockedChapter is the index of the first catalogue entry with canRead false. For
        // canRead [true, true, false, false] that is 2. If every entry is readable, the firstLockedChapter
        // is left unchanged.
        if (safeEBookDetail.isPurchase || safeEBookDetail.restrictionStatus) {
            chapterEndData.setFirstLockedChapter(-1);
            // pageView is still null on the first call from showViews, because initPageView runs
            // later. The canvas refresh matters when the state changes afterwards, for example
            // after a purchase.
            if (pageView != null) {
                pageView.refreshCanvases();
            }
        } else if (safeEBookDetail.catalogues != null) {
            for (int index = 0; index < safeEBookDetail.catalogues.size(); index++) {
                if (!safeEBookDetail.catalogues.get(index).canRead) {
                    chapterEndData.setFirstLockedChapter(index);
                    break;
                }
            }
        }
    }

    /**
     * Uses the full display size, not the measured size of the page container, as the page
     * dimensions for layout.
     */
    private void updateScreenMetrics() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        chapterEndData.viewWidth = displayMetrics.widthPixels;
        chapterEndData.viewHeight = displayMetrics.heightPixels;
        chapterEndData.density = displayMetrics.density;
        chapterEndData.scaledDensity = displayMetrics.scaledDensity;
    }

    /**
     * Opens the given chapter of the book through epubReader. The page listener set in
     * initEpubReader receives the results.
     */
    public void readEpub(int index, String ebookId, String chapterPath) {
        epubReader.open(0, ebookId, chapterPath);
    }

    /**
     * Starts loading every chapter. Page counts and progress come back through the listener
     * methods such as startPagination and allPage.
     */
    private void loadPages() {
        epubReader.startFullLoad();
    }

    /**
     * isDownloaded is true only when a record exists and is not hidden. No record, or a hidden
     * one, leaves it false.
     */
    private void loadDownloadState() {
        downloadModel = downloadDao.queryBuilder().
                where(DownloadModelDao.Properties.LinkUrl.eq(safeEBookDetail.urlCompress)).
                build().unique();
        ebookState.isDownloaded = false;
        if (downloadModel != null) {
            if (downloadModel.isHide) {
                ebookState.isDownloaded = false;
            } else {
                ebookState.isDownloaded = true;

            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("local_idea" + ebookState.ebookId, Context.MODE_PRIVATE);
        ebookState.isIdeaOpen = sharedPreferences.getBoolean("ideaSwitch", true);
    }

    /**
     * Builds the purchase sheet from the detail with product type "18" and a vertical cover.
     * whaleId is copied only when tracking data is present.
     */
    private void initBuyDialog() {
        LessonInfoBean bean = new LessonInfoBean();
        bean.title = safeEBookDetail.title;
        bean.desc = safeEBookDetail.desc;
        bean.image = safeEBookDetail.imgUrl;
        bean.imageInList = safeEBookDetail.imgUrl;
        bean.price = safeEBookDetail.lessonPrice;
        bean.lessonId = String.valueOf(safeEBookDetail.lessonId);
        bean.setProductType("18");
        bean.isVerticalImage = true;
        if (safeEBookDetail.shenceDataInfo != null) {
            bean.whaleId = safeEBookDetail.shenceDataInfo.whaleId;
        }
        buyDialog = EbookBuyDialog.newInstance(bean);

    }

    /**
     * A typeface id of -1 selects the default font. It removes the saved choice and clears the
     * font path. Any other choice is saved as JSON and its file path applied.
     */
    private void initTypefaceDialog() {
        typefaceDialog = ChangeTypefaceDialogFragment.newInstanceWeb(FontSettings.getInstance().typeFaces, new ChangeTypefaceDialogFragment.OnTypefaceChangeListener() {
            @Override
            public void onTypefaceChange(TypeFaceItem typeFaceModel) {
                if (typeFaceModel != null) {
                    if (typeFaceModel.typeFaceId == -1) {
                        PrefUtils.removeValue("ebook_type_face");
                        EpubSettings.fontPath = "";
                    } else {
                        PrefUtils.putJsonValue("ebook_type_face", typeFaceModel);
                        EpubSettings.fontPath = typeFaceModel.typefacePath;
                    }
                    if (pageView != null) {
                        // The line start is captured before the chapter is synced, so that after
                        // re-layout with the new font the same text position can be found again
                        // and pagination restarted from it.
                        int chapterProgress = readFactory.getLineStart();
                        // On the first chapter with pageInChapter 1 or 2, that pageInChapter is put back after
                        // syncing. Elsewhere the page index is recomputed from the saved line
                        // start.
                        if (chapterEndData.currentChapterIndex == 0 && (chapterEndData.pageInChapter == 1 || chapterEndData.pageInChapter == 2)) {
                            // 第一章

                            if (chapterEndData.pageInChapter == 1) {
                                epubReader.syncCurrentChapter();
                                chapterEndData.setPageInChapter(1);
                            } else {
                                epubReader.syncCurrentChapter();
                                chapterEndData.setPageInChapter(2);
                            }
                        } else {
                            epubReader.syncCurrentChapter();
                            EBookViewHelper.updatePageIndex(chapterProgress, chapterEndData);
                        }
                        // Rebuilds the page bitmaps and redraws the current and next pages before
                        // pagination of the whole book restarts in the background.
                        pageView.refreshPages();
                        pageView.loadCurrentPageContent();
                        pageView.loadNextPageContent();
                        pageView.redraw();
                        chapterEndData.setReadingChapterIndex(chapterEndData.currentChapterIndex);
                        epubReader.startPagination(chapterProgress);
                    }
                    menuLayout.setTypefaceText(typeFaceModel.typefaceName);
                }
            }
        });
    }

    /**
     * Progress left behind by an earlier failed upload is adopted and sent again. Success removes
     * it from preferences, and another failure writes it back.
     */
    private void restoreProgress() {
        EbookProgressModel progress = (EbookProgressModel) PrefUtils.getObject("ebook_read_progress", EbookProgressModel.class);
        if (progress != null) {
            ebookProgressModel = progress;
            ebookRepository.uploadReadProgress(this, progress);
        }

    }
    /**
     * Any earlier PageView is released before a new one replaces it. The page view and the reader
     * are wired to each other in both directions: pageView gets epubReader and epubReader gets
     * pageView.
     */
    private void initPageView() {
        pageContainer = findViewById(R.id.novel_basePageView);
        if (pageView != null) {
            pageView.release();
        }
        pageView = new PageView(this);
        pageView.setLongPressListener(this);
        pageContainer.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pageView.setReadFactory(epubReader);
        pageView.setCallBack(this);
        pageView.init(this, chapterEndData, readFactory, ebookState.ebookId);
        epubReader.setPageView(pageView);
        pageView.redraw();
        pageView.setEbookName(safeEBookDetail.title);
        refreshLayout = findViewById(R.id.swipe_layout);
        ebookHeader = findViewById(R.id.header);
        bookmarkIcon = findViewById(R.id.bookmark_iv);
        updateBookmarkIcon();
        ebookHeader.setHasBookmark(ebookState.isBookmarked);
        refreshLayout.setEnableLoadMore(false);
        // Pulling down on the page toggles the bookmark. finishRefresh(0) closes the pull header
        // at once. Logged-out users are sent to login and the bookmark is left unchanged.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!UserInfoUtil.isLoggedIn()) {
                    ActNovel.this.refreshLayout.finishRefresh(0);
                    LoginHelper.startWxLogin(ActNovel.this, false);
                } else {
                    ActNovel.this.refreshLayout.finishRefresh(0);
                    ebookState.isBookmarked = !ebookState.isBookmarked;
                    ebookHeader.setHasBookmark(ebookState.isBookmarked);
                    updateBookmarkIcon();
                    if (ebookState.isBookmarked) {
                        addBookmark();

                    } else {
                        removeBookmark();
                    }
                }

            }
        });
        // Publishes the detail together with an IdeaBean for the current page so that other
        // screens can start an idea at this spot.
        sendDetailEvent(safeEBookDetail);
    }

    /**
     * The IdeaBean uses the same chapter href for start and end, with page start and end positions
     * as strings and type 2.
     */
    private void sendDetailEvent(SafeEBookDetail safeEBookDetail) {
        IdeaBean webIdeaBean = new IdeaBean("", String.valueOf(safeEBookDetail.lessonId), ebookState.epubHref, String.valueOf(
                ebookState.pageStartPosition), ebookState.epubHref, String.valueOf(ebookState.pageEndPosition), 2, "", ebookState.chapterTitle);
        EventBus.getDefault().post(new SafeEbookDetailEvent(safeEBookDetail, webIdeaBean));
    }

    /**
     * Does nothing while the view is not yet bound in initPageView. The icon is visible only for
     * bookmarked pages.
     */
    private void updateBookmarkIcon() {
        if (bookmarkIcon != null) {
            bookmarkIcon.setVisibility(ebookState.isBookmarked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called with an idea's author.startPosition as the chapter path and author.endPosition as the
     * character offset. A cached page count of 0 or -1 means the chapter is not paginated yet, so
     * it opens in loading mode. Otherwise the cached count becomes the current page and is
     * reported through allPage.
     */
    private void openEpubAt(String chapterPath, int chapterProgress) {
        chapterEndData.setTargetCharIndex(chapterProgress);
        setPageLoading(true);
        pageStore = PageStore.getInstance(this, ebookState.ebookId);
        int pageCountBySrc = pageStore.getPageSizeByChapter(chapterPath, chapterProgress);
        if (pageCountBySrc == 0 || pageCountBySrc == -1) {
            setPageLoading(true);
            readEpub(1, ebookState.ebookId, chapterPath);
        } else {
            setPageLoading(false);
            chapterEndData.setCurrentPage(pageCountBySrc);
            readEpub(1, ebookState.ebookId, chapterPath);
            allPage(pageCountBySrc, chapterEndData.totalPages);
        }
    }
    /**
     * Runs from the reader's getChapterAll callback. Until then drawerLayout, infoFragment and
     * menuLayout are null, which is why other methods check them.
     */
    private void initDrawerAndMenu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        FragmentManager sup = getSupportFragmentManager();
        FragmentTransaction beginTransaction = sup.beginTransaction();
        infoFragment = EbookInfoFragment.newInstance(ebookState.ebookId, new EbookInfoFragment.OnEbookInfoListener() {
            @Override
            public void onIdeaSelected(IdeaItem ideaItem) {
                drawerLayout.closeDrawers();
                EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
                openEpubAt(ideaItem.author.startPosition, ideaItem.author.endPosition);
            }

            @Override
            public void onCatalogSelected(EBookCatalogInfo catalogPath) {
                // A chapter can be opened when the book is purchased, the chapter is a trial
                // chapter, or restrictionStatus is set. Otherwise the buy dialog opens, with rapid
                // repeated taps ignored. The drawer closes in both cases.
                if (safeEBookDetail.isPurchase || catalogPath.isTry() || safeEBookDetail.restrictionStatus) {
                    ebookState.epubHref = catalogPath.getEpubHref();
                    pageStore = PageStore.getInstance(ActNovel.this, ebookState.ebookId);
                    int pageCountBySrc = pageStore.getPageSizeBySrc(ebookState.epubHref);
                    if (pageCountBySrc == 0 || pageCountBySrc == -1) {
                        setPageLoading(true);
                        readEpub(1, ebookState.ebookId, ebookState.epubHref);
                    } else {
                        setPageLoading(false);
                        chapterEndData.setCurrentPage(pageCountBySrc);
                        readEpub(1, ebookState.ebookId, ebookState.epubHref);
                        allPage(pageCountBySrc, chapterEndData.totalPages);
                    }
                } else {
                    if (ClickFilter.isRapidClick()) return;
                    buyDialog.show(ActNovel.this);
                }
                drawerLayout.closeDrawers();
                EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
            }
        }, ebookRepository.buildDetailInfo(this, ebookState, safeEBookDetail));
        beginTransaction.add(R.id.catalog_slide_container, infoFragment, "ebookInfoFragment");
        // commitAllowingStateLoss avoids the IllegalStateException a normal commit throws when
        // this runs after the activity's state has been saved.
        beginTransaction.commitAllowingStateLoss();
        menuLayout = findViewById(R.id.layout_activity_novel_menu);
        menuLayout.setSafeBookDetail(safeEBookDetail);
        menuLayout.setMenuListener(new EBookMenuLayout.MenuListener() {
            @Override
            public void onBackClick() {
                // Back from the menu goes through onSafeBack, so the add-to-shelf prompt can
                // appear.
                ActNovel.this.onSafeBack();
            }

            @Override
            public void onPurchaseClick() {
                if (ClickFilter.isRapidClick()) return;
                buyDialog.show(ActNovel.this);
            }

            @Override
            public void onMoreClick() {
                ActNovel.this.shareEbook();
            }

            @Override
            public void onSettingMenuClick() {
                ActNovel.this.drawerLayout.openDrawer(Gravity.LEFT);
                EventBus.getDefault().post(new EBookCatalogRefreshReadTime());

            }

            @Override
            public void onIdeaEditClick() {
                // Starts an idea over the whole current page, using the page start and end
                // positions and the chapter title.
                ActNovel.this.writeIdea(ebookState.pageStartPosition, ebookState.pageEndPosition, ebookState.chapterTitle);
            }

            @Override
            public void onAddToShelfClick() {
            }
        });
        menuLayout.setSettingChangeListener(new EBookMenuLayout.SettingChangeListener() {
            @Override
            public void onFontSizeChanged(int zoom) {
                // Font size changes are passed to FontSettings together with the shared reader
                // objects, so pages can be rebuilt at the new size.
                FontSettings.getInstance().changeFontSize(zoom, readFactory, chapterEndData, epubReader, pageView);
            }

            // While the bar is being dragged, only the chapter name for the indicated page is
            // shown. Nothing moves, and nothing is shown until pages have been counted.
            @Override
            public void onProgressChanged(int progress) {
                pageStore = PageStore.getInstance(ActNovel.this, ebookState.ebookId);
                if (pageStore.getPageCount() > 0) {
                    menuLayout.setChapterTitle(pageStore.getChapterName(progress));
                }
                AppLogger.logDebug("progressT", "指示页数" + progress);
            }

            // On release the page label supplies the chapter path (getText) and the character
            // offset (getCount). The offset goes through pageIndex and restoreReadPosition so the
            // chapter opens at that spot. A missing label skips the jump but still updates the
            // percent text.
            @Override
            public void onProgressSettled(int progress) {
                AppLogger.logDebug("progressT", "跳转页数" + progress);
                ebookState.targetPage = progress;
                pageStore = PageStore.getInstance(ActNovel.this, ebookState.ebookId);
                if (pageStore.getPageCount() > 0) {
                    Label label = pageStore.getPageRef(progress);
                    if (label != null) {
                        setPageLoading(false);
                        ebookState.pageIndex = label.getCount();
                        restoreReadPosition();
                        readEpub(1, ebookState.ebookId, label.getText());
                        chapterEndData.setCurrentPage(progress);
                        allPage(progress, chapterEndData.totalPages);
                    }
                }
                // Percent of the book read, rounded up: target page 37 of 120 gives 30.83, shown
                // as 31%. With a total of 0 the double division yields Infinity or NaN, which
                // casts to Integer.MAX_VALUE or 0, so the totalPages > 0 check below is what
                // keeps that out of the label. Unlike ReadRate, this value is not capped at 100.
                int readPercent = (int) Math.ceil((double) ebookState.targetPage / ebookState.totalPages * 100);
                if (ebookState.totalPages > 0 && readPercent > 0) {
                    menuLayout.setvReadProgress(readPercent + "%" + "已读，" + readTime());
                } else {
                    menuLayout.setvReadProgress(readTime() + "");
                }
            }

            // Jumps to the previous chapter. For example, with currentChapterIndex 3 it opens the
            // source path of chapter 2. At chapter 0 it only shows a toast.
            @Override
            public void onProgressDragStart() {
                if (chapterEndData.currentChapterIndex == 0) {
                    ToastUtil.show(ActNovel.this,"当前已经是第一章");
                    return;
                }
                if (localChapterPathDb == null)
                    localChapterPathDb = new LocalChapterStore(ActNovel.this, ebookState.ebookId);
                pageStore = PageStore.getInstance(ActNovel.this, ebookState.ebookId);
                String chapterPath = localChapterPathDb.getChapterSrc(chapterEndData.currentChapterIndex - 1);
                int pageCountBySrc = pageStore.getPageSizeBySrc(chapterPath);
                if (pageCountBySrc == 0 || pageCountBySrc == -1) {
                    setPageLoading(true);
                    readEpub(1, ebookState.ebookId, chapterPath);
                } else {
                    setPageLoading(false);
                    chapterEndData.setCurrentPage(pageCountBySrc);
                    readEpub(1, ebookState.ebookId, chapterPath);
                    allPage(pageCountBySrc, chapterEndData.totalPages);
                }
            }

            // Jumps to the next chapter and stops with a toast on the last one, where
            // currentChapterIndex equals totalCount - 1.
            @Override
            public void onProgressDragEnd() {
                if (chapterEndData.currentChapterIndex == chapterEndData.totalCount - 1) {
                    ToastUtil.show(ActNovel.this,"当前已经是最后一章");
                    return;
                }
                if (localChapterPathDb == null)
                    localChapterPathDb = new LocalChapterStore(ActNovel.this, ebookState.ebookId);
                pageStore = PageStore.getInstance(ActNovel.this, ebookState.ebookId);
                String chapterPath = localChapterPathDb.getChapterSrc(chapterEndData.currentChapterIndex + 1);
                int pageCountBySrc = pageStore.getPageSizeBySrc(chapterPath);
                if (pageCountBySrc == 0 || pageCountBySrc == -1) {
                    setPageLoading(true);
                    readEpub(1, ebookState.ebookId, chapterPath);
                } else {
                    setPageLoading(false);
                    chapterEndData.setCurrentPage(pageCountBySrc);
                    readEpub(1, ebookState.ebookId, chapterPath);
                    allPage(pageCountBySrc, chapterEndData.totalPages);
                }
            }

            @Override
            public void onFontSizeReset() {
                // The isAdded check keeps a second tap from adding the same dialog fragment twice.
                if (typefaceDialog != null && !typefaceDialog.isAdded()) {
                    typefaceDialog.show(ActNovel.this);
                }
            }


        });
        // Unlocked, so the catalogue drawer can also be opened with a swipe as well as from the
        // menu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }
    /**
     * Resets per-chapter state before a jump. The loading flag is stored through setLiked, the
     * page returns to 1, the cached neighbouring chapters are dropped, a negative chapter index is
     * clamped to 0 and the like count is cleared.
     */
    private void setPageLoading(boolean pageLoading) {
        chapterEndData.setLiked(pageLoading);
        chapterEndData.setPageInChapter(1);
        epubReader.nextChapter = null;
        epubReader.prevChapter = null;
        if (chapterEndData.currentChapterIndex < 0) chapterEndData.setCurrentChapterIndex(0);
        chapterEndData.setDianzanSize(0);
    }
    /**
     * The reading position is saved only when the book id, page builder and reader all exist. The
     * offset and href keys written here are the ones launch reads on the next visit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ebookState.ebookId != null && readFactory != null && epubReader != null) {
            int chapterProgress = readFactory.getLineStart();
            String chapterPath = epubReader.getChapterPath();
            SharedPreferences sharedPreferences = getSharedPreferences("local_record" + ebookState.ebookId, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("offset", chapterProgress);
            edit.putString("href", chapterPath);
            edit.apply();
        }
        // Page views, font data, page bitmaps, the reader listener and the shared bitmap cache are
        // released. readRecorder is always set in onCreate, so stopping it needs no check.
        if (pageView != null) {
            pageView.release();
        }
        pageView = null;
        FontSettings.getInstance().release();
        if (readFactory != null) {
            readFactory.releasePages();
        }
        readFactory = null;
        if (epubReader != null) {
            epubReader.removePageListener(this);
        }
        epubReader = null;
        BitmapCache.getInstance().clearCache();
        readRecorder.stop();

    }

    @Override
    protected void onBack() {
        super.onBack();
    }

    /**
     * The shelf prompt appears only when online, with the detail loaded and the book not yet on
     * the shelf. Otherwise back behaves normally.
     */
    @Override
    protected void onSafeBack() {
        if (NetworkHelper.isNetworkAvailable() &&
                safeEBookDetail != null &&safeEBookDetail.addBookRack != true) {

            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.showCancelAndConfirm(
                    false,
                    "是否加入书架",
                    "下次找书更方便",
                    "暂不",
                    "加入",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // "Not now" performs the normal back. "Add" sends logged-out users to
                            // login and otherwise requests shelving. Both paths finish at once
                            // without waiting for the request.
                            ActNovel.super.onSafeBack();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!UserInfoUtil.isLoggedIn()) {
                                LoginHelper.startWxLogin(ActNovel.this, false);
                                ActNovel.this.finish();
                            } else {
                                requestAddToShelf(String.valueOf(safeEBookDetail.lessonId));
                                ActNovel.this.finish();
                            }
                        }
                    }
            );

        } else {
            super.onSafeBack();
        }


    }

    /**
     * Called by the reader when the chapter changes. The progress indicator is updated from the
     * old page position first. Then the new href, catalogue index and chapter range are stored,
     * the chapter's ideas are reloaded and the catalogue highlight is moved.
     */
    @Override
    public void switchChpter(String chhref, int curIndex, int progessIndex, int totalSize) {
        getCurrentChapterState(EBookHelper.getPagePosition(chapterEndData));
        ebookState.epubHref = chhref;
        ebookState.catalogueIndex = curIndex;
        ebookState.switchStartPosition = progessIndex;
        ebookState.switchEndPosition = totalSize;
        refreshIdeas();
        if (infoFragment != null)
            infoFragment.setCatalogPosition(curIndex);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * progressIndex is the current page and totalSize the total page count across the book. The
     * menu text joins ReadRate and readTime, for example "38%已读，" followed by the formatted time.
     */
    @Override
    public void allPage(int progressIndex, int totalSize) {
        if (menuLayout != null) {
            menuLayout.updateProgress(progressIndex, totalSize);
        }
        if (pageView != null)
            pageView.startDrawing();
        ebookState.currentPage = progressIndex;
        ebookState.totalPages = totalSize;
        if (menuLayout != null) {
            menuLayout.setCurPageNum(ebookState.currentPage);
            menuLayout.setvReadProgress(ReadRate() + readTime());
        }
    }
    /**
     * Position codes: 1 shows the start marker, 2 the middle marker, and 3 the end marker and also
     * ends the paging indicator. Other values change nothing.
     */
    @Override
    public void getCurrentChapterState(int progessIndex) {
        if (menuLayout == null) return;
        switch (progessIndex) {
            case 1:
                menuLayout.progressView.showPositionStart();
                break;
            case 2:
                menuLayout.progressView.showPositionMiddle();
                break;
            case 3:
                menuLayout.progressView.showPositionEnd();
                menuLayout.progressView.finishPaging();
                break;
            default:
                break;
        }
    }

    @Override
    public void startPagination() {
        if (menuLayout != null) {
            menuLayout.progressView.startPaging();
        }
    }

    /**
     * The reader reports that the chapter list is ready, which is the point where the drawer,
     * catalogue and menu can be built.
     */
    @Override
    public void getChapterAll() {
        initDrawerAndMenu();
    }

    /**
     * Re-themes the fragment and pages. A skin named "night" uses the dark status bar style with a
     * transparent color, and any other skin uses the light style with white. Exceptions from these
     * calls are ignored.
     */
    @Override
    public void applySkin() {
        if (infoFragment != null) {
            infoFragment.refreshCurrentTab();
        }
        if (pageView != null) {
            pageView.applySkinColors();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.ebook_menu_bg_color));
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if ("night".equals(skin.support.SkinCompatManager.getInstance().getCurSkinName())) {
                    StatusBarUtil.setStatusBarDark(this);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    StatusBarUtil.setStatusBarLight(this);
                    getWindow().setStatusBarColor(Color.WHITE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 提交章节点赞状态
     */
    private void submitChapterLike(String uuid, boolean isLike) {
        // Sends 1 for like and 0 for unlike. The reply is handled in the submitChapterLike case of
        // onTaskComplete.
        ebookRepository.submitChapterLike(this, ebookState.ebookId, uuid, isLike ? 1 : 0);
    }

    /**
     * true always dismisses the menu, while false toggles it through updateMenuState.
     */
    @Override
    public void onShowMenu(boolean s) {
        if (s) {
            EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
        } else {
            updateMenuState();
        }
    }
    @Override
    public void onCancelPage() {
        // Called when a page turn is cancelled. The reader returns to its state before the turn.
        if (epubReader != null) epubReader.restoreState();
    }
    /**
     * pageCount is the chapter thought count stored by setComment. With no thoughts, the editor
     * opens for the chapter range stored by switchChpter. Otherwise the thought list opens for the
     * current page.
     */
    @Override
    public void chapter_ideaClick(String uuid) {
        if (ebookState.pageCount == 0) {
            writeIdea(ebookState.switchStartPosition, ebookState.switchEndPosition, ebookState.chapterTitle);
        } else {
            IdeaBean webIdeaBean = new IdeaBean("", String.valueOf(safeEBookDetail.lessonId), ebookState.epubHref, String.valueOf(
                    ebookState.pageStartPosition), ebookState.epubHref, String.valueOf(ebookState.pageEndPosition), 2, "", ebookState.chapterTitle);
            EBookIdeasActivity.launch(this, (ArrayList<ThoughtModel>) thoughts, safeEBookDetail, webIdeaBean);
        }
    }
    /**
     * Runs on every page change. It records the page range and title, recomputes the bookmark
     * state and visible thoughts, clears any unsent idea draft, and ticks the reading timer.
     */
    @Override
    public void switchPage(int startPosition, int endPosition, int currentPageIndex, String sectionTitle, boolean showMenu) {
        ebookState.pageStartPosition = startPosition;
        ebookState.pageEndPosition = endPosition;
        ebookState.chapterTitle = sectionTitle;
        ebookState.currentPage = currentPageIndex;
        updateBookmarkState();
        refreshThoughts(startPosition, endPosition);
        if (menuLayout != null) {
            // targetPage holds the page last chosen on the progress bar. The page number is
            // only updated when the new page is within one of that target. With a target of 50,
            // pages 49 to 51 update it and any other page leaves the number as set by the drag.
            if ((currentPageIndex - ebookState.targetPage) <= 1 && (currentPageIndex - ebookState.targetPage) >= -1) {
                menuLayout.setCurPageNum(currentPageIndex);
            }
            if (showMenu) {
                EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
                menuLayout.resetProgress();
            }
        }
        EBookEditIdeaDialogActivity.clearTempIdea();
        readRecorder.tick();
        // Pull-to-bookmark and the idea edit button are offered only on pages where
        // EBookHelper.canTurnPage allows it.
        if (refreshLayout != null)
            refreshLayout.setEnabled(EBookHelper.canTurnPage(chapterEndData));
        if (menuLayout != null) {
            if (EBookHelper.canTurnPage(chapterEndData)) {
                menuLayout.showIdeaEdit();
            } else {
                menuLayout.hideIdeaEdit();
            }
        }
    }
    /**
     * Opens the idea list with only the thoughts visible on the current page.
     */
    @Override
    public void chapter_left_btm_idea() {
        IdeaBean webIdeaBean = new IdeaBean("", String.valueOf(safeEBookDetail.lessonId), ebookState.epubHref, String.valueOf(
                ebookState.pageStartPosition), ebookState.epubHref, String.valueOf(ebookState.pageEndPosition), 2, "", ebookState.chapterTitle);
        EBookIdeasActivity.launch(this, showThoughts, safeEBookDetail, webIdeaBean);
    }
    /**
     * Draws the special full pages: 1 is the book's opening page, 2 the purchase page for a locked
     * chapter and 3 the ending page. Other states and a missing detail draw nothing.
     */
    @Override
    public void DrawInsetPages(Canvas canvas, int pageState) {
        if (safeEBookDetail == null) {
            return;
        }
        switch (pageState) {
            case 1:
                EBookViewHelper.drawStartingView(canvas, this, safeEBookDetail);
                break;
            case 2:
                EBookViewHelper.drawNoFreeChapterView(canvas, this, safeEBookDetail);
                break;

            case 3:
                EBookViewHelper.drawEndingView(canvas, this, safeEBookDetail);
                break;
        }
    }

    /**
     * Touches on special pages go to the handler for that page state and its result is returned.
     * Any state other than 1 or 2 is handled as the ending page, where completion opens the share
     * dialog.
     */
    @Override
    public boolean insetPageClick(int sequence, int height, int pageState) {
        if (pageState == 1) {
            return EBookViewHelper.handleAddToShelfTouch(sequence, height, this, safeEBookDetail,  pageView, menuLayout);
        } else if (pageState == 2) {
            return EBookViewHelper.handleBuyDialogTouch(sequence, height, this, safeEBookDetail,buyDialog);
        } else {
            return EBookViewHelper.handleEndingViewTouch(sequence, height, this, safeEBookDetail, new ReaderCallbacks.Listener() {
                @Override
                public void onComplete() {
                    ActNovel.this.shareEbook();
                }
            });
        }
    }
    /**
     * Toggles the chapter like from the local record. Logged-out users go to login, and a chapter
     * without a local record is left alone, with nothing sent to the server.
     */
    @Override
    public void chapter_dianZanClick(String uuid) {
        if (!UserInfoUtil.isLoggedIn()){
            LoginHelper.startWxLogin(ActNovel.this, false);
            return;
        }
        localIdeaDb = LocalIdeaDb.getInstance(this, chapterEndData.ebookId);
        thoughtModel = localIdeaDb.queryIdea(chapterEndData.currentChapterIndex);
        if (thoughtModel == null) return;
        // In the local record, getLikeState is the liked flag and getLikeCount the like count. The
        // count is changed locally before the server replies. For example, liked 1 with count 8 becomes
        // count 7 with status 0.
        int isLike = thoughtModel.getLikeState();
        int dianzan = thoughtModel.getLikeCount();
        int likeStatus = 0;
        if (isLike == 1) {
            dianzan--;
            likeStatus = 0;
            submitChapterLike(uuid, false);
        } else {
            dianzan++;
            likeStatus = 1;
            submitChapterLike(uuid, true);
        }
        // The local count and state are written before the server answers, and the canvases are
        // redrawn at once from them.
        localIdeaDb.updateDianzan(dianzan, likeStatus, chapterEndData.currentChapterIndex);
        pageView.refreshCanvases();
    }
    /**
     * Stores the chapter's thought count in pageCount even when no local record exists. The local
     * idea size is updated only when the record is found.
     */
    public void setComment(int count) {
        ebookState.pageCount = count;
        localIdeaDb = LocalIdeaDb.getInstance(this, chapterEndData.ebookId);
        thoughtModel = localIdeaDb.queryIdea(chapterEndData.currentChapterIndex);
        if (thoughtModel == null) return;
        localIdeaDb.updateIdeaSize(count, chapterEndData.currentChapterIndex);
        if (pageView != null)
            pageView.refreshCanvases();
    }
    /**
     * Sets the number of ideas shown for the page and pauses drawing. Without a page view the
     * count is not stored.
     */
    public void fresh_left_bom_idea(int size) {
        if (pageView != null) {
            chapterEndData.setPageIdeaCount(size);
            pageView.pauseDrawing();
        }
    }
    /**
     * Only bookmarks of the current chapter are checked. When none matches the page, the bookmark
     * flag and id are cleared to false and "".
     */
    private void updateBookmarkState() {
        List<IdeaItem> ideaBookMarks = ebookRepository.filterIdeasByChapter(bookmarks, ebookState);
        for (IdeaItem idea : ideaBookMarks) {
            // A bookmark belongs to this page when its endPosition lies within [pageStartPosition,
            // pageEndPosition]. The first match wins, and its noteId is kept in bookmarkId for
            // removeBookmark.
            if (idea.author.endPosition >= ebookState.pageStartPosition && idea.author.endPosition <= ebookState.pageEndPosition) {
                ebookState.isBookmarked = true;
                ebookState.bookmarkId = idea.noteId;
                updateBookmarkIcon();
                return;
            }
        }
        ebookState.isBookmarked = false;
        ebookState.bookmarkId = "";
        updateBookmarkIcon();
    }
    /**
     * A start position of 0 leaves the previous visible list untouched. The range test includes
     * both ends: a thought at 120–180 shows on a page spanning 100–200, while one at 90–150 does
     * not. The event is posted after each match with the same list.
     */
    private void refreshThoughts(int start, int end) {
        if (start == 0) return;
        showThoughts.clear();
        if (thoughts != null) {
            for (ThoughtModel thoughsSingle : thoughts) {
                if (thoughsSingle.startPosition.offset >= start && thoughsSingle.endPosition.offset <= end) {
                    showThoughts.add(thoughsSingle);
                    EventBus.getDefault().post(new EBookThoughtEvent(showThoughts));
                }
            }
            fresh_left_bom_idea(showThoughts.size());
        } else {
            fresh_left_bom_idea(0);
        }
    }
    @Override
    public void onWriteIdeaClick(int start, int end, String content) {
        // The selected text range goes to writeIdea, with the content string used where writeIdea
        // takes the section title.
        writeIdea(start, end, content);
    }
    @Override
    public void onShareClick(String content) {
        // The share card uses the title of the catalogue entry at catalogueIndex as its quote,
        // plus book, author, cover and the user's avatar and audit nickname.
        ShareIdeaBean shareIdeaBean = new ShareIdeaBean();
        shareIdeaBean.productId = ebookState.ebookId;
        // catalogueIndex is set in switchChpter.
        shareIdeaBean.quote = safeEBookDetail.catalogues.get(ebookState.catalogueIndex).title;
        shareIdeaBean.author = safeEBookDetail.author;
        shareIdeaBean.bookName = safeEBookDetail.title;
        shareIdeaBean.content = content;
        shareIdeaBean.coverUrl = safeEBookDetail.imgUrl;
        shareIdeaBean.avatarUrl = UserInfoUtil.getAvatar();
        shareIdeaBean.nickname = UserInfoUtil.getAuditNickName();
        ShareIdeaActivity.launch(this, shareIdeaBean);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share manager's delegate, so share callbacks that come back
        // through activity results still reach it.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Requires login and a bound phone before the editor opens. The IdeaBean covers the given
     * range within the current chapter, with type 2.
     */
    private void writeIdea(int startIndex, int endIndex, String sectionTitle) {
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(ActNovel.this, false);
            return;
        }
        if (!BindPhoneChecker.checkBindPhone(this)) {
            return;
        }

        IdeaBean ideaBean = new IdeaBean("", ebookState.ebookId, ebookState.epubHref, String.valueOf(
                startIndex), ebookState.epubHref, String.valueOf(endIndex), 2, null, sectionTitle);
        EBookEditIdeaDialogActivity.openIdeaEditor(
                ActNovel.this,
                ideaBean,
                new EditIdeaCallback() {
                    // Submitting dismisses the reader menu, and a published idea reloads the
                    // chapter's thoughts.
                    @Override
                    public void onSubmit() {
                        EBookHelper.dismissMenu(menuLayout, pageView, screenLock);
                    }

                    @Override
                    public void onIdeaPublished(SafePublicIdeaData addIdeaData) {
                        refreshIdeas();
                    }

                    @Override
                    public void onCommentPublished(String ideaId) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
    }

    private void requestAddToShelf(String id) {
        // Uses type "2" for ebooks. The requestAddToShelf cases of onTaskComplete and
        // onTaskFailure handle the reply.
        ebookRepository.requestAddToShelf(this, id, "2");
    }


    @Override
    public void onTaskStart(String taskName) {
        // Only the detail load shows the loading state. Other tasks start silently.
        switch (taskName) {
            case "getDataAndShow":
                vHelper.showLoading();
                break;
        }
    }

    @Override
    public void onTaskComplete(String taskName, Object response) {
        HttpResult httpResult;
        switch (taskName) {
            // Without a chapter href from the launch intent, the server's last read chapter and
            // word offset are used. parseIntSafe handles the offset string. A lesson that is not
            // normal shows the empty view unless the user has purchased it or has
            // restrictionStatus.
            case "getDataAndShow":
                vHelper.dismissLoading();
                EBookDetailResult ebookDetailResult = (EBookDetailResult) response;
                safeEBookDetail = ebookDetailResult.getSafetyDate();
                if (ebookState != null) {
                    ebookState.detail = safeEBookDetail;
                }
                if (safeEBookDetail == null) {
                    vHelper.showNetworkBroken();
                    return;
                }
                if (ebookState.epubHref == null || TextUtils.isEmpty(ebookState.epubHref)) {
                    ebookState.epubHref = safeEBookDetail.lastEpubHref;
                    ebookState.pageIndex = StringUtils.parseIntSafe(safeEBookDetail.lastReadWordsCount);
                }
                if (safeEBookDetail.lessonStatus != SafeEBookDetail.LessonStatus.NORMAL
                        && !safeEBookDetail.isPurchase
                        && !safeEBookDetail.restrictionStatus) {
                    showEmptyView();
                } else {
                    vHelper.hideAllStates();
                    loadContent();
                }
                break;
            case "submitChapterLike":
                // The result's label is shown as a toast. The catalogue update then runs only when
                // the catalogue is loaded and catalogueIndex is a valid position in it.
                EbookLikeResult ebookLikeResult = (EbookLikeResult) response;
                PageMark pageMark = ebookLikeResult.transResult2Model();

                // 弹吐司
                if (pageMark != null)
                    ToastUtil.show(this, pageMark.label);
                // 将最新点赞状态与点赞数绑定到对象中
                if (safeEBookDetail == null
                        || safeEBookDetail.catalogues == null
                        || ebookState.catalogueIndex <= -1
                        || ebookState.catalogueIndex >= safeEBookDetail.catalogues.size()) {
                    return;
                }

                // chapterEndData.isChecked is taken as the chapter's new like state. The count is
                // moved by one in the same direction. The bounds check above keeps catalogueIndex
                // inside the catalogue list.
                safeEBookDetail.catalogues.get(ebookState.catalogueIndex).liked = chapterEndData.isChecked;
                int likeCount = safeEBookDetail.catalogues.get(ebookState.catalogueIndex).likeCount;
                if (chapterEndData.isChecked) {
                    // Only a like is reported to the event tracker. The count goes up by one on
                    // like and down by one on unlike.
                    EventReporter.getInstance(this).saveLikeEvent("ebook", ebookState.ebookId, getClass().getSimpleName(), "详情", "");
                    safeEBookDetail.catalogues.get(ebookState.catalogueIndex).likeCount = likeCount + 1;
                } else {
                    safeEBookDetail.catalogues.get(ebookState.catalogueIndex).likeCount = likeCount - 1;
                }
                break;
            // Both progress tasks remove the saved progress on success, so restoreProgress has
            // nothing to resend.
            case "getLocalProgressAndUpdate":
                PrefUtils.removeValue("ebook_read_progress");
                break;
            case "uploadReadProgress":
                PrefUtils.removeValue("ebook_read_progress");
                break;
            case "refreshThoughtList":
                // Rebuilds the chapter thoughts and the visible subset from the current page
                // range. Unlike refreshThoughts, this also runs when pageStartPosition is 0, and
                // it refreshes the catalogue fragment's idea list.
                showThoughts.clear();
                thoughts = ((ChapterThoughtListResult) response).transResult2ThoughtList();
                setComment(thoughts.size());
                if (thoughts != null) {
                    for (ThoughtModel thoughsSingle : thoughts) {
                        if (thoughsSingle.startPosition.offset >= ebookState.pageStartPosition &&
                                thoughsSingle.endPosition.offset <= ebookState.pageEndPosition) {
                            showThoughts.add(thoughsSingle);
                            EventBus.getDefault().post(new EBookThoughtEvent(showThoughts));
                        }
                    }
                    fresh_left_bom_idea(showThoughts.size());
                } else {
                    fresh_left_bom_idea(0);
                }
                infoFragmentRefresh();
                break;
            case "addBookMark":
                // The success toast is shown before the result is checked. Only a result with an
                // id stores bookmarkId and reloads the list, so updateBookmarkState can match the
                // new bookmark.
                ToastUtil.show(this, "成功添加书签");
                EBookAddNewIdeaResult addNewIdeaResult = (EBookAddNewIdeaResult) response;
                if (addNewIdeaResult != null &&
                        addNewIdeaResult.isSuccess() &&
                        addNewIdeaResult.getData() != null &&
                        addNewIdeaResult.getData().getInformation() != null &&
                        addNewIdeaResult.getData().getInformation().getId() != null) {
                    ebookState.bookmarkId = addNewIdeaResult.getData().getInformation().getId();
                    ebookRepository.loadBookmarkList(this, ebookState);
                    ebookState.isBookmarked = true;
                }
                break;
            case "getMyBookmarkList":
                EbookIdOrNoticeListResult listResult = (EbookIdOrNoticeListResult) response;
                // The converted list is used as bookmarks through a raw List. Its arrival
                // refreshes the fragment's bookmark tab and the current page's bookmark state.
                bookmarks = (List) listResult.convert();
                reloadInfoFragment();
                updateBookmarkState();
                break;
            case "deleteBookmark":
                ToastUtil.show(this, "成功删除书签");
                // After a delete the list is reloaded, so the deleted entry no longer matches the
                // page.
                ebookRepository.loadBookmarkList(this, ebookState);
                ebookState.isBookmarked = false;
                break;
            case "requestAddToShelf":
                httpResult = (HttpResult) response;
                // On success the book is marked as shelved, and BookShelfEvent(2) plus a shelf
                // sync event are posted. Any other response resets the flag and restores the
                // add-to-shelf icon.
                if (httpResult != null && httpResult.isSuccess()) {
                    ToastUtil.show(this, R.string.ebook_shelf_added);
                    safeEBookDetail.addBookRack = true;
                    if (menuLayout != null) {
                        menuLayout.setSafeBookDetail(safeEBookDetail);
                    }
                    EventBus.getDefault().post(new BookShelfEvent(2));
                    EventBus.getDefault().post(new EBookShelfStatusSyncEvent(safeEBookDetail.lessonId,true));
                } else {
                    ToastUtil.show(this, "网络连接错误");
                    safeEBookDetail.addBookRack = false;
                    if (menuLayout != null) {
                        menuLayout.setSafeBookDetail(safeEBookDetail);
                        menuLayout.addToShelfButton.setImageDrawable(skin.support.content.res.SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf));
                    }
                }
                break;
            case "updateLastReadTime":
                EventBus.getDefault().post(new BookShelfEvent(2));
                break;
        }
    }

    @Override
    public void onCancel(String taskName) {
        // A cancelled detail load ends loading and shows the network-broken state. Cancelled
        // bookmark requests only show a toast.
        switch (taskName) {
            case "getDataAndShow":
                vHelper.dismissLoading();
                vHelper.showNetworkBroken();
                break;
            case "addBookMark":
                ToastUtil.show(this, "取消添加书签");
                break;
            case "deleteBookmark":
                ToastUtil.show(this, "取消删除书签");
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String errMsg) {
        switch (taskName) {
            case "getDataAndShow":
                vHelper.showNetworkBroken();
                break;
            case "addBookMark":
                ToastUtil.show(this, "添加书签失败");
                break;
            case "deleteBookmark":
                ToastUtil.show(this, "删除书签失败");
                break;
            // A failed upload stores the current progress model so that restoreProgress can send
            // it again next time.
            case "uploadReadProgress":
                PrefUtils.putJsonValue("ebook_read_progress", ebookProgressModel);
                break;
            case "getLocalProgressAndUpdate":
                PrefUtils.removeValue("ebook_read_progress");
                break;
            case "requestAddToShelf":
                // The server's "already on shelf" message is ignored, so the flag stays as it is.
                // Any other failure clears the shelf flag and restores the add icon.
                if("书已加入书架,请勿重复添加".equals(errMsg)){
                    return;
                }
                safeEBookDetail.addBookRack = false;
                if (menuLayout != null) {
                    menuLayout.setSafeBookDetail(safeEBookDetail);
                    menuLayout.addToShelfButton.setImageDrawable(skin.support.content.res.SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf));
                }
                break;
        }
    }

    /**
     * toggleMenu returns whether the menu is now shown. When shown, the navigation bar style is
     * applied and readerConfig.isChecked is set. When hidden, the system UI is hidden again.
     */
    private void updateMenuState() {
        if (menuLayout == null) {
            return;
        }
        boolean showMenu = menuLayout.toggleMenu(this);

        if (showMenu) {
            screenLock.applyNavigationBarStyle();
            pageView.readerConfig.isChecked = true;
        } else {
            screenLock.hideSystemUi();
            pageView.readerConfig.isChecked = false;

        }
    }

    /**
     * Called by ReadingProgressTimer. It sends the same progress report as onPause.
     */
    @Override
    public void onReadingProgressCallBackListenner() {
        ebookRepository.reportReadProgress(this, ebookState, ebookProgressModel);
    }

    /**
     * Session seconds plus the server's stored reading seconds. For example, starting at 1000 s,
     * now at 1600 s, with readSecond 3000, formats 3600 seconds.
     */
    public String readTime() {
        long s = System.currentTimeMillis() / 1000 - ebookState.startTime + safeEBookDetail.readSecond;
        return TimeFormatUtil.format(s);
    }
    public String ReadRate() {
        // Rounded-up share of pages read: page 45 of 120 gives 37.5, returned as "38%已读，". Values
        // above 100 are capped. When totalPages is 0 the division gives Infinity or NaN, so
        // the empty string comes from the totalPages > 0 test, not from the arithmetic.
        int readPercent = (int) Math.ceil((double) ebookState.currentPage / ebookState.totalPages * 100);
        if (readPercent > 100) readPercent = 100;
        if (ebookState.totalPages > 0 && readPercent > 0) {
            return readPercent + "%" + "已读，";
        } else {
            return "";
        }

    }


    /**
     * The base-activity hooks below turn off sliding and the standard toolbar, set the
     * activity_novel layout and an empty title, and turn on permission checks and EventBus.
     */
    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_novel;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean isCheckPermissions() {
        return true;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }
}

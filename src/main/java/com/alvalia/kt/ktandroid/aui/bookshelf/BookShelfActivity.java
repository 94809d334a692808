/*
 * Shows the user's shelf as a three-column grid of books and book lists, and offers an edit mode
 * for selecting books to cache for offline reading, move into a list, or remove. Shelf data comes
 * from BookShelfPresenter, which reports back through the TaskCallback methods keyed by string
 * tags; each finished remove, move or create reloads the shelf for the current bookShelfType.
 * Selection lives in each BookShelfBean's state (0 normal, 1 unchecked in edit mode, 2 checked),
 * and refreshSelection rebuilds selectedIds and selectedBeans from it before the footer buttons
 * are restyled. Offline progress is held in packageList, seeded from DownloadManager after each
 * load and updated by PackageDownloadStatus events, then combined with greenDAO DownloadModel rows
 * to choose offlineState. BookShelfEvent posts trigger a requery or a reload.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.bookshelf.dialog.MoveSelectedBookDialog;
import com.alvalia.kt.ktandroid.aui.bookshelf.dialog.NewBookListDialog;
import com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow.BookShelfPopupWindow;
import com.alvalia.kt.ktandroid.aui.bookshelf.presenter.BookShelfPresenter;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for its own views, item listener for the adapter, and TaskCallback target
 * for the presenter, so all three kinds of input update the same fields below.
 */
public class BookShelfActivity extends BaseActivity implements View.OnClickListener, BookShelfAdapter.BookShelfItemListener, TaskCallback {

    RecyclerView bookRecyclerView;

    private TextView titleView;
    private TextView operateView;
    private ImageView backImageView;
    private ImageView titleRotateImageView;
    private TextView checkAllView;
    private LinearLayout footLayout;

    private TextView openOfflineTextView;
    private TextView moveToTextView;
    private TextView removeShelfTextView;
    private TextView selectBookTextView;
    private LinearLayout openOfflineLayout;
    private LinearLayout moveToLayout;
    private LinearLayout removeShelfLayout;
    private ImageView openOfflineImageView;
    private ImageView moveToImageView;
    private ImageView removeShelfImageView;

    private RelativeLayout parentTitleLayout;
    private View shadeView;

    private LinearLayout emptyViewLayout;
    private TextView findEbookView;
    private TextView findAudiobookView;
    private TextView noDataTextView;

    private BookShelfAdapter bookShelfAdapter;
    private BookShelfPopupWindow popupWindow;

    /**
     * Working copy of the shelf; the adapter is refreshed from it after every state change. Items
     * of productType 1 and 2 are the selectable books, and the other types are skipped by every
     * selection count.
     */
    ArrayList<BookShelfBean> bookShelfBeans = new ArrayList<>();

    /**
     * True while the footer and check marks are shown; setBookList always resets it to false, so
     * every reload leaves edit mode.
     */
    private boolean isEditMode;
    private boolean isAllChecked;

    /**
     * Drives the offline button. OFFLINE_NO_START means nothing is selected, OFFLINE_START means
     * some selected item is not downloaded and a click offers to start, OFFLINE_STOP means the
     * rest are queued or downloading and a click offers to stop, and OFFLINE_COMPLETE means all
     * are done; clicks act only in START and STOP.
     */
    private static final int OFFLINE_NO_START = 0;
    private static final int OFFLINE_START = 1;
    private static final int OFFLINE_COMPLETE = 2;
    private static final int OFFLINE_STOP = 3;

    private int offlineState = OFFLINE_NO_START;

    /**
     * MOVE_TAG and REMOVE_TAG are set only while selectedIds is non-empty, and the move and remove
     * dialogs open only in that state.
     */
    private static final int MOVE_NO = 0;
    private static final int MOVE_TAG = 1;
    private int moveState = MOVE_NO;

    private static final int REMOVE_NO = 0;
    private static final int REMOVE_TAG = 1;
    private int removeState = REMOVE_NO;

    /**
     * selectedIds and selectedBeans are rebuilt together by collectSelected and match item for
     * item; the ids go to the presenter's move, remove and create calls.
     */
    private List<Long> selectedIds = new ArrayList<>();

    private List<BookShelfBean> selectedBeans = new ArrayList<>();

    private BookShelfPresenter presenter;

    private int bookShelfType = 0; // 书架类型

    /**
     * Download view of the shelf's ebooks, rebuilt after a shelf load that returns ebooks; its
     * items carry the download status that the offline checks copy by id.
     */
    private List<BookShelfItem> packageList = new ArrayList<>();
    private DownloadModelDao downloadModelDao;

    /**
     * Kept from the move dialog so the success toast can name the list once the presenter reports
     * "move_to_book_list".
     */
    private String targetBookListName;

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_shelf;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    /**
     * The DAO is fetched before loadData because the offline checks query it as soon as results
     * arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        initViews();
        loadData();
    }

    private void initViews() {
        // Created first, since initViews and loadData both use it; this activity receives its
        // callbacks as the TaskCallback.
        presenter = new BookShelfPresenter(this, this, true);
        backImageView = findViewById(R.id.iv_back);
        backImageView.setOnClickListener(this);
        openOfflineImageView = findViewById(R.id.iv_open_offline);
        moveToImageView = findViewById(R.id.iv_move_to);
        removeShelfImageView = findViewById(R.id.iv_remove_shelf);
        titleRotateImageView = findViewById(R.id.iv_title_rotate);
        openOfflineLayout = findViewById(R.id.ll_open_offline);
        openOfflineLayout.setOnClickListener(this);
        moveToLayout = findViewById(R.id.ll_move_to);
        moveToLayout.setOnClickListener(this);
        removeShelfLayout = findViewById(R.id.ll_remove_shelf);
        removeShelfLayout.setOnClickListener(this);
        emptyViewLayout = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        operateView = findViewById(R.id.tv_operate);
        operateView.setOnClickListener(this);
        checkAllView = findViewById(R.id.tv_check_all);
        checkAllView.setOnClickListener(this);
        openOfflineTextView = findViewById(R.id.tv_open_offline);
        selectBookTextView = findViewById(R.id.tv_select_book);
        moveToTextView = findViewById(R.id.tv_move_to);
        removeShelfTextView = findViewById(R.id.tv_remove_shelf);
        findAudiobookView = findViewById(R.id.find_audiobook);
        findEbookView = findViewById(R.id.find_ebook);
        findAudiobookView.setOnClickListener(this);
        findEbookView.setOnClickListener(this);
        noDataTextView = findViewById(R.id.no_data_text);
        footLayout = findViewById(R.id.ll_foot);
        shadeView = findViewById(R.id.view_shade);

        bookRecyclerView = findViewById(R.id.rv_shelf);
        bookRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The third argument is the gap between columns: (screen width − dp(75·4) − dp(40)) / 2.
        // On a 1080 px wide screen at density 3 that is (1080 − 900 − 120) / 2 = 30 px.
        bookRecyclerView.addItemDecoration(new HomeLabelGridSpacingItemDecoration(3, DensityUtil2.dpToPx(15), (ScreenUtil.getScreenWidth() - (DensityUtil2.dpToPx(75 * 4)) - DensityUtil2.dpToPx(40)) / (3 - 1)));
        bookShelfAdapter = new BookShelfAdapter(this);
        bookShelfAdapter.setListener(this);
        bookRecyclerView.setAdapter(bookShelfAdapter);

        parentTitleLayout = findViewById(R.id.parent_title);
        // In young mode the title popup cannot be opened and the links to the ebook and audiobook
        // catalogs stay hidden; updateEmptyView hides the links again after each load.
        if (YoungModeUtils.isYoungMode()){
            AppLogger.logInfo("BookShelfActivity","this is young mode");
            titleView.setClickable(false);
            titleRotateImageView.setVisibility(View.GONE);

            findAudiobookView.setVisibility(View.GONE);
            findAudiobookView.setClickable(false);
            findEbookView.setVisibility(View.GONE);
            findEbookView.setClickable(false);
        }
    }

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK is added only for an Application context,
     * because Android requires it when an activity is started from outside an activity.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BookShelfActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Always starts with shelf type 0; the result reaches setBookList through onTaskComplete with
     * the "book_shelf_list_type" tag.
     */
    private void loadData() {
        presenter.loadBookShelf(0);
    }

    /**
     * A long press while not editing enters edit mode and then checks the pressed item, so the
     * first selection is made in one gesture; a long press during edit mode is ignored.
     */
    @Override
    public void longClick(int index) {
        if (isEditMode) {
            return;
        }
        isEditMode = true;
        toggleEditMode();
        checkClick(index);
    }

    /**
     * Applies isEditMode, which callers set first. Entering marks every bean unchecked (state 1),
     * shows check-all only if at least one item is a book of type 1 or 2, and resets the footer to
     * an empty selection; leaving sets state 0 and gives the adapter back the add-button variant
     * of the list.
     */
    private void toggleEditMode() {
        if (isEditMode) {
            operateView.setText("取消");
            int len = bookShelfBeans.size();
            for (int i = 0; i < len; i++) {
                BookShelfBean bookShelfBean = bookShelfBeans.get(i);
                bookShelfBean.setState(1);
            }
            //是否显示全选按钮
            if (bookShelfBeans.isEmpty()) {
                checkAllView.setVisibility(View.GONE);
            } else {
                // Example: a shelf holding only book lists (types 3 and 4) leaves the flag false,
                // so check-all stays hidden.
                boolean falg = false;
                for (BookShelfBean bookShelfBean : bookShelfBeans) {
                    if (bookShelfBean.getProductType() == 1 ||
                            bookShelfBean.getProductType() == 2) {
                        falg = true;
                        break;
                    }
                }
                checkAllView.setVisibility(falg ? View.VISIBLE : View.GONE);
            }
            backImageView.setVisibility(View.GONE);
            isAllChecked = false;

            updateCheckAllText();
            footLayout.setVisibility(View.VISIBLE);

            // With every bean at state 1 the selection is empty here, so the footer buttons show
            // their idle look and the count reads as "nothing selected".
            refreshSelection();
            updateSelectedCount(0);
            bookShelfAdapter.setBooks(bookShelfBeans, false);
        } else {
            operateView.setText("编辑");
            int len = bookShelfBeans.size();
            for (int i = 0; i < len; i++) {
                BookShelfBean bookShelfBean = bookShelfBeans.get(i);
                bookShelfBean.setState(0);
            }
            checkAllView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
            footLayout.setVisibility(View.GONE);
            bookShelfAdapter.setBooksWithAddButton(bookShelfBeans);

        }
    }

    /**
     * Flips the item between checked (2) and unchecked (1); a bean still at state 0 becomes
     * checked. It then recounts over books of type 1 and 2 only: pos is the number checked, and
     * the flag stays true only if none is left unchecked. Example: three books with two checked
     * gives a count of 2 and isAllChecked false.
     */
    @Override
    public void checkClick(int index) {
        BookShelfBean bookShelfBean = bookShelfBeans.get(index);
        if (bookShelfBean.getState() == 2) {
            bookShelfBean.setState(1);
        } else {
            bookShelfBean.setState(2);
        }

        int pos = 0;
        boolean falg = true;
        for (int i = 0; i < bookShelfBeans.size(); i++) {
            BookShelfBean item = bookShelfBeans.get(i);
            if (item.getProductType() == 2 || item.getProductType() == 1) {
                if (item.getState() == 1) {
                    falg = false;
                }
                if (item.getState() == 2) {
                    pos++;
                }
            }
        }
        updateSelectedCount(pos);
        // When no book of type 1 or 2 exists the flag stays true, so isAllChecked becomes true
        // even though nothing is selected.
        if (falg) {
            isAllChecked = true;
            updateCheckAllText();
        } else {
            isAllChecked = false;
            updateCheckAllText();
        }
        // The adapter is refreshed before refreshSelection; refreshSelection changes only the
        // footer, not the beans.
        bookShelfAdapter.setBooks(bookShelfBeans, false);
        refreshSelection();
    }

    /**
     * type 1 and type 2 are books: in edit mode a tap toggles the check, otherwise type 2 opens
     * ActNovel and type 1 opens ListenBookDetailActivity with the product id. type 4 opens the
     * new-list dialog, and type 3 opens BookSelectionActivity for that list outside edit mode.
     */
    @Override
    public void onClickItem(int pos, int type) {
        if (type == 2 || type == 1) {
            if (isEditMode) {
                checkClick(pos);
            } else {
                if (type == 2) {
                    ActNovel.launch(this, String.valueOf(bookShelfBeans.get(pos).getProductId()));
                } else if (type == 1) {
                    ListenBookDetailActivity.launch(this, String.valueOf(bookShelfBeans.get(pos).getProductId()));
                }
            }
        } else if (type == 4) {
            // Clearing the ids means the new list is created empty; selectedBeans is left as it
            // was until the next refreshSelection.
            selectedIds.clear();
            showNewBookListDialog();
        } else if (type == 3) {
            if (!isEditMode) {
                BookSelectionActivity.launch(this,bookShelfBeans.get(pos).getTitle(),bookShelfBeans.get(pos).getBookListId());
            }
        }

    }

    private void updateCheckAllText() {
        if (isAllChecked) {
            checkAllView.setText("取消全选");
        } else {
            checkAllView.setText("全选");
        }
    }

    private void updateSelectedCount(int count) {
        if (count > 0) {
            selectBookTextView.setText("已选中数: " + count);
        } else {
            selectBookTextView.setText("请选择书籍");
        }
    }

    /**
     * collectSelected must run first because the three updaters read the lists it rebuilds.
     */
    private void refreshSelection() {
        collectSelected();
        updateOfflineState();
        updateMoveButton();
        updateRemoveButton();
    }

    private void collectSelected() {
        selectedIds.clear();
        selectedBeans.clear();
        for (BookShelfBean item : bookShelfBeans) {
            if (item.getProductType() == 2 || item.getProductType() == 1) {
                if (item.getState() == 2) {
                    selectedIds.add(item.getId());
                    selectedBeans.add(item);
                }
            }
        }
    }


    /**
     * Items with no URL are skipped. A URL with no saved DownloadModel row (greenDAO unique()
     * returns null) becomes a new task; a hidden saved row is made visible and written back, but
     * is not added to the tasks; a visible saved row is left alone. The database work runs on the
     * calling thread, and only downloadAll runs in the background.
     */
    private void addDownloads(final List<BookShelfItem> downloads) {
        if (downloads == null || downloads.size() <= 0) {
            return;
        }

        final List<DownloadModel> tasks = new ArrayList<>();

        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getUrl() == null || TextUtils.isEmpty(downloads.get(i).getUrl())) {
                continue;
            }

            DownloadModel savedDownloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(downloads.get(i).getUrl())).build().unique();
            if (savedDownloadModel == null) {
                tasks.add(DownloadModel.ebookDownloadInfoConverToDownloadModel(downloads.get(i), false, true));
            } else {
                if (savedDownloadModel.isHide) {
                    savedDownloadModel.setIsHide(false);
                    // hasKey picks between update and insert so the unhidden row is stored
                    // whichever way it currently stands in the table.
                    boolean isExistModel = downloadModelDao.hasKey(savedDownloadModel);
                    if (isExistModel) {
                        downloadModelDao.update(savedDownloadModel);
                    } else {
                        downloadModelDao.insert(savedDownloadModel);
                    }
                }
            }
        }

        AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<Object>() {
            @Override
            public Object doInBackground() {
                DownloadManager.getInstance().downloadAll(tasks);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Pauses instead of deleting: every item's URL, empty ones included, is handed to pauseTask on
     * a background thread.
     */
    private void cancelDownloads(final List<BookShelfItem> downloads) {
        if (downloads == null || downloads.size() <= 0) {
            return;
        }
        final List<String> urls = new ArrayList<>();
        for (int i = 0; i < downloads.size(); i++) {
            urls.add(downloads.get(i).getUrl());
        }
        AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<Object>() {
            @Override
            public Object doInBackground() {
                for (String url : urls) {
                    DownloadManager.getInstance().pauseTask(url);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * On confirm the state goes back to OFFLINE_START, so the next click offers to start again;
     * the cancel listener does nothing.
     */
    private void showStopOfflineDialog() {
        new ConfirmDialog(this).showCancelAndConfirm(false,
                null,
                "是否停止离线所选书籍",
                "取消",
                "停止离线",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        offlineState = OFFLINE_START;
                        showDownloadingButton();
                        // Pauses every selected bean, not only the ebooks that
                        // showOpenOfflineDialog queued.
                        cancelDownloads(BookShelfConverter.toItemList(selectedBeans));
                        ToastUtil.show(BookShelfActivity.this, "已停止离线");
                    }
                });
    }

    /**
     * The list passed in holds only the selected ebooks, from getEbookSelected; confirming
     * switches to the stop button before the downloads are queued.
     */
    private void showOpenOfflineDialog(final List<BookShelfItem> audiobooks) {
        new ConfirmDialog(this).showCancelAndConfirm(false,
                null,
                "开启离线，将自动缓存所选书籍内容",
                "取消",
                "开启",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        offlineState = OFFLINE_STOP;
                        showStopButton();
                        addDownloads(audiobooks);
                        ToastUtil.show(BookShelfActivity.this, "已开启，将离线选中书籍");
                    }
                });
    }

    /**
     * On a mobile connection, shows a cost warning with the estimated size before starting. The
     * choice is stored through NetworkHelper.setMobileDataAllowed: cancel stores false, and
     * confirm stores true and starts as the plain dialog does. When the connection is not mobile,
     * the method returns after the network check without showing a dialog.
     */
    private void showMobileNetworkDialog(final List<BookShelfItem> audiobooks) {
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtil.show(this, getString(R.string.network_error_tips));
        }
        if (!NetworkUtils.isMobileNetwork()) {
            return;
        }
        new ConfirmDialog(this).showCancelAndConfirm(false,
                null,
                "当前处于移动网络环境，开启离线将耗费流量，大约" + calcDownloadSize(audiobooks),
                "取消",
                "开启离线",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkHelper.setMobileDataAllowed(false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkHelper.setMobileDataAllowed(true);
                        offlineState = OFFLINE_STOP;
                        showStopButton();
                        addDownloads(audiobooks);
                        ToastUtil.show(BookShelfActivity.this, "已开启，将离线选中书籍");
                    }
                });
    }

    /**
     * Sums the item sizes, converts the total with DensityUtil.bytesToUnit using a 1024·1024 unit,
     * and formats it with the "0.0" pattern, which always keeps one decimal: 2 is shown as "2.0"
     * and 1.25 as "1.2" under DecimalFormat's default half-even rounding.
     */
    private String calcDownloadSize(List<BookShelfItem> audiobooks) {
        long totalSize = 0;
        for (int i = 0; i < audiobooks.size(); i++) {
            totalSize += audiobooks.get(i).getSize();
        }
        DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
        return df.format(DensityUtil.bytesToUnit(totalSize, 1024 * 1024));
    }

    /**
     * Called after each shelf load so packageList starts from DownloadManager's current view;
     * later changes arrive through onEvent.
     */
    private void refreshDownloadStatus() {
        if (packageList == null || packageList.size() < 1) {
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        for (int i = 0; i < packageList.size(); i++) {
            updateItemStatus(downloadManager, packageList.get(i));
        }
    }

    private void updateItemStatus(DownloadManager downloadManager, BookShelfItem item) {
        PackageDownloadStatus status = downloadManager.getTaskInfo(item.getUrl());
        AppLogger.error("getDownloadStatusItem  status = " + status);

        // ERROR and PAUSED are both stored as UN_DOWNLOAD, so a failed or paused item counts as
        // not downloaded and the offline button offers to start again.
        switch (status.state) {
            case UN_DOWNLOAD:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                break;
            case PENDING:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.PENDING);
                break;
            case DOWNLOADING:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
                break;
            case ERROR:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                break;
            case PAUSED:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                break;
            case COMPLETE:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.COMPLETE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it may restyle views. Every packageList item whose URL matches
     * gets the new state, using the same mapping as updateItemStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PackageDownloadStatus download) {
        AppLogger.info("onEvent PackageDownloadStatus status = " + download);
        if (packageList == null || packageList.size() < 1) {
            return;
        }
        String url = download.url;
        for (BookShelfItem item : packageList) {
            if (item.getUrl() != null && item.getUrl().equals(url)) {
                switch (download.state) {
                    case UN_DOWNLOAD:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    case PENDING:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.PENDING);
                        break;
                    case DOWNLOADING:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
                        AppLogger.info("onDownloading progress = " + download.progress);
                        break;
                    case ERROR:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    case PAUSED:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    // A completion for any item triggers the whole-selection check in
                    // notifyOfflineComplete.
                    case COMPLETE:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.COMPLETE);
                        notifyOfflineComplete();
                        AppLogger.info("PackageDownloadStatus COMPLETE");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Acts only in edit mode with a non-empty selection. It checks whether all selected ebooks are
     * downloaded before showing the toast.
     */
    private void notifyOfflineComplete() {
        if (!isEditMode || selectedBeans.isEmpty()) {
            return;
        }
        if (isAllDownloaded(BookShelfConverter.toItemList(getEbookSelected()))) {
            offlineState = OFFLINE_COMPLETE;
            // updateOfflineState recomputes offlineState from the whole selection, so the button
            // shown follows that result, not the assignment just above.
            updateOfflineState();
            ToastUtil.show(this, "选中已离线完成");
        }
    }

    /**
     * Returns false for null or empty input. It first copies each item's status from packageList
     * by id; then any non-audiobook item, any URL without a saved row (which is also marked
     * UN_DOWNLOAD), any hidden row, or any status other than COMPLETE returns false. Items without
     * a URL are skipped, so a list whose items all lack URLs counts as downloaded.
     */
    private boolean isAllDownloaded(List<BookShelfItem> audiobooks) {
        if (audiobooks == null || audiobooks.size() < 1) {
            return false;
        }
        for (BookShelfItem audiobook : audiobooks) {
            for (BookShelfItem book : packageList) {
                if (book.getId().equals(audiobook.getId())) {
                    audiobook.setDownloadStatus(book.getDownloadStatus());
                }
            }
        }
        for (BookShelfItem audio : audiobooks) {
            if (audio == null) {
                continue;
            }
            if (!audio.isAudiobook()) {
                return false;
            } else {
                if (audio.getUrl() == null || TextUtils.isEmpty(audio.getUrl())) {
                    continue;
                }
                DownloadModel savedDownloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(audio.getUrl())).build().unique();

                if (savedDownloadModel != null) {
                    if (savedDownloadModel.isHide) {
                        return false;
                    }
                    if (audio.getDownloadStatus() != PackageDownloadStatus.DownloadState.COMPLETE)
                        return false;
                } else {
                    audio.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true as soon as it finds a non-audiobook item, a URL with no saved row or a hidden
     * row, or an UN_DOWNLOAD status. PENDING, DOWNLOADING and COMPLETE items do not count, and
     * null or empty input returns false.
     */
    private boolean hasUndownloaded(List<BookShelfItem> audiobooks) {
        if (audiobooks == null || audiobooks.size() < 1) {
            return false;
        }
        for (BookShelfItem audiobook : audiobooks) {
            if (!audiobook.isAudiobook()) {
                return true;
            }
            for (BookShelfItem book : packageList) {
                if (book.getId().equals(audiobook.getId())) {
                    audiobook.setDownloadStatus(book.getDownloadStatus());
                }
            }
        }

        for (BookShelfItem audio : audiobooks) {
            if (audio.getUrl() == null || audio.getUrl().isEmpty()) {
                continue;
            }
            DownloadModel savedDownloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(audio.getUrl())).build().unique();

            if (savedDownloadModel != null) {
                if (savedDownloadModel.isHide) {
                    return true;
                }
                if (audio.getDownloadStatus() ==
                        PackageDownloadStatus.DownloadState.UN_DOWNLOAD) {
                    return true;
                }
            } else {
                audio.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses offlineState from the selection and restyles the button. Example: two selected
     * items, one COMPLETE and one DOWNLOADING, are not all downloaded and have nothing
     * undownloaded, so the result is OFFLINE_STOP and the stop button.
     */
    private void updateOfflineState() {
        if (selectedBeans.isEmpty()) {
            offlineState = OFFLINE_NO_START;
        } else {
            // The selection is converted again on each call, so the statuses copied here last only
            // for this check.
            List<BookShelfItem> audiobooks = BookShelfConverter.toItemList(selectedBeans);
            for (BookShelfItem item : audiobooks) {
                for (BookShelfItem book : packageList) {
                    if (book.getId().equals(item.getId())) {
                        item.setDownloadStatus(book.getDownloadStatus());
                    }
                }
            }
            if (isAllDownloaded(audiobooks)) {
                offlineState = OFFLINE_COMPLETE;
            } else {
                if (hasUndownloaded(audiobooks)) {
                    offlineState = OFFLINE_START;
                } else {
                    offlineState = OFFLINE_STOP;
                }
            }
        }
        switch (offlineState) {
            case OFFLINE_NO_START:
                showOpenOfflineButton();
                break;
            case OFFLINE_START:
                showDownloadingButton();
                break;
            case OFFLINE_COMPLETE:
                showCompleteButton();
                break;
            case OFFLINE_STOP:
                showStopButton();
                break;
            default:
                break;
        }

    }

    /**
     * OFFLINE_NO_START and OFFLINE_COMPLETE fall to default, so the button does nothing in those
     * states.
     */
    private void onOpenOfflineClick() {
        switch (offlineState) {
            case OFFLINE_START:
                // Any selected audiobook (type 1) blocks the whole start with a toast; only ebooks
                // (type 2) are handed to either dialog.
                if (hasAudioSelected()) {
                    ToastUtil.show(this, "书架内暂不支持有声书下载");
                    break;
                }

                if (NetworkHelper.isMobileDataConnected()) {
                    showMobileNetworkDialog(BookShelfConverter.toItemList(getEbookSelected()));
                } else {
                    showOpenOfflineDialog(BookShelfConverter.toItemList(getEbookSelected()));
                }
                break;
            case OFFLINE_STOP:
                showStopOfflineDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the order of selectedBeans.
     */
    private List<BookShelfBean> getEbookSelected() {
        List<BookShelfBean> ebooks = new ArrayList<>();
        for (BookShelfBean selected : selectedBeans) {
            if (selected.getProductType() == 2) {
                ebooks.add(selected);
            }
        }
        return ebooks;
    }

    private boolean hasAudioSelected() {
        for (BookShelfBean selected : selectedBeans) {
            if (selected.getProductType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same colors as the move button when nothing is selected, showing that no selection
     * exists.
     */
    private void showOpenOfflineButton() {
        openOfflineImageView.setImageResource(R.drawable.icon_open_offline);
        openOfflineImageView.setColorFilter(0xffd3cdcf);
        openOfflineTextView.setText("开启离线");
        openOfflineTextView.setTextColor(0xff999999);
    }

    /**
     * Same icon and label as showOpenOfflineButton but in the active colors used by the move
     * button when enabled, showing that a click will offer to start.
     */
    private void showDownloadingButton() {
        openOfflineImageView.setImageResource(R.drawable.icon_open_offline);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("开启离线");

    }

    private void showCompleteButton() {
        openOfflineImageView.setImageResource(R.drawable.icon_offline_complete);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("离线完成");
    }

    private void showStopButton() {
        openOfflineImageView.setImageResource(R.drawable.icon_stop_offline);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("停止离线");
    }

    /**
     * Only REMOVE_TAG opens the dialog; confirming sends the current selectedIds, and the shelf
     * reloads when "remove_book_shelf_type" completes.
     */
    private void showRemoveDialog() {
        switch (removeState) {
            case REMOVE_TAG:
                //弹出对话框
                new ConfirmDialog(this).showBaseConfirmDialog(false,
                        null,
                        "是否将所选的书籍移出书架",
                        ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                        "取消",
                        "移出",
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.removeBooksFromShelf(selectedIds);
                            }
                        });

                break;
        }
    }

    /**
     * The remove button's icon and text color depend only on whether any book is selected.
     */
    private void updateRemoveButton() {
        if (selectedIds.isEmpty()) {
            removeState = REMOVE_NO;
        } else {
            removeState = REMOVE_TAG;
        }
        switch (removeState) {
            case REMOVE_NO:
                removeShelfImageView.setImageResource(R.drawable.icon_remove_shelf);
                removeShelfTextView.setTextColor(0xff999999);
                break;
            case REMOVE_TAG:
                removeShelfImageView.setImageResource(R.drawable.icon_remove_shelf_sel);
                removeShelfTextView.setTextColor(0xffed5e60);
                break;
            default:
                break;
        }
    }

    /**
     * createBookList gets the entered name and the current selectedIds, which are empty when
     * reached from the add tile and hold the edit selection when reached from the move dialog.
     */
    private void showNewBookListDialog() {
        NewBookListDialog dialog = NewBookListDialog.newInstance("");
        dialog.setListener(new NewBookListDialog.BookListNameListener() {
            @Override
            public void onBookListNameConfirmed(boolean confirmed, String name) {
                presenter.createBookList(name, selectedIds);
            }
        });

        dialog.show(getSupportFragmentManager(), "newBooKListDialog");
    }

    /**
     * Only MOVE_TAG shows the dialog. In its callback, type 0 opens the new-list dialog with the
     * selection, type 2 moves the selection into the chosen list, and any other type is ignored.
     */
    private void showMoveDialog() {
        switch (moveState) {
            case MOVE_NO:
                break;
            case MOVE_TAG:
                //弹出对话框
                MoveSelectedBookDialog dialog = MoveSelectedBookDialog.newInstance(false);
                dialog.setListener(new MoveSelectedBookDialog.BookListChosenListener() {
                    @Override
                    public void onBookListChosen(int type, com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem bookListBean) {
                        switch (type) {
                            case 0:
                                showNewBookListDialog();
                                break;
                            case 2:
                                targetBookListName = bookListBean.getTitle();
                                // The list's file size is passed as a string together with its id.
                                presenter.moveBooks(selectedIds, String.valueOf(bookListBean.getFileSize()), bookListBean.getBookListId());
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "MoveSelectedBookDialog");


                break;
        }
    }

    private void updateMoveButton() {
        if (selectedIds.isEmpty()) {
            moveState = MOVE_NO;
        } else {
            moveState = MOVE_TAG;
        }

        switch (moveState) {
            case MOVE_NO:
                moveToImageView.setColorFilter(0xffd3cdcf);
                moveToTextView.setTextColor(0xff999999);
                break;
            case MOVE_TAG:
                moveToImageView.setColorFilter(0xffacacac);
                moveToTextView.setTextColor(0xff666666);
                break;
            default:
                break;
        }
    }

    /**
     * Called after isAllChecked has been flipped: true checks every book of type 1 and 2 (state
     * 2), false unchecks them (state 1), and other items keep their state. The count is the number
     * now checked, which is all the books or zero.
     */
    private void toggleCheckAll() {
        int state = 1;
        int online = 0;
        if (isAllChecked) {
            state = 2;
        }
        for (BookShelfBean bookShelfBean : bookShelfBeans) {
            if (bookShelfBean.getProductType() != 2 &&
                    bookShelfBean.getProductType() != 1) {
                continue;
            }
            bookShelfBean.setState(state);
            if (bookShelfBean.getState() == 2) {
                online++;
            }
        }
        bookShelfAdapter.setBooks(bookShelfBeans, false);
        updateSelectedCount(online);
    }

    /**
     * The find_ebook case has no break, so it falls into default, which only breaks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:

                // The popup stays closed during edit mode so the shelf type cannot change under a
                // selection.
                if (isEditMode) {
                    return;
                }
                // The popup is built on first use and reused. Picking a type updates the title and
                // bookShelfType and reloads; its dismiss listener clears the shade and arrow,
                // which the show branches set.
                if (popupWindow == null) {
                    popupWindow = new BookShelfPopupWindow(this, new BookShelfPopupWindow.BookShelfSelectListener() {
                        @Override
                        public void onBookSelected(int position, String title) {
                            titleView.setText(title);
                            bookShelfType = position;
                            presenter.loadBookShelf(bookShelfType);
                        }
                    });
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            hidePopupShade();
                        }
                    });
                    popupWindow.show(parentTitleLayout);
                    showPopupShade();
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.show(parentTitleLayout);
                        showPopupShade();
                    }
                }
                break;
            case R.id.ll_open_offline:
                onOpenOfflineClick();
                break;
            case R.id.tv_operate:
                // Edit mode cannot be entered on an empty shelf.
                if (bookShelfBeans == null || bookShelfBeans.isEmpty()) {
                    break;
                }
                isEditMode = !isEditMode;
                toggleEditMode();
                break;
            case R.id.tv_check_all:
                if (!isEditMode) {
                    return;
                }
                // Order matters: the flag is flipped before toggleCheckAll reads it, and
                // refreshSelection runs last so the footer sees the new states.
                isAllChecked = !isAllChecked;
                updateCheckAllText();
                toggleCheckAll();
                refreshSelection();
                break;
            case R.id.ll_move_to:
                showMoveDialog();
                break;
            case R.id.ll_remove_shelf:
                showRemoveDialog();
                break;
            case R.id.find_audiobook:
                AudioBookTotalListActivity.launch(BookShelfActivity.this,null,null);
                break;
            case R.id.find_ebook:
                EbookListActivity.launch(BookShelfActivity.this,null,null);
            default:
                break;
        }
    }

    private void showPopupShade() {
        shadeView.setVisibility(View.VISIBLE);
        titleRotateImageView.setImageResource(R.drawable.icon_popup_up);
    }

    private void hidePopupShade() {
        shadeView.setVisibility(View.GONE);
        titleRotateImageView.setImageResource(R.drawable.icon_popup_down);
    }

    /**
     * Every presenter task shows the loading view; complete, cancel and failure each hide it.
     */
    @Override
    public void onTaskStart(String tag) {
        vHelper.showLoading();
    }

    @Override
    public void onTaskComplete(String tag, Object obj) {
        vHelper.hideLoading();
        switch (tag) {
            case "book_shelf_list_type":
                //设置书籍信息
                setBookList((List<BookShelfBean>) obj);

                // packageList is rebuilt only when the type-2 query returns items; otherwise it
                // keeps its previous contents.
                List<BookShelfBean> ebookList = presenter.queryBooksByType(2);
                if (ebookList != null && ebookList.size() != 0) {
                    packageList.clear();
                    List<BookShelfItem> audiobooks = com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfConverter.toItemList(ebookList);
                    packageList.addAll(audiobooks);
                    refreshDownloadStatus();
                }
                break;
            case "remove_book_shelf_type":
                ToastUtil.show(this, "已成功移出");
                presenter.loadBookShelf(bookShelfType);
                break;
            case "move_to_book_list":
                ToastUtil.show(this, "成功移入" + targetBookListName);
                presenter.loadBookShelf(bookShelfType);
                break;
            case "new_book_list":
                presenter.loadBookShelf(bookShelfType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(String tag) {
        vHelper.hideLoading();
    }

    @Override
    public void onTaskFailure(String tag, String errMsg) {
        ToastUtil.show(this, errMsg);
        vHelper.hideLoading();
    }

    /**
     * Leaves edit mode before the list is swapped, so toggleEditMode resets the outgoing beans to
     * state 0 and hides the footer. The adapter receives the incoming list itself, and the empty
     * view follows whether that list is null or empty.
     */
    private void setBookList(List<BookShelfBean> bookShelfBeanList) {
        isEditMode = false;
        toggleEditMode();
        bookShelfBeans.clear();
        if (bookShelfBeanList != null) {
            bookShelfBeans.addAll(bookShelfBeanList);
        }
        bookShelfAdapter.setBooksWithAddButton(bookShelfBeanList);
        if (bookShelfBeanList == null || bookShelfBeanList.isEmpty()) {
            updateEmptyView(true);
        } else {
            updateEmptyView(false);
        }
    }

    /**
     * flag true shows the empty layout and hides the edit button. The catalog links depend on
     * bookShelfType: types 0 and 3 show both with a 39 dp left margin on the ebook link, type 1
     * shows only the audiobook link and leaves the margin as it was, and type 2 shows only the
     * ebook link with no margin.
     */
    private void updateEmptyView(boolean flag) {
        emptyViewLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        operateView.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (bookShelfType==0){
            findEbookView.setVisibility(View.VISIBLE);
            findAudiobookView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) findEbookView.getLayoutParams()).leftMargin = DensityUtil2.dpToPx(39);
            noDataTextView.setText(R.string.data_shelf_list_empty_tips);
        }else if (bookShelfType==1){
            findEbookView.setVisibility(View.GONE);
            findAudiobookView.setVisibility(View.VISIBLE);
            noDataTextView.setText(R.string.data_shelf_empty_tips);
        }else if (bookShelfType==2){
            findEbookView.setVisibility(View.VISIBLE);
            findAudiobookView.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams)findEbookView.getLayoutParams()).leftMargin= DensityUtil2.dpToPx(0);
            noDataTextView.setText(R.string.data_shelf_empty_tips);
        }else if (bookShelfType==3){
            findEbookView.setVisibility(View.VISIBLE);
            findAudiobookView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) findEbookView.getLayoutParams()).leftMargin = DensityUtil2.dpToPx(39);
            noDataTextView.setText(R.string.data_shelf_empty_tips);
        }

        // Young mode hides both links after the type branches, whatever the type.
        if (YoungModeUtils.isYoungMode()){
            AppLogger.logInfo("BookShelfActivity","this is young mode");
            findAudiobookView.setVisibility(View.GONE);
            findEbookView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Uses the default thread mode, so it runs on the thread that posts the event. State 1
     * requeries the current type straight from the presenter and applies it without the loading
     * view; state 2 reloads through the task callbacks.
     */
    @Subscribe
    public void eventState(BookShelfEvent bookShelfEvent){
        switch (bookShelfEvent.getState()){
            case 1:
                List<BookShelfBean> bookShelfBeanList = presenter.queryBooksByType(bookShelfType);
                setBookList(bookShelfBeanList);
                break;
            case 2:
                presenter.loadBookShelf(bookShelfType);
                break;
            default:
                break;
        }
    }

}

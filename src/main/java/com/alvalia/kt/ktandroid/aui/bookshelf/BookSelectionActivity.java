/*
 * Shows the books of one book list in a three-column grid and lets the user switch to an edit mode
 * in which books are selected and then taken offline, moved to another list or removed from the
 * shelf. Each bean's state drives the grid: 0 in normal mode, 1 for unselected and 2 for selected
 * in edit mode. Every selection change recollects the selected books and recomputes the three
 * footer buttons. Shelf changes go through BookShelfPresenter, which answers through the
 * TaskCallback methods keyed by type code; most handlers reload the shelf and leave edit mode.
 * Download state lives in downloadItems, seeded from DownloadManager at start and updated by
 * PackageDownloadStatus events on the main thread.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.bookshelf.dialog.MoveSelectedBookDialog;
import com.alvalia.kt.ktandroid.aui.bookshelf.dialog.NewBookListDialog;
import com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow.ChangeBookListPopWindow;
import com.alvalia.kt.ktandroid.aui.bookshelf.presenter.BookShelfPresenter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.bookshelf.BookBean;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书架选择页
 */
public class BookSelectionActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnItemLongClickListener, TaskCallback {

    /**
     * Book list id from the intent. It is the key for presenter queries and deletion, and it is
     * replaced with the new id after a rename.
     */
    private String bookListType;
    private String bookListTitle;
    /**
     * Set only when an existing list is picked in the move dialog, so the success toast in
     * onTaskComplete can name it.
     */
    private String moveTargetTitle;  //移动的目标书单名称
    private BookShelfPresenter bookShelfPresenter;
    private ChangeBookListPopWindow moreMenuPopup;
    /**
     * Flipped by the operate button and forced on by a long press. Each change must be followed by
     * toggleEditMode so the bean states, header and footer match it.
     */
    private boolean editMode;   //是按编辑模式还是普通点击模式

    private ImageView backImageView;
    private TextView titleView;
    private TextView operateView;   //编辑 or 取消
    private TextView modifyBookListView;   //修改书单
    private RecyclerView bookRecyclerView;

    //底部操作按钮相关UI
    private TextView selectBookTextView;
    private TextView openOfflineTextView;
    private ImageView openOfflineImageView;
    private LinearLayout openOfflineLayout;
    private TextView moveToTextView;
    private ImageView moveToImageView;
    private LinearLayout moveToLayout;
    private TextView removeShelfTextView;
    private ImageView removeShelfImageView;
    private LinearLayout removeShelfLayout;
    private LinearLayout footLayout;
    private LinearLayout emptyView;
    private View shadeView;

    private BookSelectionAdapter adapter;
    /**
     * Database ids of the selected books, rebuilt by collectSelectedBooks and sent with remove,
     * move and create-list requests.
     */
    private List<Long> selectedBookIds = new ArrayList<>();
    /**
     * Recomputed by updateOfflineButton from the selection, and also set directly by the confirm
     * dialogs and checkOfflineComplete. onOpenOfflineClick acts only on 1 and 3.
     */
    private int offlineState = 0; //离线状态  0表示初始状态，1表示可开启离线，2表示离线完成，3表示可停止离线
    /**
     * Set by updateMoveButton to 1 whenever selectedBookIds is non-empty; onMoveToClick ignores
     * taps while it is 0.
     */
    private int moveState = 0;  //移动状态    0表示灰色状态，1表示可点击状态
    /**
     * Set by updateRemoveButton the same way as moveState; onRemoveShelfClick opens its dialog
     * only at 1.
     */
    private int removeState = 0;  //移出书架状态  0表示灰色状态，1表示红色可点击状态
    private DownloadModelDao downloadModelDao;
    /**
     * The same selection as selectedBookIds, but as beans, used for the product type checks and to
     * build download items.
     */
    private List<BookShelfBean> selectedBooks = new ArrayList<>();
    /**
     * Normal-mode taps read this list by adapter position, so it is reassigned each time the
     * adapter is given a new list.
     */
    List<BookShelfBean> shelfBooks = new ArrayList<>();
    /**
     * Download view of the books loaded in initData, one item per shelf book. It is filled only
     * there, and later reloads do not add to it.
     */
    private List<BookShelfItem> downloadItems = new ArrayList<>();


    /**
     * The two extra keys must match the ones read back in onCreate. The title is stored under
     * book_list_title_type.
     */
    public static void launch(Context context, String bookListTitle, String bookListType) {
        Intent intent = new Intent(context, BookSelectionActivity.class);
        intent.putExtra("book_list_type", bookListType);
        intent.putExtra("book_list_title_type", bookListTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_selection;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is used later by the download helpers to look up existing download records by
        // URL.
        downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        bookListType = getIntent().getStringExtra("book_list_type");
        bookListTitle = getIntent().getStringExtra("book_list_title_type");
        // Created before initData, which asks it for the books directly through the returned list.
        bookShelfPresenter = new BookShelfPresenter(this, this, true);
        // Views must exist before initData hands the list to the adapter and may show the empty
        // view.
        initViews();
        initData();
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.iv_back);
        backImageView.setOnClickListener(this);
        openOfflineImageView = (ImageView) findViewById(R.id.iv_open_offline);
        moveToImageView = (ImageView) findViewById(R.id.iv_move_to);
        removeShelfImageView = (ImageView) findViewById(R.id.iv_remove_shelf);
        openOfflineLayout = (LinearLayout) findViewById(R.id.ll_open_offline);
        openOfflineLayout.setOnClickListener(this);
        moveToLayout = (LinearLayout) findViewById(R.id.ll_move_to);
        moveToLayout.setOnClickListener(this);
        removeShelfLayout = (LinearLayout) findViewById(R.id.ll_remove_shelf);
        removeShelfLayout.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(bookListTitle);
        operateView = (TextView) findViewById(R.id.tv_operate);
        operateView.setOnClickListener(this);
        modifyBookListView = (TextView) findViewById(R.id.tv_modify_book_list);
        modifyBookListView.setOnClickListener(this);
        openOfflineTextView = (TextView) findViewById(R.id.tv_open_offline);
        selectBookTextView = (TextView) findViewById(R.id.tv_select_book);
        moveToTextView = (TextView) findViewById(R.id.tv_move_to);
        removeShelfTextView = (TextView) findViewById(R.id.tv_remove_shelf);
        footLayout = (LinearLayout) findViewById(R.id.ll_foot);
        shadeView = (View) findViewById(R.id.view_shade);
        bookRecyclerView = (RecyclerView) findViewById(R.id.rv_shelf);
        bookRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The third argument is half of the screen width left after 282dp and 40dp are taken off,
        // with each value converted by DensityUtil2.dp. On a 360dp-wide screen that is (360 − 282
        // − 40) / 2 = 19dp.
        bookRecyclerView.addItemDecoration(new HomeLabelGridSpacingItemDecoration(3, DensityUtil2.dp(15.0F),
                (ScreenUtil.getScreenWidth() - DensityUtil2.dp(282.0F) - DensityUtil2.dp(40.0F)) / 2));
        adapter = new BookSelectionAdapter();
        bookRecyclerView.setAdapter(adapter);
        // The activity handles both taps and long presses, and they branch on editMode.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    private void initData() {
        // The result becomes both the adapter's data and the source for the download view below.
        shelfBooks = bookShelfPresenter.queryBooks(bookListType,1,2);
        adapter.setList(shelfBooks);

        List<BookShelfItem> bookShelfItems = BookShelfConverter.toItemList(shelfBooks);
        // The download view is built from the same beans and then seeded with current task states,
        // so the offline button is right before any event arrives.
        downloadItems.addAll(bookShelfItems);
        syncDownloadStatuses();
        if (shelfBooks.isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each footer action is a layout rather than its icon or label, so a tap anywhere in the
        // cell reaches this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_open_offline:
                onOpenOfflineClick();
                break;
            case R.id.ll_move_to:
                onMoveToClick();
                break;
            case R.id.ll_remove_shelf:
                onRemoveShelfClick();
                break;
            case R.id.tv_operate:
                // The flag is flipped before toggleEditMode, which reads it to decide which way to
                // switch.
                editMode = !editMode;
                toggleEditMode();
                break;
            case R.id.tv_modify_book_list:
                showMoreMenu(v);
                break;
        }
        // The click is reported to analytics after the switch, for every view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onOpenOfflineClick() {
        // State 0 (nothing selected) and 2 (all offline) do nothing. State 1 offers to start
        // downloading and state 3 offers to stop.
        switch (offlineState) {
            case 0:
                break;
            case 1:
                // A single audio book in the selection blocks the whole request, and only a toast
                // is shown.
                if(hasAudioBook()) {
                    ToastUtil.showToast(this, "书架内暂不支持有声书下载");
                    break;
                } else {
                    // Only the selected novels (product type 2) are converted and offered for
                    // download.
                    showOpenOfflineDialog(BookShelfConverter.toItemList(getNovelBooks()));
                }
                break;
            case 2:
                break;
            case 3:
                showStopOfflineDialog();
                break;
        }
    }

    /**
     * 获取选中的小说
     */
    private List<BookShelfBean> getNovelBooks() {
        List<BookShelfBean> novelBooks = new ArrayList<>();
        for (BookShelfBean selectedBook : selectedBooks) {
            // Type 2 is the value onItemClick opens with ActNovel.
            if(selectedBook.getProductType() == 2) {
                novelBooks.add(selectedBook);
            }
        }
        return novelBooks;
    }

    /**
     * 判断选中书籍中是否有有声书
     */
    private boolean hasAudioBook() {
        for (BookShelfBean selectedBook : selectedBooks) {
            // Type 1 is the value onItemClick opens with ListenBookDetailActivity.
            if(selectedBook.getProductType() == 1) {
                return true;
            }
        }
        return false;
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap changes the selection instead of opening the book.
        if (editMode) {
            toggleBookSelection(position);
        } else {
            // Outside edit mode the product type picks the detail screen. Products of any other
            // type do nothing on tap.
            if(shelfBooks.get(position).getProductType() == 2) {
                ActNovel.launch(this, String.valueOf(shelfBooks.get(position).getProductId()));
            } else if(shelfBooks.get(position).getProductType() == 1) {
                ListenBookDetailActivity.launch(this, String.valueOf(shelfBooks.get(position).getProductId()));
            }
        }
    }

    /**
     * Works on the adapter's data, whose states are the selection. After the flip it counts every
     * bean in state 2 rather than keeping a running total. For example, with three books selected,
     * tapping a fourth gives a count of 4.
     */
    private void toggleBookSelection(int position) {
        List<BookShelfBean> datas = adapter.getData();
        BookShelfBean book = datas.get(position);
        // Any state other than 2 becomes 2. The long-press path calls this right after
        // toggleEditMode has set every bean to 1.
        book.setState(book.getState() == 2 ? 1 : 2);
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getState() == 2) {
                count++;
            }
        }
        updateSelectedCount(count);
        // The whole grid is redrawn because each cell's look depends on its bean state.
        // refreshBottomBar then rebuilds the selection lists from those states.
        adapter.notifyDataSetChanged();
        refreshBottomBar();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // A long press while already editing is consumed and leaves the selection as it is.
        if (editMode) {
            return true;
        }
        // Order matters. Entering edit mode first resets every bean to 1 and the counter to the
        // prompt, then the pressed book is selected, so a long press starts a selection of exactly
        // that book.
        editMode = true;
        toggleEditMode();
        toggleBookSelection(position);
        return true;
    }

    private void toggleEditMode() {
        List<BookShelfBean> datas = adapter.getData();
        if (editMode) {
            operateView.setText("取消");
            // Every bean starts unselected, so entering edit mode never carries over an earlier
            // selection.
            for (int i = 0, size = datas.size(); i < size; i++) {
                datas.get(i).setState(1);
            }
            modifyBookListView.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.GONE);
            // The footer appears only when the list has books. With an empty list, edit mode
            // changes the header but shows no action bar.
            if (!adapter.getData().isEmpty()) {
                footLayout.setVisibility(View.VISIBLE);
                // Runs after the reset, so all three buttons start in their disabled look.
                refreshBottomBar();
            }
            updateSelectedCount(0);
            adapter.notifyDataSetChanged();
        } else {
            operateView.setText("编辑");
            for (int i = 0, size = datas.size(); i < size; i++) {
                // State 0 makes every cell drop its selection marker in normal mode.
                datas.get(i).setState(0);
            }
            modifyBookListView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
            footLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateSelectedCount(int count) {
        // Zero, or any count below it, shows the "choose books" prompt instead of a number.
        if (count > 0) {
            selectBookTextView.setText("已选中数: " + count);
        } else {
            selectBookTextView.setText("请选择书籍");
        }
    }

    private void refreshBottomBar() {
        // Must run first, because all three button updaters read selectedBooks or selectedBookIds.
        collectSelectedBooks();
        updateOfflineButton();
        updateMoveButton();
        updateRemoveButton();
    }

    private void collectSelectedBooks() {
        List<BookShelfBean> datas = adapter.getData();
        // Both lists are cleared and rebuilt together, so they always describe the same books in
        // adapter order.
        selectedBookIds.clear();
        selectedBooks.clear();
        for (BookShelfBean item : datas) {
            // Only products of type 1 or 2 enter the selection. A bean of any other type is left
            // out even in state 2.
            if (item.getProductType() == 2 || item.getProductType() == 1) {
                if (item.getState() == 2) {
                    selectedBookIds.add(item.getId());
                    selectedBooks.add(item);
                }
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(List<BookShelfItem> items) {
        // Runs before queuing. It tells the user when there is no network and, on mobile data,
        // asks whether to use it; the answer is stored through NetworkHelper.setMobileDataAllowed.
        checkNetworkForDownload(items);

        if(items != null && items.size() > 0) {
            final List<DownloadModel> downloadModels = new ArrayList<>();

            for(int i = 0; i < items.size(); i ++) {
                // Looks up an existing download record by link URL; greenDAO's unique() gives null
                // when no row matches.
                DownloadModel downloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(items.get(i).getUrl()), new WhereCondition[0]).build().unique();
                if(downloadModel != null) {
                    // A hidden record is made visible again but is not queued again. A visible
                    // record is left as it is.
                    if(downloadModel.isHide) {
                        downloadModel.setIsHide(false);//重新显示已隐藏的下载数据
                        if (downloadModelDao.hasKey(downloadModel)) {
                            downloadModelDao.update(downloadModel);
                        } else {
                            downloadModelDao.insert(downloadModel);
                        }
                    }
                } else {
                    // Only URLs with no record become new models, and only these are handed to
                    // downloadAll.
                    DownloadModel model = DownloadModel.ebookDownloadInfoConverToDownloadModel(items.get(i), false, true);
                    downloadModels.add(model);
                }
            }

            // Queued through AsyncExecutor; onSuccess does nothing, and status changes are handled
            // in onEvent.
            AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<Object>() {
                @Override
                public Object doInBackground() {
                    //在后台开始下载新的数据
                    DownloadManager.getInstance().downloadAll(downloadModels);
                    return null;
                }

                @Override
                public void onSuccess(Object object) {

                }
            });
        }
    }

    /**
     * 停止下载
     */
    private void stopDownload(List<BookShelfItem> items) {
        // A null or empty list does nothing; otherwise each URL is paused on a background task.
        if(items != null && items.size() > 0) {

            final List<String> urls = new ArrayList<>();

            for(int i = 0; i < items.size(); i ++) {
                urls.add(items.get(i).getUrl());
            }

            AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<Object>() {
                @Override
                public Object doInBackground() {
                    for (String url : urls) {
                        // Paused tasks map to UN_DOWNLOAD in onEvent and updateDownloadStatus, so
                        // these books count as not downloaded again.
                        DownloadManager.getInstance().pauseTask(url);
                    }
                    return null;
                }

                @Override
                public void onSuccess(Object object) {

                }
            });
        }
    }

    /**
     * 显示停止离线确认对话框
     */
    private void showStopOfflineDialog() {
        new ConfirmDialog(this).showCancelAndConfirm(false,
                null,
                "是否停止离线所选书籍",
                "取消",
                "停止离线",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The button returns to its startable look at once, without waiting for
                        // the pause events.
                        offlineState = 1;
                        setOfflineDownloadingStyle();
                        // Built from the whole selection, not only the novels that were started.
                        stopDownload(BookShelfConverter.toItemList(selectedBooks));
                        ToastUtil.showToast(BookSelectionActivity.this, "已停止离线");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 显示开启离线确认对话框
     */
    private void showOpenOfflineDialog(List<BookShelfItem> items) {
        new ConfirmDialog(this).showCancelAndConfirm(false,
                null,
                "开启离线，将自动缓存所选书籍内容",
                "取消",
                "开启",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Set to 3 before any download reports back, so the next tap offers to
                        // stop. checkOfflineComplete later moves it to 2.
                        offlineState = 3;
                        setOfflineStoppingStyle();
                        // The items are the novel list captured when the dialog was opened.
                        startDownload(items);
                        ToastUtil.showToast(BookSelectionActivity.this, "已开启，将离线选中书籍");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 检测网络，提示下载
     */
    private void checkNetworkForDownload(final List<BookShelfItem> items) {
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtil.showToast(this, getString(R.string.network_error_tips));
        }
        if (NetworkUtils.isMobileNetwork()) {
            new ConfirmDialog(this).showCancelAndConfirm(false, null,
                    "当前处于移动网络环境，开启离线将耗费流量，大约" + calculateTotalSize(items),
                    "取消", "开启离线",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Cancel records that mobile data is not allowed, and confirm records
                            // that it is.
                            NetworkHelper.setMobileDataAllowed(false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NetworkHelper.setMobileDataAllowed(true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    /**
     * Sums getSize over the items, passes the total and 1048576 (1024 × 1024) to
     * DensityUtil.convert, and formats the result with one decimal place. A result of 7 reads
     * "7.0" and one of 2.36 reads "2.4". An empty list gives a total of 0.
     */
    private String calculateTotalSize(List<BookShelfItem> items) {
        long totalSize = 0;
        for (int i = 0; i < items.size(); i++) {
            totalSize += items.get(i).getSize();
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(DensityUtil.convert(totalSize, 1048576));
    }

    private void syncDownloadStatuses() {
        // Nothing to query when initData produced no items.
        if (downloadItems == null || downloadItems.size() < 1) {
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        for (int i = 0; i < downloadItems.size(); i++) {
            BookShelfItem item = downloadItems.get(i);
            updateDownloadStatus(downloadManager, item);
        }
    }

    private void updateDownloadStatus(DownloadManager downloadManager, BookShelfItem item) {
        // Each item's state is read from DownloadManager by its URL.
        PackageDownloadStatus status = downloadManager.getTaskInfo(item.getUrl());
        AppLogger.error("getDownloadStatusItem  status = " + status);
        switch (status.state) {
            // ERROR and PAUSED both fold into UN_DOWNLOAD, so for the offline button a failed or
            // paused book counts as not yet downloaded.
            case UN_DOWNLOAD:
            case ERROR:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                break;
            case PENDING:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.PENDING);
                break;
            case DOWNLOADING:
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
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
     * Delivered on the main thread, so it may touch the views. It matches events to items by URL,
     * and every item with that URL is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {
        AppLogger.info("onEvent PackageDownloadStatus status = " + status);
        if (downloadItems == null || downloadItems.size() < 1) {
            return;
        }
        final String url = status.url;
        for (BookShelfItem item : downloadItems) {
            // Items without a URL never match an event.
            if (item.getUrl() != null && item.getUrl().equals(url)) {
                switch (status.state) {
                    case UN_DOWNLOAD:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    case ERROR:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    case PENDING:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.PENDING);
                        break;
                    case DOWNLOADING:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
                        AppLogger.info("onDownloading progress = " + status.progress);
                        break;
                    case PAUSED:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        break;
                    case COMPLETE:
                        item.setDownloadStatus(PackageDownloadStatus.DownloadState.COMPLETE);
                        // Only completion re-evaluates the offline button. Other states just
                        // update the item, and the next refreshBottomBar reads them.
                        checkOfflineComplete();
                        AppLogger.info("PackageDownloadStatus COMPLETE");
                        break;
                }
            }
        }
    }

    private void checkOfflineComplete() {
        // Acts only while editing with a non-empty selection. It can move the button to state 2
        // but never away from it.
        if(editMode) {
            if(!selectedBooks.isEmpty()) {
                // Only the selected novels are checked, the same set that showOpenOfflineDialog
                // started.
                boolean complete = isAllDownloaded(BookShelfConverter.toItemList(getNovelBooks()));
                if(complete) {
                    offlineState = 2;
                    updateOfflineButton();
                }
            }
        }
    }

    /**
     * Copies the latest status from downloadItems onto the given items by product id, then checks
     * each item against its database record.
     */
    private boolean isAllDownloaded(List<BookShelfItem> items) {
        // A null or empty list gives false, so an empty selection never counts as all downloaded.
        if(items == null || items.size() < 1) {
            return false;
        }

        for(BookShelfItem shelfItem : items) {
            for(BookShelfItem downloadShelfItem : downloadItems) {
                if(downloadShelfItem.getProductId().equals(shelfItem.getProductId())) {
                    shelfItem.setDownloadStatus(downloadShelfItem.getDownloadStatus());
                }
            }
        }

        for(BookShelfItem item : items) {
            if(item == null) {
                continue;
            }
            if(!item.isAudiobook()) {
                return false;
            }
            // Items without a URL are skipped rather than counted as missing.
            if(item.getUrl() == null || TextUtils.isEmpty(item.getUrl()))
                continue;

            DownloadModel downloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(item.getUrl()), new WhereCondition[0]).build().unique();
            // A hidden record, or a status other than COMPLETE, means not everything is
            // downloaded. A missing record also marks the item UN_DOWNLOAD.
            if(downloadModel != null) {
                if(downloadModel.isHide) {
                    return false;
                } else {
                    if(item.getDownloadStatus() != PackageDownloadStatus.DownloadState.COMPLETE) {
                        return false;
                    }
                }
            } else {
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as one item lacks a visible record or is UN_DOWNLOAD. PENDING and
     * DOWNLOADING items do not count here, which is how updateOfflineButton reaches state 3.
     */
    private boolean hasUndownloaded(List<BookShelfItem> items) {
        if(items == null || items.size() < 1) {
            return false;
        }

        for(BookShelfItem shelfItem : items) {
            if(!shelfItem.isAudiobook()) {
                return true;
            }
            for(BookShelfItem downloadShelfItem : downloadItems) {
                if(downloadShelfItem.getProductId().equals(shelfItem.getProductId())) {
                    shelfItem.setDownloadStatus(downloadShelfItem.getDownloadStatus());
                }
            }
        }

        for(BookShelfItem item : items) {
            // Each item's record is fetched by URL, the same lookup startDownload uses.
            DownloadModel downloadModel = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(item.getUrl()), new WhereCondition[0]).build().unique();
            if(downloadModel != null) {
                if(downloadModel.isHide) {
                    return true;
                } else {
                    if(item.getDownloadStatus() == PackageDownloadStatus.DownloadState.UN_DOWNLOAD) {
                        return true;
                    }
                }
            } else {
                item.setDownloadStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                return true;
            }
        }
        return false;
    }


    /**
     * With a selection, the tests run in order: all downloaded gives 2, otherwise any book not
     * started gives 1, otherwise 3. An empty selection gives 0 before any test.
     */
    private void updateOfflineButton() {
        if(selectedBooks.isEmpty()) {
            offlineState = 0;
        } else {
            List<BookShelfItem> items = BookShelfConverter.toItemList(selectedBooks);
            // Statuses are copied from downloadItems by product id onto freshly converted items,
            // since the converter builds new items from the beans.
            for(BookShelfItem shelfItem : items) {
                for(BookShelfItem downloadShelfItem : downloadItems) {
                    if(downloadShelfItem.getProductId().equals(shelfItem.getProductId())) {
                        shelfItem.setDownloadStatus(downloadShelfItem.getDownloadStatus());
                    }
                }
            }
            if(isAllDownloaded(items)) {
                offlineState = 2;
            } else if(hasUndownloaded(items)) {
                offlineState = 1;
            } else {
                offlineState = 3;
            }
        }

        // Each state has its own style. State 1 uses the style named downloading, which shows the
        // start label in the darker enabled colours.
        switch (offlineState) {
            case 0:
                setOfflineIdleStyle();
                break;
            case 1:
                setOfflineDownloadingStyle();
                break;
            case 2:
                setOfflineCompleteStyle();
                break;
            case 3:
                setOfflineStoppingStyle();
                break;

        }
    }

    private void setOfflineIdleStyle() {
        // Lighter tint and grey text give the disabled look used when nothing is selected.
        openOfflineImageView.setImageResource(R.drawable.icon_open_offline);
        openOfflineImageView.setColorFilter(0xffd3cdcf);
        openOfflineTextView.setText("开启离线");
        openOfflineTextView.setTextColor(0xff999999);
    }

    private void setOfflineDownloadingStyle() {
        // Same label as the idle style but with a darker tint and text, marking the button as
        // tappable.
        openOfflineImageView.setImageResource(R.drawable.icon_open_offline);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("开启离线");
    }

    private void setOfflineCompleteStyle() {
        // Reached only in state 2, where onOpenOfflineClick ignores taps.
        openOfflineImageView.setImageResource(R.drawable.icon_offline_complete);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("离线完成");
    }

    private void setOfflineStoppingStyle() {
        // Shown in state 3, where a tap opens the stop dialog.
        openOfflineImageView.setImageResource(R.drawable.icon_stop_offline);
        openOfflineImageView.setColorFilter(0xffacacac);
        openOfflineTextView.setTextColor(0xff666666);
        openOfflineTextView.setText("停止离线");
    }
    private void onRemoveShelfClick() {
        // Ignored unless removeState is 1. Success comes back as remove_book_shelf_type in
        // onTaskComplete.
        if (removeState == 1) {
            new ConfirmDialog(this).showBaseConfirmDialog(false,
                    null,
                    "是否将所选的书籍移出书架",
                    ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                    "取消",
                    "移出",
                    null,
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Sends the ids as they stand when the user confirms.
                            bookShelfPresenter.removeBooksFromShelf(selectedBookIds);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    private void updateRemoveButton() {
        // Any selected book turns the button red and enables it.
        if (selectedBookIds.isEmpty()) {
            removeState = 0;
        } else {
            removeState = 1;
        }
        switch (removeState) {
            case 0:
                removeShelfImageView.setImageResource(R.drawable.icon_remove_shelf);
                removeShelfTextView.setTextColor(0xff999999);
                break;
            case 1:
                removeShelfImageView.setImageResource(R.drawable.icon_remove_shelf_sel);
                removeShelfTextView.setTextColor(0xffed5e60);
                break;
        }
    }

    private void onMoveToClick() {
        // Action 0 opens the new-list dialog with an empty name, which creates a list from the
        // selection. Action 1 moves the selection with "0" and an empty list id. Action 2 moves it
        // into the chosen list.
        if (moveState == 1) {
            MoveSelectedBookDialog moveSelectedBookDialog = MoveSelectedBookDialog.newInstance(true);
            moveSelectedBookDialog.setListener(new MoveSelectedBookDialog.BookListChosenListener() {
                @Override
                public void onBookListChosen(int action, com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem bookShelfItem) {
                    switch (action) {
                        case 0 :
                            showNewBookListDialog("");
                            break;
                        case 1 :
                            bookShelfPresenter.moveBooks(selectedBookIds, "0", "");
                            break;
                        case 2:
                            // Set before the request so the success toast can name the target
                            // list.
                            moveTargetTitle = bookShelfItem.getTitle();
                            // The chosen item's file size is sent as a string, followed by its
                            // list id.
                            bookShelfPresenter.moveBooks(selectedBookIds, String.valueOf(bookShelfItem.getFileSize()), bookShelfItem.getBookListId());
                            break;
                    }
                }
            });
            moveSelectedBookDialog.show(getSupportFragmentManager(), "MoveSelectedBookDialog");
        }
    }

    private void updateMoveButton() {
        // Uses the same rule as the remove button: any selected id enables the button.
        if (selectedBookIds.isEmpty()) {
            moveState = 0;
        } else {
            moveState = 1;
        }
        switch (moveState) {
            case 0:
                moveToImageView.setColorFilter(0xffd3cdcf);
                moveToTextView.setTextColor(0xff999999);
                break;
            case 1:
                moveToImageView.setColorFilter(0xffacacac);
                moveToTextView.setTextColor(0xff666666);
                break;
        }
    }

    private void showNewBookListDialog(String name) {
        // The same dialog both creates and renames a list, and its callback tells which through
        // the rename flag.
        NewBookListDialog newBookListDialog = NewBookListDialog.newInstance(name);
        newBookListDialog.setListener(new NewBookListDialog.BookListNameListener() {
            @Override
            public void onBookListNameConfirmed(boolean rename, String name) {
                if (rename) {
                    // Rename queries type-3 entries for bookListType and uses the first one's id,
                    // so that query must return at least one entry.
                    List<BookShelfBean> bookShelfBeans = bookShelfPresenter.queryBooks(bookListType, 3);
                    bookShelfPresenter.renameBookList(name, String.valueOf(bookShelfBeans.get(0).getId()));
                } else {
                    // Create sends the current selection to be placed in the new list.
                    bookShelfPresenter.createBookList(name, selectedBookIds);
                }
            }
        });
        newBookListDialog.show(getSupportFragmentManager(), "newBooKListDialog");
    }

    private void showMoreMenu(View anchor) {
        // The popup is built once and reused. The shade is shown on each open and hidden by the
        // dismiss listener.
        if (moreMenuPopup == null) {
            moreMenuPopup = new ChangeBookListPopWindow(this);
            moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shadeView.setVisibility(View.GONE);
                }
            });
            moreMenuPopup.setListener(new ChangeBookListPopWindow.ChangeBookListListener() {
                @Override
                public void onActionSelected(int action) {
                    switch (action){
                        case 1:
                            // If the list still has books, deleting asks first and names how many
                            // will leave it. An empty list is deleted at once.
                            if (adapter.getData().size() > 0) {
                                new ConfirmDialog(BookSelectionActivity.this).showBaseConfirmDialog(false,
                                        null,
                                        "删除书单后，书单里的" + adapter.getData().size() + "本书将自动移出书单",
                                        ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                                        "取消",
                                        "确认删除",
                                        null,
                                        new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                bookShelfPresenter.deleteBookList(bookListType);
                                                moreMenuPopup.dismiss();
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                            } else {
                                bookShelfPresenter.deleteBookList(bookListType);
                                moreMenuPopup.dismiss();
                            }
                            break;
                        case 2:
                            // Rename opens the dialog prefilled with the current title.
                            showNewBookListDialog(bookListTitle);
                            moreMenuPopup.dismiss();
                            break;
                    }
                }
            });
        }
        shadeView.setVisibility(View.VISIBLE);
        // toggle is given the tapped view as its anchor.
        moreMenuPopup.toggle(anchor);
    }

    @Override
    public void onTaskStart(String typeCode) {

    }

    /**
     * Success handlers keyed by type code. Most of them reload with loadBookShelf(0), whose result
     * returns here as book_shelf_list_type, and then leave edit mode.
     */
    @Override
    public void onTaskComplete(String typeCode, Object t) {
        switch (typeCode) {
            case "book_shelf_list_type":
                // BookShelfEvent(2) is posted to EventBus subscribers before this screen filters
                // the result down to its own list.
                EventBus.getDefault().post(new BookShelfEvent(2));
                loadBooksFromShelf((List<BookShelfBean>) t);
                break;
            case "delete_book_list_type":
                ToastUtil.showToast(this, "成功删除书单");
                EventBus.getDefault().post(new BookShelfEvent(2));
                // The list no longer exists, so the screen closes after telling subscribers.
                finish();
                break;
            case "remove_book_shelf_type":
                ToastUtil.showToast(this, "已成功移出");
                selectedBookIds.clear();
                editMode = false;
                // Leaving edit mode resets every bean to 0 and hides the footer until the reload
                // replaces the data.
                toggleEditMode();
                bookShelfPresenter.loadBookShelf(0);
                break;
            case "new_book_list":
                bookShelfPresenter.loadBookShelf(0);
                editMode = false;
                toggleEditMode();
                break;
            case "rename_book_list_type":
                ToastUtil.showToast(this, "重命名完成");
                // This BookShelfItem is the entity class named in full, not the download item type
                // used elsewhere here.
                com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem item = (com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem) t;
                bookListTitle = item.getTitle();
                // The title and id are both replaced before the reload, because loadBooksFromShelf
                // matches lists by title.
                bookListType = item.getBookListId();
                titleView.setText(bookListTitle);
                bookShelfPresenter.loadBookShelf(0);
                editMode = false;
                toggleEditMode();
                break;
            case "move_to_book_list":
                ToastUtil.showToast(this, "成功移入" + moveTargetTitle);
                selectedBookIds.clear();
                bookShelfPresenter.loadBookShelf(0);
                editMode = false;
                toggleEditMode();
                break;
        }
    }

    @Override
    public void onTaskFailure(String typeCode, String msg) {
        // The presenter's message is shown as it is for every failed task.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onCancel(String typeCode) {

    }

    /**
     * Keeps only the books of shelf entries whose title equals bookListTitle, then turns each
     * BookBean into a record and then into a bean. A null result leaves the grid empty and shows
     * the empty view.
     */
    private void loadBooksFromShelf(List<BookShelfBean> bookShelfList) {
        List<BookBean> originData = new ArrayList<>();
        if (bookShelfList != null) {
            for (BookShelfBean item : bookShelfList) {
                if (item.getTitle().equals(bookListTitle) && item.getBooks() != null) {
                    originData.addAll(item.getBooks());
                }
            }
        }
        List<BookShelfBean> bookShelfs = new ArrayList<>();
        for (BookBean book : originData) {
            bookShelfs.add(BookShelfConverter.toBookShelfBean(BookShelfConverter.toRecordFromBook(book)));
        }
        // shelfBooks is reassigned along with the adapter so normal-mode taps keep indexing the
        // list on screen.
        shelfBooks = bookShelfs;
        adapter.setList(bookShelfs);
        if (shelfBooks.isEmpty()) {
            showEmptyView();
        }
    }
}

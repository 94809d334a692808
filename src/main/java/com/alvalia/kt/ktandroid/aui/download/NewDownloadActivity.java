/*
 * Shows downloads in a two-tab pager, one tab for unfinished records and one for finished records
 * grouped by lesson, along with a line of device storage usage and a red dot for new downloads.
 * onCreate binds the views and builds a DownloadPresenter with the activity itself. It then asks
 * the presenter to load data. loadDownloadDataSuccess sorts the records by status into the two
 * shared lists, which public getters expose. It then builds both fragments, the pager and the edit
 * toggle. EventBus events refresh the storage text, store the "have_new_download" flag and may
 * show a mobile data warning.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadViewpagerAdapter;
import com.alvalia.kt.ktandroid.aui.download.fragment.NewDownloadedFragment;
import com.alvalia.kt.ktandroid.aui.download.fragment.NewDownloadingFragment;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadDataCallback;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadPresenter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:整合已下载
 */

public class NewDownloadActivity extends BaseActivity implements DownloadView {

    TabLayout tabLayout;
    public ViewPager viewPager;
    ImageView backButton;
    TextView progressText;

    @Override
    protected int getContentView() {
        return R.layout.activity_download;
    }


    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    ImageView redPoint;
    /**
     * Edit-mode flag, false at start. The edit button flips it and then refreshes the downloaded
     * fragment.
     */
    public boolean isShowSelect;
    public TextView openSelectTv;
    private NewDownloadingFragment downloadingFragment;
    private NewDownloadedFragment downloadedFragment;
    /**
     * Records in any unfinished status. handleDownloadList fills this list and refreshDatas
     * updates its entries in place.
     */
    private List<DownloadModel> downloadingList = new ArrayList<>();
    /**
     * Finished records, one entry per lesson id. Each entry holds the ebook, music and video lists
     * for that lesson.
     */
    private List<DownloadLessonInfo> downloadedLessonList = new ArrayList<>();
    private DownloadDataCallback presenter;
    /**
     * Index of the selected pager page: 0 is downloading and 1 is downloaded. showOpenSelectTv
     * reads it to decide whether the edit button shows.
     */
    private int currentPage = 0;
    /**
     * Assigned in handleDownloadList. getTabView indexes into it, so tab views can only be built
     * after that point.
     */
    private List<String> tabTitles;

    /**
     * Views must be bound before the rest of this method runs. The presenter callbacks,
     * updateStorageInfo and updateNewDownloadDot all touch progressText, redPoint or the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setupBackListener();
        initPresenter();
        presenter.loadDownloadData();
        updateStorageInfo();
        updateNewDownloadDot();
    }

    private void initPresenter() {
        // Passes the activity for both constructor arguments.
        presenter = new DownloadPresenter(this, this);
    }


    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.download_tool_bar_back_bt);
        progressText = findViewById(R.id.progress_tv);
        redPoint = findViewById(R.id.download_red_point);
        openSelectTv = findViewById(R.id.open_select_tv);

    }

    /**
     * Called at the end of handleDownloadList. The click handler calls
     * downloadedFragment.refresh(), so the fragment must exist before this listener is installed.
     */
    private void setupSelectListener() {
        openSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!isShowSelect) {
                    openSelectTv.setText("取消");
                } else {
                    openSelectTv.setText("编辑");
                }
                // The label is set for the state being entered. For example, when isShowSelect is
                // false the label becomes "取消" and the flag turns true.
                isShowSelect = !isShowSelect;
                downloadedFragment.refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only "mobile_connect" is handled; every other string is ignored. The warning is shown
        // only while unfinished downloads exist.
        switch (msg) {
            case "mobile_connect":
                if (downloadingList != null && !downloadingList.isEmpty()) {

                    NetworkHelper.checkMobileDataWarning(this);
                }
                break;
        }
    }

    /**
     * 单个下载完成时回调, 此时把下载完成集合更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus event) {
        // Only COMPLETE updates anything. The flag is persisted so that the red dot survives until
        // the downloaded tab is opened.
        if (event.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            updateStorageInfo();
            PrefUtils.putValue("have_new_download", true);
            updateNewDownloadDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadFileDeleteEvent event) {
        if (event != null) {
            updateStorageInfo();
        }
    }


    public List<DownloadModel> getDownloadingList() {
        return downloadingList;
    }

    public List<DownloadLessonInfo> getDownloadedLessonList() {
        return downloadedLessonList;
    }

    /**
     * 启动当前界面
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NewDownloadActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 更新已用容量
     */
    private void updateStorageInfo() {
        DecimalFormat df = new DecimalFormat("0.0");
        // Byte counts are divided by 1073741824 (1024³) to get gigabytes.
        double totalSize = DensityUtil.divide(StoragePaths.getTotalStorageSize(), 1073741824);
        double availableSize = DensityUtil.divide(StoragePaths.getAvailableStorageSize(), 1073741824);
        // Used space is derived as total minus available. For example, with 64.0 total and 20.26
        // available, this gives 43.74, which the "0.0" pattern shows as "43.7".
        double useSize = totalSize - availableSize;
        progressText.setText(String.format("手机容量已使用%sG,剩余%sG", df.format(useSize), df.format(availableSize)));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onSafeBack();
        // Tracking runs after onSafeBack, so the click is recorded once the back handling has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupBackListener() {
        // The anonymous listener forwards to onBackClick, which carries the tracking annotation.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        };
        backButton.setOnClickListener(backListener);
    }

    @Override
    public void loadDownloadDataStart() {
        // vHelper comes from the base activity. Loading is shown both unconditionally and as the
        // first-load state.
        vHelper.showLoading();
        vHelper.showLoadingIfNeverLoaded();
    }

    @Override
    public void loadDownloadDataSuccess(List<DownloadModel> downloadModelList) {
        vHelper.hideAllStates();
        // Dismissal is posted 300 ms later through progressText, so it runs on the UI thread after
        // handleDownloadList below has built the pager.
        progressText.postDelayed(new Runnable() {
            @Override
            public void run() {
                vHelper.dismissLoading();
            }
        }, 300);
        // Any exception from splitting the records or building the pager is only logged. The
        // screen is then left with whatever had been set up before the failure.
        try {
            handleDownloadList(downloadModelList);
        } catch (Exception e) {
            AppLogger.logError("NewDownloadActivity", e.toString());
        }
    }

    public void loadDownloadDataFail() {

    }

    /**
     * 更新下载进度
     */
    @Override
    public void refreshDatas(List<DownloadModel> downloadList) {
        if (downloadList == null || downloadingList == null)
            return;
        for (DownloadModel category : downloadList) {
            if (downloadingList.contains(category)) {
                DownloadModel downloadModel = findDownloadModelByUrl(category.getLinkUrl());
                // If the url lookup fails, the whole method returns. Later records are then not
                // updated and the downloading fragment is not refreshed.
                if (downloadModel == null) {
                    return;
                }
                downloadModel.setSize(category.getSize());
            }
        }

        if (downloadingFragment != null) {
            downloadingFragment.refreshList();
        }

    }

    /**
     * Returns the first unfinished record whose link url equals the argument, or null for a null
     * or empty url or when nothing matches. Every stored record must have a non-null link url.
     */
    private DownloadModel findDownloadModelByUrl(String linkUrl) {

        if (linkUrl == null || TextUtils.isEmpty(linkUrl)) {
            return null;
        }
        for (DownloadModel downloadModel : downloadingList) {
            if (downloadModel.getLinkUrl().equals(linkUrl)) {
                return downloadModel;
            }
        }
        return null;
    }

    /**
     * 从downloadData中分离出下载中以及下载完成的item
     *
     * @param downloadData 所有下载记录
     */
    private void handleDownloadList(List<DownloadModel> downloadData) {
        // Five statuses go to downloadingList and COMPLETE is grouped by lesson. A record with any
        // other status is dropped from both lists.
        for (DownloadModel downloadModel : downloadData) {
            switch (downloadModel.getStatus()) {
                case UN_DOWNLOAD:
                case ERROR:
                case PAUSED:
                case DOWNLOADING:
                case PENDING:
                    downloadingList.add(downloadModel);
                    break;
                case COMPLETE:
                    addCompletedModel(downloadModel);
                    break;
            }
        }
        // The mobile-data warning is also checked once on load whenever unfinished downloads
        // exist.
        if (downloadingList != null && !downloadingList.isEmpty()) {
            NetworkHelper.checkMobileDataWarning(this);
        }


        downloadingFragment = new NewDownloadingFragment();
        // The downloaded fragment gets a callback that re-evaluates whether the edit button is
        // visible.
        downloadedFragment = NewDownloadedFragment.newInstance(() -> {
            //刷新编辑按钮
            refreshOpenSelectTv();

        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(downloadingFragment);
        fragments.add(downloadedFragment);
        tabTitles = new ArrayList<>();
        tabTitles.add("下载中");
        tabTitles.add("已下载");
        DownloadViewpagerAdapter adapter = new DownloadViewpagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
                // Opening the downloaded tab (position 1) clears the persisted flag, so the red
                // dot hides.
                if (position == 1) {
                    PrefUtils.putValue("have_new_download", false);
                    updateNewDownloadDot();
                }
                // currentPage must be updated before showOpenSelectTv, which reads it.
                currentPage = position;
                showOpenSelectTv();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager recreates the tabs from the adapter titles, so the custom views below
        // must be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {//添加多少个TAB项
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getTabView(i));
        }
        // Picks the initial highlight: tab 1 when nothing is downloading, otherwise tab 0. This
        // only recolours the tab views; the pager's current page is left unchanged.
        if (getDownloadingList() == null || getDownloadingList().size() <= 0) {
            updateSelected(1);
        } else {
            updateSelected(0);
        }
        setupSelectListener();
    }


    private void refreshOpenSelectTv() {

        showOpenSelectTv();
    }


    /**
     * Builds a new list on each call by filtering downloadedLessonList by lesson type. The
     * audiobook and ebook getters below work the same way for their types.
     */
    public List<DownloadLessonInfo> getCourseLessonList() {
        List<DownloadLessonInfo> courseList = new ArrayList<>();
        for (DownloadLessonInfo downloadLessonInfo : getDownloadedLessonList()) {
            if (downloadLessonInfo.getLessonType() == DownloadLessonInfo.LessonType.COURSE) {
                courseList.add(downloadLessonInfo);
            }
        }
        return courseList;
    }

    public List<DownloadLessonInfo> getAudiobookList() {
        List<DownloadLessonInfo> audioList = new ArrayList<>();
        for (DownloadLessonInfo downloadLessonInfo : getDownloadedLessonList()) {
            if (downloadLessonInfo.getLessonType() == DownloadLessonInfo.LessonType.AUDIOBOOK) {
                audioList.add(downloadLessonInfo);
            }
        }
        AppLogger.logError("tagxxx", "嘻嘻");
        return audioList;
    }

    public List<DownloadLessonInfo> getEbookList() {
        List<DownloadLessonInfo> ebookList = new ArrayList<>();
        for (DownloadLessonInfo downloadLessonInfo : getDownloadedLessonList()) {
            if (downloadLessonInfo.getLessonType() == DownloadLessonInfo.LessonType.EBOOK) {
                ebookList.add(downloadLessonInfo);
            }
        }
        return ebookList;
    }


    @Override
    public boolean needMusicBar() {
        return true;
    }


    /**
     * 向集合中添加已下载完成项
     *
     * @param downloadModel
     */
    private void addCompletedModel(DownloadModel downloadModel) {
        // Records without a lesson id are skipped, so every stored entry has a non-null id.
        // hasLessonInfo and findLessonInfo depend on this.
        if (downloadModel == null || downloadModel.getLessonId() == null) {
            return;
        }

        String lessonId = downloadModel.getLessonId();
        // For an existing lesson, the title and poster are overwritten from the latest record. The
        // record is then added to one sublist unless an equal record is already there.
        if (hasLessonInfo(lessonId)) {
            // 找到lessonId对应的课程
            DownloadLessonInfo downloadLessonInfo = findLessonInfo(lessonId);
            if (downloadLessonInfo == null) {
                return;
            }
            downloadLessonInfo.setLessonTitle(downloadModel.getLessonName());
            downloadLessonInfo.setPoster(downloadModel.getLessonPoster());
            // Sublist choice has a fixed priority: ebook first, then audio, then video.
            if (downloadModel.isEbook) {
                if (!downloadLessonInfo.getEbookList().contains(downloadModel)) {
                    downloadLessonInfo.getEbookList().add(downloadModel);
                }
            } else if (downloadModel.isAudio) {
                if (!downloadLessonInfo.getMusicList().contains(downloadModel)) {
                    downloadLessonInfo.getMusicList().add(downloadModel);
                }
            } else {
                if (!downloadLessonInfo.getVideoList().contains(downloadModel)) {
                    downloadLessonInfo.getVideoList().add(downloadModel);
                }
            }
        } else {
            // A new lesson's type is decided by its first record only; later records for the same
            // id never change it.
            DownloadLessonInfo downloadLessonInfo = new DownloadLessonInfo(lessonId);
            downloadLessonInfo.setLessonTitle(downloadModel.getLessonName());
            downloadLessonInfo.setPoster(downloadModel.getLessonPoster());
            if (downloadModel.isEbook) {
                downloadLessonInfo.getEbookList().add(downloadModel);
                downloadLessonInfo.setLessonType(DownloadLessonInfo.LessonType.EBOOK);
            } else if (downloadModel.isAudio) {
                downloadLessonInfo.getMusicList().add(downloadModel);
                // For example, an audio record with musicType 112 or 113 makes the lesson
                // AUDIOBOOK. Any other audio value, and every video record, makes it COURSE.
                if (downloadModel.musicType == 112 || downloadModel.musicType == 113) {
                    downloadLessonInfo.setLessonType(DownloadLessonInfo.LessonType.AUDIOBOOK);
                } else {
                    downloadLessonInfo.setLessonType(DownloadLessonInfo.LessonType.COURSE);
                }
            } else {
                downloadLessonInfo.getVideoList().add(downloadModel);
                downloadLessonInfo.setLessonType(DownloadLessonInfo.LessonType.COURSE);
            }
            downloadedLessonList.add(downloadLessonInfo);
        }
    }


    /**
     * 判断 已下载内有没有这个课程
     */
    private boolean hasLessonInfo(String lessonId) {
        // Linear scan by lesson id. findLessonInfo below repeats the same scan to return the
        // entry, or null when none matches.
        for (DownloadLessonInfo downLoadLessonInfo : downloadedLessonList) {
            if (downLoadLessonInfo.getLessonId().equals(lessonId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取课程详情
     */
    private DownloadLessonInfo findLessonInfo(String lessonId) {
        for (DownloadLessonInfo downLoadLessonInfo : downloadedLessonList) {
            if (downLoadLessonInfo.getLessonId().equals(lessonId)) {
                return downLoadLessonInfo;
            }
        }
        return null;
    }


    private void updateNewDownloadDot() {
        // The stored flag defaults to false, so the dot is hidden until a download completes.
        boolean isDot = PrefUtils.getBoolean("have_new_download", false);

        redPoint.setVisibility(isDot ? View.VISIBLE : View.GONE);

    }


    /**
     * Recolours every tab so that only the one at position is highlighted. Each tab must already
     * have a custom view containing rl_column, name and line, otherwise getCustomView() returns
     * null here.
     */
    public void updateSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {//添加多少个TAB项
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                View customView = tab.getCustomView();
                RelativeLayout columnLayout = customView.findViewById(R.id.rl_column);
                TextView textView = columnLayout.findViewById(R.id.name);
                View view = columnLayout.findViewById(R.id.line);

                if (i == position) {
                    textView.setTextColor(getResources().getColor(R.color.color_7293cb));
                    //更改对象的背景即可
                    view.setBackgroundColor(getResources().getColor(R.color.color_7293cb));
                    view.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                    // INVISIBLE keeps the underline's space in the layout, unlike GONE, so the tab
                    // height stays the same whether or not it is selected.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置Tab的布局
     *
     * @param i 位置
     */
    public View getTabView(int i) {
        // Inflated with no parent, so the tab receives an unattached view. tabTitles must already
        // hold an entry at index i.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_download_tab, null);
        TextView tab_title = v.findViewById(R.id.name);
        tab_title.setText(tabTitles.get(i));

        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the edit button only when the downloaded fragment reports it is ready and the current
     * page is not 0. When the fragment has not been created yet, the visibility is left unchanged.
     */
    public void showOpenSelectTv() {
        if (downloadedFragment != null) {
            if (downloadedFragment.isCurrentPageReady()) {
                openSelectTv.setVisibility(currentPage != 0 ? View.VISIBLE : View.GONE);
            } else {
                openSelectTv.setVisibility(View.GONE);
            }
        }


    }

}

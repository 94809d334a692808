/*
 * Shows the download screen: a two-page pager of in-progress downloads and completed lessons, with
 * storage figures and a new-download red dot. On create, a DownloadPresenter loads every download
 * and calls onDownloadsLoaded, which splits them into the in-progress list and lessonInfos grouped
 * by lesson, then builds the fragments, tabs and select button. onDownloadUpdated copies new sizes
 * into the matching held models and refreshes the affected page. Event-bus messages refresh the
 * storage text, raise the red dot on completion and trigger the mobile-data prompt. The dot's flag
 * persists under "have_new_download" and clears when the completed tab opens.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.utils.StorageInfo;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadViewpagerAdapter;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadDataCallback;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadPresenter;
import com.alvalia.kt.ktandroid.aui.download.fragment.DownloadedFragment;
import com.alvalia.kt.ktandroid.aui.download.fragment.DownloadingFragment;
import com.alvalia.kt.ktandroid.event.DeleteFilesEvent;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.util.util.ByteUnitUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseMusicActivity implements DownloadView {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView backButton;
    TextView progressText;
    ImageView redPoint;
    TextView selectTextView;

    private DownloadingFragment downloadingFragment;
    private DownloadedFragment downloadedFragment;
    private List<String> tabTitles;
    /**
     * Typed as the callback interface; onCreate asks it to load, and results come back through the
     * DownloadView methods this activity implements.
     */
    private DownloadDataCallback presenter;

    /**
     * Models whose status is one of the five unfinished statuses listed in classifyDownloads,
     * exposed through getDownloadModels.
     */
    private List<DownloadModel> downloadModels = new ArrayList<>();
    /**
     * Completed downloads grouped one entry per lesson id, each with separate audio and video
     * lists.
     */
    private List<DownloadLessonInfo> lessonInfos = new ArrayList<>();
    /**
     * Last selected page: 0 is the downloading page, 1 the downloaded page. updateSelectButton
     * reads it.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindBackButton();
        initPresenter();
        // Loading starts before any pager exists; the pager and its fragments are created only
        // when the presenter reports results.
        presenter.loadDownloadData();
        updateStorageText();
        updateRedPoint();
        enableAudioBarScroll();
    }

    private void initPresenter() {
        presenter = new DownloadPresenter(this, this);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.download_tool_bar_back_bt);
        progressText = findViewById(R.id.progress_tv);
        redPoint = findViewById(R.id.download_red_point);
        selectTextView = findViewById(R.id.open_select_tv);
    }

    private void bindSelectListener() {
        selectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches toggle edit mode and differ only in the label. It reads "取消"
                // (cancel) after entering edit mode and "多选" (multi-select) after leaving it.
                if (downloadedFragment.isEditMode()) {
                    selectTextView.setText("多选");
                    downloadedFragment.toggleEditMode();
                } else {
                    selectTextView.setText("取消");
                    downloadedFragment.toggleEditMode();
                }
            
            }
        });
    }

    private void showNetworkDialog() {
        // No prompt appears when nothing is waiting to download.
        if (downloadModels == null || downloadModels.isEmpty()) {
            return;
        }
        // Without a network only a toast is shown, and the mobile-network check below still runs.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(this, getString(R.string.network_error_tips));
        }
        if (NetworkUtils.isMobileNetwork()) {
            if (NetworkUtils.isMobileDownloadEnabled()) {
                ToastUtil.show(this, "正在使用流量下载！");
            } else {
                // Asks before using mobile data. The two callbacks are passed in the same order as
                // the button labels, cancel then mobile download, and each records the choice
                // through NetworkUtils.setMobileDownloadEnabled.
                new ConfirmDialog(this).showCancelAndConfirm(false, null, "当前为非WiFi网络，流量下载可能产生费用，是否继续下载", "取消", "流量下载", DownloadActivity::disableTraffic, DownloadActivity::enableTraffic);
            }
        }
    }

    private static void enableTraffic(View view) {
        NetworkUtils.setMobileDownloadEnabled(true);
    }

    private static void disableTraffic(View view) {
        NetworkUtils.setMobileDownloadEnabled(false);
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        // Only the "mobile_connect" message is acted on; any other string is ignored.
        switch (message) {
            case "mobile_connect":
                //弹框
                showNetworkDialog();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        // Only completions matter. The flag is persisted before updateRedPoint runs, because the
        // dot is redrawn from the stored value.
        if(event.state == DownloadEvent.DownloadState.COMPLETE){
            updateStorageText();
            PreferenceUtil.put("have_new_download", true);
            updateRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteFilesEvent event){
        if(event != null){
            updateStorageText();
        }
    }


    public List<DownloadModel> getDownloadModels() {
        return downloadModels;
    }

    private void updateStorageText() {
        // Byte counts are divided by 2^30, so both figures are in gigabytes, shown with one
        // decimal. For example, 64.0 total and 20.34 free give 43.66 used, shown as "43.7", and
        // free shown as "20.3".
        DecimalFormat df = new DecimalFormat("0.0");
        double allSpace = ByteUnitUtil.byteToUnit(StorageInfo.getTotalSize(), 1073741824);
        double freeSpace = ByteUnitUtil.byteToUnit(StorageInfo.getAvailableSize(), 1073741824);
        double usedSpace = allSpace - freeSpace;
        String storage = String.format("手机容量已使用%sG,剩余%sG", df.format(usedSpace), df.format(freeSpace));

        progressText.setText(storage);
    }

    private void onBackClicked(View view) {
        onSafeBack();
    }

    private void bindBackButton() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onRequestFinished() {
        vHelper.stopLoading();
        vHelper.showEmptyState();
    }

    @Override
    public void onDownloadsLoaded(List<DownloadModel> allDownloads) {
        vHelper.showContentState();
        // Loading is marked finished 300 ms later on the progress text's message queue, after the
        // content state is already showing.
        progressText.postDelayed(new Runnable() {
            @Override
            public void run() {
                vHelper.finishLoading();
            }
        }, 300);

        // Any exception here is logged and the empty state is shown instead of a partial pager.
        try {
            // This call also builds the pager, so tabs and fragments exist only if it completes
            // without throwing.
            classifyDownloads(allDownloads);
        } catch (Exception e) {
            Log.e("DownloadActivity", "Failed to classify downloads", e);
            vHelper.showEmptyState();
        }
    }

    @Override
    public void onDownloadUpdated(List<DownloadModel> models) {
        //更新已下载的内容
        if (models != null && lessonInfos != null) {
            // First pass, over completed lessons: find the lesson with the same id, then the first
            // item with the same article id in its audio or video list, chosen by isAudio, and
            // copy the new size.
            for (DownloadModel model : models) {
                for (DownloadLessonInfo lessonInfo : lessonInfos) {
                    if (lessonInfo.getLessonId().equals(model.getLessonId())) {
                        //判断音频还是视频
                        if (model.isAudio) {
                            for (DownloadModel downloadModel : lessonInfo.getMusicList()) {
                                if (downloadModel.getArticleId().equals(model.getArticleId())) {
                                    downloadModel.setSize(model.getSize());
                                    break;
                                }
                            }
                        } else {
                            for (DownloadModel downloadModel : lessonInfo.getVideoList()) {
                                if (downloadModel.getArticleId().equals(model.getArticleId())) {
                                    downloadModel.setSize(model.getSize());
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (downloadedFragment != null) {
                downloadedFragment.refresh();
            }
        }

        // Second pass, over in-progress models: membership is tested with DownloadModel.equals,
        // but the stored entry to update is found by link URL, and the first match wins.
        if (models != null && downloadModels != null) {
            for (DownloadModel model : models) {
                if (downloadModels.contains(model)) {
                    DownloadModel downloadModel = findModelByUrl(model.getLinkUrl());
                    if (downloadModel == null) {
                        // This model is skipped; the remaining models and the downloading
                        // list refresh still run.
                        continue;
                    }
                    downloadModel.setSize(model.getSize());
                }
            }

            // The page is refreshed only once classifyDownloads has created it.
            if (downloadingFragment != null) {
                downloadingFragment.refreshList();
            }
        }
    }

    private DownloadModel findModelByUrl(String linkUrl) {
        // A null or empty URL never matches.
        if (linkUrl == null || TextUtils.isEmpty(linkUrl)) {
            return null;
        }
        for (DownloadModel model : downloadModels) {
            if (model.getLinkUrl().equals(linkUrl)) {
                return model;
            }
        }

        return null;
    }

    private void classifyDownloads(List<DownloadModel> allDownloads) {
        // Routes each model by status: the five unfinished statuses go to downloadModels and
        // COMPLETE goes into a lesson group. A status not listed is dropped. Entries are appended
        // to the existing lists.
        for (DownloadModel downloadModel : allDownloads) {
            switch (downloadModel.getStatus()) {
                case UN_DOWNLOAD:
                case ERROR:
                case PENDING:
                case DOWNLOADING:
                case PAUSED:
                    downloadModels.add(downloadModel);
                    break;
                case COMPLETE:
                    addToLessonInfo(downloadModel);
                    break;
            }
        }

        // Runs after classification because the prompt is skipped while downloadModels is empty.
        showNetworkDialog();

        downloadingFragment = DownloadingFragment.newInstance();
        // The downloaded page calls back refreshSelectButton so the select button's visibility is
        // recomputed from that page.
        downloadedFragment = DownloadedFragment.newInstance(DownloadActivity.this::refreshSelectButton);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(downloadingFragment);
        fragmentList.add(downloadedFragment);
        // Titles are filled here, before createTabView reads them by position.
        tabTitles = new ArrayList<>();
        tabTitles.add("下载中");
        tabTitles.add("已下载");

        DownloadViewpagerAdapter adapter = new DownloadViewpagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                // Page 1 is the completed list; opening it clears the persisted new-download flag
                // and hides the dot.
                if (position == 1) {
                    PreferenceUtil.put("have_new_download", false);
                    updateRedPoint();
                }

                currentPage = position;

                updateSelectButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Creates the tabs from the adapter, so custom views are attached only after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        updateTabStyles(0);

        // Bound here rather than in onCreate because the click handler dereferences
        // downloadedFragment, which is created above.
        bindSelectListener();
    }

    private void refreshSelectButton() {
        updateSelectButton();
    }

    /**
     * The button shows only on page 1 and only when the downloaded page has lessons. Before that
     * page exists, nothing changes.
     */
    private void updateSelectButton() {
        if (downloadedFragment != null) {
            if (downloadedFragment.hasLessons()) {
                selectTextView.setVisibility(currentPage == 0 ? View.GONE : View.VISIBLE);
            } else {
                selectTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A model without a lesson id is skipped. For an existing lesson the title and poster are
     * overwritten, so the last completed item of that lesson decides them.
     */
    private void addToLessonInfo(DownloadModel downloadModel) {
        if (downloadModel == null || downloadModel.getLessonId() == null) {
            return;
        }

        String lessonId = downloadModel.getLessonId();
        // hasLesson and findLesson each scan lessonInfos and stop at the first entry with an equal
        // id.
        if (hasLesson(lessonId)) {
            DownloadLessonInfo lessonInfo = findLesson(lessonId);
            if (lessonInfo == null) {
                return;
            }
            lessonInfo.setLessonTitle(downloadModel.getLessonName());
            lessonInfo.setPoster(downloadModel.getLessonPoster());
            if (downloadModel.isAudio) {
                lessonInfo.getMusicList().add(downloadModel);
            } else {
                lessonInfo.getVideoList().add(downloadModel);
            }
        } else {
            DownloadLessonInfo lessonInfo = new DownloadLessonInfo(lessonId);
            lessonInfo.setLessonTitle(downloadModel.getLessonName());
            lessonInfo.setPoster(downloadModel.getLessonPoster());
            if (downloadModel.isAudio) {
                lessonInfo.getMusicList().add(downloadModel);
            } else {
                lessonInfo.getVideoList().add(downloadModel);
            }
            lessonInfos.add(lessonInfo);
        }
    }

    private boolean hasLesson(String lessonId) {
        for (DownloadLessonInfo lessonInfo : lessonInfos) {
            if (lessonInfo.getLessonId().equals(lessonId)) {
                return true;
            }
        }

        return false;
    }

    private DownloadLessonInfo findLesson(String lessonId) {
        for (DownloadLessonInfo lessonInfo : lessonInfos) {
            if (lessonInfo.getLessonId().equals(lessonId)) {
                return lessonInfo;
            }
        }

        return null;
    }

    private void updateRedPoint() {
        // Defaults to false when the flag has never been written.
        boolean has = PreferenceUtil.getBoolean("have_new_download", false);
        redPoint.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects custom tab views from createTabView. The selected tab gets accent-coloured text and
     * underline; the others get grey text and an INVISIBLE underline that still keeps its space.
     */
    private void updateTabStyles(int position) {
        for (int k = 0; k < tabLayout.getTabCount(); k++) {
            TabLayout.Tab tab = tabLayout.getTabAt(k);
            if (tab != null) {
                View customContainer = tab.getCustomView();
                RelativeLayout tabLayout = customContainer.findViewById(R.id.rl_column);
                TextView textView = tabLayout.findViewById(R.id.name);
                View lineView = tabLayout.findViewById(R.id.line);
                if (k == position) {
                    textView.setTextColor(getResources().getColor(R.color.color_7293cb));
                    lineView.setBackgroundColor(getResources().getColor(R.color.color_7293cb));
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                    lineView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Inflates a tab without a parent and reads its title from tabTitles, so classifyDownloads
     * must have filled that list first.
     */
    public View createTabView(int position) {
        View tabLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_item_download_tab, null);

        TextView textView = (TextView) tabLayout.findViewById(R.id.name);
        textView.setText(tabTitles.get(position));
        return tabLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        musicCustomMarginBottom(25, 60);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_download;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }
}

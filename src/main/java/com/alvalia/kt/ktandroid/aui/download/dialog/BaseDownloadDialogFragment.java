/*
 * Shared base for bottom-sheet download dialogs: it builds a full-width dialog pinned to the
 * bottom, binds a RecyclerView over items, and keeps the selection and a confirm bar in step with
 * download progress. At creation each item's state is read from DownloadManager, which decides
 * whether it can be selected. Row taps and the select-all toggle flip isSelected on selectable
 * items, and refreshBottomState recomputes the confirm label, the storage text and whether the bar
 * is clickable. While its view exists, the fragment receives PackageDownloadStatus events through
 * EventBus on the main thread, updates matching items and lets the subclass repaint the row.
 * Subclasses provide the adapter, layout and confirm action.
 */
package com.alvalia.kt.ktandroid.aui.download.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.dialogadapter.BaseDownloadAdapter;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDownloadDialogFragment extends DialogFragment {

    /**
     * Created once by createAdapter in setupRecyclerView and kept on later calls, so its
     * item-click listener is attached only once.
     */
    public BaseDownloadAdapter adapter;
    public ImageView closeIcon;
    public RecyclerView recyclerView;
    public TextView moreText;
    public TextView mainText;
    public TextView subText;
    public LinearLayout bottomLayout;
    public String tag = "BaseDownloadDialogFragment";
    /**
     * Backing list for the adapter. Its items are mutated in place, and subclasses replace the
     * reference in their newInstance.
     */
    public List<ArticleDetailModel> items = new ArrayList<>();
    /**
     * Changed only by the select-all toggle. Tapping single rows leaves it alone, so it can
     * disagree with the actual selection.
     */
    public boolean allSelected = false;
    public ShenceDataInfo shenceDataInfo;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.logError(tag,"onCreateView");
        // Paired with unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLogger.logError(tag,"onCreateDialog");
        FragmentActivity mActivity = getActivity();
        // The whole UI is built on this Dialog: the layout is set, setupViews looks up the views,
        // then initViews uses them, so setupViews must run first.
        final Dialog dialog = new Dialog(mActivity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The bottom-sheet look and the slide animation come from these two style resources.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutResId());
        setupViews(dialog);
        initViews();

        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity with MATCH_PARENT width stretches the sheet across the bottom edge of
            // the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }

        return dialog;
    }

    private void setupViews(Dialog dialog) {

        closeIcon = dialog.findViewById(R.id.iv_bottom_close);
        moreText = dialog.findViewById(R.id.tv_more);
        recyclerView = dialog.findViewById(R.id.rv_speed);
        mainText = dialog.findViewById(R.id.tv_bottom_mian);
        subText = dialog.findViewById(R.id.tv_bottom_sub);
        bottomLayout = dialog.findViewById(R.id.ll_bottom);

        closeIcon.setOnClickListener(v -> onCloseClick(v));
        bottomLayout.setOnClickListener(v -> onConfirmClick(v));
        moreText.setOnClickListener(v -> onMoreClick(v));
    }


    /**
     * Each click handler does its work and then reports the click to Sensors auto-tracking.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {

        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {

        onConfirmDownload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {

        // When no item is selectable (all downloaded or already in progress), a toast is shown and
        // the selection is left unchanged.
        if(!hasSelectableItem()){
            ToastUtils.show("您已经下载完所有文件");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        toggleSelectAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {

        setupRecyclerView();

        // Statuses are loaded after the adapter is attached, so the notify in loadDownloadStatus
        // repaints the rows.
        loadDownloadStatus();

    }

    private void setupRecyclerView() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (adapter == null) {
            adapter = createAdapter();
            adapter.setListener( index -> onItemClick(index));
        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Called at most once per fragment instance, while adapter is still null. The adapter must
     * report row taps through setListener as an index into items.
     */
    public abstract BaseDownloadAdapter createAdapter();

    // 创建adapter中，设置Listener的时候，会调用到
    private void onItemClick(int position) {

        // Items that are complete or already queued have canSelect false and ignore taps. A tap
        // flips isSelected, repaints every row and recomputes the bottom bar.
        if(items.get(position).canSelect){

            items.get(position).isSelected = !items.get(position).isSelected;
            adapter.notifyDataSetChanged();
            refreshBottomState();

        }

    }


    public List<ArticleDetailModel> getSelectedItems() {

        // Builds a fresh list on every call. An item needs both flags, so one that was selected
        // and then started downloading is left out even though isSelected is still true.
        List<ArticleDetailModel> selectedItems = new ArrayList<>();

        for (ArticleDetailModel item : items) {
            if (item.canSelect && item.isSelected) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    private boolean hasSelectableItem(){

        // A null or empty list means nothing is selectable.
        if(items == null || items.size() < 1){
            return false;
        }

        for(int i = 0; i < items.size(); i++){

            if(items.get(i).canSelect){
                return true;
            }

        }

        return false;
    }
    /**
     * selectAll and deselectAll touch only selectable items and do not repaint; toggleSelectAll
     * does the notify and the bottom refresh.
     */
    public void selectAll() {
        for (ArticleDetailModel item : items) {
            if(item.canSelect && !item.isSelected){
                item.isSelected = true;
            }
        }
    }


    public void deselectAll() {
        for (ArticleDetailModel item : items) {
            if(item.canSelect && item.isSelected){
                item.isSelected = false;
            }
        }
    }



    /**
     * Example: with allSelected false, the flag becomes true, the label switches to the cancel
     * text and every selectable item is selected.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            allSelected = false;

            moreText.setText("全选");
            deselectAll();
        } else {
            allSelected = true;
            moreText.setText("取消选中");
            selectAll();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        refreshBottomState();
    }

    private String buildConfirmText(List<ArticleDetailModel> selectedItems) {

        // Example: three selected items give 确认下载（3）; an empty selection gives the
        // download-management label.
        if (selectedItems.size() > 0) {

            return "确认下载（" + selectedItems.size() + "）";
        }

        return "下载管理";

    }

    /**
     * Sums getSize over the selection and scales the total through DensityUtil.divide by
     * 1024*1024. It scales the free space left after the download by 1024*1024*1024 and formats
     * both with one decimal. It also sets whether the confirm bar is clickable, and with nothing
     * selected it shows only the free space.
     */
    private String buildSpaceText(List<ArticleDetailModel> selectedItems) {

        StringBuilder builder = new StringBuilder();
        long downloadItemSize = 0L;
        if (selectedItems.size() > 0) {

            //全部能下载的大小
            for (int position = 0; position < selectedItems.size(); position++) {
                downloadItemSize = downloadItemSize + selectedItems.get(position).getSize();
            }


            DecimalFormat df = new DecimalFormat("0.0");
            String downloadSize = df.format(DensityUtil.divide(downloadItemSize, 1024 * 1024));
            // Free space minus the selection size. A negative value means the selection does not
            // fit, and the confirm bar becomes unclickable.
            long currentNeedSize = StoragePaths.getAvailableStorageSize() - downloadItemSize;
            String currentAvailableSize = df.format(DensityUtil.divide(currentNeedSize, 1024 * 1024 * 1024));


            builder.append("预计新添加").append(downloadSize)
                    .append("M,剩余")
                    .append(currentAvailableSize)
                    .append("G可用");

            //完全没有空间了，就不让点击这个下载
            if(currentNeedSize < 0){
                bottomLayout.setClickable(false);
            }else{
                bottomLayout.setClickable(true);
            }
        } else {
            double availableStorageSize = DensityUtil.divide(StoragePaths.getAvailableStorageSize(), 1024 * 1024 * 1024);
            DecimalFormat df = new DecimalFormat("0.0");
            String currentAvailableSize = df.format(availableStorageSize);

            builder.append("剩余")
                    .append(currentAvailableSize)
                    .append("G可用");
        }

        return builder.toString();
    }

    /**
     * The clickable state is set from the selection first, and buildSpaceText may then turn it off
     * when space runs out. The text building must therefore stay after the setClickable calls.
     */
    private void refreshBottomState() {

        List<ArticleDetailModel> selectedItems = getSelectedItems();

        if (selectedItems.size() > 0) {
            bottomLayout.setClickable(true);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_music_download_yes));
        } else {
            bottomLayout.setClickable(false);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_music_download_not));

        }

        mainText.setText(buildConfirmText(selectedItems));
        subText.setText(buildSpaceText(selectedItems));

    }

    private void loadDownloadStatus() {

        // Runs only from onCreateDialog; later changes arrive through onEvent.
        DownloadManager downloadManager = DownloadManager.getInstance();

        for (int i = 0; i < items.size(); i++) {
            updateDownloadStatus(downloadManager, items.get(i));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        refreshBottomState();

    }

    /**
     * The state is looked up by article URL first. The compressed URL is consulted only when that
     * task is not COMPLETE, DOWNLOADING, PENDING or PAUSED, and the switch then uses whichever
     * status was fetched last. The returned status is used directly, so getTaskInfo is expected to
     * return an object for any URL.
     */
    public static void updateDownloadStatus(DownloadManager downloadManager, ArticleDetailModel item) {

        PackageDownloadStatus status = downloadManager.getTaskInfo(item.getArticleUrl());
        AppLogger.error("getDownloadStatusItem" + "  status = " + status+","+item.getArticleUrl()+","+item.getArticleId()+","+item.getArticleTitle()+","+item.getCompressedUrl());
        // 正常情况下，当前文件下载完成后，就不能被操作
        if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            item.canSelect = false;
        } else if (status.state == PackageDownloadStatus.DownloadState.DOWNLOADING
                || status.state == PackageDownloadStatus.DownloadState.PENDING
                || status.state == PackageDownloadStatus.DownloadState.PAUSED) {

            item.canSelect = false;

        } else {
            status = downloadManager.getTaskInfo(item.getCompressedUrl());
            if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
                item.canSelect = false;
            } else if (status.state == PackageDownloadStatus.DownloadState.DOWNLOADING
                    || status.state == PackageDownloadStatus.DownloadState.PENDING
                    || status.state == PackageDownloadStatus.DownloadState.PAUSED) {
                item.canSelect = false;
            } else {
                item.canSelect = true;
            }
        }

        // The switch overrides canSelect for each state it lists, and ERROR is shown as
        // UN_DOWNLOAD and becomes selectable again. Progress is a fraction scaled to a percent and
        // truncated: 0.456 becomes 45.
        int downloadProgress = 0;

        switch (status.state) {

            case UN_DOWNLOAD:
            case ERROR:
                item.downloadStatus = PackageDownloadStatus.DownloadState.UN_DOWNLOAD;
                item.downloadProgress = 0;
                item.canSelect = true;
                break;
            case PENDING:
                downloadProgress = (int) (status.progress * 100);
                item.downloadStatus = PackageDownloadStatus.DownloadState.PENDING;
                item.downloadProgress = downloadProgress;
                item.canSelect = false;
                break;

            case DOWNLOADING:
                downloadProgress = (int) (status.progress * 100);
                item.downloadStatus = PackageDownloadStatus.DownloadState.DOWNLOADING;
                item.downloadProgress = downloadProgress;
                item.canSelect = false;
                break;
            case PAUSED:
                downloadProgress = (int) (status.progress * 100);
                item.downloadStatus = PackageDownloadStatus.DownloadState.PAUSED;
                item.downloadProgress = downloadProgress;
                item.canSelect = false;
                break;
            case COMPLETE:
                item.downloadStatus = PackageDownloadStatus.DownloadState.COMPLETE;
                item.downloadProgress = 100;
                item.canSelect = false;
                break;
        }

    }

    /**
     * Delivered on the main thread, so items and views are touched directly. It only runs between
     * onCreateView and onDestroyView, while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {

        AppLogger.info("onEvent PackageDownloadStatus status = " + status);

        if(items == null || items.size() < 1){
            return;
        }

        List<ArticleDetailModel>  dataItems = items;
        String downloadUrl = status.url;

        for(int i = 0;i < dataItems.size(); i++){

            ArticleDetailModel model = dataItems.get(i);
            // An item matches on either its article URL or its compressed URL, and every matching
            // item is updated, not just the first.
            if(model.getArticleUrl().equals(downloadUrl)
                    || model.getCompressedUrl().equals(downloadUrl)){
                // The item and its row are refreshed here. The bottom button and the
                // selection count are refreshed after the loop.
                switch (status.state){
                    case DOWNLOADING : {
                        int downloadProgress = (int) (status.progress * 100);

                        model.downloadStatus = PackageDownloadStatus.DownloadState.DOWNLOADING;
                        model.downloadProgress = downloadProgress;
                        model.canSelect = false;

                        //针对某个ViewHolder进行刷新
                        notifyItemDownloadStatusChanged(model,i);

                        AppLogger.info("onDownloading progress = " + status.progress);

                        break;
                    }
                    case PAUSED: {
                        int downloadProgress = (int) (status.progress * 100);
                        model.downloadStatus = PackageDownloadStatus.DownloadState.PAUSED;
                        model.downloadProgress = downloadProgress;
                        model.canSelect = false;

                        notifyItemDownloadStatusChanged(model,i);
                        break;
                    }
                    case PENDING:{
                        int downloadProgress = (int) (status.progress * 100);

                        model.downloadStatus = PackageDownloadStatus.DownloadState.PENDING;
                        model.downloadProgress = downloadProgress;
                        model.canSelect = false;

                        notifyItemDownloadStatusChanged(model,i);

                        break;
                    }
                    // A failed or reset download makes the item selectable again with zero
                    // progress.
                    case ERROR:
                    case UN_DOWNLOAD:{

                        model.downloadStatus = PackageDownloadStatus.DownloadState.UN_DOWNLOAD;
                        model.downloadProgress = 0;
                        model.canSelect = true;
                        notifyItemDownloadStatusChanged(model,i);
                        break;
                    }
                    case COMPLETE: {

                        model.downloadStatus = PackageDownloadStatus.DownloadState.COMPLETE;
                        model.downloadProgress = 100;
                        model.canSelect = false;

                        notifyItemDownloadStatusChanged(model,i);
                        AppLogger.info("PackageDownloadStatus COMPLETE");


                        break;
                    }
                }
            }

        }

        // Runs even when no item matched, so the bottom bar is recomputed on every event.
        refreshBottomState();

    }
    /**
     * Subclasses repaint the row at position for item. onEvent calls this for every state change
     * of a matching item.
     */
    public abstract void notifyItemDownloadStatusChanged(ArticleDetailModel item,int position);
    public abstract int getLayoutResId();
    public abstract void onConfirmDownload();

    /**
     * These lifecycle overrides only call super and forward the event to Sensors auto-tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

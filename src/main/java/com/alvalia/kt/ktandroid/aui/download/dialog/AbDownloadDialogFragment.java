/*
 * Bottom-sheet dialog for choosing audiobook articles to download. It is built on the base
 * download dialog, which owns the list, the selection and live status updates. It supplies the
 * audiobook adapter and layout and turns the confirmed selection into download models for
 * DownloadManager. It then closes itself, opens the download screen and records a tracking event.
 * Progress updates forwarded by the base class reach notifyItemDownloadStatusChanged, which
 * repaints only the status text of a visible row.
 */
package com.alvalia.kt.ktandroid.aui.download.dialog;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.dialogadapter.AbDownloadAdapter;
import com.alvalia.kt.ktandroid.aui.download.dialogadapter.BaseDownloadAdapter;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AbDownloadDialogFragment extends BaseDownloadDialogFragment {

    private String logTag = "AbDownloadDialogFragment";
    /**
     * The caller's list is stored as it is, not copied, and the dialog later mutates its items in
     * place (selection, canSelect, progress).
     */
    public static AbDownloadDialogFragment newInstance(List<ArticleDetailModel> items, ShenceDataInfo shenceDataInfo) {
        AbDownloadDialogFragment fragment = new AbDownloadDialogFragment();
        fragment.items = items;
        fragment.shenceDataInfo = shenceDataInfo;
        return fragment;
    }

    @Override
    public BaseDownloadAdapter createAdapter() {
        return new AbDownloadAdapter(getContext(),items);
    }

    //所有文章是否都已下载完成
    public static boolean isAllCompleted(List<ArticleDetailModel> selectedItems) {

        // Null or empty input yields false. Each examined item is refreshed in place through
        // updateDownloadStatus, so its canSelect, downloadStatus and downloadProgress change as a
        // side effect.
        boolean isAllCompleted = false;

        if(selectedItems == null || selectedItems.size() < 1){
            return false;
        }

        DownloadManager downloadManager = DownloadManager.getInstance();
        for(int i = 0; i < selectedItems.size();i++) {
            ArticleDetailModel item = selectedItems.get(i);
            updateDownloadStatus(downloadManager, item);

            // The scan stops at the first item whose state is not COMPLETE, and items after it are
            // neither checked nor refreshed.
            if (item.downloadStatus != PackageDownloadStatus.DownloadState.COMPLETE) {
                return isAllCompleted;
            }else{
                isAllCompleted = true;
            }

        }

        return isAllCompleted;

    }

    @Override
    public void onConfirmDownload() {

        List<ArticleDetailModel> selectedItems = getSelectedItems();

        // With nothing selected, a toast is shown and an error logged, and no download starts.
        if(selectedItems == null || selectedItems.size() < 1){
            ToastUtils.show("没有可以下载的内容");
            AppLogger.logError(logTag,"there has no download item");
            return;
        }

        List<DownloadModel> downloadModels = new ArrayList<>();
        boolean needVipNotice = false;
        for(int i=0;i<selectedItems.size();i++){
            // Every selected article is converted with the fixed type code 112 that this audiobook
            // dialog uses.
            DownloadModel downloadItem = DownloadModel.articleConverToDownloadModel(selectedItems.get(i),112);

            // Items with allowedDownload == 2 need a permission check. One refusal shows the
            // blocked toast and aborts the whole batch, so nothing already converted is queued.
            if(selectedItems.get(i).allowedDownload==2){
                if(!DownloadAuthManager.getInstance().canDownloadLesson(selectedItems.get(i).getLessonId(), DownloadLessonInfo.LessonType.AUDIOBOOK)){
                    //这里不下载有声书内容
                    DownloadAuthManager.getInstance().showDownloadBlockedToast(DownloadLessonInfo.LessonType.AUDIOBOOK);
                    return;
                }else{
                    needVipNotice = true;
                }
            }

            downloadItem.lessonRightType = selectedItems.get(i).getLessonRightType();
            downloadModels.add(downloadItem);
        }

        //如果有下载的内容会员权限限定为VIP，则需要给用户一个VIP提示
        if(needVipNotice){
            ToastUtil.showToast(getContext(),"请在会员有效期内观看哦");
        }

        // Downloads are queued first, then the dialog closes, then the download screen opens.
        DownloadManager.getInstance().downloadAll(downloadModels);
        dismissAllowingStateLoss();
        // 跳转到下载
        NewDownloadActivity.launch(getActivity());

        // The tracking event names only the first selected item's lesson. The list is non-empty
        // here because of the early return above.
        if(shenceDataInfo!=null){
            SensorsEventTracker.trackItemOperate("下载",
                    "听书详情页",
                    shenceDataInfo.whaleId,
                    selectedItems.get(0).getLessonName(),
                    "有声书",
                    shenceDataInfo.secondTagNames,
                    null,
                    null,
                    shenceDataInfo.isFreeTry,
                    shenceDataInfo.vipTypeNamesOfFree);
        }

    }

    @Override
    public void notifyItemDownloadStatusChanged(ArticleDetailModel item, int position) {

        if(recyclerView != null){
            AppLogger.info("notifyDownloadStatusChanged recyclerView != null");

            // findViewHolderForAdapterPosition returns null for a row that is not currently laid
            // out, so only visible rows are repainted. The cast relies on the adapter built by
            // createAdapter.
            AbDownloadAdapter.AudioBookDownloadViewHolder holder = (AbDownloadAdapter.AudioBookDownloadViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
            if(adapter != null){
                AppLogger.info("notifyDownloadStatusChanged itemAdapter != null");

                if(holder != null && holder.tvSub != null){

                    ((AbDownloadAdapter) adapter).bindDownloadStatus(item,holder.tvSub);

                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_bottom_audio_book_download;
    }
}

/*
 * Download dialog for course and ten-day-reading articles, built on the base download dialog,
 * which picks the adapter, layout and conversion by sourceType. On confirm, selected items become
 * download models that are passed to DownloadManager. The dialog then closes and the download
 * screen opens. An empty selection does nothing.
 */
package com.alvalia.kt.ktandroid.aui.download.dialog;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.dialogadapter.BaseDownloadAdapter;
import com.alvalia.kt.ktandroid.aui.download.dialogadapter.CourseDownloadItemAdapter;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class CourseOrTenbookDownloadDialogFragment extends BaseDownloadDialogFragment {

    private String tag3 = "CourseOrTenbookDownloadDialogFragment";
    private String sourceType;

    public static CourseOrTenbookDownloadDialogFragment newInstance(List<ArticleDetailModel> items, String sourceType,
                                                                    ShenceDataInfo shenceDataInfo) {
        CourseOrTenbookDownloadDialogFragment fragment = new CourseOrTenbookDownloadDialogFragment();
        fragment.items = items;
        fragment.sourceType = sourceType;
        fragment.shenceDataInfo = shenceDataInfo;
        return fragment;
    }

    @Override
    public BaseDownloadAdapter createAdapter() {
        // sourceType is passed to the adapter as well. It is read when createAdapter runs, so
        // newInstance must set it before the dialog is created.
        return new CourseDownloadItemAdapter(getContext(),items,sourceType);
    }

    @Override
    public void onConfirmDownload() {

        List<ArticleDetailModel> selectedItems = getSelectedItems();

        if (selectedItems != null && selectedItems.size() > 0) {
            List<DownloadModel> downloadModels = new ArrayList<>();
            boolean needVipNotice = false;
            for (int i = 0; i < selectedItems.size(); i++) {
                DownloadModel downloadItem = null;
                // With sourceType null no model is built or added, and downloadAll receives an
                // empty list.
                if (sourceType != null) {
                    // from_tenday_read items use type code 113 and skip the permission check. All
                    // others use 110 and are checked as COURSE when allowedDownload is 2.
                    if (sourceType.equals("from_tenday_read")) {
                        downloadItem = DownloadModel.articleConverToDownloadModel(selectedItems.get(i), 113);

                    } else {
                        downloadItem = DownloadModel.articleConverToDownloadModel(selectedItems.get(i), 110);
                        if (selectedItems.get(i).allowedDownload == 2) {
                            if (!DownloadAuthManager.getInstance().canDownloadLesson(selectedItems.get(i).getLessonId(), DownloadLessonInfo.LessonType.COURSE)) {
                                DownloadAuthManager.getInstance().showDownloadBlockedToast(DownloadLessonInfo.LessonType.COURSE);
                                // A single refusal returns before downloadAll, so no selected item
                                // is queued and the dialog stays open.
                                return;
                            } else {
                                needVipNotice = true;
                            }
                        }

                    }

                    // Only reached with downloadItem set, since both branches above assign it.
                    downloadItem.lessonRightType = selectedItems.get(i).getLessonRightType();
                    downloadModels.add(downloadItem);

                }
            }

            //如果有下载的内容会员权限限定为VIP，则需要给用户一个VIP提示
            if (needVipNotice) {
                ToastUtil.showToast(getContext(), "请在会员有效期内观看哦");
            }

            DownloadManager.getInstance().downloadAll(downloadModels);
            dismissAllowingStateLoss();
            // 跳转到下载
            NewDownloadActivity.launch(getActivity());

        }

    }

    @Override
    public void notifyItemDownloadStatusChanged(ArticleDetailModel item,int position) {
        if(recyclerView != null){
            AppLogger.info("notifyDownloadStatusChanged recyclerView != null");

            // Only rows currently laid out have a holder. Off-screen rows show the updated status
            // when they are bound again.
            CourseDownloadItemAdapter.ViewHolder holder = (CourseDownloadItemAdapter.ViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
            if(adapter != null){
                AppLogger.info("notifyDownloadStatusChanged itemAdapter != null");
                if(holder != null && holder.tvSub != null){

                    adapter.bindDownloadStatus(item,holder.tvSub);

                }
            }
        }


    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_bottom_music_download;
    }


}

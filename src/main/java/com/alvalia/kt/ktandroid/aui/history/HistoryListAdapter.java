/*
 * Binds a browsing-history list that mixes date-group headers, a footer and LessonHistoryBean
 * entries into six row layouts, picking the layout from each bean's type and articleType. In edit
 * mode each lesson row shows a selection icon, and a tap toggles isSelect and reports the new
 * count through OnSelectListener. The selection helpers (count, id string, select all, batch
 * removal) read or write that same flag across the data list. Outside edit mode a tap opens the
 * content: articles, audio and video go through a chapter-list request with a play-rights check as
 * fallback, audiobooks go through a sale-status lookup, and e-books go through a play-rights check
 * that chooses between the reader and the detail page. Every network call reports back through a
 * TaskListener whose start and cancel hooks do nothing here.
 */
package com.alvalia.kt.ktandroid.aui.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.task.articlelist.ArticleListResult;
import com.alvalia.kt.ktandroid.task.articlelist.ChapterListTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.console.GetAudiobookDetailTask;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthInfo;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthResult;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthTask;
import com.alvalia.kt.ktandroid.task.history.LessonHistoryBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ToastUtils;
import com.evviro.player.model.VideoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are plain Objects so headers, footers and lessons share one list; the view type then
 * decides which cast convert makes.
 */
public class HistoryListAdapter extends BaseDelegateMultiAdapter<Object, BaseViewHolder> {

    /**
     * Used to launch activities and show toasts; image loading and the audiobook detail task use
     * getContext() from the base adapter instead.
     */
    private Context context;
    /**
     * View-type codes returned by the delegate and switched on in convert; the constructor
     * registers each one with its layout.
     */
    private final int viewTypeHead = 1;
    private final int viewTypeFoot = 2;
    private final int viewTypeCourse = 3;
    private final int viewTypeAudiobook = 4;
    private final int viewTypeTenDays = 5;
    private final int viewTypeEbook = 6;
    /**
     * When true, lesson rows show the selection icon and taps toggle selection instead of opening
     * content; being public, it can also be set without the refresh and clearing that setEditMode
     * performs.
     */
    public boolean editMode;

    /**
     * Must be set before edit mode is used, because the row click handlers call it directly after
     * each toggle.
     */
    OnSelectListener onSelectListener;

    public HistoryListAdapter(Context context) {
        super();
        this.context = context;
        // The delegate maps each position to a view type by inspecting the object stored there.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<Object>() {
            @Override
            public int getItemType(List<?> data, int position) {
                //根据数据data的不同返回一个当前position所代表的类型
                Object itemData = data.get(position);
                // Header and footer marker classes are nested in HistoryActivity, which builds the
                // mixed list.
                if (itemData instanceof HistoryActivity.HeaderItem) {
                    return viewTypeHead;
                } else if (itemData instanceof LessonHistoryBean) {
                    //课程
                    LessonHistoryBean lessonBean = (LessonHistoryBean) itemData;
                    // type 2 takes precedence, so a ten-day entry gets its own layout whatever its
                    // articleType is; under type 1, articleType 4 and 5 pick the audiobook and
                    // ebook layouts, and every other value, including 1, uses the course layout.
                    if (lessonBean.type == 2) {//十日
                        return viewTypeTenDays;
                    } else if (lessonBean.type == 1) {
                        if (lessonBean.articleType == 4) {//听书
                            return viewTypeAudiobook;
                        } else if (lessonBean.articleType == 5) {//ebook
                            return viewTypeEbook;
                        } else {//课程
                            return viewTypeCourse;
                        }

                    }
                } else if (itemData instanceof HistoryActivity.FooterItem) {
                    return viewTypeFoot;
                }
                // Reached for a LessonHistoryBean whose type is neither 1 nor 2, and for any other
                // object; 0 has no layout registered below.
                return 0;
            }
        });

        // Each type code returned above needs a layout here; the delegate inflates that layout
        // when a holder of the type is created.
        getMultiTypeDelegate()
                .addItemType(viewTypeHead, R.layout.item_history_head_title)
                .addItemType(viewTypeFoot, R.layout.item_history_foot)
                .addItemType(viewTypeCourse, R.layout.item_history_course_detail)
                .addItemType(viewTypeAudiobook, R.layout.item_history_audiobook_detail)
                .addItemType(viewTypeTenDays, R.layout.item_history_tenday_detail)
                .addItemType(viewTypeEbook, R.layout.item_history_ebook_detail);

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int num);
    }

    /**
     * 批量删除
     */
    public void removeSelected() {
        // Leaving edit mode first means the rebuilt rows are drawn without selection icons.
        editMode = false;// 删除后改变编辑状态
        // Walking backwards lets remove(i) shift only elements already visited; headers and
        // footers stay even when every lesson under them is removed, which hasNoLessons lets the
        // caller detect.
        for (int i = getData().size() - 1; i >= 0; i--) {
            Object data = getData().get(i);
            if (getData().get(i) instanceof LessonHistoryBean && ((LessonHistoryBean) data).isSelect)
                getData().remove(i);
        }
        // A full refresh, since several scattered positions may have been removed at once.
        notifyDataSetChanged();

    }

    /**
     * True when only headers and footers, or nothing at all, remain — for example after
     * removeSelected has emptied every group.
     */
    public boolean hasNoLessons() {
        for (int i = getData().size() - 1; i >= 0; i--) {
            if (getData().get(i) instanceof LessonHistoryBean) {
                return false;
            }
        }
        return true;
    }


    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
        // Selections are cleared only when leaving edit mode, so entering it keeps any flags
        // already set.
        if (!mode) {
            for (Object data : getData()) {
                if (data instanceof LessonHistoryBean)
                    ((LessonHistoryBean) data).isSelect = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 判断当前选中数
     */
    public int getSelectedCount() {
        // Counts only lesson rows, because headers and footers carry no selection flag.
        int count = 0;
        for (Object data : getData()) {
            if (data instanceof LessonHistoryBean && ((LessonHistoryBean) data).isSelect)
                count++;
        }
        return count;
    }

    /**
     * 获取所有选中的id
     */
    public String getSelectedIds(){
        // Each entry is lessonId, a dash, then type, followed by a comma: selected beans with
        // lessonId 7 type 1 and lessonId 9 type 2 build "7-1,9-2," before the trim.
        StringBuilder stringBuilder=new StringBuilder();
        for (Object data : getData()) {
            if (data instanceof LessonHistoryBean && ((LessonHistoryBean) data).isSelect){
                //12333-1,12334-2
                LessonHistoryBean bean=(LessonHistoryBean) data;
                stringBuilder.append(bean.lessonId+"-"+bean.type+",");
            }
        }
        // With nothing selected the builder stays empty and the result is an empty string.
        if(stringBuilder.length()>0) {
            //去掉最后一位","
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }

    /***
     * 全部选中或者全部取消选中
     */
    public void selectAll(boolean select){
        // Touches only lesson rows and does not call OnSelectListener, so a caller that shows the
        // count must read getSelectedCount itself.
        for(Object data : getData()){
            if (data instanceof LessonHistoryBean)
                ((LessonHistoryBean) data).isSelect = select;
        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        // The holder's view type, not a fresh instanceof check, decides each cast below, so it
        // relies on getItemType having matched the data to its type.
        int itemViewType = holder.getItemViewType();
        // Checked-state icon; unchecked rows use icon_music_download_dx.
        int selectedIcon=R.drawable.icon_music_speed_dx_s;
        switch (itemViewType) {
            case viewTypeHead:
                HistoryActivity.HeaderItem headerItem = (HistoryActivity.HeaderItem) data;
                // timeType 1 and 2 give the today and yesterday labels; any other value shows the
                // earlier label.
                holder.setText(R.id.tv_head_title, headerItem.timeType == 1 ? "今天" : headerItem.timeType == 2 ? "昨天" : "更早");
                break;
            case viewTypeCourse:
                final LessonHistoryBean bean = (LessonHistoryBean) data;
                holder.setText(R.id.tv_title, bean.title);
                holder.setText(R.id.tv_content, bean.articleName);
                //时间
                if(bean.articleType==1){
                    holder.setGone(R.id.tv_time,true);
                }else {
                    holder.setVisible(R.id.tv_time,true);
                    holder.setText(R.id.tv_time,bean.getPlayTime());
                }
                //标识
                ProgressBar progressBar=(ProgressBar)holder.getView(R.id.progressBar);
                if(bean.articleType==1){
                    holder.setGone(R.id.iv_tag,true);
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_tag, true);
                    // articleType 2 shows the audio tag, and every other type that is not 1 shows
                    // the video tag.
                    holder.setImageResource(R.id.iv_tag, bean.articleType == 2 ? R.drawable.icon_history_audio : R.drawable.icon_history_video);
                    //进度
                    progressBar.setProgress(bean.getProgress());
                }

                //头像
                ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
                ImageLoaderUtils.loadTransformed(getContext(), bean.imgUrlCompressed, R.drawable.default_pic_180_140, 4, imageView);
                // The selection icon is visible only in edit mode and is reset from isSelect on
                // every bind.
                holder.setGone(R.id.iv_select, !editMode);
                holder.setImageResource(R.id.iv_select, !bean.isSelect ? R.drawable.icon_music_download_dx : selectedIcon);
                // The listener is replaced on every bind and captures this row's bean and holder,
                // so a recycled view never acts on the item it showed before.
                holder.getView(R.id.ll_course_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // In edit mode the tap flips only the flag and this row's icon, without
                        // refreshing the list, then reports the new total.
                        if(editMode){
                            bean.isSelect = !bean.isSelect;
                            holder.setImageResource(R.id.iv_select, bean.isSelect ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx);
                            onSelectListener.onSelect(getSelectedCount());
                        }else {
                            // articleType 1 opens the article page directly; other types go
                            // through openArticle, which may issue a chapter-list request.
                            if(bean.articleType==1){
                                ArticleDetailActivity.launch(context,bean.articleId,100);
                            }else {
                                openArticle(bean.lessonId, bean.articleType, bean.articleId);
                            }

                        }
                        // Click tracking runs after either branch.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });


                break;
            // Audiobook and ten-day rows share this binding; only the click target and the member
            // badge differ.
            case viewTypeAudiobook:
            case viewTypeTenDays:
                final LessonHistoryBean audioBean = (LessonHistoryBean) data;
                holder.setText(R.id.tv_title, audioBean.title);
                holder.setText(R.id.tv_content, audioBean.articleName);
                //时间
                holder.setText(R.id.tv_time,audioBean.getPlayTime());
                //进度
                ProgressBar audioProgress=(ProgressBar)holder.getView(R.id.progressBar);
                audioProgress.setProgress(audioBean.getProgress());

                //头像
                ImageView audiobookView = (ImageView) holder.getView(R.id.iv_img);
                // This row passes 5dp converted to pixels where the course and ebook rows pass a
                // raw 4.
                ImageLoaderUtils.loadTransformed(getContext(), audioBean.imgUrlCompressed, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), audiobookView);
                holder.setGone(R.id.iv_select, !editMode);
                holder.setImageResource(R.id.iv_select, !audioBean.isSelect ? R.drawable.icon_music_download_dx : selectedIcon);
                holder.getView(R.id.ll_course_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(editMode){
                            audioBean.isSelect = !audioBean.isSelect;
                            holder.setImageResource(R.id.iv_select, audioBean.isSelect ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx);
                            onSelectListener.onSelect(getSelectedCount());
                        }else {
                            // type 2 opens the ten-day book screen at the stored article with a
                            // final argument of 0; otherwise the audiobook is checked and then
                            // played from its saved progress.
                            if(audioBean.type==2) {
                                TenDaysBookActivity.launchProcess(context, audioBean.lessonId, audioBean.articleId,0);
                                 }else {
                                playAudiobook(audioBean.lessonId,audioBean.articleWhaleId,audioBean.getProgress());
                                }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The badge is bound only for the audiobook view type; ten-day rows share this
                // case but skip it.
                if(audioBean.lessonVipInfo!=null) {
                    //会员标签
                    if (holder.getItemViewType() == viewTypeAudiobook)
                        CoursePriceBinder.bindMemberIcon((ImageView) holder.getView(R.id.iv_vip_flag), audioBean.lessonVipInfo.vipRightsType);
                }
                break;
            case viewTypeEbook:
                final LessonHistoryBean ebookBean =(LessonHistoryBean) data;

                holder.setText(R.id.tv_title, ebookBean.title);
                holder.setText(R.id.tv_content, ebookBean.articleName);
                // The text shows articleReadProgress as a percentage, while the bar below uses
                // getProgress, a different accessor.
                holder.setText(R.id.tv_progress,"本书已读"+ebookBean.articleReadProgress+"%");
                //进度
                ProgressBar pdfProgress=(ProgressBar)holder.getView(R.id.progressBar);
                pdfProgress.setProgress(ebookBean.getProgress());

                //头像
                ImageView ebookView = (ImageView) holder.getView(R.id.iv_img);
                ImageLoaderUtils.loadTransformed(getContext(), ebookBean.imgUrlCompressed, R.drawable.default_pic_180_240, 4, ebookView);
                holder.setGone(R.id.iv_select, !editMode);
                holder.setImageResource(R.id.iv_select, !ebookBean.isSelect ? R.drawable.icon_music_download_dx : selectedIcon);
                holder.getView(R.id.ll_course_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(editMode){
                            ebookBean.isSelect = !ebookBean.isSelect;
                            holder.setImageResource(R.id.iv_select, ebookBean.isSelect ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx);
                            onSelectListener.onSelect(getSelectedCount());
                        }else {
                            // The row's lessonId is what checkEbookCanPlay receives as its
                            // articleId argument.
                            checkEbookCanPlay(ebookBean.lessonId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    /**
     * 播放听书
     */
    private void playAudiobook(String lessonId,String  articleWhaleId,float progress){

        // Looks up the audiobook by lessonId before playing, so titles whose isSale flag is 1 can
        // be stopped.
        new GetAudiobookDetailTask(getContext(), new TaskListener<AudiobookDetailResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<AudiobookDetailResult> listener, AudiobookDetailResult result, Exception exception) {
                SafeAudioBookDetail audioBookDetail=null;
                if(result!=null)
                    audioBookDetail=result.getSafetyDate();
                // Only a detail with isSale equal to 1 blocks playback; a null result, a failed
                // request or a missing detail all fall through to play.
                if(audioBookDetail!=null&&audioBookDetail.isSale==1){
                    ToastUtils.show(R.string.data_ebook_empty_tips);
                    AppLogger.logErrorAndSave(true,"HistoryListAdapter","audio book is sale 1,"+lessonId+","+articleWhaleId);
                }else {
                    // Plays by articleWhaleId, starting at the progress taken from the history
                    // bean.
                    AudioPlayerController.getInstance().playArticle(context, articleWhaleId, null, progress, 0L, false);
                }
            }

            @Override
            public void onCancel() {

            }
        }, AudiobookDetailResult.class, lessonId).execute();
    }

    /**
     * 打开听书或者视频
     */
    private void openArticle(final String lessonId, final int articleType, final String articleId) {

        // Audio with a known article id skips the chapter-list request and plays at once from
        // position 0.
        if (articleType == 2 && !TextUtils.isEmpty(articleId)) {
            HomeJumpUtils.playAudioArticle(context, articleId, 0, false);
            return;
        }

        new ChapterListTask(context, new TaskListener<ArticleListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<ArticleListResult> listener, ArticleListResult result, Exception exception) {
                // A missing response body counts as a network error, while a body with no articles
                // triggers a rights check instead.
                if (result != null && result.getData() != null && result.getData().information != null) {
                    List<ArticleDetailModel> articles = result.transResult2ArticleList(lessonId);
                    if (articles == null || articles.size() < 1) {
                        // An empty chapter list is treated as a possible rights problem, and
                        // checkLessonCanPlay decides whether to send the user to the course page.
                        checkLessonCanPlay(articleId, lessonId,articleType);
                        return;
                    }
                    if (articleType == 3) {
                        List<VideoModel> videoModels = new ArrayList<>();
                        // targetVideo indexes the converted list, not articles: for articles A, B,
                        // C where B converts to null and C matches articleId, videoModels is A, C
                        // and targetVideo is 1; with no match it stays 0.
                        int targetVideo = 0;
                        for (int i = 0; i < articles.size(); i++) {
                            ArticleDetailModel thisModel = articles.get(i);
                            VideoModel videoModel = ArticleDetailModel.transdArticleDetailModel2VideoModel(lessonId, thisModel);
                            if (videoModel != null) {
                                if(TextUtils.equals(articleId, videoModel.articleId))
                                    targetVideo = videoModels.size();
                                videoModels.add(videoModel);
                            }
                        }
                        VideoDetailActivity.launch(context, videoModels, targetVideo, false, 0);
                    }
                } else {
                    ToastUtil.show(context, "网络连接错误");
                }
            }

            @Override
            public void onCancel() {

            }
        }, ArticleListResult.class, lessonId, "" + articleType, "100").execute();
    }

    /**
     * Acts only when the server returns complete play info saying the article cannot be played.
     */
    private void checkLessonCanPlay(final String articleId, final String lessonId, final int articleType) {
        // Without an article id no request is sent; the case is only logged.
        if (TextUtils.isEmpty(articleId)) {
            AppLogger.logError("HistoryListAdapter", "check lesson canplay, articleid is null");
            return;
        }
        PlayAuthTask task = new PlayAuthTask(context, new TaskListener<PlayAuthResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<PlayAuthResult> listener, PlayAuthResult result, Exception exception) {
                // An unsuccessful result, or any missing level of the response, ends the check
                // with no message.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null && result.data.information.playInfo != null) {
                    PlayAuthInfo playInfo = result.data.information.playInfo;
                    if (!playInfo.canPlay) {
                        ToastUtil.show(context, PlayUtils.getNoRightMessage(playInfo.noRightType));
                        MusicModel musicModel = PlayerController.getCurrentMusic();
                        // Stops the shared player only if it is playing this very article, so
                        // other playback continues.
                        if (PlayerController.isPlaying() && musicModel != null && TextUtils.equals(articleId,musicModel.articleId)) {
                            AppLogger.logError("HistoryListAdapter", "this will stop play item:"+ articleId);
                            PlayerController.stop();
                        }
                        // Types 2 and 3 are also sent to the course detail page after the toast.
                        if(articleType==3||articleType==2){//音频、视频跳转到课程详情
                            CourseDetailActivity.launch(context,lessonId);
                        }
                    }
                }

            }

            @Override
            public void onCancel() {

            }
        }, PlayAuthResult.class, articleId, 0);
        task.execute(false);
    }

    /**
     * 校验ebook是否能播放
     */
    private void checkEbookCanPlay(final String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            AppLogger.logError("HistoryListAdapter", "check ebook canplay, articleid is null");
            return;
        }
        // The rights type cached by the download manager for this article is sent with the
        // request, or 0 when nothing is cached.
        DownloadModel downloadModel = DownloadAuthManager.getInstance().getDownloadModel(articleId);
        int playRightType = 0;
        if (downloadModel != null) {
            playRightType = downloadModel.playRightType;
        }
        PlayAuthTask task = new PlayAuthTask(context, new TaskListener<PlayAuthResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<PlayAuthResult> listener, PlayAuthResult result, Exception exception) {
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null && result.data.information.playInfo != null) {
                    PlayAuthInfo playInfo = result.data.information.playInfo;
                    AppLogger.logInfo("HistoryListAdapter", "ebook canplay rlt:" + playInfo.toString());
                    // The rights from this response are written back to the download cache before
                    // the decision below.
                    DownloadAuthManager.getInstance().updateRightsByArticle(articleId, playInfo);
                    // Without rights, the user sees the reason and the detail page, and the reader
                    // is not opened.
                    if (!playInfo.canPlay) {
                        ToastUtil.show(context, PlayUtils.getNoRightMessage(playInfo.noRightType));
                        EBookDetailActivity.launch(context, articleId);
                        return;
                    }
                }
                // Reached on success with rights and also when the request fails or returns
                // incomplete data, so the reader opens in both cases.
                ActNovel.launch(context, articleId);
            }

            @Override
            public void onCancel() {

            }
        }, PlayAuthResult.class, articleId, "", playRightType);
        task.execute(false);
    }

}

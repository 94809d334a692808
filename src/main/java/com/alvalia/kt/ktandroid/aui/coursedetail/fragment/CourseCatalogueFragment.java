/*
 * Shows a course's chapter list and a punch (check-in) activity card inside a NestedScrollView,
 * which it hands to the surrounding scroll helper as its scrollable container. The course model is
 * first read from the hosting CourseDetailActivity in onCreateView; lazyLoad then builds the list
 * adapter, and refreshView can later swap in a new model and play order. Event-bus handlers,
 * registered in onCreateView and unregistered in onDestroyView, keep each row's downloaded and
 * playing flags in step with the downloader and player. Row clicks pass an access check and then
 * open the video, audio or article screen; opening an article also sends a progress update that
 * marks it studied.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.adapter.CourseCatalogueAdapter;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.LessonPunchModel;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.updatearticlestatus.UpdateArticleProgressTask;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ScrollableContainer contract is met by returning the fragment's NestedScrollView, so the
 * outer scroll helper coordinates with the scroll view and not with the recycler directly.
 */
public class CourseCatalogueFragment extends LazyFragment implements MultiScrollableViewHelper.ScrollableContainer {

    private final static String TAG = "CourseCatalogueFragment";

    private DragRecyclerView recyclerView;
    private LinearLayout noDataView;
    private NestedScrollView scrollView;

    private LinearLayout llSinglePunch;
    private LinearLayout llMultiPunch;
    private FrameLayout flPunch;

    private ImageView ivSinglePunch;
    private ImageView ivMultiPunch;
    private TextView tvSinglePunchName;
    private TextView tvSinglePunchTime;
    private TextView tvMultiPunchName;

    private ImageView ivSingleGopunch;
    private ImageView ivMultiGopunch;

    /**
     * This model is shared by every handler below; click callbacks index its article list by
     * adapter position, which works because the adapter is given this same list object, returned
     * unchanged by the format methods.
     */
    private CourseDetailModel courseDetailModel;
    /**
     * Stays null until initRecyclerView succeeds, so every handler that refreshes rows checks it
     * first.
     */
    private CourseCatalogueAdapter mAdapter;
    /**
     * Set only through newInstance and setViewHelper.
     */
    private PageController viewHelper;
    /**
     * Passed negated as the isReverse flag when audio playback starts, so the default true plays
     * in forward order.
     */
    private boolean isUpOrder = true;

    /**
     * Binds the layout's views and wires the four punch-card listeners; each listener first sends
     * a logged-out user to WeChat login and returns, so neither navigation nor the click event
     * happens without a login.
     */
    private void initViews(View view) {
        recyclerView = (DragRecyclerView) view.findViewById(R.id.recycler_view);
        noDataView = (LinearLayout) view.findViewById(R.id.no_data_view);
        flPunch = (FrameLayout) view.findViewById(R.id.fl_punch);
        llSinglePunch = (LinearLayout) view.findViewById(R.id.ll_single_punch);
        llMultiPunch = (LinearLayout) view.findViewById(R.id.ll_multi_punch);
        ivSinglePunch = (ImageView) view.findViewById(R.id.iv_single_punch);
        ivMultiPunch = (ImageView) view.findViewById(R.id.iv_multi_punch);
        tvSinglePunchName = (TextView) view.findViewById(R.id.tv_single_punch_name);
        tvSinglePunchTime = (TextView) view.findViewById(R.id.tv_single_punch_time);
        tvMultiPunchName = (TextView) view.findViewById(R.id.tv_multi_punch_name);
        ivSingleGopunch = (ImageView) view.findViewById(R.id.iv_single_goPunch);
        ivMultiGopunch = (ImageView) view.findViewById(R.id.iv_multi_goPunch);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        // The whole single-punch card opens the detail page of the first punch, and only when that
        // punch has an id.
        llSinglePunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfoUtil.isLoggedIn()){
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                if(getPunchInfo()!=null && getPunchInfo().getPunchId()!=null){
                    MemberPunchDetailActivity.launch(getActivity(),getPunchInfo().getPunchId());
                }

                // The click event is recorded even when no punch id was found and nothing opened.
                EventReporter
                        .getInstance(getContext())
                        .saveCommonClickEvent("Codownload_llurseDetailActivity", "classdetail_signin_click_card", "1", "");
            }
        });
        ivSingleGopunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfoUtil.isLoggedIn()){
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                if(getPunchInfo()!=null && getPunchInfo().getPunchId()!=null){
                    // A user who has joined the first punch and whose status is 1 goes to the
                    // themed punch page; every other case opens the punch detail page.
                    if (getPunchInfo().isHasJoin() && getPunchInfo().getStatus() == 1) {
                        ThemePunchActivity.launch(getActivity(),getPunchInfo().getPunchId(), null);
                    }else {
                        MemberPunchDetailActivity.launch(getActivity(),getPunchInfo().getPunchId());
                    }
                }

                EventReporter
                        .getInstance(getContext())
                        .saveCommonClickEvent("Codownload_llurseDetailActivity", "classdetail_signin_click_button", "1", "");
            }
        });
        // The multi-punch card and its button both open the general check-in event list, with no
        // punch id passed.
        llMultiPunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfoUtil.isLoggedIn()){
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                MemberCheckInEventActivity.launch(getActivity());

                EventReporter
                        .getInstance(getContext())
                        .saveCommonClickEvent("Codownload_llurseDetailActivity", "classdetail_signin_click_card", "1", "");
            }
        });
        ivMultiGopunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfoUtil.isLoggedIn()){
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                MemberCheckInEventActivity.launch(getActivity());

                EventReporter
                        .getInstance(getContext())
                        .saveCommonClickEvent("Codownload_llurseDetailActivity", "classdetail_signin_click_button", "1", "");
            }
        });
    }

    /**
     * Returns the first punch entry, or null when the model, its punch info, the list or the first
     * element is missing, or the list is empty.
     */
    private LessonPunchModel getPunchInfo() {
        if (courseDetailModel != null && courseDetailModel.getLessonPunchInfo() != null
                                && courseDetailModel.getLessonPunchInfo().punchList != null
                                && courseDetailModel.getLessonPunchInfo().punchList.size() > 0
                                && courseDetailModel.getLessonPunchInfo().punchList.get(0) != null) {
            return courseDetailModel.getLessonPunchInfo().punchList.get(0);
        }
        return null;
    }

    /**
     * Runs before the view exists from refreshView too, so the null check on flPunch returns
     * early; any exception while filling the card is logged and swallowed, leaving the card as it
     * was.
     */
    private void showPunchDetail() {
        if(flPunch == null){
            return;
        }
        try {
            if (isShowPunchInfo()) {
                flPunch.setVisibility(View.VISIBLE);
                // More than one punch shows the multi layout with a count; for example three
                // punches give "共有3个打卡活动" with the number in the highlight colour. Exactly one
                // punch shows the single layout instead.
                if (courseDetailModel.getLessonPunchInfo().punchList.size() > 1) {
                    LessonPunchModel lessonPunchModel = courseDetailModel.getLessonPunchInfo().punchList.get(0);
                    llSinglePunch.setVisibility(View.GONE);
                    llMultiPunch.setVisibility(View.VISIBLE);
                    // Both layouts show the first punch's thumbnail with corners rounded to 3dp
                    // converted to pixels.
                    ImageLoaderUtils.loadTransformedRounded(getContext(),lessonPunchModel.getThumbnailUrl(),DensityUtil2.dipToPx(3.0F),ivMultiPunch);
                    tvMultiPunchName.setText(
                            new SpanUtils()
                                    .append("共有")
                                    .setForegroundColor(getResources().getColor(R.color.color_333333))
                                    .append(""+courseDetailModel.getLessonPunchInfo().punchList.size())
                                    .setForegroundColor(getResources().getColor(R.color.color_f5a623))
                                    .append("个打卡活动")
                                    .setForegroundColor(getResources().getColor(R.color.color_333333))
                                    .create());
                } else {
                    LessonPunchModel lessonPunchModel = courseDetailModel.getLessonPunchInfo().punchList.get(0);
                    llSinglePunch.setVisibility(View.VISIBLE);
                    llMultiPunch.setVisibility(View.GONE);
                    ImageLoaderUtils.loadTransformedRounded(getContext(),lessonPunchModel.getThumbnailUrl(),DensityUtil2.dipToPx(3.0F),ivSinglePunch);
                    tvSinglePunchName.setText(lessonPunchModel.getTitle());
                    // The single layout's time line joins a label with the begin and end dates
                    // separated by a dash.
                    tvSinglePunchTime.setText(
                            new SpanUtils()
                                    .append("活动时间 ")
                                    .setForegroundColor(getResources().getColor(R.color.color_999999))
                                    .append(lessonPunchModel.getBeginDate())
                                    .append("-")
                                    .append(lessonPunchModel.getEndDate())
                                    .setForegroundColor(getResources().getColor(R.color.color_333333))
                                    .create());
                }
            } else {
                flPunch.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logError(TAG,"exp info:"+e.getMessage());
        }
    }


    public CourseCatalogueFragment() {
        // Required empty public constructor
    }


    /**
     * Fragments need a no-argument constructor for recreation, so the helper is set through a
     * setter; because it lives in a field and not in the arguments bundle, it is not restored when
     * the system recreates the fragment.
     */
    public static CourseCatalogueFragment newInstance(PageController viewHelper) {
        CourseCatalogueFragment fragment = new CourseCatalogueFragment();
        fragment.setViewHelper(viewHelper);
        return fragment;
    }

    /**
     * A null model is logged and ignored, keeping the old data. Otherwise the model and order
     * replace the current ones; an existing adapter gets the new list, otherwise one is built, and
     * then the punch card and empty state are recomputed.
     */
    public void refreshView(CourseDetailModel courseDetailModel, boolean isUpOrder) {
        if (courseDetailModel == null) {
            AppLogger.logError(TAG, "input course detail is null");
            return;
        }
        this.isUpOrder = isUpOrder;
        this.courseDetailModel = courseDetailModel;
        if(courseDetailModel != null && courseDetailModel.getArticleDetailList()!= null){
            if(mAdapter != null){ mAdapter.setDataAndRefresh(formatArticleDetailList(courseDetailModel.getArticleDetailList()));
            }else{ initRecyclerView(formatArticleDetailList(courseDetailModel.getArticleDetailList()));}
        }
        showPunchDetail();
        showViews();
    }

    /**
     * Changes flags only while the player is playing a track that carries an articleId; then each
     * item whose id matches is marked playing and all others are cleared. For example, with track
     * "A" playing, [A, B] becomes A playing and B not. When nothing is playing, the flags are left
     * as they were. The list is changed in place and the same object is returned.
     */
    private List<ArticleDetailModel> formatArticleDetailList(List<ArticleDetailModel> articleDetailList) {
        MusicModel musicModel = PlayerController.getCurrentMusic();
        if (PlayerController.isPlaying() && musicModel != null && !TextUtils.isEmpty(musicModel.articleId)) {
            for (int i = 0; articleDetailList != null && i < articleDetailList.size(); i++) {
                ArticleDetailModel articleDetailModel = articleDetailList.get(i);
                if (articleDetailModel != null && TextUtils.equals(articleDetailModel.getArticleId(), musicModel.articleId)) {
                    articleDetailModel.setPlaying(true);
                } else {
                    articleDetailModel.setPlaying(false);
                }
            }
        }
        return articleDetailList;
    }

    /**
     * Clears the playing flag on every item, whatever the player state, and returns the same list.
     */
    private List<ArticleDetailModel> formatAllArticleDetailNoPlayList(List<ArticleDetailModel> articleDetailList) {
        for (int i = 0; i < articleDetailList.size(); i++) {
            ArticleDetailModel articleDetailModel = articleDetailList.get(i);
            articleDetailModel.setPlaying(false);
        }
        return articleDetailList;
    }

    private void setViewHelper(PageController viewHelper) {
        this.viewHelper = viewHelper;
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroyView, so the
     * subscribers live exactly as long as the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_catalogue, container, false);
        initViews(view);
        EventBus.getDefault().register(this);
        // The cast requires the host to be CourseDetailActivity; reading the model here gives
        // lazyLoad data to show before any refreshView call.
        courseDetailModel = ((CourseDetailActivity) getActivity()).getCourseDetailModel();
        return view;
    }
    // 监听下载完成状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus downloadStatus){
        // Rows are matched to the finished download by article URL, and only the COMPLETE state
        // changes anything.
        String url = downloadStatus.url;
        if (courseDetailModel == null || courseDetailModel.getArticleDetailList() == null) {
            return;
        }
        for (int i = 0; i < courseDetailModel.getArticleDetailList().size(); i++) {
            ArticleDetailModel articleDetailModel = courseDetailModel.getArticleDetailList().get(i);
            if(articleDetailModel == null){
                continue;
            }
            if(TextUtils.equals(articleDetailModel.getArticleUrl(), url)){
                switch (downloadStatus.state){
                    case COMPLETE:
                        articleDetailModel.setDownloaded(true);
                        if (mAdapter != null) {
                            // The row index equals the model index because the adapter holds the
                            // same list.
                            mAdapter.notifyItemChanged(i);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 音乐播放状态监听方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder musicModelHolder) {
        // Recomputes the playing flags only when the new track belongs to this course, judged by
        // whale id, so tracks from other courses leave this list alone.
        if (musicModelHolder == null || musicModelHolder.model == null) {
            return;
        }
        if (isLessonArticleDetail(musicModelHolder.model)) {
            if (mAdapter != null && courseDetailModel != null && courseDetailModel.getArticleDetailList() != null) {
                List<ArticleDetailModel> articleDetailList = formatArticleDetailList(courseDetailModel.getArticleDetailList());
                mAdapter.setDataAndRefresh(articleDetailList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatusEvent(MusicStatusEvent musicStatusEvent) {
        // Any not-playing status clears every row's flag, even when the stopped track came from
        // another course.
        if (musicStatusEvent != null && !musicStatusEvent.isPlaying) {
            if (mAdapter != null && courseDetailModel != null && courseDetailModel.getArticleDetailList() != null) {
                List<ArticleDetailModel> articleDetailList = formatAllArticleDetailNoPlayList(courseDetailModel.getArticleDetailList());
                mAdapter.setDataAndRefresh(articleDetailList);
            }
        }
    }

    /**
     * Looks for an article in the current list with the track's whale id; a null whale id or a
     * missing list gives false.
     */
    private boolean isLessonArticleDetail(MusicModel musicModel) {
        String whaleId = musicModel.articleWhaleId;
        if(whaleId != null && courseDetailModel != null && courseDetailModel.getArticleDetailList() != null){
            for (ArticleDetailModel detailModel: courseDetailModel.getArticleDetailList()) {
                if (TextUtils.equals(detailModel.getWhaleId(), whaleId)){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call builds a new adapter and layout manager. Callback type 1 is the row body and type
     * 2 the paper button; other types are ignored. With no list or no recycler, only an error is
     * logged.
     */
    private void initRecyclerView(List<ArticleDetailModel> articleList) {
        if (articleList != null && recyclerView != null) {
            mAdapter = new CourseCatalogueAdapter(articleList, getContext(), (pos, type) -> {
                switch (type) {
                    case 1:
                        dealContainerClick(pos);
                        break;
                    case 2:
                        dealGoPaperClick(pos);
                        break;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(mAdapter);
            return;
        }
        AppLogger.logError(TAG, "article list or recycle null");
    }

    /**
     * A try-watch chapter always opens directly. Otherwise the row plays if the course is bought,
     * costs 0 or less, is covered by a logged-in VIP whose rights type is 1, or shows experience
     * purchase; a course priced 0 but not bought still plays. Anything else shows the buy prompt.
     */
    private void dealContainerClick(int pos) {
        boolean isBuy = courseDetailModel.isPurchased();
        ArticleDetailModel articleModel = courseDetailModel.getArticleDetailList().get(pos);
        if (articleModel == null) {
            return;
        }
        boolean isExperience = articleModel.isTryWatch();
        int price = courseDetailModel.getPrice();
        // 试看直接跳播放
        if (isExperience) {
            goSingleDetail(pos, articleModel);
        // 已购、免费、VIP权益或体验购买时跳播放，否则提示购买
        } else if (isBuy || price <= 0 || (UserInfoUtil.isLoggedIn() && courseDetailModel.getVipStatus() && (courseDetailModel.getLessonVipInfo().vipRightsType == 1)) || courseDetailModel.isShowExperienceBuy()) {
            itemClickEvent(pos, articleModel);
        } else {
            ToastUtil.showToast(getContext(), "购买课程，解锁全部章节");
        }
    }

    /**
     * Videos open as a playlist of all the course's playable videos, starting at this one. An
     * index of -1 means the article had no match in that list, so nothing opens. Audio plays
     * within its lesson, and an article is opened with code 100.
     */
    public void itemClickEvent(int pos, ArticleDetailModel articleModel) {
        if(articleModel == null || articleModel.getArticleType() == null){return;}
        switch (articleModel.getArticleType()) {
            case VIDEO:
                List<VideoModel> videoModelList = getVideoModelList();
                int videoIndex = getVideoModelPosition(videoModelList, pos);
                if (videoIndex >= 0 && videoModelList.size() > 0) {
                    VideoDetailActivity.launch(getContext(), videoModelList, videoIndex, false, 0);
                }
                break;
            case AUDIO:
                playAudio(getContext(), articleModel.getLessonId(),articleModel.getArticleId(),0,!isUpOrder);
                break;
            case ARTICLE:
                // 标记为已经完成
                if(UserInfoUtil.isLoggedIn()) {
                    // The progress request is sent before the article screen opens; the row
                    // updates later, only if the server answers success.
                    resetStudyStatus(pos, articleModel, ArticleDetailModel.StudyStatus.STUDYED, 100, "4", "100");
                }
                ArticleDetailActivity.launch(getContext(),articleModel.getArticleId(),100);
                break;
        }
    }

    private static void playAudio(Context context, String lessonId, String articleId, int startIndex, boolean isReverse) {
        AudioPlayerController.getInstance().playArticleByWhaleId(context, lessonId, articleId, startIndex, isReverse);
    }

    /**
     * The try-watch path opens a video alone by its article id rather than as a playlist, and
     * starts audio with no lesson id.
     */
    public void goSingleDetail(int pos, ArticleDetailModel articleModel) {
        if(articleModel == null || articleModel.getArticleType() == null){return;}
        switch (articleModel.getArticleType()) {
            case VIDEO:
                HomeJumpUtils.openVideoArticle(getActivity(),articleModel.getArticleId(),false,0);
                break;
            case AUDIO:
                playAudio(getActivity(), null, articleModel.getArticleId(),0,!isUpOrder);
                break;
            case ARTICLE:
                if(UserInfoUtil.isLoggedIn()) {
                    resetStudyStatus(pos, articleModel, ArticleDetailModel.StudyStatus.STUDYED, 100, "4", "100");
                }
                ArticleDetailActivity.launch(getContext(),articleModel.getArticleId(), 100);
                break;
        }
    }

    /**
     * Maps an adapter position to an index in the video playlist by article id, since the playlist
     * skips non-video rows. An article without a URL, or with no id match, gives -1.
     */
    private int getVideoModelPosition(List<VideoModel> videoModelList, int pos) {
        ArticleDetailModel articleModel = courseDetailModel.getArticleDetailList().get(pos);
        if (articleModel != null && articleModel.getArticleUrl() != null) {
            String articleId = articleModel.getArticleId();
            for (int i = 0; i < videoModelList.size(); i++) {
                if (videoModelList.get(i).articleId.equals(articleId)) {
                    return i;
                }
            }
        }
        return -1;
    }


    // 暂时没用到
    private int getMusicModelPosition(List<MusicModel> musicModelList, int pos) {
        ArticleDetailModel articleModel = courseDetailModel.getArticleDetailList().get(pos);
        if (articleModel != null && articleModel.getArticleUrl() != null) {
            String articleId = articleModel.getArticleId();
            for (int i = 0; i < musicModelList.size(); i++) {
                if (musicModelList.get(i).articleId.equals(articleId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Converts each VIDEO article into a VideoModel that carries the lesson id as text, title and
     * description, sets isFree from the course's restriction status, and drops models without a
     * URL. For example, articles [audio, v1, v2] give [v1, v2], so v2 sits at position 2 in the
     * adapter but index 1 here.
     */
    private List<VideoModel> getVideoModelList() {
        List<VideoModel> videoModelList = new ArrayList<>();
        if (courseDetailModel == null || courseDetailModel.getArticleDetailList() == null) {
            return videoModelList;
        }

        for (ArticleDetailModel articleModel : courseDetailModel.getArticleDetailList()) {
            if (articleModel.getArticleType() == ArticleDetailModel.ArticleType.VIDEO) {
                VideoModel videoModel = ArticleDetailModel.transdArticleDetailModel2VideoModel(courseDetailModel.getLessonId() + "", courseDetailModel.getLessonTitle(), courseDetailModel.getLessonDescription(), articleModel);
                if(courseDetailModel != null && videoModel != null){
                    videoModel.isFree = courseDetailModel.isRestrictionStatus();
                }
                if (videoModel != null && videoModel.url != null) {
                    videoModelList.add(videoModel);
                }
            }
        }
        return videoModelList;
    }

    /**
     * Uses the same access rule as a row click, with try-watch folded into the same condition, and
     * opens the article with code 101 instead of 100; an article without an id does nothing.
     */
    private void dealGoPaperClick(int pos) {
        boolean isBuy = courseDetailModel.isPurchased();
        int price = courseDetailModel.getPrice();
        ArticleDetailModel articleModel = courseDetailModel.getArticleDetailList().get(pos);
        if(articleModel == null || articleModel.getArticleId() == null){return;}
        if (isBuy || price <= 0 || (UserInfoUtil.isLoggedIn() && courseDetailModel.getVipStatus() && (courseDetailModel.getLessonVipInfo().vipRightsType == 1)) || courseDetailModel.isShowExperienceBuy() || articleModel.isTryWatch()) {
            ArticleDetailActivity.launch(getContext(),articleModel.getArticleId(),101);
        } else {
            ToastUtil.showToast(getContext(), "购买课程，解锁全部章节");
        }
    }

    /**
     * Sends study source, lesson id, article id and duration to the progress task. On success an
     * article already STUDYED is left untouched; otherwise its status and progress are set and its
     * row redrawn. A failed or null result changes nothing locally.
     */
    private void resetStudyStatus(int pos, ArticleDetailModel articleModel, ArticleDetailModel.StudyStatus newStatus, int progress, String studyFrom, String newDuration) {
        UpdateArticleProgressTask task = new UpdateArticleProgressTask(getContext(), new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    if (articleModel.getStatus().ordinal() == ArticleDetailModel.StudyStatus.STUDYED.ordinal()) {
                        return;
                    }
                    articleModel.setStatus(newStatus);
                    articleModel.setStudyProgress(progress);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(pos);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, HttpResult.class, studyFrom, "" + courseDetailModel.getLessonId(), articleModel.getArticleId(), newDuration, null);
        task.execute();
    }

    /**
     * Always builds a new adapter from the current model, replacing any adapter that refreshView
     * made earlier, and then redraws the punch card and the empty state.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        AppLogger.logDebug(TAG,"执行");
        if(courseDetailModel != null && courseDetailModel.getArticleDetailList()!=null){
            initRecyclerView(formatArticleDetailList(courseDetailModel.getArticleDetailList()));
        }
        showPunchDetail();
        showViews();
    }

    /**
     * True when the model has a non-empty punch list; this decides whether the punch frame shows.
     */
    private boolean isShowPunchInfo(){
        return (courseDetailModel != null && courseDetailModel.getLessonPunchInfo()!= null
                && courseDetailModel.getLessonPunchInfo().punchList != null
                && !courseDetailModel.getLessonPunchInfo().punchList.isEmpty() );
    }

    private boolean isShowArticleList() {
        return (courseDetailModel != null && courseDetailModel.getArticleDetailList() != null
                && !courseDetailModel.getArticleDetailList().isEmpty() );
    }

    /**
     * The empty view appears only when there are neither articles nor punches; either one alone
     * keeps the scroll view visible.
     */
    private void showViews() {
        if(isShowArticleList() || isShowPunchInfo()){
            showEmptyView(false);
        }else{
            showEmptyView(true);
        }
    }

    /**
     * Called from refreshView too, which can run before the view is inflated, so missing views
     * make it return without change.
     */
    private void showEmptyView(boolean isEmpty) {
        if(noDataView == null || scrollView == null){
            return;
        }
        noDataView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        scrollView.setVisibility(isEmpty?View.GONE:View.VISIBLE);
    }


    /**
     * Returns null until onCreateView has bound the scroll view.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

}

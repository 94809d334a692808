/*
 * Shows a page with a header and a paged list of books. The header holds a four-column grid of
 * category tabs, and the list below shows books for the selected category. On create the tabs load
 * first, and a successful tab result picks the first category and starts its list load. Tab clicks
 * reset paging to 0 and load the new category. The fields page, classificationId and
 * classificationName are shared by tab clicks, load-more and the list callbacks, and list results
 * that no longer match them are dropped. A Lottie layer is shifted upward as the list scrolls. The
 * letter view shows a bubble from the play button, or automatically the first time a lead URL
 * arrives while a preference flag is unset.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.task.listennerbook.LifeBookListResult;
import com.alvalia.kt.ktandroid.task.listennerbook.LifeBookListTask;
import com.alvalia.kt.ktandroid.task.listennerbook.LifeBookTabResult;
import com.alvalia.kt.ktandroid.task.listennerbook.LifeBookTabTask;
import com.alvalia.kt.ktandroid.widget.LifeBookRecyclerView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class LifeBookListActivity extends BaseActivity {

    @BindView(R.id.layout_letter_view)
    LetterView layoutLetterView;
    @BindView(R.id.rc_content)
    LifeBookRecyclerView rcContent;
    /**
     * Running sum of the vertical scroll deltas from onScrolled, in pixels. Its only update adds
     * dy, so it follows the list's offset from the top only as long as every dy is delivered.
     */
    private int scrollY;
    @BindView(R.id.lottie_layer)
    LottieAnimationView lottieLayer;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, because starting an
     * activity from a context that is not an activity needs a new task. An Activity context
     * launches into its own task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LifeBookListActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AppLogger.logErrorAndSave(true,TAG,"launch");
    }

    /**
     * Serves both as the log tag and as the preference key recording that the bubble was shown
     * automatically. Changing the value would make the automatic bubble appear again for users who
     * already saw it.
     */
    public static  String TAG = "isLifeBookShowDialog";
    @Override
    protected int getContentView() {
        return R.layout.activity_life_book;
    }

    /**
     * The play button found in the inflated header, not an activity; tapping it opens the bubble.
     */
    ImageView activity;
    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    private LifeBookTabAdapter tabAdapter;

    private LifeBookDetailAdapter detailAdapter;

    /**
     * The status-bar colour or translucent flag is set before super.onCreate, and the immersive
     * style after it. ButterKnife.bind follows super.onCreate, and initViews and loadTabs use the
     * bound fields, so they must come after the bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.applyImmersiveStyle(this);
        }
        ButterKnife.bind(this);

        initViews();
        loadTabs();
        AppLogger.logErrorAndSave(true,TAG,"onCreate");
    }
    @BindView(R.id.btn_bubble)
    ImageView btnBubble;

    /**
     * The detail adapter drives rcContent. An inflated header, holding the title background, the
     * play button and the tab grid, is added to that adapter, so the tabs scroll together with the
     * books. startTime is stamped here for the animation listener set up at the end.
     */
    private void initViews() {
        startTime = System.currentTimeMillis();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        tabAdapter = new LifeBookTabAdapter(this);
        rcContent.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new LifeBookDetailAdapter();
        rcContent.setAdapter(detailAdapter);
        View headView = View.inflate(this,R.layout.item_recycle,null);
        titleBackground = headView.findViewById(R.id.iv_title_backgroud);
        activity = headView.findViewById(R.id.bt_play);
        tabRecycler= headView.findViewById(R.id.rc_tab);
        tabRecycler.setLayoutManager(gridLayoutManager);
        // The tab grid sits inside the scrolling list, so its own nested scrolling is turned off
        // and the outer list does all the scrolling.
        tabRecycler.setNestedScrollingEnabled(false);
        tabRecycler.setHasFixedSize(true);
        tabRecycler.setAdapter(tabAdapter);

        detailAdapter.addHeaderView(headView);
        layoutLetterView.setActivity(this);

        activity.setOnClickListener(v -> onPlayClicked(v));

        detailAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter,view,position));

        // Load-more only advances page and reloads the current category. The end, complete and
        // fail footer states are set later in loadList's callback.
        detailAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());

        // A tab click restarts paging at 0 for the new category. loadList captures page when it is
        // called, so a result still in flight for the old category or page fails the id and page
        // check in its callback and is ignored.
        tabAdapter.setOnItemChildClickListener(new PositionValueCallback() {
            @Override
            public void onResult(int id, String name) {
                page = 0;
                classificationName = name;
                classificationId = id;
                loadList(id);
                // lastPageInfo is used only for the page-view event. When it is null, only the
                // click event is sent.
                if(lastPageInfo != null){
                    SensorsEventTracker.trackLifeBookPageView(name,lastPageInfo.totalPageId);
                }

                SensorsEventTracker.trackLifeBookPageClick(classificationName,"","","点击tab");
            }
        });
        rcContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, if the threshold were 699 px, scrolls of 300 and then 200 px make
                // scrollY 500 and the Lottie top margin -500. Once scrollY reaches 699 the margin
                // stops updating and keeps its last value below the threshold.
                scrollY = scrollY + dy;
                if(scrollY<DensityUtil2.dp2px(233.0F)) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lottieLayer.getLayoutParams();
                    param.topMargin = -scrollY;
                    lottieLayer.setLayoutParams(param);
                }
            }
        });
        lottieLayer.playAnimation();

        lottieLayer.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation is restarted only when more than 5000 ms have passed since
                // startTime. An end that comes earlier is not replayed.
                if(startTime < System.currentTimeMillis()-5000){
                    lottieLayer.playAnimation();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Opens the bubble, then reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onPlayClicked(View v){
        showBubble();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Reads the book at the clicked position from the adapter's data list. It opens that book's
     * detail page by id and sends a click event with its whaleId and title.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position){
        List<BookInfoBean> data = adapter.getData();
        ListenBookDetailActivity.launch(getActivity(),String.valueOf(data.get(position).id));
        SensorsEventTracker.trackLifeBookPageClick(classificationName,data.get(position).whaleId,data.get(position).title,"点击详情");
    }

    /**
     * page is incremented before the request so that loadList captures the new page. If that
     * request fails, its callback steps page back by one.
     */
    private void loadMore(){
        page++;
        loadList(classificationId);
    }

    /**
     * The category whose list is shown. It is set from the first tab on load and from each tab
     * click, and loadList callbacks compare their id with it.
     */
    private int classificationId;

    private String classificationName;

    /**
     * Fetches the tab list behind a loading indicator. On success it fills the grid, selects the
     * first category, starts its list and applies the header settings. On a null or failed result
     * it clears the immersive status bar and shows the error state; reloadData calls this method
     * again from there.
     */
    private void loadTabs(){
        TaskListener<LifeBookTabResult> tabResultTaskListener = new TaskListener<LifeBookTabResult>() {
            @Override
            public void onTaskStart(TaskListener<LifeBookTabResult> listener) {
                vHelper.showLoading();
            }

            public void onTabResult(TaskListener<LifeBookTabResult> listener,LifeBookTabResult result, Exception e){
                vHelper.hideLoading();
                if(result!= null && result.isSuccess()){
                    tabAdapter.setItems(result.transResult2Bean());
                    tabAdapter.notifyDataSetChanged();
                    vHelper.showContent();
                    // showContent runs first so that an empty tab list can switch to the empty
                    // state afterwards. Returning here skips the list load, so get(0) below is
                    // only reached with at least one tab.
                    if(result.transResult2Bean() == null ||result.transResult2Bean().isEmpty()){
                        vHelper.showEmpty("人生之书");
                        return;
                    }
                    // The first tab matches the tab adapter's starting selectedPosition of 0, so
                    // the highlighted tab and the loaded list agree.
                    classificationId = result.transResult2Bean().get(0).getClassificationId();
                    loadList(classificationId);
                    if(!StringUtils.isEmptyString(result.getData().getInformation().getLifeBookBackgroundImg())){
                        String url = result.getData().getInformation().getLifeBookBackgroundImg();
                        ImageLoaderUtils.loadResource(LifeBookListActivity.this, R.drawable.ic_life_book_backgroud, titleBackground);
                    }
                    // Only a non-empty lead URL sets leadH5Url and the letter view's height.
                    // Otherwise leadH5Url keeps its previous value, which is empty at first.
                    if(!StringUtils.isEmptyString(result.getData().getInformation().getLifeBookLeadH5Url())){
                        leadH5Url = result.getData().getInformation().getLifeBookLeadH5Url();
                        layoutLetterView.setHeight(result.getData().getInformation().getLifeBookLeadH5Height());
                        // The flag is stored before the 1000 ms delay is scheduled, so the
                        // automatic bubble is shown at most once while the preference is kept,
                        // even if the screen closes before the delay ends.
                        if(!PrefUtils.getBoolean(TAG,false)){
                            PrefUtils.putValue(TAG,true);
                            btnBubble.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showBubble();

                                }
                            },1000);

                        }
                    }
                    // classificationName is set from the first tab only inside this check. While
                    // lastPageInfo is null it stays unset until a tab is clicked.
                    if(lastPageInfo != null){
                        classificationName = result.transResult2Bean().get(0).getClassificationName();
                        SensorsEventTracker.trackLifeBookPageView(result.transResult2Bean().get(0).getClassificationName(),lastPageInfo.totalPageId);
                    }
                }else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        StatusBarUtil.clearImmersiveStyle(LifeBookListActivity.this);
                    }
                    vHelper.showError();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<LifeBookTabResult> listener, LifeBookTabResult result, Exception e){
               // All handling is done in onTabResult. The exception argument is not examined; only
               // result and its success flag decide the outcome.
               onTabResult(listener,result,e);
            }

            @Override
            public void onCancel() {
            }
        };

        LifeBookTabTask lifeBookTabTask = new LifeBookTabTask(this,tabResultTaskListener, LifeBookTabResult.class);
        lifeBookTabTask.execute();
    }
    private String leadH5Url = "";
    /**
     * The retry path from the error state. It reruns the tab load, which in turn reloads the first
     * category's list.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        loadTabs();
    }

    /**
     * Aligns the letter view's bubble with btnBubble before opening it with the current leadH5Url.
     * That value is empty until a tab result supplies one.
     */
    private void showBubble(){

        layoutLetterView.alignBubble(btnBubble);
        layoutLetterView.showLetter(leadH5Url,LifeBookListActivity.this);

    }
    /**
     * Zero-based page index of the book list. It is reset on tab clicks, advanced by loadMore and
     * stepped back when a load-more fails.
     */
    private int page;
    private ImageView titleBackground;
    private LifeBookRecyclerView tabRecycler;
    private long startTime;
    /**
     * Requests page `page` of category id, 10 items per page. The result is handled against the
     * page requested, and is dropped if the category or page has changed since.
     */
    private void loadList(int id){
        final int requestPage = page;
        TaskListener<LifeBookListResult> taskListener = new TaskListener<LifeBookListResult>() {
            @Override
            public void onTaskStart(TaskListener<LifeBookListResult> listener) {

            }

            public void onListResult(TaskListener<LifeBookListResult> listener, LifeBookListResult result, Exception e){
                // For example, a click on category 7 while page 2 of category 3 is loading sets
                // page to 0 and the id to 7. The late page-2 result for category 3 then fails both
                // checks and is ignored.
                if(id != classificationId || requestPage != page){
                    return;
                }
                // A failed or null load-more marks the footer as failed and steps page back.
                if(result!= null && result.isSuccess()){
                    // Page 0 replaces the whole list, so switching category clears the previous
                    // books. Later pages are appended.
                    if(requestPage==0){
                        detailAdapter.setList(result.transResult2Bean());
                    }else{
                        detailAdapter.addData(result.transResult2Bean());
                    }
                    // Fewer than 10 items, the page size sent below, ends paging so no further
                    // load-more fires. A full page of 10 leaves load-more open, and the next
                    // request decides.
                    if(result.transResult2Bean().size()<10){
                        detailAdapter.getLoadMoreModule().loadMoreEnd(false);
                    }else{
                        detailAdapter.getLoadMoreModule().loadMoreComplete();
                    }

                }else if(requestPage > 0){
                    page--;
                    detailAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<LifeBookListResult> listener, LifeBookListResult result, Exception e) {
                onListResult(listener,result,e);
            }

            @Override
            public void onCancel() {

            }
        };

        // The id, page and page size are sent as strings. At this point page still equals
        // requestPage.
        LifeBookListTask lifeBookListTask = new LifeBookListTask(this, id+"", page+"", "10",taskListener, LifeBookListResult.class);
        lifeBookListTask.execute();
    }
    /**
     * Bound through ButterKnife to the back and share views. Back goes through onBack so that an
     * open letter dialog is handled first.
     */
    @OnClick({R.id.iv_back,R.id.share_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
               onBack();
                break;
            case R.id.share_view:
                share();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a web share of the fixed share URL with a bundled image. It offers only the copy
     * item, uses the URL as the dialog title and reports each chosen item through trackShareClick.
     */
    private void share() {
        String url = ApiPaths.LIFE_BOOK_SHARE_URL;
        String title = "人生之书";
        String content = "能够影响你一生的100本好书";
        WebShareContent shareContent = new WebShareContent(title, content, url, new UMImage(this, R.drawable.ic_life_book_share_img));
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getCopyOnlyShareItems())
                .setTitle(url)
                .setShareCallback((sharePosition, shareItem) -> trackShareClick(sharePosition, shareItem))
                .build();
        shareDialog.showDialog(this);
    }

    private static void trackShareClick(int sharePosition, ShareItem shareItem) {
        SensorsEventTracker.trackSharePage("人生之书主页", AudioBookUtils.getShareName(shareItem.shareExtra));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the share delegate after the base class handles
        // it.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * While the letter dialog is visible, back closes it only if letterBack is hidden, and
     * otherwise does nothing. The activity is left only when the dialog is not visible.
     */
    @Override
    protected void onBack() {
        if(layoutLetterView.letterDialog.getVisibility() == View.VISIBLE){
            if(layoutLetterView.letterBack.getVisibility() != View.VISIBLE){
                layoutLetterView.close();
            }
        }else {
            onSafeBack();
        }
    }
}

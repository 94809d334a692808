/*
 * Shows one reader's idea about an e-book: the author, the idea text and quote, a card for the
 * book, a like/share bar and a comment list. It can be opened in two ways. launch passes a
 * ThoughtModel and book detail so the page fills at once, while launchFromMessage passes only an
 * id. In both cases onCreate reads the extras, initViews fills what it already has and adds the
 * comment fragment, then loadThoughtDetail fetches the server copy. That result overwrites the
 * views and starts the fragment's comment loading, and an event-bus handler refreshes the bar when
 * the fragment reports a posted comment.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.ebook.thoughtdetail.GetThoughtDetailTask;
import com.alvalia.kt.ktandroid.task.ebook.thoughtdetail.SafeThoughtDetail;
import com.alvalia.kt.ktandroid.task.ebook.thoughtdetail.ThoughtDetailResult;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EBookIdeaDetailActivity extends BaseActivity {

    /**
     * Passed in by launch and null when opened from a message; in that case showShareDialog and
     * onEBookThoughtLikeEvent do nothing.
     */
    private ThoughtModel thought;
    /**
     * May be null even from launch. It decides whether commenting is open (bought, or lessonPrice
     * "0") and supplies the share title and image.
     */
    private SafeEBookDetail bookDetail;
    /**
     * Key for the detail request, the bottom bar, the comments and the share URL. From launch it
     * is copied from thought.content, so all of these key on that field.
     */
    private String ideaId;

    public static final String TAG_IDEA = "TAG_IDEA";
    public static final String TAG_BOOK_DETAIL = "TAG_BOOK_DETAIL";
    public static final String TAG_IDEA_ID = "TAG_IDEA_ID";

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView contentView;
    private TextView referenceView;
    private ImageView coverView;
    private TextView bookTitleView;
    private TextView bookAuthorView;
    private TextView readCountView;
    private RelativeLayout userInfoLayout;
    private ImageView backButton;//返回按钮
    private MarqueeTextView titleText;//标题
    private LinearLayout contentLayout;//内容布局
    private LinearLayout commentContainer;
    private IdeaDetailBottomBar bottomBar;
    private FrameLayout titleFrame;

    private EBookIdeaDetailCommentFragment commentFragment;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    /**
     * Returns without starting anything for a null context or thought; bookDetail is put into the
     * intent even when null.
     */
    public static void launch(Context context, ThoughtModel thought, SafeEBookDetail bookDetail) {
        if (context == null || thought == null) {
            return;
        }
        Intent intent = new Intent(context, EBookIdeaDetailActivity.class);
        intent.putExtra(TAG_IDEA, thought);
        intent.putExtra(TAG_BOOK_DETAIL, bookDetail);
        intent.putExtra(TAG_IDEA_ID, thought.content);
        context.startActivity(intent);
    }

    /**
     * Static, so one value is shared by every instance of this activity. Only launchFromMessage
     * sets it, to true, and bindCommentState reads it to open commenting.
     */
    private static boolean launchedFromMessage = false;
    public static void launchFromMessage(Context context, String ideaId) {
        if (context == null || ideaId == null) {
            return;
        }
        Intent intent = new Intent(context, EBookIdeaDetailActivity.class);
        intent.putExtra(TAG_IDEA_ID, ideaId);
        launchedFromMessage = true;
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ebook_idea_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no extras, all three fields stay null and the detail request is still sent, with a
        // null id.
        if (intent != null && intent.getExtras() != null) {
            thought = intent.getParcelableExtra(TAG_IDEA);
            bookDetail = intent.getParcelableExtra(TAG_BOOK_DETAIL);
            ideaId = intent.getStringExtra(TAG_IDEA_ID);
        }
        initViews();
    }

    //初始化view
    private void initViews() {
        avatarView = findViewById(R.id.iv_activity_ebook_idea_detail_avatar);
        nicknameView = findViewById(R.id.tv_activity_ebook_idea_detail_nickname);
        timeView = findViewById(R.id.tv_activity_ebook_idea_detail_time);
        contentView = findViewById(R.id.tv_activity_ebook_idea_detail_content);
        referenceView = findViewById(R.id.tv_activity_ebook_idea_detail_reference);
        coverView = findViewById(R.id.iv_activity_ebook_idea_detail_book_cover);
        bookTitleView = findViewById(R.id.tv_activity_ebook_idea_detail_book_title);
        bookAuthorView = findViewById(R.id.tv_activity_ebook_idea_detail_book_author);
        readCountView = findViewById(R.id.tv_activity_ebook_idea_detail_book_read_count);
        userInfoLayout = findViewById(R.id.rl_activity_ebook_idea_detail_user_info);
        backButton = findViewById(R.id.iv_back_black);
        titleText = findViewById(R.id.tv_head_title);
        contentLayout = findViewById(R.id.ll_activity_ebook_idea_detail);
        commentContainer = findViewById(R.id.ll_for_detail_comment);
        bottomBar = findViewById(R.id.comment_like_share);
        // ideaId was already read in onCreate, so the bar is keyed to this idea; "9" matches the
        // comment type 9 that bindCommentState passes to the fragment.
        bottomBar.setCommentInfo(ideaId, "9");//设置点赞和评价信息
        titleFrame = findViewById(R.id.fl_title);
        // Night skin only. The status bar becomes transparent and is drawn over, so the title
        // frame is pushed down by the status bar height and the content by that height plus 48dp.
        // Example: a 63px status bar at density 3 gives the content a top margin of 63 + 144 =
        // 207px.
        if ("night".equals(skin.support.SkinCompatManager.getInstance().getCurSkinName())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vHelper.enableImmersiveStatusBar();
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            if (titleFrame != null) {
                // Copying the existing params keeps the width and height; only the top margin
                // changes.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleFrame.getLayoutParams());
                layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
                titleFrame.setLayoutParams(layoutParams);
            }

            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
            contentLp.setMargins(0, StatusBarUtil.getStatusBarHeight() + DensityUtil.dp2px(48.0F), 0, 0);
            contentLayout.setLayoutParams(contentLp);
        }

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSafeBack();
            }
        });

        //bottomBar的监听
        bottomBar.setBarListener(new IdeaDetailBottomBar.BarListener() {
            @Override
            public void onShareClick() {
                showShareDialog();
            }
        });

        // Created here so commentFragment is non-null when the detail response reaches
        // bindCommentState and calls init.
        addCommentFragment();

        // First paint from the passed-in model; bindThought overwrites these views with any
        // non-null server fields later.
        if (thought != null) {
            if (thought.user != null) {
                if (thought.user.avatar != null ) {
                    ImageLoaderUtils.loadWithPlaceholder(this, thought.user.avatar, avatarView, R.drawable.default_pic_80_80);
                }
                if (thought.user.nickname != null ) {
                    nicknameView.setText(thought.user.nickname);
                    titleText.setText(thought.user.nickname + "的想法");
                }
                // For the user's own idea, the "my idea" title replaces the nickname title set
                // just above.
                if (thought.user.userId == UserInfoUtil.getUid()) {
                    titleText.setText("我的想法");
                }

                userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalHomeActivity.launch(EBookIdeaDetailActivity.this, String.valueOf(thought.user.userId));
                    }
                });
            }

            // The model's fields go to these views: chapterId to the time view, bookId to the
            // content view and createTime to the reference view.
            if (thought.chapterId != null) {
                timeView.setText(thought.chapterId);
            }
            if (thought.bookId != null) {
                contentView.setText(thought.bookId);
            }
            if (thought.createTime != null) {
                referenceView.setText(thought.createTime);
            }

            if (bookDetail != null) {
                ImageLoaderUtils.loadCenterCrop(this, bookDetail.imgUrl, coverView, R.drawable.default_pic_160_230);
                bookTitleView.setText(bookDetail.title);
                bookAuthorView.setText(bookDetail.author);
                readCountView.setText(bookDetail.readCount + "阅读");
            }
        }
        // Runs for both entry paths, and is the only source of content when the screen was opened
        // from a message.
        loadThoughtDetail(ideaId);

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentFragment != null) commentFragment.startComment();
            }
        });
    }

    /**
     * The loader shows on start and hides on cancel or completion; on a null or failed result the
     * views keep what initViews put there.
     */
    private void loadThoughtDetail(String thoughtId) {
        new GetThoughtDetailTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleDetail(listener, (ThoughtDetailResult) result, exception);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }

            public void handleDetail(TaskListener<ThoughtDetailResult> listener,
                                     ThoughtDetailResult result,
                                     Exception exception) {
                vHelper.hideLoading();
                if (result != null && result.isSuccess()) {
                    // bindThought fills the views first, then bindCommentState starts the comments
                    // and reads detail.interaction for the like state.
                    bindThought(result.getSafetyDate());
                    bindCommentState(result.getSafetyDate());
                }
            }
        }, ThoughtDetailResult.class, thoughtId).execute();
    }

    /**
     * Each server field replaces its view only when non-null, so missing fields keep the
     * first-paint values. The user-row click listener is replaced with one bound to this detail's
     * user.
     */
    private void bindThought(final SafeThoughtDetail detail) {
        if (detail.user != null) {
            if (detail.user.avatar != null) {
                ImageLoaderUtils.loadWithPlaceholder(this, detail.user.avatar, avatarView, R.drawable.default_pic_80_80);
            }
            if (detail.user.nickName != null) {
                nicknameView.setText(detail.user.nickName);
                titleText.setText(detail.user.nickName + "的想法");
            }
            if (detail.user.userId == UserInfoUtil.getUid()) {
                titleText.setText("我的想法");
            }

            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomeActivity.launch(EBookIdeaDetailActivity.this, String.valueOf(detail.user.userId));
                }
            });
        }

        if (detail.createTime != null) {
            timeView.setText(detail.createTime);
        }
        if (detail.content != null) {
            contentView.setText(detail.content);
        }
        if (detail.refContent != null) {
            referenceView.setText(detail.refContent);
        }

        if (detail.ebook != null) {
            ImageLoaderUtils.loadCenterCrop(this, detail.ebook.imgUrl, coverView, R.drawable.default_pic_160_230);
            bookTitleView.setText(detail.ebook.title);
            bookAuthorView.setText(detail.ebook.ownerName);
            readCountView.setText(detail.ebook.readCountDesc + "阅读");
        }
    }

    //初始化评论状态
    private void bindCommentState(final SafeThoughtDetail detail) {
        // Commenting is open when the book is bought, its lessonPrice is the string "0", or
        // launchedFromMessage is true. Example: a launch with a null bookDetail gives false, while
        // any message launch gives true.
        if (commentFragment != null)
            commentFragment.init(9, ideaId, (bookDetail != null && (bookDetail.isPurchase || "0".equals(bookDetail.lessonPrice))) || launchedFromMessage, 3);

        //点赞状态
        bottomBar.setLikeState(detail.interaction.isLiked == 1, detail.interaction.likeCount, 0);
    }

    //添加评价fragment
    private void addCommentFragment() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        commentFragment = new EBookIdeaDetailCommentFragment();
        // The fragment is added to the comment container under the tag "catalog_info";
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        transaction.add(R.id.frame_activity_new_audio_book_detail_comment, commentFragment, "catalog_info");
        transaction.commitAllowingStateLoss();
    }

    //想法评论同步的event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookThoughtLikeEvent(EBookIdeaCommentSyncEvent event){
        // Compares against thought.content, the same value launch stored as ideaId, so only events
        // for this idea count. Each match increments interaction.count and redraws the bar from
        // liked and type. Message launches have no thought and ignore these events.
        if (thought != null && thought.content.equals(event.id)) {
            thought.interaction.count ++;
            bottomBar.setLikeState(thought.interaction.liked, thought.interaction.type, 0);
        }
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //显示分享菜单
    private void showShareDialog() {
        // Needs both passed-in objects, so sharing does nothing after a message launch.
        if (bookDetail == null || thought == null) return;
        //书名
        String bookTitle = bookDetail.title;
        //用户昵称
        String nickName = thought.user != null ? thought.user.nickname : "";

        // The share URL is the base path followed by ideaId, and the same string is used as the
        // dialog title.
        String shareUrl = ApiPaths.THOUGHT_SHARE_URL + ideaId;
        WebShareContent content = new WebShareContent(nickName + "对《" + bookTitle + "》的想法", thought.bookId, shareUrl, new UMImage(this,bookDetail.imgUrl));
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(content).setShareItems(ShareItems.getDefaultShareItems()).setTitle(shareUrl).build();
        shareDialog.showDialog(this);
    }

    /**
     * The layout supplies its own title row with a back button and marquee title, so the standard
     * toolbar is off and its title is null.
     */
    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }
}

/*
 * Shows a floating list of reader thoughts attached to a text selection in an e-book, placed on
 * screen according to the selection's vertical position. onCreate reads the thoughts, selection
 * coordinates, book detail and idea data from the launch intent, fills a header-plus-list adapter,
 * and picks padding and layout direction so the list sits clear of the selected text. Item child
 * clicks drive liking, opening a thought's detail, commenting and opening a user profile; results
 * update the shared models in the adapter and are broadcast on the default EventBus. The activity
 * registers on that bus in onCreate and unregisters in onDestroy, and every finish call posts a
 * selection event before closing.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ideas.adapter.ClickThoughtAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.ideas.adapter.ClickThoughtHeadAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EBookEditIdeaDialogActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EditIdeaCallback;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;
import com.alvalia.kt.ktandroid.eventbean.ClickThoughtSelectedLineEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaCommentSyncEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookIdeaPublishedEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookLikeStatusSyncEvent;
import com.alvalia.kt.ktandroid.helper.BindPhoneChecker;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.IdeaBean;
import com.alvalia.kt.ktandroid.task.ebook.addidea.SafePublicIdeaData;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClickThoughtActivity extends AppCompatActivity implements OnItemChildClickListener, OnItemClickListener {
    private RecyclerView recyclerView;
    private LinearLayout editLayout;
    /**
     * Owns the list data shown to the user; like, comment and publish callbacks mutate its models
     * in place and then refresh it.
     */
    private ClickThoughtAdapter adapter;
    private ClickThoughtHeadAdapter headAdapter;
    /**
     * Toggle state for the second header menu item; it decides both the event code posted and how
     * the header menu is rebuilt.
     */
    private boolean headSelected;
    private List<ThoughtModel> thoughts = new ArrayList<>();
    /**
     * Vertical screen positions, in pixels, of the selection's first and last characters; both
     * default to 0 when the intent lacks them.
     */
    private int firstCharY;
    private int lastCharY;

    private SafeEBookDetail ebookDetail;
    private IdeaBean ideaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_thought);

        //获取所有的想法
        thoughts = getIntent().getParcelableArrayListExtra("thought");
        firstCharY = getIntent().getIntExtra("firstCharY", 0);
        lastCharY = getIntent().getIntExtra("lastCharY", 0);
        ebookDetail = getIntent().getParcelableExtra("safeEBookDetail");
        ideaBean = getIntent().getParcelableExtra("ideaBean");
        //关闭按钮
        editLayout = (LinearLayout) findViewById(R.id.ll_activity_ideas_edit);
        findViewById(R.id.iv_activity_ideas_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Publishing a new idea needs both the idea and the book detail, a logged-in user and a
        // bound phone; each failed check stops here without opening the editor.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发表想法
                if (ideaBean == null || ebookDetail == null) {
                    return;
                }
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(ClickThoughtActivity.this, false);
                    return;
                }
                if (!BindPhoneChecker.checkBindPhone(ClickThoughtActivity.this)) {
                    return;
                }
                EBookEditIdeaDialogActivity.openIdeaEditor(ClickThoughtActivity.this, ideaBean, new EditIdeaCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onSubmit() {

                    }

                    @Override
                    public void onCommentPublished(String commentId) {

                    }

                    @Override
                    public void onIdeaPublished(SafePublicIdeaData data) {
                        // Builds a local model from the server's publish result and the current
                        // user's info so the new idea appears at once, without reloading the list.
                        ThoughtModel thoughtModel = new ThoughtModel();
                        thoughtModel.startPosition = new ThoughtModel.PositionBean();
                        thoughtModel.endPosition = new ThoughtModel.PositionBean();
                        thoughtModel.interaction = new ThoughtModel.Interaction();
                        thoughtModel.user = new ThoughtModel.UserBean();

                        thoughtModel.content = data.id;
                        thoughtModel.likes = Integer.parseInt(data.ebookId);
                        thoughtModel.startPosition.chapterId = data.start.chapter;
                        thoughtModel.startPosition.offset = data.start.chapterPos;
                        thoughtModel.endPosition.chapterId = data.end.chapter;
                        thoughtModel.endPosition.offset = data.end.chapterPos;
                        thoughtModel.status = data.annType;
                        thoughtModel.bookId = data.content;
                        thoughtModel.createTime = data.refContent;
                        thoughtModel.chapterId = data.createTime;

                        thoughtModel.interaction.liked = false;
                        thoughtModel.interaction.type = 0;

                        thoughtModel.user.avatar = UserInfoUtil.getNickName();
                        thoughtModel.user.nickname = UserInfoUtil.getAvatar();
                        thoughtModel.user.userId = UserInfoUtil.getUid();

                        // Appends to the end of the adapter data; with a reversed layout the end
                        // of the data is drawn at the bottom edge.
                        adapter.addData(thoughtModel);

                        EventBus.getDefault().post(new EBookIdeaPublishedEvent());
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.rv_thought);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ClickThoughtAdapter();
        recyclerView.setAdapter(adapter);
        // The header must exist before setList so that the menu row stays above the thought items.
        View view = createHeadView();
        adapter.addHeaderView(view);
        adapter.setList(thoughts);

        // Minimum gap kept under the list, converted from dp so it scales with screen density; it
        // is used whenever the space below the selection is smaller.
        int bottomScreenSecurityDistance = DensityUtil2.dp2px(98.0F);
        int screenHeight = ScreenUtil.getScreenHeight();
        boolean reverseLayout = false;
        int topPadding = 0;
        int bottomPadding = bottomScreenSecurityDistance;
        int halfScreenHeight = screenHeight / 2;

        // Example on a 2000 px screen with a 294 px minimum gap: firstCharY 1500 reverses the list
        // and pads the bottom by 500; firstCharY 1900 leaves only 100, so 294 is used. With
        // firstCharY 300 and lastCharY 600 the list starts 600 px from the top. With firstCharY
        // 800 and lastCharY 1200 it is reversed with 800 bottom padding. If no branch matches, for
        // example when lastCharY equals exactly half, the defaults apply: no reversal, top 0,
        // bottom the minimum gap.
        if (firstCharY > halfScreenHeight) {
            //选中内容在屏幕下方
            reverseLayout = true;
            //判断第一个字符下剩余部分是否足够，不足够则使用默认底部距离
            int downDistance = screenHeight - firstCharY;
            if (downDistance > bottomScreenSecurityDistance) {
                bottomPadding = downDistance;
            } else {
                bottomPadding = bottomScreenSecurityDistance;
            }
        } else if (firstCharY < screenHeight && lastCharY < halfScreenHeight) {
            //选中内容在屏幕上半部分，列表从最后一个字符下方开始
            topPadding = lastCharY;
            bottomPadding = bottomScreenSecurityDistance;
        } else if (firstCharY < screenHeight && lastCharY > halfScreenHeight) {
            //选中内容跨过屏幕中线，列表倒序展示并以最后一个字符为底
            reverseLayout = true;
            int lastCharDistance = screenHeight - lastCharY;
            if (lastCharDistance > bottomScreenSecurityDistance) {
                bottomPadding = lastCharDistance;
            } else {
                bottomPadding = bottomScreenSecurityDistance;
            }
        }

        // Reversing the layout manager makes the list grow upward from its bottom padding, so it
        // ends just under the selection instead of covering it.
        applyPadding(topPadding, bottomPadding, linearLayoutManager, reverseLayout);

        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        // The touch listener only watches for taps; it always returns false, so scrolling and item
        // clicks still reach the RecyclerView.
        recyclerView.setOnTouchListener((view1, event) -> ClickThoughtActivity.this.onTouch(view1, event));

        EventBus.getDefault().register(this);
    }

    /**
     * Position of the most recent ACTION_DOWN, kept so the matching ACTION_UP can tell a tap from
     * a drag.
     */
    float touchDownX;
    float touchDownY;

    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A view whose id is 0 is skipped, so a touch on it never closes the screen.
            if (v.getId() == 0)
                return false;
            float touchUpX = event.getX();
            float touchUpY = event.getY();
            float panning = 5;
            // A finger that moved at most 5 px on both axes between down and up counts as a tap on
            // empty space and closes the screen; anything longer is a scroll.
            if (Math.abs(touchDownX - touchUpX) <= panning && Math.abs(touchDownY - touchUpY) <= panning) {
                finish();
            }
        }

        return false;
    }

    private void applyPadding(int topPadding, int bottomPadding, LinearLayoutManager linearLayoutManager, boolean reverseLayout) {
        linearLayoutManager.setReverseLayout(reverseLayout);
        recyclerView.setPadding(0, topPadding, 0, bottomPadding);
    }

    private View createHeadView() {
        // Inflated with no parent because the adapter attaches the header itself through
        // addHeaderView.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_click_thought_activity, null);
        RecyclerView head = headView.findViewById(R.id.rv_head_click_thought);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        head.setLayoutManager(layoutManager);


        headAdapter = new ClickThoughtHeadAdapter();
        head.setAdapter(headAdapter);
        // The menu items depend on headSelected, so they are built again each time that flag
        // changes.
        headAdapter.setList(headAdapter.buildMenuItems(headSelected));


        headAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Each menu position posts a fixed event code for whoever listens on the bus; only
                // position 1 is a toggle, alternating between codes 2 and 3 and flipping
                // headSelected.
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new ClickThoughtSelectedLineEvent(1));

                        break;
                    case 1:
                        if (headSelected) {
                            EventBus.getDefault().post(new ClickThoughtSelectedLineEvent(3));

                            headSelected = false;
                        } else {
                            EventBus.getDefault().post(new ClickThoughtSelectedLineEvent(2));
                            headSelected = true;
                        }
                        headAdapter.setList(headAdapter.buildMenuItems(headSelected));

                        break;
                    case 2:
                        EventBus.getDefault().post(new ClickThoughtSelectedLineEvent(4));

                        break;
                }
            }
        });
        return headView;
    }

    /**
     * Starts this screen with every extra that onCreate reads back. The list is cast to ArrayList,
     * so a caller passing any other List type gets a ClassCastException.
     */
    public static void launch(Context context, List<ThoughtModel> thoughtModels, int firstCharY, int lastCharY, SafeEBookDetail ebookDetail, IdeaBean ideaBean) {
        Intent starter = new Intent(context, ClickThoughtActivity.class);
        starter.putParcelableArrayListExtra("thought", (ArrayList<? extends Parcelable>) thoughtModels);
        starter.putExtra("firstCharY", firstCharY);
        starter.putExtra("lastCharY", lastCharY);
        starter.putExtra("safeEBookDetail", ebookDetail);
        starter.putExtra("ideaBean", ideaBean);
        context.startActivity(starter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        // The position supplied by the adapter is used directly as an index into its data list.
        final ThoughtModel thoughtModel = adapter.getData().get(position);

        switch (view.getId()) {
            case R.id.ll_item_for_ebook_ideas_recycler_like:
                // The current liked flag picks the request: an already liked thought sends "0",
                // any other sends "1", after checking that the user is logged in.
                boolean status = thoughtModel.interaction.liked;

                String like = "1";
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(this, false);
                    return;
                }
                if (status)
                    like = "0";
                likeThought(this, like, thoughtModel);
                break;
            case R.id.ll_item_for_ebook_ideas_recycler_comment:
                // The detail screen needs the book detail, so without it the click does nothing.
                if (ebookDetail != null) {
                    EBookIdeaDetailActivity.launch(this, thoughtModel, ebookDetail);
                }
                break;
            case R.id.ll_item_for_ebook_ideas_details:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(this, false);
                    return;
                }
                EBookEditIdeaDialogActivity.openCommentEditor(this, thoughtModel.user.avatar,
                        thoughtModel.content, new EditIdeaCallback() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCommentPublished(String commentId) {
                                // The model is looked up by the captured position when the
                                // callback fires, and its comment count is raised by one before
                                // the list is redrawn.
                                ThoughtModel currentModel = adapter.getData().get(position);
                                currentModel.interaction.count++;
                                adapter.notifyDataSetChanged();
                                //发表评论成功，发送想法更新事件
                                EventBus.getDefault().post(new EBookIdeaPublishedEvent());
                            }

                            @Override
                            public void onIdeaPublished(SafePublicIdeaData data) {

                            }
                        });
                break;
            case R.id.iv_item_for_ebook_ideas_recycler_avatar:
                PersonalHomeActivity.launch(this, String.valueOf(thoughtModel.user.userId));
                break;
        }
    }


    /**
     * A tap on the body of an item, as opposed to one of its child views, closes the screen.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        finish();
    }

    /**
     * Sends the like or unlike request for one thought and, on success, updates that same model
     * object so the list and other screens stay in step.
     */
    private void likeThought(final Context context, final String status, ThoughtModel thoughtModel) {
        final Map<String, String> params = new HashMap<>();
        // The thought's content field is sent as the comment id, and the same value keys the sync
        // events posted below.
        params.put("commentId", String.valueOf(thoughtModel.content));
        params.put("likeType", status);    // 1-点赞，0-取消点赞
        params.put("likeContentType", "9");


        LikeTask likeTask = new LikeTask(context, new TaskListener3<LikeActionResult>() {
            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> task, LikeActionResult result, Exception error) {
                // A null result is reported as a connection error; a non-null result that is not a
                // success changes nothing.
                if (result == null) {
                    ToastUtil.show(context, "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    // 点赞/取消点赞成功的提示
                    String message = result.data.information.obtainPointsMessage;
                    // A toast appears only when the server returned a non-empty message.
                    if (message != null && !TextUtils.isEmpty(message)) {
                        ToastUtil.show(context, message);
                    }
                    // The branch is chosen from the request's own likeType rather than the model,
                    // so the model reflects what was asked even if it changed in the meantime.
                    if ("1".equals(params.get("likeType"))) {
                        thoughtModel.interaction.liked = true;
                        thoughtModel.interaction.type++;
                        EventBus.getDefault().post(new EBookLikeStatusSyncEvent(thoughtModel.content, true));
                    } else if ("0".equals(params.get("likeType"))) {
                        thoughtModel.interaction.liked = false;
                        thoughtModel.interaction.type--;
                        EventBus.getDefault().post(new EBookLikeStatusSyncEvent(thoughtModel.content, false));
                    }
                    // Refreshes the whole list because the position of the changed model is not
                    // tracked here.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTaskStart(TaskListener<LikeActionResult> task) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String errorMessage) {
            }
        }, LikeActionResult.class, params);
        likeTask.execute();
    }


    /**
     * Runs on the main thread because it changes adapter data and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookThoughtLikeEvent(EBookIdeaCommentSyncEvent event) {
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }

        // Every thought whose content matches the event id gets its comment count raised by one;
        // duplicates are all raised.
        for (ThoughtModel thoughtModel : adapter.getData()) {
            if (thoughtModel.content.equals(event.id)) {
                thoughtModel.interaction.count++;
            }
        }
        //评论数已更新，发送想法更新事件
        EventBus.getDefault().post(new EBookIdeaPublishedEvent());

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every path that closes the screen goes through here, including the close button, a tap
        // on empty space and an item click, so code 5 is posted once per finish call; destruction
        // without finish does not post it.
        EventBus.getDefault().post(new ClickThoughtSelectedLineEvent(5));

        super.finish();
    }
}

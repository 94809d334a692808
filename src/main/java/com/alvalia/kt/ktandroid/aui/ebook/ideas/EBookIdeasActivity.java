/*
 * Shows the ideas for a book passage as a vertical list over a translucent screen. From the list
 * the user can publish a new idea, comment on an idea, like or unlike one, or open its detail
 * page. The launching intent carries the ideas, the book detail and the idea draft; onCreate reads
 * them, reverses the list and hands it to the inner adapter. Editing goes through floating editor
 * callbacks, which hide the input bar while the editor is open and restore it afterwards. Like and
 * comment counts stay in step through EventBus: the adapter posts sync events, and the activity's
 * own subscribers update the shared ThoughtModel objects and redraw the list.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EBookEditIdeaDialogActivity;
import com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor.EditIdeaCallback;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;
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
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EBookIdeasActivity extends AppCompatActivity {

    /**
     * Ideas backing the list, reversed in onCreate, and the same model objects the adapter is
     * filled with, so the event handlers change counts by mutating them. The list stays empty if
     * the intent has no extras.
     */
    private List<ThoughtModel> thoughts = new ArrayList<>();
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private EBookIdeaAdapter adapter;
    private SafeEBookDetail ebookDetail;
    private LinearLayout editLayout;
    /**
     * Draft passed to the idea editor; if it or ebookDetail is null, the edit bar does nothing.
     */
    private IdeaBean idea;
    /**
     * Bottom input bar; hidden while an editor is open and shown again by every editor callback
     * except onSubmit.
     */
    private LinearLayout inputLayout;

    /**
     * Intent extra keys shared by launch and onCreate.
     */
    public static final String TAG_IDEAS = "TAG_IDEAS";
    public static final String TAG_BOOK_DEATIL = "TAG_BOOK_DEATIL";
    public static final String TAG_IDEA = "TAG_IDEA";


    /**
     * Returns without starting anything when context or list is null, so an intent built here
     * always carries a list; bookDetail and idea may be null.
     */
    public static void launch(Context context, ArrayList<ThoughtModel> list, SafeEBookDetail bookDetail, IdeaBean idea) {
        if (context == null || list == null) {
            return;
        }
        Intent intent = new Intent(context, EBookIdeasActivity.class);
        intent.putParcelableArrayListExtra(TAG_IDEAS, list);
        intent.putExtra(TAG_BOOK_DEATIL, bookDetail);
        intent.putExtra(TAG_IDEA, idea);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 这里设置状态栏透明
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        setContentView(R.layout.activity_ideas);

        // Registered before the views are set up and unregistered in onDestroy; both subscribers
        // run on the main thread because they touch the adapter.
        EventBus.getDefault().register(this);
        Intent i = getIntent();
        // Without extras the fields keep their defaults: an empty list, and null for the detail
        // and the draft.
        if (i != null && i.getExtras() != null) {
            thoughts = i.getParcelableArrayListExtra(TAG_IDEAS);
            ebookDetail = i.getParcelableExtra(TAG_BOOK_DEATIL);
            idea = i.getParcelableExtra(TAG_IDEA);
        }

        rootLayout = findViewById(R.id.rl_activity_ideas_main);
        editLayout = findViewById(R.id.ll_activity_ideas_edit);
        inputLayout = findViewById(R.id.ll_activity_ideas_input);
        // Opening the idea editor needs a draft, a book detail, a logged-in user and a bound
        // phone; each failed check returns without showing the editor, and a missing login starts
        // the login flow.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idea==null||ebookDetail==null){
                    return;
                }

                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(EBookIdeasActivity.this, false);
                    return;
                }
                if (!BindPhoneChecker.checkBindPhone(EBookIdeasActivity.this)) {
                    return;
                }

                inputLayout.setVisibility(View.GONE);
                EBookEditIdeaDialogActivity.openIdeaEditor(EBookIdeasActivity.this, idea, new EditIdeaCallback() {
                    @Override
                    public void onSubmit() {

                    }

                    @Override
                    public void onIdeaPublished(SafePublicIdeaData idea) {

                        inputLayout.setVisibility(View.VISIBLE);

                        // Builds a list row from the published data. The nested objects are
                        // created first because the adapter reads interaction and user. Fields are
                        // filled the way the adapter reads them: bookId carries the idea text,
                        // user.nickname the avatar image, user.avatar the shown name, and content
                        // the id that sync events match on.
                        ThoughtModel thoughtBean = new ThoughtModel();
                        thoughtBean.startPosition = new ThoughtModel.PositionBean();
                        thoughtBean.endPosition = new ThoughtModel.PositionBean();
                        thoughtBean.interaction = new ThoughtModel.Interaction();
                        thoughtBean.user = new ThoughtModel.UserBean();

                        thoughtBean.content = idea.id;
                        // Integer.parseInt throws NumberFormatException if ebookId is null or is
                        // not a decimal integer.
                        thoughtBean.likes = Integer.parseInt(idea.ebookId);
                        thoughtBean.startPosition.chapterId = idea.start.chapter;
                        thoughtBean.startPosition.offset = idea.start.chapterPos;
                        thoughtBean.endPosition.chapterId = idea.end.chapter;
                        thoughtBean.endPosition.offset = idea.end.chapterPos;
                        thoughtBean.status = idea.annType;

                        thoughtBean.bookId = idea.content;
                        thoughtBean.createTime = idea.refContent;
                        thoughtBean.chapterId = idea.createTime;

                        // A new idea starts unliked, with a like count of zero, because
                        // interaction.type serves as the like count.
                        thoughtBean.interaction.liked = false;
                        thoughtBean.interaction.type = 0;
                        thoughtBean.user.avatar = UserInfoUtil.getNickName();
                        thoughtBean.user.nickname = UserInfoUtil.getAvatar();
                        thoughtBean.user.userId = UserInfoUtil.getUid();

                        // Added to both the backing list and the adapter so that later sync events
                        // find it; scrolling to the last index shows it at the bottom.
                        thoughts.add(thoughtBean);
                        adapter.addData(thoughtBean);
                        recyclerView.scrollToPosition(thoughts.size() - 1);

                        EventBus.getDefault().post(new EBookIdeaPublishedEvent());


                    }

                    @Override
                    public void onCommentPublished(String commentId) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDismiss() {
                        inputLayout.setVisibility(View.VISIBLE);

                    }
                });
            }
        });

        // The close button, the root layout, the list background and each row's parent view all
        // finish the activity, so tapping outside an idea closes the screen.
        findViewById(R.id.iv_activity_ideas_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.rcv_activity_ebook_ideas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new EBookIdeaAdapter();
        recyclerView.setAdapter(adapter);

        // Reverses the intent's list in place before filling the adapter, so both keep the same
        // order; for example, ideas a, b, c are shown as c, b, a.
        Collections.reverse(thoughts);
        adapter.addData(thoughts);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 评论同步后更新列表中对应想法的评论数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookThoughtLikeEvent(EBookIdeaCommentSyncEvent event) {
        // Each idea whose content id equals event.id gets one more comment. A published-idea event
        // follows and the whole list is rebound. An empty list changes nothing.
        if (thoughts != null && thoughts.size() > 0) {
            for (ThoughtModel detail : thoughts) {
                if (detail.content.equals(event.id)) {
                    detail.interaction.count++;
                }
            }
            EventBus.getDefault().post(new EBookIdeaPublishedEvent());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBookLikeStatusSyncEvent(EBookLikeStatusSyncEvent event) {
        // Applies a like or unlike to each matching idea. Liking adds one to the count in
        // interaction.type; unliking subtracts one but never goes below zero, so a count of 0
        // stays 0. sendLike posts this event, so a like updates its count through here.
        if (thoughts != null && thoughts.size() > 0) {
            for (ThoughtModel detail : thoughts) {
                if (detail.content.equals(event.id)) {
                    if (event.isLike) {
                        detail.interaction.type++;
                        detail.interaction.liked = true;
                    } else {
                        if (detail.interaction.type > 0) {
                            detail.interaction.type--;
                        }
                        detail.interaction.liked = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds one ThoughtModel per row and wires the row's avatar, comment, like and detail areas,
     * using activity fields such as inputLayout, recyclerView and ebookDetail.
     */
    class EBookIdeaAdapter extends BaseQuickAdapter<ThoughtModel, BaseViewHolder> {

        public EBookIdeaAdapter() {
            super(R.layout.item_for_ebook_ideas_recycler);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final ThoughtModel model) {
            // In this list, bookId holds the idea text.
            holder.setText(R.id.tv_item_for_ebook_ideas_recycler_content, model.bookId);
            if (model.user != null) {
                ImageView avatar = holder.getView(R.id.iv_item_for_ebook_ideas_recycler_avatar);
                // user.nickname serves as the avatar image source and user.avatar as the shown
                // name, matching how rows are built after publishing.
                ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(), model.user.nickname, avatar, R.drawable.default_head_pic_52_52);
                holder.setText(R.id.tv_item_for_ebook_ideas_recycler_nickname, model.user.avatar);

                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalHomeActivity.launch(holder.itemView.getContext(), String.valueOf(model.user.userId));
                    }
                });

            }

            ImageView likeIv = holder.getView(R.id.iv_item_for_ebook_ideas_recycler_like);
            // The count texts and the heart icon are set only when interaction is present.
            if (model.interaction != null) {
                holder.setText(R.id.tv_item_for_ebook_ideas_recycler_like_count, String.valueOf(model.interaction.type));
                holder.setText(R.id.tv_item_for_ebook_ideas_recycler_comment_count, String.valueOf(model.interaction.count));
                if (model.interaction.liked) {
                    likeIv.setImageResource(R.drawable.icon_ebook_ideas_comment_heart);
                } else {
                    likeIv.setImageResource(R.drawable.icon_ebook_ideas_comment_unheart);
                }
            }

            // Opens the comment editor for this idea; this needs a user on the model and a
            // logged-in user.
            holder.getView(R.id.ll_item_for_ebook_ideas_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.user == null) {
                        return;
                    }

                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(EBookIdeasActivity.this, false);
                        return;
                    }

                    inputLayout.setVisibility(View.GONE);

                    // 将点击的条目滚动到屏幕中间偏上的位置，给输入框留出空间
                    int itemViewBottom = holder.itemView.getBottom();
                    // Example: on a 1920 px screen at 3 px per dp, centerLocation is 960 - 150 =
                    // 810. A row whose bottom is at 1200 scrolls down by 390, and one at 600
                    // scrolls up by 210. Bottom padding equal to centerLocation lets even the last
                    // rows reach that height.
                    int centerLocation = (ScreenUtil.getScreenHeight() / 2) -DensityUtil.dp2px(50.0F);
                    recyclerView.setPadding(0, 0, 0, (centerLocation));
                    if (itemViewBottom < centerLocation) {
                        int movePx = centerLocation - itemViewBottom;
                        recyclerView.smoothScrollBy(0, -movePx);
                    } else if (itemViewBottom > centerLocation) {
                        int movePx = itemViewBottom - centerLocation;
                        recyclerView.smoothScrollBy(0, movePx);
                    }

                    // Passes the row's shown name and its idea id to the comment editor.
                    EBookEditIdeaDialogActivity.openCommentEditor(EBookIdeasActivity.this, model.user.avatar, model.content, new EditIdeaCallback() {
                        @Override
                        public void onSubmit() {

                        }

                        @Override
                        public void onIdeaPublished(SafePublicIdeaData idea) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCommentPublished(String commentId) {
                            inputLayout.setVisibility(View.VISIBLE);
                            // Padding goes back to 100 dp when the editor closes, undoing the
                            // space added for scrolling.
                            recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(100.0F));
                            // Raises the count on this row directly and stores it in the model,
                            // then posts the published-idea event.
                            holder.setText(R.id.tv_item_for_ebook_ideas_recycler_comment_count, String.valueOf(++model.interaction.count));
                            EventBus.getDefault().post(new EBookIdeaPublishedEvent());
                        }

                        @Override
                        public void onDismiss() {
                            inputLayout.setVisibility(View.VISIBLE);
                            recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(100.0F));
                        }
                    });
                }
            });


            holder.getView(R.id.ll_item_for_ebook_ideas_recycler_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EBookIdeaDetailActivity.launch(holder.itemView.getContext(), model, ebookDetail);
                }
            });

            holder.getView(R.id.ll_item_for_ebook_ideas_recycler_like).setOnClickListener(new View.OnClickListener() {
                // Like state captured when the row is bound. Each click flips it and sends
                // likeType 1 to like or 0 to unlike; it is reset only when the row is bound again.
                boolean liked = model.interaction != null && model.interaction.liked;

                @Override
                public void onClick(View v) {

                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(v.getContext(), false);
                        return;
                    }

                    int likeCount = model.interaction.type;
                    String likeType;
                    if (liked) {
                        liked = false;
                        likeType = "0";
                    } else {
                        likeType = "1";
                        liked = true;
                    }
                    sendLike(v.getContext(), likeType, model);
                }
            });

            holder.getView(R.id.ll_item_for_ebook_ideas_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        /**
         * Sends a like or unlike for the idea whose id is in model.content, with likeContentType
         * fixed at 9. On a successful reply it stores the new liked state and posts
         * EBookLikeStatusSyncEvent, whose subscriber in the activity adjusts the count and redraws
         * the list.
         */
        private void sendLike(final Context context, String likeType, final ThoughtModel model) {

            Map<String, String> params = new HashMap<>();
            params.put("commentId", String.valueOf(model.content));
            params.put("likeType", likeType);
            params.put("likeContentType", "9");

            new LikeTask(context, new TaskListener3() {
                @Override
                public void onTaskStart(TaskListener task) {

                }

                @Override
                public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                    handleLikeResult(task, (LikeActionResult) result, exception);
                }

                @Override
                public void onTaskFailure(String errorMsg) {

                }

                @Override
                public void onCancel() {

                }


                public void handleLikeResult(TaskListener<LikeActionResult> task, LikeActionResult result, Exception e) {
                    // A null result shows a network error toast; an unsuccessful reply, or one
                    // without data.information, changes nothing.
                    if (result == null) {
                        ToastUtil.show(context, "网络连接错误");
                        return;
                    } else if (result.isSuccess()) {
                        if (result.data != null && result.data.information != null) {
                            String tips = result.data.information.obtainPointsMessage;
                            // The points message from the server is shown only when it is
                            // non-empty.
                            if (tips != null && !TextUtils.isEmpty(tips)) {
                                ToastUtil.show(context, tips);
                            }
                            // The likeType read back from params decides which state is stored and
                            // broadcast.
                            if ("1".equals(params.get("likeType"))) {
                                model.interaction.liked = true;
                                EventBus.getDefault().post(new EBookLikeStatusSyncEvent(model.content, true));
                            } else if ("0".equals(params.get("likeType"))) {
                                model.interaction.liked = false;
                                EventBus.getDefault().post(new EBookLikeStatusSyncEvent(model.content, false));
                            }
                        }
                    }
                }
            }, LikeActionResult.class, params).execute();
        }
    }
}

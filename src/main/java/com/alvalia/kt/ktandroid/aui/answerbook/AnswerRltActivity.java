/*
 * Shows the answer result screen: the user's avatar and nickname, a result label, feature tags, a
 * remaining-time display and a priced book list. onCreate binds the views, sets up the list, reads
 * the launch mode and starts an AnswerResultGetTask. While the task runs, handler message 2
 * advances a simulated progress bar. The task callback stores the converted result in resultBean
 * and posts message 1 to fill the header, then updates the book list; on failure it posts message
 * 3 instead. In both cases it then posts message 4 to finish the progress and hide the loading
 * overlay. Tapping a book opens an audio or e-book detail screen, depending on its lesson type.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.util.ViewClickUtils;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerResultGetResult;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerResultGetTask;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerRltBean;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;

import java.util.List;
import java.util.Random;

public class AnswerRltActivity extends BaseActivity {

    private static final String TAG = "AnswerRltActivity";

    private ImageView headImage;
    private TextView userNameView;
    private TextView labelView;
    private LinearLayout featuresLayout;
    private RecyclerView recyclerView;
    private AnswerRltRemainTimeView remainTimeView;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private AnswerRltBookListAdapter bookListAdapter;

    /**
     * True when launched through startFromBookAnswer; it decides whether the loading overlay is
     * shown and whether it must stay up for at least one second.
     */
    private boolean fromBookAnswer = false;

    private AnswerResultGetTask resultTask;

    /**
     * Converted result from the last successful request. Handler message 1 and the item click
     * listener both read it and check it for null, because it stays null until the task succeeds.
     */
    private AnswerRltBean resultBean;

    /**
     * Taken right after the task starts; the completion callback subtracts it from the current
     * time to enforce the minimum loading time.
     */
    private long startTime;

    /**
     * Handler bound to the thread that creates the activity, driving the screen state: 1 fills the
     * header from resultBean, 2 advances the simulated progress, 3 shows a failure toast, 4
     * completes the progress and hides the loading overlay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (null!=resultBean){
                        labelView.setText(resultBean.resultDesc);
                        remainTimeView.setData(resultBean.remainTime);
                        showFeatureTags(resultBean.resultTags);
                    }
                    break;
                case 2:
                    if (progressBar.getProgress() < 99){
                        // Each step adds a random 1 to 20 plus a quarter of what is left, so steps
                        // shrink as the bar fills: from 0 the next value is 26 to 45, from 80 it
                        // is 86 to 105 and is capped below.
                        int nextProgress = progressBar.getProgress()+new Random().nextInt(20)+1+((100-progressBar.getProgress())/4);
                        // Capped at 99 so that only message 4 can show 100, once the result has
                        // arrived.
                        if (nextProgress > 99 ){nextProgress = 99;};
                        progressBar.setProgress(nextProgress);
                        progressText.setText(progressBar.getProgress() + "%");
                        // Reschedules itself every 300 ms until 99 is reached; initView posts the
                        // first step in both launch modes.
                        handler.sendEmptyMessageDelayed(2,300);
                    }
                    break;
                // 获取结果失败
                case 3:
                    Toast.makeText(AnswerRltActivity.this, "获取结果失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Jumps straight to 100 wherever the simulated steps stopped, then removes the
                    // overlay.
                    progressBar.setProgress(100);
                    progressText.setText(progressBar.getProgress() + "%");
                    loadingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the list and header are set up, and the request goes last so
        // its callback finds the adapter and views ready.
        super.onCreate(savedInstanceState);
        bindViews();
        initRecyclerView();
        initView();
        requestResult();
    }

    private void bindViews(){
        headImage = (ImageView) findViewById(R.id.iv_head_img);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        labelView = (TextView) findViewById(R.id.tv_my_lable);
        featuresLayout = (LinearLayout) findViewById(R.id.ly_features);
        remainTimeView = (AnswerRltRemainTimeView) findViewById(R.id.cv_remain_tm);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_item_book_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        progressText = (TextView) findViewById(R.id.tv_progress);
    }

    private void initView(){
        // Only startFromBookAnswer sets this extra; startAnswerRlt leaves it absent, so the
        // default false hides the loading overlay at once.
        fromBookAnswer = getIntent().getBooleanExtra("INTENT_JUMP_FROM_BOOK_AC", false);
        loadingLayout.setVisibility(fromBookAnswer ? View.VISIBLE :  View.GONE);

        ViewClickUtils.applyStyle(labelView,this);

        ImageLoader.loadImage(this,
                UserInfoUtil.getAvatarUrl(),
                headImage,
                R.drawable.default_head_pic_200_200
                );

        ((GradientDrawable) headImage.getBackground()).setColor(Color.parseColor("#ffd7ddf0"));

        userNameView.setText(UserInfoUtil.getNickName());

        // Progress runs from 0 to 100; message 2 keeps it below 100 until message 4 arrives.
        progressBar.setMax(100);

        handler.sendEmptyMessageDelayed(2,300);
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        bookListAdapter = new AnswerRltBookListAdapter();
        bookListAdapter.setItemClickListener(new AnswerRltBookListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Looks up the item by the position captured when the row was bound.
                AnswerRltBean.BookItem item = bookListAdapter.getItems().get(position);
                // Lesson type 3 opens the audio book detail and 4 the e-book detail; any other
                // type opens nothing but still reaches the channel check below.
                if (item.lessonType==3) {
                    NewAudioBookDetailActivity.start(AnswerRltActivity.this, item.lessonId);
                } else if (item.lessonType==4){
                    EBookDetailActivity.launch(AnswerRltActivity.this, item.lessonId);
                }
                // The channel value is saved only when a result exists and its remaining time is
                // zero or less.
                if (null!= resultBean && resultBean.remainTime<=0) {
                    ChannelRateUtil.saveParentChannel("11");
                }
            }
        });
        recyclerView.setAdapter(bookListAdapter);
    }

    /**
     * Does nothing once onDestroy has cleared the adapter. Remaining time is set before the items,
     * so every row binds with the same value.
     */
    private void updateBookList(List<AnswerRltBean.BookItem> list,long remainTime){
        if (null!=bookListAdapter){
            bookListAdapter.setRemainTime(remainTime);
            bookListAdapter.setItems(list);
            bookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示特色标签
     */
    private void showFeatureTags(List<String> list) {
        // Clears earlier tags so repeated results don't stack; a null list leaves the row empty.
        featuresLayout.removeAllViews();

        for (int i=0;null!=list&&i<list.size();i++) {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tag splits the row's spare width equally among them.
            itemLayoutParams.weight = 1;
            AnswerRltFeaturesItem item = new AnswerRltFeaturesItem(this);
            item.setLayoutParams(itemLayoutParams);
            item.setParam(list.get(i));
            featuresLayout.addView(item);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_answer_book_result;
    }

    @Override
    protected CharSequence getTitleText() {
        return "答题免费送书";
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cleared so that a task callback arriving after destroy skips updateBookList through its
        // null check.
        bookListAdapter = null;
    }

    /**
     * 打开答题结果页面
     */
    public static void startAnswerRlt(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AnswerRltActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK because
        // there is no current task to join; activity contexts keep the default flags.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 从答题页面跳转，显示加载进度，含有转场动画
     */
    public static void startFromBookAnswer(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, AnswerRltActivity.class);
        intent.putExtra("INTENT_JUMP_FROM_BOOK_AC", true);
        activity.startActivity(intent);
        // Must follow startActivity so the custom enter and exit animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.anim_main_activity_enter, R.anim.anim_main_activity_exit2);
    }

    private void requestResult(){
        // onTaskStart shows the base activity's loading indicator, and onTaskComplete routes the
        // result through handleTaskResult, which hides it again.
        resultTask = new AnswerResultGetTask(this, new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener l) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener l, Object result, Exception e) {
                // Casts the raw result; a null result passes the cast and is handled as a failure
                // below.
                handleTaskResult(l,(AnswerResultGetResult)result,e);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String s) {
                Log.e(TAG,"get rlt failed:"+s);
            }

            public void handleTaskResult(TaskListener taskListener,AnswerResultGetResult result,Exception exception) {
                vHelper.hideLoading();
                // A response counts as success only when it carries a data part; anything else,
                // including a null result, takes the failure branch.
                if (null!=result && result.data!=null){
                    Log.i(TAG,"get rlt ok:"+result.toString());
                    resultBean = AnswerRltBean.converNetRlt2LocalBean(result);

                    // Header fields are filled through the handler, while the book list is updated
                    // directly in this callback.
                    handler.sendEmptyMessage(1);
                    updateBookList(resultBean.bookList,resultBean.remainTime);
                } else {
                    Log.e(TAG,"get rlt is null");
                    if (exception!=null) {
                        exception.printStackTrace();
                    }
                    handler.sendEmptyMessage(3);
                }

                // 从答题页进入时，加载进度至少显示1秒
                if (fromBookAnswer) {
                    // Keeps the overlay up for at least one second: a result after 400 ms delays
                    // message 4 by 600 ms, while one after 1500 ms sends it at once.
                    long overTime = System.currentTimeMillis() - startTime;
                    if (overTime < 1000) {
                        handler.sendEmptyMessageDelayed(4, 1000 - overTime);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }, AnswerResultGetResult.class);


        resultTask.execute(false);

        // Recorded after execute; handleTaskResult measures the elapsed loading time from this
        // point.
        startTime = System.currentTimeMillis();
    }
}

/*
 * Shows the lesson a code has just granted. The page displays the nickname, the formatted price
 * and the lesson title from the launching intent. The use button opens the course detail page for
 * the lesson's id.
 */
package com.alvalia.kt.ktandroid.aui.codeexchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.codeexchange.LessonBean;

/**
 * Description：兑换课程成功页
 */
public class ExchangeLessonSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView nicknameView;
    private TextView priceView;
    private TextView lessonNameView;

    private String nickName;
    private LessonBean lesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read after super.onCreate but before initViews, which needs them.
        lesson = getIntent().getParcelableExtra("lesson_info");
        nickName = getIntent().getStringExtra("nick_name");

        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exchange_lesson_success;
    }

    @Override
    protected CharSequence getTitleText() {
        return "邀请码";
    }

    private void initViews() {
        nicknameView = findViewById(R.id.tv_nickname);
        priceView = findViewById(R.id.tv_price);
        lessonNameView = findViewById(R.id.tv_lesson_name);
        findViewById(R.id.tv_use).setOnClickListener(this::onClick);

        nicknameView.setText(nickName);
        // initViews reads lesson.price and lesson.title directly, so the intent must carry a
        // lesson under lesson_info. The price is turned into a string before formatting.
        priceView.setText(StringUtils.formatPrice(lesson.price + ""));
        lessonNameView.setText(lesson.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                // 跳转课程
                if (lesson != null) {
                    // The id is converted to a string for CourseDetailActivity.launch. This page
                    // stays open underneath.
                    CourseDetailActivity.launch(getActivity(), lesson.lessonId + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Activity activity, LessonBean lessonBean, String nickName) {
        Intent intent = new Intent(activity, ExchangeLessonSuccessActivity.class);
        intent.putExtra("lesson_info", lessonBean);
        intent.putExtra("nick_name", nickName);
        activity.startActivity(intent);
    }
}

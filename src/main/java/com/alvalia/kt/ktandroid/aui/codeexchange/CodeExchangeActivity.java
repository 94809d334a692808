/*
 * Lets the user type an exchange code and redeem it, then opens a result page for what the code
 * unlocked. A tap on the use button trims the input and builds a CodeExchangeTask. The task's
 * listener shows loading on start and hides it on completion or cancel. On success, the server's
 * information object goes to openSuccessPage, which picks the lesson or coupon page by its type.
 * On failure, the server message is shown under the input in a state-dependent color and also as a
 * toast. A global-layout listener scrolls the content so the use button stays above the soft
 * keyboard.
 */
package com.alvalia.kt.ktandroid.aui.codeexchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.codeexchange.CodeExchangeResult;
import com.alvalia.kt.ktandroid.task.codeexchange.CodeExchangeTask;

/**
 * Description：兑换码兑换页
 */
public class CodeExchangeActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    private EditText inviteCodeInput;
    private TextView checkStateText;
    private TextView useButton;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is read before super.onCreate, so the field is already set whenever the base
        // class calls getTitleText during its own setup.
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_code_exchange;
    }

    @Override
    protected CharSequence getTitleText() {
        return title;
    }

    private void initViews() {
        inviteCodeInput = findViewById(R.id.et_invite_code);
        checkStateText = findViewById(R.id.tv_check_state);
        contentLayout = findViewById(R.id.ll_content);
        useButton = findViewById(R.id.tv_use);
        useButton.setOnClickListener(this::onClick);

        // 输入清空时隐藏校验提示
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint is hidden only when the field becomes empty, so editing a rejected code
                // leaves the old error visible. INVISIBLE keeps the hint's space in the layout, so
                // the views below do not jump.
                if (TextUtils.isEmpty(s.toString()) && checkStateText.getVisibility() == View.VISIBLE) {
                    checkStateText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 让键盘不遮挡按钮
        keepViewAboveKeyboard(contentLayout, useButton);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                // Trimming makes a whitespace-only entry count as empty, so it gets the prompt
                // toast and no request is sent.
                String exchangeContent = inviteCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(exchangeContent)) {
                    ToastUtil.show(this, "请输入兑换码");
                    return;
                }
                submitExchange(exchangeContent);
                break;
            default:
                break;
        }
    }

    private void submitExchange(String exchangeContent) {
        CodeExchangeTask task = new CodeExchangeTask(this, new TaskListener<CodeExchangeResult>() {
            @Override
            public void onTaskStart(TaskListener<CodeExchangeResult> task) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<CodeExchangeResult> task, CodeExchangeResult data, Exception e) {
                handleResult(data, e);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }

            public void handleResult(CodeExchangeResult result, Exception e) {
                vHelper.hideLoading();

                // A null result is reported as a network error whatever the exception is. The
                // exception is never inspected.
                if (result == null) {
                    ToastUtil.show(CodeExchangeActivity.this, "网络连接错误");
                    return;
                }

                // Success needs the success flag plus non-null data and information. A success
                // response missing either object falls into the failure branch and shows its
                // message.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    // 兑换成功，跳转页面
                    openSuccessPage(result.data.information);
                } else {
                    // 兑换失败，显示错误信息
                    if (checkStateText != null) {
                        checkStateText.setVisibility(View.VISIBLE);
                        checkStateText.setText("* " + result.getMessage());
                        // Only the state E43405 gets the color_6bbea5 text; every other failure
                        // state uses color_d0021b.
                        if ("E43405".equals(result.getState())) {
                            checkStateText.setTextColor(getResources().getColor(R.color.color_6bbea5));
                        } else {
                            checkStateText.setTextColor(getResources().getColor(R.color.color_d0021b));
                        }
                    }
                    ToastUtil.show(CodeExchangeActivity.this, result.getMessage());
                }

            }

        }, CodeExchangeResult.class, exchangeContent);

        task.execute();
    }

    /**
     * 根据兑换结果跳转不同页面
     */
    private void openSuccessPage(CodeExchangeResult.DataBean.InformationBean info) {
        // Type 1 opens the lesson page and type 2 the coupon page. Any other type, or a matching
        // type whose payload is null or empty, opens nothing; loading is already hidden, so the
        // user simply stays here.
        int type = info.type;

        switch (type) {
            case 1:
                // 课程
                if (info.lesson != null) {
                    ExchangeLessonSuccessActivity.start(this, info.lesson, info.userNickName);
                }
                break;
            case 2:
                // 优惠券
                if (info.coupons != null && info.coupons.size() > 0) {
                    ExchangeCouponsSuccessActivity.start(this, info.coupons);
                }
                break;
            default:
                break;
        }

    }

    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, CodeExchangeActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * The listener is added once and never removed, so it runs on every layout pass of the view
     * tree. A gap of more than 200 px between the root height and the visible bottom is taken as
     * an open keyboard. For example, root 2000 and visible bottom 1100 gives 900, so the layout
     * scrolls; a gap of 100 gives a reset to 0.
     */
    public void keepViewAboveKeyboard(final View scrollViewChild, final View focusView) {
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                scrollViewChild.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = scrollViewChild.getRootView().getHeight();
                int heightDifference = screenHeight - visibleFrame.bottom;
                if (heightDifference > 200) {
                    int[] location = new int[2];
                    focusView.getLocationInWindow(location);
                    // Amount the button's bottom edge sits below the visible area. For example,
                    // top 1500 + height 120 - 1100 = 520, so the layout scrolls 550 past its
                    // current scroll, with the 30 px gap.
                    int blank = location[1] + focusView.getHeight() - visibleFrame.bottom;
                    // The scroll is added to the current scroll, so it settles. After the first
                    // scroll the button sits 30 px above the visible edge, so the next pass
                    // computes blank = -30 and scrolls by 0.
                    scrollViewChild.scrollTo(0, scrollViewChild.getScrollY() + blank + 30);
                } else {
                    scrollViewChild.scrollTo(0, 0);
                }
            }
        };
        scrollViewChild.getViewTreeObserver().
                addOnGlobalLayoutListener(onGlobalLayout);
    }

}

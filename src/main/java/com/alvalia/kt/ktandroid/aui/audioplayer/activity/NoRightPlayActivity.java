/*
 * Shows a bottom-anchored popup when an article cannot be played, offering a membership purchase,
 * a single-item purchase, or both. onCreate reads the MusicModel extra and hides the content area.
 * If a model is present, it starts ArticleTryOverGetTask. That task's completion stores the
 * returned button data and calls showTryOverState, which fills the texts and chooses the visible
 * buttons from tryType. Each button, and the tappable link added for type 5, opens the matching
 * purchase screen, clears blankTapPending and finishes. onDestroy therefore reports a blank-area
 * close only when none of them was used.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.player.ArticleTryOverGetTask;
import com.alvalia.kt.ktandroid.task.player.ArticleTryOverResult;
import com.alvalia.kt.ktandroid.task.player.TryOverBean;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoRightPlayActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TryOverActivity";

    public static final String MUSIC_MODEL = "MusicModel";
    /**
     * These values are compared with the server's button type in showTryOverState. 1 and any
     * unlisted value show only the membership button, 2 shows both buttons, 3 and 4 show only the
     * purchase button, 5 also appends a tappable membership link, and 6 and 7 add a struck-through
     * original price.
     */
    public static final int TYPE_AUDIO_BOOK_1 = 1;
    public static final int TYPE_AUDIO_BOOK_2 = 2;
    public static final int TYPE_AUDIO_BOOK_3 = 3;
    public static final int TYPE_AUDIO_BOOK_4 = 4;
    public static final int TYPE_AUDIO_BOOK_5 = 5;
    public static final int TYPE_LESSON_6 = 6;
    public static final int TYPE_LESSON_7 = 7;

    private MusicModel musicModel;
    private RelativeLayout contentLayout;
    private TextSemibold titleView;
    private TextView contentView;
    private TextMedium buyVipView;
    private LinearLayout buyBookLayout;
    private TextMedium buyBookView;
    private TextView priceView;

    /**
     * This stays null until a request returns button info, and it is never reset. After a failed
     * request, tryType therefore keeps its default of 1 and only the membership button is shown.
     */
    private TryOverBean.TryButtonBean tryButton;
    private int tryType = TYPE_AUDIO_BOOK_1;

    private boolean blankTapPending = true;//未点击按钮就关闭时上报“空白处”
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_right_play_pop);
        // Full width, content height and bottom gravity make the activity sit at the bottom like a
        // sheet. The transparent window background leaves the screen beneath visible above it.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // This can be null if the activity was started without the extra. In that case no request
        // is made, and since showTryOverState is only called from the request callback, the
        // content area stays hidden.
        musicModel = getIntent().getParcelableExtra(MUSIC_MODEL);
        initViews();
        if (musicModel != null) {
            fetchTryOverInfo(musicModel.articleWhaleId);
            // 神策埋点
            SensorsEventTracker.trackAudioPlayerSimpleTryEnd(musicModel.articleWhaleId);
        }
    }

    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        buyVipView = (TextMedium) findViewById(R.id.tv_buy_vip);
        buyVipView.setOnClickListener(this);
        buyBookLayout = (LinearLayout) findViewById(R.id.ll_buy_book);
        buyBookView = (TextMedium) findViewById(R.id.tv_buy_book);
        priceView = (TextView) findViewById(R.id.tv_orice_price);
        buyBookLayout.setOnClickListener(this);
        titleView = (TextSemibold) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        // The content area stays hidden until showTryOverState makes it visible after the request
        // completes.
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * The server data is applied first, if any. Then the three optional views are reset to GONE,
     * because the switch below only ever sets views VISIBLE. For example, type 2 shows buyVipView
     * and buyBookLayout while priceView stays hidden.
     */
    private void showTryOverState() {
        if (tryButton != null) {
            // tryType changes only here, so the switch below always uses either the last received
            // type or the default 1.
            tryType = tryButton.type;
            titleView.setFakeBoldTextStr(tryButton.title);
            contentView.setText(tryButton.content);
            buyVipView.setFakeBoldTextStr(tryButton.vipText);
            buyBookView.setFakeBoldTextStr(tryButton.payText);
            priceView.setText(tryButton.originalPriceText);
        }
        AppLogger.logErrorAndSave(true, TAG, "try over type is:" + tryType);
        contentLayout.setVisibility(View.VISIBLE);
        buyVipView.setVisibility(View.GONE);
        buyBookLayout.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        switch (tryType) {
            case TYPE_AUDIO_BOOK_1:
            // Unknown types share the type 1 layout, which shows only the membership button.
            default:
                buyVipView.setVisibility(View.VISIBLE);
                buyVipView.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_ah);
                break;
            case TYPE_AUDIO_BOOK_2:
                buyVipView.setVisibility(View.VISIBLE);
                buyVipView.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_ah);
                buyBookLayout.setVisibility(View.VISIBLE);
                buyBookLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_buy_btn_bg);
                break;
            case TYPE_AUDIO_BOOK_3:
            case TYPE_AUDIO_BOOK_4:
                buyBookLayout.setVisibility(View.VISIBLE);
                buyBookLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_qh);
                break;
            case TYPE_AUDIO_BOOK_5:
                buyBookLayout.setVisibility(View.VISIBLE);
                buyBookLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_qh);
                // Type 5 reads back the content text already set, either from tryButton.content or
                // as left by the layout, and hands it on so a clickable membership link is
                // appended after it.
                String oldContent = contentView.getText().toString();
                contentView.setText(oldContent);
                applySubscribeSpan(contentView, oldContent);
                break;
            case TYPE_LESSON_6:
            case TYPE_LESSON_7:
                buyBookLayout.setVisibility(View.VISIBLE);
                buyBookLayout.setBackgroundResource(R.drawable.shape_lbd_bottom_bar_play_btn_bg_qh);
                priceView.setVisibility(View.VISIBLE);
                // setFlags replaces every existing paint flag with just these two, giving
                // strike-through text that stays anti-aliased.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 添加删除线
                break;

        }
    }

    /**
     * The action text is appended to oldContent, and three spans cover exactly the appended range,
     * from oldContent.length() to the end: a BuyVipSpan for taps, a blue foreground and an
     * underline. For example, 10 characters of content plus the 9-character action (leading space
     * included) gives spans over 10 to 19. LinkMovementMethod is what routes taps on the text to
     * the ClickableSpan.
     */
    private void applySubscribeSpan(TextView textView, String oldContent) {
        String action = " 立即开通听书会员";
        String subscribeStr = oldContent + action;
        textView.setText(subscribeStr);
        SpannableString spannableString = new SpannableString(subscribeStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2A77D6"));
        spannableString.setSpan(new BuyVipSpan(), oldContent.length(), subscribeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, oldContent.length(), subscribeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), oldContent.length(), subscribeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //下画线
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHintTextColor(Color.parseColor("#00000000"));//将获取焦点时文字颜色设置为透明
    }

    /**
     * onTaskComplete forwards to onTryOverResult, while onCancel and onTaskStart do nothing. A
     * cancelled request therefore never reveals the popup.
     */
    private void fetchTryOverInfo(final String articleId) {
        new ArticleTryOverGetTask(this, new TaskListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object seasonDetail, Exception error) {
                onTryOverResult(listener, (ArticleTryOverResult) seasonDetail, error);
            }

            // A null result and a result without button info both show the network error toast. In
            // either case showTryOverState still runs, using whatever tryButton and tryType held
            // before.
            private void onTryOverResult(TaskListener<ArticleTryOverResult> taskListener, ArticleTryOverResult articleTryOverResult, Exception error) {
                TryOverBean.TryButtonBean button = null;
                if (articleTryOverResult != null) {
                    button = articleTryOverResult.getTryBtnInfo();
                }
                if (button != null) {
                    AppLogger.logErrorAndSave(true, TAG, "get try over info:" + articleId);
                    tryButton = button;
                } else {
                    ToastUtils.show("网络连接错误");
                }
                //请求失败时仍按当前类型展示界面
                NoRightPlayActivity.this.showTryOverState();
            }
        }, ArticleTryOverResult.class, articleId).execute(false);
    }


    /**
     * This is the clickable tail appended for type 5. updateDrawState does not call super and
     * turns underlining off, so ClickableSpan's default link styling is not applied and the look
     * comes from the other spans.
     */
    class BuyVipSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Making the highlight colour transparent stops the tapped link range from being drawn
            // highlighted.
            contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            onBuyVipClicked();
            // 神策埋点
            SensorsEventTracker.trackPopClick("立即开通");
            // The flag must be cleared before finish, so that onDestroy does not also report a
            // blank-area close.
            blankTapPending = false;
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by ID. The reported click name is the button's current text, which may
        // be the server-supplied vipText or payText. Any other view skips both branches and only
        // reaches the auto-track call.
        if (v.getId() == buyVipView.getId()) {
            onBuyVipClicked();
            blankTapPending = false;
            SensorsEventTracker.trackPopClick(buyVipView.getText().toString());
            finish();
        } else if (v.getId() == buyBookLayout.getId()) {
            onBuyBookClicked();
            blankTapPending = false;
            SensorsEventTracker.trackPopClick(buyBookView.getText().toString());
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is added for it.
     * Starting from an Activity context puts the popup into the caller's task.
     */
    public static void launch(Context context, MusicModel musicModel) {
        Intent intent = new Intent(context, NoRightPlayActivity.class);
        intent.putExtra(MUSIC_MODEL, musicModel);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onBuyVipClicked() {
        AppLogger.logInfoAndSave(true, TAG, "on buy vip clicked");
        if (musicModel != null) {
            // This does nothing when the model is null, but the caller still clears
            // blankTapPending and finishes.
            VipBuyDetailActivity.launch(NoRightPlayActivity.this, musicModel.lessonId, 0);
            // 神策埋点
            SensorsEventTracker.trackAudioPlayerSimpleTryEndClick(musicModel.articleWhaleId, "开通会员");
        }
    }

    public void onBuyBookClicked() {
        AppLogger.logInfoAndSave(true, TAG, "on buy book clicked");
        final MusicModel model = musicModel;
        if (model == null) {
            AppLogger.logErrorAndSave(true, TAG, "safe data is null");
            return;
        }
        //跳转购买页面
        LessonInfoBean info = new LessonInfoBean(model.articleTitle, model.articleImgUrl, model.articleImgUrl, "", model.lessonId + "");

        info.setProductType("10");
        info.price = "";
        info.whaleId = model.articleWhaleId;
        //添加埋点信息。
        if (model.scInfo != null) {
            SensorsEventTracker.trackItemDetailsBuyClick("购买:", "听书详情页", model.articleTitle, model.scInfo.whaleId, "有声书");
        }
        CheckoutNewActivity.launch(NoRightPlayActivity.this, info);
        // 神策埋点
        SensorsEventTracker.trackAudioPlayerSimpleTryEndClick(model.articleWhaleId, "购买按钮点击");
    }


    /**
     * This runs on every close, including back presses and outside dismissal. The blank-area event
     * is sent only when no button or link cleared the flag and a model was received.
     */
    @Override
    protected void onDestroy() {
        AppLogger.logInfoAndSave(true, TAG, "new audio book paly activity destroyed");
        super.onDestroy();
        //神策埋点
        if (blankTapPending && musicModel != null) {
            SensorsEventTracker.trackAudioPlayerSimpleTryEndClick(musicModel.articleWhaleId, "空白处");
        }
    }

}

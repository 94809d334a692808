/*
 * Compound view that inflates layout_vip_score, binds its child views through ButterKnife and
 * shows a rating summary. It shows the user's own score or a button to rate, the average score as
 * text and as half-step stars, and the number of ratings. Per-level percentage rows are drawn by
 * VipScoreDegreeAdapter. showWhere picks the variant: 1 uses its own title and never shows the
 * rate button, 3 switches to light text and audio-mode rows, and other values use the per-lesson
 * title. The constructor already binds zero scores, so setmShowWhere only takes effect on the next
 * bindScores call. Taps on the rate button go to the listener set through setCb.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VipScoreView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.ll_score_sel)
    LinearLayout llScoreBtn;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_my_scoreing)
    TextView tvMyScore;

    @BindView(R.id.tv_total_score)
    TextView tvtotalScore;

    @BindView(R.id.ratingBar)
    RatingBar rbTotalScore;

    @BindView(R.id.recycleview_propor)
    RecyclerView mRecycleView;

    @BindView(R.id.tv_score_cnt)
    TextView tvScoreCnt;

    private Context context;
    private VipScoreDegreeAdapter degreeAdapter;
    private ScoreClickListener clickListener;
    /**
     * The last level list passed to bindScores, handed on to the adapter.
     */
    private List<ScoreItem> degrees;
    /**
     * Read only inside bindScores; the default of 0 takes the per-lesson branch.
     */
    private int showWhere;

    public void setmShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }

    public interface ScoreClickListener {
        void onScoreClick();
    }

    public VipScoreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VipScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VipScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: the layout has to be inflated before ButterKnife can find the ids, and
     * the listener can only be set once llScoreBtn is bound. resetScores then creates the adapter
     * with zero values.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_vip_score, this);
        ButterKnife.bind(this);
        llScoreBtn.setOnClickListener(this);
        resetScores();
    }

    /**
     * Five levels, 0 to 4, all at zero percent. The average of 0 shows as "暂无", and unless
     * showWhere is 1 a count of "0" shows the empty prompt.
     */
    public void resetScores() {
        List<ScoreItem> degrees = new ArrayList<>();
        degrees.add(new ScoreItem(0, 0f));
        degrees.add(new ScoreItem(1, 0f));
        degrees.add(new ScoreItem(2, 0f));
        degrees.add(new ScoreItem(3, 0f));
        degrees.add(new ScoreItem(4, 0f));
        bindScores(0f, 0f, degrees, "0");
    }

    /**
     * @param totalScore 平均打分值
     * @param totalNum 总打分次数
     * @param degrees 各打分占比情况
     */
    public void bindScores(float myScore, float totalScore, List<ScoreItem> degrees, String totalNum) {

        this.degrees = degrees;
        // Variant 3 changes only colours and the arrow icon; the title, visibilities and texts
        // come from the branches below.
        if(showWhere == 3){
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvMyScore.setTextColor(Color.parseColor("#FFFFFF"));
            tvtotalScore.setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView)findViewById(R.id.tv_i_will_score)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView)findViewById(R.id.tv_full_score)).setTextColor(Color.parseColor("#F8F8F8"));
            tvScoreCnt.setTextColor(Color.parseColor("#EDEDED"));
            ((ImageView)findViewById(R.id.iv_right_arrow)).setImageResource(R.drawable.ic_vip_score_right_arrow_2);
        }
        if (showWhere ==1) {
            tvTitle.setText("课程评分");
            llScoreBtn.setVisibility(GONE);
            tvMyScore.setVisibility(VISIBLE);
            // A score at or below 0.0001 counts as not yet rated.
            tvMyScore.setText(myScore <= 0.0001 ? "我的评分:尚未评分" : String.format("我的评分: %.1f分",myScore));
            tvScoreCnt.setText(totalNum + "次评分");
        } else {
            tvTitle.setText("本节课程评分");
            if (myScore <= 0.0001) {
                llScoreBtn.setVisibility(VISIBLE);
                tvMyScore.setVisibility(GONE);
            } else {
                llScoreBtn.setVisibility(GONE);
                tvMyScore.setVisibility(VISIBLE);
                tvMyScore.setText(String.format("我的评分: %.1f分",myScore));
            }
            // totalNum is compared as text, so only the exact string "0" gets the prompt.
            if (TextUtils.equals(totalNum,"0")) {
                tvScoreCnt.setText("0次评分，赶快来留下你的评分吧～");
            } else {
                tvScoreCnt.setText(totalNum + "次评分");
            }

        }

        // 下面的处理，主要是对于修改0分为 暂无.
        int textSize = 36;
        String scoreStr;
        int marginTop = 0;
        // An average below 0.0001 counts as no score: the text becomes smaller and is pushed down
        // by a 28-pixel top margin, since setMargins takes pixels.
        if (totalScore < 0.0001) {
            textSize = 26;
            scoreStr = "暂无";
            marginTop = 28;
        } else {
            scoreStr = String.format("%.1f",totalScore);
        }
        tvtotalScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvtotalScore.setText(scoreStr);

        // 设置间距.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tvtotalScore.getLayoutParams();
        // The cast requires tvtotalScore's parent to be a LinearLayout; any other parent throws a
        // ClassCastException.
        params.setMargins(0, marginTop, 0, 0);
        tvtotalScore.setLayoutParams(params);
        // 这里ratingbar 最大显示范围为 [0,10] * 0.5 之后为 5 节点.
        rbTotalScore.setStepSize(0.5f);
        rbTotalScore.setMax(10);
        rbTotalScore.setNumStars(5);

        // Progress is twice the average, rounded up. For example, 3.2 becomes 6.4, then 7, which
        // shows 3.5 stars.
        rbTotalScore.setProgress((int)Math.ceil((totalScore * 2)));

        // The adapter is created on the first bind, which happens during init, and reused
        // afterwards. Item change animations are given zero duration.
        if (degreeAdapter == null) {
            RecyclerView.LayoutManager mLayoutManager =
                    new LinearLayoutManager(getContext());
            mRecycleView.setLayoutManager(mLayoutManager);
            mRecycleView.getItemAnimator().setChangeDuration(0);
            degreeAdapter = new VipScoreDegreeAdapter(this.degrees, getContext(), showWhere == 3);
            mRecycleView.setAdapter(degreeAdapter);
        } else {
            degreeAdapter.updateData(this.degrees, showWhere == 3);
        }
    }

    /**
     * Inner non-static class, so each instance needs a VipScoreView to create it. percent is read
     * as a value from 0 to 100.
     */
    public class ScoreItem {
        public int level;
        public float percent;

        public ScoreItem(int level, float percent) {
            this.level = level;
            this.percent = percent;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the rate button calls the listener, but the analytics call below runs for every
        // click this view handles.
        if (view.getId() == llScoreBtn.getId()) {
            AppLogger.logInfo("VipScoreView","this will start vip score");
            if (clickListener != null) {
                clickListener.onScoreClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Accepts null; with no listener, a tap on the button is only logged.
     */
    public void setCb(ScoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

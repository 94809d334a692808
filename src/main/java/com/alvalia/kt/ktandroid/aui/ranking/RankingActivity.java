/*
 * Hosts the ranking screen: start packs a category and time window into the intent, and onCreate
 * passes them to a SquareRankingFragment placed in the activity's frame layout.
 */
package com.alvalia.kt.ktandroid.aui.ranking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

/**
 * description:排行榜页面
 */

public class RankingActivity extends BaseActivity {

    //标识产品排行榜
    private static final String FLAG_RANK_TYPE = "FLAG_RANK_TYPE";
    //时间类型
    private static final String FLAG_TIME_TYPE = "FLAG_TIME_TYPE";

    /**
     * Defaults used when the intent carries no extras.
     */
    private int rankType = 0;
    private int timeType = 0;


    /**
     * 根据额外数据传输进行跳转
     *
     * @param context 为 Application 时以新任务栈启动
     */
    public static void start(Context context, int rankingType, int timeType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra(FLAG_RANK_TYPE, rankingType);
        intent.putExtra(FLAG_TIME_TYPE, timeType);
        //如果是application的话，需要为任务栈传输intent对象
        if (context instanceof Application) {
            // Starting an activity from a non-Activity context requires this flag in Android.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each value falls back to 0 when its extra is missing.
        if (intent != null && intent.getExtras() != null) {
            rankType = getIntent().getIntExtra(FLAG_RANK_TYPE, 0);
            timeType = getIntent().getIntExtra(FLAG_TIME_TYPE, 0);
        }
        // On re-creation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        SquareRankingFragment squareRankingFragment = SquareRankingFragment.newInstance(rankType,timeType);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.frame_layout_activity_ranking,squareRankingFragment).commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    protected CharSequence getTitleText() {
        return "排行榜";
    }

}

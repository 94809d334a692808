/*
 * Lets the user give a target a score of 1 to 5 stars and submits it to the server. setScoreTarget
 * supplies the target id, the name and a callback. onCreateView wires a VipRatingBar whose changes
 * swap the commit button image, an area that clears the stars, a close button, and a commit button
 * that checks the score and calls commitScore. commitScore runs a VipScoreAssessTask, shows a
 * toast with the outcome, reports it to the callback and dismisses the dialog. The lifecycle
 * overrides near the end only forward events to the Sensors Data analytics SDK.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.VipScoreAssessTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描述: 用户评分对话框
 */
public class VipAssessScoreDialog extends DialogFragment {
    private final String TAG = "VipAssessScoreDialog";
    private VipRatingBar ratingBar;
    private ScoreCommitListener scoreCallback;
    private String targetId;
    private String targetName;
    /**
     * Holds -1 until the rating bar reports its first change, then the whole-star value last
     * reported.
     */
    private int selectedScore = -1;
    private ImageView commitView;

    public static VipAssessScoreDialog newInstance() {
        return new VipAssessScoreDialog();
    }


    /**
     * These values live only in fields, not in fragment arguments, so this must be called on each
     * instance before the commit button is used. Otherwise a null id and name are sent.
     */
    public void setScoreTarget(String targetId, String targetName, ScoreCommitListener callback) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.scoreCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Tapping outside does not dismiss the dialog; the user must use the close button.
            dialog.setCanceledOnTouchOutside(false);
        }
        View rootView = inflater.inflate(R.layout.dialog_vip_assess_score, container, false);
        ratingBar = (VipRatingBar) rootView.findViewById(R.id.rating_bar);
        // Sets five stars with none selected, and updateStars paints them all as unselected. The
        // listener uses commitView, which is assigned further down, but it fires only on touches
        // or clearScore, after this method has returned.
        ratingBar.setStarCount(5).setMaxSelected(0).setChangeListener(new VipRatingBar.ScoreChangeListener() {
            @Override
            public void onScoreChanged(float rating) {
                // Half-star ratings are truncated, so 2.5 becomes 2. Any positive score switches
                // the commit image to the _n drawable, and zero switches it back.
                selectedScore = (int) rating;
                if (selectedScore > 0) {
                    commitView.setImageResource(R.drawable.bg_vip_assess_score_dlg_ok_n);
                } else {
                    commitView.setImageResource(R.drawable.bg_vip_assess_score_dlg_ok_y);
                }
            }
        }).updateStars();

        rootView.findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ratingBar != null) {
                    ratingBar.clearScore();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commitView = (ImageView) rootView.findViewById(R.id.iv_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                float rating = ratingBar.getScore();
                // A score of zero, meaning no star chosen or the stars cleared, only shows a hint
                // and sends nothing.
                if (rating < 1e-4f) {
                    showToast(getContext(), "请点击星星评分");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The score is truncated and clamped to 0..5. For example, 3.5 is sent as 3, and a
                // bar with more than five stars still sends at most 5.
                int score = (int) rating;
                if (score < 0) {
                    score = 0;
                } else if (score > 5) {
                    score = 5;
                }
                commitScore(targetId, targetName, score);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return rootView;
    }

    private void showToast(Context context, String msg) {
        try {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // The toast is placed near the top, pushed down by a third of the screen height. Any
            // exception while building or showing it is logged instead of thrown.
            toast.setGravity(Gravity.TOP, 0, DensityUtils.getScreenSize().y / 3);
            toast.show();
        } catch (Exception exp) {
            AppLogger.logInfo(TAG, "exp is:" + exp.getMessage());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);

    }

    /**
     * 评分
     */
    private void commitScore(final String targetId, final String targetName, final int score) {
        // The callback is invoked on success and failure alike, and the dialog always closes
        // afterwards. A cancelled task closes the dialog without calling the callback or showing a
        // toast.
        TaskListener<HttpResult> scoreCommitTaskListener = new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception exp) {
                onCommitResult(listener, result, exp);
            }

            @Override
            public void onCancel() {
                AppLogger.logError(TAG, "cancel commit data");
                dismissAllowingStateLoss();
            }

            private void onCommitResult(TaskListener<HttpResult> listener, HttpResult result, Exception exp) {
                boolean bCommitted = false;
                // Only a non-null result that reports success counts as committed. A failed result
                // with no exception logs a null message.
                if (result != null && result.isSuccess()) {
                    bCommitted = true;
                    AppLogger.logInfo(TAG, "commit data ok");
                    showToast(getContext(), "评分成功");
                } else {
                    AppLogger.logInfo(TAG, "commit data failed:" + (exp != null ? exp.getMessage() : null));
                    showToast(getContext(), "评分失败");
                }
                if (scoreCallback != null) {
                    scoreCallback.onScoreCommitted(bCommitted, score);
                }
                dismissAllowingStateLoss();
            }
        };

        // The score is sent as a string, together with the target id, the fixed value "1" and the
        // target name.
        VipScoreAssessTask commitTask = new VipScoreAssessTask(getContext(), scoreCommitTaskListener, HttpResult.class, targetId, "1", targetName, score + "");
        commitTask.execute(false);
    }

    /**
     * Each of these overrides calls super first, then reports the event to the analytics SDK.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface ScoreCommitListener {
        void onScoreCommitted(boolean bSuccess, int score);
    }
}

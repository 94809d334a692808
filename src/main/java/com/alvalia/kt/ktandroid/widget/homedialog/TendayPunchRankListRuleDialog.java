/*
 * Shows the rules for a ten-day check-in ranking in a dialog with a close icon, and the type
 * passed to show or newInstance picks one of two pairs of rule lines. onCreate reads the type back
 * from the arguments before onCreateView uses it. Every dismissal posts event 119 through
 * UpdateEventPublisher.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.utils.UpdateEventPublisher;
import com.alvalia.kt.ktandroid.R;

/**
 * 十天打卡排行榜规则
 */

public class TendayPunchRankListRuleDialog extends DialogFragment {
    /**
     * 1单期 2总榜
     */
    private int type;
    /**
     * Bound in onCreateView and filled by the switch there.
     */
    private TextView firstTv;
    private TextView secondTv;

    public TendayPunchRankListRuleDialog() {
    }

    public static TendayPunchRankListRuleDialog newInstance(Activity activity, int type) {
        TendayPunchRankListRuleDialog fragment = new TendayPunchRankListRuleDialog();
        // type is kept in a field and also put in arguments, so a system-recreated instance
        // gets it back.
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call builds a new instance and adds it under the tag "TendayPunchRankListRuleDialog".
     * commitAllowingStateLoss lets this run even after the activity has saved its state, but the
     * add can then be lost on restore.
     */
    public static void show(FragmentActivity activity, int type) {
        TendayPunchRankListRuleDialog dialog = newInstance(activity, type);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (!dialog.isAdded()) {
            fragmentTransaction.add(dialog, "TendayPunchRankListRuleDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tenday_punch_ranklist_rule, container, false);
        firstTv = (TextView) view.findViewById(R.id.tv_first);
        secondTv = (TextView) view.findViewById(R.id.tv_second);
        // Only 1 and 2 are handled; any other type leaves both views with the layout's own text.
        switch (type) {
            case 1:
                firstTv.setText("1、单期排行榜为单本书籍的用户排名，每天0点更新昨天数据。");
                secondTv.setText("2、依据用户在这10天里的打卡天数、补卡天数、听书时长进行排名。");
                break;
            case 2:
                firstTv.setText("1、总排行榜为全部期10天陪你读本书的数据，每天0点更新榜单。");
                secondTv.setText("2、依据用户的总打卡天数、总补卡天数、总听书时长进行排名。");
                break;

        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    //set dialog theme
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field value serves as the default, so a missing key keeps what newInstance set.
            // A recreated instance starts at 0 and gets its value only from here.
            type = getArguments().getInt("type", type);
        }
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after every dismissal, whether it comes from the close icon or any other path.
        UpdateEventPublisher.postEvent(119);
    }
}

/*
 * Shows the outcome screen after a withdrawal, started for a result, and reports how it was left.
 * The toolbar finish button sets RIGHT_FINISH and posts WalletWithdrawalsEvent, which makes
 * MyWalletActivity reload its data. Leaving through the back path sets LEFT_FINISH instead.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.WalletWithdrawalsEvent;

import org.greenrobot.eventbus.EventBus;

public class WalletWithdrawalsStatusActivity extends BaseActivity {

    /**
     * Result codes the caller can tell apart: 100 for leaving by back, 101 for the finish button.
     */
    public static final int LEFT_FINISH = 100;
    public static final int RIGHT_FINISH = 101;

    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, WalletWithdrawalsStatusActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewHelper().getToolBar().addButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RIGHT_FINISH);
                // Posted before finish so subscribers refresh their wallet data as this screen
                // closes.
                EventBus.getDefault().post(new WalletWithdrawalsEvent());
                finish();
            }
        });
        ((TextView) getViewHelper().getToolBar().getButton(0)).setTextColor(Color.parseColor("#7293CB"));

        getViewHelper().getToolBar().showToolBarBtns();
    }

    @Override
    protected void onSafeBack() {

        // Set before handing off to the base back handling, so the result is in place before the
        // activity closes.
        setResult(LEFT_FINISH);

        super.onSafeBack();
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_wallet_withdrawals_status;
    }

    @Override
    protected CharSequence getTitleText() {
        return "提现状态";
    }
}

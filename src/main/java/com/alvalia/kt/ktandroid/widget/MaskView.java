/*
 * Shows a placeholder over a screen's content for a network failure, empty data or a logged-out
 * user, with each case setting an image, a message, an action label and a status value. The single
 * action text view dispatches on that stored status to StateShowListener, so the most recent show
 * call decides whether a tap reloads, handles empty data or goes to login. hide records HAVE_DATA
 * and sets the view GONE.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MaskView extends LinearLayout {
    private ImageView ivImg;
    private TextView tvDesc;
    private TextView tvJump;

    /**
     * Starts as DEFAULT, so before any show call a tap on the action falls to the branch that does
     * nothing.
     */
    private STATUS status = STATUS.DEFAULT;

    public enum STATUS {NETWORK_BROKEN, EMPTY_DATA, HAVE_DATA, NO_LOGIN, DEFAULT}

    public MaskView(Context context) {
        super(context);
        initView(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    StateShowListener mStateShowListener;

    public void setStateShowListener(StateShowListener stateShowListener) {
        mStateShowListener = stateShowListener;
    }

    private void initView(final Context context) {
        // attachToRoot true makes the inflated layout children of this LinearLayout, which is why
        // the findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.layout_view_mask, this, true);
        ivImg = (ImageView) findViewById(R.id.iv_image);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvJump = (TextView) findViewById(R.id.tv_jump);
        tvJump.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // HAVE_DATA and DEFAULT fall through to default, so the listener is not called in
                // those states.
                switch (status) {
                    case NETWORK_BROKEN:
                        //刷新网络请求
                        mStateShowListener.reloadData();
                        break;
                    case EMPTY_DATA:
                        mStateShowListener.emptyClick();
                        break;
                    case NO_LOGIN:
                        //登陆
                        mStateShowListener.loginClick();
                        break;
                    default:
                        break;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showNetworkBroken() {
        status = STATUS.NETWORK_BROKEN;
        ivImg.setImageResource(R.drawable.ic_network_error);
        tvDesc.setText("网络不稳定请刷新重试");
        tvJump.setText("刷新");
        setVisibility(VISIBLE);
    }

    public void showEmptyData() {
        status = STATUS.EMPTY_DATA;
        ivImg.setImageResource(R.drawable.ic_empty);
        tvDesc.setText("你还没有购买过内容哦~");
        tvJump.setText("去逛逛");
        setVisibility(VISIBLE);
    }

    public void showNoLoginData() {
        status = STATUS.NO_LOGIN;
        ivImg.setImageResource(R.drawable.ic_empty);
        tvDesc.setText("登录后查看我的已购");
        tvJump.setText("去登录");
        setVisibility(VISIBLE);
    }

    public interface StateShowListener {
        void reloadData();//点击网络错误刷新按钮调用

        /**
         * These default bodies do nothing, so only reloadData must be implemented; screens without
         * login or empty actions leave those taps unhandled.
         */
        default void loginClick(){

        }

        default void emptyClick(){

        }
    }

    /**
     * Works like showEmptyData() but with a message and button text from the caller; a tap still
     * goes to emptyClick.
     */
    public void showEmptyData(String empty, String hint) {
        status = STATUS.EMPTY_DATA;
        ivImg.setImageResource(R.drawable.ic_empty);
        tvDesc.setText(empty);
        tvJump.setText(hint);
        setVisibility(VISIBLE);
    }

    public void hide() {
        status = STATUS.HAVE_DATA;
        setVisibility(GONE);
    }

}

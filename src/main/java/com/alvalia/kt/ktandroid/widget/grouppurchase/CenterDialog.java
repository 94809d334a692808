/*
 * Base for a DialogFragment that appears centered and full width over a dimmed background, with
 * subclasses supplying the layout, the fragment tag and the view binding. onCreate picks the
 * style, and onCreateView drops the title bar, applies the outside-touch rule, inflates
 * getLayoutRes() and hands the view to bindView. onStart then sizes and places the window, and
 * show adds the fragment through the given FragmentManager. The remaining lifecycle overrides call
 * super and then pass the event on to the Sensors Data tracking helper.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描   述：居中显示的Dialog
 */
public abstract class CenterDialog extends DialogFragment {

    private static final float DEFAULT_DIM = 0.6f;
    private String TAG = "base_bottom_dialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for R.style.CenterDialog to
        // apply to it.
        setStyle(STYLE_NORMAL, R.style.CenterDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature only takes effect before the window gets its content, which
        // DialogFragment sets after onCreateView returns, so this call cannot move to onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(getCancelOutside());

        View view = inflater.inflate(getLayoutRes(), container, false);

        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog and its window exist by then.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The default getHeight() returns MATCH_PARENT, which is -1, so this test fails and the
        // height becomes WRAP_CONTENT; only a subclass returning a positive pixel height gets a
        // fixed height.
        if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 是否点击外部取消对话框
     *
     * @return
     */
    public boolean getCancelOutside() {
        return true;
    }

    /**
     * 获取对话框的高度
     *
     * @return
     */
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 获取对话框的布局
     *
     * @return
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 获取对话框的Fragment的TAG
     *
     * @return
     */
    public abstract String getTAG();

    /**
     * 获取对话框布局的背景颜色, 默认背景是一层暗色.
     *
     * @return
     */
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public abstract void bindView(View v);

    /**
     * When the fragment is already added nothing is committed, so repeated calls show it once.
     * commitAllowingStateLoss lets the add go through even after the host's state has been saved,
     * in which case the add is not part of the saved state.
     */
    public void show(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        if (!isAdded()) {
            ft.add(this, getTAG());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * This and the three overrides below call super first and then report the event to the Sensors
     * Data helper.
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
}

/*
 * Base DialogFragment that removes the dialog's title and background, inflates the subclass
 * layout, and hands the inflated root to the subclass's init once the activity is created.
 * onCreateView stores that root in mContentView, which init and findViewById read later, so both
 * depend on onCreateView having run first. RxJava subscriptions registered through addDisposable
 * are collected in one lazily created CompositeDisposable and cleared when the view is destroyed.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 *  Description : DialogFragment 基类，加载子类指定的布局并统一管理订阅的释放
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    private View mContentView;

    private CompositeDisposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a title bar and with a transparent window background, the inflated layout's own
        // background is the only visible frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (cancelable()) {
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Inflating with no parent means the root element's layout_width and layout_height are not
        // turned into layout params here.
        mContentView=inflater.inflate(getLayoutID(), null, false);
        return mContentView;
    }

    protected abstract int getLayoutID();

    public boolean isShowing() {
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(savedInstanceState,mContentView);
    }

    protected abstract void init(Bundle savedInstanceState, View rootView);

    protected void setAnimID(int animID) {
        getDialog().getWindow().getAttributes().windowAnimations = animID;
    }

    /**
     * Searches the stored root, so it works only after onCreateView has run; the result is cast to
     * whatever T the caller expects.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return mContentView.findViewById(id);
    }

    protected abstract boolean cancelable();

    /**
     * The composite is created on the first call; a null disposable still triggers creation but is
     * not added.
     */
    protected void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        if (null != disposable) {
            mDisposable.add(disposable);
        }
    }

    /**
     * CompositeDisposable.remove also disposes the removed subscription.
     */
    protected void removeDisposable(Disposable disposable) {
        if (null != disposable) {
            mDisposable.remove(disposable);
        }
    }

    /**
     * clear disposes every held subscription but keeps the composite usable, so a recreated view
     * can register new ones.
     */
    protected void clearDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearDisposable();
    }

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

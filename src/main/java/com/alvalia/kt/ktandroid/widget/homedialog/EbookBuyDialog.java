/*
 * A full-style dialog fragment that offers an e-book for purchase, showing its title and price
 * from a LessonInfoBean. newInstance stores the bean directly in a field. onCreateView inflates
 * the layout, wires the buttons in initViews, then fills the text in showViews. Close and cancel
 * only dismiss. Buy sends users who are not logged in to login, and otherwise opens checkout for
 * the bean. show adds the fragment through its own transaction. The lifecycle overrides call super
 * and then forward the event to the Sensors analytics helper.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * desc: 电子书购买弹窗
 */
public class EbookBuyDialog extends DialogFragment {

    /**
     * Set only by newInstance and not saved in the arguments Bundle. Every use checks it for null.
     */
    private LessonInfoBean lessonInfoBean;

    private TextView bookNameTv;
    private TextView priceTv;
    private TextView cancleTv;
    private TextView buyTv;
    private ImageView ivClose;

    /**
     * Assigns the bean straight to the field rather than through setArguments.
     */
    public static EbookBuyDialog newInstance(LessonInfoBean lessonInfoBean) {
        EbookBuyDialog dialog = new EbookBuyDialog();
        dialog.lessonInfoBean = lessonInfoBean;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ebook_buy, container, false);
        initViews(view);
        showViews();
        return view;
    }


    /**
     * Adds the fragment only when it is not already added, so a second call on a showing instance
     * does nothing. commitAllowingStateLoss lets the commit go ahead even after the activity has
     * saved its state.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!isAdded()) {
            ft.add(this, "EbookBuyDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Close and cancel behave the same, using dismissAllowingStateLoss so dismissal does not fail
     * after state is saved.
     */
    private void initViews(View rootView) {
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        bookNameTv = (TextView) rootView.findViewById(R.id.book_name_tv);
        priceTv = (TextView) rootView.findViewById(R.id.price_tv);
        cancleTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        buyTv = (TextView) rootView.findViewById(R.id.buy_tv);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A user who is not logged in is sent to login and the dialog stays open. The
                // analytics call is repeated before the early return so every tap is tracked.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Checkout opens without dismissing this dialog. With a null bean the tap does
                // nothing beyond tracking.
                if (lessonInfoBean != null) {
                    CheckoutNewActivity.launch(getContext(), lessonInfoBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With a null bean both text views keep their layout defaults. With a null price only the
     * price view keeps its default.
     */
    private void showViews() {
        if (lessonInfoBean == null){
            return;
        }
        bookNameTv.setText("《" + lessonInfoBean.title + "》");

        if (lessonInfoBean.price != null) {
            StringBuilder priceString = new StringBuilder();
            // The same formatted value X is shown as "X点币" on the Huawei channel and as "￥X"
            // everywhere else.
            if (ChannelUtils.isHuawei()) {
                priceString.append(StringUtils.formatCentsStringToYuan(lessonInfoBean.price));
                priceString.append("点币");
            } else {
                priceString.append("￥");
                priceString.append(StringUtils.formatCentsStringToYuan(lessonInfoBean.price));
            }
            priceTv.setText(priceString.toString());
        }
    }

    /**
     * Applies the shared home pop-up style before the dialog is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * This and the following lifecycle overrides call super first, then report the event to
     * SensorsDataAutoTrackHelper.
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

/*
 * Bottom-sheet dialog that shows an audiobook's title, price, chapter count and cover from its
 * arguments, and offers purchase, continue and back actions. Purchase sends a logged-out user to
 * login; otherwise it opens checkout for lesson. The dialog does not close itself after a
 * purchase. Instead, it listens on the default EventBus between onAttach and onDetach and reveals
 * the success panel when a PaymentSuccessEvent arrives. Continue dismisses the dialog and then
 * notifies goOnListener.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.checkout.CheckoutActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.event.PaymentSuccessEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookPaymentDialog extends DialogFragment {

    @BindView(R.id.dialog_audio_book_payment_product_rl)
    RelativeLayout productRl;
    @BindView(R.id.dialog_audio_book_payment_success_rl)
    RelativeLayout successRl;
    @BindView(R.id.dialog_audio_book_payment_back_iv)
    ImageView backIv;
    @BindView(R.id.dialog_audio_book_payment_title_tv)
    TextView titleTv;
    @BindView(R.id.dialog_audio_book_payment_price_tv)
    TextView priceTv;
    @BindView(R.id.dialog_audio_book_payment_chapter_num_tv)
    TextView chapterNumTv;
    @BindView(R.id.dialog_audio_book_payment_cover_iv)
    ImageView coverIv;

    private String title;
    private String price;
    private String chapterCount;

    private String imageUrl;

    private OnGoOnListener goOnListener;

    private LessonInfoBean lesson;

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog must already exist when this runs, and the no-title feature has to be
        // requested before content is set on its window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the layout params of the XML root, so the window size
        // set just above decides the width and height.
        return inflater.inflate(R.layout.dialog_audio_book_payment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        bindData();
    }

    /**
     * Makes a sheet that is full width, as tall as its content, anchored to the bottom with a 0.6
     * dim behind it. Zeroed decor padding lets it reach the screen edges.
     */
    private void setWindowSize(int dialogWidth, int dialogHeight) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取window对象，为了设置对话框的大小
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获取Wiondow对象的宽高属性，为了设置dialog的大小和位置
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        //根据需要可以设置 Dialog 显示在 底部，居中，顶部，左，右，等等，并动态设置 Dialog 的宽和高
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        //设置对话框出入动画
        layoutParams.windowAnimations = R.style.dialog_anim_bottom_to_top;
        layoutParams.dimAmount = 0.6f;
        dialogWindow.setAttributes(layoutParams);
        //设置dialog背景透明
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    private void bindData() {
        // Every argument is read as a string, so callers must store them with putString; for
        // example, a chapter count stored as an int reads back as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("key_title");
            price = bundle.getString("key_price");
            chapterCount = bundle.getString("key_chapter_num");

            imageUrl = bundle.getString("key_img_url");
        }
        titleTv.setText(title);
        // The count goes between a fixed prefix and suffix, so "12" gives "共12章节".
        chapterNumTv.setText("共" + chapterCount + "章节");
        String amount = StringUtils.formatPrice(price);
        priceTv.setText(amount);

        ImageLoader.load(getContext(), imageUrl, coverIv);
    }

    @OnClick(R.id.dialog_audio_book_payment_back_iv)
    public void onBackClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_audio_book_payment_go_on_rl)
    public void onGoOnClicked() {
        // The dialog is dismissed first, so the listener runs while it is closing; with no
        // listener, the tap only closes it.
        dismiss();
        if (goOnListener != null) {
            goOnListener.onGoOn();
        }
    }

    @OnClick(R.id.layout_audio_book_purchase_tv)
    public void onPurchaseClicked() {
        // A logged-out user is sent to login and the method stops there, so purchase must be
        // tapped again afterwards.
        if (!UserInfoUtil.isLoggedIn()) {
            WxLoginActivity.launch(getContext(), false);
            return;
        }
        // If no lesson is set, the tap does nothing.
        if (lesson != null) {
            CheckoutActivity.launch(getContext(), lesson, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccess(PaymentSuccessEvent event) {
        // Only the success panel is made visible; productRl is not hidden here.
        successRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered check stops EventBus from throwing on a repeated register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        // Unregistering before super.onDetach stops events from reaching the dialog once it leaves
        // its host.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    public interface OnGoOnListener {
        void onGoOn();
    }
}

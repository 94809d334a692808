/*
 * Bottom console strip for the audiobook screen with two icons. Taps are not handled here: they
 * are broadcast on the default EventBus as a ConsoleControlEvent of type "TYPE_DOWN" or
 * "TYPE_EDIT". The same event type is also received here, so other code can show or hide the
 * comment icon. The view subscribes only while attached to a window, so events posted while it is
 * detached are not seen.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.ConsoleControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookConsoleControlView extends RelativeLayout {
    @BindView(R.id.layout_audio_book_console_control_comment_iv)
    ImageView commentIv;
    @BindView(R.id.layout_audio_book_console_control_down_iv)
    ImageView downIv;

    public AudioBookConsoleControlView(Context context) {
        super(context);
    }

    public AudioBookConsoleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor inflates the layout into this view and binds the icons before any click
        // can arrive.
        initView();
    }

    private void initView() {
        // The inflated layout is added under this view, so ButterKnife.bind(this) can find the two
        // icon ids within it.
        inflate(getContext(), R.layout.layout_audio_book_console_control, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.layout_audio_book_console_control_down_iv)
    public void onDownClick() {
        EventBus.getDefault().post(new ConsoleControlEvent("TYPE_DOWN"));
    }

    @OnClick(R.id.layout_audio_book_console_control_comment_iv)
    public void onCommentClick() {
        EventBus.getDefault().post(new ConsoleControlEvent("TYPE_EDIT"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(ConsoleControlEvent event) {
        // Only the show and hide types act here; the TYPE_DOWN and TYPE_EDIT events this view
        // posts itself also arrive and fall through with no effect.
        switch (event.type) {
            case "TYPE_SHOW_EDIT":
                commentIv.setVisibility(View.VISIBLE);
                break;
            case "TYPE_HIDE_EDIT":
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when it is hidden.
                commentIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops EventBus from throwing on a second register if the view is
        // attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach means the bus no longer holds this view once it leaves the
        // window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * A console bar that turns taps on its two image buttons into ConsoleControlEvent posts on the
 * default EventBus ("TYPE_DOWN" and "TYPE_EDIT"). It also listens on that same bus for
 * "TYPE_SHOW_EDIT" and "TYPE_HIDE_EDIT" to show or hide the comment button. The ImageView fields
 * and click handlers are wired by AudioBookConsoleControlView_ViewBinding, and the subscription
 * lasts only while the view is attached to a window.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.ConsoleControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookConsoleControlView extends RelativeLayout {

    @BindView(R.id.layout_audio_book_console_control_down_iv)
    ImageView downIv;
    @BindView(R.id.layout_audio_book_console_control_comment_iv)
    ImageView commentIv;

    @OnClick(R.id.layout_audio_book_console_control_down_iv)
    public void onDownClick() {
        EventBus.getDefault().post(new ConsoleControlEvent("TYPE_DOWN"));
    }

    @OnClick(R.id.layout_audio_book_console_control_comment_iv)
    public void onCommentClick() {
        EventBus.getDefault().post(new ConsoleControlEvent("TYPE_EDIT"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsoleControlEvent(ConsoleControlEvent consoleControlEvent) {
        // Events this view posts itself also arrive here, since it subscribes to the same event
        // type, but they match no case and are ignored.
        switch (consoleControlEvent.type) {
            case "TYPE_SHOW_EDIT":
                commentIv.setVisibility(VISIBLE);
                break;
            case "TYPE_HIDE_EDIT":
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                commentIv.setVisibility(INVISIBLE);
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second register call, which EventBus rejects with an exception, if
        // the view is attached again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected AudioBookConsoleControlView() {
        super(null);
    }

    public AudioBookConsoleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

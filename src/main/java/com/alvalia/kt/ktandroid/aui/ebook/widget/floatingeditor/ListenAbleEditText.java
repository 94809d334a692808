/*
 * Edit text that reports a released back key, seen before the input method handles it, to a single
 * registered listener. This lets the editor react when the keyboard is dismissed.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ListenAbleEditText extends AppCompatEditText {
    private KeyBoardDownListener listener;
    public ListenAbleEditText(Context context) {
        super(context);
    }

    public ListenAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Acts only on ACTION_UP. Returning false lets the event continue to its normal handling
        // after the listener runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(listener != null){
                listener.onKeyBoardDown();
            }
            super.onKeyPreIme(keyCode, event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }


    public void setListener(KeyBoardDownListener listener){
        this.listener = listener;
    }

    interface KeyBoardDownListener{
        void onKeyBoardDown();
    }
}

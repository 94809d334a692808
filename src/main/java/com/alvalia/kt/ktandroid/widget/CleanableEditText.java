/*
 * Keeps a clear icon in the end compound-drawable slot only while the field has focus and holds
 * text, checking again on every text change and focus change. On a finger lift, the touch handler
 * checks whether the lift falls within the icon's width at the end edge, mirrored for
 * right-to-left layouts. If it does, the text is emptied and the touch is consumed instead of
 * being passed on.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input with a clear button at its end, shown while it has focus and holds text; tapping the
 * button empties the input.
 */
public class CleanableEditText extends AppCompatEditText {

    /**
     * The icon is taken from the end drawable set in the layout if there is one, otherwise from a
     * platform close icon.
     */
    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square sized to the text size, so 42px text gives a 42x42 icon. Bounds
        // must be set here because setCompoundDrawablesRelative uses the drawable's existing
        // bounds.
        int size = Math.round(getTextSize());
        clearDrawable.setBounds(0, 0, size, size);
        // Runs once during construction, so an unfocused field starts without the icon, even when
        // the layout supplied one.
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A later setOnFocusChangeListener call replaces this listener, and the icon then stops
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
    }

    private void updateClearButton() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables as they are and swaps only the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, and only while the icon is showing, that is, while the end
        // slot is non-null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // In right-to-left layouts the icon sits on the left, so the hit zone is x below start
            // padding plus icon width. Otherwise it is x beyond width minus end padding minus icon
            // width. For example, with 600px width, 20px padding and a 42px icon, x must exceed
            // 538.
            boolean onButton = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() < getPaddingStart() + clearDrawable.getBounds().width()
                    : event.getX() > getWidth() - getPaddingEnd() - clearDrawable.getBounds().width();
            if (onButton) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

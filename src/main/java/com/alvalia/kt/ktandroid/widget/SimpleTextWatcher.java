package com.alvalia.kt.ktandroid.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands each finished change to textChanged; the other callbacks do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        textChanged(s);
    }

    public abstract void textChanged(Editable s);
}

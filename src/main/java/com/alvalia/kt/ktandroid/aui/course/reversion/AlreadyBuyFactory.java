/*
 * ViewModelProvider factory that builds AlreadyBuyVm and gives it a WeakReference to the activity
 * passed at construction.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds AlreadyBuyVm for the purchased-content tabs. The activity is handed on weakly.
 */
public class AlreadyBuyFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public AlreadyBuyFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and it returns an
        // AlreadyBuyVm. Any unrelated class throws.
        if (modelClass.isAssignableFrom(AlreadyBuyVm.class)) {
            return modelClass.cast(new AlreadyBuyVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

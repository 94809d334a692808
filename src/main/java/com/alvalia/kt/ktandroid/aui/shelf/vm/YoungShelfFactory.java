/*
 * Creates the teen-mode shelf view model for a ViewModelProvider. The provider calls create only
 * the first time its store lacks one and reuses that instance afterwards.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds YoungShelfVm for the teen-mode shelf; the activity is handed on weakly.
 */
public class YoungShelfFactory implements ViewModelProvider.Factory {

    /**
     * Passed on unchanged to the view model. get() can return null after the activity is gone.
     */
    private final WeakReference<FragmentActivity> contextWeak;

    public YoungShelfFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Also accepts a request for a supertype such as ViewModel. Any other class throws.
        if (modelClass.isAssignableFrom(YoungShelfVm.class)) {
            return modelClass.cast(new YoungShelfVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

/*
 * Creates the shelf content page view model when a ViewModelProvider asks for it. The provider
 * keeps the result, so one store holds a single instance per key.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds BookShelfContentVm for one shelf content page; the activity is handed on weakly.
 */
public class BookShelContentFactory implements ViewModelProvider.Factory {

    /**
     * The same reference goes to the view model, whose get() can return null after the activity is
     * gone.
     */
    private final WeakReference<FragmentActivity> contextWeak;

    public BookShelContentFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A request for a class that is neither this view model nor one of its supertypes fails
        // with IllegalArgumentException.
        if (modelClass.isAssignableFrom(BookShelfContentVm.class)) {
            return modelClass.cast(new BookShelfContentVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

/*
 * Creates the book list detail view model for a ViewModelProvider. The provider calls create only
 * when its store has no instance yet and reuses the stored one afterwards.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds BookListDetailVm; the activity is handed on weakly, as the view model keeps it.
 */
public class BookListDetailFactory implements ViewModelProvider.Factory {

    /**
     * get() returns null once the activity has been collected, and the view model receives this
     * same reference.
     */
    private final WeakReference<FragmentActivity> contextWeak;

    public BookListDetailFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Also matches ViewModel itself or another supertype. Any other class throws.
        if (modelClass.isAssignableFrom(BookListDetailVm.class)) {
            return modelClass.cast(new BookListDetailVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

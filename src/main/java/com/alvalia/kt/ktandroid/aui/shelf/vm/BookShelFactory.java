package com.alvalia.kt.ktandroid.aui.shelf.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds the shelf-wide view models (shelf tabs, edit operations, self-made book lists); the shelf screens
 * ask it for BookShelfVm and BookShelfOperateVm alike. The activity is handed on weakly.
 */
public class BookShelFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public BookShelFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(BookShelfVm.class)) {
            return modelClass.cast(new BookShelfVm(contextWeak));
        }
        if (modelClass.isAssignableFrom(BookShelfOperateVm.class)) {
            return modelClass.cast(new BookShelfOperateVm(contextWeak));
        }
        if (modelClass.isAssignableFrom(BookListVm.class)) {
            return modelClass.cast(new BookListVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

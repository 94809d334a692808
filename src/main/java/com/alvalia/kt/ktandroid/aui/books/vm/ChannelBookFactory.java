/*
 * Lets ViewModelProvider build ChannelBookVm with the host activity. The factory creates one weak
 * reference and passes that same reference to each view model it builds. Any class not assignable
 * from ChannelBookVm throws IllegalArgumentException.
 */
package com.alvalia.kt.ktandroid.aui.books.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds ChannelBookVm; the activity is handed on weakly, as the view model keeps it.
 */
public class ChannelBookFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public ChannelBookFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A requested supertype, ViewModel for example, also passes this check and gets a
        // ChannelBookVm.
        if (modelClass.isAssignableFrom(ChannelBookVm.class)) {
            return modelClass.cast(new ChannelBookVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

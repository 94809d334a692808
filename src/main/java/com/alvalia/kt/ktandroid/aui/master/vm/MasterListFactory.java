/*
 * ViewModelProvider factory that creates MasterListVm and passes it the activity as a
 * WeakReference. The reference is made once in the constructor and is shared by every model this
 * factory creates.
 */
package com.alvalia.kt.ktandroid.aui.master.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds MasterListVm for the master list screen. The activity is handed on weakly.
 */
public class MasterListFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public MasterListFactory(FragmentActivity activity) {
        // The factory itself holds the activity only weakly.
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This also accepts a request for a supertype of MasterListVm, such as ViewModel itself.
        // Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MasterListVm.class)) {
            return modelClass.cast(new MasterListVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

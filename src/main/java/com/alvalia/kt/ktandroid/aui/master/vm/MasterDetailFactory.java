package com.alvalia.kt.ktandroid.aui.master.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds MasterDetailVm, shared by the master detail screen and its introduce and course tabs. The activity is handed on weakly.
 */
public class MasterDetailFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public MasterDetailFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(MasterDetailVm.class)) {
            return modelClass.cast(new MasterDetailVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

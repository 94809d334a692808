/*
 * ViewModelProvider factory that creates MasterCourseVm and passes it the activity as a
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
 * Builds MasterCourseVm for the master course tab. The activity is handed on weakly.
 */
public class MasterCourseFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public MasterCourseFactory(FragmentActivity activity) {
        // The factory itself holds the activity only weakly.
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This also accepts a request for a supertype of MasterCourseVm, such as ViewModel itself.
        // Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MasterCourseVm.class)) {
            return modelClass.cast(new MasterCourseVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

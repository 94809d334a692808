/*
 * Creates AccountDetailVm for ViewModelProvider and hands it a WeakReference to the activity
 * rather than the activity itself. A request for any class that AccountDetailVm cannot be assigned
 * to throws IllegalArgumentException.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

/**
 * Builds AccountDetailVm. The activity is handed on weakly.
 */
public class AccountDetailFactory implements ViewModelProvider.Factory {

    private final WeakReference<FragmentActivity> contextWeak;

    public AccountDetailFactory(FragmentActivity activity) {
        this.contextWeak = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts AccountDetailVm or any supertype of it, such as ViewModel. cast then returns it
        // as the requested type.
        if (modelClass.isAssignableFrom(AccountDetailVm.class)) {
            return modelClass.cast(new AccountDetailVm(contextWeak));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

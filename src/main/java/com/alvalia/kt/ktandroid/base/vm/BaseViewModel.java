package com.alvalia.kt.ktandroid.base.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screens' view models. Subscriptions handed over through addDisposable end when the
 * view model is cleared; setLoading (showLoading) drives loadingLiveData, which the screens observe.
 */
public class BaseViewModel extends ViewModel {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Safe from any thread: the value reaches the observers on the main thread.
     */
    public void setLoading(boolean show) {
        loadingLiveData.postValue(show);
    }

    protected void showLoading(boolean show) {
        setLoading(show);
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        compositeDisposable.clear();
    }
}

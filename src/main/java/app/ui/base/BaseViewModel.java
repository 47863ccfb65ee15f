/*
 * ViewModel base holding one CompositeDisposable for subscriptions and a navigator of type N; the
 * disposable is disposed when the ViewModel is cleared.
 */
package app.ui.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel<N> extends ViewModel {
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    public N mNavigator;

    @Override
    public void onCleared() {
        CompositeDisposable compositeDisposable = this.mCompositeDisposable;
        // Skips dispose when it is already disposed, so a repeated clear does nothing.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            this.mCompositeDisposable.dispose();
        }
        super.onCleared();
    }

    public void setNavigator(N n) {
        this.mNavigator = n;
    }
}

/*
 * ViewModelProvider factory for the card management presenters, all sharing one
 * DefaultCardRegistrar as their repository. The factory itself and the card list presenter are
 * lazily created static singletons, so every caller gets the same CardListPresenter. Manual input
 * and terms presenters are created anew on each call. Unknown classes throw
 * IllegalArgumentException.
 */
package app.cardmanagement.presenter;

import app.cardmanagement.api.CardRegistrar;
import app.cardmanagement.api.DefaultCardRegistrar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the card management view models.
 */
public class CardViewModelFactory implements ViewModelProvider.Factory {

    public CardRegistrar repository;
    public static CardViewModelFactory instance;
    public static CardListPresenter cardListViewModel;

    public CardViewModelFactory() {
        if (DefaultCardRegistrar.instance == null) {
            DefaultCardRegistrar.instance = new DefaultCardRegistrar();
        }
        repository = DefaultCardRegistrar.instance;
    }

    //Singleton instance
    public static CardViewModelFactory getInstance() {
        if (instance == null) {
            instance = new CardViewModelFactory();
        }
        return instance;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches a supertype of the presenter, and the first matching
        // branch wins.
        if (modelClass.isAssignableFrom(CardListPresenter.class)) {
            if (cardListViewModel == null) {
                // It is created once and cached in a static field, so the same card list presenter
                // is returned to every ViewModelStore.
                cardListViewModel = new CardListPresenter(repository);
            }
            return (T) cardListViewModel;
        } else if (modelClass.isAssignableFrom(CardManualInputPresenter.class)) {
            return (T) new CardManualInputPresenter(repository);
        } else if (modelClass.isAssignableFrom(EdyTncPresenter.class)) {
            return (T) new EdyTncPresenter(repository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}

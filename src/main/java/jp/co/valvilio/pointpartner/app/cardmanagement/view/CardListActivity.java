/*
 * Shows the user's cards in a vertical list and routes actions on them through a CardListPresenter
 * view model. The view model comes from a ViewModelProvider and holds a back-reference to this
 * activity in its view field. The list loads on create, on a manual refresh when a network is
 * available, and on a new intent flagged from_other_screen. A card tap stores the card on the view
 * model and then opens either an options sheet or a help desk dialog, depending on the card's
 * status. The menuVisible flag keeps the registration item hidden across menu rebuilds, and a
 * connectivity receiver exists only between onResume and onPause.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.cardmanagement.presenter.BaseProgressView;
import app.cardmanagement.presenter.CardListPresenter;
import app.cardmanagement.presenter.CardViewModelFactory;
import app.cardmanagement.ui.CardActionConfirmListener;
import app.cardmanagement.ui.CardListAdapter;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.CardListFaqListener;
import app.cardmanagement.ui.CardListConfirmListener;
import app.cardmanagement.ui.CardOptionFragment;
import app.databinding.ListFragmentBinding;
import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.auth.token.ConnectivityReceiver;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Activity class for Card list management
 */
public class CardListActivity extends BaseActivity
        implements BaseProgressView, CardListAdapter.CardActionCallback {
    public ListFragmentBinding binding;
    public ConnectivityReceiver connectivityReceiver;
    public CardListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in onCreate.
     */
    public List<Card> cards;
    /**
     * One sheet instance is reused for every tap, and onCardClick checks isAdded before showing
     * it.
     */
    public CardOptionFragment optionsFragment;
    /**
     * Shared with the layout through data binding.
     */
    public CardListPresenter viewModel;
    /**
     * Once set to false it stays false, and onCreateOptionsMenu hides the item again each time the
     * menu is rebuilt.
     */
    public boolean menuVisible;
    public MenuItem cardMenuItem; // card registration item in the options menu
    /**
     * Passing 0 to overridePendingTransition means no enter or exit animation.
     */
    public static final int DEFAULT_VALUE = 0;

    public CardListActivity() {
        cards = new ArrayList<>();
        optionsFragment = new CardOptionFragment();
        menuVisible = true;
    }

    /**
     * Every finish closes the screen without a transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);
    }

    @Override
    public void hideBaseProgress() {
        super.hideBaseProgress();
    }

    /**
     * The default back handling runs first. Then the hamburger menu flag is cleared if it was set,
     * and otherwise the card screen is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (RatingPrefs.isHamburgerMenuOpen(getApplicationContext())) {
            RatingPrefs.setHamburgerMenuOpen(getApplicationContext(), Boolean.FALSE);
        } else {
            startActivity(new Intent(CardListActivity.this,
                    MyCardActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then attached through setContentView.
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_card_list, null, false, null);
        View container = binding.getRoot();
        setContentView(container);

        analytics.tracking.screen.ScreenTracker.setScreenName("Card Management");

        // Scoped to this activity's ViewModelStore, so the same presenter survives configuration
        // changes while onCreate runs again.
        viewModel = new ViewModelProvider(getViewModelStore(),
                CardViewModelFactory.getInstance()).get(CardListPresenter.class);
        // Reset on each create so a retained presenter refers to the current activity and not to a
        // destroyed one.
        viewModel.view = this;
        binding.setViewModel(viewModel);
        initBaseActivity();
        setTitle(getString(R.string.screen_card));
        showBottomNavigation(true);
        setBottomNavigationSelected(NavigationTab.CARD);

        mDrawerNavigation.setCheckedItem(R.id.nav_card_registration);

        // Loads the card list and sets up the recycler view
        viewModel.loadCardList();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));
        adapter = new CardListAdapter(cards, this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Removes any items the superclass added, so only this screen's menu is inflated.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_register_card, menu);
        cardMenuItem = menu.findItem(R.id.menu_card_registration);
        // The item may have been hidden before this menu existed, and menuVisible carries that
        // state here.
        if (!menuVisible) {
            cardMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the extra is present and true, so a plain re-launch keeps the current
        // list.
        if (intent.getBooleanExtra("from_other_screen", false)) {
            viewModel.loadCardList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_card_registration) {
            // super still runs for every item, and its result is returned.
            viewModel.onAddCardClicked(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister BroadcastReceiver.
        if (connectivityReceiver != null) {
            this.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps at most one receiver registered, and the receiver is built with the
        // view model.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(viewModel);
            this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager
                    .CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void refreshNow() {
        // Without a network only the error message is set, and neither the base refresh nor the
        // reload runs.
        if (NetworkUtils.isNetworkAvailable(CardListActivity.this)) {
            super.refreshNow();
            viewModel.loadCardList();
        } else {
            setBaseErrorMessage();
        }
    }

    @Override
    public void showBaseProgress() {
        super.showBaseProgress();
    }

    /**
     * Shows the options dialog for available or suspended cards and the help desk
     * dialog for force-suspended cards
     * @param card the clicked card
     */
    @Override
    public void onCardClick(Card card) {
        // Stored on the view model before any dialog opens. The status must be non-null, because a
        // switch on a String needs a value.
        viewModel.card = card;
        switch (card.getCardStatus()) {
            case Card.CARD_STATUS_AVAILABLE:
            case Card.CARD_STATUS_SUSPENDED: {
                // viewModel.view is this activity, set in onCreate.
                CardListActivity activity = (CardListActivity) viewModel.view;
                // Showing a dialog fragment commits asynchronously, so pending transactions run
                // first to make isAdded accurate and stop a fast second tap from adding the sheet
                // twice.
                activity.getSupportFragmentManager().executePendingTransactions();
                if (!activity.optionsFragment.isAdded()) {
                    activity.optionsFragment.show(activity.getSupportFragmentManager(), "options_fragment");
                }
                analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Option");
                break;
            }
            case Card.CARD_STATUS_FORCE_SUSPENDED: {
                CardListActivity activity = (CardListActivity) viewModel.view;
                // The title is the card's display status text, and the dialog can be closed only
                // through its two buttons.
                new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
                        .setTitle(card.getCardDisplayStatus())
                        .setMessage(R.string.card_management_help_desk_message)
                        .setPositiveButton(R.string.card_management_help_desk_positive_button,
                                new CardListFaqListener(activity))
                        .setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE)
                        .setCancelable(false)
                        .show();
                break;
            }
            // Any other status code does nothing.
            default:
                break;
        }
    }

    /**
     * Shows an error message and hides the card registration option present in the menu
     */
    public void showErrorAndHideMenu() {
        setBaseErrorMessage();
        menuVisible = false;
        // The menu may not exist yet, in which case menuVisible hides the item once it is created.
        if (null != cardMenuItem) {
            cardMenuItem.setVisible(false);
        }
        // Uses the same tag as onCardClick, so an open options sheet is closed.
        BottomSheetDialogFragment dialogOptions = (CardOptionFragment) getSupportFragmentManager().findFragmentByTag("options_fragment");
        if (null != dialogOptions) {
            dialogOptions.dismiss();
        }
    }

    /**
     * Shows the unexpected error dialog
     */
    public void showUnexpectedErrorDialog() {
        // Not cancelable, so only the close button dismisses it.
        new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle)
                .setTitle(R.string.card_management_unexpected_error_title)
                .setMessage(R.string.card_management_unexpected_error_message)
                .setPositiveButton(R.string.close, DismissDialogClickListener.INSTANCE)
                .setCancelable(false)
                .show();
    }

    /**
     * Closes the options sheet first and then asks for confirmation. The title string resource is
     * used as both the heading and the confirm button label, and it is also passed to the cancel
     * listener.
     */
    public final void showOptionsDialog(int title, int message) {
        optionsFragment.dismiss();
        new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(title, new CardListConfirmListener(this))
                .setNegativeButton(R.string.cancel, new CardActionConfirmListener(title))
                .setPositiveButton(title, new CardListConfirmListener(this))
                .setCancelable(false)
                .show();
    }
}

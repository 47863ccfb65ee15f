/*
 * Draws a full-screen tutorial overlay that walks the user through four steps in turn: barcode,
 * usable points, limited points and hamburger menu. Each step is a child view, and
 * updateModalPosition finds that step's target in the parent layout, measures it on screen and
 * moves the step's frame, text and pointer over it. While attached, a global layout listener
 * repositions on every layout pass until the first step tap removes it; after that, each tap hides
 * the current step, shows the next and repositions once through whenLaidOut. Tapping the last step
 * removes the overlay, records the tutorial as seen and hands control back to the activity set as
 * listener.
 */
package app.card.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import app.nav.NavigationTab;
import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public class PointsModalView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int defaultFlags;
    /**
     * Set by setOnStatusListener; it is cast to MyCardActivity when the usable-points frame is
     * resized, when the hamburger step is placed and when the last step is tapped, so it must be
     * one by then.
     */
    public ModalStatusListener listener;
    /**
     * One child per step; which child is VISIBLE, or INVISIBLE for the barcode step, selects the
     * branch updateModalPosition takes.
     */
    public final View usablePointsView;
    public final View limitedPointsView;
    public final View barcodeView;
    public final View hamburgerView;

    static {
        defaultFlags = 0;
    }

    public PointsModalView(Context context, AttributeSet attributeSet) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.layout_introduction_modal, this, true);

        usablePointsView = findViewById(R.id.modal_usable_points);
        // This view listens for clicks on every step, and onClick routes by id.
        usablePointsView.setOnClickListener(this);
        limitedPointsView = findViewById(R.id.modal_limited_points);
        limitedPointsView.setOnClickListener(this);
        barcodeView = findViewById(R.id.modal_barcode);
        barcodeView.setOnClickListener(this);
        hamburgerView = findViewById(R.id.modal_hamburger_menu);
        hamburgerView.setOnClickListener(this);

        // Before the first layout all sizes are zero, so the first positioning waits for a layout
        // pass.
        whenLaidOut(this, new ModalRefreshRunnable(this));
    }

    // Runs the action right away if the view is already laid out, otherwise after the next layout pass
    public static void whenLaidOut(final View view, final Runnable runnable) {
        // isLaidOut only says a layout has happened since attach; the size checks also require a
        // non-zero width and height before running at once.
        if (ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0) {
            ((ModalRefreshRunnable) runnable).run();
            return;
        }
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // The listener removes itself before running the action, so the action runs once rather
        // than on every later layout.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer;
                // Removing from a dead observer throws, so when the captured one is no longer
                // alive the view's current observer is used.
                if (viewTreeObserver.isAlive()) {
                    observer = viewTreeObserver;
                } else {
                    observer = view.getViewTreeObserver();
                }
                observer.removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    private static float getDensity() {
        // Density comes from a fresh DisplayMetrics filled by setToDefaults, not from this view's
        // resources; at density 3, 10 dp is 30 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setToDefaults();
        return displayMetrics.density;
    }

    private int getStatusBarHeight() {
        int[] location = new int[2];
        // This overlay's own top on screen; subtracting it turns a target's screen y into overlay
        // coordinates.
        getLocationOnScreen(location);
        return location[1];
    }

    // Positions the highlight frame and texts of the step that is currently shown
    public final void updateModalPosition() {
        // Branches are tried in the order usable, limited, barcode, hamburger, and only the first
        // matching one runs; a branch does nothing if its target or frame is not found.
        View parentView = (View) getParent();
        float density = getDensity();
        // 0 is VISIBLE.
        if (this.usablePointsView.getVisibility() == 0) {
            View bottomSheet = parentView.findViewById(R.id.bottom_sheet_fragment);
            View frame = findViewById(R.id.modal_usable_points_frame);
            int[] location = new int[2];
            if (bottomSheet != null && frame != null) {
                bottomSheet.getLocationOnScreen(location);
                // Resizing is attempted only when the frame is not the sheet's size plus 24 dp
                // across and 8 dp down; at density 2, a 360 px wide sheet is matched by a 408 px
                // wide frame.
                if (frame.getWidth() != 24.0f * density + bottomSheet.getWidth() || frame.getHeight() != 8.0f * density + bottomSheet.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                    View ownBottomSheet = findViewById(R.id.bottom_sheet_fragment);
                    int ownBottomSheetHeight;
                    if (ownBottomSheet != null) {
                        ownBottomSheetHeight = ownBottomSheet.getHeight();
                    } else {
                        ownBottomSheetHeight = 0;
                    }
                    layoutParams.width = bottomSheet.getWidth();
                    BottomSheetBehavior bottomSheetBehavior = ((MyCardActivity) listener).bottomSheetBehavior;
                    // Height is the peek height, or -1 when the peek height is automatic. The
                    // overlay's own bottom sheet height is then subtracted, so the result is -1
                    // (MATCH_PARENT) only when that sheet is not found.
                    int height = bottomSheetBehavior.getPeekHeight();
                    layoutParams.height = height - ownBottomSheetHeight;
                    frame.setLayoutParams(layoutParams);
                }
                // The frame sits at the sheet's screen x and one density unit above its screen y,
                // shifted into overlay coordinates.
                frame.setX(location[0]);
                frame.setY((location[1] - density) - getStatusBarHeight());
                frame.setVisibility(0);
                View text = findViewById(R.id.modal_usable_points_text);
                TextView description = (TextView) findViewById(R.id.modal_usable_points_text_desc);
                TextView barcodeDescription = (TextView) findViewById(R.id.modal_barcode_text_desc);
                View barcodeText = findViewById(R.id.modal_barcode_text);
                // The description takes the barcode step's description size so the text boxes of
                // the steps match.
                description.setWidth(barcodeDescription.getWidth());
                description.setHeight(barcodeDescription.getHeight());
                text.setX(barcodeText.getX());
                // The text block sits above the frame by 1.15 times its own height; a 100 px text
                // over a frame at y 800 goes to y 685.
                text.setY((int) (frame.getY() - (text.getHeight() * 1.15d)));
                View triangle = findViewById(R.id.modal_usable_points_triangle);
                // The pointer's y is the text height less the description and pointer heights,
                // divided by density; 100, 40 and 12 px at density 2 give 24.
                triangle.setY((text.getHeight() - description.getHeight() - triangle.getHeight()) / density);
                // Raised so the pointer draws over the frame.
                triangle.bringToFront();
                return;
            }
            return;
        }
        if (this.limitedPointsView.getVisibility() == 0) {
            View limitedPoint = parentView.findViewById(R.id.view_limited_point);
            View frame = findViewById(R.id.modal_limited_points_frame);
            int[] location = new int[2];
            if (limitedPoint != null && frame != null) {
                limitedPoint.getLocationOnScreen(location);
                // The frame starts 3 dp left of the target and one density unit plus 5 px above
                // it, and is 8 dp wider and 20 dp taller than the target.
                frame.setX(location[0] - (density * 3.0f));
                frame.setY((location[1] - density) - getStatusBarHeight() - 5.0f);
                ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                layoutParams.height = (int) (limitedPoint.getHeight() + (density * 20.0f));
                layoutParams.width = (int) (limitedPoint.getWidth() + (density * 8.0f));
                frame.setLayoutParams(layoutParams);
                frame.setVisibility(0);
                View text = findViewById(R.id.modal_limited_points_text);
                TextView description = (TextView) findViewById(R.id.modal_limited_points_text_desc);
                TextView barcodeDescription = (TextView) findViewById(R.id.modal_barcode_text_desc);
                View barcodeText = findViewById(R.id.modal_barcode_text);
                description.setWidth(barcodeDescription.getWidth());
                description.setHeight(barcodeDescription.getHeight());
                text.setX(barcodeText.getX());
                // The text goes just below the frame: the target's screen y plus the frame height,
                // less 3 dp, with no status-bar offset applied.
                text.setY((location[1] + layoutParams.height) - (density * 3.0f));
                return;
            }
            return;
        }
        // 4 is INVISIBLE: this step is laid out while hidden, and ModalPositionRunnable shows it
        // afterwards.
        if (this.barcodeView.getVisibility() == 4) {
            float margin = 10.0f * density;
            View barcodeImage = parentView.findViewById(R.id.barcode_image);
            View frame = findViewById(R.id.modal_barcode_frame);
            int[] location = new int[2];
            if (barcodeImage != null && frame != null) {
                barcodeImage.getLocationOnScreen(location);
                float inset = margin;
                // The inset is 10 dp unless the image lies within 20 dp of the left edge, where it
                // shrinks to the image x less 10 dp; at density 2 an image at x 30 gets 10 instead
                // of 20.
                if (location[0] - margin < margin) {
                    inset = location[0] - margin;
                }
                // Half the inset goes on the left because the width adds the whole inset, centring
                // the frame on the image.
                frame.setX(barcodeImage.getX() - (inset / 2.0f));
                frame.setY((location[1] - margin) - getStatusBarHeight());
                ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                View barcodeNumber = parentView.findViewById(R.id.barcode_number);
                // The frame covers the image and the barcode number below it plus 20 dp;
                // barcode_number must be present in the parent.
                layoutParams.height = (int) (barcodeImage.getHeight() + barcodeNumber.getHeight() + (density * 20.0f));
                layoutParams.width = (int) (barcodeImage.getWidth() + inset);
                frame.setLayoutParams(layoutParams);
                View text = findViewById(R.id.modal_barcode_text);
                TextView description = (TextView) findViewById(R.id.modal_barcode_text_desc);
                int[] textLocation = new int[2];
                text.getLocationOnScreen(textLocation);
                // Gravity 17 is CENTER; the description gets a fixed 247 by 60 dp box.
                description.setWidth((int) (247.0f * density));
                description.setHeight((int) (60.0f * density));
                description.setGravity(17);
                // The text is centred under the image and placed 20 dp below the barcode number.
                text.setX((location[0] + (barcodeImage.getWidth() / 2)) - (text.getWidth() / 2));
                text.setY(barcodeNumber.getHeight() + location[1] + barcodeImage.getHeight() + (density * 20.0f));
                postDelayed(new ModalPositionRunnable(this, frame, text, description), 1);
                return;
            }
            return;
        }
        if (this.hamburgerView.getVisibility() == 0) {
            View toolbar = parentView.findViewById(R.id.toolbar);
            View frame = findViewById(R.id.modal_hamburger_menu_frame);
            TextView hamburgerText = (TextView) findViewById(R.id.modal_hamburger_menu_text_hamburger);
            int[] location = new int[2];
            if (toolbar != null && frame != null) {
                toolbar.getLocationOnScreen(location);
                ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                // A quarter of the text width times 1.1 and the text height times 0.8, with
                // density multiplied in, truncated and divided back out; text 400 by 100 px at
                // density 2 gives 220 / 2 = 110 wide and 160 / 2 = 80 tall.
                layoutParams.width = (int) ((int) ((hamburgerText.getWidth() / 4) * density * 1.1d) / density);
                layoutParams.height = (int) ((int) (hamburgerText.getHeight() * density * 0.8d) / density);
                frame.setLayoutParams(layoutParams);
                // x is the toolbar's screen x plus one density unit, divided by density; y comes
                // out as the toolbar's screen y.
                frame.setX((location[0] + density) / density);
                frame.setY(location[1] * density / density);
                frame.setVisibility(0);
                View menuText = findViewById(R.id.modal_hamburger_menu_text);
                View barcodeDescription = findViewById(R.id.modal_barcode_text_desc);
                View triangle = findViewById(R.id.modal_hamburger_menu_triangle);
                float menuTextX;
                // The menu text sits one density unit left of the toolbar x while that stays
                // positive, else at 15 times density squared; either value is then divided by
                // density.
                if (location[0] - density > 0.0f) {
                    menuTextX = location[0] - density;
                } else {
                    menuTextX = 15.0f * density * density;
                }
                menuText.setX(menuTextX / density);
                // getHeight still returns the size from the last layout pass, since
                // setLayoutParams above only takes effect at the next one.
                int textTop = frame.getHeight() + triangle.getHeight();
                MyCardActivity myCardActivity = (MyCardActivity) listener;
                Objects.requireNonNull(myCardActivity);
                Rect rect = new Rect();
                // The visible display frame's top adds the window's offset from the top of the
                // screen to the text's y.
                myCardActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                menuText.setY((textTop + rect.top) - (density * 2.0f));
                hamburgerText.setWidth(barcodeDescription.getWidth());
                hamburgerText.setHeight(barcodeDescription.getHeight());
                // Puts the pointer's right edge 7 px to the right of the menu text's left edge.
                triangle.setX(menuText.getX() - (triangle.getWidth() - 7));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repositions on every layout while attached, until a step tap or detach removes the
        // listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // Each tap advances the tutorial: barcode, usable points, limited points, hamburger menu
    @Override
    public void onClick(View view) {
        View nextView;
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        int id = view.getId();
        if (id == R.id.modal_barcode) {
            // From here on, positioning runs once per step through whenLaidOut instead of on every
            // layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this);
            // 8 is GONE, so the hidden step takes no space and no longer matches any visibility
            // check.
            this.barcodeView.setVisibility(8);
            this.usablePointsView.setVisibility(0);
            whenLaidOut(this, new ModalRefreshRunnable(this));
            return;
        }
        if (id == R.id.modal_hamburger_menu) {
            ((ViewGroup) getParent()).removeView(this);
            MyCardActivity myCardActivity = (MyCardActivity) listener;
            // Records tutorial version 1 and clears the per-user overlay_shown flag under the
            // hashed user name.
            RatingPrefs.setMycardTutorialVersion(myCardActivity, 1);
            SharedPreferences.Editor editor = (RatingPrefs.sPrefs = myCardActivity.getSharedPreferences(myCardActivity.getPackageName(),
                    0)).edit();
            editor.putBoolean(RatingPrefs.getHashedUsername(myCardActivity) + "overlay_shown", false);
            editor.apply();
            // With the theme flag on and should_show_panda_selection_dialog set, the drawer is
            // unlocked (mode 0 is LOCK_MODE_UNLOCKED), fragments are set up and the barcode tab is
            // selected; otherwise the panda theme dialog is shown.
            if (RatingPrefs.migrateThemeEnabled(myCardActivity) && (RatingPrefs.sPrefs = myCardActivity.getSharedPreferences(myCardActivity.getPackageName(), Context.MODE_PRIVATE))
                    .getBoolean("should_show_panda_selection_dialog", false)) {
                myCardActivity.mDrawerLayout.setDrawerLockMode(0);
                myCardActivity.setupFragments();
                myCardActivity.setBottomNavigationSelected(NavigationTab.BARCODE);
            } else {
                myCardActivity.showPandaThemeDialog();
            }
            // Reads RatingPrefs.sPrefs as reassigned above; a personalize request starts only when
            // checkMycardTutorial is false, the theme flag is on and linkage_success is false or
            // unset.
            if (!RatingPrefs.checkMycardTutorial(myCardActivity) && RatingPrefs.migrateThemeEnabled(myCardActivity)
                    && !RatingPrefs.sPrefs.getBoolean("linkage_success", false)) {
                myCardActivity.startPersonalizeRequest();
                return;
            }
            return;
        }
        // Limited points leads to the hamburger step and usable points leads to limited points;
        // taps on any other id are ignored.
        if (id == R.id.modal_limited_points) {
            this.limitedPointsView.setVisibility(8);
            nextView = this.hamburgerView;
        } else {
            if (id != R.id.modal_usable_points) {
                return;
            }
            viewTreeObserver.removeOnGlobalLayoutListener(this);
            this.usablePointsView.setVisibility(8);
            nextView = this.limitedPointsView;
        }
        // The next step is made visible before positioning, because updateModalPosition picks its
        // branch by visibility.
        nextView.setVisibility(0);
        whenLaidOut(this, new ModalRefreshRunnable(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        updateModalPosition();
    }

    public void setOnStatusListener(ModalStatusListener modalStatusListener) {
        this.listener = modalStatusListener;
    }

    /**
     * Declares no methods; holders of listener cast it to MyCardActivity.
     */
    public interface ModalStatusListener {
    }
}

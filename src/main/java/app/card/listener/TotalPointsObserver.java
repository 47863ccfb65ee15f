/*
 * Writes each emitted point total into the cash detail fragment's total text view with
 * Japanese-locale digit grouping.
 */
package app.card.listener;

import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import androidx.lifecycle.Observer;

public final class TotalPointsObserver implements Observer {
    public final CashDetailFragment totalFragment;

    public TotalPointsObserver(CashDetailFragment cashDetailFragment) {
        this.totalFragment = cashDetailFragment;
    }

    @Override
    public final void onChanged(Object o) {
        CashDetailFragment totalFragment = this.totalFragment;
        Integer points = (Integer) o;
        int defaultFlags = CashDetailFragment.defaultFlags;
        TextView totalPointsTextView = totalFragment.totalPointsTextView;
        // Unboxing makes a null emission throw; 12345 is shown as 12,345.
        int intValue = points;
        totalPointsTextView.setText(NumberFormat.getInstance(Locale.JAPAN).format(intValue));
    }
}

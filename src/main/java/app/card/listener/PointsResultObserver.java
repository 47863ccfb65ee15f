/*
 * Shows each new points result in the barcode fragment's points layout, then stores the member's
 * rank and passes it to the fragment listener.
 */
package app.card.listener;

import app.rating.RatingPrefs;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;
import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.barcode.PointsLayout;
import androidx.lifecycle.Observer;

public final class PointsResultObserver implements Observer {
    public final BarcodeFragment fragment;

    public PointsResultObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        GetPointResult result = (GetPointResult) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        PointsLayout pointsLayout = fragment.pointsLayout;
        // A null result is bound as is, before the null check below.
        pointsLayout.bindPointResult(result);
        RankType rank;
        Integer rankValue;
        // The rank value is taken only when both the result and its rank are non-null.
        if (result != null && (rank = result.getRank()) != null) {
            rankValue = rank.getValue();
        } else {
            rankValue = null;
        }
        // Without a rank in the result, fall back to no rank
        int value;
        if (rankValue == null) {
            value = RankType.NONE.getValue();
        } else {
            value = rankValue;
        }
        // The same value is saved and sent to onRankChanged, so stored and reported rank agree; a
        // null result, or one without a rank, stores RankType.NONE's value.
        RatingPrefs.setRankInt(fragment.requireContext(), value);
        BarcodeFragment.BarcodeFragmentListener listener = fragment.listener;
        listener.onRankChanged(value);
    }
}

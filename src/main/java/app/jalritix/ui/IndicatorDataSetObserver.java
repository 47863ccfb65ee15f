package app.jalritix.ui;

import android.database.DataSetObserver;

import androidx.annotation.NonNull;

import jp.co.valvilio.pointpartner.app.jalritix.view.RPCPagerIndicator;

public class IndicatorDataSetObserver extends DataSetObserver {
    public final RPCPagerIndicator indicator;

    public IndicatorDataSetObserver(@NonNull final PagerIndicatorState owner,
                                    @NonNull final RPCPagerIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        indicator.refreshDots();
    }

    @Override
    public void onInvalidated() {
        indicator.refreshDots();
    }
}

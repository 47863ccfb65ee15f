/*
 * Shows up to four time-limited point entries in a RecyclerView, each with its end date and point
 * amount. When terms is null, the adapter still reports four rows and fills each one with an error
 * text, hiding the date label.
 */
package app.ui.extras;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo;
import jp.co.valvilio.pointpartner.app.R;

public class LimitedPointAdapter extends RecyclerView.Adapter {

    public static class LimitedPointViewHolder extends RecyclerView.ViewHolder {
        public TextView termEndLabelView;
        public TextView termEndView;
        public TextView termPointsView;

        public LimitedPointViewHolder(View view) {
            super(view);
            this.termEndView = (TextView) view.findViewById(R.id.item_limited_term_end);
            this.termPointsView = (TextView) view.findViewById(R.id.item_limited_term_points);
            this.termEndLabelView = (TextView) view.findViewById(R.id.txt_term_end);
        }
    }

    /**
     * Null means the data is not available; getItemCount and onBindViewHolder both read it
     * directly.
     */
    public List<TermPointInfo> terms;

    @Override
    public int getItemCount() {
        // Example: 6 terms give 4 rows, 2 terms give 2, and null gives 4.
        return this.terms != null ? Math.min(this.terms.size(), 4) : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LimitedPointViewHolder limitedPointViewHolder = (LimitedPointViewHolder) viewHolder;
        if (this.terms == null) {
            limitedPointViewHolder.termEndView.setText(limitedPointViewHolder.itemView.getContext().getText(R.string.error_points));
            limitedPointViewHolder.termPointsView.setText(limitedPointViewHolder.itemView.getContext().getText(R.string.error_points));
            // 4 is View.INVISIBLE, so the label keeps its space in the layout.
            limitedPointViewHolder.termEndLabelView.setVisibility(4);
            return;
        }
        TermPointInfo termPointInfo = (TermPointInfo) this.terms.get(i);
        if (termPointInfo.getTermEnd() != null && !termPointInfo.getTermEnd().isEmpty()) {
            // Keeps the first ten characters and swaps dashes for slashes, so a value starting
            // yyyy-MM-dd shows as yyyy/MM/dd.
            limitedPointViewHolder.termEndView.setText(termPointInfo.getTermEnd().substring(0, 10).replace("-", "/"));
            // Uses Japanese locale grouping, so 12345 points shows as 12,345.
            limitedPointViewHolder.termPointsView.setText(NumberFormat.getInstance(Locale.JAPAN).format((long) termPointInfo.getTermPoint()));
            // 0 is View.VISIBLE.
            limitedPointViewHolder.termEndLabelView.setVisibility(0);
        } else {
            // An entry without an end date shows as blank text with the label hidden, not as an
            // error.
            limitedPointViewHolder.termEndView.setText("");
            limitedPointViewHolder.termPointsView.setText("");
            limitedPointViewHolder.termEndLabelView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LimitedPointViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_limited_point, viewGroup, false));
    }
}

/*
 * Lists open-source license entries from two parallel string arrays, giving each row a title and a
 * details text, plus a link that opens a web screen. Rows are recycled through a LicenseViewHolder
 * kept as the view tag.
 */
package app.ui.extras;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.co.valvilio.pointpartner.app.R;

public class LicenseAdapter extends BaseAdapter {
    public Context context;
    /**
     * Indexed alongside titles: details[i] is shown for titles[i], so it needs at least as many
     * entries as titles.
     */
    public final String[] details;
    public final String[] titles;

    public static final class LicenseViewHolder {
        public final TextView detailsView;
        public final TextView titleView;

        public LicenseViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.detailsView = (TextView) view.findViewById(R.id.details);
            view.setTag(this);
        }
    }

    public LicenseAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.copyright_info);
        this.details = this.context.getResources().getStringArray(R.array.copyrights);
    }

    @Override
    public int getCount() {
        // The row count follows titles only.
        return this.titles.length;
    }

    @Override
    public Object getItem(int i) {
        return this.titles[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The link text and click listener are set only when a row is inflated, since they are the
        // same for every row.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_item_oss, viewGroup, false);
            TextView textView = (TextView) view.findViewById(R.id.license);
            String string = this.context.getResources().getString(R.string.settings_osl_copy_right);
            // The same string serves as the link label and, through OpenUrlClickListener, as the
            // URL that is opened.
            textView.setText(Html.fromHtml("<a href=\"\">" + string + "</a>"));
            textView.setOnClickListener(new OpenUrlClickListener(this, string));
        }
        LicenseViewHolder licenseViewHolder = view.getTag() instanceof LicenseViewHolder ? (LicenseViewHolder) view.getTag() : new LicenseViewHolder(view);
        licenseViewHolder.titleView.setText(this.titles[i]);
        licenseViewHolder.detailsView.setText(this.details[i]);
        return view;
    }
}

/*
 * Adapts a list of CPAppResponse entries to list rows that show each app's name, description and
 * icon, all taken from its Japanese app details. Rows are recycled: getView inflates the given
 * layout only when no view is passed in, and it keeps the looked-up child views in an
 * AppViewHolder stored as the view tag.
 */
package app.ui.extras;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import app.promo.PromoSdk;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse;

public class AppListAdapter extends ArrayAdapter {
    /**
     * Layout resource inflated for each new row.
     */
    public int layoutResId;

    public static final class AppViewHolder {
        public final TextView descriptionView;
        public final NetworkImageView iconView;
        public final TextView titleView;

        public AppViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.list_title);
            this.descriptionView = (TextView) view.findViewById(R.id.list_description);
            this.iconView = (NetworkImageView) view.findViewById(R.id.list_image);
            // Storing the holder as the tag lets later getView calls reuse it instead of repeating
            // findViewById.
            view.setTag(this);
        }
    }

    public List<CPAppResponse> items;

    public AppListAdapter(Context context, int i, List<CPAppResponse> list) {
        super(context, i, list);
        this.layoutResId = i;
        this.items = list;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor, the same list object handed to ArrayAdapter.
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return (CPAppResponse) super.getItem(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(this.layoutResId, viewGroup, false);
        }
        CPAppResponse cPAppResponse = (CPAppResponse) this.items.get(i);
        AppViewHolder appViewHolder = view.getTag() instanceof AppViewHolder ? (AppViewHolder) view.getTag() : new AppViewHolder(view);
        // A null entry leaves the recycled row showing whatever it last bound.
        if (cPAppResponse != null) {
            appViewHolder.titleView.setText(cPAppResponse.getProperties().getJapaneseAppDetails().getName());
            appViewHolder.descriptionView.setText(cPAppResponse.getProperties().getJapaneseAppDetails().getDescription());
            NetworkImageView networkImageView = appViewHolder.iconView;
            // noimage is shown before loading finishes and also when loading fails.
            networkImageView.setErrorImageResId(R.drawable.noimage);
            networkImageView.setDefaultImageResId(R.drawable.noimage);
            // With an empty icon URL, no image is requested.
            if (!TextUtils.isEmpty(cPAppResponse.getProperties().getJapaneseAppDetails().getIcon())) {
                appViewHolder.iconView.setImageUrl(cPAppResponse.getProperties().getJapaneseAppDetails().getIcon(), PromoSdk.instance.getImageLoader());
            }
        }
        return view;
    }
}

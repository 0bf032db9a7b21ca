/*
 * Adapts a list of BannerItems to rows that show each game's icon, name and description, along
 * with a download button. Each row's button gets a BannerDownloadListener that holds this adapter
 * and the row's position, and that listener reads items and context back from here.
 */
package com.solbelor.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.blockbreaker.R;

import java.util.List;

public final class BannerListAdapter extends BaseAdapter {
    List items;

    private LayoutInflater inflater;

    Context context;

    public BannerListAdapter(final Context context, final List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        this.context = context;
    }

    public final int getCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(final int index) {
        return this.items.get(index);
    }

    public final long getItemId(final int index) {
        // Ids are simply positions.
        return index;
    }

    /**
     * Inflates a row only when convertView is null, and fills a recycled view again with the icon,
     * text and button position of this row. If filling throws, the row may come back null or only
     * partly filled.
     */
    public final View getView(final int pos, final View convertView,
                              final ViewGroup parent) {
        View v = null;

        if (this.items == null) {
            return null;
        }

        try {
            final BannerItem item = (BannerItem) this.items.get(pos);

            v = convertView != null ? convertView : this.inflater.inflate(R.layout.banner_list_item, parent,
                    false);

            final ImageView icon = (ImageView) v.findViewById(R.id.game_icon);

            // A null icon from a failed download clears the image view.
            icon.setImageBitmap(item.icon);

            ((TextView) v.findViewById(R.id.game_desc)).setText(item.info.description);
            ((TextView) v.findViewById(R.id.game_name)).setText(item.info.name);


            ((Button) v.findViewById(R.id.download)).setOnClickListener(new BannerDownloadListener(this, pos));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }
}

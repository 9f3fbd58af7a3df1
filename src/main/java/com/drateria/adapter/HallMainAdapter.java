/*
 * Builds the rows of the match hall list, each from a Map in items with "title", "text" and
 * "state" entries. getView inflates a row or reuses one, looks up its four views, and shows the
 * state image only when the trimmed state is "2". It then scales the apply and state images by the
 * GameConfig factors, fills in both texts, and attaches a new HallClickListener. That listener
 * reports the row's current position to the MatchHost set through setListener. Because a new
 * listener is made on every call, a recycled view reports the position it shows now.
 */
package com.drateria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.cyberix.pk.doudizhu.R;
import com.drateria.util.GameConfig;

public final class HallMainAdapter extends BaseAdapter {
    /**
     * Package-private so HallClickListener can reach it; it stays null until setListener is
     * called.
     */
    MatchHost listener;

    private Context context;
    private List items;

    public HallMainAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void setListener(MatchHost listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list gives 0 rows, so getView's view lookups are not reached with no data.
     */
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        HallHolder holder = null;

        if (convertView == null) {
            holder = new HallHolder(this);
            RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.daymatch_hall_list_item, null);

            if (items != null && items.size() > 0) {
                holder.title = (TextView) layout.findViewById(R.id.daymatch_list_item_title);
                holder.text = (TextView) layout.findViewById(R.id.daymatch_list_item_text);
                holder.apply = (ImageView) layout.findViewById(R.id.daymatch_list_item_apply);
                holder.state = (ImageView) layout.findViewById(R.id.daymatch_list_item_state);

                // state must be present, because toString is called on it. " 2 " counts as visible
                // after trimming, and "3" or any other value hides the image.
                String state = ((Map)items.get(position)).get("state").toString().trim();
                if(state.equals("2")) {
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.INVISIBLE);
                }
            }

            layout.setTag(holder);
            convertView = layout;

        } else {
            // A recycled row gets a new holder and new view lookups; its old tag is overwritten,
            // not read.
            holder = new HallHolder(this);

            if (items != null && items.size() > 0) {
                holder.title = (TextView)convertView.findViewById(R.id.daymatch_list_item_title);
                holder.text = (TextView) convertView.findViewById(R.id.daymatch_list_item_text);
                holder.apply = (ImageView) convertView.findViewById(R.id.daymatch_list_item_apply);
                holder.state = (ImageView) convertView.findViewById(R.id.daymatch_list_item_state);

                String state = ((Map)items.get(position)).get("state").toString().trim();
                if(state.equals("2")) {
                    holder.state.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setVisibility(View.INVISIBLE);
                }
            }

            convertView.setTag(holder);
        }

        Resources res = context.getResources();

        //adjust the width & height of Apply button
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.apply.getLayoutParams();
        // Width and height each use their own factor. For example, a 40 px dimension with
        // touchStartX at 0.75 gives a width of 30.
        params.width = (int) (GameConfig.touchStartX * res.getDimension(R.dimen.daymatch_listitem_width2));
        params.height = (int) (GameConfig.touchStartY * res.getDimension(R.dimen.daymatch_listitem_height2));

        //adjust the width & height of State image
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.state.getLayoutParams();
        params2.width = (int) (GameConfig.touchStartX * res.getDimension(R.dimen.daymatch_listitem_state_width));
        params2.height = (int) (GameConfig.touchStartY * res.getDimension(R.dimen.daymatch_listitem_state_height));

        holder.title.setText((String) ((Map)items.get(position)).get("title"));
        holder.text.setText((String)((Map)items.get(position)).get("text"));

        // row click listener
        convertView.setOnClickListener(new HallClickListener(this, position));
        return convertView;
    }
}

/*
 * Builds the rows of the apply list. Each row is one String from items with a check image: the
 * selected drawable for selectedIndex and the unselected one for every other row. setSelectedIndex
 * changes the choice, but the rows only change once the list builds its views again, which
 * ApplyItemClickListener forces by setting the adapter again. getItem and getItemId return fixed
 * values, 0 and null, whatever the position.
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

import net.cyberix.pk.doudizhu.R;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

public final class ApplyAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * Starts at 0, so the first row shows as checked until a click changes it.
     */
    private int selectedIndex = 0;

    public ApplyAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void setSelectedIndex(int selected) {
        selectedIndex = selected;
    }

    /**
     * A null or empty list gives 0, so the list asks for no rows; the code in getView assumes at
     * least one item exists.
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
        ApplyHolder holder = null;

        // Both branches make a new holder and look the views up again, so the tag on a recycled
        // view is replaced and never read back.
        if (convertView == null) {
            holder = new ApplyHolder(this);
            convertView = (RelativeLayout) RelativeLayout.inflate(context, R.layout.daymatch_hall_checklist, null);

            if (items != null && items.size() > 0) {
                FileLogger.writeLog("convertView == null " + items.size());

                holder.checkImage = (ImageView)convertView.findViewById(R.id.daymatch_hall_check);
                holder.checkText = (TextView)convertView.findViewById(R.id.daymatch_hall_checktxt);

                // items must contain Strings; any other element throws ClassCastException on this
                // cast.
                FileLogger.writeLog("position=" + position + " state=" + (String)items.get(position));
                if(position == selectedIndex) {
                    holder.checkImage.setBackgroundResource(R.drawable.g);
                } else {
                    holder.checkImage.setBackgroundResource(R.drawable.gzk);
                }
            }

            convertView.setTag(holder);

        } else {
            holder = new ApplyHolder(this);

            if (items != null && items.size() > 0) {
                FileLogger.writeLog("convertView != null" + items.size());

                holder.checkImage = (ImageView)convertView.findViewById(R.id.daymatch_hall_check);
                holder.checkText = (TextView) convertView.findViewById(R.id.daymatch_hall_checktxt);

                if(position == selectedIndex) {
                    holder.checkImage.setBackgroundResource(R.drawable.g);
                } else {
                    holder.checkImage.setBackgroundResource(R.drawable.gzk);
                }
            }

            convertView.setTag(holder);
        }

        Resources res = context.getResources();

        // scale the check image
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.checkImage.getLayoutParams();
        // The dimension is multiplied by the GameConfig factor and truncated, so a 20 px dimension
        // with a factor of 1.5 gives 30 px.
        params.width = (int)(GameConfig.touchStartX * res.getDimension(R.dimen.daymatch_check1_width));
        params.height = (int)(GameConfig.touchStartY * res.getDimension(R.dimen.daymatch_check1_height));

        // Sets the label from the same String that the log line above reads.
        holder.checkText.setText((String)items.get(position));

        return convertView;
    }
}

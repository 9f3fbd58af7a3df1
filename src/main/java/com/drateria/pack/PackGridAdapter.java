/*
 * Grid adapter that shows PackItem entries as cells with an icon and a text label, padding the
 * grid with empty cells up to the count from getCount. Cell views are inflated once and reused
 * through a PackItemViewHolder stored as the view's tag. The background bitmap and cell size are
 * computed at the first inflation and shared by all later cells. Every dimension is a resource
 * value scaled by GameConfig.touchStartX for widths and touchStartY for heights.
 */
package com.drateria.pack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class PackGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List items = null;
    Bitmap background = null;
    
    int itemWidth=0;
    int itemHeight = 0;

    public PackGridAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // At least 8 cells; with more items the grid grows by whole rows of 4.
    @Override
    public final int getCount() {
        // For 9 or more items the count is ((size - 5) / 4) * 4 + 8 with integer division. For
        // example, 9, 10 or 12 items give 12 and 13 items give 16. Fewer than 9 items, or a null
        // list, give 8.
        return this.items != null? ( this.items.size() >= 9? ( this.items.size() > 8?(this.items.size()-5)/4 : 1 )*4+8 : 8) : 8;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PackItemViewHolder holder;
        if(convertView==null){
        	holder = new PackItemViewHolder(this);
        	
        	convertView = this.inflater.inflate(R.layout.packitem, null);
			
        	// background is null only until the first inflation, so the bitmap load and size
        	// computation happen once per adapter.
        	if (background == null)
			{
				itemWidth = (int) (this.context.getResources().getDimension(R.dimen.packlistitem_width)*GameConfig.touchStartX);
				itemHeight = (int) (this.context.getResources().getDimension(R.dimen.packlistitem_height)*GameConfig.touchStartY);
				background = AppUtils.loadScaledBitmap(this.context.getResources(), itemWidth, itemHeight);
			}
        	holder.icon = (ImageView)convertView.findViewById(R.id.good);
			holder.numberText = (TextView)convertView.findViewById(R.id.goodnum);
			
			convertView.setBackgroundDrawable(new BitmapDrawable(background));
			
			// The minimum height keeps each cell at least as tall as the scaled background, even
			// when its content is smaller.
			convertView.setMinimumHeight(itemHeight);
			convertView.setTag(holder);
			FileLogger.writeLog( "DMPackViewAdapter--getView333 ");
        }else{
        	holder = (PackItemViewHolder) convertView.getTag();
        }
        // Padding positions and a null list give no item, so the icon and text are cleared below
        // for them.
        PackItem item = this.items!=null? position<this.items.size()? (PackItem) this.items.get(position): null:null;
        FileLogger.writeLog("DMPackViewAdapter--getView555 ");
        if(item!=null){
			// The icon is cleared before it is set conditionally, so a reused view never keeps the
			// previous item's icon when this item has no usable bitmap.
			holder.icon.setBackgroundDrawable(null);

			// A recycled bitmap cannot be drawn, so it is skipped and the cell shows no icon.
			if(item.note!=null && !item.note.isRecycled())holder.icon.setBackgroundDrawable(new BitmapDrawable(item.note));
			
			// genre is a String, so + joins title onto it as text: genre "x" and title 3 show
			// "x3".
			holder.numberText.setText( item.genre + item.title);
		}else{
			holder.icon.setBackgroundDrawable(null);
			holder.numberText.setText("");
		}
        
        Resources resources = this.context.getResources();

        // Icon and label layout params are set on every call, including reused views, so each cell
        // gets the same scaled size and margins whatever it showed before.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        int top = (int) (resources.getDimension(R.dimen.gooditem_top)*GameConfig.touchStartY);
        int left = (int) (resources.getDimension(R.dimen.gooditem_left)*GameConfig.touchStartX);
        rlp.width = (int) (resources.getDimension(R.dimen.gooditem_width)*GameConfig.touchStartX);
		rlp.height = (int) (resources.getDimension(R.dimen.gooditem_height)*GameConfig.touchStartY);
		rlp.setMargins(left, top, 0, 0);
		RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) holder  .numberText.getLayoutParams();
		int numtop = (int) (resources.getDimension(R.dimen.numitem_top)*GameConfig.touchStartY);
		int numleft = (int) (resources.getDimension(R.dimen.numitem_left)*GameConfig.touchStartX);
		rlp1.setMargins(numleft, numtop, 0, 0);
        return convertView;
    }
}

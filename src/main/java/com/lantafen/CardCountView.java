/*
 * Draws a card-back image with a two-digit number over it at a fixed screen origin. The
 * constructor maps the digits 0 to 9 to drawable ids and reads all sizes and margins from
 * dimension resources once. setCount changes the number, and draw paints the back and both digits,
 * multiplying every coordinate by GameConfig.touchStartX or touchStartY at draw time.
 */
package com.lantafen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateria.util.GameConfig;
import com.game.graphics.BitmapCache;

import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;

public final class CardCountView {
	private int count = 0;
	private Context context;
	private int originX;
	private int originY;
    Paint paint = null; 
    /**
     * Indexed by digit value, so digitResIds[7] holds the image for 7.
     */
    private int[] digitResIds = new int[10];
    private int numX;
    private int numY;
    private int numWidth;
    private int numHeight;
    private int numSpacing;
    private int backWidth;
    private int backHeight;
    
    public CardCountView(int originX, int originY, Context context) {
		this.context = context;
		digitResIds[0] = R.drawable.num_0;
		digitResIds[1] = R.drawable.num_1;
		digitResIds[2] = R.drawable.num_2;
		digitResIds[3] = R.drawable.num_3;
		digitResIds[4] = R.drawable.num_4;
		digitResIds[5] = R.drawable.num_5;
		digitResIds[6] = R.drawable.num_6;
		digitResIds[7] = R.drawable.num_7;
		digitResIds[8] = R.drawable.num_8;
		digitResIds[9] = R.drawable.num_9;
    	paint = new Paint();         
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.originX = originX;
        this.originY = originY;
        
    	Resources resources = this.context.getResources();
    	
		// Stored unscaled, like the origin and the sizes; the touchStart factors are applied only
		// in draw.
		this.numX = (int) (this.originX + resources.getDimension(R.dimen.match_card_num_marginLeft));
		this.numY = (int) (this.originY + resources.getDimension(R.dimen.match_card_num_marginTop));
    	
		this.numWidth = (int) resources.getDimension(R.dimen.match_card_num_width);
		this.numHeight = (int) resources.getDimension(R.dimen.match_card_num_height);
		
		this.numSpacing = (int) resources.getDimension(R.dimen.match_card_num_dis);
    	
		this.backWidth = (int) resources.getDimension(R.dimen.match_card_back_width);
		this.backHeight = (int) resources.getDimension(R.dimen.match_card_back_height);
    }
    
    
	public final int getCount() {
		return count;
	}


	public final void setCount(int count) {
		this.count = count;
	}


	public final void draw(Canvas canvas){
    		try {
    			// Both parts are zero only when count is 0, so a zero count draws nothing, not
    			// even the back.
    			if(count/10 == 0 && count%10 == 0){
    				return;
    			}
    			// Each edge of the rectangle is scaled separately and truncated to int.
    			Rect desRect = new Rect((int) (originX * GameConfig.touchStartX),
    	                (int) (originY * GameConfig.touchStartY), 
    		    		(int) ((originX + backWidth) * GameConfig.touchStartX),
    		    		(int) ((originY + backHeight) * GameConfig.touchStartY));	    			
        		canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.back), null, desRect, paint);    			
        		desRect = new Rect( (int) (numX * GameConfig.touchStartX),
                		(int) (numY * GameConfig.touchStartY), 
            			(int) ((numX + numWidth * 1) * GameConfig.touchStartX),
            			(int) ((numY + numHeight * 1) * GameConfig.touchStartY));
    			
    			// The tens digit comes from count/10, so count must stay in 0..99 for both indexes
    			// to fall inside the table. Example: 17 draws 1 here and 7 below.
    			canvas.drawBitmap(BitmapCache.getInstance().getBitmap(digitResIds[count/10]), null, desRect,paint);

        		// The ones digit sits numSpacing unscaled units to the right of the tens digit,
        		// and is then scaled like the rest.
        		desRect = new Rect( (int) ((numX + numSpacing) * GameConfig.touchStartX),
                		(int) (numY * GameConfig.touchStartY), 
            			(int) ((numX + numSpacing + numWidth * 1) * GameConfig.touchStartX),
            			(int) ((numY + numHeight * 1) * GameConfig.touchStartY));
    			
    			canvas.drawBitmap(BitmapCache.getInstance().getBitmap(digitResIds[count%10]), null, desRect,paint);
			} catch (Exception e) {
				// Any exception while drawing, such as a missing bitmap or an index outside the
				// table, is logged and the rest of this frame's drawing is skipped.
				AppLog.log("OtherCard...doDraw.." + e.toString());
			}
		}
}

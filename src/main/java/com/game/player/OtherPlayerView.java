/*
 * Draws one opponent at seat 1 or 2: a head sprite, a badge chosen by role, the nickname, score
 * and rank lines, that player's card-count view, and a timed toast image. The constructor reads
 * seat-specific dimension resources once and scales most of them by GameConfig.touchStartX and
 * touchStartY; draw() then only uses the stored positions. showToast() starts a 3-second display
 * window that draw() checks on every frame.
 */
package com.game.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.CardCountView;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.game.graphics.BitmapCache;
import com.game.graphics.Sprite;

import net.cyberix.pk.doudizhu.R;

public final class OtherPlayerView extends PlayerBase {

	private Context context;
	private Sprite toastSprite;
	private Paint paint;

	public Sprite head;


	
	private int stateLeft;
	private int stateTop;
	private int headLeft;
	private int headTop;
	private int toastLeft;

	private int toastTop;

	private int nameLeft;
	private int nameTop;
	private int infoSpacing;
	private int stateWidth;
	private int stateHeight;
	
	private long drawTime;

	private int textSize = 0;
	
	public int totalPlayers;
	public int seatIndex;

	public CardCountView cardView;

	public OtherPlayerView(int width, int height, Context context, int seat){
		this.context = context;
		this.cardView = new CardCountView(width, height, context);
	    this.seat = seat;
	    Resources resources = this.context.getResources();
	    
	    FileLogger.writeLog("xZoom = " + GameConfig.touchStartX + " yZoom = " + GameConfig.touchStartY);
	    
	    // Badge size, name position and line spacing are multiplied by the zoom factors, while the
	    // head and toast positions below are used unscaled.
	    this.stateWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_state_xwidth));
	    this.stateHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_state_xheight));
	    
	    // Only seats 1 and 2 have layouts; any other seat leaves every position at 0, so
	    // everything is drawn from the top-left corner.
	    if(1 == this.seat){
	    	this.nameLeft = (int)(GameConfig.touchStartX * resources.getDimension(R.dimen.match_player1_nickname_left));
	    	this.nameTop = (int)(GameConfig.touchStartY * resources.getDimension(R.dimen.match_player1_nickname_top));
	    	this.infoSpacing = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_info_height_dis));
	        this.headLeft = (int) resources.getDimension(R.dimen.match_player1_head_left);
	        this.headTop = (int)resources.getDimension(R.dimen.match_player1_head_top);
	        this.toastLeft = (int)resources.getDimension(R.dimen.match_player1_systoast_left);
	        this.toastTop = (int)resources.getDimension(R.dimen.match_player1_systoast_top);
	        this.stateLeft = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_player1_state_left));
	        this.stateTop = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_player1_state_top));
	    }else if(2 == this.seat){
	    	this.nameLeft = (int)(GameConfig.touchStartX * resources.getDimension(R.dimen.match_player2_nickname_left));
	    	this.nameTop = (int)(GameConfig.touchStartY * resources.getDimension(R.dimen.match_player2_nickname_top));
	    	this.infoSpacing = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_info_height_dis));
	        this.headLeft = (int) resources.getDimension(R.dimen.match_player2_head_left);
	        this.headTop = (int) resources.getDimension(R.dimen.match_player2_head_top);
	        this.toastLeft = (int) resources.getDimension(R.dimen.match_player2_systoast_left);
	        this.toastTop = (int) resources.getDimension(R.dimen.match_player2_systoast_top);
	        this.stateLeft = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_player2_state_left));
	        this.stateTop = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_player2_state_top));
	    }
	    
        this.paint = new Paint();
        // Text size grows with horizontal zoom: touchStartX 1.0 gives 3 + 27 = 30, and 0.5 gives
        // 16 after truncating 16.5.
        this.textSize = (int) (3 + GameConfig.touchStartX * 27);
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(Color.YELLOW);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        if(this.head == null)
        	this.head = new Sprite();
        // Same mapping as refreshHeadImage: 1 selects the men drawable, 2 women, and any other
        // value leaves imageId unset; call refreshHeadImage once sex has been assigned.
        if (1 == this.sex)
        	this.head.imageId = R.drawable.men;
        else if (2 == this.sex)
        	this.head.imageId =R.drawable.women;
        
        this.head.scaleX = GameConfig.touchStartX;
        this.head.scaleY = GameConfig.touchStartY;
        
        this.head.x = this.headLeft;
        this.head.y = this.headTop;
        if(null == this.toastSprite)
        	this.toastSprite = new Sprite();
        this.toastSprite.x = this.toastLeft;
        this.toastSprite.y = this.toastTop;
        // The toast has a fixed base size of 158 by 114, scaled by the zoom factors like the head.
        this.toastSprite.width = 158;
        this.toastSprite.height = 114;
        
        this.toastSprite.scaleX = GameConfig.touchStartX;
        this.toastSprite.scaleY = GameConfig.touchStartY;
  }
	
	public final void refreshHeadImage(){
		if (1 == this.sex)
	    	this.head.imageId = R.drawable.men;
	    else if (2 == this.sex)
	    	this.head.imageId =R.drawable.women;
	}
	
	public final void showToast(int res)
	{
		this.toastSprite.imageId = res;
		this.toastSprite.visible = true;
		// Records the start time that draw() compares against to hide the toast after 3000 ms.
		drawTime = System.currentTimeMillis();
	}
	
	public final void draw(Canvas canvas) {
	  if(!this.visible)
		  return;
		  
	  try
	  {
		  if (this.head != null)
		      this.head.draw(canvas);
		  // The badge rectangle is rebuilt each frame from the constructor's values; role 1 and
		  // role 2 use different drawables, and any other role draws no badge.
		  Rect stateRect = new Rect(this.stateLeft,this.stateTop,this.stateLeft + this.stateWidth,this.stateHeight + this.stateTop);
		  if(1 == this.role)
			  canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.deskui_dizhu), null, stateRect, this.paint);
		  else if(2 == this.role)
			  canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.deskui_farmer), null, stateRect, this.paint);
		
		  // The three baselines start at 40 * touchStartY and step down by infoSpacing: with
		  // touchStartY 1.5 and infoSpacing 20 they sit at 60, 80 and 100.
		  canvas.drawText(this.nickname, this.nameLeft, 40 * GameConfig.touchStartY, this.paint);
		  canvas.drawText("分数:" + String.valueOf(this.score), this.nameLeft, 40 * GameConfig.touchStartY + this.infoSpacing, this.paint);
		  canvas.drawText("排名:" + String.valueOf(this.rank) + "/" + String.valueOf(this.totalPlayers), this.nameLeft,
				  40 * GameConfig.touchStartY + this.infoSpacing*2, this.paint);
	  }catch(Exception e){
		  // An exception here skips the rest of this block but is only logged; the card view and
		  // toast are still drawn.
		  FileLogger.writeLog("Exception in drawUinfo :" + e.toString());
	  }
	  
	  if(null != this.cardView)
		  this.cardView.draw(canvas);
	  
	  try
	  {
		  // Hiding happens here rather than in a timer, so a toast disappears on the first frame
		  // drawn 3000 ms or more after showToast.
		  if(System.currentTimeMillis() - this.drawTime >= 3000){
			  this.toastSprite.visible = false;
		  }
		  if(this.toastSprite != null && this.toastSprite.visible)
			  this.toastSprite.draw(canvas);
	  }catch(Exception e)
	  {
		  FileLogger.writeLog("Exception in drawTip  err: " + e.toString());
	  }
  }
}

/*
 * Draws the local player: head sprite, role badge, nickname, score and rank lines, an OwnHand
 * built from the game state, a cancel-auto-play button while autoPlay is 1, and a timed toast
 * image. The constructor sets seat to 0, reads the player-0 dimension resources and scales most of
 * them by GameConfig.touchStartX and touchStartY. onTouch() hit-tests the same rectangle that
 * draw() paints for the button and reports a hit through touchCallback, which the owner must set
 * for touches to have any effect.
 */
package com.game.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.OwnHand;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.game.data.GameState;
import com.game.graphics.BitmapCache;
import com.game.graphics.Sprite;

import net.cyberix.pk.doudizhu.R;

public final class OwnPlayerView extends PlayerBase {
  private Context context;
  private Paint paint;
  
  public Sprite head;
  
  private Sprite toastSprite;
  
  public OwnHand cardView;
  
  private int headTop;
  private int headLeft;
  private int nameLeft;
  private int nameTop;
  private int infoSpacing;

  private int toastTop;
  private int toastLeft;

  private int autoPlayLeft;
  private int autoPlayTop;
  private int autoPlayWidth;	
  private int autoPlayHeight;
  
  private int stateWidth;
  private int stateHeight;
  
  private int stateLeft;
  private int stateTop;
  
  private int textSize = 0;
  
  private long drawTime;

  public boolean isReady = false;
  
  public int totalPlayers;
  
  public boolean hasCards = false;
  
  public int seatIndex;
  public boolean mustPlay, arranged;
  public int cardWidth;
  
  public TouchCallback touchCallback;

  public OwnPlayerView(Context context , GameState gs){
    this.context = context;
    this.cardView = new OwnHand(gs, context);
    this.seat = 0;
    Resources resources = this.context.getResources();
    
    this.nameLeft = (int)(GameConfig.touchStartX * resources.getDimension(R.dimen.match_player0_nickname_left));
    this.nameTop = (int)(GameConfig.touchStartY * resources.getDimension(R.dimen.match_player0_nickname_top));
    this.infoSpacing = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_info_height_dis));
    
    // Head and toast positions are used as read, unlike the name, badge and auto-play values,
    // which are multiplied by the zoom factors.
    this.headLeft = (int) resources.getDimension(R.dimen.match_player0_head_left);
    this.headTop = (int)resources.getDimension(R.dimen.match_player0_head_top);
    this.toastLeft = (int)resources.getDimension(R.dimen.match_player0_systoast_left);
    this.toastTop = (int)resources.getDimension(R.dimen.match_player0_systoast_top);
    
    this.stateLeft = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_player0_state_left));
    this.stateTop = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_player0_state_top));
  
    // These four values define the button rectangle for both draw() and onTouch(), so changing
    // them moves the touch target together with the image.
    this.autoPlayLeft = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_player0_auto_play_left));
    this.autoPlayTop = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_player0_auto_play_top));
    this.autoPlayWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_auto_width));
    this.autoPlayHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_auto_height));
    
    this.stateWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_state_xwidth));
    this.stateHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_state_xheight));
    	
    this.paint = new Paint();
    // touchStartX 1.0 gives a text size of 3 + 27 = 30.
    this.textSize = (int) (3 + GameConfig.touchStartX * 27);
    this.paint.setTextSize(this.textSize);
    this.paint.setColor(Color.YELLOW);
    this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    
    if(this.head == null)
    	this.head = new Sprite();
    FileLogger.writeLog(" OwnPlayer super.sex = " + super.sex);
    // 1 selects the men drawable, 2 women; any other value leaves imageId unset.
    if (1 == super.sex)
    	this.head.imageId = R.drawable.men;
    else if (2 == super.sex)
    	this.head.imageId =R.drawable.women;
    
    this.head.scaleX = GameConfig.touchStartX;
    this.head.scaleY = GameConfig.touchStartY;
    
    this.head.x = this.headLeft;
    this.head.y = this.headTop;
    if(null == this.toastSprite)
    	this.toastSprite = new Sprite();
    this.toastSprite.x = this.toastLeft;
    this.toastSprite.y = this.toastTop;
    this.toastSprite.width = 158;
    this.toastSprite.height = 114;
    
    this.toastSprite.scaleX = GameConfig.touchStartX;
    this.toastSprite.scaleY = GameConfig.touchStartY;
  }
  
  public final void showToast(int res)
  {
	  toastSprite.imageId = res;
	  toastSprite.visible = true;
	  // draw() hides the toast once 3000 ms have passed since this time.
	  drawTime = System.currentTimeMillis();
  }
  
  public final void onTouch(int px,int py){
	  FileLogger.writeLog("OwnPlayer touchEvent x = " + px + " y = " + py + "left = " + GameConfig.touchStartX * this.autoPlayLeft
			  + " top = " + GameConfig.touchStartY * this.autoPlayTop
			  + "  width = " + GameConfig.touchStartX * this.autoPlayWidth + "  height = " + GameConfig.touchStartY * this.autoPlayHeight);
	  
	   // Touches are ignored unless autoPlay is 1. Rect.contains includes the left and top edges
	   // but excludes the right and bottom: with left 100, top 200, width 80, height 40 the box
	   // spans (100,200) to (180,240), so (150,220) hits and (180,220) misses.
	   if(1 == this.autoPlay)
	   {
		   Rect rect = new Rect();
		   rect.set(this.autoPlayLeft,this.autoPlayTop,this.autoPlayLeft + this.autoPlayWidth,this.autoPlayTop + this.autoPlayHeight);
		   if(rect.contains(px,py))
		   {
			   // Without a registered callback, a hit is dropped.
			   if(null != this.touchCallback)
				   this.touchCallback.onCancelAutoPlay();
		   }
	   }
  }

  public final void draw(Canvas canvas) {
	  if(!this.visible)
		  return;
	  
	  try
	  {
		  if (this.head != null)
		      this.head.draw(canvas);
		  Rect stateRect = new Rect(this.stateLeft,this.stateTop,this.stateLeft + this.stateWidth,this.stateHeight + this.stateTop);
		  if(1 == this.role)
			  canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.deskui_dizhu), null, stateRect, this.paint);
		  else if(2 == this.role)
			  canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.deskui_farmer), null, stateRect, this.paint);
		
		  // Baselines start at nameTop and step by infoSpacing, so nameTop 50 and infoSpacing 20
		  // give 50, 70 and 90.
		  canvas.drawText(this.nickname, this.nameLeft, this.nameTop, paint);
		  canvas.drawText("分数:" + String.valueOf(this.score), this.nameLeft, this.nameTop + this.infoSpacing, this.paint);
		  canvas.drawText("排名:" + String.valueOf(this.rank) + "/" + String.valueOf(this.totalPlayers), this.nameLeft, this.nameTop + this.infoSpacing*2, this.paint);
		  
		  // The hand and the auto-play button share this try block, so an exception while drawing
		  // the head, badge or text also skips them; the error is only logged.
		  if(null != this.cardView && this.cardView.visible)
			  this.cardView.draw(canvas);
		  if(1 == this.autoPlay){
			  Rect rect = new Rect(autoPlayLeft, autoPlayTop, autoPlayLeft + autoPlayWidth, autoPlayTop + autoPlayHeight);
			  canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.canceltuoguan), null, rect, this.paint);
		  }
	  }catch(Exception e){
		  FileLogger.writeLog("Exception in drawUinfo :" + e.toString());
	  }
	  
	  try
	  {
		  // The toast is hidden on the first frame drawn at least 3000 ms after showToast.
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

/*
 * Holds the player's own hand as a LinkedList of Card, lays the cards out in a row, draws them,
 * and turns touches into selection changes. onPress records the card under the finger. onDrag
 * marks every card lying between that card and the current one as selected. onRelease passes the
 * selected cards to updateSelection, which toggles their raised flags, sometimes guided by
 * CardPrompter, then clears the selected flags and notifies the listener. draw either runs a
 * slide, squeeze and sort animation while arranging is true, or paints each card at its stored
 * position. Most methods lock on the cards list.
 */
package com.lantafen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.game.data.GameState;
import com.game.graphics.BitmapCache;
import com.game.landlord.CardPrompter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import net.cyberix.pk.doudizhu.R;

public final class OwnHand {

	/** Card storage. */
	private LinkedList cards = new LinkedList();
	private OwnHandListener listener;
	private GameState state;
	private Resources resources;
	private int cardWidth = 0;
	private int cardHeight = 0;
	private int inhandTop = 0;
	/**
	 * Both values are scaled by touchStartY. maxSpacing caps the horizontal step between cards.
	 * selectOffset is how far a raised card is drawn and hit-tested above its stored y.
	 */
	private final int maxSpacing = (int) (GameConfig.touchStartY * 100);
	private final int selectOffset = (int) (GameConfig.touchStartY * 60);

    Paint paint = null; 
    
    private boolean dragging;
    private int dragStartY;
    private Rect drawRect;
    /**
     * -1 means the current press did not start on a card. onPress sets it, and only onRelease
     * clears it back to -1.
     */
    private int hoverIndex = -1;
    /**
     * The x of the pressed card, which is the fixed end of the drag span; -1 when the press missed
     * every card.
     */
    private int hoveredX;
    private int spacing = 0;
    /**
     * Frame counter for the squeeze animation in draw, running 0..12 before it resets.
     */
    private int animStep = 0;
    /**
     * While arranging is true, draw animates the layout. arranged turns true once the slide phase
     * brings slideOffset to 0 or below.
     */
    public boolean arranging = false;
    public boolean arranged = false;
    
    private int numWidth;
    private int numHeight;
    private int middleWidth = 0;
    private int middleHeight = 0;
    private int middleMarginTop = 0;
    private int middleMarginLeft = 0;
    private int alwaysWidth;
    private int alwaysHeight;
    private int bgWidth;
    private int bgHeight;
    /**
     * The left start of the row during the arranging animation.
     */
    private int slideOffset;
    private boolean wasDragged = false;
    
    public boolean visible = false;
    
    private Bitmap selectBitmap;
    
	/**
	 * Constructor.
	 *
	 */
	public OwnHand(GameState gameState,Context context) {
    	// Every size below is a resource dimension multiplied by touchStartX or touchStartY, so
    	// the positions stored on cards are already in scaled screen units.
    	state = gameState;
    	paint = new Paint();         
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        
        resources = context.getResources();
        
    	middleWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_owncard_middle_width));
    	middleHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_owncard_middle_height));
    	
    	middleMarginLeft = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_owncard_middle_magin_left));
    	middleMarginTop = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_owncard_middle_magin_top));
    	
    	inhandTop = (int) (GameConfig.touchStartY * 
        		resources.getDimension(R.dimen.match_own_card_inhand_top));
    	
        cardWidth = (int) (GameConfig.touchStartX * 
        		resources.getDimension(R.dimen.match_card_inhand_width));
        cardHeight = (int) (GameConfig.touchStartY * 
        		resources.getDimension(R.dimen.match_card_inhand_height));
        
        numWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_owncard_num_width));
        numHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_owncard_num_height));
        
        alwaysWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_alwaysWidth));
        alwaysHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_alwaysHeight));
		
        bgWidth = (int) (GameConfig.touchStartX * resources.getDimension(R.dimen.match_bg_width));
        bgHeight = (int) (GameConfig.touchStartY * resources.getDimension(R.dimen.match_bg_height));
        
        // Fetched once and reused as the overlay for every selected card.
        selectBitmap = BitmapCache.getInstance().getBitmap(R.drawable.select);
	}

	/**
	 * Returns the live list rather than a copy; the same object is the lock used by the
	 * synchronized blocks here.
	 */
	public final LinkedList getCards() {
		return cards;
	}
	public final void onPress(final int x, final int y) {
		synchronized (cards) {

			final int size = cards.size();
			hoveredX = -1;
			int posY = 0;
			// Scans from the last card down because draw paints in list order, so later cards lie
			// on top and should win the hit test.
			for (int i = size - 1; i >= 0; --i) {
				final Card card = (Card) cards.get(i);
				final Rect rect = new Rect();
				// A raised card is hit-tested at its drawn position, selectOffset above its stored
				// y, so the test matches what is on screen.
				if(card.isRaised()){
					posY = card.getY() - selectOffset;
				}else{
					posY = card.getY();
				}
				rect.set(card.getX(), posY, 
						card.getX() + cardWidth, posY 
						+ cardHeight);
				if (rect.contains(x, y)) {
					hoverIndex = i;
					card.setSelected(true);
					hoveredX = card.getX();
					break;
				}
			}

			// A drag that can end in a swipe starts only when the pressed card is already raised.
			// dragStartY is kept for the swipe test in onRelease. A miss leaves hoverIndex at its
			// earlier value.
			if (-1 != hoverIndex) {
				if(((Card) cards.get(hoverIndex)).isRaised()){
					dragStartY = y;
					dragging = true;
				} else {
					dragStartY = 0;
					dragging = false;
				}
			} else {
				dragStartY = 0;
				dragging = false;
			}
		}
	}


	private void drawCard(final Canvas canvas,final Card card,final int y){
		try {
			// A card with both x and y at 0 is skipped; a new Card starts there until layoutCards
			// or draw gives it a position.
			if(card.getX() == 0 && y == 0){
				return;
			}
			drawRect = new Rect(card.getX(),y,card.getX() + cardWidth,y + cardHeight);					
        	// The plain front is drawn first, then the select overlay when the card is selected
        	// during a press or drag, then the rank image and any centre image on top.
        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.front), null, drawRect, paint);
        	if(card.isSelected()){
            	canvas.drawBitmap(selectBitmap, null, drawRect, paint);
            }
        	// Suit 16 gets a rank image half as wide as numWidth and 13/10 as tall. Example: with
        	// numWidth 40 and numHeight 50 it is 20 by 65. Rank 15 is moved a further half
        	// alwaysWidth to the right, and ranks 17 and 18 also get a large centre image.
        	if(card.getSuit() == 16){
        		if(card.getRank() == 15){
        			drawRect = new Rect(card.getX()+alwaysWidth*3/2, y+alwaysHeight/2, 
    	        			card.getX()+alwaysWidth*3/2 + numWidth/2, y+alwaysHeight/2 + numHeight*13/10);
        		}else{
                	drawRect = new Rect(card.getX()+alwaysWidth, y+alwaysHeight/2, 
    	        			card.getX()+alwaysWidth + numWidth/2, y+alwaysHeight/2 + numHeight*13/10);
        		}
	        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(card.getResId()), null, drawRect, paint);
        		if(card.getRank() == 17){
                	drawRect = new Rect(card.getX()+middleMarginLeft, y + alwaysHeight*4, 
                			card.getX()+middleMarginLeft + cardWidth*3/5, y + alwaysHeight*4 + cardHeight*3/5);	
                	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.bking_16), null, drawRect, paint);
        		}
        		if(card.getRank() == 18){
                	drawRect = new Rect(card.getX()+middleMarginLeft, y + alwaysHeight*4, 
                			card.getX()+middleMarginLeft + cardWidth*3/5, y + alwaysHeight*4 + cardHeight*3/5);	
        			canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.bking_17), null, drawRect, paint);
        		}
        	}else{
				// For other suits, the rank image sits at the alwaysWidth and alwaysHeight corner
				// offset. Suits 1, 2, 4 and 8 each add their own centre image, and any other suit
				// adds none.
				drawRect = new Rect(card.getX()+alwaysWidth, y+alwaysHeight, 
						card.getX()+alwaysWidth + numWidth, y+alwaysHeight + numHeight);				
	        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(card.getResId()), null, drawRect, paint);		
	        	
	        	if(card.getSuit() == 1){
		        	drawRect = new Rect(card.getX() + middleMarginLeft, y+middleMarginTop, 
		        			card.getX() + middleMarginLeft + middleWidth, y+middleMarginTop + middleHeight);		        	
		        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.f), null, drawRect, paint);        		
	        	}else if(card.getSuit() == 2){
		        	drawRect = new Rect(card.getX() + middleMarginLeft, y+middleMarginTop, 
		        			card.getX() + middleMarginLeft + middleWidth, y+middleMarginTop + middleHeight);		        	
		        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.m), null, drawRect, paint);        		
	        	}else if(card.getSuit() == 4){
		        	drawRect = new Rect(card.getX() + middleMarginLeft, y+middleMarginTop, 
		        			card.getX() + middleMarginLeft + middleWidth, y+middleMarginTop + middleHeight);		        	
		        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.h), null, drawRect, paint);        		
	        	}else if(card.getSuit() == 8){
		        	drawRect = new Rect(card.getX() + middleMarginLeft, y+middleMarginTop, 
		        			card.getX() + middleMarginLeft + middleWidth, y+middleMarginTop + middleHeight);		        	
		        	canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.b), null, drawRect, paint);        		
	        	}
        	}

		} catch (Exception e) {
			FileLogger.writeLog("Exception in ownCard err: "+e.toString());
		}
	}
    public final void draw(final Canvas canvas) {

    	try {
            synchronized (cards) {
            	// A hidden hand draws nothing and runs no animation step.
            	if(!visible){
            		return;
            	}
        		if(arranging){
        			
        			// Slide phase: each frame moves the row left by GameConfig.selectedIndex/30.
        			// Starting from resetAnimation's value, that takes about 30 frames to reach 0.
        			if(!arranged){
        				slideOffset -= GameConfig.selectedIndex/30;
        				if(slideOffset <= 0){
        					arranged = true;
        				}
        			}
        			
        			if(arranged){
	        			// Squeeze phase: frames 0..6 shrink spacing by a fifth each time (integer
	        			// division, for example 100, 80, 64). Frames 7..12 grow it by a fifth. The
	        			// next frame sorts the cards, sets the final spacing and ends arranging.
	        			if(animStep < 7){
	        				spacing -= spacing/5;
	        				animStep ++;
	        			}else if(animStep > 6 && animStep < 13){
	        				spacing += spacing/5;
	        				animStep ++;
	        			}else{
	        				animStep = 0;
	        				arranging = false;
	            			Collections.sort(cards);
	            	        // Needs at least two cards, because this divides by size - 1.
	            	        spacing = (bgWidth-cardWidth)/(cards.size() - 1);
	        			}
	        			if(spacing > maxSpacing){
	        				spacing = maxSpacing;
	        			}
	        			// Centres the row in bgWidth on every frame. Example: bgWidth 1000,
	        			// cardWidth 100, 17 cards and spacing 50 give (900 - 800)/2 = 50.
	        			slideOffset = (bgWidth-cardWidth - (cards.size() - 1)*spacing)/2;
        			}
        			
        			// Positions are written back to each card so that later hit tests in onPress,
        			// onDrag and onRelease use the animated positions. y is set to inhandTop
        			// whether or not the card is raised.
        			for (int i = 0; i < cards.size(); ++i) {					
        				final Card card = (Card) cards.get(i);	
	        			final int top = inhandTop;
	        			final int startX = slideOffset;
	        			final int x = spacing*i + startX;
	        			((Card) cards.get(i)).setX(x);
	        			((Card) cards.get(i)).setY(top);
	        			drawCard(canvas,card,top);
        			}
        			
        		}else{
        			// Outside the animation, cards are drawn at their stored positions, with
        			// raised cards drawn selectOffset higher.
        			for (int i = 0; i < cards.size(); ++i) {					
        				final Card card = (Card) cards.get(i);					
	        			int top = card.getY();
	        			if (card.isRaised()) {
	        				top = top - selectOffset;
	    				}
	        			drawCard(canvas,card,top);
        			}
        		}
    		}
		} catch (Exception e) {
			FileLogger.writeLog("Exception in OwnCard startDraw err: "+e.toString());
		} 
    }


	/**
	 * Add a card to the hand.
	 * 
	 * @param card The card to add.
	 */
	public final void addCard(final Card card) {
		
		cards.add(card);
	}


	public final void setListener(final OwnHandListener listener) {
		this.listener = listener;		
	}

	/**
	 * Removes the given cards from the hand, then sorts and lays out the rest.
	 */	
	public final void removeCards(final ArrayList removeCards) {
		// If removeCards is null, nothing changes and the hand is not laid out again.
		try {

            synchronized (cards) {	
        		if(removeCards != null){
            		final int size = removeCards.size();
            		final int csize = cards.size();
            		for(int i = 0; i < size; i++){
            			for(int j = 0; j < csize; j++){
            				// Cards match by suit and rank, not by identity, so a copy with the
            				// same code removes the hand's card. Only the first match in the hand
            				// is removed for each entry.
            				if(((Card)removeCards.get(i)).getSuit() == ((Card)cards.get(j)).getSuit()
            						&& ((Card)removeCards.get(i)).getRank() == ((Card)cards.get(j)).getRank()){
            					cards.remove(j);
            					break;
            				}
            			}
            		}
            		// setCards refills the hand in sorted order, and layoutCards then assigns the new
            		// positions.
            		setCards(cards);	
            		layoutCards();        					
        		}
            }
		} catch (Exception e) {
			FileLogger.writeLog("Exception in OwnCard delCards1 err: "+e.toString());
		}						

	}
	
	/**
	 * Sorts the given cards and makes them the hand.
	 */	
	public final void setCards(final LinkedList tempCards) {
		try {

            synchronized (cards) {	
				final LinkedList sortedCheckCards = new LinkedList();
				// The caller's list is sorted in place. The hand's own list is then refilled, so a
				// list taken earlier from getCards still follows the hand.
				Collections.sort(tempCards);
				// The copy is needed when tempCards is the hand's own list, as in removeCards;
				// clearing cards would otherwise empty the source before addAll.
				sortedCheckCards.addAll(tempCards);
				cards.clear();
				cards.addAll(sortedCheckCards);
            }
		} catch (Exception e) {
			FileLogger.writeLog("Exception in OwnCard setCyberixSort err: "+e.toString());
		}		
	}
	
	public final int getCardCount()
	{
		return cards.size();
	}
	
	public final void onDrag(final int x, final int y) {
		synchronized (cards) {

			if (-1 != hoverIndex) {
				wasDragged = false;
				// A touch at or above inhandTop is ignored and leaves the current selection as it
				// is.
				if(y <= inhandTop){
					return;
				}
				final int size = cards.size();
				int posY = 0;
				// falls back to the touch x when no card is under the finger
				int selectedx = x;
				// Finds the card now under the finger, checking the topmost first. Its x becomes
				// the moving end of the drag span.
				for (int i = size - 1; i >= 0; --i) {
					final Card card = (Card) cards.get(i);
					final Rect rect = new Rect();
					if(card.isRaised()){
						posY = card.getY() - selectOffset;
					}else{
						posY = card.getY();
					}
					rect.set(card.getX(), posY, 
							card.getX() + cardWidth, posY 
							+ cardHeight);
					if (rect.contains(x, y)) {
						selectedx = card.getX();
						break;
					}
				}
				for (int i = size - 1; i >= 0; --i) {
					final Card card = (Card) cards.get(i);
					final Rect rect = new Rect();
					if(card.isRaised()){
						posY = card.getY() - selectOffset;
					}else{
						posY = card.getY();
					}
					rect.set(card.getX(), posY, 
							card.getX() + cardWidth, posY 
							+ cardHeight);
					
					
					final Rect draggedRect = new Rect();
					// The span runs from the smaller to the larger of hoveredX and selectedx, plus
					// one cardWidth. A card is selected only if its whole rectangle fits inside.
					// Example: hoveredX 200, selectedx 100 and cardWidth 80 give 100..280, so a
					// card at 200 fits but one at 220 does not.
					if(hoveredX > selectedx){
						draggedRect.set(selectedx, posY, 
								hoveredX + cardWidth, posY 
								+ cardHeight);
					}else{
						draggedRect.set(hoveredX, posY, 
								selectedx + cardWidth, posY 
								+ cardHeight);
					}
					if (draggedRect.contains(rect)) {
						card.setSelected(true);
					}else{
						card.setSelected(false);
					}
				}
			}
		}
	}
	/**
	 * Lowers every card by clearing its raised flag; selected flags stay as they are.
	 */
	public final void deselectAll() {
		synchronized (cards) {
			for(int i = 0; i < cards.size(); i++){
				((Card)cards.get(i)).setRaised(false);
			}
		}
	}
	public final void onRelease(final int x, final int y) {
		synchronized (cards) {
			// Runs for a press that began on a card, and also whenever state.isDealing is set.
			if (-1 != hoverIndex || state.isDealing) {
				final int size = cards.size();
				int posY = 0;

				int value = -1;
				for (int i = size - 1; i >= 0; --i) { 						
					final Card card = (Card) cards.get(i);
					final Rect rect = new Rect();
					if(card.isRaised()){
						posY = card.getY() - selectOffset;
					}else{
						posY = card.getY();
					}
					rect.set(card.getX(), posY, 
							card.getX() + cardWidth, posY 
							+ cardHeight);
					if (rect.contains(x, y)) {
						value = i;
						break;
					}
				}
				// Raised flags change only when the release lands on a card; a release off all
				// cards keeps the hand as it was.
				if(-1 != value){
	            	ArrayList selectedCards = new ArrayList();
			        for (int i = 0; i < size; i++) {
			        	final Card card = (Card) cards.get(i);
			        	if (card.isSelected()) {
			        		selectedCards.add(card);
			        	}
			        }
			        updateSelection(selectedCards);
				}
				if(dragging){
					// A swipe needs a press on a raised card and a release more than 70 unscaled
					// pixels above the press point; screen y grows downward.
					if(dragStartY > y+70){
						dragging = false;
						dragStartY = 0;
						if (null != listener) {
							listener.onSwipeUp();
						}
					}
				}
				
				// Selected flags only last for one touch, so they are cleared here before the
				// listener is notified.
				for (int i = 0; i < size; i++) {
					final Card card = (Card) cards.get(i);				
					card.setSelected(false);
				}
				if (null != listener) {
					listener.onTouchReleased();
				}
				hoverIndex = -1;
			}
		}		
	}
	/**
	 * Updates the selected cards.
	 * 
	 * @param selectedCards
	 */
	private static void updateSelection(final ArrayList selectedCards) {

        final int size = selectedCards.size();

        Card[] cards = new Card[size];
        // Works on fresh Card copies made with copyFrom, so the hand's own Card objects are not
        // passed to CardPrompter.
        for (int i = 0; i < size; i++) {
        	cards[i] = new Card();
        }
        for (byte i = 0; i < size; i++) {
        	cards[i].copyFrom(((Card)selectedCards.get(i)));
        }

        if (size > 0) {
	        final short[] attendSelectCards = 
	        	CardPrompter.buildCardRuns(cards, (byte) (size));
	        // status 2 at index 20: toggle the returned codes, then lower or toggle the rest
			if(2 == attendSelectCards[20]){
				for(byte i = 0; i < attendSelectCards.length; i++){
					FileLogger.writeLog("attendSelectCards["+i+" ] = "+attendSelectCards[i]);
				}				
				boolean anySelected = false;
				// Reads the returned codes up to the first 0. Each selected card whose code
				// matches is toggled, and anySelected records whether any of them ended up raised.
				for(byte i = 0; i < attendSelectCards.length; i++){
					if(attendSelectCards[i] != 0){
						for(byte j = 0; j < size; j++){
							if(attendSelectCards[i] == ((Card)selectedCards.get(j)).getCode()){
								((Card)selectedCards.get(j)).setRaised(!((Card)selectedCards.get(j)).isRaised());
								if(((Card)selectedCards.get(j)).isRaised()){
									anySelected = true;
								}
								break;
							}
						}
					}else{
						break;
					}
				}
				// Selected cards whose codes are not returned are toggled when no matched card
				// ended up raised, and lowered otherwise. Example: select A, B and C while all are
				// lowered, with codes for A and B returned; A and B rise and C stays down.
				for(byte i = 0; i < size; i++){
					boolean found = false;
					for(byte j = 0; j < attendSelectCards.length; j++){
						if(((Card)selectedCards.get(i)).getCode() ==  attendSelectCards[j]){
							found = true;
							break;
						}
					}
					if(!found){
						if(!anySelected){
							((Card)selectedCards.get(i)).setRaised(!((Card)selectedCards.get(i)).isRaised());
						}else{
							((Card)selectedCards.get(i)).setRaised(false);
						}
					}
				}
			}else{
		        // Any other status toggles the raised flag of every selected card.
		        for (byte i = 0; i < size; i++) {
		            ((Card) selectedCards.get(i)).setRaised(!((Card) selectedCards.get(i)).isRaised());
		        }			
			}
        }
	}
	/**
	 * Collects the cards whose raised flag is set, in hand order, not the cards marked as
	 * selected.
	 */
	public final ArrayList getSelectedCards() {
        ArrayList selectedCards = new ArrayList();
        for (int i = 0; i < cards.size(); i++) {
        	final Card card = (Card) cards.get(i);
        	if (card.isRaised()) {
        		selectedCards.add(card);
        	}
        }
        return selectedCards;
	}
	/**
	 * Has the same effect as deselectAll, without synchronizing on cards.
	 */
	public final void clearSelection() {		
		final int size = cards.size();
        for (int i = 0; i < size; i++) {
        	((Card) cards.get(i)).setRaised(false);
        }
	}
	public final int getSelectedCount() {
		ArrayList selectedCards = getSelectedCards();
        return selectedCards.size();
	}
	public final void clearCards() {
		synchronized (cards) {
			cards.clear();
		}
	}

    public final void layoutCards(){
		try {
	        synchronized (cards) {
	        	final int size = cards.size();
	        	int startX;
	        	int offset;
	        	if(size == 0){
	        		return;
	        	}else if(size > 1){
		        	// Spreads the cards across bgWidth and caps the step at maxSpacing, then
		        	// centres the row. Example: bgWidth 900, cardWidth 100 and 5 cards give 800/4
		        	// = 200. If maxSpacing is 100, startX is (800 - 400)/2 = 200.
		        	spacing = (bgWidth-cardWidth)/(size - 1);
		        	if(spacing > maxSpacing){
		        		spacing = maxSpacing;
		        		startX = (bgWidth-cardWidth - (size - 1)*spacing)/2;
		        	}else{
		        		startX = (bgWidth-cardWidth - (size - 1)*spacing)/2;
		        	}
		        	for (int i = 0; i < size; ++i) {
		        		offset = startX + spacing*i;
		    			
		    			((Card) cards.get(i)).setX(offset);
		    			((Card) cards.get(i)).setY(inhandTop);
		    		}        		
	        	}else{
        			// A single card is centred in a width of GameConfig.selectedIndex rather than
        			// bgWidth.
        			startX = (GameConfig.selectedIndex - cardWidth)/2;
        			
        			((Card) cards.get(0)).setX(startX);
        			((Card) cards.get(0)).setY(inhandTop);
	        	}

			}
        } catch (Exception e) {
		FileLogger.writeLog("Exception in OwnCard setCardsLocation err: "+e.toString());
		}
    
    }
    /**
     * Sets the starting values for draw's arranging animation: spacing as if 17 cards filled
     * bgWidth, and the row starting GameConfig.selectedIndex to the right. draw uses them only
     * while arranging is true and arranged is false.
     */
    public final void resetAnimation(){
    	spacing = (bgWidth-cardWidth)/16;
    	slideOffset = GameConfig.selectedIndex;
    }
}

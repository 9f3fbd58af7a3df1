package com.lantafen;

import com.alvotec.ByteUtil;
import com.drateria.util.FileLogger;

/**
 * A card.
 */
public final class Card implements Comparable {

	/** The selected flag. */
	private boolean selected = false;

	private boolean raised = false;
	
	/** Card id. */
	private int code;
	
	/** Card suit. */
	private int suit;
	
	/** Card rank. */
	private int rank;
	
	private int resId;
	
	/** Card x position. */
	private int x;

	/** Card y position. */
	private int y;
	
	/**
	 * Constructor.
	 */
	public Card() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param code Card code.
	 */
	public Card(final int code) {
		// The code packs the suit into bits 8 to 15 and the rank into the low byte, so 0x0205
		// gives suit 2 and rank 5.
		this.code = code;
		suit = (this.code >> 8) & 0x00ff;
		rank = this.code & 0x00ff;
		loadResId();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param card Original card.
	 */
	public Card(final Card card) {
		this.code = card.code;
		suit = (this.code >> 8) & 0x00ff;
		rank = this.code & 0x00ff;
		loadResId();
	}
	
	/**
	 * Looks up the image resource id for this card's suit and rank.
	 */
	private void loadResId() {
		// A kind below 4 picks one of the four suit rows, where rank must be 3 to 15. Otherwise
		// only ranks 17 and 18 get an image, and any other card keeps its earlier resId, which is
		// 0 on a new card.
		final int kind = ByteUtil.log2(suit);
        if(kind < 4){
        	// make sure the resource table is filled
        	CardResources.getInstance();
        	resId = CardResources.getTableResId(kind, rank);
        }else if(rank == 17){
        	CardResources.getInstance();
        	resId = CardResources.getTableResId(4, 0);
        }else if(rank == 18){
        	CardResources.getInstance();
        	resId = CardResources.getTableResId(4, 1);
        }
		FileLogger.writeLog("setRid 3333");
	}
	
	/**
	 * This is recomputed from code, so it matches the suit field as long as code changes only
	 * through the constructors or copyFrom.
	 */
	public final int getSuit() {
		return (this.code >> 8) & 0x00ff;
	}
	/**
	 * @param x the x to set
	 */
	public final void setX(final int x) {
		this.x = x;
	}
	/**
	 * Reuses this object for another code. The x, y, selected and raised values stay as they were.
	 */
	public final void copyFrom(final Card card) {
		this.code = card.code;
		suit = (this.code >> 8) & 0x00ff;
		rank = this.code & 0x00ff;
		loadResId();
	}
	/**
	 * @param selected the selected to set
	 */
	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * @return the rank
	 */
	public final int getRank() {
		return rank;
	}
	/**
	 * @param y the y to set
	 */
	public final void setY(final int y) {
		this.y = y;
	}
	
	/**
	 * @param raised the raised to set
	 */
	public final void setRaised(final boolean raised) {
		this.raised = raised;
	}

	public final int getCode() {
		return code;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public final int compareTo(final Object o) {
		final Card card = (Card) o;
		// Orders by descending rank, then descending suit, so Collections.sort puts the highest
		// card first. With rank 9 against this card's rank 5 the result is +4, which places this
		// card after it.
		int delta = card.getRank() - rank;
		if (0 == delta) {
			delta = card.getSuit() - getSuit();
		}

		return delta;
	}

	/**
	 * @return the selected
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * @return the raised
	 */
	public final boolean isRaised() {
		return raised;
	}

	/**
	 * @return the x
	 */
	public final int getX() {
		return x;
	}

	/**
	 * @return the y
	 */
	public final int getY() {
		return y;
	}

	/**
	 * @return the resId
	 */
	public final int getResId() {
		return resId;
	}

	
}

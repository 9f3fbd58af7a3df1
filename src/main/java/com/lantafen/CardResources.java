/*
 * Keeps a static table of card image resource ids, indexed by suit group and rank, and looks ids
 * up in it. The private constructor fills the table and runs on the first getInstance call. Until
 * then every entry is 0, so callers such as Card call getInstance before a lookup.
 */
package com.lantafen;

import com.alvotec.ByteUtil;

import net.cyberix.pk.doudizhu.R;

/**
 * A helper class to manage resource ids.
 */
public final class CardResources {

	/** A table containing card image resource ids, by suit group and rank. */
	private static int[][] imageIds;

	static {
		// Five rows of 13 columns; row 4 uses only its first three columns.
		imageIds = new int[5][13];
	}
	
	private static CardResources instance=null;

	/**
	 * Constructor.
	 */
	private CardResources() {
		// The column is the rank minus 3, so rank 3 sits at column 0 and rank 15 at column 12.
		imageIds[0][0] = R.drawable.f_3;
		imageIds[0][1] = R.drawable.f_4;
		imageIds[0][2] = R.drawable.f_5;
		imageIds[0][3] = R.drawable.f_6;
		imageIds[0][4] = R.drawable.f_7;
		imageIds[0][5] = R.drawable.f_8;
		imageIds[0][6] = R.drawable.f_9;
		imageIds[0][7] = R.drawable.f_10;
		imageIds[0][8] = R.drawable.f_11;
		imageIds[0][9] = R.drawable.f_12;
		imageIds[0][10] = R.drawable.f_13;
		imageIds[0][11] = R.drawable.f_14;
		imageIds[0][12] = R.drawable.f_15;
		imageIds[1][0] = R.drawable.m_3;
		imageIds[1][1] = R.drawable.m_4;
		imageIds[1][2] = R.drawable.m_5;
		imageIds[1][3] = R.drawable.m_6;
		imageIds[1][4] = R.drawable.m_7;
		imageIds[1][5] = R.drawable.m_8;
		imageIds[1][6] = R.drawable.m_9;
		imageIds[1][7] = R.drawable.m_10;
		imageIds[1][8] = R.drawable.m_11;
		imageIds[1][9] = R.drawable.m_12;
		imageIds[1][10] = R.drawable.m_13;
		imageIds[1][11] = R.drawable.m_14;
		imageIds[1][12] = R.drawable.m_15;
		imageIds[2][0] = R.drawable.h_3;
		imageIds[2][1] = R.drawable.h_4;
		imageIds[2][2] = R.drawable.h_5;
		imageIds[2][3] = R.drawable.h_6;
		imageIds[2][4] = R.drawable.h_7;
		imageIds[2][5] = R.drawable.h_8;
		imageIds[2][6] = R.drawable.h_9;
		imageIds[2][7] = R.drawable.h_10;
		imageIds[2][8] = R.drawable.h_11;
		imageIds[2][9] = R.drawable.h_12;
		imageIds[2][10] = R.drawable.h_13;
		imageIds[2][11] = R.drawable.h_14;
		imageIds[2][12] = R.drawable.h_15;
		imageIds[3][0] = R.drawable.b_3;
		imageIds[3][1] = R.drawable.b_4;
		imageIds[3][2] = R.drawable.b_5;
		imageIds[3][3] = R.drawable.b_6;
		imageIds[3][4] = R.drawable.b_7;
		imageIds[3][5] = R.drawable.b_8;
		imageIds[3][6] = R.drawable.b_9;
		imageIds[3][7] = R.drawable.b_10;
		imageIds[3][8] = R.drawable.b_11;
		imageIds[3][9] = R.drawable.b_12;
		imageIds[3][10] = R.drawable.b_13;
		imageIds[3][11] = R.drawable.b_14;
		imageIds[3][12] = R.drawable.b_15;
		// Row 4 is indexed directly, without the rank offset.
		imageIds[4][0] = R.drawable.king_16;
		imageIds[4][1] = R.drawable.king_17;
		imageIds[4][2] = R.drawable.laizicenter;
	}

	/**
	 * Get image resource id.
	 * 
	 * @param groupId The suit group (4 for jokers and the cyberix image).
	 * @param groupIndex The rank, or the direct index for group 4.
	 * @return A resource id.
	 */
	public static int getTableResId(final int groupId, final int groupIndex) {
		// Example: (2, 7) reads imageIds[2][4], and (4, 1) reads imageIds[4][1]. For rows 0 to 3,
		// a rank outside 3..15 falls outside the row and throws.
		return (4 == groupId) ? imageIds[groupId][groupIndex] : imageIds[groupId][groupIndex-3];
	}

	/**
	 * Ranks 17 and 18 are checked before the suit, so they map to row 4 whatever their suit. The
	 * row for other ranks comes from ByteUtil.log2 of the suit. This method does not call
	 * getInstance itself, so the table must already be filled.
	 */
	public static int getCardResId(final Card card) {
		final int suit = card.getSuit();
		final int rank = card.getRank();
		int resId = 0;
        if(17 == rank){
        	resId = getTableResId(4, 0);
        }else if(18 == rank){
        	resId = getTableResId(4, 1);
        }else{
        	resId = getTableResId(ByteUtil.log2(suit), rank);
        }
		
		return resId;
	}	
	public static CardResources getInstance(){
		// Only the first call builds the instance and fills the table; later calls return the same
		// object.
		if(instance==null){
			instance=new CardResources();
		}
		return instance;
	}
}

package net.cyberix.pk.render;

import com.alvotec.ByteUtil;
import com.lantafen.CardResources;

/**
 * A lobby desk card. Code = id << 24 | wild << 16 | point << 8 | colour; suit = colour (1, 2, 4, 8;
 * 0 joker), rank = point - 3 (0..12 for 3..15, 13/14 jokers, 15 the WULAI "zhong").
 */
public class Card implements Comparable<Card> {
    private int code;
    private int suit;
    private int rank;
    private int x, y;
    private boolean selected, raised;

    public void setCode(int code) {
        this.code = code;
        this.suit = code & 0xf;
        this.rank = ((code >> 8) & 0xff) - 3;
    }

    public int getCode() {
        return code;
    }

    public void setColorAndValue(int suit, int rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public int getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    /** Face image: suits 1/2/4/8 by rank; jokers and the WULAI "zhong" from row 4. */
    public int getResId() {
        CardResources.getInstance();
        if (rank >= 13) {
            return CardResources.getTableResId(4, rank - 13);
        }
        return CardResources.getTableResId(ByteUtil.log2(suit), rank + 3);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** Raised for play. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Under the finger / in the drag range. */
    public boolean isRaised() {
        return raised;
    }

    public void setRaised(boolean raised) {
        this.raised = raised;
    }

    /** Descending rank, then descending suit. */
    @Override
    public int compareTo(Card c) {
        int d = c.rank - rank;
        return d != 0 ? d : c.suit - suit;
    }
}

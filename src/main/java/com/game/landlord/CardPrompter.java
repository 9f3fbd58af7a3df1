/*
 * Sorts a played set of cards, works out its numeric hand type, and, given a hand type and value
 * to beat, lists candidate plays from a hand as rows of packed cards. classifyCards sorts and
 * regroups cards so that larger same-rank groups come first. It then tries the patterns allowed
 * for that card count through matchCardType and turns the first match into a code with
 * setTypeStyle. promptCards zeroes the shared sixteen-by-sixteen promptTable and picks a prompt
 * routine by that code. Each routine counts cards per rank with countCards, writes rows from row
 * 0, then appends bombs and the rocket; the row count sets the ready flag that getPromptRow
 * checks, so promptCards must run before rows are read. buildCardRuns separately reports the run
 * of consecutive ranks that begins at the lowest held rank.
 */
package com.game.landlord;

import com.lantafen.Card;
import com.drateria.util.FileLogger;

/**
 * Finds card combinations in a hand that beat a given hand type and keeps them as prompt rows.
 * Each entry of a row is a packed card: suit bits in the high byte, rank in the low byte.
 */
public final class CardPrompter {
    /**
     * Sixteen rows of up to sixteen packed cards each; a cell holding 0 ends a row. promptCards
     * zeroes the table before each search for that reason, and bomb and rocket rows write an
     * explicit 0 after their last card. The same row arrays are reused on every call, so a row
     * handed out by getPromptRow changes on the next promptCards call.
     */
    private short[][] promptTable = new short[16][16];
    /**
     * Set from the row count of the last promptCards call that reached setReady: true when at
     * least one row was written. getPromptRow returns null while it is false.
     */
    private boolean ready = false;

    /**
     * Returns byte number index of value, counting from 1 at the low end; for example index 2 of
     * 0x0802 shifts right by 8 and masks to 0x08. Paired with packSuitFlags it picks the first,
     * second or third lowest suit flag held at a rank. The result is a signed byte, but the flags
     * packSuitFlags produces (1, 2, 4, 8, 16) all stay below 0x80, so shifting it left by 8 gives
     * the intended high byte.
     */
    private static byte extractByte(int value, byte index) {
        return (byte) ((value >> (index - 1) * 8) & 0xFF);
    }

    /**
     * Prompts against a four-with-two-singles hand whose four has rank minRank. For each quad
     * above minRank it builds a six-card row: the four cards in cells 0 to 3 and two kickers in
     * cells 4 and 5. Kickers come first from ranks held once, then from pairs, triples and other
     * quads, so the smallest groups are broken first. After that every quad is appended as a plain
     * bomb row and the rocket comes last; the return value is the number of rows written.
     */
    private byte promptFourWithSingles(Card[] cardData, byte total, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        // Everything below reads the per-rank tables rankCounts (cards held at each rank) and
        // bombRanks (suit flags OR'd per rank), never cardData directly.
        countCards(rankCounts, bombRanks, cardData, total);
        // Six cards are the least a four plus two kickers needs, so smaller hands go straight to
        // the bomb and rocket rows.
        if (total > 5) {
            // Only ranks from minRank + 1 up to 15 are tried as the four, so each row's four
            // outranks the four that was led.
            for (byte j = (byte) (minRank + 1); j < 16; j++) {
                if (4 == rankCounts[j]) {
                    // The four cells use the fixed suit flags 0x01, 0x02, 0x04 and 0x08 rather
                    // than flags read from bombRanks. For example, rank 9 gives 0x0109, 0x0209,
                    // 0x0409 and 0x0809, so a held quad is expected to carry exactly those four
                    // suits.
                    promptTable[rowIndex][0] = (short) (0x0100 | j);
                    promptTable[rowIndex][1] = (short) (0x0200 | j);
                    promptTable[rowIndex][2] = (short) (0x0400 | j);
                    promptTable[rowIndex][3] = (short) (0x0800 | j);

                    // kicker counts the filled kicker cells, from 0 to 2. Each later pass runs
                    // only while fewer than two are placed, and the passes go from ranks held once
                    // up to ranks held four times.
                    int kicker = 0;
                    // Ranks are scanned upward from 0, so the lowest singles become kickers first.
                    // The loop condition kicker <= 1 stops the scan as soon as both cells are
                    // filled.
                    for (byte k = 0; k < 19 && kicker <= 1; k++) {
                        if (j == k || 1 != rankCounts[k]) {
                            continue;
                        }
                        // With one card held at rank k, byte 1 of the packed value is that card's
                        // only suit flag.
                        int packedSuit = packSuitFlags(bombRanks[k]);
                        // The kicker cell is the suit flag shifted into the high byte, OR'd with
                        // the rank. For example, suit 0x02 at rank 4 gives 0x0204.
                        promptTable[rowIndex][4 + kicker] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                        kicker = (byte) (kicker + 1);
                    }

                    // Fewer than two singles were found, so the rest is taken from pairs. A pair
                    // can supply one card, when one kicker is already placed, or both cards.
                    if (kicker < 2) {
                        for (byte k = 0; k < 19 && kicker <= 1; k++) {
                            if (k == j || 2 != rankCounts[k]) {
                                continue;
                            }
                            int packedSuit = packSuitFlags(bombRanks[k]);
                            promptTable[rowIndex][4 + kicker] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                            kicker = (byte) (kicker + 1);
                            // The first card of this pair completed the row. Stopping here keeps
                            // the second card out of cell 6.
                            if (kicker > 1) {
                                break;
                            }
                            // Still one kicker short, so the same pair's second-lowest suit fills
                            // the next cell. For a pair with suits 0x01 and 0x04, the two kickers
                            // are 0x01 and 0x04 at the same rank.
                            promptTable[rowIndex][4 + kicker] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k);
                            kicker = (byte) (kicker + 1);
                        }

                        // Singles and pairs did not give two kickers, so one or two cards are
                        // borrowed from a triple, lowest suits first.
                        if (kicker < 2) {
                            for (byte k = 0; k < 19 && kicker <= 1; k++) {
                                if (k == j || 3 != rankCounts[k]) {
                                    continue;
                                }
                                int packedSuit = packSuitFlags(bombRanks[k]);
                                promptTable[rowIndex][4 + kicker] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                                kicker = (byte) (kicker + 1);
                                if (kicker > 1) {
                                    break;
                                }
                                promptTable[rowIndex][4 + kicker] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k);
                                kicker = (byte) (kicker + 1);
                            }

                            // As a last resort, cards are taken from another quad; the k == j test
                            // keeps the four itself from being used as its own kickers.
                            if (kicker < 2) {
                                for (byte k = 0; k < 19 && kicker <= 1; k++) {
                                    if (k == j || 4 != rankCounts[k]) {
                                        continue;
                                    }
                                    int packedSuit = packSuitFlags(bombRanks[k]);
                                    promptTable[rowIndex][4 + kicker] = (short) (
                                            (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                                    kicker = (byte) (kicker + 1);
                                    if (kicker > 1) {
                                        break;
                                    }
                                    promptTable[rowIndex][4 + kicker] = (short) (
                                            (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k);
                                    kicker = (byte) (kicker + 1);
                                }
                                // The hand holds no two spare cards for this four. Resetting
                                // rowIndex to 0 drops every row built so far, and the break ends
                                // the search over further quads. The bomb and rocket rows below
                                // then start again at row 0.
                                if (kicker < 2) {
                                    FileLogger.writeLog("所有查找单张可能都查找了，没有找全，退出!");
                                    rowIndex = 0;
                                    break;
                                }
                                // Two kickers were found only after reaching other quads; the row
                                // is kept.
                                rowIndex = (byte) (rowIndex + 1);
                            } else {
                                rowIndex = (byte) (rowIndex + 1);
                            }
                        } else {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    } else {
                        // Two singles were enough, so the row is kept without breaking any larger
                        // group.
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            }
        }

        // Every quad of any rank is added as a bare bomb row, including quads at or below minRank
        // and the quads already used above with kickers. Cell 4 is set to 0 because the row may
        // reuse cells where an abandoned kicker attempt left cards, and the 0 ends the row after
        // the fourth card.
        if (total > 3) {
            for (byte j = 0; j < 19; j++) {
                if (4 == rankCounts[j]) {
                    promptTable[rowIndex][0] = (short) (0x0100 | j);
                    promptTable[rowIndex][1] = (short) (0x0200 | j);
                    promptTable[rowIndex][2] = (short) (0x0400 | j);
                    promptTable[rowIndex][3] = (short) (0x0800 | j);
                    promptTable[rowIndex][4] = 0;
                    rowIndex = (byte) (rowIndex + 1);
                }
            }
        }

        // Both jokers (ranks 17 and 18) form a rocket
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            // 4113 is 0x1011 and 4114 is 0x1012: suit flag 0x10 with ranks 17 and 18 in the packed
            // format. Cell 2 is zeroed so the row ends after the two jokers even if the row held
            // older cards.
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        // Returns the number of rows written. A result of 0 means nothing was found, and
        // promptCards passes it on to setReady.
        return rowIndex;
    }

    // Places each set suit bit of the mask into its own byte, lowest byte first
    private static int packSuitFlags(byte suitMask) {
        // Example: mask 0x0D holds flags 0x01, 0x04 and 0x08, and packs to 0x00080401, giving byte
        // 1 = 0x01, byte 2 = 0x04 and byte 3 = 0x08. The flags come out in ascending order, so
        // byte 1 is the lowest suit held. An empty mask gives 0.
        int packedValue = 0;
        int shift = 0;
        if ((suitMask & 0x01) != 0) {
            packedValue = 1;
            // shift counts the bytes already filled, so each later flag lands in the next free
            // byte rather than at a fixed position for its suit.
            shift = (byte) (shift + 1);
        }
        if ((suitMask & 0x02) != 0) {
            packedValue |= 2 << shift * 8;
            shift = (byte) (shift + 1);
        }
        if ((suitMask & 0x04) != 0) {
            packedValue |= 4 << shift * 8;
            shift = (byte) (shift + 1);
        }
        if ((suitMask & 0x08) != 0) {
            packedValue |= 8 << shift * 8;
            shift = (byte) (shift + 1);
        }
        if ((suitMask & 0x10) != 0) {
            packedValue |= 16 << shift * 8;
        }
        return packedValue;
    }

    /**
     * Takes from the front of a grouped hand the first three cards of each group of at least three
     * equal ranks, and returns how many such groups it found. It relies on cardData being ordered
     * with quads and triples first, as classifyCards leaves it, and stops at the first smaller
     * group. The list receives the Card objects from cardData themselves, so any change made to a
     * listed card is a change to the array's card.
     */
    private static int collectTriples(java.util.ArrayList cardList, Card[] cardData, byte total) {
        int index = 0;
        cardList.clear();
        FileLogger.writeLog("max = " + total);
        int count = 0;
        // Trace with grouped ranks 7 7 7 7 5 5 5 3 and total 8. Index 0 matches index 2, so three
        // 7s are added, and because index 3 is also 7, the index jumps to 4. Index 4 adds three 5s
        // and moves to 7. Then 7 + 2 is not below 8, so the loop ends with a count of 2.
        while (total > index + 2 && cardData[index].getRank() == cardData[index + 2].getRank()) {
            FileLogger.writeLog("index = " + index);
            count++;
            cardList.add(cardData[index]);
            cardList.add(cardData[index + 1]);
            cardList.add(cardData[index + 2]);
            // The fourth card is looked at only while it lies inside total. When a group has four
            // cards, the fourth is skipped so the next test starts at the next group.
            if (index + 3 < total) {
                if (cardData[index].getRank() == cardData[index + 3].getRank()) {
                    index += 4;
                } else {
                    index += 3;
                }
            } else {
                index += 3;
            }
        }
        return count;
    }

    // Returns the hand style in the low 16 bits and its value in the high bits
    public static int classifyCards(Card[] cardData, byte total) {
        // Receives the type code and value. Counts whose patterns all fail leave it as
        // constructed; only 0 cards and unsupported counts go through clearCard.
        SeatInfo handInfo = new SeatInfo();
        // One-cell out-parameter: matchCardType writes the ranking rank of a match into it, and
        // setTypeStyle copies it into handInfo's flag.
        byte[] valueParts = new byte[1];
        java.util.ArrayList cardList = new java.util.ArrayList();
        // Marks ranks already moved, so each rank is placed once, in the largest group size its
        // cards fill.
        boolean[] rankUsed = new boolean[19];

        // Sorting first puts equal ranks next to each other, highest rank first and, within a
        // rank, highest suit first. The grouping pass below only checks the two ends of each
        // window, so it depends on this adjacency.
        sortCardsByValue(cardData, total);
        // Regroups the sorted cards as quads, then triples, pairs and singles, each band in
        // descending rank. Example: sorted ranks 9 5 5 5 become 5 5 5 9, because the
        // group-of-three pass takes the 5s before the group-of-one pass reaches the 9. Later,
        // matchCardType relies on chains and quads standing at the front.
        for (int group = 4; group > 0; group--) {
            int start = 0;
            while (start + group - 1 < total) {
                int rank = cardData[start].getRank();
                // A window is taken only when its first and last cards share a rank. A card of
                // rank 0, a rank already placed, or a mismatch moves the window on by one card.
                if (rank == 0 || rankUsed[rank] || rank != cardData[(start + group - 1)].getRank()) {
                    start++;
                } else {
                    for (int i = start; i < start + group; i++) {
                        // New Card copies are built so that writing back into cardData below
                        // cannot change cards that are still being read from the list.
                        cardList.add(new Card(cardData[(byte) i].getCode()));
                    }
                    start += group;
                    rankUsed[rank] = true;
                }
            }
        }

        // Writes the grouped order back into the caller's Card objects, so after this call
        // cardData itself is rearranged.
        for (int i = 0; i < total; i++) {
            cardData[((byte) i)].copyFrom((Card) cardList.get(i));
        }

        FileLogger.writeLog("num = " + total);
        // Each card count allows only certain patterns, tried in a fixed order, and the first one
        // matchCardType accepts decides the type. When setTypeStyle returns false the code only
        // logs. Counts with no case of their own, such as 13, 17 and 19, go to default and clear
        // the type.
        switch (total) {
            case 0:
                clearCard(handInfo);
                FileLogger.writeLog("没有牌，默认无牌型");
                break;
            case 1:
                // A single card's value is its own rank, with no pattern check needed.
                valueParts[0] = (byte) cardData[0].getRank();
                FileLogger.writeLog("aaaaavalue = " + valueParts[0]);
                if (setTypeStyle(valueParts, 1, 1, 0, handInfo)) {
                    FileLogger.writeLog("1张牌，单张牌型");
                } else {
                    FileLogger.writeLog("erro:1张牌，单张牌型");
                }
                break;
            case 2:
                // The arguments are group size, group count, kicker size and kicker count, so (2,
                // 1, 0, 0) asks for one group of two equal cards.
                if (matchCardType(cardData, 2, 1, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 1, 0, handInfo)) {
                        FileLogger.writeLog("2张牌，对子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:2张牌，对子牌型");
                    break;
                }
                boolean isHuoJian = false;
                // Not a pair: after the descending sort, a rocket shows as rank 18 followed by 17.
                // It is coded 4608 with value 18 directly, without going through setTypeStyle.
                if (cardData[0].getRank() == 18 && cardData[1].getRank() == 17) {
                    isHuoJian = true;
                }
                if (isHuoJian) {
                    handInfo.setValue((short) 4608);
                    handInfo.setFlag((byte) 18);
                    FileLogger.writeLog("2张牌，火箭牌型");
                }
                break;
            case 3:
                if (matchCardType(cardData, 3, 1, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 1, 0, handInfo)) {
                        FileLogger.writeLog("3张牌，3不带牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:3张牌，3不带牌型");
                    break;
                }
                break;
            case 4:
                // A bomb is tried before three-with-one, so four equal cards are never read as a
                // triple plus a kicker.
                if (matchCardType(cardData, 4, 1, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 4, 1, 0, handInfo)) {
                        FileLogger.writeLog("4张牌，炸弹牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:4张牌，炸弹牌型");
                    break;
                }
                // After grouping, three-with-one always starts with the triple, for example 6 6 6
                // J as ranks 6 6 6 11. Note that (3, 1, 1, 1) also goes through matchCardType's
                // single-kicker branch.
                if (matchCardType(cardData, 3, 1, 1, 1, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 1, 1, handInfo)) {
                        FileLogger.writeLog("4张牌，3带1牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:4张牌，3带1牌型");
                    break;
                }
                break;
            case 5:
                // Five cards try three-with-a-pair before a five-card run. Grouping places the
                // triple first, as in 8 8 8 4 4, with value 8.
                if (matchCardType(cardData, 3, 1, 2, 1, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 1, 2, handInfo)) {
                        FileLogger.writeLog("5张牌，3带2牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:5张牌，3带2牌型");
                    break;
                }
                // A five-card run passes only if ranks fall by one from the first card and the top
                // rank is not 15. The value is the top rank, which is what fillPromptRows later
                // compares against.
                if (matchCardType(cardData, 1, 5, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 5, 0, handInfo)) {
                        FileLogger.writeLog("5张牌，5顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:5张牌，5顺子牌型");
                    break;
                }
                break;
            case 6:
                // Six cards try, in order, a four with two singles, two consecutive triples, three
                // consecutive pairs and a six-card run.
                if (matchCardType(cardData, 4, 1, 1, 2, valueParts, total)) {
                    if (setTypeStyle(valueParts, 4, 1, 1, handInfo)) {
                        FileLogger.writeLog("6张牌，4带2单牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:6张牌，4带2单牌型");
                    break;
                }
                if (matchCardType(cardData, 3, 2, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 2, 0, handInfo)) {
                        FileLogger.writeLog("6张牌，2连3牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:6张牌，2连31牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 3, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 3, 0, handInfo)) {
                        FileLogger.writeLog("6张牌，3连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:6张牌，3连对牌型");
                    break;
                }
                if (matchCardType(cardData, 1, 6, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 6, 0, handInfo)) {
                        FileLogger.writeLog("6张牌，6顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:6张牌，6顺子牌型");
                    break;
                }
                break;
            case 7:
                if (matchCardType(cardData, 1, 7, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 7, 0, handInfo)) {
                        FileLogger.writeLog("7张牌，7顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:7张牌，7顺子牌型");
                    break;
                }
                break;
            case 8:
                // Eight cards try, in order, a four with two pairs, two triples with two singles,
                // four consecutive pairs and an eight-card run. The triple form is where a leading
                // quad such as 7 7 7 7 6 6 6 5 can still match, with the fourth 7 as a kicker.
                if (matchCardType(cardData, 4, 1, 2, 2, valueParts, total)) {
                    if (setTypeStyle(valueParts, 4, 1, 2, handInfo)) {
                        FileLogger.writeLog("8张牌，4带2双牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:8张牌，4带2双牌型");
                    break;
                }
                if (matchCardType(cardData, 3, 2, 1, 2, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 2, 1, handInfo)) {
                        FileLogger.writeLog("8张牌，2飞机带1牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:8张牌，2飞机带1牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 4, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 4, 0, handInfo)) {
                        FileLogger.writeLog("8张牌，4连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:8张牌，4连对牌型");
                    break;
                }
                if (matchCardType(cardData, 1, 8, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 8, 0, handInfo)) {
                        FileLogger.writeLog("8张牌，8顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:8张牌，8顺子牌型");
                    break;
                }
                break;
            case 9:
                // Nine cards try three consecutive triples before a nine-card run.
                if (matchCardType(cardData, 3, 3, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 3, 0, handInfo)) {
                        FileLogger.writeLog("9张牌，3连3牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:9张牌，3连3牌型");
                    break;
                }
                if (matchCardType(cardData, 1, 9, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 9, 0, handInfo)) {
                        FileLogger.writeLog("9张牌，9顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:9张牌，9顺子牌型");
                    break;
                }
                break;
            case 10:
                // Ten cards try two triples with two pairs first; a hand such as 5 5 5 5 8 8 8 7 7
                // 7 matches here, with the quad counted as the two pairs.
                if (matchCardType(cardData, 3, 2, 2, 2, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 2, 2, handInfo)) {
                        FileLogger.writeLog("10张牌，2飞机带2牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:10张牌，2飞机带2牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 5, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 5, 0, handInfo)) {
                        FileLogger.writeLog("10张牌，5连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:10张牌，5连对牌型");
                    break;
                }
                if (matchCardType(cardData, 1, 10, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 10, 0, handInfo)) {
                        FileLogger.writeLog("10张牌，10顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:10张牌，10顺子牌型");
                    break;
                }
                break;
            case 11:
                if (matchCardType(cardData, 1, 11, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 11, 0, handInfo)) {
                        FileLogger.writeLog("11张牌，11顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:11张牌，11顺子牌型");
                    break;
                }
                break;
            case 12:
                // Twelve cards try three triples with three singles before four consecutive
                // triples, six pairs and a twelve-card run.
                if (matchCardType(cardData, 3, 3, 1, 3, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 3, 1, handInfo)) {
                        FileLogger.writeLog("12张牌，3飞机带1牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:12张牌，3飞机带1牌型");
                    break;
                }
                if (matchCardType(cardData, 3, 4, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 4, 0, handInfo)) {
                        FileLogger.writeLog("12张牌，4连3牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:12张牌，4连3牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 6, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 6, 0, handInfo)) {
                        FileLogger.writeLog("12张牌，6连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:12张牌，6连对牌型");
                    break;
                }
                if (matchCardType(cardData, 1, 12, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 1, 12, 0, handInfo)) {
                        FileLogger.writeLog("12张牌，12顺子牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:12张牌，12顺子牌型");
                    break;
                }
                break;
            // Thirteen cards, and any count without its own case, yield no type: clearCard sets
            // both the code and the value to 0.
            case 13:
            default:
                clearCard(handInfo);
                FileLogger.writeLog("总牌数没有牌型，默认无牌型");
                break;
            case 14:
                if (matchCardType(cardData, 2, 7, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 7, 0, handInfo)) {
                        FileLogger.writeLog("14张牌，7连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:14张牌，7连对牌型");
                    break;
                }
                break;
            case 15:
                // Fifteen cards try three triples with three pairs before five consecutive
                // triples.
                if (matchCardType(cardData, 3, 3, 2, 3, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 3, 2, handInfo)) {
                        FileLogger.writeLog("15张牌，3飞机带2牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:15张牌，3飞机带2牌型");
                    break;
                }
                if (matchCardType(cardData, 3, 5, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 5, 0, handInfo)) {
                        FileLogger.writeLog("15张牌，5连3牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:15张牌，5连3牌型");
                    break;
                }
                break;
            case 16:
                // Sixteen cards try four triples with four singles; a spare triple or a quad among
                // the kickers is handled inside matchCardType.
                if (matchCardType(cardData, 3, 4, 1, 4, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 4, 1, handInfo)) {
                        FileLogger.writeLog("16张牌，4飞机带1牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:16张牌，4飞机带1牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 8, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 8, 0, handInfo)) {
                        FileLogger.writeLog("16张牌，8连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:16张牌，8连对牌型");
                    break;
                }
                break;
            case 18:
                // Eighteen cards try six consecutive triples before nine consecutive pairs.
                if (matchCardType(cardData, 3, 6, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 6, 0, handInfo)) {
                        FileLogger.writeLog("18张牌，6连3牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:18张牌，6连3牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 9, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 9, 0, handInfo)) {
                        FileLogger.writeLog("18张牌，9连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:18张牌，9连对牌型");
                    break;
                }
                break;
            case 20:
                // Twenty cards try four triples with four pairs, then five triples with five
                // singles, then ten consecutive pairs.
                if (matchCardType(cardData, 3, 4, 2, 4, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 4, 2, handInfo)) {
                        FileLogger.writeLog("20张牌，4飞机带2牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:20张牌，4飞机带2牌型");
                    break;
                }
                if (matchCardType(cardData, 3, 5, 1, 5, valueParts, total)) {
                    if (setTypeStyle(valueParts, 3, 5, 1, handInfo)) {
                        FileLogger.writeLog("20张牌，5飞机带1\t牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:20张牌，5飞机带1牌型");
                    break;
                }
                if (matchCardType(cardData, 2, 10, 0, 0, valueParts, total)) {
                    if (setTypeStyle(valueParts, 2, 10, 0, handInfo)) {
                        FileLogger.writeLog("20张牌，10连对牌型");
                        break;
                    }
                    FileLogger.writeLog("erro:20张牌，10连对牌型");
                    break;
                }
                break;
        }
        // When no case set the type, these read back the zeros from clearCard, or whatever a
        // freshly built SeatInfo holds.
        short typeId = handInfo.getValue();
        byte typeRank = handInfo.getFlag();
        FileLogger.writeLog("style = " + typeId + "  value = " + typeRank);
        // Packs the code into the low 16 bits and the value into the high 16; -65536 is
        // 0xFFFF0000. Example: a pair of 9s has code 8448 and value 9, giving (9 << 16) | 8448 =
        // 598272. A caller gets the code back with & 0xFFFF and the value with >> 16.
        int encoded = (typeId & 65535) | (typeRank << 16 & -65536);
        return encoded;
    }

    /**
     * Prompts against one card (pairCount 1) or a run of pairCount singles whose top rank is
     * focusRank. For a run, each top rank from focusRank + 1 to 14 that holds a card is tried,
     * walking down one rank at a time and taking the lowest suit at each; a row counts only when
     * pairCount ranks in a row are present. For one card, it lists every rank above focusRank:
     * single cards first, then one card from pairs, from triples and from quads. Bombs and the
     * rocket are then appended while room remains.
     */
    private int fillPromptRows(Card[] cardData, byte total, byte pairCount, byte focusRank) {
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];
        // The per-rank tables built here drive every choice below; the logging that follows only
        // prints them and the input.
        countCards(rankCounts, bombRanks, cardData, total);

        FileLogger.writeLog("cardsStyle_Value = " + focusRank);
        FileLogger.writeLog("传入的牌为:");
        // The log loop runs over cardData.length rather than total, so it prints every card in the
        // array.
        for (int i = 0; i < cardData.length; i++) {
            FileLogger.writeLog("cards[" + i + "] = " + cardData[i].getCode() + "   value = " + cardData[i].getRank());
        }
        FileLogger.writeLog("牌做统计后的结果为 ：");
        for (int i = 0; i < 19; i++) {
            FileLogger.writeLog("stat_cards[" + i + "] = " + rankCounts[i]);
        }
        FileLogger.writeLog("牌做统计后的花色为 ：");
        for (int i = 0; i < 19; i++) {
            FileLogger.writeLog("stat_card_style[" + i + "] = " + bombRanks[i]);
        }

        byte rowIndex = 0;
        // The hand must hold at least pairCount cards, or only bomb and rocket rows are produced.
        if (total > pairCount - 1) {
            if (pairCount > 1) {
                FileLogger.writeLog("setPromptCards_Single :main_num = " + pairCount);
                // Run tops stop at 14, so rank 15 and the jokers never end a run. Example: against
                // a five-card run topped by 7, j starts at 8, and a hand holding 4 through 8 gives
                // the row 8, 7, 6, 5, 4.
                for (byte j = (byte) (focusRank + 1); j < 15; j++) {
                    FileLogger.writeLog("setPromptCards_Single :i = " + j + "  stat_cards[i] = " + rankCounts[j]);
                    if (rankCounts[j] <= 0) {
                        continue;
                    }
                    // The top card of a run is the lowest suit held at rank j, taken from byte 1
                    // of the packed flags.
                    int packedSuit = packSuitFlags(bombRanks[j]);
                    promptTable[rowIndex][0] = (short) ((0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                    byte size = 1;
                    // size counts cards placed; cell size holds rank j - size, so the row reads
                    // from the highest rank down.
                    while (size < pairCount) {
                        FileLogger.writeLog("setPromptCards_Single :i = " + j + " j =" + size + "  stat_cards[i + j] = " + rankCounts[j - size]);
                        // The walk ends at the first missing rank. Because rowIndex advances only
                        // when size reaches pairCount, the partial row stays where it is and the
                        // next top rank tried overwrites it.
                        if (rankCounts[j - size] == 0) {
                            break;
                        }
                        int sub = packSuitFlags(bombRanks[j - size]);
                        promptTable[rowIndex][size] = (short) ((0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - size));
                        size = (byte) (size + 1);
                    }
                    // Only complete runs are kept. For a six-card run with tops 8 and 9 both
                    // complete, two rows appear, the one topped by 8 first.
                    if (size == pairCount) {
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            } else {
                // Ranks up to 18 are scanned here, so jokers can be offered as single cards. Ranks
                // held exactly once come first, so lone cards are suggested before any group is
                // broken.
                for (byte j = (byte) (focusRank + 1); j < 19; j++) {
                    if (1 == rankCounts[j]) {
                        FileLogger.writeLog("stat_card_style[" + j + "] = " + bombRanks[j]);
                        // With one card at this rank, the OR'd mask is that card's own suit flag,
                        // so it is shifted in directly without packSuitFlags.
                        promptTable[rowIndex][0] = (short) ((0xFF00 & (bombRanks[j] << 8)) | j);
                        FileLogger.writeLog("card =  " + promptTable[rowIndex][0] + "  value = " + (promptTable[rowIndex][0] & 255));
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
                // Next come single cards taken from pairs, using the lowest suit, then from
                // triples in the pass after.
                for (byte j = (byte) (focusRank + 1); j < 19; j++) {
                    if (2 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) ((0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
                for (byte j = (byte) (focusRank + 1); j < 19; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) ((0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
                for (byte j = (byte) (focusRank + 1); j < 19; j++) {
                    if (4 == rankCounts[j]) {
                        // A quad split to a single card offers suit 0x01 only; the same quad is
                        // normally listed again whole among the bomb rows below.
                        promptTable[rowIndex][0] = (short) (0x0100 | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            }
        }

        // Every bomb of every rank and the rocket are appended after the ordinary rows while the
        // table has room, whatever total and focusRank were.
        for (byte j = 0; j < 19 && rowIndex < 16; j++) {
            if (4 == rankCounts[j]) {
                promptTable[rowIndex][0] = (short) (0x0100 | j);
                promptTable[rowIndex][1] = (short) (0x0200 | j);
                promptTable[rowIndex][2] = (short) (0x0400 | j);
                promptTable[rowIndex][3] = (short) (0x0800 | j);
                // A run attempt that failed may have left cards in this row's cells 4 and up; the
                // 0 ends the bomb row after four cards.
                promptTable[rowIndex][4] = 0;
                rowIndex = (byte) (rowIndex + 1);
            }
        }
        // The same row limit as the bomb loop keeps the rocket row from being written past row 15.
        if (rowIndex < 16 && 1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Sets code and value to 0, which is what classifyCards reports when it finds no recognised
     * type.
     */
    private static void clearCard(SeatInfo typeInfo) {
        typeInfo.setValue((short) 0);
        typeInfo.setFlag((byte) 0);
    }

    /**
     * Exchange sort over the first total list entries into descending rank, breaking ties by
     * descending suit; for example ranks 5 9 5 become 9 5 5. Swaps call copyFrom on the existing
     * Card objects through a temporary Card instead of replacing list entries, so each slot keeps
     * its object.
     */
    private static void sortCards(java.util.ArrayList cardList, int total) {
        for (int i = 0; i < total - 1; i++) {
            for (int j = i + 1; j < total; j++) {
                boolean shouldSwap = false;
                if (((Card) cardList.get(i)).getRank() < ((Card) cardList.get(j)).getRank()) {
                    shouldSwap = true;
                } else if (((Card) cardList.get(i)).getRank() == ((Card) cardList.get(j)).getRank()
                        && ((Card) cardList.get(i)).getSuit() < ((Card) cardList.get(j)).getSuit()) {
                    shouldSwap = true;
                }
                if (shouldSwap) {
                    // The temporary copy holds slot i's card while slot i is overwritten; without
                    // it, both slots would end up holding slot j's card.
                    Card temp = new Card((Card) cardList.get(i));
                    ((Card) cardList.get(i)).copyFrom((Card) cardList.get(j));
                    ((Card) cardList.get(j)).copyFrom(temp);
                }
            }
        }
    }

    /**
     * Resets both nineteen-slot tables, then for each of the first total cards adds one to its
     * rank's count and ORs its suit into that rank's mask. Ranks must lie between 0 and 18.
     * Example: a 7 with suit 0x01 and a 7 with suit 0x04 give rankCounts[7] = 2 and bombRanks[7] =
     * 0x05.
     */
    private static void countCards(byte[] rankCounts, byte[] bombRanks, Card[] cardData, byte total) {
        byte i;
        for (i = 0; i < 19; i = (byte) (i + 1)) {
            rankCounts[i] = 0;
            bombRanks[i] = 0;
        }
        // Only the first total entries count, so cardData may be longer than the hand.
        for (i = 0; i < total; i = (byte) (i + 1)) {
            rankCounts[cardData[i].getRank()] = (byte) (rankCounts[cardData[i].getRank()] + 1);
            // If each suit is a distinct single bit, the mask has one bit per card held at the
            // rank, which is what lets packSuitFlags list the suits held.
            bombRanks[cardData[i].getRank()] = (byte) (bombRanks[cardData[i].getRank()] | cardData[i].getSuit());
        }
    }

    /**
     * The same descending rank-then-suit exchange sort as sortCards, applied to the first total
     * array entries; swaps go through copyFrom into the existing Card objects.
     */
    private static void sortCardsByValue(Card[] cardData, int total) {
        for (int i = 0; i < total - 1; i++) {
            for (int j = i + 1; j < total; j++) {
                boolean shouldSwap = false;
                if (cardData[i].getRank() < cardData[j].getRank()) {
                    shouldSwap = true;
                } else if (cardData[i].getRank() == cardData[j].getRank()
                        && cardData[i].getSuit() < cardData[j].getSuit()) {
                    shouldSwap = true;
                }
                if (shouldSwap) {
                    Card temp = new Card(cardData[i]);
                    cardData[i].copyFrom(cardData[j]);
                    cardData[j].copyFrom(temp);
                }
            }
        }
    }

    /**
     * Maps group size numberA, group count numberB and kicker size numberC to a type code stored
     * in typeInfo, and copies pairCount[0] into its flag as the value. In every code set here,
     * read in hex, the top digit equals numberA and the next equals numberB, except that numberA 4
     * always gives 0x41 followed by two more digits. For example, (3, 2, 1) gives 12818, which is
     * 0x3212. Combinations with no code log an error and return false.
     */
    private static boolean setTypeStyle(byte[] pairCount, int numberA, int numberB, int numberC, SeatInfo typeInfo) {
        boolean result = true;
        // promptCards switches on these same code values, so a code changed here must change there
        // too.
        switch (numberA) {
            case 1:
                switch (numberB) {
                    case 1:
                        typeInfo.setValue((short) 4352);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    default:
                        FileLogger.writeLog("参数传递错误");
                        result = false;
                        break;
                    case 5:
                        typeInfo.setValue((short) 5376);
                        break;
                    case 6:
                        typeInfo.setValue((short) 5632);
                        break;
                    case 7:
                        typeInfo.setValue((short) 5888);
                        break;
                    case 8:
                        typeInfo.setValue((short) 6144);
                        break;
                    case 9:
                        typeInfo.setValue((short) 6400);
                        break;
                    case 10:
                        typeInfo.setValue((short) 6656);
                        break;
                    case 11:
                        typeInfo.setValue((short) 6912);
                        break;
                    case 12:
                        typeInfo.setValue((short) 7168);
                        break;
                }
                break;
            case 2:
                switch (numberB) {
                    case 1:
                        typeInfo.setValue((short) 8448);
                        break;
                    case 2:
                    default:
                        FileLogger.writeLog("参数传递错误");
                        result = false;
                        break;
                    case 3:
                        typeInfo.setValue((short) 8960);
                        break;
                    case 4:
                        typeInfo.setValue((short) 9216);
                        break;
                    case 5:
                        typeInfo.setValue((short) 9472);
                        break;
                    case 6:
                        typeInfo.setValue((short) 9728);
                        break;
                    case 7:
                        typeInfo.setValue((short) 9984);
                        break;
                    case 8:
                        typeInfo.setValue((short) 10240);
                        break;
                    case 9:
                        typeInfo.setValue((short) 10496);
                        break;
                    case 10:
                        typeInfo.setValue((short) 10752);
                        break;
                }
                break;
            case 3:
                switch (numberB) {
                    case 1:
                        switch (numberC) {
                            case 0:
                                typeInfo.setValue((short) 12544);
                                break;
                            case 1:
                                typeInfo.setValue((short) 12561);
                                break;
                            case 2:
                                typeInfo.setValue((short) 12577);
                                break;
                            default:
                                FileLogger.writeLog("参数传递错误");
                                result = false;
                                break;
                        }
                        break;
                    case 2:
                        switch (numberC) {
                            case 0:
                                typeInfo.setValue((short) 12800);
                                break;
                            case 1:
                                typeInfo.setValue((short) 12818);
                                break;
                            case 2:
                                typeInfo.setValue((short) 12834);
                                break;
                            default:
                                FileLogger.writeLog("参数传递错误");
                                result = false;
                                break;
                        }
                        break;
                    case 3:
                        switch (numberC) {
                            case 0:
                                typeInfo.setValue((short) 13056);
                                break;
                            case 1:
                                typeInfo.setValue((short) 13075);
                                break;
                            case 2:
                                typeInfo.setValue((short) 13091);
                                break;
                            default:
                                FileLogger.writeLog("参数传递错误");
                                result = false;
                                break;
                        }
                        break;
                    case 4:
                        switch (numberC) {
                            case 0:
                                typeInfo.setValue((short) 13312);
                                break;
                            case 1:
                                typeInfo.setValue((short) 13332);
                                break;
                            case 2:
                                typeInfo.setValue((short) 13348);
                                break;
                            default:
                                FileLogger.writeLog("参数传递错误");
                                result = false;
                                break;
                        }
                        break;
                    case 5:
                        switch (numberC) {
                            case 0:
                                typeInfo.setValue((short) 13568);
                                break;
                            case 1:
                                typeInfo.setValue((short) 13589);
                                break;
                            default:
                                FileLogger.writeLog("参数传递错误");
                                result = false;
                                break;
                        }
                        break;
                    case 6:
                        typeInfo.setValue((short) 13824);
                        break;
                    default:
                        FileLogger.writeLog("参数传递错误");
                        result = false;
                        break;
                }
                break;
            case 4:
                // For fours, only numberC is examined, so numberB does not affect the code.
                switch (numberC) {
                    case 0:
                        typeInfo.setValue((short) 16640);
                        break;
                    case 1:
                        typeInfo.setValue((short) 16658);
                        break;
                    case 2:
                        typeInfo.setValue((short) 16674);
                        break;
                    default:
                        FileLogger.writeLog("参数传递错误");
                        result = false;
                        break;
                }
                break;
            default:
                FileLogger.writeLog("参数传递错误");
                result = false;
                break;
        }
        // The value is written even when result is false, so typeInfo can hold a value next to an
        // earlier or default code.
        typeInfo.setFlag(pairCount[0]);
        return result;
    }

    /**
     * Checks a grouped card array starting at index 0. It needs groupCount groups of groupSize
     * equal cards whose ranks fall by exactly one from each group to the next, then, unless
     * kickerSize is 0, kickerCount groups of kickerSize equal cards after them. Kicker ranks are
     * not compared with each other or with the chain. Example: 9 9 9 8 8 8 6 6 4 4 with (3, 2, 2,
     * 2) passes, with 9 then 8 as the chain and 6 6 and 4 4 as kicker pairs.
     */
    private static boolean isConsecutiveGroups(Card[] cardData, int groupSize, int groupCount, int kickerSize, int kickerCount) {
        boolean looksConsecutive = true;
        // mainCount is where the kickers start, for example 6 for two triples.
        int mainCount = groupCount * groupSize;
        int j = 0;
        while (true) {
            if (j >= groupCount) {
                break;
            }
            // Equal first and last cards of a group mean the whole group matches, because sorting
            // puts equal ranks next to each other.
            if (cardData[j * groupSize].getRank() == cardData[(j + 1) * groupSize - 1].getRank()) {
                if (j <= 0) {
                    j++;
                } else if (cardData[0].getRank() == 15) {
                    looksConsecutive = false;
                    break;
                } else if (cardData[j * groupSize].getRank() != cardData[(j - 1) * groupSize].getRank() - 1) {
                    looksConsecutive = false;
                    break;
                } else {
                    j++;
                }
            } else {
                looksConsecutive = false;
                break;
            }
        }

        // With no kickers, the chain result alone decides.
        if (kickerSize == 0) {
            return looksConsecutive;
        }
        if (!looksConsecutive) {
            return false;
        }
        boolean kickersConsecutive = true;
        for (j = 0; j < kickerCount; j++) {
            // Each kicker group must start and end on the same rank. In a two-triple plane with
            // two pairs, the pairs sit at indexes 6 to 7 and 8 to 9.
            if (cardData[j * kickerSize + mainCount].getRank() != cardData[(j + 1) * kickerSize + mainCount - 1].getRank()) {
                kickersConsecutive = false;
                break;
            }
        }
        return kickersConsecutive;
    }

    /**
     * Tests whether a grouped hand fits groupCount groups of groupSize plus kickerCount kicker
     * groups of kickerSize, and on success writes the chain's top rank into pairCount[0]. Plain
     * patterns go to isConsecutiveGroups. Triples with kickers get extra handling in two cases:
     * when the hand opens with four equal cards, since grouping then puts a quad whose cards serve
     * as kickers ahead of the chain, and when a spare triple used as kickers sorts above the
     * chain.
     */
    private static boolean matchCardType(Card[] cardData, int groupSize, int groupCount, int kickerSize, int kickerCount, byte[] pairCount, byte total) {
        boolean flag;
        // Triples carrying single kickers.
        if (3 == groupSize && 1 == kickerSize) {
            // The first four cards being equal means the grouped hand opens with a quad. Example:
            // 7 7 7 7 6 6 6 5 as two triples with two singles, where the fourth 7 is a kicker.
            if (cardData[0].getRank() == cardData[3].getRank()) {
                java.util.ArrayList cardList = new java.util.ArrayList();
                // Counts leading groups of three or more cards; for 7 7 7 7 6 6 6 5 that is 2,
                // with the list holding 7 7 7 6 6 6.
                int tripleCount = collectTriples(cardList, cardData, total);
                // kickerCount above 3 arises for the sixteen- and twenty-card planes, four or five
                // triples with singles, where a spare triple can also be among the kickers.
                if (kickerCount > 3) {
                    regroupCards(cardList, cardList.size());
                    // More triples than the chain needs: windows of groupCount triples are tried
                    // in turn until one falls by one rank at each step.
                    if (tripleCount > groupCount) {
                        int k = 1;
                        int j = 0;
                        boolean looksValid = true;
                        boolean found = true;
                        // start index of the triple run being checked
                        int featherIndex = 0;
                        // featherIndex marks where the current window starts. Each failed step
                        // moves it on by one triple and uses up one spare from tripleCount, so at
                        // most tripleCount - groupCount + 1 windows are tried. Example with
                        // groupCount 4 and triples 12, 9, 8, 7, 6: the window at 12 fails on the
                        // step from 12 to 9; the next window starts at 9 and reaches 6, so the
                        // value is 9.
                        while (looksValid) {
                            if (((Card) cardList.get(j)).getRank() != 15 && ((Card) cardList.get(j)).getRank() == ((Card) cardList.get(j + 3)).getRank() + 1) {
                                j += 3;
                                if (k == groupCount - 1) {
                                    looksValid = false;
                                    found = true;
                                }
                                k++;
                            } else {
                                tripleCount--;
                                // Restarts one triple after the failed window's start, not where
                                // the failing step was found.
                                j = featherIndex + 3;
                                if (tripleCount < groupCount) {
                                    looksValid = false;
                                    found = false;
                                    k = 1;
                                    featherIndex = j;
                                } else {
                                    k = 1;
                                    featherIndex = j;
                                }
                            }
                        }
                        // found is still true when the loop ends with a passing window, and
                        // becomes false when no window passes, so either way the value comes from
                        // the last window tried.
                        if (found) {
                            pairCount[0] = (byte) ((Card) cardList.get(featherIndex)).getRank();
                            return true;
                        }
                        return false;
                    }
                    // Exactly groupCount triples: they must fall by one from list[0], which then
                    // gives the value.
                    if (tripleCount == groupCount) {
                        boolean looksValid = true;
                        // j starts at 0, but only j above 0 is compared with the group before it.
                        // The rank-15 test reads list[0], the chain's top.
                        for (int j = 0; j < groupCount; j++) {
                            if (j > 0) {
                                if (((Card) cardList.get(0)).getRank() == 15) {
                                    looksValid = false;
                                    break;
                                }
                                if (((Card) cardList.get(j * groupSize)).getRank() != ((Card) cardList.get((j - 1) * groupSize)).getRank() - 1) {
                                    looksValid = false;
                                    break;
                                }
                            }
                        }
                        if (looksValid) {
                            pairCount[0] = (byte) ((Card) cardList.get(0)).getRank();
                            return true;
                        }
                    }
                } else if (tripleCount == groupCount) {
                    regroupCards(cardList, cardList.size());
                    boolean looksValid = true;
                    for (int j = 0; j < groupCount; j++) {
                        if (j > 0) {
                            if (((Card) cardList.get(0)).getRank() == 15) {
                                looksValid = false;
                                break;
                            }
                            if (((Card) cardList.get(j * groupSize)).getRank() != ((Card) cardList.get((j - 1) * groupSize)).getRank() - 1) {
                                looksValid = false;
                                break;
                            }
                        }
                    }
                    if (looksValid) {
                        pairCount[0] = (byte) ((Card) cardList.get(0)).getRank();
                        return true;
                    }
                }
            } else if (kickerCount < 3) {
                flag = isConsecutiveGroups(cardData, groupSize, groupCount, kickerSize, kickerCount);
                if (flag) {
                    pairCount[0] = (byte) cardData[0].getRank();
                    return true;
                }
                return false;
            } else {
                // A plane of three or more triples with singles may hold a spare triple serving
                // as kickers, and that triple can sort above the
                // chain. Example: triples of 13, 7, 6 and 5 regroup as 13 13 13 7 7 7 6 6 6 5 5 5.
                // The window that starts at the second triple is consecutive, so the value is 7.
                java.util.ArrayList cardList = new java.util.ArrayList();
                int tripleCount = collectTriples(cardList, cardData, total);
                regroupCards(cardList, cardList.size());
                // If there are fewer triples than the chain needs, neither branch matches and the
                // method reaches the final false.
                if (tripleCount > groupCount) {
                    int j = 0;
                    boolean looksValid = true;
                    outer:
                    while (j <= tripleCount - groupCount) {
                        looksValid = true;
                        // A window starting at triple j needs groupCount - 1 one-rank steps, and a
                        // step is refused when its upper triple is rank 15.
                        for (int k = j; k < j + groupCount - 1; k++) {
                            if (((Card) cardList.get(k * groupSize)).getRank() != 15
                                    && ((Card) cardList.get(k * groupSize)).getRank() == ((Card) cardList.get(k * groupSize + 3)).getRank() + 1) {
                                continue;
                            }
                            looksValid = false;
                            break;
                        }
                        if (looksValid) {
                            break outer;
                        }
                        j++;
                    }
                    // If no window passes, looksValid keeps the false from the last window, and
                    // the method returns false.
                    if (looksValid) {
                        pairCount[0] = (byte) ((Card) cardList.get(j * groupSize)).getRank();
                        return true;
                    }
                    return false;
                } else if (tripleCount == groupCount) {
                    flag = isConsecutiveGroups(cardData, groupSize, groupCount, kickerSize, kickerCount);
                    if (flag) {
                        pairCount[0] = (byte) cardData[0].getRank();
                        return true;
                    }
                    return false;
                }
            }
        } else if (3 == groupSize && 2 == kickerSize) {
            // Leading quad: its four cards count as two kicker pairs, so the chain is looked for
            // after it.
            if (cardData[0].getRank() == cardData[3].getRank()) {
                // With at least twelve cards and a second leading quad at indexes 4 to 7, both
                // quads are taken as kickers and the chain is looked for from index 8.
                if (total > 11 && cardData[4].getRank() == cardData[7].getRank()) {
                    int j;
                    // kickerCount / 2 == 2 holds for a kickerCount of 4 or 5; other counts leave
                    // this branch without a result and reach the final false.
                    if ((kickerCount / 2) == 2) {
                        java.util.ArrayList cardList = new java.util.ArrayList();
                        // Takes every entry from index 8 to cardData.length, not to total, so
                        // cardData is expected to hold exactly the hand being classified.
                        for (j = 8; j < cardData.length; j++) {
                            cardList.add(cardData[(byte) j]);
                        }
                        boolean looksValid = true;
                        for (j = 0; j < groupCount; j++) {
                            if (((Card) cardList.get(j * groupSize)).getRank() == ((Card) cardList.get((j + 1) * groupSize - 1)).getRank()) {
                                if (j > 0) {
                                    if (((Card) cardList.get(0)).getRank() == 15) {
                                        looksValid = false;
                                        break;
                                    }
                                    if (((Card) cardList.get(j * groupSize)).getRank() != ((Card) cardList.get((j - 1) * groupSize)).getRank() - 1) {
                                        looksValid = false;
                                        break;
                                    }
                                }
                            } else {
                                looksValid = false;
                                break;
                            }
                        }
                        if (looksValid) {
                            pairCount[0] = (byte) ((Card) cardList.get(0)).getRank();
                            return true;
                        }
                    }
                } else if (kickerCount / 2 > 0) {
                    java.util.ArrayList cardList = new java.util.ArrayList();
                    // The list starts after the quad, so indexes below are relative to the chain's
                    // first card.
                    for (int j = 4; j < cardData.length; j++) {
                        cardList.add(cardData[j]);
                    }
                    boolean looksValid = true;
                    int j;
                    for (j = 0; j < groupCount; j++) {
                        if (((Card) cardList.get(j * groupSize)).getRank() == ((Card) cardList.get((j + 1) * groupSize - 1)).getRank()) {
                            if (j > 0) {
                                if (((Card) cardList.get(0)).getRank() == 15) {
                                    looksValid = false;
                                    break;
                                }
                                if (((Card) cardList.get(j * groupSize)).getRank() != ((Card) cardList.get((j - 1) * groupSize)).getRank() - 1) {
                                    looksValid = false;
                                    break;
                                }
                            }
                        } else {
                            looksValid = false;
                            break;
                        }
                    }
                    if (looksValid) {
                        // The remaining kicker pairs start at groupCount * groupSize in the list,
                        // right after the chain.
                        for (j = 0; j < kickerCount - 2; j++) {
                            if (((Card) cardList.get((groupCount * groupSize) + (j * kickerSize))).getRank()
                                    != ((Card) cardList.get((groupCount * groupSize) + ((j + 1) * kickerSize) - 1)).getRank()) {
                                looksValid = false;
                                break;
                            }
                        }
                        if (looksValid) {
                            pairCount[0] = (byte) ((Card) cardList.get(0)).getRank();
                            return true;
                        }
                    }
                }
            } else {
                // No leading quad: the pairs follow the chain in grouped order, so the plain check
                // works.
                flag = isConsecutiveGroups(cardData, groupSize, groupCount, kickerSize, kickerCount);
                if (flag) {
                    pairCount[0] = (byte) cardData[0].getRank();
                    return true;
                }
                return false;
            }
        } else {
            // Runs, pairs, pair chains, bombs, plain triple chains and fours with kickers all go
            // through the plain check.
            flag = isConsecutiveGroups(cardData, groupSize, groupCount, kickerSize, kickerCount);
            if (flag) {
                pairCount[0] = (byte) cardData[0].getRank();
                return true;
            }
            return false;
        }

        // Reached when a special branch finds nothing, for example fewer triples than groupCount.
        return false;
    }

    /**
     * Prompts against a four with two pairs whose four has rank minRank. For each quad above
     * minRank up to rank 15, it fills the four into cells 0 to 3 and two kicker pairs into cells 4
     * to 7. Pairs come first from exact pairs, then two cards of a triple, then pairs split from
     * other quads. Afterwards every quad is appended as a bomb and the rocket last; the row count
     * is returned.
     */
    private byte promptFourWithPairs(Card[] cardData, byte total, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);
        // Eight cards are the least a four with two pairs needs.
        if (total > 7) {
            for (byte j = (byte) (minRank + 1); j < 16; j++) {
                if (4 == rankCounts[j]) {
                    promptTable[rowIndex][0] = (short) (0x0100 | j);
                    promptTable[rowIndex][1] = (short) (0x0200 | j);
                    promptTable[rowIndex][2] = (short) (0x0400 | j);
                    promptTable[rowIndex][3] = (short) (0x0800 | j);

                    // kickerPairs counts whole pairs placed, 0 to 2; pair n fills cells 4 + 2n and
                    // 5 + 2n.
                    int kickerPairs = 0;
                    for (byte k = 0; k < 19 && kickerPairs <= 1; k++) {
                        if (j == k || 2 != rankCounts[k]) {
                            continue;
                        }
                        int packedSuit = packSuitFlags(bombRanks[k]);
                        // Uses the two lowest suits of the rank. For example, a pair of 6 with
                        // suits 0x01 and 0x08 gives 0x0106 and 0x0806.
                        promptTable[rowIndex][(kickerPairs * 2) + 4] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                        promptTable[rowIndex][(kickerPairs * 2) + 5] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k);
                        kickerPairs = (byte) (kickerPairs + 1);
                    }

                    // Short of two pairs, so two cards are borrowed from each triple found, in
                    // rising rank order.
                    if (kickerPairs < 2) {
                        for (byte k = 0; k < 19 && kickerPairs <= 1; k++) {
                            if (k == j || 3 != rankCounts[k]) {
                                continue;
                            }
                            int packedSuit = packSuitFlags(bombRanks[k]);
                            promptTable[rowIndex][(kickerPairs * 2) + 4] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k);
                            promptTable[rowIndex][(kickerPairs * 2) + 5] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k);
                            kickerPairs = (byte) (kickerPairs + 1);
                        }

                        if (kickerPairs < 2) {
                            // No pair came from pairs or triples. Quads are drawn on only once at
                            // least one pair has been found, so here all rows built so far are
                            // dropped and the loop ends.
                            if (kickerPairs <= 0) {
                                FileLogger.writeLog("没有找到对子,退出!");
                                rowIndex = 0;
                                break;
                            }
                            for (byte k = 0; k < 19 && kickerPairs <= 1; k++) {
                                if (k == j || 4 != rankCounts[k]) {
                                    continue;
                                }
                                // Quad kicker cells use fixed suits: 0x01 and 0x02 as one pair,
                                // and, if a second pair is needed, 0x04 and 0x08 from the same
                                // quad.
                                promptTable[rowIndex][(kickerPairs * 2) + 4] = (short) (k | 0x0100);
                                promptTable[rowIndex][(kickerPairs * 2) + 5] = (short) (k | 0x0200);
                                kickerPairs = (byte) (kickerPairs + 1);
                                if (kickerPairs > 1) {
                                    break;
                                }
                                promptTable[rowIndex][(kickerPairs * 2) + 4] = (short) (k | 0x0400);
                                promptTable[rowIndex][(kickerPairs * 2) + 5] = (short) (k | 0x0800);
                                kickerPairs = (byte) (kickerPairs + 1);
                            }
                            // Still short of two pairs after the quads: drop all rows and stop, as
                            // promptFourWithSingles does.
                            if (kickerPairs < 2) {
                                FileLogger.writeLog("所有的可能都找到了还是没有找到2个对子,退出");
                                rowIndex = 0;
                                break;
                            }
                            rowIndex = (byte) (rowIndex + 1);
                        } else {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    } else {
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            }
        }

        if (total > 3) {
            for (byte j = 0; j < 19; j++) {
                if (4 == rankCounts[j]) {
                    promptTable[rowIndex][0] = (short) (0x0100 | j);
                    promptTable[rowIndex][1] = (short) (0x0200 | j);
                    promptTable[rowIndex][2] = (short) (0x0400 | j);
                    promptTable[rowIndex][3] = (short) (0x0800 | j);
                    // Cell 4 is zeroed so a row reused after a reset does not carry kicker cards
                    // left by a dropped attempt.
                    promptTable[rowIndex][4] = 0;
                    rowIndex = (byte) (rowIndex + 1);
                }
            }
        }

        // Rocket row in the packed format, 0x1011 and 0x1012, with a terminating 0.
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Prompts against a run of pairCount pairs (pairCount 1 is a single pair) whose top rank is
     * minRank. For runs, each top rank above minRank up to 14 is tried in three passes: tops held
     * as exact pairs, then as triples, then as quads. Each pass walks down through ranks holding
     * at least two cards. For a single pair it lists exact pairs, then two cards from triples,
     * then two from quads. Bombs and the rocket follow.
     */
    private byte promptPairChains(Card[] cardData, byte total, byte pairCount, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);
        // The hand must hold at least 2 * pairCount cards.
        if (total > pairCount * 2 - 1) {
            if (pairCount > 1) {
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    // Preferring tops held as exact pairs means the first rows break no larger
                    // group at the top of the run.
                    if (2 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        // ok counts pairs placed, and lower rank j - ok fills cells 2 * ok and 2 *
                        // ok + 1. Example: against three pairs topped by 6, a hand with pairs of
                        // 9, 8 and 7 fails at tops 7 and 8 because rank 6 is missing, and at top 9
                        // gives 9 9 8 8 7 7.
                        byte ok = 1;
                        while (ok < pairCount) {
                            // Lower ranks in a run may be triples or quads, because the test is at
                            // least two cards; only the two lowest suits are taken.
                            if (rankCounts[j - ok] >= 2) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 2) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 2) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        // An incomplete run leaves its cells in this row, and the next top tried
                        // overwrites them.
                        if (ok == pairCount) {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }

                // Second pass: tops held as triples, giving rows that break a triple at the top.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        byte ok = 1;
                        while (ok < pairCount) {
                            if (rankCounts[j - ok] >= 2) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 2) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 2) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        if (ok == pairCount) {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }

                // Third pass: tops held as quads, so those runs come last.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (4 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        byte ok = 1;
                        while (ok < pairCount) {
                            if (rankCounts[j - ok] >= 2) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 2) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 2) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        if (ok == pairCount) {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }
            } else {
                // A single pair may be topped up to rank 15, unlike run tops, which stop at 14.
                for (byte j = (byte) (minRank + 1); j < 16; j++) {
                    if (2 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }

                // Then pairs taken from triples, and in the next loop from quads, so exact pairs
                // are offered first.
                for (byte j = (byte) (minRank + 1); j < 16; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }

                for (byte j = (byte) (minRank + 1); j < 16; j++) {
                    if (4 == rankCounts[j]) {
                        // A quad split into a pair uses the fixed suits 0x01 and 0x02.
                        promptTable[rowIndex][0] = (short) (0x0100 | j);
                        promptTable[rowIndex][1] = (short) (0x0200 | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            }
        }

        // Every quad of every rank is appended as a bomb row with a 0 in cell 4, whatever
        // pairCount and minRank were.
        for (byte j = 0; j < 19; j++) {
            if (4 == rankCounts[j]) {
                promptTable[rowIndex][0] = (short) (0x0100 | j);
                promptTable[rowIndex][1] = (short) (0x0200 | j);
                promptTable[rowIndex][2] = (short) (0x0400 | j);
                promptTable[rowIndex][3] = (short) (0x0800 | j);
                promptTable[rowIndex][4] = 0;
                rowIndex = (byte) (rowIndex + 1);
            }
        }
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Stores whether value is non-zero; promptCards passes the row count, so a hand with no
     * candidates turns off getPromptRow.
     */
    private void setReady(int value) {
        if (value == 0) {
            ready = false;
        } else {
            ready = true;
        }
    }

    /**
     * Applies classifyCards's quad-triple-pair-single regrouping to a list of Cards. The grouped
     * cards go into a temporary list as new Card copies and are then written back into the
     * original entries with copyFrom, so the list keeps its Card objects, which collectTriples
     * took from the caller's array. Its rankUsed table has 16 slots, so listed ranks must be at
     * most 15.
     */
    private static void regroupCards(java.util.ArrayList cardList, int total) {
        java.util.ArrayList cardListTmp = new java.util.ArrayList();
        // The temporary list holds copies, so writing back into the original entries cannot
        // disturb cards that have not yet been read.
        boolean[] rankUsed = new boolean[16];

        // Sorting first makes equal ranks adjacent, which the end-of-window test below needs.
        sortCards(cardList, total);
        // Example: the list 6 6 6 13 13 13 sorts to 13 13 13 6 6 6 and, holding only triples,
        // keeps that order.
        for (int group = 4; group > 0; group--) {
            int start = 0;
            while (start + group - 1 < total) {
                int rank = ((Card) cardList.get(start)).getRank();
                if (rank == 0 || rankUsed[rank] || rank != ((Card) cardList.get(start + group - 1)).getRank()) {
                    start++;
                } else {
                    for (int i = start; i < start + group; i++) {
                        // Each grouped card is copied before the write-back loop overwrites the
                        // entries it came from.
                        cardListTmp.add(new Card((Card) cardList.get(i)));
                    }
                    start += group;
                    rankUsed[rank] = true;
                }
            }
        }

        // Writes back over the first total entries; these are the same Card objects that sit in
        // the caller's array.
        for (int i = 0; i < total; i++) {
            ((Card) cardList.get(i)).copyFrom((Card) cardListTmp.get(i));
        }
    }

    /**
     * Finds the lowest held rank from 3 to 14 and walks upward while each rank holds a card,
     * stopping before rank 15. One card per rank, the lowest suit, goes into runs starting at
     * index 0. runs[20] is a status: 2 when the walk covered at least five ranks, in which case
     * runs[m] is set to 0 after the last card, and 1 otherwise. Example: ranks 3, 4, 5, 6, 7, 9
     * give five cards, runs[5] = 0 and runs[20] = 2. Ranks 3, 5, 6, 7, 8, 9 give a single card and
     * status 1, because only the run from the lowest rank is examined.
     */
    public static short[] buildCardRuns(Card[] cardData, byte total) {
        short[] runs = new short[21];
        // The status starts at 1 and is raised to 2 only when a long enough run is found.
        runs[20] = 1;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        // The log loops below print every array entry, including slots past total.
        countCards(rankCounts, bombRanks, cardData, total);
        for (int i = 0; i < cardData.length; i++) {
            FileLogger.writeLog("cards[" + i + " ]= " + cardData[(byte) i]);
        }
        for (int i = 0; i < rankCounts.length; i++) {
            FileLogger.writeLog("stat_cards[" + i + " ]= " + rankCounts[(byte) i]);
        }

        // Looks for the lowest held rank, starting at 3 and ending before 15.
        byte startRank = 3;
        while (true) {
            if (startRank >= 15) {
                // When no rank from 3 to 14 is held, startRank becomes 0, and the walk below
                // starts at rank 0.
                startRank = 0;
                break;
            }
            if (rankCounts[startRank] != 0) {
                break;
            }
            startRank = (byte) (startRank + 1);
        }

        if (15 != startRank) {
            byte m = 0;
            // The walk stops at the first rank with no card or at rank 15, whichever comes first.
            while (startRank < 15 && rankCounts[startRank] > 0) {
                int packedSuit = packSuitFlags(bombRanks[startRank]);
                // Packs the lowest suit held at the rank, e.g. suit 0x04 at rank 6 gives 0x0406.
                runs[m] = (short) (
                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | startRank);
                startRank = (byte) (startRank + 1);
                m = (byte) (m + 1);
            }

            FileLogger.writeLog("card_type_count = " + m);
            // Five ranks or more in a row: the terminator goes after the last card and the status
            // becomes 2.
            if (m > 4) {
                runs[m] = 0;
                runs[20] = 2;
                return runs;
            }
            return runs;
        }
        runs[20] = 1;
        return runs;
    }

    /**
     * Prompts against a bomb of rank minRank. It lists only quads above minRank up to rank 15,
     * each with a terminating 0, then the rocket if both jokers are held. Unlike the other
     * routines, quads at or below minRank are not appended, and the rocket row is the only answer
     * left when no higher quad exists.
     */
    private byte promptBombsOnly(Card[] cardData, byte total, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);

        // A quad needs at least four cards; the rocket check below runs whatever the total.
        if (total > 3) {
            for (byte j = (byte) (minRank + 1); j < 16; j++) {
                if (4 == rankCounts[j]) {
                    promptTable[rowIndex][0] = (short) (0x0100 | j);
                    promptTable[rowIndex][1] = (short) (0x0200 | j);
                    promptTable[rowIndex][2] = (short) (0x0400 | j);
                    promptTable[rowIndex][3] = (short) (0x0800 | j);
                    promptTable[rowIndex][4] = 0;
                    rowIndex = (byte) (rowIndex + 1);
                }
            }
        }
        // Both joker ranks must hold exactly one card each.
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Prompts against one triple (triples 1) or a chain of triples topped by minRank. For chains,
     * tops above minRank up to 14 are tried, first among ranks held as exact triples and then
     * among quads. Each lower rank needs at least three cards and supplies its three lowest suits
     * to cells 3 * ok to 3 * ok + 2. For a single triple it lists exact triples, then three cards
     * from quads. Bombs and the rocket are appended.
     */
    private byte promptTripleChains(Card[] cardData, byte total, byte triples, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);
        // The hand must hold at least 3 * triples cards.
        if (total > triples * 3 - 1) {
            if (triples > 1) {
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        // extractByte index 3 gives the third-lowest suit held at the rank.
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        // Example: against two triples topped by 6, a hand with triples of 8 and 7
                        // gives, at top 8, the row 8 8 8 7 7 7; at top 7 the walk fails on rank 6.
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        if (ok == triples) {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }

                // Second pass: chains topped by a quad, listed after every chain topped by an
                // exact triple.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (4 == rankCounts[j]) {
                        // A quad used as a top takes the fixed suits 0x01, 0x02 and 0x04, leaving
                        // its 0x08 card out.
                        promptTable[rowIndex][0] = (short) (0x0100 | j);
                        promptTable[rowIndex][1] = (short) (0x0200 | j);
                        promptTable[rowIndex][2] = (short) (0x0400 | j);
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        if (ok == triples) {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }
            } else {
                // A single triple may be ranked up to 15, unlike chain tops, which stop at 14.
                for (byte j = (byte) (minRank + 1); j < 16; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }

                for (byte j = (byte) (minRank + 1); j < 16; j++) {
                    if (4 == rankCounts[j]) {
                        // Three cards split from a quad, fixed suits 0x01 to 0x04.
                        promptTable[rowIndex][0] = (short) (0x0100 | j);
                        promptTable[rowIndex][1] = (short) (0x0200 | j);
                        promptTable[rowIndex][2] = (short) (0x0400 | j);
                        rowIndex = (byte) (rowIndex + 1);
                    }
                }
            }
        }

        // Bomb rows follow whatever the total, each closed by a 0 in cell 4.
        for (byte j = 0; j < 19; j++) {
            if (4 == rankCounts[j]) {
                promptTable[rowIndex][0] = (short) (0x0100 | j);
                promptTable[rowIndex][1] = (short) (0x0200 | j);
                promptTable[rowIndex][2] = (short) (0x0400 | j);
                promptTable[rowIndex][3] = (short) (0x0800 | j);
                promptTable[rowIndex][4] = 0;
                rowIndex = (byte) (rowIndex + 1);
            }
        }
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Prompts against three-with-one (triples 1) or a plane of triples each carrying one single.
     * Chains are built as in promptTripleChains, then triples kickers fill cells from 3 * triples
     * onward: ranks held once first, then cards from pairs, then cards from triples outside the
     * chain. A row lacking kickers drops every row so far and ends that pass. For one triple, the
     * triple, or three cards of a quad, takes one kicker at cell 3 from singles, pairs, other
     * triples or other quads. Bombs and the rocket follow.
     */
    private byte promptPlaneWithSingles(Card[] cardData, byte total, byte triples, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);
        // The hand must hold at least 4 * triples cards.
        if (total > triples * 4 - 1) {
            if (triples > 1) {
                rowIndex = 0;
                // First pass: chain tops held as exact triples.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        // Kickers are sought only for complete chains; an incomplete chain is
                        // overwritten by the next top.
                        if (ok == triples) {
                            int k1 = 0;
                            // Singles are scanned from rank 0 upward, jokers included. A single
                            // cannot belong to the chain, because chain ranks hold at least three
                            // cards.
                            for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                if (1 == rankCounts[j1]) {
                                    int sub = packSuitFlags(bombRanks[j1]);
                                    promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                    k1 = (byte) (k1 + 1);
                                }
                            }
                            // Singles alone were enough, so the row is kept.
                            if (k1 == triples) {
                                rowIndex = (byte) (rowIndex + 1);
                            } else {
                                // Pairs fill the remaining kicker cells, up to two cards each.
                                for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                    if (2 == rankCounts[j1]) {
                                        int sub = packSuitFlags(bombRanks[j1]);
                                        promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                        k1 = (byte) (k1 + 1);
                                        // Stops once enough kickers are placed, so the second card
                                        // of a pair is not written past the last kicker cell.
                                        if (k1 == triples) {
                                            break;
                                        }
                                        promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                        k1 = (byte) (k1 + 1);
                                    }
                                }
                                if (k1 == triples) {
                                    rowIndex = (byte) (rowIndex + 1);
                                } else {
                                    // Take kickers from triples that are not part of the chain
                                    for (byte j1 = 0; j1 < 19; j1++) {
                                        if (3 == rankCounts[j1]) {
                                            byte p = 0;
                                            // p walks the chain's triples, comparing j1 with the
                                            // rank in the low byte of each triple's first cell; p
                                            // == triples means j1 is not in the chain. Example:
                                            // with a chain of 9 and 8 and a held triple of 4, p
                                            // reaches 2 and the 4s may be used.
                                            while (p < triples && j1 != (promptTable[rowIndex][p * 3] & 0xFF)) {
                                                p = (byte) (p + 1);
                                            }
                                            if (p == triples) {
                                                int sub = packSuitFlags(bombRanks[j1]);
                                                byte t = 1;
                                                // Takes up to all three cards of that triple, with t
                                                // from 1 to 3 choosing successive suits, until
                                                // triples kickers are placed.
                                                while (k1 < triples && t < rankCounts[j1] + 1) {
                                                    promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                            (0xFF00 & ((int) extractByte(sub, (byte) t) << 8)) | j1);
                                                    t = (byte) (t + 1);
                                                    k1 = (byte) (k1 + 1);
                                                }
                                            }
                                        }
                                    }
                                    if (k1 == triples) {
                                        rowIndex = (byte) (rowIndex + 1);
                                    } else {
                                        // The hand cannot supply enough kickers, so all rows are
                                        // dropped and the first pass ends. The quad pass below
                                        // then starts again at row 0.
                                        rowIndex = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Second pass: chains topped by a quad, using its three lowest suits, with kickers
                // found as above.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (4 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        // Same three-stage kicker search as the first pass; a failure again drops
                        // all rows.
                        if (ok == triples) {
                            int k1 = 0;
                            for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                if (1 == rankCounts[j1]) {
                                    int sub = packSuitFlags(bombRanks[j1]);
                                    promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                    k1 = (byte) (k1 + 1);
                                }
                            }
                            if (k1 == triples) {
                                rowIndex = (byte) (rowIndex + 1);
                            } else {
                                for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                    if (2 == rankCounts[j1]) {
                                        int sub = packSuitFlags(bombRanks[j1]);
                                        promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                        k1 = (byte) (k1 + 1);
                                        if (k1 == triples) {
                                            break;
                                        }
                                        promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                        k1 = (byte) (k1 + 1);
                                    }
                                }
                                if (k1 == triples) {
                                    rowIndex = (byte) (rowIndex + 1);
                                } else {
                                    for (byte j1 = 0; j1 < 19; j1++) {
                                        if (3 == rankCounts[j1]) {
                                            byte p = 0;
                                            while (p < triples && j1 != (promptTable[rowIndex][p * 3] & 0xFF)) {
                                                p = (byte) (p + 1);
                                            }
                                            if (p == triples) {
                                                int sub = packSuitFlags(bombRanks[j1]);
                                                byte t = 1;
                                                while (k1 < triples && t < rankCounts[j1] + 1) {
                                                    promptTable[rowIndex][(ok * 3) + k1] = (short) (
                                                            (0xFF00 & ((int) extractByte(sub, (byte) t) << 8)) | j1);
                                                    t = (byte) (t + 1);
                                                    k1 = (byte) (k1 + 1);
                                                }
                                            }
                                        }
                                    }
                                    if (k1 == triples) {
                                        rowIndex = (byte) (rowIndex + 1);
                                    } else {
                                        rowIndex = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Single triple with one kicker: j walks ranks from minRank + 1 up to 15 and
                // advances only when rank j is not a triple or when a row for it is complete.
                byte j = (byte) (minRank + 1);
                while (true) {
                    // Leaving the range ends the loop; the other exit is the failure break further
                    // down.
                    if (j < 16) {
                        // Only exact triples are handled here; quads get their own loop below.
                        if (3 != rankCounts[j]) {
                            j = (byte) (j + 1);
                        } else {
                            int packedSuit = packSuitFlags(bombRanks[j]);
                            promptTable[rowIndex][0] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                            promptTable[rowIndex][1] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                            promptTable[rowIndex][2] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);

                            // A kicker search leaves k1 at 19 only when nothing matched; a match
                            // breaks out early with k1 at the kicker's rank.
                            byte k1;
                            for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                if ((k1 != j) && (1 == rankCounts[k1])) {
                                    packedSuit = packSuitFlags(bombRanks[k1]);
                                    promptTable[rowIndex][3] = (short) (
                                            (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                    break;
                                }
                            }

                            // A single was found. Example: triple 10 with single 3 gives the row
                            // 10 10 10 3.
                            if (k1 != 19) {
                                rowIndex = (byte) (rowIndex + 1);
                                j = (byte) (j + 1);
                            } else {
                                // No single, so the kicker is the lowest-suit card of the lowest
                                // pair.
                                for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                    if ((k1 != j) && (2 == rankCounts[k1])) {
                                        packedSuit = packSuitFlags(bombRanks[k1]);
                                        promptTable[rowIndex][3] = (short) (
                                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                        break;
                                    }
                                }

                                if (k1 != 19) {
                                    rowIndex = (byte) (rowIndex + 1);
                                    j = (byte) (j + 1);
                                } else {
                                    // Then one card from another triple.
                                    for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                        if ((k1 != j) && (3 == rankCounts[k1])) {
                                            packedSuit = packSuitFlags(bombRanks[k1]);
                                            promptTable[rowIndex][3] = (short) (
                                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                            break;
                                        }
                                    }

                                    if (k1 != 19) {
                                        rowIndex = (byte) (rowIndex + 1);
                                        j = (byte) (j + 1);
                                    } else {
                                        // Finally one card of a quad, with fixed suit 0x01.
                                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                            if ((k1 != j) && (4 == rankCounts[k1])) {
                                                promptTable[rowIndex][3] = (short) (k1 | 0x0100);
                                                break;
                                            }
                                        }

                                        if (k1 != 19) {
                                            rowIndex = (byte) (rowIndex + 1);
                                            j = (byte) (j + 1);
                                        } else {
                                            // There is no card of any kind to carry, so all rows
                                            // are dropped and the loop ends.
                                            rowIndex = 0;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }

                // Quads used as the triple, ranks above minRank up to 15; the kicker search
                // mirrors the one above.
                for (j = (byte) (minRank + 1); j <= 15; j++) {
                    if (4 == rankCounts[j]) {
                        // Fixed suits 0x01, 0x02 and 0x04 form the triple; the remaining quad card
                        // is not offered as its own kicker, because the kicker loops skip rank j.
                        promptTable[rowIndex][0] = (short) (j | 0x0100);
                        promptTable[rowIndex][1] = (short) (j | 0x0200);
                        promptTable[rowIndex][2] = (short) (j | 0x0400);

                        byte k1;
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (1 == rankCounts[k1])) {
                                int packedSuit = packSuitFlags(bombRanks[k1]);
                                promptTable[rowIndex][3] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                break;
                            }
                        }

                        // Each found kicker completes the row and moves on to the next quad
                        // through continue.
                        if (k1 != 19) {
                            rowIndex = (byte) (rowIndex + 1);
                            continue;
                        }
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (2 == rankCounts[k1])) {
                                int packedSuit = packSuitFlags(bombRanks[k1]);
                                promptTable[rowIndex][3] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                break;
                            }
                        }

                        if (k1 != 19) {
                            rowIndex = (byte) (rowIndex + 1);
                            continue;
                        }
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (3 == rankCounts[k1])) {
                                int packedSuit = packSuitFlags(bombRanks[k1]);
                                promptTable[rowIndex][3] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                break;
                            }
                        }
                        if (k1 != 19) {
                            rowIndex = (byte) (rowIndex + 1);
                            continue;
                        }
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (4 == rankCounts[k1])) {
                                promptTable[rowIndex][3] = (short) (k1 | 0x0100);
                                break;
                            }
                        }

                        if (k1 != 19) {
                            rowIndex = (byte) (rowIndex + 1);
                        } else {
                            // No kicker exists, so all rows are dropped and the loop ends.
                            rowIndex = 0;
                            break;
                        }
                    }
                }
            }
        }

        // Bomb rows follow, each closed by a 0 in cell 4 in case the row held a dropped attempt.
        for (byte j = 0; j < 19; j++) {
            if (4 == rankCounts[j]) {
                promptTable[rowIndex][0] = (short) (0x0100 | j);
                promptTable[rowIndex][1] = (short) (0x0200 | j);
                promptTable[rowIndex][2] = (short) (0x0400 | j);
                promptTable[rowIndex][3] = (short) (0x0800 | j);
                promptTable[rowIndex][4] = 0;
                rowIndex = (byte) (rowIndex + 1);
            }
        }
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Prompts against three-with-a-pair (triples 1) or a plane of triples each carrying a pair.
     * Chains are built as in promptTripleChains, then triples pairs are taken from exact pairs and
     * then two cards of triples outside the chain; a failure drops all rows and ends that pass.
     * For one triple, the triple, or three cards of a quad, takes one pair at cells 3 and 4 from a
     * pair, another triple or a quad. Bombs and the rocket follow.
     */
    private byte promptPlaneWithPairs(Card[] cardData, byte total, byte triples, byte minRank) {
        byte rowIndex = 0;
        byte[] rankCounts = new byte[19];
        byte[] bombRanks = new byte[19];

        countCards(rankCounts, bombRanks, cardData, total);
        // The hand must hold at least 5 * triples cards.
        if (total > triples * 5 - 1) {
            if (triples > 1) {
                rowIndex = 0;
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (3 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        // Only complete chains look for kicker pairs.
                        if (ok == triples) {
                            int k1 = 0;
                            // Exact pairs are scanned from rank 0 upward; a pair rank cannot
                            // belong to the chain, whose ranks hold at least three cards.
                            for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                if (2 == rankCounts[j1]) {
                                    int sub = packSuitFlags(bombRanks[j1]);
                                    // Pair number k1 goes to cells 3 * triples + 2 * k1 and the
                                    // one after; with two triples the pairs land at cells 6 to 7
                                    // and 8 to 9.
                                    promptTable[rowIndex][(ok * 3) + (k1 * 2) + 0] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                    promptTable[rowIndex][(ok * 3) + (k1 * 2) + 1] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                    k1 = (byte) (k1 + 1);
                                }
                            }
                            if (k1 == triples) {
                                rowIndex = (byte) (rowIndex + 1);
                            } else {
                                // Then two cards from each triple not in the chain, using the same
                                // chain-membership test as promptPlaneWithSingles.
                                for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                    if (3 == rankCounts[j1]) {
                                        byte p = 0;
                                        // p == triples after this walk means j1 is not the rank of
                                        // any triple in the chain.
                                        while (p < triples && j1 != (promptTable[rowIndex][p * 3] & 0xFF)) {
                                            p = (byte) (p + 1);
                                        }
                                        if (p == triples) {
                                            int sub = packSuitFlags(bombRanks[j1]);
                                            promptTable[rowIndex][(ok * 3) + (k1 * 2) + 0] = (short) (
                                                    (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                            promptTable[rowIndex][(ok * 3) + (k1 * 2) + 1] = (short) (
                                                    (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                            k1 = (byte) (k1 + 1);
                                        }
                                    }
                                }
                                if (k1 == triples) {
                                    rowIndex = (byte) (rowIndex + 1);
                                } else {
                                    // Not enough pairs: all rows are dropped and the first pass
                                    // ends.
                                    rowIndex = 0;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Second pass: chains topped by a quad, filled the same way.
                for (byte j = (byte) (minRank + 1); j < 15; j++) {
                    if (4 == rankCounts[j]) {
                        int packedSuit = packSuitFlags(bombRanks[j]);
                        promptTable[rowIndex][0] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                        promptTable[rowIndex][1] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                        promptTable[rowIndex][2] = (short) (
                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);
                        byte ok = 1;
                        while (ok < triples) {
                            if (rankCounts[j - ok] >= 3) {
                                int sub = packSuitFlags(bombRanks[j - ok]);
                                promptTable[rowIndex][(ok * 3) + 0] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 1] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | (j - ok));
                                promptTable[rowIndex][(ok * 3) + 2] = (short) (
                                        (0xFF00 & ((int) extractByte(sub, (byte) 3) << 8)) | (j - ok));
                                ok = (byte) (ok + 1);
                            } else {
                                break;
                            }
                        }
                        if (ok == triples) {
                            int k1 = 0;
                            for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                if (2 == rankCounts[j1]) {
                                    int sub = packSuitFlags(bombRanks[j1]);
                                    promptTable[rowIndex][(ok * 3) + (k1 * 2) + 0] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                    promptTable[rowIndex][(ok * 3) + (k1 * 2) + 1] = (short) (
                                            (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                    k1 = (byte) (k1 + 1);
                                }
                            }
                            if (k1 == triples) {
                                rowIndex = (byte) (rowIndex + 1);
                            } else {
                                for (byte j1 = 0; j1 < 19 && k1 < triples; j1++) {
                                    if (3 == rankCounts[j1]) {
                                        byte p = 0;
                                        while (p < triples && j1 != (promptTable[rowIndex][p * 3] & 0xFF)) {
                                            p = (byte) (p + 1);
                                        }
                                        if (p == triples) {
                                            int sub = packSuitFlags(bombRanks[j1]);
                                            promptTable[rowIndex][(ok * 3) + (k1 * 2) + 0] = (short) (
                                                    (0xFF00 & ((int) extractByte(sub, (byte) 1) << 8)) | j1);
                                            promptTable[rowIndex][(ok * 3) + (k1 * 2) + 1] = (short) (
                                                    (0xFF00 & ((int) extractByte(sub, (byte) 2) << 8)) | j1);
                                            k1 = (byte) (k1 + 1);
                                        }
                                    }
                                }
                                if (k1 == triples) {
                                    rowIndex = (byte) (rowIndex + 1);
                                } else {
                                    rowIndex = 0;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Single triple with a pair: j advances only past non-triples or after a completed
                // row.
                byte j = (byte) (minRank + 1);
                while (true) {
                    if (j < 16) {
                        if (3 != rankCounts[j]) {
                            j = (byte) (j + 1);
                        } else {
                            int packedSuit = packSuitFlags(bombRanks[j]);
                            promptTable[rowIndex][0] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | j);
                            promptTable[rowIndex][1] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | j);
                            promptTable[rowIndex][2] = (short) (
                                    (0xFF00 & ((int) extractByte(packedSuit, (byte) 3) << 8)) | j);

                            // The loops leave k1 at 19 when nothing matched, which the tests below
                            // rely on.
                            byte k1;
                            for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                if ((k1 != j) && (2 == rankCounts[k1])) {
                                    packedSuit = packSuitFlags(bombRanks[k1]);
                                    promptTable[rowIndex][3] = (short) (
                                            (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                    promptTable[rowIndex][4] = (short) (
                                            (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k1);
                                    break;
                                }
                            }

                            // Pair found; for example, triple 10 with a pair of 4 gives 10 10 10 4
                            // 4.
                            if (k1 != 19) {
                                rowIndex = (byte) (rowIndex + 1);
                                j = (byte) (j + 1);
                            } else {
                                for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                    if ((k1 != j) && (3 == rankCounts[k1])) {
                                        packedSuit = packSuitFlags(bombRanks[k1]);
                                        promptTable[rowIndex][3] = (short) (
                                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                        promptTable[rowIndex][4] = (short) (
                                                (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k1);
                                        break;
                                    }
                                }

                                if (k1 != 19) {
                                    rowIndex = (byte) (rowIndex + 1);
                                    j = (byte) (j + 1);
                                } else {
                                    // Last resort: two cards of a quad with fixed suits 0x01 and
                                    // 0x02.
                                    for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                        if ((k1 != j) && (4 == rankCounts[k1])) {
                                            // Cells 3 and 4 take the quad's rank in the packed
                                            // format.
                                            promptTable[rowIndex][3] = (short) (k1 | 0x0100);
                                            promptTable[rowIndex][4] = (short) (k1 | 0x0200);
                                            break;
                                        }
                                    }

                                    if (k1 != 19) {
                                        rowIndex = (byte) (rowIndex + 1);
                                        j = (byte) (j + 1);
                                    } else {
                                        // No pair from a pair, triple or quad: all rows are
                                        // dropped and the loop ends.
                                        FileLogger.writeLog("3带2牌型没有找到对子!");
                                        rowIndex = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }

                // Quads used as the triple body, with fixed suits 0x01 to 0x04 and the same pair
                // search.
                for (j = (byte) (minRank + 1); j < 16; j++) {
                    if (4 == rankCounts[j]) {
                        promptTable[rowIndex][0] = (short) (j | 0x0100);
                        promptTable[rowIndex][1] = (short) (j | 0x0200);
                        promptTable[rowIndex][2] = (short) (j | 0x0400);

                        byte k1;
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (2 == rankCounts[k1])) {
                                int packedSuit = packSuitFlags(bombRanks[k1]);
                                promptTable[rowIndex][3] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                promptTable[rowIndex][4] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k1);
                                break;
                            }
                        }

                        if (k1 != 19) {
                            rowIndex = (byte) (rowIndex + 1);
                            continue;
                        }
                        for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                            if ((k1 != j) && (3 == rankCounts[k1])) {
                                int packedSuit = packSuitFlags(bombRanks[k1]);
                                promptTable[rowIndex][3] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 1) << 8)) | k1);
                                promptTable[rowIndex][4] = (short) (
                                        (0xFF00 & ((int) extractByte(packedSuit, (byte) 2) << 8)) | k1);
                                break;
                            }
                        }

                        // Neither a pair nor a triple supplied the kicker pair, so a quad is tried
                        // before giving up.
                        if (k1 == 19) {
                            for (k1 = 0; k1 < 19; k1 = (byte) (k1 + 1)) {
                                if ((k1 != j) && (4 == rankCounts[k1])) {
                                    promptTable[rowIndex][3] = (short) (k1 | 0x0100);
                                    promptTable[rowIndex][4] = (short) (k1 | 0x0200);
                                    break;
                                }
                            }

                            if (k1 == 19) {
                                FileLogger.writeLog("3带2牌型没有找到对子!");
                                rowIndex = 0;
                                break;
                            }
                            rowIndex = (byte) (rowIndex + 1);
                        } else {
                            rowIndex = (byte) (rowIndex + 1);
                        }
                    }
                }
            }
        }

        // Bomb rows follow, each closed by a 0 in cell 4.
        for (byte j = 0; j < 19; j++) {
            if (4 == rankCounts[j]) {
                promptTable[rowIndex][0] = (short) (0x0100 | j);
                promptTable[rowIndex][1] = (short) (0x0200 | j);
                promptTable[rowIndex][2] = (short) (0x0400 | j);
                promptTable[rowIndex][3] = (short) (0x0800 | j);
                promptTable[rowIndex][4] = 0;
                rowIndex = (byte) (rowIndex + 1);
            }
        }
        if (1 == rankCounts[17] && 1 == rankCounts[18]) {
            FileLogger.writeLog("有火箭存在!");
            promptTable[rowIndex][0] = 4113;
            promptTable[rowIndex][1] = 4114;
            promptTable[rowIndex][2] = 0;
            rowIndex = (byte) (rowIndex + 1);
        }
        return rowIndex;
    }

    /**
     * Clears every cell, then picks a prompt routine by handInfo's type code, passing its flag as
     * the rank to beat, and sets ready from the row count. The codes are the values setTypeStyle
     * produces: for example 5376 calls fillPromptRows with 5, 8960 calls promptPairChains with 3,
     * and 12818 calls promptPlaneWithSingles with 2. The rocket code 4608 clears ready and returns
     * 0. Any code not listed, including the 0 that means no type, only logs and returns 0 without
     * touching ready. The return value is the number of rows written.
     */
    public final int promptCards(Card[] cardData, byte total, SeatInfo handInfo) {
        int promptCount = 0;
        FileLogger.writeLog("setPromptCards num = " + total);
        for (int i = 0; i < total; i++) {
            FileLogger.writeLog("cards[" + i + "] = " + cardData[i]);
        }
        // The whole table is zeroed so that every cell after a row's last card reads as 0, the row
        // terminator.
        for (int i1 = 0; i1 < 16; i1++) {
            for (int j = 0; j < 16; j++) {
                promptTable[i1][j] = 0;
            }
        }

        FileLogger.writeLog("cardsStyle = " + handInfo + " cardsValue = " + handInfo.getFlag());
        // Each case needs the same group length the code encodes; changing a code in setTypeStyle
        // without changing it here sends hands to default.
        switch (handInfo.getValue()) {
            case 4352:
                promptCount = fillPromptRows(cardData, total, (byte) 1, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            // Nothing is prompted against a rocket, so ready is cleared and promptCount stays 0.
            case 4608:
                setReady(0);
                break;
            case 5376:
                promptCount = fillPromptRows(cardData, total, (byte) 5, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 5632:
                promptCount = fillPromptRows(cardData, total, (byte) 6, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 5888:
                promptCount = fillPromptRows(cardData, total, (byte) 7, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 6144:
                promptCount = fillPromptRows(cardData, total, (byte) 8, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 6400:
                promptCount = fillPromptRows(cardData, total, (byte) 9, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 6656:
                promptCount = fillPromptRows(cardData, total, (byte) 10, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 6912:
                promptCount = fillPromptRows(cardData, total, (byte) 11, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 7168:
                promptCount = fillPromptRows(cardData, total, (byte) 12, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 8448:
                promptCount = promptPairChains(cardData, total, (byte) 1, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 8960:
                promptCount = promptPairChains(cardData, total, (byte) 3, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 9216:
                promptCount = promptPairChains(cardData, total, (byte) 4, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 9472:
                promptCount = promptPairChains(cardData, total, (byte) 5, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 9728:
                promptCount = promptPairChains(cardData, total, (byte) 6, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 9984:
                promptCount = promptPairChains(cardData, total, (byte) 7, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 10240:
                promptCount = promptPairChains(cardData, total, (byte) 8, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12544:
                promptCount = promptTripleChains(cardData, total, (byte) 1, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12561:
                promptCount = promptPlaneWithSingles(cardData, total, (byte) 1, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12577:
                promptCount = promptPlaneWithPairs(cardData, total, (byte) 1, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12800:
                promptCount = promptTripleChains(cardData, total, (byte) 2, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12818:
                promptCount = promptPlaneWithSingles(cardData, total, (byte) 2, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 12834:
                promptCount = promptPlaneWithPairs(cardData, total, (byte) 2, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13056:
                promptCount = promptTripleChains(cardData, total, (byte) 3, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13075:
                promptCount = promptPlaneWithSingles(cardData, total, (byte) 3, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13091:
                promptCount = promptPlaneWithPairs(cardData, total, (byte) 3, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13312:
                promptCount = promptTripleChains(cardData, total, (byte) 4, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13332:
                promptCount = promptPlaneWithSingles(cardData, total, (byte) 4, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 13568:
                promptCount = promptTripleChains(cardData, total, (byte) 5, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 16640:
                promptCount = promptBombsOnly(cardData, total, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 16658:
                promptCount = promptFourWithSingles(cardData, total, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            case 16674:
                promptCount = promptFourWithPairs(cardData, total, (byte) handInfo.getFlag());
                setReady(promptCount);
                break;
            // Unlisted codes keep ready at its previous value, so rows from an earlier call stay
            // readable.
            default:
                FileLogger.writeLog("传入的cardsSytle不符合要求");
                break;
        }
        // The row count returned here is the number of rows a caller may read through
        // getPromptRow.
        return promptCount;
    }

    /**
     * Returns row rowIndex % 16 of promptTable itself while ready, and null otherwise; for example
     * index 17 reads row 1. The caller gets the live row, which the next promptCards call
     * overwrites. Cards should be read up to the first 0 cell, and rows only up to the count
     * promptCards returned.
     */
    public final short[] getPromptRow(int rowIndex) {
        return ready ? promptTable[rowIndex % 16] : null;
    }
}

/*
 * Finds and checks Dou Dizhu plays for a card row, keeping its results in the DeskInfo passed to
 * the constructor. Card codes are read byte by byte: code / 256 % 256 is the point, code / 65536 %
 * 16 equal to 1 marks a wild card, and code / 16777216 is the card id. Most methods first fold
 * cards into 18-slot count arrays, with slot 0 holding the wild count and slots 3 to 17 the
 * points. enumeratePlays drives searchPlays to fill hintPlays for playHint and analyzeHand.
 * countPlays and countPlaysWithHand use matchChain or matchPairChain to fill patterns, which
 * buildPacket then encodes; GameConfig.gameType switches between two rule sets throughout.
 */
package net.cyberix.pk.doudizhu;

import java.util.ArrayList;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardRow;
import net.cyberix.pk.render.Packet;

/**
 * All instance methods share the one DeskInfo below; the static methods powerOfTwo, beats and
 * findHintCards do not touch it.
 */
public final class HandAnalyzer {

    /**
     * The hint tables (hintPlays, hintPlayCount, hintCursor), the pattern tables (patterns,
     * patternCount), the raised-card lists and lastPlayType are all read and written through this
     * reference, so most results reach callers through the DeskInfo rather than through return
     * values.
     */
    private DeskInfo context;

    /**
     * Stores the reference only; every later call works on the caller's own DeskInfo object.
     */
    public HandAnalyzer(DeskInfo desk) {
        this.context = desk;
    }

    // 计算 2 的 n 次方
    private static int powerOfTwo(int n) {
        // Repeated doubling gives 2^n for n from 0 to 30, and n of 0 or less returns 1. Callers
        // pass type - 1, so each play type maps to its own bit: type 5 gives 16 and type 9 gives
        // 256, the same literal rc values countPlays uses for those types.
        int result = 1;
        for (int i = 0; i < n; i++) {
            result *= 2;
        }
        return result;
    }

    // 搜索特定类型的出牌方式
    private void searchPlays(CardRow cardRow, int type, int handSize, int count,
                           int pairCount, int numGroups, int startIndex, int endIndex, int[] hand, boolean isWular) {
        // Tries every start rank for a run of numGroups consecutive ranks, each giving count
        // cards, covers any shortfall with wild cards from hand[0], then adds kickers as pairCount
        // asks (0 none, 1 singles, 2 pairs) until handSize slots are listed. Each complete run
        // becomes row hintPlayCount of hintPlays: slot 0 holds the type, slots 1 onward the ranks
        // that wild cards stand in for, and slots 5 onward the ranks played. hand is the count
        // array from enumeratePlays; it is changed during each try and restored afterwards.
        int[] originalHand = new int[18];
        boolean[] usedHand2 = new boolean[18];

        // Returns early when fewer cards are available than the play needs. Outside GAMEWULAIDDZ,
        // isWular compares against selectedCount (the raised cards); otherwise the whole row's
        // size is used.
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
            if (isWular) {
                if( context.selectedCount < handSize){
                    return;
                }

            } else {
                if (cardRow.getCount() < handSize) {
                    return;
                }
            }

        } else {
            if (cardRow.getCount() < handSize) {
                return;
            }
        }

        // The bound keeps the whole run inside endIndex, since i + numGroups - 1 <= endIndex. For
        // a five-card run of singles (numGroups 5, endIndex 14) the last start is 10, giving ranks
        // 10 to 14. Each start first snapshots the counts into originalHand so every try begins
        // from the same state.
        for (int i = startIndex; i < endIndex - numGroups + 2; i++) {
            // 保存原始手牌
            for (int j = 0; j < 18; j++) {
                originalHand[j] = hand[j];
                usedHand2[j] = false;
            }

            // index counts rank slots written from position 5; wildCount counts wild substitutions
            // written from position 1.
            int index = 0;
            int wildCount = 0;

            for (int j = 0; j < numGroups; j++) {
                // In GAMEWULAIDDZ, hand[1] holds the point of a wild card, which enumeratePlays
                // sets. A run that reaches that rank stops there, index falls short, and no row is
                // kept.
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                    if (i + j == hand[1]) {
                        break;
                    }
                }

                // For a single group, when the wild count equals the group size and the rank is
                // cyberixCard's point, the wild cards move into that rank's slot and hand[0]
                // becomes 0. The move replaces the slot's count rather than adding to it. Example:
                // count 4 with hand[0] = 4 makes hand[rank] = 4, which the next steps treat as
                // four natural cards.
                if (numGroups == 1 && hand[0] == count && i + j ==
                        context.cyberixCard.getCode() / 256 % 256) {
                    hand[i + j] = hand[0];
                    hand[0] = 0;
                }

                // A single group needs at least one card of its own rank, so a rank with none is
                // skipped rather than built from wild cards alone.
                if (numGroups == 1 && hand[i + j] == 0) {
                    break;
                }

                // 减少手牌中的张数
                hand[i + j] -= count;

                // A negative count is the shortfall left after taking count cards. It is paid from
                // hand[0], and the run fails (the break leaves index short) when too few wild
                // cards remain.
                if (hand[i + j] < 0) {
                    if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                        // Outside GAMEWULAIDDZ, only type 11 refuses any shortfall.
                        if (type == 11) {
                            break;
                        }

                        hand[0] += hand[i + j];

                        if (hand[0] < 0) {
                            break;
                        }

                        // Records one wild entry per missing card. Example: count 3 with one
                        // natural card leaves -2, so hand[0] drops by 2, positions wildCount + 1
                        // and wildCount + 2 get the rank, and wildCount grows by 2.
                        int k = 0;
                        while (k <= -hand[i + j] - 1) {
                            context.hintPlays[context.hintPlayCount][wildCount + 1 + k] = i + j;
                            k++;
                        }
                        wildCount -= hand[i + j];
                        // usedHand2 marks ranks that needed wild cards so the kicker passes below
                        // skip them. The slot is then zeroed because every card of that rank was
                        // taken.
                        usedHand2[i + j] = true;
                        hand[i + j] = 0;
                    } else {
                        // In GAMEWULAIDDZ, types 11, 1 and 8 refuse any shortfall; everything else
                        // works as in the branch above.
                        if (type == 11 || type == 1 || type == 8) {
                            break;
                        }

                        hand[0] += hand[i + j];

                        if (hand[0] < 0) {
                            break;
                        }

                        int k = 0;
                        while (k <= -hand[i + j] - 1) {
                            context.hintPlays[context.hintPlayCount][wildCount + 1 + k] = i + j;
                            k++;
                        }
                        wildCount -= hand[i + j];
                        usedHand2[i + j] = true;
                        hand[i + j] = 0;
                    }
                } else if (hand[i + j] == 0 && type == 10) {
                    break;
                }

                for (int k = 0; k < count; k++) {
                    // Writes count copies of the rank; a pair of 9s written while index is 2 fills
                    // positions 7 and 8.
                    context.hintPlays[context.hintPlayCount][index + 5 + k] = i + j;
                }

                index += count;
            }

            // Only a run in which every group was filled (index reached count * numGroups) becomes
            // a row; pairCount then decides how kickers are added.
            if (index == count * numGroups) {
                switch (pairCount) {
                    case 0:
                        context.hintPlays[context.hintPlayCount][0] = type;

                        // Once hintPlayCount has passed 20, the row is left uncounted, the counts
                        // are restored, and the whole search stops.
                        if (context.hintPlayCount > 20) {
                            for (int k = 0; k < 18; k++) {
                                hand[k] = originalHand[k];
                            }
                            return;
                        }

                        context.hintPlayCount++;
                        break;
                    case 1:
                        // In GAMEWULAIDDZ, when both ranks 16 and 17 are present, single kickers
                        // stop below 16 so that pair stays whole; otherwise ranks up to 17 can
                        // serve as kickers.
                        int cnt = GameConfig.gameType != GameType.GAMEWULAIDDZ ?
                                18 : (hand[16] + hand[17] == 2 ? 16 : 18);

                        // 找单牌
                        for (int j = 3; j < cnt && index < handSize; j++) {
                            // Takes one card from each unused rank that still has cards, lowest
                            // rank first, until handSize slots are filled.
                            if (!usedHand2[j] && hand[j] > 0) {
                                usedHand2[j] = true;
                                hand[j]--;
                                context.hintPlays[context.hintPlayCount][index + 5] = j;
                                index++;
                            }
                        }

                        // 用赖子补足
                        if (hand[0] + index >= handSize) {
                            // Any remaining slots are filled with wild cards, each standing for
                            // the lowest rank not yet used. The row is kept only when the wild
                            // count plus the slots already filled reaches handSize; otherwise
                            // nothing is recorded for this start rank.
                            while (index < handSize) {
                                for (int j = 3; j < cnt; j++) {
                                    if (!usedHand2[j]) {
                                        usedHand2[j] = true;
                                        hand[0]--;
                                        context.hintPlays[context.hintPlayCount][wildCount + 1] = j;
                                        wildCount++;
                                        context.hintPlays[context.hintPlayCount][index + 5] = j;
                                        index++;
                                        break;
                                    }
                                }
                            }

                            context.hintPlays[context.hintPlayCount][0] = type;

                            if (context.hintPlayCount > 20) {
                                for (int k = 0; k < 18; k++) {
                                    hand[k] = originalHand[k];
                                }
                                return;
                            }

                            context.hintPlayCount++;
                        }
                        break;
                    case 2:
                        // 找对子
                        for (int j = 3; j < 16 && index < handSize; j++) {
                            // Natural pairs come first: any unused rank from 3 to 15 with two or
                            // more cards gives a pair, lowest rank first.
                            if (!usedHand2[j] && hand[j] >= 2) {
                                usedHand2[j] = true;
                                hand[j] -= 2;
                                context.hintPlays[context.hintPlayCount][index + 5] = j;
                                context.hintPlays[context.hintPlayCount][index + 5 + 1] = j;
                                index += 2;
                            }
                        }

                        // 用赖子把单张补成对子
                        int r = 3;
                        // Next, a lone card plus one wild card makes a pair. A rank is marked used
                        // even when no wild card is left, and the pass stops there.
                        while (index < handSize && r < 16) {
                            if (!usedHand2[r] && hand[r] == 1) {
                                usedHand2[r] = true;

                                if (hand[0] <= 0) {
                                    break;
                                }

                                hand[0]--;
                                hand[r]--;
                                context.hintPlays[context.hintPlayCount][wildCount + 1] = r;
                                wildCount++;
                                context.hintPlays[context.hintPlayCount][index + 5] = r;
                                context.hintPlays[context.hintPlayCount][index + 5 + 1] = r;
                                index += 2;
                            }
                            r++;
                        }

                        // 用赖子补足
                        if (hand[0] + index >= handSize) {
                            // Any slots still open get two wild entries per pair at the lowest
                            // unused ranks below 16, under the same hand[0] + index check used for
                            // single kickers.
                            while (index < handSize) {
                                for (int j = 3; j < 16; j++) {
                                    if (!usedHand2[j]) {
                                        usedHand2[j] = true;
                                        context.hintPlays[context.hintPlayCount][wildCount + 1] = j;
                                        context.hintPlays[context.hintPlayCount][wildCount + 1 + 1] = j;
                                        wildCount += 2;
                                        context.hintPlays[context.hintPlayCount][index + 5] = j;
                                        context.hintPlays[context.hintPlayCount][index + 5 + 1] = j;
                                        index += 2;
                                        break;
                                    }
                                }
                            }

                            context.hintPlays[context.hintPlayCount][0] = type;

                            if (context.hintPlayCount > 20) {
                                for (int k = 0; k < 18; k++) {
                                    hand[k] = originalHand[k];
                                }
                                return;
                            }

                            context.hintPlayCount++;
                        }
                        break;
                }
            }

            // 恢复手牌状态
            for (int j = 0; j < 18; j++) {
                // Restores the counts before the next start rank, so the caller's array holds its
                // original values when the method ends.
                hand[j] = originalHand[j];
            }
        }
    }

    // 枚举出牌组合的主要方法
    private void enumeratePlays(CardRow cardRow, int type, int handSize, int[] hand, boolean isWular, boolean countHints) {
        // Fills hintPlays with plays that can answer a previous play of the given type and
        // handSize; that play's ranks are in hand, one per card. The method first reads that play
        // to find where the search starts, then recounts cardCounts from the player's cards and
        // sets per-type limits. It then runs searchPlays for the same type and for both bomb
        // types, and appends rows for the 16/17 pair and for wild-card bombs. Because
        // hintPlayCount is reset here, earlier hints are discarded.
        int count = 0;
        int pairCount = 0;
        int numGroups = 0;
        int startIndex = 0;
        int endIndex = 0;

        // Nineteen slots are needed because the start-rank scan reads index 18.
        int[] cardCounts = new int[19];

        // 确定每组的张数（单、对、三或四）
        switch (type) {
            // Sets the group size per type: 1 for types 1 and 3, 2 for types 2, 4 and 12, 3 for
            // types 5 to 7, and 4 for types 8 to 11; type 13 keeps 0. This count only locates the
            // previous play's main group, and the later switch sets it again for the search.
            case 3:
            case 1:
                count = 1;
                break;
            case 4:
            case 2:
            case 12:
                count = 2;
                break;
            case 7:
            case 6:
            case 5:
                count = 3;
                break;
            case 9:
            case 8:
            case 11:
            case 10:
                count = 4;
                break;
        }

        // 统计牌点
        for (int i = 0; i < 18; i++) {
            cardCounts[i] = 0;
        }

        // This is the first use of cardCounts: a tally of the previous play's ranks, read from
        // hand[0] to hand[handSize - 1].
        for (int i = 0; i < handSize; i++) {
            cardCounts[hand[i]]++;
        }

        // The lowest rank seen exactly count times is taken as the previous play's main group, and
        // the search starts one rank above it. Example: a previous three-with-one of 9,9,9,4
        // (count 3) skips rank 4, which appears once, finds 9, and sets startIndex to 10. If no
        // rank matches, startIndex stays 0.
        for (int i = 3; i < 19; i++) {
            if (cardCounts[i] == count) {
                startIndex = i + 1;
                break;
            }
        }

        // For type 13 in GAMEWULAIDDZ, startIndex is pushed past every rank.
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            if (type == 13) {
                startIndex = 19;
            }
        }

        context.hintPlayCount = 0;

        // 统计选中的牌或手中的牌
        for (int i = 0; i < 18; i++) {
            cardCounts[i] = 0;
        }

        // From here cardCounts holds the player's cards by point, with wild cards counted in slot
        // 0 instead of under their point. With isWular, only the raised cards gathered in
        // cardSprites are counted. countHints moves the start rank back to 3 for callers whose
        // hand array is not a real previous play.
        if (isWular) {
            if (countHints) {
                startIndex = 3;
            }

            for (int i = 0; i < context.selectedCount; i++) {
                int value = context.cardSprites[i].getCode() / 256 % 256;

                if ((context.cardSprites[i].getCode() / 256 / 256 % 16) == 1) {
                    cardCounts[0]++;
                } else {
                    cardCounts[value]++;
                }
            }
        } else {
            for (int i = 0; i < cardRow.getCount(); i++) {
                int value = cardRow.getCards().get(i).getCode() / 256 % 256;

                if ((cardRow.getCards().get(i).getCode() / 256 / 256 % 16) == 1) {
                    cardCounts[0]++;

                    // In GAMEWULAIDDZ, slot 1 keeps a wild card's point; searchPlays treats it as
                    // a rank a run may not pass, and the wild-bomb rows below repeat it.
                    if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                        cardCounts[1] = value;
                    }
                } else {
                    cardCounts[value]++;
                }
            }
        }

        // Sets per-type search limits: endIndex is the highest rank a run may reach, pairCount the
        // kicker size, and numGroups the multiplier for kickers in the group formula below. Runs
        // of singles or pairs (types 3 and 4) stop at 14. A lone triple (types 5, 6 and 7 with 3,
        // 4 or 5 cards) may reach 15, while chained triples stop at 14.
        switch (type) {
            case 1:
                pairCount = 0;
                numGroups = 0;

                // Singles may go up to rank 17. In GAMEWULAIDDZ, while both 16 and 17 are held,
                // they stop at 15 and leave that pair whole.
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    endIndex = 17;
                    count = 1;
                } else {
                    if (cardCounts[16] + cardCounts[17] == 2) {
                        endIndex = 15;
                        count = 1;
                    } else {
                        endIndex = 17;
                        count = 1;
                    }
                }

                break;
            case 2:
                pairCount = 0;
                numGroups = 0;
                endIndex = 15;
                count = 2;
                break;
            case 3:
                pairCount = 0;
                numGroups = 0;
                endIndex = 14;
                count = 1;
                break;
            case 4:
                pairCount = 0;
                numGroups = 0;
                endIndex = 14;
                count = 2;
                break;
            case 5:
                pairCount = 0;
                numGroups = 0;

                if (handSize == 3) {
                    endIndex = 15;
                    count = 3;
                } else {
                    endIndex = 14;
                    count = 3;
                }

                break;
            case 6:
                pairCount = 1;
                numGroups = 1;

                if (handSize == 4) {
                    endIndex = 15;
                    count = 3;
                } else {
                    endIndex = 14;
                    count = 3;
                }

                break;
            case 7:
                pairCount = 2;
                numGroups = 1;

                if (handSize == 5) {
                    endIndex = 15;
                    count = 3;
                } else {
                    endIndex = 14;
                    count = 3;
                }

                break;
            case 8:
                pairCount = 1;
                numGroups = 2;
                endIndex = 15;
                count = 4;
                break;
            case 9:
                // In GAMEWULAIDDZ, type 9 leaves endIndex at 0. For an eight-card play numGroups
                // is then 2, the loop bound in searchPlays is 0, and no start rank is tried, so
                // only bomb rows can answer it.
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    pairCount = 2;
                    numGroups = 2;
                    endIndex = 15;
                    count = 4;
                } else {
                    pairCount = 0;
                    numGroups = 0;
                }

                break;
            case 10:
                pairCount = 0;
                numGroups = 0;
                endIndex = 15;
                count = 4;
                break;
            case 11:
                pairCount = 0;
                numGroups = 0;
                endIndex = 15;
                count = 4;
                break;
            case 12:
                pairCount = 0;
                numGroups = 0;

                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    endIndex = 17;
                    count = 1;
                } else {
                    endIndex = 15;
                    count = 1;
                }

                break;
            case 13:
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                    pairCount = 0;
                    numGroups = 0;
                    endIndex = 17;
                    count = 1;
                } else {
                    pairCount = 0;
                    numGroups = 0;
                }

                break;
        }

        if (type < 12) {
            // numGroupsLocal is the number of main groups that fit in handSize once kickers are
            // counted. Examples: type 6 with 8 cards gives 8 / (1 * 1 + 3) = 2 triples, type 3
            // with 5 cards gives 5 / (0 + 1) = 5 singles, and type 8 with 6 cards gives 6 / (1 * 2
            // + 4) = 1 four.
            int numGroupsLocal = handSize / (pairCount * numGroups + count);

            context.hintPlayCount = 0;

            searchPlays(cardRow, type, handSize, count, pairCount, numGroupsLocal,
                    startIndex, endIndex, cardCounts, isWular);

            // GAMEWULAIDDZ also searches type 8 with pair kickers. The same four-card group is
            // filled up to handSize, so six cards become a four plus one pair (6 / 6 = 1 group).
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                if (type == 8) {
                    searchPlays(cardRow, type, handSize, 4, 2, handSize / 6,
                            startIndex, 15, cardCounts, isWular);
                }
            }
        }

        // 炸弹组合（4张）
        if (type < 10) {
            // Bombs are searched from rank 3, whatever the previous rank was. Type 10 is searched
            // only when the previous type is below 10, and type 11 when it is below 11, so a type
            // 10 play can still be answered by a type 11 bomb. These rows are added to the
            // existing hintPlayCount, which is not reset.
            searchPlays(cardRow, 10, 4, 4, 0, 1, 3, 15, cardCounts, isWular);
        }

        // 硬炸（4张）
        if (type < 11) {
            searchPlays(cardRow, 11, 4, 4, 0, 1, 3, 15, cardCounts, isWular);
        }

        // 王炸
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
            // Outside GAMEWULAIDDZ, holding both ranks 16 and 17 adds a type 12 row against any
            // previous type below 12. The row is appended after the searches, without the 20-row
            // cap.
            if (type < 12) {
                if (cardCounts[16] + cardCounts[17] == 2) {
                    context.hintPlays[context.hintPlayCount][0] = 12;
                    context.hintPlays[context.hintPlayCount][5] = 16;
                    context.hintPlays[context.hintPlayCount][6] = 17;
                    context.hintPlayCount++;
                }
            }
        } else {
            // 赖子组成的炸弹
            if (type < 12 && cardCounts[0] >= 4) {
                // In GAMEWULAIDDZ, with four or more wild cards and markedCardId not -1, a type 14
                // row lists the wild point three times followed by 18.
                if (context.markedCardId != -1) {
                    context.hintPlays[context.hintPlayCount][0] = 14;
                    context.hintPlays[context.hintPlayCount][5] = cardCounts[1];
                    context.hintPlays[context.hintPlayCount][6] = cardCounts[1];
                    context.hintPlays[context.hintPlayCount][7] = cardCounts[1];
                    context.hintPlays[context.hintPlayCount][8] = 18;
                    context.hintPlayCount++;
                }
            }

            // 王炸
            if (type < 13 && cardCounts[16] + cardCounts[17] == 2) {
                // Here the two-card 16/17 row is type 13, and it is offered against any previous
                // type below 13.
                context.hintPlays[context.hintPlayCount][0] = 13;
                context.hintPlays[context.hintPlayCount][5] = 16;
                context.hintPlays[context.hintPlayCount][6] = 17;
                context.hintPlayCount++;
            }

            // 赖子组成的炸弹
            if ( cardCounts[0] == 4 && context.markedCardId == -1 || cardCounts[0] == 5 && context.markedCardId != -1) {
                // Because && binds tighter than ||, this row is added for exactly four wild cards
                // with markedCardId -1, or exactly five with it set. It is added whatever the
                // previous type, and it can follow the type 14 row above.
                context.hintPlays[context.hintPlayCount][0] = 14;
                context.hintPlays[context.hintPlayCount][5] = cardCounts[1];
                context.hintPlays[context.hintPlayCount][6] = cardCounts[1];
                context.hintPlays[context.hintPlayCount][7] = cardCounts[1];
                context.hintPlays[context.hintPlayCount][8] = cardCounts[1];
                context.hintPlayCount++;
            }
        }
    }

    /**
     * 匹配连牌及其带牌，缺的牌由赖子补足
     */
    private boolean matchChain(int type, int handSize, int handCount, int pairCount,
                               int chainLength, int endRank, int[] hand) {
        // For each start rank from 3, tries to use the cards as chainLength consecutive groups of
        // handCount, then as pairCount-sized kickers for every other rank, so that every card in
        // hand is accounted for. Shortfalls are paid from hand[0] and logged from
        // patterns[row][1]; played ranks go from position 5. Unused wild cards become kickers at
        // the lowest ranks not yet listed. Each success is committed at patternCount, and the
        // return value tells the caller whether any start rank worked.
        int[] originalHand = new int[18];
        int index;
        boolean matched = false;

        for (int i = 3; i <= endRank - chainLength + 1; i++) {
            // 保存原始手牌
            for (int j = 0; j < 18; j++) {
                originalHand[j] = hand[j];
            }

            // m counts rank slots from position 5, and textPosition counts wild substitutions from
            // position 1.
            int m = 0;
            int textPosition = 0;

            for (int j = 0; j < chainLength; j++) {
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                    // In GAMEWULAIDDZ, a lone triple with one single (4 cards) or with a pair (5
                    // cards) may not sit on rank hand[1].
                    if (i + j == hand[1] && (type == 6 && handSize == 4 || type == 7 && handSize == 5)) {
                        break;
                    }
                }

                hand[i + j] -= handCount;

                // If a chain rank has more cards than its group needs, the extra cards cannot be
                // placed, so the chain fails there; an exact zero or a shortfall lets the chain
                // continue.
                if (hand[i + j] > 0) {
                    break;
                }

                // The shortfall is covered by wild cards. Example: handCount 2 at a rank holding
                // one card leaves -1, so hand[0] drops by 1 and one wild entry is written.
                if (hand[i + j] < 0) {
                    hand[0] += hand[i + j];

                    if (hand[0] < 0) {
                        break;
                    }

                    for (int k = 0; k <= -hand[i + j] - 1; k++) {
                        context.patterns[context.patternCount][textPosition + 1 + k] = i + j;
                    }

                    textPosition -= hand[i + j];
                    hand[i + j] = 0;
                }

                for (int k = 0; k < handCount; k++) {
                    context.patterns[context.patternCount][m + 5 + k] = i + j;
                }

                m += handCount;
            }

            // Every card outside the chain must now form a kicker of exactly pairCount cards;
            // ranks 16 and 17 are never padded with wild cards. With pairCount 0, any leftover
            // card breaks the scan. Example: for 3,4,5,6,7 as a five-card chain of singles, start
            // 3 uses all five cards, the scan reaches 18, and a row is kept; start 4 needs an 8,
            // hand[0] goes to -1, and the chain fails.
            if (m == handCount * chainLength) {
                // 检查剩余的牌能否作为带牌
                for (index = 3; index < 18; index++) {
                    if (hand[index] > 0) {
                        hand[index] -= pairCount;

                        if (hand[index] <= 0) {
                            if (hand[index] < 0) {
                                if (index == 16 || index == 17) {
                                    break;
                                }

                                hand[0] += hand[index];

                                if (hand[0] < 0) {
                                    break;
                                }

                                for (int j = 0; j <= -hand[index] - 1; j++) {
                                    context.patterns[context.patternCount][textPosition + 1 + j] = index;
                                }

                                textPosition -= hand[index];
                                hand[index] = 0;
                            }

                            for (int k = 0; k < pairCount; k++) {
                                context.patterns[context.patternCount][m + 5 + k] = index;
                            }

                            m += pairCount;
                        } else {
                            break;
                        }
                    }
                }

                // index past 17 means the kicker scan ran to the end without a break. The counts
                // are restored first, so hand[0] is again the full wild count, and hand[0] >
                // textPosition asks whether any wild cards are still unused.
                if (index > 17) {
                    // 恢复手牌状态
                    for (int j = 0; j < 18; j++) {
                        hand[j] = originalHand[j];
                    }

                    // 剩余的赖子作为带牌
                    while (hand[0] > textPosition) {
                        for (int j = 3; j < 16; j++) {
                            int k;

                            // 检查是否已经选中过这个牌
                            for (k = 0; k < m; k++) {
                                if (j == context.patterns[context.patternCount][k + 5]) {
                                    break;
                                }
                            }

                            if (k > m - 1) {
                                if (pairCount == 2) {
                                    // 赖子代替一对
                                    context.patterns[context.patternCount][textPosition + 1] = j;
                                    context.patterns[context.patternCount][textPosition + 1 + 1] = j;
                                    textPosition += 2;
                                    context.patterns[context.patternCount][m + 5] = j;
                                    context.patterns[context.patternCount][m + 5 + 1] = j;
                                    m += 2;
                                    break;
                                } else {
                                    // 赖子代替单牌
                                    context.patterns[context.patternCount][textPosition + 1] = j;
                                    textPosition++;
                                    context.patterns[context.patternCount][m + 5] = j;
                                    m++;
                                    break;
                                }
                            }
                        }
                    }

                    context.patterns[context.patternCount][0] = type;
                    context.patternCount++;

                    // After more than nine rows, the method returns false at once and tries no
                    // further start rank; callers then leave rc as it was.
                    if (context.patternCount > 9) {
                        // 结果数已满
                        return false;
                    }

                    matched = true;
                }

            }

            // 恢复手牌状态
            for (int j = 0; j < 18; j++) {
                // Restores the counts for the next start rank, so the caller's count array ends as
                // it began.
                hand[j] = originalHand[j];
            }
        }

        return matched;
    }

    /**
     * 匹配连牌及其带牌，带牌可由赖子补足
     */
    private boolean matchPairChain(int type, int handSize, int handCount, int pairCount,
                                   int chainLength, int endRank, int[] hand) {
        // Runs the same search as matchChain, for countPlaysWithHand, with stricter rules for
        // single triples and extra kicker options. Type 8 allows no wild shortfall in its four. A
        // lone triple (type 6 with 4 cards, type 7 with 5) may not sit on rank hand[1] and needs
        // at least one natural card. Type 6 chains may take all their single kickers from one
        // rank, and unused wild cards are accepted only in fixed combinations.
        int[] hand2 = new int[18];

        int index;
        boolean matched = false;
        int lastInt = 0;

        // 遍历手牌，寻找连续的牌
        for (int i = 3; i <= endRank - chainLength + 1; i++) {
            // 保存原始手牌
            for (int j = 0; j < 18; j++) {
                hand2[j] = hand[j];
            }

            int m = 0;
            int textPosition = 0;

            for (int j = 0; j < chainLength; j++) {
                if (i + j == hand[1] && (type == 6 && handSize == 4 || type == 7 && handSize == 5)) {
                    break;
                }

                // 减少每张牌的计数
                hand[i + j] -= handCount;

                if (hand[i + j] > 0) {
                    break;
                }

                if (hand[i + j] < 0) {
                    // Type 8 accepts no wild shortfall in its four.
                    if (type == 8) {
                        break;
                    }

                    hand[0] += hand[i + j];

                    // For a lone triple, a rank with no natural card at all (a count of 0 before
                    // the subtraction) fails, as does running out of wild cards.
                    if (hand[i + j] + handCount == 0 && (type == 6 && handSize == 4 || type == 7 && handSize == 5)
                            || hand[0] < 0) {
                        break;
                    }

                    for (int k = 0; k <= -hand[i + j] - 1; k++) {
                        context.patterns[context.patternCount][textPosition + 1 + k] = i + j;
                    }

                    textPosition -= hand[i + j];
                    hand[i + j] = 0;
                }

                for (int k = 0; k < handCount; k++) {
                    context.patterns[context.patternCount][m + 5 + k] = i + j;
                }

                m += handCount;
            }

            if (m == handCount * chainLength) {
                boolean flag = false;

                // 检查剩余的牌能否作为带牌
                for (index = 3; index < 18; index++) {
                    if (hand[index] > 0) {
                        // lastInt keeps the last kicker rank seen, and the unused wild cards may
                        // copy it below. hand[2] is the number of row cards above 15 other than
                        // point 18, as set by countPlaysWithHand; when it is 2, a single kicker at
                        // rank 16 or 17 ends the scan early and no row is kept.
                        lastInt = index;

                        // 两张王都在手中时不作为单张带出
                        if (pairCount == 1 && index >= 16 && hand[2] == 2) {
                            lastInt = index;
                            break;
                        }

                        hand[index] -= pairCount;

                        if (hand[index] > 0) {
                            // Type 6 chains of two or more may take all chainLength kickers from
                            // one rank (tracked by flag). Example: for 3,3,3,4,4,4,9,9, one single
                            // leaves hand[9] at 1, so the rank is charged again as 2 * 1 = 2
                            // cards, reaches 0, and both 9s become the kickers.
                            if (type == 6 && chainLength >= 2 && flag == false) {
                                // 同一点数作为全部带牌
                                hand[index] += pairCount;
                                hand[index] -= chainLength * pairCount;

                                if (hand[index] <= 0) {
                                    if (hand[index] < 0) {
                                        hand[0] += hand[index];

                                        if (hand[0] < 0) {
                                            break;
                                        }

                                        for (int k = 0; k <= -hand[index] - 1; k++) {
                                            context.patterns[context.patternCount][textPosition + 1 + k] = index;
                                        }

                                        textPosition -= hand[index];
                                        hand[index] = 0;
                                        flag = true;
                                    } else {
                                        flag = true;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else if (hand[index] < 0) {
                            // Ranks 16 and 17 cannot be padded with wild cards to complete a
                            // kicker.
                            if (index == 16 || index == 17) {
                                break;
                            }

                            hand[0] += hand[index];

                            if (hand[0] < 0) {
                                break;
                            }

                            for (int j = 0; j <= -hand[index] - 1; j++) {
                                context.patterns[context.patternCount][textPosition + 1 + j] = index;
                            }

                            textPosition -= hand[index];
                            hand[index] = 0;
                        }

                        // Once flag is set it stays set, so the current rank and any later kicker
                        // rank are written chainLength * pairCount times.
                        if (flag) {
                            for (int j = 0; j < chainLength * pairCount; j++) {
                                context.patterns[context.patternCount][m + 5 + j] = index;
                            }

                            m += chainLength * pairCount;
                            lastInt = index;
                        } else {
                            for (int j = 0; j < pairCount; j++) {
                                context.patterns[context.patternCount][m + 5 + j] = index;
                            }

                            m += pairCount;
                            lastInt = index;
                        }
                    }
                }

                // Once the scan completes, the unused wild cards (hand2[0] - textPosition) decide
                // the row when slots remain open. Type 6 needs as many open kicker groups as
                // unused wild cards, type 7 needs exactly one open pair and two unused wild cards,
                // and type 8 accepts any number. With no unused wild card or no open slot, the row
                // is kept as it is.
                if (index > 17) {
                    // 恢复原始手牌
                    for (int j = 0; j < 18; j++) {
                        hand[j] = hand2[j];
                    }

                    if (hand2[0] - textPosition > 0 && m < handSize) {
                        if (type == 6 && (handSize - m) / pairCount == hand2[0] - textPosition ||
                                type == 7 && (handSize - m) / pairCount == 1 && hand2[0] - textPosition == 2 ||
                                type == 8) {
                            // When a type 6 row found exactly one kicker group, the unused wild
                            // cards copy that rank (lastInt); otherwise they take cyberixCard's
                            // point, two at a time for pairs. Example: for 5,5,5,6,6,6,8 plus one
                            // wild card with 8 cards, m is 7, (7 - 6) / 1 = 1, and the wild card
                            // becomes an 8.
                            if ((m - handCount * chainLength) / pairCount == 1 && type == 6) {
                                while (hand2[0] > textPosition && m < handSize) {
                                    // 赖子按最后一张带牌的点数补足
                                    context.patterns[context.patternCount][textPosition + 1] = lastInt;
                                    textPosition++;
                                    context.patterns[context.patternCount][m + 5] = lastInt;
                                    m++;
                                }
                            } else {
                                while (hand2[0] > textPosition && m < handSize) {
                                    if (pairCount == 2) {
                                        // 赖子按本身点数补足一对
                                        context.patterns[context.patternCount][textPosition + 1] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][textPosition + 2] = context.cyberixCard.getCode() / 256 % 256;
                                        textPosition += 2;
                                        context.patterns[context.patternCount][m + 5] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][m + 6] = context.cyberixCard.getCode() / 256 % 256;
                                        m += 2;
                                    } else {
                                        // 赖子按本身点数补足单牌
                                        context.patterns[context.patternCount][textPosition + 1] = context.cyberixCard.getCode() / 256 % 256;
                                        textPosition++;
                                        context.patterns[context.patternCount][m + 5] = context.cyberixCard.getCode() / 256 % 256;
                                        m++;
                                    }
                                }
                            }

                            context.patterns[context.patternCount][0] = type;
                            context.patternCount++;

                            // This is the same ten-row cap as in matchChain: once it is passed,
                            // the method returns false straight away.
                            if (context.patternCount > 9) {
                                // 结果数已满
                                return false;
                            }

                            matched = true;
                        }
                    } else {
                        context.patterns[context.patternCount][0] = type;
                        context.patternCount++;

                        if (context.patternCount > 9) {
                            // 结果数已满
                            return false;
                        }

                        matched = true;
                    }
                }
            }

            // 恢复原始手牌
            for (int j = 0; j < 18; j++) {
                hand[j] = hand2[j];
            }
        }

        return matched;
    }

    /**
     * Decides whether play 1 (ranks in hand1) beats play 2. Plays of the same type and card count
     * compare a key rank. Different types matter only when either is 10 or above, and then the
     * larger type number wins: type 10 against type 3 is true, while type 3 against type 10 is
     * false. Every other pairing, such as equal types with different counts or two type 12 plays,
     * gives false.
     */
    public static boolean beats(int[] hand1, int cardCount1, int type1, int[] hand2, int cardCount2, int type2) {
        boolean beats = false;

        if (type1 == type2 && cardCount1 == cardCount2) {
            switch (type1) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 10:
                case 11:
                    // Singles, pairs, plain runs and bombs compare only element 0 of each array.
                    if (hand1[0] > hand2[0]) {
                        beats = true;
                    }
                    break;
                case 6:
                case 7:
                    // For triples with kickers, the key is the first index where an element equals
                    // the one two places later, with index 0 used if none matches. Example:
                    // [4,9,9,9] gives 9 and [5,5,5,8] gives 5, so the first beats the second.
                    int m = 0;
                    while (m < cardCount1 - 2) {
                        if (hand1[m] == hand1[m + 2]) {
                            break;
                        }
                        m++;
                    }
                    if (m >= cardCount1 - 2) {
                        m = 0;
                    }

                    int n = 0;
                    while (n < cardCount2 - 2) {
                        if (hand2[n] == hand2[n + 2]) {
                            break;
                        }
                        n++;
                    }
                    if (n >= cardCount2 - 2) {
                        n = 0;
                    }

                    if (hand1[m] > hand2[n]) {
                        beats = true;
                    }
                    break;
                case 8:
                case 9:
                    // Fours with kickers use the same scan with a gap of three.
                    m = 0;
                    while (m < cardCount1 - 3) {
                        if (hand1[m] == hand1[m + 3]) {
                            break;
                        }
                        m++;
                    }
                    if (m >= cardCount1 - 3) {
                        m = 0;
                    }

                    n = 0;
                    while (n < cardCount2 - 3) {
                        if (hand2[n] == hand2[n + 3]) {
                            break;
                        }
                        n++;
                    }
                    if (n >= cardCount2 - 3) {
                        n = 0;
                    }

                    if (hand1[m] > hand2[n]) {
                        beats = true;
                    }
                    break;
            }
        } else if (type1 != type2 && (type2 >= 10 || type1 >= 10)) {
            if (type1 > type2) {
                beats = true;
            }
        }

        return beats;
    }
    
    /**
     * Picks cards for a free-play hint from the whole row and returns them without selecting them.
     * Counts use hand[0] for wild cards, hand[1] for a wild card's point and hand[2] for a wild
     * card whose point is 18. The method first offers all cards of the lowest natural rank from 3
     * to 15. Failing that, it offers four wild cards, one low card with every wild card, or the
     * cards above 15.
     */
    public static ArrayList findHintCards(CardRow cardRow) {
        int[] hand = new int[18];
        int index = 0;
        ArrayList chosenCards = new ArrayList();

        // Clears any earlier choice so that only the returned list describes the hint.
        for (Card card : cardRow.getCards()) {
            if (card.isSelected()) {
                card.setSelected(false);
                card.setRaised(false);
            }
        }

        // 统计牌数量
        for (int i = 0; i < 18; i++) {
            hand[i] = 0;
        }

        for (int i = 0; i < cardRow.getCount(); i++) {
            int value = cardRow.getCards().get(i).getCode() / 256 % 256;
            
            // For a wild card, a point of 18 goes to hand[2] and any other point to hand[1], so
            // each slot keeps the last such card seen.
            if ((cardRow.getCards().get(i).getCode() / 256 / 256 % 16) == 1) {
                hand[0]++;
                
                if( (cardRow.getCards().get(i).getCode() / 256 % 256) == 18) {
                    hand[2] = value;
                } else {
                    hand[1] = value;
                }
            } else {
                hand[value]++;
            }
        }

        // 找最小的非赖子点数
        for (int i = 3; i < 16; i++) {
            // A rank's cards are returned whole when there is no wild card, or when some card lies
            // outside that rank, the wild cards and ranks 16 and 17. Example: 5,5 with two wild
            // cards leaves 4 - 2 - 2 = 0, so the pair is not offered on its own and the scan moves
            // on.
            if (hand[i] > 0 && i != hand[1]) {
                if (hand[0] <= 0) {
                    for (int j = index; j < cardRow.getCount(); j++) {
                        if (cardRow.getCards().get(j).getCode() / 256 % 256 == i) {
                            chosenCards.add(cardRow.getCards().get(j));
                        }
                    }
                    
                    return chosenCards;
                } else if (cardRow.getCount() - hand[i] - hand[0] - hand[16] - hand[17] > 0) {
                    for (int j = index; j < cardRow.getCount(); j++) {
                        if (cardRow.getCards().get(j).getCode() / 256 % 256 == i) {
                            chosenCards.add(cardRow.getCards().get(j));
                        }
                    }
                    
                    return chosenCards;
                }
            }
        }

        // With exactly four wild cards, every card whose point matches hand[1] or hand[2] is
        // returned.
        if (hand[0] == 4) {
            for (int i = index; i < cardRow.getCount(); i++) {
                if (cardRow.getCards().get(i).getCode() / 256 % 256 == hand[1] || cardRow.getCards().get(i).getCode() / 256 % 256 == hand[2]) {
                    chosenCards.add(cardRow.getCards().get(i));
                }
            }
        } else {
            // Otherwise the first rank met decides. A natural rank below 16 gives one of its cards
            // plus all wild cards, so the 5,5 example yields one 5 and both wild cards. Reaching
            // 16 first gives every card above 15 except point 18.
            for (int i = 3; i < 18; i++) {
                if (i >= 16) {
                    // 选出大小王
                    for (int j = index; j < cardRow.getCount(); j++) {
                        if (cardRow.getCards().get(j).getCode() / 256 % 256 > 15 && cardRow.getCards().get(j).getCode() / 256 % 256 != 18) {
                            chosenCards.add(cardRow.getCards().get(j));
                        }
                    }
                    break;
                }

                if (hand[i] > 0 && i != hand[1]) {
                    // 选出该点数的一张牌
                    for (int j = 0; j < cardRow.getCount(); j++) {
                        if (cardRow.getCards().get(j).getCode() / 256 % 256 == i) {
                            chosenCards.add(cardRow.getCards().get(j));
                            break;
                        }
                    }

                    // 再加上所有赖子
                    for (int j = index; j < cardRow.getCount(); j++) {
                        if (cardRow.getCards().get(j).getCode() / 256 % 256 == hand[1] || cardRow.getCards().get(j).getCode() / 256 % 256 == hand[2]) {
                            chosenCards.add(cardRow.getCards().get(j));
                        }
                    }

                    break;
                }
            }
        }

        return chosenCards;
    }

    /**
     * Classifies the chosen cards (codes in cardArray) as plays of type hand, or of any type when
     * hand is 0. It writes rows to patterns and returns a bit mask in which type t sets bit t - 1.
     * Fixed-size shapes are checked by card count first, and chain and kicker types go through
     * matchChain. Example: 3,3,3,4 with no wild card and hand 0 misses the four-card check, only
     * type 6 fits the length rules, and matchChain puts the triple at 3 with the 4 as kicker,
     * giving 32.
     */
    public final int countPlays(int hand, int cardCount, int[] cardArray) {
        int[] cards = new int[18];
        int rc = 0;
        int count = 0;
        int pairCount = 0;
        int count2 = 0;
        int index = 0;
        // flag stays true until a fixed-size shape settles the cards. The three found flags below
        // instead stop the chain search from trying types 7, 8 and 9 again after the wild-card
        // shortcuts.
        boolean flag = true;
        boolean fourWithSinglesFound = false;
        boolean threeWithPairFound = false;
        boolean fourWithPairsFound = false;

        // cards is the count array for matchChain: slot 0 holds the wild cards and slots 3 to 17
        // the natural points.
        for (int i = 0; i < cardCount; i++) {
            //赖子单独处理
            int value = cardArray[i] / 256 % 256;

            if ((cardArray[i] / 256 / 256 % 16) == 1) {
                cards[0]++;
            } else {
                cards[value]++;
            }
        }

        context.patternCount = 0;

        switch (cardCount) {
            case 1:
                // A single card is type 1 (rc 1); a wild card also records its point at position
                // 1.
                if (hand == 0 || hand == 1) {
                    rc = 1;

                    context.patterns[context.patternCount][0] = 1;
                    if ((cardArray[0] / 256 / 256 % 16) == 1) {
                        context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                    }
                    context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                    context.patternCount = 1;
                    flag = false;
                }
                
                break;
            case 2:
                // Ranks 16 and 17 together are type 12 (rc 2048), whatever hand asks for.
                if (cards[16] + cards[17] == 2) {
                    rc = 2048;

                    context.patterns[context.patternCount][0] = 12;
                    context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                    context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                    context.patternCount = 1;
                    flag = false;
                    break;
                }

                if (hand == 0 || hand == 2) {
                    // A pair may not hold rank 16 or 17. Equal points make a pair; unequal points
                    // make one only if either card carries a wild flag, and then the pair takes
                    // the other card's point. Example: a wild card and a 9 give a pair of 9s, with
                    // the wild card noted at position 1.
                    if(cards[16] + cards[17] != 0) {
                        break;
                    }
                    
                    if (cardArray[0] / 256 % 256 == cardArray[1] / 256 % 256) {
                        rc = 2;
                        context.patterns[context.patternCount][0] = 2;
                        if ((cardArray[0] / 256 / 256 % 16) == 1) {
                            context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][2] = cardArray[1] / 256 % 256;
                        }
                        context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                        context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                        context.patternCount = 1;
                        flag = false;
                    } else {
                        if ((cardArray[0] / 256 / 256 % 16) + (cardArray[1] / 256 / 256 % 16) > 0) {
                            rc = 2;
                            context.patterns[context.patternCount][0] = 2;
                            if ((cardArray[0] / 256 / 256 % 16) == 1) {
                                // 赖子当作另一张牌的点数
                                context.patterns[context.patternCount][1] = cardArray[1] / 256 % 256;
                                context.patterns[context.patternCount][5] = cardArray[1] / 256 % 256;
                                context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                            } else {
                                context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                                context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                                context.patterns[context.patternCount][6] = cardArray[0] / 256 % 256;
                            }
                            context.patternCount = 1;
                            flag = false;
                        }
                    }
                }

                break;
            case 3:
                // Only three wild cards form a triple here (type 5, rc 16). Three equal natural
                // cards leave flag set, so the chain search matches them as type 5 with one group.
                if (hand == 0 || hand == 5) {
                    if (cards[0] == 3) {
                        rc = 16;

                        context.patterns[context.patternCount][0] = 5;
                        context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                        context.patterns[context.patternCount][2] = cardArray[1] / 256 % 256;
                        context.patterns[context.patternCount][3] = cardArray[2] / 256 % 256;
                        context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                        context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                        context.patterns[context.patternCount][7] = cardArray[2] / 256 % 256;
                        context.patternCount = 1;
                        flag = false;
                    }
                }
                
                break;
            case 4:
                // 四张同点数（可由赖子补足）
                for (int i = 3; i < 16; i++) {
                    // The first rank where natural plus wild cards reach four is a bomb, whatever
                    // hand asks for. With wild cards present and cards[0] different from
                    // historyCount it is type 10 (rc 512), each wild entry set to the rank;
                    // otherwise it is type 11 (rc 1024). Four wild cards match at rank 3, since 0
                    // + 4 = 4.
                    if (cards[i] + cards[0] == 4) {
                        if (cards[0] != 0 && cards[0] != context.historyCount) {
                            context.patterns[context.patternCount][0] = 10;

                            for (int k = 0; k < cards[0]; k++) {
                                context.patterns[context.patternCount][k + 1] = i;
                            }

                            context.patterns[context.patternCount][5] = i;
                            context.patterns[context.patternCount][6] = i;
                            context.patterns[context.patternCount][7] = i;
                            context.patterns[context.patternCount][8] = i;
                            rc = 512;
                        } else {
                            rc = 1024;
                            context.patterns[context.patternCount][0] = 11;

                            if ((cardArray[0] / 256 / 256 % 16) == 1) {
                                context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                                context.patterns[context.patternCount][2] = cardArray[1] / 256 % 256;

                                context.patterns[context.patternCount][3] = cardArray[2] / 256 % 256;
                                context.patterns[context.patternCount][4] = cardArray[3] / 256 % 256;
                            }
                            context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                            context.patterns[context.patternCount][7] = cardArray[2] / 256 % 256;
                            context.patterns[context.patternCount][8] = cardArray[3] / 256 % 256;
                        }
                        
                        context.patternCount = 1;
                        flag = false;
                        break;
                    }
                }

                break;
            case 5:
                // Three wild cards plus a natural pair give type 7 (rc 64), with the triple at
                // cyberixCard's point; threeWithPairFound keeps the chain search from trying type
                // 7 again.
                if (hand == 0 || hand == 7) {
                    if (cards[0] == 3) {
                        for (int i = 3; i < 16; i++) {
                            if (cards[i] == 2) {
                                rc = 64;

                                context.patterns[context.patternCount][0] = 7;
                                context.patterns[context.patternCount][1] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][2] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][3] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][5] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][6] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][7] = context.cyberixCard.getCode() / 256 % 256;
                                context.patterns[context.patternCount][8] = i;
                                context.patterns[context.patternCount][9] = i;
                                context.patternCount = 1;
                                threeWithPairFound = true;
                                break;
                            }
                        }
                    }
                }

                break;
            case 6:
                if (hand == 0 || hand == 8) {
                    // Four wild cards plus two natural single ranks give type 8 (rc 128):
                    // positions 1 to 8 hold cyberixCard's point and the two singles follow. The
                    // outer loop stops at the first single rank whether or not a second one is
                    // found.
                    if (cards[0] == 4) {
                        for (int i = 3; i < 18; i++) {
                            if (cards[i] == 1) {
                                for (int j = i + 1; j < 18; j++) {
                                    if (cards[j] == 1) {
                                        rc = 128;

                                        context.patterns[context.patternCount][0] = 8;
                                        context.patterns[context.patternCount][1] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][2] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][3] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][4] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][5] = context.cyberixCard.getCode() / 256 % 256;

                                        context.patterns[context.patternCount][6] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][7] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][8] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][9] = i;
                                        context.patterns[context.patternCount][10] = j;
                                        context.patternCount = 1;
                                        fourWithSinglesFound = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                
                break;
            case 8:
                if (hand == 0 || hand == 9) {
                    // Four wild cards plus two natural pairs give type 9 (rc 256), laid out like
                    // type 8 with the two pairs at positions 9 to 12.
                    if (cards[0] == 4) {
                        for (int i = 3; i < 16; i++) {
                            if (cards[i] == 2) {
                                for (int j = i + 1; j < 16; j++) {
                                    if (cards[j] == 2) {
                                        rc = 256;

                                        context.patterns[context.patternCount][0] = 9;
                                        context.patterns[context.patternCount][1] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][2] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][3] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][4] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][5] = context.cyberixCard.getCode() / 256 % 256;

                                        context.patterns[context.patternCount][6] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][7] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][8] = context.cyberixCard.getCode() / 256 % 256;
                                        context.patterns[context.patternCount][9] = i;
                                        context.patterns[context.patternCount][10] = i;
                                        context.patterns[context.patternCount][11] = j;
                                        context.patterns[context.patternCount][12] = j;
                                        context.patternCount = 1;
                                        fourWithPairsFound = true;
                                        break;
                                    }
                                }
                                
                                break;
                            }
                        }
                    }
                }

                break;
        }

        // With no fixed shape settled, chain settings are chosen per type. count is the group
        // size, pairCount the kicker size per group, count2 the multiplier in the length formula
        // and index the highest rank the chain may reach, so chainLength is cardCount / (pairCount
        // * count2 + count). Example: type 7 with 10 cards gives 10 / (2 * 1 + 3) = 2 triples,
        // each with a pair.
        if (flag) {
            int m = 0;

            // For an explicit type, rc is set to that type's bit only if matchChain succeeds, and
            // it replaces any earlier value.
            if (hand > 0) {
                switch (hand) {
                    case 3:
                        if (cardCount >= 5 && cardCount <= 12) {
                            m = 1;
                            count = 1;
                            pairCount = 0;
                            count2 = 0;
                            index = 14;
                        }
                        break;
                    case 4:
                        if (cardCount >= 6 && (cardCount % 2) == 0) {
                            m = 1;
                            count = 2;
                            pairCount = 0;
                            count2 = 0;
                            index = 14;
                        }
                        break;
                    case 5:
                        if ((cardCount % 3) == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 0;
                            count2 = 0;
                            if (cardCount == 3) {
                                index = 15;
                            } else {
                                index = 14;
                            }
                        }
                        break;
                    case 6:
                        if ((cardCount % 4) == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 1;
                            count2 = 1;
                            if (cardCount == 4) {
                                index = 15;
                            } else {
                                index = 14;
                            }
                        }
                        break;
                    case 7:
                        if (!threeWithPairFound && (cardCount % 5) == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 2;
                            count2 = 1;
                            if (cardCount == 5) {
                                index = 15;
                            } else {
                                index = 14;
                            }
                        }
                        break;
                    case 8:
                        if (!fourWithSinglesFound && cardCount == 6) {
                            m = 1;
                            count = 4;
                            pairCount = 1;
                            count2 = 2;
                            index = 15;
                        }
                        break;
                    case 9:
                        if (!fourWithPairsFound && cardCount == 8) {
                            m = 1;
                            count = 4;
                            pairCount = 2;
                            count2 = 2;
                            index = 15;
                        }
                        break;
                }

                if (m != 0) {
                    if (matchChain(hand, cardCount, count, pairCount, cardCount / (pairCount * count2 + count), index, cards)) {
                       rc = powerOfTwo(hand - 1);
                    }
                }
            } else {
                // When hand is 0, types 9 down to 3 are tried, and each matching type adds its
                // bit, so one set of cards can report several types. The loop variable reuses the
                // hand parameter. Once patternCount passes 9, the method returns 0 and the bits
                // gathered so far are discarded.
                for (hand = 9; hand >= 3; hand--) {
                    m = 0;
                    switch (hand) {
                        case 3:
                            if (cardCount >= 5 && cardCount <= 12) {
                                count = 1;
                                pairCount = 0;
                                count2 = 0;
                                index = 14;
                                m = 1;
                            }
                            break;
                        case 4:
                            if (cardCount >= 6 && (cardCount % 2) == 0) {
                                count = 2;
                                pairCount = 0;
                                count2 = 0;
                                index = 14;
                                m = 1;
                            }
                            break;
                        case 5:
                            if ((cardCount % 3) == 0) {
                                count = 3;
                                pairCount = 0;
                                count2 = 0;
                                if (cardCount == 3) {
                                    index = 15;
                                } else {
                                    index = 14;
                                }
                                m = 1;
                            }
                            break;
                        case 6:
                            if ((cardCount % 4) == 0) {
                                count = 3;
                                pairCount = 1;
                                count2 = 1;
                                if (cardCount == 4) {
                                    index = 15;
                                } else {
                                    index = 14;
                                }
                                m = 1;
                            }
                            break;
                        case 7:
                            if (!threeWithPairFound && (cardCount % 5) == 0) {
                                count = 3;
                                pairCount = 2;
                                count2 = 1;
                                if (cardCount == 5) {
                                    index = 15;
                                } else {
                                    index = 14;
                                }
                                m = 1;
                            }
                            break;
                        case 8:
                            if (!fourWithSinglesFound && cardCount == 6) {
                               count = 4;
                               pairCount = 1;
                               count2 = 2;
                               index = 15;
                               m = 1;
                            }
                            break;
                        case 9:
                            if (!fourWithPairsFound && cardCount == 8) {
                                count = 4;
                                pairCount = 2;
                                count2 = 2;
                                index = 15;
                                m = 1;
                            }
                            break;
                    }

                    if (m != 0) {
                        int max = cardCount / (pairCount * count2 + count);

                        if (context.patternCount > 9) {
                            return 0;
                        }

                        if (matchChain(hand, cardCount, count, pairCount, max, index, cards)) {
                            rc += powerOfTwo(hand - 1);
                        }
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Classifies chosen cards much as countPlays does, but also consults the whole cardRow and
     * uses matchPairChain. hand2[1] keeps a wild card's point, hand2[2] counts row cards above 15
     * other than point 18, and the two-card 16/17 play is type 13 here. For four cards, it may
     * rewrite entries of the caller's cardArray in place.
     */
    public final int countPlaysWithHand(int hand, int cardCount, int[] cardArray, CardRow cardRow) {
        int i;
        int j;
        int k;
        boolean flag = true;
        int[] hand2 = new int[18];
        int rc = 0;
        int count = 0;
        int pairCount = 0;
        int index = 0;
        int pairCount2 = 0;

        for (i = 0; i < cardCount; i++) {
            // 赖子单独处理
            int value = cardArray[i] / 256 % 256;

            if ((cardArray[i] / 256 / 256 % 16) == 1) {
                hand2[0]++;
                hand2[1] = value;
            } else {
                hand2[value]++;
            }
        }

        j = 0;

        // hand2[2] counts every row card above 15 except point 18, whether it was chosen or not.
        while (j < cardRow.getCount()) {
            if (cardRow.getCards().get(j).getCode() / 256 % 256 > 15) {
                if (cardRow.getCards().get(j).getCode() / 256 % 256 != 18) {
                    hand2[2]++;
                }
            }

            j++;
        }

        context.patternCount = 0;

        // Clears the first ten rows of 25 slots each, which are the rows the ten-row cap in
        // matchPairChain allows it to fill.
        for (i = 0; i < 10; i++) {
            for (j = 0; j < 25; j++) {
                context.patterns[i][j] = 0;
            }
        }

        switch (cardCount) {
            case 1:
                if (hand == 0 || hand == 1) {
                    // A single is refused when its point equals hand2[1], which refuses a lone
                    // wild card, or when the row holds exactly two such high cards and this card's
                    // point is above 15. flag is cleared either way, so no chain search follows.
                    if (cardArray[0] / 256 % 256 != hand2[1] && (hand2[2] != 2 || (cardArray[0] / 256 % 256) <= 15)) {
                        rc = 1;

                        context.patterns[context.patternCount][0] = 1;
                        context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;

                        context.patternCount = 1;
                    }
                    flag = false;
                }
                break;
            case 2:
                // 16 with 17 gives type 13 with rc 2048, before any check on hand.
                if (hand2[16] + hand2[17] == 2) {
                    rc = 2048;
                    context.patterns[context.patternCount][0] = 13;
                    context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                    context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                    context.patternCount = 1;
                    flag = false;
                    break;
                }

                if (hand == 0 || hand == 2) {
                    if (hand2[16] + hand2[17] != 0) {
                        break;
                    }

                    // Equal points make a pair unless the point is hand2[1], and flag is cleared
                    // even when no pair is recorded. Unequal points with a wild card give a pair
                    // at the other card's point, as in countPlays.
                    if (cardArray[0] / 256 % 256 == cardArray[1] / 256 % 256) {
                        if (cardArray[0] / 256 % 256 != hand2[1]) {
                            rc = 2;
                            context.patterns[context.patternCount][0] = 2;
                            context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                            context.patternCount = 1;
                        }
                        flag = false;
                    } else if ((cardArray[0] / 256 / 256 % 16) + (cardArray[1] / 256 / 256 % 16) > 0) {
                        rc = 2;

                        context.patterns[context.patternCount][0] = 2;

                        if ((cardArray[0] / 256 / 256 % 16) == 1) {
                            context.patterns[context.patternCount][1] = cardArray[1] / 256 % 256;
                            context.patterns[context.patternCount][5] = cardArray[1] / 256 % 256;
                            context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                        } else {
                            context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][6] = cardArray[0] / 256 % 256;
                        }

                        context.patternCount = 1;
                        flag = false;
                    }
                }
                break;
            case 3:
                if (hand == 0 || hand == 5) {
                    // Only three wild cards sharing one point are considered, and only when that
                    // point differs from hand2[1]; flag is cleared for any three wild cards, so
                    // the chain search never sees them.
                    if (hand2[0] == 3) {
                        if (cardArray[0] / 256 % 256 == cardArray[1] / 256 % 256 && cardArray[1] / 256 % 256 == cardArray[2] / 256 % 256) {
                            if (cardArray[0] / 256 % 256 != hand2[1]) {
                                rc = 16;
                                context.patterns[context.patternCount][0] = 5;
                                context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                                context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                                context.patterns[context.patternCount][7] = cardArray[2] / 256 % 256;
                                context.patternCount = 1;
                            }
                        }
                        flag = false;
                    }
                }
                break;
            case 4:
                for (i = 3; i < 16; i++) {
                    // Checks the first rank where natural plus wild cards reach four. No wild card
                    // gives type 11. Four wild cards give type 12 when some card id equals
                    // markedCardId and type 14 otherwise, both with rc 1024. A mix of natural and
                    // wild cards gives type 10 with rc 512.
                    if (hand2[i] + hand2[0] == 4) {
                        if (hand2[0] == 0 || hand2[0] == 4) {
                            if (hand2[0] == 4) {
                                rc = 1024;
                                for (k = 0; k < 4; k++) {
                                    if (cardArray[k] / 256 / 256 / 256 == context.markedCardId) {
                                        break;
                                    }
                                }

                                if (k <= 3) {
                                    context.patterns[context.patternCount][0] = 12;
                                } else {
                                    context.patterns[context.patternCount][0] = 14;
                                }
                            } else {
                                rc = 1024;
                                context.patterns[context.patternCount][0] = 11;
                            }

                            // Rewrites cards with point 18 in the caller's array. 4608 is 18 *
                            // 256, so this removes point 18 from the second byte and then adds the
                            // whole cyberixCard code.
                            for (k = 0; k < 4; k++) {
                                if (cardArray[k] / 256 % 256 == 18) {
                                    cardArray[k] = cardArray[k] - 4608 + context.cyberixCard.getCode() ;
                                }
                            }

                            // Wild positions 1 to 4 are filled only when the first card is wild,
                            // and they read the points left after the rewrite above.
                            if ((cardArray[0] / 256 / 256 % 16) == 1) {
                                context.patterns[context.patternCount][1] = cardArray[0] / 256 % 256;
                                context.patterns[context.patternCount][2] = cardArray[1] / 256 % 256;
                                context.patterns[context.patternCount][3] = cardArray[2] / 256 % 256;
                                context.patterns[context.patternCount][4] = cardArray[3] / 256 % 256;
                            }

                            context.patterns[context.patternCount][5] = cardArray[0] / 256 % 256;
                            context.patterns[context.patternCount][6] = cardArray[1] / 256 % 256;
                            context.patterns[context.patternCount][7] = cardArray[2] / 256 % 256;
                            context.patterns[context.patternCount][8] = cardArray[3] / 256 % 256;
                        } else {
                            rc = 512;

                            context.patterns[context.patternCount][0] = 10;

                            for (k = 0; k < hand2[0]; k++) {
                                context.patterns[context.patternCount][k + 1] = i;
                            }

                            context.patterns[context.patternCount][5] = i;
                            context.patterns[context.patternCount][6] = i;
                            context.patterns[context.patternCount][7] = i;
                            context.patterns[context.patternCount][8] = i;
                        }

                        context.patternCount = 1;
                        flag = false;
                        break;
                    }
                }
                break;
        }

        // Chain settings follow countPlays, except that index is the kicker multiplier and
        // pairCount2 is the highest chain rank; type 9 is not tried here.
        if (flag) {
            int m = 0;

            if (hand > 0) {
                switch (hand) {
                    case 3:
                        if (cardCount >= 5 && cardCount <= 12) {
                            m = 1;
                            count = 1;
                            pairCount = 0;
                            index = 0;
                            pairCount2 = 14;
                        }
                        break;
                    case 4:
                        if (cardCount >= 6 && cardCount % 2 == 0) {
                            m = 1;
                            count = 2;
                            pairCount = 0;
                            index = 0;
                            pairCount2 = 14;
                        }
                        break;
                    case 5:
                        if (cardCount % 3 == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 0;
                            index = 0;
                            if (cardCount == 3) {
                                pairCount2 = 15;
                            } else {
                                pairCount2 = 14;
                            }
                        }
                        break;
                    case 6:
                        if (cardCount % 4 == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 1;
                            index = 1;
                            if (cardCount == 4) {
                                pairCount2 = 15;
                            } else {
                                pairCount2 = 14;
                            }
                        }
                        break;
                    case 7:
                        if (cardCount % 5 == 0) {
                            m = 1;
                            count = 3;
                            pairCount = 2;
                            index = 1;
                            if (cardCount == 5) {
                                pairCount2 = 15;
                            } else {
                                pairCount2 = 14;
                            }
                        }
                        break;
                    case 8:
                        if (cardCount == 6) {
                            m = 1;
                            count = 4;
                            pairCount = 1;
                            index = 2;
                            pairCount2 = 15;
                        }
                        break;
                }

                if (m != 0) {
                    if (matchPairChain(hand, cardCount, count, pairCount, cardCount / (pairCount * index + count), pairCount2, hand2)) {
                        rc = powerOfTwo(hand - 1);
                    } else {
                        // If type 8 with single kickers fails, it is retried with pair kickers for
                        // one group (6 / 6 = 1), that is, a four plus one pair.
                        if (hand == 8 && matchPairChain(hand, cardCount, 4, 2, cardCount / 6, 15, hand2)) {
                            rc = powerOfTwo(hand - 1);
                        }
                    }
                }
            } else {
                for (hand = 8; hand >= 3; hand--) {
                    m = 0;
                    switch (hand) {
                        case 3:
                            if (cardCount >= 5 && cardCount <= 12) {
                                m = 1;
                                count = 1;
                                pairCount = 0;
                                index = 0;
                                pairCount2 = 14;
                            }
                            break;
                        case 4:
                            if (cardCount >= 6 && cardCount % 2 == 0) {
                                // With exactly four wild cards, the free search skips chained
                                // pairs.
                                if (hand2[0] != 4) {
                                    m = 1;
                                    count = 2;
                                    pairCount = 0;
                                    index = 0;
                                    pairCount2 = 14;
                                }
                            }
                            break;
                        case 5:
                            if (cardCount % 3 == 0) {
                                m = 1;
                                count = 3;
                                pairCount = 0;
                                index = 0;
                                if (cardCount == 3) {
                                    pairCount2 = 15;
                                } else {
                                    pairCount2 = 14;
                                }
                            }
                            break;
                        case 6:
                            if (cardCount % 4 == 0) {
                                m = 1;
                                count = 3;
                                pairCount = 1;
                                index = 1;
                                if (cardCount == 4) {
                                    pairCount2 = 15;
                                } else {
                                    pairCount2 = 14;
                                }
                            }
                            break;
                        case 7:
                            if (cardCount % 5 == 0) {
                                m = 1;
                                count = 3;
                                pairCount = 2;
                                index = 1;
                                if (cardCount == 5) {
                                    pairCount2 = 15;
                                } else {
                                    pairCount2 = 14;
                                }
                            }
                            break;
                        case 8:
                            if (cardCount == 6) {
                                m = 1;
                                count = 4;
                                pairCount = 1;
                                index = 2;
                                pairCount2 = 15;
                            }
                            break;
                    }

                    if (m != 0) {
                        int max = cardCount / (pairCount * index + count);

                        if (context.patternCount > 9) {
                            return 0;
                        }

                        // Each matching type adds its bit. Type 8 is the first pass, so rc is
                        // still 0 when its retry sets rc outright. The values assigned after the
                        // retry are not used, since every branch that sets m to 1 assigns all four
                        // again.
                        if (matchPairChain(hand, cardCount, count, pairCount, max, pairCount2, hand2)) {
                            rc = powerOfTwo(hand - 1) + rc;
                        } else if (hand == 8) {
                            if (matchPairChain(hand, cardCount, 4, 2, cardCount / 6, 15, hand2)) {
                                rc = powerOfTwo(hand - 1);
                                pairCount2 = 15;
                                index = 1;
                                pairCount = 2;
                                count = 4;
                            } else {
                                pairCount2 = 15;
                                index = 1;
                                pairCount = 2;
                                count = 4;
                            }
                        }
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Builds the play message for pattern row rc, which is a row index into patterns, from the
     * card codes in hand; hand2CardCount is used as the number of wild cards. Each rank in the row
     * is matched to an unused card, and that card's id is written to data[4 + i]. Every wild card
     * used also gets a four-byte record starting at data[24]. The method also sets lastPlayType
     * and clears hintCardCount.
     */
    public final Packet buildPacket(int[] hand, int cardCount, int hand2CardCount, int rc) {
        int i;
        int j;
        int k;
        int[] cardIds = new int[21];
        int[] cardArray = new int[21];
        int n = 0;
        boolean[] used = new boolean[21];

        Packet packet = new Packet();
        n = 0;

        // 普通牌在前，赖子在后
        for (i = 0; i < cardCount; i++) {
            // Natural cards go first and wild cards after them, so cardCount - hand2CardCount + k
            // points at the k-th wild card.
            if ((hand[i] / 256 / 256 % 16) == 0) {
                cardArray[n] = hand[i];
                n++;
            }
        }

        for (i = 0; i < cardCount; i++) {
            if ((hand[i] / 256 / 256 % 16) == 1) {
                cardArray[n] = hand[i];
                n++;
            }
        }

        // Header: command 7 goes to the seat of playerStates[0]; data[0] holds the wild count,
        // data[1] the card count and data[2] the play type.
        packet.cmd = 7;
        packet.target = context.playerStates[0].serverSeat;
        packet.valueB = 2;
        packet.data[0] = (byte) hand2CardCount;
        packet.data[1] = (byte) cardCount;
        packet.data[2] = (byte) context.patterns[rc][0];
        packet.data[3] = 0;

        context.hintCardCount = 0;

        for (i = 0; i < 20; i++) {
            used[i] = false;
        }

        k = 0;
        for (i = 0; i < cardCount; i++) {
            for (j = 0; j < cardCount; j++) {
                // Looks for an unused card whose point matches the row's rank. A matching wild
                // card still gets a wild record, so k stays in step with the wild cards used.
                if (!used[j] && context.patterns[rc][i + 5] == (cardArray[j] / 256 % 256)) {
                    // 找到这张牌了
                    cardIds[i] = cardArray[j] / 256 / 256 / 256;
                    packet.data[i + 4] = (byte) cardIds[i];
                    used[j] = true;

                    if ((cardArray[j] / 256 / 256 % 16) == 1) {
                        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                            // Each wild record is four bytes: the low part of the code (code % 16
                            // in GAMEWULAIDDZ, code % 256 otherwise) plus rank * 16, then the
                            // point, flag and id bytes. Every (byte) cast keeps only the low eight
                            // bits. Example: a wild card standing for rank 7 starts with its low
                            // bits plus 112.
                            packet.data[(k * 4 + 24)] = (byte) ((cardArray[j] % 16) + context.patterns[rc][i + 5] * 16);
                        } else {
                            packet.data[(k * 4 + 24)] = (byte) ((cardArray[j] % 256) + context.patterns[rc][i + 5] * 16);
                        }

                        packet.data[(k * 4 + 25)] = (byte) (cardArray[j] / 256 % 256);
                        packet.data[(k * 4 + 26)] =  (byte) (cardArray[j] / 65536 % 256);
                        packet.data[(k * 4 + 27)] = (byte) (cardArray[j] / 256 / 256 / 256);

                        k++;
                    }
                    break;
                }
            }

            // When no card has the rank, the next wild card stands in for it and gets the same
            // four-byte record.
            if (j == cardCount) {
                // 没有对应点数的牌时用赖子代替
                cardIds[i] = cardArray[cardCount - hand2CardCount + k] / 256 / 256 / 256;
                packet.data[i + 4] = (byte) cardIds[i];

                used[cardCount - hand2CardCount + k] = true;

                packet.data[(k * 4 + 24)] = (byte) ((cardArray[cardCount - hand2CardCount + k] % 256) + context.patterns[rc][i + 5] * 16);
                packet.data[(k * 4 + 25)] = (byte) (cardArray[cardCount - hand2CardCount + k] / 256 % 256);
                packet.data[(k * 4 + 26)] = (byte) (cardArray[cardCount - hand2CardCount + k] / 65536 % 256);
                packet.data[(k * 4 + 27)] =  (byte) (cardArray[cardCount - hand2CardCount + k] / 256 / 256 / 256);
                k++;
            }
        }

        // 出了王炸时清除牌型
        int rocketType = GameConfig.gameType != GameType.GAMEWULAIDDZ ? 12 : 13;
        // After a rocket, lastPlayType goes back to 0. Otherwise it is taken from pattern row rc.
        if (context.patterns[rc][0] == rocketType) {
            context.lastPlayType = 0;
        } else {
            context.lastPlayType = context.patterns[rc][0];
        }

        return packet;
    }

    /**
     * Selects in the row the next hint that answers the last play, moving to another hint on each
     * call. Hints are enumerated from the whole row once (hintsReady) and reused until analyzeHand
     * resets them. On free play (lastPlayType 0) the method does nothing.
     */
    public final void playHint(CardRow cardRow) {
        int k;

        k = 0;
        boolean[] used = new boolean[21];

        if (context.lastPlayType == 0) {
            return;
        }

        // The search reads the whole row (isWular false) against the last play's ranks held in
        // cardBuffer2.
        if (!context.hintsReady) {
            enumeratePlays(cardRow, context.lastPlayType, context.lastPlayCount, context.cardBuffer2, false, false);
            context.hintsReady = true;
            context.hintCursor = 0;
        }

        // With no hints, hintCardCount becomes 0 and the row is left as it is. Past this check
        // hintPlayCount is above 0, which the final cursor step needs: it adds 1 modulo
        // hintPlayCount, so with three hints, cursor 2 goes back to 0.
        if (context.hintPlayCount == 0) {
            context.hintCardCount = 0;
            return;
        }

        // 取消选择
        for (int j = 0; j < cardRow.getCount(); j++) {
            cardRow.getCards().get(j).setSelected(false);
        }

        // 选中当前提示出法的牌
        if (context.hintCursor < context.hintPlayCount) {
            int cards = 0;

            // Sets the card count per hint type: types below 10 use lastPlayCount, types 10 and 11
            // use 4, type 12 uses 2 or 4 depending on the game, and type 13 in GAMEWULAIDDZ uses
            // 2. Any other type leaves 0, so nothing is selected.
            if (context.hintPlays[context.hintCursor][0] < 10) {
                cards = context.lastPlayCount;
            } else if (context.hintPlays[context.hintCursor][0] == 10 || context.hintPlays[context.hintCursor][0] == 11) {
                cards = 4;
            } else if (context.hintPlays[context.hintCursor][0] == 12) {
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    cards = 2;
                } else {
                    cards = 4;
                }
            } else if (context.hintPlays[context.hintCursor][0] == 13 && GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                cards = 2;
            }

            context.hintCardCount = cards;

            for (int j = 0; j < 20; j++) {
                used[j] = false;
            }

            // Each hint rank selects the first unused row card of that rank, and k counts the wild
            // cards taken. When no card matches, the row card at position k is selected instead
            // and k moves on.
            k = 0;
            for (int x = 0; x < cards; x++) {
                int j;
                for (j = 0; j < cardRow.getCount(); j++) {
                    if (!used[j]) {
                        // A row card matches when the hint rank equals getRank() + 3.
                        if (context.hintPlays[context.hintCursor][x + 5] == cardRow.getCards().get(j).getRank() + 3) {
                            cardRow.getCards().get(j).setSelected(true);
                            used[j] = true;

                            if ((cardRow.getCards().get(j).getCode() / 256 / 256 % 16) == 1) {
                                k++;
                            }

                            break;
                        }
                    }
                }

                if (j == cardRow.getCount()) {
                    // 找不到对应点数时用赖子代替
                    cardRow.getCards().get(k).setSelected(true);
                    used[k] = true;
                    k++;
                }
            }
        }

        // 准备选择下一个
        context.hintCursor = (context.hintCursor + 1) % context.hintPlayCount;
    }

    /**
     * Responds to the player's raised cards by selecting the play with the most cards that can be
     * made from them. Raised cards are gathered into cardSprites, wild cards first, with their row
     * positions in cardValues. On free play it looks for the longest straight; otherwise it looks
     * for anything that answers the last play. It then selects the chosen row's cards and finally
     * clears the hint state.
     */
    public final void analyzeHand(CardRow cardRow) {
        boolean[] used = new boolean[21];
        int[] handCards = new int[20];
        int[] indices = new int[20];
        int n = -1;

        // 初始化
        context.hintSelected = false;
        context.hintsReady = false;
        context.hintCursor = 0;
        context.hintPlayCount = 0;
        context.selectedCount = 0;

        // Clears the collected-card tables.
        for (int j = 0; j < context.cardSprites.length; j++) {
            context.cardSprites[j] = null;
            context.cardValues[j] = 0;
        }

        for (int j = 0; j < 20; j++) {
            indices[j] = -1;
        }

        // 先收集选中的赖子
        for (int j = 0; j < cardRow.getCount(); j++) {
            if (cardRow.getCards().get(j).isRaised() && (cardRow.getCards().get(j).getCode() / 256 / 256 % 16) == 1) {
                context.cardSprites[context.selectedCount] = cardRow.getCards().get(j);
                context.cardValues[context.selectedCount] = j;  // 保存牌在手牌中的位置
                context.selectedCount++;
            }
        }

        // 再收集选中的普通牌
        for (int j = 0; j < cardRow.getCount(); j++) {
            if (cardRow.getCards().get(j).isRaised() && (cardRow.getCards().get(j).getCode() / 256 / 256 % 16) == 0) {
                context.cardSprites[context.selectedCount] = cardRow.getCards().get(j);
                context.cardValues[context.selectedCount] = j;  // 保存牌在手牌中的位置
                context.selectedCount++;
            }
        }

        // 确定提示牌
        if (context.selectedCount == 0) {
            return;
        }

        // A single raised card forms no hint and selects nothing.
        if (context.selectedCount == 1) {
            // 只选了一张牌
            context.hintCardCount = 0;
        } else {
            int v = context.lastPlayCount;

            // Free play tries straights (type 3) from all raised cards down to five cards, longest
            // first. handCards serves only as the previous play's tally, and countHints sets the
            // start rank back to 3. The first length that gives a type 3 row sets n to that row
            // and v to the length; rows that are only bombs are dropped and the next shorter
            // length is tried.
            if (context.lastPlayType == 0) {
                // 自由出牌时尝试把选中的牌组成顺子
                for (int j = 3; j < 15; j++) {
                    handCards[j - 3] = j;
                }

                for (int j = context.selectedCount; j > 4; j--) {
                    enumeratePlays(cardRow, 3, j, handCards, true, true);

                    if (context.hintPlayCount > 0) {
                        n = -1;

                        for (int p = 0; p < context.hintPlayCount; p++) {
                            if (context.hintPlays[p][0] == 3) {
                                n = p;
                                // v 是要出的牌张数
                                v = j;
                                break;
                            }
                        }

                        if (n < 0) {
                            context.hintPlayCount = 0;
                            continue;
                        }

                        break;
                    }
                }
            } else {
                // 按上家牌型枚举可以压过的出法
                enumeratePlays(cardRow, context.lastPlayType, context.lastPlayCount, context.cardBuffer2, true, false);
            }

            // Chooses the row with the most cards; on a tie the earlier row wins because c1 must
            // exceed c2. Types below 10 count v cards, bombs count 4, type 12 counts 2 or 4
            // depending on the game, and type 13 in GAMEWULAIDDZ counts 2.
            if (context.hintPlayCount != 0) {
                // 选出张数最多的出法
                int c1 = 0;
                int c2 = 0;
                int k = 0;

                if (n < 0) {
                    n = 0;
                }

                for (int j = 0; j < context.hintPlayCount; j++) {
                    // 该出法的张数
                    if (context.hintPlays[j][0] < 10) {
                        // 普通牌
                        c1 = v;
                    } else if (context.hintPlays[j][0] == 10 || context.hintPlays[j][0] == 11) {
                        // 炸弹
                        c1 = 4;
                    } else if (context.hintPlays[j][0] == 12) {
                        if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                            c1 = 2;
                        } else {
                            c1 = 4;
                        }
                    } else if (context.hintPlays[j][0] == 13 && GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                        c1 = 2;
                    }

                    if (c1 > c2) {
                        c2 = c1;
                        n = j;
                    }
                }

                // A bomb or 16/17 row replaces v with its own card count; type 14, or type 13
                // outside GAMEWULAIDDZ, gives 0 and selects nothing.
                if (context.hintPlays[n][0] >= 10) {
                    if (context.hintPlays[n][0] == 10 || context.hintPlays[n][0] == 11) {
                        v = 4;
                    } else if (context.hintPlays[n][0] == 12) {
                        if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                            v = 2;
                        } else {
                            v = 4;
                        }
                    } else if (context.hintPlays[n][0] == 13 && GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                        v = 2;
                    } else {
                        v = 0;
                    }
                }

                for (int p = 0; p < 20; p++) {
                    used[p] = false;
                }

                // 按出法选中对应的牌
                context.hintCardCount = v;

                // Each rank of row n selects the first unused raised card with that point, using
                // cardValues to find its row position, and k counts the wild cards selected. With
                // no match, the row card at position k is selected instead, and hintSelected stays
                // as set by earlier matches.
                for (int p = 0; p < v; p++) {
                    int q;
                    for (q = 0; q < context.selectedCount; q++) {
                        if (!used[q]) {
                            if (context.hintPlays[n][p + 5] == (context.cardSprites[q].getCode() / 256 % 256)) {
                                // 选中
                                cardRow.getCards().get(context.cardValues[q]).setSelected(true);
                                used[q] = true;

                                if ((cardRow.getCards().get(context.cardValues[q]).getCode() / 256 / 256 % 16) == 1) {
                                    k++;
                                }

                                context.hintSelected = true;
                                break;
                            }
                        }
                    }

                    if (q == context.selectedCount) {
                        // 找不到对应点数时用赖子代替
                        cardRow.getCards().get(k).setSelected(true);
                        used[k] = true;
                        k++;
                    }
                }
            } else {
                context.hintCardCount = 0;
            }
        }

        // Clears the hint state so the next playHint call enumerates from the whole row instead of
        // reusing rows built from the raised cards.
        context.hintsReady = false;
        context.hintCursor = 0;
        context.hintPlayCount = 0;
    }

}

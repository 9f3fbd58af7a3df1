/*
 * Looks up the prize text for a finishing place among PacketHeader records, where flags and level
 * hold the place range and host holds the text.
 */
package com.game.landlord;

import com.game.info.PacketHeader;
import com.drateria.util.FileLogger;

import java.util.List;

public final class PrizeFinder {

    public static String findPrize(long aPlace, List aPrizes) {
        String tmpPrize = "";
        byte tmpLength;

        try {
            FileLogger.writeLog("findMyPrize myPlace=" + aPlace
                + " myMatchPrize.size()=" + aPrizes.size());
            tmpLength = (byte) aPrizes.size();
            for (byte i=0; i<tmpLength; i++) {
                FileLogger.writeLog("level=" + ((PacketHeader) aPrizes.get(i)).kind
                    + " start=" + ((PacketHeader) aPrizes.get(i)).flags
                    + " end=" + ((PacketHeader) aPrizes.get(i)).level
                    + " detail=" + ((PacketHeader) aPrizes.get(i)).host);
            }
            int tmpPlace = -1;
            // Scans from the last record so a later range wins on overlap, and flags must be
            // positive; for example, place 5 matches an entry covering 4 to 10.
            for (int i=aPrizes.size()-1; i>=0; i--) {
                if (((PacketHeader) aPrizes.get(i)).flags > 0
                    && aPlace >= ((PacketHeader) aPrizes.get(i)).flags
                    && aPlace <= ((PacketHeader) aPrizes.get(i)).level) {
                    tmpPlace = i;
                    break;
                }
            }
            FileLogger.writeLog("findMyPrize tmpPlace=" + tmpPlace);
            if (tmpPlace >= 0 && tmpPlace <= aPrizes.size()-1) {
                tmpPrize = ((PacketHeader) aPrizes.get(tmpPlace)).host;
            }
        } catch (Exception e) {
            // On any exception, the method logs it and returns tmpPrize, which is still empty
            // unless a match was already read.
            FileLogger.writeLog("Exception err in findMyPrize " + e.toString());
        }
        return tmpPrize;
    }

}

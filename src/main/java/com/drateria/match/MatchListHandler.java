/*
 * SAX handler that turns match-list XML into GameInfo entries appended to the list given to its
 * constructor. g and s elements set game and match fields, which are copied into each GameInfo
 * created at a bz element. The bz's child elements then fill in details, from attributes in
 * startElement or from text in characters. startElement records each element's local name in
 * currentTag and endElement clears it, which is how characters knows which field its text belongs
 * to. An entry is added at the end of bz only when the enclosing s had en="1".
 */
package com.drateria.match;

import com.drateria.util.FileLogger;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class MatchListHandler
        extends DefaultHandler {
    /**
     * Entry being built for the current bz. It is replaced at each bz whose s has en "1" or no en.
     */
    GameInfo currentMatch;
    int gameId = 0;
    String gameName = "";

    String gameType = "";
    int matchId = 0;
    String matchName = "";
    String matchNote = "";
    String currentTag;

    /**
     * en attribute of the last s element, null when the attribute is absent. Creating an entry and
     * accepting text allow null or "1", while adding the entry and the attribute-based details
     * require exactly "1".
     */
    String isExist = "";
    /**
     * The no-argument constructor leaves this null, so a list must be supplied before any bz
     * element ends.
     */
    List matches;

    public MatchListHandler() {
    }

    public MatchListHandler(List matches) {
        this.matches = matches;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        String pos;
        // Text is taken only inside a tracked element and only when the current s has en "1" or no
        // en.
        if (this.currentTag != null && (this.isExist == null || this.isExist.equals("1"))) {
            pos = new String(ch, start, length);
            if (this.currentTag.equals("sn")) {
                this.currentMatch.serialNumber = pos;
            } else if (this.currentTag.equals("tm")) {
                this.currentMatch.matchTime = pos;
            } else if (this.currentTag.equals("nl")) {
                this.currentMatch.noticeLine = pos;
            } else if (this.currentTag.equals("sm")) {
                // sm and lc text is concatenated because SAX may split one text node across
                // several characters calls. sn, tm and nl keep only the last chunk.
                this.currentMatch.summaryText = String.valueOf(this.currentMatch.summaryText) + pos;
            } else if (this.currentTag.equals("lc")) {
                this.currentMatch.legendText = String.valueOf(this.currentMatch.legendText) + pos;
            }
        }
    }

    @Override
    public final void endDocument() {
        FileLogger.writeLog("MyContentHandler````````end print````````");
        FileLogger.writeLog("MyContentHandler````````end````````");
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // A bz is added only when en is exactly "1". An s without en still creates and fills
        // entries at bz, but they are never added.
        if (localName.equals("bz")) {
            if ("1".equals(this.isExist)) {
                this.matches.add(this.currentMatch);
            }
            FileLogger.writeLog("lmn endElement dmatchList=" + this.matches.size());
        }
        // Clearing the tag keeps whitespace between a closing tag and the next opening tag from
        // being stored in the field just closed.
        this.currentTag = "";
    }

    @Override
    public final void startDocument() {
        FileLogger.writeLog("MyContentHandler````````begin````````");
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("g")) {
            this.gameName = attributes.getValue("na");
            // parseInt throws NumberFormatException if k is missing or not numeric, which aborts
            // the whole parse. All shown callers catch and log it.
            this.gameId = Integer.parseInt(attributes.getValue("k"));
            this.gameType = attributes.getValue("ge");
        } else if (localName.equals("s")) {
            this.matchId = Integer.parseInt(attributes.getValue("k"));
            this.matchName = attributes.getValue("na");
            this.matchNote = attributes.getValue("note");
            this.isExist = attributes.getValue("en");

            FileLogger.writeLog("lmn startElement isExist = " + isExist + "matchid =" + this.matchId + "matchid=" + this.matchId);
        } else if (localName.equals("bz")) {
            if (this.isExist == null || this.isExist.equals("1")) {
                this.currentMatch = new GameInfo();

                this.currentMatch.gameName = this.gameName;
                this.currentMatch.gameType = this.gameType;
                this.currentMatch.matchName = this.matchName;
                this.currentMatch.matchNote = this.matchNote;
                this.currentMatch.gameId = this.gameId;
                this.currentMatch.matchId = this.matchId;
                this.currentMatch.isExist = this.isExist;

                FileLogger.writeLog("lmn startElement matchid =" + this.matchId + "matchid=" + this.matchId);
            }
        } else if (localName.equals("sn") || localName.equals("tm") || localName.equals("nl")) {
            // text content of these elements is read in characters()
        } else if (localName.equals("tc")) {
            if ("1".equals(this.isExist)) {
                // tc and fc can repeat within a bz, and each one appends one na value to its list.
                this.currentMatch.teamNames.add(attributes.getValue("na"));
            }
        } else if (localName.equals("fy")) {
            if ("1".equals(this.isExist)) {
                this.currentMatch.feeText = attributes.getValue("na");
            }
        } else if (localName.equals("fc")) {
            if ("1".equals(this.isExist)) {
                this.currentMatch.fcNames.add(attributes.getValue("na"));
            }
        } else if (localName.equals("sm")) {
            if ("1".equals(this.isExist)) {
                this.currentMatch.summaryName = attributes.getValue("na");
            }
        } else if (localName.equals("lc")) {
            if ("1".equals(this.isExist)) {
                this.currentMatch.legendName = attributes.getValue("na");
            }
        }
        this.currentTag = localName;
    }
}

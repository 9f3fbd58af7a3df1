/*
 * Fetches the match-list XML from a URL on its own thread, retrying while the response is null. It
 * then parses the result into GameConfig.waitingPlayers the same way the local and raw-resource
 * loaders do: a namespace-aware SAX reader with MatchListHandler, followed by removeNewlineTags.
 * If every request returns null, the thread logs and exits without touching the current list.
 * Parse exceptions are logged, and the list keeps the entries added before the failure.
 */
package com.drateria.match;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

final class MatchListFetchThread extends Thread {
    private final String url;

    MatchListFetchThread(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        FileLogger.writeLog("\u8bfb\u53d6\u7f51\u7edc\u914d\u7f6e\u6587\u4ef6\uff01\uff01xmlUrl=" + this.url);
        String result = AppUtils.httpGetString(this.url);
        byte i = 0;
        byte attempts;
        // i counts failed responses after the first request. The loop breaks on a null result once
        // i has passed 15, so the URL is requested at most 17 times: the first call plus retries
        // at i = 0 through 15.
        while (true) {
            if (result != null) {
                attempts = i;
                break;
            }
            FileLogger.writeLog("\u8bfb\u53d6\u7f51\u7edc\u914d\u7f6e\u6587\u4ef6   count=" + i);
            attempts = (byte) (i + 1);
            if (i > 15) {
                break;
            }
            result = AppUtils.httpGetString(this.url);
            i = attempts;
        }
        // Null here means all 17 requests returned nothing.
        if (result == null) {
            FileLogger.writeLog("\u83b7\u53d6\u65e5\u8d5b\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
            return;
        }
        FileLogger.writeLog("matchListInit result = " + result);
        try {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // MatchListHandler matches on localName, which only a namespace-aware parser fills in.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            // external entities are never resolved
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The shared field is pointed at the new, empty list before parsing, and the handler
            // fills that same instance as elements arrive.
            GameConfig.waitingPlayers = new ArrayList();
            xmlReader.setContentHandler(new MatchListHandler(GameConfig.waitingPlayers));
            xmlReader.parse(new InputSource(new StringReader(result)));
            MatchListLoader.removeNewlineTags();
            int size = GameConfig.waitingPlayers.size();
            for (int j = 0; j < size; j++) {
                FileLogger.writeLog("matchListInit matchLists[" + j + "].mainTitle = " + ((GameInfo) GameConfig.waitingPlayers.get(j)).gameName);
                FileLogger.writeLog("matchListInit matchLists[" + j + "].title = " + ((GameInfo) GameConfig.waitingPlayers.get(j)).matchName);
                FileLogger.writeLog("matchListInit matchLists[" + j + "].gameid = " + ((GameInfo) GameConfig.waitingPlayers.get(j)).gameId);
                FileLogger.writeLog("matchListInit matchLists[" + j + "].matchid = " + ((GameInfo) GameConfig.waitingPlayers.get(j)).matchId);
            }
        }
        catch (Exception e) {
            FileLogger.writeLog("Exception in show matchLists err:" + e.toString());
        }
    }
}

/*
 * Rebuilds the shared match list from a file on disk on its own thread. The file at path is read
 * as gb2312 text through MatchListLoader.readJoinedLines, parsed by a namespace-aware SAX reader
 * into MatchListHandler, cleaned with removeNewlineTags, and each entry is logged. A missing file
 * makes FileInputStream throw before GameConfig.waitingPlayers is replaced, so the previous list
 * stays. A parse error leaves the new list holding only the entries added before the failure. All
 * exceptions are logged and end the thread.
 */
package com.drateria.match;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

final class LocalMatchListThread extends Thread {
    private final String path;

    LocalMatchListThread(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            FileLogger.writeLog("\u8bfb\u53d6\u672c\u5730\u914d\u7f6e\u6587\u4ef6\uff01\uff01");
            File file = new File(this.path);
            // The existence check only logs. Reading goes ahead either way, and an absent file
            // fails at the FileInputStream below.
            if (file.exists()) {
                FileLogger.writeLog("File exists");
            } else {
                FileLogger.writeLog("File not exists");
            }
            FileLogger.writeLog("path = " + this.path);
            String result = MatchListLoader.readJoinedLines(new FileInputStream(this.path));
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // MatchListHandler matches on localName, which only a namespace-aware parser fills in.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            // external entities are never resolved
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // The empty source makes any external entity expand to no text at all.
                    return new InputSource(new StringReader(""));
                }
            });
            // The shared field is pointed at the new, empty list before parsing, and the handler
            // appends to that same instance.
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
            FileLogger.writeLog("Exception in show readSdCardFile err: " + e.toString());
        }
    }
}

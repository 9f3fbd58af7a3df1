/*
 * Entry point for match-list config. handlePacket picks a source based on a 0x365 packet, and
 * buildConfigPacket serializes the outgoing request. Depending on valueB and valueA, the list is
 * fetched from a URL while the same URL is downloaded to the local config file, reread from that
 * local file, or parsed from a bundled raw resource. Each path fills GameConfig.waitingPlayers
 * through MatchListHandler and then calls removeNewlineTags.
 */
package com.drateria.match;

import android.content.Context;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.render.Packet;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class MatchListLoader {
    /**
     * Removes every literal [n] from each entry's summary and legend text, for example "a[n]b"
     * becomes "ab". A null list or null text throws. The exception is logged, and entries before
     * the failing one stay changed.
     */
    public static void removeNewlineTags() {
        try {
            String tmp;
            int size = GameConfig.waitingPlayers.size();
            for (int j = 0; j < size; j++) {
                tmp = ((GameInfo) GameConfig.waitingPlayers.get(j)).summaryText;
                ((GameInfo) GameConfig.waitingPlayers.get(j)).summaryText = tmp.toString().replace("[n]", "");
                tmp = ((GameInfo) GameConfig.waitingPlayers.get(j)).legendText;
                ((GameInfo) GameConfig.waitingPlayers.get(j)).legendText = tmp.toString().replace("[n]", "");
            }
            return;
        }
        catch (Exception e) {
            FileLogger.writeLog("Exception err int fixText " + e.toString());
        }
    }

    /**
     * Reads a match-list stream as gb2312 and closes it. readLine drops line terminators, so
     * consecutive lines are joined directly.
     */
    static String readJoinedLines(InputStream inputStream) throws IOException {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } finally {
            inputStream.close();
        }
    }

    private static void loadRawMatchList(Context context) {
        try {
            String result = readJoinedLines(context.getResources().openRawResource(R.raw.datax_ddz));
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // MatchListHandler matches on localName, which only a namespace-aware parser fills in.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            // Clearing before dropping the reference also empties the old list for anything still
            // holding it.
            if (GameConfig.waitingPlayers != null) {
                GameConfig.waitingPlayers.clear();
                GameConfig.waitingPlayers = null;
            }
            GameConfig.waitingPlayers = new ArrayList();
            xmlReader.setContentHandler(new MatchListHandler(GameConfig.waitingPlayers));
            xmlReader.parse(new InputSource(new StringReader(result)));
            removeNewlineTags();
            int sz = GameConfig.waitingPlayers.size();
            for (int k = 0; k < sz; k++) {
                FileLogger.writeLog("matchListInit matchLists[" + k + "].mainTitle = " + ((GameInfo) GameConfig.waitingPlayers.get(k)).gameName);
                FileLogger.writeLog("matchListInit matchLists[" + k + "].title = " + ((GameInfo) GameConfig.waitingPlayers.get(k)).matchName);
                FileLogger.writeLog("matchListInit matchLists[" + k + "].gameid = " + ((GameInfo) GameConfig.waitingPlayers.get(k)).gameId);
                FileLogger.writeLog("matchListInit matchLists[" + k + "].matchid = " + ((GameInfo) GameConfig.waitingPlayers.get(k)).matchId);
            }
            return;
        }
        catch (Exception e) {
            FileLogger.writeLog("matchListInit err " + e.toString());
        }
    }

    /**
     * Only failures in creating or starting the thread are caught here. The fetch logs its own
     * errors inside the thread.
     */
    private static void startFetch(String xmlUrl) {
        try {
            MatchListFetchThread fetchThread = new MatchListFetchThread(xmlUrl);
            fetchThread.start();
        }
        catch (Exception e) {
            FileLogger.writeLog("in matchLists err " + e.toString());
        }
    }

    public static void handlePacket(Packet packet, Context context) {
        FileLogger.writeLog("0x365 valueA=" + packet.valueA + " valueB=" + packet.valueB);
        // valueB 1 takes a URL from the packet data, starts the network parse, and saves a copy of
        // the same file.
        if (packet.valueB == 1) {
            // The URL text is read from data starting at offset 0, bounded by the count that
            // countBytesUntilNull returns.
            short length = AppUtils.countBytesUntilNull(packet.data);
            String fileUrl = AppUtils.readGbkString(packet.data, 0, length - 1);
            FileLogger.writeLog("0x365-valueb=1-fileurl=" + fileUrl);
            MatchListLoader.startFetch(fileUrl);
            // The download runs on its own thread alongside the fetch thread and appends to
            // ConfigDownloader.filePath.
            ConfigDownloader.startDownload(fileUrl);
        } else if (packet.valueB == 2) {
            if (packet.valueA == 0) {
                short length = AppUtils.countBytesUntilNull(packet.data);
                String fileUrl = AppUtils.readGbkString(packet.data, 0, length - 1);
                FileLogger.writeLog("0x365-valueB=2-fileurl=" + fileUrl);
                try {
                    // The old copy is deleted first because the download task appends at the
                    // file's current length. Without deleting it, the new content would follow the
                    // old. If filePath is still null, the File constructor throws and the error is
                    // only logged.
                    File deleteFile = new File(ConfigDownloader.filePath);
                    deleteFile.delete();
                }
                catch (Exception e) {
                    FileLogger.writeLog(String.valueOf(e.toString()));
                }
                MatchListLoader.startFetch(fileUrl);
                ConfigDownloader.startDownload(fileUrl);
            } else {
                try {
                    String xmlFile = ConfigDownloader.filePath;
                    LocalMatchListThread localThread = new LocalMatchListThread(xmlFile);
                    localThread.start();
                }
                catch (Exception e) {
                    FileLogger.writeLog("in readSdCardFile err " + e.toString());
                }
            }
        } else {
            // Any other valueB falls back to the bundled raw resource, parsed synchronously on the
            // calling thread.
            MatchListLoader.loadRawMatchList(context);
        }
    }

    // Serializes a 0x365 config request into the 272-byte wire layout.
    public static byte[] buildConfigPacket(int valueA, int valueB, String txt1) {
        // A 240-byte payload fits exactly. The payload sits at 16–255, num at 256–259,
        // index and subCmd at 260–263, and the two extra ints at 264–271.
        byte[] rData = new byte[272];
        Packet msg = new Packet();
        // 869 is 0x365, the same command number that handlePacket logs.
        msg.cmd = 869;
        msg.target = -1;
        msg.valueA = valueA;
        msg.valueB = valueB;
        // The modulo keeps a non-negative counter within 0..65534. The short cast makes values
        // above 32767 negative, but the two bytes written later are unchanged.
        msg.index = (short) (net.cyberix.pk.util.GameConfig.msgIndex % 65535);
        byte[] buf = txt1.toString().getBytes();
        // The copy length is capped at msg.data.length, so text longer than the buffer is cut off.
        msg.data = AppUtils.copyBytes(buf, 0, msg.data, 0, Math.min(buf.length, msg.data.length));
        FileLogger.writeLog("\u53d1\u9001\u7ade\u6280\u573a\u914d\u7f6e\u6587\u4ef6\u6d88\u606f index=" + msg.index + " cmd=" + msg.cmd + " valueA=" + msg.valueA);
        // Target and cmd are big-endian, and the four header bytes follow them unchanged.
        rData[0] = (byte) (msg.target >> 8);
        rData[1] = (byte) msg.target;
        rData[2] = (byte) (msg.cmd >> 8);
        rData[3] = (byte) msg.cmd;
        rData[4] = msg.version;
        rData[5] = msg.encrypt;
        rData[6] = msg.compress;
        rData[7] = msg.reserved;
        rData = AppUtils.writeIntBe(rData, 8, msg.valueA);
        rData = AppUtils.writeIntBe(rData, 12, msg.valueB);
        rData = AppUtils.copyBytes(msg.data, 0, rData, 16, msg.data.length);
        msg.data[239] = 55;
        rData = AppUtils.writeIntBe(rData, (short) (msg.data.length + 16), msg.num);
        // With a 240-byte data buffer, i starts at 240 + 16 + 4 = 260, just past num.
        short i = (short) (msg.data.length + 16 + 4);
        // Index and subCmd are written low byte first, unlike the big-endian fields before them.
        rData[i] = (byte) msg.index;
        i = (short) (i + 1);
        rData[i] = (byte) (msg.index >> 8);
        i = (short) (i + 1);
        rData[i] = (byte) msg.subCmd;
        i = (short) (i + 1);
        rData[i] = (byte) (msg.subCmd >> 8);
        // After the four little-endian bytes at 260–263, i is 263, so i + 1 and i + 5 place
        // sessionId at 264 and timestamp at 268, ending on the last byte, 271.
        rData = AppUtils.writeIntBe(rData, (short) (i + 1), msg.sessionId);
        rData = AppUtils.writeIntBe(rData, (short) (i + 5), msg.timestamp);
        return rData;
    }
}

package com.drateria.match;

import static org.junit.Assert.assertEquals;

import com.drateria.util.GameConfig;

import net.cyberix.pk.render.Packet;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchListLoaderTest {

    @Test
    public void bundledMatchListIsParsedIntoGameInfos() {
        Packet packet = new Packet();
        packet.valueB = 0; // neither URL mode: the bundled datax_ddz is read
        MatchListLoader.handlePacket(packet, RuntimeEnvironment.getApplication());

        assertEquals(2, GameConfig.waitingPlayers.size());
        GameInfo timed = (GameInfo) GameConfig.waitingPlayers.get(1);
        assertEquals(101, timed.gameId);
        assertEquals(2, timed.matchId);
        assertEquals("每日定时赛", timed.matchName);
        assertEquals("定时赛", timed.serialNumber);
        assertEquals("300", timed.noticeLine);
        assertEquals(2, timed.teamNames.size());
        assertEquals("使用参赛券报名", timed.fcNames.get(1));
        // "[n]" markers are stripped from the summary and legend texts
        assertEquals("准时开赛，积分淘汰。", timed.summaryText);
        assertEquals("报名开赛前提醒淘汰赛决赛发奖", timed.legendText);
    }

    @Test
    public void cachedListKeepsOnlyEnabledMatchesWhateverStandsBetweenThem() throws Exception {
        String bz = "<bz><sn>%s</sn><tc na=\"无限制\"/></bz>";
        String xml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><r><g k=\"101\" na=\"斗地主\" ge=\"ddz\">"
                + "<s k=\"1\" na=\"快速赛\" en=\"1\">" + String.format(bz, "A") + "</s>"
                + "<s k=\"2\" na=\"停赛\" en=\"0\">" + String.format(bz, "B") + "</s>"
                + "<s k=\"3\" na=\"未标\">" + String.format(bz, "C") + "</s>"
                + "<s k=\"4\" na=\"定时赛\" en=\"1\">" + String.format(bz, "D") + "</s></g></r>";
        File file = File.createTempFile("datax", ".xml");
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("GB2312"));
        out.close();
        new LocalMatchListThread(file.getPath()).run();

        assertEquals(2, GameConfig.waitingPlayers.size());
        assertEquals("A", ((GameInfo) GameConfig.waitingPlayers.get(0)).serialNumber);
        assertEquals(4, ((GameInfo) GameConfig.waitingPlayers.get(1)).matchId);
    }
}

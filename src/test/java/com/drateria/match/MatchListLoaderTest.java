package com.drateria.match;

import static org.junit.Assert.assertEquals;

import com.drateria.util.GameConfig;

import net.cyberix.pk.render.Packet;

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
}

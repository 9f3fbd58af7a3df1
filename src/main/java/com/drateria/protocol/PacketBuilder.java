/*
 * Static builders that each fill a fresh Packet and return the bytes from AppUtils.buildPacket.
 * Every one sets marker to -1 and size to 12, writes payload fields at fixed offsets in data, then
 * adds the payload byte count to size. cmd and value pick the request: 10/5 and 10/4 for the two
 * match messages, 1/1 for login and 10/1 for account login.
 */
package com.drateria.protocol;

import com.drateria.net.Packet;
import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;

public final class PacketBuilder {

  public static byte[] buildMatchStartMsg(int token, int gameId, int matchId, int startTime) {
    Packet packet = new Packet();
    packet.marker = -1;
    packet.size = 12;
    packet.cmd = 10;
    packet.value = 5;
    packet.data = AppUtils.writeIntLe(packet.data, 0, token);
    packet.data = AppUtils.writeIntLe(packet.data, 4, gameId);
    packet.data = AppUtils.writeIntLe(packet.data, 8, matchId);
    packet.data = AppUtils.writeIntLe(packet.data, 12, startTime);
    // Four ints fill bytes 0 to 15, so size becomes 12 + 16 = 28.
    packet.size = (short) (packet.size + 16);
    FileLogger.writeLog("SendMsgMatch--cmd=" + packet.cmd + " value=" + packet.value);
    return AppUtils.buildPacket(packet);
  }

  public static byte[] buildMatchApplyMsg(int token, int gameId, int matchId, int startTime, byte applyCost) {
    Packet packet = new Packet();
    packet.marker = -1;
    packet.size = 12;
    packet.cmd = 10;
    packet.value = 4;
    packet.data = AppUtils.writeIntLe(packet.data, 0, token);
    packet.data = AppUtils.writeIntLe(packet.data, 4, gameId);
    packet.data = AppUtils.writeIntLe(packet.data, 8, matchId);
    packet.data = AppUtils.writeIntLe(packet.data, 12, startTime);
    // applyCost follows the four ints at byte 16, giving size 12 + 17 = 29.
    packet.data[16] = applyCost;
    packet.size = (short) (packet.size + 17);
    FileLogger.writeLog("SendMsgMatch--cmd=" + packet.cmd + " value=" + packet.value);
    FileLogger.writeLog(
        "10-4 sendApplyMsg token=" + token + " gameid=" + gameId + " matchid=" + matchId + " starttime=" + startTime + "applyCost=" + applyCost);
    return AppUtils.buildPacket(packet);
  }

  public static byte[] buildLoginMsg(int gameId, int token, String userName, int matchId, int appId) {
    FileLogger.writeLog("SendLoginMsg");
    Packet packet = new Packet();
    packet.marker = -1;
    packet.size = 12;
    packet.cmd = 1;        //login cmd
    packet.value = 1;
    // A null name becomes empty so that writeGbkString below does not throw.
    if (userName == null) {
      userName = "";
    }
    // Layout is gameId at 0, token at 4, the name in 32 bytes from 8, matchId at 40 and appId at
    // 44, so the payload is 48 bytes and size 60.
    packet.data = AppUtils.writeIntLe(packet.data, 0, gameId);
    packet.data = AppUtils.writeIntLe(packet.data, 4, token);
    AppUtils.writeGbkString(packet.data, 8, userName, 32);
    packet.data = AppUtils.writeIntLe(packet.data, 8 + 32, matchId);
    packet.data = AppUtils.writeIntLe(packet.data, 8 + 32 + 4, appId);
    packet.size = (short) (packet.size + 48);
    FileLogger.writeLog("SendMsgMatch--cmd=" + packet.cmd + " value=" + packet.value + " size=" + packet.size + " token=" + token
        + " matchid=" + matchId + " matchindex=" + appId);
    return AppUtils.buildPacket(packet);
  }

  /**
   * Fixed fields are userID at 0 (16 bytes), userName at 16 (32), pwd at 48 (64) and deviceID at
   * 112 (32). A zero byte goes at 144, flag at 145 and the short 1 at 146. The size is 12 + 148 =
   * 160.
   */
  public static byte[] buildAccountLoginMsg(String userID, String userName, String pwd, String deviceID, byte flag) {
    Packet packet = new Packet();
    packet.marker = -1;
    packet.size = 12;
    packet.cmd = 10;
    packet.value = 1;
    // A null device ID is written and logged as empty; the log shows pwd only as ***.
    if (deviceID == null) {
      deviceID = "";
    }
    FileLogger.writeLog("10-1 userID=" + userID.toString() + " userName=" + userName + " pwd=***" + " imei=" + deviceID);
    AppUtils.writeGbkString(packet.data, 0, userID, 16);
    AppUtils.writeGbkString(packet.data, 16, userName, 32);
    AppUtils.writeGbkString(packet.data, 48, pwd, 64);
    AppUtils.writeGbkString(packet.data, 112, deviceID, 32);
    packet.data[112 + 32] = 0;
    packet.data[112 + 32 + 1] = flag;
    packet.data = AppUtils.writeShortLe(packet.data, 112 + 32 + 2, (short) 1);
    packet.size = (short) (packet.size + 148);
    FileLogger.writeLog("SendMsgMatch--cmd=" + packet.cmd + " value=" + packet.value);
    return AppUtils.buildPacket(packet);
  }
}

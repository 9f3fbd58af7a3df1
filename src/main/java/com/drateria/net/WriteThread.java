/*
 * Consumer side of SocketClient's send ring: every 50 ms, when not reconnecting and bytes are
 * queued, it reads the length at bytes 2 and 3 of the oldest packet, copies that many bytes across
 * the wrap and writes them. On IOException it calls client.reconnect on this thread, so sending
 * stops until that returns.
 */
package com.drateria.net;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;

import java.io.IOException;

final class WriteThread extends Thread {
  final SocketClient client;

  WriteThread(SocketClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    while (client.running) {
      if ((!client.reconnecting) && (client.output != null) && (client.sendStart != client.sendEnd)
          && (client.getPendingSendCount() > 0)) {
        byte[] hexSend = new byte[2];
        hexSend[0] = client.sendBuffer[(client.sendStart + 2) % client.bufferSize];
        hexSend[1] = client.sendBuffer[(client.sendStart + 3) % client.bufferSize];
        int messageLength = AppUtils.readShortLe(hexSend, 0);
        byte[] message = new byte[messageLength];
        for (int i = 0; i < messageLength; i++) {
          message[i] = client.sendBuffer[(client.sendStart + i) % client.bufferSize];
        }
        try {
          client.output.write(message, 0, messageLength);
          client.output.flush();
          // sendStart advances only after write and flush succeed, so a failed packet stays queued
          // until reconnect resets the indexes.
          client.sendStart = (messageLength + client.sendStart) % client.bufferSize;
        } catch (IOException e) {
          FileLogger.writeLog("MyNetWork: SendMsg err:" + e.toString());
          client.reconnect();
        }
      }
      try {
        sleep(50L);
      } catch (InterruptedException e) {
        FileLogger.writeLog("MyNetWork:sleep err2 = " + e.toString());
      }
    }
  }
}

/*
 * Producer side of SocketClient's receive ring: only this thread advances recvEnd, while
 * readMessage on the caller's thread advances recvStart. It idles while client.reconnecting is set
 * or no input stream exists. On end of stream or an IOException it calls client.reconnect itself,
 * so the whole retry loop runs on this thread.
 */
package com.drateria.net;

import com.drateria.util.FileLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Every 50 ms, reads what available() reports, or waits for one byte when it reports none so
 * that end of stream is seen, and appends it to the receive ring.
 */
final class ReadThread extends Thread {
  final SocketClient client;

  ReadThread(SocketClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    byte[] readChunk = null;
    int dwReadBytes;
    while (client.running) {
      if ((!client.reconnecting) && (client.input != null)) {
        try {
          int maxbyte = client.input.available();
          if (maxbyte >= 0) {
            dwReadBytes = Math.max(maxbyte, 1);
            readChunk = new byte[dwReadBytes];
            dwReadBytes = client.input.read(readChunk, 0, dwReadBytes);
            if (-1 != dwReadBytes) {
              // Waits until free space strictly exceeds the chunk, so the ring never fills
              // completely; a full ring would leave recvEnd equal to recvStart and read as empty.
              while (client.bufferSize - client.getAvailableBytes() <= dwReadBytes) {
                FileLogger.writeLog("接收缓冲区可用空间为:" + (client.bufferSize - client.getAvailableBytes()));
                sleep(60L);
              }
              for (int i = 0; i < dwReadBytes; i++) {
                client.recvBuffer[(client.recvEnd + i) % client.bufferSize] = readChunk[i];
              }
              client.recvEnd = (client.recvEnd + dwReadBytes) % client.bufferSize;
            } else {
              client.reconnect();
            }
          }
        } catch (SocketTimeoutException e) {
          FileLogger.writeLog("MyNetWork:readmsg err0 = " + e.toString());
        } catch (IOException evt) {
          FileLogger.writeLog("MyNetWork:readmsg err1 = " + evt.toString());
          client.reconnect();
        } catch (Exception e) {
          FileLogger.writeLog("MyNetWork:readmsg err2 = " + e.toString());
        }
      }
      try {
        sleep(50L);
      } catch (InterruptedException sleepE) {
        FileLogger.writeLog("MyNetWork:sleep err1 = " + sleepE.toString());
      }
    }
  }
}

/*
 * TCP client for one host and port that moves bytes through two circular buffers of bufferSize
 * bytes, shared with ReadThread and WriteThread through package-private fields with no locking.
 * Callers connect, then call startThreads, which allocates both rings and starts the threads.
 * addSendMsg queues outgoing packets, and hasPendingMessage with readMessage drain incoming ones;
 * every packet carries its length in bytes 2 and 3. I/O failures in either thread call reconnect,
 * which rebuilds socket, streams and rings and reports to the listener.
 */
package com.drateria.net;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class SocketClient {
  private ConnectionListener listener;
  private Socket socket = null;
  private short port = 0;
  private String host = null;
  /**
   * Capacity of both rings, fixed at 69632 by the constructor; every ring index is taken modulo
   * it.
   */
  int bufferSize = 0;
  byte[] recvBuffer = null;
  /**
   * Consumer index of the receive ring, moved only by readMessage; recvEnd, moved by ReadThread,
   * equals it when the ring is empty.
   */
  private int recvStart = 0;
  int recvEnd = 0;
  InputStream input = null;
  byte[] sendBuffer = null;
  /**
   * addSendMsg moves sendEnd, WriteThread moves sendStart, and equal values mean nothing is
   * queued.
   */
  int sendStart = 0;
  int sendEnd = 0;
  OutputStream output = null;
  private Thread readThread = null;
  private Thread writeThread = null;
  /**
   * Loop condition of both threads; close clears it when a socket exists, ending their loops.
   */
  boolean running = true;
  /**
   * While set, both threads skip their I/O, addSendMsg refuses packets and a further reconnect
   * returns at once.
   */
  public boolean reconnecting = false;
  public volatile boolean closed = false;

  public SocketClient(short port, String host) {
    if (port == 0 || host == null) {
      FileLogger.writeLog("MyNetWork :thePort = " + port + " theBufLen = " + 69632 + "  theIp = " + host);
    }
    FileLogger.writeLog("MyNetWork :thePort = " + port + " theBufLen = " + 69632 + "  theIp = " + host);
    this.port = port;
    this.bufferSize = 69632;
    this.host = host;
    this.readThread = new ReadThread(this);
    this.writeThread = new WriteThread(this);
  }

  private boolean isSocketOpen() {
    return (this.socket != null) && (this.socket.isConnected()) && (!this.socket.isClosed());
  }

  public final void setListener(ConnectionListener newListener) {
    this.listener = newListener;
  }

  /**
   * Returns true once connect and the option calls return without throwing, and false when port is
   * 0, host is null or any step throws. The 15 s read timeout lets ReadThread's blocking read end
   * with SocketTimeoutException.
   */
  public final boolean connect() {
    boolean result = false;
    if ((this.port == 0) || (this.host == null)) {
      return false;
    }
    try {
      InetSocketAddress addr = new InetSocketAddress(this.host, this.port);
      this.socket = new Socket();
      this.socket.connect(addr, 10000);
      this.socket.setSoTimeout(15000);
      this.socket.setSoLinger(true, 3);
      if (this.socket != null && isSocketOpen()) {
        this.input = this.socket.getInputStream();
        this.output = this.socket.getOutputStream();
      }
      result = true;
    } catch (UnknownHostException e1) {
      FileLogger.writeLog("InitSocket err1:" + e1.toString());
    } catch (IOException e2) {
      FileLogger.writeLog("InitSocket err2:" + e2.toString());
    } catch (Exception e3) {
      FileLogger.writeLog("InitSocket err3:" + e3.toString());
    }
    return result;
  }

  /**
   * Writes the first 272 bytes of data straight to the stream, bypassing the send ring and the
   * reconnecting check; only IOException is caught, so data must hold at least 272 bytes.
   */
  public final boolean sendReconnectMessage(byte[] data) {
    boolean sent = false;
    if (this.output != null) {
      try {
        FileLogger.writeLog("发送消息   SendReconnectMsg");
        this.output.write(data, 0, 272);
        this.output.flush();
        sent = true;
      } catch (IOException io) {
        FileLogger.writeLog("SendReconnectMsg:err:" + io.toString());
      }
    }
    return sent;
  }

  public final void close() {
    // Set first, so any reconnect that starts after this returns without reopening.
    this.closed = true;
    if (this.socket != null) {
      this.running = false;
      try {
        this.socket.close();
        this.socket = null;
        if (this.input != null) {
          this.input.close();
          this.input = null;
        }
        if (this.output != null) {
          this.output.close();
          this.output = null;
        }
        this.recvBuffer = null;
        this.sendBuffer = null;
      } catch (IOException io) {
        io.printStackTrace();
      }
    }
  }

  public final boolean addSendMsg(byte[] data) {
    try {
      if (this.reconnecting) {
        return false;
      }
      // Packet length comes from bytes 2 and 3 of data, the same field WriteThread reads back from
      // the ring.
      byte[] lenBytes = new byte[]{data[2], data[3]};
      short packetLen = AppUtils.readShortLe(lenBytes, 0);
      // Free space must strictly exceed the length so sendEnd never catches up with sendStart,
      // which would read as empty. Example: 100 bytes pending with bufferSize 69632 leaves 69532
      // free, so any packet under 69532 bytes goes in at once.
      while (bufferSize - getPendingSendCount() <= packetLen) {
        FileLogger.writeLog("AddSendMsg_NO272:发送缓冲区满!");
        Thread.sleep(60L);
      }
      FileLogger.writeLog("AddSendMsg_NO272!");
      for (int i = 0; i < packetLen; i++) {
        if (sendBuffer != null) {
          sendBuffer[(sendEnd + i) % bufferSize] = data[i];
        }
      }
      // sendEnd moves only after the copy, so the bytes are in the ring before the index
      // WriteThread checks changes.
      sendEnd = (sendEnd + packetLen) % bufferSize;
    } catch (Exception e) {
      FileLogger.writeLog("AddSendMsg_NO272 err:" + e.toString());
      return false;
    }
    // Returns false while a reconnect is in progress or when the packet could not be queued.
    // Other failures are logged.
    return true;
  }

  /**
   * Only one reconnect runs at a time, and a second caller gets false at once. The reconnecting
   * flag also pauses both threads and addSendMsg. A closed client does not reconnect.
   */
  public final boolean reconnect() {
    boolean result = false;
    FileLogger.writeLog("dm进入重连");
    if (this.reconnecting || this.closed) {
      return result;
    } else {
      this.reconnecting = true;
      // Old socket and streams are closed and all four indexes reset, dropping any bytes still in
      // either ring.
      if (this.socket != null) {
        try {
          this.socket.close();
          this.socket = null;
          if (this.input != null) {
            this.input.close();
            this.input = null;
          }
          if (this.output != null) {
            this.output.close();
            this.output = null;
          }
          this.recvBuffer = null;
          this.sendBuffer = null;
          this.recvStart = 0;
          this.recvEnd = 0;
          this.sendStart = 0;
          this.sendEnd = 0;
        } catch (IOException e) {
          FileLogger.writeLog("CloseSocket2 err:" + e.toString());
        }
      }
      ConnectionListener listener = this.listener;
      int i = 0;
      long timeStart = System.currentTimeMillis();
      while (true) {
        try {
          long timeCurrent = System.currentTimeMillis();
          // Gives up once 180000 ms (120000 × 1.5) have passed since the first attempt; each
          // attempt waits at most 3 s to connect.
          if (timeCurrent - timeStart > 120000.0D * 1.5D) {
            break;
          }
          if (this.socket != null) {
            this.socket.close();
            this.socket = new Socket();
          } else {
            this.socket = new Socket();
          }
          InetSocketAddress servi = new InetSocketAddress(this.host, this.port);
          this.socket.connect(servi, 3000);
          if (this.socket != null && isSocketOpen()) {
            FileLogger.writeLog("dm重连连接成功!");
            result = true;
            this.input = this.socket.getInputStream();
            this.output = this.socket.getOutputStream();
            this.socket.setSoTimeout(15000);
            this.socket.setSoLinger(true, 3);
            // Rings were nulled above, so a successful attempt allocates fresh empty ones before
            // the listener hears true.
            if (this.recvBuffer == null) {
              this.recvBuffer = new byte[this.bufferSize];
              this.recvStart = 0;
              this.recvEnd = 0;
            }
            if (this.sendBuffer == null) {
              this.sendBuffer = new byte[this.bufferSize];
              this.sendStart = 0;
              this.sendEnd = 0;
            }
            this.listener.onConnectionChanged(result);
            return true;
          }
        } catch (SocketTimeoutException e) {
          FileLogger.writeLog("sockettimeoutException e : " + e.toString());
        } catch (UnknownHostException e1) {
          FileLogger.writeLog("ReInitSocket err1:" + e1.toString());
        } catch (IOException e2) {
          FileLogger.writeLog("ReInitSocket err2:" + e2.toString());
        } catch (Exception e3) {
          FileLogger.writeLog("ReInitSocket err3:" + e3.toString());
        }
        // Attempts are 5 s apart; with i checked after the pause, at most 31 attempts run, for i
        // from 0 to 30, unless the time limit ends the loop first.
        try {
          Thread.sleep(5000L);
        } catch (InterruptedException ed) {
          FileLogger.writeLog("ReInitSocket err4:" + ed.toString());
        }
        if (i >= 30) {
          break;
        }
        if (this.socket != null && isSocketOpen()) {
          break;
        }
        i++;
      }
      // Reached without the success return; result is true only if an attempt connected and then
      // threw while its streams or options were being set up.
      this.listener.onConnectionChanged(result);
      return true;
    }
  }

  /**
   * Must run once, since Thread.start on a started thread throws IllegalThreadStateException; the
   * threads idle until the streams are set.
   */
  public final void startThreads() {
    FileLogger.writeLog("startThread_no272");
    this.recvBuffer = new byte[this.bufferSize];
    this.sendBuffer = new byte[this.bufferSize];
    this.readThread.start();
    this.writeThread.start();
  }

  /**
   * Bytes between recvStart and recvEnd, counting across the wrap. Example: bufferSize 69632,
   * recvStart 69630 and recvEnd 2 give 69632 - (69630 - 2) = 4.
   */
  public final int getAvailableBytes() {
    int count;
    if (recvEnd >= recvStart) {
      count = recvEnd - recvStart;
    } else {
      count = bufferSize - (recvStart - recvEnd);
    }
    return count;
  }

  public final int getPendingSendCount() {
    int count;
    if (sendEnd >= sendStart) {
      count = sendEnd - sendStart;
    } else {
      count = bufferSize - (sendStart - sendEnd);
    }
    return count;
  }

  /**
   * True exactly when readMessage would act: at least 4 bytes buffered and either a length below
   * 4, which readMessage discards, or the whole packet present.
   */
  public final boolean hasPendingMessage() {
    if (recvStart == recvEnd) {
      return false;
    }
    int available = getAvailableBytes();
    if (available < 4) {
      return false;
    }
    short packetLen = peekPacketLength();
    return packetLen < 4 || packetLen <= available;
  }

  /**
   * Reads the length field at offsets 2 and 3 from recvStart, wrapping at bufferSize; as a short
   * it can be negative, which callers treat as below 4.
   */
  private short peekPacketLength() {
    byte[] lenBytes = new byte[2];
    lenBytes[0] = recvBuffer[(recvStart + 2) % bufferSize];
    lenBytes[1] = recvBuffer[(recvStart + 3) % bufferSize];
    return AppUtils.readShortLe(lenBytes, 0);
  }

  /**
   * Removes and returns one complete packet, or an empty array when fewer than 4 bytes or only
   * part of the packet are buffered.
   */
  public final byte[] readMessage() {
    int available = getAvailableBytes();
    if (available < 4) {
      return new byte[0];
    }
    short packetLen = peekPacketLength();
    // A length below 4 cannot even cover its own length field, so everything buffered is dropped
    // by moving recvStart to recvEnd.
    if (packetLen < 4) {
      recvStart = recvEnd;
      return new byte[0];
    }
    if (packetLen > available) {
      return new byte[0];
    }
    byte[] packet = new byte[packetLen];
    for (int i = 0; i < packetLen; i++) {
      packet[i] = recvBuffer[(recvStart + i) % bufferSize];
    }
    recvStart = (recvStart + packetLen) % bufferSize;
    return packet;
  }
}

package net.cyberix.pk.socket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import net.cyberix.pk.util.AppLog;

/**
 * Hall socket: fixed 272-byte frames. A read failure starts a reconnect (up to 10 tries a second
 * apart, none once the client is closed) and reports it to the listener; a failed reconnect closes the client.
 */
public class SocketClient {
    public static final int FRAME_SIZE = 272;

    private final String host;
    private final int port;
    private final SocketListener listener;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    public boolean reconnecting = false;
    public volatile boolean closed = false;
    /** Frames read so far, in order; the dispatch thread takes them. */
    public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();

    public SocketClient(String host, int port, SocketListener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public synchronized boolean connect() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 6000);
            in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            socket = s;
            return true;
        } catch (IOException e) {
            AppLog.log("socket connect err:" + e.toString());
            return false;
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Normal send; refused while a reconnect is running. */
    public boolean send(byte[] data) {
        return !reconnecting && sendNow(data);
    }

    /** Writes one 272-byte frame at once, also while reconnecting. */
    public synchronized boolean sendNow(byte[] data) {
        if (out == null) {
            return false;
        }
        try {
            out.write(Arrays.copyOf(data, FRAME_SIZE));
            out.flush();
            return true;
        } catch (IOException e) {
            AppLog.log("socket send err:" + e.toString());
            return false;
        }
    }

    /** Blocks until one frame is read and queued; false after a read failure (reconnect done). */
    public boolean readFrame() {
        byte[] frame = new byte[FRAME_SIZE];
        try {
            in.readFully(frame);
        } catch (IOException e) {
            if (!closed) {
                reconnect();
            }
            return false;
        }
        frames.add(frame);
        return true;
    }

    private void reconnect() {
        reconnecting = true;
        closeSocket();
        listener.onDisconnected();
        boolean ok = false;
        for (int i = 0; i < 10 && !ok && !closed; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
            ok = !closed && connect();
        }
        if (closed) {
            closeSocket(); // closed meanwhile (logged out): no reconnect to report
            return;
        }
        if (!ok) {
            closed = true;
        }
        listener.onReconnect(ok);
    }

    private synchronized void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            AppLog.log("socket close err:" + e.toString());
        }
        out = null;
    }

    public void close() {
        closed = true;
        closeSocket();
    }
}

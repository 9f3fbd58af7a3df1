package net.cyberix.pk.socket;

/**
 * Connection events of the hall socket.
 */
public interface SocketListener {
    void onDisconnected();

    void onReconnect(boolean isSendTokenSucc);
}

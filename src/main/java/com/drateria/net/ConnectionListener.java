/*
 * Callback through which SocketClient.reconnect reports whether the connection came back.
 */
package com.drateria.net;

public interface ConnectionListener {
  void onConnectionChanged(boolean connected);
}

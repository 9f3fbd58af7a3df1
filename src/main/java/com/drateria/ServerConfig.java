package com.drateria;

/**
 * A server config class.
 */
public final class ServerConfig {
	/**
	 * Mutable statics read by ApplyThread to connect and log in. port is a short, so it cannot
	 * exceed 32767.
	 */
	public static short port = 9696;
	public static String host = "match-server.example";
	public static byte version = 1;

}

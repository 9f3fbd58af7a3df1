/*
 * Shared per-player state read by both views; starts hidden, score 0, role 0, auto-play off.
 */
package com.game.player;

public class PlayerBase {
	public String nickname = null;
	public int sex;
	public long score;
	public int rank;
	public int role;
	public boolean visible;
	public int state;
	public int autoPlay;
	public int seat;
	public int playCount;
	public PlayerBase() {
		score = 0;
		visible = false;
		role =0;
		autoPlay = 0;
	}
}

/*
 * Plain public holder for a player's seat, name, score and rank.
 */
package net.cyberix.pk.render;

public final class PlayerInfo {

    public int seat;
    public String name;
    public int score;
    public int rank;

}

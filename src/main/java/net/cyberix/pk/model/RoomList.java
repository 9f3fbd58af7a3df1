package net.cyberix.pk.model;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.bean.RoomInfo;

/**
 * Rooms of the selected game, in the order the server sent them.
 */
public class RoomList {
    public List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    public int roomCount = 0;
}

package net.cyberix.pk.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyberix.pk.bean.RoomInfo;
import net.cyberix.pk.doudizhu.R;

/**
 * Room grid cells: name, base score, minimum coins and players of each room.
 */
public class RoomListAdapter extends BaseAdapter {
    private final Context context;
    private final List<RoomInfo> rooms;

    public RoomListAdapter(Context context, List<RoomInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.room_item, parent, false);
        RoomInfo room = rooms.get(position);
        ((TextView) cell.findViewById(R.id.room_name)).setText(room.name);
        ((TextView) cell.findViewById(R.id.room_score)).setText("底分: " + room.baseScore);
        ((TextView) cell.findViewById(R.id.room_min)).setText("下限: " + room.minCoins);
        ((TextView) cell.findViewById(R.id.room_players)).setText("人数: " + room.playerCount);
        return cell;
    }
}

package net.cyberix.pk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Quick chat phrases, one TextView row each; a row click reports its position. */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private final String[] phrases;
    private ChatListener listener;

    public ChatAdapter(Context context, String[] phrases) {
        this.context = context;
        this.phrases = phrases;
    }

    public void setChatListener(ChatListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return phrases.length;
    }

    @Override
    public Object getItem(int position) {
        return phrases[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(phrases[position]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageSelected(position);
                }
            }
        });
        return row;
    }
}

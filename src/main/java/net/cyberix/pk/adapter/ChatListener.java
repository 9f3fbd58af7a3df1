package net.cyberix.pk.adapter;

/** A quick chat phrase was picked. */
public interface ChatListener {
    void onMessageSelected(int position);
}

/*
 * Callback that receives the position of a tapped hall row.
 */
package com.drateria.adapter;

public interface MatchHost {
    void onItemClicked(int position);
}

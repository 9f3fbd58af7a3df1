package com.graphics;

/**
 * Marker MatchDesk keeps while it draws; it holds nothing.
 */
public final class DrawLayer {
}

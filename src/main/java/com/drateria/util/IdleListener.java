/*
 * Marker interface with no methods, used as DeskState's listener type.
 */
package com.drateria.util;

public interface IdleListener {
}

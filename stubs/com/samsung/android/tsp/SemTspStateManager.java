/*
 * Stand-in for the vendor framework's touch screen panel state manager, which stock Android
 * lacks. The app looks its palm recognition setting up by reflection; this host's touch panel has
 * none, so the class declares no members.
 */
package com.samsung.android.tsp;

public class SemTspStateManager {
}

/*
 * Mutable record of a promoted app id, its assigned view id and install state.
 */
package com.torneto.electricthunderscreen.a;

public final class MoreGame {

	boolean installed;
	int viewId;
	int appId;
	
	public MoreGame(int appId){ this.appId = appId; }
}

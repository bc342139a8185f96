/*
 * Keeps one process-wide looping MediaPlayer for the thunder sound, created on the first
 * getInstance call. An IllegalStateException while starting or pausing drops the player through
 * release, and the next play builds a new one.
 */
package com.torneto.electricthunderscreen;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundPlayer {
	MediaPlayer player;
	static SoundPlayer instance;

	private SoundPlayer(Context context) {
		initPlayer(context);
	}

	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}

	// returns true when the player could not be created
	private boolean initPlayer(Context context) {
		player = MediaPlayer.create(context, R.raw.sound);
		if (player != null) {
			player.setLooping(true);
		}
		return player == null;
	}

	public final void play(Context context) {
		// A player dropped by release is rebuilt here; if creation fails, the call does nothing.
		if (player == null) {
			if (initPlayer(context)) {
				return;
			}
		}
		try {
			player.start();
		} catch (IllegalStateException ex) {
			release();
		}
	}

	public final void pause() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.pause();
				}
			} catch (IllegalStateException ex) {
				release();
			}
		}
	}

	public final void release() {
		if (player != null) {
			try {
				player.release();
			} catch (IllegalStateException ex) {
			} finally {
				// Cleared in finally so that even a failed release leads play to build a new
				// player.
				player = null;
			}
		}
	}
}

package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * How a player brings the app to where a test begins, on the stand-in phone. Touches are in
 * screen pixels, y from the top: a point (x, y) of the game's layout is at (x, 800 - y).
 */
final class Player {
	/** The first start's tutorial: hunger tab, fridge, first food, close, food into the mouth. */
	static final String TUTORIAL = "tap 180 730; wait 1; tap 100 350; wait 2; tap 60 650; wait 1; tap 240 580; wait 2;"
			+ " drag 323 593 240 454; wait 1";
	/** In the fun room, the TV opens the games page. */
	static final String GAMES = "tap 124 366; wait 1.5";
	/** A mini-game's Play button (on its instructions and its game-over screen) and Exit button. */
	static final String PLAY = "tap 328 589; wait 1.2", EXIT = "tap 139 589; wait 0.5";

	/** Started for the first time, the pet named Rex. */
	static Phone named() {
		return new Phone().start().play("type Rex; wait 0.5");
	}

	/** Named, through the tutorial, and back in the fun room. */
	static Phone inFunRoom() {
		return named().play(TUTORIAL + "; tap 60 730; wait 1.5");
	}

	/**
	 * Closes the app for the given (even) number of minutes and starts it again. The game reads the
	 * phone's real clock, so the minutes pass by moving its last save back by as much.
	 */
	static void awayFor(Phone phone, int minutes) {
		phone.close();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("joy", Context.MODE_PRIVATE);
		prefs.edit().putFloat("initiate_time", prefs.getFloat("initiate_time", 0) - minutes).commit();
		phone.start();
	}

	/** Whether the mini-game shows its game-over screen. */
	static boolean over(Object miniGame) {
		return field(miniGame, "gameOver");
	}

	/** Out of the mini-game: back in the fun room, the room's music playing again. */
	static void backInTheRoom(Phone phone) {
		RenderGame room = phone.room();
		assertFalse(room.miniGame);
		assertEquals(RenderGame.ROOM_FUN, room.activeRoom);
		assertSame(room.assets.music, room.assets.activeMusic);
	}

	/** The file a texture was loaded from. */
	static String file(Texture texture) {
		return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
	}

	static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}

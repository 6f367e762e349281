/*
 * Checks that the settings pane switches music, sound and notifications off at once and that a
 * restart keeps the choices, counting the sounds that petting the pet plays.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** How many sounds the phone's sound pool has played. */
	private static int soundsPlayed() {
		// The count is the played-sounds list that Robolectric's shadow keeps for the libGDX
		// audio's SoundPool, so each sound the game plays adds one.
		SoundPool pool = Player.field(Gdx.audio, "soundPool");
		return ((List<?>) Player.field(shadowOf(pool), "playedSounds")).size();
	}

	@Test
	public void theSettingsTakeEffectAtOnceAndAreKeptAfterARestart() {
		Phone phone = Player.inFunRoom();
		assertTrue(phone.game().assets.music.isPlaying());

		// (396, 585) opens the settings; the switches sit at x 345, at y 294 for music, 412 for
		// sound and 530 for notifications.
		phone.play("tap 396 585; wait 2; tap 345 294; wait 0.2");
		assertFalse(phone.room().musicOn);
		assertFalse(phone.game().assets.music.isPlaying());
		phone.play("tap 345 412; wait 0.2; tap 345 530; wait 0.2; tap 397 176; wait 2");
		assertFalse(phone.room().soundOn);
		assertFalse(phone.room().notificationsOn);
		int sounds = soundsPlayed();
		phone.play("tap 240 440; wait 1");
		assertEquals(sounds, soundsPlayed());

		phone.play("restart; wait 1");
		RenderGame room = phone.room();
		assertFalse(room.musicOn);
		assertFalse(room.soundOn);
		assertFalse(room.notificationsOn);
		assertFalse(phone.game().assets.music.isPlaying());

		// Music and sound go back on while notifications stay off; petting now plays exactly one
		// sound.
		phone.play("tap 396 585; wait 2; tap 345 294; wait 0.2; tap 345 412; wait 0.2; tap 397 176; wait 2");
		assertTrue(room.musicOn);
		assertTrue(phone.game().assets.music.isPlaying());
		sounds = soundsPlayed();
		phone.play("tap 240 440; wait 1");
		assertEquals(sounds + 1, soundsPlayed());
	}
}

package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FalldownTest {

	/** Fun room, the TV, the games page, Falldown (the second icon); the platforms from a fixed seed. */
	private static Phone falldownInstructions() {
		Phone phone = Player.inFunRoom().play(Player.GAMES);
		phone.room().falldownGame.gen = new Random(1);
		return phone.play("tap 180 710; wait 0.5");
	}

	private static void playToGameOver(Phone phone) {
		for (int frame = 0; frame < 3000 && !Player.over(phone.room().falldownGame); frame++) {
			phone.frame();
		}
		assertTrue(Player.over(phone.room().falldownGame));
	}

	@Test
	public void falldownFromTheGamesPagePaysCoinsEndsAtTheTopAndKeepsItsRecord() {
		Phone phone = falldownInstructions();
		RenderGame room = phone.room();
		FalldownGame g = room.falldownGame;
		int coins = room.coins;
		float fun = room.bars.fun;
		assertTrue(g.active && room.miniGame);
		assertSame(room.assets.music_fall, room.assets.activeMusic);

		// Tilted a little right, the pet drifts through the gaps and over coins.
		phone.play(Player.PLAY + "; tilt -1");
		playToGameOver(phone);
		int best = (Integer) Player.field(g, "coins");
		assertTrue(best > 0);
		assertEquals(coins + best, room.coins);
		assertTrue(room.bars.fun > fun);
		// Game over came when the pet was pushed off the top.
		assertTrue(g.player.y > g.cam.position.y + 250);

		// Played again standing still, it scores less: the record stays the best.
		phone.play("tilt 0; tap 328 589; wait 0.6");
		assertFalse(Player.over(g));
		assertEquals(0, (int) Player.field(g, "coins"));
		playToGameOver(phone);
		assertTrue((Integer) Player.field(g, "coins") < best);

		phone.play(Player.EXIT + "; pause");
		assertFalse(g.active);
		Player.backInTheRoom(phone);
		assertEquals(best, phone.preferences().get("falldown_record"));
	}

	@Test
	public void tiltSteersThePetAt85APerSecondAndItWrapsAroundTheSides() {
		Phone phone = falldownInstructions().play(Player.PLAY);
		FalldownGame g = phone.room().falldownGame;

		// Tilted right (accelerometer x below 0) it moves right; past 480 it comes back at -96.
		phone.play("tilt -2; wait 1");
		assertEquals(370, g.player.x, 10);
		phone.play("wait 0.7");
		// It passed 480 one frame (6.8) ago.
		assertEquals(-96 + 6.8f, g.player.x, 0.1f);
		// Tilted left, it passes -96 on the second frame and comes back at 480.
		phone.play("tilt 2; wait 0.5");
		assertEquals(480 - 11 * 6.8f, g.player.x, 0.1f);
	}

	@Test
	public void theBackKeyLeavesFalldownInPlay() {
		Phone phone = falldownInstructions().play("tap 328 589; wait 2; back");
		RenderGame room = phone.room();

		assertFalse(room.falldownGame.active);
		Player.backInTheRoom(phone);
		assertTrue(phone.seen.stream().noneMatch(line -> line.startsWith("dialog:")));
	}
}

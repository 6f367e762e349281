/*
 * Plays Tank from the fun room's games page on a seeded random road, checking the coins and fun a
 * game pays, play again, steering by tilt and leaving by the back key. playToGameOver drives a
 * game to its end, checking that lives fall one at a time and that the game ends just when they
 * reach zero.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TankTest {

	/** Fun room, the TV, the games page, Tank (the first icon); the road from a fixed seed. */
	private static Phone tankInPlay() {
		Phone phone = Player.inFunRoom().play(Player.GAMES);
		phone.room().tankGame.gen = new Random(5);
		return phone.play("tap 60 710; wait 0.5; " + Player.PLAY);
	}

	private static int get(TankGame tank, String name) {
		return (Integer) Player.field(tank, name);
	}

	/** Fires every half second, standing still, until the third life is lost; each loss is one life, and a
	 * shot that has left the road is dropped. */
	private static void playToGameOver(Phone phone) {
		TankGame tank = phone.room().tankGame;
		int lives = 3;
		for (int i = 0; i < 3000 && !Player.over(tank); i++) {
			// A tap plays 3 frames and a wait 0.04 plays one, so each round of 12 iterations fires
			// once every 14 frames, 560 ms; the 3000 cap bounds a game that never ends.
			phone.play(i % 12 == 0 ? "tap 240 400" : "wait 0.04");
			assertTrue(get(tank, "lives") == lives || get(tank, "lives") == lives - 1);
			lives = get(tank, "lives");
			assertTrue(((List<?>) Player.field(tank, "shotArray")).stream().allMatch(shot -> (Boolean) Player.field(shot, "active")));
			assertTrue(lives > 0 ? !Player.over(tank) : lives == 0);
		}
		assertTrue(Player.over(tank));
		assertEquals(0, get(tank, "lives"));
	}

	@Test
	public void tankFromTheGamesPagePaysForHitsEndsAfterThreeLivesAndPlaysAgain() {
		Phone phone = Player.inFunRoom().play(Player.GAMES);
		RenderGame room = phone.room();
		TankGame tank = room.tankGame;
		tank.gen = new Random(5);
		int coins = room.coins;
		float fun = room.bars.fun;

		phone.play("tap 60 710; wait 0.5");
		assertTrue(tank.active && room.miniGame);
		assertTrue((Boolean) Player.field(tank, "instructions"));
		assertSame(room.assets.music_tank, room.assets.activeMusic);
		phone.play(Player.PLAY);
		assertFalse((Boolean) Player.field(tank, "instructions"));

		playToGameOver(phone);
		int score = get(tank, "score");
		assertTrue(score > 0);
		// Each point of score pays one coin.
		assertEquals(coins + score, room.coins);
		assertTrue(room.bars.fun > fun);

		// (328, 589) is play again: it restores three lives and a zero score.
		phone.play("tap 328 589; wait 0.6");
		assertFalse(Player.over(tank));
		assertEquals(3, get(tank, "lives"));
		assertEquals(0, get(tank, "score"));
		playToGameOver(phone);

		phone.play(Player.EXIT);
		assertFalse(tank.active);
		Player.backInTheRoom(phone);
		// Leaving Tank brings back the room's music.
		assertTrue(room.assets.music.isPlaying());
	}

	@Test
	public void tiltSteersTheTankAt110APerSecondUntilTheRoadsEdge() {
		Phone phone = tankInPlay();
		TankGame tank = phone.room().tankGame;

		// Tilted right (accelerometer x below 0) it drives right.
		phone.play("tilt -1; wait 1");
		// One second at tilt -1 brings x to 350, while tilt 2 takes it from 440 to 220 in one
		// second, twice the distance, so speed grows with tilt; two more seconds pin x at 440 and
		// at 40, the road's edges.
		assertEquals(350, tank.player.x, 10);
		phone.play("wait 2");
		assertEquals(440, tank.player.x, 0);
		phone.play("tilt 2; wait 1");
		assertEquals(220, tank.player.x, 10);
		phone.play("wait 2");
		assertEquals(40, tank.player.x, 0);
	}

	@Test
	public void theBackKeyLeavesTankAndTheGamesPageIgnoresTapsForHalfASecond() {
		Phone phone = tankInPlay();
		RenderGame room = phone.room();

		phone.play("back");
		assertFalse(room.tankGame.active);
		Player.backInTheRoom(phone);
		assertTrue(phone.seen.stream().noneMatch(line -> line.startsWith("dialog:")));

		// The first tap lands within the half second; the second comes 16 frames, 640 ms, after it
		// (3 for the tap, then 5 and 8 for the waits) and opens Tank.
		phone.play("tap 60 710; wait 0.2");
		assertFalse(room.tankGame.active);
		phone.play("wait 0.3; tap 60 710; wait 0.2");
		assertTrue(room.tankGame.active);
	}
}

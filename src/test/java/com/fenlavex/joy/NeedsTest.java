package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeedsTest {

	// The game keeps the time of its last save as minutes in a float, which is only exact to a
	// few minutes: the times away below keep clear of each step's edge by that much.
	@Test
	public void needsFallWhileTheAppIsClosedEachAtItsOwnPaceWithTheRestCarried() {
		Phone phone = Player.named();

		// 296 minutes: hunger loses 9 steps of 32, fun 8 of 34, energy 7 of 40.
		Player.awayFor(phone, 296);
		StatusBars bars = phone.room().bars;
		assertEquals(0.65f - 9 * 0.05f, bars.hunger, 1e-5);
		assertEquals(0.8f - 8 * 0.05f, bars.fun, 1e-5);
		assertEquals(1f - 7 * 0.05f, bars.energy, 1e-5);

		// The 24 minutes fun had left over and 24 more make another step.
		Player.awayFor(phone, 24);
		assertEquals(0.8f - 9 * 0.05f, phone.room().bars.fun, 1e-5);

		Player.awayFor(phone, 3000);
		bars = phone.room().bars;
		assertEquals(0f, bars.hunger, 0);
		assertEquals(0f, bars.fun, 0);
		assertEquals(0f, bars.energy, 0);
	}

	@Test
	public void sixtySecondsOfPlayAreAMinute() {
		Phone phone = Player.named();
		StatusBars bars = phone.room().bars;
		int minutes = Player.field(bars, "mins_energy");

		phone.play("wait " + (59.9f - bars.t));
		assertEquals(minutes, (int) Player.field(bars, "mins_energy"));
		phone.play("wait 0.2");

		assertEquals(minutes + 1, (int) Player.field(bars, "mins_energy"));
	}

	@Test
	public void dirtAndAPoopAppearAndThePoopPaysTwentyCoins() {
		Phone phone = Player.inFunRoom();
		Player.awayFor(phone, 60);
		RenderGame room = phone.room();
		int poops = (room.poop0 ? 1 : 0) + (room.poop1 ? 1 : 0) + (room.poop2 ? 1 : 0);
		assertEquals(1, poops);
		// Each poop comes with two of the three dirt spots.
		assertEquals(1f, room.poop2 ? room.dirt1Alpha : room.dirt0Alpha, 0);
		assertEquals(1f, room.poop0 ? room.dirt1Alpha : room.dirt2Alpha, 0);

		phone.play(room.poop0 ? "tap 435 480" : room.poop1 ? "tap 50 466" : "tap 180 547");

		assertEquals(135 + 20, room.coins);
		assertTrue(!room.poop0 && !room.poop1 && !room.poop2);
	}

	@Test
	public void gainsFillTheLevelAndAFullBarIsANewLevel() {
		Phone phone = Player.inFunRoom();
		StatusBars bars = phone.room().bars;
		// The first meal, 0.1 hunger, gave a fifth of it to the level.
		assertEquals(0.02f, bars.levelProgress, 1e-5);

		// Sleeping gains 1/20 energy a second even when full, a fifth of it for the level.
		phone.play("tap 300 730; wait 1; tap 403 351; wait 99");

		assertEquals(2, bars.level);
		assertTrue(bars.levelProgress < 0.02f);
	}
}

package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class GolfTest {
	/** Golf's icon, the sixth, is the second column once the games page is panned to its end. */
	static final String OPEN = WackTest.OPEN.replace("tap 60 710", "tap 180 710");
	/** A putt without pull: the ball stops at once. */
	static final String TAP_BALL = "tap 240 615; wait 0.2";

	private Phone phone;
	private GolfGame golf;

	private RenderGame play() {
		phone = Player.inFunRoom();
		golf = phone.room().golfGame;
		golf.gen = new Random(1);
		return phone.play(OPEN + "; " + Player.PLAY).room();
	}

	/** Drags back from the ball so that, unhindered, it would stop `past` beyond the hole's centre. */
	private void puttAtTheHole(float past) {
		float dx = golf.goalCircle.x - 240, dy = golf.goalCircle.y - 185, d = (float) Math.hypot(dx, dy);
		// Damped by 0.985 a 0.04 s frame, a ball rolls 0.04 / 0.015 times its speed, 5 times the pull.
		float pull = (d + past) * 0.015f / 0.04f / 5;
		phone.play("drag 240 615 " + Math.round(240 - dx / d * pull) + " " + Math.round(615 + dy / d * pull));
	}

	@Test
	public void fromTheGamesPageAPuttIntoTheHolePaysAndTenChancesEndTheGame() {
		RenderGame room = play();
		int coins = room.coins;
		float fun = room.bars.fun;

		puttAtTheHole(60);
		for (int i = 0; i < 250 && !(boolean) Player.field(golf, "scored"); i++) {
			phone.frame();
		}
		phone.play("wait 1.1");
		assertEquals(coins + 20, room.coins);
		assertTrue(room.bars.fun > fun);
		assertEquals(9, (int) Player.field(golf, "chances"));
		for (int i = 0; i < 8; i++) {
			phone.play(TAP_BALL);
		}
		assertEquals(1, (int) Player.field(golf, "chances"));
		assertFalse(Player.over(golf));
		phone.play(TAP_BALL + "; wait 0.5");
		assertTrue(Player.over(golf));

		phone.play(Player.EXIT + "; pause");
		assertFalse(golf.active);
		Player.backInTheRoom(phone);
		assertEquals(20, phone.preferences().get("golf_record"));
	}

	@Test
	public void onlyASlowBallDropsAndAMissCostsAChanceOnceTheBallStops() {
		RenderGame room = play();
		int coins = room.coins;

		// A drag that starts away from the ball does not putt.
		phone.play("drag 240 500 240 560; wait 0.5");
		assertFalse(Player.field(golf, "ballShot"));
		// Too hard: the ball rolls over the hole.
		puttAtTheHole(600);
		int over = 0;
		for (int i = 0; i < 60; i++) {
			phone.frame();
			if (golf.goalCircle.contains(golf.ball)) {
				over++;
			}
		}
		assertTrue(over > 0);
		assertFalse(Player.field(golf, "scored"));
		assertEquals(10, (int) Player.field(golf, "chances"));
		// A short putt: nothing is lost while the ball rolls, one chance once it stops.
		phone.play("wait 20; drag 240 615 240 625; wait 1");
		assertTrue(golf.ball.y > 185);
		assertEquals(9, (int) Player.field(golf, "chances"));
		phone.play("wait 8");
		assertEquals(8, (int) Player.field(golf, "chances"));
		assertEquals(185, golf.ball.y, 0);
		assertEquals(coins, room.coins);

		phone.play("back");
		assertFalse(golf.active);
		Player.backInTheRoom(phone);
	}
}

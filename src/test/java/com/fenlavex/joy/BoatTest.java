package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoatTest {
	/** The console opens the games page; panned to its end, Boat's icon (the seventh) is the third column. */
	static final String OPEN = WackTest.OPEN.replace("tap 124 366", "tap 71 529").replace("tap 60 710", "tap 300 710");

	private Phone phone;
	private BoatGame boat;

	private RenderGame play() {
		phone = Player.inFunRoom();
		boat = phone.room().boatGame;
		return phone.play(OPEN + "; " + Player.PLAY).room();
	}

	/**
	 * Tilts the phone, a frame at a time, toward the next thing of the type coming up to the boat;
	 * after barrels, it picks the tilt that meets nothing else in the next second.
	 */
	private void steerTo(int type, BooleanSupplier until) {
		for (int i = 0; i < 2000 && !until.getAsBoolean(); i++) {
			float target = 240, next = -1000, best = 0, least = Float.MAX_VALUE;
			for (Object debris : boat.debrisArray) {
				Vector2 pos = Player.field(debris, "pos");
				if ((int) Player.field(debris, "type") == type && pos.y < boat.pos.y && pos.y > next) {
					next = pos.y;
					target = pos.x;
				}
			}
			for (float tilt = -3; tilt <= 3; tilt += 0.5f) {
				float x = boat.pos.x, cost = 0;
				for (int f = 1; f <= 25 && cost == 0 && type == BoatGame.TYPE_TREASURE; f++) {
					x = Math.max(30, Math.min(450, x - tilt * 110 * 0.04f));
					for (Object debris : boat.debrisArray) {
						// Each frame the water carries things up 16, and an enemy boat drifts 12 right.
						Rectangle at = new Rectangle((Rectangle) Player.field(debris, "bounds"));
						at.setPosition(at.x + (at.width == 168 ? 12 * f : 0), at.y + 16 * f);
						if ((int) Player.field(debris, "type") != type && Intersector.overlaps(new Circle(x, 570, 34), at)) {
							cost = 10000 - 100 * f;
						}
					}
				}
				cost += Math.abs(Math.max(30, Math.min(450, boat.pos.x - tilt * 22)) - target);
				if (cost < least) {
					least = cost;
					best = tilt;
				}
			}
			phone.tilt(best);
			phone.frame();
		}
	}

	@Test
	public void fromTheConsoleBarrelsPayAndThreeHitsEndTheGame() {
		RenderGame room = play();
		assertTrue(boat.active);
		int coins = room.coins;
		float fun = room.bars.fun;

		steerTo(BoatGame.TYPE_TREASURE, () -> (int) Player.field(boat, "score") > 0);
		assertEquals(coins + 10, room.coins);
		assertTrue(room.bars.fun > fun);
		int lives = Player.field(boat, "lives");
		steerTo(BoatGame.TYPE_DEBRIS, () -> (int) Player.field(boat, "lives") < lives);
		assertEquals(lives - 1, (int) Player.field(boat, "lives"));
		steerTo(BoatGame.TYPE_DEBRIS, () -> Player.over(boat));
		int score = Player.field(boat, "score");

		phone.play("tilt 0; wait 1; " + Player.EXIT + "; pause");
		assertFalse(boat.active);
		Player.backInTheRoom(phone);
		assertEquals(score, phone.preferences().get("boat_record"));
	}

	@Test
	public void tiltSteersTheBoatBetweenTheBanksAndPlayAgainRestoresTheLives() {
		play();
		// The right side down reads a negative x: the boat goes right, 110 a second for each unit.
		phone.play("tilt -2; wait 0.4");
		assertEquals(240 + 2 * 110 * 0.4f, boat.pos.x, 9);
		phone.play("wait 2");
		assertEquals(450, boat.pos.x, 0);
		phone.play("tilt 3; wait 3");
		assertEquals(30, boat.pos.x, 0);

		steerTo(BoatGame.TYPE_DEBRIS, () -> Player.over(boat));
		phone.play("tilt 0; wait 1; " + Player.PLAY);
		assertEquals(3, (int) Player.field(boat, "lives"));
		assertEquals(0, (int) Player.field(boat, "score"));
		assertFalse(Player.over(boat));
		assertEquals(240, boat.pos.x, 0);

		phone.play("back");
		assertFalse(boat.active);
		Player.backInTheRoom(phone);
	}
}

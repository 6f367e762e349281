/*
 * Tests the Fruit mini-game reached from the games page. A swipe through a fruit slices it, and
 * coins rise with the score. Each stone swiped costs one of three lives, so the third ends the
 * game, and Play again restores the lives and the score. A plain tap slices nothing, and the back
 * key leaves without a dialog. A fixed seed makes the flights repeatable: slowFruit steps frame by
 * frame until a matching fruit is near the top of its flight, and swipe drags across it.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {

	/** Fun room, the TV, the games page, Fruit (the fourth icon); the fruit fly from a fixed seed. */
	private static Phone fruitInstructions() {
		Phone phone = Player.inFunRoom().play(Player.GAMES);
		// Seeding before the icon tap fixes every flight, so the same fruit appear in each run.
		phone.room().fruitGame.gen = new Random(3);
		return phone.play("tap 420 710; wait 0.5");
	}

	private static int lives(FruitGame g) {
		return (Integer) Player.field(g, "lives");
	}

	/** Waits until a fruit of the kind asked for (the stone or not) hangs near the top of its flight. */
	private static Object slowFruit(Phone phone, boolean stone) {
		FruitGame g = phone.room().fruitGame;
		// The search is bounded at 1500 frames and stops at game over; in either case it returns
		// null.
		for (int frame = 0; frame < 1500 && !Player.over(g); frame++) {
			phone.frame();
			for (Object f : g.fruitArray) {
				Vector2 pos = (Vector2) Player.field(f, "pos"), vel = (Vector2) Player.field(f, "vel");
				// Type 4 counts as the stone here. A vertical speed under 120 means the fruit is
				// near its apex, and the position bounds keep it away from the screen edges.
				if (((Integer) Player.field(f, "type") == 4) == stone && Math.abs(vel.y) < 120 && pos.y > 250 && pos.y < 650
						&& pos.x > 80 && pos.x < 400) {
					return f;
				}
			}
		}
		return null;
	}

	/** Swipes left to right through the fruit, 20 units a frame. */
	private static void swipe(Phone phone, Object fruit) {
		Vector2 pos = (Vector2) Player.field(fruit, "pos");
		// The drag runs from 40 left to 200 right of the fruit at its height, with y flipped to
		// 800 - y.
		phone.drag(pos.x - 40, 800 - pos.y, pos.x + 200, 800 - pos.y);
	}

	/** Swipes through the stone until game over; each stone costs one life. */
	private static void playToGameOver(Phone phone) {
		FruitGame g = phone.room().fruitGame;
		// The loop counts the lives expected after each stone, 2, 1 and then 0, from a start of 3.
		for (int lives = 2; lives >= 0; lives--) {
			assertFalse(Player.over(g));
			swipe(phone, slowFruit(phone, true));
			assertEquals(lives, lives(g));
		}
		assertTrue(Player.over(g));
	}

	@Test
	public void fruitFromTheGamesPagePaysForSlicesEndsOnTheThirdStoneAndKeepsItsRecord() {
		Phone phone = fruitInstructions();
		RenderGame room = phone.room();
		FruitGame g = room.fruitGame;
		int coins = room.coins;
		float fun = room.bars.fun;
		assertTrue(g.active && room.miniGame);
		assertSame(room.assets.music_fruit, room.assets.activeMusic);

		phone.play(Player.PLAY);
		for (int i = 0; i < 3; i++) {
			swipe(phone, slowFruit(phone, false));
		}
		playToGameOver(phone);
		int best = (Integer) Player.field(g, "score");
		// At least one point comes from each of the three fruit sliced, and stones take no points
		// away.
		assertTrue(best >= 3);
		// Coins rise by exactly the score.
		assertEquals(coins + best, room.coins);
		assertTrue(room.bars.fun > fun);

		phone.play("tap 328 589; wait 0.6");
		assertEquals(3, lives(g));
		assertEquals(0, (int) Player.field(g, "score"));
		playToGameOver(phone);
		// The second run slices only stones, so its score falls below the best and the record
		// keeps the best.
		assertTrue((Integer) Player.field(g, "score") < best);

		phone.play(Player.EXIT + "; pause");
		assertFalse(g.active);
		Player.backInTheRoom(phone);
		assertEquals(best, phone.preferences().get("fruit_record"));
	}

	@Test
	public void aTapOnAFruitSlicesNothingWhileASwipeThroughItSlicesIt() {
		Phone phone = fruitInstructions().play(Player.PLAY);
		FruitGame g = phone.room().fruitGame;
		Object fruit = slowFruit(phone, false);
		Vector2 pos = (Vector2) Player.field(fruit, "pos");

		// Far from where the Play tap ended.
		assertTrue(pos.dst(328, 211) > 100);
		phone.tap(pos.x, 800 - pos.y);

		// A tap alone leaves the fruit in play, with no score and no life lost.
		assertTrue(g.fruitArray.contains(fruit));
		assertEquals(0, (int) Player.field(g, "score"));
		assertEquals(3, lives(g));

		swipe(phone, fruit);

		assertFalse(g.fruitArray.contains(fruit));
		assertTrue((Integer) Player.field(g, "score") >= 1);
	}

	@Test
	public void theBackKeyLeavesFruitInPlay() {
		Phone phone = fruitInstructions().play("tap 328 589; wait 2; back");
		RenderGame room = phone.room();

		// Pressing back during play closes the game.
		assertFalse(room.fruitGame.active);
		Player.backInTheRoom(phone);
		assertTrue(phone.seen.stream().noneMatch(line -> line.startsWith("dialog:")));
	}
}

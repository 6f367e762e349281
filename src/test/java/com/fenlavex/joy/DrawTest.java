/*
 * Tests the Draw mini-game reached from the fun room's games page. Each fully traced picture pays
 * 15 coins and 0.1 fun, and the 45-second clock starts only once the instructions have faded. Play
 * again resets the count and the clock, and the back key leaves without a dialog. A fixed seed
 * makes the pictures repeatable, and trace turns a picture's checkpoints into one drag command.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

	/** Fun room, the TV, the games page, Draw (the third icon); the pictures from a fixed seed. */
	private static Phone drawInstructions() {
		Phone phone = Player.inFunRoom().play(Player.GAMES);
		// Seeding before the icon is tapped fixes the order of the pictures.
		phone.room().drawGame.gen = new Random(2);
		return phone.play("tap 300 710; wait 0.5");
	}

	/** A drag through the picture's checkpoints from..to-1, in screen pixels. */
	private static String trace(DrawGame g, int from, int to) {
		StringBuilder drag = new StringBuilder("drag");
		for (int i = from; i < to; i++) {
			Circle c = g.cpCircle[i];
			// Layout y is flipped to screen pixels, 800 - y.
			drag.append(' ').append(c.x).append(' ').append(800 - c.y);
		}
		return drag.toString();
	}

	private static int get(DrawGame g, String name) {
		// The cast unboxes a private int field that is read by reflection.
		return (Integer) Player.field(g, name);
	}

	@Test
	public void drawFromTheGamesPagePaysForEachPictureEndsAfter45SecondsAndKeepsItsRecord() {
		Phone phone = drawInstructions();
		RenderGame room = phone.room();
		DrawGame g = room.drawGame;
		int coins = room.coins;
		float fun = room.bars.fun;
		assertTrue(g.active && room.miniGame);
		assertSame(room.assets.music_draw, room.assets.activeMusic);

		phone.play(Player.PLAY);
		for (int pictures = 1; pictures <= 2; pictures++) {
			int picture = get(g, "prevPic");
			// A change in prevPic shows that a new picture was dealt after the last one was
			// finished.
			phone.play(trace(g, 0, DrawGame.CHECKPOINTS) + "; wait 1");
			assertEquals(pictures, get(g, "picsCompleted"));
			assertNotEquals(picture, get(g, "prevPic"));
		}
		assertEquals(coins + 30, room.coins);
		assertEquals(fun + 0.2f, room.bars.fun, 0.001f);

		// The clock started at 45 s when the instructions had faded.
		phone.play("wait " + (g.gameTimer - 0.1f));
		assertFalse(Player.over(g));
		phone.play("wait 0.1");
		assertTrue(Player.over(g));
		// Two pictures at 15 each give the 30 score, while the record keeps the count of pictures,
		// 2.
		assertEquals(30, get(g, "score"));

		phone.play(Player.EXIT + "; pause");
		assertFalse(g.active);
		Player.backInTheRoom(phone);
		assertEquals(2, phone.preferences().get("draw_record"));
	}

	@Test
	public void aPictureIsDoneOnlyWhenEveryCheckpointIsTracedAndPlayAgainRestartsTheClock() {
		Phone phone = drawInstructions();
		RenderGame room = phone.room();
		DrawGame g = room.drawGame;
		int coins = room.coins;

		// The clock waits for the instructions.
		phone.play("wait 3");
		assertEquals(45, g.gameTimer, 0);
		phone.play(Player.PLAY);
		int picture = get(g, "prevPic");

		// Stopping one checkpoint short completes nothing, pays nothing and keeps the same
		// picture.
		phone.play(trace(g, 0, DrawGame.CHECKPOINTS - 1) + "; wait 1.5");
		assertEquals(0, get(g, "picsCompleted"));
		assertEquals(picture, get(g, "prevPic"));
		assertEquals(coins, room.coins);

		Circle last = g.cpCircle[DrawGame.CHECKPOINTS - 1];
		// The checkpoints already traced stay done, so a tap on the last one alone finishes the
		// picture.
		phone.play("tap " + last.x + " " + (800 - last.y) + "; wait 1");
		assertEquals(1, get(g, "picsCompleted"));
		assertEquals(coins + 15, room.coins);

		// After 45 s the game is over; the Play tap resets picsCompleted and puts the clock back
		// near 45.
		phone.play("wait 45; tap 328 589; wait 0.6");
		assertFalse(Player.over(g));
		assertEquals(0, get(g, "picsCompleted"));
		assertEquals(45, g.gameTimer, 0.5f);
	}

	@Test
	public void theBackKeyLeavesDrawInPlay() {
		Phone phone = drawInstructions().play("tap 328 589; wait 2; back");
		RenderGame room = phone.room();

		assertFalse(room.drawGame.active);
		Player.backInTheRoom(phone);
		// Leaving with back shows no exit dialog.
		assertTrue(phone.seen.stream().noneMatch(line -> line.startsWith("dialog:")));
	}
}

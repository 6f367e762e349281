package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {
	/** Snake's icon, the eighth, is the fourth column once the games page is panned to its end. */
	static final String OPEN = WackTest.OPEN.replace("tap 60 710", "tap 420 710");
	/** Taps on the right and the left half of the bottom strip. */
	static final String RIGHT = "tap 400 750", LEFT = "tap 80 750";

	private Phone phone;
	private SnakeGame snake;

	private RenderGame play() {
		phone = Player.inFunRoom();
		snake = phone.room().snakeGame;
		snake.gen = new Random(1);
		return phone.play(OPEN + "; " + Player.PLAY).room();
	}

	private int head(String axis) {
		return Player.field(snake.parts.get(0), axis);
	}

	/** Draws frames until the snake has moved one cell. */
	private void step() {
		int x = head("x"), y = head("y");
		for (int i = 0; i < 20 && x == head("x") && y == head("y"); i++) {
			phone.frame();
		}
	}

	private void assertHead(int x, int y) {
		assertEquals(x + "," + y, head("x") + "," + head("y"));
	}

	@Test
	public void fromTheGamesPageFruitPaysAndTheSnakeBitingItselfEndsTheGame() {
		RenderGame room = play();
		int coins = room.coins;
		float fun = room.bars.fun;

		// It runs right, round the edge if need be, to the fruit's column, then turns toward it.
		for (int i = 0; i < 30 && head("x") != (int) Player.field(snake, "appleX"); i++) {
			step();
		}
		phone.play(head("y") > (int) Player.field(snake, "appleY") ? RIGHT : LEFT);
		for (int i = 0; i < 30 && (int) Player.field(snake, "score") == 0; i++) {
			step();
		}
		assertEquals(coins + 5, room.coins);
		assertTrue(room.bars.fun > fun);
		assertEquals(4, snake.parts.size());
		// Four long, it chases its tail round a square of four cells without biting it.
		for (int i = 0; i < 4; i++) {
			phone.play(RIGHT);
			step();
		}
		assertFalse(Player.over(snake));
		// Two turns within one step: the head turns back into its neck.
		phone.play(RIGHT + "; " + RIGHT);
		step();
		phone.play("wait 0.5");
		assertTrue(Player.over(snake));

		phone.play(Player.EXIT + "; pause");
		assertFalse(snake.active);
		Player.backInTheRoom(phone);
		assertEquals(5, phone.preferences().get("snake_record"));
	}

	@Test
	public void rightTurnsClockwiseLeftCounterClockwiseAndEveryEdgeWraps() {
		play();
		for (int i = 0; i < 30 && head("x") != 23; i++) {
			step();
		}
		step();
		assertHead(0, 10);
		phone.play(RIGHT);
		step();
		assertHead(0, 9);
		for (int i = 0; i < 30 && head("y") != 0; i++) {
			step();
		}
		step();
		assertHead(0, 25);
		phone.play(LEFT);
		step();
		assertHead(1, 25);
		phone.play(LEFT);
		step();
		assertHead(1, 0);
		phone.play(LEFT);
		step();
		step();
		assertHead(23, 0);

		phone.play(RIGHT + "; " + RIGHT);
		step();
		phone.play("wait 0.5; " + Player.PLAY);
		assertFalse(Player.over(snake));
		assertEquals(3, snake.parts.size());
		assertEquals(0, (int) Player.field(snake, "direction"));
		phone.play("back");
		assertFalse(snake.active);
		Player.backInTheRoom(phone);
	}
}

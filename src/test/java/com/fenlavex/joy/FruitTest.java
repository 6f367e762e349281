package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {

	/** Fun room, the TV, the games page, Fruit (the fourth icon); the fruit fly from a fixed seed. */
	private static Phone fruitInstructions() {
		Phone phone = Player.inFunRoom().play("tap 124 366; wait 1.5");
		phone.room().fruitGame.gen = new Random(3);
		return phone.play("tap 420 710; wait 0.5");
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int lives(FruitGame g) {
		return (Integer) field(g, "lives");
	}

	/** Waits until a fruit of the kind asked for (the stone or not) hangs near the top of its flight. */
	private static Object slowFruit(Phone phone, boolean stone) {
		FruitGame g = phone.room().fruitGame;
		for (int frame = 0; frame < 1500 && !(Boolean) field(g, "gameOver"); frame++) {
			phone.frame();
			for (Object f : g.fruitArray) {
				com.badlogic.gdx.math.Vector2 pos = (com.badlogic.gdx.math.Vector2) field(f, "pos"),
						vel = (com.badlogic.gdx.math.Vector2) field(f, "vel");
				if (((Integer) field(f, "type") == 4) == stone && Math.abs(vel.y) < 120 && pos.y > 250 && pos.y < 650
						&& pos.x > 80 && pos.x < 400) {
					return f;
				}
			}
		}
		return null;
	}

	/** Swipes left to right through the fruit, 20 units a frame. */
	private static void swipe(Phone phone, Object fruit) {
		com.badlogic.gdx.math.Vector2 pos = (com.badlogic.gdx.math.Vector2) field(fruit, "pos");
		phone.drag(pos.x - 40, 800 - pos.y, pos.x + 200, 800 - pos.y);
	}

	@Test
	public void aTapOnAFruitSlicesNothingWhileASwipeThroughItSlicesIt() {
		Phone phone = fruitInstructions().play("tap 328 589; wait 1.2");
		FruitGame g = phone.room().fruitGame;
		Object fruit = slowFruit(phone, false);
		com.badlogic.gdx.math.Vector2 pos = (com.badlogic.gdx.math.Vector2) field(fruit, "pos");

		// Far from where the Play tap ended.
		phone.tap(pos.x, 800 - pos.y);

		assertTrue(g.fruitArray.contains(fruit));
		assertEquals(0, field(g, "score"));
		assertEquals(3, lives(g));

		swipe(phone, fruit);

		assertFalse(g.fruitArray.contains(fruit));
		assertTrue((Integer) field(g, "score") >= 1);
	}
}

/*
 * Plays Wack from the games page, tapping moles of a chosen kind as they come up: evil moles pay
 * coins and fun, good ones cost lives, and losing three lives ends the game. The record survives
 * exit and play again, and after the back key the games page ignores taps for a moment.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WackTest {
	/** The TV opens the games page; panned to its end, Wack's icon (the fifth) is the first column. */
	static final String OPEN = Player.GAMES + "; drag 420 710 60 710; drag 420 710 60 710; wait 0.5; tap 60 710; wait 0.5";
	static final int EVIL = 0, GOOD = 1;

	private Phone phone;
	private WackGame wack;

	private Phone open() {
		phone = Player.inFunRoom().play(OPEN);
		wack = phone.room().wackGame;
		return phone;
	}

	/** Waits for a mole of the kind to come up and taps it while it is still up. */
	private void whack(int type) {
		// Up to 200 frames, 8 s, are drawn; a mole qualifies if it is of the kind, not yet hit,
		// and either rising or up with more than 0.2 s left, so the tap lands before it goes down.
		for (int i = 0; i < 200; i++) {
			phone.frame();
			for (Object mole : wack.moleArray) {
				if ((int) Player.field(mole, "type") == type && !(boolean) Player.field(mole, "hit")
						&& ((boolean) Player.field(mole, "goingUp") || (float) Player.field(mole, "stayUpT") > 0.2f)) {
					Circle bounds = Player.field(mole, "bounds");
					// The mole's bounds count y from the bottom of the 800-pixel screen, while
					// taps count from the top.
					phone.tap(bounds.x, 800 - bounds.y);
					return;
				}
			}
		}
		throw new AssertionError("no mole of type " + type + " came up");
	}

	@Test
	public void fromTheGamesPageEvilMolesPayGoodOnesCostTheLivesAndExitKeepsTheRecord() {
		RenderGame room = open().room();
		assertTrue(wack.active);
		assertTrue(Player.field(wack, "instructions"));
		int coins = room.coins;
		float fun = room.bars.fun;

		phone.play(Player.PLAY);
		whack(EVIL);
		whack(EVIL);
		// Two evil moles pay 2 coins each.
		assertEquals(coins + 4, room.coins);
		assertTrue(room.bars.fun > fun);
		whack(GOOD);
		whack(GOOD);
		assertEquals(coins + 4, room.coins);
		// Two good hits leave one life; the third ends the game within the following second of
		// frames.
		assertFalse(Player.over(wack));
		whack(GOOD);
		phone.play("wait 1");
		assertTrue(Player.over(wack));

		phone.play(Player.EXIT + "; pause");
		assertFalse(wack.active);
		Player.backInTheRoom(phone);
		assertEquals(4, phone.preferences().get("wack_record"));
	}

	@Test
	public void playAgainBringsBackThreeLivesAndTheBackKeyLeavesTheGamesPageDeafForHalfASecond() {
		open().play(Player.PLAY);
		whack(EVIL);
		whack(GOOD);
		whack(GOOD);
		whack(GOOD);
		phone.play("wait 1; " + Player.PLAY);
		assertEquals(3, (int) Player.field(wack, "lives"));
		assertEquals(0, (int) Player.field(wack, "score"));
		// The one evil mole scored 2, which stays as the record while play again clears the score
		// and lives.
		assertEquals(2, (int) Player.field(wack, "record"));
		assertFalse(Player.over(wack));
		whack(EVIL);

		phone.play("back");
		assertFalse(wack.active);
		Player.backInTheRoom(phone);
		assertFalse(phone.seen.stream().anyMatch(line -> line.startsWith("dialog:")));
		phone.play("tap 60 710; wait 0.1");
		assertFalse(wack.active);
		// The first tap after back is ignored; the second comes 19 frames, 760 ms, later (3 for
		// the tap, then 3 and 13 for the rounded waits) and reopens Wack with its instructions.
		phone.play("wait 0.5; tap 60 710; wait 0.1");
		assertTrue(wack.active);
		assertTrue(Player.field(wack, "instructions"));
	}
}

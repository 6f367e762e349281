/*
 * Scripts what a player does in the pet's rooms through a Phone and checks the game's state after
 * each step: the tutorial's first meal, the textures each room tab loads, petting, feeding,
 * washing, the lamp, the level pane, the like and rate buttons and leaving by the back key. Each
 * test starts from a Player fixture and plays actions as strings of taps, drags and waits, in
 * screen pixels with y from the top. A "wait S" plays S seconds of 40 ms frames, so "wait 1" is 25
 * frames.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {

	@Test
	public void theTutorialLeadsFromTheHungerTabToTheFirstMeal() {
		Phone phone = Player.named();
		RenderGame room = phone.room();
		assertEquals(0, room.tutorial);
		assertEquals(150, room.coins);

		// Until its step is done, the tutorial takes every touch: the level button does nothing.
		phone.play("tap 423 172; wait 1");
		// The level button at (423, 172) would set screen to SCREEN_EXP, as
		// theLevelPaneOpensAndCloses shows; -1 means no pane is open.
		assertEquals(-1, room.screen);
		phone.play("tap 180 730; wait 1");
		assertEquals(RenderGame.ROOM_HUNGER, room.activeRoom);
		phone.play("tap 100 350; wait 2");
		assertTrue(room.shop.active);
		phone.play("tap 60 650; wait 1");
		// ShopTest's fridge sums show food 0 costs 15, so this leaves 135, the count
		// Player.inFunRoom starts from.
		assertEquals(150 - Shop.FOOD_COST[0], room.coins);
		assertEquals(1, room.shop.foodArray[0]);
		phone.play("tap 240 580; wait 2");
		assertFalse(room.shop.active);
		// Dragging the food from its slot at (323, 593) to the mouth at (240, 454) feeds the pet
		// and ends the tutorial.
		phone.play("drag 323 593 240 454; wait 1");

		assertEquals(-1, room.tutorial);
		// The named pet's hunger starts at 0.65 and rises by exactly the food's value.
		assertEquals(0.65f + Shop.FOOD_VALUE[0], room.bars.hunger, 1e-5);
		assertEquals(0, room.shop.foodArray[0]);
	}

	@Test
	public void eachRoomShowsItsOwnWallFloorAndFurniture() {
		Phone phone = Player.inFunRoom();
		AssetLoader assets = phone.game().assets;
		// Player.file gives the texture file behind each asset, so the string lists what the fun
		// room shows.
		assertEquals("wall0.png floor5.png console0.png tv0.png", Player.file(assets.wallT) + " " + Player.file(assets.floorT)
				+ " " + Player.file(assets.consoleT) + " " + Player.file(assets.tvT));

		phone.play("tap 180 730; wait 1");
		assertEquals("wall1.png floor0.png fridge0.png", Player.file(assets.wallT) + " " + Player.file(assets.floorT)
				+ " " + Player.file(assets.fridgeT));

		phone.play("tap 300 730; wait 1");
		assertEquals(RenderGame.ROOM_ENERGY, phone.room().activeRoom);
		assertEquals("wall2.png floor4.png lamp0.png wardrobe0.png carpet0.png", Player.file(assets.wallT) + " "
				+ Player.file(assets.floorT) + " " + Player.file(assets.lampT) + " " + Player.file(assets.wardrobeT) + " "
				+ Player.file(assets.carpetT));
	}

	@Test
	public void pettingThePetMakesItJump() {
		Phone phone = Player.inFunRoom();

		// No wait follows, so the jump is checked within the tap's three frames.
		phone.play("tap 240 440");

		assertTrue((Boolean) Player.field(phone.room(), "joyJumping"));
		assertTrue((Float) Player.field(phone.room(), "jumpY") > 0);
	}

	@Test
	public void foodIsEatenOnlyInTheMouthAndBelowFullAndTheArrowsWrapOverTheStockedKinds() {
		// In the hunger room the fridge opens, the bottom right item (food 7) is bought once and
		// food 0 twice, then the shop closes, all from 135 coins.
		Phone phone = Player.inFunRoom().play("tap 180 730; wait 1; tap 100 350; wait 2; tap 420 745; wait 0.5;"
				+ " tap 60 650; wait 0.5; tap 60 650; wait 0.5; tap 240 580; wait 2");
		RenderGame room = phone.room();
		StatusBars bars = room.bars;
		assertEquals(135 - Shop.FOOD_COST[7] - 2 * Shop.FOOD_COST[0], room.coins);

		// Food 7 came first; the next arrow wraps past 9 to food 0, the previous one back to 7.
		assertEquals(7, (int) Player.field(room, "currentFood"));
		phone.play("tap 434 603; wait 0.5");
		assertEquals(0, (int) Player.field(room, "currentFood"));
		phone.play("tap 214 603; wait 0.5");
		assertEquals(7, (int) Player.field(room, "currentFood"));

		// Dropped away from the mouth, the food is not eaten: hunger stays at the fun room's 0.75
		// and the stock stays 1.
		phone.play("drag 323 593 420 300; wait 1");
		assertEquals(0.75f, bars.hunger, 1e-5);
		assertEquals(1, room.shop.foodArray[7]);

		phone.play("drag 323 593 240 454; wait 1");
		assertEquals(0.75f + Shop.FOOD_VALUE[7], bars.hunger, 1e-5);
		assertEquals(0, room.shop.foodArray[7]);
		// With food 7 used up, the current food moves on to food 0, the only kind left.
		assertEquals(0, (int) Player.field(room, "currentFood"));

		phone.play("drag 323 593 240 454; wait 1");
		assertEquals(1f, bars.hunger, 1e-5);
		assertEquals(1, room.shop.foodArray[0]);
		phone.play("drag 323 593 240 454; wait 1");
		// At full hunger the drop is refused and the food stays in stock.
		assertEquals(1, room.shop.foodArray[0]);
	}

	@Test
	public void theSpongeWashesTheDirtAway() {
		Phone phone = Player.inFunRoom().play("tap 180 730; wait 1");
		assertEquals(1f, phone.room().dirt0Alpha, 0);

		// The drag starts on the sponge at (78, 603), then rubs between two points 40 times; with
		// 40 segments Phone.drag plays max(1, round(12 / 40)) = 1 move per segment, so the rub
		// lasts 40 frames, 1.6 s.
		StringBuilder scrub = new StringBuilder("drag 78 603");
		for (int i = 0; i < 40; i++) {
			scrub.append(i % 2 == 0 ? " 200 515" : " 220 525");
		}
		phone.play(scrub + "; wait 0.2");

		assertEquals(0f, phone.room().dirt0Alpha, 0);
		assertTrue(phone.room().bubbleA[0] > 0);
	}

	@Test
	public void theLampPutsThePetToSleepUntilTheNextTap() {
		Phone phone = Player.inFunRoom();
		Player.awayFor(phone, 180);
		RenderGame room = phone.room();
		phone.play("tap 300 730; wait 1");
		float energy = room.bars.energy;
		assertEquals(0.8f, energy, 1e-5);

		// Tapping the lamp at (403, 351) turns it off; over 2 s, 50 frames, energy rises by 0.1,
		// about 0.05 a second, within 0.005.
		phone.play("tap 403 351; wait 2");
		assertFalse(room.lampOn);
		assertEquals(energy + 0.1f, room.bars.energy, 0.005f);

		// The tap that turns the lamp on does nothing else: the pet does not jump.
		phone.play("tap 240 440; wait 0.5");
		assertTrue(room.lampOn);
		assertFalse((Boolean) Player.field(room, "joyJumping"));
	}

	@Test
	public void theLevelPaneOpensAndCloses() {
		Phone phone = Player.inFunRoom();

		phone.play("tap 423 172; wait 1.5");
		assertEquals(RenderGame.SCREEN_EXP, phone.room().screen);
		// The pane shows a new pet's birth as today's day-month-year, months counted from 1.
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DATE) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR),
				phone.room().bars.birth);
		phone.play("tap 397 176; wait 2");
		assertEquals(-1, phone.room().screen);
	}

	@Test
	public void theLikeBonusIsPaidOnceAndRateOpensTheStorePage() {
		Phone phone = Player.inFunRoom().play("tap 180 730; wait 1");
		RenderGame room = phone.room();
		int coins = room.coins;

		phone.play("tap 300 261; no; wait 0.5");
		assertEquals(coins, room.coins);
		phone.play("tap 300 261; yes; wait 0.5");
		// "yes" pays 200 coins, saves them at once and opens the page.
		assertEquals(coins + 200, room.coins);
		assertEquals(coins + 200, phone.preferences().get("coins"));
		assertTrue(phone.seen.contains("page: android.intent.action.VIEW https://social.example/pages/virtual-pet-game"));
		int dialogs = phone.seen.size();
		// Once paid, a further tap adds nothing to seen: no dialog and no page.
		phone.play("tap 300 261; wait 0.5");
		assertEquals(dialogs, phone.seen.size());

		phone.play("tap 300 730; wait 1; tap 300 261; wait 0.5");
		assertEquals("page: android.intent.action.VIEW market://details?id=com.example.petgame",
				phone.seen.get(phone.seen.size() - 1));
	}

	@Test
	public void theBackKeyAsksBeforeClosingAndSavesTheProgress() {
		Phone phone = Player.inFunRoom();

		// The back key opens a dialog; "no" keeps the activity running.
		phone.play("back; no; wait 1");
		assertFalse(phone.activity.isFinishing());
		phone.play("back; yes; wait 0.5");

		assertTrue(phone.seen.contains("the app closed"));
		// Closing saved the fun room's 135 coins and 0.75 hunger.
		assertEquals(135, phone.preferences().get("coins"));
		assertEquals(0.75f, (Float) phone.preferences().get("hunger"), 1e-5);
	}
}

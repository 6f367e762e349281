package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wardrobe, build and fridge shops. Screen points: a room tab at y 730, the wardrobe and the
 * fridge at (100, 350), the shop's four slots at y 709, its items at y 650 (top row) and 745
 * (bottom row) in columns of 120, back at (60, 580), close at (240, 580).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	static final String WARDROBE = "tap 300 730; wait 1.5; tap 100 350; wait 2", FRIDGE = "tap 180 730; wait 1.5; tap 100 350; wait 2",
			BUILD = "tap 420 730; wait 2", BACK = "tap 60 580; wait 1", CLOSE = "tap 240 580; wait 2";

	@Test
	public void theWardrobeSellsGlassesOnlyForEnoughCoinsWearsThemTakesThemOffAndKeepsThem() {
		Phone phone = Player.inFunRoom().play(WARDROBE + "; tap 420 709; wait 1");
		RenderGame room = phone.room();
		assertEquals(Shop.SHOP_GLASSES, room.shop.category);

		// 135 coins are too few for glasses of 550.
		phone.play("tap 60 650; wait 0.5");
		assertEquals(-1, room.glasses);
		assertEquals(135, room.coins);
		assertEquals(0, room.shop.glassesArray[0]);

		room.coins = 1000; // earned in the mini-games
		phone.play("tap 60 650; wait 0.5");
		assertEquals(0, room.glasses);
		assertEquals(450, room.coins);
		assertEquals(1, room.shop.glassesArray[0]);

		// Worn: a tap takes them off and costs nothing; the next one wears them again.
		phone.play("tap 60 650; wait 0.5");
		assertEquals(-1, room.glasses);
		assertEquals(450, room.coins);
		phone.play("tap 60 650; wait 0.5; " + CLOSE);
		assertEquals(false, room.shop.active);

		phone.play("restart; wait 0.5");
		assertEquals(0, phone.room().glasses);
		assertEquals(1, phone.room().shop.glassesArray[0]);
		assertEquals(450, phone.room().coins);
	}

	@Test
	public void aClothOfStateTwoOpensItsColourPageWhereAColourIsBoughtOnceAndWorn() {
		Phone phone = Player.inFunRoom().play(WARDROBE + "; tap 60 709; wait 1; tap 60 650; wait 1");
		RenderGame room = phone.room();
		assertEquals(Shop.SHOP_COLOR, room.shop.category);
		assertEquals(0, room.shop.colorTextureID);

		room.coins = 1000; // earned in the mini-games
		phone.play("tap 180 650; wait 0.5");
		assertEquals(0, room.shirt);
		assertEquals(2, room.shirtColor);
		assertEquals(600, room.coins);
		// Back leads to the clothes.
		phone.play(BACK);
		assertEquals(Shop.SHOP_CLOTHES, room.shop.category);

		// After a restart the colour is still owned: the tap takes it off at no cost.
		phone.play("restart; wait 0.5");
		assertEquals(2, phone.room().shirtColor);
		phone.play("tap 100 350; wait 2; tap 60 709; wait 1; tap 60 650; wait 1; tap 180 650; wait 0.5");
		assertEquals(-1, phone.room().shirt);
		assertEquals(600, phone.room().coins);
	}

	@Test
	public void panAndFlingScrollTheHairsSoTheLastColumnCanBeTapped() {
		Phone phone = Player.inFunRoom().play(WARDROBE + "; tap 300 709; wait 1");
		Shop shop = phone.room().shop;
		assertEquals(-360, shop.menuLimit, 0);

		phone.play("drag 400 700 100 700");
		float released = shop.menuPos;
		assertTrue(released < -200);
		// The fling carries the strip on after the finger is lifted.
		phone.play("wait 1");
		assertTrue(shop.menuPos < released - 20);

		// Scrolled to the end, the bottom right slot is hair 13, which has colours.
		phone.play("drag 400 700 100 700; wait 1");
		assertEquals(-360, shop.menuPos, 0);
		phone.play("tap 420 745; wait 1");
		assertEquals(Shop.SHOP_COLOR, shop.category);
		assertEquals(13, shop.colorTextureID);
	}

	@Test
	public void buildChangesTheFloorWallAndFurnitureShownAndAMiniPetMovesIn() {
		Phone phone = Player.inFunRoom();
		RenderGame room = phone.room();
		room.coins = 3000; // earned in the mini-games
		phone.play(BUILD + "; tap 60 709; wait 1; tap 60 650; wait 0.5; " + BACK + "; tap 180 709; wait 1; tap 180 650; wait 0.5; "
				+ BACK + "; tap 300 709; wait 1; tap 180 650; wait 0.5; " + BACK + "; tap 420 709; wait 1; tap 60 650; wait 0.5; " + CLOSE);
		assertEquals(3000 - 500 - 550 - 550 - 400, room.coins);
		assertEquals(0, room.funFloor);
		assertEquals(2, room.funWall);
		assertEquals(2, room.tv);
		assertEquals(0, room.mini_pet);
		assertEquals("floor0.png", Player.file(room.assets.floorR.getTexture()));
		assertEquals("wall2.png", Player.file(room.assets.wallR.getTexture()));
		assertEquals("tv2.png", Player.file(room.assets.tvR.getTexture()));

		phone.play("restart; wait 0.5");
		room = phone.room();
		assertEquals(0, room.mini_pet);
		assertEquals(1, room.shop.petArray[0]);
		assertEquals("floor0.png", Player.file(room.assets.floorR.getTexture()));
		assertEquals("wall2.png", Player.file(room.assets.wallR.getTexture()));
		assertEquals("tv2.png", Player.file(room.assets.tvR.getTexture()));
	}

	@Test
	public void theFridgeAddsOneFoodPerPurchaseWhileCoinsLast() {
		Phone phone = Player.inFunRoom().play(FRIDGE + "; tap 60 650; tap 60 650; tap 180 745; wait 0.5");
		RenderGame room = phone.room();
		assertEquals(2, room.shop.foodArray[0]);
		assertEquals(1, room.shop.foodArray[3]);
		assertEquals(135 - 15 - 15 - 60, room.coins);

		// 45 coins are too few for food 3 (60).
		phone.play("tap 180 745; wait 0.5; " + CLOSE + "; restart; wait 0.5");
		assertEquals(2, phone.room().shop.foodArray[0]);
		assertEquals(1, phone.room().shop.foodArray[3]);
		assertEquals(45, phone.room().coins);
	}

	@Test
	public void aShopClosedWhilePagesChangeOpensOnItsOwnPageNextTime() {
		Phone phone = Player.inFunRoom().play(WARDROBE + "; tap 60 709; wait 0.2; " + CLOSE);

		phone.play(FRIDGE + "; wait 1");

		assertEquals(Shop.SHOP_FRIDGE, phone.room().shop.category);
	}
}

/*
 * Starts the app from a fresh install through Phone.start, which draws frames until loading ends,
 * and checks the loaded assets and the naming prompt: typing a name, a name over ten characters,
 * cancelling, and renaming from the level pane. Each answer is saved under "name" in the "joy"
 * preferences.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theAppLoadsEveryAssetAsksForTheNameAndSavesIt() {
		Phone phone = new Phone().start();
		Game game = phone.game();

		assertTrue(game.assets.done);
		assertTrue(game.assets.manager.isFinished());
		assertTrue(game.assets.music.isPlaying());
		// Loading notices nothing but the name prompt, printed with the default name Cuddles in
		// its field.
		assertEquals(Arrays.asList("prompt: What would you like to call your pet? (Max 10 chars) [Cuddles]"), phone.seen);

		phone.play("type Rex; wait 1");

		assertEquals("Rex", phone.preferences().get("name"));
		assertEquals("Rex", phone.room().name);
	}

	@Test
	public void theAtlasesHoldEveryRegionTheGameAsksFor() throws Exception {
		AssetLoader assets = new Phone().start().game().assets;
		// These four are cut from the mini-games' own sheets when a game starts.
		List<String> sheets = Arrays.asList("snakeFruitR", "fruitR", "fruitSplashR", "boatFoamR");

		// Every TextureRegion[] field of AssetLoader is read by reflection, so a new array field
		// is checked without changing this test.
		for (Field field : AssetLoader.class.getDeclaredFields()) {
			if (field.getType() == TextureRegion[].class && !sheets.contains(field.getName())) {
				TextureRegion[] regions = (TextureRegion[]) field.get(assets);
				for (int i = 0; i < regions.length; i++) {
					assertNotNull(field.getName() + "[" + i + "]", regions[i]);
				}
			}
		}
		for (TextureRegion region : new TextureRegion[] {assets.shop_backR, assets.petR, assets.shopR, assets.handR,
				assets.iapR, assets.checkR, assets.crossR, assets.button_joyR, assets.spongeR, assets.tvReadyR}) {
			assertNotNull(region);
		}
	}

	@Test
	public void aLongNameIsCutToTenCharacters() {
		// "Maximilianus" has twelve characters; the first ten are kept.
		Phone phone = new Phone().start().play("type Maximilianus; wait 0.5");

		assertEquals("Maximilian", phone.preferences().get("name"));
	}

	@Test
	public void cancellingNamesThePetCuddlesAndTheNextStartDoesNotAsk() {
		Phone phone = new Phone().start().play("cancel; wait 0.5");
		assertEquals("Cuddles", phone.preferences().get("name"));
		// Clearing seen leaves only what the restart shows, so any prompt there would be caught.
		phone.seen.clear();

		phone.play("restart; wait 0.5");

		assertTrue(phone.seen.stream().noneMatch(line -> line.startsWith("prompt:")));
		assertEquals("Cuddles", phone.room().name);
	}

	@Test
	public void theLevelPaneRenamesThePet() {
		Phone phone = Player.inFunRoom();

		// (423, 172) opens the level pane and (142, 211) asks for a new name, with the current
		// one, Rex, filled in.
		phone.play("tap 423 172; wait 1.5; tap 142 211");
		assertEquals("prompt: What would you like to call your pet? (Max 10 chars) [Rex]", phone.seen.get(phone.seen.size() - 1));
		phone.play("type Bo; wait 0.5");

		assertEquals("Bo", phone.room().name);
		assertEquals("Bo", phone.preferences().get("name"));
	}
}

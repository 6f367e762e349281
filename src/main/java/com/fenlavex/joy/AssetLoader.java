/*
 * Loads and holds the images, font, sounds and music the game draws or plays, and hands them out
 * as package-visible fields. The constructor queues the font page, two atlases and six music
 * tracks on an AssetManager. update is then called once per frame: it draws a progress bar until
 * the manager reports completion, then createTextureRegions takes the queued assets, cuts atlas
 * regions and creates the sounds, done is raised and the loading-screen resources are freed.
 * Minigame, picture and furniture textures are loaded and freed on demand by the load methods,
 * each of which owns one or two Texture fields and reassigns the region fields cut from them.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * Callers read regions straight from these fields, so a field stays null until the method that
 * fills it has run. A region cut from a texture that a load method later disposed must not be
 * drawn again.
 */
public class AssetLoader {
	Game g;
	
	/**
	 * Scale factors from a 480x800 layout to the real screen; for example, a 960x1600 display
	 * gives Sx = 2 and Sy = 2. They are static finals read once at class initialisation, so
	 * Gdx.graphics must already exist by then, and later resizes do not change them.
	 */
	protected static final float Sx = Gdx.graphics.getWidth()/480f; 
	protected static final float Sy = Gdx.graphics.getHeight()/800f;  
	
	/**
	 * Used only by renderLoadingScreen, and disposed by disposeLoading once loading is complete.
	 */
	SpriteBatch batch; 

	/*BITMAP FONT*/
	Texture fontT;
	/**
	 * Built in createTextureRegions from a .fnt file and the font page the manager loaded, so it
	 * stays null until done is true.
	 */
	BitmapFont font;
	
	/*TEXTURE ATLASES*/
	TextureAtlas items, items_nearest;
	
	/*TEXTURES*/
	TextureRegion irisR, pupilR, eyesR, eyelid_closedR, eyelid_sleepyR, pooR, bellyR, drawBrushR, drawBkR, mouth_happyR, 
		mouth_sadR, mouth_eatingR, antennaR, antennaGlowR, mouth_supersadR, tearR, mini_pet_closedR, 
		mini_pet_eyeR, mini_pet_pupilR, mini_pet_sleepyR, snakeBodyR, snakeHeadR, painting_rateR, painting_fbR, floorR,
		wallR, foodArrowR, stats_hunger, golfBallR, golfHoleR, golfArrowR, stats_happy, petR, barR, stats_energy, 
		button_buildR, bubbleR, consoleR, fridgeR, wardrobeR, carpetR, tvR, toolboxR, lampR, screenR, cameraR, 
		shopFlashR, shop_backR, shop_coinsR, shopR, shop_slotR, shop_subSlotR, shop_costR, shop_subCostR, crossR, 
		checkR, handR, tvNotReadyR, tvReadyR, button_joyR, spongeR, exp_fillR, exp_outlineR,
		fruitBk, boatBk, fruitLifeR, boatPlayerR, boatBarrelR, boatFinR, boatStockR, boatEnemyR, boatScoreR, 
		boatRecordR, boatLifeR,
		tankBk, tankPlayerR, tankPlayerShotR, tankLifeR, tankEnemyR, tankHoleR, tankEnemyShotR, tankCoinsR, tankDynamiteR,
		tankFireR, tankExplR, wackBk, wackOverlayR, wackHammerR, wackGoodR, wackEvilR, wackLifeR, falldownUIR, falldownBk, falldownPlatformR,
		falldownPlayerR, falldownPlayerFallR, falldownCoinR, falldownScoreR, falldownRecordR,
		gameOverR, picR, instructionsR, customAdR, golfBk, snakeBk, loadingScreenR, loadingProgressR, iapR;
	/**
	 * Each array's length must match the loop bound that fills it in createTextureRegions; for
	 * example, hairR has 14 slots for hair0 through hair13. armsR takes the atlas regions body8
	 * and body9, which also land in bodyR[8] and bodyR[9].
	 */
	TextureRegion[] clothR = new TextureRegion[8], icon_clothR = new TextureRegion[8], icon_gameR = new TextureRegion[8], 
		shop_buildR = new TextureRegion[4], shop_wardrobeR = new TextureRegion[4], coinsR = new TextureRegion[10], 
		dirtR = new TextureRegion[3], icon_wallR = new TextureRegion[8], icon_floorR = new TextureRegion[6], 
		snakeFruitR = new TextureRegion[3], icon_hairR = new TextureRegion[14], hairR = new TextureRegion[14], 
		icon_glassesR = new TextureRegion[12], glassesR = new TextureRegion[12], icon_petR = new TextureRegion[12], 
		mini_petR = new TextureRegion[3], mini_pet_happyR = new TextureRegion[2], mini_pet_mouthR = new TextureRegion[2], 
		falldownCloudR = new TextureRegion[3], fruitR = new TextureRegion[5], fruitSplashR = new TextureRegion[5], 
		boatFoamR = new TextureRegion[4], bowlR = new TextureRegion[3], armsR = new TextureRegion[2], 
		bodyR = new TextureRegion[12], icon_bodyR = new TextureRegion[12];

	/**
	 * These lengths come from Shop.FURNITURE_MADE at indices 1, 2 and 0. The fill loops in
	 * createTextureRegions use the same indices, so each array is filled exactly.
	 */
	TextureRegion[] icon_hungerR = new TextureRegion[Shop.FURNITURE_MADE[1]], 
		icon_energyR = new TextureRegion[Shop.FURNITURE_MADE[2]], 
		icon_funR = new TextureRegion[Shop.FURNITURE_MADE[0]];
	TextureRegion[] foodR = new TextureRegion[10];
	/**
	 * Holds references to the three arrays above, in the order fun, hunger, energy, so filling
	 * icon_funR later also fills icon_furniture[0].
	 */
	TextureRegion[][] icon_furniture = {icon_funR, icon_hungerR, icon_energyR};
	
	/*SOUNDS*/
	Sound soapS, coin, eating, lampS, happyS, victory_game, buy, draw_correctS, boatCollisionS, yippieS, 
	stoneS, tankS, boatMotorS, snakeDieS, boatDolphineS, golf_bounceS, golf_putS, golf_goalS, boatTreasureS, thudS;
	Sound[] fruit_splashS = new Sound[3], snakeEatS = new Sound[2], wackS = new Sound[2];
	
	/*MUSIC*/
	Music music, activeMusic, music_fall, music_fruit, music_draw, music_tank, music_boat;
	
	/**
	 * Owns only what the constructor queues: the font page, both atlases and the music. Textures
	 * created by the load methods are not tracked by it.
	 */
	public AssetManager manager;
	
	/**
	 * Loaded synchronously rather than through the manager, because it has to be drawable on the
	 * very first loading frame.
	 */
	Texture loadingScreenT;
	
	/**
	 * Raised in update right after createTextureRegions; until then the asset fields that depend
	 * on the manager are still null.
	 */
	public boolean done;
	
	ArrayList<Texture> activeTextures = new ArrayList<Texture>();
	
	Texture mathT;
	
	Texture pausedT;
	
	Texture boatT;
	
	Texture wackOverlayT; 
	
	Texture picT;
	
	Texture falldownT;
	
	Texture fruitT;
	
	Texture instructionsT, snakeT, gameOverT, golfT, tankT, wackT, customAdT; 
	
	/**
	 * Each of these is owned by one load method. That method disposes the previous texture before
	 * creating a new one, so only one variant is held at a time.
	 */
	Texture floorT, wallT, consoleT, tvT, carpetT, fridgeT, wardrobeT, lampT, screenT;
	
	/**
	 * Until update reports completion, only the loading screen and its progress-bar strip (cut
	 * below the 480x800 background, at y 824) can be used.
	 */
	public AssetLoader(Game g) {
		this.g = g;
		batch = new SpriteBatch();
		
		loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
		loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 480, 800);
		loadingProgressR = new TextureRegion(loadingScreenT, 10, 824, 380, 30);
		
		manager = new AssetManager();
		
		// Linear filtering is requested only for the font page; the atlases are queued with
		// default parameters.
		TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = TextureFilter.Linear;
		param.magFilter = TextureFilter.Linear;
		// The same language test appears in createTextureRegions, and the two must stay in step:
		// if they diverged, manager.get would ask for a font page that was never queued and would
		// fail.
		if(g.language.contains("pl") || g.language.contains("ru")) {
			manager.load("font_other_0.png", Texture.class, param);
		} else
			manager.load("font.png", Texture.class, param);
		manager.load("items.pack", TextureAtlas.class);
		manager.load("items_nearest.pack", TextureAtlas.class);
		manager.load("main_theme.ogg", Music.class);
		manager.load("draw_game.ogg", Music.class);
		manager.load("fall_game.ogg", Music.class);
		manager.load("ninja_game.ogg", Music.class);
		manager.load("tank_game.ogg", Music.class);
		manager.load("music_boat.ogg", Music.class);
	}
	
	/**
	 * manager.update advances loading by one step and returns true once everything queued is
	 * loaded. On the frame where the second call returns true, the regions are built, done is
	 * raised and the batch is disposed, so renderLoadingScreen must not run after that frame.
	 */
	public void update() {
		manager.update();
		
		// The bar is drawn before the completion check, so the last loading frame still shows it.
		renderLoadingScreen();
		
		if(manager.update()) {
			createTextureRegions();			
			done = true;
			disposeLoading();
		}
	}
	
	/**
	 * Region width in pixels as a float, for layout arithmetic; the 480x800 backgrounds give 480
	 * here.
	 */
	public float w(TextureRegion t)  {
		return t.getRegionWidth();
	}
	
	/**
	 * Region height in pixels as a float; the 480x800 backgrounds give 800 here.
	 */
	public float h(TextureRegion t)  {
		return t.getRegionHeight();
	}
	
	/**
	 * Passing true loads the texture and its 320x512 region. Passing false disposes it and needs
	 * an earlier true call, since customAdT is not checked for null. The same on/off pairing holds
	 * for the other boolean load methods below.
	 */
	public void loadCustomAd(boolean on) {
		if(on) {
			customAdT =new Texture(Gdx.files.internal("customAd.png"));
			customAdT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			customAdR = new TextureRegion(customAdT, 0, 0, 320, 512);
		} else {
			customAdT.dispose();
		}
	}
	
	/**
	 * Blending is switched off for the opaque full-screen background, then back on for the bar.
	 * The bar's width grows with progress: at 0.5 on a 480-wide screen it is 1 * 0.5 * 380 = 190
	 * pixels, drawn from layout point (50, 214).
	 */
	public void renderLoadingScreen() {		
		batch.begin();
		batch.disableBlending();
		batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		batch.enableBlending();
		batch.draw(loadingProgressR, Sx*50, Sy*214, Sx*(manager.getProgress()*380f), Sy*30);
		batch.end();
	}
	
	/**
	 * The 512x512 region starts at the texture's origin, and nothing is filtered, unlike the
	 * sheets below that call setFilter.
	 */
	public void loadGameover(boolean on) {
		if(on) {
			gameOverT = new Texture(Gdx.files.internal("gameover.png"));
			gameOverR = new TextureRegion(gameOverT, 0, 0, 512, 512);
		} else
			gameOverT.dispose();
	}
	
	/**
	 * Each minigame sheet holds its 480x800 background at the top and its sprites below y 800.
	 * Each region is given as x, y, width and height in sheet pixels.
	 */
	public void loadFalldownGame(boolean on) {		 
		if(on) {
			falldownT = new Texture(Gdx.files.internal("falldownGame.png"));
			falldownT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			falldownBk = new TextureRegion(falldownT, 0, 0, 480, 800); 
			falldownPlatformR = new TextureRegion(falldownT, 9, 888, 400, 76);
			falldownPlayerR = new TextureRegion(falldownT, 425, 888, 77, 67);
			falldownPlayerFallR = new TextureRegion(falldownT, 426, 957, 77, 67);
			falldownCoinR = new TextureRegion(falldownT, 313, 964, 64, 60);
			falldownUIR = new TextureRegion(falldownT, 2, 802, 483, 83);
			falldownRecordR = new TextureRegion(falldownT, 25, 974, 63, 49);
			falldownScoreR = new TextureRegion(falldownT, 133, 964, 64, 60);
		} else {
			falldownT.dispose();
		}
	}
	
	/**
	 * fruitR and fruitSplashR have five entries each, one per index 0 to 4.
	 */
	public void loadFruitGame(boolean on) {
		if(on) {
			fruitT = new Texture(Gdx.files.internal("fruitGame.png"));
			fruitT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			fruitBk = new TextureRegion(fruitT, 0, 0, 480, 800);
			fruitR[0] = new TextureRegion(fruitT, 20, 805, 88, 117);
			fruitR[1] = new TextureRegion(fruitT, 148, 808, 96, 96);
			fruitR[2] = new TextureRegion(fruitT, 275, 804, 98, 121);
			fruitR[3] = new TextureRegion(fruitT, 398, 806, 94, 111);
			fruitR[4] = new TextureRegion(fruitT, 17, 928, 99, 94);
			
			fruitSplashR[0] = new TextureRegion(fruitT, 142, 945, 34, 43);
			fruitSplashR[1] = new TextureRegion(fruitT, 199, 953, 29, 27);
			fruitSplashR[2] = new TextureRegion(fruitT, 183, 1000, 18, 16);
			fruitSplashR[3] = new TextureRegion(fruitT, 229, 990, 18, 29);
			fruitSplashR[4] = new TextureRegion(fruitT, 254, 938, 41, 53);
			
			fruitLifeR = new TextureRegion(fruitT, 363, 973,   54, 50);
		} else {
			fruitT.dispose();
		}	
	}
	
	/**
	 * Turning the draw game off also releases the current picture through loadPicture(-1), so the
	 * picture's lifetime ends with the draw game.
	 */
	public void loadDrawGame(boolean on) {
		if(on) {
			drawT = new Texture(Gdx.files.internal("drawGame.png"));
			drawBkR = new TextureRegion(drawT, 0, 0, 480, 800);
			smallDotR = new TextureRegion(drawT, 15, 824, 15, 15); 
			drawBrushR = new TextureRegion(drawT, 95, 812, 90, 183); 
		} else {
			drawT.dispose();
			loadPicture(-1);
		}
	}
	
	/**
	 * Cut in loadDrawGame, and valid only while drawT is loaded.
	 */
	TextureRegion smallDotR;
	
	Texture drawT;
	
	/**
	 * Three fruit regions are cut at the same height from one strip of the sheet.
	 */
	public void loadSnakeGame(boolean on) {
		if(on) {
			snakeT = new Texture(Gdx.files.internal("snakeGame.png"));
			snakeT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			snakeBk = new TextureRegion(snakeT, 0, 0, 480, 800); 
			snakeBodyR = new TextureRegion(snakeT, 20, 822, 22, 22);
			snakeHeadR = new TextureRegion(snakeT, 43, 814, 29, 31);
			snakeFruitR[0] = new TextureRegion(snakeT, 127, 820, 23, 23);
			snakeFruitR[1] = new TextureRegion(snakeT, 159, 820, 23, 23);
			snakeFruitR[2] = new TextureRegion(snakeT, 191, 819, 23, 23);
		} else
			snakeT.dispose();
	}
	
	/**
	 * The four foam frames are 14x13 each, spaced 24 pixels apart along one row.
	 */
	public void loadBoatGame(boolean on) {
		if(on) {
			boatT = new Texture(Gdx.files.internal("boatGame.png"));
			boatBk = new TextureRegion(boatT, 0, 0, 480, 800);
			boatBarrelR = new TextureRegion(boatT, 6, 804, 69, 65);
			boatFinR = new TextureRegion(boatT, 10, 879, 134, 97);
			boatStockR = new TextureRegion(boatT, 6, 985, 123, 35);
			boatEnemyR = new TextureRegion(boatT, 181, 939, 168, 83);
			boatScoreR = new TextureRegion(boatT, 160, 872, 201, 59);
			boatRecordR = new TextureRegion(boatT, 160, 806,   201, 60);
			boatPlayerR = new TextureRegion(boatT, 400, 859, 81, 163);
			boatLifeR = new TextureRegion(boatT, 90, 810,  57, 51);
			boatFoamR[0] = new TextureRegion(boatT, 385, 821, 14, 13);
			boatFoamR[1] = new TextureRegion(boatT, 409, 821, 14, 13);
			boatFoamR[2] = new TextureRegion(boatT, 433, 821, 14, 13);
			boatFoamR[3] = new TextureRegion(boatT, 457, 821, 14, 13);
		} else
			boatT.dispose();
	}
	
	/**
	 * Only the background and three sprites are needed, all taken from one linearly filtered
	 * sheet.
	 */
	public void loadGolfGame(boolean on) {
		if(on) {
			golfT = new Texture(Gdx.files.internal("golfGame.png"));
			golfT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			golfBk = new TextureRegion(golfT, 0, 0, 480, 800); 
			golfBallR = new TextureRegion(golfT, 15, 818, 44, 44);
			golfHoleR = new TextureRegion(golfT, 71, 809, 54, 53);
			golfArrowR = new TextureRegion(golfT, 145, 813, 41, 67);
		} else
			golfT.dispose();
	}
	
	/**
	 * The overlay is a separate texture, so both must be disposed together when the game is turned
	 * off.
	 */
	public void loadWackGame(boolean on) {
		if(on) {
			wackT = new Texture(Gdx.files.internal("wackGame.png"));
			wackT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			wackOverlayT = new Texture(Gdx.files.internal("wackOverlay.png")); 
			wackOverlayR = new TextureRegion(wackOverlayT, 0, 0, 476, 395);
			wackBk = new TextureRegion(wackT, 0, 0, 480, 800);
			wackHammerR = new TextureRegion(wackT, 4, 823, 175, 180);
			wackGoodR = new TextureRegion(wackT, 212, 828, 121, 105);
			wackEvilR = new TextureRegion(wackT, 377, 829, 121, 105);
			wackLifeR = new TextureRegion(wackT, 235, 957, 59, 52);
		} else {
			wackT.dispose();
			wackOverlayT.dispose();
		}
	}
	
	/**
	 * Disposes any previous picture first; -1 means release only. For example, loadPicture(3)
	 * reads pic3.png and crops a 462x462 square starting 50 pixels in from the top-left corner.
	 */
	public void loadPicture(int picture) {
		if(picT != null)
			picT.dispose();
		
		if(picture == -1)
			return;
		
		picT = new Texture(Gdx.files.internal("pic"+picture+".png"));
		picR = new TextureRegion(picT, 50, 50, 462, 462);
	}
	
	/**
	 * The tank sheet is not given linear filtering, unlike the fruit, snake, golf and wack sheets.
	 */
	public void loadTankGame(boolean on) {
		if(on) {
			tankT = new Texture(Gdx.files.internal("tankGame.png"));
			tankBk = new TextureRegion(tankT, 0, 0, 480, 800);
			tankPlayerR = new TextureRegion(tankT, 23, 868, 100, 133);
			tankPlayerShotR = new TextureRegion(tankT, 16, 816, 23, 31);
			tankLifeR = new TextureRegion(tankT, 61, 812, 48, 45);
			tankEnemyR = new TextureRegion(tankT, 137, 866, 89, 146);
			tankHoleR = new TextureRegion(tankT, 342, 832, 164, 88);
			tankEnemyShotR = new TextureRegion(tankT, 137, 813, 16, 31);
			tankCoinsR = new TextureRegion(tankT, 307, 934, 200, 82);
			tankDynamiteR = new TextureRegion(tankT, 262, 817, 71, 80);
			tankFireR = new TextureRegion(tankT, 248, 960, 34, 25);
			tankExplR = new TextureRegion(tankT, 176, 801, 65, 61);
		} else
			tankT.dispose();
	}
	
	/**
	 * Same replace pattern as the furniture loaders: the old texture is released, -1 stops there,
	 * and otherwise instructions plus the number plus .png is loaded into a 512x512 region.
	 */
	public void loadInstructions(int instruction) {
		if(instructionsT != null) {
			instructionsT.dispose();
		}
		
		if(instruction == -1)
			return;
		
		instructionsT = new Texture(Gdx.files.internal("instructions"+instruction+".png"));
		instructionsR = new TextureRegion(instructionsT, 0, 0, 512, 512);
	}
	
	/**
	 * For example, loadFloor(2) disposes the current floor and loads floor2.png, while
	 * loadFloor(-1) only disposes it.
	 */
	public void loadFloor(int floor) {
		if(floorT != null) {
			floorT.dispose();
		}
		
		if(floor == -1)
			return;
		
		floorT = new Texture(Gdx.files.internal("floor"+floor+".png"));
		floorR = new TextureRegion(floorT, 0, 0, 512, 512);
	}
	
	/**
	 * Same pattern as loadFloor, giving a 512x512 region with default filtering.
	 */
	public void loadWall(int wall) {
		if(wallT != null) {
			wallT.dispose();
		}
		
		if(wall == -1)
			return;
		
		wallT = new Texture(Gdx.files.internal("wall"+wall+".png"));
		wallR = new TextureRegion(wallT, 0, 0, 512, 512);
	}
	
	/**
	 * The region is 150x155, smaller than the other furniture, and uses linear filtering.
	 */
	public void loadConsole(int console) {
		if(consoleT != null) {
			consoleT.dispose();
		}
		
		if(console == -1)
			return;
		
		consoleT = new Texture(Gdx.files.internal("console"+console+".png"));
		consoleT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		consoleR = new TextureRegion(consoleT, 0, 0, 150, 155);
	}
	
	/**
	 * Same pattern, giving a 256x256 region with linear filtering.
	 */
	public void loadTV(int tv) {
		if(tvT != null) {
			tvT.dispose();
		}
		
		if(tv == -1)
			return;
		
		tvT = new Texture(Gdx.files.internal("tv"+tv+".png"));
		tvT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tvR = new TextureRegion(tvT, 0, 0, 256, 256);
	}
	
	/**
	 * The region is 512 wide by 256 tall.
	 */
	public void loadCarpet(int carpet) {
		if(carpetT != null) {
			carpetT.dispose();
		}
		
		if(carpet == -1)
			return;
		
		carpetT = new Texture(Gdx.files.internal("carpet"+carpet+".png"));
		carpetT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		carpetR = new TextureRegion(carpetT, 0, 0, 512, 256);
	}
	
	/**
	 * Same pattern, giving a 512x512 region with linear filtering.
	 */
	public void loadFridge(int fridge) {
		if(fridgeT != null) {
			fridgeT.dispose();
		}
		
		if(fridge == -1)
			return;
		
		fridgeT = new Texture(Gdx.files.internal("fridge"+fridge+".png"));
		fridgeT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fridgeR = new TextureRegion(fridgeT, 0, 0, 512, 512);
	}
	
	/**
	 * The region is 256 wide by 512 tall.
	 */
	public void loadWardrobe(int wardrobe) {
		if(wardrobeT != null) {
			wardrobeT.dispose();
		}
		
		if(wardrobe == -1)
			return;
		
		wardrobeT = new Texture(Gdx.files.internal("wardrobe"+wardrobe+".png"));
		wardrobeT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		wardrobeR = new TextureRegion(wardrobeT, 0, 0, 256, 512);
	}
	
	/**
	 * The -1 check runs before the off-state remapping, so clearing works the same whether the
	 * lamp is on or off. isOn only matters for lamps 0 and 1; for example, loadLamp(1, false)
	 * loads lamp3.png.
	 */
	public void loadLamp(int lamp, boolean isOn) {
		if(lampT != null) {
			lampT.dispose();
		}
		
		if(lamp == -1)
			return;
		
		// lamps 0 and 1 use separate images (2 and 3) when switched off
		if(lamp == 1 && !isOn)
			lamp = 3;
		else if(lamp == 0 && !isOn)
			lamp = 2;

		lampT = new Texture(Gdx.files.internal("lamp"+lamp+".png"));
		lampT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lampR = new TextureRegion(lampT, 0, 0, 256, 256);
	}
	
	/**
	 * The index is recorded on g.rendergame before the texture work, so the renderer also receives
	 * -1 when no screen is loaded.
	 */
	public void loadScreen(int screen) {
		g.rendergame.screen = screen;
		
		if(screenT != null) {
			screenT.dispose();
		}
		
		if(screen == -1)
			return;
		
		screenT = new Texture(Gdx.files.internal("screen"+screen+".png"));
		screenR = new TextureRegion(screenT, 0, 0, 400, 512);
	}
	

	/**
	 * Must run only after the manager has finished loading, since every manager.get below needs
	 * its asset already loaded.
	 */
	public void createTextureRegions() {
		/*BITMAP FONT*/
		if(g.language.contains("pl") || g.language.contains("ru")) {
			fontT = manager.get("font_other_0.png", Texture.class);
			fontT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// The alternate font page is read as 512x512, while the default page at the else
			// branch is read as 512x256.
			TextureRegion font_region = new TextureRegion(fontT, 0, 0, 512, 512);
			font = new BitmapFont(Gdx.files.internal("font_other.fnt"), font_region, false);
			font.setColor(0, 0, 0, 1);
		} else {
			fontT = manager.get("font.png", Texture.class);
			fontT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			TextureRegion font_region = new TextureRegion(fontT, 0, 0, 512, 256);
			font = new BitmapFont(Gdx.files.internal("font.fnt"), font_region, false);
			font.setColor(0, 0, 0, 1);
		}
		
		/*TEXTURE ATLAS ITEMS*/
		items_nearest = manager.get("items_nearest.pack", TextureAtlas.class);
		shop_backR = items_nearest.findRegion("shop_back");
		items = manager.get("items.pack", TextureAtlas.class);
		armsR[0] = items.findRegion("body8");
		armsR[1] = items.findRegion("body9");
		shop_coinsR = items.findRegion("shop_coins");
		petR = items.findRegion("pet");
		bubbleR = items.findRegion("bubble");
		barR = items.findRegion("stats_fill");
		eyesR = items.findRegion("eyes");
		eyelid_closedR = items.findRegion("eyelid_closed");
		eyelid_sleepyR = items.findRegion("eyelid_sleepy");
		mouth_happyR = items.findRegion("mouth_happy");
		mouth_sadR = items.findRegion("mouth_sad");	
		mouth_eatingR = items.findRegion("mouth_eating");
		pooR = items.findRegion("poo");
		pupilR = items.findRegion("pupil");
		irisR = items.findRegion("iris");
		stats_happy = items.findRegion("stats_happy");
		stats_energy = items.findRegion("stats_energy");
		stats_hunger = items.findRegion("stats_hunger");
		button_buildR = items.findRegion("button_build");
		bellyR = items.findRegion("belly");
		shopR = items.findRegion("shop");
		shop_slotR = items.findRegion("shop_slot");
		shop_costR = items.findRegion("shop_cost");
		shop_subCostR = items.findRegion("shop_subCost");
		shop_subSlotR = items.findRegion("shop_subSlot");
		foodArrowR = items.findRegion("foodArrow");
		toolboxR = items.findRegion("toolbox");
		cameraR = items.findRegion("camera");
		shopFlashR = items.findRegion("menuFlash");
		handR = items.findRegion("hand");
		painting_rateR = items.findRegion("painting_rate");
		painting_fbR = items.findRegion("painting_fb");
		mouth_supersadR = items.findRegion("mouth_supersad");
		tearR = items.findRegion("tear");
		tvNotReadyR = items.findRegion("tvNotReady");
		tvReadyR = items.findRegion("tvReady");
		antennaR = items.findRegion("antenna");
		antennaGlowR = items.findRegion("antennaGlow");
		mini_pet_closedR = items.findRegion("mini_pet_closed");
		mini_pet_eyeR = items.findRegion("mini_pet_eye");
		mini_pet_pupilR = items.findRegion("mini_pet_pupil");
		mini_pet_sleepyR = items.findRegion("mini_pet_sleepy");
		crossR = items.findRegion("cross");
		checkR = items.findRegion("check");
		button_joyR = items.findRegion("button_joy");
		exp_fillR = items.findRegion("exp_fill");
		exp_outlineR = items.findRegion("exp_outline");
		spongeR = items.findRegion("sponge");
		iapR = items.findRegion("iap");
		// Region names are a prefix plus the index; for example, i = 2 asks for bowl2. findRegion
		// returns null for a missing name, so a gap in the atlas surfaces only when that region is
		// drawn.
		for(int i = 0; i < 3; i++)
			bowlR[i] = items.findRegion("bowl"+i);
		for(int i = 0; i < 12; i++)
			icon_bodyR[i] = items.findRegion("icon_body"+i);
		for(int i = 0; i < 4; i++) {
			shop_wardrobeR[i] = items.findRegion("shop_wardrobe"+i);
			shop_buildR[i] = items.findRegion("shop_build"+i);
		}
		for(int i = 0; i < 12; i++) {
			icon_glassesR[i] = items.findRegion("icon_glasses"+i);
			glassesR[i] = items.findRegion("glasses"+i);
		}
		for(int i = 0; i < 3; i++) {
			falldownCloudR[i] = items.findRegion("cloud"+i);
		}
		for(int i = 0; i < 10; i++)
			foodR[i] = items.findRegion("food"+i);
		for(int i = 0; i < 8; i++) {
			clothR[i] = items.findRegion("cloth"+i);
			icon_clothR[i] = items.findRegion("icon_cloth"+i);
		}
		for(int i = 0; i < 14; i++) {
			icon_hairR[i] = items.findRegion("icon_hair"+i);
			hairR[i] = items.findRegion("hair"+i);
		}
		for(int i = 0; i < 12; i++) {
			bodyR[i] = items.findRegion("body"+i);
		}
		for(int i = 0; i < 6; i++) {
			icon_floorR[i] = items.findRegion("icon_floor"+i);
		}
		for(int i = 0; i < 8; i++) {
			icon_wallR[i] = items.findRegion("icon_wall"+i);
		}
		for(int i = 0; i < 12; i++) {
			icon_petR[i] = items.findRegion("icon_pet"+i);
		}
		for(int i = 0; i < 8; i++) {
			icon_gameR[i] = items.findRegion("icon_game"+i);
		}
		// The loop bounds read the same FURNITURE_MADE entries that sized these arrays, so no
		// index runs past the end.
		for(int i = 0; i < Shop.FURNITURE_MADE[0]; i++) {
			icon_funR[i] = items.findRegion("icon_fun"+i);
		}

		for(int i = 0; i < Shop.FURNITURE_MADE[1]; i++) {
			icon_hungerR[i] = items.findRegion("icon_hunger"+i);
		}
		for(int i = 0; i < Shop.FURNITURE_MADE[2]; i++) {
			icon_energyR[i] = items.findRegion("icon_energy"+i);
		}
		for(int i = 0; i < 3; i++) {
			mini_petR[i] = items.findRegion("mini_pet"+i);
		}
		for(int i = 0; i < 2; i++) {
			mini_pet_happyR[i] = items.findRegion("mini_pet_happy"+i);
			mini_pet_mouthR[i] = items.findRegion("mini_pet_mouth"+i);
		}
		for(int i = 0; i < 10; i++) {
			coinsR[i] = items.findRegion("coin"+i);	
		}
		for(int i = 0; i < 3; i++)
			dirtR[i] = items.findRegion("dirt"+i);

		/*SOUNDS*/
		buy = Gdx.audio.newSound(Gdx.files.internal("buy.ogg"));
		eating = Gdx.audio.newSound(Gdx.files.internal("eating.mp3"));
		victory_game = Gdx.audio.newSound(Gdx.files.internal("game_win.ogg"));
		coin = Gdx.audio.newSound(Gdx.files.internal("coin.ogg"));
		for(int i = 0; i < 3; i++) {
			fruit_splashS[i] = Gdx.audio.newSound(Gdx.files.internal("fruit_splash"+i+".ogg"));	
		}
		draw_correctS = Gdx.audio.newSound(Gdx.files.internal("draw_correct.ogg"));
		lampS = Gdx.audio.newSound(Gdx.files.internal("lamp.ogg"));
		soapS = Gdx.audio.newSound(Gdx.files.internal("soap_bubbles.ogg"));
		stoneS = Gdx.audio.newSound(Gdx.files.internal("stone_hit.ogg"));
		tankS = Gdx.audio.newSound(Gdx.files.internal("tank_shot.ogg"));
		boatDolphineS = Gdx.audio.newSound(Gdx.files.internal("dolphine_boat.ogg"));
		boatMotorS = Gdx.audio.newSound(Gdx.files.internal("boat_motor.ogg"));
		snakeEatS[0] = Gdx.audio.newSound(Gdx.files.internal("snake_bite.ogg"));
		snakeEatS[1] = Gdx.audio.newSound(Gdx.files.internal("snake_bite_two.ogg"));
		snakeDieS = Gdx.audio.newSound(Gdx.files.internal("snake_die.ogg"));
		boatCollisionS = Gdx.audio.newSound(Gdx.files.internal("boat_collision.ogg"));
		yippieS = Gdx.audio.newSound(Gdx.files.internal("yippie.ogg"));
		happyS = Gdx.audio.newSound(Gdx.files.internal("happy.ogg"));
		golf_putS = Gdx.audio.newSound(Gdx.files.internal("golf_put.ogg"));
		golf_goalS = Gdx.audio.newSound(Gdx.files.internal("golf_goal.ogg"));
		golf_bounceS = Gdx.audio.newSound(Gdx.files.internal("golf_bounce.ogg"));
		boatTreasureS = Gdx.audio.newSound(Gdx.files.internal("boat_treasure.ogg"));
		for(int i = 0; i < 2; i++) {
			wackS[i] = Gdx.audio.newSound(Gdx.files.internal("wack"+i+".ogg"));
		}
		/*MUSIC*/
		music = manager.get("main_theme.ogg", Music.class);
		music_fall = manager.get("fall_game.ogg", Music.class);
		music_draw = manager.get("draw_game.ogg", Music.class);
		music_fruit = manager.get("ninja_game.ogg", Music.class);
		music_tank = manager.get("tank_game.ogg", Music.class);
		music_boat = manager.get("music_boat.ogg", Music.class);
		activeMusic = music;
		activeMusic.setVolume(0.4f);
	}
	
	/*MUSIC*/
	public void loadMusic(int track) {
		activeMusic.stop();
		switch(track) {
			case 0:
				activeMusic = music;
				activeMusic.setVolume(0.4f);
				break;
			case 1:
				activeMusic = music_fall;
				activeMusic.setVolume(0f);
				break;
			case 2:
				activeMusic = music_fruit;
				activeMusic.setVolume(0f);
				break;
			case 3:
				activeMusic = music_tank;
				activeMusic.setVolume(0f);
				break;
			case 4:
				activeMusic = music_draw;
				activeMusic.setVolume(0f);
				break;
			case 5: 
				activeMusic = music_boat;
				activeMusic.setVolume(0f);
				break;
		}
	}
	
	/**
	 * clear unloads everything the manager holds: the font page, both atlases and the music.
	 * Regions and the font built from them must not be used afterwards.
	 */
	public void dispose() {
		manager.clear();
	}
	
	/**
	 * Called once from update when loading completes. It frees the loading-screen texture and the
	 * batch that only the loading screen used.
	 */
	public void disposeLoading() {
		loadingScreenT.dispose();
		batch.dispose();
	}
}

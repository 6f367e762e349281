/*
 * Runs the pet's home screen. Each frame, update() maps the pointer into a 480 by 800 virtual
 * space and steps the fade animations and status bars. It then hands control to the first active
 * minigame, the tutorial, the shop, an open pane, or the current room's touch targets, in that
 * order. draw() paints the room and then the pet, layered from body to accessories, followed by
 * particles, bars and overlays from back to front; it also advances the chewing, blinking and mini
 * pet animations. Saved state lives in public fields that the constructor restores from
 * Preferences and saveData() writes back. loadRoom() must run whenever activeRoom changes, and
 * fades go through paired alpha and targetAlpha arrays that setAlpha() steps and chains.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class RenderGame {

	/**
	 * RETURN_SPEED is the units per second at which a dropped food or sponge glides home. GRAVITY
	 * is taken off a jump velocity once per update call, so it is not scaled by delta.
	 */
	protected static final float RETURN_SPEED = 400F, ROOM_STRING_Y = 232, GRAVITY = 9;
	/**
	 * justTouched is refreshed at the top of every update(), so every touch check in one frame
	 * sees the same tap.
	 */
	public boolean miniGame, takingPic, justTouched;
	TextureRegion movingTexture;
	/**
	 * screen is compared against SCREEN_EXP when routing touches. tutorial runs through steps 0 to
	 * 4 in updateTutorial() and drawTutorial(), and -1 means no tutorial.
	 */
	public int screen = -1, tutorial = -1; // -1 is no screen open
	/**
	 * disposeMiniGame() sets miniGameTimer to 0.5 and update() counts it down, as it does delay,
	 * by the frame delta.
	 */
	public float miniGameTimer, delay;
	protected static final int SCREEN_EXP = 0,
	SCREEN_SETTINGS = 1,
	SCREEN_INSTRUCTIONS = 2,
	SCREEN_GAMEOVER = 3;
	
	protected static final int ROOM_FUN = 0,
	ROOM_HUNGER = 1,
	ROOM_ENERGY = 2;
	
	protected static final int MOVING_FOOD = 0,
	MOVING_MEDICINE = 1;
	
	// PARTICLE SYSTEM
	public float [] bubbleX, bubbleY, bubbleA, bubbleS;
	/**
	 * Size of the bubble pool. createBubbles() reuses the first slot whose alpha has reached zero,
	 * so at most this many bubbles are visible at once.
	 */
	protected static final int MAX_BUBBLES = 10;
	
	String name = "";
	protected static final int ADS_CD = 260;
	
	// Animation Alphas
	protected static final int ALPHA_FOOD = 0,
	ALPHA_SCALE = 1,
	ALPHA_TXT = 2,
	ALPHA_LVL = 3,
	ALPHA_SCALE_SET = 4,
	ALPHA_TXT_SET = 5,
	ALPHA_LIGHT = 6,
	ALPHA_TUT = 7;
	/**
	 * Per-second fade rates, indexed by the ALPHA_ constants. For example, ALPHA_LVL at 3 goes
	 * from 0 to 1 in a third of a second, and ALPHA_FOOD at 1.5 takes about 0.67 s.
	 */
	protected static final float[] ALPHA_SPEED = {1.5F, 2, 2, 3, 2, 2, 1, 1};
	/**
	 * alpha holds the current value of each fade channel and targetAlpha the value it is moving
	 * toward. Only setAlpha() steps alpha toward the target, and a few methods also snap it
	 * directly.
	 */
	private float []alpha = new float[ALPHA_SPEED.length],
					targetAlpha = new float [ALPHA_SPEED.length];
	
	// Pet Color Palette
	protected static final float[] 
	COLOR_GREEN = {205/255F, 222/255F, 135/255F},
	COLOR_BLUE = {135/255F, 170/255F, 222/255F},
	COLOR_YELLOW = {255/255F, 230/255F, 128/255F},
	COLOR_PURPLE = {170/255F, 135/255F, 222/255F},
	COLOR_PINK = {222/255F, 135/255F, 170/255F},
	COLOR_RED = {211/255F, 95/255F, 95/255F};
	
	/**
	 * Indexed by body. equipItem() maps shop body indexes 2 to 7 onto rows 0 to 5 and caches the
	 * row in bodyColor, which draw() multiplies by the light level.
	 */
	protected static final float[][] COLOR_BODY = {COLOR_GREEN, COLOR_BLUE, COLOR_YELLOW, COLOR_PURPLE, COLOR_PINK, COLOR_RED};
	
	// User Interface
	public int activeItem, activeRoom, body = 0, irisColor = 4, glasses = -1, hair = -1, bowl = 0, hairColor = -1, shirt = -1, shirtColor = -1, eyelash = -1, bodyPart = -1, mustache = -1;
	/**
	 * currentFood is the selected food slot, or -1 when nothing is stocked. foodsAvailable counts
	 * stocked slots. arrangeFood() rebuilds both from shop.foodArray.
	 */
	private int currentFood, foodsAvailable;
	/**
	 * Pointer position in the 480 by 800 virtual space, computed at the start of each update() and
	 * read by every hit test and drag.
	 */
	private float x, y;
	private boolean facebook, settings, movingFood, movingSponge;
	public boolean lampOn, notificationsOn, musicOn, soundOn, poop0, poop1, poop2;
	/**
	 * mouthY is the vertical scale of the chewing mouth, bouncing between 0.2 and 1. chewSpeed
	 * multiplies its rate, and spongeSoundT is the cooldown before the soap sound may play again.
	 */
	private float mouthY, chewSpeed, spongeSoundT;
	private boolean openMouth, eating;
	/**
	 * chewTimer counts ends of the mouth swing, both closed and open. Eating stops once it reaches
	 * timesToChew at a closed end.
	 */
	private int timesToChew, chewTimer;
	
	/**
	 * Each room has its own floor and wall index. loadRoom() and equipItem() pick the one matching
	 * activeRoom.
	 */
	public int coins, funFloor = 5, hungerFloor = 0, energyFloor = 4, funWall = 0, hungerWall = 1, energyWall = 2, console, fridge, carpet, wardrobe, lamp, age, tv,
	mini_pet = -1, arms;
	
	/**
	 * Opacity of the three dirt spots, from 0 to 1. The sponge lowers them, and a spot at 0 is not
	 * drawn.
	 */
	public float dirt0Alpha, dirt1Alpha, dirt2Alpha;
	
	public int[] wall = {0, 1, 2}, floor = {0, 1, 2};
	
	// *************** ART ***********************
	
	private float[] bodyColor = COLOR_BODY[0], activeIrisColor = Shop.IRIS_COLORS[irisColor];
	
	// *************** ACCESSORIES ***************************
	protected static final int 
	HAIR_INDEXES[] = {4, 5, 6, 7, 8, 11, 12, 13, 14, 15, 16, 
			26, 27, 28, 29,
			38, 40, 42, 47, 49},
	
	SHIRT_INDEXES[] = {9, 10,
			18, 19, 20, 21, 22, 23, 24, 25,
			32, 33, 34, 41, 43, 44, 45, 48},
	
	GLASSES_INDEXES[] = {0, 1, 2, 3, 35, 39},
	
	EYELASHES_INDEXES[] = {17, 36, 37, 46},
	
	MUSTACHE_INDEXES[] = {30, 31};
	

	// *************** ROOM LOCATIONS *******************
	
	protected static final float[]
	MINI_LOC_FUN = {110, 160, 355, 352},
	MINI_LOC_HUNGER = {10, 246, 354, 341},
	MINI_LOC_ENERGY = {369, 226};
	
	/**
	 * Each row holds x,y pairs of spots where the mini pet may sit in that room. The energy row
	 * has a single pair, so the pet lands in the same place every time there.
	 */
	protected static final float[][]
	MINI_LOC = {MINI_LOC_FUN, MINI_LOC_HUNGER, MINI_LOC_ENERGY};
	
	// ****************** FREE COINS ***************************
	
	private boolean videoAdReady;
	float adTimer = 60;
	private float checkVideoAdT = 1, movingValue;
	private float antennaDeg, ant0A, ant1A = 0.3F;
	
	// *************** RANDOMIZER ********************
	private Random gen = new Random();

	/**
	 * sponge_origin is a separate copy of the sponge's starting point, so dragging sponge_pos
	 * leaves the home position unchanged for the glide back.
	 */
	Vector2 mini_pos = new Vector2(110, 160),
	sponge_pos = new Vector2(78, 197), 
	sponge_origin = new Vector2(sponge_pos.x, sponge_pos.y),
	tut_pos = new Vector2(260, 90);
	
	// ****************** TIMERS ***********************
	
	private float mini_pet_jumpCD = 5, mini_pet_vel, mouth_specialT = 5, bubbleT;
	/**
	 * True while the mini pet is in the air. It is set and cleared inside drawMiniPet().
	 */
	private boolean mini_pet_jump;
	
	// ****************** EYE *****************************
	private float mini_eye_t, mini_eye_cd, mini_happyT, mini_lid_t, mini_lid_cd,
	eye_t, eye_cd, eyeTimer, mini_petY,
	lid_t, lid_cd;
	
	/**
	 * The resting centres of the left and right irises sit 69 units apart (274.5 minus 205.5).
	 * eyeMovement() keeps that same gap when the eyes wander.
	 */
	private Vector2 eye = new Vector2(205.5F, 382.5F), eye_origin = new Vector2(eye.x, eye.y), target_eye = new Vector2(eye.x, eye.y),
	eye_right = new Vector2(274.5F, 382.5F), eye_origin_right = new Vector2(eye_right.x, eye_right.y), target_eye_right = new Vector2(eye_right.x, eye_right.y),
		
	food = new Vector2(325, 205), food_origin = new Vector2(food.x, food.y), mini_eye = new Vector2(40.4F, 44.3F), mini_target_eye = new Vector2(mini_eye.x, mini_eye.y),
	mini_eye_origin = new Vector2(mini_eye.x, mini_eye.y);
	
	// *************** JUMP ***********************
	private float jumpVel, jumpY, joySoundT;
	private boolean joyJumping;
	
	// *************** DT *******************
	private float delta;
	
	// *********************** ROOMS ******************************
		
	Rectangle funRect, hungerRect, energyRect, buildRect, wardrobeRect;
	
	/**
	 * Circular touch targets in virtual coordinates. The poop and dirt circles also serve as the
	 * centres those sprites are drawn at.
	 */
	Circle settingsCircle, cameraCircle, rateCircle, tvCircle, consoleCircle, tvAdCircle, tvAdBedroomCircle, tvAdShopCircle, spongeCircle,
	mouthCircle, foodCircle, joyCircle, lampCircle, closeScreenCircle, foodNextCircle, foodPrevCircle,
	joyBodyCircle, nameChangeCircle, poop0Circle, poop1Circle, poop2Circle,
	musicCirc, soundCirc, notificationsCirc, dirt0Circle, dirt1Circle, dirt2Circle;
	
	// ************************* CLASSES *****************************
	
	AssetLoader assets; Communicator communicator; Language lang; Shop shop; OrthographicCamera cam;
	Preferences prefs;
	SpriteBatch batch;
	
	// ************************* ALL THE GAMES ********************
	StatusBars bars;
	/**
	 * Each minigame gets a reference back to this object. update() checks their active flags in
	 * this order, and only the first active one runs.
	 */
	FalldownGame falldownGame;
	TankGame tankGame;
	DrawGame drawGame;
	FruitGame fruitGame;
	WackGame wackGame;
	GolfGame golfGame;
	BoatGame boatGame;
	SnakeGame snakeGame;
	
	// *****************************************************
	
	public RenderGame(Communicator communicator, AssetLoader assets, Preferences prefs, SpriteBatch batch, Language lang, OrthographicCamera cam) {
		
		// This sets up all the room Rectangles!
		funRect = new Rectangle(0, 0, 120, 140);
		hungerRect = new Rectangle(120, 0, 120, 140);
		energyRect = new Rectangle(240, 0, 120, 140);
		buildRect = new Rectangle(360, 0, 120, 140);
		wardrobeRect = new Rectangle(0, 310, 214, 320);
		
		// Circle definitions!
		settingsCircle = new Circle(396, 215, 70);
		cameraCircle = new Circle(230, 600, 50);
		rateCircle = new Circle(300, 539, 30);
		tvCircle = new Circle(124, 434, 70);
		consoleCircle = new Circle(71, 271, 60);
		tvAdCircle = new Circle(408, 455, 60);
		tvAdBedroomCircle = new Circle(73, 209, 60);
		tvAdShopCircle = new Circle(74, 321, 60);
		// The circle copies the sponge's starting coordinates. It stays at the home position while
		// sponge_pos moves, so picking the sponge up only works where it rests.
		spongeCircle = new Circle(sponge_pos.x, sponge_pos.y, 70);
		mouthCircle = new Circle(240, 346, 70);
		foodCircle = new Circle(323, 207, 70);
		joyCircle = new Circle(423, 628, 60);
		joyBodyCircle = new Circle(240, 360, 85);
		lampCircle = new Circle(403, 449, 70);
		closeScreenCircle = new Circle(397, 624, 50);
		foodNextCircle = new Circle(434, 197, 40);
		foodPrevCircle = new Circle(214, 197, 40);
		nameChangeCircle = new Circle(142, 589, 50);
		poop0Circle = new Circle(435, 320, 50);
		poop1Circle = new Circle(50, 334, 50);
		poop2Circle = new Circle(180, 253, 50);
		musicCirc = new Circle(345, 506, 50);
		soundCirc = new Circle(345, 388, 50);
		notificationsCirc = new Circle(345, 270, 50);
		
		// The sponge is tested against these circles to scrub a spot. drawDirt() draws each spot
		// around its circle's centre, shifted by jumpY.
		dirt0Circle = new Circle(210, 280, 40);
		dirt1Circle = new Circle(270, 320, 40);
		dirt2Circle = new Circle(195, 333, 40);

		// Parallel arrays of position, alpha and scale for each bubble slot. An alpha of zero or
		// less marks a slot as free.
		bubbleX = new float [MAX_BUBBLES];
		bubbleY = new float [MAX_BUBBLES];
		bubbleA = new float [MAX_BUBBLES];
		bubbleS = new float [MAX_BUBBLES];
		
		this.cam = cam;
		this.lang = lang;
		this.prefs = prefs;
		this.communicator = communicator;
		this.assets = assets;
		this.batch = batch;
		
		// The subsystems are built after batch and assets are stored. The Shop must exist before
		// the restore block below because arrangeFood() reads shop.foodArray.
		bars = new StatusBars(this, batch, assets);
		falldownGame = new FalldownGame(this, batch, assets);
		tankGame = new TankGame(this, batch, assets);
		drawGame = new DrawGame(this, batch, assets);
		fruitGame = new FruitGame(this, batch, assets);
		wackGame = new WackGame(this, batch, assets);
		golfGame = new GolfGame(this, batch, assets);
		boatGame = new BoatGame(this, batch, assets);
		snakeGame = new SnakeGame(this, batch, assets);
		
		
		shop = new Shop(this, batch, assets, prefs);
		
		// The presence of the "soundOn" key marks an earlier save; saveData() writes it every
		// time. Without it the else branch applies first-run defaults.
		if(prefs.contains("soundOn")) {
			facebook = prefs.getBoolean("facebook");
			notificationsOn = prefs.getBoolean("notificationsOn");
			musicOn = prefs.getBoolean("musicOn");
			soundOn = prefs.getBoolean("soundOn");
			age = prefs.getInteger("age");
			lampOn = prefs.getBoolean("lampOn");
			name = prefs.getString("name");
			coins = prefs.getInteger("coins");
			
			dirt0Alpha = prefs.getFloat("dirt0Alpha");
			dirt1Alpha = prefs.getFloat("dirt1Alpha");
			dirt2Alpha = prefs.getFloat("dirt2Alpha");
			
			funFloor = prefs.getInteger("funFloor");
			hungerFloor = prefs.getInteger("hungerFloor");
			energyFloor = prefs.getInteger("energyFloor");
			funWall = prefs.getInteger("funWall");
			hungerWall = prefs.getInteger("hungerWall");
			energyWall = prefs.getInteger("energyWall");
			body = prefs.getInteger("body");
			
			activeRoom = prefs.getInteger("activeRoom");
			
			bodyPart = prefs.getInteger("bodyPart");
			
			irisColor = prefs.getInteger("irisColor");
			
			glasses = prefs.getInteger("glasses");
			hair = prefs.getInteger("hair");
			bowl = prefs.getInteger("bowl");
			hairColor = prefs.getInteger("hairColor");
			
			shirt = prefs.getInteger("shirt");
			shirtColor = prefs.getInteger("shirtColor");
			eyelash = prefs.getInteger("eyelash");
			
			poop0 = prefs.getBoolean("poop0");
			poop1 = prefs.getBoolean("poop1");
			poop2 = prefs.getBoolean("poop2");
			
			// The TV index is stored under the key "teve". saveData() must use the same key or the
			// TV choice is lost.
			tv = prefs.getInteger("teve");
			arms = prefs.getInteger("arms");
			console = prefs.getInteger("console");
			fridge = prefs.getInteger("fridge");
			carpet = prefs.getInteger("carpet");
			wardrobe = prefs.getInteger("wardrobe");
			lamp = prefs.getInteger("lamp");
			
			mini_pet = prefs.getInteger("mini_pet");

		}else {
			
			// On first run the lamp, sound, music and notifications are on, and tutorial step 0
			// starts.
			lampOn = true; soundOn = true; notificationsOn = true; musicOn = true; tutorial = 0;
			
			dirt0Alpha = 1f;
			// Setting the tutorial fade target starts the hand's pulse. setAlpha() then bounces
			// ALPHA_TUT between 0 and 1 while a tutorial step is open.
			targetAlpha[ALPHA_TUT] = 1;
			coins = 150;
		}
		
			// The field initializers used the default body and iris indexes. The cached colour
			// arrays are refreshed here from whatever was restored.
			bodyColor = COLOR_BODY[body];
			activeIrisColor = Shop.IRIS_COLORS[irisColor];
		
			// Loads the restored room's assets and places the mini pet. Without this call no room
			// textures are loaded at start.
			loadRoom(activeRoom);

		// The status bars restore their own values from the same Preferences.
		bars.load(prefs);

		// Picks the first stocked food and counts the stocked slots, so the hunger room opens
		// showing a food when one exists.
		arrangeFood(true);
		
		// loadRoom() already set the light alpha to 0, so the room fades up to full light, or to
		// 0.3 when the lamp was saved off.
		if(lampOn) {
			targetAlpha[ALPHA_LIGHT] = 1;
		}else {
			targetAlpha[ALPHA_LIGHT] = 0.3F;
		}
		
	}
	
	/**
	 * Returns from a minigame. Clearing miniGame, reloading the room left behind and switching
	 * back to music track 0 restores the home screen.
	 */
	public void disposeMiniGame() {
		
		miniGame = false;
		// A short countdown that update() runs down after leaving a minigame.
		miniGameTimer = 0.5F;
		
		loadRoom(activeRoom);
		assets.loadMusic(0);
		
	}
	
	public void loadGame(int gameIndex) {
		
		// Passing -1 clears every room asset slot before the minigame's own assets load.
		loadRoom(-1);
		assets.loadInstructions(gameIndex);
		
		miniGame = true;

		// Index mapping: 0 tank, 1 falldown, 2 draw, 3 fruit, 4 wack, 5 golf, 6 boat, 7 snake.
		// Setting a game's active flag makes update() route every frame to it.
		if(gameIndex == 0) {
			
			assets.loadTankGame(true);
			assets.loadMusic(3);
			tankGame.reset();
			tankGame.active = true;
			
		}else if(gameIndex == 1) {
			
			assets.loadFalldownGame(true);
			assets.loadMusic(1);
			falldownGame.reset();
			falldownGame.active = true;
			
		}else if(gameIndex == 2) {
			
			assets.loadDrawGame(true);
			assets.loadMusic(4);
			drawGame.reset();
			drawGame.active = true;
			
		}else if(gameIndex == 3) {
			
			assets.loadFruitGame(true);
			assets.loadMusic(2);
			fruitGame.reset();
			fruitGame.active = true;
			
		}else if(gameIndex == 4) {
			
			assets.loadWackGame(true);
			assets.loadMusic(1);
			wackGame.reset();
			wackGame.active = true;
			
		}else if(gameIndex == 5) {
			
			assets.loadGolfGame(true);
			assets.loadMusic(4);
			golfGame.reset();
			golfGame.active = true;
			
		}else if(gameIndex == 6) {
			
			assets.loadBoatGame(true);
			assets.loadMusic(5);
			boatGame.reset();
			boatGame.active = true;
			
		}else if(gameIndex == 7) {
			
			assets.loadSnakeGame(true);
			assets.loadMusic(2);
			snakeGame.reset();
			snakeGame.active = true;
			
		}
		
	}
	
	/**
	 * Places the mini pet at a randomly chosen pair from MINI_LOC for the room. It does nothing
	 * when no mini pet is equipped.
	 */
	public void setPetLocation(int room) {
		
		if(mini_pet == -1) {
			return;
		}
		
		// Picks an even offset into the x,y pairs. Fun has 4 values, so nextInt(2) gives 0 or 1
		// and the index is 0 or 2, choosing (110,160) or (355,352). Energy has 2 values, so the
		// index is always 0.
		int cornerIndex = gen.nextInt(MINI_LOC[room].length / 2) * 2;
		mini_pos.set(MINI_LOC[room][cornerIndex], MINI_LOC[room][cornerIndex + 1]);
		
	}
	
	/**
	 * Each room first passes -1 to the loaders of the items it doesn't show, then loads its own
	 * wall, floor and furniture. The light fade restarts from 0, so every room change fades in
	 * from dark.
	 */
	public void loadRoom(int room) {
		
		if(room == ROOM_FUN) {
			
			assets.loadFridge(-1);
			assets.loadWardrobe(-1);
			assets.loadCarpet(-1);
			assets.loadLamp(-1, false);
			
			// Load Actual
			assets.loadConsole(console);
			assets.loadWall(funWall);
			assets.loadFloor(funFloor);
			assets.loadTV(tv);
			
			// Restarting the light fade here makes setAlpha() bring the room up to its target over
			// one second at ALPHA_SPEED 1.
			alpha[ALPHA_LIGHT] = 0;
			
			setPetLocation(room);
			
		}else if(room == ROOM_HUNGER) {
			
			assets.loadTV(-1);
			assets.loadWardrobe(-1);
			assets.loadCarpet(-1);
			assets.loadConsole(-1);
			assets.loadLamp(-1, false);
			
			// Load Actual
			assets.loadWall(hungerWall);
			assets.loadFloor(hungerFloor);
			assets.loadFridge(fridge);
			
			alpha[ALPHA_LIGHT] = 0;
			
			setPetLocation(room);
			
		}else if(room == ROOM_ENERGY) {
			
			assets.loadTV(-1);
			assets.loadFridge(-1);
			assets.loadConsole(-1);
			
			// Load Actual
			assets.loadWall(energyWall);
			assets.loadFloor(energyFloor);
			assets.loadLamp(lamp, lampOn);
			assets.loadWardrobe(wardrobe);
			assets.loadCarpet(carpet);
			
			alpha[ALPHA_LIGHT] = 0;
			
			setPetLocation(room);
			
		}else if(room == -1) {
			
			// The -1 case only clears textures. It does not move the mini pet or touch the light
			// fade.
			assets.loadWall(-1);
			assets.loadFloor(-1);
			assets.loadConsole(-1);
			assets.loadTV(-1);
			
			assets.loadFridge(-1);
			assets.loadWardrobe(-1);
			assets.loadCarpet(-1);
			assets.loadLamp(-1, false);
			
		}
		
	}
	
	/**
	 * Handles taps on the experience pane once it is fully open. Close starts the fade-out chain,
	 * and the name button opens the platform's text prompt.
	 */
	public void updateExpPane() {
		
		if(justTouched) {
			// Lowering only the ALPHA_LVL target starts a chain: setAlpha() then fades ALPHA_TXT
			// and ALPHA_SCALE in turn and finally releases the screen texture.
			if(closeScreenCircle.contains(x, y)) {
				targetAlpha[ALPHA_LVL] = 0;
			}else if(nameChangeCircle.contains(x, y)) {
				
				// The listener runs later, when the user confirms the prompt. It is not called
				// within this frame.
				Input.TextInputListener listener = new Input.TextInputListener() {
					
					   @Override
					   public void input(String text) {
						   // Names are cut to 10 characters. For example, a 14-letter entry keeps
						   // only its first 10.
						   if(text.length() > 10) {
							   text = text.substring(0, 10);
						   }
						   name = text;
						   prefs.putString("name", text);
						   prefs.flush();
					   }
					   @Override
					   public void canceled () {}
					};
					
					// The current name prefills the prompt. The result is saved and flushed
					// straight away rather than waiting for saveData().
					Gdx.input.getTextInput(listener, lang.name_pet, name, "");
				
			}
		}
		
	}
	
	/**
	 * Moves the pet up by velocity times delta, then removes GRAVITY from the velocity once per
	 * call. Landing below 0 clamps the height and ends the jump.
	 */
	public void updateJoyJumping() {
		
		jumpY += delta * jumpVel;
		// Gravity is per call, not per second. At 60 updates per second a launch at 300 loses 540
		// each second and peaks after about 33 frames.
		jumpVel -= GRAVITY;
		
		if(jumpY < 0) {
			joyJumping = false;
			jumpY = 0;
		}
		
	}
	
	/**
	 * Per-frame logic. Input mapping, timers, fades and bars always run. Each routing branch below
	 * returns early, so at most one mode handles the tap.
	 */
	public void update(float delta) {
		
		this.delta = delta;
		
		// Maps device pixels to the 480 by 800 virtual space, flipping y so up is positive. On a
		// 1080 by 1920 screen, a touch at (540, 480) becomes x=240 and y=(1920-480)*800/1920=600.
		x = (Gdx.input.getX() * 480F / Gdx.graphics.getWidth());
		y = ( (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800F) / Gdx.graphics.getHeight();

		// justTouched reports a new touch once, on the frame it lands, so taps are not repeated
		// while a finger is held down.
		justTouched = Gdx.input.justTouched();
		
		if(delay >= 0) {
			delay -= delta;
		}
		
		// Fades and bars update before the minigame dispatch, so panel animations keep running
		// even while a minigame owns the frame.
		setAlpha();
		
		bars.update(delta);
		
		// If MiniGames are activated!
		if(tankGame.active) {
			
			// Each active minigame gets the whole frame. The return skips the tutorial, pet
			// animation and all room input.
			tankGame.update(delta);
			return;
			
		}else if(falldownGame.active) {
			
			falldownGame.update(delta);
			return;
			
		}else if(drawGame.active) {
			
			drawGame.update(delta);
			return;
		
		}else if(fruitGame.active) {
			
			fruitGame.update(delta);
			return;
			
		}else if(wackGame.active) {
			
			wackGame.update(delta);
			return;
		
		}else if(golfGame.active) {
			
			golfGame.update(delta);
			return;
			
		}else if(boatGame.active) {
			
			boatGame.update(delta);
			return;
			
		}else if(snakeGame.active) {
			
			snakeGame.update(delta);
			return;
			
		}
		
		// While a tutorial step is open, it alone handles input. Jumping, eye movement, bubbles
		// and room touches are not updated.
		if(tutorial > -1) {
			
			updateTutorial();
			return;
			
		}
		
		// A jump continues over several frames once interract() starts it.
		if(joyJumping) {
			updateJoyJumping();
		}
		
		if(joySoundT > 0) {
			joySoundT -= delta;
		}
		
		// On desktop each tap's virtual coordinates are printed. This helps when placing new hit
		// circles.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
			System.out.println("x: " + x + " y: " + y);
		}
		
		// Countdown Minigame timer
		if(miniGameTimer > 0) {
			// Counted down only while positive, so it stops at the first value at or below zero.
			miniGameTimer -= delta;
		}
		
		// The special-mouth timer only runs while happiness is below 0.5 or above 2.5. draw()
		// shows the alternate mouth while it is under 2.
		if(bars.happiness < 0.5F || bars.happiness > 2.5F) {
			
			mouth_specialT -= delta;
			if(mouth_specialT < 0) {
				// Restarts at 4 to 14 seconds. The alternate mouth then appears for the last 2
				// seconds of each cycle.
				mouth_specialT = gen.nextFloat() * 10 + 4;
			}
			
		}
		
		// The eyes and bubbles update before the shop check, so they keep moving behind an open
		// shop.
		eyeMovement();
		
		updateBubbles();
		
		// An open shop takes all input. Poop, panes and room taps are skipped.
		if(shop.active) {
				
			shop.update(delta);
			return;
			
		}
		
		if(justTouched) {
			// Each poop can be collected once per tap for 20 coins. The return keeps the same tap
			// from reaching the pane or room checks.
			if(poop0 && poop0Circle.contains(x, y)) {
				poop0 = false;
				if(soundOn) {
					assets.coin.play(0.8F);
				}
				coins += 20;
				return;
			}else if(poop1 && poop1Circle.contains(x, y)) {
				poop1 = false;
				if(soundOn) {
					assets.coin.play(0.8F);
				}
				coins += 20;
				return;
			}else if(poop2 && poop2Circle.contains(x, y)) {
				poop2 = false;
				if(soundOn) {
					assets.coin.play(0.8F);
				}
				coins += 20;
				return;
			}
		}
		
		// State Updates
		if(screen == SCREEN_EXP && alpha[ALPHA_SCALE] == 1) {
			// The pane only takes taps once its scale alpha has reached exactly 1, so taps during
			// the opening animation are ignored.
			updateExpPane();
			return;
		}else if(settings){
			
			// settings becomes true when the settings pane finishes scaling in. The toggles change
			// fields only, and saveData() later writes them to Preferences.
			if(justTouched) {
				if(closeScreenCircle.contains(x, y)) {
					targetAlpha[ALPHA_TXT_SET] = 0;
				}else if(musicCirc.contains(x, y)) {
					musicOn = !musicOn;
				}else if(soundCirc.contains(x, y)) {
					soundOn = !soundOn;
				}else if(notificationsCirc.contains(x, y)) {
					notificationsOn = !notificationsOn;
				}
			}
			
			return;
		}else {
			
			// With the lamp off, energy rises by delta/20 each frame, which is 0.05 per second, or
			// 3 after a minute. The first tap turns the lamp back on and is consumed.
			if(!lampOn) {
				bars.modifyEnergy(delta / 20);
				if(justTouched) {
					
					lampOn = true;
					targetAlpha[ALPHA_LIGHT] = 1;
					assets.loadLamp(lamp, lampOn);
					if(soundOn) {
						assets.lampS.play();
					}
					return;
					
				}
			}
			
			// Both drags are stepped every room frame, whether or not there is a tap, so released
			// items keep gliding home.
			moveSponge();
			moveFood();
			
			if(justTouched) {
				
				// This is the PLAY SCREEN
				if(bars.active && !bars.tweening && !shop.tweening && alpha[ALPHA_SCALE] == 0 && alpha[ALPHA_SCALE_SET] == 0) {
					
					// Room buttons and room targets only accept taps when the bars are shown and
					// still, and both panes are fully closed. The room-specific chain below is
					// separate, so it also sees the tap after a room switch, using the new
					// activeRoom.
					if(funRect.contains(x, y) && activeRoom != ROOM_FUN) {
						
						loadRoom(ROOM_FUN);
						activeRoom = ROOM_FUN;
						
					}else if(hungerRect.contains(x, y) && activeRoom != ROOM_HUNGER) {
						
						loadRoom(ROOM_HUNGER);
						activeRoom = ROOM_HUNGER;
						
					}else if(energyRect.contains(x, y) && activeRoom != ROOM_ENERGY){
						
						loadRoom(ROOM_ENERGY);
						activeRoom = ROOM_ENERGY;
						
					}else if(joyCircle.contains(x, y)) {
						
						// Loads the pane texture and raises the scale target. setAlpha() then
						// fades in the text and level bar one after another.
						assets.loadScreen(SCREEN_EXP);
						targetAlpha[ALPHA_SCALE] = 1;
						
					}else if(buildRect.contains(x, y)) {
						
						// The build shop opens at subcategory 4.
						openShop(Shop.SHOP_BUILD, 4);
					}
					
					// Each room's targets are checked in order, and the first circle that contains
					// the tap wins.
					if(activeRoom == ROOM_FUN) {
						if(cameraCircle.contains(x, y)) {
							
							// takingPic is only set here, and other code is expected to act on it.
							takingPic = true;
							
						}else if(settingsCircle.contains(x, y)) {
						
							targetAlpha[ALPHA_SCALE_SET] = 1;
							assets.loadScreen(SCREEN_SETTINGS);
							
						}else if(tvCircle.contains(x, y) || consoleCircle.contains(x, y)) {
							openShop(Shop.SHOP_GAMES, Shop.GAMES_MADE);
						}else if(joyBodyCircle.contains(x, y)) {
							
							interract();
							
						}
						
						
					}else if(activeRoom == ROOM_HUNGER) {
						
						// The hunger room reuses wardrobeRect as the fridge area. The pet body is
						// excluded so a tap on the overlapping pet doesn't open the shop.
						if(wardrobeRect.contains(x, y) && !joyBodyCircle.contains(x, y)) {
							
							openShop(Shop.SHOP_FRIDGE, Shop.FOOD_MADE);
						
						}else if(foodCircle.contains(x, y) && currentFood > -1) {
							
							// Dragging only starts when a food is selected. Its hunger value is
							// captured at pickup and applied when the food is dropped on the
							// mouth.
							movingFood = true;
							movingValue = Shop.FOOD_VALUE[currentFood];
							
						}else if(spongeCircle.contains(x, y)) {
							
							movingSponge = true;
							
						}else if(foodNextCircle.contains(x, y)) {
							
							changeFood(true);
							
						}else if(foodPrevCircle.contains(x, y)) {
							
							changeFood(false);
							
						}else if(rateCircle.contains(x, y) && !facebook) {
				
							// Shows a yes/no dialog. Yes grants 200 coins once, sets the flag so
							// this target stops responding, saves, and opens the page.
							communicator.confirm(new ConfirmInterface() {
							
								@Override
								public void yes() {
									
									facebook = true;
									coins += 200;
									saveData();
									communicator.openURL("https://social.example/pages/virtual-pet-game");
									
								}
							
								@Override
								public void no() {}
							
							}, lang.like_fb);
							
						}else if(joyBodyCircle.contains(x, y)) {
							
							interract();
							
						}
						
					}else if(activeRoom == ROOM_ENERGY) {
						
						// In the energy room the same rectangle opens the wardrobe shop at
						// subcategory 4.
						if(wardrobeRect.contains(x, y) && !joyBodyCircle.contains(x, y)) {
							openShop(Shop.SHOP_WARDROBE, 4);
						}else if(lampCircle.contains(x, y)) {
							// Turning the lamp off dims the room to 30% light. It also closes the
							// eyes and starts the energy refill in the branch above.
							lampOn = false;
							targetAlpha[ALPHA_LIGHT] = 0.30F;
							assets.loadLamp(lamp, lampOn);
							if(soundOn) {
								assets.lampS.play();
							}
						}else if(rateCircle.contains(x, y)) {
							communicator.openURL("market://details?id=com.example.petgame");
						}else if(joyBodyCircle.contains(x, y)) {
							interract();
						}
						
					}
				}
			}
		}
		
	}
	
	/**
	 * Makes the pet jump and play one of two sounds. It does nothing while a jump or the 0.7 s
	 * sound cooldown is still running.
	 */
	public void interract() {
		
		// Both guards are needed: the jump flag blocks a relaunch in mid-air, and joySoundT keeps
		// sounds from overlapping right after landing.
		if(!joyJumping && !(joySoundT > 0)) {
			// The launch speed is from 120 to 350 units per second.
			jumpVel = gen.nextFloat() * 230 + 120;
			joyJumping = true;
			
			// A coin flip picks the sound and the chew speed. Both open the mouth for 2 swing
			// ends.
			if(gen.nextInt(2) == 0) {
				if(soundOn) {
					assets.happyS.play();
				}
				openMouth(2, 1F);
				joySoundT = 0.7F;
			}else {
				if(soundOn) {
					assets.yippieS.play();
				}
				openMouth(2, 1.2F);
				joySoundT = 0.7F;
			}
		}
		
	}
	
	/**
	 * Starts the status bars' tween and loads the shop category. The tweening flags then block
	 * room taps until the motion ends.
	 */
	public void openShop(int category, int subCategory) {
		
		// bars.startTween is given true, and shop.loadCategory also receives true as its last
		// argument.
		bars.startTween(true);
		shop.loadCategory(category, subCategory, true);
		
	}
	
	public void moveSponge() {
		
		if(movingSponge) {
			
			// The sponge only follows the finger while touched. The dirt checks below still use
			// the last pointer position.
			if(Gdx.input.isTouched()) {
				
				sponge_pos.x = x;
				sponge_pos.y = y;
				
			}
			
			// Each spot fades by delta per frame of contact, so a fully dirty spot (alpha 1)
			// clears after one second of scrubbing. Overlapping circles can clean two spots at
			// once.
			if(dirt0Circle.contains(x, y)) {
				
				createBubbles();
				
				dirt0Alpha -= delta;
				
				if(dirt0Alpha < 0) {
					dirt0Alpha = 0;
				}
				
				
			}
			
			if(dirt1Circle.contains(x, y)) {
				
				createBubbles();
				
				dirt1Alpha -= delta;
				
				if(dirt1Alpha < 0) {
					dirt1Alpha = 0;
				}

			}
			
			if(dirt2Circle.contains(x, y)) {
				
				createBubbles();
				
				dirt2Alpha -= delta;
				
				if(dirt2Alpha < 0) {
					dirt2Alpha = 0;
				}
				
			}
			
		}else {
			
			// Once released, the sponge glides back until it is within 0.2 units. The direction is
			// normalised by len, which is then above 0.2, so there is no division by zero.
			if(sponge_pos.dst(sponge_origin) > 0.2F) {
				
				float vX = sponge_origin.x - sponge_pos.x, 
				vY = sponge_origin.y - sponge_pos.y,
				len = (float) Math.sqrt( (vX * vX) + (vY * vY) ), dX, dY;
				
				vX /= len; vY /= len;
				
				// Within 15 units the speed drops to a twelfth, 400/12 ≈ 33 units per second, so
				// the sponge eases into place instead of overshooting.
				if(sponge_pos.dst(sponge_origin) < 15) {
					
					dX = vX * delta * RETURN_SPEED / 12 ; dY = vY * delta * RETURN_SPEED / 12;
					
				}else {
					
					dX = vX * delta * RETURN_SPEED; dY = vY * delta * RETURN_SPEED;
					
				}
				
				sponge_pos.x += dX;
				sponge_pos.y += dY;
			
			}
		
		}
		
		// The drag flag is cleared after this frame's scrubbing, so the last touched frame still
		// counts.
		if(movingSponge && !Gdx.input.isTouched()) {
			movingSponge = false;
		}
		
	}

	/**
	 * Starts a chew animation that draw() advances. A count of 0 is ignored, so the current chew
	 * carries on.
	 */
	public void openMouth(int timesToChew, float chewSpeed) {
		
		// Returning early keeps eating and mouthY as they were.
		if(timesToChew == 0) {
			return;
		}
		openMouth = false;

		this.timesToChew = timesToChew;
		this.chewSpeed = chewSpeed;
		// The mouth starts fully open and closes first. openMouth false means it is currently
		// closing.
		mouthY = 1;
		chewTimer = 0;
		eating = true;
		
	}
	
	/**
	 * Linear search, true if value appears anywhere in indexes. Used for membership tests against
	 * the accessory index tables.
	 */
	public boolean isIndex(int value, int[] indexes) {
		
		for(int i=0; i<indexes.length; i++) {
			
			if(indexes[i] == value) {
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	
	public void moveFood() {
		
		// While the finger is down, the food follows the pointer. On the first frame after release
		// it either feeds the pet or is left to glide home.
		if(movingFood) {
			
			if(Gdx.input.isTouched()) {
				
				food.x = x;
				food.y = y;
				
			}else {
				
				// Feeding needs the food's centre inside the mouth circle and hunger below 1. A
				// drop on a full pet is not consumed and the food returns.
				if(mouthCircle.contains(food.x, food.y) && bars.hunger < 1) {
					
					bars.modifyHunger(movingValue);
					
					// One item of the selected food is used up in the shop's stock.
					shop.foodArray[currentFood]--;
					
					if(soundOn) {
						assets.eating.play();
					}
					openMouth(7, 1F);
					
					food.x = food_origin.x;
					food.y = food_origin.y;
					
					// When the last item is used, reselect the first stocked slot. currentFood
					// becomes -1 and the selector hides if nothing is left.
					if(shop.foodArray[currentFood] <= 0) {
						arrangeFood(true);
					}
					
					// Feeding is the last tutorial step. Setting -1 ends the tutorial and gives
					// control back to the normal update path.
					if(tutorial == 4) {
						tutorial = -1;
					}
					
				}
				
				movingFood = false;
				
			}
			
		}else {
			
			// Same glide home as the sponge: full speed beyond 15 units, a twelfth of it closer
			// in, and it stops within 0.2.
			if(food.dst(food_origin) > 0.2F) {
				
				float vX = food_origin.x - food.x, 
				vY = food_origin.y - food.y,
				len = (float) Math.sqrt( (vX * vX) + (vY * vY) ), dX, dY;
				
				vX /= len; vY /= len;
				
				if(food.dst(food_origin) < 15) {
					
					dX = vX * delta * RETURN_SPEED / 12; dY = vY * delta * RETURN_SPEED / 12;
					
				}else {
					
					dX = vX * delta * RETURN_SPEED; dY = vY * delta * RETURN_SPEED;
					
				}
				
				food.x += dX;
				food.y += dY;
			
			}
		
		}
		
	}

	/**
	 * Draws the equipped shirt at a position chosen per index. Only indexes 0 to 7 are drawn, and
	 * any other value draws nothing.
	 */
	public void drawShirt() {
		
		if(shirtColor > -1) {
			// A shirt colour is multiplied by the room light, so dyed clothes dim with the lamp
			// like everything else.
			batch.setColor(Shop.ITEM_COLORS[shirtColor][0] * alpha[ALPHA_LIGHT], Shop.ITEM_COLORS[shirtColor][1] * alpha[ALPHA_LIGHT], Shop.ITEM_COLORS[shirtColor][2] * alpha[ALPHA_LIGHT], 1);
		}
		// Each shirt has a fixed offset, and jumpY is added so the shirt moves with the jumping
		// pet.
		if(shirt == 0) {
			batch.draw(assets.clothR[shirt], 141, jumpY + 237, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 1) {
			batch.draw(assets.clothR[shirt], 239 - 79.6F, jumpY + 242, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 2) {
			batch.draw(assets.clothR[shirt], 146, jumpY + 236, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 3) {
			batch.draw(assets.clothR[shirt], 158, jumpY + 239, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 4) {
			batch.draw(assets.clothR[shirt], 154, jumpY + 258, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 5) {
			batch.draw(assets.clothR[shirt], 155, jumpY + 242, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 6) {
			batch.draw(assets.clothR[shirt], 139, jumpY + 240, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}else if(shirt == 7) {
			batch.draw(assets.clothR[shirt], 139, jumpY + 240, assets.w(assets.clothR[shirt]), assets.h(assets.clothR[shirt]));
		}
		// Restores the plain light-level tint so later sprites are not dyed.
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
	}
	
	public void createBubbles() {
		
		// The soap sound plays at most once every 1.96 s of scrubbing.
		if(soundOn && spongeSoundT < 0) {
			assets.soapS.play(0.6F);
			spongeSoundT = 1.96F;
		}
		
		// Spawning is throttled to one bubble per 0.1 s, however many dirt circles the sponge
		// touches.
		if(bubbleT > 0) {
			return;
		}
		
		// Takes the first free slot. If all 10 are still fading, no bubble is added this time.
		for(int i=0; i<MAX_BUBBLES; i++) {
			
			if(bubbleA[i] <= 0) {
				
				bubbleX[i] = x;
				bubbleY[i] = y;
				bubbleA[i] = 1;
				// Scale from 0.5 to 1. It also sets how fast the bubble rises.
				bubbleS[i] = gen.nextFloat() / 2 + 0.5F;
				bubbleT = 0.1F;
				break;
				
			}
			
		}
		
	}
	
	public void updateBubbles() {
		
		// Timers run down here, in the update path, so they advance even when nothing is scrubbed.
		if(spongeSoundT >= 0) {
			spongeSoundT -= delta;
		}
		
		if(bubbleT > 0) {
			bubbleT -= delta;
		}
		
		for(int i=0; i<MAX_BUBBLES; i++) {
			
			if(bubbleA[i] > 0) {
				
				// A bubble rises at 70 times its scale units per second and fades over one second.
				// A 0.5-scale bubble climbs about 35 units before vanishing.
				bubbleY[i] += delta * 70 * bubbleS[i];
				bubbleA[i] -= delta;
				
				if(bubbleA[i] < 0) {
					bubbleA[i] = 0;
				}
				
			}
			
		}
		
	}

	/**
	 * Each live bubble is drawn at its scale, centred on its spawn point, with alpha as opacity.
	 */
	public void drawBubbles() {
		
		for(int i=0; i<MAX_BUBBLES; i++) {
			
			if(bubbleA[i] > 0) {
				
				// The alpha is set per bubble and reset right after the draw, so the fade doesn't
				// leak into the next sprite.
				batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], bubbleA[i]);
				
				batch.draw(assets.bubbleR, bubbleX[i] - (assets.w(assets.bubbleR) / 2F) * bubbleS[i], bubbleY[i] - (assets.h(assets.bubbleR) / 2F) * bubbleS[i],
				assets.w(assets.bubbleR) * bubbleS[i], 
				assets.h(assets.bubbleR) * bubbleS[i]);
				
				batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
				
			}
			
		}
		
	}
	
	/**
	 * Paints the whole home scene in one batch, from back to front. It also steps the chewing
	 * mouth and, through drawMiniPet(), the mini pet, so both depend on draw() being called every
	 * frame.
	 */
	public void draw() {
		
		batch.begin();

		// The room light level becomes the base tint for everything until the overlays reset it to
		// white.
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
		// This is the order that things are drawn to the screen, so whatever is lower in the code is drawn on top of whatever is higher.
		batch.draw(assets.wallR, 2.5F, 285, 512, 512);
		// The wall and floor are drawn first, then the furniture of the current room only.
		batch.draw(assets.floorR, 2.5F, -88.3F, 512, 512);
		
		if(activeRoom == ROOM_FUN) {
			
			batch.draw(assets.cameraR, 150, 545, assets.w(assets.cameraR), assets.h(assets.cameraR));
			batch.draw(assets.tvR, -15, 315, assets.w(assets.tvR), assets.h(assets.tvR));
			batch.draw(assets.toolboxR, 320, 140, assets.w(assets.toolboxR), assets.h(assets.toolboxR));
			batch.draw(assets.consoleR, -1, 162, assets.w(assets.consoleR), assets.h(assets.consoleR));
			
		}else if(activeRoom == ROOM_HUNGER) {

			batch.draw(assets.fridgeR, -50F, 250, assets.w(assets.fridgeR) * 0.90F, assets.h(assets.fridgeR) * 0.90F);
			batch.draw(assets.bowlR[bowl], 240, 140, assets.w(assets.bowlR[bowl]), assets.h(assets.bowlR[bowl]) );
			
			batch.draw(assets.painting_fbR, 262, 500, assets.w(assets.painting_fbR), assets.h(assets.painting_fbR));
			
			// The food arrows are only drawn when there is more than one stocked food to cycle
			// through.
			if(foodsAvailable > 1) {
				
				batch.draw(assets.foodArrowR, 414, 167, assets.w(assets.foodArrowR), assets.h(assets.foodArrowR));
				// A negative width mirrors the arrow sprite, so one texture gives both the next
				// and previous arrows.
				batch.draw(assets.foodArrowR, 236, 167, -assets.w(assets.foodArrowR), assets.h(assets.foodArrowR));
				
			}
			
		}else if(activeRoom == ROOM_ENERGY) {
			
			batch.draw(assets.carpetR, -15, 130, assets.w(assets.carpetR), assets.h(assets.carpetR));
			batch.draw(assets.wardrobeR, -15, 247, assets.w(assets.wardrobeR), assets.h(assets.wardrobeR));
			
			batch.draw(assets.lampR, 270, 280, assets.w(assets.lampR), assets.h(assets.lampR));
			
			batch.draw(assets.painting_rateR, 262, 500, assets.w(assets.painting_rateR), assets.h(assets.painting_rateR));
			
		}
		
		// The body takes its palette colour, scaled by the light, so the lamp dims the pet too.
		batch.setColor(bodyColor[0] * alpha[ALPHA_LIGHT], bodyColor[1] * alpha[ALPHA_LIGHT], bodyColor[2] * alpha[ALPHA_LIGHT], 1);
		batch.draw(assets.petR, 240 - (assets.w(assets.petR) / 2), jumpY + 250, assets.w(assets.petR), assets.h(assets.petR));
		
		// The arms and body parts are drawn in the body tint, before the belly and clothing cover
		// them.
		drawArms();
		drawBodyParts();
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		batch.draw(assets.bellyR, 240 - (assets.w(assets.bellyR) / 2), jumpY + 256, assets.w(assets.bellyR), assets.h(assets.bellyR));
		
		drawShirt();
		drawHair();
		
		// Draw open mouth
		if(eating || movingFood) {
			
			// While dragging food, the mouth is shown fully open and unscaled, and the chew timers
			// are left alone.
			if(movingFood) {
				
				batch.draw(assets.mouth_eatingR,
				240 - (assets.w(assets.mouth_eatingR) / 2), jumpY + 328,
				assets.w(assets.mouth_eatingR), assets.h(assets.mouth_eatingR));
			
			}else {
				
				// The mouth swings at 3 times chewSpeed per second. Going from 1 down to 0.2 at
				// speed 1 takes about 0.27 s. Every end of the swing increments chewTimer.
				if(openMouth) {
					
					mouthY += 3 * delta * chewSpeed;
					
					if(mouthY >= 1) {
						
						mouthY = 1;
						openMouth = false;
						chewTimer++;
						
					}
					
				}else {
					
					mouthY -= 3 * delta * chewSpeed;
					
					if(mouthY <= 0.2F) {
						
						mouthY = 0.2F;
						openMouth = true;
						chewTimer++;
						
						// The count is only checked at a closed end. With 7 chews it stops on the
						// seventh end; with 2, the open end at count 2 isn't checked, so it stops
						// at 3.
						if(chewTimer >= timesToChew) {
							
							eating = false;
									
						}
						
					}
					
				}
				
				// Chewing: the mouth is scaled vertically by mouthY
				batch.draw(assets.mouth_eatingR, 
				240 - (assets.w(assets.mouth_eatingR) / 2), jumpY + 328,
				assets.w(assets.mouth_eatingR) / 2 , assets.h(assets.mouth_eatingR) / 2 ,
				assets.w(assets.mouth_eatingR), assets.h(assets.mouth_eatingR) ,
				1, mouthY, 0);
			
			}
		
		}else {
			
			// The idle mouth is chosen by happiness. Above 2.5 it is happy, with a flash of the
			// open mouth. Above 1.5 it is happy, above 0.5 sad, and otherwise it shows a tear and
			// flashes the very sad mouth.
			if(bars.happiness > 2.5F) {
				
				if(mouth_specialT < 2) {
					
					batch.draw(assets.mouth_eatingR,240 - (assets.w(assets.mouth_eatingR) / 2), jumpY + 328,
					assets.w(assets.mouth_eatingR), assets.h(assets.mouth_eatingR));
					
				}else {
					
					batch.draw(assets.mouth_happyR,
					240 - (assets.w(assets.mouth_happyR) / 2), jumpY + 336,
					assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR));
					
				}
				
			}else if(bars.happiness > 1.5F) {
				
				batch.draw(assets.mouth_happyR,
				240 - (assets.w(assets.mouth_happyR) / 2), jumpY + 336,
				assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR));
				
			}else if(bars.happiness > 0.5F) {
				
				batch.draw(assets.mouth_sadR,
				240 - (assets.w(assets.mouth_sadR) / 2), jumpY + 336,
				assets.w(assets.mouth_sadR), assets.h(assets.mouth_sadR));
				
			}else {
				
				batch.draw(assets.tearR, 257, jumpY + 327, assets.w(assets.tearR), assets.h(assets.tearR));
				
				if(mouth_specialT < 2) {
					
					batch.draw(assets.mouth_supersadR,
					240 - (assets.w(assets.mouth_supersadR) / 2), jumpY + 333,
					assets.w(assets.mouth_supersadR), assets.h(assets.mouth_supersadR));
					
				}else {
					
					batch.draw(assets.mouth_sadR,
					240 - (assets.w(assets.mouth_sadR) / 2), jumpY + 336,
					assets.w(assets.mouth_sadR), assets.h(assets.mouth_sadR));
					
				}
								
			}
			
		}
		
		// Dirt is drawn over the body and mouth but under the eyes and glasses.
		drawDirt();
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		batch.draw(assets.eyesR,
				240 - (assets.w(assets.eyesR) / 2), jumpY + 350,
				assets.w(assets.eyesR), assets.h(assets.eyesR));
		

		// Both irises share the chosen iris colour. Each one is offset by the eye's lerped
		// position and jumpY.
		batch.setColor(activeIrisColor[0] * alpha[ALPHA_LIGHT], 
				activeIrisColor[1] * alpha[ALPHA_LIGHT], 
				activeIrisColor[2] * alpha[ALPHA_LIGHT], 1);
		batch.draw(assets.irisR, eye.x - assets.w(assets.irisR) /2, eye.y + jumpY - assets.h(assets.irisR) / 2, assets.w(assets.irisR), assets.h(assets.irisR));
		
		batch.draw(assets.irisR, eye_right.x - assets.w(assets.irisR) /2, eye_right.y + jumpY - assets.h(assets.irisR) / 2, assets.w(assets.irisR), assets.h(assets.irisR));
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		batch.draw(assets.pupilR, eye.x - assets.w(assets.pupilR) /2, eye.y + jumpY - assets.h(assets.pupilR) / 2, assets.w(assets.pupilR), assets.h(assets.pupilR));
		
		batch.draw(assets.pupilR, eye_right.x - assets.w(assets.pupilR) /2, eye_right.y + jumpY - assets.h(assets.pupilR) / 2, assets.w(assets.pupilR), assets.h(assets.pupilR));
		
		// Lids are drawn after the pupils so a closed or sleepy lid covers them.
		eyeLids();
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
		drawGlasses();
		drawPoop();
		
		// No mini pet is drawn while the index is -1.
		if(mini_pet > -1) {
			drawMiniPet();
		}
		
		if(activeRoom == ROOM_HUNGER) {
			
			// The sponge only appears in the hunger room, which is also the only room whose taps
			// can start a sponge drag.
			batch.draw(assets.spongeR,
					sponge_pos.x - assets.w(assets.spongeR) / 2,
					sponge_pos.y - assets.h(assets.spongeR) / 2,
					assets.w(assets.spongeR), assets.h(assets.spongeR));
			
		}
		
		drawBubbles();
		
		// Bars are drawn above the room and pet but below the food selector, panes, shop and
		// tutorial hand.
		bars.draw();
		
		// The food sprite and its count fade together through ALPHA_FOOD, which setFood() restarts
		// from 0 for each new selection.
		if(activeRoom == ROOM_HUNGER && currentFood > -1) {
		
			// This controls the food selector's fadeout
			batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT],
					alpha[ALPHA_LIGHT], alpha[ALPHA_FOOD]);
			
			
			assets.font.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT],
					alpha[ALPHA_LIGHT], alpha[ALPHA_FOOD]);
			
			// Smaller font for the stock count. drawExpPane() sets its own scales later.
			assets.font.getData().setScale(0.8F);
			// This draws the currently selected food
			batch.draw(assets.foodR[currentFood],
					food.x - assets.w(assets.foodR[currentFood]) / 2,
					food.y - assets.h(assets.foodR[currentFood]) / 2,
					assets.w(assets.foodR[currentFood]), 
					assets.h(assets.foodR[currentFood]));
			
			// So if you have more than one of that food and you're not moving the food item...
			if(shop.foodArray[currentFood] > 1 && food.dst(food_origin) < 1) {
				
				// The count shows only when more than one item is held and the food is within 1
				// unit of its rest spot. It hides during drags and glides.
				assets.font.draw(batch, shop.foodArray[currentFood] + "x", 260, 245, 200, Align.center, true);
				
			}			
			
			batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT],
					alpha[ALPHA_LIGHT], 1);
			
		}
		
		// Reset font and batch color [useful when you use .setColor to draw images or fonts
		// so they don't get distorted the next time you draw them...]
		assets.font.setColor(1, 1, 1, 1);
		// Overlays after this point draw at full brightness, whatever the room light.
		batch.setColor(1, 1, 1, 1);
		
		// The menu button shrinks as either pane grows, with scale 1 minus both scale alphas. With
		// the exp pane at 0.4 it draws at 0.6, and it vanishes when a pane is fully open.
		batch.draw(assets.button_joyR, joyCircle.x - assets.w(assets.button_joyR) / 2,
				joyCircle.y - assets.w(assets.button_joyR) / 2,
				assets.w(assets.button_joyR) / 2, assets.h(assets.button_joyR) / 2,
				assets.w(assets.button_joyR), assets.h(assets.button_joyR),
				1 - alpha[ALPHA_SCALE] - alpha[ALPHA_SCALE_SET], 1 - alpha[ALPHA_SCALE] - alpha[ALPHA_SCALE_SET], 0);
		
		// Exp + Name + Coins + Date of Birth + Age Pane
		if(alpha[ALPHA_SCALE] > 0) {
			// Panes are drawn while their scale alpha is above 0, so closing animations remain
			// visible.
			drawExpPane();
		}
		
		if(alpha[ALPHA_SCALE_SET] > 0) {
			drawSettings();
		}
		
		// The shop and tutorial draw last and sit above everything else.
		if(shop.active) {
			shop.draw();
		}	
		
		if(tutorial > -1) {
			drawTutorial();
		}
		
		// Every path above ends inside this single begin and end pair. Nested helpers must not
		// call begin or end themselves.
		batch.end();
		
	}

	/**
	 * Only arms 0 and 1 are drawn, each at its own height above the body. Any other value shows no
	 * arms.
	 */
	public void drawArms() {
		
		if(arms == 0) {
			batch.draw(assets.armsR[arms], 
			240 - (assets.w(assets.armsR[arms]) / 2), jumpY + 283, 
			assets.w(assets.armsR[arms]), assets.h(assets.armsR[arms]));
		}else if(arms == 1) {

			batch.draw(assets.armsR[arms], 
			240 - (assets.w(assets.armsR[arms]) / 2), jumpY + 277, 
			assets.w(assets.armsR[arms]), assets.h(assets.armsR[arms]));
			
		}
		
	}
	
	/**
	 * Draws the mini pet and also advances its jump, smile, blink and gaze timers. Indexes 0 to 3
	 * use the first shape with one eye, 4 to 7 the second with two, and 8 and up the third with
	 * three.
	 */
	public void drawMiniPet() {
		
		// The body takes the pet's palette colour times the room light, the same way the main pet
		// is tinted.
		batch.setColor(Shop.MINI_PET_COLORS[mini_pet][0] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][1] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][2] * alpha[ALPHA_LIGHT], 1);
		
		// Each shape group has its own eye, pupil, lid and mouth offsets. mini_eye shifts every
		// pupil together, so all eyes look the same way.
		if(mini_pet < 4) {
			
			batch.draw(assets.mini_petR[0], mini_pos.x, mini_pos.y + mini_petY, 
			assets.w(assets.mini_petR[0]), assets.h(assets.mini_petR[0]));
			
		}else if(mini_pet < 8) {
			
			batch.draw(assets.mini_petR[1], mini_pos.x, mini_pos.y + mini_petY, 
			assets.w(assets.mini_petR[1]), assets.h(assets.mini_petR[1]));
			
		}else {
			
			batch.draw(assets.mini_petR[2], mini_pos.x, mini_pos.y + mini_petY, 
			assets.w(assets.mini_petR[2]), assets.h(assets.mini_petR[2]));
			
		}
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
		// EYES
		
		if(mini_pet < 4) {
			
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 24,
					mini_pos.y + 28 + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
	
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2,
					mini_pos.y + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			// Lids close during the last 0.22 s of each blink cycle, and stay closed whenever the
			// lamp is off.
			if(mini_lid_t > mini_lid_cd - 0.22F || !lampOn) {

				batch.setColor(Shop.MINI_PET_COLORS[mini_pet][0] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][1] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][2] * alpha[ALPHA_LIGHT], 1);
				
					batch.draw(assets.mini_pet_closedR, 
							mini_pos.x + 24,
							mini_pos.y + 28 + mini_petY,
							assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));

					batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);

			}
			
			// The smile shows during a jump, or during the last 2 s of the happy cycle while the
			// lamp is on.
			if( (mini_happyT < 2F && lampOn) || mini_pet_jump) {
				batch.draw(assets.mini_pet_happyR[0], mini_pos.x + 30, mini_pos.y + 7 + mini_petY, assets.w(assets.mini_pet_happyR[0]), assets.h(assets.mini_pet_happyR[0]));
			}else {
				batch.draw(assets.mini_pet_mouthR[0], mini_pos.x + 30, mini_pos.y + 14 + mini_petY, assets.w(assets.mini_pet_mouthR[0]), assets.h(assets.mini_pet_mouthR[0]));
			}
		
		}else if(mini_pet < 8) {
			
			
			
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 6,
					mini_pos.y + 26 + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
	
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 37,
					mini_pos.y + 26 + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
			
			
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2 - 17,
					mini_pos.y + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2 - 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2 + 14,
					mini_pos.y + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2 - 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			if(mini_lid_t > mini_lid_cd - 0.22F || !lampOn) {

				batch.setColor(Shop.MINI_PET_COLORS[mini_pet][0] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][1] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][2] * alpha[ALPHA_LIGHT], 1);
				
				batch.draw(assets.mini_pet_closedR, 
						mini_pos.x + 6,
						mini_pos.y + 26 + mini_petY,
						assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));
		
			
			
				batch.draw(assets.mini_pet_closedR, 
						mini_pos.x + 37,
						mini_pos.y + 26 + mini_petY,
						assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));
			
					batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
					
			}
			
			if( (mini_happyT < 2F && lampOn) || mini_pet_jump) {
				batch.draw(assets.mini_pet_happyR[1], mini_pos.x + 45, mini_pos.y + 10 + mini_petY, assets.w(assets.mini_pet_happyR[1]), assets.h(assets.mini_pet_happyR[1]));
			}else {
				batch.draw(assets.mini_pet_mouthR[1], mini_pos.x + 45, mini_pos.y + 12 + mini_petY, assets.w(assets.mini_pet_mouthR[1]), assets.h(assets.mini_pet_mouthR[1]));
			}
			
		}else {
			
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 5,
					mini_pos.y + 23.5F + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
	
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 40,
					mini_pos.y + 33.5F + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
			
			batch.draw(assets.mini_pet_eyeR, 
					mini_pos.x + 75,
					mini_pos.y + 23.5F + mini_petY,
					assets.w(assets.mini_pet_eyeR), assets.h(assets.mini_pet_eyeR));
			
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2 - 17,
					mini_pos.y + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2 - 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2 + 17,
					mini_pos.y + 10 + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2 - 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			batch.draw(assets.mini_pet_pupilR, 
					mini_pos.x + mini_eye.x - assets.w(assets.mini_pet_pupilR) / 2 + 52,
					mini_pos.y + mini_petY + mini_eye.y - assets.h(assets.mini_pet_pupilR) / 2 - 2,
					assets.w(assets.mini_pet_pupilR), assets.h(assets.mini_pet_pupilR));
			
			if(mini_lid_t > mini_lid_cd - 0.22F || !lampOn) {

				batch.setColor(Shop.MINI_PET_COLORS[mini_pet][0] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][1] * alpha[ALPHA_LIGHT], Shop.MINI_PET_COLORS[mini_pet][2] * alpha[ALPHA_LIGHT], 1);
				
				batch.draw(assets.mini_pet_closedR, 
						mini_pos.x + 5,
						mini_pos.y + 23.5F + mini_petY,
						assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));
		
			
			
				batch.draw(assets.mini_pet_closedR, 
						mini_pos.x + 40,
						mini_pos.y + 33.5F + mini_petY,
						assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));
				
				batch.draw(assets.mini_pet_closedR, 
						mini_pos.x + 75,
						mini_pos.y + 23.5F + mini_petY,
						assets.w(assets.mini_pet_closedR), assets.h(assets.mini_pet_closedR));
				
					batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);

			}
			
			if( (mini_happyT < 2F && lampOn) || mini_pet_jump) {
				batch.draw(assets.mini_pet_happyR[0], mini_pos.x + 46, mini_pos.y + 7 + mini_petY, assets.w(assets.mini_pet_happyR[0]), assets.h(assets.mini_pet_happyR[0]));
			}else {
				batch.draw(assets.mini_pet_mouthR[0], mini_pos.x + 46, mini_pos.y + 14 + mini_petY, assets.w(assets.mini_pet_mouthR[0]), assets.h(assets.mini_pet_mouthR[0]));
			}

			
		}
		
		// Each jump waits a random 0 to 15 s cooldown. Jumps only start with the lamp on, at 100
		// to 400 units per second.
		if(mini_pet_jumpCD > 0) {
			mini_pet_jumpCD -= delta;
		}
		
		// The jump lands when its height drops below 0, using the same per-call gravity as the
		// main pet.
		if(mini_pet_jumpCD <= 0 && !mini_pet_jump && lampOn) {
			
			mini_pet_vel = gen.nextFloat() * 300 + 100;
			mini_pet_jump = true;
			mini_pet_jumpCD = gen.nextFloat() * 15;
			
		}
		
		if(mini_pet_jump) {
			
			mini_petY += delta * mini_pet_vel;
			mini_pet_vel -= GRAVITY;
			
			if(mini_petY < 0) {
				mini_pet_jump = false;
				mini_petY = 0;
			}
			
		}
		
		// The happy timer starts at 0 and, once it drops below zero, restarts at 3 to 18 s.
		if(mini_happyT >= 0) {
			mini_happyT -= delta;
			if(mini_happyT < 0) {
				mini_happyT = gen.nextFloat() * 15 + 3;
			}
		}
		
		{
			// Start Mini Pet Eye Movement System
			mini_lid_t += delta;
			
			// Blink cycles last 0.8 to 4.8 s. The timer resets to 0 at the end of each one.
			if(mini_lid_t > mini_lid_cd) {
				
				mini_lid_t = 0;
				mini_lid_cd = gen.nextFloat() * 4 + 0.8F;
				
			}

			mini_eye_t += delta;
			
			if(mini_eye_t > mini_eye_cd) {
				
				mini_eye_t = 0;
				mini_eye_cd = gen.nextFloat() * 3 + 1.5F;
				
				// Every 1.5 to 4.5 s a new gaze target is picked at a random angle and a distance
				// of up to 6 units from the rest position.
				float originX = mini_eye_origin.x, originY = mini_eye_origin.y,
				nextAngle = gen.nextInt(360), nextMag = gen.nextFloat() * 6;
				
				mini_target_eye.set(originX + MathUtils.cosDeg(nextAngle) * nextMag,
						originY + MathUtils.sinDeg(nextAngle) * nextMag);
					
			}
			
			// Moving 5% of the remaining gap each frame makes the pupils ease toward the target.
			mini_eye.lerp(mini_target_eye, 0.05F);
			
		}
	
	}
	
	/**
	 * Draws the settings pane scaled by ALPHA_SCALE_SET. It then shows a check or a cross for
	 * music, sound and notifications, faded by ALPHA_TXT_SET.
	 */
	public void drawSettings() {
		
		batch.draw(assets.screenR, 40, 165, assets.w(assets.screenR) / 2, assets.h(assets.screenR) / 2, assets.w(assets.screenR), assets.h(assets.screenR),
				alpha[ALPHA_SCALE_SET], alpha[ALPHA_SCALE_SET], 0);
		
		// The check marks use a white tint with only their fade alpha, so they are not dimmed by
		// the room light.
		batch.setColor(1, 1, 1, alpha[ALPHA_TXT_SET]);
		
		if(musicOn) {
			batch.draw(assets.checkR, 321, 488, assets.w(assets.checkR), assets.h(assets.checkR));
		}else {
			batch.draw(assets.crossR, 323, 485, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		
		if(soundOn) {
			batch.draw(assets.checkR, 321, 370, assets.w(assets.checkR), assets.h(assets.checkR));
		}else {
			batch.draw(assets.crossR, 323, 366, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		
		if(notificationsOn) {
			batch.draw(assets.checkR, 321, 252, assets.w(assets.checkR), assets.h(assets.checkR));
		}else {
			batch.draw(assets.crossR, 323, 247, assets.w(assets.crossR), assets.h(assets.crossR));
		}
		
		
		
		batch.setColor(1, 1, 1, 1);
		
	}
	
	/**
	 * Draws the equipped hair at an offset chosen per index, tinted when a hair colour is set.
	 * Indexes above 13 and -1 draw nothing.
	 */
	public void drawHair() {
		
		if(hairColor > -1) {
			batch.setColor(Shop.ITEM_COLORS[hairColor][0] * alpha[ALPHA_LIGHT], Shop.ITEM_COLORS[hairColor][1] * alpha[ALPHA_LIGHT], Shop.ITEM_COLORS[hairColor][2] * alpha[ALPHA_LIGHT], 1);
		}

		if(hair == 0) {
			batch.draw(assets.hairR[hair], 142, jumpY + 398, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 1) {
			batch.draw(assets.hairR[hair], 156, jumpY + 316, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 2) {
			batch.draw(assets.hairR[hair], 142, jumpY + 402, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 3) {
			batch.draw(assets.hairR[hair], 214, jumpY + 424, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair > 3 && hair < 7) {
			// Hair 4 to 6 share one anchor point.
			batch.draw(assets.hairR[hair], 222, jumpY + 420, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 7) {
			batch.draw(assets.hairR[hair], 155, jumpY + 411, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 8) {
			batch.draw(assets.hairR[hair], 155, jumpY + 341, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 9) {
			batch.draw(assets.hairR[hair], 141.5F, jumpY + 411, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 10) {
			batch.draw(assets.hairR[hair], 145.5F, jumpY + 317, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 11) {
			batch.draw(assets.hairR[hair], 112.5F, jumpY + 371, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 12) {
			batch.draw(assets.hairR[hair], 150.5F, jumpY + 402, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}else if(hair == 13) {
			batch.draw(assets.hairR[hair], 138.5F, jumpY + 385, assets.w(assets.hairR[hair]), assets.h(assets.hairR[hair]));
		}
		
		// Resets the tint so the hair colour doesn't carry over into the mouth and eyes.
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
	}
	
	/**
	 * Glasses 0 to 2 share one anchor and 3 has its own. equipItem() sends shop indexes 4 and up
	 * to iris colours, not here.
	 */
	public void drawGlasses() {
		
		if(glasses >= 0 && glasses < 3) {
		
			batch.draw(assets.glassesR[glasses], 155, jumpY + 348, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		
		}else if(glasses == 3) {

			batch.draw(assets.glassesR[glasses], 154, jumpY + 350, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
			
		}
		
	}
	
	/**
	 * Only body parts 0, 1, 10 and 11 are drawn. These are the same indexes equipItem() accepts as
	 * body parts.
	 */
	public void drawBodyParts() {
		
		if(bodyPart == 0) {
			
			batch.draw(assets.bodyR[bodyPart], 152, jumpY + 408, 
			assets.w(assets.bodyR[bodyPart]), 
			assets.h(assets.bodyR[bodyPart]));
		
		}else if(bodyPart == 1) {
			
			batch.draw(assets.bodyR[bodyPart], 158, jumpY + 424, 
			assets.w(assets.bodyR[bodyPart]), 
			assets.h(assets.bodyR[bodyPart]));
		
		}else if(bodyPart == 10) {
			
			batch.draw(assets.bodyR[bodyPart], 156, jumpY + 407, 
			assets.w(assets.bodyR[bodyPart]), 
			assets.h(assets.bodyR[bodyPart]));
			
		}else if(bodyPart == 11) {
			
			batch.draw(assets.bodyR[bodyPart], 218, jumpY + 448, 
			assets.w(assets.bodyR[bodyPart]), 
			assets.h(assets.bodyR[bodyPart]));
			
		}
		
		
	}
	
	/**
	 * Draws the experience pane. The scale, text and level-fill fades run one after another
	 * through setAlpha(). The pane shows level, name, coins, birth and days elapsed.
	 */
	public void drawExpPane() {
		
		batch.draw(assets.screenR, 40, 165, assets.w(assets.screenR) / 2, assets.h(assets.screenR) / 2, assets.w(assets.screenR), assets.h(assets.screenR),
				alpha[ALPHA_SCALE], alpha[ALPHA_SCALE], 0);
		
		assets.font.setColor(1, 1, 1, alpha[ALPHA_TXT]);
		
		batch.setColor(1, 1, 1, alpha[ALPHA_LVL]);
		// The fill's height is scaled by levelProgress. At 0.5, half the bar's height is drawn
		// from its bottom.
		batch.draw(assets.exp_fillR, 181, 417.3F, assets.w(assets.exp_fillR), assets.h(assets.exp_fillR) * bars.levelProgress);
		batch.setColor(1, 1, 1, alpha[ALPHA_TXT]);
		batch.draw(assets.exp_outlineR, 157, 407.3F, assets.w(assets.exp_outlineR), assets.h(assets.exp_outlineR));
		
		// Draw your level!
		assets.font.getData().setScale(1.1F);
		// The level number is drawn centred in a 200-wide box and wraps if it doesn't fit.
		assets.font.draw(batch, Integer.toString(bars.level), 136, 495, 200, Align.center, true);

		assets.font.getData().setScale(1F);
		assets.font.draw(batch, name, 165, 604);
		assets.font.draw(batch, Integer.toString(coins), 174, 382);
		assets.font.draw(batch, bars.birth, 168, 323);
		assets.font.draw(batch, Integer.toString(bars.days_elapsed), 195, 262);
		
		
		assets.font.setColor(1, 1, 1, 1);
		batch.setColor(1, 1, 1, 1);
	
	}
	
	/**
	 * Each uncollected poop is drawn centred on its hit circle, so the visible sprite matches
	 * where taps collect it.
	 */
	public void drawPoop() {
		
		if(poop0) {
			batch.draw(assets.pooR, poop0Circle.x - assets.w(assets.pooR) / 2, poop0Circle.y - assets.h(assets.pooR) / 2, assets.w(assets.pooR), assets.h(assets.pooR));
		}
		
		if(poop1) {
			batch.draw(assets.pooR, poop1Circle.x - assets.w(assets.pooR) / 2, poop1Circle.y - assets.h(assets.pooR) / 2, assets.w(assets.pooR), assets.h(assets.pooR));
		}

		if(poop2) {
			batch.draw(assets.pooR, poop2Circle.x - assets.w(assets.pooR) / 2, poop2Circle.y - assets.h(assets.pooR) / 2, assets.w(assets.pooR), assets.h(assets.pooR));
		}
		
	}
	
	/**
	 * Each spot uses its own alpha for opacity and is shifted by jumpY, so dirt rides along with
	 * the jumping pet.
	 */
	public void drawDirt() {
		
		if(dirt0Alpha > 0) {
			
			batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], dirt0Alpha);
			
			// A scale of 1 and rotation 0 draw the spot at its natural size.
			batch.draw(assets.dirtR[0], dirt0Circle.x - assets.w(assets.dirtR[0]) / 2 ,
					dirt0Circle.y + jumpY - assets.h(assets.dirtR[0]) / 2,
					assets.w(assets.dirtR[0]) / 2 , assets.h(assets.dirtR[0]) / 2,
					assets.w(assets.dirtR[0]), assets.h(assets.dirtR[0]),
					1, 1, 0);
			
		}
		
		if(dirt1Alpha > 0) {
			
			batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], dirt1Alpha);
		
			batch.draw(assets.dirtR[1], dirt1Circle.x - assets.w(assets.dirtR[1]) / 2 ,
					dirt1Circle.y + jumpY - assets.h(assets.dirtR[1]) / 2,
					assets.w(assets.dirtR[1]) / 2 , assets.h(assets.dirtR[1]) / 2,
					assets.w(assets.dirtR[1]), assets.h(assets.dirtR[1]),
					1, 1, 0);
			
		}

		if(dirt2Alpha > 0) {
			
			batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], dirt2Alpha);
			
			batch.draw(assets.dirtR[2], dirt2Circle.x - assets.w(assets.dirtR[2]) / 2 ,
					dirt2Circle.y + jumpY - assets.h(assets.dirtR[2]) / 2,
					assets.w(assets.dirtR[2]) / 2 , assets.h(assets.dirtR[2]) / 2,
					assets.w(assets.dirtR[2]), assets.h(assets.dirtR[2]),
					1, 1, 0);
			
		}
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
	}
	
	/**
	 * Writes the saved fields under the same keys the constructor reads, then lets the shop and
	 * bars save their own state. The pet's name is saved by the rename listener instead.
	 */
	public void saveData() {
		
		// Save the data [save by putting it in the preferences]
		prefs.putFloat("dirt0Alpha", dirt0Alpha);
		prefs.putFloat("dirt1Alpha", dirt1Alpha);
		prefs.putFloat("dirt2Alpha", dirt2Alpha);
		
		prefs.putInteger("coins", coins);
		
		prefs.putInteger("body", body);
		prefs.putInteger("bodyPart", bodyPart);
		
		prefs.putBoolean("poop0", poop0);
		prefs.putBoolean("poop1", poop1);
		prefs.putBoolean("poop2", poop2);
		
		prefs.putBoolean("facebook", facebook);
		prefs.putBoolean("soundOn", soundOn);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putBoolean("lampOn", lampOn);
		
		prefs.putInteger("glasses", glasses);
		prefs.putInteger("hair", hair);
		prefs.putInteger("bowl", bowl);
		prefs.putInteger("hairColor", hairColor);
		prefs.putInteger("irisColor", irisColor);
		
		prefs.putInteger("shirt", shirt);
		prefs.putInteger("shirtColor", shirtColor);
		prefs.putInteger("eyelash", eyelash);
		
		prefs.putInteger("funFloor", funFloor);
		prefs.putInteger("hungerFloor", hungerFloor);
		prefs.putInteger("energyFloor", energyFloor);
		prefs.putInteger("funWall", funWall);
		prefs.putInteger("hungerWall", hungerWall);
		prefs.putInteger("energyWall", energyWall);

		// The key must match the "teve" read in the constructor.
		prefs.putInteger("teve", tv);
		prefs.putInteger("console", console);
		prefs.putInteger("arms", arms);
		prefs.putInteger("fridge", fridge);
		prefs.putInteger("carpet", carpet);
		prefs.putInteger("wardrobe", wardrobe);
		prefs.putInteger("lamp", lamp);
		
		prefs.putInteger("mini_pet", mini_pet);
		
		prefs.putInteger("activeRoom", activeRoom);
		
		// The shop and bars each save their own state, using keys not listed here.
		shop.save();
		bars.save();
		
	}
	
	/**
	 * Moves the left and right eyes. For 3 s after the last touch they look toward the pointer;
	 * after that they drift to random targets together.
	 */
	public void eyeMovement() {
		
		// Any held touch resets the timer, so the eyes keep tracking for as long as the finger is
		// down.
		if(Gdx.input.isTouched()) {
			
			eyeTimer = 0F;
		
		}
		
		eyeTimer += delta;
		
		// Tracking branch. Each eye aims 7 units from its own centre, toward the pointer.
		if(eyeTimer < 3) {
			
			// atan2 of centre minus pointer gives the direction away from the pointer, and adding
			// PI turns it around. A pointer straight to the right gives PI + PI = 360°, so the
			// iris shifts 7 units right.
			float tY = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800F) / Gdx.graphics.getHeight(), 
			tX = (Gdx.input.getX() * 480F / Gdx.graphics.getWidth()),
			angleDeg = (MathUtils.atan2(eye_origin.y - tY, eye_origin.x - tX) + MathUtils.PI) * MathUtils.radiansToDegrees;
	
			target_eye.set(
			(float)(eye_origin.x + (7 * Math.cos(Math.toRadians(angleDeg)))),
				(float)(eye_origin.y + (7 * Math.sin(Math.toRadians(angleDeg)))) );
			// Each eye eases 5% of the way per frame, so it sweeps over rather than snapping.
			eye.lerp(target_eye, 0.05F);
			
			float tY_right = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800F) / Gdx.graphics.getHeight(), 
			tX_right = (Gdx.input.getX() * 480F / Gdx.graphics.getWidth()),
			angleDeg_right = (MathUtils.atan2(eye_origin_right.y - tY_right, eye_origin_right.x - tX_right) + MathUtils.PI) * MathUtils.radiansToDegrees;
	
			target_eye_right.set(
			(float)(eye_origin_right.x + (7 * Math.cos(Math.toRadians(angleDeg_right)))),
				(float)(eye_origin_right.y + (7 * Math.sin(Math.toRadians(angleDeg_right)))) );
			eye_right.lerp(target_eye_right, 0.05F);
			return;
		
		}
		
		// Idle branch. Every 1.5 to 4.5 s the left eye gets a new random target up to 7 units from
		// its centre.
		eye_t += delta;
		
		if(eye_t > eye_cd) {
			
			eye_t = 0;
			eye_cd = gen.nextFloat() * 3 + 1.5F;
			
			float originX = eye_origin.x, originY = eye_origin.y,
			nextAngle = gen.nextInt(360), nextMag = gen.nextFloat() * 7;
			
			target_eye.set((float)(originX + nextMag * Math.cos(Math.toRadians(nextAngle))),
					(float)(originY + nextMag * Math.sin(Math.toRadians(nextAngle))));
				
		}
		
		eye.lerp(target_eye, 0.05F);
		
		// The right target copies the left one, 69 units over, keeping the same gap as the resting
		// centres so both eyes look the same way.
		target_eye_right.x = target_eye.x + 69;
		target_eye_right.y = target_eye.y;
		
		eye_right.lerp(target_eye_right, 0.05F);
	
	}
	
	/**
	 * Draws the eyelids and runs the blink timer. With the lamp off, closed lids are drawn and the
	 * timer is paused.
	 */
	public void eyeLids() {
		
		// The lids take the body colour so they blend with the skin.
		if(!lampOn) {
			batch.setColor(bodyColor[0] * alpha[ALPHA_LIGHT], bodyColor[1] * alpha[ALPHA_LIGHT], bodyColor[2] * alpha[ALPHA_LIGHT], 1);
			batch.draw(assets.eyelid_closedR, 240 - (assets.w(assets.eyelid_closedR) / 2), jumpY + 350, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			
			return;
			
		}
		
		lid_t += delta;
		
		batch.setColor(bodyColor[0] * alpha[ALPHA_LIGHT], bodyColor[1] * alpha[ALPHA_LIGHT], bodyColor[2] * alpha[ALPHA_LIGHT], 1);
		
		// Closed lids for the last 0.22 s of each cycle. Otherwise, energy below 0.3 shows
		// half-closed lids unless the pet is mid-jump.
		if(lid_t > lid_cd - 0.22F) {
			
			batch.draw(assets.eyelid_closedR, 240 - (assets.w(assets.eyelid_closedR) / 2), jumpY + 350, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
		
		}else if(bars.energy < 0.3 && !joyJumping) {
		
			batch.draw(assets.eyelid_sleepyR, 240 - (assets.w(assets.eyelid_sleepyR) / 2), jumpY + 369.5F, assets.w(assets.eyelid_sleepyR), assets.h(assets.eyelid_sleepyR));
		
		}
		
		batch.setColor(alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], alpha[ALPHA_LIGHT], 1);
		
		// Cycles last 1.4 to 5.4 s. A cycle of 2 s, for example, shows closed lids from 1.78 s to
		// 2 s.
		if(lid_t > lid_cd) {
			
			lid_t = 0;
			lid_cd = gen.nextFloat() * 4 + 1.4F;
			
		}

	}
	
	/**
	 * Scans every food slot. With reset, the first stocked slot becomes current. Without reset, the
	 * current choice is kept and only the count is rebuilt.
	 */
	public void arrangeFood(boolean reset) {
		
		// Clearing the choice lets the loop below pick the lowest stocked slot. Stocks {0,3,0,1}
		// give currentFood 1 and foodsAvailable 2.
		if(reset) {
			currentFood = -1;
		}
		
		foodsAvailable = 0;
		
		for(int i=0; i<Shop.FOOD_MADE; i++) {
			if(shop.foodArray[i] > 0) {
				// setFood() is only called while nothing is selected, so without reset the
				// existing choice is kept and only the count changes.
				if(currentFood == -1) {
					setFood(i);
				}
				foodsAvailable++;
			}
		}
		
	}
	
	/**
	 * Steps cyclically forward or back to the next stocked slot, wrapping at both ends. With
	 * stocks {2,0,0,5} and slot 0 selected, forward reaches slot 3 after two empty slots, and
	 * backward wraps straight to slot 3.
	 */
	public void changeFood(boolean forward) {
		
		if(foodsAvailable > 1) {
			
			int food = currentFood;
			
			// At most FOOD_MADE steps. With more than one stocked slot, another stocked slot is
			// reached before the loop returns to the current one.
			for(int i=0; i<Shop.FOOD_MADE; i++) {

				if(forward) {
					food++;
					if(food >= Shop.FOOD_MADE) {
						food = 0;
					}
				}else {
					food--;
					if(food < 0) {
						food = Shop.FOOD_MADE - 1;
					}
				}
					
				// The first stocked slot found is selected. Empty slots are stepped past.
				if(shop.foodArray[food] > 0) {
					setFood(food);
					break;
				}
				
			}
		}
		
	}
	
	/**
	 * Selects a food slot and restarts its fade-in.
	 */
	public void setFood(int index) {
		
		// Snapping the alpha to 0 and aiming at 1 makes each new food fade in over about 0.67 s at
		// speed 1.5.
		alpha[ALPHA_FOOD] = 0;
		targetAlpha[ALPHA_FOOD] = 1;
		
		currentFood = index;
		
	}
	
	/**
	 * Moves each fade channel toward its target at its ALPHA_SPEED rate and clamps it there.
	 * Reaching a target sets off the next step of a chain. The exp pane opens scale, then text,
	 * then level, about 1.33 s in all, and closes in reverse before freeing the screen. Settings
	 * opens scale then text and closes text then scale.
	 */
	public void setAlpha() {
		
		for(int i=0; i<alpha.length; i++) {
			
			if(targetAlpha[i] < alpha[i]) {
				
				// Per-second rates times delta keep fades the same length whatever the frame rate.
				alpha[i] -= delta * ALPHA_SPEED[i];
				
				if(alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					// The closing chain: the level bar fades out before the text, and the text
					// before the pane shrinks.
					if(i == ALPHA_LVL) {
						targetAlpha[ALPHA_TXT] = 0;
					}
					if(i == ALPHA_TXT) {
						targetAlpha[ALPHA_SCALE] = 0;
					}
					if(i == ALPHA_SCALE || i == ALPHA_SCALE_SET) {
						assets.loadScreen(-1);
					}
					if(i == ALPHA_TXT_SET) {
						targetAlpha[ALPHA_SCALE_SET] = 0;
						settings = false;
					}
					// While a tutorial step is open, the hand pulse bounces back up after fading
					// out. At step 4, alpha snaps to 1 instead and tut_pos resets, restarting the
					// sliding hand from its start.
					if(i == ALPHA_TUT) {
						if(tutorial > -1) {
							// Step 4 snaps to fully visible, so the sliding hand reappears at once
							// rather than fading in.
							if(tutorial == 4) {
								alpha[ALPHA_TUT] = 1;
							}else {
								targetAlpha[ALPHA_TUT] = 1;
							}
							tut_pos.set(260, 90);
						}
					}
				}
				
			}else if(targetAlpha[i] > alpha[i]) {
				
				alpha[i] += delta * ALPHA_SPEED[i];
				
				if(alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					// The opening chain: the pane finishes scaling, then the text fades in, then
					// the level bar.
					if(i == ALPHA_SCALE) {
						targetAlpha[ALPHA_TXT] = 1;
					}
					if(i == ALPHA_TXT) {
						targetAlpha[ALPHA_LVL] = 1;
					}
					// Settings taps are only routed once this flag is set, when the pane is fully
					// open.
					if(i == ALPHA_SCALE_SET) {
						targetAlpha[ALPHA_TXT_SET] = 1;
						settings = true;
					}
					// A full pulse turns back down. This and the case above make the tutorial hand
					// throb while a step is open.
					if(i == ALPHA_TUT && tutorial > -1) {
						targetAlpha[ALPHA_TUT] = 0;
					}
				}
				
			}
			
		}
		
	}	
	
	/**
	 * Applies a shop selection for a category. Choosing the item already worn usually takes it
	 * off. Shop indexes are split into ranges per item type, and room items only reload the asset
	 * that changed.
	 */
	public void equipItem(int index, int category) {
		
		if(category == Shop.SHOP_COLOR) {	
			// Colour picks apply to the clothing or hair texture the shop last showed. Picking the
			// worn texture and colour again removes it.
			if(shop.colorPrevCat == Shop.SHOP_CLOTHES) {
				if(shirt == shop.colorTextureID && shirtColor == index) {
					shirt = -1;
					shirtColor = -1;
				}else {
					shirt = shop.colorTextureID;
					shirtColor = index;
				}
			}else if(shop.colorPrevCat == Shop.SHOP_HAIR) {
				// Repeating the same hair and colour removes the hair. The colour index is kept as
				// it was.
				if(hair == shop.colorTextureID && hairColor == index) {
					hair = -1;
				}else {
					hair = shop.colorTextureID;
					hairColor = index;
				}
			}
			
		}else if(category == Shop.SHOP_CLOTHES) {
			
			// Choosing a plain shirt clears any dye, so it appears in its natural colours.
			if(shirt == index) {
				shirt = -1;
				return;
			}
			shirt = index;
			shirtColor = -1;
			
		}else if(category == Shop.SHOP_BODY) {
			
			// Body indexes 0, 1, 10 and 11 toggle a body part. 2 to 7 set the body colour, so
			// index 5 gives palette row 3. 8 and 9 pick arms 0 or 1.
			if(index < 2 || index == 10 || index == 11) {
				
				if(bodyPart == index) {
					bodyPart = -1;
				}else {
					bodyPart = index;
				}
				
			}else if(index >= 2 && index < 8) { // Body Color
				
				// The colour cache is refreshed along with the index, because draw() reads
				// bodyColor, not body.
				body = index - 2;
				bodyColor = COLOR_BODY[body];
				
			}else if(index >= 8 && index < 10) {
				
				// Arms are replaced, not toggled. Selecting the current arms again keeps them.
				arms = index - 8;
				
			}

		}else if(category == Shop.SHOP_HAIR) {
			
			if(hair == index) {
				hair = -1;
				return;
			}
			hairColor = -1; hair = index;
			
		}else if(category == Shop.SHOP_GLASSES) {
			
			// Indexes 0 to 3 toggle glasses, and 4 and up set the iris colour. Index 6, for
			// example, gives iris colour 2.
			if(index < 4) {
				if(glasses == index) {
					glasses = -1; return;
				}
				glasses = index;
			}else{
				
				// The iris colour cache is refreshed together with the index for the same reason
				// as the body colour.
				irisColor = index - 4;
				activeIrisColor = Shop.IRIS_COLORS[irisColor]; 
			}
		}else if(category == Shop.SHOP_FLOOR) {
			
			// Floors and walls change only for the room being shown.
			if(activeRoom == ROOM_FUN && funFloor != index) {
				// Only the shown room's floor changes, and the texture reloads at once so the
				// change is visible without calling loadRoom().
				funFloor = index;
				assets.loadFloor(funFloor);
			}else if(activeRoom == ROOM_HUNGER && hungerFloor != index) {
				hungerFloor = index;
				assets.loadFloor(hungerFloor);
			}else if(activeRoom == ROOM_ENERGY && energyFloor != index) {
				energyFloor = index;
				assets.loadFloor(energyFloor);
			}
			
		}else if(category == Shop.SHOP_WALL) {
			
			// Walls follow the same rule as floors: only the current room, and only when the index
			// differs.
			if(activeRoom == ROOM_FUN && funWall != index) {
				funWall = index;
				assets.loadWall(funWall);
			}else if(activeRoom == ROOM_HUNGER && hungerWall != index) {
				hungerWall = index;
				assets.loadWall(hungerWall);
			}else if(activeRoom == ROOM_ENERGY && energyWall != index) {
				energyWall = index;
				assets.loadWall(energyWall);
			}
			
		}else if(category == Shop.SHOP_FURNITURE_FUN) {

			// Fun-room furniture: 0 to 2 are TVs and 3 to 5 are consoles, reduced to 0 to 2 before
			// storing.
			if(index < 3) {
				if(tv != index) {
					tv = index;
					assets.loadTV(index);
				}
			}
			
			// Reloading only when the index changes avoids reloading a texture that is already
			// shown.
			if(index >= 3 && index < 6) {
				int actual_index = index - 3;
				if(console != actual_index) {
					console = actual_index;
					assets.loadConsole(actual_index);
				}
			}
			
		}else if(category == Shop.SHOP_FURNITURE_HUNGER) {
			
			// Hunger-room furniture: 0 to 2 are fridges and 3 to 5 are bowls. draw() reads the
			// bowl index each frame, so it needs no asset reload.
			if(index < 3) {
				if(fridge != index) {
					fridge = index;
					assets.loadFridge(index);
				}
			}else if(index >= 3 && index < 6) {
				int actual_index = index - 3;
				// Bowls are picked by index, and draw() shows them straight from bowlR.
				if(actual_index != bowl) {
					bowl = actual_index;
				}
			}
			
		}else if(category == Shop.SHOP_FURNITURE_ENERGY) {
			

			// Energy-room furniture: 0 and 1 are lamps, 2 and 3 wardrobes, 4 to 6 carpets. The
			// lamp reload passes lampOn so the right lit or unlit texture is used.
			if(index < 2) {
				if(lamp != index) {
					lamp = index;
					assets.loadLamp(lamp, lampOn);
				}
			}else if(index >= 2 && index < 4) {
				int actual_index = index - 2;
				if(wardrobe != actual_index) {
					wardrobe = actual_index;
					assets.loadWardrobe(wardrobe);
				}
			}else if(index >= 4 && index < 7) {
				int actual_index = index - 4;
				if(carpet != actual_index) {
					carpet = actual_index;
					assets.loadCarpet(carpet);
				}
			}
			
		}else if(category == Shop.SHOP_PET) {
			
			// Tapping the current mini pet removes it. A new one only appears at a room spot after
			// the next loadRoom() calls setPetLocation().
			if(mini_pet == index) {
				mini_pet = -1;
				return;
			}
			mini_pet = index;
			
		}
		
	}
	
	/**
	 * Steps the guided first run. In step 0 the user taps the hunger tab, and in step 1 the fridge
	 * area, which opens the fridge shop. Steps 2 and 3 only let the shop and bars run, so this
	 * method does not advance them. In step 4 the user drags food to the mouth, and moveFood()
	 * ends the tutorial.
	 */
	public void updateTutorial() {
		
		switch(tutorial) {
		
		case 0:
			
			// Other taps are ignored, so the tutorial only moves on through the highlighted
			// target.
			if(hungerRect.contains(x, y) && justTouched) {
				
				tutorial++;
				loadRoom(ROOM_HUNGER);
				activeRoom = ROOM_HUNGER;
				
			}
			
			break;
			
		case 1:
			
			// The fridge area opens the same fridge shop as in normal play, and the shop then
			// takes over for steps 2 and 3.
			if(wardrobeRect.contains(x, y) && justTouched) {
			
				openShop(Shop.SHOP_FRIDGE, Shop.FOOD_MADE);
				tutorial++;
				
			}
			
			break;
			
		case 2:
			
			// Only the shop and bars are updated here, so room taps, eyes and bubbles stay frozen
			// in these steps.
			shop.update(delta);
			bars.update(delta);
			
			break;
		
		case 3:
			
			shop.update(delta);
			bars.update(delta);
			
			break;
			
		case 4:
			
			shop.update(delta);
			bars.update(delta);
			
			// moveFood() handles the drop. A successful feed sets tutorial to -1 there.
			moveFood();
			
			// The hand slides at 110 units per second toward 120°. That is about -55 in x and +95
			// in y each second, heading from the food toward the mouth, and setAlpha() resets it
			// to (260, 90) on each fade.
			tut_pos.x += MathUtils.cosDeg(120) * delta * 110;
			tut_pos.y += MathUtils.sinDeg(120) * delta * 110;
			
			// The same pickup as the normal hunger room, so the drag and drop path is the one the
			// player will use later.
			if(foodCircle.contains(x, y) && justTouched) {
				
				movingFood = true;
				movingValue = Shop.FOOD_VALUE[currentFood];
				
			}
			
			
			break;
		
		}
		
	}
	
	/**
	 * Draws the pointing hand for the current step. Steps 0 to 3 pulse its scale between 0.8 and
	 * 1.0 with ALPHA_TUT at a fixed spot and angle. Step 4 fades it in and out along its slide.
	 */
	public void drawTutorial() {
		
		switch(tutorial) {
		
		case 0:
			
			// The scale is ALPHA_TUT/5 plus 0.8, so alpha 0 draws at 0.8 and alpha 1 at 1.0. The
			// hand is turned 90°.
			batch.draw(assets.handR,
					180,
					100, 
					assets.w(assets.handR) / 2, 
					assets.h(assets.handR) / 2,
					assets.w(assets.handR),
					assets.h(assets.handR),
					(alpha[ALPHA_TUT] / 5) + 0.8F, (alpha[ALPHA_TUT] / 5) + 0.8F,
					90
			);
			
			break;
		
		case 1:
			
			batch.draw(assets.handR,
					120,
					470, 
					assets.w(assets.handR) / 2, 
					assets.h(assets.handR) / 2,
					assets.w(assets.handR),
					assets.h(assets.handR),
					(alpha[ALPHA_TUT] / 5) + 0.8F, (alpha[ALPHA_TUT] / 5) + 0.8F,
					0
			);
			
			break;
	
		case 2:
			
			// The hand waits until the shop and bars stop tweening, so it points at a still
			// target.
			if(!shop.tweening && !bars.tweening) {
			
				batch.draw(assets.handR,
						55, 170,
						assets.w(assets.handR) / 2, assets.h(assets.handR) / 2,
						assets.w(assets.handR),
						assets.h(assets.handR),
						(alpha[ALPHA_TUT] / 5) + 0.8F, (alpha[ALPHA_TUT] / 5) + 0.8F,
						90
				);
			
			}
			
			break;
		
		case 3:
			
			batch.draw(assets.handR,
					90,
					198 , 
					assets.w(assets.handR) / 2, 
					assets.h(assets.handR) / 2,
					assets.w(assets.handR),
					assets.h(assets.handR),
					(alpha[ALPHA_TUT] / 5) + 0.8F, (alpha[ALPHA_TUT] / 5) + 0.8F,
					-170
			);
			
			break;
			
		case 4:
			
			if(!shop.tweening && !bars.tweening) {
				
				// Only step 4 uses the fade alpha as opacity. The tint is reset to white right
				// after.
				batch.setColor(1, 1, 1, alpha[ALPHA_TUT]);
				
				batch.draw(assets.handR,
						tut_pos.x, tut_pos.y,
						assets.w(assets.handR) / 2, assets.h(assets.handR) / 2,
						assets.w(assets.handR),
						assets.h(assets.handR),
						1, 1,
						-45
				);
				
				batch.setColor(1, 1, 1, 1);
			
			}
			
			break;
		
		}
		
	}
	
}

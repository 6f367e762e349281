/*
 * Runs the in-game shop panel: a libGDX gesture listener that slides a panel laid out in 480x800
 * virtual units in and out, pages between top-level menus, item pages, a colour page and a
 * scrolling game list, and handles buying and equipping. update polls the pointer each frame to
 * drive navigation taps, scroll momentum, the slide tween and alpha fades. The GestureDetector
 * callbacks handle item taps, flings and pans, using the x and y that update last computed. Page
 * changes take two steps: a request fades the main alpha to zero, and the swap to futureCategory
 * happens inside setAlpha when that fade ends. Ownership arrays are shared with RenderGame through
 * buyItem and stored in Preferences under per-index keys.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class Shop implements GestureDetector.GestureListener{ 
	SpriteBatch batch;
	RenderGame game;
	AssetLoader assets;
	Preferences prefs;
	Communicator communicator;
	
	/**
	 * Four fade channels indexed by ALPHA_MAIN, ALPHA_SHOP, ALPHA_FLASH and ALPHA_SCROLL_TUT;
	 * setAlpha moves each alpha toward its targetAlpha at the matching ALPHA_SPEED per second.
	 */
	private float[] alpha = {1,0,0,1}, targetAlpha = {1,0,0,1};
	/**
	 * x and y are the pointer in 480x800 layout units with y pointing up; tweenY is the panel's
	 * vertical offset, starting at -235 so the panel begins out of view.
	 */
	float x, y, delta, tweenY =-235;
	/**
	 * menuPos is the horizontal scroll offset, kept between menuLimit (zero or negative) and 0;
	 * futureMenuLimit replaces menuLimit when a page swap completes, and flingVel is in layout
	 * units per update call.
	 */
	float menuPos, menuLimit, futureMenuLimit, flingVel, scrollVel;
	float coinT, tweenT, tweenTarget, tweenOffset;
	/**
	 * subMenuColor cycles tints while one page is drawn; coinF is the coin animation frame;
	 * colorPrice, colorPrevLength and colorArray describe the current colour page and where its
	 * back button returns.
	 */
	private int subMenuColor, coinF, colorPrice, colorPrevLength;
	private int[] colorArray;
	TextureRegion colorTexture;
	float scroll_tut_x;
	
	public int colorPrevCat, colorTextureID, category;
	
	private int futureCategory;
	/**
	 * loadGUI remembers whether the shop controls should fade back in when the pending page swap
	 * finishes.
	 */
	private boolean justTouched, shouldFlash, loadGUI;
	public boolean active, tweening, boughtCoins;
	private boolean scroll_game_tutorial;
	
	/**
	 * Ratios of the real screen size to the 480x800 layout, used to turn gesture deltas from
	 * screen pixels into layout units; as static finals they are fixed when the class is
	 * initialised.
	 */
	protected static final float Sx = Gdx.graphics.getWidth()/480f, Sy = Gdx.graphics.getHeight()/800f;
	/**
	 * Fade speeds in alpha per second per channel: the main page fades in half a second, and the
	 * flash channel takes 1.25 s per half-pulse.
	 */
	protected static final float[] ALPHA_SPEED = {2,2,0.8f,1}, ORANGE = {1f,0.49803922f,0.16470589f},
									RED = {0.78431374f,0.21568628f,0.21568628f}, YELLOW = {1f,0.8666667f,0.33333334f},
									BLUE = {0.37254903f,0.5529412f,0.827451f},GREEN = {0.21568628f,0.78431374f,0.21568628f},
									PINK = {0.827451f,0.37254903f,0.5529412f}, PURPLE = {0.7372549f,0.37254903f,0.827451f},
									BROWN = {.47058824f,.26666668f,.12941177f}, BLACK ={.2f,.2f,.2f}, WHITE={1,1,1},
									IRIS_GREEN = {.39607844f,.45490196f,.12941177f};
	
	protected static final float TWEEN_TIME = 0.6f;
	
	/**
	 * ITEM_COLORS holds the ten colour choices; colour pages show all ten, while setSubMenuColor
	 * only cycles through the first eight.
	 */
	protected static final float[][]ITEM_COLORS = {ORANGE, RED, YELLOW, BLUE, GREEN, PINK,  PURPLE, BROWN, BLACK, WHITE},
									IRIS_COLORS = {ORANGE, RED, YELLOW, BLUE, IRIS_GREEN, PINK, PURPLE, BROWN},
									MINI_PET_COLORS = {YELLOW, RED, BLUE, PINK, YELLOW, PURPLE, ORANGE, GREEN, YELLOW, RED, BLUE, PINK};
									
	protected static final int GAMES_MADE = 8, FLOOR_MADE=6, WALL_MADE=8, CLOTH_MADE=8, 
										GLASSES_MADE=12, BODY_MADE = 12, HAIR_MADE=14, FOOD_MADE=10, PET_MADE = 12;
	/**
	 * Furniture page IDs are indexed by game.activeRoom in the order fun, hunger, energy, the same
	 * order as FURNITURE_MADE, FURNITURE_COST and the per-room ownership arrays.
	 */
	protected static final int SHOP_FURNITURE_FUN=10, SHOP_FURNITURE_HUNGER=11,SHOP_FURNITURE_ENERGY=12, SHOP_FRIDGE = 5;
	protected static final int SHOP_WARDROBE = 0, SHOP_CLOTHES = 1, SHOP_BODY = 2, SHOP_HAIR = 3, SHOP_GLASSES = 4,
			SHOP_BUILD = 6, SHOP_COLOR = 7, SHOP_FLOOR = 8, SHOP_WALL = 9, SHOP_PET = 13, SHOP_GAMES = 14;
	/**
	 * Indices into alpha and targetAlpha.
	 */
	protected static final int ALPHA_MAIN = 0, ALPHA_SHOP = 1, ALPHA_FLASH = 2, ALPHA_SCROLL_TUT = 3;
	
	/**
	 * FURNITURE_MADE gives 6, 6 and 7 items, matching the lengths of FUN_COST, HUNGER_COST and
	 * ENERGY_COST.
	 */
	protected static final int[] SHOP_FURNITURES = {SHOP_FURNITURE_FUN,SHOP_FURNITURE_HUNGER, SHOP_FURNITURE_ENERGY},
											FURNITURE_MADE = {FLOOR_MADE, FLOOR_MADE, 7};
	/**
	 * Prices are indexed by item slot, and each array has exactly as many entries as the matching
	 * *_MADE count.
	 */
	protected static final int[] GLASSES_COST = {550,550,550,550,400,400,400,400,400,400,400,400},
									BODY_COST = {600,600,400,400,400,400,400,400,800,800,450,450},
									HAIR_COST = {500,500,450,450,450,450,450,450,600,600,550,550,600,600},
									CLOTH_COST = {400,450,500,350,400,450,600,600},
									FOOD_COST = {15,25,40,60,20,40,25,30,30,45},
									FLOOR_COST = {500,500,500,600,600,600},
									WALL_COST = {550,550,550,650,650,650,700,700},
									PET_COST = {400,400,400,400,800,800,800,800,1000,1000,1000,1000};
	/**
	 * One entry per food item, in the same slot order as FOOD_COST.
	 */
	protected static final float[] FOOD_VALUE = {0.1f,0.17f,0.25f,0.4f,0.12f,0.3f,0.2f,0.2f,0.2f,0.2f};
	protected static final int[] FUN_COST = {550,550,550,400,400,400,},
			HUNGER_COST = {650,650,650,500,500,500},
			ENERGY_COST = {450,450,600,600,500,500,500};
	protected static final int[][] FURNITURE_COST = {FUN_COST, HUNGER_COST, ENERGY_COST};

	/**
	 * Ownership per item slot: 0 means not bought (price badge shown, a tap buys it), 1 means
	 * owned (a tap equips it), and 2 means owned with colour variants (icon tinted, a tap opens
	 * the colour page). foodArray instead counts how many of each food were bought. These literals
	 * are defaults that loadArray overwrites with any saved values.
	 */
	public int[] foodArray = new int[FOOD_MADE], clothArray = {2,2,2,2,2,2,0,0}, 
			hairArray = {2,2,0,0,0,0,0,0,0,0,2,2,2,2},  petArray = new int[PET_MADE], 
			funFloorArray = {0,0,0,0,0,1}, hungerFloorArray = {1,0,0,0,0,0}, energyFloorArray = {0,0,0,0,1,0},
			funWallArray = {1,0,0,0,0,0,0,0}, hungerWallArray = {0,1,0,0,0,0,0,0}, energyWallArray = {0,0,1,0,0,0,0,0},
			funFurnitureArray = {1,0,0,1,0,0}, hungerFurnitureArray = {1,0,0,1,0,0}, energyFurnitureArray = {1,0,1,0,1,0,0},
			furnitureArrays[] = {funFurnitureArray, hungerFurnitureArray, energyFurnitureArray},
			floorArrays[] = {funFloorArray, hungerFloorArray, energyFloorArray},
			wallArrays[] = {funWallArray, hungerWallArray, energyWallArray},
			glassesArray = {0,0,0,0,0,0,0,0,1,0,0,0}, bodyArray = {0,0,1,0,0,0,0,0,1,0,0,0}; 
	
	/**
	 * Hit areas in layout units with y up; shopRect is the scrollable item strip, and the four
	 * circles are the top-level buttons spaced 120 apart, matching drawMainMenu.
	 */
	Rectangle closeShopRect = new Rectangle(178,196,130,50),
			returnShopRect = new Rectangle(29,196,100,50), 
			shopRect = new Rectangle(0,0,480,196), iapRect = new Rectangle(312,253,168,133);
	Circle main0Circle = new Circle(60,91,56), main1Circle = new Circle(180,91,56), main2Circle = new Circle(300,91,56), main3Circle = new Circle(420,91,56);

	/**
	 * Each colour row has one ownership flag per ITEM_COLORS entry, followed by a last element
	 * holding the item slot it belongs to, which getColorArray matches on. These slots match the
	 * entries set to 2 in clothArray and hairArray. Only the first ten elements are saved and
	 * loaded, so the last always keeps its literal value.
	 */
	private int[] CLOTH0_COLOR = {0,0,0,0,0,0,0,0,0,0,0},CLOTH1_COLOR = {0,0,0,0,0,0,0,0,0,0,1},
	CLOTH2_COLOR = {0,0,0,0,0,0,0,0,0,0,2},CLOTH3_COLOR = {0,0,0,0,0,0,0,0,0,0,3},
	CLOTH4_COLOR = {0,0,0,0,0,0,0,0,0,0,4},CLOTH5_COLOR = {0,0,0,0,0,0,0,0,0,0,5};
	private int[][] CLOTHES_COLOR_ARRAY = {CLOTH0_COLOR, CLOTH1_COLOR, CLOTH2_COLOR, CLOTH3_COLOR, CLOTH4_COLOR, CLOTH5_COLOR};
	private int[] HAIR0_COLOR = {0,0,0,0,0,0,0,0,0,0,0},HAIR1_COLOR = {0,0,0,0,0,0,0,0,0,0,1},
			HAIR10_COLOR = {0,0,0,0,0,0,0,0,0,0,10},HAIR11_COLOR = {0,0,0,0,0,0,0,0,0,0,11},
			HAIR12_COLOR = {0,0,0,0,0,0,0,0,0,0,12},HAIR13_COLOR = {0,0,0,0,0,0,0,0,0,0,13};
	private int[][] HAIR_COLOR_ARRAY = {HAIR0_COLOR, HAIR1_COLOR, HAIR10_COLOR, HAIR11_COLOR, HAIR12_COLOR, HAIR13_COLOR};

	/**
	 * loadArray keeps a field's default when its key is absent, while loadColorArray reads every
	 * flag and so falls back to 0 for missing keys. The constructor ends by installing a
	 * GestureDetector on this object as the global input processor, replacing whichever processor
	 * was set before.
	 */
	Shop(RenderGame game, SpriteBatch batch, AssetLoader assets, Preferences prefs){
		this.prefs = prefs;
		this.batch = batch;
		this.game = game;
		this.assets = assets;
		communicator = game.communicator;
		
		if(!prefs.contains("scroll_game")){
			scroll_game_tutorial = true;
		}
		
		loadColorArray(CLOTHES_COLOR_ARRAY, "shirt");
		loadColorArray(HAIR_COLOR_ARRAY, "hair");
		
		loadArray(foodArray, "foodArray");
		loadArray(hairArray, "hairArray");
		loadArray(bodyArray, "bodyArray");
		loadArray(clothArray, "clothArray");
		loadArray(glassesArray, "glassesArray");
		loadArray(funFloorArray, "funFloorArray");
		loadArray(hungerFloorArray, "hungerFloorArray");
		loadArray(energyFloorArray, "energyFloorArray");
		loadArray(funWallArray, "funWallArray");
		loadArray(hungerWallArray, "hungerWallArray");
		loadArray(energyWallArray, "energyWallArray");
		loadArray(funFurnitureArray, "funFurnitureArray");
		loadArray(hungerFurnitureArray, "hungerFurnitureArray");
		loadArray(energyFurnitureArray, "energyFurnitureArray");
		loadArray(petArray, "petArray");

		Gdx.input.setInputProcessor(new GestureDetector(this));
	}
	/**
	 * Stores each element under the name followed by its index, e.g. foodArray3 for element 3; it
	 * only puts the values and does not flush them.
	 */
	public void saveArray(int[] array, String name){
		for(int i = 0; i<array.length; i++){
			prefs.putInteger(name + i, array[i]);
		}
	}
	/**
	 * Reads back the keys saveArray writes; elements with no saved key keep their current value,
	 * and the array's length decides how many keys are read.
	 */
	public void loadArray(int[] array, String name){
		for(int i = 0; i<array.length; i++){
			if(prefs.contains(name + i)){
				array[i] = prefs.getInteger(name + i);
			}
		}
	}
	/**
	 * Per-frame driver, whose order matters. The pointer is converted first because tap, fling and
	 * pan read these fields. Swipe momentum runs even while the panel slides, but a running slide
	 * tween returns early, so no fade or navigation tap is processed until it ends.
	 */
	public void update(float delta){
		this.delta = delta;
		
		// Converts screen pixels to the 480x800 layout and flips y, since libGDX input y grows
		// downward.
		x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
				
		if(Gdx.app.getType()==Application.ApplicationType.Desktop){
			if(justTouched)System.out.println("x: "+x +" y: "+y);
		}
		
		// Stops the scroll-hint flash once the list has been scrolled to within 5 units of its
		// end.
		if(shouldFlash &&menuPos<menuLimit+5){
			shouldFlash = false;
			targetAlpha[ALPHA_FLASH] = 0;
		}
		updateSwipe();
		if(tweening){
			tween();
			return;
		}
		
		setAlpha();
		
		// The hand hint for the game list is dismissed for good once the list is scrolled past 50
		// units; the flag is flushed at once so it survives a restart.
		if(scroll_game_tutorial){
			if(menuPos<-50){
				scroll_game_tutorial = false;
				prefs.putBoolean("scroll_game", true);
				prefs.flush();
			}
		}
		
		// While the game tutorial runs, navigation is blocked except at step 3, where only the
		// close button works and advances the tutorial; step 2 is handled in tap.
		if(game.tutorial>-1){
			if(justTouched && game.tutorial == 3){
				if(closeShopRect.contains(x, y)){
					startTween(true);
					game.tutorial++;
				}
			}
			return;
		}
		// Top-level pages map the four circles to sub pages, and sub pages go back through
		// returnShopRect; going back loads a top-level page with loadGUI false, which fades the
		// shop controls out.
		if(justTouched&&!tweening&&active){
			if(closeShopRect.contains(x, y)){
				startTween(true);
			}else{
				if(category==SHOP_WARDROBE){
					if(main0Circle.contains(x, y)){
						//clothes
						loadCategory(SHOP_CLOTHES, CLOTH_MADE, true);
					}else if(main1Circle.contains(x, y)){
						loadCategory(SHOP_BODY,BODY_MADE, true);
					}else if(main2Circle.contains(x, y)){
						loadCategory(SHOP_HAIR, HAIR_MADE, true);
					}else if(main3Circle.contains(x, y)){
						loadCategory(SHOP_GLASSES, GLASSES_MADE, true);
					}
				}else if(category==SHOP_CLOTHES || category==SHOP_BODY || category==SHOP_HAIR || category == SHOP_GLASSES){
					if(returnShopRect.contains(x, y)){
						loadCategory(SHOP_WARDROBE, 4, false);
					}
				}else if(category==SHOP_COLOR){
					if(returnShopRect.contains(x, y)){
						loadCategory(colorPrevCat, colorPrevLength, true);
					}
				}else if(category==SHOP_BUILD){
					if(main0Circle.contains(x, y)){
						//floor
						loadCategory(SHOP_FLOOR, FLOOR_MADE, true);
					}else if(main1Circle.contains(x, y)){
						loadCategory(SHOP_WALL,WALL_MADE, true);
					}else if(main2Circle.contains(x, y)){
						// Furniture pages depend on the active room, so both the page ID and the
						// item count are looked up by game.activeRoom.
						loadCategory(SHOP_FURNITURES[game.activeRoom],FURNITURE_MADE[game.activeRoom], true);
					}else if(main3Circle.contains(x, y)){
						loadCategory(SHOP_PET, PET_MADE, true);
					}
				}else if(category==SHOP_FLOOR || category==SHOP_WALL || category==SHOP_FURNITURES[game.activeRoom] || category == SHOP_PET){
					if(returnShopRect.contains(x, y)){
						loadCategory(SHOP_BUILD,4, false);
					}
				}
			}
		}
	}

	/**
	 * Called once per update. A fling faster than 3.5 units per call moves the list and decays by
	 * 7% per call: from 5 it falls to 4.65, 4.32, 4.02, 3.74 and then 3.48, after which scrollVel
	 * is used instead. The clamp keeps menuPos between menuLimit and 0.
	 */
	public void updateSwipe(){
		if(flingVel>3.5f || flingVel<-3.5f){
			menuPos += flingVel;
		}else{
			menuPos += scrollVel;
		}
		flingVel *= .93f;
		if(menuPos>0)menuPos=0;
		if(menuPos<menuLimit) menuPos = menuLimit;
				
	}
	/**
	 * Steps each channel toward its target by delta times its speed and snaps to the target when
	 * it passes it. ALPHA_MAIN reaching a lower target is the moment a requested page change takes
	 * effect: category, scroll state and menuLimit are replaced, then the page fades back in.
	 */
	public void setAlpha(){
		for(int i = 0; i<ALPHA_SPEED.length; i++){
			if(targetAlpha[i]<alpha[i]){
				alpha[i]-=(delta*ALPHA_SPEED[i]);
				if(alpha[i]<=targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i==ALPHA_MAIN){
						category=futureCategory;
						menuPos = 0;
						flingVel = 0;
						scrollVel = 0;
						menuLimit = futureMenuLimit;
						// A page that can scroll starts the edge flash.
						if(menuLimit<0){
							targetAlpha[ALPHA_FLASH] = 1;
							shouldFlash = true;
						}
						targetAlpha[ALPHA_MAIN] = 1;
						// The shop controls fade back in only when the request asked for them.
						if(loadGUI){
							targetAlpha[ALPHA_SHOP] = 1;
							loadGUI = false;
						}
					}
					// While shouldFlash is set, the flash channel bounces: reaching 0 sets its
					// target back to 1, and reaching 1 sets it to 0, one half-pulse every 1.25 s.
					if(shouldFlash){
						if(i==ALPHA_FLASH){
							targetAlpha[ALPHA_FLASH] = 1;
						}
					}
					// The hand hint loops: each time it fades to 0 it jumps back to full alpha at
					// its start position, so it repeats a one-second slide of 180 units.
					if(scroll_game_tutorial){
						if(i==ALPHA_SCROLL_TUT){
							alpha[ALPHA_SCROLL_TUT] = 1;
							scroll_tut_x = 0;
						}
					}
				}
			}else if(targetAlpha[i]>alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if(alpha[i]>=targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(shouldFlash){
						if(i==ALPHA_FLASH){
							targetAlpha[ALPHA_FLASH] = 0;
						}
					}
				}
			}
		}
	}
	/**
	 * Requests a page change. Normally the switch is deferred: the main page fades out and
	 * setAlpha swaps in futureCategory. While game.bars is tweening, the switch is immediate and
	 * the shop controls show only for the fridge. The game list and the fridge set menuLimit
	 * directly; eight games give (8-4)*-120 = -480, since four 120-wide columns are visible. Other
	 * pages set futureMenuLimit, e.g. 14 hair items in two rows give (14-8)/2*-120 = -360.
	 */
	public void loadCategory(int cat, int catLength, boolean loadGUI){
		this.loadGUI = loadGUI;
		if(!loadGUI) targetAlpha[ALPHA_SHOP] = 0;
		if(game.bars.tweening){
			category = cat;
			// A page change still fading when the shop was closed is dropped, so it cannot replace
			// this page once the shop is in.
			alpha[ALPHA_MAIN] = targetAlpha[ALPHA_MAIN] = 1;
			if(category==SHOP_FRIDGE) setShopAlpha(1);
			else setShopAlpha(0);
		}else{
			targetAlpha[ALPHA_MAIN] = 0;
			futureCategory=cat;
		}
		if(cat==SHOP_GAMES){
			menuLimit = (catLength-4)*-120;
			// Setting the hint's target to 0 starts the hand loop that setAlpha keeps repeating.
			if(scroll_game_tutorial)targetAlpha[ALPHA_SCROLL_TUT] = 0;
			if(menuLimit<0){
				targetAlpha[ALPHA_FLASH] = 1;
				shouldFlash = true;
			}else alpha[ALPHA_FLASH] = 0;
		}else if(cat==SHOP_BUILD){
			menuLimit = futureMenuLimit = 0;
			alpha[ALPHA_FLASH] = 0;
		}else if(cat==SHOP_FRIDGE){
			menuLimit = (catLength-8)/2f*-120;
			if(menuLimit<0){
				targetAlpha[ALPHA_FLASH] = 1;
				shouldFlash = true;
			}
		}else{
			if(catLength>8)futureMenuLimit = (catLength-8)/2f*-120;
			else futureMenuLimit = 0;
		}
	}
	/**
	 * Prepares the colour page for the tapped item: its icon, price, colour ownership row and the
	 * page to return to. It then requests the swap with a one-column scroll range. Only clothArray
	 * and hairArray are recognised; any other array leaves the previous colour settings in place.
	 */
	public void loadColorCategory(int index, int[] array){
		if(array==clothArray){
			colorTexture = assets.icon_clothR[index];
			colorPrice = CLOTH_COST[index];
			colorPrevCat = SHOP_CLOTHES;
			colorPrevLength = clothArray.length;
			colorArray = getColorArray(index, CLOTHES_COLOR_ARRAY);
		}else if(array==hairArray){
			colorTexture = assets.icon_hairR[index];
			colorPrice = HAIR_COST[index];
			colorPrevCat = SHOP_HAIR;
			colorPrevLength = hairArray.length;
			colorArray = getColorArray(index, HAIR_COLOR_ARRAY);
		}
		colorTextureID = index;
		targetAlpha[ALPHA_MAIN] = 0;
		futureCategory = SHOP_COLOR;
		futureMenuLimit = -120;
	}
	/**
	 * Finds the colour row whose last element equals the item slot; with no match it returns a new
	 * zeroed array of ITEM_COLORS.length-1 elements.
	 */
	public int[] getColorArray(int index, int[][] array){
		for(int i = 0; i<array.length; i++){
			if(array[i][array[i].length-1] == index)return array[i];
		}
		return new int[ITEM_COLORS.length-1];
	}
	/**
	 * Sets both the current value and the target, so the shop controls change without a fade.
	 */
	public void setShopAlpha(float t){
		alpha[ALPHA_SHOP] = t;
		targetAlpha[ALPHA_SHOP] = t;
	}
	
	/**
	 * Writes every ownership array to prefs under the same keys the constructor loads, without
	 * flushing.
	 */
	public void save(){
		//ARRAYS
		saveColorArray(CLOTHES_COLOR_ARRAY, "shirt");
		saveColorArray(HAIR_COLOR_ARRAY, "hair");
		
		saveArray(foodArray, "foodArray");
		saveArray(hairArray, "hairArray");
		saveArray(clothArray, "clothArray");
		saveArray(bodyArray, "bodyArray");
				
		saveArray(glassesArray, "glassesArray");

		saveArray(funFloorArray, "funFloorArray");
		saveArray(hungerFloorArray, "hungerFloorArray");
		saveArray(energyFloorArray, "energyFloorArray");
		saveArray(funWallArray, "funWallArray");
		saveArray(hungerWallArray, "hungerWallArray");
		saveArray(energyWallArray, "energyWallArray");
		saveArray(funFurnitureArray, "funFurnitureArray");
		saveArray(hungerFurnitureArray, "hungerFurnitureArray");
		saveArray(energyFurnitureArray, "energyFurnitureArray");
		
		saveArray(petArray, "petArray");
	}
	/**
	 * Keys join the title, row and colour index, e.g. shirt23 for row 2, colour 3; only the ten
	 * colour flags per row are stored, not the trailing slot number.
	 */
	public void saveColorArray(int[][] array, String title){
		for(int i = 0; i<array.length; i++){
			for(int j= 0; j<ITEM_COLORS.length; j++){
				prefs.putInteger(title+i+j, array[i][j]);
			}
		}
	}
	/**
	 * Unlike loadArray, every key is read without a contains check, so a missing key sets its flag
	 * to 0.
	 */
	public void loadColorArray(int[][] array, String title){
		for(int i = 0; i<array.length; i++){
			for(int j= 0; j<ITEM_COLORS.length; j++){
				array[i][j] = prefs.getInteger(title+i+j);
			}
		}
	}
	/**
	 * Acts on the slot's ownership state: 2 opens its colour page, 1 equips the item for the
	 * current category, and 0 buys and equips it if game.coins covers the price, while too few
	 * coins does nothing. On the colour page, the array is colorArray, which is the colour table
	 * row itself when getColorArray found a match, so a purchase marks that colour owned in the
	 * table that save writes.
	 */
	public void buyItem(int index, int price, int[] array){
		if(array[index]==2){
			loadColorCategory(index, array);
		}else if(array[index]==1){
			game.equipItem(index,category);
		}else if(array[index]==0){
			if(game.coins>=price){
				game.coins -= price;
				array[index] = 1;
				game.equipItem(index,category);
				if(game.soundOn){
					assets.buy.play();
				}
			}
		}
	}
	/**
	 * Food is consumable: each purchase adds one to the count for that slot instead of setting a
	 * flag, and nothing happens when coins are short.
	 */
	public void buyFood(int index, int[] prices, int[] array){
		if(game.coins>=prices[index]){
			array[index]++;
			game.coins -= prices[index];
			game.arrangeFood(false);
			if(game.soundOn){
				assets.buy.play();
			}
		}
	}	
	//tween shop
	public void startTween(boolean out){
		// Starts the panel slide: sliding out moves tweenY from 0 to -235 and sliding in moves it
		// from -235 to 0. active turns on at the start of a slide in and turns off only when a
		// slide out ends.
		if(out){
			tweenTarget = -235;
			tweenOffset = 0;
		}else{
			active = true;
			tweenOffset = -235;
			tweenTarget = 235;
		}
		tweenT = 0;
		tweening = true;
	}
	/**
	 * Advances the slide by delta, clamps it at TWEEN_TIME and then finishes; tweenY is eased, so
	 * at 0.3 s easeInOutQuad gives half of tweenTarget. Ending a slide out hands over to
	 * game.bars, which starts its own tween.
	 */
	public void tween(){
		if(tweenT<TWEEN_TIME){
			tweenT+=delta;
			if(tweenT>=TWEEN_TIME){
				tweenT = TWEEN_TIME;
				tweening = false;
				if(tweenTarget==-235){
					active = false;
					game.bars.startTween(false);
				}
			}
			tweenY = tweenOffset+easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
		}
	}
	/**
	 * Tints the next icon with the next of the first eight ITEM_COLORS, wrapping after index 7, at
	 * the page's fade alpha.
	 */
	public void setSubMenuColor(){
		batch.setColor(ITEM_COLORS[subMenuColor][0], ITEM_COLORS[subMenuColor][1], ITEM_COLORS[subMenuColor][2], alpha[ALPHA_MAIN]);
		subMenuColor++;
		if(subMenuColor>7)subMenuColor = 0;
	}
	/**
	 * Draws the four top-level buttons centred 120 apart at the circles' positions, moving with
	 * the panel.
	 */
	public void drawMainMenu(TextureRegion[] iconArray){
		for(int i = 0; i<4; i++){
			batch.draw(assets.shop_slotR, 60+i*120-assets.w(assets.shop_slotR)/2f,90-assets.h(assets.shop_slotR)/2f+tweenY, assets.w(assets.shop_slotR), assets.h(assets.shop_slotR));
			batch.draw(iconArray[i], 60+i*120-assets.w(iconArray[i])/2f,90-assets.h(iconArray[i])/2f+tweenY, assets.w(iconArray[i]), assets.h(iconArray[i]));
		}
	}
	/**
	 * Single-row list for the game page; menuPos shifts it sideways, matching the column index
	 * that tap computes.
	 */
	public void drawGameMenu(int size, TextureRegion[] iconArray){
		for(int i = 0; i<size; i++){
			batch.draw(iconArray[i], 60+i*120-assets.w(iconArray[i])/2f+menuPos,90-assets.h(iconArray[i])/2f+tweenY, assets.w(iconArray[i]), assets.h(iconArray[i]));
		}
	}
	/**
	 * Two-row grid: even slots sit in the top row around y 150 and odd slots below around y 55,
	 * and the column advances after each odd slot, so slot i sits in column i/2. A null itemArray
	 * means every slot always shows its price, as for food. subMenuColor is reset so the tints
	 * follow the same order each frame.
	 */
	public void drawSubMenu(int size, TextureRegion[] iconArray, int[] priceArray, float scaler, int[] itemArray){
		subMenuColor = 0;
		
		int column = 0;
		for(int i = 0; i<size; i++){
			if(i%2==0){
				batch.draw(assets.shop_subSlotR, column*120+60-assets.w(assets.shop_subSlotR)/2f+menuPos,150-assets.h(assets.shop_subSlotR)/2f+tweenY, assets.w(assets.shop_subSlotR), assets.h(assets.shop_subSlotR));
				if(itemArray!=null&&itemArray[i]==2)setSubMenuColor();
				// This draw overload scales the icon around its centre by scaler.
				batch.draw(iconArray[i], column*120+60-assets.w(iconArray[i])/2f+menuPos,150-assets.h(iconArray[i])/2f+tweenY, assets.w(iconArray[i])/2f,assets.h(iconArray[i])/2f, assets.w(iconArray[i]), assets.h(iconArray[i]),scaler,scaler,0);
				batch.setColor(1,1,1,alpha[ALPHA_MAIN]);
				if(itemArray!=null){
					if(itemArray[i]==0){
						batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,110-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
						assets.font.draw(batch, Integer.toString(priceArray[i]), column*120-40+menuPos, 126+tweenY, 200,Align.center,true);
					}
				}else{
						batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,110-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
						assets.font.draw(batch, Integer.toString(priceArray[i]), column*120-40+menuPos, 126+tweenY, 200,Align.center,true);
				}
			}else{
				batch.draw(assets.shop_subSlotR, column*120+60-assets.w(assets.shop_subSlotR)/2f+menuPos,55-assets.h(assets.shop_subSlotR)/2f+tweenY, assets.w(assets.shop_subSlotR),  assets.h(assets.shop_subSlotR));
				if(itemArray!=null&&itemArray[i]==2)setSubMenuColor();
				batch.draw(iconArray[i], column*120+60-assets.w(iconArray[i])/2f+menuPos,55-assets.h(iconArray[i])/2f+tweenY, assets.w(iconArray[i])/2f,assets.h(iconArray[i])/2f, assets.w(iconArray[i]), assets.h(iconArray[i]),scaler,scaler,0);
				batch.setColor(1,1,1,alpha[ALPHA_MAIN]);
				if(itemArray!=null){
					if(itemArray[i]==0){
						batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,16-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
						assets.font.draw(batch, Integer.toString(priceArray[i]), column*120-40+menuPos, 31+tweenY, 200,Align.center,true);
					}
				}else{
						batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,16-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
						assets.font.draw(batch, Integer.toString(priceArray[i]), column*120-40+menuPos, 31+tweenY, 200,Align.center,true);
				}
				column++;
			}
		}
	}
	/**
	 * Draws the item icon once for each of the ten ITEM_COLORS in the same two-row layout, showing
	 * colorPrice on colours not yet owned.
	 */
	public void drawColorMenu(){
		int column = 0;
		for(int i = 0; i<10; i++){
			if(i%2==0){
				batch.draw(assets.shop_subSlotR, column*120+60-assets.w(assets.shop_subSlotR)/2f+menuPos,150-assets.h(assets.shop_subSlotR)/2f+tweenY, assets.w(assets.shop_subSlotR), assets.h(assets.shop_subSlotR));
				batch.setColor(ITEM_COLORS[i][0], ITEM_COLORS[i][1], ITEM_COLORS[i][2], alpha[ALPHA_MAIN]);
				batch.draw(colorTexture, column*120+60-assets.w(colorTexture)/2f+menuPos,150-assets.h(colorTexture)/2f+tweenY, assets.w(colorTexture), assets.h(colorTexture));
				batch.setColor(1,1,1,alpha[ALPHA_MAIN]);
				if(colorArray[i]==0){
					batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,110-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
					assets.font.draw(batch, Integer.toString(colorPrice), column*120-40+menuPos, 126+tweenY, 200,Align.center,true);
				}
			}else{
				batch.draw(assets.shop_subSlotR, column*120+60-assets.w(assets.shop_subSlotR)/2f+menuPos,55-assets.h(assets.shop_subSlotR)/2f+tweenY, assets.w(assets.shop_subSlotR),  assets.h(assets.shop_subSlotR));
				batch.setColor(ITEM_COLORS[i][0], ITEM_COLORS[i][1], ITEM_COLORS[i][2], alpha[ALPHA_MAIN]);
				batch.draw(colorTexture, column*120+60-assets.w(colorTexture)/2f+menuPos,55-assets.h(colorTexture)/2f+tweenY, assets.w(colorTexture),assets.h(colorTexture));
				batch.setColor(1,1,1,alpha[ALPHA_MAIN]);
				if(colorArray[i]==0){
					batch.draw(assets.shop_subCostR, column*120+60+3-assets.w(assets.shop_subCostR)/2f+menuPos,16-assets.h(assets.shop_subCostR)/2f+tweenY, assets.w(assets.shop_subCostR), assets.h(assets.shop_subCostR));
					assets.font.draw(batch, Integer.toString(colorPrice), column*120-40+menuPos, 31+tweenY, 200,Align.center,true);
				}
				column++;
			}
		}
	}
	/**
	 * Draws the panel offset by tweenY; the shop controls use the ALPHA_SHOP alpha and the page
	 * content uses ALPHA_MAIN.
	 */
	public void draw(){
		batch.draw(assets.shopR, 0,tweenY, assets.w(assets.shopR), assets.h(assets.shopR));
		batch.setColor(1,1,1,alpha[ALPHA_SHOP]);
		assets.font.setColor(1,1,1,alpha[ALPHA_SHOP]);
		assets.font.getData().setScale(0.8f);
		
		//draw money bar
		coinT+=delta;
		// Ten coin frames at 0.08 s each give a 0.8 s loop.
		if(coinT>0.08f){
			coinT = 0;
			coinF++;
			if(coinF>9)coinF=0;
		}
		
		// These two use -tweenY on x, so they slide sideways to the right while the panel slides
		// down.
		batch.draw(assets.iapR, 315-tweenY, 258, assets.w(assets.iapR), assets.h(assets.iapR));
		batch.draw(assets.coinsR[coinF], 376-tweenY, 310, assets.w(assets.coinsR[coinF]), assets.h(assets.coinsR[coinF]));
		batch.draw(assets.shop_coinsR, 316, 235-45+tweenY, assets.w(assets.shop_coinsR), assets.h(assets.shop_coinsR));
		
		//draw return
		if(category!=SHOP_FRIDGE)batch.draw(assets.shop_backR, 35, 235-46+tweenY, assets.w(assets.shop_backR), assets.h(assets.shop_backR));
		//draw coin count
		assets.font.draw(batch, Integer.toString(game.coins), 283,225+tweenY,200,Align.center,true);
		
		assets.font.setColor(1,1,1,alpha[ALPHA_MAIN]);
		batch.setColor(1,1,1,alpha[ALPHA_MAIN]);
		// The furniture cases draw from game.activeRoom whichever furniture constant is current.
		switch(category){
		case SHOP_WARDROBE:
			drawMainMenu(assets.shop_wardrobeR);
			break;
		case SHOP_CLOTHES:
			drawSubMenu(CLOTH_MADE, assets.icon_clothR, CLOTH_COST, 1,clothArray);
			break;
		case SHOP_BODY:
			drawSubMenu(BODY_MADE, assets.icon_bodyR, BODY_COST, 1, bodyArray);
			break;
		case SHOP_HAIR:
			drawSubMenu(HAIR_MADE, assets.icon_hairR, HAIR_COST, 1,hairArray);
			break;
		case SHOP_GLASSES:
			drawSubMenu(GLASSES_MADE, assets.icon_glassesR, GLASSES_COST, 1,glassesArray);
			break;
		case SHOP_FRIDGE:
			drawSubMenu(FOOD_MADE, assets.foodR, FOOD_COST,0.8f,null);
			break;
			
		case SHOP_BUILD:
			drawMainMenu(assets.shop_buildR);
			break;
		case SHOP_COLOR:
			drawColorMenu();
			break;
		case SHOP_FLOOR:
			drawSubMenu(FLOOR_MADE, assets.icon_floorR, FLOOR_COST, 0.8f,floorArrays[game.activeRoom]);
			break;
		case SHOP_WALL:
			drawSubMenu(WALL_MADE, assets.icon_wallR, WALL_COST, 0.8f,wallArrays[game.activeRoom]);
			break;
		case SHOP_FURNITURE_HUNGER:
			drawSubMenu(FURNITURE_MADE[game.activeRoom], assets.icon_furniture[game.activeRoom], FURNITURE_COST[game.activeRoom], 0.8f,furnitureArrays[game.activeRoom]);
			break;
		case SHOP_FURNITURE_FUN:
			drawSubMenu(FURNITURE_MADE[game.activeRoom], assets.icon_furniture[game.activeRoom], FURNITURE_COST[game.activeRoom],0.8f,furnitureArrays[game.activeRoom]);
			break;
		case SHOP_FURNITURE_ENERGY:
			drawSubMenu(FURNITURE_MADE[game.activeRoom], assets.icon_furniture[game.activeRoom], FURNITURE_COST[game.activeRoom],0.8f,furnitureArrays[game.activeRoom]);
			break;
		case SHOP_PET:
			drawSubMenu(PET_MADE, assets.icon_petR, PET_COST, 0.8f,petArray);
			break;
		case SHOP_GAMES:
			drawGameMenu(GAMES_MADE, assets.icon_gameR);
			if(!tweening){
				if(scroll_game_tutorial){
					batch.setColor(1,1,1,alpha[ALPHA_SCROLL_TUT]);
					// The hand moves left 180 units per second; setAlpha resets it when its fade
					// ends.
					batch.draw(assets.handR, 320+scroll_tut_x,-10, assets.w(assets.handR)/2f, assets.h(assets.handR)/2f, assets.w(assets.handR), assets.h(assets.handR), 1,1,-40);
					batch.setColor(1,1,1,1);
					scroll_tut_x-=delta*180;
				}
			}
			break;
		}
		// The edge flash is drawn only outside the tutorial and only when the page can scroll.
		if(alpha[ALPHA_FLASH]>0&&game.tutorial==-1){
			if(menuLimit<0){
				batch.setColor(1,1,1,alpha[ALPHA_FLASH]);
				batch.draw(assets.shopFlashR, 469, 0+tweenY, assets.w(assets.shopFlashR), assets.h(assets.shopFlashR));
			}
		}
		batch.setColor(1,1,1,1);
		
	}
	/**
	 * A new touch inside the strip stops scrollVel; every gesture callback returns false, so the
	 * detector never marks an event as handled.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if(!tweening&&active&&!game.miniGame){
			if(shopRect.contains(this.x, this.y)){
				scrollVel = 0;
			}
		}
		return false;
	}
	/**
	 * Buys or equips the slot under the pointer, using the layout x and y from update rather than
	 * the callback's screen coordinates. The column is floor((x-menuPos)/120), doubled for the top
	 * row and plus one below y 97: x=250 with menuPos -60 gives floor(310/120) = 2, so slot 4 on
	 * top or slot 5 below. The index bounds checks ignore taps past the last item.
	 */
	@Override
	public boolean tap(float x, float y, int count, int button) {
		if(tweening||!active||game.miniGame||game.miniGameTimer>0)return false;
		if(game.tutorial>-1){
			if(game.tutorial!=2) return false;
		}
		if(shopRect.contains(this.x, this.y)){
			int index = MathUtils.floor((this.x-menuPos)/120)*2;
			if(this.y<97) index = MathUtils.floor((this.x-menuPos)/120)*2+1;
			
			// In tutorial step 2 only the first food slot responds, buying it and moving the
			// tutorial on to step 3, where update waits for the close button.
			if(game.tutorial==2){
				if(index==0){
					buyFood(index, FOOD_COST, foodArray);
					game.tutorial++;
				}
				return false;
			}
			
			if(category==SHOP_CLOTHES){
				if(index<CLOTH_MADE)buyItem(index, CLOTH_COST[index], clothArray);
			}
			if(category == SHOP_FRIDGE){
				if(index<FOOD_MADE)buyFood(index, FOOD_COST, foodArray);
			}
			if(category==SHOP_COLOR){
				buyItem(index, colorPrice, colorArray);
			}
			if(category==SHOP_BODY){
				if(index<BODY_MADE)buyItem(index, BODY_COST[index], bodyArray);
			}
			if(category == SHOP_HAIR){
				if(index<HAIR_MADE)buyItem(index, HAIR_COST[index], hairArray);
			}
			if(category == SHOP_GLASSES){
				if(index<GLASSES_MADE)buyItem(index, GLASSES_COST[index], glassesArray);
			}

			if(category==SHOP_FLOOR){
				if(index<FLOOR_MADE)buyItem(index, FLOOR_COST[index], floorArrays[game.activeRoom]);
			}
			if(category==SHOP_WALL){
				if(index<WALL_MADE)buyItem(index, WALL_COST[index], wallArrays[game.activeRoom]);
			}
			if(category==SHOP_FURNITURES[game.activeRoom]){
				if(index<FURNITURE_MADE[game.activeRoom])buyItem(index, FURNITURE_COST[game.activeRoom][index], furnitureArrays[game.activeRoom]);
			}
			if(category == SHOP_PET){
				if(index<PET_MADE)buyItem(index, PET_COST[index], petArray);
			}
			// The game list has one row, so the column itself is the index.
			if(category==SHOP_GAMES){
				index = MathUtils.floor((this.x-menuPos)/120);
				if(index<GAMES_MADE)game.loadGame(index);
			}
			
		}
		return false;
	}

	/**
	 * Converts fling speed from screen pixels per second to layout units per update call; 800 on a
	 * 960-wide screen (Sx 2) gives 800/80/2 = 5.
	 */
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if(!tweening&&active&&!game.miniGame){
			if(shopRect.contains(this.x, this.y)){
				if(game.tutorial>-1)return false;
				flingVel = (velocityX/80f)/Sx;
			}
		}
		return false;
	}

	/**
	 * Drags the list directly by deltaX in layout units; updateSwipe clamps it on the next update.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if(!tweening&&active&&!game.miniGame){
			if(game.tutorial>-1)return false;
			if(shopRect.contains(this.x, this.y)){
				scrollVel = 0;
				menuPos +=deltaX/Sx;
			}
		}
		return false;
	}
	/**
	 * Quadratic ease-in-out, where t is elapsed time, b the start, c the change and d the
	 * duration. The first half accelerates and the second mirrors it, reaching b+c at t=d.
	 */
	public float easeInOutQuad (float t,float b , float c, float d) {
		t /= d/2;
		if (t < 1) return c/2*t*t + b;
		t--;
		return -c/2 * (t*(t-2) - 1) + b;
	}
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	@Override
	public void pinchStop() {
	}
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

}

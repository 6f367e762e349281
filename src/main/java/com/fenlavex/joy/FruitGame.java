/*
 * Runs a fruit-slicing minigame in a 480x800 view. Fruits are thrown up from below the view, and
 * swiping across one scores a point, a coin and a little fun, while swiping type 4 costs one of
 * three lives. The owner calls update each frame. It reads the touch, advances the overlay fades
 * and draws the background, then draws either the instructions overlay, the game over overlay or
 * the running round. The nested Fruit and Splash classes read the shared delta, random generator,
 * batch and assets, so update stores delta before anything moves. Removals are queued in side
 * lists and applied after each pass.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class FruitGame {

	SpriteBatch batch;
	RenderGame game;
	AssetLoader assets;
	/**
	 * These choose which overlay update draws; setAlpha clears each one once its overlay has faded
	 * to zero.
	 */
	private boolean instructions, gameOver;
	
	/**
	 * Current opacity of the two overlays, indexed by ALPHA_INSTR and ALPHA_OVER; targetAlpha
	 * holds where each one is heading.
	 */
	private float[] alpha = {1, 0};
	private float[] targetAlpha = {1, 0};
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Fade rates per second: the instructions fade fully in one second, the game over panel in
	 * half a second.
	 */
	protected static final float[] ALPHA_SPEED = {1, 2};
	
	/**
	 * Applied as GRAVITY*delta*60, which takes 540 units per second off the vertical speed each
	 * second.
	 */
	protected static final float GRAVITY = 9;
	
	/**
	 * The touch point in view units this frame and last frame; their distance is the swipe speed
	 * per frame.
	 */
	Vector2 loc = new Vector2();
	Vector2 prevLoc = new Vector2();
	
	Random gen = new Random();
	
	/**
	 * Hit areas in view units for the play and exit buttons on both overlays.
	 */
	Circle playCircle = new Circle(328, 211, 60);
	Circle exitCircle = new Circle(139, 211, 60);
	
	/**
	 * The remove lists collect inactive items during a pass so the main lists are not changed
	 * while they are iterated.
	 */
	ArrayList<Fruit> fruitArray = new ArrayList<Fruit>();
	ArrayList<Fruit> fToRemove = new ArrayList<Fruit>();
	ArrayList<Splash> splashArray = new ArrayList<Splash>();
	ArrayList<Splash> sToRemove = new ArrayList<Splash>();
	
	protected static final float[] PLUM = {141f/255, 95f/255, 211f/255};
	protected static final float[] ORANGE = {255f/255, 110f/255, 14f/255};
	protected static final float[] STRAWBERRY = {203f/255, 66f/255, 66f/255};
	protected static final float[] APPLE = {44f/255, 160f/255, 44f/255};
	/**
	 * Indexed by fruit type 0 to 3 to tint splash pieces; type 4 never splashes.
	 */
	protected static final float[][] FRUIT_COLOR = {PLUM, ORANGE, STRAWBERRY, APPLE};
	
	/**
	 * fruit counts the items in fruitArray and gates spawning; record is the best score, kept in
	 * preferences.
	 */
	private int score, combo, lives, record, fruit;
	private boolean recordingCombo;
	float swipeDelta, spawnFruitCD, comboT;
	float delta;
	private String comboString;
	
	public boolean active;
	
	FruitGame(RenderGame game, SpriteBatch batch, AssetLoader assets) {
		this.batch = batch;
		this.game = game;
		this.assets = assets;
		instructions = true;
		// libGDX preferences return 0 for a missing key, so the first run starts with a record of
		// 0.
		record = game.prefs.getInteger("fruit_record");
	}
	
	/**
	 * Starts a fresh round behind a fully opaque instructions overlay.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Restores three lives and zero score, empties every list and spawns one fruit at once, so a
	 * round never starts with an empty field.
	 */
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		lives = 3;
		score = 0;
		fruit = 0;
		fruitArray.clear();
		splashArray.clear();
		fToRemove.clear();
		sToRemove.clear();
		spawnFruit();
		loc.set(0, 0);
		prevLoc.set(0, 0);
	}
	
	/**
	 * Type is 0 to 4 and x lies in [90, 390), starting at y = -130 below the view; the next spawn
	 * waits a random 0 to 0.8 s. assets.fruitR is indexed by type, so it needs five regions.
	 */
	public void spawnFruit() {
		int type = gen.nextInt(5);
		spawnFruitCD = gen.nextFloat()*0.8f;
		float x = gen.nextFloat()*300+90;
		fruitArray.add(new Fruit(x, -130, assets.fruitR[type], type));
		fruit++;
	}
	
	public void update(float delta) {
		
		this.delta = delta;
		
		// Maps screen pixels to view units and flips y, because input counts from the top; on a
		// 960x1600 screen a touch at (480, 400) becomes (240, 600).
		float x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		boolean touchDown = Gdx.input.isTouched();
		
		// game.delay debounces the back key between screens; closing the game here arms it for 0.2
		// s.
		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
			dispose();
			game.delay = 0.2f;
		}
		
		setAlpha();
		
		batch.begin();
		// Blending is off for the opaque full-screen background.
		batch.disableBlending();
		batch.draw(assets.fruitBk, 0, 0, 480, 800);
		batch.enableBlending();
		
		drawGame();
		
		// While instructions show, the round is drawn but frozen, and the batch ends here. Play
		// only starts the fade; setAlpha clears instructions once alpha reaches zero.
		if (instructions) {

			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.instructionsR,34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}
		// Play starts a new round but leaves gameOver true, so the panel fades out over a frozen
		// field until setAlpha lets play resume.
		if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.gameOverR, 43, 150, assets.w(assets.gameOverR), assets.h(assets.gameOverR));
			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			if (score > record) {
				record = score;
			}
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadGameover(false);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}
		
		// The timer runs only while fewer than five fruits are up, so no more than five exist at
		// once.
		if (spawnFruitCD >= 0 && fruit < 5) {
			spawnFruitCD -= delta;
			if (spawnFruitCD < 0) {
				spawnFruit();
			}
		}
		
		// Switching to game over takes effect on the next frame; the rest of this frame still
		// runs.
		if (lives <= 0) {
			gameOver = true;
			targetAlpha[ALPHA_OVER] = 1;
			assets.loadGameover(true);
			if (game.soundOn) {
				assets.victory_game.play();
			}
		}
		
		// A touch's first frame starts its swipe at its own point, not where the last touch ended.
		if (justTouched) {
			prevLoc.set(x, y);
		}
		loc.set(x, y);
		swipeDelta = loc.dst(prevLoc);
		prevLoc.set(x, y);
		
		for (Splash v: splashArray) {
			v.update();
			if (!v.active) {
				sToRemove.add(v);
			}
		}
		
		// A move over 15 units in one frame starts a combo, and the next slower frame ends it. A
		// combo of two or more pays its count again: three fruits in one swipe score 3, plus a 3
		// bonus.
		if (swipeDelta > 15 && !recordingCombo) {
			recordingCombo = true;
			combo = 0;
		}
		
		if (recordingCombo && swipeDelta < 15) {
			recordingCombo = false;
			if (combo > 1) {
				score += combo;
				game.coins += combo;
				comboT = 1.5f;
				comboString = combo + "x Combo!";
			}
		}
		
		Fruit f;
		for (int t = 0; t < fruitArray.size(); t++) {
			f = fruitArray.get(t);
			f.update();
			// A hit needs the finger down inside the circle and moving fast. Either outcome
			// deactivates the item, so it is removed below.
			if (f.active && f.bounds.contains(x, y) && touchDown && swipeDelta > 15) {
				if (f.type == 4) {
					lives--;
					if (game.soundOn) {
						assets.stoneS.play();
					}
				}
				else {
					combo++;
					score++;
					game.coins++;
					game.bars.modifyFun(0.003f);
					spawnSplash(f.pos.x, f.pos.y, f.type);
					if (game.soundOn) {
						assets.fruit_splashS[gen.nextInt(3)].play();
					}
				}
				f.active = false;
			}
			if (!f.active) {
				fToRemove.add(f);
			}
		}
		
		// Each removal lowers the count that gates spawning.
		if (fToRemove.size() > 0) {
			for (Fruit l: fToRemove) {
				fruitArray.remove(l);
				fruit--;
			}
			fToRemove.clear();
		}
		if (sToRemove.size() > 0) {
			for (Splash l: sToRemove) {
				splashArray.remove(l);
			}
			sToRemove.clear();
		}
		
	}
	
	/**
	 * Ends the batch only during play, because the overlay branches in update draw on top and end
	 * the batch themselves.
	 */
	public void drawGame() {
		
		if (comboT > 0) {
			comboT -= delta;
			// Capping at 1 keeps the 1.5 s message solid for 0.5 s, then fades it over one second.
			float comboAlpha = comboT;
			if (comboAlpha > 1) {
				comboAlpha = 1;
			}
			else if (comboAlpha < 0) {
				comboAlpha = 0;
			}
			assets.font.getData().setScale(1.5f);
			assets.font.setColor(1, 1, 1, comboAlpha);
			assets.font.draw(batch, comboString, 0, 550, 480, Align.center, true);
		}
		
		for (Splash s: splashArray) {
			s.draw();
		}
		
		for (Fruit f: fruitArray) {
			f.draw();
		}
		
		assets.font.getData().setScale(1);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.draw(batch, Integer.toString(record), 222, 668, 410, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 2, 668, 100, Align.center, true);
		assets.font.setColor(0, 0, 0, 1);
		
		// One icon per remaining life, 50 units apart.
		for (int t = 0; t < lives; t++) {
			batch.draw(assets.fruitLifeR, 164 + t*50, 626, assets.w(assets.fruitLifeR), assets.h(assets.fruitLifeR));
		}

		if (!instructions && !gameOver) {
			batch.end();
		}
	}
	
	/**
	 * A thrown item driven by its own velocity and gravity, spinning 20 to 50 degrees per second
	 * in a random direction.
	 */
	private class Fruit {
		
		Circle bounds = new Circle();
		boolean active;
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		TextureRegion texture;
		private float rotation, rotationVel;
		boolean clockwise;
		int type;
		
		Fruit(float x, float y, TextureRegion v, int type) {
			this.type = type;
			texture = v;
			active = true;
			pos.set(x, y);
			bounds.set(pos.x, pos.y, assets.w(texture) / 2);
			vel.x = gen.nextFloat()*70+20;
			if (gen.nextInt(2) == 0) {
				vel.x *= -1;
			}
			// A launch speed of 580 to 860 units/s rises 311 to 685 units at 540 units/s², so
			// items peak between about y = 181 and y = 555.
			vel.y = gen.nextFloat()*280+580;
			if (gen.nextInt(2) == 0) {
				clockwise = true;
			}
			rotationVel = gen.nextFloat()*30+20;
		}
		
		public void update() {
			vel.y -= GRAVITY*delta*60;
			// This is checked before moving, and the spawn height of -130 is above -140, so a new
			// fruit stays active until it falls back down.
			if (pos.y < -140) {
				active = false;
			}
			if (clockwise) {
				rotation += rotationVel*delta;
			}
			else {
				rotation -= rotationVel*delta;
			}
			pos.x += vel.x*delta;
			pos.y += vel.y*delta;
			// The hit circle follows the fruit, with a radius of half the texture width.
			bounds.set(pos.x, pos.y, assets.w(texture) / 2);
		}
		
		public void draw() {
			batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture) / 2, assets.w(texture) / 2, assets.h(texture) / 2, 
					assets.w(texture), assets.h(texture), 1, 1, rotation);
		}
	}
	
	/**
	 * Adds five pieces, one per splash region, tinted with the fruit's color; t must be 0 to 3.
	 */
	public void spawnSplash(float x, float y, int t) {
		for (int j = 0; j < 5; j++) {
			splashArray.add(new Splash(x, y, assets.fruitSplashR[j], FRUIT_COLOR[t]));
		}
	}
	
	/**
	 * A slice fragment that moves like Fruit with a gentler launch and no hit circle.
	 */
	private class Splash {
		
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		boolean active;
		private float rotation;
		private float rotationVel;
		boolean clockwise;
		TextureRegion texture;
		float[] color;
		Splash(float x, float y, TextureRegion v, float[] color) {
			this.color = color;
			this.texture = v;
			this.active = true;
			pos.set(x, y);
			vel.x = gen.nextFloat()*170+60;
			if (gen.nextInt(2) == 0) {
				vel.x *= -1;
			}
			vel.y = gen.nextFloat()*180+120;
			if (gen.nextInt(2) == 0) {
				clockwise = true;
			}
			rotationVel = gen.nextFloat()*30+20;
		}
		public void update() {
			vel.y -= GRAVITY*delta*60;
			if (pos.y < -140) {
				active = false;
			}
			if (clockwise) {
				rotation += rotationVel*delta;
			}
			else {
				rotation -= rotationVel*delta;
			}
			pos.x += vel.x*delta;
			pos.y += vel.y*delta;
		}
		
		public void draw() {
			batch.setColor(color[0], color[1], color[2], 1);
			batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture) / 2, assets.w(texture) / 2, assets.h(texture) / 2, 
					assets.w(texture), assets.h(texture), 1, 1, rotation);
			// Restores white so later draws are not tinted.
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Hands control back to the owner and stores the record under the key it was loaded from.
	 */
	public void dispose() {
		active = false;
		assets.loadFruitGame(false);
		game.disposeMiniGame();
		game.prefs.putInteger("fruit_record", record);
	}
	
	// Fades the instruction and game over overlays towards their target alpha
	public void setAlpha() {
		for (int t = 0; t < ALPHA_SPEED.length; t++) {
			// When a fade down reaches its target, the overlay ends: instructions or gameOver is
			// cleared and its assets are unloaded. A fade up just stops at its target.
			if (targetAlpha[t] < alpha[t]) {
				alpha[t] -= delta*ALPHA_SPEED[t];
				if (alpha[t] <= targetAlpha[t]) {
					alpha[t] = targetAlpha[t];
					if (t == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					}
					else if (t == ALPHA_OVER) {
						gameOver = false;
						assets.loadGameover(false);
					}
				}
			}
			else {
				if (targetAlpha[t] > alpha[t]) {
					alpha[t] += delta*ALPHA_SPEED[t];
					if (alpha[t] >= targetAlpha[t]) {
						alpha[t] = targetAlpha[t];
					}
				}
			}
		}
	}
	
}

/*
 * A falling mini-game in which each update call reads input, advances the fades, draws the
 * background, clouds, world and score bar, and then runs one of three states: instructions, game
 * over, or play. During play, gravity pulls the player down while the camera scrolls downward ever
 * faster, and standing on a platform stops the fall. Being carried above the top of the view ends
 * the run. Platforms come in rows of two with a gap between them, and each platform may carry a
 * coin. Rows that leave the top are dropped and a new row is added below. The batch is begun in
 * update, ended and restarted in drawGame with a fixed projection, and ended by whichever state
 * branch runs.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class FalldownGame {
	//instructions, gameover
	protected final static int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	//fade speed per second
	protected final static float[] ALPHA_SPEED = {1f, 2f};
	public boolean active;
	Platform pToBeRemoved;
	float vSpeed, hSpeed, camSpeed, delta;
	float vDelta;
	float minY;
	/**
	 * Starting above 800 makes drawClouds respawn every cloud at a random spot on the first frame.
	 */
	private float cloudsY[] = {830f, 830f, 830f};
	private float cloudsX[] = new float[3];
	private float cloudsSpeed[] = new float[3];
	private float cloudsSize[] = new float[3];
	Random gen = new Random();
	private boolean gameOver, instructions;
	private boolean onPlatform;
	/**
	 * setAlpha moves each alpha toward its targetAlpha entry, indexed by ALPHA_INSTR and
	 * ALPHA_OVER.
	 */
	private float[] alpha = {1, 0};
	private float[] targetAlpha = {1, 0};
	private int coins;
	private int record;

	/**
	 * Centres are in the 480x800 virtual space that touchX and touchY are scaled into.
	 */
	Circle playCircle = new Circle(328,211,60), exitCircle = new Circle(139,211,60);
	Vector3 v3 = new Vector3();
	Vector2 player = new Vector2();
	Rectangle playerRect = new Rectangle();
	ArrayList<Platform> platformArray = new ArrayList<Platform>();
	ArrayList<Platform> toBeRemoved = new ArrayList<Platform>();
	ArrayList<Coin> coinArray = new ArrayList<Coin>();
	ArrayList<Coin> cToRemove = new ArrayList<Coin>();

	SpriteBatch batch;
	RenderGame game;
	float platformY;
	AssetLoader assetLoader;
	OrthographicCamera cam;

	FalldownGame(RenderGame game, SpriteBatch batch, AssetLoader assetLoader) {
		this.batch = batch;
		this.game = game;
		this.assetLoader = assetLoader;
		cam = new OrthographicCamera(480, 800);
		record = game.prefs.getInteger("falldown_record");
	}
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	public void newGame(boolean instr, boolean gameOver) {
		instructions = instr;
		this.gameOver = gameOver;
		onPlatform = false;
		player.set(200, 500);
		cam.position.set(240, 325, 0);
		minY = 325;
		hSpeed = 0;
		coins = 0;
		vSpeed = 0;
		platformArray.clear();
		coinArray.clear();
		camSpeed = 30;
		platformY = 300;
		createPlatform();
		createPlatform();
		createPlatform();
		createPlatform();
	}
	public void createPlatform() {
		// x falls in (-390, -130], and the partner sits 540 to the right; for a draw of 0.5, the
		// pair is at -260 and 280.
		float x = gen.nextFloat() * -260 - 130;
		platformArray.add(new Platform(x, platformY));
		platformArray.add(new Platform(x + 540, platformY));
		// Each new row is 270 units below the last, since the camera moves downward.
		platformY -= 270;
	}
	public void dispose() {
		game.prefs.putInteger("falldown_record", record);
		active = false;
		assetLoader.loadFalldownGame(false);
		game.disposeMiniGame();
	}
	public void update(float delta) {
		//=============================================================GENERAL CODE==========================
		this.delta = delta;
		// Scales screen pixels into 480x800 and flips y, because input has its origin at the top
		// left; on a 960x1600 screen, a touch at (480, 400) gives (240, 600).
		float touchX = (Gdx.input.getX() * 480f) / Gdx.graphics.getWidth();
		float touchY = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f) / Gdx.graphics.getHeight();
		boolean touched = Gdx.input.justTouched();
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			// game.delay acts as a debounce, so a held back key does not dispose twice.
			if (game.delay < 0) {
				dispose();
				game.delay = 0.2f;
			}
		}
		setAlpha();
		batch.begin();
		batch.disableBlending();
		batch.draw(assetLoader.falldownBk, 0, 0, 480, 800); // Background is drawn opaque
		batch.enableBlending();
		drawClouds();
		drawGame();

		//===============================================================STATE CODE
		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assetLoader.instructionsR, 34, 152, assetLoader.w(assetLoader.instructionsR), assetLoader.h(assetLoader.instructionsR));
			if (touched) {
				if (playCircle.contains(touchX, touchY)) {
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(touchX, touchY)) {
					dispose();
					assetLoader.loadInstructions(-1);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
		} else if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assetLoader.gameOverR, 43, 150, assetLoader.w(assetLoader.gameOverR), assetLoader.h(assetLoader.gameOverR));
			assetLoader.font.setColor(1,1,1, alpha[ALPHA_OVER]);
			assetLoader.font.getData().setScale(1.3f);
			assetLoader.font.draw(batch, Integer.toString(coins), 0, 399, 410, Align.center, true);
			assetLoader.font.setColor(1,1,1,1);
			// The record is raised while the game-over screen shows, and it is persisted in
			// dispose.
			if (coins > record) {
				record = coins;
			}
			if (touched) {
				if (playCircle.contains(touchX, touchY)) {
					// gameOver stays true so the overlay keeps drawing while it fades; setAlpha
					// clears it once the alpha reaches 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(touchX, touchY)) {
					dispose();
					assetLoader.loadGameover(false);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
		} else { // PLAYING FALLDOWN
			// Gravity is 13 per sixtieth of a second, which is -13 per frame at 60 fps, and it
			// stops adding once speed is at or below -650, so it can overshoot slightly.
			if (vSpeed > -650) {
				vSpeed -= 13 * delta * 60;
			}
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (Gdx.input.isKeyPressed(Keys.LEFT)) {
					hSpeed = -250;
				} else if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
					hSpeed = 250;
				} else {
					hSpeed = 0;
				}
			} else {
				// Tilt is mapped with its sign inverted; a reading of 2 gives -170 units per
				// second.
				hSpeed = Gdx.input.getAccelerometerX() * -85;
			}
			player.x += hSpeed * delta;
			if (!onPlatform) { // If on a platform, vSpeed is set to 0 so you will not fall.
				player.y += vSpeed * delta;
			}

			// The hit box is a thin 62x10 strip at the player's feet, built before the horizontal
			// wrap below.
			playerRect.set(player.x + 8, player.y, 62, 10);
			if (player.x < -96) {
				player.x = 480;
			}
			if (player.x > 480) {
				player.x = -96;
			}
			if (player.y > cam.position.y + 250) { //player was pushed off the top of the screen
				gameOver = true;
				targetAlpha[ALPHA_OVER] = 1;
				assetLoader.loadGameover(true);
				if (game.soundOn) {
					assetLoader.victory_game.play();
				}
			}
			// The increment is per frame rather than per second, so speed-up follows the frame
			// rate.
			camSpeed += .07f; //gradually speed the game up
			cam.position.y -= delta * camSpeed; // lowers the y position of the camera
			// Moves the camera halfway toward the point 270 above the player each frame the player
			// is more than 270 below its centre.
			if (player.y < cam.position.y - 270) { //if player starts to fall offscreen
				v3.set(240, player.y + 270, 0);
				cam.position.lerp(v3, .5f); // follow the player down
			}
			// This is cleared each frame and set again only by overlap, so a resting player stays
			// still in world space while the camera descends, which drifts them toward the top
			// edge.
			onPlatform = false;
			for (Platform platform: platformArray) { // UPDATE LOOP
				// Landing is only checked when not rising; after hitPlatform zeroes vSpeed,
				// gravity makes it negative again next frame, so contact persists.
				if (vSpeed <= 0) {
					if (Intersector.overlaps(playerRect, platform.pRect)) {
						hitPlatform(platform);
					}
				}
				// Removal is deferred to a second list because removing inside the for-each would
				// throw ConcurrentModificationException.
				if (platform.pRect.y > cam.position.y + 459) { //remove platforms above the camera
					toBeRemoved.add(platform);
				}
			}
			for (Coin coin: coinArray) {
				if (Intersector.overlaps(playerRect, coin.cRect)) {
					if (game.soundOn) {
						assetLoader.coin.play();
					}
					game.coins += 5;
					coins += 5;
					game.bars.modifyFun(0.01f);
					cToRemove.add(coin);
				}
			}
			if (cToRemove.size() > 0) {
				for (Coin coi: cToRemove) { //Remove coins that are picked up
					coinArray.remove(coi);
				}
				cToRemove.clear();
			}
			if (toBeRemoved.size() > 0) {
				for (Platform platform: toBeRemoved) { //Remove platforms that are offscreen
					platformArray.remove(platform);
				}
				toBeRemoved.clear();
				// Both platforms of a row share one y, so they leave in the same frame, and one
				// call replaces exactly that row.
				createPlatform();
			}
		}
	}
	public void drawGame() { // Draws the platforms, the coins, the player and the game UI
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		for (Platform platform: platformArray) {
			platform.draw();
		}
		for (Coin coin: coinArray) {
			coin.draw();
		}
		// vSpeed above -1 means the player has just landed or is resting, which selects the
		// standing sprite.
		if (vSpeed > -1) {
			batch.draw(assetLoader.falldownPlayerR, player.x, player.y, assetLoader.w(assetLoader.falldownPlayerR), assetLoader.h(assetLoader.falldownPlayerR));
		} else {
			batch.draw(assetLoader.falldownPlayerFallR, player.x, player.y, assetLoader.w(assetLoader.falldownPlayerFallR), assetLoader.h(assetLoader.falldownPlayerFallR));
		}
		batch.end();
		//Fixed projection for the UI, independent of the moving camera
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		//Draws the UI, the coins, and the record
		batch.draw(assetLoader.falldownUIR, -3, 618, assetLoader.w(assetLoader.falldownUIR), assetLoader.h(assetLoader.falldownUIR) * 1.5f);
		batch.draw(assetLoader.falldownRecordR, 16, 632, assetLoader.w(assetLoader.falldownRecordR), assetLoader.h(assetLoader.falldownRecordR));
		batch.draw(assetLoader.falldownScoreR, 400, 629, assetLoader.w(assetLoader.falldownScoreR), assetLoader.h(assetLoader.falldownScoreR));
		assetLoader.font.getData().setScale(1.2f);
		assetLoader.font.draw(batch, Integer.toString(coins), 76, 675, 300, Align.right, true);
		assetLoader.font.draw(batch, Integer.toString(record), 95, 675, 125, Align.left, true);
		if (!instructions && !gameOver) { // the instruction and game over states end the batch themselves
			batch.end();
		}
	}
	/**
	 * The player's y is not snapped to the platform top; it keeps whatever y it had when the
	 * overlap began.
	 */
	public void hitPlatform(Platform platform) {
		onPlatform = true;
		vSpeed = 0;
	}
	public void drawClouds() { // These move over time and rise faster as the camera speeds up
		for (int i = 0; i < 3; i++) {
			// Vertical drift scales with camSpeed / 20, so clouds rise faster as the game speeds
			// up.
			cloudsY[i] += (cloudsSpeed[i] * delta * camSpeed)/20;
			cloudsX[i] += cloudsSpeed[i] * delta;
			if (cloudsX[i] > 500 || cloudsY[i] > 800) { //Reset to the left of the screen if off screen
				// Respawn ranges are x in (-150, 0], y in (-250, -50], size 0.6 to 1.3 and speed 2
				// to 22.
				cloudsX[i] = -150 * gen.nextFloat();
				cloudsY[i] = -50 - 200 * gen.nextFloat(); // Y position is NEGATIVE
				cloudsSize[i] = gen.nextFloat() * .7f + .6f;
				cloudsSpeed[i] = gen.nextFloat() * 20f + 2;
			}
			batch.draw(assetLoader.falldownCloudR[i], cloudsX[i], cloudsY[i], assetLoader.w(assetLoader.falldownCloudR[i])*cloudsSize[i], assetLoader.h(assetLoader.falldownCloudR[i])*cloudsSize[i]);
		}
	}
	/**
	 * This reads the delta stored at the start of update, so it must run after that assignment. At
	 * these speeds the instructions fade in one second and game over in half a second.
	 */
	public void setAlpha() { //Alpha functions (fade)
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if(targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					// Reaching a lower target is what ends the instructions or game-over state;
					// fading in only clamps.
					if (i == ALPHA_INSTR) {
						assetLoader.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
						assetLoader.loadGameover(false);
					}
				}
			} else if(targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}
	private class Platform{
		Rectangle pRect = new Rectangle();
		Platform(float x, float y) {
			// The rectangle's top edge is at y, and the sprite is drawn 60 lower than the
			// rectangle.
			pRect.set(x, y-20, assetLoader.w(assetLoader.falldownPlatformR), 20);
			// There is a 40% chance of a coin 33 right of and 40 above the platform's left edge;
			// for x = -260 the coin x is -227, which the Coin constructor clamps to 5.
			if (gen.nextFloat() < 0.4) {
				coinArray.add(new Coin(x + 33, y + 40));
			}
		}
		public void draw() {
			batch.draw(assetLoader.falldownPlatformR, pRect.x, pRect.y - 60, assetLoader.w(assetLoader.falldownPlatformR), assetLoader.h(assetLoader.falldownPlatformR));
		}
	}
	private class Coin{
		Rectangle cRect = new Rectangle();
		Coin(float x, float y) {
			// The clamp keeps coins inside the 480-wide view, between 5 and 400.
			if (x > 400) {
				x = 400;
			}
			if (x < 5) {
				x = 5;
			}
			// The 74x100 hit box spans y - 50 to y + 50, and the sprite is drawn 30 above its
			// bottom.
			cRect.set(x, y-50, 74, 100);
		}
		public void draw() {
			batch.draw(assetLoader.falldownCoinR, cRect.x, cRect.y + 30, assetLoader.w(assetLoader.falldownCoinR), assetLoader.h(assetLoader.falldownCoinR));
		}
	}
}

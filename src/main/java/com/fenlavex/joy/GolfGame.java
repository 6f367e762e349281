/*
 * Runs a putting mini-game one frame at a time through update, which maps the pointer into a
 * 480x800 space with y pointing up. It fades the instruction and game-over overlays with setAlpha.
 * While neither overlay shows, the player drags back from the tee and releases to shoot the ball
 * at a randomly placed hole. Every ball, scored or not, uses one of ten chances; a goal adds 20 to
 * score and coins. drawGame ends the batch itself only during play, so each overlay branch in
 * update ends the batch and returns. dispose stores the best score in preferences.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class GolfGame {
	/**
	 * Fade rates in alpha per second, indexed by ALPHA_INSTR and ALPHA_OVER: a fade from 1 to 0
	 * takes one second for the instructions and half a second for game over.
	 */
	protected static final float[] ALPHA_SPEED = { 1f, 2f };
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Turns drag distance into launch speed: a drag of 40 units gives 200 units per second.
	 */
	protected static final float BALL_VELOCITY = 5f;

	public boolean active;

	// tools
	SpriteBatch batch;
	RenderGame game;
	AssetLoader assetLoader;

	private float delta, x, y, newY, ballVelX, ballVelY, ballAlpha,
			ballDelta; // temps that are used often
	/**
	 * Current and target opacity of each overlay; setAlpha moves each alpha toward its target
	 * every frame.
	 */
	private float[] alpha = { 1f, 0f }, targetAlpha = { 1f, 0f };
	private boolean instructions, gameOver, grabbedBall, ballShot, scored,
			ballRdy, isTouching;
	private int score, chances;
	private int record;

	Random gen = new Random();
	/**
	 * Touch areas of the play and exit buttons on both overlays, in the 480x800 space.
	 */
	Circle playCircle = new Circle(328f, 211f, 60f);
	Circle exitCircle = new Circle(139f, 211f, 60f);
	/**
	 * ball_origin is the tee. prevFrame holds the ball's position from the last frame and is used
	 * to measure ballDelta.
	 */
	Vector2 ball = new Vector2(240f, 185f), prevFrame = new Vector2(ball.x,
			ball.y), ball_origin = new Vector2(ball.x, ball.y);
	/**
	 * ballCirc is the 70-unit grab area around the tee. goalCircle is moved to a new random place
	 * for every ball.
	 */
	Circle goalCircle = new Circle(374f, 521f, 17f),
			ballCirc = new Circle(ball.x, ball.y, 70f),
			activeBallCirc = new Circle(ball.x, ball.y, 1f);

	GolfGame(RenderGame game, SpriteBatch batch, AssetLoader assetLoader) {
		this.batch = batch;
		this.game = game;
		this.assetLoader = assetLoader;

		record = game.prefs.getInteger("golf_record");
	}

	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;

		chances = 10;
		score = 0;

		newBall();

	}

	public void newBall() {
		ballAlpha = 1f;
		scored = false;

		ballRdy = true;
		grabbedBall = false;
		ballShot = false;
		ball.x = ball_origin.x;
		ball.y = ball_origin.y;
		ballCirc.set(ball.x, ball.y, 70f);
		activeBallCirc.set(ball.x, ball.y, 1f);

		// Hole x falls in [72, 410) and y in [400, 643), inside the walls that moveBall enforces
		// (x 62..413, y up to 650).
		goalCircle.set(gen.nextFloat() * 338f + 72f, gen.nextFloat() * 243f
				+ 400f, 17f);

	}

	public void update(float delta) {
		this.delta = delta;

		// Scales raw pixel coordinates to 480x800 and flips y. On a 1080x1920 screen, a touch at
		// (540, 480) becomes x 240, y (1920-480)*800/1920 = 600.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
				/ Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		isTouching = Gdx.input.isTouched();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			if (justTouched)
				System.out.println("x: " + x + " y: " + y);

		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			// Acts only while game.delay is negative and then sets it to 0.2, so a held back key
			// does not call dispose on every frame.
			if (game.delay < 0f) {
				dispose();
				game.delay = 0.2f;
			}
		}

		setAlpha();

		batch.begin();

		// The full-screen background is drawn opaque with blending off, then blending is turned
		// back on for the sprites drawn over it.
		batch.disableBlending();
		batch.draw(assetLoader.golfBk, 0f, 0f, 480f, 800f);
		batch.enableBlending();

		drawGame();

		if (instructions) {
			batch.setColor(1f, 1f, 1f, alpha[ALPHA_INSTR]);
			batch.draw(assetLoader.instructionsR, 34f, 152f,
					assetLoader.w(assetLoader.instructionsR),
					assetLoader.h(assetLoader.instructionsR));
			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// Starts the fade-out. setAlpha clears instructions once the alpha reaches 0.
					targetAlpha[ALPHA_INSTR] = 0f;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assetLoader.loadInstructions(-1);// returning
														// to
														// home
														// from
														// instruction
														// screen
				}
			}

			batch.setColor(1f, 1f, 1f, 1f);// setting the color back to default

			batch.end();
			return;
		}

		if (gameOver) {
			batch.setColor(1f, 1f, 1f, alpha[ALPHA_OVER]);
			batch.draw(assetLoader.gameOverR, 43f, 150f,
					assetLoader.w(assetLoader.gameOverR),
					assetLoader.h(assetLoader.gameOverR));
			assetLoader.font.setColor(1f, 1f, 1f, alpha[ALPHA_OVER]);
			assetLoader.font.getData().setScale(1.3f);
			assetLoader.font.draw(batch, Integer.toString(score), 0, 399,
					410f, Align.center, true);
			assetLoader.font.setColor(1f, 1f, 1f, 1f);// set font color back to
														// white

			if (score > record)
				record = score;

			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// Passing gameOver true keeps the overlay drawn while it fades out; setAlpha
					// clears gameOver when the alpha reaches 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0f;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assetLoader.loadGameover(false);
				}
			}

			batch.setColor(1f, 1f, 1f, 1f);// setting the color back to default

			batch.end();
			return;
		}

		// A grab starts only on a fresh touch inside ballCirc. ballRdy stays false until newBall,
		// so each ball can be grabbed only once.
		if (ballCirc.contains(x, y) && justTouched && !grabbedBall && ballRdy) {
			ballRdy = false;
			grabbedBall = true;
		}

		if (grabbedBall) {
			// The aim point is capped at the ball's height, so ballVelY is never negative and the
			// ball never goes downward. A drag to (200, 135) from the tee (240, 185) gives a
			// velocity of (200, 250).
			newY = y;
			if (newY > ball.y)
				newY = ball.y;
			ballVelX = (ballCirc.x - x) * BALL_VELOCITY;
			ballVelY = (ballCirc.y - newY) * BALL_VELOCITY;
		}

		if (ballShot && !scored)
			moveBall();

		// ballDelta is the distance moved this frame; the goal test and the stop test below use it
		// as the ball's speed.
		ballDelta = ball.dst(prevFrame);
		prevFrame.x = ball.x;
		prevFrame.y = ball.y;

		if (scored) {
			// After a goal the ball fades out over one second. Only then is the chance spent, the
			// reward given and a new ball placed.
			ballAlpha -= delta;

			if (ballAlpha < 0f) {
				ballAlpha = 0f;
				chances--; // takeaway chances
				newBall();

				game.coins += 20;
				score += 20;

				game.bars.modifyFun(0.08f);
			}
		}

		// The ball counts only if its center is inside the hole and it moved less than 2.7 units
		// this frame, so a fast ball rolls over the hole.
		if (goalCircle.contains(ball) && ballDelta < 2.7f && !scored) {
			if (game.soundOn) assetLoader.golf_goalS.play();
			scored = true;
		}
		// A shot ball that moves less than 0.1 unit in a frame counts as stopped, and the chance
		// is lost.
		if (ballShot && ballDelta < 0.1f && !scored) {
			chances--;
			newBall();
		}

		// Runs once per round, because from the next frame on update returns early in the gameOver
		// branch. It starts the game-over fade-in.
		if (chances <= 0) {
			gameOver = true;
			targetAlpha[ALPHA_OVER] = 1f;

			assetLoader.loadGameover(true);
			if (game.soundOn) assetLoader.victory_game.play();
		}

		// On the first frame the finger is up, the ball launches with the velocity computed while
		// it was held.
		if (!isTouching && grabbedBall) {
			grabbedBall = false;
			if (game.soundOn) assetLoader.golf_putS.play();
			ballShot = true;
		}
	}

	/**
	 * Moves the ball by one step of velocity times delta. It bounces off the side walls and the
	 * top wall; there is no bottom wall. Speed drops by 1.5% each frame, so the slowdown depends
	 * on frame rate: after 60 frames about 0.985^60 ≈ 0.40 of the speed is left.
	 */
	public void moveBall() {
		ball.x += ballVelX * delta;
		ball.y += ballVelY * delta;
		activeBallCirc.set(ball.x, ball.y, 1f);

		if (ball.x > 413f) {
			ballVelX *= -1f;
			ball.x = 413f;
			if (game.soundOn) assetLoader.golf_bounceS.play();
		} else if (ball.x < 62f) {
			ballVelX *= -1f;
			ball.x = 62f;
			if (game.soundOn) assetLoader.golf_bounceS.play();
		}
		if (ball.y > 650f) {
			ballVelY *= -1f;
			ball.y = 650f;
			if (game.soundOn) assetLoader.golf_bounceS.play();
		}
		ballVelY *= 0.985f;
		ballVelX *= 0.985f;
	}

	public void drawGame() {
		batch.draw(assetLoader.golfHoleR, goalCircle.x
				- assetLoader.w(assetLoader.golfHoleR) / 2,
				goalCircle.y
						- assetLoader.h(assetLoader.golfHoleR) / 2,
				assetLoader.w(assetLoader.golfHoleR),
				assetLoader.h(assetLoader.golfHoleR));
		batch.setColor(1f, 1f, 1f, ballAlpha);
		batch.draw(assetLoader.golfBallR, ball.x
				- assetLoader.w(assetLoader.golfBallR) / 2, ball.y
				- assetLoader.h(assetLoader.golfBallR) / 2,
				assetLoader.w(assetLoader.golfBallR),
				assetLoader.h(assetLoader.golfBallR));
		batch.setColor(1f, 1f, 1f, 1f);

		if (grabbedBall) {
			projectTrajectory();
		}

		// Draws the remaining chances as small balls spaced 38 units apart.
		for (int i = 0; i < chances; i++) {
			batch.draw(
					assetLoader.golfBallR,
					51 + i * 38,
					105,
					assetLoader.w(assetLoader.golfBallR) * 0.8f,
					assetLoader.h(assetLoader.golfBallR) * 0.8f);
		}

		assetLoader.font.getData().setScale(1f);
		assetLoader.font.draw(batch, Integer.toString(score), 240, 54,
				200f, Align.center, true);
		assetLoader.font.draw(batch, Integer.toString(record), -3, 54,
				200f, Align.center, true);

		// During play, drawGame closes the batch. The overlay branches in update close it
		// themselves after drawing on top.
		if (!(instructions || gameOver)) {
			batch.end();
		}
	}

	public void projectTrajectory() {
		// Degrees (180/π) of the direction from the tee to the aim point, plus 360. The arrow is
		// placed 90 units from the tee on the opposite side, along the shot. It is scaled by 0.7 +
		// drag*0.004, clamped to 0.5..1.5, so a 100-unit drag gives 1.1.
		float angle = 360f
				+ 57.29577951308232f
				* MathUtils.atan2(newY - ball_origin.y, x - ball_origin.x);
		float scale = 0.7f + ball.dst(x, newY) * 0.004f;
		if (scale < 0.5f)
			scale = 0.5f;
		if (scale > 1.5f)
			scale = 1.5f;

		float circleX = -90f * MathUtils.cosDeg(angle);
		float circleY = -90f * MathUtils.sinDeg(angle);

		batch.draw(
				assetLoader.golfArrowR,
				ball_origin.x + circleX
						- assetLoader.w(assetLoader.golfArrowR) / 2,
				ball_origin.y + circleY
						- assetLoader.h(assetLoader.golfArrowR) / 2,
				assetLoader.w(assetLoader.golfArrowR) / 2,
				assetLoader.h(assetLoader.golfArrowR) / 2,
				assetLoader.w(assetLoader.golfArrowR),
				assetLoader.h(assetLoader.golfArrowR), scale, scale,
				angle + 90f);

	}

	/**
	 * Deactivates the game, releases its assets through the loader and writes the record to
	 * preferences.
	 */
	public void dispose() {
		active = false;
		assetLoader.loadGolfGame(false);
		game.disposeMiniGame();

		game.prefs.putInteger("golf_record", record);
	}

	/**
	 * Starts a round with the instruction overlay fully opaque and held there until play is
	 * tapped.
	 */
	public void reset() {
		newGame(true, false);

		alpha[ALPHA_INSTR] = 1f;
		targetAlpha[ALPHA_INSTR] = 1f;
	}

	/**
	 * Steps each alpha toward its target by delta times its rate; at 60 fps with rate 2 that is
	 * about 0.033 per frame. When a fade-out completes, the overlay's flag is cleared and its
	 * assets are released.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];

				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];

					if (i == ALPHA_INSTR) {
						assetLoader.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
						assetLoader.loadGameover(false);
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}
}

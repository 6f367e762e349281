/*
 * A tracing mini-game: each round shows a randomly chosen picture with ten circular checkpoints,
 * records touch positions as colored dots, and counts the picture complete once every checkpoint
 * has been touched inside the drawing area. The owner calls update once per frame with the frame
 * delta. update scales the input, fades overlays through setAlpha and draws through drawGame, then
 * either serves the instructions or game-over overlay and returns, or runs the timers and tracing.
 * loadAnimal resets per-picture state and newGame resets per-round state. dispose saves the record
 * and hands control back to the owner.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class DrawGame {
    /**
     * Number of checkpoints per picture; each PIC array therefore holds this many x,y pairs, 20
     * floats.
     */
    protected static final int CHECKPOINTS = 10;
    /**
     * Size of the dot ring buffer; once full, counter wraps and the oldest dots are overwritten.
     */
    protected static final int MAX_DOTS = 1200;
    /**
     * loadAnimal indexes CP_COORDS and PIC_COLORS with nextInt(PICS_MADE), so both arrays need at
     * least this many entries.
     */
    protected static final int PICS_MADE = 11;
    /**
     * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER: the instructions fade fully in
     * one second, the game-over overlay in half a second.
     */
    protected static final float[] ALPHA_SPEED = {1, 2};
    /**
     * Checkpoint centers in the 480x800 virtual coordinates used by update, flattened as x,y
     * pairs; loadAnimal reads pair j at indices 2j and 2j+1.
     */
    protected final static float PIC0[] = {
            146, 281,
            232, 303,
            289, 324,
            386, 282,
            367, 235,
            345, 191,
            250, 173,
            187, 202,
            103, 209,
            65, 276
    };
    protected final static float PIC1[] = {
            424, 287,
            397, 158,
            283, 114,
            109, 115,
            56, 263,
            173, 269,
            252, 308,
            258, 370,
            306, 412,
            363, 338
    };
    protected final static float PIC2[] = {
            346, 217,
            318, 140,
            230, 120,
            125, 137,
            83, 229,
            109, 311,
            188, 278,
            219, 323,
            274, 398,
            383, 323
    };
    protected final static float PIC3[] = {
            221, 106,
            181, 168,
            135, 253,
            135, 341,
            162, 394,
            233, 418,
            322, 388,
            353, 300,
            331, 208,
            282, 147
    };
    protected final static float PIC4[] = {
            53, 210,
            110, 279,
            165, 370,
            265, 370,
            310, 308,
            367, 272,
            424, 192,
            355, 178,
            280, 145,
            170, 143
    };
    protected final static float PIC5[] = {
            88, 329,
            196, 344,
            311, 337,
            360, 375,
            398, 300,
            329, 243,
            265, 148,
            179, 196,
            95, 137,
            63, 229
    };
    protected final static float PIC6[] = {
            120, 351,
            207, 377,
            323, 327,
            394, 355,
            388, 236,
            311, 169,
            182, 154,
            80, 258,
            133, 284,
            88, 308
    };
    protected final static float PIC7[] = {
            357, 163,
            254, 120,
            110, 219,
            97, 383,
            251, 378,
            156, 305,
            267, 293,
            296, 404,
            377, 379,
            376, 282
    };
    protected final static float PIC8[] = {
            238, 219,
            239, 95,
            206, 171,
            205, 304,
            156, 308,
            210, 412,
            289, 362,
            309, 273,
            275, 237,
            277, 111
    };
    protected final static float PIC9[] = {
            183, 260,
            173, 419,
            231, 289,
            319, 182,
            300, 119,
            275, 125,
            247, 182,
            222, 80,
            193, 178,
            161, 133
    };
    protected final static float PIC10[] = {
            152, 326,
            211, 362,
            303, 355,
            345, 345,
            365, 269,
            353, 181,
            308, 144,
            206, 150,
            146, 193,
            82, 248
    };
    /**
     * Indexed by picture number, in the same order as PIC_COLORS and the index passed to
     * assets.loadPicture.
     */
    protected final static float CP_COORDS[][] = {
            PIC0, PIC1, PIC2, PIC3, PIC4,
            PIC5, PIC6, PIC7, PIC8, PIC9, PIC10
    };
    /**
     * RGBA built from 0-255 components scaled into the 0-1 range.
     */
    protected final static Color BROWN = new Color(160f / 255, 90f / 255, 44f / 255, 1);
    /**
     * Dot color for each picture, sharing its index with CP_COORDS.
     */
    protected final static Color PIC_COLORS[] = {
            Color.BLUE,
            Color.WHITE,
            Color.YELLOW,
            Color.RED,
            Color.BLUE,
            BROWN,
            Color.YELLOW,
            BROWN,
            Color.BLACK,
            Color.YELLOW,
            Color.GREEN
    };

    /**
     * Indices into alpha, targetAlpha and ALPHA_SPEED.
     */
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;

    public boolean active;
    private boolean gameOver;
    private boolean instructions;
    private boolean isTouched;
    private boolean canDraw;
    private int picsCompleted;
    /**
     * Starts at -1 so the first loadAnimal accepts any picture.
     */
    private int prevPic = -1;
    private int score;
    private int record;
    private int counter;
    float gameTimer;
    float lastX;
    float lastY;
    /**
     * Zero while the player traces, positive during the one-second pause after a completed
     * picture.
     */
    float drawTimer = -1;
    Color activeColor = Color.RED;
    float delta;

    /**
     * Current and target overlay opacities; the instructions start fully shown and the game-over
     * overlay hidden.
     */
    private float alpha[] = {1, 0};
    private float targetAlpha[] = {1, 0};
    private boolean checkpointHit[] = new boolean[CHECKPOINTS];
    Circle cpCircle[] = new Circle[CHECKPOINTS];
    /**
     * Dots are allocated once here and reused through init, so tracing allocates nothing per
     * frame.
     */
    Dot dot[] = new Dot[MAX_DOTS];

    Random gen = new Random();
    /**
     * Button hit areas shared by the instructions and game-over overlays.
     */
    Circle playCircle = new Circle(328, 211, 60);
    Circle exitCircle = new Circle(139, 211, 60);

    SpriteBatch batch;
    RenderGame game;
    AssetLoader assets;

    DrawGame(RenderGame game, SpriteBatch batch, AssetLoader assets) {
        this.batch = batch;
        this.game = game;
        this.assets = assets;
        instructions = true;

        for (int i = 0; i < MAX_DOTS; i++) {
            dot[i] = new Dot();
        }

        for (int i = 0; i < CHECKPOINTS; i++) {
            cpCircle[i] = new Circle();
        }

        // The record counts pictures completed and is written back to the same key in dispose.
        record = game.prefs.getInteger("draw_record");
    }

    /**
     * Besides starting a round, restores the instructions overlay at full opacity.
     */
    public void reset() {
        newGame(true, false);
        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
    }

    /**
     * The game-over play button passes gameOver true so the overlay stays drawn while it fades;
     * setAlpha clears the flag at zero.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;

        loadAnimal();
        gameTimer = 45;
        canDraw = false;
        picsCompleted = 0;
        score = 0;
    }

    public void loadAnimal() {
        // Rerolls until the index differs from the last one, so a picture never repeats twice in a
        // row; with 11 pictures each roll matches with chance 1/11.
        int i = gen.nextInt(PICS_MADE);
        while (i == prevPic) {
            i = gen.nextInt(PICS_MADE);
        }
        prevPic = i;

        assets.loadPicture(i);
        // Zero re-arms the completion check at the end of update.
        drawTimer = 0;
        activeColor = PIC_COLORS[i];

        for (int j = 0; j < MAX_DOTS; j++) {
            dot[j].active = false;
        }

        for (int j = 0; j < CHECKPOINTS; ++j) {
            cpCircle[j].set(CP_COORDS[i][2 * j], CP_COORDS[i][2 * j + 1], 20);
            checkpointHit[j] = false;
        }
    }

    public void update(float delta) {
        this.delta = delta;
        // Scales screen pixels to a 480x800 space and flips y, since input y grows downward; on a
        // 1080x1920 screen a touch at (540, 480) maps to (240, 600).
        float touchX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        boolean touch = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();

        // Setting game.delay blocks another back press until it falls below zero again.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0) {
            dispose();
            game.delay = .2f;
        }

        // Runs before drawing so this frame's opacity is used and a finished fade clears its flag
        // before the branches below test it.
        setAlpha();
        // Begun here and ended by the overlay branch that returns, or otherwise by drawGame.
        batch.begin();
        batch.disableBlending();
        batch.draw(assets.drawBkR, 0, 0, 480, 800);
        batch.enableBlending();
        drawGame(touchX, touchY);

        // While the instructions show, the round timer and tracing do not run; play only starts
        // the fade-out.
        if (instructions) {
            batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
            batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

            if (touch) {
                if (playCircle.contains(touchX, touchY)) {
                    targetAlpha[ALPHA_INSTR] = 0;
                }
                if (exitCircle.contains(touchX, touchY)) {
                    this.dispose();
                    assets.loadInstructions(-1);
                }
            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }

        if (gameOver) {
            batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            batch.draw(assets.gameOverR, 43, 150, assets.w(assets.gameOverR), assets.h(assets.gameOverR));
            assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
            assets.font.setColor(1, 1, 1, 1);
            // The record tracks pictures completed, not score.
            if (picsCompleted > record) {
                record = picsCompleted;
            }

            if (touch) {
                if (playCircle.contains(touchX, touchY)) {
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }
                if (exitCircle.contains(touchX, touchY)) {
                    this.dispose();
                    assets.loadGameover(false);
                }
            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }

        if (touch) {
            System.out.println("x: " + touchX + "f" + ", y: " + touchY + "f, ");
        }

        // Drawing starts only with a fresh tap during play, so a finger still held from the play
        // button leaves no dots.
        if (touch && !canDraw) {
            canDraw = true;
        }

        // The gameTimer > 0 guard makes the game-over transition fire once, on the frame the timer
        // crosses zero.
        if (gameTimer > 0) {
            gameTimer -= delta;
            if (gameTimer <= 0) {
                gameOver = true;
                targetAlpha[ALPHA_OVER] = 1;
                assets.loadGameover(true);

                if (game.soundOn) {
                    assets.victory_game.play();
                }
            }
        }

        // Only positions that changed since the last recorded dot are stored, which avoids
        // stacking dots while the finger rests.
        if (canDraw && Gdx.input.isTouched()) {
            if (touchX != lastX || touchY != lastY) {
                // Drawing area bounds in virtual coordinates; touches outside neither add dots nor
                // hit checkpoints.
                if (touchY > 52 && touchY < 455 && touchX > 48 && touchX < 433) {
                    this.dot[counter].init(touchX, touchY, activeColor);

                    counter++;
                    lastX = touchX;
                    lastY = touchY;

                    if (counter >= MAX_DOTS) {
                        counter = 0;
                    }

                    for (int i = 0; i < CHECKPOINTS; i++) {
                        if (cpCircle[i].contains(touchX, touchY)) {
                            checkpointHit[i] = true;
                        }
                    }
                }
            }
        }

        // When the one-second pause ends, the next picture loads and the player earns 15 coins and
        // 15 points.
        if (drawTimer > 0) {
            drawTimer -= delta;
            if (drawTimer <= 0) {
                loadAnimal();
                game.coins += 15;
                score += 15;
                picsCompleted++;
                game.bars.modifyFun(.1f);
                if (game.soundOn) {
                    assets.draw_correctS.play();
                }
            }
        }

        // Tested for exactly zero: loadAnimal sets 0, and any countdown reaching zero calls
        // loadAnimal, so completion is checked only while no pause runs.
        if (drawTimer == 0) {
            if (completedPicture()) {
                drawTimer = 1;
            }
        }
    }

    /**
     * Draws the picture, every active dot and the counters, in that order so dots sit above the
     * picture.
     */
    public void drawGame(float touchX, float touchY) {
        if (assets.picR != null) {
            batch.draw(assets.picR, 34, 2, assets.w(assets.picR), assets.h(assets.picR));
        }
        for (int i = 0; i < MAX_DOTS; ++i) {
            if (dot[i].active) {
                // Tint is restored to white after each dot so later draws are not colored.
                batch.setColor(dot[i].c);
                // Offsetting by half of the 15-pixel size centers the dot on the touch point.
                batch.draw(assets.smallDotR, dot[i].x - 7.5f, dot[i].y - 7.5f, 15, 15);
                batch.setColor(1, 1, 1, 1);
            }
        }

        assets.font.getData().setScale(1);
        assets.font.setColor(1, 1, 1, 1);
        // Record on the right, pictures completed on the left, remaining time in the middle.
        assets.font.draw(batch, Integer.toString(record), 285, 638, 195, Align.center, true);
        assets.font.draw(batch, Integer.toString(picsCompleted), 30, 638, 195, Align.center, true);
        assets.font.draw(batch, drawTimer(), 150, 547, 195, Align.center, true);
        assets.font.setColor(0, 0, 0, 1);

        // During play the batch ends here; the overlay branches in update still draw over it and
        // end it themselves.
        if (!instructions && !gameOver) {
            batch.end();
        }
    }

    /**
     * Rounds to the nearest second and pads one digit: 9.6 gives "0:10", 4.4 gives "0:04". The
     * format assumes under a minute, which holds with the 45-second start.
     */
    public String drawTimer() {
        String sec;
        int totalSec = MathUtils.round(gameTimer);
        if (totalSec >= 10) {
            sec = ("0:") + totalSec;
        } else {
            sec = ("0:0") + totalSec;
        }

        return sec;
    }

    /**
     * True only when all checkpoints have been hit, in any order.
     */
    public boolean completedPicture() {
        for (int i = 0; i < CHECKPOINTS; ++i) {
            if (!checkpointHit[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the record, marks the game inactive, unloads its assets and asks the owner to release
     * the mini-game.
     */
    public void dispose() {
        game.prefs.putInteger("draw_record", record);
        active = false;
        assets.loadDrawGame(false);
        game.disposeMiniGame();
    }

    /**
     * Moves each opacity toward its target by delta times its speed and clamps at the target; at
     * speed 2 and delta 0.016 that is 0.032 per frame, about 32 frames from 1 to 0. Reaching zero
     * while fading out removes that overlay.
     */
    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; ++i) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] = alpha[i] - delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];

                    if (i == ALPHA_INSTR) {
                        assets.loadInstructions(-1);
                        instructions = false;
                    } else if (i == ALPHA_OVER) {
                        gameOver = false;
                        assets.loadGameover(false);
                    }
                }
            } else if (targetAlpha[i] > alpha[i]) {
                alpha[i] = alpha[i] + delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                }
            }
        }
    }

    /**
     * One recorded touch point with its color, reused through init rather than reallocated.
     */
    public class Dot {
        public boolean active;
        public Color c;
        public float x;
        public float y;

        public void init(float x, float y, Color color) {
            active = true;
            this.x = x;
            this.y = y;
            this.c = color;
        }
    }

}

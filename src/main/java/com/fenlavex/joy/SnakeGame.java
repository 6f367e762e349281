/*
 * Runs a grid snake mini-game drawn on a 480x800 virtual screen. Each frame, update scales touches
 * to that screen, fades the instruction and game-over overlays through setAlpha, and then either
 * handles the overlay buttons or turns the snake and steps it on a timer. moveSnake shifts the
 * body, moves and wraps the head, then checkTile handles eating and self-collision. eatFruit grows
 * the tail, moves the fruit and shortens the step interval. newGame or reset must run before the
 * first update, since drawing reads parts.get(0); dispose saves the best score and hands control
 * back to the host game.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class SnakeGame {
    public boolean active;
    /**
     * Indices into alpha, targetAlpha and ALPHA_SPEED, one slot per overlay.
     */
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    protected static final int APPLE = 3, BODY = 2, HEAD = 1;
    protected static final int LAST = 4;
    protected static final int MAX_FOAM = 30;
    /**
     * Fade rate in opacity units per second, so a full instructions fade takes 1 s and a full
     * game-over fade takes 0.5 s.
     */
    protected static final float[] ALPHA_SPEED = {1, 2};

    private int appleX, appleY, score, record, applesEaten;
    private int direction, fruitType;
    private boolean gameOver, instructions;
    /**
     * move_t counts down to the next step; move_cd is the step interval in seconds, starting at
     * 0.3.
     */
    private float delta, move_t, move_cd;

    Vector2 pos = new Vector2();

    SnakeGame(RenderGame game, SpriteBatch batch, AssetLoader assets) {
        this.batch = batch;
        this.game = game;
        this.assets = assets;
        record = game.prefs.getInteger("snake_record");
    }

    Random gen = new Random();
    ArrayList<SnakePart> parts = new ArrayList<SnakePart>();

    /**
     * Touch zones in virtual coordinates: the bottom 120 px is split into halves that turn the
     * snake, and the circles are the play and exit buttons on the overlays.
     */
    Rectangle rightRect = new Rectangle(240, 0, 240, 120);
    Rectangle leftRect = new Rectangle(0, 0, 240, 120);
    Circle playCircle = new Circle(328, 211, 60);
    Circle exitCircle = new Circle(139, 211, 60);

    SpriteBatch batch;
    RenderGame game;
    AssetLoader assets;

    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;

        parts.clear();
        move_cd = 0.3f;

        fruitType = gen.nextInt(3);
        score = 0; applesEaten = 0; direction = 0;

        // Clears any leftover flip so the head faces right, matching direction 0.
        if(assets.snakeHeadR.isFlipX()) {
            assets.snakeHeadR.flip(true, false);
        }

        // Head first at column 12, with the body trailing left on row 10.
        parts.add(new SnakePart(12, 10));
        parts.add(new SnakePart(11, 10));
        parts.add(new SnakePart(10, 10));

        placeFruit();
    }

    public void update(float delta) {
        this.delta = delta;

        // Maps raw pixels to 480x800 with y counted from the bottom; on a 1080x1920 screen a touch
        // at (540, 1800) becomes (240, 50), which falls in the bottom strip.
        float touchX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        boolean justTouched = Gdx.input.justTouched();

        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
            System.out.println("x: "+touchX+" y: "+touchY);

        // game.delay acts as a debounce so one held BACK key does not close the game repeatedly.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0) {
            dispose();
            game.delay = 0.2f;
        }

        setAlpha();
        batch.begin();
        batch.disableBlending();
        batch.draw(assets.snakeBk, 0, 0, 480, 800);
        batch.enableBlending();

        drawGame();
        // Overlay branches return before movement, so the snake is frozen while an overlay shows,
        // and they end the batch themselves.
        if(instructions) {
            batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
            batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

            // Play starts a fade-out; setAlpha clears instructions once the opacity reaches 0.
            if(justTouched) {
                if(playCircle.contains(touchX, touchY)) {
                    targetAlpha[ALPHA_INSTR] = 0;
                }
                if(exitCircle.contains(touchX, touchY)) {
                    dispose();
                    assets.loadInstructions(-1);
                }

            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        } else if(gameOver) {
            batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            batch.draw(assets.gameOverR, 43, 150,
                    assets.w(assets.gameOverR), assets.h(assets.gameOverR));
            assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
            assets.font.setColor(1, 1, 1, 1);

            // The record updates while the game-over screen shows but is only written to prefs in
            // dispose.
            if(score > record)
                record = score;

            if(justTouched) {
                if(playCircle.contains(touchX, touchY)) {
                    // gameOver stays true so the overlay keeps drawing while it fades out over the
                    // fresh board.
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }
                if(exitCircle.contains(touchX, touchY)) {
                    dispose();
                    assets.loadGameover(false);
                }

            }
            batch.setColor(1, 1, 1, 1);
            batch.end();
            return;
        }

        if(justTouched) {
            // Right half turns clockwise and left counterclockwise; from 0 a right tap gives -90,
            // which wraps to 270. Only values above 360 wrap, so 360 can remain and moveSnake
            // treats it as 0.
            if(rightRect.contains(touchX, touchY))
                direction -= 90;
            else if(leftRect.contains(touchX, touchY))
                direction += 90;
            if(direction > 360) direction -= 360;
            if(direction < 0) direction += 360;

            // Heading 180 uses a horizontally flipped head drawn without rotation, so it isn't
            // upside down.
            if(assets.snakeHeadR.isFlipX()) {
                assets.snakeHeadR.flip(true, false);
            }

            if(direction == 180) {
                assets.snakeHeadR.flip(true, false);
            }
        }

        // Fixed-step timer: at most one move per frame, however long the frame was.
        move_t -= delta;
        if(move_t < 0) {
            move_t = move_cd;
            moveSnake();
        }
    }

    public void drawGame() {
        drawMap();
        assets.font.getData().setScale(1.2f);
        assets.font.draw(batch, Integer.toString(score), 105, 688, 280, Align.right, true);
        assets.font.draw(batch, Integer.toString(record), 95, 688, 200, Align.left, true);

        // In normal play the batch ends here; with an overlay, update still needs it open.
        if (!instructions && !gameOver) batch.end();
    }

    public void moveSnake() {
        SnakePart head = parts.get(0);
        // Walks from tail to head so each part copies the old position of the part ahead before
        // that one moves.
        for (int i = parts.size() - 1; i > 0; i--) {
            SnakePart previousPart = parts.get(i - 1);
            SnakePart currentPart = parts.get(i);
            currentPart.x = previousPart.x;
            currentPart.y = previousPart.y;
        }

        if (direction == 0 || direction == 360) {
            head.x += 1;
        } else if (direction == 90) {
            head.y += 1;
        } else if (direction == 180) {
            head.x -= 1;
        } else if (direction == 270) {
            head.y -= 1;
        }

        // Loop world's edges if snake goes off at one end...
        if (head.x > 23)
            head.x = 0;
        if (head.x < 0)
            head.x = 23;
        // Rows wrap over 0–25, while placeFruit only picks rows 0–20.
        if (head.y > 25)
            head.y = 0;
        if (head.y < 0)
            head.y = 25;

        checkTile();
    }

    public void checkTile() {
        SnakePart head = parts.get(0);
        if (head.x == appleX && head.y == appleY)
            eatFruit();

        checkBitten();
    }

    public void checkBitten() {
        int len = parts.size();
        SnakePart head = parts.get(0);
        for (int i = 1; i < len; i++) {
            SnakePart part = parts.get(i);

            if (part.x == head.x
                    && part.y == head.y) {
                // Raises the game-over overlay; from the next frame update takes the gameOver
                // branch.
                gameOver = true;
                targetAlpha[ALPHA_OVER] = 1;
                assets.loadGameover(true);
                if(game.soundOn)
                    assets.snakeDieS.play();
            }
        }
    }

    public void drawMap() {
        int len = parts.size();

        for (int i = 1; i < len; i++) {
            SnakePart part = parts.get(i);

            int x = part.x;
            int y = part.y;

            // Tiles are 20 px with the board 113 px up; 23 px sprites slightly overlap their
            // neighbours.
            batch.draw(assets.snakeBodyR, x * 20, y * 20 + 113, 23, 23);
        }

        SnakePart head = parts.get(0);
        int x = head.x;
        int y = head.y;

        // The head is drawn with its origin near its centre and rotated by direction degrees,
        // except at 180, where the flip replaces rotation.
        if(direction == 180)
            batch.draw(assets.snakeHeadR, x * 20, y * 20 + 113, 13, 14, 26, 28, 1, 1, 0);
        else
            batch.draw(assets.snakeHeadR, x * 20, y * 20 + 113, 13, 12, 26, 28, 1, 1, direction);

        //Fruit
        batch.draw(assets.snakeFruitR[fruitType], appleX * 20, appleY * 20 + 113,
                assets.w(assets.snakeFruitR[fruitType]), assets.h(assets.snakeFruitR[fruitType]));
    }

    public void eatFruit() {
        // The copy sits on the tail's tile; on the next move the old tail advances and the copy
        // stays, so the snake grows by one.
        SnakePart dupPart = parts.get(parts.size() - 1);
        parts.add(new SnakePart(dupPart.x, dupPart.y));
        placeFruit();
        score += 5; game.coins += 5;
        game.bars.modifyFun(0.005f);
        if(game.soundOn)
            assets.snakeEatS[gen.nextInt(2)].play();

        changeSpeed();
    }

    public void changeSpeed() {
        applesEaten++;

        // Every third fruit cuts the interval by 0.04 while it is above 0.12: 0.3, 0.26, 0.22,
        // 0.18, 0.14, then about 0.10, where it stops.
        if (applesEaten >= 3) {
            applesEaten = 0;
            if (move_cd > 0.12f) {
                move_cd = move_cd - 0.04f;
            }
        }
    }

    public void placeFruit() {
        fruitType = gen.nextInt(3);
        int len = parts.size();
        int newX = gen.nextInt(24);
        int newY = gen.nextInt(21);

        // Re-roll until the fruit lands on a tile free of snake parts
        while (true) {
            boolean occupied = false;

            // Checks the candidate tile against every part, head included.
            for (int i = 0; i < len; i++) {
                int x = parts.get(i).x;
                int y = parts.get(i).y;

                if (newX == x && newY == y) {
                    occupied = true;
                    break;
                }
            }
            if (occupied) {
                newX = gen.nextInt(24);
                newY = gen.nextInt(21);
            } else {
                break;
            }
        }

        appleX = newX;
        appleY = newY;
    }

    public void dispose() {
        game.prefs.putInteger("snake_record", record);
        active = false;
        assets.loadSnakeGame(false);
        game.disposeMiniGame();
    }

    public void reset() {
        newGame(true, false);
        // Forces the instructions overlay fully visible at once instead of fading in.
        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
    }

    private class SnakePart {

        public int x, y;

        public SnakePart(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Current and target opacity per overlay; setAlpha moves each current value toward its target
     * every frame.
     */
    private float[] alpha = {1, 0};
    private float[] targetAlpha = {1, 0};

    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; i++) {
            // Finishing a fade-out also hides that overlay's state; for example, instructions at
            // speed 1 with a 0.016 s delta reach 0 after about 63 frames.
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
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
                // Fade-in only clamps at the target and changes no state.
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i])
                    alpha[i] = targetAlpha[i];
            }
        }
    }
}

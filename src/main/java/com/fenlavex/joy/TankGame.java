/*
 * Runs a vertical-scrolling tank shooter in a 480 by 800 virtual screen. Each frame, update reads
 * input, advances the overlay fades, and draws the scene. Only when neither the instruction nor
 * the game-over overlay is showing does it move the player, spawn and update holes, enemies and
 * shots, resolve collisions and scroll two background copies. The inner Hole, Enemy, Shot and
 * Explosion classes read the outer delta, streetSpeed, batch, assets and gen, so update must store
 * delta before any of them runs. Entities are dropped through side lists after each loop, except
 * explosions, which are removed by index.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class TankGame {

        /**
         * Indices into alpha, targetAlpha and ALPHA_SPEED. ALPHA_SPEED is in opacity units per
         * second, so the instruction overlay fades fully in one second and the game-over overlay
         * in half a second.
         */
        protected static final int ALPHA_INSTR = 0;
        protected static final int ALPHA_OVER = 1;
        protected	static final float[] ALPHA_SPEED = {1.0f, 2.0f};

        /**
         * Shot owner tags: player shots move up and can hit enemies, and enemy shots move down and
         * can hit the player.
         */
        protected static final int SHOT_PLAYER = 0;
        protected static final int SHOT_ENEMY = 1;
        /**
         * Frame time in seconds, stored by update and read by setAlpha and every inner class
         * update.
         */
        float delta;
        SpriteBatch batch;
        RenderGame game;
        AssetLoader assets;

        private int score;
        private int lives;
        /**
         * Count of live enemies, raised in spawnEnemy and lowered once per queued removal; the
         * enemy spawn countdown is paused while it is three or more.
         */
        private int enemies;

        public boolean active;

        /**
         * While either flag is true, update draws that overlay and skips the simulation. Each flag
         * is cleared by setAlpha when the matching fade-out reaches its target.
         */
        private boolean instructions, gameOver;

        /**
         * Seconds until the next spawn. A spawn happens on the frame the value drops below zero,
         * and the spawn method then sets a fresh random value.
         */
        float spawnEnemyCD;
        float spawnHoleCD;

        /**
         * Current and target opacities of the instruction and game-over overlays; setAlpha moves
         * each current value toward its target.
         */
        private float[] alpha = {1,0};
        private float[] targetAlpha = {1,0};

        /**
         * Player horizontal velocity in units per second, rebuilt every play frame from the keys
         * or the accelerometer.
         */
        float hSpeed;
        /**
         * Seconds left to show the player's muzzle flash.
         */
        float muzzleTimer;

        /**
         * Y offsets of two stacked 800-high background copies. They start 800 apart and keep that
         * gap as both scroll down and wrap.
         */
        float street0;
        float street1 = 800;
        float streetSpeed;
        Random gen = new Random();


        /**
         * Hit areas for the overlay play and exit buttons, in the same virtual coordinates as the
         * mapped touch point.
         */
        Circle playCircle = new Circle(328, 211, 60);
        Circle exitCircle = new Circle(139, 211, 60);

        /**
         * Player center; y stays at 160 and only x changes.
         */
        Vector2 player = new Vector2();
        Rectangle playerRect = new Rectangle();
        ArrayList<Enemy> enemyArray = new ArrayList<Enemy>();
        /**
         * Side lists collect items to drop after their loops finish, since removing from an
         * ArrayList inside a for-each loop over it throws ConcurrentModificationException.
         */
        ArrayList<Enemy> toBeRemoved = new ArrayList<Enemy>();
        ArrayList<Shot> shotArray = new ArrayList<Shot>();
        ArrayList<Shot> shotToRemove = new ArrayList<Shot>();
        ArrayList<Hole> holeArray = new ArrayList<Hole>();
        ArrayList<Hole> hToRemove = new ArrayList<Hole>();
        ArrayList<Explosion> explArray = new ArrayList<Explosion>();


        TankGame(RenderGame game, SpriteBatch batch, AssetLoader assets){
                this.batch = batch;
                this.game = game;
                this.assets = assets;
                // Starts with the instruction overlay shown; its alpha also starts at 1, so it is
                // visible at once.
                instructions = true;
        }

        /**
         * Restarts with the instruction overlay fully opaque, with no fade-in.
         */
        public void reset()
        {
                newGame(true, false);
                alpha[ALPHA_INSTR] = 1;
                targetAlpha[ALPHA_INSTR] = 1;
        }

        /**
         * Resets score, lives, entity lists, spawn timers and street speed; instruct and over set
         * the overlay flags directly. It leaves the alpha arrays and street offsets alone, so
         * callers set the fades themselves.
         */
        public void newGame(boolean instruct, boolean over)
        {
                instructions = instruct;
                gameOver = over;

                player.set(240,160);

                score = 0;
                lives = 3;
                hSpeed = 0;
                enemies = 0;
                explArray.clear();
                enemyArray.clear();
                shotArray.clear();
                holeArray.clear();
                spawnEnemyCD = 3;
                spawnHoleCD = 2.5f;
                streetSpeed = 0;
        }

        /**
         * Queues a hole or a dynamite obstacle with even odds at y 950, above the 800-high view.
         * Its x lies in [-20, 500), so some sit partly off screen, and the next one comes 3.8 to
         * 9.3 seconds later.
         */
        public void spawnHole(){
                int type = gen.nextInt(2);
                TextureRegion tex = assets.tankHoleR;
                if (type==1)
                        tex = assets.tankDynamiteR;
                spawnHoleCD = gen.nextFloat()*5.5f + 3.8f;
                float x = gen.nextFloat()*520-20;
                holeArray.add(new Hole(x, 950, tex));
        }

        /**
         * Adds an enemy at y 950 with x in [40, 440), the same range the enemy patrols, and sets
         * the next spawn 2.4 to 5.2 seconds later.
         */
        public void spawnEnemy(){
                spawnEnemyCD = gen.nextFloat()*2.8f +2.4f;

                float x = gen.nextFloat()*400+40;
                TextureRegion tex = assets.tankEnemyR;
                enemyArray.add(new Enemy(x, 950, tex));
                enemies++;
        }

        public void update(float delta){
                this.delta = delta;

                // Maps the pointer into the 480 by 800 virtual space and flips y so it grows
                // upward; on a 1080 by 1920 screen, a touch at (540, 960) gives (240, 400).
                float touchX = (Gdx.input.getX()*480f/Gdx.graphics.getWidth());
                float touchY = ((Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight());
                boolean touch = Gdx.input.justTouched();

                // The back key closes the minigame only while game.delay is negative, and then
                // sets it to 0.2, so the key is not acted on again until that value is negative
                // once more.
                if (Gdx.input.isKeyPressed(Input.Keys.BACK)&&game.delay<0){
                        dispose();
                        game.delay=0.2f;
                }

                // Runs before drawing, so this frame's overlay uses the updated opacity and a
                // finished fade-out has already cleared its flag.
                setAlpha();

                //draw background
                batch.begin();
                // The backgrounds are opaque and drawn first, so blending is off for them and back
                // on for everything drawn over them.
                batch.disableBlending();
                batch.draw(assets.tankBk, 0, street1, 480, 800);
                batch.draw(assets.tankBk, 0, street0, 480, 800);
                batch.enableBlending();

                // Draws the entities under any overlay. drawGame ends the batch itself only in
                // play mode, so each overlay branch below ends it after drawing.
                drawGame();
                //STARTING OR GAME OVER SCREEN
                if (instructions){
                        batch.setColor(1f,1f,1f, alpha[ALPHA_INSTR]);
                        batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR),assets.h(assets.instructionsR));
                        //PLAY BUTTON
                        if (touch){
                                if (playCircle.contains(touchX, touchY)){
                                        // Starts the fade-out; setAlpha clears instructions when
                                        // the opacity reaches zero, and play begins.
                                        targetAlpha[ALPHA_INSTR] = 0;
                                }

                                //CANCEL BUTTON
                                if (exitCircle.contains(touchX, touchY)){
                                        dispose();
                                        assets.loadInstructions(-1);
                                }
                        }
                        batch.setColor(1,1,1,1);
                        batch.end();
                        // Returns before the simulation, so nothing moves while the instructions
                        // are shown or fading.
                        return;
                }
                else if (gameOver){
                        batch.setColor(1f,1f,1f, alpha[ALPHA_OVER]);
                        batch.draw(assets.gameOverR, 43, 150, assets.w(assets.gameOverR),assets.h(assets.gameOverR));

                        assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
                        assets.font.getData().setScale(1.3f);
                        // The final score is centered in a 410-wide box starting at x 0.
                        assets.font.draw(batch, Integer.toString(score), 0,399, 410, Align.center, true);

                        // Restores opaque white so the font is not left translucent for later
                        // draws.
                        assets.font.setColor(1, 1, 1, 1);
                        //PLAY BUTTON
                        if (touch){
                                if (playCircle.contains(touchX, touchY)){
                                        // Resets the round but keeps gameOver true, so the overlay
                                        // still draws while it fades out; setAlpha clears the flag
                                        // when the opacity reaches zero.
                                        newGame(false, true);
                                        targetAlpha[ALPHA_OVER] = 0;
                                }

                                //CANCEL BUTTON
                                if (exitCircle.contains(touchX, touchY)){
                                        dispose();
                                        assets.loadGameover(false);
                                }
                        }
                        batch.setColor(1,1,1,1);
                        batch.end();
                        return;
                }
                else{
                        // Each new touch fires one player shot from just above the tank and shows
                        // the muzzle flash for 0.1 seconds.
                        if (touch){
                                shotArray.add(new Shot(player.x,player.y+65, SHOT_PLAYER, assets.tankPlayerShotR));
                                muzzleTimer = 0.1f;
                                if (game.soundOn)
                                        assets.tankS.play(0.4f);
                        }

                        //increases the street's speed
                        if (streetSpeed<400){
                                // Speeds up the scroll by 80 per second each second. The check
                                // comes before the add, so the final value can pass 400 by one
                                // frame's step, and growth stops after about five seconds.
                                streetSpeed+=80*delta;
                        }

                        // Desktop uses the arrow keys at a fixed 380 per second. Other platforms
                        // scale accelerometer x by -110, so a reading of 2 gives -220 and moves
                        // the tank left.
                        if (Gdx.app.getType()== Application.ApplicationType.Desktop){

                                if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
                                        hSpeed = -380;
                                else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
                                        hSpeed = 380;
                                else hSpeed = 0;
                        }
                        else{
                                hSpeed = Gdx.input.getAccelerometerX()* -110;
                        }

                        if (muzzleTimer>0){
                                muzzleTimer-=delta;
                        }

                        // The countdown is paused while three enemies exist and resumes from the
                        // remaining time once one is removed.
                        if (spawnEnemyCD>=0&&enemies<3){
                                spawnEnemyCD-=delta;

                                if (spawnEnemyCD<0){
                                        spawnEnemy();
                                }
                        }

                        // spawnHole always sets a new positive cooldown, so this countdown keeps
                        // cycling.
                        if (spawnHoleCD>=0){
                                spawnHoleCD-=delta;

                                if (spawnHoleCD<0){
                                        spawnHole();
                                }
                        }

                        player.x+=hSpeed*delta;
                        // The hit box is the tank sprite's size, centered on the player point.
                        playerRect.set(player.x-assets.w(assets.tankPlayerR)/2, player.y-assets.h(assets.tankPlayerR)/2,assets.w(assets.tankPlayerR),assets.h(assets.tankPlayerR));

                        //MIN AND MAX VALUES FOR THE PLAYER'S X POSITION
                        if (player.x<40) player.x = 40;
                        // Keeps x in [40, 440], the same range enemies patrol.
                        if (player.x>440) player.x = 440;

                        //Checks if the player is still alive
                        if (lives<=0){
                                // Losing the last life switches to the game-over overlay, which
                                // fades in from its current opacity. The rest of this frame's
                                // updates still run.
                                gameOver = true;
                                targetAlpha[ALPHA_OVER] = 1;
                                assets.loadGameover(true);
                                if (game.soundOn)
                                        assets.victory_game.play();
                        }

                        // A hole hit costs one life and is deactivated at once, so it cannot count
                        // again before removal.
                        for (Hole h:holeArray){
                                h.update();

                                if (h.active&&Intersector.overlaps(h.bounds, playerRect)){
                                        lives--;
                                        h.active = false;
                                        hToRemove.add(h);
                                }
                                // A hole that has scrolled below the screen is dropped too.
                                else if (!h.active) hToRemove.add(h);
                        }

                        //UPDATE EXPLOSIONS
                        for (int i =0; i<explArray.size(); i++){
                                Explosion e = explArray.get(i);
                                e.update();

                                // Stepping i back after a removal keeps the next explosion from
                                // being skipped.
                                if (e.alpha<=0) explArray.remove(i--);
                        }

                        // The removal check comes before this frame's shots are tested, so an
                        // enemy brought to zero health here is queued on the next frame.
                        for (Enemy e:enemyArray){
                                e.update();
                                if (e.health<=0) toBeRemoved.add(e);

                                for (Shot s:shotArray){
                                        // A hit deactivates the shot, so one shot damages at most
                                        // one enemy. With five health, an enemy takes five hits
                                        // and gives 10 points and 10 coins.
                                        if (s.type==SHOT_PLAYER&&s.active){
                                                if (Intersector.overlaps(s.bounds, e.bounds)){
                                                        score+=2;
                                                        game.coins+=2;
                                                        game.bars.modifyFun(0.01f);
                                                        explArray.add(new Explosion(s.pos.x, s.pos.y, assets.tankExplR));
                                                        e.health--;
                                                        s.active = false;
                                                }
                                        }
                                }
                        }

                        for (Shot s:shotArray){
                                s.update();

                                // Enemy shots are tested against the player's box after moving
                                // this frame.
                                if (s.active&&s.type==SHOT_ENEMY) {
                                        if (Intersector.overlaps(playerRect, s.bounds)) {
                                                explArray.add(new Explosion(s.pos.x,s.pos.y, assets.tankExplR));
                                                lives--;
                                                s.active = false;
                                        }
                                }
                                // Every shot gone inactive is dropped: one that hit, or one that left the view.
                                if (!s.active) shotToRemove.add(s);
                        }

                        //MOVE STREETS
                        street0-=delta*streetSpeed;
                        // When a copy reaches -800 it jumps up 1600 to sit above the other: with
                        // street0 at -805 and street1 at -5, street0 becomes 795.
                        street1-=delta*streetSpeed;

                        if (street0<=-800){
                                street0+=800*2;
                        }
                        if (street1<=-800){
                                street1+=800*2;
                        }

                        //REMOVE OBJECT
                        if (shotToRemove.size()>0){
                                // Each item is queued at most once per frame, so one remove call
                                // per entry is enough.
                                for (Shot s:shotToRemove){
                                        shotArray.remove(s);
                                }
                                shotToRemove.clear();
                        }

                        if (toBeRemoved.size()>0){
                                for (Enemy e:toBeRemoved){
                                        enemyArray.remove(e);
                                        // Keeps the enemy counter in step with the list, which
                                        // lets the spawn countdown resume.
                                        enemies--;
                                }
                                toBeRemoved.clear();
                        }

                        if (hToRemove.size()>0){
                                for (Hole h:hToRemove)
                                        holeArray.remove(h);
                                hToRemove.clear();
                        }
                }
        }

        /**
         * Draws holes, enemies, shots, the player with its flash, remaining lives, explosions and
         * the score, back to front. It ends the batch only in play mode, because the overlay
         * branches in update still draw over this output.
         */
        public void drawGame(){

                for (Hole h:holeArray)
                        h.draw();

                for (Enemy e:enemyArray)
                        e.draw();

                for (Shot s:shotArray)
                        s.draw();

                //draw player
                batch.draw(assets.tankPlayerR, player.x-assets.w(assets.tankPlayerR)/2, player.y-assets.h(assets.tankPlayerR)/2,assets.w(assets.tankPlayerR),assets.h(assets.tankPlayerR));
                // The flash sits over the tank's barrel for as long as muzzleTimer is positive.
                if (muzzleTimer>0){
                        batch.draw(assets.tankFireR,player.x-16, player.y+60,assets.w(assets.tankFireR),assets.h(assets.tankFireR));
                }
                //draw life
                for (int i = 0; i<lives;i++)
                        batch.draw(assets.tankLifeR,i*50+5, 10, assets.w(assets.tankLifeR),assets.h(assets.tankLifeR));

                // Explosions are drawn after the life icons, so they cover everything except the
                // coin icon and score.
                for (int i = 0; i<explArray.size();i++)
                        explArray.get(i).draw();

                assets.font.getData().setScale(1.0f);
                assets.font.setColor(1,1,1,1);
                batch.draw(assets.tankCoinsR, 285,-3, assets.w(assets.tankCoinsR),assets.h(assets.tankCoinsR));
                // The score is right-aligned in a 410-wide box from x 10 to x 420.
                assets.font.draw(batch, Integer.toString(score), 10, 55, 410, Align.right, true);
                // Leaves the shared font black for whatever draws with it next.
                assets.font.setColor(0,0,0,1);

                if (!instructions&&!gameOver)
                        batch.end();
        }

        /**
         * Marks the minigame inactive, calls loadTankGame with false, and asks the owning game to
         * dispose of the minigame.
         */
        public void dispose(){
                active = false;
                assets.loadTankGame(false);
                game.disposeMiniGame();
        }

        /**
         * Moves each overlay opacity toward its target at ALPHA_SPEED per second and clamps it at
         * the target. Only a finished fade-out has side effects: it clears the matching overlay
         * flag and calls the matching asset loader method, while a finished fade-in just stops.
         */
        public void setAlpha(){
                for (int i =0; i<ALPHA_SPEED.length; i++){
                        //fade out
                        if (targetAlpha[i] < alpha[i]){
                                alpha[i] -= delta * ALPHA_SPEED[i];
                                if (alpha[i] <= targetAlpha[i]){
                                        alpha[i] = targetAlpha[i];
                                        if (i == ALPHA_INSTR) {
                                                assets.loadInstructions(-1);
                                                instructions = false;
                                        }
                                        else if (i==ALPHA_OVER)
                                        {
                                                gameOver = false;
                                                assets.loadGameover(false);
                                        }
                                }
                        }

                        //fade in
                        else if (targetAlpha[i] > alpha[i]){
                                alpha[i] += delta * ALPHA_SPEED[i];
                                if (alpha[i] >= targetAlpha[i]){
                                        alpha[i] = targetAlpha[i];
                                }
                        }

                }
        }

        /**
         * Road obstacle that scrolls with the street and costs one life on contact. Its hit area
         * is a circle whose radius is half the texture width.
         */
        private class Hole{
                Vector2 pos = new Vector2();
                Circle bounds = new Circle();
                TextureRegion texture;
                boolean active;

                Hole(float x, float y, TextureRegion texture){
                        this.texture = texture;
                        active = true;
                        pos.set(x, y);
                        bounds.set(pos.x, pos.y, assets.w(texture)/2);
                }

                public void update() {
                        pos.y-=streetSpeed*delta;
                        // Goes inactive once its top edge drops below zero.
                        if (pos.y<0-assets.h(texture)/2.0f) active = false;

                        bounds.set(pos.x, pos.y, assets.w(texture)/2);
                }

                public void draw() {
                        batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
                }

        }

        /**
         * Hit flash whose alpha drops by 2 per second, so it lasts half a second before removal.
         */
        private class Explosion{
                Vector2 pos = new Vector2();
                Rectangle bounds = new Rectangle();
                float alpha;
                TextureRegion texture;

                Explosion(float x, float y, TextureRegion texture){
                        this.texture = texture;
                        pos.set(x,y);
                        alpha = 1f;
                }

                public void update() {
                        alpha-=delta*2.0f;
                }

                public void draw() {
                        float a = alpha;
                        // Keeps the batch tint within [0, 1].
                        if (a>1) a = 1;
                        else if (a<0) a = 0;
                        batch.setColor(1f,1f,1f, a);
                        batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
                        // Resets the tint so later draws are opaque.
                        batch.setColor(1,1,1,1);
                }
        }

        /**
         * Enemy tank that drives down from its spawn height to one of two rows, patrols sideways
         * between 40 and 440, and fires downward once it has arrived.
         */
        private class Enemy{
                Vector2 pos = new Vector2();
                Rectangle bounds = new Rectangle();
                TextureRegion texture;
                float speed;

                float yLimit;
                boolean right;

                float shootCD;
                float fireTimer;
                int health;


                Enemy(float x, float y, TextureRegion texture){
                        this.texture = texture;
                        pos.set(x,y);
                        health = 5;
                        bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture), assets.h(texture));
                        // Patrol speed is 30 to 79 per second, and the stop row is 610 or 525 with
                        // even odds.
                        speed = gen.nextInt(50)+30;
                        right = true;
                        int limit = gen.nextInt(2);
                        if (limit==0)
                                yLimit = 610;
                        else
                                yLimit = 525;
                }

                public void update() {
                        // Descends at 140 per second and snaps to yLimit, so the equality test for
                        // firing holds exactly; going from 950 to 610 takes about 2.4 seconds.
                        if (pos.y>yLimit){
                                pos.y-=delta*140;
                                if (pos.y<yLimit)
                                        pos.y = yLimit;
                        }


                        if (fireTimer>0)
                                fireTimer-=delta;

                        if (right)
                                pos.x+=speed*delta;
                        else
                                pos.x-=speed*delta;

                        if (pos.x>440)
                                right = false;
                        else if (pos.x<40)
                                right = true;

                        // shootCD starts at zero and turns negative on the first update, so the
                        // enemy fires as soon as it reaches its row; after that it waits 0.7 to
                        // 2.7 seconds between shots.
                        if (shootCD>=0){
                                shootCD-=delta;
                        }

                        if (pos.y==yLimit&&shootCD<0){
                                shootCD = gen.nextFloat()*2.0f + 0.7f;

                                // This runs inside the loop over enemyArray, but before that
                                // enemy's inner loop over shotArray starts, so no iteration over
                                // shotArray is in progress.
                                shotArray.add(new Shot(pos.x+10,pos.y-60, TankGame.SHOT_ENEMY, assets.tankEnemyShotR));
                                fireTimer = 0.1f;
                        }
                        bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture), assets.h(texture));
                }

                public void draw() {
                        batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
                        // The flash is drawn with negative height, which flips it to point down
                        // below the enemy's barrel.
                        if (fireTimer>0)
                                batch.draw(assets.tankFireR, pos.x-3, pos.y-47, assets.w(assets.tankFireR),-assets.h(assets.tankFireR));

                }
        }

        /**
         * Projectile that moves straight up at 550 per second for the player or down at 440 for
         * enemies, and goes inactive once fully outside the vertical range 0 to 800.
         */
        private class Shot{
                Vector2 pos = new Vector2();
                Rectangle bounds = new Rectangle();
                TextureRegion texture;
                int type;
                boolean active;


                Shot(float x, float y, int type, TextureRegion texture){
                        this.texture = texture;
                        this.type = type;
                        active = true;
                        pos.set(x,y);
                        bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture), assets.h(texture));
                }

                public void update() {
                        if (type == SHOT_PLAYER)
                                pos.y += delta*550;
                        else
                                pos.y -=delta*440;

                        if (pos.y>800+assets.h(texture)/2||pos.y<0-assets.h(texture)/2)
                                active = false;

                        // Bounds follow the new position, so the player-collision test right after
                        // this call uses where the shot is now.
                        bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture), assets.h(texture));
                }

                public void draw() {
                        batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
                }

        }
}

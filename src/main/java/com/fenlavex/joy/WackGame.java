/*
 * Runs a whack-a-mole minigame, one frame per call to update, on a 480x800 virtual screen. Each
 * frame it scales the pointer into that space, advances the panel fades in setAlpha, and begins
 * the SpriteBatch. It then draws the background and drawGame, and either shows the instruction or
 * game-over panel and returns, or runs gameplay (spawning, mole animation, hits, removal). Lives,
 * score, the mole list and the occupied-hole flags are shared state that newGame resets. The
 * record is read from preferences at construction and written back in dispose.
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

public class WackGame {
    
    /**
     * Indexed by ALPHA_INSTR and ALPHA_OVER; setAlpha steps each alpha toward its target, and
     * reaching a lower target closes that panel.
     */
    private float[] alpha = {1f,0f}, targetAlpha = {1f,0f};
    protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
    protected static final float VERTICAL_SPEED = 120f, SCALE_SPEED = 2f;
    protected static final float MOLE_LOW = 130, MOLE_MID = 280, MOLE_HIGH = 423;
    /**
     * Nine hole centres stored as x,y pairs; hole p reads MOLE_POS[p*2] and MOLE_POS[p*2+1], so
     * hole 4 is (243, 280). Holes 0-2 form the low row, 3-5 the middle row and 6-8 the high row.
     */
    protected static final float[] MOLE_POS = { 90, MOLE_LOW, 242, MOLE_LOW, 391, MOLE_LOW,
                                                102, MOLE_MID, 243, MOLE_MID, 377, MOLE_MID,
                                                116, MOLE_HIGH, 242, MOLE_HIGH, 365, MOLE_HIGH };
    /**
     * Fade rates per second: the instructions go from 1 to 0 in 1 second, the game-over panel in
     * 0.5 seconds.
     */
    protected static final float[] ALPHA_SPEED = { 1f, 2f };
    
    private int score, record, lives, molesAlive;
    private float hammerAlpha, delta, hammerX, hammerY, spawnMoleCD;
    private boolean gameOver, instructions;
    /**
     * One flag per hole, set in spawnMole and cleared when its mole is removed, so two moles never
     * share a hole.
     */
    private boolean[] molesActive = new boolean[MOLE_POS.length/2];
    public boolean active;
    
    Random gen = new Random();
    /**
     * Play and exit buttons in virtual coordinates, radius 60, centred at (328, 211) and (139,
     * 211); both panels use them.
     */
    Circle playCircle = new Circle(186+142, 206+5, 60), exitCircle = new Circle(186-47, 206+5, 60);
    ArrayList<Mole> moleArray = new ArrayList<Mole>();
    ArrayList<Mole> mToRemove = new ArrayList<Mole>();
    SpriteBatch batch;
    RenderGame game;
    AssetLoader assets;
    
    /**
     * A mole grows while rising, holds for 0.6 seconds, then shrinks while sinking; a hit cancels
     * the hold and sinks it three times faster.
     */
    private class Mole{
        Vector2 pos = new Vector2();
        Circle bounds = new Circle();
        float scale, originalY, stayUpT;
        TextureRegion texture;
        boolean active, hit, goingUp;
        int position, type; //type 1 costs a life when hit
        float maxScale;
        /**
         * Higher rows get a smaller maxScale: 1.0 low, 0.9 middle, 0.8 high.
         */
        Mole(float x, float y, TextureRegion t, int mType, int p){
            goingUp = true;
            position = p;
            type = mType;
            texture = t;
            
            //if its the low set:
            if(position < 3){
                maxScale = 1f;
            }else if(position < 6){
                maxScale = 0.9f;
            }else{
                maxScale = 0.8f;
            }
            
            originalY = y;
            active = true;
            scale = 0.3f;
            pos.set(x, originalY);
            // Hit circle of radius 65 centred 30 units above the spawn point, set once here.
            bounds.set(pos.x, pos.y+30, 65);
        }
        
        public void update(){
            if(hit){
                stayUpT = 0;
                goingUp = false;
            }
            if(stayUpT > 0) stayUpT -= delta;
            if(goingUp){
                pos.y += VERTICAL_SPEED*delta;
                scale += SCALE_SPEED*delta;
            }else if(stayUpT <= 0){
                if(!hit){
                    pos.y -= VERTICAL_SPEED*delta;
                    scale -= SCALE_SPEED*delta;
                }else{
                    //Fast leave when hit
                    pos.y -= VERTICAL_SPEED*delta*3;
                    scale -= SCALE_SPEED*delta*3;
                }
            }
            
            // Rising from 0.3 at 2 per second reaches 1.0 after 0.35 seconds and 42 units of lift.
            // Shrinking back to 0.25 then takes 0.375 seconds, or 0.125 seconds after a hit.
            if(scale >= maxScale && goingUp){
                scale = maxScale;
                goingUp = false;
                stayUpT = 0.6f;
            }
            // Restores the resting height and marks the mole inactive; WackGame.update then queues
            // it for removal.
            if(scale <= 0.25f){
                pos.y = originalY;
                scale = 0.25f;
                active = false;
            }
        }
        
        public void draw(){
            // Origin at the texture centre, so scaling keeps the sprite centred on pos.
            batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2,
                    assets.w(texture)/2, assets.h(texture)/2,
                    assets.w(texture), assets.h(texture), scale, scale, 0);
        }
    }
    
    WackGame(RenderGame g, SpriteBatch bt, AssetLoader a){
        batch = bt;
        game = g;
        assets = a;
        instructions = true;
        record = game.prefs.getInteger("wack_record");
    }
    
    /**
     * Returns to the instruction panel at full opacity.
     */
    public void reset(){
        newGame(true, false);
        alpha[ALPHA_INSTR] = targetAlpha[ALPHA_INSTR] = 1;
    }
    
    public void newGame(boolean instruct, boolean over){
        instructions = instruct;
        gameOver = over;
        lives = 3;
        molesAlive = 0;
        score = 0;
        moleArray.clear();
        mToRemove.clear();
        hammerAlpha = 0f;
        // The first mole appears half a second after a new game starts.
        spawnMoleCD = 0.5f;
        for(int i = 0; i < molesActive.length; i++){
            molesActive[i] = false;
        }
    }
    
    public void spawnMole(){
        // Picks random holes until a free one turns up; in update this is only reached with at
        // most six of nine holes taken, so the loop ends.
        int pos = gen.nextInt(9);
        while(molesActive[pos])
            pos = gen.nextInt(9);
        molesActive[pos] = true;
        int type = 0;
        // 30% of moles are type 1 and use wackGoodR.
        if(gen.nextFloat() < 0.3f){
            type=1;
        }
        // The next spawn waits a random time in [0, 0.8) seconds.
        spawnMoleCD = gen.nextFloat()*0.8f;
        TextureRegion texture = assets.wackEvilR;
        if(type == 1)
            texture = assets.wackGoodR;
        moleArray.add(new Mole(MOLE_POS[pos*2], MOLE_POS[pos*2+1], texture, type, pos));
        molesAlive++;
    }
    
    public void update(float delta){
        this.delta = delta;
        // Input y grows downward, so it is flipped; on a 1080x1920 screen, touch (540, 480) maps
        // to (240, 600).
        float touchX =(Gdx.input.getX()*480.0f/Gdx.graphics.getWidth());
        float touchY =((Gdx.graphics.getHeight()-Gdx.input.getY())*800.0f/Gdx.graphics.getHeight());
        boolean touched = Gdx.input.justTouched();
        if(Gdx.input.isKeyPressed(Keys.BACK)){
            // game.delay debounces the back key: after a dispose, further presses are ignored for
            // 0.2 seconds.
            if(game.delay < 0){
               dispose();
               game.delay = 0.2f;
            }
        }
        setAlpha();
        batch.begin();
        // The background fills the whole screen, so it is drawn without blending.
        batch.disableBlending();
        batch.draw(assets.wackBk, 0, 0, 480, 800);
        batch.enableBlending();
        drawGame();
        if(instructions){
            batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
            batch.draw(assets.instructionsR, 34, 96+56, assets.w(assets.instructionsR),
                    assets.h(assets.instructionsR));
            // Play starts the instruction fade-out; exit leaves the minigame.
            if(touched){
                if(playCircle.contains(touchX, touchY)){
                    targetAlpha[ALPHA_INSTR] = 0;
                    //It switches to instructions = false on the next update, when updating alpha[] puts it equal to targetAlpha[]
                }
                if(exitCircle.contains(touchX, touchY)){
                   dispose();
                   assets.loadInstructions(-1);
                }
            }
            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }
        if(gameOver){
            batch.setColor(1,1,1,alpha[ALPHA_OVER]);
            batch.draw(assets.gameOverR, 43, 96+54, assets.w(assets.gameOverR),
                    assets.h(assets.gameOverR));
            assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
            assets.font.setColor(1,1,1,1);
            // The record is raised while the game-over panel shows and is saved on dispose.
            if(score > record) record = score;
            if(touched){
                if(playCircle.contains(touchX, touchY)){
                   // gameOver stays true so the panel keeps drawing while it fades; setAlpha
                   // clears it once the alpha reaches 0.
                   newGame(false, true);       
                   targetAlpha[ALPHA_OVER] = 0;
                }
                if(exitCircle.contains(touchX, touchY)){
                   dispose();
                   assets.loadGameover(false);
                }
            }
            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }
        
        // The cooldown only counts down while fewer than 7 moles are up.
        if(spawnMoleCD >= 0 && molesAlive < 7){
            spawnMoleCD -= delta;
            if(spawnMoleCD < 0)
                spawnMole();
        }
        
        // The rest of this frame still runs; the game-over panel takes over on the next frame.
        if(lives <= 0){
            gameOver = true;
            targetAlpha[ALPHA_OVER] = 1;
            assets.loadGameover(true);
            if(game.soundOn)assets.victory_game.play();
        }
        
        //Gameplay
        if(hammerAlpha > 0){
            // Starting at 1.4 and clamped to 1 when drawn, the hammer stays opaque for 0.2
            // seconds, then fades over 0.5 seconds.
            hammerAlpha -= delta*2.0f;
            if(hammerAlpha < 0) hammerAlpha = 0;
        }
        if(touched){
            // The hammer only appears for taps inside the play area, x 10 to 470 and y 77 to 514.
            if(touchX > 10 && touchX < 480-10 && touchY > 77 && touchY < 800-77-209){
                hammerX = touchX;
                hammerY = touchY;
                hammerAlpha = 1.4f;
            }
        }
        for(Mole m: moleArray){
            m.update();
            // m.hit makes each mole count once: a normal mole gives 2 score, 2 coins and 0.02 fun,
            // and a type 1 mole costs a life.
            if(m.active && m.bounds.contains(touchX, touchY) && touched){
                if(!m.hit){
                    if(m.type == 1){
                        lives -= 1;
                    }else{
                        score += 2;
                        game.coins += 2;
                        game.bars.modifyFun(0.02f);
                    }
                    // Plays one of the two whack sounds at random.
                    if(game.soundOn)assets.wackS[gen.nextInt(2)].play();
                    m.hit = true;
                }
            }
            if(!m.active){
                mToRemove.add(m);
            }
        }
        // Removal is deferred to this second pass because removing from moleArray while the loop
        // above iterates it would throw ConcurrentModificationException.
        if(mToRemove.size() > 0){
            for(Mole m: mToRemove){
                // Frees the hole and the slot counted against the 7-mole cap.
                molesActive[m.position] = false;
                moleArray.remove(m);
                molesAlive--;
            }
            mToRemove.clear();
        }
    }
    
    public void drawGame(){
        for(Mole m: moleArray){
            m.draw();
        }
        // Drawn after the moles so it layers over them.
        batch.draw(assets.wackOverlayR, 0, 70, assets.w(assets.wackOverlayR),
                    assets.h(assets.wackOverlayR));
        if(hammerAlpha > 0){
            // Clamps the hammer alpha to 1.
            float hammerA = hammerAlpha > 1 ? 1 : hammerAlpha;
            batch.setColor(1,1,1,hammerA);
            batch.draw(assets.wackHammerR, hammerX-83, hammerY-80, assets.w(assets.wackHammerR),
                    assets.h(assets.wackHammerR));
            batch.setColor(1,1,1,1);
        }
        assets.font.getData().setScale(1.0f);
        assets.font.setColor(1,1,1,1);
        assets.font.draw(batch, Integer.toString(record), 98, 673, 410, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 45, 673, 140, Align.center, true);
        assets.font.setColor(0,0,0,1);
        // One icon per remaining life, spaced 50 units apart from x 164.
        for(int i = 0; i < lives; i++){
            batch.draw(assets.wackLifeR, 164+i*50, 542, assets.w(assets.wackLifeR),
                    assets.h(assets.wackLifeR));
        }
        // The batch is only ended here during play; the panel branches in update end it
        // themselves.
        if(!instructions && !gameOver)
            batch.end();
    }
    
    public void dispose(){
        active = false;
        assets.loadWackGame(false);
        game.disposeMiniGame();
        game.prefs.putInteger("wack_record", record);
    }
  
    /**
     * Panels close only when a fade reaches a lower target; fading up just clamps at the target.
     */
    public void setAlpha(){
        for(int i = 0; i < ALPHA_SPEED.length; i++){
            if(targetAlpha[i] < alpha[i]){
                alpha[i] -= ALPHA_SPEED[i]*delta;
                if(alpha[i] <= targetAlpha[i]){
                    alpha[i] = targetAlpha[i];
                    if(i == ALPHA_INSTR){
                        instructions = false;
                        assets.loadInstructions(-1);
                    }else if(i == ALPHA_OVER){
                        gameOver = false;
                        assets.loadGameover(false);
                    }
                }
            }else if(targetAlpha[i] > alpha[i]){
                alpha[i] += ALPHA_SPEED[i]*delta;
                if(alpha[i] >= targetAlpha[i])
                    alpha[i] = targetAlpha[i];
            }
        }
    }
}

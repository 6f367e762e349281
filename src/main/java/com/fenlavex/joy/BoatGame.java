/*
 * Runs a scrolling boat minigame on a 480x800 virtual screen, with one update call driving each
 * frame. Each frame, update reads touch and keys, steps the overlay fades and draws the water,
 * foam, debris, boat and HUD. It then either handles the instructions or game-over overlay or
 * advances play. During play the boat steers sideways, debris spawns on a random cooldown, and
 * collisions cost lives or add score and coins. The batch is begun in update and ended either by
 * drawGame during play or by the overlay branch. reset shows the instructions, newGame clears a
 * round, and dispose saves the record and hands control back to the game.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class BoatGame
{
	protected static final int MAX_FOAM = 30;
	protected static final int TYPE_DEBRIS = 0;
	protected static final int TYPE_TREASURE = 3;
	/**
	 * Pixels per second at which water, foam and debris move toward higher y.
	 */
	protected static final float WATER_SPEED = 400;
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	/**
	 * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER, so the instructions fade over
	 * 1 s and the game-over panel over 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED = {1,2}; 
	
	
	
	public boolean active;
	/**
	 * Two 800-tall water tiles stacked vertically; water1 starts one tile below water0, so the
	 * scroll has no gap.
	 */
	private float water0, water1 = -800, spawnDebrisCD, hSpeed;
	private boolean instructions, gameOver;
	Vector2 pos = new Vector2();
	private int score, lives;
	/**
	 * Current and target opacity of each overlay; setAlpha moves each current value toward its
	 * target.
	 */
	private float[] alpha = {1, 0}, targetAlpha= {1, 0};
	/**
	 * Parallel arrays, one slot per foam puff, all indexed 0 to MAX_FOAM-1.
	 */
	private float[] foamX = new float[MAX_FOAM], foamY = new float[MAX_FOAM], foamAlpha = new float[MAX_FOAM];
	private int[] foamType = new int[MAX_FOAM];
	Random gen = new Random();
	/**
	 * Touch targets in virtual 480x800 coordinates, shared by the instructions and game-over
	 * panels.
	 */
	Circle boatCollider = new Circle(), playCircle = new Circle(328,211,60), exitCircle = new Circle(139,211,60);
	ArrayList<Debris> debrisArray = new ArrayList<Debris>();
	/**
	 * Collects hits during the for-each loop, because removing from debrisArray inside that loop
	 * would throw ConcurrentModificationException.
	 */
	ArrayList<Debris> toBeRemoved = new ArrayList<Debris>();
	SpriteBatch batch;
	AssetLoader assets;
	private int record;
	RenderGame game;
	private float delta;
	BoatGame(RenderGame game, SpriteBatch batch, AssetLoader assets)
	{
		this.batch = batch;
		this.game = game;
		this.assets = assets;
		// Preferences.getInteger returns 0 when no record has been stored yet.
		record = game.prefs.getInteger("boat_record");
		
		for(int i = 0; i < MAX_FOAM; i++)
		{
			// Random starting opacity staggers the puffs, so they don't all fade out and respawn
			// on the same frame.
			foamAlpha[i] = gen.nextFloat();
			foamX[i] = pos.x+gen.nextFloat()*40-20;
			foamY[i] = pos.y+20;
			foamType[i] = gen.nextInt(4);
		}
		
	}
	
	public void newGame(boolean instructions, boolean gameOver)
	{
		this.instructions = instructions;
		this.gameOver = gameOver;
		pos.x = 240;
		pos.y = 570;
		debrisArray.clear();
		toBeRemoved.clear();
		spawnDebrisCD = 1;
		score = 0;
		lives = 3;
		// The collider radius is 20 here, but play resets it to 30 every frame.
		boatCollider.set(pos.x, pos.y, 20);
		
	}
	
	
	public void update(float delta)
	{
		this.delta = delta;
		// Maps screen pixels to the virtual screen and flips y, because input y grows downward; on
		// a 1080x1920 display a touch at (540, 480) becomes (240, 600).
		float touchX = (Gdx.input.getX())*480f/Gdx.graphics.getWidth();
		float touchY = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		
		if(Gdx.app.getType() == ApplicationType.Desktop && justTouched)
		{
			System.out.println("x: " + touchX+" y: "+touchY);
		}

		// game.delay debounces the key: after leaving, 0.2 s must pass before BACK is acted on
		// again.
		if(Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0)
		{
			dispose();
			assets.boatMotorS.stop();
			game.delay = 0.2f;
		}
		
		
		// Runs before drawing so this frame's overlay opacity is used; it reads the delta stored
		// just above.
		setAlpha();
			
		batch.begin();
		
		
		//boat background
		
		batch.disableBlending();

		batch.draw(assets.boatBk, 0, water0, 480,800);
		batch.draw(assets.boatBk, 0, water1, 480,800);
		
		batch.enableBlending();
		
		
		
		//########### end of boat background ########
		
			
		//draw game is not in top layer of drawn objects
		drawGame();
		//#### end of draw game ######	
		
		
		
		
		// If game is on Instructions
		if(instructions)
		{
			// Play fades this panel out, and setAlpha clears instructions only once the opacity
			// reaches 0.
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR),assets.h(assets.instructionsR));
			
			if(justTouched)
			{
				if(playCircle.contains(touchX, touchY))
				{
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if(exitCircle.contains(touchX, touchY))
				{
					dispose();
					assets.loadInstructions(-1);
				}
			}
			
			
			batch.setColor(1,1,1,1);
			batch.end();
		}
		//End of drawing instructions
		
		
		//If game is over
		else if(gameOver)
		{
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.gameOverR, 43, 150, assets.w(assets.gameOverR),assets.h(assets.gameOverR));
			assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
			assets.font.setColor(1,1,1,1);
			
			// The record is raised here but written to preferences only in dispose.
			if(score > record)
				record = score;
			//If Game Over Window has been touched
			if(justTouched)
			{
				if(playCircle.contains(touchX, touchY))
				{
					// Resets the round but keeps gameOver true, so the panel keeps drawing while
					// ALPHA_OVER fades to 0; setAlpha then clears gameOver and restarts the motor.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(touchX, touchY))
				{
					dispose();
					assets.loadGameover(false);
				}
			}
			
			
			
			
			batch.setColor(1,1,1,1);
			
			
			batch.end();
		}
		
		
		
		//if game is neither over nor on instructions
		else
		{
			//boat behaviour
			
			//if desktop
			if(Gdx.app.getType() == ApplicationType.Desktop)
			{
				if(Gdx.input.isKeyPressed(Keys.LEFT))
				{
					hSpeed = -380;
				}
				else if(Gdx.input.isKeyPressed(Keys.RIGHT))
				{
					hSpeed = 380;
				}
				else
				{
					hSpeed = 0;
				}
			}
			//if other device, steer by tilting
			else
			{
				// Tilting gives the speed, with opposite sign to the axis; a reading of 2 gives
				// -220 px/s.
				hSpeed = Gdx.input.getAccelerometerX()*-110.0f;
			}
			
			pos.x += hSpeed*delta;
			// Keeps the boat's centre between x 30 and 450.
			if(pos.x < 30)
			{
				pos.x = 30;
			}
			if(pos.x > 450)
			{
				pos.x = 450;
			}
			boatCollider.set(pos.x, pos.y, 30);
			
			
			
			//Spawn debris system
			if(spawnDebrisCD >= 0)
			{
				spawnDebrisCD -= delta;
				if(spawnDebrisCD < 0)
				{
					spawnDebris();
				}
			}
			
			
			
			//#######End of debris system
			
			//Foam behaviour
			for(int i = 0; i < MAX_FOAM; i++)
			{
				foamY[i] += WATER_SPEED*delta;
				// Foam loses 3 opacity per second; the respawn adds 1 rather than setting it,
				// which keeps each puff's phase.
				foamAlpha[i] -= 3*delta;
				if(foamAlpha[i] <= 0)
				{
					foamX[i] = pos.x+gen.nextFloat()*40-20;
					foamY[i] = pos.y+20;
					foamAlpha[i] += 1;
					foamType[i] = gen.nextInt(4);
				}
				
			}
			//End of foam behaviour
			
			
			
			for(Debris debris:debrisArray)
			{
				
					//Debris behaviour
					debris.update();
					
					//Debris when collides with boat
					if(Intersector.overlaps(boatCollider, debris.bounds))
					{
						//If type is debris
						if(debris.type == TYPE_DEBRIS)
						{
							// Each debris hit costs one life; the sound depends on which texture
							// was hit.
							lives--;
							if(game.soundOn)
							{
								if(debris.texture == assets.boatStockR || debris.texture == assets.boatEnemyR)
								{
									assets.boatCollisionS.play(0.7f);
								}
								else if(debris.texture == assets.boatFinR)
								{
									assets.boatDolphineS.play(0.7f);
								}
								
							}
							
							// Losing the last life fades in the game-over panel and stops the
							// looping motor sound.
							if(lives <= 0)
							{
								gameOver = true;
								targetAlpha[ALPHA_OVER] = 1;
								assets.loadGameover(true);
								assets.boatMotorS.stop();
							}
						}
						//If other type
						else
						{
							if(game.soundOn)
							{
								assets.boatTreasureS.play(0.3f);
							}
							score+=10;
							game.coins += 10;
							game.bars.modifyFun(0.05f);
						}
						
						
						// Deactivating on contact means a hit counts only once, even while the
						// shapes still overlap.
						debris.active = false;
					}
					
					
					//Add to be removed array if inactive
					if(!debris.active)
					{
						toBeRemoved.add(debris);
					}
				}
			
			if(toBeRemoved.size() > 0)
			{
				for(Debris debris:toBeRemoved)
				{
					debrisArray.remove(debris);
				}
				
				
				toBeRemoved.clear();
			}
			
			//Water Backgrounds updating behaviour
			
			water0 += WATER_SPEED*delta;
			water1 += WATER_SPEED*delta;
			
			// A tile that passes 800 jumps 1600 down, below its partner; for example 802 becomes
			// -798.
			if(water0 >= 800)
			{
				water0 -= 1600;
			}
			
			if(water1 >= 800)
			{
				water1 -= 1600;
			}
			//######End of Water Backgrounds updating behaviour
			
		}
		
	}
	
	
	public void drawGame() 
	{
		//Draw foam
		for(int i = 0; i < MAX_FOAM; i++)
		{
			
			int type = foamType[i];
			float alpha = foamAlpha[i];
			
			// Clamps to [0,1], since a puff's opacity can drop below 0 before update respawns it.
			if(alpha > 1)
				alpha = 1;
			else if(alpha<0)
				alpha = 0;
			
			
			
			batch.setColor(1,1,1,alpha);
			batch.draw(assets.boatFoamR[type], foamX[i]-assets.w(assets.boatFoamR[type])/2,foamY[i]-assets.h(assets.boatFoamR[type])/2,assets.w(assets.boatFoamR[type]),assets.h(assets.boatFoamR[type]));
			batch.setColor(1,1,1,1);
			
			
			
		}
		
		
		for(Debris debris:debrisArray)
		{
			
			debris.draw();
		}
		
		// Rotates the boat about its centre by hSpeed/10 degrees, so full keyboard steering of 380
		// tilts it 38 degrees.
		batch.draw(assets.boatPlayerR, pos.x-assets.w(assets.boatPlayerR)/2,pos.y-assets.h(assets.boatPlayerR)/2, assets.w(assets.boatPlayerR)/2, assets.h(assets.boatPlayerR)/2, assets.w(assets.boatPlayerR),assets.h(assets.boatPlayerR), 1, 1, hSpeed/10);
		
		batch.draw(assets.boatScoreR, 280, 0,assets.w(assets.boatScoreR),assets.h(assets.boatScoreR));
		
		batch.draw(assets.boatRecordR, 0, 0,assets.w(assets.boatRecordR),assets.h(assets.boatRecordR));
		assets.font.getData().setScale(1.2f);
		assets.font.draw(batch, Integer.toString(score), 220, 50, 300, Align.center, true);
		assets.font.draw(batch, Integer.toString(record), -23, 50, 200, Align.center, true);
		
		// Draws one icon per remaining life, stacked at y 62, 112 and 162.
		for(int i = 0; i < lives; i++)
			batch.draw(assets.boatLifeR, 420, 62+i*50,assets.w(assets.boatLifeR),assets.h(assets.boatLifeR));
		
		
		//Don't end batch if instructions or gameover
		if(!instructions && !gameOver)
		{
			batch.end();
		}
	}
	
	
	public void dispose()
	{
		game.prefs.putInteger("boat_record", record);
		active = false;
		assets.loadBoatGame(false);
		game.disposeMiniGame();
	}
	
	public void reset()
	{
		// Starts a round on the instructions panel, shown at full opacity.
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	
	public void spawnDebris()
	{
		// The next spawn comes 0.6 to 1.1 seconds later.
		spawnDebrisCD = gen.nextFloat()*0.5f+0.6f;
		// The default centre x lies in 30 to 450, matching the boat's range.
		float x = gen.nextFloat()*420+30;
		TextureRegion texture = assets.boatStockR;
		int type = TYPE_DEBRIS;
		
		// Four equally likely outcomes: 0 is treasure, 1 a fin, 2 an enemy boat, and 3 leaves the
		// stock debris.
		int num = gen.nextInt(4);
		//Treasure Type
		if(num == 0)
		{
			type = TYPE_TREASURE;
			texture = assets.boatBarrelR;
			x = gen.nextFloat()*320+80;
		}
		//Dolphine Type
		else if(num == 1)
		{
			texture = assets.boatFinR;
		}
		//Enemy boat Type
		else if(num == 2)
		{
			texture = assets.boatEnemyR;
			// Enemy boats start at x -220 to 60, mostly off the left edge, and drift right across
			// the screen.
			x = gen.nextFloat()*280-220;
		}
		
		
		debrisArray.add(new Debris(x, -150, type, texture));
	
	}
	
	public void setAlpha()
	{
		// Steps each channel toward its target and snaps to the target once it would cross it.
		for(int i = 0; i < ALPHA_SPEED.length; i++)
		{
			if(targetAlpha[i] < alpha[i])
			{
				alpha[i] -= delta*ALPHA_SPEED[i];
				
				// Finishing a fade-out ends that overlay: instructions or gameOver is cleared and
				// the motor loop starts if sound is on.
				if(alpha[i] <= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR)
					{
						assets.loadInstructions(-1);
						instructions = false;
						if(game.soundOn)
							assets.boatMotorS.loop(0.2f);
					}
					else if(i == ALPHA_OVER)
					{
						gameOver = false;
						assets.loadGameover(false);
						if(game.soundOn)
							assets.boatMotorS.loop(0.2f);
					}
				}
				
			}
			else if(targetAlpha[i] > alpha[i])
			{
				alpha[i] += delta*ALPHA_SPEED[i];
				
				if(alpha[i] >= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}
	
	
	/**
	 * Uses the enclosing game's delta, batch and assets, so update and draw are valid only during
	 * a BoatGame frame.
	 */
	private class Debris
	{
		TextureRegion texture;
		boolean active;
		Vector2 pos = new Vector2();
		/**
		 * Axis-aligned box centred on pos with the texture's size, rebuilt after each move.
		 */
		Rectangle bounds = new Rectangle();
		int type;
		Debris(float x, float y, int type, TextureRegion texture)
		{
			this.texture = texture;
			this.type = type;
			pos.set(x, y);
			active = true;
			bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
		}
	
		public void update()
		{
			pos.y += WATER_SPEED*delta;
			// Retired once the whole sprite has passed the top edge at y 800.
			if(pos.y > assets.h(texture)/2+800)
			{
				active = false;
			}
			
			if(texture == assets.boatEnemyR)
			{
				pos.x += 300*delta;
			}
			
			bounds.set(pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture),assets.h(texture));
		}
		
		
		public void draw()
		{
			batch.draw(texture, pos.x-assets.w(texture)/2,pos.y-assets.h(texture)/2,assets.w(texture),assets.h(texture));
		}
		
	}

}

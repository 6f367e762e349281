/*
 * Tracks a virtual pet's hunger, energy and fun meters and its level, keeps them in libGDX
 * Preferences, and draws them as tinted bars on a panel that slides up and down. load() must run
 * first because it sets prefs, adds the minutes since the last save to each stat's minute counter,
 * and lets statUpdate() turn whole periods into 0.05 drops. After that, update() feeds the same
 * counters once per 60 seconds of frame time, moves any running slide, and sums happiness. save()
 * writes the state back, and setNotification() picks the stat that will empty first and passes a
 * message and delay to game.communicator.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class StatusBars {

	//Tweening
	float tweenT, tweenY, tweenTarget, tweenOffset, touchY, delta;
	public boolean tweening, active = true;
	//Offset
	protected static final float Sx = Gdx.graphics.getWidth() / 480f;
	protected static final float Sy = Gdx.graphics.getHeight() / 800f;
	//Preferences
	private Preferences prefs;
	//Time
	private int time_elapsed;
	//Level & Energy
	public float levelProgress, hunger, energy, fun, happiness;
	public int level;
	//Notification
	public int notification_time;
	public String notification_title, notification_text;
	//Time
	public String birth;
	public int days_elapsed;
	/**
	 * Minutes counted toward each stat's next change; statUpdate keeps only the remainder, and
	 * save stores it so partial periods carry across sessions.
	 */
	private int mins_energy, mins_hunger, mins_fun, mins_dirt;
	/**
	 * Minutes needed for each 0.05 drop in the matching stat.
	 */
	protected static final int TICKS_ENERGY = 40;
	protected static final int TICKS_FUN = 34;
	protected static final int TICKS_HUNGER = 32;
	protected static final int TICKS_SLEEP = 7;
	protected static final int MINS_TO_GET_DIRTY = 34;
	/**
	 * Seconds counted toward the next whole minute in secCounter.
	 */
	public float t;
	//Animation
	public boolean animation_active;
	Random gen = new Random();
	
	//Sprite Batch
	SpriteBatch batch;
	RenderGame game;
	AssetLoader assetLoader;
	
	StatusBars(RenderGame game, SpriteBatch batch, AssetLoader assetLoader)
	{
		this.batch = batch;
		this.game = game;
		this.assetLoader = assetLoader;
	}
	
	public void load(Preferences prefs) {
		this.prefs = prefs;
		// A missing initiate_time marks a first launch, so starting values and the birth date are
		// written once.
		if (!prefs.contains("initiate_time")) {
			// IF NEW PLAYER, RELOAD PRESETS
			prefs.putFloat("initiate_time", System.currentTimeMillis() / 60000f);
			prefs.putFloat("first_day", System.currentTimeMillis() / 86400000f);
			prefs.putFloat("hunger", 0.65f);
			prefs.putFloat("energy", 1.0f);
			prefs.putFloat("fun", 0.8f);
			prefs.putFloat("health", 1.0f);
			prefs.putInteger("level", 1);
			//
			Calendar now = Calendar.getInstance();
			birth = Integer.toString(now.get(Calendar.DATE)) + "-"
					+ Integer.toString(now.get(Calendar.MONTH) + 1) + "-"
					+ Integer.toString(now.get(Calendar.YEAR));
			prefs.putString("birth", birth);
			prefs.flush();
		}
		
		// save() rewrites initiate_time, so this is the whole minutes since the last save; for
		// example, 90 minutes gives mins_hunger 90, statUpdate turns that into two drops of 0.05
		// and keeps 26.
		time_elapsed = (int) (((System.currentTimeMillis() / 60000L) - prefs
				.getFloat("initiate_time")));
		days_elapsed = (int) ((System.currentTimeMillis() / 86400000f) - prefs
				.getFloat("first_day"));
		
		// On first launch the mins_* and levelProgress keys were never written, so libGDX returns
		// its default of 0.
		mins_energy = prefs.getInteger("mins_energy") + time_elapsed;
		energy = prefs.getFloat("energy");
		level = prefs.getInteger("level");
		levelProgress = prefs.getFloat("levelProgress");
		birth = prefs.getString("birth");
		mins_fun = prefs.getInteger("mins_fun") + time_elapsed;
		mins_hunger = prefs.getInteger("mins_hunger") + time_elapsed;
		mins_dirt = prefs.getInteger("mins_dirt") + time_elapsed;
		fun = prefs.getFloat("fun");
		hunger = prefs.getFloat("hunger");
		
		// Applies the offline decay at once, before the first frame.
		statUpdate();
	}
	
	public void update(float delta)
	{
		// Stored because tween() reads delta from the field.
		this.delta = delta;
		
		secCounter(delta);

		if (tweening) {
			tween();
		}
		
		//Run happiness calculations
			happiness = hunger + energy + fun;
	}
	
	/**
	 * Each 60 s of frame time adds one minute to every counter; t is reset to 0, so any time past
	 * 60 is dropped.
	 */
	public void secCounter(float delta)
	{
		t += delta;
		if(t >= 60)
		{
			t = 0f;
			mins_dirt ++;
			mins_energy ++;
			mins_fun ++;
			mins_hunger ++;
			statUpdate();
		}
	}

	public void draw() {

		//Check value of fun meter and change the color accordingly
		if (fun > .5) {
			batch.setColor((1 - fun) * 2, 1, 0, 1);
		} else if (fun == .5) {
			batch.setColor(1, 1, 0, 1);
		} else {
			batch.setColor(1, fun * 2, 0, 1);
		}
		//Draw
		batch.draw(assetLoader.barR, 17, tweenY + 24, assetLoader.w(assetLoader.barR), assetLoader.h(assetLoader.barR) * fun + 2);

		//Repeat for Hunger bar
		if (hunger > .5) {
			batch.setColor((1 - hunger) * 2, 1, 0, 1);
		} else if (hunger == .5) {
			batch.setColor(1, 1, 0, 1);
		} else {
			batch.setColor(1, hunger * 2, 0, 1);
		}
		batch.draw(assetLoader.barR, 133.5f, tweenY + 24, assetLoader.w(assetLoader.barR), assetLoader.h(assetLoader.barR) * hunger + 2);

		//Repeat for Energy bar
		if (energy > .5) {
			batch.setColor((1 - energy) * 2, 1, 0, 1);
		} else if (energy == .5) {
			batch.setColor(1, 1, 0, 1);
		} else {
			batch.setColor(1, energy * 2, 0, 1);
		}
		batch.draw(assetLoader.barR, 251, tweenY + 24, assetLoader.w(assetLoader.barR), assetLoader.h(assetLoader.barR) * energy + 2);

		//Draw the stat icons
		batch.setColor(1, 1, 1, 1);
		batch.draw(assetLoader.stats_happy, 10, tweenY + 15, assetLoader.w(assetLoader.stats_happy), assetLoader.h(assetLoader.stats_happy));
		batch.draw(assetLoader.stats_hunger, 126.667f, tweenY + 15, assetLoader.w(assetLoader.stats_hunger), assetLoader.h(assetLoader.stats_hunger));
		batch.draw(assetLoader.stats_energy, 243.333f, tweenY + 15, assetLoader.w(assetLoader.stats_energy), assetLoader.h(assetLoader.stats_energy));
		//Draw the build button
		batch.draw(assetLoader.button_buildR, 361.495f, tweenY + 15, assetLoader.w(assetLoader.button_buildR), assetLoader.h(assetLoader.button_buildR));
	
	}
	
	/**
	 * Leaving home slides from 0 to -135; coming back starts at -135 and adds 135, ending at 0.
	 */
	public void startTween(boolean from_home) {
		if (from_home) {
			tweenTarget = -135f;
			tweenOffset = 0;
		} else {
			tweenOffset = -135f;
			tweenTarget = 135f;
			active = true;
		}
		tweenT = 0;
		tweening = true;
	}

	public void tween() {
		final float tweenEnd = 0.6f;
		// When 0.6 s is reached, a finished slide away from home starts the shop's incoming slide
		// and turns this panel off.
		if (tweenT < tweenEnd) {
			tweenT += delta;
			if (tweenT >= tweenEnd) {
				tweenT = tweenEnd;
				tweening = false;
				if (tweenTarget == -135f) {
					game.shop.startTween(false);
					active = false;
				}
			}
			tweenY = tweenOffset
					+ easeInOutQuad(tweenT, 0, tweenTarget, tweenEnd);
		}
	}
	
	public void statUpdate() {

		// Hunger
		if (mins_hunger >= TICKS_HUNGER) {
			// Integer division counts whole periods; the modulo keeps the rest for later.
			int h = mins_hunger / TICKS_HUNGER;
			mins_hunger = mins_hunger % TICKS_HUNGER;
			modifyHunger(h * -0.05f);
		}
		// Energy
		if (mins_energy >= TICKS_ENERGY) {
			int e = mins_energy / TICKS_ENERGY;
			mins_energy = mins_energy % TICKS_ENERGY;
			modifyEnergy(e * -0.05f);
		}
		// Fun
		if (mins_fun >= TICKS_FUN) {
			int f = mins_fun / TICKS_FUN;
			mins_fun = mins_fun % TICKS_FUN;
			modifyFun(f * -0.05f);
		}
		//Dirt
		if (mins_dirt >= MINS_TO_GET_DIRTY) {
			// Dirt sets its counter to 0 rather than keeping a remainder, so at most one mess is
			// added per call.
			mins_dirt = 0;
			// Chooses one of three patterns; each sets two dirt alphas and one poop flag.
			int d = gen.nextInt(3);
			if(d == 0)
			{
				game.dirt0Alpha = 1f;
				game.dirt1Alpha = 1f;
				game.poop0 = true;
			}
			if(d == 1)
			{
				game.dirt0Alpha = 1f;
				game.dirt2Alpha = 1f;
				game.poop1 = true;
			}
			if(d == 2)
			{
				game.dirt1Alpha = 1f;
				game.dirt2Alpha = 1f;
				game.poop2 = true;
			}
		}
	}
	
	public void modifyHunger(float value) {
		// Adds the change and then clamps the result to 0..1. Only gains give level progress, at a
		// fifth of the full value even when clamped: +0.25 gives 0.05.
		if (hunger >= 0)
			hunger += value;
		if (hunger < 0)
			hunger = 0;
		else if (hunger > 1)
			hunger = 1;
		if (value > 0)
			modifyLevel(value * 0.2f);
	}

	public void modifyEnergy(float value) {
		if (energy >= 0)
			energy += value;
		if (energy < 0)
			energy = 0;
		else if (energy > 1)
			energy = 1;
		if (value > 0)
			modifyLevel(value * 0.2f);
	}

	public void modifyFun(float value) {
		if (fun >= 0)
			fun += value;
		if (fun < 0)
			fun = 0;
		else if (fun > 1)
			fun = 1;
		if (value > 0)
			modifyLevel(value * 0.2f);
	}
	
	public void modifyLevel(float progress) {
		levelProgress += progress;
		// Progress past 1 is discarded, so one call raises the level by at most one.
		if (levelProgress >= 1) {
			levelProgress = 0;
			level++;
		}
	}

	public void save() {
		// Stamps the current minute so the next load() measures time from this save.
		prefs.putFloat("initiate_time", System.currentTimeMillis() / 60000f);
		prefs.putInteger("mins_energy", mins_energy);
		prefs.putInteger("mins_fun", mins_fun);
		prefs.putInteger("mins_hunger", mins_hunger);
		prefs.putInteger("mins_dirt", mins_dirt);
		prefs.putFloat("hunger", hunger);
		prefs.putFloat("energy", energy);
		prefs.putFloat("fun", fun);
		prefs.putInteger("level", level);
		prefs.putFloat("levelProgress", levelProgress);
		prefs.flush();
	}
	
	
	public void setNotification() {
		// Minutes until the stat reaches zero: its value in 0.05 steps times the minutes per step,
		// without the partly counted minutes; hunger 0.5 gives 10 × 32 = 320.
		float hung_t = hunger / 0.05f * TICKS_HUNGER;
		float ene_t = energy / 0.05f * TICKS_ENERGY;
		float fun_t = fun / 0.05f * TICKS_FUN;
		Map<String, Float> time_low = new Hashtable<String, Float>();
		time_low.put("hunger", hung_t);
		time_low.put("energy", ene_t);
		time_low.put("fun", fun_t);
		String stat_low = "";
		Float time_low_low = Float.POSITIVE_INFINITY;
		for (Map.Entry<String, Float> entry : time_low.entrySet()) {
			// The strict comparison keeps the first smallest value found; Hashtable iteration
			// order decides ties.
			if (time_low_low.compareTo(entry.getValue()) > 0) {
				time_low_low = entry.getValue();
				stat_low = entry.getKey();
			}
		}
		// The delay is at least 10 minutes.
		if (time_low_low <= 10f) {
			time_low_low = 10f;
		}
		notification_time = Math.round(time_low_low);
		// Passed with the message to the communicator: 0 for hunger, 1 for fun, 2 for energy.
		int notification_r = 0;
		if (stat_low == "hunger") {
			notification_title = "Joy";
			notification_text = game.name + game.lang.notif_hunger;
		} else if (stat_low == "energy") {
			notification_r = 2;
			notification_title = "Joy";
			notification_text = game.name + game.lang.notif_energy;
		} else if (stat_low == "fun") {
			notification_r = 1;
			notification_title = "Joy";
			notification_text = game.name + game.lang.notif_fun;
		}
		game.communicator.setNotification(notification_title, notification_text, notification_time, notification_r);
	}
	
	/**
	 * Quadratic ease between b and b + c over duration d: it speeds up until d/2, where it returns
	 * b + c/2, then slows to b + c at d; with d 0.6 and t 0.3, t becomes 1, then 0, giving c/2.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {
		t /= d / 2;
		if (t < 1)
			return c / 2 * t * t + b;
		t--;
		return -c / 2 * (t * (t - 2) - 1) + b;
	}
}

/*
 * Drives the app through libGDX. create builds a shared batch, a camera fixed to a 480x800 view,
 * preferences and the RenderGame. While loading, render steps the asset loader, then asks for a
 * pet name if none is stored. After that, each frame it fades in music, counts down timers,
 * updates and draws the room, and handles the camera and back buttons. pause saves state through
 * RenderGame.
 */
package com.fenlavex.joy;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.util.Random;

public class Game implements ApplicationListener {
	
	SpriteBatch batch;
	AssetLoader assets;
	OrthographicCamera cam;
	Random gen = new Random();
	RenderGame rendergame;
	Preferences prefs;
	Language lang;
	
	/**
	 * Starts in loading and switches to running once assets are done.
	 */
	int state = STATE_LOADING;
	protected static final int STATE_LOADING = 0, STATE_RUNNING = 1;
	
	/**
	 * Back-key debounce, counted down each frame.
	 */
	private float delay;
	
	private boolean justTouched;
	
	private Communicator communicator;
	
	private boolean enteringName;
	
	String language;
	
	private float promptTimer = 1.5f;
	
	Rectangle customAdRect = new Rectangle(64, 100, 350, 592);
	Circle customAdCircle = new Circle(397, 681, 40);
	
	protected static final boolean GOOGLE_PLAY = true;
	
	Game(Communicator c) {
		communicator = c;
	}
	
	@Override
	public void create() {
		// Catching back and menu sends them to render instead of closing the app; resume catches
		// them again.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		language = communicator.language();
		lang = new Language(language);
		assets = new AssetLoader(this);
		prefs = Gdx.app.getPreferences("joy");
		batch = new SpriteBatch();
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		batch.setProjectionMatrix(cam.combined);
		rendergame = new RenderGame(communicator, assets, prefs, batch, lang, cam);

	}
	
	/**
	 * Input is cut to 10 characters, and cancelling stores the default name; either path saves
	 * with a flush and clears enteringName.
	 */
	public void setName() {
		enteringName = true;
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				if (text.length() > 10) {
					text = text.substring(0, 10);
				}
				rendergame.name = text;
				prefs.putString("name", text);
				prefs.flush();
				enteringName = false;
			}

			@Override
			public void canceled() {
				rendergame.name = "Cuddles";
				prefs.putString("name", "Cuddles");
				prefs.flush();
				enteringName = false;
			}
			
		}, lang.name_pet, "Cuddles", "");
	}
	
	private float x, y;
	
	@Override
	public void render() {
		
		x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// Capping the frame time at 0.04 s stops a long stall from moving objects far in one step.
		float delta = Math.min(.04f, Gdx.graphics.getDeltaTime());
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (delay >= 0) {
			delay -= delta;
		}
		if (state == STATE_RUNNING) {
			if (assets.activeMusic != null) {
				// Volume rises by delta/10 per frame up to 0.4, so from silence the fade takes
				// four seconds.
				if (rendergame.musicOn && assets.activeMusic.getVolume() < 0.4f) {
					assets.activeMusic.setVolume(assets.activeMusic.getVolume() + delta/10);
					if (assets.activeMusic.getVolume() > 0.4f) {
						assets.activeMusic.setVolume(0.4f);
					}
				}
				if (rendergame.musicOn && !assets.activeMusic.isPlaying()) {
					assets.activeMusic.play();
				}
				if (!rendergame.musicOn && assets.activeMusic.isPlaying()) {
					assets.activeMusic.pause();
				}
			}
			if (rendergame.adTimer >= 0) {
				rendergame.adTimer -= delta;
			}
			if (promptTimer > 0) {
				promptTimer -= delta;
			}
			rendergame.update(delta);

			// A running minigame draws itself inside update, so the room and the exit prompt are
			// skipped.
			if (!rendergame.miniGame) {
				rendergame.draw();
				// The camera button asks for a picture of the room as it was just drawn.
				if (rendergame.takingPic) {
					rendergame.takingPic = false;
					communicator.sharePicture(takePicture());
				}
				// Both this delay and the room's own must have run out; 0.5 s blocks repeats while
				// the dialog opens.
				if (Gdx.input.isKeyPressed(Keys.BACK) && delay < 0 && rendergame.delay < 0) {
					delay = 0.5f;
					communicator.confirm(new ConfirmInterface() {
						@Override
						public void yes() {
							Gdx.app.exit();
						}

						@Override
						public void no() {
							//Does nothing
						}
					}, lang.exit);
				}
			}	
		}
		else if (state == STATE_LOADING) {
			assets.update();
			if (assets.done) {
				// The name prompt appears only when no name is stored yet.
				if (!prefs.contains("name")) {
					setName();
				}
				state = STATE_RUNNING;
			}
		}
	}

	/**
	 * Saves what the screen shows as picture.png among the app's own files.
	 */
	private File takePicture() {
		int width = Gdx.graphics.getBackBufferWidth(), height = Gdx.graphics.getBackBufferHeight();
		// The pixels are read flipped so that their rows are in image order, four RGBA bytes per
		// pixel.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		// The screen shows no transparency, so the picture has none either.
		for (int i = 3; i < pixels.length; i += 4) {
			pixels[i] = (byte) 255;
		}
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Fills the pixmap's buffer before it is written as PNG.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		FileHandle picture = Gdx.files.local("picture.png");
		PixmapIO.writePNG(picture, pixmap);
		// The pixmap holds native memory, so it is freed once written.
		pixmap.dispose();
		return picture.file();
	}

	@Override
	public void pause() {
		// Before loading finishes there is nothing to save and no music.
		if (state == STATE_LOADING) {
			return;
		}
		rendergame.saveData();
		if (assets.music.isPlaying()) {
			assets.music.pause();
		}
		// A notification is scheduled only when the player has notifications turned on.
		if (rendergame.notificationsOn) {
			rendergame.bars.setNotification();
		}
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
		// Frees the loaded assets and the batch when the app closes.
		assets.dispose();
		batch.dispose();
	}

}

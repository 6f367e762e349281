package com.fenlavex.joy;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone that Joy runs on, run by Robolectric: it launches MainActivity, brings up
 * its GL surface at 480x800, draws frames on a 40 ms clock, plays what a person does with the
 * phone (touches, the back key, tilt, dialogs, leaving and coming back, closing and reopening the
 * app), and prints what a person would notice: dialogs and prompts, pages opened, alarms set,
 * notifications posted and the app closing; at the end every saved preference of "joy".
 *
 * The actions come from -Dplay, separated by ';', in screen pixels with y counted from the top:
 * wait S, tap X Y, drag X1 Y1 X2 Y2 [X3 Y3 ...], tilt AX, back, type TEXT, cancel, yes, no, pause,
 * resume, alarm, restart. -Dlocale=xx sets the phone's language.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	static final int WIDTH = 480, HEIGHT = 800, FRAME_MS = 40;

	/** What a person would have noticed so far, in order. */
	public final List<String> seen = new ArrayList<String>();

	ActivityController<MainActivity> controller;
	MainActivity activity;
	AndroidGraphics graphics;
	private Sensor accelerometer;
	private float tiltX;
	private boolean tilting, closed, stopped;
	private long downTime;
	private Dialog lastDialog;
	private final Set<Object> noticed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	/** The GL10 that the phone hands the renderer: it only names its OpenGL ES version. */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0"
					: method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);

	@Test
	public void play() {
		start();
		play(System.getProperty("play", ""));
		printPreferences();
	}

	/** Starts the app in the language -Dlocale gives and draws frames until it has loaded. */
	public Phone start() {
		return start(System.getProperty("locale", ""));
	}

	public Phone start(String language) {
		if (!language.isEmpty()) {
			Locale.setDefault(new Locale(language));
		}
		// The phone's media player knows every sound and track the app packs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (accelerometer == null) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors()).addSensor(accelerometer);
		}
		closed = false;
		stopped = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		// The AssetManager loads on its own thread, in real time.
		long end = System.currentTimeMillis() + 120000;
		while (game().state == Game.STATE_LOADING) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not finish loading");
			}
			frame();
			sleep(2);
		}
		frame();
		return this;
	}

	public Game game() {
		return (Game) activity.getApplicationListener();
	}

	public RenderGame room() {
		return game().rendergame;
	}

	/** Plays the actions, separated by ';'. */
	public Phone play(String actions) {
		for (String action : actions.split(";")) {
			String[] w = action.trim().split("\\s+");
			if (w[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + action.trim());
			switch (w[0]) {
			case "wait":
				waitSeconds(Float.parseFloat(w[1]));
				break;
			case "tap":
				tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "drag":
				float[] points = new float[w.length - 1];
				for (int i = 0; i < points.length; i++) {
					points[i] = Float.parseFloat(w[i + 1]);
				}
				drag(points);
				break;
			case "tilt":
				tilt(Float.parseFloat(w[1]));
				break;
			case "back":
				back();
				break;
			case "type":
				type(action.trim().substring(4).trim());
				break;
			case "cancel":
			case "no":
				answer(AlertDialog.BUTTON_NEGATIVE);
				break;
			case "yes":
				answer(AlertDialog.BUTTON_POSITIVE);
				break;
			case "pause":
				pause();
				break;
			case "resume":
				resume();
				break;
			case "alarm":
				alarm();
				break;
			case "restart":
				restart();
				break;
			default:
				throw new IllegalArgumentException("no such action: " + action);
			}
		}
		return this;
	}

	/** One frame: 40 ms pass, the sensors report, the renderer draws. */
	public void frame() {
		shadowMainLooper().idleFor(Duration.ofMillis(FRAME_MS));
		if (tilting && !closed) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {tiltX, 0, 9.8f})
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
		if (!closed) {
			graphics.onDrawFrame(gl);
		}
		notice();
	}

	public void waitSeconds(float seconds) {
		for (int i = Math.round(seconds * 1000 / FRAME_MS); i > 0; i--) {
			frame();
		}
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** Finger down on the first point, moved through the others over about half a second, up. */
	public void drag(float... points) {
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		frame();
		int segments = points.length / 2 - 1, steps = Math.max(1, Math.round(12f / segments));
		for (int s = 0; s < segments; s++) {
			for (int i = 1; i <= steps; i++) {
				float t = i / (float) steps;
				touch(MotionEvent.ACTION_MOVE, points[2 * s] + (points[2 * s + 2] - points[2 * s]) * t,
						points[2 * s + 1] + (points[2 * s + 3] - points[2 * s + 1]) * t);
				frame();
			}
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		activity.gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The accelerometer's x from now on. */
	public void tilt(float ax) {
		tiltX = ax;
		tilting = true;
	}

	public void back() {
		activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Types into the open prompt, then OK. */
	public void type(String text) {
		AlertDialog dialog = openDialog();
		EditText field = findEditText(shadowOf(dialog).getView());
		if (field == null) {
			throw new AssertionError("the open dialog has no text field");
		}
		field.setText(text);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Presses a button of the open dialog or prompt. */
	public void answer(int button) {
		openDialog().getButton(button).performClick();
		shadowMainLooper().idle();
		frame();
	}

	private AlertDialog openDialog() {
		shadowMainLooper().idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			throw new AssertionError("no dialog is open");
		}
		return (AlertDialog) dialog;
	}

	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Leaves the app: it pauses and stops, as when the home key is pressed. */
	public void pause() {
		controller.pause();
		waitForGlThread();
		controller.stop();
		stopped = true;
		notice();
	}

	/** Comes back to the app. */
	public void resume() {
		controller.restart().resume();
		stopped = false;
		frame();
	}

	/** Lets the time of the next alarm pass, so that it fires. */
	public void alarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		if (next == null) {
			say("no alarm is set");
			return;
		}
		long wait = next.triggerAtTime - System.currentTimeMillis();
		if (wait > 0) {
			shadowMainLooper().idleFor(Duration.ofMillis(wait));
		}
		alarms.fireAlarm(next);
		shadowMainLooper().idle();
		notice();
	}

	/** Closes the app and starts it again. */
	public void restart() {
		close();
		start(activity.language);
	}

	/** Closes the app, as when it is swiped away. */
	public void close() {
		if (!closed) {
			activity.finish();
			finished();
		}
	}

	/**
	 * The app finishes: a running app pauses and its renderer is destroyed on the GL thread; a
	 * stopped one is only destroyed.
	 */
	private void finished() {
		closed = true;
		say("the app closed");
		if (!stopped) {
			final GLSurfaceView view = (GLSurfaceView) activity.gameView;
			final CountDownLatch gone = new CountDownLatch(1);
			// The phone's GL thread keeps drawing frames until the renderer is destroyed.
			Thread glFrames = new Thread(() -> {
				while (gone.getCount() > 0) {
					view.queueEvent(() -> graphics.onDrawFrame(gl));
					sleep(20);
				}
			});
			glFrames.setDaemon(true);
			glFrames.start();
			controller.pause();
			gone.countDown();
			waitForGlThread();
			controller.stop();
		}
		controller.destroy();
	}

	/** Waits until everything queued on the GL thread so far has run. */
	private void waitForGlThread() {
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) activity.gameView).queueEvent(done::countDown);
		try {
			if (!done.await(10, TimeUnit.SECONDS)) {
				throw new AssertionError("the GL thread does not run");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Prints what a person would notice since the last look. */
	private void notice() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != lastDialog && dialog != null && dialog.isShowing()) {
			lastDialog = dialog;
			ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
			EditText field = findEditText(shown.getView());
			if (field != null) {
				say("prompt: " + shown.getTitle() + " [" + field.getText() + "]");
			} else {
				say("dialog: " + shown.getMessage() + " [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText()
						+ "/" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
		}
		Intent page;
		while ((page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (Intent.ACTION_CHOOSER.equals(page.getAction())) {
				Intent share = page.getParcelableExtra(Intent.EXTRA_INTENT);
				say("share: " + share.getAction() + " " + share.getType() + " " + share.getParcelableExtra(Intent.EXTRA_STREAM)
						+ " text: " + share.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				say("page: " + page.getAction() + " " + page.getData());
			}
		}
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if (noticed.add(alarm)) {
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				say("alarm: in " + Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0) + " min, at "
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(alarm.triggerAtTime)) + ", title="
						+ intent.getStringExtra("title") + ", text=" + intent.getStringExtra("text") + ", type="
						+ intent.getIntExtra("type", -1));
			}
		}
		for (Notification notification : shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			if (noticed.add(notification)) {
				say("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		if (!closed && activity.isFinishing()) {
			finished();
		}
	}

	private void say(String line) {
		seen.add(line);
		System.out.println(line);
	}

	/** The saved preferences of "joy", sorted by key. */
	public Map<String, ?> preferences() {
		SharedPreferences prefs = context().getSharedPreferences("joy", Context.MODE_PRIVATE);
		return new TreeMap<String, Object>(prefs.getAll());
	}

	public void printPreferences() {
		System.out.println("saved preferences of joy:");
		for (Map.Entry<String, ?> entry : preferences().entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static SensorManager sensors() {
		return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

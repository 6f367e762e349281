/*
 * Hosts the libGDX game in a fullscreen window that keeps the screen on. It picks dialog button
 * labels and share text from the device language. Through Communicator, game code can open links,
 * ask yes/no questions on the UI thread, schedule one alarm-driven notification and share a
 * screenshot through PictureProvider.
 */
package com.fenlavex.joy;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator {
	View gameView;
	RelativeLayout layout;
	Handler uiThread;
	NotificationManager notificationManager;

	Uri screenshotUri;

	private boolean watchCompleted;

	String appName, language = "", str_yes, str_no, str_later, str_download;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Two-letter code of the default locale, such as "pt". Codes not matched below fall back
		// to English.
		language = Locale.getDefault().getLanguage();
		if (language.contains("pt")) {
			str_yes = "Sim";
			str_no = "Não";
			str_later = "Mais tarde";

			str_download = "Eu fiz este animal de estimação bonito usando este aplicativo divertido que pode ser encontrado aqui: https://play.google.com/store/apps/details?id=com.example.virtualpet \n Você deve fazer o download! :D";
		} else if (language.contains("es")) {
			str_yes = "Sí";
			str_no = "No";
			str_later = "Más tarde";

			str_download = "Hice esta linda mascota utilizando esta aplicación super divertido que se puede encontrar aquí: https://play.google.com/store/apps/details?id=com.example.virtualpet \n Debe probarlo! :D";
		} else if(language.contains("ru")) {
			str_yes = "Да";
			str_no = "Нет";
			str_later = "Позже";
			
			str_download = "Я создал милого питомца в супер веселом приложении, которое можно скачать здесь: https://play.google.com/store/apps/details?id=com.example.virtualpet \nПопробуй тоже! :D";		
		}
		else if(language.contains("pl")) {
			str_yes = "Tak";
			str_no = "Nie";
			str_later = "Później";
			
			str_download = "Zrobiłem to słodkie zwierzaka za pomocą tego super app zabawy, które można znaleźć tutaj: https://play.google.com/store/apps/details?id=com.example.virtualpet \n Powinieneś spróbować! :D";
		
		}
		else {
			str_yes = "Yes";
			str_no = "No";
			str_later = "Later";

			str_download = "I made this cute pet using this super fun app that can be found here: https://play.google.com/store/apps/details?id=com.example.virtualpet \n You should try it! :D";
		}

		uiThread = new Handler();

		layout = new RelativeLayout(this);

		// Window features must be requested before setContentView, which is called at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Creates the libGDX view that runs Game, passing this activity as its Communicator.
		gameView = initializeForView(new Game(this));
		layout.addView(gameView);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		setContentView(layout);
	}

	@Override
	public void openURL(final String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface,
			final String question) {
		// Dialogs must be built on the Android UI thread, so the dialog is posted to the view. The
		// yes and no callbacks therefore run on the UI thread, not on the game's render thread.
		gameView.post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);

				builder.setMessage(question);

				builder.setPositiveButton(str_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								confirmInterface.yes();
								dialog.cancel();
							}
						});

				builder.setNegativeButton(str_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								confirmInterface.no();
								dialog.cancel();
							}
						});

				builder.create();

				builder.show();
			}

		});
	}

	@Override
	public void setNotification(String title, String text, int minutes,
			int alarmType) {
		Calendar timeOut = Calendar.getInstance();
		// The alarm time is now plus the given number of minutes.
		timeOut.add(Calendar.MINUTE, minutes);

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("type", alarmType);

		// Each call uses the same request code with FLAG_UPDATE_CURRENT, so it replaces the
		// pending alarm and its extras; only one notification is pending at a time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				192213, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock time even while the device sleeps.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeOut.getTimeInMillis(),
				pendingIntent);
	}

	@Override
	public void sharePicture(File picture) {
		// PictureProvider serves the app's files, so the app that the player picks can read it.
		screenshotUri = Uri.parse("content://" + PictureProvider.AUTHORITY + "/" + picture.getName());
		// The URI is built from the file name alone, so the picture must be one that
		// PictureProvider serves by that name.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		share.putExtra(Intent.EXTRA_TEXT, str_download);
		// Gives the chosen app read access to the content URI.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(share, null));
	}

	@Override
	public String language() {
		return language;
	}
}

/*
 * Runs one test for each row of languages(). Each test starts the phone in that language and
 * checks the name prompt, the font file loaded, the exit dialog and the hunger reminder. The rows
 * for ru and pl expect font_other_0.png and the others expect font.png. The de row expects the
 * English texts.
 */
package com.fenlavex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class LanguageTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> languages() {
		// Each row holds the language, the name prompt, the exit dialog, Rex's hunger reminder and
		// the font file. The Spanish reminder holds a no-break space.
		return Arrays.asList(new Object[][] {
			{"pt", "O que você gostaria de chamar seu animal de estimação? (Máximo de 10 caracteres)",
				"Gostaria de sair do jogo? Todo o progresso será salvo [Sim/Não]", "Rex está com fome!", "font.png"},
			{"es", "¿Qué le gustaría llamar a su mascota? (Máx. 10 caracteres)",
				"¿Quieres salir del juego? Se guardarán todos los avances [Sí/No]", "Rex\u00a0tiene hambre!", "font.png"},
			{"ru", "Как бы ты хотел назвать своего питомца? (максимум 10 букв)",
				"Выйти из игры? Прогресс будет сохранен. [Да/Нет]", "Rex Голодный!", "font_other_0.png"},
			{"pl", "Co chcesz zadzwonić zwierzaka? (Maks. 10 znaków)",
				"Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane [Tak/Nie]", "Rex jest głodny!", "font_other_0.png"},
			{"de", "What would you like to call your pet? (Max 10 chars)",
				"Would you like to exit the game? All progress will be saved [Yes/No]", "Rex is Hungry!", "font.png"},
		});
	}

	private final String language, prompt, exit, reminder, font;

	public LanguageTest(String language, String prompt, String exit, String reminder, String font) {
		this.language = language;
		this.prompt = prompt;
		this.exit = exit;
		this.reminder = reminder;
		this.font = font;
	}

	@Test
	public void theDialogsTheReminderAndTheFontFollowThePhonesLanguage() {
		Phone phone = new Phone().start(language);
		// The first thing shown is the name prompt, which offers Cuddles as its default.
		assertEquals("prompt: " + prompt + " [Cuddles]", phone.seen.get(0));
		assertTrue(phone.game().assets.manager.isLoaded(font));

		// The player names the pet Rex, opens the exit dialog with back and declines it, then
		// pauses to set the alarm and lets the alarm fire.
		phone.play("type Rex; wait 0.5; back; no; pause; alarm");

		assertTrue(phone.seen.contains("dialog: " + exit));
		assertTrue(phone.seen.contains("notification: Joy / " + reminder));
	}
}

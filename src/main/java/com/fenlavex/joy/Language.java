package com.fenlavex.joy;

/**
 * Picks UI strings by a substring match on the language code, falling back to English. It uses the
 * same checks and order as MainActivity, so labels and messages agree.
 */
public class Language {
	String rate_game, like_fb, name_pet, exit, notif_hunger, notif_energy, notif_fun;
	
	public Language(String language) {
		if(language.contains("pt")) {
			rate_game = "Gostaria de classificar este jogo? Significaria muito para nós, que o desenvolveu!";
			like_fb = "Como a nossa página no Facebook e será premiado com 200 Moedas de bônus, gostaria de fazê-lo agora?";
			name_pet = "O que você gostaria de chamar seu animal de estimação? (Máximo de 10 caracteres)";
			exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			// Notification suffixes start with a space because the pet name is put in front.
			notif_hunger = " está com fome!";//add pet name in front
			notif_energy = " está com sono!";//add pet name in front
		    notif_fun = " está entediado!";//add pet name in front
		}
		else if(language.contains("es")) {
			rate_game = "¿Desea puntuar este juego? Significaría mucho para nosotros que lo desarrolló?";
			like_fb = "Al igual que nuestra página de Facebook y ser premiado con 200 monedas de bonificación, ¿le gustaría hacer ahora ?";
			name_pet = "¿Qué le gustaría llamar a su mascota? (Máx. 10 caracteres)";
			exit = "¿Quieres salir del juego? Se guardarán todos los avances";
			notif_hunger = "\u00a0tiene hambre!";//add pet name in front
			notif_energy = "\u00a0es soñoliento!";//add pet name in front
			notif_fun = " se aburre!";//add pet name in front
		}
		else if(language.contains("ru")) {
			rate_game = "Оценить игру? Ваша оценка очень важна для нас!";
			like_fb = "Лайкните наш Facebook и получите бонус в размере 200 Монет, хотите сделать это сейчас?";
			name_pet = "Как бы ты хотел назвать своего питомца? (максимум 10 букв)";
			exit = "Выйти из игры? Прогресс будет сохранен.";
			notif_hunger = " Голодный!";//add pet name in front
			notif_energy = " Сонный!";//add pet name in front
			notif_fun = " Заскучал!";//add pet name in front
		}
		else if(language.contains("pl")) {
			rate_game = "Chcesz ocenić tę grę? Oznaczałoby to dużo dla nas, którzy rozwiniętych to!";
			like_fb = "Jak nasz stronę Facebook i zostać nagrodzony 200 bonusowych monet, chcesz to zrobić teraz?";
			name_pet = "Co chcesz zadzwonić zwierzaka? (Maks. 10 znaków)";
			exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			notif_hunger = " jest głodny!";//add pet name in front
			notif_energy = "\u00a0jest Sleepy!";//add pet name in front
			notif_fun = " nudzi!";//add pet name in front
		}
		else {
			rate_game = "Would you like to rate this game? It would mean alot to us who developed it!";
			like_fb = "Like our Facebook page and be awarded with 200 bonus Coins, would you like to do it now?";
			name_pet = "What would you like to call your pet? (Max 10 chars)";
			exit = "Would you like to exit the game? All progress will be saved";
			notif_hunger = " is Hungry!";//add pet name in front
			notif_energy = " is Sleepy!";//add pet name in front
			notif_fun = " is Bored!";//add pet name in front
		}
	}
}

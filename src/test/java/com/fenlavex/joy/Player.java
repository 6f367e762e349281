package com.fenlavex.joy;

/**
 * How a player brings the app to where a test begins, on the stand-in phone. Touches are in
 * screen pixels, y from the top: a point (x, y) of the game's layout is at (x, 800 - y).
 */
final class Player {
	/** The first start's tutorial: hunger tab, fridge, first food, close, food into the mouth. */
	static final String TUTORIAL = "tap 180 730; wait 1; tap 100 350; wait 2; tap 60 650; wait 1; tap 240 580; wait 2;"
			+ " drag 323 593 240 454; wait 1";

	/** Started for the first time, the pet named Rex. */
	static Phone named() {
		return new Phone().start().play("type Rex; wait 0.5");
	}

	/** Named, through the tutorial, and back in the fun room. */
	static Phone inFunRoom() {
		return named().play(TUTORIAL + "; tap 60 730; wait 1.5");
	}
}

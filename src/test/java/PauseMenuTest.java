/**
 * Each item of the battle's pause menu opens its screen and comes back. The music stops while
 * paused and track 1 resumes with the battle, and the last item, once confirmed, leaves for the
 * start menu playing track 5.
 */
public class PauseMenuTest extends GameDriver {
	/**
	 * Steps DOWN through the five wrapping items, waiting after each, until the item given is
	 * reached, then presses FIRE and waits for the screen given.
	 */
	private static void item(final int item, final int screen) throws Exception {
		while (value(GameScreens.class, "mainMenuState") != item) {
			final int next = (value(GameScreens.class, "mainMenuState") + 1) % 5;
			press(DOWN);
			until(GameScreens.class, "mainMenuState", next);
		}
		press(FIRE);
		until(GameScreens.class, "currentScreen", screen);
	}

	public void testItemsOfThePauseMenuAndBackResumes() throws Exception {
		startBattle(0);
		pause();
		assertEquals(7, screen());
		draw();
		// Item 3 opens sound settings, screen 4, where FIRE turns sound on.
		item(3, 4);
		press(FIRE);
		until(GameController.class, "soundOn", 1);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 7);
		// Sound is on, yet no player runs while the game is paused.
		assertEquals(0, value(SoundPlayer.class, "player"));
		final int time = GameController.battleTime;
		press(RIGHT_SOFT);
		until(GameController.class, "state", 4);
		until(SoundPlayer.class, "player", 1);
		assertEquals(1, SoundPlayer.currentTrack);
		Thread.sleep(200);
		// Battle time grows again only after the battle resumes.
		assertTrue(GameController.battleTime > time);

		pause();
		assertEquals(0, value(SoundPlayer.class, "player"));
		item(1, 5);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 7);
		item(2, 6);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 7);
		// Item 0 resumes the battle; currentScreen reads -1 there.
		item(0, -1);
		until(GameController.class, "state", 4);

		pause();
		// Item 4 stays on screen 7 and opens a confirm, which the right soft key dismisses and a
		// second FIRE accepts.
		item(4, 7);
		until(GameScreens.class, "showingMainMenuConfirm", 1);
		press(RIGHT_SOFT);
		until(GameScreens.class, "showingMainMenuConfirm", 0);
		press(FIRE);
		until(GameScreens.class, "showingMainMenuConfirm", 1);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 0);
		assertEquals(2, GameController.state);
		until(SoundPlayer.class, "player", 1);
		assertEquals(5, SoundPlayer.currentTrack);
	}
}

/**
 * The settings screen turns the music on with FIRE and off with the left soft key, then goes back.
 */
public class SettingsTest extends GameDriver {
	public void testOkTogglesTheMusicAndBackReturnsToTheStartMenu() throws Exception {
		menuTo(3);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 4);
		// Sound starts off, because setUp passes the sound prompt with the right soft key.
		assertFalse(GameController.soundOn);
		draw();
		press(FIRE);
		until(GameController.class, "soundOn", 1);
		until(SoundPlayer.class, "player", 1);
		assertEquals(5, SoundPlayer.currentTrack);
		press(LEFT_SOFT);
		until(GameController.class, "soundOn", 0);
		until(SoundPlayer.class, "player", 0);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);
	}
}

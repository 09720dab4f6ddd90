/**
 * From the first splash, the left soft key turns sound on, and the logo then leads to the start
 * menu, which plays track 5.
 */
public class LaunchTest extends GameDriver {
	/**
	 * Left empty so that the test starts before the sound prompt that GameDriver's setUp would
	 * pass.
	 */
	protected void setUp() {
	}

	public void testSplashSoundPromptLogoThenStartMenuWithMusic() throws Exception {
		assertEquals(0, GameController.state);
		until(OrderScreen.class, "screenState", 1);
		assertEquals(10, OrderScreen.tickCount);
		press(LEFT_SOFT);
		until(OrderScreen.class, "screenState", 2);
		assertTrue(GameController.soundOn);
		until(GameController.class, "state", 2);
		assertEquals(0, screen());
		assertEquals(5, SoundPlayer.currentTrack);
		until(SoundPlayer.class, "player", 1);
		assertTrue(GameScreens.helpTexts[0].length() > 0);
	}
}

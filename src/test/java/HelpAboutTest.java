/**
 * Help scrolls while DOWN or UP is held, and About is opened with the left soft key, not FIRE.
 * Each returns to the start menu with the right soft key.
 */
public class HelpAboutTest extends GameDriver {
	public void testHelpScrollsAndAboutShowsItsTextThenBackReturns() throws Exception {
		menuTo(4);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 5);
		draw();
		hold(DOWN, 500);
		final int scrolled = GameScreens.scrollOffset;
		// Scrolling down makes the offset negative.
		assertTrue("scrolled " + scrolled, scrolled < 0);
		hold(UP, 300);
		assertTrue(GameScreens.scrollOffset > scrolled);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);

		menuTo(5);
		press(LEFT_SOFT);
		until(GameScreens.class, "currentScreen", 6);
		draw();
		assertTrue(GameScreens.aboutTexts[0].startsWith("Program|"));
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);
	}
}

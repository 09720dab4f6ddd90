/**
 * The level select scrolls on its own, its cursor stops at level 14, locked levels show a notice,
 * and the unit select and the right soft key step back.
 */
public class LevelSelectTest extends GameDriver {
	public void testUpDownOverFifteenLevelsLockedLevelAndBack() throws Exception {
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		draw();
		final int scroll = GameScreens.scrollOffset;
		Thread.sleep(300);
		// The offset keeps falling for a while after the screen opens.
		assertTrue(GameScreens.scrollOffset < scroll);
		for (int i = 1; i <= 14; ++i) {
			press(DOWN);
			until(GameScreens.class, "menuCursor", i);
		}
		// Pressing DOWN again on the last level leaves the cursor at 14.
		press(DOWN);
		Thread.sleep(200);
		assertEquals(14, value(GameScreens.class, "menuCursor"));
		// On a new game level 14 is locked, so FIRE only shows the notice.
		press(FIRE);
		until(GameScreens.class, "showUnavailable", 1);
		draw();
		press(FIRE);
		until(GameScreens.class, "showUnavailable", 0);
		assertEquals(1, screen());
		for (int i = 13; i >= 0; --i) {
			press(UP);
			until(GameScreens.class, "menuCursor", i);
		}
		press(FIRE);
		until(GameScreens.class, "currentScreen", 2);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 1);
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);
	}
}

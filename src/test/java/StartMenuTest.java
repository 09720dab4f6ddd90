/**
 * RIGHT steps the start menu through its seven items and wraps from 6 to 0, and LEFT wraps from 0
 * to 6.
 */
public class StartMenuTest extends GameDriver {
	public void testLeftAndRightCycleTheSevenItems() throws Exception {
		for (int i = 1; i <= 7; ++i) {
			press(RIGHT);
			until(GameScreens.class, "startMenuState", i % 7);
		}
		press(LEFT);
		until(GameScreens.class, "startMenuState", 6);
		press(RIGHT);
		until(GameScreens.class, "startMenuState", 0);
		assertEquals(0, screen());
		draw();
	}
}

/**
 * On the more-games page reached through the exit dialog, the right soft key quits without handing
 * any URL to the host.
 */
public class ExitRightTest extends GameDriver {
	public void testTheMoreGamesPageRightKeyQuitsWithoutTheUrl() throws Exception {
		listenForRequests();
		press(LEFT);
		until(GameScreens.class, "startMenuState", 6);
		press(FIRE);
		until(GameController.class, "state", 16);
		press(RIGHT_SOFT);
		until(OrderScreen.class, "moreGameMode", 1);
		press(RIGHT_SOFT);
		until(GameController.class, "active", 0);
		Thread.sleep(500);
		assertEquals("", requests.toString());
	}
}

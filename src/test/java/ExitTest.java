/**
 * In the exit dialog, No returns to the start menu. Yes shows the more-games page, whose left soft
 * key quits and opens the download URL.
 */
public class ExitTest extends GameDriver {
	public void testNoReturnsThenYesShowsMoreGamesWhoseLeftOpensTheUrlAndQuits() throws Exception {
		listenForRequests();
		press(LEFT);
		until(GameScreens.class, "startMenuState", 6);
		press(FIRE);
		until(GameController.class, "state", 16);
		assertTrue(GameController.exitDialogActive);
		assertNotNull(OrderScreen.moreGameImage);
		draw();
		// The left soft key answers No.
		press(LEFT_SOFT);
		until(GameController.class, "state", 2);
		assertEquals(0, screen());

		press(FIRE);
		until(GameController.class, "state", 16);
		// The right soft key answers Yes.
		press(RIGHT_SOFT);
		until(OrderScreen.class, "moreGameMode", 1);
		draw();
		assertTrue(GameController.active);
		press(LEFT_SOFT);
		until(GameController.class, "active", 0);
		final long end = System.currentTimeMillis() + 20000;
		// The request may come after the game stops, so this waits up to 20 seconds for it.
		while (requests.length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(requests.toString(), requests.toString().endsWith(OrderScreen.downloadUrl));
	}
}

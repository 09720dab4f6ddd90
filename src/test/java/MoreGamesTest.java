/**
 * The start menu's more-games item quits the game and hands the download URL to the host, for
 * which the test waits up to 20 seconds.
 */
public class MoreGamesTest extends GameDriver {
	public void testMoreGamesOpensTheUrlAndQuits() throws Exception {
		listenForRequests();
		menuTo(2);
		press(FIRE);
		until(GameController.class, "active", 0);
		final long end = System.currentTimeMillis() + 20000;
		while (requests.toString().indexOf(OrderScreen.downloadUrl) < 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(requests.toString(), requests.toString().endsWith(OrderScreen.downloadUrl));
	}
}

/**
 * Losing the last level, with the player's unit at 1 health and besieged, ends on screen 15 with
 * type 4 still locked; FIRE returns to the menu music.
 */
public class GameOverTest extends GameDriver {
	public void testAfterTheFinalLevelGameOverThenOkToTheStartMenu() throws Exception {
		startBattle(14);
		pause();
		final Unit player = GameController.playerUnit;
		player.health[0] = 1;
		besiege(player);
		resume();
		report(15);
		draw();
		assertEquals(0, player.health[0]);
		assertEquals(0, UnitData.stats[4][23]);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 0);
		assertEquals(5, SoundPlayer.currentTrack);
	}
}

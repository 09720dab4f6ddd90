public class GameOverTest extends GameDriver {
	public void testAfterTheFinalLevelGameOverThenOkToTheStartMenu() throws Exception {
		startBattle(14);
		pause();
		final Unit player = GameController.playerUnit;
		player.health[0] = 1;
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit != null && unit.hasFlag(128)) {
				unit.attributes[8] = player.attributes[8];
				unit.attributes[9] = player.attributes[9] - 20;
			}
		}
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

import java.util.Vector;

public class ReportTest extends GameDriver {
	public void testWonBattleStatisticsReportSaveThenLevelSelectAndContinue() throws Exception {
		startBattle(1);
		pause();
		gatherEnemies(1);
		GameController.playerBase.health[0] = 500;
		resume();
		until(GameScreens.class, "currentScreen", 13);
		assertEquals(2, GameController.state);
		assertEquals(1, GameController.destroyedBuildings);
		assertEquals(1, GameController.capturedUnits);
		// (10 * 3 destroyed + 20 captured + 50 base) of (10 * 3 + 20 + 100)
		assertEquals(66, value(GameScreens.class, "progressPercent"));
		until(SoundPlayer.class, "currentTrack", 4);

		press(FIRE);
		until(GameScreens.class, "showingBattleInfo", 1);
		final Vector messages = (Vector) get(GameScreens.class, "messageList");
		assertEquals(4, messages.size());
		draw();
		assertTrue(messages.elementAt(1).toString().endsWith("Cae Manchester "));
		assertTrue(messages.elementAt(2).toString().indexOf("Sage Na ") > 0);
		report(1);
		assertEquals(66, GameScreens.unitStates[0][1]);
		assertTrue(GameScreens.isLevelUnlocked(2));
		assertTrue(GameController.getSaveFlags()[0]);

		GameController.newGame();
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);
		menuTo(1);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		assertEquals(66, GameScreens.unitStates[0][1]);
		assertEquals(1, UnitData.stats[1][23]);
		assertEquals(1, UnitData.stats[2][23]);
		assertEquals(0, UnitData.stats[3][23]);
	}
}

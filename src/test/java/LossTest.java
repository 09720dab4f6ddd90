public class LossTest extends GameDriver {
	public void testTheBaseFallingLosesWithNoScoreAndNoNewType() throws Exception {
		startBattle(0);
		pause();
		final Unit base = GameController.playerBase;
		base.health[0] = 1;
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit != null && unit.hasFlag(128) && !unit.hasFlag(256)) {
				unit.attributes[8] = base.attributes[8];
				unit.attributes[9] = base.attributes[9] - 20;
			}
		}
		resume();
		until(GameScreens.class, "currentScreen", 13);
		assertEquals(0, base.health[0]);
		assertEquals(0, GameController.calculateScore());
		assertEquals(0, value(GameScreens.class, "progressPercent"));
		report(1);
		assertEquals(0, GameScreens.unitStates[0][0]);
		assertTrue(GameScreens.isLevelUnlocked(1));
		assertEquals(0, UnitData.stats[1][23]);
	}
}

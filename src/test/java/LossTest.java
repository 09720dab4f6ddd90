/**
 * A battle lost through the base falling scores 0 with 0 percent progress, and the level's state,
 * the unlocked levels and the types stay as they were.
 */
public class LossTest extends GameDriver {
	public void testTheBaseFallingLosesWithNoScoreAndNoNewType() throws Exception {
		startBattle(0);
		pause();
		final Unit base = GameController.playerBase;
		base.health[0] = 1;
		besiege(base);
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

/**
 * Continue with no save shows a warning; after a record is saved and newGame clears memory,
 * Continue must bring back the level states and available types from the record alone.
 */
public class ContinueTest extends GameDriver {
	public void testContinueReadsTheSavedCampaignBack() throws Exception {
		press(RIGHT);
		until(GameScreens.class, "startMenuState", 1);
		press(FIRE);
		until(GameScreens.class, "noSavesWarning", 1);
		press(FIRE);
		until(GameScreens.class, "noSavesWarning", 0);
		assertEquals(0, screen());

		// These values exist only in the saved record, because newGame resets memory before
		// Continue reads it.
		GameScreens.unitStates[0][0] = 80;
		GameScreens.unitStates[0][1] = 40;
		UnitData.stats[2][23] = 1;
		GameController.saveRecord("RMS_GAME", 1);
		GameController.newGame();
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		assertEquals(80, GameScreens.unitStates[0][0]);
		assertEquals(40, GameScreens.unitStates[0][1]);
		assertEquals(-1, GameScreens.unitStates[0][2]);
		assertEquals(1, UnitData.stats[2][23]);
		assertEquals(0, UnitData.stats[1][23]);
		assertTrue(GameScreens.isLevelUnlocked(2));
		assertFalse(GameScreens.isLevelUnlocked(3));
	}
}

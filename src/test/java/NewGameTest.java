/**
 * New Game with a save asks first: the right soft key keeps the save, and the left soft key
 * deletes it and resets levels and types. Without a save it goes straight on.
 */
public class NewGameTest extends GameDriver {
	public void testNewGameAsksToDeleteAnExistingSave() throws Exception {
		GameScreens.unitStates[0][0] = 50;
		UnitData.stats[3][23] = 1;
		// A saved record is needed for the delete question to appear.
		GameController.saveRecord("RMS_GAME", 1);
		press(FIRE);
		until(GameScreens.class, "deleteConfirm", 1);
		press(RIGHT_SOFT);
		until(GameScreens.class, "deleteConfirm", 0);
		assertEquals(0, screen());
		assertTrue(GameController.getSaveFlags()[0]);

		press(FIRE);
		until(GameScreens.class, "deleteConfirm", 1);
		// Accepting the question resets level states to -1, so only type 0 stays available.
		press(LEFT_SOFT);
		until(GameScreens.class, "currentScreen", 1);
		assertFalse(GameController.getSaveFlags()[0]);
		assertEquals(-1, GameScreens.unitStates[0][0]);
		assertEquals(1, UnitData.stats[0][23]);
		assertEquals(0, UnitData.stats[3][23]);
	}

	public void testWithoutASaveNewGameGoesStraightToTheLevelSelect() throws Exception {
		// Tests share one running game, so the first test may have left the level select showing.
		if (screen() == 1) {
			press(RIGHT_SOFT);
			until(GameScreens.class, "currentScreen", 0);
		}
		GameController.deleteRecord("RMS_GAME");
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		assertEquals(0, value(GameScreens.class, "deleteConfirm"));
	}
}

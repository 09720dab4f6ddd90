/*
 * A level-1 battle is won quickly, and its statistics, its time as shown, its report and its save
 * are checked, before a new game's Continue reads the save back. drawnTexts paints the screen onto
 * a Graphics that records only the strings, which lets the test read text the game draws without
 * inspecting pixels.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ReportTest extends GameDriver {
	// the texts that painting the game's screen draws
	private static String drawnTexts() {
		final StringBuffer texts = new StringBuffer();
		// Every other call made here is a no-op, so painting only collects strings, each followed
		// by '|'.
		game().paint(new Graphics() {
			public void drawString(final String text, final int x, final int y, final int anchor) {
				texts.append(text).append('|');
			}

			public void setClip(final int x, final int y, final int w, final int h) {
			}

			public void setColor(final int color) {
			}

			public void fillRect(final int x, final int y, final int w, final int h) {
			}

			public void drawRegion(final Image image, final int sx, final int sy, final int w, final int h,
					final int transform, final int x, final int y, final int anchor) {
			}
		});
		return texts.toString();
	}

	public void testWonBattleStatisticsReportSaveThenLevelSelectAndContinue() throws Exception {
		startBattle(1);
		pause();
		// The enemies are left at 1 health and holding their fire beside the player's unit, so the
		// battle is won at once.
		gatherEnemies(1);
		// The base's health is pinned, so the progress figure below is fixed.
		GameController.playerBase.health[0] = 500;
		resume();
		until(GameScreens.class, "currentScreen", 13);
		// The game returns to state 2 while the statistics show.
		until(GameController.class, "state", 2);
		assertEquals(1, GameController.destroyedBuildings);
		assertEquals(1, GameController.capturedUnits);
		// (10 * 3 destroyed + 20 captured + 50 base) of (10 * 3 + 20 + 100)
		assertEquals(66, value(GameScreens.class, "progressPercent"));
		until(SoundPlayer.class, "currentTrack", 4);
		// 1234 frames of 50 ms: the time, 61.7 s, shows as minutes and seconds
		GameController.battleTime = 1234;
		final String texts = drawnTexts();
		// The separators on both sides make only a whole drawn string match.
		assertTrue(texts, texts.indexOf("| 01:02|") >= 0);

		press(FIRE);
		// FIRE moves from the statistics to the battle info, whose message list has four entries.
		until(GameScreens.class, "showingBattleInfo", 1);
		final Vector messages = (Vector) get(GameScreens.class, "messageList");
		assertEquals(4, messages.size());
		draw();
		assertTrue(messages.elementAt(1).toString().endsWith("Cae Manchester "));
		assertTrue(messages.elementAt(2).toString().indexOf("Sage Na ") > 0);
		// The report is keyed through to the level select, which saves the result: level 0 keeps
		// its 66 percent.
		report(1);
		assertEquals(66, GameScreens.unitStates[0][1]);
		assertTrue(GameScreens.isLevelUnlocked(2));
		assertTrue(GameController.getSaveFlags()[0]);

		// newGame clears memory, so the values checked after Continue can only come from the saved
		// record.
		GameController.newGame();
		press(RIGHT_SOFT);
		until(GameScreens.class, "currentScreen", 0);
		menuTo(1);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		assertEquals(66, GameScreens.unitStates[0][1]);
		// After winning level 1, the save holds types 1 and 2 as available and type 3 as locked.
		assertEquals(1, UnitData.stats[1][23]);
		assertEquals(1, UnitData.stats[2][23]);
		assertEquals(0, UnitData.stats[3][23]);
	}
}

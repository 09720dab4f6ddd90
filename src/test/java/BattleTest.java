/**
 * A battle on level 4 is started through the menus and checked as placed: three buildings with the
 * player's base first, two allies, five enemies of which one is capturable, and every unit not an
 * enemy of type 0, the type startBattle picks. Holding UP moves the player's unit and its ally up,
 * and within 20 seconds some unit loses health while battle time and energy both climb.
 */
public class BattleTest extends GameDriver {
	public void testForcesPlacedPlayerMovesUnitsFightAndEnergyRises() throws Exception {
		startBattle(4);
		assertEquals(4, GameController.currentLevel);
		assertEquals(3, GameController.structures.length);
		assertSame(GameController.playerBase, GameController.structures[0]);
		int allies = 0, enemies = 0, capturable = 0;
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit != null) {
				allies += unit.hasFlag(32) ? 1 : 0;
				enemies += unit.hasFlag(128) ? 1 : 0;
				capturable += unit.hasFlag(256) ? 1 : 0;
				assertTrue(unit.hasFlag(128) || unit.attributes[0] == 0);
			}
		}
		assertEquals(2, allies);
		assertEquals(5, enemies);
		assertEquals(1, capturable);
		assertTrue(GameController.playerUnit.hasFlag(64));

		final int y = GameController.playerUnit.attributes[9];
		// The unit in slot 1 is expected to move up with the player's unit.
		final int allyY = GameController.units[1].attributes[9];
		draw();
		hold(UP, 500);
		assertTrue(GameController.playerUnit.attributes[9] < y);
		assertTrue(GameController.units[1].attributes[9] < allyY);
		final long end = System.currentTimeMillis() + 20000;
		boolean hit = false;
		while (!hit && System.currentTimeMillis() < end) {
			for (int i = 0; i < GameController.units.length; ++i) {
				final Unit unit = GameController.units[i];
				// A unit counts as hit once its current health is below its max.
				hit |= unit != null && unit.health[0] < unit.health[1];
			}
			Thread.sleep(10);
		}
		assertTrue(hit);
		assertTrue(GameController.battleTime > 10);
		assertTrue(UnitData.energy > 10);
	}
}

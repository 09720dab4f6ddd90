/**
 * The left soft key launches a strike only at full energy. One strike then destroys a tank, a
 * vehicle and a rocket near the player, captures the tank of type 3, spares a distant building and
 * leaves the battle running.
 */
public class StrikeTest extends GameDriver {
	/**
	 * A strike is in progress while any SpecialUnit is among the units.
	 */
	private static boolean striking() {
		for (int i = 0; i < GameController.units.length; ++i) {
			if (GameController.units[i] instanceof SpecialUnit) {
				return true;
			}
		}
		return false;
	}

	public void testFullEnergyStrikeDestroysEnemiesInItsRadiusByKindAndCaptures() throws Exception {
		// level 2: a tank, a vehicle, a rocket and a capturable tank
		startBattle(2);
		// Energy is not full yet, so no strike starts.
		press(LEFT_SOFT);
		Thread.sleep(200);
		assertFalse(striking());

		pause();
		gatherEnemies(300);
		final Unit building = GameController.structures[1];
		// The building is moved to y 40, so the strike leaves its health at 300.
		building.attributes[9] = 40;
		UnitData.energy = 300;
		resume();
		press(LEFT_SOFT);
		// The capture is counted before the strike's frame has ended, hence the short sleep after
		// it.
		until(GameController.class, "capturedUnits", 1);
		// the rest of the strike's frame
		Thread.sleep(100);
		assertEquals(1, GameController.destroyedTanks);
		assertEquals(1, GameController.destroyedVehicles);
		assertEquals(1, GameController.destroyedRockets);
		assertEquals(3, GameController.capturedType);
		assertEquals(0, GameController.destroyedBuildings);
		assertEquals(300, building.health[0]);
		assertTrue(UnitData.energy < 100);
		assertFalse(striking());
		assertEquals(4, GameController.state);
	}
}

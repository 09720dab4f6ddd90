// The battlefield and the forces that a level places on it.
public final class MapLayout {
	/**
	 * Field size in pixels; the player's position is clamped to 0..width and 0..height.
	 */
	public static int width = 480;
	public static int height = 640;

	public static final int enemyBuildings(final int level) {
		// At level 5: 1 + 5 / 4 = 2 buildings.
		return 1 + level / 4;
	}

	public static final int enemyUnits(final int level) {
		// At level 5: 2 + 5 / 2 = 4 units, plus the capturable one that place adds.
		return 2 + level / 2;
	}

	private static Unit unit(final int flags, final int type, final int x, final int y) {
		return new Unit(flags, type, x, y, UnitData.stats[type][1]);
	}

	public static final void place(final int level) {
		final Unit[] units = GameController.units;
		// Every slot is cleared, so nothing of the previous battle stays.
		for (int i = 0; i < units.length; ++i) {
			units[i] = null;
		}
		final int buildings = enemyBuildings(level);
		GameController.structures = new Unit[1 + buildings];
		GameController.playerBase = new Unit(16 | 32, -1, width / 2, height - 40, 1000);
		GameController.structures[0] = GameController.playerBase;
		for (int i = 0; i < buildings; ++i) {
			GameController.structures[1 + i] = new Unit(16 | 128, -1,
					(i + 1) * width / (buildings + 1), 40, 600);
		}
		final int type = GameController.selectedUnitType;
		GameController.playerUnit = unit(16 | 64, type, width / 2, height - 100);
		units[0] = GameController.playerUnit;
		units[1] = unit(16 | 32, type, width / 2 - 60, height - 90);
		units[2] = unit(16 | 32, type, width / 2 + 60, height - 90);
		final int enemies = enemyUnits(level);
		for (int i = 0; i < enemies; ++i) {
			// Enemy types cycle from 0 to 4 across two rows 60 pixels apart. units holds 32, so
			// this needs enemyUnits(level) of at most 28.
			units[3 + i] = unit(16 | 128, i % 5, (i + 1) * width / (enemies + 1),
					height / 4 + i % 2 * 60);
		}
		// The capturable enemy's type runs through 1 to 4 as the level rises.
		units[3 + enemies] = unit(16 | 128 | 256, 1 + level % 4, width / 2, 100);
	}
}

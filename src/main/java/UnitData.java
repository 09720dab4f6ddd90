public final class UnitData {
	// One row per unit type, as GameScreens.unitNames. Columns: [0] kind (0 tank,
	// 1 vehicle, 2 rocket), [1] health, [8] speed (3 a pixel a frame), [9] attack,
	// [23] 0 locked, 1 available, 2 bought, [24] range (16 pixels), [26] price.
	public static short[][] stats = {
			{ 0, 300, 0, 0, 0, 0, 0, 0, 9, 72, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 5, 0, 0 },
			{ 1, 200, 0, 0, 0, 0, 0, 0, 15, 54, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 1000 },
			{ 2, 150, 0, 0, 0, 0, 0, 0, 6, 144, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 2000 },
			{ 0, 450, 0, 0, 0, 0, 0, 0, 6, 108, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 3000 },
			{ 2, 250, 0, 0, 0, 0, 0, 0, 12, 126, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 4000 } };
	// 0 to 300; full energy buys a strike
	public static int energy;
}

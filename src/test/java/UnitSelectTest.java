/**
 * Type 4 is locked and is refused with a notice, while type 0 starts a battle on level 0.
 */
public class UnitSelectTest extends GameDriver {
	// waits for the unit select's cursor, its page (one type a page), to reach a type
	private static void untilUnit(final int type) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		// Byte 1 of unitMenuState holds the type under the cursor.
		while (((byte[]) get(GameScreens.class, "unitMenuState"))[1] != type) {
			assertTrue("the unit select's cursor", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public void testLockedTypeIsRefusedAndAnAvailableOneStartsTheBattle() throws Exception {
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 2);
		// LEFT from type 0 wraps to the last type, 4.
		press(LEFT);
		untilUnit(4);
		press(FIRE);
		until(GameScreens.class, "unitLockedFlag", 1);
		draw();
		press(FIRE);
		until(GameScreens.class, "unitLockedFlag", 0);
		assertEquals(2, screen());
		// RIGHT from type 4 wraps back to type 0.
		press(RIGHT);
		untilUnit(0);
		press(FIRE);
		until(GameController.class, "state", 4);
		assertEquals(0, GameController.selectedUnitType);
		assertEquals(0, GameController.currentLevel);
	}
}

public class UnitSelectTest extends GameDriver {
	// the unit select's cursor: its page, one type a page
	private static int unit() throws Exception {
		return ((byte[]) get(GameScreens.class, "unitMenuState"))[1];
	}

	public void testLockedTypeIsRefusedAndAnAvailableOneStartsTheBattle() throws Exception {
		press(FIRE);
		until(GameScreens.class, "currentScreen", 1);
		press(FIRE);
		until(GameScreens.class, "currentScreen", 2);
		press(LEFT);
		while (unit() != 4) {
			Thread.sleep(10);
		}
		press(FIRE);
		until(GameScreens.class, "unitLockedFlag", 1);
		draw();
		press(FIRE);
		until(GameScreens.class, "unitLockedFlag", 0);
		assertEquals(2, screen());
		press(RIGHT);
		while (unit() != 0) {
			Thread.sleep(10);
		}
		press(FIRE);
		until(GameController.class, "state", 4);
		assertEquals(0, GameController.selectedUnitType);
		assertEquals(0, GameController.currentLevel);
	}
}

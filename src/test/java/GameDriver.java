import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import junit.framework.TestCase;

import org.junit.runner.RunWith;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Drives the running game as a user does, through its keys, and reads its state.
@RunWith(EmulatorRunner.class)
public abstract class GameDriver extends TestCase {
	/**
	 * The game's key codes for the arrows, fire and the two soft keys, negative as keyPressed
	 * receives them.
	 */
	public static final int UP = -1;
	public static final int DOWN = -2;
	public static final int LEFT = -3;
	public static final int RIGHT = -4;
	public static final int FIRE = -5;
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	// passes the logo with the sound off, up to the start menu
	protected void setUp() throws Exception {
		// The game keeps running between test classes, so there is a logo to pass only while it is
		// still in state 0.
		if (GameController.state == 0) {
			until(OrderScreen.class, "screenState", 1);
			// The right soft key answers the sound prompt and leaves the sound off, unlike the
			// left one.
			press(RIGHT_SOFT);
			until(GameController.class, "state", 2);
		}
	}

	// the start menu's cursor moved to an item
	public static void menuTo(final int item) throws Exception {
		while (value(GameScreens.class, "startMenuState") != item) {
			// The seven items wrap around; each step waits for the cursor, so the next press
			// starts from a known item.
			final int next = (value(GameScreens.class, "startMenuState") + 1) % 7;
			press(RIGHT);
			until(GameScreens.class, "startMenuState", next);
		}
	}

	// from the start menu, a new game in which the level before was played, through the level
	// select and the unit select, a battle with unit type 0
	public static void startBattle(final int level) throws Exception {
		press(FIRE);
		// With a save, the first FIRE asks to delete it and a second FIRE agrees.
		if (value(GameScreens.class, "deleteConfirm") == 1) {
			press(FIRE);
		}
		until(GameScreens.class, "currentScreen", 1);
		if (level > 0) {
			// A 0 stored at the previous level's place counts that level as played, which unlocks
			// this one; level 0 needs nothing.
			final int[] before = GameScreens.getLevelPos(level - 1);
			GameScreens.unitStates[before[0]][before[1]] = 0;
		}
		// Each DOWN moves the cursor one level on from 0.
		for (int i = 1; i <= level; ++i) {
			press(DOWN);
			until(GameScreens.class, "menuCursor", i);
		}
		press(FIRE);
		until(GameScreens.class, "currentScreen", 2);
		// This picks the unit type under the cursor, type 0 at first.
		press(FIRE);
		until(GameController.class, "state", 4);
	}

	// the battle's pause menu: the field stays as it is while the test changes it
	public static void pause() throws Exception {
		press(RIGHT_SOFT);
		until(GameController.class, "state", 2);
	}

	// the enemy units and buildings, moved beside the player's unit with the health given, holding their fire
	public static void gatherEnemies(final int health) {
		final int[] at = GameController.playerUnit.attributes;
		for (int side = 0; side < 2; ++side) {
			// Structures are moved too when flag 128 marks them.
			final Unit[] units = side == 0 ? GameController.units : GameController.structures;
			for (int i = 0; i < units.length; ++i) {
				if (units[i] != null && units[i].hasFlag(128)) {
					// Three columns and two rows: i % 3 gives x offsets of +30, 0 and -30; i % 2
					// gives y offsets of -30 or -50.
					units[i].attributes[8] = at[8] + 30 - i % 3 * 30;
					units[i].attributes[9] = at[9] - 30 - i % 2 * 20;
					units[i].health[0] = health;
					units[i].attributes[5] = 1000;
				}
			}
		}
	}

	// the enemy units, but the capturable one, moved beside a unit of the player's side
	public static void besiege(final Unit target) {
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit != null && unit.hasFlag(128) && !unit.hasFlag(256)) {
				unit.attributes[8] = target.attributes[8];
				// All of them on one spot, 20 above the target.
				unit.attributes[9] = target.attributes[9] - 20;
			}
		}
	}

	public static void resume() throws Exception {
		press(RIGHT_SOFT);
		until(GameController.class, "state", 4);
	}

	// keys through the statistics and the report, up to the screen given
	public static void report(final int screen) throws Exception {
		// Screen 13 comes first; FIRE is pressed every 100 ms for up to 20 seconds, then the
		// screen is checked.
		until(GameScreens.class, "currentScreen", 13);
		final long end = System.currentTimeMillis() + 20000;
		while (screen() != screen && System.currentTimeMillis() < end) {
			press(FIRE);
			Thread.sleep(100);
		}
		assertEquals(screen, screen());
	}

	// the URLs that the game hands to the host's platformRequest
	public static final StringBuffer requests = new StringBuffer();

	public static void listenForRequests() {
		Message.addListener(new MessageListener() {
			public void showMessage(final int level, final String title, final String text, final Throwable t) {
				requests.append(text);
			}
		});
	}

	public static GameController game() {
		// The cast fails if anything other than the game's canvas is shown.
		return (GameController) Display.getDisplay(CMIDlet.instance).getCurrent();
	}

	public static void press(final int key) {
		// Pressed and released at once, on the test's thread; hold keeps the key down for a time.
		game().keyPressed(key);
		game().keyReleased(key);
	}

	// paints the game's screen as it is now, off the display: a fault in drawing it fails the test
	public static void draw() {
		game().paint(Image.createImage(240, 320).getGraphics());
	}

	public static void hold(final int key, final long ms) throws Exception {
		game().keyPressed(key);
		Thread.sleep(ms);
		game().keyReleased(key);
	}

	// a static field of the game, by reflection
	public static Object get(final Class owner, final String name) throws Exception {
		final Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	// a number, a boolean as 0 or 1, an array's first value, or any other object as 1 and null as 0
	public static int value(final Class owner, final String name) throws Exception {
		final Object v = get(owner, name);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue() ? 1 : 0;
		}
		if (v instanceof byte[]) {
			// Only the first byte is read; UnitSelectTest reads the second byte itself.
			return ((byte[]) v)[0];
		}
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return v == null ? 0 : 1;
	}

	public static int screen() throws Exception {
		return value(GameScreens.class, "currentScreen");
	}

	public static void until(final Class owner, final String name, final int expected) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		// This polls every 10 ms and fails after 20 seconds with the value last read.
		while (value(owner, name) != expected) {
			if (System.currentTimeMillis() > end) {
				fail(owner.getName() + "." + name + " is " + value(owner, name) + ", not " + expected);
			}
			Thread.sleep(10);
		}
	}
}

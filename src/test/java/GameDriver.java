import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import junit.framework.TestCase;

import org.junit.runner.RunWith;

// Drives the running game as a user does, through its keys, and reads its state.
@RunWith(EmulatorRunner.class)
public abstract class GameDriver extends TestCase {
	public static final int UP = -1;
	public static final int DOWN = -2;
	public static final int LEFT = -3;
	public static final int RIGHT = -4;
	public static final int FIRE = -5;
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	// passes the logo with the sound off, up to the start menu
	protected void setUp() throws Exception {
		if (GameController.state == 0) {
			until(OrderScreen.class, "screenState", 1);
			press(RIGHT_SOFT);
			until(GameController.class, "state", 2);
		}
	}

	public static GameController game() {
		return (GameController) Display.getDisplay(CMIDlet.instance).getCurrent();
	}

	public static void press(final int key) {
		game().keyPressed(key);
		game().keyReleased(key);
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

	// a number, a boolean as 0 or 1, or an array's first value
	public static int value(final Class owner, final String name) throws Exception {
		final Object v = get(owner, name);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue() ? 1 : 0;
		}
		if (v instanceof byte[]) {
			return ((byte[]) v)[0];
		}
		return ((Number) v).intValue();
	}

	public static int screen() throws Exception {
		return value(GameScreens.class, "currentScreen");
	}

	public static void until(final Class owner, final String name, final int expected) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		while (value(owner, name) != expected) {
			if (System.currentTimeMillis() > end) {
				fail(owner.getName() + "." + name + " is " + value(owner, name) + ", not " + expected);
			}
			Thread.sleep(10);
		}
	}
}

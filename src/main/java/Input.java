// The keys of one frame. Bits: up 1, down 2, left 4, right 8, fire 0x10000,
// right soft key 0x20000, left soft key 0x40000.
public final class Input {
	// the raw code of the key pressed this frame, 0 for none
	public static int pressedKey;
	private static int lastKey;
	private static int heldKeys;
	private static int newKeys;
	private static int frameKeys;

	private static int mask(final int keyCode) {
		switch (keyCode) {
		case -1:
			return 1;
		case -2:
			return 2;
		case -3:
			return 4;
		case -4:
			return 8;
		case -5:
			return 0x10000;
		case -6:
			return 0x40000;
		case -7:
			return 0x20000;
		}
		return 0;
	}

	public static final synchronized void keyPressed(final int keyCode) {
		Input.lastKey = keyCode;
		Input.heldKeys |= mask(keyCode);
		Input.newKeys |= mask(keyCode);
	}

	public static final synchronized void keyReleased(final int keyCode) {
		Input.heldKeys &= ~mask(keyCode);
	}

	// takes the keys that went down since the last frame
	public static final synchronized void nextFrame() {
		Input.pressedKey = Input.lastKey;
		Input.lastKey = 0;
		Input.frameKeys = Input.newKeys;
		Input.newKeys = 0;
	}

	public static final boolean isKeyPressed(final int keyMask) {
		return (Input.frameKeys & keyMask) != 0;
	}

	public static final boolean isKeyHeld(final int keyMask) {
		return (Input.heldKeys & keyMask) != 0;
	}

	public static final boolean isAnyKeyPressed() {
		return Input.frameKeys != 0;
	}
}

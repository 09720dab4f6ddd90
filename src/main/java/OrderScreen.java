/*
 * Runs a 240x320 startup sequence in three phases. paint picks the phase from screenState: a
 * splash shown for ten paints, then a sound prompt answered through handleSoundChoice, then a
 * scripted logo animation that drawFrame steps one row of the frames table per paint. The
 * constructor loads the images and sound player, and releaseImages drops them after the last row
 * before handing control to GameController state 2. The same class draws the exit and more-games
 * dialogs and acts on their soft keys in handleKeyChoice, which reads the same moreGameMode flag
 * as drawExitDialog.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * All state is static, so every instance shares one set of images, flags and counters.
 */
public final class OrderScreen {
	/**
	 * Index of the frames row that the next drawFrame call draws; releaseImages sets it back to 0.
	 */
	public static int frameIndex = 0;
	private static Image bgImage;
	public static String downloadUrl;
	private static int frameDelay = 40;
	public static int[] offsets;
	public static int[] codes;
	public static int[] xPositions;
	private static int yOffsetA;
	private static int yOffsetB;
	/**
	 * 0 is the splash, 1 the sound prompt and 2 the animation; paint draws nothing for any other
	 * value.
	 */
	public static int screenState;
	/**
	 * Counts splash paints; drawSplash moves to the sound prompt when it reaches 10.
	 */
	public static int tickCount = 0;
	private static Image soundAskImage;
	private static Image logoImage;
	private static Image[] logoImages;
	private static Image logo51Image;
	private static Image logo52Image;
	public static int[][] frames;
	public static String activeUrl = "";
	private static Player soundPlayer = null;
	public static Image moreGameImage = null;
	/**
	 * Set by the right soft key in the plain exit dialog, which switches both drawExitDialog and
	 * handleKeyChoice to their more-games branch.
	 */
	public static boolean moreGameMode = false;

	/**
	 * paint relies on the images loaded here, so an instance must be created before the first
	 * paint.
	 */
	public OrderScreen() {
		OrderScreen.downloadUrl = "http://portal.example";
		System.out.println("urlStr:" + OrderScreen.downloadUrl);
		OrderScreen.activeUrl = "http://10.0.0.172:80/bizcontrol/OrderSingleGame?sender=202&cpId=CP_ID_PLACEHOLDER&cpServiceId=CP_SERVICE_ID_PLACEHOLDER&channelId=1000";
		System.out.println("activeUrl:" + OrderScreen.activeUrl);
		this.loadImages();
	}

	/**
	 * The outline comes from drawing s in outlineColor four times, shifted one pixel left, right,
	 * up and down, and then once in textColor on top.
	 */
	public static final void drawOutlinedText(final Graphics g,
			final String s, final int x, int y, final int anchor,
			final int textColor, final int outlineColor) {
		final int originalColor = g.getColor();

		// Apply vertical spacing adjustment
		if (anchor == 65) {
			// 65 is BASELINE|HCENTER, the only anchor that gets Config.baselineOffset added to y.
			y += Config.baselineOffset;
		}

		// Draw outline
		g.setColor(outlineColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);

		// Draw text
		g.setColor(textColor);
		g.drawString(s, x, y, anchor);

		// Restore color
		g.setColor(originalColor);
	}

	/**
	 * Draws the centred background and then the three slots of row frameIndex, and advances one
	 * row per call.
	 */
	private static void drawFrame(final Graphics g) {
		g.drawImage(OrderScreen.bgImage, 240 >> 1, 320 >> 1, 3);
		for (int i = 0; i < 3; ++i) {
			try {
				// Pauses 500 ms for each slot that shows image 0 or 1 with value offsets[2] (5).
				// In the table only row 1 matches, twice, so that frame holds for about one
				// second.
				if ((OrderScreen.frames[OrderScreen.frameIndex][i * 2] == 0 || OrderScreen.frames[OrderScreen.frameIndex][i * 2] == 1)
						&& OrderScreen.frames[OrderScreen.frameIndex][i * 2 + 1] == OrderScreen.offsets[2]) {
					Thread.sleep(500L);
				}
			} catch (Exception ex) {
			}
			// An image index of -1 leaves the slot empty in this frame.
			if (OrderScreen.frames[OrderScreen.frameIndex][i * 2] != -1) {
				final int x = OrderScreen.xPositions[i];
				// These shifts apply only to the logo51 and logo52 draws, moving slots 1 and 2 one
				// pixel left.
				final int[] horizontalOffsets = { 0, -1, -1 };
				// With the values set by loadImages, A is 73+38=111 and B is 100+58=158.
				final int verticalOffsetA = 73 + OrderScreen.yOffsetA;
				final int verticalOffsetB = 100 + OrderScreen.yOffsetB;
				int xPos = x;
				// Images 3 and 4 ignore their slot's x. In row 30, image 4 in slot 0 is drawn at x
				// 190 and image 3 in slot 2 at x 49.
				if (OrderScreen.frames[OrderScreen.frameIndex][i * 2] == 3) {
					xPos = OrderScreen.xPositions[0];
				} else if (OrderScreen.frames[OrderScreen.frameIndex][i * 2] == 4) {
					xPos = OrderScreen.xPositions[2];
				}
				// For image 5 the second value picks a picture instead of an offset. codes[0] (18)
				// gives logo51 top-anchored at y 111, codes[1] (15) gives logoImages[5] centred at
				// y 158, and codes[2] (-2) gives logo52 at y 110. codes[3] (0) matches none of
				// them, so the slot draws nothing in that phase.
				if (OrderScreen.frames[OrderScreen.frameIndex][i * 2] == 5) {
					if (OrderScreen.frames[OrderScreen.frameIndex][i * 2 + 1] == OrderScreen.codes[0]) {
						g.drawImage(OrderScreen.logo51Image, xPos
								+ horizontalOffsets[i], verticalOffsetA, 17);
					} else if (OrderScreen.frames[OrderScreen.frameIndex][i * 2 + 1] == OrderScreen.codes[1]) {
						g.drawImage(OrderScreen.logoImages[OrderScreen.frames[OrderScreen.frameIndex][i * 2]], xPos,
								verticalOffsetB, 3);
					} else if (OrderScreen.frames[OrderScreen.frameIndex][i * 2 + 1] == OrderScreen.codes[2]) {
						g.drawImage(OrderScreen.logo52Image, xPos
								+ horizontalOffsets[i], verticalOffsetA - 1, 17);
					}
				} else {
					// Here the value is a y offset added to 158; row 3 draws image 2 centred at y
					// 174.
					g.drawImage(OrderScreen.logoImages[OrderScreen.frames[OrderScreen.frameIndex][i * 2]], xPos,
							verticalOffsetB + OrderScreen.frames[OrderScreen.frameIndex][i * 2 + 1], 3);
				}
			}
		}
		++OrderScreen.frameIndex;
		// The table has 34 rows, so the 34th animation paint frees the resources and switches to
		// state 2.
		if (OrderScreen.frameIndex >= OrderScreen.frames.length) {
			releaseImages();
			GameController.setState((byte) 2);
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ex2) {
			}
		}
	}

	public static final void drawSplash(final Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		// The shift binds after the subtraction, so x is (240-w)/2 and y is (160-h)/2; a
		// 60-pixel-high logo sits at y 50, centred in the upper half.
		g.drawImage(OrderScreen.logoImage, 240 - OrderScreen.logoImage.getWidth() >> 1, 160
				- OrderScreen.logoImage.getHeight() >> 1, 20);
		// Image 2 of the logo set is top-centred 64 pixels below the bottom of the logo.
		g.drawImage(OrderScreen.logoImages[2], 240 >> 1, (160 - OrderScreen.logoImage.getHeight() >> 1)
				+ OrderScreen.logoImage.getHeight() + 64, 17);
		++OrderScreen.tickCount;
		if (OrderScreen.tickCount >= 10) {
			OrderScreen.screenState = 1;
		}
	}

	public static final void drawSoundAsk(final Graphics g) {
		// Anchor 36 (LEFT|BOTTOM) pins the prompt image to the bottom-left corner.
		g.drawImage(OrderScreen.soundAskImage, 0, 320, 36);
	}

	public static final void drawAnimation(final Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		drawFrame(g);
	}

	/**
	 * Draws nothing unless GameController.exitDialogActive is set. The layout depends first on
	 * moreGameDialog and then on moreGameMode; otherwise it shows a plain confirmation. Each
	 * layout puts its soft-key labels at x 5 and x 235, matching keys 6 and 7 in handleKeyChoice.
	 */
	public static final void drawExitDialog(final Graphics g,
			final boolean moreGameDialog) {
		if (!GameController.exitDialogActive) {
			return;
		}
		final int originalColor = g.getColor();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(originalColor);
		final String[] lines = new String[3];
		g.setColor(16777215);
		if (moreGameDialog) {
			g.drawImage(OrderScreen.moreGameImage, 240 >> 1, 320 >> 1, 3);
			lines[0] = "\u0412\u044b \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u044f\u0435\u0442\u0435 \u0434\u043e\u0441\u0442\u0443\u043f\u0430";
			lines[1] = "\u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a \u0438\u0433\u0440\u044b";
			lines[2] = "\u0418 \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?";
			// Each line is bottom-centred, with the first ending at y 160 and each next one lower
			// by the font height plus one pixel.
			for (int i = 0; i < lines.length; ++i) {
				g.drawString(lines[i], 240 >> 1, 160 + i
						* (g.getFont().getHeight() + 1), 33);
			}
			g.drawString("\u041e\u041a", 5, 315, 36);
			g.drawString("\u041d\u0430\u0437\u0430\u0434", 235, 315, 40);
		} else if (OrderScreen.moreGameMode) {
			g.drawImage(OrderScreen.moreGameImage, 240 >> 1, 320 >> 1, 3);
			lines[0] = "\u0411\u043e\u043b\u0435\u0435 \u0437\u0430\u0445\u0432\u0430\u0442\u044b\u0432\u0430\u044e\u0449\u0435\u0439 \u0438\u0433\u0440\u044b";
			lines[1] = "\u041b\u0438 \u0432 \u0438\u0433\u0440\u0435 \u043a\u0430\u043d\u0430\u043b";
			lines[2] = "wap.portal.example";
			for (int i = 0; i < lines.length; ++i) {
				g.drawString(lines[i], 240 >> 1, 160 + i
						* (g.getFont().getHeight() + 1), 33);
			}
			// The left label is outlined in red and the right in green; the plain dialog below
			// swaps those colours.
			drawOutlinedText(g,
					"\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
					5, 315, 36, 0, 16711680);
			drawOutlinedText(g, "\u0412\u044b\u0445\u043e\u0434", 235, 315,
					40, 0, 65280);
		} else {
			final int c = g.getColor();
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(c);
			drawOutlinedText(
					g,
					"\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0430\u0442\u044c \u0432\u044b\u0445\u043e\u0434",
					120, 160, 33, 0, 16777215);
			drawOutlinedText(g,
					"\u0415\u0441\u0442\u044c", 235, 315, 40, 0, 16711680);
			drawOutlinedText(g,
					"\u041d\u0435\u0442", 5, 315, 36, 0, 65280);
		}
	}

	/**
	 * Clears every image except moreGameImage, which releaseMoreGameImage handles separately. It
	 * resets frameIndex so the animation would start from row 0 again, and closes the sound
	 * player.
	 */
	public static final void releaseImages() {
		OrderScreen.logoImage = null;
		OrderScreen.soundAskImage = null;
		OrderScreen.bgImage = null;
		for (int i = 0; i < OrderScreen.logoImages.length; ++i) {
			OrderScreen.logoImages[i] = null;
		}
		OrderScreen.logoImages = null;
		OrderScreen.logo51Image = null;
		OrderScreen.logo52Image = null;
		OrderScreen.frameIndex = 0;
		if (OrderScreen.soundPlayer != null) {
			OrderScreen.soundPlayer.close();
		}
		OrderScreen.soundPlayer = null;
	}

	public static final void releaseMoreGameImage() {
		OrderScreen.moreGameImage = null;
	}

	/**
	 * Loads logo0 to logo5 into logoImages. A file that fails with IOException leaves a null
	 * entry, because loadImage swallows that exception.
	 */
	public final void loadImages() {
		try {
			OrderScreen.logoImages = new Image[6];
			OrderScreen.logoImage = loadImage("/bin/sp/gamelogo.png");
			this.loadSound();
			OrderScreen.soundAskImage = loadImage("/bin/sp/soundAsk.png");
			for (int i = 0; i < OrderScreen.logoImages.length; ++i) {
				OrderScreen.logoImages[i] = loadImage("/bin/sp/logo" + i
						+ ".png");
			}
			OrderScreen.bgImage = loadImage("/bin/sp/bg.png");
			OrderScreen.logo51Image = loadImage("/bin/sp/logo51.png");
			OrderScreen.logo52Image = loadImage("/bin/sp/logo52.png");
			// Replaces the static x positions {35, 88, 140} with 49, 120 and 190.
			OrderScreen.xPositions[0] = 42 + 7;
			OrderScreen.xPositions[1] = 120;
			OrderScreen.xPositions[2] = 120 + 70;
			OrderScreen.yOffsetB = 58;
			OrderScreen.yOffsetA = 45 - 7;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the dialog image only once; it loads again only after releaseMoreGameImage.
	 */
	public static final void loadMoreGameImage() {
		if (OrderScreen.moreGameImage == null) {
			OrderScreen.moreGameImage = loadImage("/bin/sp/moreGame.png");
		}
	}

	// Key 6 is the left soft key, key 7 the right one
	public static final void handleSoundChoice(final int keyCode) {
		// Math.abs accepts negative key codes, and clearing Input.pressedKey consumes the key so
		// it does not fire again.
		final int key = Math.abs(keyCode);
		Input.pressedKey = 0;
		// Keys are ignored outside the sound prompt. Either soft key moves on to the animation,
		// and the left one also starts the sound at once.
		if (OrderScreen.screenState == 1) {
			if (key == 6) {
				GameController.soundOn = true;
				playSound();
				OrderScreen.screenState = 2;
			}
			if (key == 7) {
				GameController.soundOn = false;
				OrderScreen.screenState = 2;
			}
		}
	}

	/**
	 * A key of 0 does nothing. The three branches mirror the three layouts of drawExitDialog.
	 */
	public static final void handleKeyChoice(final int keyCode,
			final boolean moreGameDialog) {
		final int key = Math.abs(keyCode);
		Input.pressedKey = 0;
		if (key == 0) {
			return;
		}
		if (moreGameDialog) {
			// The left key closes the dialog and hands downloadUrl to the platform through
			// platformRequest; any exception is only printed.
			if (key == 6) {
				GameController.exitDialogActive = false;
				try {
					CMIDlet.instance.platformRequest(OrderScreen.downloadUrl);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (key == 7) {
				GameController.setState((byte) 2);
			}
		} else if (!OrderScreen.moreGameMode) {
			// The right key only sets moreGameMode, so the next paint shows the more-games layout
			// while the dialog stays open.
			if (key == 7) {
				OrderScreen.moreGameMode = true;
			}
			if (key == 6) {
				// The left key pushes screen 0 and then switches to state 2.
				GameScreens.pushScreen(0);
				GameController.setState((byte) 2);
			}
		} else {
			if (key == 7) {
				GameController.exitDialogActive = false;
			}
			if (key == 6) {
				GameController.exitDialogActive = false;
				try {
					CMIDlet.instance.platformRequest(OrderScreen.downloadUrl);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * If the resource or player cannot be created, soundPlayer stays null and playSound skips
	 * playback.
	 */
	public final void loadSound() {
		try {
			OrderScreen.soundPlayer = Manager.createPlayer(this.getClass()
					.getResourceAsStream("/bin/sp/logo_soud.wav"),
					"audio/wav");
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns null when the resource cannot be read, so callers get null rather than an exception
	 * for a missing file.
	 */
	public static final Image loadImage(final String path) {
		Image img = null;
		try {
			img = Image.createImage(path);
		} catch (IOException ex) {
		}
		return img;
	}

	public static final void paint(final Graphics g) {
		// Resets the clip to the whole screen so the drawing is not cut by a clip left by earlier
		// painting.
		g.setClip(0, 0, 240, 320);
		switch (OrderScreen.screenState) {
		case 0: {
			drawSplash(g);
			break;
		}
		case 1: {
			drawSoundAsk(g);
			break;
		}
		case 2: {
			drawAnimation(g);
			break;
		}
		}
	}

	/**
	 * Does nothing while sound is off or when no player exists.
	 */
	public static final void playSound() {
		if (!GameController.soundOn) {
			return;
		}
		try {
			if (OrderScreen.soundPlayer != null
					&& OrderScreen.soundPlayer.getState() != Player.STARTED) {
				// A loop count of 1 plays the clip once.
				OrderScreen.soundPlayer.setLoopCount(1);
				OrderScreen.soundPlayer.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static {
		OrderScreen.xPositions = new int[] { 35, 88, 140 };
		// offsets serves as y offsets in the frame rows, and offsets[2] also triggers the pause in
		// drawFrame.
		OrderScreen.offsets = new int[] { 16, 14, 5, 1, -3, -2, 2 };
		// codes are matched only for image 5, where drawFrame uses them to choose between logo51,
		// logoImages[5] and logo52.
		OrderScreen.codes = new int[] { 18, 15, -2, 0 };
		// Each frame: three (image index, y offset) pairs, then the frame delay
		frames = new int[][] { { 2, OrderScreen.offsets[6], 0, OrderScreen.offsets[6], 1, OrderScreen.offsets[6], 500 }, { 2, OrderScreen.offsets[2], 0, OrderScreen.offsets[2], 1, OrderScreen.offsets[2], frameDelay },
				{ 2, OrderScreen.offsets[1], 0, OrderScreen.offsets[1], 1, OrderScreen.offsets[1], frameDelay }, { 2, OrderScreen.offsets[0], 0, OrderScreen.offsets[0], 1, OrderScreen.offsets[0], frameDelay, 2 },
				{ -1, OrderScreen.codes[0], -1, OrderScreen.codes[0], -1, OrderScreen.codes[0], frameDelay }, { -1, OrderScreen.codes[0], 5, OrderScreen.codes[0], -1, OrderScreen.codes[0], frameDelay },
				{ -1, OrderScreen.codes[0], 5, OrderScreen.codes[1], -1, OrderScreen.codes[0], frameDelay }, { -1, OrderScreen.codes[0], 5, OrderScreen.codes[2], -1, OrderScreen.codes[0], frameDelay },
				{ -1, OrderScreen.codes[0], 5, OrderScreen.codes[3], -1, OrderScreen.codes[0], frameDelay }, { -1, OrderScreen.codes[0], 5, OrderScreen.codes[0], -1, OrderScreen.codes[0], frameDelay },
				{ -1, OrderScreen.codes[0], 5, OrderScreen.codes[1], 5, OrderScreen.codes[0], frameDelay, 1 }, { -1, OrderScreen.codes[0], 5, OrderScreen.codes[2], 5, OrderScreen.codes[1], frameDelay }, { 5, OrderScreen.codes[0], 5, OrderScreen.codes[3], 5, OrderScreen.codes[2], frameDelay }, { 5, OrderScreen.codes[1], 5, OrderScreen.codes[0], 5, OrderScreen.codes[3], frameDelay }, { 5, OrderScreen.codes[2], 5,OrderScreen.codes[1], 5, OrderScreen.codes[0], frameDelay },
				{ 5, OrderScreen.codes[3], 5, OrderScreen.codes[2], 5, OrderScreen.codes[1], frameDelay }, { 5, OrderScreen.codes[0], 5, OrderScreen.codes[3], 5, OrderScreen.codes[2], frameDelay },
				{ 5, OrderScreen.codes[1], 5, OrderScreen.codes[0], 5, OrderScreen.codes[3], frameDelay }, { 5, OrderScreen.codes[2], 2, OrderScreen.offsets[0], 5, OrderScreen.codes[0], frameDelay },
				{ 5, OrderScreen.codes[3], 2, OrderScreen.offsets[1], 5, OrderScreen.codes[1], frameDelay }, { 5, OrderScreen.codes[0], 2, OrderScreen.offsets[2], 5, OrderScreen.codes[2], frameDelay },
				{ 5, OrderScreen.codes[1], 2, OrderScreen.offsets[3], 5, OrderScreen.codes[3], frameDelay }, { 5, OrderScreen.codes[2], 2, OrderScreen.offsets[4], 5, OrderScreen.codes[0], frameDelay },
				{ 5, OrderScreen.codes[3], 2, OrderScreen.offsets[5], 5, OrderScreen.codes[1], frameDelay }, { 3, OrderScreen.offsets[0], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[2], frameDelay },
				{ 3, OrderScreen.offsets[1], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[3], frameDelay }, { 3, OrderScreen.offsets[2], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[0], frameDelay },
				{ 3, OrderScreen.offsets[3], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[1], frameDelay }, { 3, OrderScreen.offsets[4], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[2], frameDelay },
				{ 3, OrderScreen.offsets[5], 2, OrderScreen.offsets[6], 5, OrderScreen.codes[3], frameDelay }, { 4, OrderScreen.offsets[0], 2, OrderScreen.offsets[6], 3, OrderScreen.offsets[6], frameDelay },
				{ 4, OrderScreen.offsets[1], 2, OrderScreen.offsets[6], 3, OrderScreen.offsets[6], frameDelay }, { 4, OrderScreen.offsets[2], 2, OrderScreen.offsets[6], 3, OrderScreen.offsets[6], frameDelay },
				{ 4, OrderScreen.offsets[6], 2, OrderScreen.offsets[6], 3, OrderScreen.offsets[6], 1000 }, };
	}
}

/*
 * Runs the game on one thread: run repeats Input.nextFrame, update and a blocking repaint each
 * frame, then sleeps out what is left of the frame's delay. update and paint both dispatch on the
 * static state, so paint in the same frame already sees a state that update just set. The campaign
 * keeps each unit type's unlock value in column 23 of UnitData.stats and writes it, with
 * GameScreens.unitStates, into a record store. startLevel places the forces and sets state 4.
 * updateBattle then moves and fights every unit until the base or the player's unit falls or no
 * target is left, and then hands over to screen 13 in the menus.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The game's canvas: its loop, its states, the campaign and the battle.
// States: 0 the logo, 2 the menus, 4 the battle, 16 the exit dialog.
public final class GameController extends Canvas implements Runnable {
	/**
	 * Cleared by exitGame; run checks it once per frame, so the game ends after the current frame.
	 */
	public static boolean active;
	public static boolean soundOn;
	public static boolean exitDialogActive;
	public static Image menuBackground;
	/**
	 * Read by both update and paint; setState adds side effects for leaving the logo and for
	 * entering 16, while returnToMenu and startLevel assign it directly.
	 */
	public static byte state;
	public static int money;
	public static int currentLevel;
	public static int selectedUnitType;
	public static int battleTime;
	public static int destroyedTanks;
	public static int destroyedVehicles;
	public static int destroyedRockets;
	public static int destroyedBuildings;
	public static int capturedUnits;
	public static int capturedType;
	public static Unit playerBase;
	public static Unit playerUnit;
	/**
	 * A fixed 32 slots, null for empty; add fills the first null slot and does nothing when all
	 * are taken.
	 */
	public static Unit[] units = new Unit[32];
	/**
	 * Replaced by MapLayout.place: slot 0 is the player's base and the rest are enemy buildings.
	 * Buildings are never removed from it; they only lose flag 16.
	 */
	public static Unit[] structures = new Unit[0];

	public GameController() {
		new OrderScreen();
	}

	public final void run() {
		GameController.active = true;
		while (GameController.active) {
			final long start = System.currentTimeMillis();
			// in the logo animation a frame lasts its own delay
			final int delay = GameController.state == 0 && OrderScreen.screenState == 2
					? OrderScreen.frames[OrderScreen.frameIndex][6] : 50;
			Input.nextFrame();
			update();
			repaint();
			serviceRepaints();
			// The time left of the frame: with a delay of 50 and 12 ms spent, it sleeps 38 ms; a
			// frame that overran gets no sleep and the next one starts at once.
			final long rest = delay - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException ex) {
				}
			}
		}
		// Reached only after exitGame clears active; the music stops before the MIDlet asks to be
		// destroyed.
		SoundPlayer.stop();
		CMIDlet.instance.notifyDestroyed();
	}

	private static void update() {
		switch (GameController.state) {
		case 0:
			// In the logo state, keys matter only while screenState is 1.
			if (OrderScreen.screenState == 1) {
				OrderScreen.handleSoundChoice(Input.pressedKey);
			}
			break;
		case 2:
			GameScreens.tick();
			break;
		case 4:
			updateBattle();
			break;
		case 16:
			OrderScreen.handleKeyChoice(Input.pressedKey, false);
			// Once the key handling has cleared exitDialogActive, exitGame ends the loop after
			// this frame.
			if (!GameController.exitDialogActive) {
				exitGame();
			}
			break;
		}
	}

	protected final void paint(final Graphics g) {
		switch (GameController.state) {
		case 0:
			OrderScreen.paint(g);
			break;
		case 2:
			// The menus clear the whole 240 by 320 screen in black first, so nothing of the battle
			// stays behind them.
			g.setClip(0, 0, 240, 320);
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			GameScreens.draw(g);
			break;
		case 4:
			drawBattle(g);
			break;
		case 16:
			OrderScreen.drawExitDialog(g, false);
			break;
		}
	}

	protected final void keyPressed(final int keyCode) {
		// This only records the key; the game thread reads it at the next Input.nextFrame, so all
		// game logic stays on that thread.
		Input.keyPressed(keyCode);
	}

	protected final void keyReleased(final int keyCode) {
		Input.keyReleased(keyCode);
	}

	public static final void setState(final byte newState) {
		if (GameController.state == 0 && newState == 2) {
			// the logo has ended: the start menu comes up
			GameScreens.loadHelpData();
			GameScreens.loadScreenImages(0);
			GameScreens.pushScreen(0);
			// Track 5 with loop count -1 repeats the menu music without end.
			SoundPlayer.play(5, -1);
		}
		// Any entry to state 16 sets exitDialogActive, which update checks each frame to decide
		// when to leave the game.
		if (newState == 16) {
			GameController.exitDialogActive = true;
			OrderScreen.loadMoreGameImage();
		}
		// Assigned last, so the checks above still see the old state.
		GameController.state = newState;
	}

	public static final void exitGame() {
		GameController.active = false;
	}

	public static final void returnToMenu() {
		GameController.state = 2;
		// This skips setState's start-menu setup; only the state and the music change.
		SoundPlayer.play(5, -1);
	}

	public static final void drawRegion(final Graphics g, final Image image,
			final int sx, final int sy, final int w, final int h, final int dx,
			final int dy, final int anchor, final int transform) {
		// The same as Graphics.drawRegion, with the transform moved to the end of the argument
		// list.
		g.drawRegion(image, sx, sy, w, h, transform, dx, dy, anchor);
	}

	// The campaign: GameScreens.unitStates and the state of each unit type,
	// record 1 of the store "RMS_GAME".

	public static final void newGame() {
		// Every slot of unitStates becomes -1; then only type 0 is available (1), and every other
		// type is locked (0).
		for (int i = 0; i < GameScreens.unitStates.length; ++i) {
			for (int j = 0; j < GameScreens.unitStates[i].length; ++j) {
				GameScreens.unitStates[i][j] = -1;
			}
		}
		for (int t = 0; t < UnitData.stats.length; ++t) {
			UnitData.stats[t][23] = (short) (t == 0 ? 1 : 0);
		}
	}

	public static final void loadGame() {
		// This resets to a new campaign only; reading the store is done by loadRecord.
		newGame();
	}

	public static final boolean[] getSaveFlags() {
		// This scans every store name for RMS_GAME; listRecordStores gives null when no store
		// exists, which the loop's null check covers.
		final String[] names = RecordStore.listRecordStores();
		boolean saved = false;
		for (int i = 0; names != null && i < names.length; ++i) {
			saved |= names[i].equals("RMS_GAME");
		}
		return new boolean[] { saved };
	}

	/**
	 * The record layout is the bytes of each unitStates row in order, then column 23 of each type
	 * as a short. loadRecord reads the record back in the same order, so the two methods must
	 * change together.
	 */
	public static final void saveRecord(final String name, final int id) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < GameScreens.unitStates.length; ++i) {
				out.write(GameScreens.unitStates[i]);
			}
			for (int t = 0; t < UnitData.stats.length; ++t) {
				out.writeShort(UnitData.stats[t][23]);
			}
			final byte[] data = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore(name, true);
			// Record ids start at 1. When the store holds fewer than id records, the data is
			// appended, so on an empty store id 1 is added as record 1.
			if (store.getNumRecords() < id) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(id, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static final void loadRecord(final String name, final int id) {
		try {
			final RecordStore store = RecordStore.openRecordStore(name, false);
			// The whole record is copied into memory, so the store can be closed before parsing.
			final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
			store.closeRecordStore();
			for (int i = 0; i < GameScreens.unitStates.length; ++i) {
				// readFully fills each row to exactly its length, so the rows must have the sizes
				// they had when the record was saved.
				in.readFully(GameScreens.unitStates[i]);
			}
			for (int t = 0; t < UnitData.stats.length; ++t) {
				UnitData.stats[t][23] = in.readShort();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static final void deleteRecord(final String name) {
		try {
			// This removes the whole store, not a single record.
			RecordStore.deleteRecordStore(name);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// The battle.

	public static final void startLevel(final int level) {
		// The tallies start at zero each level, so calculateScore counts only this battle.
		GameController.currentLevel = level;
		GameController.battleTime = 0;
		UnitData.energy = 0;
		GameController.destroyedTanks = 0;
		GameController.destroyedVehicles = 0;
		GameController.destroyedRockets = 0;
		GameController.destroyedBuildings = 0;
		GameController.capturedUnits = 0;
		// This recreates units and structures, replacing the previous battle's objects.
		MapLayout.place(level);
		GameScreens.loadScreenImages(1);
		SoundPlayer.play(1, -1);
		// Set directly rather than through setState, so the start-menu setup there does not run.
		GameController.state = 4;
	}

	private static void updateBattle() {
		if (Input.isKeyPressed(0x20000)) {
			// the right soft key pauses
			SoundPlayer.stop();
			// The battle's units, energy and counters are left as they are.
			GameScreens.pushScreen(7);
			GameController.state = 2;
			return;
		}
		++GameController.battleTime;
		// Energy rises by one per frame up to 300; at 50 ms or more a frame, a full charge takes
		// at least 15 seconds.
		if (UnitData.energy < 300) {
			++UnitData.energy;
		}
		final int[] at = GameController.playerUnit.attributes;
		// The left soft key does nothing below 300 energy; at 300 it places a strike where the
		// player's unit stands and empties the energy.
		if (Input.isKeyPressed(0x40000) && UnitData.energy >= 300) {
			add(new SpecialUnit(at[8], at[9]));
			UnitData.energy = 0;
		}
		// Speed in column 8 is in thirds of a pixel per frame: type 0 with 9 moves 3 pixels, and
		// type 1 with 15 moves 5; integer division drops the remainder.
		final int speed = UnitData.stats[at[0]][8] / 3;
		// Up beats down and left beats right when both are held. The position is clamped to
		// 0..height and 0..width, both ends included.
		if (Input.isKeyHeld(1)) {
			at[9] = Math.max(0, at[9] - speed);
		} else if (Input.isKeyHeld(2)) {
			at[9] = Math.min(MapLayout.height, at[9] + speed);
		}
		if (Input.isKeyHeld(4)) {
			at[8] = Math.max(0, at[8] - speed);
		} else if (Input.isKeyHeld(8)) {
			at[8] = Math.min(MapLayout.width, at[8] + speed);
		}
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit == null) {
				continue;
			}
			if (unit.alertTimer > 0) {
				--unit.alertTimer;
			}
			if (unit instanceof SpecialUnit) {
				// A strike stays in units only for its countdown of 20 frames; then it hits and
				// frees its slot.
				if (--unit.attributes[5] <= 0) {
					strike(unit);
					GameController.units[i] = null;
				}
			} else {
				act(unit);
			}
		}
		// The battle ends on the first frame that the base or the player's unit has no health, or
		// that the player's unit finds no opposing target; won later tells these endings apart.
		if (GameController.playerBase.health[0] == 0
				|| GameController.playerUnit.health[0] == 0 || !enemiesLeft()) {
			GameScreens.loadScreenImages(0);
			GameScreens.pushScreen(13);
			GameController.state = 2;
		}
	}

	private static void add(final Unit unit) {
		for (int i = 0; i < GameController.units.length; ++i) {
			if (GameController.units[i] == null) {
				GameController.units[i] = unit;
				return;
			}
		}
	}

	private static boolean opposes(final Unit unit, final Unit target) {
		// The target must still be on the field (16). An enemy (128) opposes allies and the
		// player's unit (32, 64); anything without 128, a strike included, opposes enemies only.
		return target.hasFlag(16)
				&& (unit.hasFlag(128) ? target.hasFlag(32) || target.hasFlag(64) : target.hasFlag(128));
	}

	private static int distance2(final Unit a, final Unit b) {
		final int dx = a.attributes[8] - b.attributes[8];
		final int dy = a.attributes[9] - b.attributes[9];
		// A squared distance needs no square root; for points inside the 480 by 640 field it is at
		// most 640000.
		return dx * dx + dy * dy;
	}

	/**
	 * This starts from best and keeps any strictly closer opposing target, so passing an earlier
	 * result chains one search across both arrays; on a tie the earlier one is kept.
	 */
	private static Unit nearest(final Unit unit, final Unit[] targets, Unit best) {
		for (int i = 0; i < targets.length; ++i) {
			final Unit target = targets[i];
			if (target != null && opposes(unit, target)
					&& (best == null || distance2(unit, target) < distance2(unit, best))) {
				best = target;
			}
		}
		return best;
	}

	// fires at the nearest opposing target in range, else moves toward it;
	// the player's unit moves only by the keys
	private static void act(final Unit unit) {
		// Units are searched first, then structures, so a building is chosen only when it is
		// strictly closer.
		final Unit target = nearest(unit, GameController.structures,
				nearest(unit, GameController.units, null));
		if (target == null) {
			return;
		}
		final short[] stats = UnitData.stats[unit.attributes[0]];
		// Range in column 24 counts 16-pixel steps: type 0 with 5 fires within 80 pixels, which is
		// compared squared as 6400.
		final int range = stats[24] * 16;
		final int[] at = unit.attributes;
		if (distance2(unit, target) <= range * range) {
			// One shot every 10 frames while in range; a new unit fires at once because [5] starts
			// at 0. Type 0 hits for 72 / 4 = 18.
			if (--at[5] <= 0) {
				at[5] = 10;
				damage(target, stats[9] / 4);
			}
		} else if (unit != GameController.playerUnit) {
			final int speed = stats[8] / 3;
			// Each axis moves by at most speed toward the target, 3 pixels for type 0, and lands
			// exactly on it when closer than that.
			at[8] += Math.max(-speed, Math.min(speed, target.attributes[8] - at[8]));
			at[9] += Math.max(-speed, Math.min(speed, target.attributes[9] - at[9]));
		}
	}

	/**
	 * A strike has no 128 flag, so opposes reaches only enemies in both arrays. The strike itself,
	 * allies and the player's unit are skipped.
	 */
	private static void strike(final Unit strike) {
		final int radius2 = SpecialUnit.RADIUS * SpecialUnit.RADIUS;
		for (int side = 0; side < 2; ++side) {
			final Unit[] targets = side == 0 ? GameController.units : GameController.structures;
			for (int i = 0; i < targets.length; ++i) {
				if (targets[i] != null && opposes(strike, targets[i])
						&& distance2(strike, targets[i]) <= radius2) {
					// A type 3 unit with 450 health survives a strike with 150 left; an enemy
					// building with 600 needs two strikes.
					damage(targets[i], SpecialUnit.DAMAGE);
				}
			}
		}
	}

	private static void damage(final Unit target, final int amount) {
		// Health never drops below 0, so health[0] == 0 is the death test that updateBattle uses.
		target.health[0] = Math.max(0, target.health[0] - amount);
		target.alertTimer = 10;
		if (target.health[0] > 0) {
			return;
		}
		// Buildings stay in structures. Clearing flag 16 hides them from opposes, from the
		// searches and from drawBattle, and only enemy buildings are counted.
		if (target.attributes[0] < 0) {
			// a building
			target.flags &= ~16;
			if (target.hasFlag(128)) {
				++GameController.destroyedBuildings;
			}
			return;
		}
		// Every slot holding the target is cleared. playerUnit still refers to the player's unit,
		// so its zero health still ends the battle.
		for (int i = 0; i < GameController.units.length; ++i) {
			if (GameController.units[i] == target) {
				GameController.units[i] = null;
			}
		}
		// A capturable enemy counts as captured rather than destroyed; only the last captured type
		// is kept.
		if (target.hasFlag(256)) {
			++GameController.capturedUnits;
			GameController.capturedType = target.attributes[0];
		} else if (target.hasFlag(128)) {
			// The kind in column 0 picks the tally: 0 tanks, 1 vehicles, anything else rockets.
			switch (UnitData.stats[target.attributes[0]][0]) {
			case 0:
				++GameController.destroyedTanks;
				break;
			case 1:
				++GameController.destroyedVehicles;
				break;
			default:
				++GameController.destroyedRockets;
				break;
			}
		}
	}

	// whether the player's unit still has any target on the field
	private static boolean enemiesLeft() {
		final Unit player = GameController.playerUnit;
		return nearest(player, GameController.structures,
				nearest(player, GameController.units, null)) != null;
	}

	private static boolean won() {
		// True only while both the base and the player's unit still have health.
		return GameController.playerBase.health[0] > 0
				&& GameController.playerUnit.health[0] > 0;
	}

	public static final int calculateScore() {
		if (!won()) {
			return 0;
		}
		// For example, level 0 won with 1 building and 2 units destroyed, one capture and the base
		// at 800 of 1000 gives 10 * 3 + 20 + 80 = 130.
		return 10 * (GameController.destroyedTanks + GameController.destroyedVehicles
				+ GameController.destroyedRockets + GameController.destroyedBuildings)
				+ 20 * GameController.capturedUnits
				+ GameController.playerBase.health[0] * 100 / GameController.playerBase.health[1];
	}

	// the percent of the best score the level allows: all destroyed, the
	// capturable captured, the base whole
	public static final int rateScore(final int points) {
		final int level = GameController.currentLevel;
		// The best score assumes one capture and a whole base. At level 0 that is 10 * (1 + 2) +
		// 20 + 100 = 150, so 130 points rate 86.
		return points * 100
				/ (10 * (MapLayout.enemyBuildings(level) + MapLayout.enemyUnits(level)) + 20 + 100);
	}

	// {the types a win hands over, the types captured}: only those that were
	// locked, and now are available
	public static final byte[][] collectRewards() {
		// A win unlocks type level / 3 + 1, capped at 4: levels 0 to 2 give type 1, and level 9
		// and above give type 4. A loss gives nothing, and a battle without captures adds no
		// captured type.
		return new byte[][] {
				unlock(won() ? Math.min(GameController.currentLevel / 3 + 1, 4) : -1),
				unlock(GameController.capturedUnits > 0 ? GameController.capturedType : -1) };
	}

	private static byte[] unlock(final int type) {
		// An empty array means nothing was handed over, which includes a type already available or
		// bought (column 23 not 0).
		if (type < 0 || UnitData.stats[type][23] != 0) {
			return new byte[0];
		}
		UnitData.stats[type][23] = 1;
		return new byte[] { (byte) type };
	}

	// the view follows the player's unit; buildings and units are filled
	// shapes in their side's colour, the strike a circle
	private static void drawBattle(final Graphics g) {
		// The 240 by 320 view is centred on the player's unit and clamped inside the field: x 100
		// gives viewX 0, and x 400 gives 240, which is 480 - 240.
		final int viewX = Math.max(0, Math.min(MapLayout.width - 240,
				GameController.playerUnit.attributes[8] - 120));
		final int viewY = Math.max(0, Math.min(MapLayout.height - 320,
				GameController.playerUnit.attributes[9] - 160));
		g.setClip(0, 0, 240, 320);
		g.setColor(0x5a6b30);
		g.fillRect(0, 0, 240, 320);
		for (int i = 0; i < GameController.structures.length; ++i) {
			final Unit building = GameController.structures[i];
			// Destroyed buildings have lost flag 16 and are not drawn.
			if (building.hasFlag(16)) {
				g.setColor(building.hasFlag(128) ? 0x900000 : 0x006000);
				g.fillRect(building.attributes[8] - viewX - 16, building.attributes[9] - viewY - 16, 32, 32);
			}
		}
		for (int i = 0; i < GameController.units.length; ++i) {
			final Unit unit = GameController.units[i];
			if (unit == null) {
				continue;
			}
			final int x = unit.attributes[8] - viewX;
			final int y = unit.attributes[9] - viewY;
			if (unit instanceof SpecialUnit) {
				g.setColor(0xffffff);
				g.drawArc(x - SpecialUnit.RADIUS, y - SpecialUnit.RADIUS,
						2 * SpecialUnit.RADIUS, 2 * SpecialUnit.RADIUS, 0, 360);
			} else {
				// The player's unit is yellow, enemies red and allies green, each a 12-pixel
				// square centred on its position.
				g.setColor(unit.hasFlag(64) ? 0xffff00 : unit.hasFlag(128) ? 0xff0000 : 0x00ff00);
				g.fillRect(x - 6, y - 6, 12, 12);
			}
		}
		// The HUD is drawn last, over the field.
		GameScreens.drawHud(g, 0);
	}
}

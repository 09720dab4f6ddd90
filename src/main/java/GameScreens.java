/*
 * Runs the game's menu and report screens. Screens are integer ids kept on a small stack. tick()
 * sends input only to the top screen's update handler, while draw() paints every stacked screen
 * from the bottom up. pushScreen and popScreen change the stack, and pushScreen also runs an entry
 * hook for the new top screen. Modal dialogs are static boolean flags that each handler checks
 * before its normal input. Layout rectangles are built once at class load from spriteData and
 * spriteLayout into a Hashtable keyed by packed id, state and frame numbers, and the drawers share
 * helpers for outlined text, wrapped text, digit strips and sprite frames.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreens
{
	/**
	 * A full-screen box in the [leading value, x, y, width, height] form that computePos,
	 * drawSpriteLayout and the text helpers read; none of them reads the leading value. Its centre
	 * (120, 160) is the same origin loadSpriteCache adds to layout offsets, so cached rectangles
	 * and drawn sprites line up.
	 */
	private static final int[] clipRect = { 0, 0, 0, 240, 320 };
	/**
	 * Vertical offset passed to the wrapped-text helpers as clipOffset. pushScreen resets it to 0,
	 * enterLevelSelect and enterGameOver then set their own start value, and the help, about and
	 * level-select drawers change it each frame to scroll.
	 */
	public static int scrollOffset = 0;
	/**
	 * Only the length of this array (5) is read, by resetPaging, as the number of entries in the
	 * unit picker; it matches the five unitNames.
	 */
	private static int[] menuIds = { 512, 513, 514, 515, 516 };
	/**
	 * Level index confirmed on level select and later passed to GameController.startLevel from the
	 * unit and purchase screens.
	 */
	private static int selectedLevel;
	/**
	 * Unit index stored on the unit screen; updatePurchaseMenu and canAffordUnit read this unit's
	 * cost from UnitData.stats column 26.
	 */
	public static int selectedUnit;
	/**
	 * Holds the 15 level ids 0-14 in rows of 3, 4, 4 and 4. getLevelPos searches it to turn a
	 * level id into the row and column used to index unitStates, which has the same shape.
	 */
	public static final byte[][] levelGrid = { { 0, 1, 2 }, { 3, 4, 5, 6 }, { 7, 8, 9, 10 }, { 11, 12, 13, 14 } };
	/**
	 * Set while the level-select unavailable message is shown; updateLevelSelect then only clears
	 * it on either menu key, and drawLevelSelect adds the dialog over the map.
	 */
	private static boolean showUnavailable;
	/**
	 * Set when a unit whose UnitData column 23 is 0 is confirmed; updateUnitSelect clears it on
	 * either menu key and ignores selection meanwhile.
	 */
	private static boolean unitLockedFlag;
	/**
	 * Result notice set by the pending-purchase step when the cost could be paid; either menu key
	 * clears it.
	 */
	private static boolean purchaseSucceeded;
	/**
	 * Set by confirming on the purchase screen while needConfirm is true; the next menu key either
	 * buys the unit or cancels.
	 */
	private static boolean purchasePending;
	/**
	 * Result notice set when the selected unit's cost exceeds GameController.money; either menu
	 * key clears it.
	 */
	private static boolean purchaseFailed;
	/**
	 * Marks the second phase of the report screen, in which key presses page through messageList;
	 * drawStats shows the current message in a dialog while it is set.
	 */
	private static boolean showingBattleInfo;
	/**
	 * Set by the last main-menu entry; confirming it reloads image set 0 and returns to the start
	 * menu.
	 */
	private static boolean showingMainMenuConfirm;
	/**
	 * Set when loading is chosen with no saved game; either menu key dismisses it.
	 */
	private static boolean noSavesWarning;
	/**
	 * When set, the start and main menus show a quit prompt, and confirming calls
	 * GameController.exitGame.
	 */
	private static boolean exitConfirm;
	/**
	 * Set when a new game is chosen while a save exists; confirming deletes the RMS_GAME record
	 * before starting.
	 */
	private static boolean deleteConfirm;
	/**
	 * Id of the last level. Level select stops the cursor here, and finishing this level sends the
	 * report to the game-over screen 15 instead of level select.
	 */
	public static byte finalLevelId = 14;
	/**
	 * Filled by loadHelpData; drawAbout shows element 0, so loadHelpData must run before screen 6
	 * is drawn.
	 */
	public static String[] aboutTexts;
	/**
	 * Filled by loadHelpData; drawHelp shows element 0, so loadHelpData must run before screen 5
	 * is drawn.
	 */
	public static String[] helpTexts;

	/**
	 * Indexed by menuCursor (0 to finalLevelId) in drawLevelSelect, so it needs one entry for each
	 * level id.
	 */
	private static final String[] levelTitles = { "\u041f\u0440\u043e\u043b\u043e\u0433 ", "\u0411\u043e\u0439 ",
			"\u041f\u043e\u043b\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043e\u043a ",
			"\u041f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438 ",
			"\u0411\u0438\u0442\u0432\u0430 2 ",
			"\u041f\u0443\u0441\u0442\u044b\u043d\u044f \u0431\u0430\u0437\u044b ",
			"\u0427\u0440\u0435\u0437\u0432\u044b\u0447\u0430\u0439\u043d\u044b\u0445 ",
			"\u0417\u0430\u0449\u0438\u0442\u0430 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u043e\u0432 ",
			"\u0414\u0438\u043b\u0435\u043c\u043c\u0430 ", "\u0417\u0430\u0441\u0430\u0434\u0430 ",
			"\u0423\u0449\u0435\u0440\u0431\u0430 ", "\u041a\u0440\u0435\u043f\u043e\u0441\u0442\u044c ",
			"\u0417\u0430\u0447\u0438\u0441\u0442\u043e\u043a ",
			"\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0439 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c\u043d\u043e\u0439 \u0442\u043e\u0447\u043a\u0438 ",
			"\u0420\u0435\u0448\u0430\u044e\u0449\u0438\u0439 \u0431\u043e\u0439 " };

	/**
	 * One briefing for each level id, with the same indexing as levelTitles. drawLevelSelect
	 * scrolls it inside the first cached level-select rectangle through drawWrappedMenuText.
	 */
	private static final String[] levelBriefings = {
			"\u041d\u0430 \u043d\u0430\u0448\u0438\u0445 \u0441\u043e\u044e\u0437\u043d\u0438\u043a\u043e\u0432 \u0438\u0434\u0435\u0442 \u043d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0435, \u0437\u0430\u0434\u0430\u0447\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0430\u0442\u044c \u0438\u0445 \u0438 \u043f\u0440\u043e\u0440\u0432\u0430\u0442\u044c \u0431\u043b\u043e\u043a\u0430\u0434\u0443.",
			"\u0414\u0430\u0440\u0442 \u0440\u0430\u0432\u043d\u0438\u043d\u044b \u0432 \u041c\u0430\u043d\u0430\u043b\u043e, \u043e\u0431\u0435 \u0441\u0442\u043e\u0440\u043e\u043d\u044b \u043d\u0430\u0447\u0430\u043b\u0438 \u043f\u0435\u0440\u0432\u044b\u0439 \u0431\u043e\u0439 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d\u043d\u043e\u0433\u043e \u0440\u0430\u0437\u043c\u0435\u0440\u0430. ",
			"\u041c\u043e\u0431\u0438\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0447\u0438\u0441\u043b\u043e, \u0440\u0430\u0437\u043c\u0435\u0449\u0435\u043d\u043d\u044b\u0445 \u0432 \u043f\u043e\u043b\u0435 \u0442\u043e\u0447\u043a\u0438 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u044f, \u0430 \u0435\u0433\u043e \u0437\u0430\u0434\u0430\u0447\u0430 \u0441\u043e\u0441\u0442\u043e\u0438\u0442 \u0432 \u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u0438\u0438 \u043f\u0438\u0442\u0430\u043d\u0438\u044f \u0442\u043e\u0447\u043a\u0438 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430. ",
			"\u0412\u0440\u0430\u0433 \u0432 \u043f\u0435\u0440\u0435\u0443\u043b\u043e\u043a, \u0432\u0435\u0434\u0443\u0449\u0438\u0439 \u043a \u043e\u0441\u043d\u043e\u0432\u043d\u043e\u0439 \u043f\u0443\u0441\u0442\u044b\u043d\u0438 \u043f\u043e \u0443\u043a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044e \u043e\u0431\u043e\u0440\u043e\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0445, \u043e\u0436\u0438\u0434\u0430\u044f \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438, \u0438\u043b\u0438 \u043d\u0435\u0431\u043e\u043b\u044c\u0448\u043e\u0435 \u0447\u0438\u0441\u043b\u043e \u0432\u043e\u0439\u0441\u043a \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0438\u0445 \u0437\u0430\u0449\u0438\u0442\u0443 \u043f\u0440\u043e\u0431\u0438\u0442\u044c \u043f\u0440\u0430\u0432\u043e\u0439 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430. ",
			"\u0414\u0430\u0440\u0442 \u0432 \u0441\u0435\u0440\u0434\u0446\u0435 \u043f\u0443\u0441\u0442\u044b\u043d\u0438 \u041c\u0430\u043d\u0430\u043b\u043e, \u043e\u0431\u0435 \u0441\u0442\u043e\u0440\u043e\u043d\u044b \u043d\u0430\u0447\u0430\u043b\u0438 \u0432\u0442\u043e\u0440\u0443\u044e \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u044e ",
			"\u0412\u0440\u0430\u0433 \u0432 \u043f\u0443\u0441\u0442\u044b\u043d\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0431\u043e\u043b\u044c\u0448\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0431\u0430\u0437\u043e\u0432\u044b\u0445 \u0432\u044b\u0441\u043e\u043a\u043e\u043f\u0440\u043e\u0447\u043d\u043e\u0433\u043e \u0432 \u043a\u043e\u0440\u043e\u0442\u043a\u0438\u0439 \u043f\u0435\u0440\u0435\u0440\u044b\u0432, \u043d\u0435 \u0442\u0435\u0440\u044f\u0439\u0442\u0435 \u0432\u0440\u0435\u043c\u0435\u043d\u0438, \u043f\u0435\u0440\u0435\u0440\u044b\u0432 \u043e\u0431\u043e\u0440\u043e\u043d\u044b? ",
			"\u0412\u0440\u0430\u0433\u0430 \u043f\u0440\u043e\u0442\u0438\u0432 \u043d\u0430\u0441 \u0434\u043b\u044f \u043f\u0435\u0440\u0435\u0432\u043e\u0437\u043a\u0438 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u043e\u0432 \u0431\u044b\u043b\u0438 \u0438\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u043d\u044b \u0438 \u0431\u043e\u0440\u044c\u0431\u044b, \u0432 \u043a\u0440\u0430\u0442\u0447\u0430\u0439\u0448\u0438\u0435 \u0441\u0440\u043e\u043a\u0438 \u0447\u0435\u0440\u0435\u0437 \u043c\u0435\u0441\u0442\u043d\u044b\u0435 \u0431\u043b\u043e\u043a\u0430\u0434\u044b, \u0434\u043b\u044f \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u043f\u043e\u043c\u043e\u0449\u0438 \u0435\u0434\u0438\u043d\u0438\u0446\u044b \u0431\u0430\u0440. ",
			"\u0417\u0430\u0449\u0438\u0442\u0430 \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u044b\u0439 \u043f\u0440\u043e\u0445\u043e\u0434 \u043c\u0435\u0441\u0442\u043d\u044b\u0445 \u043e\u0440\u0433\u0430\u043d\u043e\u0432 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u044c\u043d\u043e-\u0442\u0435\u0445\u043d\u0438\u0447\u0435\u0441\u043a\u043e\u0439 \u0431\u0430\u0437\u044b, \u0438 \u043c\u0435\u0441\u0442\u043d\u044b\u0445 \u043e\u0440\u0433\u0430\u043d\u0430\u0445 \u0432\u043b\u0430\u0441\u0442\u0438 \u0431\u0443\u0434\u0435\u0442 \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d. ",
			"\u041d\u0430\u0448\u0438 \u0442\u0440\u0430\u043d\u0437\u0438\u0442\u043d\u0443\u044e \u0431\u0430\u0437\u0443 \u043e\u043a\u0440\u0443\u0436\u0435\u043d\u0438\u0438 \u0432\u0440\u0430\u0433\u0430, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u043c\u043e\u0447\u044c \u043d\u0430\u0448\u0438\u043c \u0432\u043e\u0439\u0441\u043a\u0430\u043c \u043f\u0440\u0435\u0431\u044b\u0432\u0430\u043d\u0438\u044f, \u0447\u0442\u043e\u0431\u044b \u0437\u0430\u0434\u0435\u0440\u0436\u043a\u0438 \u0448\u0430\u0433\u0438 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430. ",
			"\u0421\u043f\u0435\u0446\u0441\u043b\u0443\u0436\u0431\u044b \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0438\u0442\u044c \u0437\u0430\u0440\u0430\u043d\u0435\u0435 \u0432\u0440\u0430\u0433\u0430 \u0437\u0430\u0441\u0430\u0434\u044b \u0441\u0442\u0440\u0430\u0442\u0435\u0433\u0438\u0438 \u043f\u0435\u0440\u0435\u0440\u044b\u0432 \u0437\u0430\u0441\u0430\u0434\u0435 \u0432\u043e\u0439\u0441\u043a\u0430 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430, \u0447\u0442\u043e\u0431\u044b \u0432\u043e\u0439\u0442\u0438 \u0432 \u043e\u0441\u043d\u043e\u0432\u043d\u044b\u0445 \u0433\u043e\u0440\u043e\u0434\u0430\u0445 \u041c\u0430\u043d\u0430\u043b\u043e \u0414\u0430\u0440\u0442 \u043e\u0441\u043d\u043e\u0432\u0435. ",
			"\u0437\u0430\u0449\u0438\u0442\u043d\u044b\u0445 \u0441\u043e\u043e\u0440\u0443\u0436\u0435\u043d\u0438\u0439 \u0433\u043e\u0440\u043e\u0434\u0430 \u0431\u044b\u043b\u043e \u0431\u043e\u043b\u0435\u0435 \u043f\u043e\u043b\u043d\u044b\u043c, \u043d\u043e \u0432\u0441\u0435 \u0435\u0449\u0435 \u043d\u0443\u0436\u0434\u0430\u044e\u0442\u0441\u044f \u0431\u0435\u0437\u0436\u0430\u043b\u043e\u0441\u0442\u043d\u043e\u0439 \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u043f\u043e\u0431\u0435\u0436\u0434\u0435\u043d. ",
			"\u0426\u0435\u043d\u0442\u0440\u0430\u043b\u044c\u043d\u044b\u0439 \u043a\u0440\u0435\u043f\u043e\u0441\u0442\u044c \u0434\u043b\u044f \u043e\u0431\u043e\u0440\u043e\u043d\u044b \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430, \u043e\u043f\u0438\u0440\u0430\u044f\u0441\u044c \u043d\u0430 \u0441\u0438\u043b\u0443 \u043c\u0435\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u0438 \u0431\u043e\u043b\u0435\u0435 \u043c\u043e\u0449\u043d\u044b\u0435, \u043e\u0447\u0435\u043d\u044c \u0442\u0440\u0443\u0434\u043d\u043e \u043e\u0445\u0432\u0430\u0442\u0438\u0442\u044c. \u0427\u0442\u043e\u0431\u044b \u043f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0441\u0432\u043e\u044e \u0441\u0438\u043b\u0443 \u043d\u0430 \u043f\u043e\u043b\u0435 \u0431\u043e\u044f \u0432\u044b\u0434\u0430\u044e\u0449\u0438\u0439\u0441\u044f \u043f\u0440\u043e\u0440\u044b\u0432 \u044d\u0442\u043e\u0439 \u0431\u0443\u0440\u0438 \u043e\u043d\u0430. ",
			"\u0412\u043e\u0439\u0441\u043a\u0430 \u043e \u0438\u0434\u0442\u0438 \u0432 \u0441\u0430\u043c\u043e\u043c \u0446\u0435\u043d\u0442\u0440\u0435 \u0433\u043e\u0440\u043e\u0434\u0430 \u8fbe\u7eb3\u6d1b\u8fbe\u7279 \u041a\u0435\u0439 \u0431\u044b\u043b \u0431\u043e\u043b\u044c\u0448\u0435, \u0447\u0435\u043c \u0434\u0432\u0435\u0440\u044c, \u043f\u0435\u0440\u0435\u0434 \u0440\u0435\u0448\u0430\u044e\u0449\u0438\u043c \u0441\u0440\u0430\u0436\u0435\u043d\u0438\u0435\u043c \u0431\u0443\u0434\u0435\u0442 \u0432 \u0446\u0435\u043d\u0442\u0440\u0435 \u043e\u0431\u043e\u0440\u043e\u043d\u044b \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430 \u043f\u043e \u0432\u0441\u0435\u043c\u0443 \u0433\u043e\u0440\u043e\u0434\u0443, \u0432 \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0438\u0438 \u0441 \u041a\u043b\u0438\u043a\u043d\u0438\u0442\u0435 \u0434\u043b\u044f \u043f\u0435\u0440\u0435\u0440\u044b\u0432\u0430. ",
			"\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0435\u0439 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c\u043d\u043e\u0439 \u0442\u043e\u0447\u043a\u0438 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430 \u0432 \u0445\u043e\u0434\u0435 \u043f\u043e\u0434\u0433\u043e\u0442\u043e\u0432\u043a\u0438 \u043a \u0444\u0438\u043d\u0430\u043b\u044c\u043d\u043e\u0439 \u0431\u0438\u0442\u0432\u0435 \u043e\u043d. ",
			"\u041f\u043e\u0441\u043b\u0435 \u043c\u043d\u043e\u0433\u043e \u0442\u044f\u0436\u0435\u043b\u043e\u0439 \u0431\u0438\u0442\u0432\u0435, \u0432\u0440\u0430\u0433 \u0432 \u0440\u0435\u0448\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0431\u043e\u0439 \u0431\u0443\u0434\u0435\u0442 \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u043f\u043e\u0431\u0435\u0436\u0434\u0435\u043d. " };

	/**
	 * Five entries, matching the five frames of sprite id 0, state 0 that drawMainMenu looks up.
	 * updateMainMenu maps index 1 to screen 5, index 2 to screen 6, index 3 to screen 4 and index
	 * 4 to the confirmation; index 0 leaves the menu.
	 */
	private static final String[] mainMenuItems = { "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c ",
			"\u041f\u043e\u043c\u043e\u0449\u044c ", "\u041e\u0431 \u0430\u0432\u0442\u043e\u0440\u0430\u0445 ",
			"\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 ",
			"\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u0432 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e " };

	/**
	 * Seven entries. updateStartMenu sends index 0 to GameController.newGame, index 1 to loadGame,
	 * index 2 to the platform request, indexes 3 to 5 to screens 4, 5 and 6, and index 6 to
	 * controller state 16.
	 */
	private static final String[] startMenuItems = { "\u041d\u043e\u0432\u0430\u044f",
			"\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u0435",
			"\u0411\u043e\u043b\u044c\u0448\u0435 \u0438\u0433\u0440 ",
			"\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 ", "\u041f\u043e\u043c\u043e\u0449\u044c ",
			"\u041e\u0431 \u0430\u0432\u0442\u043e\u0440\u0430\u0445 ", "\u0412\u044b\u0445\u043e\u0434 " };

	/**
	 * Only element 1 is read, as the text of the level-select dialog.
	 */
	private static final String[] statusMessages = {
			"\u041a\u0430\u043c\u043f\u0430\u043d\u0438\u044f \u0431\u044b\u043b\u0430 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u043d\u0430! ",
			"\u041f\u043e\u043b\u0435 \u0431\u043e\u044f \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e! " };

	/**
	 * Element 0 is shown while GameController.soundOn is true, element 1 otherwise.
	 */
	private static final String[] musicToggleTexts = { "\u041c\u0443\u0437\u044b\u043a\u0430 \u0432\u043a\u043b!",
			"\u041c\u0443\u0437\u044b\u043a\u0430 \u043e\u0442\u043a\u043b! " };

	/**
	 * Element 0 is drawn as the header of the report screen.
	 */
	private static final String[] statLabelsHeader = { "\u0421\u0442\u0430\u0442\u0438\u0441\u0442\u0438\u043a\u0430 ",
			"\u0410\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f \u043d\u043e\u0432\u043e\u0433\u043e \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u044f " };

	/**
	 * Drawn by drawStats at cached rectangles 1, 3, 5 and 7 of sprite 0x200, with their values
	 * placed in rectangles 2, 4, 6 and 8.
	 */
	private static final String[] statLabels = { "\u0412\u0440\u0435\u043c\u044f: ",
			"\u0423\u0449\u0435\u0440\u0431 \u0441\u043e\u044e\u0437\u043d\u0438\u043a\u0430\u043c: ",
			"\u0423\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u043e: ", "\u0418\u0442\u043e\u0433\u043e: " };

	/**
	 * Indexed by unit index (the flattened paging position on the unit screen) and by the reward
	 * ids returned from GameController.collectRewards.
	 */
	private static final String[] unitNames = { "Tashi Dry ", "Cae Manchester ", "Sage Na ", "Pervert ", "Snow Bars " };

	/**
	 * Only its length is read, to size tempMenuState.
	 */
	private static final String[] tempNames = { "xx", "yy" };

	/**
	 * Position in messageList shown on the report screen; enterStats resets it to 0.
	 */
	public static int messageIndex = 0;
	/**
	 * When true, confirming on the purchase screen opens the purchase prompt instead of starting
	 * the level; a successful purchase clears it.
	 */
	private static boolean needConfirm;
	/**
	 * Counts tick calls since the last pushScreen.
	 */
	public static int frameCounter;
	/**
	 * Replaces the first argument of setComparison whenever the previous comparison came out
	 * unequal.
	 */
	public static int scoreCap;
	/**
	 * Screen id whose update handler tick runs; -1 when the stack is empty.
	 */
	private static int currentScreen = -1;
	/**
	 * Level-select cursor, kept between 0 and finalLevelId.
	 */
	private static int menuCursor;
	/**
	 * Shared image slots. loadScreenImages empties all of them before filling a set, loadImageAt
	 * fills slots 0 and 1 on demand, and the first column of spriteData indexes into them.
	 */
	public static Image[] images = new Image[24];
	/**
	 * Index of the top entry in screenStack, or -1 when empty; draw walks entries 0 to stackTop.
	 */
	private static int stackTop = -1;
	/**
	 * Holds up to 15 screen ids; entries above stackTop are ignored.
	 */
	private static int[] screenStack = new int[15];
	/**
	 * Resource path read by loadHelpData.
	 */
	public static String helpAboutPath = "/bin/help_about.bin";
	/**
	 * Pip count for each unit and stat, rebuilt by enterUnitStats each time screen 2 is entered.
	 */
	private static int[][] statTable;
	/**
	 * Maps the decimal string of a packed id << 16 | state << 8 | frame value to an int[][] of
	 * rectangles; loadSpriteCache builds it once.
	 */
	private static Hashtable spriteLayoutCache;
	/**
	 * Only printed in the loadScreenImages error message.
	 */
	public static int errorCode = 0;
	/**
	 * Result of the last setComparison: 1 when n < k, -1 when n > k, 0 when equal.
	 */
	public static byte comparisonResult;
	private static boolean pendingAdvance = false;
	/**
	 * Best progressPercent for each level, laid out like levelGrid. -1 means no result yet, and
	 * isLevelUnlocked counts any value above -1 as reached.
	 */
	public static byte[][] unitStates = { { -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };

	// Paging state: see initPaging and setPaging for the layout of these arrays
	private static byte[] unitMenuState = new byte[7];
	/**
	 * tempMenuState, mainMenuState and startMenuState use the three-byte setPaging layout and are
	 * stepped by moveVertical; unitMenuState uses the seven-byte initPaging layout and is stepped
	 * by moveCursor.
	 */
	private static byte[] tempMenuState = new byte[3];
	private static byte[] mainMenuState = new byte[3];
	private static byte[] startMenuState = new byte[3];

	/**
	 * Module table of [image slot, source x, source y, width, height, optional transform]. Entries
	 * whose first value is negative are layout boxes, not images: drawSpriteLayout skips them, and
	 * loadSpriteCache turns them into screen rectangles using values 4 and 5 as width and height.
	 */
	public static short[][] spriteData = { { 2, 0, 0, 120, 160 }, { 2, 0, 0, 120, 160, 2 }, { 2, 0, 0, 120, 160, 5 },
			{ -1, 0, 0, 0, 120, 30 }, { 2, 0, 0, 120, 160, 4 }, { 2, 120, 91, 16, 59 }, { 2, 120, 91, 16, 59, 1 },
			{ 2, 120, 91, 16, 59, 2 }, { 2, 120, 91, 16, 59, 3 }, { 2, 147, 91, 16, 62, 3 },
			{ 2, 147, 91, 16, 62, 1 }, { 2, 147, 91, 6, 62 }, { 2, 147, 91, 6, 62, 4 }, { 2, 136, 91, 10, 21 },
			{ 2, 136, 128, 10, 25 }, { 2, 45, 174, 50, 8, 4 }, { 2, 45, 174, 50, 8 }, { 2, 121, 154, 34, 18 },
			{ 2, 124, 154, 31, 18 }, { 2, 121, 154, 34, 18, 4 }, { 2, 0, 160, 45, 22 }, { 2, 0, 160, 45, 22, 4 },
			{ 2, 45, 160, 25, 13 }, { 2, 70, 160, 25, 13 }, { 2, 137, 75, 10, 14, 2 }, { 2, 120, 75, 16, 16, 2 },
			{ 2, 144, 33, 11, 11, 2 }, { 2, 148, 81, 3, 8, 2 }, { 2, 136, 126, 10, 27 }, { 2, 136, 91, 10, 20 },
			{ -1, 0, 0, 0, 188, 192 }, { -1, 0, 0, 0, 20, 27 }, { 2, 120, 91, 16, 59, 4 }, { 2, 120, 91, 16, 59, 5 },
			{ 2, 146, 91, 7, 62, 5 }, { 2, 146, 91, 7, 62, 4 }, { 2, 146, 91, 7, 62, 1 }, { 2, 146, 91, 7, 62, 3 },
			{ 2, 0, 160, 45, 23, 4 }, { 2, 120, 75, 16, 16 }, { 2, 144, 33, 11, 11 }, { 2, 148, 81, 3, 8 },
			{ 2, 137, 75, 10, 14 }, { 2, 136, 127, 10, 26 }, { -1, 0, 0, 0, 80, 24 }, { 2, 0, 160, 45, 23 },
			{ 3, 0, 0, 176, 124 }, { 2, 119, 91, 17, 59 }, { -1, 0, 0, 0, 196, 64 }, { -1, 0, 0, 0, 6, 6 },
			{ 2, 146, 91, 7, 62 }, { 2, 135, 127, 11, 26 }, { 2, 45, 174, 50, 8, 5 }, { 2, 45, 174, 50, 8, 2 },
			{ 2, 119, 91, 17, 59, 4 }, { 2, 119, 91, 17, 59, 5 }, { 2, 119, 91, 17, 59, 2 }, { 2, 144, 45, 11, 30 },
			{ 2, 0, 160, 46, 23 }, { 2, 0, 160, 46, 23, 4 }, { 2, 120, 31, 18, 10 }, { 2, 120, 0, 31, 31 },
			{ 2, 136, 91, 10, 52 }, { 2, 136, 112, 10, 41 }, { 2, 44, 174, 51, 8 }, { 2, 121, 41, 23, 34 },
			{ 2, 121, 41, 23, 34, 4 }, { 2, 0, 185, 78, 18 }, { 2, 41, 185, 37, 18 }, { -1, 0, 0, 0, 140, 75 },
			{ 2, 44, 185, 19, 18, 4 }, { 2, 0, 185, 9, 18, 4 }, { 2, 40, 185, 38, 18, 4 }, { 2, 40, 185, 38, 18 },
			{ -1, 0, 0, 0, 7, 11 }, { 2, 79, 184, 25, 13 }, { 2, 105, 184, 25, 13 }, { 2, 130, 187, 25, 13 },
			{ 2, 130, 173, 25, 13 }, { 1, 0, 76, 140, 75 }, { 1, 0, 304, 140, 75 }, { 1, 0, 0, 140, 75 },
			{ 1, 0, 228, 140, 75 }, { 1, 0, 152, 140, 75 }, { 4, 0, 76, 140, 75 }, { 4, 0, 304, 140, 75 },
			{ 4, 0, 0, 140, 75 }, { 4, 0, 228, 140, 75 }, { 4, 0, 152, 140, 75 }, { 2, 121, 173, 7, 10 },
			{ 2, 136, 110, 10, 43 }, { 2, 136, 91, 10, 62 }, { 2, 45, 174, 50, 9 }, { 2, 136, 91, 10, 54 },
			{ 2, 136, 111, 10, 21 }, { -1, 0, 0, 0, 208, 69 }, { -1, 0, 0, 32, 75, 75 }, { 2, 45, 174, 50, 9, 4 },
			{ 2, 45, 174, 50, 9, 5 }, { 2, 45, 174, 50, 9, 2 }, { 2, 120, 154, 35, 18 }, { 2, 120, 154, 35, 18, 2 },
			{ 2, 124, 154, 31, 18, 2 } };

	/*
	 * 精灵各帧图片显示位置的数组。[id][state][frame] 为三个一组的数据：spriteData 下标、x 偏移、y 偏移。
	 */
	public static short[][][][] spriteLayout = {
			{ { { 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
					-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61, -96, 10,
					-15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12, 74, -81, 12, 74,
					-24, 12, 74, 33, 13, -65, -103, 14, -65, -81, 13, 63, -103, 14, 63, -80, 15, 33, -109, 16, -11,
					-109, 16, -35, -109, 16, -11, -72, 16, -35, -72, 15, 33, -72, 17, -43, -96, 17, -43, -85, 18, -12,
					-96, 18, -12, -85, 18, 18, -85, 18, 18, -96, 19, 41, -96, 19, 41, -85, 20, -89, 138, 21, 86, 138,
					22, 90, 139, 23, -94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37, 25, -27, -136, 25, 95, 24, 27,
					39, 137 },
					{ 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
							-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61,
							-96, 10, -15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12,
							74, -81, 12, 74, -24, 12, 74, 33, 13, -65, -66, 13, 63, -66, 14, 63, -45, 15, 33, -36, 16,
							-11, -36, 16, -35, -36, 16, -11, -72, 16, -15, -72, 15, 33, -72, 17, -43, -59, 17, -43,
							-49, 18, -12, -59, 18, -12, -49, 18, 18, -49, 18, 18, -59, 19, 41, -59, 19, 41, -49, 20,
							-89, 138, 21, 86, 138, 22, 90, 139, 23, -94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37,
							25, -27, -136, 25, 95, 24, 27, 39, 137, 16, -35, -72, 14, -65, -45 },
					{ 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
							-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61,
							-96, 10, -15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12,
							74, -81, 12, 74, -24, 12, 74, 33, 13, -65, -30, 13, 63, -30, 14, 63, -9, 15, 33, -36, 16,
							-11, -36, 16, -35, -36, 16, -15, 0, 15, 33, 0, 17, -43, -23, 17, -43, -13, 18, -12, -23, 18,
							-12, -13, 18, 18, -13, 18, 18, -23, 19, 41, -23, 19, 41, -13, 20, -89, 138, 21, 86, 138, 22,
							90, 139, 23, -94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37, 25, -27, -136, 25, 95, 24,
							27, 39, 137, 16, -35, 0, 14, -65, -9 },
					{ 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
							-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61,
							-96, 10, -15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12,
							74, -81, 12, 74, -24, 12, 74, 33, 13, -65, 7, 13, 63, 7, 14, 63, 28, 15, 33, 37, 16, -11,
							37, 16, -35, 37, 16, -15, 1, 15, 33, 1, 17, -43, 14, 17, -43, 24, 18, -12, 14, 18, -12, 24,
							18, 18, 24, 18, 18, 14, 19, 41, 14, 19, 41, 24, 20, -89, 138, 21, 86, 138, 22, 90, 139, 23,
							-94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37, 25, -27, -136, 25, 95, 24, 27, 39, 137,
							16, -35, 1, 14, -65, 28 },
					{ 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
							-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61,
							-96, 10, -15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12,
							74, -81, 12, 74, -24, 12, 74, 33, 13, -65, 43, 13, 63, 43, 14, 63, 65, 15, 33, 37, 16, -11,
							37, 16, -35, 37, 16, -15, 74, 15, 33, 74, 17, -43, 50, 17, -43, 61, 18, -12, 50, 18, -12,
							61, 18, 18, 61, 18, 18, 50, 19, 41, 50, 19, 41, 61, 20, -89, 138, 21, 86, 138, 22, 90, 139,
							23, -94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37, 25, -27, -136, 25, 95, 24, 27, 39,
							137, 16, -35, 74, 14, -65, 65 },
					{ 0, -60, -80, 1, 60, 80, 2, -60, 80, 3, -1, -90, 3, -2, -54, 3, -2, -18, 3, -2, 20, 3, -2, 56, 3,
							-2, 93, 4, 60, -80, 5, -73, -99, 6, -73, 136, 7, 70, 93, 8, 27, -99, 9, -35, -96, 9, -61,
							-96, 10, -15, 137, 10, 15, 137, 11, -77, -40, 11, -77, 21, 11, -77, 76, 12, 74, -81, 12,
							74, -81, 12, 74, -24, 12, 74, 33, 13, -65, 81, 13, 63, 81, 14, 63, 102, 15, 33, 111, 16,
							-11, 111, 16, -35, 111, 16, -15, 75, 15, 33, 75, 17, -43, 50, 17, -43, 61, 18, -12, 50, 18,
							-12, 61, 18, 18, 61, 18, 18, 50, 19, 41, 50, 19, 41, 61, 20, -89, 138, 21, 86, 138, 22, 90,
							139, 23, -94, 139, 24, -92, 18, 25, -34, 132, 26, 101, 37, 25, -27, -136, 25, 95, 24, 27,
							39, 137, 16, -35, 75, 14, -65, 102 } },
					{ { 0, -60, -80, 4, 60, -80, 2, -60, 80, 3, 1, -126, 1, 60, 80, 28, -63, -118, 29, -63, -140, 16,
							6, -146, 30, 2, 11, 31, 30, 132, 31, -30, 133, 16, -34, -146, 15, 36, -146, 29, 66, -140,
							28, 66, -118, 16, 6, -108, 16, -33, -108, 15, 36, -108, 5, -91, -63, 32, 95, -63, 7, 95, 84,
							33, -91, 84, 34, -96, 28, 34, -96, -8, 35, 99, -5, 35, 99, 42, 36, 28, 138, 36, -31, 138,
							36, -81, 138, 37, -80, -61, 37, -21, -61, 37, 28, -61, 38, 87, 138, 22, 90, 139, 39, -90,
							-126, 39, 85, -107, 40, 97, -102, 41, -105, 78, 42, 53, 134 } },
					{ { 0, -60, -80, 4, 60, -80, 2, -60, 80, 3, 1, -126, 1, 60, 80, 29, -64, -139, 43, -64, -116, 16,
							9, -145, 44, -47, -48, 44, 41, -48, 44, -47, -9, 44, 41, -9, 44, -47, 31, 44, 41, 31, 44,
							-47, 70, 44, 41, 69, 16, -34, -145, 15, 36, -145, 16, 9, -107, 16, -34, -107, 15, 36, -107,
							29, 66, -139, 43, 66, -116, 32, 89, -66, 5, -96, -66, 33, -96, 86, 7, 89, 86, 34, -101, 32,
							34, -101, -16, 35, 93, -11, 35, 93, 32, 36, -86, 140, 36, -24, 140, 36, 22, 140, 37, -86,
							-64, 37, -29, -64, 37, 22, -64, 45, -88, 138, 38, 86, 138, 22, 90, 139, 23, -92, 139, 39,
							-90, -112, 39, 81, -128, 40, 93, -119, 41, 32, 133, 42, -42, 129 } } },
			{ { { 0, -60, -80, 4, 60, -80, 2, -60, 80, 1, 60, 80, 46, 1, -21, 47, -88, -61, 48, 0, 90, 49, -26, -75,
					49, -23, -62, 49, -11, -50, 49, -8, -34, 49, -38, -38, 49, -59, -20, 49, -69, 0, 49, -48, 13, 49,
					-26, 24, 49, -15, 2, 49, 8, -17, 49, 27, -25, 49, 37, -14, 49, 46, -4, 49, 28, 6, 32, 87, -61, 3,
					0, -126, 33, -87, 18, 7, 87, 18, 35, 91, -17, 50, -92, -17, 36, -77, 72, 36, -30, 72, 36, 21, 72,
					37, 20, -59, 37, -38, -59, 37, -78, -59, 13, -65, -139, 51, -66, -116, 16, 6, -145, 16, -35, -145,
					15, 35, -145, 52, 6, -107, 52, -35, -107, 53, 35, -107, 13, 65, -139, 51, 64, -116, 47, -98, 80,
					54, 97, 80, 55, -98, 99, 56, 97, 99, 36, -88, 153, 36, -41, 153, 36, 4, 153, 36, 30, 153, 37, 30,
					82, 37, -15, 82, 37, -58, 82, 37, -90, 82, 57, -80, -104, 57, -80, -134, 57, 80, -134, 57, 80,
					-105, 58, -88, 139, 59, 88, 139, 22, 90, 140, 23, -92, 140, 60, -26, -75, 60, -22, -62, 60, -11,
					-51, 60, -8, -34, 60, -38, -39, 60, -69, 0, 60, -48, 12, 60, -59, -20, 60, -26, 24, 60, -14, 1, 60,
					8, -17, 60, 27, -26, 60, 37, -15, 60, 46, -6, 60, 28, 7 } }, { { 61, -1, 0 } } },
			{ { { 0, -60, -80, 4, 60, -80, 2, -60, 80, 1, 60, 80, 62, -72, -94, 63, -72, -50, 16, 4, -116, 64, -42,
					-116, 15, 48, -116, 52, 4, -33, 52, -42, -33, 53, 48, -33, 62, 78, -94, 63, 78, -50, 57, -45, -135,
					57, 52, -135, 65, -91, -76, 66, 96, -78, 67, -39, 7, 68, 18, 7, 69, 3, -75, 70, 44, 7, 71, 57, 7,
					67, -39, 30, 72, 19, 30, 73, 36, 30, 71, 57, 30, 74, -33, 6, 74, -24, 6, 74, -15, 6, 74, -6, 6, 74,
					3, 6, 74, 12, 6, 74, 21, 6, 74, 30, 6, 74, 39, 6, 74, 48, 6, 74, -33, 29, 74, -24, 29, 74, -15, 29,
					74, -6, 29, 74, 3, 29, 74, 12, 29, 74, 21, 29, 74, 30, 29, 74, 39, 29, 74, 48, 29, 74, -33, 53, 74,
					-24, 53, 74, -15, 53, 74, -6, 53, 74, 3, 53, 74, 12, 53, 74, 21, 53, 74, 30, 53, 74, 39, 53, 74, 48,
					53, 74, -33, 77, 74, -24, 77, 74, -15, 77, 74, -6, 77, 74, 3, 77, 74, 12, 77, 74, 21, 77, 74, 30,
					77, 74, 39, 77, 74, 48, 77, 67, -39, 54, 72, 19, 54, 72, 37, 54, 71, 57, 54, 67, -39, 78, 72, 19,
					78, 72, 35, 78, 71, 57, 78, 75, -55, 6, 76, -55, 29, 77, -55, 53, 78, -55, 77, 58, -88, 138, 59, 88,
					138, 22, 91, 140, 23, -93, 140 } },
					{ { 79, 0, 0 }, { 80, 0, 0 }, { 81, 0, 0 }, { 82, 0, 0 }, { 83, 0, 0 } },
					{ { 84, 0, 0 }, { 85, 0, 0 }, { 86, 0, 0 }, { 87, 0, 0 }, { 88, 0, 0 } }, { { 89, 0, 0 } } },
			{ { { 90, -115, 139, 91, 114, 100, 92, 60, 73, 93, -115, 96, 94, -115, 114, 90, 114, 139, 95, 0, 114, 96,
					-83, 31, 96, 81, 31, 92, 24, 73, 92, -18, 73, 92, -54, 73, 92, -85, 73, 97, 84, 73, 98, 54, 156, 98,
					13, 156, 98, -27, 156, 98, -62, 156, 98, -85, 156, 99, 84, 156, 100, -94, 86, 100, -94, 104, 100,
					-94, 122, 100, -94, 140, 100, -94, 144, 101, 92, 86, 101, 92, 104, 101, 92, 122, 101, 92, 140, 101,
					92, 144, 102, 59, 144, 102, 59, 126, 102, 59, 108, 102, 59, 90, 102, 59, 86, 102, 28, 86, 102, 28,
					104, 102, 28, 122, 102, 28, 140, 102, 28, 144, 102, -3, 144, 102, -3, 127, 102, -3, 109, 102, -3,
					91, 102, -3, 86, 102, -34, 86, 102, -34, 104, 102, -34, 122, 102, -34, 140, 102, -34, 144, 102,
					-62, 144, 102, -62, 126, 102, -62, 108, 102, -62, 90, 102, -62, 86 },
					{ 90, -115, 24, 91, 114, -15, 92, 60, -42, 93, -115, -19, 94, -115, -1, 90, 114, 24, 95, 0, -1, 92,
							24, -42, 92, -18, -42, 92, -54, -42, 92, -85, -42, 97, 84, -42, 98, 54, 41, 98, 13, 41, 98,
							-27, 41, 98, -62, 41, 98, -85, 41, 99, 84, 41, 100, -94, -29, 100, -94, -11, 100, -94, 7,
							100, -94, 25, 100, -94, 29, 101, 92, -29, 101, 92, -11, 101, 92, 7, 101, 92, 25, 101, 92,
							29, 102, 59, 29, 102, 59, 11, 102, 59, -7, 102, 59, -20, 102, 59, -29, 102, 28, -29, 102,
							28, -11, 102, 28, 7, 102, 28, 25, 102, 28, 29, 102, -3, 29, 102, -3, 12, 102, -3, -6, 102,
							-3, -24, 102, -3, -29, 102, -34, -29, 102, -34, -11, 102, -34, 7, 102, -34, 25, 102, -34,
							29, 102, -62, 29, 102, -62, 11, 102, -62, -7, 102, -62, -25, 102, -62, -29 } } } };

	/**
	 * Six digit slots filled by setComparison, least significant digit first; only the first value
	 * of each pair is written here.
	 */
	public static int[][] numberPositions = new int[6][2];
	/**
	 * Loaded with image set 1; drawHud shows different 30-pixel-wide windows of it depending on
	 * energy.
	 */
	public static Image bonusImage = null;
	/**
	 * Screen id directly below the current one on the stack, or -1. The help, about and settings
	 * handlers use it to decide whether to return to screen 0 or screen 7.
	 */
	private static int previousScreen = -1;
	/**
	 * Rating from GameController.rateScore, computed on entering the report screen and stored as
	 * the level's best in unitStates.
	 */
	private static int progressPercent;
	public static boolean soundOn = true;
	/**
	 * Full-screen HUD overlay that drawHud draws after the bars and the minimap.
	 */
	public static Image backgroundImage = null;
	/**
	 * Report-screen messages, rebuilt on the first key press of each report.
	 */
	private static Vector messageList = new Vector();

	/**
	 * Runs after the field initializers above because it follows them in the source, so
	 * spriteData, spriteLayout and messageList already exist when it runs.
	 */
	static
	{
		// Marks every slot empty; -1 is the no-screen id that currentScreen and previousScreen
		// also use.
		for (int i = screenStack.length - 1; i >= 0; i--)
		{
			screenStack[i] = -1;
		}
		// Must run before enterLevelSelect or any drawer, all of which read spriteLayoutCache.
		loadSpriteCache();
		// Simple menus start with the cursor at 0. mainMenuState uses axis 1 (keys 1 and 2) and
		// the others use axis 0 (keys 4 and 8).
		setPaging(tempMenuState, tempNames.length, 0);
		setPaging(startMenuState, startMenuItems.length, 0);
		// Unit paging starts empty: a count of 0 with page size 1 gives zero pages, and
		// resetPaging fills in the real count later.
		initPaging(unitMenuState, 0, 1, (byte) -1, (byte) 2);
		setPaging(mainMenuState, mainMenuItems.length, 1);
	}

	/**
	 * Maps key 327680 to -1 and key 131072 to -2, the confirm and back codes every menu here uses,
	 * and returns 0 when neither is pressed. If both keys are down, the first check wins.
	 */
	private static int pollMenuInput()
	{
		return Input.isKeyPressed(327680) ? -1 : Input.isKeyPressed(131072) ? -2 : 0;
	}

	/**
	 * Sends one tick of input to the handler for screenId; ids without a case, such as 8 to 12 and
	 * 14, do nothing.
	 */
	private static void updateScreen(int screenId)
	{
		switch (screenId)
		{
		case 0:
			updateStartMenu();
			return;
		case 1:
			updateLevelSelect();
			return;
		case 2:
			updateUnitSelect();
			return;
		case 3:
			updatePurchaseMenu();
			return;
		case 4:
			updateSettings();
			return;
		case 5:
			updateHelpBack();
			return;
		case 6:
			updateAboutBack();
			return;
		case 7:
			updateMainMenu();
			return;
		case 13:
			updateBattleInfo();
			return;
		case 15:
			updateExitConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Steps the seven-byte paging state one item forward or back and wraps across pages; axis 1
	 * reads keys 2 and 1, axis 0 reads keys 8 and 4. It returns -1 or -2 for the confirm and back
	 * keys only when no movement key was handled, and 0 otherwise. Example with five pages of one
	 * item each: on page 4, moving forward pushes the index past page size 1, so the index resets
	 * to 0 and the page wraps to 0.
	 */
	private static int moveCursor(byte[] bytes, int axis)
	{
		if ((Input.isKeyPressed(2) && axis == 1) || (Input.isKeyPressed(8) && axis == 0))
		{
			// With no pages there is nothing to step through.
			if (bytes[2] <= 0)
			{
				return 0;
			}
			bytes[0]++;
			// getPageSize gives the possibly shorter length of the last page, so the wrap happens
			// right after its final real item.
			if (bytes[0] > getPageSize(bytes) - 1)
			{
				bytes[0] = 0;
				bytes[1]++;
				if (bytes[1] > bytes[2] - 1)
				{
					bytes[1] = 0;
				}
			}
		}
		else if ((Input.isKeyPressed(1) && axis == 1) || (Input.isKeyPressed(4) && axis == 0))
		{
			if (bytes[2] <= 0)
			{
				return 0;
			}
			bytes[0]--;
			if (bytes[0] < 0)
			{
				bytes[1]--;
				if (bytes[1] < 0)
				{
					// Going back from the first page wraps to the last item of the last page,
					// which holds bytes[4] items.
					bytes[1] = (byte) (bytes[2] - 1);
					bytes[0] = (byte) (bytes[4] - 1);
				}
				else
				{
					// Any earlier page is full, so its last index is page size - 1.
					bytes[0] = (byte) (bytes[3] - 1);
				}
			}
		}
		else if (Input.isKeyPressed(327680))
		{
			return -1;
		}
		else if (Input.isKeyPressed(131072))
		{
			return -2;
		}
		return 0;
	}

	/**
	 * Called once per game frame. Only the top screen receives input, and frameCounter counts
	 * frames since the last pushScreen.
	 */
	public static final void tick()
	{
		updateScreen(currentScreen);
		frameCounter++;
	}

	/**
	 * Moves a setPaging-style cursor: axis 0 uses keys 4 (back) and 8 (forward), axis 1 uses keys
	 * 1 and 2, and both ends wrap. Example with the seven start entries: back from 0 gives 6, and
	 * forward from 6 gives 0. Unlike moveCursor, the confirm and back keys are still checked after
	 * a move and return -1 or -2.
	 */
	private static int moveVertical(byte[] bytes)
	{
		int result = 0;
		if ((bytes[2] == 0 && Input.isKeyPressed(4)) || (bytes[2] == 1 && Input.isKeyPressed(1)))
		{
			// The pre-decrement writes into the array first; a result below 0 is replaced by the
			// last index, count - 1.
			bytes[0] = --bytes[0] < 0 ? (byte) (bytes[1] - 1) : bytes[0];
		}
		if ((bytes[2] == 0 && Input.isKeyPressed(8)) || (bytes[2] == 1 && Input.isKeyPressed(2)))
		{
			bytes[0] = ++bytes[0] > bytes[1] - 1 ? (byte) 0 : bytes[0];
		}
		if (Input.isKeyPressed(327680))
			result = -1;
		else if (Input.isKeyPressed(131072))
		{
			result = -2;
		}
		return result;
	}

	/**
	 * Main-menu handler. The confirmation flags are checked first and take all input while set.
	 */
	private static final void updateMainMenu()
	{
		if (showingMainMenuConfirm)
		{
			if (Input.isKeyPressed(327680))
			{
				showingMainMenuConfirm = false;
				// loadScreenImages empties every slot and loads set 0 before the menu stack is
				// rebuilt.
				loadScreenImages(0);
				popScreen();
				GameController.returnToMenu();
				// popScreen has removed this menu, so pushScreen(0) either cuts the stack back to
				// an existing screen 0 or appends it.
				pushScreen(0);
			}
			else if (Input.isKeyPressed(131072))
			{
				showingMainMenuConfirm = false;
			}
			return;
		}
		if (exitConfirm)
		{
			if (Input.isKeyPressed(327680))
			{
				popScreen();
				GameController.exitGame();
			}
			else if (Input.isKeyPressed(131072))
			{
				exitConfirm = false;
			}
			return;
		}
		switch (moveVertical(mainMenuState))
		{
		case -1:
			switch (mainMenuState[0])
			{
			case 0:
				// Index 0 pops the menu, sets controller state 4 and restarts the current track.
				popScreen();
				GameController.setState((byte) 4);
				SoundPlayer.play(SoundPlayer.currentTrack, SoundPlayer.currentLoop);
				break;
			case 1:
				pushScreen(5);
				break;
			case 2:
				pushScreen(6);
				break;
			case 3:
				pushScreen(4);
				break;
			case 4:
				showingMainMenuConfirm = true;
			}
			break;
		// Back pops the menu, reloads image set 1, sets controller state 4 and restarts the
		// current track.
		case -2:
			popScreen();
			loadScreenImages(1);
			GameController.setState((byte) 4);
			SoundPlayer.play(SoundPlayer.currentTrack, SoundPlayer.currentLoop);
			break;
		}
	}

	/**
	 * Game-over handler. Only the confirm key acts: it restarts track 5, loads image set 0 and
	 * replaces this screen with screen 0.
	 */
	private static final void updateExitConfirm()
	{
		if (Input.isKeyPressed(327680))
		{
			SoundPlayer.play(5, -1);
			loadScreenImages(0);
			popScreen();
			pushScreen(0);
		}
	}

	/**
	 * 成功和失败后显示报告
	 */
	private static final void updateBattleInfo()
	{
		// Report-screen handler in two phases. While showingBattleInfo is false, the first key
		// press stores the rating, builds messageList and saves. After that, each key press
		// advances messageIndex, and reaching the end leaves for screen 15 after the final level
		// or for screen 1 otherwise.
		byte[][] rewardData;
		if (showingBattleInfo)
		{
			if (Input.isAnyKeyPressed())
			{
				// The increment comes before the size check, so the last message stays up until
				// one more key press, and the flag is cleared in the same tick that the index
				// reaches the size.
				messageIndex++;
				if (messageIndex == messageList.size())
				{
					showingBattleInfo = false;
					// After the final level, the game-over images (set 2) are loaded and screen 15
					// replaces the report.
					if (GameController.currentLevel == finalLevelId)
					{
						popScreen();
						loadScreenImages(2);
						pushScreen(15);
					}
					else
					{
						popScreen();
						SoundPlayer.play(5, -1);
						pushScreen(1);
					}
				}
			}
			return;
		}
		if (Input.isAnyKeyPressed())
		{
			if (pendingAdvance)
			{
				pendingAdvance = false;
				SoundPlayer.stop();
				return;
			}
			if (!pendingAdvance)
			{
				// getLevelPos finds the unitStates cell for the level just played; only a higher
				// rating overwrites the stored one.
				int[] levelPos = getLevelPos(GameController.currentLevel);
				if (unitStates[levelPos[0]][levelPos[1]] < progressPercent)
				{
					unitStates[levelPos[0]][levelPos[1]] = (byte) progressPercent;
				}
				// Cleared first so that messages from an earlier report do not remain.
				messageList.removeAllElements();
				rewardData = GameController.collectRewards();
				// For levels up to 12, a notice is added when level id currentLevel + 2 is still
				// locked. For level 13 a fixed notice is added instead, and after level 14 neither
				// applies.
				if (GameController.currentLevel + 1 < finalLevelId)
				{
					if (!isLevelUnlocked(GameController.currentLevel + 2))
						messageList.addElement("\u0422\u043e\u0447\u043a\u0438 " + (GameController.currentLevel + 2)
								+ "\u0414\u043e\u0441\u0442\u0443\u043f\u0435\u043d ");
				}
				else if (GameController.currentLevel + 1 == finalLevelId)
				{
					messageList.addElement(
							"\u0420\u0435\u0448\u0430\u044e\u0449\u0430\u044f \u0431\u0438\u0442\u0432\u0430 \u0432\u043e\u0442-\u0432\u043e\u0442 \u043d\u0430\u0447\u043d\u0435\u0442\u0441\u044f ");
				}
				// Each id in rewardData[0], and then each id in rewardData[1], adds a message
				// naming unitNames at that id; both loops run from the last element to the first.
				for (int i = rewardData[0].length; --i >= 0;)
				{
					messageList.addElement(
							"\u041f\u0435\u0440\u0435\u0434\u0430\u043d\u043d\u044b\u0435 \u043d\u043e\u0432\u044b\u0439 \u0442\u0438\u043f \u0437\u0430\u0434\u043d\u0435\u0439 "
									+ unitNames[rewardData[0][i]]);
				}
				for (int i = rewardData[1].length; --i >= 0;)
				{
					messageList.addElement("\u0417\u0430\u0445\u0432\u0430\u0447\u0435\u043d\u043d\u044b\u0439 "
							+ unitNames[rewardData[1][i]]
							+ "\u0413\u043e\u0442\u043e\u0432 \u043a \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044e ");
				}
				// The saving message always comes last, and saveRecord runs right away, before any
				// message is shown.
				messageList.addElement("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435... ");

				GameController.saveRecord("RMS_GAME", 1);
				showingBattleInfo = true;
			}
		}
	}

	/**
	 * Start-menu handler. The three dialog flags are checked in order, and each one takes the
	 * whole tick.
	 */
	private static final void updateStartMenu()
	{
		if (noSavesWarning)
		{
			if (Input.isKeyPressed(327680))
			{
				noSavesWarning = false;
			}
			else if (Input.isKeyPressed(131072))
			{
				noSavesWarning = false;
			}
			return;
		}
		if (deleteConfirm)
		{
			if (Input.isKeyPressed(327680))
			{
				// The existing record is deleted before GameController.newGame, and then level
				// select replaces the start menu.
				GameController.deleteRecord("RMS_GAME");
				GameController.newGame();
				popScreen();
				pushScreen(1);
				deleteConfirm = false;
			}
			else if (Input.isKeyPressed(131072))
			{
				deleteConfirm = false;
			}
			return;
		}
		if (exitConfirm)
		{
			if (Input.isKeyPressed(327680))
			{
				popScreen();
				GameController.exitGame();
			}
			else if (Input.isKeyPressed(131072))
			{
				exitConfirm = false;
			}
			return;
		}
		switch (moveVertical(startMenuState))
		{
		case -1:
			switch (startMenuState[0])
			{
			case 0:
				// getSaveFlags()[0] reports an existing save; if there is one, this entry asks for
				// confirmation first.
				if (GameController.getSaveFlags()[0])
				{
					deleteConfirm = true;
					return;
				}
				GameController.newGame();
				popScreen();
				pushScreen(1);
				break;
			case 1:
				if (GameController.getSaveFlags()[0])
				{
					// loadGame runs before the RMS_GAME record is read, and then level select
					// replaces the start menu.
					GameController.loadGame();
					GameController.loadRecord("RMS_GAME", 1);
					popScreen();
					pushScreen(1);
				}
				else
				{
					noSavesWarning = true;
				}
				break;
			case 2:
				// Controller activity is turned off before the platform request; a failing request
				// is only printed.
				GameController.active = false;
				try
				{
					CMIDlet.instance.platformRequest(OrderScreen.downloadUrl);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 3:
				pushScreen(4);
				break;
			case 4:
				pushScreen(5);
				break;
			case 5:
				pushScreen(6);
				break;
			case 6:
				GameController.setState((byte) 16);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back returns to screen 0 if that is the screen beneath, and to screen 7 otherwise; the
	 * confirm key does nothing here.
	 */
	private static final void updateAboutBack()
	{
		switch (pollMenuInput())
		{
		case -2:
			if (previousScreen == 0)
			{
				popScreen();
				pushScreen(0);
			}
			else
			{
				popScreen();
				pushScreen(7);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The confirm key toggles GameController.soundOn, and back returns to screen 0 or 7 by the
	 * same rule as updateAboutBack. Then, on every tick, track 5 is played when sound is on and
	 * screen 0 is beneath, and playback is stopped when sound is off.
	 */
	private static final void updateSettings()
	{
		if (Input.isKeyPressed(327680))
			GameController.soundOn = !GameController.soundOn;
		else if (Input.isKeyPressed(131072))
		{
			if (previousScreen == 0)
			{
				popScreen();
				pushScreen(0);
			}
			else
			{
				popScreen();
				pushScreen(7);
			}
		}

		if (GameController.soundOn)
		{
			if (previousScreen == 0)
				SoundPlayer.play(5, -1);
		}
		else
		{
			SoundPlayer.stop();
		}
	}

	/**
	 * Uses the same return rule as updateAboutBack.
	 */
	private static final void updateHelpBack()
	{
		switch (pollMenuInput())
		{
		case -2:
			if (previousScreen == 0)
			{
				popScreen();
				pushScreen(0);
			}
			else
			{
				popScreen();
				pushScreen(7);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Level-select handler. Keys 2 and 1 move menuCursor between 0 and finalLevelId without
	 * wrapping. Confirm checks isLevelUnlocked and either stores selectedLevel and swaps to unit
	 * screen 2 or shows the unavailable dialog; back swaps to screen 0.
	 */
	private static final void updateLevelSelect()
	{
		if (showUnavailable)
		{
			if (Input.isKeyPressed(327680))
			{
				showUnavailable = false;
			}
			else if (Input.isKeyPressed(131072))
			{
				showUnavailable = false;
			}
			return;
		}
		if (Input.isKeyPressed(2) && menuCursor < finalLevelId)
		{
			menuCursor++;
		}
		if (Input.isKeyPressed(1) && menuCursor > 0)
		{
			menuCursor--;
		}
		if (Input.isKeyPressed(327680))
		{
			if (isLevelUnlocked(menuCursor))
			{
				selectedLevel = menuCursor;
				popScreen();
				pushScreen(2);
			}
			else
			{
				showUnavailable = true;
			}
			return;
		}
		if (Input.isKeyPressed(131072))
		{
			popScreen();
			pushScreen(0);
		}
	}

	/**
	 * Unit-select handler. moveCursor (axis 0, keys 8 and 4) picks the unit, and confirm reads its
	 * UnitData column 23: 0 shows the locked notice; 1 or 2 stores the unit, pops this screen and
	 * starts selectedLevel; any other value does nothing. Back returns to level select.
	 */
	private static final void updateUnitSelect()
	{
		int result = moveCursor(unitMenuState, 0);
		if (unitLockedFlag)
		{
			if (Input.isKeyPressed(327680))
			{
				unitLockedFlag = false;
			}
			if (Input.isKeyPressed(131072))
			{
				unitLockedFlag = false;
			}
			return;
		}
		switch (result)
		{
		case -1:
			// The paging position flattens to a unit index as page * page size + index in page.
			byte unitIndex = getSelectedUnit(unitMenuState);
			short unitState;
			if ((unitState = UnitData.stats[unitIndex][23]) == 0)
			{
				unitLockedFlag = true;
				return;
			}
			if (unitState == 1 || unitState == 2)
			{
				selectedUnit = unitIndex;
				GameController.selectedUnitType = unitIndex;
				popScreen();
				GameController.startLevel(selectedLevel);
				return;
			}
			break;
		case -2:
			popScreen();
			pushScreen(1);
			break;
		}
	}

	/**
	 * Purchase-screen handler with three dialogs checked in order: a pending purchase, a success
	 * notice and a failure notice. Without a dialog, confirm either opens the pending purchase
	 * (when needConfirm is true) or starts selectedLevel with selectedUnit, and back returns to
	 * unit screen 2.
	 */
	private static final void updatePurchaseMenu()
	{
		if (purchasePending)
		{
			if (Input.isKeyPressed(327680))
			{
				// The cost in column 26 is checked against GameController.money before it is
				// subtracted, and column 23 is then set to 2, a state that updateUnitSelect
				// accepts.
				if (canAffordUnit())
				{
					GameController.money -= UnitData.stats[selectedUnit][26];
					UnitData.stats[selectedUnit][23] = 2;
					needConfirm = false;
					purchasePending = false;
					purchaseSucceeded = true;
				}
				else
				{
					purchasePending = false;
					purchaseFailed = true;
				}
			}
			else if (Input.isKeyPressed(131072))
			{
				purchasePending = false;
			}
			return;
		}
		if (purchaseSucceeded)
		{
			if (Input.isKeyPressed(327680))
			{
				purchaseSucceeded = false;
			}
			else if (Input.isKeyPressed(131072))
			{
				purchaseSucceeded = false;
			}
			return;
		}
		if (purchaseFailed)
		{
			if (Input.isKeyPressed(327680))
			{
				purchaseFailed = false;
			}
			else if (Input.isKeyPressed(131072))
			{
				purchaseFailed = false;
			}
			return;
		}
		switch (pollMenuInput())
		{
		case -1:
			if (needConfirm)
			{
				purchasePending = true;
				return;
			}
			GameController.selectedUnitType = selectedUnit;
			popScreen();
			GameController.startLevel(selectedLevel);
			break;
		case -2:
			popScreen();
			pushScreen(2);
		}
	}

	/**
	 * Draws text with a one-pixel outline: four copies shifted left, right, up and down in
	 * outlineColor, then the text itself in textColor, which stays set on graphics afterwards. pos
	 * is a [leading value, x, y, width, height] box, and anchor, a Graphics anchor, both chooses
	 * the point inside it through computePos and is passed on to drawString.
	 */
	public static final void drawOutlinedText(Graphics graphics, String text, int[] pos, int outlineColor,
			int textColor, int anchor)
	{
		int[] origin = computePos(pos, anchor);
		graphics.setColor(outlineColor);
		graphics.drawString(text, origin[0] - 1, origin[1], anchor);
		graphics.drawString(text, origin[0] + 1, origin[1], anchor);
		graphics.drawString(text, origin[0], origin[1] - 1, anchor);
		graphics.drawString(text, origin[0], origin[1] + 1, anchor);
		graphics.setColor(textColor);
		graphics.drawString(text, origin[0], origin[1], anchor);
	}

	/**
	 * Draws txt from a strip image split into 11 equal cells, right-aligned against x = pos[1] +
	 * pos[3]. txtFormat picks the y position, and format 5 also shifts x by 5. Formats 0 and 4
	 * give the same position, and any unlisted format leaves the start point at (0, 0).
	 */
	public static final void drawDigits(Graphics graphics, Image image, String txt, int[] pos, int txtFormat,
			int spacing)
	{
		int txtWidth = image.getWidth() / 11;// 文字宽度
		int txtHeight = image.getHeight();// 文字高度
		int dx1 = 0, dy1 = 0;
		switch (txtFormat)
		{
		case 0:
			dx1 = pos[1] + pos[3];
			dy1 = pos[2];
			break;
		case 1:
			dx1 = pos[1] + pos[3];
			dy1 = pos[2] + pos[4] - txtHeight;
			break;
		case 2:
			dx1 = pos[1] + pos[3];
			dy1 = pos[2] + 5;
			break;
		case 4:
			dx1 = pos[1] + pos[3];
			dy1 = pos[2];
			break;
		case 5:
			dx1 = pos[1] + pos[3] + 5;
			dy1 = pos[2] + 5;
			break;
		}
		// Glyphs are drawn right-aligned from the last character; the image holds digits 0-9 and ':'
		for (int i = txt.length(); --i >= 0;)
		{
			int digit;
			switch (txt.charAt(i))
			{
			// A space draws nothing but still takes a glyph slot, because positions come from the
			// character index.
			case ' ':
				continue;
			case ':':
				digit = 10;
				break;
			default:
				// A digit character maps to its value by subtracting '0' (48).
				digit = txt.charAt(i) - 48;
				break;
			}

			// Character i sits (length - i) slots left of the right edge. Example: for " 01:05"
			// with 5-pixel glyphs and no spacing, the final '5' is drawn at dx1 - 5 and the ':' at
			// dx1 - 15.
			int dx2 = dx1 - (txt.length() - i) * (txtWidth + spacing);
			// The clip exposes exactly one glyph cell, and the strip is shifted left by digit *
			// width so the wanted glyph falls inside it.
			graphics.setClip(dx2, dy1, txtWidth, txtHeight);
			graphics.drawImage(image, dx2 - digit * txtWidth, dy1, 20);
		}
		// Resets the clip to the full 240x320 screen, which the other helpers expect.
		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Unpacks a [leading value, x, y, width, height] box into the arguments of drawWrappedText.
	 */
	public static final int drawWrappedTextAt(Graphics graphics, String text, int clipOffset, int[] clip, int anchor)
	{
		return drawWrappedText(graphics, text, clipOffset, clip[1], clip[2], clip[3], clip[4], anchor);
	}

	/**
	 * Draws text line by line inside the clip box and returns the height used. A line ends at a
	 * '&' (which is not drawn), when the next character would pass clipW, or at the last
	 * character, and each line moves y down by the font height plus 1. clipOffset shifts the
	 * drawing without changing the result. Only anchors 17 (centred) and 20 (left) draw text, but
	 * any other anchor still advances y.
	 */
	public static final int drawWrappedText(Graphics graphics, String text, int clipOffset, int clipX, int clipY,
			int clipW, int clipH, int anchor)
	{
		String line = null;
		int x = clipX;
		int y = clipY;
		int maxWidth = clipW;
		int lineWidth = 0;
		int lineStart = 0;
		int yPos = 0;
		int charIndex = 0;
		while (charIndex < text.length())
		{
			// The width is added before the '&' check, but that case resets it to 0, so the
			// separator never counts toward a line.
			lineWidth += graphics.getFont().charWidth(text.charAt(charIndex));
			if (text.charAt(charIndex) == '&')
			{
				line = text.substring(lineStart, charIndex);
				lineStart = charIndex + 1;
				lineWidth = 0;
			}
			else if (lineWidth > maxWidth)
			{
				// Stepping back one character ends the line before the character that overflowed;
				// the loop's increment then revisits that character as the start of the next line.
				charIndex--;
				line = text.substring(lineStart, charIndex + 1);
				lineWidth = 0;
				lineStart = charIndex + 1;
			}
			else if (charIndex == text.length() - 1)
			{
				// The last line ends at the final character; lineStart is not moved because the
				// loop is about to finish.
				line = text.substring(lineStart, charIndex + 1);
				lineWidth = 0;
			}
			if (line != null)
			{
				// The clip is set for each line and restored afterwards, so text scrolled outside
				// the box by clipOffset is cut off.
				graphics.setClip(clipX, clipY, clipW, clipH);
				switch (anchor)
				{
				case 17:
					x = clipX + clipW / 2;
					graphics.drawString(line, x, y + clipOffset, anchor);
					break;
				case 20:
					graphics.drawString(line, x, y + clipOffset, anchor);
					break;
				}
				y += graphics.getFont().getHeight() + 1;
				yPos = y;
				line = null;
				graphics.setClip(0, 0, 240, 320);
			}
			charIndex++;
		}
		// Example: three lines in a 12-pixel font return 3 * 13 = 39, whatever clipOffset was.
		return yPos - clipY;
	}

	/**
	 * Works like drawWrappedText, but '|' is the break character, each line advances by
	 * Config.fontHeight + 2, and the result is the y just below the last line (box top plus the
	 * lines' height) rather than the height alone. type 0 draws plain text in the current colour;
	 * any other type draws it outlined, black around white.
	 */
	public static final int drawWrappedMenuText(Graphics graphics, String text, int clipOffset, int[] clip,
			int anchor, int type)
	{
		String line = null;
		int yPos = 0;
		int x = clip[1];
		int y = clip[2];
		int maxWidth = clip[3];
		int lineWidth = 0;
		int lineStart = 0;
		int charIndex = 0;
		while (charIndex < text.length())
		{
			lineWidth += graphics.getFont().charWidth(text.charAt(charIndex));
			if (text.charAt(charIndex) == '|')
			{
				line = text.substring(lineStart, charIndex);
				lineStart = charIndex + 1;
				lineWidth = 0;
			}
			else if (lineWidth > maxWidth)
			{
				charIndex--;
				line = text.substring(lineStart, charIndex + 1);
				lineWidth = 0;
				lineStart = charIndex + 1;
			}
			else if (charIndex == text.length() - 1)
			{
				line = text.substring(lineStart, charIndex + 1);
				lineWidth = 0;
			}
			if (line != null)
			{
				graphics.setClip(clip[1], clip[2], clip[3], clip[4]);

				switch (anchor)
				{
				case 17:
					// For anchor 17, x moves to the box centre; for anchor 20 it stays at the left
					// edge clip[1].
					x = clip[1] + clip[3] / 2;
					if (type == 0)
						graphics.drawString(line, x, y + clipOffset, anchor);
					else
						drawOutlinedText(graphics, line, new int[] { 0, x, y + clipOffset, 0, 0 }, 0, 16777215,
								anchor);
					break;
				case 20:
					if (type == 0)
						graphics.drawString(line, x, y + clipOffset, anchor);
					else
						drawOutlinedText(graphics, line, new int[] { 0, x, y + clipOffset, 0, 0 }, 0, 16777215,
								anchor);
					break;
				}
				// Example: with Config.fontHeight 12 and a box at y 40, two lines return 40 + 2 *
				// 14 = 68.
				y += Config.fontHeight + 2;
				yPos = y;
				line = null;
				graphics.setClip(0, 0, 240, 320);
			}
			charIndex++;
		}
		return yPos;
	}

	/**
	 * Index 0 draws the first soft-key label centred on x 20 and index 1 the second on x 220, both
	 * from y 300 in the same colours; other indexes draw nothing.
	 */
	public static final void drawButton(Graphics graphics, int buttonIndex)
	{
		switch (buttonIndex)
		{
		case 0:
			graphics.setClip(0, 0, 240, 320);
			drawOutlinedText(graphics, "\u041e\u041a ", new int[] { 0, 0, 300, 40, 320 }, 0x098309, 0xA29D77, 17);
			return;
		case 1:
			graphics.setClip(0, 0, 240, 320);
			drawOutlinedText(graphics, "\u041d\u0430\u0437\u0430\u0434 ", new int[] { 0, 200, 300, 40, 320 },
					0x098309, 0xA29D77, 17);
			return;
		}
	}

	/**
	 * Formats frameCount as mm:ss and draws it either from a digit strip (drawDigits format 4) or
	 * as outlined text. Example: 1201 frames give 60050 ms, which is 60 whole seconds plus 1 for
	 * the remainder, shown as " 01:01". Minutes have no cap, so 100 minutes or more show three
	 * digits.
	 */
	public static final void drawTimer(Graphics graphics, Image image, int frameCount, int[] pos, boolean useDigitImage)
	{
		// one frame lasts 50 ms; partial seconds round up
		int seconds = (frameCount * 50) / 1000;
		seconds += (frameCount * 50) % 1000 > 0 ? 1 : 0;
		int minutes = seconds / 60;
		String minString = minutes + "";
		if (minutes < 10)
		{
			minString = "0" + minutes;
		}
		seconds = seconds % 60;
		String secString = seconds + "";
		if (seconds < 10)
		{
			secString = "0" + seconds;
		}
		if (useDigitImage)
		{
			// The leading space uses the leftmost glyph slot without drawing anything.
			drawDigits(graphics, image, " " + minString + ":" + secString, pos, 4, 0);
		}
		else
		{
			drawOutlinedText(graphics, " " + minString + ":" + secString, pos, 0, 0x40F900, 17);
		}
	}

	/**
	 * Builds spriteLayoutCache. It first collects every spriteData entry whose first value is
	 * negative. Then, for every frame in spriteLayout, each part that names such an entry becomes
	 * a rectangle {first value, left, top, width, height}, centred on the part's offset from the
	 * screen centre (120, 160). Frames without such a part get no entry, so looking them up
	 * returns null. Example: part (3, -1, -90) uses spriteData[3], 120 by 30, which gives left -1
	 * - 60 + 120 = 59 and top -90 - 15 + 160 = 55.
	 */
	private static void loadSpriteCache()
	{
		spriteLayoutCache = new Hashtable();
		Hashtable idData = new Hashtable();
		for (int i = 0; i < spriteData.length; i++)
		{
			if (spriteData[i][0] < 0)
			{
				// Keyed by the decimal string of the index, matching how part ids are looked up
				// below.
				idData.put(String.valueOf(i), spriteData[i]);
			}
		}
		if (idData.size() == 0)
		{
			return;
		}
		for (int id = 0; id < spriteLayout.length; id++)
		{
			for (int state = 0; state < spriteLayout[id].length; state++)
			{
				for (int frame = 0; frame < spriteLayout[id][state].length; frame++)
				{
					Vector sprites = new Vector();
					int partCount;
					if ((partCount = spriteLayout[id][state][frame].length / 3) == 0)
					{
						partCount = 1;
					}
					for (int part = 0; part < partCount; part++)
					{
						String idString = String.valueOf(spriteLayout[id][state][frame][part * 3]);
						if (idData.containsKey(idString))
						{
							short[] modData = (short[]) idData.get(idString);
							short modWidth = modData[4];
							short modHeight = modData[5];
							short modX = spriteLayout[id][state][frame][part * 3 + 1];
							short modY = spriteLayout[id][state][frame][part * 3 + 2];
							sprites.addElement(new int[] { modData[0], modX - (modWidth >> 1) + 120,
									modY - (modHeight >> 1) + 160, modWidth, modHeight });
						}
					}
					// Rectangles keep their order within the frame, so layout[i] counts only
					// layout-box parts and skips image parts.
					if (sprites.size() != 0)
					{
						int[][] frameLayout = new int[sprites.size()][5];
						for (int i = 0; i < frameLayout.length; i++)
						{
							frameLayout[i] = (int[]) sprites.elementAt(i);
						}
						// key packs id, state and frame as id << 16 | state << 8 | frame
						spriteLayoutCache.put(String.valueOf(id << 16 | state << 8 | frame), frameLayout);
					}
				}
			}
		}
	}

	/**
	 * Looks up a packed id; returns null for frames that have no layout boxes.
	 */
	private static int[][] getSpriteLayoutById(int id)
	{
		return (int[][]) spriteLayoutCache.get(String.valueOf(id));
	}

	/**
	 * Flattens a paging state to an item index, page * page size + index in page. Example: page 2,
	 * size 1, index 0 gives 2.
	 */
	private static byte getSelectedUnit(byte[] bytes)
	{
		return (byte) (bytes[1] * bytes[3] + bytes[0]);
	}

	public static final int[][] getSpriteLayouts(int spriteId)
	{
		return getSpriteLayoutById(spriteId);
	}

	/**
	 * Player-base health as a whole percentage, health[0] * 100 / health[1]. Example: 37 of 50
	 * gives 74.
	 */
	private static final int getCompletion()
	{
		return GameController.playerBase.health[0] * 100 / GameController.playerBase.health[1];
	}

	/**
	 * Item count of the current page: bytes[4] on the last page and the full page size bytes[3] on
	 * any other.
	 */
	private static byte getPageSize(byte[] bytes)
	{
		return bytes[1] == bytes[2] - 1 ? bytes[4] : bytes[3];
	}

	/**
	 * Turns a level id into its grid cell and returns the best rating stored there.
	 */
	public static final int getLevelState(int levelID)
	{
		int[] pos = getLevelPos(levelID);
		return getUnitState(pos[0], pos[1]);
	}

	public static final int getUnitState(int row, int column)
	{
		return unitStates[row][column];
	}

	/**
	 * True when the selected unit's cost (column 26) does not exceed GameController.money; an
	 * equal amount counts as affordable.
	 */
	private static boolean canAffordUnit()
	{
		return UnitData.stats[selectedUnit][26] <= GameController.money;
	}

	/**
	 * Linear search of levelGrid that returns {row, column}, for example {2, 0} for level 7, or
	 * null when the id is not in the grid.
	 */
	public static final int[] getLevelPos(int levelID)
	{
		for (int row = 0; row < levelGrid.length; row++)
		{
			for (int column = 0; column < levelGrid[row].length; column++)
			{
				if (levelGrid[row][column] == levelID)
				{
					return new int[] { row, column };
				}
			}
		}
		return null;
	}

	/**
	 * Picks a point in a [leading value, x, y, width, height] box from a Graphics anchor: left,
	 * centre or right, combined with top, middle or bottom. Anchor 65 (centre and baseline) adds
	 * Config.fontOffsetY to the middle, and unlisted anchors return (0, 0). Example: anchor 33 on
	 * {0, 10, 20, 100, 30} gives (60, 50).
	 */
	private static int[] computePos(int[] clip, int anchor)
	{
		int[] pos = new int[2];
		switch (anchor)
		{
		case 3:
			pos[0] = clip[1] + (clip[3] >> 1);
			pos[1] = clip[2] + (clip[4] >> 1);
			break;
		case 6:
			pos[0] = clip[1];
			pos[1] = clip[2] + (clip[4] >> 1);
			break;
		case 10:
			pos[0] = clip[1] + clip[3];
			pos[1] = clip[2] + (clip[4] >> 1);
			break;
		case 17:
			pos[0] = clip[1] + (clip[3] >> 1);
			pos[1] = clip[2];
			break;
		case 20:
			pos[0] = clip[1];
			pos[1] = clip[2];
			break;
		case 24:
			pos[0] = clip[1] + clip[3];
			pos[1] = clip[2];
			break;
		case 33:
			pos[0] = clip[1] + (clip[3] >> 1);
			pos[1] = clip[2] + clip[4];
			break;
		case 36:
			pos[0] = clip[1];
			pos[1] = clip[2] + clip[4];
			break;
		case 40:
			pos[0] = clip[1] + clip[3];
			pos[1] = clip[2] + clip[4];
			break;
		case 65:
			pos[0] = clip[1] + (clip[3] >> 1);
			pos[1] = clip[2] + (clip[4] >> 1) + Config.fontOffsetY;
			break;
		}
		return pos;
	}

	/**
	 * Removes the top screen; the new top becomes current and the one beneath it becomes previous.
	 * Popping an empty stack leaves currentScreen at -1 and keeps stackTop at -1. No entry hook
	 * runs, so the screen popped back to keeps its state.
	 */
	public static final void popScreen()
	{
		--stackTop;
		if (stackTop >= 0)
		{
			currentScreen = screenStack[stackTop];
			if (stackTop > 0)
			{
				previousScreen = screenStack[stackTop - 1];
			}
			else
			{
				previousScreen = -1;
			}
		}
		else
		{
			currentScreen = -1;
			if (stackTop < -1)
			{
				stackTop = -1;
			}
		}
	}

	/**
	 * 号码比较：参数n,与参数k
	 */
	public static final void setComparison(int n, int k)
	{
		// Once a comparison has come out unequal, later calls compare scoreCap instead of n.
		if (comparisonResult != 0)
			n = scoreCap;

		comparisonResult = (byte) (n < k ? 1 : n > k ? -1 : 0);
		if (comparisonResult != 0)
		{
			// Writes the decimal digits of n into the six slots, least significant first, filling
			// missing high digits with 0; any digits past the sixth are dropped. Example: 407
			// gives 7, 0, 4, 0, 0, 0.
			String numString = String.valueOf(n);// 将分值变为字符串
			int length = numString.length();
			for (int j = 0; j < 6; j++) // 共6位数字
			{
				if (j < length)
				{
					setFirst(numberPositions[j], Integer.parseInt("" + numString.charAt(length - 1 - j)));
				}
				else
				{
					setFirst(numberPositions[j], 0);
				}
			}
		}
	}

	/**
	 * Entry hook that pushScreen runs for the new top screen, both when the screen is appended and
	 * when the stack is cut back to it; ids 3 and 7 need no setup.
	 */
	private static void enterScreen(int screenId)
	{
		switch (screenId)
		{
		case 0:
			loadMenuBackground();
			return;
		case 1:
			enterLevelSelect();
			return;
		case 2:
			enterUnitStats();
			return;
		case 3:
			return;
		case 4:
			loadTitleImages();
			return;
		case 5:
			loadMapImages();
			return;
		case 6:
			loadSceneImages();
			return;
		case 7:
			return;
		case 13:
			enterStats();
			return;
		case 15:
			enterGameOver();
			break;
		default:
			break;
		}
	}

	/**
	 * Paging layout: [0] index in page, [1] page, [2] page count, [3] page size, [4] items on the last page,
	 * [5] and [6] extra values.
	 */
	private static void initPaging(byte[] bytes, int count, int pageSize, byte extra1, byte extra2)
	{
		bytes[0] = 0;
		bytes[1] = 0;
		// The page count rounds up, so a partial last page still counts.
		byte pages = (byte) (count / pageSize);
		if (count % pageSize != 0)
		{
			pages++;
		}
		bytes[2] = pages;
		bytes[3] = (byte) pageSize;
		// A count that divides evenly fills the last page, so bytes[4] becomes the page size
		// rather than 0, while an empty count keeps 0. Example: count 5 with size 2 gives 3 pages
		// and 1 item on the last; count 4 gives 2 pages and 2 items.
		byte lastPage = (byte) (count % pageSize);
		if (count != 0 && count % pageSize == 0)
		{
			lastPage = bytes[3];
		}
		bytes[4] = lastPage;
		bytes[5] = extra1;
		bytes[6] = extra2;
	}

	/**
	 * Simple menu layout: [0] cursor, [1] item count, [2] axis (0 uses keys 4/8, 1 uses keys 1/2).
	 */
	private static void setPaging(byte[] bytes, int count, int axis)
	{
		bytes[0] = 0;
		bytes[1] = (byte) count;
		bytes[2] = (byte) axis;
	}

	/**
	 * pushScreen has already zeroed scrollOffset, so this value of 280 replaces it; loading image
	 * set 2 also empties the other slots.
	 */
	private static final void enterGameOver()
	{
		scrollOffset = 280;
		loadScreenImages(2);
	}

	/**
	 * Rates the finished battle once on entry and starts track 4, so drawStats and
	 * updateBattleInfo both read a fixed progressPercent.
	 */
	private static final void enterStats()
	{
		messageIndex = 0;
		progressPercent = GameController.rateScore(GameController.calculateScore());
		SoundPlayer.play(4, -1);
	}

	/**
	 * Loads the start-menu background only once; drawStartMenu repeats the same null check.
	 */
	private static final void loadMenuBackground()
	{
		if (GameController.menuBackground == null)
			GameController.menuBackground = ImageUtil.loadImage("fenmian", false);
	}

	/**
	 * Fills slots 0 and 1 with the same two images as loadSceneImages and loadTitleImages; slots
	 * that are already filled are kept.
	 */
	private static final void loadMapImages()
	{
		loadImageAt(0, "/bin/01.png");
		loadImageAt(1, "/bin/02.png");
	}

	private static final void loadSceneImages()
	{
		loadImageAt(0, "/bin/01.png");
		loadImageAt(1, "/bin/02.png");
	}

	private static final void loadTitleImages()
	{
		loadImageAt(0, "/bin/01.png");
		loadImageAt(1, "/bin/02.png");
	}

	/**
	 * Starts the briefing at the height of the first level-select box (rectangle 0 of layout
	 * 0x10000, value 4), which puts the text just below the box, and moves the cursor to level 0.
	 * This runs after pushScreen has zeroed scrollOffset.
	 */
	private static final void enterLevelSelect()
	{
		scrollOffset = getSpriteLayoutById(0x10000)[0][4];
		menuCursor = 0;
	}

	/**
	 * Refreshes unit paging and rebuilds statTable from UnitData.stats: columns 9, 1, 24 and 8
	 * become pip counts when divided by 18, 50, 1 and 3. Example: a column-1 value of 230 gives 4
	 * pips.
	 */
	private static final void enterUnitStats()
	{
		resetPaging();
		statTable = new int[UnitData.stats.length][4];
		for (int i = 0; i < statTable.length; i++)
		{
			statTable[i][0] = UnitData.stats[i][9] / 18;
			statTable[i][1] = UnitData.stats[i][1] / 50;
			statTable[i][2] = UnitData.stats[i][24];
			statTable[i][3] = UnitData.stats[i][8] / 3;
		}
	}

	/**
	 * Level 0 is always open, and any level with a stored rating is open. Otherwise a level opens
	 * when the level before it has a rating and its own state is -1. Example: level 4 opens once
	 * the unitStates value for level 3 is 0 or more.
	 */
	public static final boolean isLevelUnlocked(int levelID)
	{
		if (levelID == levelGrid[0][0])
			return true;
		int state;
		if ((state = getLevelState(levelID)) > -1)
			return true;
		if (getLevelState(levelID - 1) > -1 && state == -1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Loads the resource only into an empty slot; a filled slot is kept, and an IOException leaves
	 * the slot null.
	 */
	private static void loadImageAt(int index, String filename)
	{
		if (images[index] == null)
		{
			try
			{
				images[index] = Image.createImage(filename);
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	/**
	 * Empties every image slot, then loads one set. Set 0 is loaded before returning to screen 0,
	 * set 1 fills the slots drawHud reads, plus backgroundImage and bonusImage (which clearImages
	 * does not touch), and set 2 holds the picture drawGameOver shows. Any failure stops the rest
	 * of that set and is printed.
	 */
	public static final void loadScreenImages(int imageSet)
	{
		try
		{
			clearImages();
			if (imageSet == 0)
			{
				images[1] = Image.createImage("/bin/xtank.png");
				images[2] = Image.createImage("/bin/ui.png");
				images[3] = Image.createImage("/bin/dt.png");
				images[4] = Image.createImage("/bin/xtank2.png");
			}
			else if (imageSet == 1)
			{
				images[2] = Image.createImage("/bin/ui.png");
				backgroundImage = Image.createImage("/bin/09.png");
				bonusImage = Image.createImage("/bin/11.png");
				images[20] = Image.createImage("/bin/shizi02.png");
				images[22] = Image.createImage("/bin/black-star.png");
				images[23] = Image.createImage("/bin/red-star.png");
			}
			else if (imageSet == 2)
				images[19] = Image.createImage("/bin/gameover.png");
		}
		catch (Exception e)
		{
			System.out.println("GameScreens:loadScreenImages():ERROR!" + errorCode);
		}
	}

	/**
	 * 显示画面
	 */
	public static final void draw(Graphics g)
	{
		// Paints every stacked screen from the bottom up, so covering screens are drawn last; tick
		// gives input to the top one only.
		for (int i = 0; i <= stackTop; i++)
		{
			drawScreen(g, screenStack[i]);
		}
	}

	/**
	 * Reads help_about.bin as an int count followed by that many UTF strings for helpTexts, then a
	 * second count and its strings for aboutTexts. Any error, including a missing resource, is
	 * printed, and the arrays keep whatever was read before it.
	 */
	public static final void loadHelpData()
	{
		// The leading '/' makes the path absolute, so resolving it through String's Class finds it
		// at the resource root.
		DataInputStream inputStream = new DataInputStream("1".getClass().getResourceAsStream(helpAboutPath));
		int length;
		int i;

		try
		{
			length = inputStream.readInt();
			helpTexts = new String[length];
			System.out.println("helps len =" + length);
			for (i = 0; i < length; i++)
			{
				helpTexts[i] = inputStream.readUTF();
				System.out.println("helps[" + i + "]=" + helpTexts[i]);
			}

			length = inputStream.readInt();
			aboutTexts = new String[length];
			System.out.println("strAbout len =" + length);
			for (i = 0; i < length; i++)
			{
				aboutTexts[i] = inputStream.readUTF();
				System.out.println("strAbout[" + i + "]=" + aboutTexts[i]);
			}
			inputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static final void clearImages()
	{
		for (int i = 0; i < images.length; i++)
		{
			images[i] = null;
		}
	}

	/**
	 * Makes id the current screen. If id is already on the stack, everything above it is dropped
	 * and it becomes the top; otherwise it is appended. scrollOffset and frameCounter are reset
	 * before the entry hook so that hooks can set their own values. Example: with stack [0, 4],
	 * pushScreen(0) leaves [0] with no previous screen.
	 */
	public static final void pushScreen(int id)
	{
		scrollOffset = 0;
		frameCounter = 0;
		boolean isStack = false;
		int i = 0;
		while (i <= stackTop)
		{
			if (screenStack[i] == id)
			{
				isStack = true;
				stackTop = i;
				// Cutting the stack back drops the screens above id without running any hook for
				// them.
				currentScreen = screenStack[stackTop];
				if (stackTop > 0)
				{
					previousScreen = screenStack[stackTop - 1];
				}
				else
				{
					previousScreen = -1;
				}
				break;
			}
			i++;
		}
		if (!isStack)
		{
			previousScreen = currentScreen;
			currentScreen = id;
			// Appending needs stackTop below 14, because screenStack holds 15 ids.
			stackTop++;
			screenStack[stackTop] = currentScreen;
		}
		// The hook runs even when id was already current, so pushing a screen again repeats its
		// setup.
		enterScreen(currentScreen);
	}

	/**
	 * Stores number as the first value of a digit slot.
	 */
	public static final void setFirst(int[] txtNumberPosition, int number)
	{
		txtNumberPosition[0] = number;
	}

	/**
	 * Drawing counterpart of updateScreen; screen 3 draws nothing.
	 */
	private static void drawScreen(Graphics graphics, int screenId)
	{
		switch (screenId)
		{
		case 0:
			drawStartMenu(graphics);
			return;
		case 1:
			drawLevelSelect(graphics);
			return;
		case 2:
			drawUnitInfo(graphics);
			return;
		case 3:
			return;
		case 4:
			drawSettings(graphics);
			return;
		case 5:
			drawHelp(graphics);
			return;
		case 6:
			drawAbout(graphics);
			return;
		case 7:
			drawMainMenu(graphics);
			return;
		case 13:
			drawStats(graphics);
			return;
		case 15:
			drawGameOver(graphics);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the first cached rectangle of spriteId with ImageUtil.fillAlphaRect as a backing
	 * panel, clipped to that rectangle, then draws the sprite's image modules around the screen
	 * centre.
	 */
	public static final void drawSpriteScreen(Graphics graphics, int spriteId)
	{
		int[] screenLayout = getSpriteLayouts(spriteId)[0];
		graphics.setClip(screenLayout[1], screenLayout[2], screenLayout[3], screenLayout[4]);
		graphics.setColor(0);
		ImageUtil.fillAlphaRect(graphics, screenLayout[1], screenLayout[2], screenLayout[3], screenLayout[4],
				1431534086);
		graphics.setClip(0, 0, 240, 320);
		drawScreenSprites(graphics, spriteId);
	}

	/**
	 * Draws one spriteLayout frame around the centre of clip's box. spriteId packs id, state and
	 * frame into its low three bytes; for example, 0x20103 is id 2, state 1, frame 3. Each triple
	 * names a spriteData module and its centre offset. Layout-box modules are skipped, modules
	 * with an empty image slot are reported and skipped, and the rest are copied from their image
	 * with their transform.
	 */
	private static void drawSpriteLayout(Graphics graphics, int spriteId, int[] clip)
	{
		int id = spriteId >> 16 & 0xff;
		int state = spriteId >> 8 & 0xff;
		int frame = spriteId >> 0 & 0xff;
		int centerX = clip[1] + (clip[3] >> 1);
		int centerY = clip[2] + (clip[4] >> 1);
		short[] subIDsAndPos = spriteLayout[id][state][frame];
		short[] module;
		int length = subIDsAndPos.length;
		int i = 0;
		while (i < length)
		{
			short subImgID = subIDsAndPos[i++];
			if ((module = spriteData[subImgID])[0] < 0)
			{
				// Layout boxes are not drawn; skipping their two offsets keeps i on the next
				// triple.
				i += 2;
				continue;
			}
			short transform;
			if (module.length > 5)
			{
				transform = module[5];
			}
			else
			{
				transform = 0;
			}
			short baseX = subIDsAndPos[i++];
			short baseY = subIDsAndPos[i++];
			if (images[module[0]] == null)
			{
				System.out.println("UI image=null! subImgID=" + subImgID);
				System.out.println("\tid=" + id + "  state=" + state + "  frameID=" + frame);
				System.out.print("moduleData[0] =" + module[0]);
				continue;
			}
			// Half the module's own width and height are taken off, turning the centre offset into
			// the top-left corner that anchor 20 expects.
			GameController.drawRegion(graphics, images[module[0]], module[1], module[2], module[3], module[4],
					centerX + baseX - (module[3] >> 1), centerY + baseY - (module[4] >> 1), 20, transform);
		}
	}

	/**
	 * Draws relative to the screen centre through clipRect, the same origin loadSpriteCache used.
	 */
	private static void drawScreenSprites(Graphics graphics, int spriteId)
	{
		drawSpriteLayout(graphics, spriteId, clipRect);
	}

	/**
	 * Draws the battle HUD: a red health bar up to 46 pixels wide, a blue energy bar that reaches
	 * its full 38 pixels at 300 energy, the minimap, the backgroundImage overlay, the bonus icon
	 * and the timer. Example: energy 150 gives a 19-pixel bar.
	 */
	public static final void drawHud(Graphics graphics, int topY)
	{
		graphics.setClip(42, 9, 54, 8);
		graphics.setColor(0xff0000);
		graphics.fillRect(42, 9, GameController.playerBase.health[0] * 46 / GameController.playerBase.health[1], 8);
		graphics.setColor(0x0000ff);
		graphics.setClip(42, 19, 38, 5);
		graphics.fillRect(42, 19, UnitData.energy * 38 / 300, 5);
		drawStatusIcons(graphics);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(backgroundImage, 0, 0, 0);
		// Inside this 30x30 clip, drawing at x -25 shows bonusImage from 30 pixels in. Once energy
		// reaches 300, a second draw at x 5 shows its first 30 pixels on top.
		graphics.setClip(5, 6, 30, 30);
		graphics.drawImage(bonusImage, -25, 6, 0);
		if (UnitData.energy >= 300)
			graphics.drawImage(bonusImage, 5, 6, 0);
		drawBattleHud(graphics);
	}

	/**
	 * Draws the minimap in a 43 x 48 box at (187, 11), scaling map coordinates by box size over
	 * MapLayout.width and height. Example: a unit at half the map width lands at x 187 + 21 = 208.
	 * A unit needs flag 16 and one of flags 64, 256, 32 or 128, checked in that priority, and
	 * SpecialUnit instances are left out. Structures with flag 16 get a 3x3 blue square.
	 */
	private static void drawStatusIcons(Graphics graphics)
	{
		// battleTime % 3 makes alert rings pulse through sizes 4, 6 and 8. Each ring drawn in a
		// frame grows the size for the next alerted unit, wrapping back to 1 once it passes 8.
		int flashState = GameController.battleTime % 3;
		int[] box = { -1, 187, 11, 43, 48 };
		graphics.setClip(177, 0, 53, 58);
		graphics.setColor(0);
		ImageUtil.fillAlphaRect(graphics, 187, 2, 46, 50, 1431534086);
		for (int i = 0; i < GameController.units.length; i++)
		{
			Unit unit;
			if ((unit = GameController.units[i]) != null && unit.hasFlag(16)
					&& (unit.hasFlag(32) || unit.hasFlag(64) || unit.hasFlag(128) || unit.hasFlag(256))
					&& !(unit instanceof SpecialUnit))
			{
				int x = box[1] + unit.attributes[8] * box[3] / MapLayout.width;
				int y = box[2] + unit.attributes[9] * box[4] / MapLayout.height;
				if (unit.hasFlag(64))
				{
					graphics.drawImage(images[23], x, y, 20);
					if (unit.alertTimer > 0)
					{
						graphics.setColor(0xff0000);
						graphics.drawArc(x - flashState, y - flashState, 4 + 2 * flashState, 4 + 2 * flashState, 0,
								360);
						if (++flashState > 8)
						{
							flashState = 1;
						}
					}
				}
				else if (unit.hasFlag(256))
				{
					graphics.drawImage(images[22], x, y, 20);
					if (unit.alertTimer > 0)
					{
						graphics.setColor(0xff0000);
						graphics.drawArc(x - flashState, y - flashState, 4 + 2 * flashState, 4 + 2 * flashState, 0,
								360);
						if (++flashState > 8)
						{
							flashState = 1;
						}
					}
				}
				else if (unit.hasFlag(32))
				{
					graphics.setColor(0x00ff00);
					graphics.fillRect(x, y, 2, 2);
				}
				else if (unit.hasFlag(128))
				{
					graphics.setColor(0xff0000);
					graphics.fillRect(x, y, 2, 2);
				}
			}
		}
		for (int i = 0; i < GameController.structures.length; i++)
		{
			if (GameController.structures[i].hasFlag(16))
			{
				int x = box[1] + GameController.structures[i].attributes[8] * box[3] / MapLayout.width;
				int y = box[2] + GameController.structures[i].attributes[9] * box[4] / MapLayout.height;
				graphics.setColor(0x2600FF);
				graphics.fillRect(x, y, 3, 3);
			}
		}
	}

	/**
	 * Draws the battle time from the digit strip in image slot 20, right-aligned at x 155 (120 +
	 * 35).
	 */
	private static void drawBattleHud(Graphics graphics)
	{
		graphics.setClip(125, 8, 33, 11);
		drawTimer(graphics, images[20], GameController.battleTime, new int[] { -1, 120, 8, 35, 11 }, true);
	}

	/**
	 * Draws green text centred horizontally at (120, 160) with a full-screen clip.
	 */
	private static final void drawCenterMessage(Graphics graphics, String message)
	{
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0x00ff00);
		graphics.drawString(message, 120, 160, 17);
	}

	/**
	 * Main-menu drawing; an active dialog replaces the menu. Otherwise the item rectangles come
	 * from cached frame mainMenuState[0] of sprite id 0, state 0, one per item, so the layout
	 * follows the cursor. Each label is drawn bottom-centred in its rectangle, red at the cursor
	 * and green elsewhere.
	 */
	private static final void drawMainMenu(Graphics graphics)
	{
		if (showingMainMenuConfirm)
		{
			drawCenterMessage(graphics,
					"\u0412 \u043e\u0441\u043d\u043e\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e? ");
			drawButton(graphics, 0);
			drawButton(graphics, 1);
			return;
		}
		if (exitConfirm)
		{
			drawCenterMessage(graphics,
					"OK, \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b? ");
			drawButton(graphics, 0);
			drawButton(graphics, 1);
			return;
		}
		int[][] layouts = getSpriteLayoutById(0 + mainMenuState[0]);
		for (int i = 0; i < mainMenuItems.length; i++)
		{
			int[] modPos = layouts[i];
			if (i == mainMenuState[0])
			{
				graphics.setColor(0xff0000);
				graphics.drawString(mainMenuItems[i], modPos[1] + modPos[3] / 2, modPos[2] + modPos[4], 33);
			}
			else
			{
				graphics.setColor(0x00ff00);
				graphics.drawString(mainMenuItems[i], modPos[1] + modPos[3] / 2, modPos[2] + modPos[4], 33);
			}
		}
		drawButton(graphics, 0);
		drawButton(graphics, 1);
	}

	/**
	 * Shows the game-over image in slot 19, which enterGameOver loads.
	 */
	private static final void drawGameOver(Graphics graphics)
	{
		graphics.drawImage(images[19], 0, 0, 0);
		graphics.setColor(0xff0000);
		graphics.drawString(
				"\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u0435\u043c \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u044f! ",
				80, 160, 20);
		graphics.setColor(0xffffff);
		graphics.drawString("\u041e\u041a ", 0, 320, 36);
	}

	/**
	 * Report screen. It draws the panel art of sprite 0x200, the header and four labels, the
	 * battle time, the completion percent, the sum of destroyed tanks, vehicles and rockets, and
	 * progressPercent, each in its cached rectangle. In the message phase it adds the dialog of
	 * 0x30001 with the current messageList entry.
	 */
	private static final void drawStats(Graphics graphics)
	{
		int frames = frameCounter;
		int[][] layout = getSpriteLayoutById(0x200);
		drawScreenSprites(graphics, 0x200);
		drawOutlinedText(graphics, statLabelsHeader[0], layout[0], 0, 0x40F900, 17);
		for (int i = 0; i < statLabels.length; i++)
		{
			drawOutlinedText(graphics, statLabels[i], layout[1 + 2 * i], 0, 0x40F900, 17);
		}
		drawTimer(graphics, null, GameController.battleTime, layout[2], false);

		if (pendingAdvance)
		{
			drawOutlinedText(graphics, "" + (frames > getCompletion() ? getCompletion() : frames) + "%", layout[10],
					0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (frames > GameController.destroyedTanks ? GameController.destroyedTanks : frames),
					layout[11], 0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (frames > GameController.destroyedVehicles ? GameController.destroyedVehicles : frames),
					layout[12], 0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (frames > GameController.destroyedRockets ? GameController.destroyedRockets : frames),
					layout[13], 0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (frames > GameController.destroyedBuildings ? GameController.destroyedBuildings : frames),
					layout[14], 0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (frames > GameController.capturedUnits ? GameController.capturedUnits : frames), layout[15],
					0, 0x40F900, 17);
		}
		else
		{
			drawOutlinedText(graphics, "" + getCompletion() + "%", layout[4], 0, 0x40F900, 17);
			drawOutlinedText(graphics,
					"" + (GameController.destroyedTanks + GameController.destroyedVehicles
							+ GameController.destroyedRockets),
					layout[6], 0, 0x40F900, 17);
		}

		drawOutlinedText(graphics, "" + progressPercent + "%", layout[8], 0, 0x40F900, 17);

		if (showingBattleInfo)
		{
			int[][] dialogLayout = getSpriteLayoutById(0x30001);
			drawScreenSprites(graphics, 0x30001);
			graphics.setColor(0x40F900);
			// messageIndex stays below messageList.size() here, because updateBattleInfo clears
			// showingBattleInfo in the same tick that the index reaches the size.
			drawWrappedMenuText(graphics, (String) messageList.elementAt(messageIndex), 0, dialogLayout[0], 17, 0);
		}
	}

	/**
	 * Start menu. A set dialog replaces everything; otherwise the background is centred and only
	 * the current entry is shown between arrows at y 280, red at index 2 and green otherwise. x is
	 * computed from the length of entry 0, so it stays fixed as the cursor moves.
	 */
	private static final void drawStartMenu(Graphics graphics)
	{
		if (deleteConfirm)
		{
			drawCenterMessage(graphics,
					"\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0432\u0441\u0435 \u0430\u0440\u0445\u0438\u0432\u0430? ");
			drawButton(graphics, 0);
			drawButton(graphics, 1);
			return;
		}
		if (exitConfirm)
		{
			drawCenterMessage(graphics,
					"OK, \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b? ");
			drawButton(graphics, 0);
			drawButton(graphics, 1);
			return;
		}
		if (noSavesWarning)
		{
			drawCenterMessage(graphics, "\u041d\u0435\u0442 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0439! ");
			drawButton(graphics, 0);
			drawButton(graphics, 1);
			return;
		}
		if (GameController.menuBackground == null)
			GameController.menuBackground = ImageUtil.loadImage("fenmian", false);
		graphics.drawImage(GameController.menuBackground, 120, 160, 3);
		if (startMenuState[0] == 2)
		{
			graphics.setColor(0xff0000);
			graphics.drawString("<< " + startMenuItems[startMenuState[0]] + " >>",
					120 - Config.fontWidth * startMenuItems[0].length() / 2 - 15, 280, 20);
		}
		else
		{
			graphics.setColor(0x00ff00);
			graphics.drawString("<< " + startMenuItems[startMenuState[0]] + " >>",
					120 - Config.fontWidth * startMenuItems[0].length() / 2 - 15, 280, 20);
		}
	}

	/**
	 * About screen: the title, and aboutTexts[0] in the second rectangle of cached layout 256.
	 * overflow is how far the text's bottom passes the bottom of the box. Holding key 2 scrolls up
	 * 5 pixels per frame until scrollOffset reaches -overflow, and holding key 1 scrolls back
	 * toward 0.
	 */
	private static final void drawAbout(Graphics graphics)
	{
		int[][] layout = getSpriteLayoutById(256);
		drawScreenSprites(graphics, 256);
		drawOutlinedText(graphics, "\u041e ", layout[0], 0, 0x40F900, 17);
		graphics.setColor(0x00ff00);
		int overflow = drawWrappedMenuText(graphics, aboutTexts[0], scrollOffset, layout[1], 20, 0)
				- (layout[1][2] + layout[1][4]);
		if (Input.isKeyHeld(2))
		{
			if (scrollOffset > -overflow)
				scrollOffset -= 5;
		}
		else if (Input.isKeyHeld(1) && scrollOffset < 0)
		{
			scrollOffset += 5;
		}
	}

	/**
	 * Clears to black and shows the sound state in the middle of the screen.
	 */
	private static final void drawSettings(Graphics graphics)
	{
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setClip(0, 0, 240, 320);

		graphics.setColor(0x00ff00);
		graphics.drawString("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 ", 120, 20, 17);

		if (GameController.soundOn)
			graphics.drawString(musicToggleTexts[0], 120, 160, 17);
		else
			graphics.drawString(musicToggleTexts[1], 120, 160, 17);
		drawButton(graphics, 0);
		drawButton(graphics, 1);
	}

	/**
	 * Same layout and scrolling as drawAbout, using helpTexts[0] and its own title.
	 */
	private static final void drawHelp(Graphics graphics)
	{
		int[][] layout = getSpriteLayoutById(256);
		drawScreenSprites(graphics, 256);
		drawOutlinedText(graphics, "\u0421\u043f\u0440\u0430\u0432\u043a\u0430 ", layout[0], 0, 0x40F900, 17);
		graphics.setColor(0x00ff00);
		int overflow = drawWrappedMenuText(graphics, helpTexts[0], scrollOffset, layout[1], 20, 0)
				- (layout[1][2] + layout[1][4]);
		if (Input.isKeyHeld(2))
		{
			if (scrollOffset > -overflow)
				scrollOffset -= 5;
		}
		else if (Input.isKeyHeld(1) && scrollOffset < 0)
		{
			scrollOffset += 5;
		}
	}

	/**
	 * Level-select drawing: the map panel of 0x10000, the title for menuCursor in rectangle 16
	 * moved down 6 pixels, the scrolling briefing in rectangle 0, the marker 0x10100 centred on
	 * rectangle menuCursor + 1, and the unavailable dialog when it is set.
	 */
	private static final void drawLevelSelect(Graphics graphics)
	{
		int[][] mapLayout = getSpriteLayoutById(0x10000);
		drawScreenSprites(graphics, 0x10000);

		drawOutlinedText(graphics, levelTitles[menuCursor], new int[] { mapLayout[16][0], mapLayout[16][1],
				mapLayout[16][2] + 6, mapLayout[16][3], mapLayout[16][4] }, 0, 0xffffff, 17);

		graphics.setColor(0x00ff00);// 描述信息

		// the briefing scrolls upwards and restarts from the bottom once it has passed
		int overflow = drawWrappedMenuText(graphics, levelBriefings[menuCursor], scrollOffset, mapLayout[0], 20, 0)
				- mapLayout[0][2] + mapLayout[0][4];
		// Scrolls 2 pixels per drawn frame. overflow is the box height plus the text height,
		// measured from the start position at the box bottom. Example: with box height 60 and 42
		// pixels of text, the briefing restarts once scrollOffset drops below -102.
		scrollOffset -= 2;
		if (-scrollOffset > overflow)
		{
			scrollOffset = mapLayout[0][4];
		}
		drawSpriteLayout(graphics, 0x10100, mapLayout[menuCursor + 1]);

		if (showUnavailable)
		{
			drawScreenSprites(graphics, 0x30001);
			int[][] dialogLayout = getSpriteLayoutById(0x30001);
			drawOutlinedText(graphics, statusMessages[1], dialogLayout[0], 0, 0xffffff, 17);
		}
	}

	/**
	 * Unit screen. It draws the unit picture from state 2 of sprite id 2 when the unit's column 23
	 * is 0, and from state 1 otherwise, both at frame unitIndex. Then it draws one pip of 0x20300
	 * per statTable count, in rectangle groups that start at 1, 11, 21 and 31, and finally the
	 * name at the top and the status text at the bottom of rectangle 0.
	 */
	private static final void drawUnitInfo(Graphics graphics)
	{
		int[][] unitLayout = getSpriteLayoutById(0x20000);
		drawScreenSprites(graphics, 0x20000);
		byte unitIndex = getSelectedUnit(unitMenuState);
		short unitState = UnitData.stats[unitIndex][23];
		if (unitState == 0)
		{
			drawSpriteLayout(graphics, 0x20200 + unitIndex, unitLayout[0]);
		}
		else
		{
			drawSpriteLayout(graphics, 0x20100 + unitIndex, unitLayout[0]);
		}
		for (int i = 0; i < statTable[unitIndex][0]; i++)
		{
			drawSpriteLayout(graphics, 0x20300, unitLayout[i + 1]);
		}
		for (int i = 0; i < statTable[unitIndex][1]; i++)
		{
			drawSpriteLayout(graphics, 0x20300, unitLayout[i + 11]);
		}
		for (int i = 0; i < statTable[unitIndex][2]; i++)
		{
			drawSpriteLayout(graphics, 0x20300, unitLayout[i + 21]);
		}
		for (int i = 0; i < statTable[unitIndex][3]; i++)
		{
			drawSpriteLayout(graphics, 0x20300, unitLayout[i + 31]);
		}

		drawOutlinedText(graphics, unitNames[unitIndex], unitLayout[0], 0, 0x40F900, 17);

		if (unitState == 0)
			drawOutlinedText(graphics,
					"\u041a\u043e\u0442\u043e\u0440\u0430\u044f \u043d\u0435 \u0431\u044b\u043b\u0430 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u043d\u0430 ",
					unitLayout[0], 0, 0x40F900, 33);
		else
			drawOutlinedText(graphics, "\u0414\u043e\u0441\u0443\u0442\u043f\u043d\u044b\u0439 ", unitLayout[0], 0,
					0x40F900, 33);
	}

	/**
	 * Adapts a paging state to a new item count while keeping the cursor where possible. A count
	 * of 0 zeroes the position and the page counts. Otherwise a cursor on the last item of a
	 * shrinking last page steps back, the page count and last-page size are recomputed as in
	 * initPaging, and the page steps back when pages were lost. If the flattened index still lies
	 * past count, the state is rebuilt with the same page size and extras. Example: from the empty
	 * start state, a count of 5 with page size 1 gives 5 pages and 1 item on the last.
	 */
	private static void updatePaging(byte[] bytes, int count)
	{
		if (count == 0)
		{
			bytes[0] = 0;
			bytes[1] = 0;
			bytes[2] = 0;
			bytes[4] = 0;
			return;
		}
		byte oldPages = bytes[2];
		// Applies only when the cursor is on the last item of the last page and fewer items remain
		// than before.
		if (bytes[1] == bytes[2] - 1 && count < (bytes[2] - 1) * bytes[3] + bytes[4] && bytes[0] == bytes[4] - 1)
		{
			bytes[0] = --bytes[0] < 0 ? (byte) (bytes[3] - 1) : bytes[0];
		}
		byte pages = (byte) (count / bytes[3]);
		if (count % bytes[3] != 0)
		{
			pages++;
		}
		bytes[2] = pages;
		if (pages < oldPages && count < (oldPages - 1) * bytes[3] + bytes[4])
			bytes[1] = --bytes[1] < 0 ? (byte) 0 : bytes[1];
		byte lastPage = (byte) (count % bytes[3]);
		if (count % bytes[3] == 0)
		{
			lastPage = bytes[3];
		}
		bytes[4] = lastPage;

		if (getSelectedUnit(bytes) > (bytes[2] - 1) * bytes[3] + bytes[4])
		{
			initPaging(bytes, count, bytes[3], bytes[5], bytes[6]);
		}
	}

	/**
	 * Sizes the unit picker to menuIds.length (5) items.
	 */
	private static final void resetPaging()
	{
		updatePaging(unitMenuState, menuIds.length);
	}
}

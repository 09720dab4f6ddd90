import javax.microedition.lcdui.Font;

public final class Config {
	public static int fontWidth;
	public static int fontHeight;
	// from the middle of a line to its baseline
	public static int fontOffsetY;
	// from the top of a line to its baseline
	public static int baselineOffset;

	static {
		final Font font = Font.getDefaultFont();
		Config.fontWidth = font.charWidth('0');
		Config.fontHeight = font.getHeight();
		Config.baselineOffset = font.getBaselinePosition();
		Config.fontOffsetY = Config.baselineOffset - Config.fontHeight / 2;
	}
}

/*
 * The first startApp stores this MIDlet, shows a full-screen GameController and starts its loop on
 * a thread; later startApp calls do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class CMIDlet extends MIDlet {
	public static CMIDlet instance;

	protected void startApp() {
		if (CMIDlet.instance != null) {
			return;
		}
		CMIDlet.instance = this;
		final GameController canvas = new GameController();
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) {
	}
}

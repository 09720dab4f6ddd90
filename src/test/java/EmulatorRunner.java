/*
 * MicroEmulator's Headless host is started once with the game's and the tests' classes on its
 * class path. Each test class is then loaded through the MIDlet's class loader, so tests touch the
 * same static game state the running game uses.
 */
import java.io.File;

import org.junit.internal.runners.JUnit38ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

// Runs a test class inside the game that MicroEmulator's Headless host runs,
// through the class loader of the game's MIDlet.
public class EmulatorRunner extends JUnit38ClassRunner {
	/**
	 * Null until the first test class is loaded; every later test class reuses it.
	 */
	private static MIDletClassLoader loader;

	public EmulatorRunner(final Class testClass) throws Exception {
		super(load(testClass));
	}

	/**
	 * Synchronized so that only one host is ever started.
	 */
	private static synchronized Class load(final Class testClass) throws Exception {
		if (loader == null) {
			Headless.main(new String[] { "--quiet", "--appclasspath",
					"target/classes" + File.pathSeparator + "target/test-classes", "CMIDlet" });
			loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
			// Tests extend TestCase and listen through Message and MessageListener, so the loader
			// is told not to preprocess these three.
			loader.disableClassPreporcessing("junit.framework.TestCase");
			loader.disableClassPreporcessing("org.microemu.app.ui.Message");
			loader.disableClassPreporcessing("org.microemu.app.ui.MessageListener");
		}
		return loader.loadClass(testClass.getName());
	}
}

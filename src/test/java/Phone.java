import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts Surfing the way MicroEmulator's headless mode does (its own class
 * loader, so every start is a fresh MIDlet), then drives it frame by frame: its timer is
 * stopped and each tick runs the MIDlet's own GameTimerTask, as the timer would.
 */
final class Phone {
	/**
	 * Key codes are the ASCII codes of '2', '8', '4', '6', '5', '*' and '#'.
	 */
	static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, STAR = 42, POUND = 35;

	final Object midlet;
	final Display display;

	Phone(String... args) throws Exception {
		String[] all = new String[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		// Headless takes the MIDlet class name as its last argument.
		all[args.length] = "Surfing";
		Headless.main(all);
		midlet = MIDletBridge.getCurrentMIDlet();
		((Timer) get("timer")).cancel();
		Thread.sleep(100);
		display = (Display) get("display");
		sync();
	}

	/** Reads a field by dotted path from the MIDlet, e.g. "gameCanvas.lives". */
	Object get(String path) throws Exception {
		Object o = midlet;
		for (String name : path.split("\\.")) {
			// Each name is read from the object found so far, so a null halfway gives a
			// NullPointerException.
			o = field(o.getClass(), name).get(o);
		}
		return o;
	}

	int num(String path) throws Exception {
		return ((Number) get(path)).intValue();
	}

	void set(String path, Object value) throws Exception {
		int dot = path.lastIndexOf('.');
		// Without a dot the field is the MIDlet's own, e.g. "state".
		Object o = dot < 0 ? midlet : get(path.substring(0, dot));
		field(o.getClass(), path.substring(dot + 1)).set(o, value);
	}

	/** Sets a field of any object of the game. */
	static void put(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	int state() throws Exception {
		return num("state");
	}

	/** Calls a method of the object at path ("" is the MIDlet) by name. */
	Object call(String path, String method, Object... args) throws Exception {
		return invoke(path.isEmpty() ? midlet : get(path), method, args);
	}

	/** A class of the game, as this MIDlet's class loader holds it. */
	Class<?> type(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	Object statik(String cls, String name) throws Exception {
		return field(type(cls), name).get(null);
	}

	/** Presses and releases keys on the current screen, a frame after each. */
	void press(int... keys) throws Exception {
		for (int key : keys) {
			Displayable d = display.getCurrent();
			// Both events go to the screen current before the press, even if keyPressed switches
			// screens.
			invoke(d, "keyPressed", key);
			invoke(d, "keyReleased", key);
			tick(1);
		}
	}

	/** Chooses a command of the form at path, as its soft key does. */
	void command(String form, String command) throws Exception {
		Object f = get(form);
		// The form is both the listener and the Displayable passed to it.
		invoke(f, "commandAction", (Command) get(form + "." + command), f);
		sync();
	}

	void tick(int frames) throws Exception {
		Object task = get("timerTask");
		for (int i = 0; i < frames; i++) {
			// Runs the frame on the test thread, then waits for what it queued.
			invoke(task, "run");
			sync();
		}
	}

	/** Ticks until the MIDlet's state is s. */
	void until(int s, int maxFrames) throws Exception {
		// The sleep gives other threads, such as a network send, time between frames.
		for (int i = 0; i < maxFrames && state() != s; i++) {
			tick(1);
			Thread.sleep(1);
		}
		if (state() != s) {
			throw new AssertionError("state " + state() + ", waited for " + s);
		}
	}

	/** Paints the canvas at path onto an off-screen image. */
	Image paint(String canvas) throws Exception {
		// 176x208, the screen size these tests assume.
		Image image = Image.createImage(176, 208);
		Graphics g = image.getGraphics();
		call(canvas, "paint", g);
		return image;
	}

	/** From the loading bar to the main menu. */
	Phone toMenu() throws Exception {
		// Up to 40 frames of loading, then 5 more to reach the menu.
		until(1, 40);
		press(FIRE);
		until(2, 5);
		return this;
	}

	/** Waits until the MIDlet's event thread has run what is queued. */
	void sync() throws Exception {
		// Three rounds, since a queued call may queue another; stops once the MIDlet is gone, and
		// a 2-second timeout passes silently.
		for (int i = 0; i < 3 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			display.callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			done.await(2, TimeUnit.SECONDS);
		}
	}

	/** Calls a method by name; on a Class, its static method. */
	static Object invoke(Object o, String method, Object... args) throws Exception {
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Matched by name and argument count only; the first match, searching from the
				// subclass up, is called.
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					// An exception thrown inside arrives wrapped in InvocationTargetException.
					return m.invoke(o instanceof Class ? null : o, args);
				}
			}
		}
		throw new NoSuchMethodException(method);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		// Walks up the superclasses, so private inherited fields are found too.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}

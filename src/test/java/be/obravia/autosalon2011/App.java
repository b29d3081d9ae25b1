package be.obravia.autosalon2011;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Container;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Test helper: the real MIDlet in the headless host, driven as its screens drive it. */
final class App {

	private App() {
	}

	/** What the host told the user (platformRequest's dialog among them). */
	static final Vector hostMessages = new Vector();

	/** Starts the MIDlet on the system class loader, so that the test sees the same MainFrame. */
	static void start(String lang) {
		// Set before Headless.main so that the MIDlet finds it when it starts; LanguageTest relies
		// on this.
		System.setProperty("microedition.locale", lang);
		Message.addListener((level, title, text, throwable) -> hostMessages.addElement(text));
		Headless.main(new String[] { "--usesystemclassloader", "be.obravia.autosalon2011.Main" });
	}

	/** Starts with empty record stores and waits for the update question that ends the first start. */
	static void startToUpdateQuestion(String lang) {
		start(lang);
		// Any popup is not enough: it must hold a doUpdate widget.
		await("the update question", () -> popup() != null && withAction(popup(), "doUpdate") != null);
	}

	/** A first start answered No, on the main screen. */
	static void startOnMainScreen(String lang) {
		startToUpdateQuestion(lang);
		// A null action fires the first focusable widget that has no action, which on the update
		// question is No.
		fire((String) null);
	}

	/** Starts the feed server stand-in on a free port, its output to log, and sends the app's requests to it; it stops with the JVM. */
	static void startFeed(File log) throws Exception {
		// Port 0 gets a free port. It is closed again so that the feed process can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// Runs the single source file with this JVM's own java and passes it the port.
		Process feed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/feed/FeedServer.java", "" + port)
				.redirectErrorStream(true).redirectOutput(log).start();
		// Destroys the feed process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(feed::destroy));
		// Polls every 100 ms for up to 30 s until the port accepts a connection. After that the
		// last connect error is thrown.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				pause(100);
			}
		}
		// The app's requests are sent here only once the server is listening.
		proxy(port);
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	static Desktop desktop() {
		return Kuix.getCanvas().getDesktop();
	}

	static Screen screen() {
		return desktop().getCurrentScreen();
	}

	/** The popup on top, or null. */
	static Container popup() {
		Vector popups = desktop().getPopups();
		// Reads under the desktop's lock, the same lock the tests hold when they send events.
		synchronized (desktop()) {
			return popups.isEmpty() ? null : (Container) popups.lastElement();
		}
	}

	/**
	 * Polls every 50 ms for up to 20 s. Then waits for the next paint, so the asserts that follow
	 * see the drawn screen.
	 */
	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			pause(50);
		}
		rendered();
	}

	static void rendered() {
		try {
			Kuix.getCanvas().waitRendered();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The first widget under root whose action starts with the given text (null: a widget with no action). */
	static Widget withAction(Widget root, String action) {
		// Only visible, focusable widgets count. The root is tried before its children, so the
		// match is the first one depth-first.
		if (root.isVisible() && root.isFocusable()
				&& (action == null ? root.getOnAction() == null : root.getOnAction() != null && root.getOnAction().startsWith(action))) {
			return root;
		}
		for (Widget w = root.getChild(); w != null; w = w.next) {
			Widget found = withAction(w, action);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Fires the widget as FIRE on it does, on the screen or popup on top, and waits for the paint. */
	static void fire(Widget widget) {
		synchronized (desktop()) {
			desktop().activate(desktop().getTopRoot(), widget);
		}
		rendered();
	}

	/** Fires the first widget of the top screen or popup whose action starts with the text. */
	static void fire(String action) {
		Widget w = withAction(desktop().getTopRoot(), action);
		if (w == null) {
			// The failure lists the texts on top, to show which screen the test was on.
			throw new AssertionError("no widget with action " + action + " in " + texts(desktop().getTopRoot()));
		}
		fire(w);
	}

	/** The list items under root, in order. */
	static Vector items(Widget root) {
		Vector result = new Vector();
		if (root instanceof ListItem) {
			result.addElement(root);
		}
		for (Widget w = root.getChild(); w != null; w = w.next) {
			// Depth-first, so items come in tree order, and items nested in items are included
			// too.
			result.addAll(items(w));
		}
		return result;
	}

	/** The item of the current screen whose texts contain the text. */
	static ListItem item(String text) {
		Vector items = items(screen());
		for (int i = 0; i < items.size(); i++) {
			if (texts((Widget) items.elementAt(i)).contains(text)) {
				return (ListItem) items.elementAt(i);
			}
		}
		throw new AssertionError("no item " + text + " in " + texts(screen()));
	}

	/** The texts of each list item of the current screen, an item a line. */
	static String itemTexts() {
		StringBuffer sb = new StringBuffer();
		Vector items = items(screen());
		for (int i = 0; i < items.size(); i++) {
			// Puts each item on one line. For example, "NIGHT OPENING ON FRIDAY\n05/01/2011\n"
			// becomes "NIGHT OPENING ON FRIDAY 05/01/2011\n". An item with no text gives an empty
			// line.
			sb.append(texts((Widget) items.elementAt(i)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	/** The visible texts under root, one per line. */
	static String texts(Widget root) {
		StringBuffer sb = new StringBuffer();
		if (root instanceof Screen && ((Screen) root).getTitle() != null) {
			sb.append(((Screen) root).getTitle()).append('\n');
		}
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(Widget w, StringBuffer sb) {
		// An invisible widget hides its whole subtree.
		if (!w.isVisible()) {
			return;
		}
		// Empty texts add no line.
		if (w instanceof Text && ((Text) w).getText().length() > 0) {
			sb.append(((Text) w).getText()).append('\n');
		}
		for (Widget c = w.getChild(); c != null; c = c.next) {
			collect(c, sb);
		}
	}

	/** Back to the main screen. */
	static void home() {
		// Fires back until the screen has an exit widget, which ends the loop on the main screen.
		// If there is no back widget, fire throws.
		while (withAction(screen(), "exit") == null) {
			fire("back");
		}
	}
}

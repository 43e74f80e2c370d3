/*
 * Starts the wizard on a new variation file and drives it from the test thread. Every UI step goes
 * through onEdt, which runs the step on the event thread, answers each option dialog with OK and
 * keeps its message, so a modal dialog cannot stall a test. WPanel.cnx is static and shared, so
 * start clears it first, and setting and port read what the wizard stored there.
 */
package dorsanex;

import JWizard.CnxItems.CnxItem;
import JWizard.Panels.WPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the wizard as a user would: on the event thread, closing each dialog it opens and keeping its text. */
class WizardDriver
{
	/**
	 * Like Runnable, but it may throw checked exceptions, which onEdt rethrows on the calling
	 * thread.
	 */
	interface Action { void run() throws Exception; }

	/** A new variation file in a folder of its own. */
	static File newVariation() throws Exception
	{
		// The file is never created here, and a variation file that does not exist is not read, so
		// the wizard starts from its defaults.
		return new File(Files.createTempDirectory("nco").toFile(), "nco1.v");
	}

	/** Starts the wizard through nco_main.iptb_main on a fresh store. */
	static nco_main start(String... argv) throws Exception
	{
		for (Window window : Window.getWindows())
			window.dispose();
		WPanel.cnx.clear();
		AtomicReference<nco_main> wizard = new AtomicReference<nco_main>();
		// The reference carries the wizard from the event thread back to the caller.
		onEdt(() -> wizard.set((nco_main) nco_main.iptb_main(argv)));
		return wizard.get();
	}

	static ncoPlotPanel page()
	{
		return ncoPlotPanel.ncoPlotPanel_THIS;
	}

	/** Runs the action on the event thread and returns the text of each dialog it showed, closing each. */
	static List<String> onEdt(Action action) throws Exception
	{
		List<String> texts = new ArrayList<String>();
		List<Window> closed = new ArrayList<Window>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
		SwingUtilities.invokeLater(() -> {
			try { action.run(); } catch (Throwable t) { error.set(t); } finally { done.set(true); }
		});
		// Polls every 10 ms. A modal dialog keeps the action running inside the event thread, so
		// only this loop can close it. The closed list stops a dialog from being answered twice
		// before the posted setValue hides it.
		while (!done.get()) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && !closed.contains(window)) {
					// Every dialog must hold a JOptionPane; if one does not, find gives null and
					// getMessage throws.
					JOptionPane pane = find(window, JOptionPane.class);
					texts.add(String.valueOf(pane.getMessage()));
					closed.add(window);
					SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			Thread.sleep(10);
		}
		// Waits until the events the action queued, including the posted closes, have run. Must be
		// called off the event thread, where invokeAndWait throws.
		SwingUtilities.invokeAndWait(() -> { });
		if (error.get() instanceof Exception)
			throw (Exception) error.get();
		// Only an Error, such as a failed assertion inside the action, gets here; it is wrapped so
		// the test still fails.
		if (error.get() != null)
			throw new AssertionError(error.get());
		return texts;
	}

	/** Clicks the first button below the container that carries the text. */
	static List<String> click(Container container, String text) throws Exception
	{
		AbstractButton button = find(container, AbstractButton.class, text);
		return onEdt(() -> button.doClick());
	}

	static <T extends Component> T find(Container container, Class<T> type)
	{
		return find(container, type, null);
	}

	static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component child : container.getComponents()) {
			// Searches depth first: a match is returned before its children or later siblings are
			// searched. When a text is given, a match is cast to AbstractButton, so the type must
			// be a button type.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String setting(String key)
	{
		CnxItem item = WPanel.cnx.get("PRIVATE." + key);
		return item == null ? null : item.value;
	}

	/** The port's direction and width as the store holds it, or null when there is no such port. */
	static String port(String name)
	{
		CnxItem item = WPanel.cnx.get("PORT." + name);
		return item == null ? null : item.value;
	}
}

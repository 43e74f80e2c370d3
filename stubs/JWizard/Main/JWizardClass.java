// Stand-in for the CAD host's wizard framework: the wizard window with its pages and buttons, and the variation file it loads and writes.
package JWizard.Main;

import JWizard.CnxItems.CnxItem;
import JWizard.Panels.WPanel;
import JWizard.Symbol.JWizardSymbol;
import JWizard.WizardPages.DefSummaryPage;
import JWizard.WizardPages.JWizardPage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JWizardClass extends JFrame
{
	private static final List<String> TYPES = Arrays.asList("PRIVATE", "CONSTANT", "PORT", "CONNECT", "MODULE");

	public class HelpManager
	{
		public void displayRemoteHTML(String title, String address)
		{
			JOptionPane.showMessageDialog(JWizardClass.this, address, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private final List<JWizardPage> pages = new ArrayList<JWizardPage>();
	private final CardLayout cards = new CardLayout();
	private final JPanel deck = new JPanel(cards);
	private final JButton backButton = new JButton("Back");
	private final JButton nextButton = new JButton("Next");
	private final HelpManager helpManager = new HelpManager();
	private DefSummaryPage summaryPage;
	private File variationFile;
	private int current;

	public JWizardClass(String title)
	{
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void addWizardPage(JWizardPage page)
	{
		pages.add(page);
		PSManager.pages.put(page.getPageID(), page);
	}

	/** There is no symbol view here, so there is nothing to show or hide. */
	public void showNoSymbolWhenNoSymCapable(boolean show)
	{
	}

	public void startWizard(String[] argv) throws IOException
	{
		for (String arg : argv)
			if (!arg.startsWith("-"))
				variationFile = new File(arg).getAbsoluteFile();
		if (variationFile == null)
			throw new IllegalArgumentException("No variation file given");
		if (variationFile.exists())
			for (String line : Files.readAllLines(variationFile.toPath())) {
				int eq = line.indexOf('='), dot = line.indexOf('.');
				if (!line.startsWith("#") && dot > 0 && eq > dot)
					WPanel.putCnx(line.substring(0, dot), line.substring(dot + 1, eq), line.substring(eq + 1));
			}
		summaryPage = new DefSummaryPage(variationFile);
		addWizardPage(summaryPage);
		for (JWizardPage page : pages) {
			initialize(page);
			deck.add(page, page.getPageID());
		}

		JButton finishButton = new JButton("Finish");
		JButton cancelButton = new JButton("Cancel");
		JButton helpButton = new JButton("Help");
		backButton.addActionListener(e -> showPage(current - 1));
		nextButton.addActionListener(e -> {
			if (onNextButtonPressed())
				showPage(current + 1);
		});
		finishButton.addActionListener(e -> {
			if (onFinishButtonPressed()) {
				writeVariationFile();
				dispose();
			}
		});
		cancelButton.addActionListener(e -> dispose());
		helpButton.addActionListener(e -> onWizardHelp(pages.get(current).getPageID()));
		JPanel buttons = new JPanel();
		for (JButton button : new JButton[] {backButton, nextButton, finishButton, cancelButton, helpButton})
			buttons.add(button);

		getContentPane().add(deck, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		showPage(0);
		pack();
		setVisible(true);
	}

	/** Calls onInitialize on every W panel below the component, parent before children. */
	private static void initialize(Component component)
	{
		if (component instanceof WPanel)
			((WPanel) component).onInitialize();
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				initialize(child);
	}

	private void showPage(int index)
	{
		current = index;
		cards.show(deck, pages.get(index).getPageID());
		backButton.setEnabled(index > 0);
		nextButton.setEnabled(index < pages.size() - 1);
	}

	/** Writes each setting, each port in the symbol's order, each connection and the module as key=value lines. */
	private void writeVariationFile()
	{
		List<CnxItem> items = new ArrayList<CnxItem>(WPanel.cnx.values());
		items.sort(Comparator.comparingInt((CnxItem item) -> TYPES.indexOf(item.type))
				.thenComparing(item -> item.type.equals("PORT") && item.value.startsWith("output"))
				.thenComparingInt(item -> item.type.equals("PORT") ? JWizardSymbol.getPortOrder(item.name) : 0));
		try (PrintWriter out = new PrintWriter(variationFile)) {
			out.println("# " + getConfigFileName() + " variation");
			for (CnxItem item : items)
				out.println(item.type + "." + item.name + "=" + item.value);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Unable to write " + variationFile + ": " + e, getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The variation name: the variation file's name less its extension. */
	public String getConfigFileName()
	{
		String name = variationFile.getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public String getConfigFilePath()
	{
		return variationFile.getParent();
	}

	public HelpManager getHelpManager()
	{
		return helpManager;
	}

	public DefSummaryPage getSummaryPage()
	{
		return summaryPage;
	}

	protected boolean onNextButtonPressed()
	{
		return true;
	}

	protected boolean onFinishButtonPressed()
	{
		return true;
	}

	protected boolean onWizardHelp(String pageID)
	{
		return false;
	}
}

// Stand-in for the CAD host's wizard framework: the default last page, naming the file Finish will write.
package JWizard.WizardPages;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DefSummaryPage extends JWizardPage
{
	private final DefaultTableModel table = new DefaultTableModel(new Object[] {"File", "Description"}, 0);

	public DefSummaryPage(final File variationFile)
	{
		super("Default_Summary_Page");
		addTitledBorder("Summary: Finish writes these files");
		add(new JScrollPane(new JTable(table)));
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				if (table.getRowCount() == 0)
					table.addRow(new Object[] {variationFile.getPath(), "Variation file"});
			}
		});
	}

	public void removeAllTableData()
	{
		table.setRowCount(0);
	}
}

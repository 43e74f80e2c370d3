// Stand-in for the CAD host's wizard framework: one page of the wizard.
package JWizard.WizardPages;

import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

public class JWizardPage extends WYPanel
{
	private final String pageID;

	public JWizardPage(String pageID)
	{
		this.pageID = pageID;
	}

	public String getPageID()
	{
		return pageID;
	}

	/** Stores the OpenCore Plus mode among the settings. */
	public void setOpenCorePlusParameters()
	{
		setStringPrivate("OPENCORE_PLUS", CnxGlobal.isOpenCorePlusMode ? "YES" : "NO");
	}
}

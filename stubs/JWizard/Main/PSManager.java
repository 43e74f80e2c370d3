// Stand-in for the CAD host's wizard framework: the pages of the wizard by id.
package JWizard.Main;

import JWizard.WizardPages.JWizardPage;

import java.util.HashMap;
import java.util.Map;

public class PSManager
{
	static final Map<String, JWizardPage> pages = new HashMap<String, JWizardPage>();

	public static JWizardPage getPage(String pageID)
	{
		return pages.get(pageID);
	}
}

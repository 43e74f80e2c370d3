// Stand-in for the CAD host's wizard framework: context-sensitive help ids of the components.
package JWizard.Main;

import javax.swing.JComponent;

public class CSHManager
{
	public static void registerHelpID(JComponent component, String helpID)
	{
		component.putClientProperty("helpID", helpID);
	}
}

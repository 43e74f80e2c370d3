// Stand-in for the CAD host's wizard framework: a W panel that lays its children out left to right.
package JWizard.Panels;

import javax.swing.BoxLayout;

public class WXPanel extends WPanel
{
	public WXPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
}

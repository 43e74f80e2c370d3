// Stand-in for the CAD host's wizard framework: a W panel that lays its children out top to bottom.
package JWizard.Panels;

import javax.swing.BoxLayout;

public class WYPanel extends WPanel
{
	public WYPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}

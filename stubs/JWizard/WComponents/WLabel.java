// Stand-in for the CAD host's wizard framework: a label in the wizard's font.
package JWizard.WComponents;

import JWizard.Utilities.CnxGlobal;

import javax.swing.JLabel;

public class WLabel extends JLabel
{
	public WLabel(String text)
	{
		super(text);
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
	}
}

// Stand-in for the CAD host's wizard framework: a radio button in the wizard's font.
package JWizard.WComponents;

import JWizard.Utilities.CnxGlobal;

import javax.swing.JRadioButton;

public class WRadioButton extends JRadioButton
{
	public WRadioButton(String text)
	{
		super(text);
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
	}
}

// Stand-in for the CAD host's wizard framework: its global flags, font and folders.
package JWizard.Utilities;

import java.awt.Font;

public class CnxGlobal
{
	public static final Font STD_ARIAL_PLAIN = new Font("Arial", Font.PLAIN, 12);
	public static boolean isAnacondaMode = false;
	/**
	 * The host's answer about the OpenCore Plus licence. No licence can be had here, so it is
	 * always evaluation mode; nothing but a test's own assignment changes it.
	 */
	public static boolean isOpenCorePlusMode = true;

	/** The folder the wizard runs from, or the one the system property wizard.dir names. */
	public static String getWizardDirectory()
	{
		return System.getProperty("wizard.dir", System.getProperty("user.dir"));
	}

	public static void SHOW(String text)
	{
		System.out.println(text);
	}
}

// Stand-in for the CAD host's wizard framework: no splash window is shown here.
package JWizard.Utilities;

public class SplashWindow
{
	/** There is no splash window to close. */
	public static void disposeSplashWindow()
	{
	}
}

package dorsanex;

import JWizard.Panels.WPanel;

/**
 * Gives nco_main's constructor access to the stored settings.
 */
public class output_files extends WPanel
{
}

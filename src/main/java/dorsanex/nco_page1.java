/*
 * Holds the wizard's single page, which places an ncoPlotPanel under help ID ARC and accepts every
 * state change. SetDeviceFamily scans the command line for a lowercase -devicefamily flag and
 * stores the family in TARGET. Without the flag, it keeps TARGET's existing value or StratixII.
 */
package dorsanex;

import JWizard.CnxItems.CnxItem;
import JWizard.Main.CSHManager;
import JWizard.WizardPages.JWizardPage;

class nco_page1 extends JWizardPage{
	/**
	 * The panel is created during field initialization, before the constructor registers and adds
	 * it.
	 */
	ncoPlotPanel    m_ncoPlotPanel  = new ncoPlotPanel();

	public nco_page1(String pageID) 
	{
		super(pageID);
		CSHManager.registerHelpID(m_ncoPlotPanel, "ARC");
		m_ncoPlotPanel.setAlignmentX(LEFT_ALIGNMENT);
		add(m_ncoPlotPanel);
		addGlueArea();
	} // Constructor

    protected synchronized boolean onStateChanged( String stateName,
						   CnxItem stateInfo ) {
	 return true;
    }

    public void SetDeviceFamily(String[] cmdArgsList) {
    	String DEVICE_FAMILY_FLAG = "devicefamily";
    	char COMMAND_LINE_FLAG_CHAR = '-';

    	String m_deviceFamily = "Stratix"; // or whatever device family the designer wants to show up first in the family list (if no -devicefamily is passed)

    	boolean device_family_flag_found = false;

    	for (int i=0; i < cmdArgsList.length; i++) {
    		if (cmdArgsList[i].charAt(0) == COMMAND_LINE_FLAG_CHAR) {
    			String flagString = cmdArgsList[i].substring(1);
    			String flagStringTypeID;

    			// The strict > means a bare -devicefamily becomes the sentinel NULL and is not
    			// matched, whereas -devicefamilyX yields X.
    			if (flagString.length() > DEVICE_FAMILY_FLAG.length()) {
    				flagStringTypeID = flagString.substring(0, DEVICE_FAMILY_FLAG.length());
    			} else {
    				flagStringTypeID = "NULL";
    			}

    			if (flagStringTypeID.equals(DEVICE_FAMILY_FLAG)) {
    				device_family_flag_found = true;
    				m_deviceFamily = flagString.substring(DEVICE_FAMILY_FLAG.length(), flagString.length());
    			}
    		}
    	}

    	if (device_family_flag_found) {
    		setStringPrivate("TARGET", m_deviceFamily);
    	}
    	else {
    		// With no flag, TARGET is rewritten with its current value, or StratixII if it is
    		// unset.
    		setStringPrivate("TARGET", getStringPrivate("TARGET", "StratixII"));
    	}
    }  	
	
	
}

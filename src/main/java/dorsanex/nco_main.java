/*
 * Builds and runs a single-page wizard, registering the symbol's port order before it starts. The
 * constructor adds the page, lets the page set TARGET from the arguments, then writes TARGET,
 * DEVICE and ACCUM_SCLR through an output_files object. On Finish, a gen_data is built from the
 * config name plus native and forward-slash forms of the output and wizard directories, and its
 * parameters are generated. The result then depends on the static validation message left by
 * ncoPlotPanel. Pressing Next clears the summary table and advances a static counter on
 * ncoPlotPanel.
 */
package dorsanex;

import JWizard.Main.JWizardClass;
import JWizard.Main.PSManager;
import JWizard.Symbol.JWizardSymbol;
import JWizard.Utilities.CnxGlobal;
import JWizard.Utilities.SplashWindow;
import JWizard.WizardPages.DefSummaryPage;

import java.io.File;

import javax.swing.UIManager;

public class nco_main extends JWizardClass 
{
	// Constructs for use with JWizardClass functionality
	gen_data	    m_gen_data;
	GenNetlist		m_GenNetlist;
	output_files    m_output_files;
	
	nco_page1 first_page;
	private static final String version = "9.0";

	public boolean regTestMode = false;

	public static String deviceFamily = "Stratix";
	public static final String wiz_name = "NCO Compiler" + " " + version;
	private static final String dialog_title = "Altera NCO Compiler" + " " + version;
	private static final String accum_clear_s = "0";

    public static void main(String argv[]) 
    {
		nco_main w = null;

		try {
			// Create Wizard object and add pages
			w = new nco_main(argv);
	    // Port order.
	     JWizardSymbol.setInputPortOrder( "phi_inc_i",
		     	 1, true );
	     // Input positions run 1 to 10 in the order listed, while outputs at 61 use their own
	     // sequence of 1 to 3.
	     JWizardSymbol.setInputPortOrder( "freq_mod_i",
		     	 2, true );
	     JWizardSymbol.setInputPortOrder( "phase_mod_i",
		     	 3, true );
	     JWizardSymbol.setInputPortOrder( "clken",
		     	 4, true );
	     JWizardSymbol.setInputPortOrder( "reset",
                 5, true );
	     JWizardSymbol.setInputPortOrder( "clk",
			     	 6, true );
	     JWizardSymbol.setInputPortOrder( "reset_accum",
			     	 7, true );
	     JWizardSymbol.setInputPortOrder( "write_sig",
			     	 8, true );
	     JWizardSymbol.setInputPortOrder( "address",
			     	 9, true );
	     JWizardSymbol.setInputPortOrder( "sel_freq_sig",
			     	10, true );

	     JWizardSymbol.setOutputPortOrder( "fsin_o",
		     	 1, true );
	     JWizardSymbol.setOutputPortOrder( "fcos_o",
		     	 2, true );
	     JWizardSymbol.setOutputPortOrder( "done",
		     	 3, true );

	     // This is set after the port order and before startWizard, so it applies when the wizard
	     // starts.
	     w.showNoSymbolWhenNoSymCapable(false);

			w.startWizard(argv);
			// The splash is only disposed if startWizard returns normally; any exception instead
			// prints its trace and exits with status 1.
			SplashWindow.disposeSplashWindow();
		}	
		catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	} // main method

	public static JWizardClass iptb_main(String argv[]) throws Exception
	{
	    // Unlike main, this entry sets the cross-platform look and feel, registers no port order
	    // and lets exceptions reach the caller.
	    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		nco_main w = new nco_main(argv);
		w.startWizard(argv);
		return w;
	}
	
    public nco_main(String argv[]) 
    {
		super(wiz_name);
	        		
		// Create plot panel (Wizard page class)
		first_page = new nco_page1("Page1");
		first_page.setAlignmentX(CENTER_ALIGNMENT);	
		addWizardPage(first_page);

		// These page calls come after addWizardPage, and SetDeviceFamily writes TARGET from a
		// -devicefamily argument if one is present.
		first_page.setOpenCorePlusParameters();	
		first_page.SetDeviceFamily(argv);

		// parameters that should be set
		String m_s_devicefamily = "";		
		m_output_files = new output_files();		
        // When TARGET holds the literal xxx, the family comes from devicefamily, so TARGET xxx
        // with devicefamily Y stores Y in both TARGET and DEVICE below; otherwise TARGET's own
        // value, or StratixII, is kept.
        if (m_output_files.getStringPrivate("TARGET", "").equals("xxx"))
        {
        	m_s_devicefamily = m_output_files.getStringPrivate("devicefamily", "StratixII");
        }
        else
        {
        	m_s_devicefamily = m_output_files.getStringPrivate("TARGET", "StratixII"); 
        }			
		m_output_files.setStringPrivate("TARGET", m_s_devicefamily);
		m_output_files.setStringPrivate("DEVICE", m_s_devicefamily);
		// The accumulator clear setting is reset to 0 every time the wizard is constructed.
		m_output_files.setStringPrivate("ACCUM_SCLR", accum_clear_s);
		
    }
	protected boolean onWizardHelp(String pageID)
	{
		// Returning true reports the help request as handled.
		getHelpManager().displayRemoteHTML(wiz_name,"www.docs.example/literature/ug/ug_nco-compiler.pdf");
		return true;
	}  
	protected boolean onFinishButtonPressed()
	{
		// The config file name serves both as a gen_data argument and as the module name.
		String var_name = getConfigFileName();
		boolean dsp = CnxGlobal.isAnacondaMode;
		boolean ocp = CnxGlobal.isOpenCorePlusMode;

		m_gen_data = new gen_data(getOutputFilePath(), getOutputFilePathUnix(), getWizPath(true), getWizPath(false), dsp, ocp, var_name);

		// Parameters are generated and the module named before the check below, so both happen
		// whether Finish is accepted or not.
		m_gen_data.gen_params(var_name);		
		m_gen_data.setCnxModuleName(var_name);
		(ncoPlotPanel.ncoPlotPanel_THIS).setPhiInc();
		// Finish is accepted only when ncoPlotPanel left no validation message after setPhiInc.
		if(ncoPlotPanel.validationMessage == null)
			return true;
		else
		    return false;
	}
	
	protected String getOutputFilePath()
	{
    // This resolves the config path to an absolute directory with one trailing native separator,
    // so "out" under working directory /w gives /w/out/.
    File outputFile = new File(getConfigFilePath() + "");
    		
    //Get Output File Path
    String outputFilePath = outputFile.getAbsolutePath();
    
    //Add a Trailing "/" to the end of the path is not already there
    String fileSep = System.getProperty("file.separator");
    if (!outputFilePath.endsWith(fileSep)) outputFilePath += fileSep;
		
		return outputFilePath;
	}
	
	protected String getOutputFilePathUnix()
	{
    File outputFile = new File(getConfigFilePath() + "");
    		
    //Get Output File Path
    String outputFilePath = outputFile.getAbsolutePath();
    int i = 0;
    String aTemp = "";    
    
    // Each backslash becomes a forward slash, so C:\p\q becomes C:/p/q and then C:/p/q/ after the
    // check below.
    for (i = 0; i < outputFilePath.length(); i++)    
    {
    	if (outputFilePath.substring(i, i+1).equals("\\"))
    	{
    		aTemp += "/";
    	}
    	else
    	{
    		aTemp += outputFilePath.substring(i, i+1);
    	}
    }   	    
    outputFilePath = aTemp;
    
    //Add a Trailing "/" to the end of the path is not already there
    if (!outputFilePath.endsWith("/")) outputFilePath += "/";
		
		return outputFilePath;
	}	
	
	protected String getWizPath(boolean asis)
	{
    File libFile = new File(CnxGlobal.getWizardDirectory() + "");
    		
    //Get Output File Path
    String libFilePath = libFile.getAbsolutePath();
    
    //Add a Trailing File Separator to the end of the path if is not already there
    String fileSep = System.getProperty("file.separator");
    String aTemp = "";
    int i = 0;
    
    if (!libFilePath.endsWith(fileSep)) 
    	libFilePath += fileSep;
	
    // The conversion runs after the separator is added, so a Windows result ending in a backslash
    // ends in a forward slash instead.
    if (!asis)
    {
    for (i = 0; i < libFilePath.length(); i++)    
    {
	    	if (libFilePath.substring(i, i+1).equals("\\"))
	    	{
	    		aTemp += "/";
	    	}
	    	else
	    	{
	    		aTemp += libFilePath.substring(i, i+1);
	    	}
    }
    	libFilePath = aTemp;
	}
		
		return libFilePath;
	}
	
	protected boolean onNextButtonPressed()
	{
	    try { 
		// Any exception from the page lookup or table clearing is ignored, so Next always
		// proceeds.
		DefSummaryPage spg = (DefSummaryPage)
		     PSManager.getPage( "Default_Summary_Page" );
		( getSummaryPage() ).removeAllTableData();
	    } catch ( Exception e ) { }

		// The static counter grows by one on every Next press.
		ncoPlotPanel.tpParamIndex++;
	        
		return true;
		
	}  

	// Returns the family given by a -deviceFamily argument, or "Stratix" if none is given
	public static String GetDeviceFamily(String[] cmdArgsList) {
		String DEVICE_FAMILY_FLAG = "deviceFamily";
		char COMMAND_LINE_FLAG_CHAR = '-';
		String m_deviceFamily = "Stratix"; // or whatever device family the designer wants to show up first in the family list (if no -deviceFamily is passed)

		for (int i=0; i < cmdArgsList.length; i++) {
			if (cmdArgsList[i].charAt(0) == COMMAND_LINE_FLAG_CHAR) {
				String flagString = cmdArgsList[i].substring(1);
				// With >=, a bare -deviceFamily matches and yields an empty family; the match is
				// case-sensitive, and the last matching argument wins.
				String flagStringTypeID = flagString.length() >= DEVICE_FAMILY_FLAG.length()
						? flagString.substring(0, DEVICE_FAMILY_FLAG.length()) : "";
			
				if (flagStringTypeID.equals(DEVICE_FAMILY_FLAG)) {
					// "-deviceFamilyStratixII" gives "StratixII" and "-deviceFamily=X" gives "=X".
					m_deviceFamily = flagString.substring(DEVICE_FAMILY_FLAG.length(), flagString.length());
				}
			}
		}
		return m_deviceFamily;
	}
	
}

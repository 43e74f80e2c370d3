/*
 * Generates the output files for a numerically controlled oscillator core from wizard settings
 * that the panel stores as string privates. These files are ROM hex images, a synthesis netlist,
 * an include-file prototype, a simulation vector file, Verilog and VHDL testbenches, numeric-model
 * scripts and block-diagram models. The fields read the privates once, while the instance is
 * built, and parse the widths and increments from them. gen_params drives a run: it publishes
 * module-name privates, recomputes the increments and runs one ROM branch that records table sizes
 * as privates. It then builds the netlist, calls each writer whose flag is "YES", and always
 * writes the include file. Each writer joins its text to m_outputFilePath plus a derived name, and
 * an IOException prints a message and ends the process with System.exit(1).
 */
package dorsanex;

import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Extends WYPanel for the private-value store (getStringPrivate, setStringPrivate) and the module
 * and constant calls used throughout. Settings are captured when the instance is built, so a later
 * change to a private is seen only where a method reads it again.
 */
public class gen_data extends WYPanel {

	//year
	private String getYear() {
		return "2013";
	}
	private String getVersion() {
		// Version text stamped only into comment lines of the testbench banners and script
		// headers, so changing it alters no generated logic.
		return "13.1";
	}
	
	/**
	 * Built during field initialization with fixed arguments, before the constructor body runs, so
	 * it cannot see the output paths the constructor receives; Delay is its terminal count plus
	 * one.
	 */
	private GenNetlist delayNetlist = new GenNetlist("pwd", "pwd", true, true, "nco_st");
	int Delay = delayNetlist.GetTerminalCount()+1;
	
	//Getting value
	private String fsampv_s = getStringPrivate("FSAMP_VALUE","");
	/**
	 * Each private is read once, during construction, and the second argument is used when the
	 * private is absent. The flags are compared later with equals, so case and spelling must match
	 * exactly, for example "YES" or "WANT_SIN_AND_COS".
	 */
	private String fsampm_s = getStringPrivate("FSAMP_MULT","");
	private String arch_s = getStringPrivate("ARCH", "");
	private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "");
	private String fmod_s  = getStringPrivate("WANT_FMOD", "");
	private String pmod_s  = getStringPrivate("WANT_PMOD", "");
	/**
	 * Defaults to "NO", so without this private the model script writes dpri = 0.0 instead of the
	 * DPRI width.
	 */
	private String dither_s = getStringPrivate("WANT_DITHER", "NO");
	private String cor_type_s = getStringPrivate("CORDIC_TYPE", "");
	/**
	 * THROUGHPUT "1" selects the high-speed trig code 2.0 in the model script, and "2" selects the
	 * shorter low-speed sample count and decimation in the script testbench.
	 */
	private String throughput_s = getStringPrivate("THROUGHPUT", "");
	/**
	 * Read only by write_simulink_model, where WANT_CORDIC_ARCH selects the CORDIC S-function
	 * body.
	 */
	private String cnra_s = getStringPrivate("COR_NOT_ROM_ARCH", "");
	/**
	 * Read only by write_simulink_mdl, where "YES" adds the second input and the Sum block and
	 * "NO" wires phi_inc_i directly.
	 */
	private String wmip_s = getStringPrivate("WANT_MOD_IP", "");
	private String w_vlog = getStringPrivate("WANT_VLOG_SIM", "");
	private String w_vhdl = getStringPrivate("WANT_VHDL_SIM", "");
	private String w_matl = getStringPrivate("WANT_MATLAB", "");
	/**
	 * Defaults to "YES", so the vector file is written unless the private turns it off. The other
	 * output flags default to empty and stay off unless set.
	 */
	private String w_vec = getStringPrivate("WANT_VEC", "YES");
	private String numch_s = getStringPrivate("NUMCH", "1");
	private String mpr_s = getStringPrivate("MPR", "18");
	private String apr_s = getStringPrivate("APR", "32");
	private String apri_s = getStringPrivate("APRI", "16");
	private String dpri_s = getStringPrivate("DPRI", "5");
	private String aprf_s = getStringPrivate("APRF", "32");
	private String aprp_s = getStringPrivate("APRP","16");
	private String numba_s = getStringPrivate("NUMBA","1");
	
	//Changing to integer
	private int numch_i = Integer.parseInt(numch_s);
	/**
	 * Width privates become ints here, once. An empty or non-numeric value throws
	 * NumberFormatException while the object is being constructed, and the numeric defaults apply
	 * only when a private is absent.
	 */
	private int mpr_i = Integer.parseInt(mpr_s);
	private int apr_i = Integer.parseInt(apr_s);
	private int apri_i = Integer.parseInt(apri_s);
	private int aprf_i = Integer.parseInt(aprf_s);
	private int aprp_i =Integer.parseInt(aprp_s);
	private int numba_i = Integer.parseInt(numba_s);
	/**
	 * Number of address bits for numba_i hopping frequencies, computed as ceil(log2(n)). For 1 the
	 * result is 0, for 3 it is 2 and for 5 it is 3. Hopping ports are declared log2numba-1 downto
	 * 0, and hopping code is emitted only for numba_i of 2 or more.
	 */
	private int log2numba = (int)Math.ceil(Math.log(numba_i)/Math.log(2));

	/**
	 * PHI_INC has an empty default, so it must hold a decimal integer when the object is built or
	 * Long.parseLong throws; gen_params reads it again later.
	 */
	private long phii_i = Long.parseLong(getStringPrivate("PHI_INC","") );
	/**
	 * Modulation test values are 2^(width-4), rounded down, which is a sixteenth of the full
	 * range. APRP 16 gives phase_i 4096 and APRF 32 gives freq_i 2^28 = 268435456. A width below 4
	 * produces a fraction that floors to 0.
	 */
	private long phase_i = (long) Math.floor(Math.pow(2, aprp_i - 4.0));
	private long freq_i = (long) Math.floor(Math.pow(2, aprf_i - 4.0));

	/**
	 * Joined directly to each file name with +, and no separator is added, so the value must end
	 * with its own path separator.
	 */
	private String m_outputFilePath;
	/**
	 * Passed to the netlist generator and used in the model script's addpath line, with "../"
	 * appended.
	 */
	private String m_wizPathUNIX;

	/**
	 * Both flags are handed to each GenNetlist. m_ocp also puts the _time_limited suffix on the
	 * Verilog testbench's instantiated module and on the include FUNCTION, and adds a timed_out
	 * return to that FUNCTION.
	 */
	private boolean m_dsp;
	private boolean m_ocp;

	/**
	 * Base name set by the constructor. The ROM writers and the ROM file-name privates use this
	 * field, while gen_params and the testbench and script writers use the name passed to them,
	 * which hides it.
	 */
	private String var_name;
	
	/**
	 * Replaced by a new instance on every gen_params call.
	 */
	GenNetlist m_GenNetlist;
	resourceCalculate m_resourceCalculate;
	
/**
 * Stores the paths and flags only. Every private the fields depend on was already read by the
 * field initializers, which run before this body.
 */
public gen_data(String outputFilePath, String outputFilePathUnix, String wizPathNT, String wizPathUNIX,
                   boolean dsp, boolean ocp, String varName) {
		m_outputFilePath = outputFilePath;
		m_wizPathUNIX = wizPathUNIX;
		m_dsp = dsp;
		m_ocp = ocp;
		var_name = varName;

	}
	
	/**
	 * Runs one full generation for the base name var_name. The ROM branch runs before the netlist
	 * generator is built, so the table-size and file-name privates it sets exist when
	 * writeNetlistSynth runs. The module is then set again from MODULE_NAME. The optional writers
	 * depend on flags captured at construction, and the include file is written on every call.
	 */
	public void gen_params(String var_name){

		// Runs before any private is written in this call.
		removeAllCnxOfType("CONSTANT");

		// MODULE_NAME and the netlist file name carry the same _st suffix, and MODULE_NAME is read
		// back after the netlist is written.
		setStringPrivate("MODULE_NAME",var_name + "_st");
		setStringPrivate("NETLIST_FILE_NAME", var_name+ "_st.v");
		setModule(var_name+ "_st");
	
		
		//Recalculate the increments from the current private values
		phii_i = Long.parseLong(getStringPrivate("PHI_INC",""));
		// Recomputed from the widths captured at construction, so the values equal the field
		// initializers, and then published as the PHASE_INC and FREQ_INC privates. For example,
		// APRP 16 gives PHASE_INC 4096.
		phase_i = (int)Math.floor(Math.pow(2, aprp_i-4));
		setStringPrivate("PHASE_INC", Long.toString(phase_i));	
		freq_i = (long)Math.floor(Math.pow(2, aprf_i-4));
		setStringPrivate("FREQ_INC", Long.toString(freq_i));
		
		
		// Only these three architecture strings write ROM files. Any other arch_s, such as
		// CORDIC_ARCH, goes straight to the netlist with no table privates set here.
		if (arch_s.equals("SMALL_ROM_ARCH")){    // Small LUTs
           setSmallRomCnx();
		} else if (arch_s.equals("LARGE_ROM_ARCH")) {   // Large ROM
			setLargeRomCnx();		
		} else if (arch_s.equals("TRIG_ARCH")) {   //  Trig ip
			setTrigCnx();
		}
		// A fresh generator for each call, built with the constructor's paths and flags and this
		// call's base name.
		m_GenNetlist = new GenNetlist(m_outputFilePath, m_wizPathUNIX, m_dsp, m_ocp, var_name);

		m_GenNetlist.writeNetlistSynth(var_name, "SYNTHESIS", "MODELSIM");

		setModule(getStringPrivate("MODULE_NAME", ""));

		CnxGlobal.SHOW(getStringPrivate("MODULE_NAME", ""));

		// Each optional writer is chosen by a flag captured at construction, and only the exact
		// string "YES" turns one on.
		if (w_vlog.equals("YES")) {
			write_vlog_tb(var_name);
		}
		if (w_vec.equals("YES")) {
			write_vec(var_name);
		}
		if (w_vhdl.equals("YES")) {
			write_vhdl_tb(var_name);
		}
		// write_matlab_model also writes the matching testbench script, so the two files are
		// always produced together.
		if (w_matl.equals("YES")) {
			write_matlab_model(var_name);
		}
		// Written on every call, whatever the flags say.
		write_inc_file(var_name);
		m_resourceCalculate = new resourceCalculate();
	}

	/**
	 * Uses the same _st suffix as gen_params, so the module name matches the netlist module.
	 */
	public void setCnxModuleName(String var_name){
		setModule(var_name+ "_st");
	}
		
	
	/**
	 * Full-cycle ROM: the address width is APRI, the data width is MPR and the word count is
	 * 2^APRI, so APRI 12 gives RNW 4096. The sine table is always written and the cosine table
	 * only for dual output. The privates record .mif, .v and .hex names, but only the .hex image
	 * is written here.
	 */
	private void setLargeRomCnx(){

		String rmfl = "";
		
		setStringPrivate("MPR", mpr_s);
		setStringPrivate("APR", apr_s);
		setStringPrivate("RAW", apri_s);
		setStringPrivate("RDW", mpr_s);
		// Exact for the powers of two that fit an int. From APRI 31 upward the double-to-int cast
		// clamps to Integer.MAX_VALUE.
		int j = (int) Math.pow(2, apri_i);
		setStringPrivate("RNW", Integer.toString(j));

		rmfl = "sin";
		setStringPrivate("RSF", var_name + "_" + rmfl +".mif");
		setStringPrivate("RSV", var_name + "_" + rmfl +".v");
		setStringPrivate("RSH", var_name + "_" + rmfl +".hex");
		// The last argument is 1 for the sine table and 0 for the cosine table, matching the rmfl
		// name given alongside it.
		write_rom_file_2pi(rmfl,mpr_i,apri_i,1);

        // cos rom (if Dual sin and cos option chosen)
		if (dnso_s.equals("WANT_SIN_AND_COS")){
			rmfl = "cos";
			setStringPrivate("RCF", var_name + "_" + rmfl +".mif");
			setStringPrivate("RCV", var_name + "_" + rmfl +".v");
			setStringPrivate("RCH", var_name + "_" + rmfl +".hex");
			write_rom_file_2pi(rmfl,mpr_i,apri_i,0);
		}

	}
	

	private void setTrigCnx(){
		// These starting values are replaced from APRI further down before any of them is used.
		int apri_f_i = 8;
		int apri_c_i = 8;
		int numCoarseRomWords = 256;
		int numFineRomWords = 256;
		int j = 0;
		int maxnumbits_c = 0;
		int maxnumbits_f = 0;

		String rmflcc = "cos_c";
		setStringPrivate("RCFC", var_name + "_" + rmflcc + ".mif");
		setStringPrivate("RCVC", var_name + "_" + rmflcc + ".v");
		setStringPrivate("RCHC", var_name + "_" + rmflcc + ".hex");

		String rmflcf = "cos_f";
		setStringPrivate("RCFF", var_name + "_" + rmflcf + ".mif");
		setStringPrivate("RCVF", var_name + "_" + rmflcf + ".v");
		setStringPrivate("RCHF", var_name + "_" + rmflcf + ".hex");

		String rmflsc = "sin_c";
		setStringPrivate("RSFC", var_name + "_" + rmflsc + ".mif");
		setStringPrivate("RSVC", var_name + "_" + rmflsc + ".v");
		setStringPrivate("RSHC", var_name + "_" + rmflsc + ".hex");

		String rmflsf = "sin_f";
		setStringPrivate("RSFF", var_name + "_" + rmflsf + ".mif");
		setStringPrivate("RSVF", var_name + "_" + rmflsf + ".v");
		setStringPrivate("RSHF", var_name + "_" + rmflsf + ".hex");



		// Calculate APR's for coarse and fine tables
		// Remainder goes into fine table
		apri_c_i = (int) Math.floor(apri_i / 2.0);  
		// The coarse table gets the floor of half the address bits and the fine table the ceiling,
		// so an odd bit goes to the fine table. APRI 15 gives 7 and 8, and APRI 16 gives 8 and 8.
		apri_f_i = (int) Math.ceil(apri_i / 2.0);

		// calculate number of words (as power of 2)
		numCoarseRomWords = (int) Math.pow(2, apri_c_i);
		// Example: APRI 15 gives 128 coarse words and 256 fine words.
		numFineRomWords = (int) Math.pow(2, apri_f_i);


		// total number of bits for each rom
		int i = (int) Math.pow(2, apri_c_i);
		// i and j repeat the word counts just computed. MAXC and MAXF are words times MPR, so 128
		// words at MPR 18 give 2304 bits.
		j = (int) Math.pow(2, apri_f_i);  
		maxnumbits_c = i * mpr_i;
		maxnumbits_f = j * mpr_i;		

	
		setStringPrivate("MAXC", Integer.toString(maxnumbits_c));
		setStringPrivate("MAXF", Integer.toString(maxnumbits_f));
		setStringPrivate("RAWC", Integer.toString(apri_c_i));
		setStringPrivate("RAWF", Integer.toString(apri_f_i));
		setStringPrivate("RNWC", Integer.toString(numCoarseRomWords));				
		setStringPrivate("RNWF", Integer.toString(numFineRomWords));	
		// Both table pairs share the data width MPR, so a single RDW private serves all four
		// tables.
		setStringPrivate("RDW", mpr_s);

		write_rom_file_2pi(rmflcc,mpr_i,apri_c_i,0);
		write_rom_file_2pi(rmflsc,mpr_i,apri_c_i,1);
		// The fine tables receive both the coarse and the fine address widths, while the coarse
		// tables receive only their own.
		write_rom_file_2pi_fine(rmflcf,mpr_i,apri_c_i,apri_f_i,0);
		write_rom_file_2pi_fine(rmflsf,mpr_i,apri_c_i,apri_f_i,1);

	}

	
	/**
	 * Reduced tables: the address width is APRI-3 and the data width is MPR-1, giving 2^(APRI-3)
	 * words per table. APRI 16 with MPR 18 gives RAW 13, RNW 8192, RDW 17 and MAX 8192 × 17 =
	 * 139264. Sine and cosine tables are both written whatever the dual-output setting is.
	 */
	private void setSmallRomCnx(){

		String rmfl = "";
		setStringPrivate("MPR", mpr_s);
		setStringPrivate("APR", apr_s);
		setStringPrivate("RAW", Integer.toString(apri_i-3));
		setStringPrivate("RDW", Integer.toString(mpr_i-1));
		int j = (int) Math.pow(2, apri_i-3);
		setStringPrivate("RNW", Integer.toString(j));
		int maxnumbits = j * (mpr_i - 1);
		setStringPrivate("MAX", Integer.toString(maxnumbits) );

		rmfl = "sin";
		setStringPrivate("RSF", var_name + "_" + rmfl +".mif");
		setStringPrivate("RSV", var_name + "_" + rmfl +".v");
		setStringPrivate("RSH", var_name + "_" + rmfl +".hex");
		// hex_piby4 receives the full APRI and MPR values, not the reduced widths stored in the
		// privates above.
		write_rom_file_piby4(rmfl,mpr_i,apri_i,1);

		rmfl = "cos";
		setStringPrivate("RCF", var_name + "_" + rmfl +".mif");
		setStringPrivate("RCV", var_name + "_" + rmfl +".v");
		setStringPrivate("RCH", var_name + "_" + rmfl +".hex");
		write_rom_file_piby4(rmfl,mpr_i,apri_i,0);

	}
	
	
	
	/**
	 * Unlike the other ROM writers, this one hands the open FileWriter to gen_rom.hex_2pi, which
	 * writes into it directly. The file is named from the field var_name, and a failure to open or
	 * write ends the process with status 1.
	 */
	private void write_rom_file_2pi(String rom_file_name, int mpr, int apr, int snc){
		String file_nameh = var_name + "_" + rom_file_name + ".hex";
       
		   try  {
	           FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
		         gen_rom.hex_2pi(mpr,apr,snc, pout);
		         pout.close();
		   } catch (IOException e) {
               System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
			   System.out.print("Unable to open file " + file_nameh + "\n");
			   System.out.print(e + "\n");
			   System.exit(1);
		   }

	}
	
	/**
	 * Builds the whole image as one string before opening the file, so the table text is generated
	 * even when the file then cannot be created.
	 */
	private void write_rom_file_2pi_fine(String rom_file_name, int mpr, int aprc, int aprf, int snc){
		String h = "";
		String file_nameh = var_name + "_" + rom_file_name + ".hex";

		// Both widths are passed on, so the fine table's content can depend on how the address was
		// split.
		h = gen_rom.hex_2pi_fine(mpr,aprc,aprf,snc);
       
		  try  {
					FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
					pout.write(h);
					pout.close();
			} catch (IOException e) {
	            	        System.out.print("ERROR: gen_data.write_rom_file_2pi_fine: ");
					System.out.print("Unable to open file " + file_nameh + "\n");
					System.out.print(e + "\n");
			        System.exit(1);
			}
		
		
	}

	/**
	 * Same pattern as the fine writer: the quarter-table text is built first and then written in
	 * one call.
	 */
	private void write_rom_file_piby4(String rom_file_name, int mpr, int apr, int snc){
		String h = "";
		String file_nameh = var_name + "_" + rom_file_name + ".hex";
 
		h = gen_rom.hex_piby4(mpr,apr,snc);
       
		 try  {
		 	FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
			pout.write(h);
	       	pout.close();
			} catch (IOException e) {
	            	        System.out.print("ERROR: gen_data.write_rom_file_piby4: ");
					System.out.print("Unable to open file " + file_nameh + "\n");
					System.out.print(e + "\n");
			        System.exit(1);
			}
	}



/**
 * The file is <name>_st.inc, or <name>_st_time_limited.inc when the global
 * CnxGlobal.isOpenCorePlusMode flag is set. The FUNCTION name inside the file follows m_ocp
 * instead, so the two names are decided separately.
 */
private void write_inc_file(String var_name){

	String incstring = new String();
    incstring = write_inc_string(var_name);
    String incfile = var_name + "_st";
    if (CnxGlobal.isOpenCorePlusMode)
        incfile = incfile.trim() + "_time_limited";
    String file_name = incfile + ".inc";
    String s = "";
    s = s + incstring;
		try {
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(s);
		    pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_inc_file: ");
			System.out.print("Unable to open file " + file_name + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}
		
	}

  /**
   * Writes a text vector file, <name>.vec, in ns units. The clock toggles every 5 ns up to 5185
   * ns, reset_n starts at 1 and drops at 69 ns, and clken rises at 90 ns. phi_inc_i holds PHI_INC,
   * and when enabled freq_mod_i and phase_mod_i step from 0 to a test value at 2500 ns.
   */
  private void write_vec(String var_name){
	String s = "";
    String file_name = var_name + ".vec";
		
	// The frequency modulation value is half the PHI_INC private, truncated: 1000.7 becomes
	// 1000, then 500.
	String freq = Integer.toString((int)Math.floor(getNumericPrivate("PHI_INC",0)) / 2);
	// The phase step is 2^(APRP-2), so APRP 16 gives 16384, which is four times the 2^(APRP-4)
	// value used by the HDL testbenches.
	String phase = Integer.toString((int)Math.pow(2, aprp_i-2));
	s = s + "% units default to ns %\n";
	s = s + "RADIX DEC ;\n";
	s = s + "START 0 ;\n";
	s = s + "STOP 5185 ;\n";
	s = s + "INTERVAL 5 ;\n";
	s = s + "INPUTS clk ;\n";
	s = s + "PATTERN\n";
	s = s + "0 1 ;           % relative vector values %\n";
	s = s + "% CLOCK ticks every 10 ns %\n";
	s = s + "INPUTS reset_n;\n";
	s = s + "PATTERN\n";
	s = s + "0>    1\n";
	s = s + "69>  0 ;\n";
	s = s + "INPUTS clken;\n";
	s = s + "PATTERN\n";
	s = s + "0> 0\n";
	s = s + "90>  1 ;\n";
	s = s + "INPUTS phi_inc_i[" + Integer.toString(apr_i-1) + "..0];\n";
	s = s + "PATTERN\n";
	// PHI_INC is read again as text, so the vector holds exactly the stored string with no
	// reformatting.
	s = s + "0> " + getStringPrivate("PHI_INC", "459768")+ ";\n";
	if (fmod_s.equals("YES")) {
		s = s + "INPUTS freq_mod_i[" + Integer.toString(aprf_i-1) + "..0];\n";
		s = s + "PATTERN\n";
		s = s + "0> 0\n";
		s = s + "2500> " + freq + ";\n";
	}
	if (pmod_s.equals("YES")) {
		s = s + "INPUTS phase_mod_i[" + Integer.toString(aprp_i-1) + "..0];\n";
		s = s + "PATTERN\n";
		s = s + "0> 0\n";
		s = s + "2500> " + phase + ";\n";
	}
	// Reads DUAL_NOT_SGL_OP again with WANT_SIN_AND_COS as the default. When the private is
	// absent, this file lists both outputs, while dnso_s, whose default is empty, makes the other
	// writers emit sine only.
	if (getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")){
		s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i-1) + "..0] fcos_o[" + Integer.toString(mpr_i-1) + "..0]; ";	
	} else {
		s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i-1) + "..0];";
		}
	 
		
		try {
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(s);
		    pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_vec: ");
			System.out.print("Unable to open file " + file_name + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}
 }



    /**
     * Converts a sample frequency and unit to a clock period in whole picoseconds. For example,
     * 100 MHz becomes 1e8 Hz, then 1e-8 s, then 10000 ps. Units match case-sensitively. An unknown
     * unit leaves the frequency at 0, so 1/0 gives Infinity and the int cast yields
     * Integer.MAX_VALUE; any period too long for an int clamps the same way.
     */
    int preparePeriodPico(double frequency, String unit_frequency) {
    	
		/* Hz=1, MHz=1e6, kHz=1e3, mHz=0.001 */
    	
    	double frequency_hz = 0;
    	
        if (unit_frequency.equals("MHz")) {
        	frequency_hz = frequency * 1e6;
        } else if (unit_frequency.equals("kHz")) {
        	frequency_hz = frequency * 1e3;
        } else if (unit_frequency.equals("Hz")) {
        	frequency_hz = frequency * 1;
        } else if (unit_frequency.equals("mHz")) {
        	frequency_hz = frequency * 0.001;
        }
        
      double period_s = 1.0/frequency_hz;  
      // The cast truncates toward zero, so 3 MHz gives 333333.33 ps and is stored as 333333.
      return (int)(period_s * 1e12);
    }



  /**
   * Builds <name>_tb.vhd: a license header, an entity with APR and MPR generics, and a component
   * whose ports follow the enabled options. Signals, reset and clock stimulus come next, then a
   * process that logs samples. Channel multiplexers are added when NUMCH > 1, and the hopping
   * processes when NUMBA ≥ 2. NUMCH and ACCUM_SCLR are read again into locals that hide the
   * fields.
   */
  private void write_vhdl_tb(String var_name){

	// FSAMP_VALUE must parse as a double, or NumberFormatException is thrown before any file is
	// written.
	String ckv_s = "" + preparePeriodPico(Double.parseDouble(getStringPrivate("FSAMP_VALUE","")),getStringPrivate("FSAMP_UNIT","") );  // clock period value
	String cku_s = "ps";  // clock unit
	String numch_s = getStringPrivate("NUMCH","1");
	String accum_clear_s = getStringPrivate("ACCUM_SCLR","0");
	String file_name = var_name + "_tb.vhd";
			
	int k = 0;
	
	int numch_i = Integer.parseInt(numch_s);
	int ckv_i = Integer.parseInt(ckv_s);
	// The half period is the integer half of the period in ps. 10000 gives 5000, and an odd 10001
	// also gives 5000, so the testbench CYCLE becomes 10000.
	int ckva_i = ckv_i/2;
	int ckvb_i = 2 * ckva_i;
	// dns mirrors dnso_s; only the output selector below uses dns, while the other branches test
	// dnso_s directly.
	boolean dns = true;
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		dns = true;
	} else {
		dns = false;
	}
		
	String m = "";
	
    // A fixed license text; only the year is computed, by getYear.
    m = m + "--\tCopyright (C) 1988-" + getYear() + " Altera Corporation\n";
    m = m + "\n";
	m = m + "--\tAny megafunction design, and related net list (encrypted or decrypted),\n";
	m = m + "--\tsupport information, device programming or simulation file, and any other\n";
	m = m + "--\tassociated documentation or information provided by Altera or a partner\n";
	m = m + "--\tunder Altera's Megafunction Partnership Program may be used only to\n";
	m = m + "--\tprogram PLD devices (but not masked PLD devices) from Altera.  Any other\n";
	m = m + "--\tuse of such megafunction design, net list, support information, device\n";
	m = m + "--\tprogramming or simulation file, or any other related documentation or\n";
	m = m + "--\tinformation is prohibited for any other purpose, including, but not\n";
	m = m + "--\tlimited to modification, reverse engineering, de-compiling, or use with\n";
	m = m + "--\tany other silicon devices, unless such use is explicitly licensed under\n";
	m = m + "--\ta separate agreement with Altera or a megafunction partner.  Title to\n";
	m = m + "--\tthe intellectual property, including patents, copyrights, trademarks,\n";
	m = m + "--\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
	m = m + "--\tnet list, support information, device programming or simulation file, or\n";
	m = m + "--\tany other related documentation or information provided by Altera or a\n";
	m = m + "--\tmegafunction partner, remains with Altera, the megafunction partner, or\n";
	m = m + "--\ttheir respective licensors.  No other licenses, including any licenses\n";
	m = m + "--\tneeded under any third party's intellectual property, are provided herein.\n";
	m = m + "\n";
	m = m + "--NCO ver " + getVersion() + " VHDL TESTBENCH\n";
	m = m + "\n";
	m = m + "library ieee;\n";
	m = m + "use ieee.std_logic_1164.all;\n";
	m = m + "use ieee.std_logic_arith.all;\n";
	m = m + "use ieee.std_logic_signed.all;\n";
	m = m + "\n";
	m = m + "use std.textio.all;\n";
	m = m + "\n";
	m = m + "entity " + var_name + "_tb is   \n";
	m = m + "  generic(\n";
	m = m + "\t\tAPR\t:\tINTEGER:=" + apr_s + ";\n"; 
	m = m + "\t\tMPR\t:\tINTEGER:=" + mpr_s + "\n"; 
	m = m + "        );\n";
	m = m + " \n";
	m = m + "end " + var_name + "_tb;\n";
	m = m + "\n";
	m = m + "\n";
	m = m + "architecture tb of " + var_name + "_tb is\n";
	m = m + "\n";
	m = m + "--Convert integer to unsigned std_logicvector function\n";
	// int2ustd is emitted into the testbench for the selector counters, the pmod values and the
	// hopping processes. For a width of 0 or less it returns the vector unassigned.
	m = m + "function int2ustd(value : integer; width : integer) return std_logic_vector is \n";
	m = m + "-- convert integer to unsigned std_logicvector \n";
	m = m + "variable temp :   std_logic_vector(width-1 downto 0);\n";
	m = m + "begin\n";
	m = m + "\tif (width>0) then\n";
	m = m + "\t\ttemp:=conv_std_logic_vector(conv_unsigned(value, width ), width);\n"; 
	m = m + "\tend if ;\n";
	m = m + "\treturn temp;\n";
	m = m + "end int2ustd;\n";
	m = m + "\n";
	m = m + "\n";
	m = m + "component " + var_name + "\n";
	m = m + "\n";
	m = m + "port(\n";
	m = m + "       phi_inc_i    : IN STD_LOGIC_VECTOR (APR-1 DOWNTO 0);\n"; 
	if (fmod_s.equals("YES")) {
		m = m + "       freq_mod_i   : IN STD_LOGIC_VECTOR (" + Integer.toString(aprf_i-1) + " DOWNTO 0);\n"; 
	}
	if (pmod_s.equals("YES")) {
		m = m + "       phase_mod_i  : IN STD_LOGIC_VECTOR (" + Integer.toString(aprp_i-1) + " DOWNTO 0);\n"; 
	}
	m = m + "       clk\t\t    : IN STD_LOGIC ;\n";
	m = m + "       clken\t\t: IN STD_LOGIC ;\n";
	m = m + "       reset_n\t\t: IN STD_LOGIC ;\n";
	// ACCUM_SCLR "1" adds reset_acc and out_valid_ch, each NUMCH bits wide, to the component, the
	// signals and the port map. These three places use the same test, so they stay consistent.
	if (accum_clear_s.equals("1")) {
		m = m + "       reset_acc\t\t: IN STD_LOGIC_VECTOR(" + Integer.toString(numch_i - 1) + " DOWNTO 0);\n";
	}
	// Hopping ports are inserted after the control inputs and before the outputs in the component
	// declaration.
	if (numba_i >= 2){
		m = m + addFreqHoppingComponent_vhdltb();
	}
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "       fsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n"; 
		m = m + "       fcos_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n"; 
	} else {
		m = m + "       fsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n"; 
	}
	if (accum_clear_s.equals("1")) {
		m = m + "       out_valid_ch\t\t: OUT STD_LOGIC_VECTOR(" + Integer.toString(numch_i - 1) + " DOWNTO 0);\n";
	}
	m = m + "       out_valid    : OUT STD_LOGIC\n";
	m = m + "\t\t);\n";
	m = m + "end component;\n";
	m = m + "\n";
	m = m + "signal clk          : std_logic;\n";
	m = m + "signal reset_n      : std_logic;\n";
	if (accum_clear_s.equals("1")) {
		m = m + "signal reset_acc      : std_logic_vector(" + Integer.toString(numch_i - 1) + " downto 0);\n";
		m = m + "signal out_valid_ch   : std_logic_vector(" + Integer.toString(numch_i - 1) + " downto 0);\n";
	}
	m = m + "signal clken        : std_logic;\n";
	m = m + "signal sin_val\t    : std_logic_vector (MPR-1 downto 0);\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "signal cos_val      : std_logic_vector (MPR-1 downto 0);\n";
	}
	m = m + "signal phi          : std_logic_vector (APR-1 downto 0);\n";
	// Per-channel stimulus and capture signals exist only when NUMCH > 1. With one channel, phi,
	// fmod and pmod drive the core directly.
	if (numch_i > 1){	
		for (k = 0; k<numch_i; k++) {
			m = m + "signal phi_ch" + Integer.toString(k) + "         : std_logic_vector (APR-1 downto 0);\n";
		}
		for (k = 0; k<numch_i; k++) {
			m = m + "signal sin_val_ch" + Integer.toString(k) + "         : std_logic_vector (MPR-1 downto 0);\n";
			if (dnso_s.equals("WANT_SIN_AND_COS")) {
				m = m + "signal cos_val_ch" + Integer.toString(k) + "         : std_logic_vector (MPR-1 downto 0);\n";
			}
		}
	}	
	
	if (fmod_s.equals("YES")) {
		m = m + "signal fmod      \t: std_logic_vector (" + Integer.toString(aprf_i-1) + " downto 0);\n";
		if (numch_i > 1){
			for (k = 0; k<numch_i; k++) {
				m = m + "signal fmod_ch" + Integer.toString(k) + "      \t      : std_logic_vector (" + Integer.toString(aprf_i-1) + " downto 0);\n";
			}
		}
	}	

	if (pmod_s.equals("YES")) {
		m = m + "signal pmod      \t: std_logic_vector (" + Integer.toString(aprp_i-1) + " downto 0);\n";
		if (numch_i > 1){
			for (k = 0; k<numch_i; k++) {
				m = m + "signal pmod_ch" + Integer.toString(k) + "      \t      : std_logic_vector (" + Integer.toString(aprp_i-1) + " downto 0);\n";
			}
		}
	}

	
	// The selector width follows the channel count: 1 bit for 2 channels, 2 bits for 3 or 4, and 3
	// bits otherwise. The 3-bit case also covers NUMCH 1, where the selectors are declared but no
	// process drives them.
	if (numch_i == 2){
		m = m + "signal sel_phi      : std_logic;\n";
		m = m + "signal sel_output   : std_logic;\n";
	} else if (numch_i == 3){
		m = m + "signal sel_phi       : std_logic_vector(1 downto 0);\n";
		m = m + "signal sel_output    : std_logic_vector(1 downto 0);\n";
	}else if (numch_i == 4){
		m = m + "signal sel_phi      : std_logic_vector(1 downto 0);\n";
		m = m + "signal sel_output  : std_logic_vector(1 downto 0);\n";
	} else {   // 3-bit selectors for more than 4 channels
		m = m + "signal sel_phi      : std_logic_vector(2 downto 0);\n";
		m = m + "signal sel_output   : std_logic_vector(2 downto 0);\n";
	}
	
	m = m + "signal out_valid    : std_logic;\n";
	
	if (numba_i >= 2){
		m = m + addFreqHoppingSignals_vhdltb();
	}
	
	if (numba_i >= 2){
		m = m + addFreqHoppingConstants_vhdltb();
	}
	
	// HALF_CYCLE takes the integer half period in ps, and CYCLE is derived inside VHDL as twice
	// that value.
	m = m + "constant HALF_CYCLE  : time := " + ckva_i + " " + cku_s + ";\n";
	m = m + "constant CYCLE       : time := 2*HALF_CYCLE;\n";
	m = m + "\n";
	m = m + "\n";
	m = m + "begin\n";
	m = m + "\n";
	m = m + "-- NCO component instantiation\n";
	m = m + "\n";
	m = m + "u1: " + var_name + "\n";
	m = m + "\n";
	m = m + "port map(  clk=>clk,\n";
	m = m + "           reset_n=>reset_n,\n";
	if (accum_clear_s.equals("1")) {
		m = m + "           reset_acc=>reset_acc,\n";
	}
	m = m + "           clken=>clken,\n";
	m = m + "           phi_inc_i=>phi,\n";
	if (fmod_s.equals("YES")) {
		m = m + "           freq_mod_i=> fmod,\n";
	}
	if (pmod_s.equals("YES")) {
		m = m + "           phase_mod_i=> pmod,\n";
	}
	if (numba_i >= 2){
		m = m + addFreqHoppingPortMap_vhdltb();
	}
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "           fsin_o=>sin_val,\n";
		m = m + "           fcos_o=>cos_val,\n";
	} else {
		m = m + "           fsin_o=>sin_val,\n";
	}
	if (accum_clear_s.equals("1")) {
		m = m + "           out_valid_ch=>out_valid_ch,\n";
	}
	m = m + "           out_valid=>out_valid\n";
	m = m + " );\n";
	m = m + " \n";
	// reset_n is held low for 14 half cycles, which is 7 clock periods, and then released.
	m = m + "reset_n <= '0',\n";
	m = m + "           '1' after 14*HALF_CYCLE ;\n";
	// With a single hopping bank, clken is tied high here; otherwise the gen_clken process drives
	// it once the frequencies are loaded.
	if (numba_i==1){
		m = m + "clken   <= '1';\n";
	}
	if (accum_clear_s.equals("1")) {
		m = m + "reset_acc <= (others=>'0');\n";
	}
	m = m + "\n";
	// In hopping mode this prefix turns the next emitted assignment into a VHDL comment. That is
	// the phi line for one channel, or only the phi_ch0 line for several, which leaves gen_phiinci
	// free to drive phi.
	if (numba_i >= 2){
        m = m + "--";		
	}
	if (numch_i==1){
		m = m + "phi<=\"" + long2BinaryString(phii_i, apr_i) + "\";\n";
	} else {
		for (k = 0; k<numch_i; k++) {
			// Channel k gets PHI_INC/(k+1) by long division, so the fraction is already dropped
			// before Math.round. PHI_INC 1000 with three channels gives 1000, 500 and 333.
			long phii_ch = Math.round((double)(phii_i/(k+1)));  
			m = m + "phi_ch" + Integer.toString(k) + "<=\"" + long2BinaryString(phii_ch, apr_i) + "\";\n";
		}
	}	
	
	if (fmod_s.equals("YES")) {
		if (numch_i > 1){		
			for (k = 0; k<numch_i; k++) {
				// Channel k's frequency offset is k × freq_i, so channel 0 is unmodulated; freq_i
				// 4096 gives 0, 4096 and 8192.
				m = m + "fmod_ch" + Integer.toString(k) + "<=\"" + long2BinaryString(k*freq_i, aprf_i) + "\";\n"; // INC representation 
			}
		} else {
			m = m + "fmod<=\"" + long2BinaryString(freq_i, aprf_i) + "\";\n"; // INC representation
		}
	}
	
	if (pmod_s.equals("YES")) {
		// phase_mod_i is aprp_i bits wide
		if (numch_i > 1){		
			for (k = 0; k<numch_i; k++) {
				// Phase offsets are written as integers and sized by int2ustd to APRP bits, with
				// channel k getting k × phase_i.
				m = m + "pmod_ch" + Integer.toString(k) + "<= int2ustd(" + Long.toString(k*phase_i) + "," + Integer.toString(aprp_i) + ");\n";
			}
		} else {
			m = m + "pmod<=int2ustd(" + Long.toString(phase_i) + "," + Integer.toString(aprp_i) + ");\n";
		}
	}
	m = m + "\n";
	
	m = m + "-----------------------------------------------------------------------------------------------\n";
	m = m + "-- Testbench Clock Generation\n";
	m = m + "-----------------------------------------------------------------------------------------------\n";
	m = m + "clk_gen : process\n";
	m = m + "begin\n";
	m = m + "   loop\n";
	m = m + "       clk<='0' ,\n";
	m = m + "     \t     '1'  after HALF_CYCLE;\n";
	m = m + "       wait for HALF_CYCLE*2;\n";
	m = m + "   end loop;\n";
	m = m + "end process;\n";
	m = m + "\n";
	m = m + "-----------------------------------------------------------------------------------------------\n";
	m = m + "-- Output Sinusoidal Signals to Text Files \n";
	m = m + "-----------------------------------------------------------------------------------------------\n";
	// Samples are captured on rising edges only while reset_n and out_valid are both 1. They are
	// written one decimal integer per line to fsin_o_vhdl_<name>.txt, plus fcos_o_vhdl_<name>.txt
	// for dual output.
	m = m + "testbench_o : process(clk) \n";		
	m = m + "file sin_file \t\t: text open write_mode is \"fsin_o_vhdl_" + var_name + ".txt\";\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "file cos_file \t\t: text open write_mode is \"fcos_o_vhdl_" + var_name + ".txt\";\n";
	}
	m = m + "variable ls\t\t\t: line;\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "variable lc\t\t\t: line;\n";
	}
	m = m + "variable sin_int\t: integer ;\n"; 
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "variable cos_int\t: integer ;\n"; 
	}
	m = m + "\n";
	m = m + "  begin\n";
	m = m + "    if rising_edge(clk) then\n";
	m = m + "      if(reset_n='1' and out_valid='1') then\n";
	
	
	m = m + "        sin_int := conv_integer(sin_val);\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "        cos_int := conv_integer(cos_val);\n";
   }
  
	m = m + "        write(ls,sin_int);\n";
	m = m + "        writeline(sin_file,ls);\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		m = m + "        write(lc,cos_int);\n";
		m = m + "        writeline(cos_file,lc);\n";
	}
	m = m + "     end if;\t\t\n";
	m = m + "\tend if;\t\t\n";
	m = m + "end process testbench_o;\n";
	m = m + "\n";
	// The channel multiplexers. input_select runs on falling edges, rotates sel_phi and forwards
	// that channel's phi, fmod and pmod to the core. output_select runs on rising edges, gated by
	// out_valid and clken, and stores each output sample in the current channel's register.
	if (numch_i > 1){
		m = m + "-----------------------------------------------------------------------------------------------\n";
		m = m + "-- Input Phase Increment Channel Selector          \n";
		m = m + "-----------------------------------------------------------------------------------------------\n";
		m = m + "input_select : process(clk) is                     \n";
		m = m + "  begin                                            \n";	
		m = m + "    if(falling_edge(clk)) then                      \n";
		m = m + "      if(reset_n='0') then                           \n";
		m = m + "        phi  <= (others=>'0');                     \n";
		if (fmod_s.equals("YES")) {
			m = m + "        fmod <= (others=>'0');                     \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "        pmod <= (others=>'0');                     \n";
		}
		// With two channels the selector is a std_logic, so it resets to '0' instead of an
		// aggregate.
		if (numch_i ==2){
		  m = m + "        sel_phi <= '0';                  \n";  
		} else {
		  m = m + "        sel_phi <= (others=>'0');                  \n";	
		}
		m = m + "      elsif(clken='1') then                        \n";
		// Counter wrap: 2 channels toggle; 3, 5, 6 and 7 channels reset to zero after NUMCH-1
		// ("10", "100", "101", "110"); 4 and 8 wrap when the 2- or 3-bit add overflows. The case
		// below reads sel_phi's value from before this edge, because signal assignments take
		// effect only after the process suspends.
		if (numch_i ==2){
			m = m + "        sel_phi <= not(sel_phi);                  \n"; 
		} else {
			if (numch_i == 3) {
				m = m + "        if sel_phi = \"10\" then        \n";
				m = m + "            sel_phi <= \"00\";           \n";
				m = m + "        else                              \n";
				m = m + "            sel_phi <= sel_phi + int2ustd(1,2);               \n";
				m = m + "        end if                   ;        \n";
			} else if(numch_i == 4) {	
				m = m + "        sel_phi <= sel_phi + int2ustd(1,2);        \n";
			} else if(numch_i == 5){
				m = m + "        if sel_phi = \"100\" then        \n";
				m = m + "            sel_phi <= \"000\";           \n";
				m = m + "        else                              \n";
				m = m + "            sel_phi <= sel_phi + int2ustd(1,3);               \n";
			    m = m + "        end if                   ;        \n";
			} else if(numch_i == 6){
				m = m + "        if sel_phi = \"101\" then        \n";
				m = m + "            sel_phi <= \"000\";           \n";
				m = m + "        else                              \n";
				m = m + "            sel_phi <= sel_phi + int2ustd(1,3);               \n";
			    m = m + "        end if                   ;        \n";				
			} else if(numch_i == 7){
				m = m + "        if sel_phi = \"110\" then        \n";
				m = m + "            sel_phi <= \"000\";           \n";
				m = m + "        else                              \n";
				m = m + "            sel_phi <= sel_phi + int2ustd(1,3);               \n";
			    m = m + "        end if                   ;        \n";				
			} else {   // 8	
			     m = m + "        sel_phi <= sel_phi + int2ustd(1,3);        \n";
			}
		}
	// The multiplexer form depends on the count: 2 channels use if/else, 3 and 4 a 2-bit case, 5
	// to 7 a 3-bit case, and 8 or more a full 3-bit case. Each case ends with others selecting
	// channel 0.
	if (numch_i ==2){
		m = m + "        if(sel_phi='0') then                            \n";
		m = m + "          phi <= phi_ch0;                             \n";
		if (fmod_s.equals("YES")) {
			m = m + "          fmod <= fmod_ch0;                             \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "          pmod <= pmod_ch0;                             \n";
		}
		m = m + "        else                             \n";	
		m = m + "          phi <= phi_ch1;                             \n";
		if (fmod_s.equals("YES")) {
			m = m + "          fmod <= fmod_ch1;                             \n";
		}	
		if (pmod_s.equals("YES")) {
			m = m + "          pmod <= pmod_ch1;                             \n";
		}
		m = m + "        end if;                             \n";	
	} else if (numch_i <5) {  // 2-bit selector
		m = m + "        case sel_phi is                            \n";
		m = m + "          when \"00\" =>                             \n";
		m = m + "            phi <= phi_ch0;                        \n";
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch0;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch0;                      \n";
		}
		m = m + "          when \"01\" =>                             \n";
		m = m + "            phi <= phi_ch1;                        \n";		
	    if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch1;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch1;                      \n";
		}
		m = m + "          when \"10\" =>                             \n";
		m = m + "            phi <= phi_ch2;                        \n";	
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch2;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch2;                      \n";
		}
	    // With three channels the unused "11" code falls to others and feeds channel 0.
	    if (numch_i ==3) {
			m = m + "          when others =>                           \n";
			m = m + "            phi <= phi_ch0;                        \n";	
			 if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch0;                      \n";
			 }
             if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch0;                      \n";
			 }			
		}
		if (numch_i > 3) {
		 	m = m + "          when \"11\" =>                             \n";
			m = m + "            phi <= phi_ch3;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch3;                      \n";
			}	
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch3;                      \n";
			}
		}
		if (numch_i ==4) {
				m = m + "          when others =>                           \n";
				m = m + "            phi <= phi_ch0;                        \n";	
				
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch0;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch0;                      \n";
			}
		}
		m = m + "        end case;                                  \n";
	}  else if (numch_i <8){  // 5,6,7 channels use a 3-bit selector
	    m = m + "        case sel_phi is                            \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            phi <= phi_ch0;                        \n";
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch0;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch0;                      \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            phi <= phi_ch1;                        \n";		
	    if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch1;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch1;                      \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            phi <= phi_ch2;                        \n";	
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch2;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch2;                      \n";
		}
		if (numch_i >= 4) {
		 	m = m + "          when \"011\" =>                             \n";
			m = m + "            phi <= phi_ch3;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch3;                      \n";
			}	
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch3;                      \n";
			}
		}
		if (numch_i >= 5) {
			m = m + "          when \"100\" =>                             \n";
			m = m + "            phi <= phi_ch4;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch4;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch4;                      \n";
			}
		}	
		if (numch_i >= 6) {
			m = m + "          when \"101\" =>                             \n";
			m = m + "            phi <= phi_ch5;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch5;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch5;                      \n";
			}
		}
		if (numch_i == 7) {
			 m = m + "          when \"110\" =>                             \n";
			 m = m + "            phi <= phi_ch6;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch6;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch6;                      \n";
			}
		}
		if (numch_i >= 5) {
			  m = m + "          when others =>                           \n";
			  m = m + "            phi <= phi_ch0;                        \n";	
		  if (fmod_s.equals("YES")) {
			   m = m + "            fmod <= fmod_ch0;                      \n";
		  }
		  if (pmod_s.equals("YES")) {
			  m = m + "            pmod <= pmod_ch0;                      \n";
		  }
		}
		m = m + "        end case;                                  \n";		
	} else {   // 8 channels
	    m = m + "        case sel_phi is                            \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            phi <= phi_ch0;                        \n";
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch0;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch0;                      \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            phi <= phi_ch1;                        \n";		
	    if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch1;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch1;                      \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            phi <= phi_ch2;                        \n";	
		if (fmod_s.equals("YES")) {
			m = m + "            fmod <= fmod_ch2;                      \n";
		}
		if (pmod_s.equals("YES")) {
			m = m + "            pmod <= pmod_ch2;                      \n";
		}
		if (numch_i >= 4) {
		 	m = m + "          when \"011\" =>                             \n";
			m = m + "            phi <= phi_ch3;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch3;                      \n";
			}	
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch3;                      \n";
			}
		}
		if (numch_i >= 5) {
			m = m + "          when \"100\" =>                             \n";
			m = m + "            phi <= phi_ch4;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch4;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch4;                      \n";
			}
		}	
		if (numch_i >= 6) {
			m = m + "          when \"101\" =>                             \n";
			m = m + "            phi <= phi_ch5;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch5;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch5;                      \n";
			}
		}
		if (numch_i >= 7) {
			 m = m + "          when \"110\" =>                             \n";
			 m = m + "            phi <= phi_ch6;                        \n";	
			if (fmod_s.equals("YES")) {
				m = m + "            fmod <= fmod_ch6;                      \n";
			}
			if (pmod_s.equals("YES")) {
				m = m + "            pmod <= pmod_ch6;                      \n";
			}
		}
		if (numch_i >= 8) {
			  m = m + "          when \"111\" =>                             \n";
			  m = m + "            phi <= phi_ch7;                        \n";	
			  if (fmod_s.equals("YES")) {
			      m = m + "            fmod <= fmod_ch7;                      \n";
		      }
		      if (pmod_s.equals("YES")) {
			      m = m + "            pmod <= pmod_ch7;                      \n";
		      }
		}
		if (numch_i >= 5) {
			  m = m + "          when others =>                           \n";
			  m = m + "            phi <= phi_ch0;                        \n";	

		  if (fmod_s.equals("YES")) {
			   m = m + "            fmod <= fmod_ch0;                      \n";
		  }
		  if (pmod_s.equals("YES")) {
			  m = m + "            pmod <= pmod_ch0;                      \n";
		  }
		}
		m = m + "        end case;                                  \n";		
	}
	m = m + "      end if;                                      \n";
	m = m + "    end if;                                        \n";
	m = m + "  end process input_select;                        \n";	
    m = m + "-----------------------------------------------------------------------------------------------\n";
    m = m + "-- Output Phase Channel Selector                   \n";	
    m = m + "-----------------------------------------------------------------------------------------------\n";
    m = m + "output_select : process(clk) is                    \n";
    m = m + "  begin                                            \n";
    m = m + "    if(rising_edge(clk)) then                      \n";
    m = m + "      if(reset_n='0') then                           \n";
    for (k = 0; k<numch_i; k++) {
		m = m + "        sin_val_ch" + Integer.toString(k) + " <= (others=>'0');              \n";
		if (dnso_s.equals("WANT_SIN_AND_COS")){
			m = m + "        cos_val_ch" + Integer.toString(k) + " <= (others=>'0');              \n";
		}
	}
    // All per-channel output registers clear during reset, so the logs start from zero for each
    // channel.
    if (numch_i ==2){
		m = m + "        sel_output  <= '0';              \n";   
	} else {
		m = m + "        sel_output  <= (others=>'0');              \n";
	}
    // Capture advances only when out_valid and clken are both high, so one valid sample moves the
    // selector by exactly one channel.
    m = m + "      elsif(out_valid='1' and clken='1') then                   \n";
	if (numch_i ==2){  
		m = m + "        sel_output <= not(sel_output);                            \n";
		m = m + "        if(sel_output='0') then                            \n";
		m = m + "          sin_val_ch0 <= sin_val;                             \n";
		if (dns) {
			m = m + "          cos_val_ch0 <= cos_val;                             \n";
		}
		m = m + "        else                             \n";
		m = m + "          sin_val_ch1 <= sin_val;                             \n";
		if (dns) {
			m = m + "          cos_val_ch1 <= cos_val;                             \n";
		}
		m = m + "        end if;                             \n";		
	} else if (numch_i ==3) { 
		m = m + "        if sel_output = \"10\" then  \n";
		m = m + "            sel_output <= \"00\"  ;  \n";
		m = m + "        else                          \n";
		m = m + "            sel_output <= sel_output + int2ustd(1,2);  \n";
		m = m + "        end if;                                    \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"00\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"01\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"10\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	} else if (numch_i ==4) { 
		m = m + "        sel_output <= sel_output + int2ustd(1,2);  \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"00\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"01\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"10\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}
	    m = m + "          when \"11\" =>                             \n";
		m = m + "            sin_val_ch3 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch3 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	} else if (numch_i ==5) { 
		m = m + "        if sel_output = \"100\" then  \n";
		m = m + "            sel_output <= \"000\"  ;  \n";
		m = m + "        else                          \n";
		m = m + "            sel_output <= sel_output + int2ustd(1,3);                  \n";
		m = m + "        end if;                                    \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}		
	    m = m + "          when \"011\" =>                             \n";
		m = m + "            sin_val_ch3 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch3 <= cos_val;                \n";
		}
		m = m + "          when \"100\" =>                             \n";
		m = m + "            sin_val_ch4 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch4 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	} else if (numch_i ==6) { 
		m = m + "        if sel_output = \"101\" then  \n";
		m = m + "            sel_output <= \"000\"  ;  \n";
		m = m + "        else                          \n";
		m = m + "            sel_output <= sel_output + int2ustd(1,3);                  \n";
		m = m + "        end if;                                    \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}		
	    m = m + "          when \"011\" =>                             \n";
		m = m + "            sin_val_ch3 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch3 <= cos_val;                \n";
		}
		m = m + "          when \"100\" =>                             \n";
		m = m + "            sin_val_ch4 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch4 <= cos_val;                \n";
		}
		m = m + "          when \"101\" =>                             \n";
		m = m + "            sin_val_ch5 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch5 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	} else if (numch_i ==7) { 
		m = m + "        if sel_output = \"110\" then  \n";
		m = m + "            sel_output <= \"000\"  ;  \n";
		m = m + "        else                          \n";
		m = m + "            sel_output <= sel_output + int2ustd(1,3);                  \n";
		m = m + "        end if;                                    \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}		
	    m = m + "          when \"011\" =>                             \n";
		m = m + "            sin_val_ch3 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch3 <= cos_val;                \n";
		}
		m = m + "          when \"100\" =>                             \n";
		m = m + "            sin_val_ch4 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch4 <= cos_val;                \n";
		}
		m = m + "          when \"101\" =>                             \n";
		m = m + "            sin_val_ch5 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch5 <= cos_val;                \n";
		}
		m = m + "          when \"110\" =>                             \n";
		m = m + "            sin_val_ch6 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch6 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	} else {                   // 8
		m = m + "        sel_output <= sel_output + int2ustd(1,3);  \n";
		m = m + "        case sel_output is                         \n";
		m = m + "          when \"000\" =>                             \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "          when \"001\" =>                             \n";
		m = m + "            sin_val_ch1 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch1 <= cos_val;                \n";
		}
		m = m + "          when \"010\" =>                             \n";
		m = m + "            sin_val_ch2 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch2 <= cos_val;                \n";
		}		
	    m = m + "          when \"011\" =>                             \n";
		m = m + "            sin_val_ch3 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch3 <= cos_val;                \n";
		}
		m = m + "          when \"100\" =>                             \n";
		m = m + "            sin_val_ch4 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch4 <= cos_val;                \n";
		}
		m = m + "          when \"101\" =>                             \n";
		m = m + "            sin_val_ch5 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch5 <= cos_val;                \n";
		}
		m = m + "          when \"110\" =>                             \n";
		m = m + "            sin_val_ch6 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch6 <= cos_val;                \n";
		}
		m = m + "          when \"111\" =>                             \n";
		m = m + "            sin_val_ch7 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch7 <= cos_val;                \n";
		}
	    m = m + "          when others =>                           \n";
		m = m + "            sin_val_ch0 <= sin_val;                \n";
		if (dns) {
			m = m + "            cos_val_ch0 <= cos_val;                \n";
		}
		m = m + "        end case;                                  \n";
	}
	m = m + "      end if;                                      \n";
	m = m + "    end if;                                        \n";
	m = m + "  end process output_select;                       \n";
	}

	// The hopping processes are appended after the multiplexers and before end tb. They drive
	// clken, write_sig and address, load phi, and step freq_sel_sig.
	if (numba_i >= 2){
		m = m + addGenClken_vhdltb();
		m = m + addGenWriteSig_vhdltb();
		m = m + addGenAddress_vhdltb();
		m = m + addGenPhiIncI_vhdltb();
		m = m + addGenFreqSelSig_vhdltb();
	}
	
	m = m + "end tb;\n";
	
		try {
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(m);
		    pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_vhdl_tb: ");
            
			System.out.print("Unable to open file " + file_name + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}
	}



	/**
	 * Returns the three characters at indices 4 to 6, so "abcd_st_x" gives "_st". A string shorter
	 * than 7 characters throws StringIndexOutOfBoundsException.
	 */
	public String getModuleSuffix(String s){
		return s.substring(4,7);
	}

  	/**
  	 * Builds <name>_tb.v with the same plan as the VHDL testbench. It has declarations, an initial
  	 * block for reset and stimulus, a free-running clock and a sample logger. It also has the core
  	 * instance, channel multiplexers for NUMCH > 1 and the hopping sequence for NUMBA > 1. PHI_INC
  	 * and the modulation values are recomputed into locals that hide the fields, and here phase_i
  	 * is an int.
  	 */
  	private void write_vlog_tb(String var_name){

	String numch_s = getStringPrivate("NUMCH","1");
	String accum_clear_s = getStringPrivate("ACCUM_SCLR","0");
	String tb = ""; // Testbench
	String file_name = var_name + "_tb.v";
	String module_name = var_name;
	//Declare and initialize necessary variable
	long phii_i = Long.parseLong(getStringPrivate("PHI_INC","") );
	int phase_i = (int) Math.floor(Math.pow(2, aprp_i - 4.0));
	long freq_i = (long) Math.floor(Math.pow(2, aprf_i - 4.0));
	
	
	int numch_i = Integer.parseInt(numch_s);
	int i = 0;
	int k = 0;
	// Uses the same picosecond period as the VHDL testbench, so both simulations run at one rate.
	String ckv_s = "" + preparePeriodPico(Double.parseDouble(getStringPrivate("FSAMP_VALUE","")),getStringPrivate("FSAMP_UNIT","") );
	String cku_s = "ps";  // clock unit
	int ckv_i = Integer.parseInt(ckv_s);
	int ckva_i = ckv_i/2;
	// CYCLE is twice the truncated half period, so an odd period loses 1 ps: 10001 gives
	// HALF_CYCLE 5000 and CYCLE 10000.
	int ckvb_i = 2 * ckva_i;

	tb = tb + "//\tCopyright (C) 1988-" + getYear() + " Altera Corporation\n";
    tb = tb + "\n";
	tb = tb + "//\tAny megafunction design, and related net list (encrypted or decrypted),\n";
	tb = tb + "//\tsupport information, device programming or simulation file, and any other\n";
	tb = tb + "//\tassociated documentation or information provided by Altera or a partner\n";
	tb = tb + "//\tunder Altera's Megafunction Partnership Program may be used only to\n";
	tb = tb + "//\tprogram PLD devices (but not masked PLD devices) from Altera.  Any other\n";
	tb = tb + "//\tuse of such megafunction design, net list, support information, device\n";
	tb = tb + "//\tprogramming or simulation file, or any other related documentation or\n";
	tb = tb + "//\tinformation is prohibited for any other purpose, including, but not\n";
	tb = tb + "//\tlimited to modification, reverse engineering, de-compiling, or use with\n";
	tb = tb + "//\tany other silicon devices, unless such use is explicitly licensed under\n";
	tb = tb + "//\ta separate agreement with Altera or a megafunction partner.  Title to\n";
	tb = tb + "//\tthe intellectual property, including patents, copyrights, trademarks,\n";
	tb = tb + "//\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
	tb = tb + "//\tnet list, support information, device programming or simulation file, or\n";
	tb = tb + "//\tany other related documentation or information provided by Altera or a\n";
	tb = tb + "//\tmegafunction partner, remains with Altera, the megafunction partner, or\n";
	tb = tb + "//\ttheir respective licensors.  No other licenses, including any licenses\n";
	tb = tb + "//\tneeded under any third party's intellectual property, are provided herein.\n";
	tb = tb + "\n";
	tb = tb + "//   NCO ver " + getVersion() + " VERILOG HDL TESTBENCH\n";
	
	// With m_ocp the instance refers to the _time_limited module, while the testbench module keeps
	// the plain name.
	if (m_ocp)
        module_name = module_name + "_time_limited";
	// Delays are in picoseconds, matching the units of CYCLE and HALF_CYCLE.
	tb = tb + "`timescale 1ps / 1ps\n";
	tb = tb + "module " + var_name + "_tb;\n";
	tb = tb + "\n";
	
	tb = tb + "wire out_valid;\n";
	// The output width comes from the MPR private, parsed again here, and i is reused below for
	// other widths.
	i = Integer.parseInt(getStringPrivate("MPR","18")) - 1;    
	if (numch_i == 1) {
		tb = tb + "wire [" + i + ":0] sin_val;\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")){
			tb = tb + "wire [" + i + ":0] cos_val;\n";
		}
	} else {
		tb = tb + "wire [" + i + ":0] sin_val;\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")){
			tb = tb + "wire [" + i + ":0] cos_val;\n";
		}
		// Per-channel outputs are regs because the output selector assigns them inside an always
		// block.
		for (k = 0; k<numch_i; k++) {
			tb = tb + "reg [" + i + ":0] sin_val_ch" + Integer.toString(k) + ";\n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
				tb = tb + "reg [" + i + ":0] cos_val_ch" + Integer.toString(k) + ";\n";
			}
		}
	}
	
	i = apr_i - 1;
	tb = tb + "reg [" + i + ":0] phi;\n";
	if (fmod_s.equals("YES")) {
	   tb = tb + "reg [" + Integer.toString(aprf_i-1) + ":0] fmod;\n";
	}
    if (pmod_s.equals("YES")) {
	   tb = tb + "reg [" + Integer.toString(aprp_i-1) + ":0] pmod;\n";
    }
	if (numch_i > 1){
	  for (k = 0; k<numch_i; k++) {
		tb = tb + "reg [" + i + ":0] phi_ch" + Integer.toString(k) + ";\n";
		if (pmod_s.equals("YES")) {
		   tb = tb + "reg [" + Integer.toString(aprp_i-1) + ":0] pmod_ch" + Integer.toString(k) + ";\n";
		}		 
		if (fmod_s.equals("YES")) {
		   tb = tb + "reg [" + Integer.toString(aprf_i-1) + ":0] fmod_ch" + Integer.toString(k) + ";\n";
		}
	  }	
		// Selector widths are 1 bit for 2 channels, 2 bits for 3 or 4, and 3 bits for 5 to 8.
		if (numch_i == 2){
			tb = tb + "reg sel_phi;\n";
		} else if (numch_i < 5){  
			tb = tb + "reg [1:0] sel_phi;\n";
		} else {     // 3 bit for channel 5 to 8
			tb = tb + "reg [2:0] sel_phi;\n";
		}
	
	    if (numch_i == 2){
			tb = tb + "reg sel_output;\n";
	    } else if (numch_i < 5) {
			tb = tb + "reg [1:0] sel_output;\n";
	    } else {      // 3 bit for channel 5 to 8
			tb = tb + "reg [2:0] sel_output;\n";
		}
	}
	
      //Check if apply or not freq hopping
    if (numba_i >1){
    	tb = tb + addFreqHoppingSignals_vlogtb();
    }
	
	tb = tb + "reg reset_n;\n";
	if (accum_clear_s.equals("1")) {
		tb = tb + "reg [" + Integer.toString(numch_i-1) + ":0] reset_acc;\n";
		tb = tb + "wire [" + Integer.toString(numch_i-1) + ":0] out_valid_ch;\n";
	}
	tb = tb + "reg clken;\n";
	tb = tb + "reg clk;\n";
	tb = tb + "\n";
	
	
	tb = tb + "parameter CYCLE = " + Integer.toString(ckvb_i) + ";\n";
	tb = tb + "parameter HALF_CYCLE = " + Integer.toString(ckva_i) + ";\n";
	
	if (numba_i > 1){
		tb = tb + addInitValue_vlogtb();
	}
			 
	tb = tb + "initial\n";
	tb = tb + "  begin\n";
	tb = tb + "    $dumpvars;\n";
	tb = tb + "    #0 clk = 1'b0;\n";
	tb = tb + "    #0 reset_n = 1'b0;\n";
	// In hopping mode clken starts low, and the loading sequence from addLoadFreqHopping_vlogtb
	// raises it later.
	if (numba_i > 1){
	  tb = tb + "    #0 clken = 1'b0;\n";
	} else {
	  tb = tb + "    #0 clken = 1'b1;\n";
	}  
	 
	if (numba_i > 1){
	       tb = tb + addInitValueSignals_vlogtb();
	}
		 
	if (accum_clear_s.equals("1")) {
		tb = tb + "    #0 reset_acc = 0;\n";
	}
	if (numch_i == 1) {
		// A sized binary literal: APR 32 and PHI_INC 5 give 32'b followed by 29 zeros and 101.
		tb = tb + "    #0 phi = " + Integer.toString(apr_i) + "'b" + long2BinaryString(phii_i, apr_i) + ";\n";		
	} else {
		for (k = 0; k<numch_i; k++) {
			// Same per-channel division as in the VHDL testbench: PHI_INC/(k+1) in long
			// arithmetic.
			long phii_ch = Math.round((double)(phii_i/(k+1)));	
			tb = tb + "    #0 phi_ch" + Integer.toString(k) + " = " + Integer.toString(apr_i) + "'b" + long2BinaryString(phii_ch, apr_i) + ";\n";		
		}
	}
	if (numch_i == 1) {
		if (fmod_s.equals("YES")) {
			// freq_mod_i is aprf_i bits wide
			tb = tb + "    #0 fmod = " + Integer.toString(aprf_i) + "'b" + long2BinaryString(freq_i, aprf_i) + ";\n";
		}
		if (pmod_s.equals("YES")) {
			// pmod is written as a plain decimal integer and sized by the reg on assignment.
			tb = tb + "    #0 pmod = " + Integer.toString(phase_i) + ";\n";	
		}	
	} else {
		if (fmod_s.equals("YES")) {
			for (k = 0; k<numch_i; k++) {
				// freq_i*k is already whole, so Math.round leaves it unchanged and channel k gets
				// an offset of k × freq_i.
				long freq_i_ch = Math.round((double)(freq_i*k)); 
				tb = tb + "    #0 fmod_ch" + Integer.toString(k) + " = " + Integer.toString(aprf_i) + "'b" + long2BinaryString(freq_i_ch, aprf_i) + ";\n";	
			}	
		}
		if (pmod_s.equals("YES")) {
		// phase_mod_i is aprp_i bits wide, written as an integer
			for (k = 0; k<numch_i; k++) {
				tb = tb + "    #0 pmod_ch" + Integer.toString(k) + " = " + Integer.toString(phase_i*k)+ ";\n";	
			}	
		}
	}
		 
	i = ckv_i + ckva_i;
	// reset_n rises after 14 half cycles, the same as in the VHDL testbench.
	tb = tb + "    #(14*HALF_CYCLE) reset_n = 1'b1;\n";
	tb = tb + "  end\n";
	
	
	
	tb = tb + "\n";
	tb = tb + "always\n";
	tb = tb + "  begin\n";
	tb = tb + "    #HALF_CYCLE clk = 1;\n";
	tb = tb + "    #HALF_CYCLE clk = 0;\n";
	tb = tb + "  end\n";
	tb = tb + "\n";
	tb = tb + "integer sin_ch, sin_print;\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		tb = tb + "integer cos_ch, cos_print;\n";
	}
	tb = tb + "initial\n";
	tb = tb + "  begin\n";
	tb = tb + "    sin_ch = $fopen (\"fsin_o_ver_" + var_name + ".txt\");\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		tb = tb + "    cos_ch = $fopen (\"fcos_o_ver_" + var_name + ".txt\");\n";
	}
	tb = tb + "  end\n";
	tb = tb + "\n";

	i = mpr_i - 1;
	// always blocks must be assigned via procedural statements !!! so must be reg types.
	tb = tb + "always @(posedge clk)\n";
	tb = tb + "  begin\n";
	tb = tb + "    if(reset_n==1'b1 & out_valid==1'b1)\n";
	tb = tb + "      begin\n";
	
	// Converts the unsigned bus to a signed number for the log: values below 2^(MPR-1) are kept,
	// and otherwise 2^MPR is subtracted. With MPR 18, 131071 prints unchanged and 262143 prints as
	// -1.
	tb = tb + "        if (sin_val[" + i + ":0] < (1<<" + i + "))\n"; 
	tb = tb + "          sin_print = sin_val[" + i + ":0];\n"; 
	tb = tb + "        else\n"; 
	tb = tb + "          sin_print =  sin_val[" + i + ":0] - (1<<" + mpr_i + ");\n"; 
	tb = tb + "\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
	  tb = tb + "      if (cos_val[" + i + ":0] < (1<<" + i + "))\n"; 
	  tb = tb + "        cos_print = cos_val[" + i + ":0];\n"; 
	  tb = tb + "      else\n"; 
	  tb = tb + "        cos_print =  cos_val[" + i + ":0] - (1<<" + mpr_i + ");\n"; 
	  tb = tb + "\n";
	}
	  
	tb = tb + "    $fdisplay (sin_ch, \"%0d\", sin_print);\n"; 
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		tb = tb + "    $fdisplay (cos_ch, \"%0d\", cos_print);\n"; 
	}
	tb = tb + "      end\n";
	tb = tb + "end\n";	
	tb = tb + "\n";
	// Instantiate netlist
	tb = tb + module_name + " i_" + var_name + " (\n";
	
	i = mpr_i - 1;
	tb = tb + "    .out_valid(out_valid),\n";
	if (accum_clear_s.equals("1")) {
		tb = tb + "    .out_valid_ch(out_valid_ch),\n";
	}
	tb = tb + "    .fsin_o(sin_val[" + i + ":0]),\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		tb = tb + "    .fcos_o(cos_val[" + i + ":0]),\n";
	}
	i = apr_i - 1;
	tb = tb + "    .phi_inc_i(phi[" + i + ":0]),\n";
	// Hopping ports go after phi_inc_i; with named connections the order in the instance does not
	// matter.
	if (numba_i >= 2){
	    tb = tb + addInstanceSignals_vlogtb();
	}
	if (fmod_s.equals("YES")) {
		tb = tb + "    .freq_mod_i(fmod),\n";
	}
	if (pmod_s.equals("YES")) {
		tb = tb + "    .phase_mod_i(pmod),\n";
	}
	tb = tb + "    .reset_n(reset_n),\n";
	if (accum_clear_s.equals("1")) {
		tb = tb + "    .reset_acc(reset_acc),\n";
	}
	tb = tb + "    .clken(clken),\n";
	tb = tb + "    .clk(clk)\n";
	tb = tb + "    );\n";

	// The input selector runs on the falling edge. For 3 or 4 channels the counter compares with
	// NUMCH-1 and adds 2'b1, and for 5 to 8 it adds 3'b1. The case reads the old value because
	// nonblocking assignments update only after the block.
	if (numch_i > 1){
		tb = tb + "////////////////////////////////////////////////////////////////////////////////////\n";
		tb = tb + "// Input Phase Increment Channel Selector                   \n";	
		tb = tb + "/////////////////////////////////////////////////////////////////////////////////// \n";
		tb = tb + "always @(negedge clk)                   \n";
		tb = tb + "  begin                                 \n";
		tb = tb + "    if(reset_n==1'b0)                     \n";
		tb = tb + "      begin                             \n";
		tb = tb + "        phi <= 0;                       \n";
		if (fmod_s.equals("YES")) {
			tb = tb + "        fmod <= 0;                       \n";
		}
		if (pmod_s.equals("YES")) {
			tb = tb + "        pmod <= 0;                       \n";
		}
		tb = tb + "        sel_phi <= 0;                 \n";
		tb = tb + "      end                               \n";
		tb = tb + "    else if(clken==1'b1)                               \n";
		tb = tb + "      begin                             \n";
	    if (numch_i == 2){
			tb = tb + "        sel_phi<=~sel_phi;              \n";
			tb = tb + "        if(sel_phi==1'b0)               \n";
			tb = tb + "        begin               \n";
			tb = tb + "          phi<=phi_ch0;                 \n";
			if (pmod_s.equals("YES")) {
			   tb = tb + "        pmod <= pmod_ch0;                       \n";
			}
			if (fmod_s.equals("YES")) {
			   tb = tb + "        fmod <= fmod_ch0;                       \n";
			}
			tb = tb + "        end                            \n";
			tb = tb + "        else                            \n";
			tb = tb + "        begin               \n";
			tb = tb + "          phi<=phi_ch1;                 \n";
			if (fmod_s.equals("YES")) {
			   tb = tb + "          fmod <= fmod_ch1;                       \n";
			}
			if (pmod_s.equals("YES")) {
			   tb = tb + "          pmod <= pmod_ch1;                       \n";
			}
			tb = tb + "        end                            \n";
	    } else if (numch_i < 5){
			tb = tb + "        if (sel_phi==" + Integer.toString(numch_i-1) + ")\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_phi<=0;              \n";
			tb = tb + "        end\n";	
			tb = tb + "        else\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_phi<=sel_phi+2'b1;     \n";
			tb = tb + "        end\n";	
			tb = tb + "        case (sel_phi[1:0])\n";
	        for (k = 0; k<numch_i; k++) {
			    tb = tb + "          " + Integer.toString(k) + ": \n";
			    tb = tb + "          begin \n";
			    tb = tb + "            phi<=phi_ch" + Integer.toString(k) + ";                 \n";
			    if (fmod_s.equals("YES")) {
				    tb = tb + "            fmod <= fmod_ch" + Integer.toString(k) + ";                 \n";
			    }
			    if (pmod_s.equals("YES")) {
				    tb = tb + "            pmod <= pmod_ch" + Integer.toString(k) + ";                 \n";
			    }
			    tb = tb + "          end \n";
	        }
			tb = tb + "          default: \n";
			tb = tb + "            begin \n";
			tb = tb + "              phi<=phi_ch0;                 \n";
			if (fmod_s.equals("YES")) {
			    tb = tb + "              fmod<=fmod_ch0;                 \n";
			}
		    if (pmod_s.equals("YES")) {
			    tb = tb + "              pmod<=pmod_ch0;                 \n";
			}
		    tb = tb + "          end \n";
		    tb = tb + "        endcase        \n";		
	    } else {   //3 bits for 5 to 8 channels   
			tb = tb + "        if (sel_phi==" + Integer.toString(numch_i-1) + ")      \n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_phi<=0;              \n";
			tb = tb + "        end\n";	
			tb = tb + "        else\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_phi<=sel_phi+3'b1;              \n";
			tb = tb + "        end\n";	  
			tb = tb + "        case (sel_phi[2:0])\n";
	        for (k = 0; k<numch_i; k++) {
			    tb = tb + "          " + Integer.toString(k) + ": \n";
			    tb = tb + "          begin \n";
			    tb = tb + "            phi<=phi_ch" + Integer.toString(k) + ";                 \n";
			    if (fmod_s.equals("YES")) {
				    tb = tb + "            fmod <= fmod_ch" + Integer.toString(k) + ";                 \n";
			    }
			    if (pmod_s.equals("YES")) {
				    tb = tb + "            pmod <= pmod_ch" + Integer.toString(k) + ";                 \n";
			    }
			    tb = tb + "          end \n";
	        }
			tb = tb + "          default: \n";
			tb = tb + "            begin \n";
			tb = tb + "              phi<=phi_ch0;                 \n";
			if (fmod_s.equals("YES")) {
			    tb = tb + "              fmod<=fmod_ch0;                 \n";
			}
		    if (pmod_s.equals("YES")) {
			    tb = tb + "              pmod<=pmod_ch0;                 \n";
			}
		    tb = tb + "          end \n";
		    tb = tb + "        endcase        \n";	
	    }
	}
	// Closes the input-selector always block; it is emitted separately so that each branch above
	// produces only the block body.
	if (numch_i > 1){
		tb = tb + "      end                               \n";
		tb = tb + "  end                                   \n";
	}
	   
	if (numch_i > 1) {
		tb = tb + "////////////////////////////////////////////////////////////////////////////////////\n";
		tb = tb + "// Output Channel Selector              \n";	
		tb = tb + "/////////////////////////////////////////////////////////////////////////////////// \n";
		tb = tb + "always @(posedge clk)                   \n";
		tb = tb + "  begin                                 \n";
		tb = tb + "    if(reset_n==1'b0)                     \n";
		tb = tb + "      begin                             \n";
		for (k = 0; k<numch_i; k++) {
			tb = tb + "        sin_val_ch" + Integer.toString(k) + " <= 0;               \n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
				tb = tb + "        cos_val_ch" + Integer.toString(k) + " <= 0;               \n";
			}
		}
		tb = tb + "        sel_output <= 0;                \n";
		tb = tb + "      end                               \n";
		// Output capture needs both out_valid and clken, so each valid sample advances sel_output
		// by one channel.
		tb = tb + "    else if(out_valid==1'b1 && clken==1'b1)           \n";
		tb = tb + "      begin                             \n";
	    if (numch_i == 2){
			tb = tb + "        sel_output<=~sel_output;        \n";
			tb = tb + "        if(sel_output==1'b0)            \n";
			tb = tb + "          begin                         \n";
			tb = tb + "            sin_val_ch0 <= sin_val;     \n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
			  tb = tb + "            cos_val_ch0 <= cos_val;     \n";
			}
			tb = tb + "          end                           \n";
			tb = tb + "        else                            \n";
			tb = tb + "          begin                         \n";
			tb = tb + "            sin_val_ch1 <= sin_val;     \n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
			  tb = tb + "            cos_val_ch1 <= cos_val;     \n";
			}
			tb = tb + "          end                           \n";
	    } else if (numch_i < 5){
			tb = tb + "        if (sel_output==" + Integer.toString(numch_i-1) + ")\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_output<=0;        \n";
			tb = tb + "        end\n";	
			tb = tb + "        else\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_output<=sel_output+2'b1;        \n";
			tb = tb + "        end\n";	
			tb = tb + "        case (sel_output[1:0])        \n";
	        for (k = 0; k<numch_i; k++) {
			    tb = tb + "          " + Integer.toString(k) + ":         \n";
			    tb = tb + "              begin         \n"; 
			    tb = tb + "                sin_val_ch" + Integer.toString(k) + " <= sin_val;               \n";
			    if (dnso_s.equals("WANT_SIN_AND_COS")){
			        tb = tb + "                cos_val_ch" + Integer.toString(k) + " <= cos_val;               \n";
                }
			    tb = tb + "              end         \n";
	        }
		    tb = tb + "             default:         \n";
            tb = tb + "               begin         \n"; 
            tb = tb + "                 sin_val_ch0 <= sin_val;               \n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
			    tb = tb + "                 cos_val_ch0 <= cos_val;               \n";
			}
            tb = tb + "               end         \n";
		    tb = tb + "           endcase         \n";
	    } else { //3 bit - use 5 to 8
			tb = tb + "        if (sel_output==" + Integer.toString(numch_i-1) + ")\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_output<=0;        \n";
			tb = tb + "        end\n";	
			tb = tb + "        else\n";	
			tb = tb + "        begin\n";	
			tb = tb + "            sel_output<=sel_output+3'b1;        \n";
			tb = tb + "        end\n";	
			tb = tb + "        case (sel_output[2:0])        \n";
		    for (k = 0; k<numch_i; k++) {
			    tb = tb + "          " + Integer.toString(k) + ":         \n";
			    tb = tb + "              begin         \n"; 
			    tb = tb + "                sin_val_ch" + Integer.toString(k) + " <= sin_val;               \n";
			    if (dnso_s.equals("WANT_SIN_AND_COS")){
			        tb = tb + "                cos_val_ch" + Integer.toString(k) + " <= cos_val;               \n";
                }
			    tb = tb + "              end         \n";
		    }
		    tb = tb + "             default:         \n";
            tb = tb + "               begin         \n"; 
            tb = tb + "                 sin_val_ch0 <= sin_val;               \n";
			if (dnso_s.equals("WANT_SIN_AND_COS")){
			    tb = tb + "                 cos_val_ch0 <= cos_val;               \n";
			}
            tb = tb + "               end         \n";
		    tb = tb + "           endcase         \n";
		}
		if (numch_i > 1){
			tb = tb + "      end                               \n";
			tb = tb + "  end                                   \n";
		   
       } 
	}
	   
	//Generate hopping stimulus only when more than one hopping frequency is used
	if (numba_i > 1){
		// The hopping initial block is appended after the multiplexers so it runs alongside the
		// stimulus initial block.
		tb = tb + addLoadFreqHopping_vlogtb();
		tb = tb + "\n";
	}
	   
	tb = tb + "\n";
	tb = tb + "endmodule\n";
	try {
		FileWriter pout = new FileWriter(m_outputFilePath + file_name);
		pout.write(tb);
	    pout.close();
    } catch (IOException e) {
        System.out.print("ERROR: gen_data.write_vlog_tb: ");
		System.out.print("Unable to open file " + file_name + "\n");
		System.out.print(e + "\n");
		System.exit(1);
	}

}


	

	
	
	/**
	 * Returns an include-file prototype: a license header, then FUNCTION <name>_st, with
	 * _time_limited when m_ocp is set. Its inputs are phi_inc_i, any enabled modulation inputs,
	 * clk, reset_n and clken. RETURNS lists fsin_o, fcos_o for dual output, and timed_out when
	 * m_ocp is set. Each branch leaves the last list entry without a trailing comma.
	 */
	private String write_inc_string(String var_name){
	String s = "";
    s = s + "--Copyright (C) 1991-" + getYear() + " Altera Corporation\n";
    s = s + "--Any  megafunction  design,  and related netlist (encrypted  or  decrypted),\n";
    s = s + "--support information,  device programming or simulation file,  and any other\n";
    s = s + "--associated  documentation or information  provided by  Altera  or a partner\n";
    s = s + "--under  Altera's   Megafunction   Partnership   Program  may  be  used  only\n";
    s = s + "--to program  PLD  devices (but not masked  PLD  devices) from  Altera.   Any\n";
    s = s + "--other  use  of such  megafunction  design,  netlist,  support  information,\n";
    s = s + "--device programming or simulation file,  or any other  related documentation\n";
    s = s + "--or information  is prohibited  for  any  other purpose,  including, but not\n";
    s = s + "--limited to  modification,  reverse engineering,  de-compiling, or use  with\n";
    s = s + "--any other  silicon devices,  unless such use is  explicitly  licensed under\n";
    s = s + "--a separate agreement with  Altera  or a megafunction partner.  Title to the\n";
    s = s + "--intellectual property,  including patents,  copyrights,  trademarks,  trade\n";
    s = s + "--secrets,  or maskworks,  embodied in any such megafunction design, netlist,\n";
    s = s + "--support  information,  device programming or simulation file,  or any other\n";
    s = s + "--related documentation or information provided by  Altera  or a megafunction\n";
    s = s + "--partner, remains with Altera, the megafunction partner, or their respective\n";
    s = s + "--licensors. No other licenses, including any licenses needed under any third\n";
    s = s + "--party's intellectual property, are provided herein.\n";
	s=s+"\n\n"; 
    s = s + "FUNCTION ";
	s = s + var_name + "_st";
    if (m_ocp)
        s = s + "_time_limited\n";
    else
        s = s + "\n";
	s = s + "(\n";

	// Bus widths use the n-1..0 range form, so APR 32 gives phi_inc_i[31..0].
	s = s + " phi_inc_i[" + Integer.toString(apr_i -1) + "..0],\n";
	if (fmod_s.equals("YES")) {
		s = s + " freq_mod_i[" + Integer.toString(aprf_i -1) + "..0],\n";
	}
	if (pmod_s.equals("YES")) {
		s = s + " phase_mod_i[" + Integer.toString(aprp_i -1) + "..0],\n";
	}
	s = s + "\tclk,\n";
	s = s + "\treset_n,\n";
	s = s + "\tclken\n";
	s = s + ")\n";
	s = s + "\n";
	s = s + "RETURNS (\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		if (m_ocp) {
			s = s + "\tfsin_o[" + Integer.toString(mpr_i -1) + "..0],\n";
			s = s + "\tfcos_o[" + Integer.toString(mpr_i -1) + "..0],\n";
			s = s + "\ttimed_out\n";
		} else {
			s = s + "\tfsin_o[" + Integer.toString(mpr_i -1) + "..0],\n";
			s = s + "\tfcos_o[" + Integer.toString(mpr_i -1) + "..0]\n";
		}
	} else {
		if (m_ocp) {
			s = s + "     fsin_o[" + Integer.toString(mpr_i -1) + "..0],\n";
			s = s + "     timed_out\n";
		} else {
			s = s + "     fsin_o[" + Integer.toString(mpr_i -1) + "..0]\n";
		}
	}
	s = s + ");\n";

	return s;
	}

/**
 * Left-pads the binary form with zeros up to b digits and never cuts it: int2bin(5, 6) gives
 * "000101". A negative a yields 32 two's-complement digits.
 */
public String int2bin(int a, int b){
 
       String bin = Integer.toBinaryString(a);
       
       int l = bin.length();
       if (l < b){
       // pad with leading zeros
              for (int i=0; i < (b - l); i++) {
                 bin = "0" + bin;
              }
        }
        return bin;
      }
 
   public String get_cnx_private_str(String ps_item){
      String ps_val = getStringPrivate(ps_item,"");    // returns a blank string if the item is not found
     
      return ps_val;
    }



/**
 * Returns script text that plots the spectrum of fsin_o (snc 1) or fcos_o (any other value) in
 * figure fig. Magnitudes are in dB relative to the largest bin. The script must already define the
 * signal, clk_period and num_clks.
 */
public String gen_matlab_freq_plot(int snc, int fig){ 
	String sin_or_cos = "";
	String s = "";
	if (snc == 1){
		sin_or_cos = "sin";
	} else {
		sin_or_cos = "cos";
	}
	s = s + "figure (" + fig + ");\n";
	s = s + "freqdat = fft(f" + sin_or_cos + "_o);\n";	
	s = s + "absdat = abs(freqdat);\n";
	s = s + "maxdat = max (absdat);\n";
	s = s + "logdat = 20*log10(absdat/maxdat);\n";	
	// Bin spacing: clk_period 1e-8 with num_clks 4096 gives about 24414 Hz, and the x axis stops
	// one bin short of half the sample rate.
	s = s + "freq_res = 1/(clk_period*num_clks);\n";
	s = s + "xline = linspace (0,((1/(2*clk_period))-freq_res), round(num_clks/2));\n";
	s = s + "plot (xline, logdat(1: round(num_clks/2) ));\n";
	s = s + "title ('Frequency Domain Response of NCO " + sin_or_cos + "');\n";
	s = s + "grid on;\n";
	s = s + "zoom on;\n";
	s = s + "xlabel ('Frequency');\n";
	s = s + "ylabel ('Magnitude - dB');\n";
	s = s + "\n";
 
	return s;
	}
	
	
	/**
	 * Plots channel 0 by taking every M-th sample starting from index 1, where M is the channel
	 * count given as text. N 4096 with M "2" gives 2048 points spaced 1/fs apart. The script must
	 * define N, fs and sin_out, plus cos_out for dual output.
	 */
	private String gen_matlab_time_plot(String M){ 
	String s = "";
	s = s + "xvalst = (0:1/fs:((N/" + M + ")-1)/fs);\n";
	s = s + "figure,stairs(xvalst,sin_out(1:" + M + ":N),'r');\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		s = s + "hold on, stairs(xvalst,cos_out(1:" + M + ":N),'b');\n";
		s = s + "legend('sine','cosine');\n";
	}
	s = s + "title ('Time-Domain Plot of NCO Channel 0 Output');\n";
	s = s + "grid on;\n";
	s = s + "zoom on;\n";
	s = s + "xlabel ('Time');\n";
	s = s + "ylabel ('Amplitude');\n";
 	s = s + "\n"; 
	return s;
	}
	
		
	/**
	 * Writes <name>_model.m, a script function that checks its argument count and vector lengths
	 * and fills missing modulation inputs with zeros. It fixes the core's widths and options as
	 * numeric constants and passes them to Sncomodel, then writes the matching testbench script.
	 */
	private void write_matlab_model(String var_name){
	String file_name = var_name + "_model.m";
	String f = "";	
	
    f = f + "% Altera NCO version " + getVersion() + "\n";
	f = f + "%    function [s,c] = " + var_name + "_model(phi_inc_i,phase_mod_i,freq_mod_i)\n";
    f = f + "%    input  :  phi_inc_i   : phase increment input (required)\n";
	f = f + "%              phase_mod_i : phase modulation input(optional)\n";
	f = f + "%              freq_mod_i  : frequency modulation input(optional)\n";
	f = f + "%    output :  s           : sine wave output\n";
	f = f + "%              c           : cosine wave output\n";
	f = f + "function [s,c] = " + var_name +"_model(phi_inc_i,phase_mod_i,freq_mod_i)\n"; 
	// Adds the parent of the wizard path to the script's search path before Sncomodel is called.
	f = f + "addpath " + m_wizPathUNIX + "../;\n";
	f = f + "if(nargin==0)\n";
	f = f + " fprintf('Error using " + var_name + "_model : Not enough input arguments\\n');\n";
	f = f + "else\n";
	f = f + " N=length(phi_inc_i);\n";
	f = f + "end\n";
	f = f + "if(nargin==1)\n";
	f = f + " phase_mod_i=zeros(1,N);\n";
	f = f + " freq_mod_i=zeros(1,N);\n";
	f = f + "elseif(nargin==2)\n";
	f = f + " if(length(phase_mod_i)~=N)\n";
	f = f + "   fprintf('Error using " + var_name + "_model : input vector length mismatch\\n');\n";
	f = f + " else\n";
	f = f + "   freq_mod_i=zeros(1,N);\n";
	f = f + " end\n";
	f = f + "elseif(nargin==3)\n";
	f = f + " if((length(phase_mod_i)~=N)|length(freq_mod_i)~=N)\n";
	f = f + "   fprintf('Error using " + var_name + "_model : input vector length mismatch\\n');\n";
	f = f + " end\n";
	f = f + "else\n";
	f = f + " fprintf('Error using " + var_name + "_model : Incorrect number of input arguments\\n');\n";
	f = f + "end\n";
	f = f + "N=length(phi_inc_i);\n";
	f = f + "numch = " + numch_s + ".0;\n";
	f = f + "apr = " + apr_s + ".0;\n";
	f = f + "apri = " + apri_s + ".0;\n";
	f = f + "mpr = " + mpr_s + ".0;\n";
	f = f + "aprp = " + aprp_s + ".0;\n";
	f = f + "aprf = " + aprf_s + ".0;\n";
	// Dither width is passed only when WANT_DITHER is exactly "YES"; otherwise dpri is 0.
	if (dither_s.equals("YES")) {
		f = f + "dpri = " + dpri_s + ".0;\n";
	} else {
		f = f + "dpri = 0.0;\n";
	}
	// Architecture codes map small ROM to 0, large ROM to 1, trig to 2 or 2.5, and CORDIC to 3 or
	// 4. An arch_s matching none of these emits no arch line at all.
	if (arch_s.equals("SMALL_ROM_ARCH")){
		f = f + "arch = 0.0;\n"; // SMALL_ROM;
	} else if (arch_s.equals("LARGE_ROM_ARCH")) {
		f = f + "arch = 1.0;\n"; // LARGE_ROM;
	} else if (arch_s.equals("TRIG_ARCH")){
		if (throughput_s.equals("1") ) {
			f = f + "arch = 2.0;\n"; // Trig High Speed
		} else {
			f = f + "arch = 2.5;\n"; // Trig Low Speed
		}
	} else if (arch_s.equals("CORDIC_ARCH")){
		if (cor_type_s.equals("PARALLEL")){
			f = f + "arch = 3.0;\n"; // Cordic Parallel
		} else {
			f = f + "arch = 4.0;\n"; // Cordic Serial
		}
	}
	// With modulation on, wantFmod takes the FMOD_PIPELINE private, default "1"; with it off,
	// wantFmod is 0. wantPmod below follows the same rule.
	if (fmod_s.equals("YES")) {
		f = f + "wantFmod = " +  getStringPrivate("FMOD_PIPELINE","1") + ".0;\n";    
	} else {
		f = f + "wantFmod = 0.0;\n";
	}
	if (pmod_s.equals("YES")) {
		f = f + "wantPmod = " +  getStringPrivate("PMOD_PIPELINE","1") + ".0;\n";    
	} else {
		f = f + "wantPmod = 0.0;\n";
	}
	// dual is written as 1.0 whatever dnso_s says, so the model is always called with both outputs
	// requested.
	f = f + "dual = 1.0;\n"; // Include cosine option
	f = f + "[s,c] = Sncomodel(phi_inc_i,phase_mod_i,freq_mod_i,wantFmod,wantPmod,numch,apr,mpr,apri,aprp,aprf,dpri,arch,dual,N);\n";
	try {
		FileWriter pout = new FileWriter(m_outputFilePath + file_name);
		pout.write(f);
		pout.close();
    } catch (IOException e) {
        System.out.print("ERROR: gen_data.write_matlab_model: ");
		System.out.print("Unable to open file " + file_name + "\n");
		System.out.print(e + "\n");
		System.exit(1);
	}

	// This is the only call site for the testbench script, so that script exists only when the
	// model script does.
	write_matlab_tb(var_name);

	}


	/**
	 * Writes <name>_tb.m, which builds interleaved input vectors, calls the generated model,
	 * writes each output sample to a text file and plots the time and frequency responses. The
	 * field increments are recomputed here into locals.
	 */
	private void write_matlab_tb(String var_name){
	String f = "";
	String file_name = var_name + "_tb.m";
	int k = 0;
	String k_s = "0";
	long phii_i = Long.parseLong(getStringPrivate("PHI_INC","") );
	long phase_i = (long) Math.floor(Math.pow(2, aprp_i - 4.0));
	long freq_i = (long) Math.floor(Math.pow(2, aprf_i - 4.0));
	// fs is FSAMP_VALUE × FSAMP_MULT as doubles, and both must parse or NumberFormatException is
	// thrown; 100 and 1e6 give 1.0E8.
	double fs = Double.parseDouble(fsampv_s) * Double.parseDouble(fsampm_s);

	f = f + "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n"; 
	f = f + "% Altera NCO version " + getVersion() + "\n";
	f = f + "% file : " + var_name + "_tb.m\n"; 
	f = f + "%\n";
	f = f + "% Description : The following Matlab testbench excercises the NCO model " + var_name + "_model.m\n";
	f = f + "% generated by Altera's NCO Megacore and outputs the sine and cosine waveforms\n";
	f = f + "% to the variables sin_out and cos_out respectively\n";
	f = f + "%\n";
	f = f + "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n"; 
	f = f + "% Parameter description\n";   
	f = f + "% N : the length of input and output arrays\n";
	f = f + "% fs : the desired sampling rate. For Multi-channel NCO's the channelized sample rate is fs/M \n";
	f = f + "%      ehre M is the number of channels\n";
	f = f + "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n"; 
	// Sample count: serial CORDIC uses 2048 × MPR, low-speed trig (THROUGHPUT "2") uses 2048 × 2,
	// and everything else uses 2048 × NUMCH. The non-short-circuit & evaluates both sides but
	// gives the same result as &&.
	if ((arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))) { 
		f = f + "N=2048*" + mpr_s + ";\n";   // Serial Cordic
	} else if (arch_s.equals("TRIG_ARCH") & throughput_s.equals("2")){
		f = f + "N=2048*2;\n";     // Trig Low Speed
	} else {
		f = f + "N=2048*" + numch_s + ";\n";
	}
	if (numch_i == 1){ 
	   f = f + "fs = " + Double.toString(fs) + ";\n";
	} else {
	   // For several channels the script divides fs by NUMCH, giving the rate of one channel.
	   f = f + "fs = " + Double.toString(fs) + "/" + numch_s + ";\n";
	}
	f = f + "% Input arrays\n";
	f = f + "\n";  
	f = f + "% phi_inc_i : input phase increment : Length N (required)\n";
	if (numch_i==1){
		f = f + "phi_inc_i = " + Long.toString(phii_i) + ".*ones(1,N);\n";	
	} else {	
		f = f + "phi_inc_i = zeros(1,N);\n";
		f = f + "% Construct interleaved multi-channel input phase increment vector\n";		
		// Channels are interleaved: channel k, counted from 1, fills indices k, k+NUMCH and so on,
		// and gets PHI_INC/k by long division. PHI_INC 1000 with NUMCH 2 puts 1000 at odd indices
		// and 500 at even ones.
		for (k = 1; k<=numch_i; k++) {
			k_s = Integer.toString(k);
			long phii_ch = Math.round((double)(phii_i/k));
			f = f + "phi_inc_i(" + k_s + ":" + numch_s + ":N) = " + Long.toString(phii_ch) + ".*ones(1,N/" + numch_s + ");\n";		
		}
	}	
	
	f = f + "% freq_mod_i : frequency modulation input : Length N (optional)\n";
	if (fmod_s.equals("YES")) {
		if (numch_i==1){
		  f = f + "freq_mod_i = " + Long.toString(freq_i) + ".*ones(1,N);\n";	
		} else {
		  f = f + "freq_mod_i = zeros(1,N);\n";
		  f = f + "% Construct interleaved multi-channel input frequency modulation vector\n";		
		  for (k = 1; k<=numch_i; k++) {
		  	k_s = Integer.toString(k);
		  // The first channel gets (k-1) × freq_i = 0, which matches the HDL testbenches' k ×
		  // freq_i with k counted from 0.
		  f = f + "freq_mod_i(" + k_s + ":" + numch_s + ":N) = " + Long.toString((k-1)*freq_i) + ".*ones(1,N/" + numch_s + ");\n";		
		  }
		}
	} else {
		f = f + "freq_mod_i = zeros(1,N);\n";
	}
	
	f = f + "% phase_mod_i : phase modulation input : Length N (optional)\n";
	if (pmod_s.equals("YES")) {
		if (numch_i==1){
		   f = f + "phase_mod_i = " + Long.toString(phase_i) + ".*ones(1,N);\n";	
		} else {
		   f = f + "phase_mod_i = zeros(1,N);\n";
		   f = f + "% Construct interleaved multi-channel input phase modulation vector\n";		
		  for (k = 1; k<=numch_i; k++) {
		  	k_s = Integer.toString(k);
		  	f = f + "phase_mod_i(" + k_s + ":" + numch_s + ":N) = " + Long.toString((k-1)*phase_i) + ".*ones(1,N/" + numch_s + ");\n";
		  }
		}	
	} else {
		f = f + "phase_mod_i = zeros(1,N);\n";
	}		
	
	
	f = f  + "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n"; 
	f = f + "% function call to generated nco function\n";
	// The output files are named fsin_o_<name>_matlab.txt and fcos_o_<name>_matlab.txt, so they do
	// not collide with the _vhdl_ and _ver_ logs.
	f = f + "[sin_out,cos_out] = " + var_name + "_model(phi_inc_i,phase_mod_i,freq_mod_i);\n";
	f = f + "fid_s = fopen('fsin_o_" + var_name + "_matlab.txt','w');\n";				
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		f = f + "fid_c = fopen('fcos_o_" + var_name + "_matlab.txt','w');\n";
	}
	f = f + "for i=1:N\n";
	f = f + "  fprintf(fid_s,'%f\\n',sin_out(i));\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){	
		f = f + "  fprintf(fid_c,'%f\\n',cos_out(i));\n";
	}
	f = f + "end\n";
	
	f = f + "% Plot Channel 0 Time-Domain Output\n";
	f = f + gen_matlab_time_plot(numch_s);
	

	// The spectrum call decimates the same way N was chosen. Serial CORDIC takes every MPR-th
	// sample at fs/MPR, and low-speed trig every 2nd sample up to 4096 at fs/2. Otherwise it takes
	// every NUMCH-th sample from index 1, which is channel 0, at fs.
	f = f + "ncofftwinplot(sin_out(1:";
	if ((arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))) { 
			f = f + mpr_s + ":" + Integer.toString(mpr_i*2048) + "),fs/" + Integer.toString(mpr_i) + ",0,'r');\n";  // Serial Cordic
	} else if (arch_s.equals("TRIG_ARCH") & throughput_s.equals("2")){
			f = f + "2:" + Integer.toString(4096) + "),fs/2.0,0,'r');\n";
	} else {
			f = f + numch_s + ":N),fs,0,'r');\n";
	}
	
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		f = f + "ncofftwinplot(cos_out(1:";
		if ((arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))) { 
			f = f + mpr_s + ":" + Integer.toString(mpr_i*2048) + "),fs/" + Integer.toString(mpr_i) + ",1,'b');\n";  // Serial Cordic
		} else  if (arch_s.equals("TRIG_ARCH") & throughput_s.equals("2")){
			f = f + "2:" + Integer.toString(4096) + "),fs/2.0,1,'b');\n";
		}  else {
			f = f + numch_s + ":N),fs,1,'b');\n";
		}
	}
		
		try {
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(f);
		    pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_matlab_tb: ");
			System.out.print("Unable to open file " + file_name + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}
	}


	
	/**
	 * Returns the S-function dispatcher: flag 0 sets sizes, 2 calls mdlUpdate, 3 calls mdlOutputs,
	 * 9 calls mdlTerminate, and any other flag raises an error. The called functions are supplied
	 * by the other gen_simulink_ methods.
	 */
	public String gen_simulink_header(String var_name){
	String s = "";
	
	
	s = s + "function [sys,x0,str,ts] =" + var_name + "_sfun(t,x,u,flag)\n";
	s = s + "switch flag,\n";
	s = s + "  case 0,\n";
	s = s + "    [sys,x0,str,ts]=mdlInitializeSizes;\n";
	s = s + "  case 2,\n";
	s = s + "    sys=mdlUpdate(t,x,u);\n";
	s = s + "  case 3,\n";
	s = s + "    sys=mdlOutputs(t,x,u);\n";
	s = s + "  case 9,\n";
	s = s + "    sys=mdlTerminate(t,x,u);\n";
	s = s + "  otherwise\n";
	s = s + "    error(['Unhandled flag = ',num2str(flag)]);\n";
	s = s + "end\n";
	s = s + "\n";

	return s;
	}


	/**
	 * State and output counts. CORDIC (cnr 1) keeps the phase, a step counter and one or two
	 * results, while ROM keeps the phase and one or two table outputs. dns 1 gives two outputs.
	 * The CORDIC initial state for the fourth slot is (2^(mpr-1))-2 in the script.
	 */
	public String gen_simulink_init(int cnr, int dns) {
	String s = "";

	
	s = s + "function [sys,x0,str,ts]=mdlInitializeSizes\n";
	s = s + "sizes = simsizes;\n";
	s = s + "sizes.NumContStates  = 0;\n";
	if (cnr == 1) {  // CORDIC
		if (dns == 1){
			s = s + "sizes.NumDiscStates  = 4;\n";
			s = s + "sizes.NumOutputs     = 2;\n";
		} else {
			s = s + "sizes.NumDiscStates  = 3;\n";
			s = s + "sizes.NumOutputs     = 1;\n";	
		}
	} else {
	  	if (dns == 1){
			s = s + "sizes.NumDiscStates  = 3;\n";
			s = s + "sizes.NumOutputs     = 2;\n";
		} else {
			s = s + "sizes.NumDiscStates  = 2;\n";
			s = s + "sizes.NumOutputs     = 1;\n";
		}
	}  
	s = s + "sizes.NumInputs      = 1;\n";
	s = s + "sizes.DirFeedthrough = 1;\n";
	s = s + "sizes.NumSampleTimes = 1;\n";
	s = s + "sys = simsizes(sizes);\n";
	if (cnr == 1) {
		s = s + "mpr=" + mpr_i + ";\n";
		if (dns == 1){
		    s = s + "x0  = [0 0 1 ((2^(mpr-1))-2)];\n";
		} else {
			s = s + "x0  = [0 0 1];\n";
	    }
	} else {
		if (dns == 1){
	        s = s + "x0  = [0 0 0];\n";
		} else {
		    s = s + "x0  = [0 0];\n";
		}
	}
	s = s + "str = [];\n";
	s = s + "ts  = [0 0];\n";
	s = s + "\n";
	return s;
	}
	
	
	/**
	 * Emits the start of the update body. It sets apr and apri, and for CORDIC also mpr and cx0
	 * from the CXI constant, default 0. It wraps the phase x(1) into apr bits and keeps the top
	 * bits as the address: apri bits for ROM, apri+1 for CORDIC. With apr 32 and apri 16 the
	 * divisor is 2^16 for ROM and 2^15 for CORDIC.
	 */
	public String gen_simulink_accum(int cnr) {
	String s = "";
     int cxi_i = getNumericConstant("CXI", 0);
	
	s = s + "apr=" + apr_i + "; apri=" + apri_i + ";\n";
	if (cnr == 1) {  // CORDIC
		s = s + "mpr=" + mpr_i + ";cx0=" + cxi_i + ";\n";
	}
	s = s + "addr=mod(x(1),(2^apr));\n";
	if (cnr == 1) {
	     s = s + "addr=floor(addr/(2^(apr-apri-1)));\n";
    } else {
	  s = s + "addr=floor(addr/(2^(apr-apri)));\n";
	}
	s = s + "\n";

	return s;
	}

	
	
	/**
	 * ROM models add the input u to the phase on every update; CORDIC models do this inside the
	 * output code, once per mpr updates.
	 */
	public String gen_simulink_phmod(int cnr) {
	String s = "";
	if (cnr != 1) {  // not CORDIC
		s = s + "x(1) = x(1)+u;\n";
	}
	
	s = s + "\n";

	return s;
	}

	

	/**
	 * For CORDIC, x(2) counts updates modulo mpr, and a new result is computed only when it wraps
	 * to 0; x(3) and x(4) hold in between. For ROM the outputs are the table entries at addr+1,
	 * because script arrays start at 1. The method also closes mdlUpdate with sys=[x] and appends
	 * mdlOutputs and mdlTerminate.
	 */
	public String gen_simulink_output(int cnr, int dns) {
	String s = "";
	if (cnr == 1) {  // CORDIC
		if (dns == 1) {
			s = s + "x(2) = mod(x(2)+1,mpr);\n";
			s = s + "if (x(2) == 0)\n";
			s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
			s = s + "   x(1) = x(1)+u;\n";
			s = s + "   a=mod(addr,2^(apri-1));\n";
			// Step ii divides cx and cy by 2^(ii-1) with floor, then adds or subtracts the cross
			// terms according to the sign of the remaining angle a, and adjusts a by da(ii).
			s = s + "   for ii=1:mpr-1\n";
			s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
			s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
			s = s + "      if a >= 0\n";
			s = s + "         cx=cx-cdy;\n";
			s = s + "         cy=cy+cdx;\n";
			s = s + "         a=a-da(ii);\n";		
			s = s + "      else\n";
			s = s + "         cx=cx+cdy;\n";
			s = s + "         cy=cy-cdx;\n";
			s = s + "         a=a+da(ii);\n";
			s = s + "      end\n";
			s = s + "   end\n";
			// Address thresholds: apri 4 gives branches for addr ≤ 7, addr ≤ 15, addr ≤ 23, and
			// everything else.
			s = s + "   if (addr <= (2^(apri-1)-1))\n";
			s = s + "      x(3)=cy;\n";
			s = s + "      x(4)=cx;    \n";
			s = s + "   elseif ( addr <= (2^(apri)-1))\n";
			s = s + "      x(3)=cx;\n";
			s = s + "      x(4)=-cy;     \n";
			s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
			s = s + "      x(3)=-cy;\n";
			s = s + "      x(4)=-cx;\n";
			s = s + "   else\n";
			s = s + "      x(3)=-cx;\n";
			s = s + "      x(4)=cy;\n";
			s = s + "   end\n";
			s = s + "else\n";
			s = s + "   x(3) = x(3);\n";
			s = s + "   x(4) = x(4);\n";
			s = s + "end\n";
		} else { 
			  s = s + "x(2) = mod(x(2)+1,mpr);\n";
			  s = s + "if (x(2) == 0)\n";
			  s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
			  s = s + "   x(1) = x(1)+u;\n";
			  s = s + "   a=mod(addr,2^(apri-1));\n";
			  s = s + "   for ii=1:mpr-1\n";
			  s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
			  s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
			  s = s + "      if a >= 0\n";
			  s = s + "         cx=cx-cdy;\n";
			  s = s + "         cy=cy+cdx;\n";
			  s = s + "         a=a-da(ii);\n";		
			  s = s + "      else\n";
			  s = s + "         cx=cx+cdy;\n";
			  s = s + "         cy=cy-cdx;\n";
			  s = s + "         a=a+da(ii);\n";
			  s = s + "      end\n";
			  s = s + "   end\n";
			  s = s + "   if (addr <= (2^(apri-1)-1))\n";
			  s = s + "      x(3)=cy;\n";
			  s = s + "   elseif ( addr <= (2^(apri)-1))\n";
			  s = s + "      x(3)=cx;\n";
			  s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
			  s = s + "      x(3)=-cy;\n";
			  s = s + "   else\n";
			  s = s + "      x(3)=-cx;\n";
			  s = s + "   end\n";
			  s = s + "else\n";
			  s = s + "   x(3) = x(3);\n";
			  s = s + "end\n";
			}
	} else {
		if (dns == 1) {		
			s = s + "x(2) = s_all(addr+1);\n";
			s = s + "x(3) = c_all(addr+1);\n";
		} else {
			s = s + "x(2) = s_all(addr+1);\n";
		}
	}  
	
	s = s + "sys=[x];\n";
	s = s + "\n";

	s = s + "function sys=mdlOutputs(t,x,u)\n";
	if (cnr == 1) {  // CORDIC
		if (dns == 1) {
			s = s + "sys=[x(3) x(4)];\n";
		} else {						
			s = s + "sys=[x(3)];\n";
		}
	}  else {
		if (dns == 1) {						
			s = s + "sys=[x(2) x(3)];\n";
		} else {
			s = s + "sys=[x(2)];\n";
		}
	}
	s = s + "\n";

	s = s + "function sys=mdlTerminate(t,x,u)\n";
	s = s + "sys = [];\n";
	s = s + "\n";

	return s;
	}

	/**
	 * Sums the input as two-hex-digit bytes from the start, ignoring a final odd character, and
	 * returns the two's complement of the sum's low byte as two hex digits. For "0300300002337A"
	 * the sum is 3+0+48+0+2+51+122 = 226, and 256-226 = 30 gives "1e". A non-hex pair throws
	 * NumberFormatException.
	 */
	public String computeCheck(String value) {
	   int c = 0;
	   String checksumString = "";
	   // The bound length-2 stops before a lone trailing character, so a 5-character input reads
	   // only indices 0 to 3.
	   for (int i=0; i<=value.length()-2; i+=2) {
	      String s = value.substring(i,i+2);
	      c += Integer.parseInt(s , 16);
	   }
	   if (c > 255)  {
	      // IEEEremainder rounds the quotient to the nearest integer, so the result can be
	      // negative. 300 gives 44, while 400 gives -112, which becomes 144 after adding 256.
	      c = (int)Math.IEEEremainder(c,256);
	      if (c < 0) c = c + 256;
	   }
	      // A sum of 0, or any multiple of 256, gives 256, which is hex "100". That is padded to
	      // "0100" and then trimmed to "00".
	      c = 256 - c;
	   checksumString = intToHex(c);
	// Upto 2 Hex Characters (ms char truncated if neccesary)
	   if (checksumString.length() > 2)
	      checksumString = checksumString.substring(checksumString.length()-2,checksumString.length());
	   return(checksumString);  
	}

	/**
	 * Pads to an even number of hex digits: 10 gives "0a" and 256 gives "0100". The remainder is
	 * non-zero for every odd length (3 gives -1), so the test works beyond length 1.
	 */
	public String intToHex(int value) {
	   String check_s=Integer.toHexString(value);
	   if ((int)Math.IEEEremainder(check_s.length(),2) != 0)  // Padd if needed
	      check_s = "0" + check_s;
	   return(check_s); 
	}
	
	/**
	 * Parses base 2 and pads only one-digit results: "1010" gives "0a" and "100000000" gives
	 * "100". More than 31 significant bits, or any character other than 0 and 1, throws
	 * NumberFormatException.
	 */
	public String binaryToHex(String value) {
	   int check_i=Integer.parseInt(value,2);
	   String check_s= Integer.toHexString(check_i);
	   if (check_s.length() == 1)  // Padd if needed
	      check_s = "0" + check_s;
	   return(check_s); 
	}

	/**
	 * Opens mdlUpdate with the quarter tables from gen_rom as sdata and cdata. It then builds a
	 * full cycle of eight segments from those tables, used forward, flipped and negated. c_all is
	 * s_all shifted by two segments, so one address reads both outputs.
	 */
	public String gen_simulink_sie() { // Small ROM's
	String s = "";

	s = s + "function sys=mdlUpdate(t,x,u)\n";
	s = s + "sdata = [\n";   // convert rom data to simulink			
	s = s + gen_rom.matlab_piby4(mpr_i, apri_i, 1);
	s = s + "];\n";
	s = s + "cdata = [\n";
	s = s + gen_rom.matlab_piby4(mpr_i, apri_i, 0);
	s = s + "];\n";
	
	s = s + "s0=sdata;  s1=flipud(cdata);  s2=cdata;  s3=flipud(sdata);\n";
    s = s + "s4=-sdata; s5=-flipud(cdata); s6=-cdata; s7=-flipud(sdata);\n";
    s = s + "s_all=[s0;s1;s2;s3;s4;s5;s6;s7];\n";
  	s = s + "c_all=[s2;s3;s4;s5;s6;s7;s0;s1];\n";

	s = s + "\n";

	return s;
	}


	/**
	 * Opens mdlUpdate with full-cycle tables placed straight into s_all and c_all, which the
	 * output code indexes at addr+1.
	 */
	public String gen_simulink_lie() { // Large ROM
	String s = "";

	s = s + "function sys=mdlUpdate(t,x,u)\n";
	s = s + "s_all = [\n";   // convert rom data to simulink			
	s = s + gen_rom.matlab_2pi(mpr_i, apri_i, 1);
	s = s + "];\n";
	s = s + "c_all = [\n";
	s = s + gen_rom.matlab_2pi(mpr_i, apri_i, 0);
	s = s + "];\n";

	return s;
	}


	/**
	 * Opens mdlUpdate with only the angle table da, which the CORDIC output code reads as da(ii)
	 * for ii from 1 to mpr-1.
	 */
	public String gen_simulink_crdrom() { // Cordic
	String s = "";

	s = s + "function sys=mdlUpdate(t,x,u)\n";
	s = s + "da = [\n";   // convert rom data to simulink			
	s = s + gen_rom.matlab_cordic(mpr_i, apri_i); 
	s = s + "];\n";
	
	return s;
	
	}


	/**
	 * Assembles <name>_sfun.m from the gen_simulink_ pieces, and the order is required. init ends
	 * mdlInitializeSizes, the table method opens mdlUpdate, accum and phmod add its first
	 * statements, and output finishes it and adds the last two functions. CORDIC is chosen by
	 * COR_NOT_ROM_ARCH; otherwise large ROM gets full tables and every other architecture gets the
	 * eight-segment tables.
	 */
	public void write_simulink_model(String var_name){
	String file_name = var_name + "_sfun.m";
	String f = "";		
	int dns;
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		dns = 1;
	} else {
		dns = 0;
	}
			
	f = f + gen_simulink_header(var_name);
	
	if (cnra_s.equals("WANT_CORDIC_ARCH")) {
		f = f + gen_simulink_init(1,dns);
		f = f + gen_simulink_crdrom();
		f = f + gen_simulink_accum(1);
		f = f + gen_simulink_phmod(1);
		f = f + gen_simulink_output(1,dns);
	} else {
		f = f + gen_simulink_init(0,dns);
		if (arch_s.equals("LARGE_ROM_ARCH")) {
			f = f + gen_simulink_lie();
		} else {
		f = f + gen_simulink_sie(); 
		}
		f = f + gen_simulink_accum(0);
		f = f + gen_simulink_phmod(0);
		f = f + gen_simulink_output(0,dns);
	}
		try {  // create file
			  FileWriter pout = new FileWriter(m_outputFilePath + file_name);
	          pout.write(f);
	          pout.close();
		} catch (IOException e) {
	          System.out.print("ERROR: gen_data.write_simulink_model: ");
		      System.out.print("Unable to open file " + file_name + "\n");
		      System.out.print(e + "\n");
		      System.exit(1);
		}
	}


	/**
	 * Writes <name>.mdl, a model with one outer block. Its inner system feeds phi_inc_i, summed
	 * with phi_mod_i when WANT_MOD_IP is "YES", into an NCO subsystem that wraps the <name>_sfun
	 * S-function. The result goes to sin, or through a Demux to sin and cos for dual output.
	 */
	public void write_simulink_mdl(String var_name){
	String file_name = var_name + ".mdl";
	String f = "";

	f = f + "Model {\n";
	f = f + "  Name\t\t\t  \"ncosingle\"\n";
	f = f + "  Version\t\t  3.00\n";
	f = f + "  SimParamPage\t\t  \"Solver\"\n";
	f = f + "  SampleTimeColors\t  off\n";
	f = f + "  InvariantConstants\t  off\n";
	f = f + "  WideVectorLines\t  off\n";
	f = f + "  ShowLineWidths\t  off\n";
	f = f + "  ShowPortDataTypes\t  off\n";
	f = f + "  StartTime\t\t  \"0.0\"\n";
	f = f + "  StopTime\t\t  \"10.0\"\n";
	f = f + "  SolverMode\t\t  \"Auto\"\n";
	f = f + "  Solver\t\t  \"FixedStepDiscrete\"\n";
	f = f + "  RelTol\t\t  \"1e-3\"\n";
	f = f + "  AbsTol\t\t  \"auto\"\n";
	f = f + "  Refine\t\t  \"1\"\n";
	f = f + "  MaxStep\t\t  \"auto\"\n";
	f = f + "  InitialStep\t\t  \"auto\"\n";
	f = f + "  FixedStep\t\t  \"0.001\"\n";
	f = f + "  MaxOrder\t\t  5\n";
	f = f + "  OutputOption\t\t  \"RefineOutputTimes\"\n";
	f = f + "  OutputTimes\t\t  \"[]\"\n";
	f = f + "  LoadExternalInput\t  off\n";
	f = f + "  ExternalInput\t\t  \"[t, u]\"\n";
	f = f + "  SaveTime\t\t  on\n";
	f = f + "  TimeSaveName\t\t  \"tout\"\n";
	f = f + "  SaveState\t\t  off\n";
	f = f + "  StateSaveName\t\t  \"xout\"\n";
	f = f + "  SaveOutput\t\t  on\n";
	f = f + "  OutputSaveName\t  \"yout\"\n";
	f = f + "  LoadInitialState\t  off\n";
	f = f + "  InitialState\t\t  \"xInitial\"\n";
	f = f + "  SaveFinalState\t  off\n";
	f = f + "  FinalStateName\t  \"xFinal\"\n";
	f = f + "  SaveFormat\t\t  \"Matrix\"\n";
	f = f + "  LimitMaxRows\t\t  off\n";
	f = f + "  MaxRows\t\t  \"1000\"\n";
	f = f + "  Decimation\t\t  \"1\"\n";
	f = f + "  AlgebraicLoopMsg\t  \"warning\"\n";
	f = f + "  MinStepSizeMsg\t  \"warning\"\n";
	f = f + "  UnconnectedInputMsg\t  \"warning\"\n";
	f = f + "  UnconnectedOutputMsg\t  \"warning\"\n";
	f = f + "  UnconnectedLineMsg\t  \"warning\"\n";
	f = f + "  InheritedTsInSrcMsg\t  \"warning\"\n";
	f = f + "  IntegerOverflowMsg\t  \"warning\"\n";
	f = f + "  UnnecessaryDatatypeConvMsg \"none\"\n";
	f = f + "  Int32ToFloatConvMsg\t  \"warning\"\n";
	f = f + "  SignalLabelMismatchMsg  \"none\"\n";
	f = f + "  ConsistencyChecking\t  \"off\"\n";
	f = f + "  ZeroCross\t\t  on\n";
	f = f + "  SimulationMode\t  \"normal\"\n";
	f = f + "  BlockDataTips\t\t  on\n";
	f = f + "  BlockParametersDataTip  on\n";
	f = f + "  BlockAttributesDataTip  off\n";
	f = f + "  BlockPortWidthsDataTip  off\n";
	f = f + "  BlockDescriptionStringDataTip\toff\n";
	f = f + "  BlockMaskParametersDataTip off\n";
	f = f + "  ToolBar\t\t  on\n";
	f = f + "  StatusBar\t\t  on\n";
	f = f + "  BrowserShowLibraryLinks off\n";
	f = f + "  BrowserLookUnderMasks\t  off\n";
	f = f + "  OptimizeBlockIOStorage  on\n";
	f = f + "  BufferReuse\t\t  on\n";
	f = f + "  BooleanDataType\t  off\n";
	f = f + "  RTWSystemTargetFile\t  \"grt.tlc\"\n";
	f = f + "  RTWInlineParameters\t  off\n";
	f = f + "  RTWRetainRTWFile\t  off\n";
	f = f + "  RTWTemplateMakefile\t  \"grt_default_tmf\"\n";
	f = f + "  RTWMakeCommand\t  \"make_rtw\"\n";
	f = f + "  RTWGenerateCodeOnly\t  off\n";
	f = f + "  ExtModeMexFile\t  \"ext_comm\"\n";
	f = f + "  ExtModeBatchMode\t  off\n";
	f = f + "  ExtModeTrigType\t  \"manual\"\n";
	f = f + "  ExtModeTrigMode\t  \"oneshot\"\n";
	f = f + "  ExtModeTrigPort\t  \"1\"\n";
	f = f + "  ExtModeTrigElement\t  \"any\"\n";
	f = f + "  ExtModeTrigDuration\t  1000\n";
	f = f + "  ExtModeTrigHoldOff\t  0\n";
	f = f + "  ExtModeTrigDelay\t  0\n";
	f = f + "  ExtModeTrigDirection\t  \"rising\"\n";
	f = f + "  ExtModeTrigLevel\t  0\n";
	f = f + "  ExtModeArchiveMode\t  \"off\"\n";
	f = f + "  ExtModeAutoIncOneShot\t  off\n";
	f = f + "  ExtModeIncDirWhenArm\t  off\n";
	f = f + "  ExtModeAddSuffixToVar\t  off\n";
	f = f + "  ExtModeWriteAllDataToWs off\n";
	f = f + "  ExtModeArmWhenConnect\t  off\n";
	f = f + "  Created\t\t  \"Mon Apr 10 15:38:42 2000\"\n";
	f = f + "  UpdateHistory\t\t  \"UpdateHistoryNever\"\n";
	f = f + "  ModifiedByFormat\t  \"%<Auto>\"\n";
	f = f + "  LastModifiedBy\t  \"NCOUSER\"\n";
	f = f + "  ModifiedDateFormat\t  \"%<Auto>\"\n";
	f = f + "  LastModifiedDate\t  \"Mon Apr 10 15:39:52 2000\"\n";
	f = f + "  ModelVersionFormat\t  \"1.%<AutoIncrement:3>\"\n";
	f = f + "  ConfigurationManager\t  \"none\"\n";
	f = f + "  BlockDefaults {\n";
	f = f + "    Orientation\t\t    \"right\"\n";
	f = f + "    ForegroundColor\t    \"black\"\n";
	f = f + "    BackgroundColor\t    \"white\"\n";
	f = f + "    DropShadow\t\t    off\n";
	f = f + "    NamePlacement\t    \"normal\"\n";
	f = f + "    FontName\t\t    \"Helvetica\"\n";
	f = f + "    FontSize\t\t    10\n";
	f = f + "    FontWeight\t\t    \"normal\"\n";
	f = f + "    FontAngle\t\t    \"normal\"\n";
	f = f + "    ShowName\t\t    on\n";
	f = f + "  }\n";
	f = f + "  AnnotationDefaults {\n";
	f = f + "    HorizontalAlignment\t    \"center\"\n";
	f = f + "    VerticalAlignment\t    \"middle\"\n";
	f = f + "    ForegroundColor\t    \"black\"\n";
	f = f + "    BackgroundColor\t    \"white\"\n";
	f = f + "    DropShadow\t\t    off\n";
	f = f + "    FontName\t\t    \"Helvetica\"\n";
	f = f + "    FontSize\t\t    10\n";
	f = f + "    FontWeight\t\t    \"normal\"\n";
	f = f + "    FontAngle\t\t    \"normal\"\n";
	f = f + "  }\n";
	f = f + "  LineDefaults {\n";
	f = f + "    FontName\t\t    \"Helvetica\"\n";
	f = f + "    FontSize\t\t    9\n";
	f = f + "    FontWeight\t\t    \"normal\"\n";
	f = f + "    FontAngle\t\t    \"normal\"\n";
	f = f + "  }\n";
	f = f + "  System {\n";
	f = f + "    Name\t\t    \"" +var_name+ "\"\n";
	f = f + "    Location\t\t    [322, 83, 1011, 510]\n";
	f = f + "    Open\t\t    on\n";
	f = f + "    ModelBrowserVisibility  off\n";
	f = f + "    ModelBrowserWidth\t    200\n";
	f = f + "    ScreenColor\t\t    \"automatic\"\n";
	f = f + "    PaperOrientation\t    \"landscape\"\n";
	f = f + "    PaperPositionMode\t    \"auto\"\n";
	f = f + "    PaperType\t\t    \"usletter\"\n";
	f = f + "    PaperUnits\t\t    \"inches\"\n";
	f = f + "    ZoomFactor\t\t    \"100\"\n";
	f = f + "    AutoZoom\t\t    on\n";
	f = f + "    ReportName\t\t    \"simulink-def.rpt\"\n";
	f = f + "    Block {\n";
	f = f + "      BlockType\t\t      SubSystem\n";
	f = f + "      Name\t\t      \"Altera NCO\"\n";
	// Port counts [inputs, outputs, ...] follow the options: a second input for phase modulation
	// and a second output for cosine.
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		if (wmip_s.equals("YES")) {
			f = f + "      Ports\t\t      [2, 2, 0, 0, 0]\n";
		} else {
			f = f + "      Ports\t\t      [1, 2, 0, 0, 0]\n";
		}
	} else {
		if (wmip_s.equals("YES")) {
			f = f + "      Ports\t\t      [2, 1, 0, 0, 0]\n";
		} else {
			f = f + "      Ports\t\t      [1, 1, 0, 0, 0]\n";
		}
	}
	f = f + "      Position\t\t      [290, 158, 425, 242]\n";
	f = f + "      ShowPortLabels\t      on\n";
	f = f + "      System {\n";
	f = f + "\tName\t\t\t\"Altera NCO\"\n"; 
	f = f + "\tLocation\t\t[359, 229, 857, 529]\n";
	f = f + "\tOpen\t\t\ton\n";
	f = f + "\tModelBrowserVisibility\toff\n";
	f = f + "\tModelBrowserWidth\t200\n";
	f = f + "\tScreenColor\t\t\"white\"\n";
	f = f + "\tPaperOrientation\t\"landscape\"\n";
	f = f + "\tPaperPositionMode\t\"auto\"\n";
	f = f + "\tPaperType\t\t\"usletter\"\n";
	f = f + "\tPaperUnits\t\t\"inches\"\n";
	f = f + "\tZoomFactor\t\t\"100\"\n";
	f = f + "\tAutoZoom\t\ton\n";
	f = f + "\tBlock {\n";
	f = f + "\t  BlockType\t\t  Inport\n";
	f = f + "\t  Name\t\t\t  \"phi_inc_i\"\n";
	f = f + "\t  Position\t\t  [50, 168, 75, 182]\n";
	f = f + "\t  Port\t\t\t  \"1\"\n";
	f = f + "\t  PortWidth\t\t  \"-1\"\n";
	f = f + "\t  SampleTime\t\t  \"-1\"\n";
	f = f + "\t  DataType\t\t  \"auto\"\n";
	f = f + "\t  SignalType\t\t  \"auto\"\n";
	f = f + "\t  Interpolate\t\t  on\n";
	f = f + "\t}\n";
	if (wmip_s.equals("YES")) {
		f = f + "\tBlock {\n";
		f = f + "\t  BlockType\t\t  Inport\n";
		f = f + "\t  Name\t\t\t  \"phi_mod_i\"\n";
		f = f + "\t  Position\t\t  [50, 243, 75, 257]\n";
		f = f + "\t  Port\t\t\t  \"2\"\n";
		f = f + "\t  PortWidth\t\t  \"-1\"\n";
		f = f + "\t  SampleTime\t\t  \"-1\"\n";
		f = f + "\t  DataType\t\t  \"auto\"\n";
		f = f + "\t  SignalType\t\t  \"auto\"\n";
		f = f + "\t  Interpolate\t\t  on\n";
		f = f + "\t}\n";
	}
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		f = f + "\tBlock {\n";
		f = f + "\t  BlockType\t\t  Demux\n";
		f = f + "\t  Name\t\t\t  \"Demux\"\n";
		f = f + "\t  Ports\t\t\t  [1, 2, 0, 0, 0]\n";
		f = f + "\t  Position\t\t  [315, 143, 320, 207]\n";
		f = f + "\t  BackgroundColor\t  \"black\"\n";
		f = f + "\t  ShowName\t\t  off\n";
		f = f + "\t  Outputs\t\t  \"2\"\n";
		f = f + "\t}\n";
	}
	f = f + "\tBlock {\n";
	f = f + "\t  BlockType\t\t  SubSystem\n";
	f = f + "\t  Name\t\t\t  \"NCO\"\n";
	f = f + "\t  Ports\t\t\t  [1, 1, 0, 0, 0]\n";
	f = f + "\t  Position\t\t  [170, 158, 260, 192]\n";
	f = f + "\t  ShowPortLabels\t  on\n";
	f = f + "\t  System {\n";
	f = f + "\t    Name\t\t    \"NCO\"\n";
	f = f + "\t    Location\t\t    [258, 396, 756, 696]\n";
	f = f + "\t    Open\t\t    off\n";
	f = f + "\t    ModelBrowserVisibility  off\n";
	f = f + "\t    ModelBrowserWidth\t    200\n";
	f = f + "\t    ScreenColor\t\t    \"white\"\n";
	f = f + "\t    PaperOrientation\t    \"landscape\"\n";
	f = f + "\t    PaperPositionMode\t    \"auto\"\n";
	f = f + "\t    PaperType\t\t    \"usletter\"\n";
	f = f + "\t    PaperUnits\t\t    \"inches\"\n";
	f = f + "\t    ZoomFactor\t\t    \"100\"\n";
	f = f + "\t    AutoZoom\t\t    on\n";
	f = f + "\t    Block {\n";
	f = f + "\t      BlockType\t\t      Inport\n";
	f = f + "\t      Name\t\t      \"phi\"\n";
	f = f + "\t      Position\t\t      [120, 138, 150, 152]\n";
	f = f + "\t      Port\t\t      \"1\"\n";
	f = f + "\t      PortWidth\t\t      \"-1\"\n";
	f = f + "\t      SampleTime\t      \"-1\"\n";
	f = f + "\t      DataType\t\t      \"auto\"\n";
	f = f + "\t      SignalType\t      \"auto\"\n";
	f = f + "\t      Interpolate\t      on\n";
	f = f + "\t    }\n";
	f = f + "\t    Block {\n";
	f = f + "\t      BlockType\t\t      \"S-Function\"\n";
	f = f + "\t      Name\t\t      \"S-Function\"\n";
	f = f + "\t      Ports\t\t      [1, 1, 0, 0, 0]\n";
	f = f + "\t      Position\t\t      [205, 130, 265, 160]\n";
	f = f + "\t      FunctionName\t      \"" + var_name + "_sfun\"\n";
	f = f + "\t      PortCounts\t      \"[]\"\n";
	f = f + "\t      SFunctionModules\t      \"''\"\n";
	f = f + "\t    }\n";
	f = f + "\t    Block {\n";
	f = f + "\t      BlockType\t\t      Outport\n";
	f = f + "\t      Name\t\t      \"sin\"\n";
	f = f + "\t      Position\t\t      [300, 138, 330, 152]\n";
	f = f + "\t      Port\t\t      \"1\"\n";
	f = f + "\t      OutputWhenDisabled      \"held\"\n";
	f = f + "\t      InitialOutput\t      \"[]\"\n";
	f = f + "\t    }\n";
	f = f + "\t    Line {\n";
	f = f + "\t      SrcBlock\t\t      \"phi\"\n";
	f = f + "\t      SrcPort\t\t      1\n";
	f = f + "\t      Points\t\t      [0, 5]\n";
	f = f + "\t      DstBlock\t\t      \"S-Function\"\n";
	f = f + "\t      DstPort\t\t      1\n";
	f = f + "\t    }\n";
	f = f + "\t    Line {\n";
	f = f + "\t      SrcBlock\t\t      \"S-Function\"\n";
	f = f + "\t      SrcPort\t\t      1\n";
	f = f + "\t      DstBlock\t\t      \"sin\"\n";
	f = f + "\t      DstPort\t\t      1\n";
	f = f + "\t    }\n";
	f = f + "\t  }\n";
	f = f + "\t}\n";
	if (wmip_s.equals("YES")) {
		f = f + "\tBlock {\n";
		f = f + "\t  BlockType\t\t  Sum\n";
		f = f + "\t  Name\t\t\t  \"Sum\"\n";
		f = f + "\t  Ports\t\t\t  [2, 1, 0, 0, 0]\n";
		f = f + "\t  Position\t\t  [125, 165, 145, 185]\n";
		f = f + "\t  ShowName\t\t  off\n";
		f = f + "\t  IconShape\t\t  \"round\"\n";
		f = f + "\t  Inputs\t\t  \"|++\"\n";
		f = f + "\t  SaturateOnIntegerOverflow on\n";
		f = f + "\t}\n";
	}
	f = f + "\tBlock {\n";
	f = f + "\t  BlockType\t\t  Outport\n";
	f = f + "\t  Name\t\t\t  \"sin\"\n";
	f = f + "\t  Position\t\t  [370, 153, 400, 167]\n";
	f = f + "\t  Port\t\t\t  \"1\"\n";
	f = f + "\t  OutputWhenDisabled\t  \"held\"\n";
	f = f + "\t  InitialOutput\t\t  \"[]\"\n";
	f = f + "\t}\n";
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		f = f + "\tBlock {\n";
		f = f + "\t  BlockType\t\t  Outport\n";
		f = f + "\t  Name\t\t\t  \"cos\"\n";
		f = f + "\t  Position\t\t  [370, 183, 400, 197]\n";
		f = f + "\t  Port\t\t\t  \"2\"\n";
		f = f + "\t  OutputWhenDisabled\t  \"held\"\n";
		f = f + "\t  InitialOutput\t\t  \"[]\"\n";
		f = f + "\t}\n";
	}
	// The direct phi_inc_i line needs exactly "NO" and the Sum lines need "YES", so any other
	// WANT_MOD_IP value leaves phi_inc_i unconnected.
	if (wmip_s.equals("NO")) {
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"phi_inc_i\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"NCO\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
	}
	if (wmip_s.equals("YES")) {
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"phi_inc_i\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"Sum\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"phi_mod_i\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"Sum\"\n";
		f = f + "\t  DstPort\t\t  2\n";
		f = f + "\t}\n";
	}
	if (dnso_s.equals("WANT_SIN_AND_COS")){
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"Demux\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"sin\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"Demux\"\n";
		f = f + "\t  SrcPort\t\t  2\n";
		f = f + "\t  DstBlock\t\t  \"cos\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"NCO\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"Demux\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
	} else {
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"NCO\" \n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  Points\t\t  [45, 0; 0, -15]\n";
		f = f + "\t  DstBlock\t\t  \"sin\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
	}
	if (wmip_s.equals("YES")) {
		f = f + "\tLine {\n";
		f = f + "\t  SrcBlock\t\t  \"Sum\"\n";
		f = f + "\t  SrcPort\t\t  1\n";
		f = f + "\t  DstBlock\t\t  \"NCO\"\n";
		f = f + "\t  DstPort\t\t  1\n";
		f = f + "\t}\n";
	}
	f = f + "      }\n";
	f = f + "    }\n";
	f = f + "  }\n";
	f = f + "}\n";

		try {
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(f);
		    pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_simulink_mdl: ");
			System.out.print("Unable to open file " + file_name + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}	
	}

	
	/**
	 * Zero-pads to length digits and never truncates: (5, 4) gives "0101". A value needing more
	 * digits is returned whole, so the emitted literal can be wider than its bus. Negative values
	 * yield 64 two's-complement digits.
	 */
	public String long2BinaryString(long value, int length) {
		String retBinaryString = "";
		int i = 0;

		String inputString = Long.toBinaryString(value);

		for (i = 0; i < (length - inputString.length()); i++) {
			retBinaryString += "0";
		}
		
		retBinaryString += inputString;
		
		return retBinaryString;
	
	}
	
	//Return signal that will be used to support frequency hopping in testbench 
	private String addFreqHoppingSignals_vlogtb(){	
		//Declare variable
		String s = "";
		
		// Widths come from log2numba, so NUMBA 3 gives reg [1:0] for address and freq_sel_sig.
		s = s + "reg write_sig;\n";
		s = s + "reg [" + (log2numba - 1 ) + ":0] address;\n";
		s = s + "reg [" + (log2numba - 1) + ":0] freq_sel_sig;\n";
		
		return s;
	}
	
	//Return hopping frequency and holding time value use in testbench verilog
	private String addInitValue_vlogtb(){
		//Declare and initialize neccesary variable
		int holding_clock = 2048; //Holding time - number of clock cycles per hopping frequency
		
		String s = "";
		s = s + "\n";
		s = s + "//Hopping frequency value \n";
		// Hopping frequency k is PHI_INC/(2k+1) by long division: PHI_INC 3000 with NUMBA 3 gives
		// 3000, 1000 and 600. Math.round has no effect on the already whole quotient.
		for (int k = 0; k < numba_i; k++){						//Calculate and write hopping frequency value to each frequency
			long hopping_freq = Math.round((double)(phii_i/(2 * k + 1)));
			s = s + "integer freq_" + Integer.toString(k) + " = " + Integer.toString(apr_i) + "'b"
			+ long2BinaryString(hopping_freq, apr_i) + ";\n";
		}
		
		s = s + "\n";
		s = s + "//Holding time, number of clock cycle\n";
		// Each hopping frequency is held for this many clock cycles before freq_sel_sig moves on.
		s = s + "integer holding_time = " + Integer.toString(holding_clock) + ";\n";
		s = s + "\n";
		
		return s;
		
	}
	
	//Return initial value to signal in testbench
	private String addInitValueSignals_vlogtb(){	
		//Declare variable
		String s = "";
		
		// The hopping inputs start at zero so the core sees defined values before loading begins.
		s = s + "    #0 write_sig = 1'b0; \n";
		s = s + "    #0 address = " + log2numba + "'d0; \n";
		s = s + "    #0 freq_sel_sig = " + log2numba + "'d0; \n";
		
		return s;
	}
	
	//Return statement, which will automatic do loading phase incremental register
	private String addLoadFreqHopping_vlogtb(){	
		//Declare variable
		String s = "";
		
		//Use to write phase incremental value synchronously
		s = s + "initial \n";
		// Loading sequence: write_sig rises at 20 half cycles, and every 2 cycles address steps to
		// index k with phi set to freq_k. write_sig falls 2 cycles after the last index, address
		// returns to 0, and clken rises 2 cycles later. freq_sel_sig then steps 1 to NUMBA-1 and
		// back to 0, one holding_time apart, and one more hold precedes $stop.
		s = s + "  begin \n";
		
		s = s + "////////////////////////////////////////////////////////////////////////////////////\n";
		s =	s + "// Write values of hopping frequencies to the Phase Incremental Registers via Avalon-MM interface\n";
		s = s + "/////////////////////////////////////////////////////////////////////////////////// \n";
		s = s + "    #(20*HALF_CYCLE) write_sig = 1'b1; //start loading value to phase increament registers \n";
		s = s + "\n"; 
		
		for (int k = 0; k < numba_i; k++){						
			//Write hopping frequency register by register
			s = s + "    #(2*CYCLE)address = " + log2numba + "'d" + Integer.toString(k) + "; \n";			
			
			//Use in freq_hopping
			s = s + "    phi = freq_" +  Integer.toString(k) + "; \n";
			s = s + "\n"; 
		}
		
		s = s + "    #(2*CYCLE) write_sig = 1'b0; //end loading value to phase increament registers \n";
		s = s + "    address = " + log2numba + "'d0; \n";
		s = s + "\n"; 
		
		s = s + "    #(2*CYCLE) clken = 1'b1; \n";
		s = s + "\n"; 
		
		s = s + "////////////////////////////////////////////////////////////////////////////////////\n";
		s = s + "// Generate freq_sel signal, which will be used to select the hopping frequency of the signal that the NCO core will generate \n";
		s = s + "/////////////////////////////////////////////////////////////////////////////////// \n";			
		//Generate freq_sel signal
		for (int k = 1; k < numba_i; k++){
			s = s + "    #(holding_time*CYCLE) freq_sel_sig = " + log2numba + "'d" + Integer.toString(k) + "; \n";
			s = s + "\n"; 
		}
		s = s + "    #(holding_time*CYCLE) freq_sel_sig = " + log2numba + "'d0; \n";
		s = s + "\n"; 
		s = s + "    #(holding_time*CYCLE); \n";
		s = s + "\n"; 
		s = s + "    $stop; //stop simulation\n";
		s = s + "  end \n"; 
		
		return s;
	}
	
	//Return statement, which will be used in port map with instance signals
	private String addInstanceSignals_vlogtb(){	
		//Declare variable
		String s = "";
		
		// Named port connections for the three hopping inputs; the trailing comma relies on more
		// ports following in the instance.
		s = s + "    .write_sig(write_sig), \n";
		s = s + "    .address(address), \n";
		s = s + "    .freq_sel_sig(freq_sel_sig), \n";
		return s;
	}
	
	//Return signal that will be used to support frequency hopping
	private String addFreqHoppingSignals_vhdltb(){	
		//Declare variable
		String s = "";
		
		// Initial values give the hopping signals defined levels before any process drives them.
		s = s + "signal write_sig    : std_logic := '0';\n";
		s = s + "signal address      : std_logic_vector (" + Integer.toString(log2numba - 1 ) + " downto 0):= (others => '0');\n";
		s = s + "signal freq_sel_sig : std_logic_vector (" + Integer.toString(log2numba - 1) + " downto 0):= (others => '0');\n";
		
		s = s + "\n";
		
		return s;
	}
	
	//Return value of hopping frequency and holding time
	private String addFreqHoppingConstants_vhdltb(){	
		//Declare and initialize neccesary variable
		int holding_clock = 2048; //Holding time - number of clock cycles per hopping frequency
		
		String s = "";
		s = s + "--Hopping frequency \n";
		
		for (int k = 0; k < numba_i; k++){						//Calculate and write hopping frequency value to each frequency
			// Same values as the Verilog testbench, written as APR-bit std_logic_vector constants
			// padded by long2BinaryString.
			long hopping_freq = Math.round((double)(phii_i/(2 * k + 1)));
			s = s + "constant freq_" + Integer.toString(k) + " : std_logic_vector(" + Integer.toString(apr_i - 1) + " downto 0):=  \""
			+ long2BinaryString(hopping_freq, apr_i) + "\";\n";
		}
		
		s = s + "\n";
		s = s + "--Holding time, number of clock cycle\n";
		s = s + "constant holding_time : integer:= " + Integer.toString(holding_clock) + ";\n";
		s = s + "\n";
		
		return s;
	}
	
	//Return statement, which will be used in component declaration
	private String addFreqHoppingComponent_vhdltb(){	
		//Declare variable
		String s = "";
		
		// The hopping ports use the same log2numba width as their testbench signals, so the port
		// map types match.
		s = s + "       write_sig    : IN STD_LOGIC;\n";
		s = s + "       address      : IN STD_LOGIC_VECTOR (" + Integer.toString(log2numba - 1) + " downto 0);\n";
		s = s + "       freq_sel_sig : IN STD_LOGIC_VECTOR (" + Integer.toString(log2numba - 1) + " downto 0);\n";
		return s;
	}
	
	//Return statement, which will be used in port map
	private String addFreqHoppingPortMap_vhdltb(){	
		//Declare variable
		String s = "";
		
		// Inserted between the modulation and output mappings of the port map.
		s = s + "           write_sig=>write_sig,\n";
		s = s + "           address=>address,\n";		
		s = s + "           freq_sel_sig=>freq_sel_sig,\n";
		return s;
	}

	//Generate clken				
	private String addGenClken_vhdltb(){
		//Declare variable
		String s = "";
		
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "-- Generate clken; \n";
		s = s + "-----------------------------------------------------------------------------------------------\n";
		// Holds clken low during loading: it waits for write_sig to rise, then 2 cycles, then for
		// write_sig to fall, then 2 more cycles. After that clken stays high, because the final
		// wait suspends the process for good.
		s = s + "gen_clken : process\n";
		s = s + "  begin \n";
		s = s + "    clken <= '0'; \n";
		s = s + "\n";
		s = s + "    wait until write_sig = '1';\n";
		s = s + "    wait for (2*CYCLE);\n";
		s = s + "    wait until write_sig = '0';\n";
		s = s + "    wait for (2*CYCLE);\n";
		s = s + "\n";
		s = s + "    clken <= '1';\n";
		s = s + "\n";
		s = s + "    wait;\n";
		s = s + "  end process gen_clken; \n";
		s = s + "\n";
		
		return s;
	}
	
	//Generate write_sig				
	private String addGenWriteSig_vhdltb(){
		//Declare variable
		String s = "";
		
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "-- Generate write_sig; \n";
		s = s + "-----------------------------------------------------------------------------------------------\n";
		// Raises write_sig at 20 half cycles and drops it 2 cycles after address equals NUMBA-1;
		// the final wait stops the process from repeating.
		s = s + "gen_writesig : process\n";
		s = s + "  begin \n";
		s = s + "    wait for (20*HALF_CYCLE); \n";
		s = s + "    write_sig <= '1'; \n";
		s = s + "\n";
		//Indicate what time the signal has been end
		s = s + "    wait until address =  int2ustd(" + Integer.toString(numba_i - 1) + "," + Integer.toString(log2numba) + ");\n";
		s = s + "    wait for (2*CYCLE);\n";
		s = s + "    write_sig <= '0';\n";
		s = s + "\n";
		s = s + "    wait;\n";
		s = s + "  end process gen_writesig; \n";
		s = s + "\n";
		
		return s;
	}

	//Generate address
	private String addGenAddress_vhdltb(){
		//Declare variable
		String s = "";
		
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "-- Generate address\n";
		s = s + "-----------------------------------------------------------------------------------------------\n";
		// After write_sig rises, steps address NUMBA times, once every 2 cycles, then waits for
		// address to equal NUMBA-1 and sets it to 0.
		s = s + "gen_address : process\n";
		s = s + "  begin\n";
		s = s + "    wait until write_sig = '1';\n";
		s = s + "\n";
		s = s + "    for i in 0 to " + Integer.toString(numba_i - 1) + " loop \n";
		s = s + "      wait for 2*CYCLE;\n";
		s = s + "      address <= (address + 1);\n";
		s = s + "    end loop;\n";		
		s = s + "\n";
		//Indicate what time the signal has been end
		s = s + "    wait until address = int2ustd(" + Integer.toString(numba_i - 1) + "," + Integer.toString(log2numba) + ");\n";
		s = s + "    address <= int2ustd(0," + Integer.toString(log2numba) + ");\n";
		s = s + "  end process gen_address;\n";
		s = s + "\n";
		
		return s;
	}
	
	//Generate phi_inc_i				
	private String addGenPhiIncI_vhdltb(){
		//Declare variable
		String s = "";
		
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "-- Generate phi_inc_i\n";
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "gen_phiinci : process\n";
		s = s + "  begin\n";
		// For each k in order, waits until address equals k while write_sig is high, then drives
		// phi with freq_k.
		for (int k = 0; k < numba_i; k++){
			s = s + "    wait until address = int2ustd(" + Integer.toString(k) + "," + Integer.toString(log2numba) + ") and write_sig = '1';\n";
			s = s + "    phi <= freq_" + Integer.toString(k) + ";\n";
			s = s + "\n";
		}
		s = s + "  end process gen_phiinci;\n";
		s = s + "\n";
		
		return s;
	}
	
	//Generate freq_sel_sig				
	private String addGenFreqSelSig_vhdltb(){
		//Declare variable
		String s = "";
		
		s = s + "-----------------------------------------------------------------------------------------------\n";
		s = s + "-- Generate freq_sel_sig\n";
		s = s + "-----------------------------------------------------------------------------------------------\n";
		// After clken rises, adds 1 to freq_sel_sig every holding_time cycles, NUMBA times,
		// wrapping at the log2numba-bit width. NUMBA 2 uses 1 bit and ends back at 0.
		s = s + "gen_freqselsig : process\n";
		s = s + "  begin\n";
		s = s + "\n";
		s = s + "    wait until clken = '1';\n";		
		s = s + "\n";	
		
		for (int k = 0; k < numba_i; k++){
			
			s = s + "    wait for (holding_time*CYCLE);\n";
			s = s + "    freq_sel_sig <= (freq_sel_sig + 1);\n";
			s = s + "\n";
		}
		
		s = s + "    wait; \n";
		s = s + "  end process gen_freqselsig;\n";
		s = s + "\n";
		
		return s;
	}
	
}

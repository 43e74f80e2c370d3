/*
 * Estimates the hardware resources of a generated design from configuration strings obtained
 * through getStringPrivate, and stores the results under NUM_LCELLS, NUM_MEM_BITS, NUM_EABS and
 * NUM_DSP_BLOCKS with setStringPrivate. All settings are read into fields when the object is
 * built. The constructor then picks device-dependent unit names, sums logic estimates from the
 * accumulator, the optional adders and one architecture-specific inner calculator, derives memory
 * bits and blocks from ROM address widths, and counts DSP units for dedicated multipliers.
 * updatePanel later copies the unit names and stored counts into a resourcePanel's labels.
 */
package dorsanex;

import JWizard.Panels.WXPanel;

public class resourceCalculate extends WXPanel {

    /**
     * Spaces are removed so that a target written with spaces compares equal to the joined names
     * in the device checks below. Every field initializer here runs before the constructor body,
     * so all calculations see these values.
     */
    private String device_s = getStringPrivate("TARGET", "StratixII").replaceAll(" ","");
    private String arch_s   =  getStringPrivate("ARCH",     "SMALL_ROM_ARCH");
    private String pmod_s   =  getStringPrivate("WANT_PMOD", "NO");	// phase offset addder
    private String fmod_s   =  getStringPrivate("WANT_FMOD", "NO");	// frequency offset addder
    private String dither_s =  getStringPrivate("WANT_DITHER", "NO");	// dither adder
    private String mult_type_s = getStringPrivate("MULT_TYPE", "LCELLS");
    private String cor_type_s  = getStringPrivate("CORDIC_TYPE", "PARALLEL"); // variant of Cordic Algorithm we want
    private String dnso_s   =getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
    private String throughput_s=getStringPrivate("THROUGHPUT", "1");
    private String fmod_pipe_s =getStringPrivate("FMOD_PIPELINE", "1");
    private String aprf_s= getStringPrivate("APRF", "32");
    private String pmod_pipe_s =getStringPrivate("PMOD_PIPELINE", "1");

    /**
     * Numeric settings are parsed once with Integer.parseInt, so a non-numeric value makes
     * construction throw NumberFormatException.
     */
    private int mpr_i = Integer.parseInt(getStringPrivate("MPR", "18"));
    private int apr_i = Integer.parseInt(getStringPrivate("APR", "32"));
    private int apri_i= Integer.parseInt(getStringPrivate("APRI", "16"));
    private int aprid_i = Integer.parseInt(getStringPrivate("APRID", "21")); // dither address is apri + 5
    private int aprp_i = Integer.parseInt(getStringPrivate("APRP", "16"));
    private int dpri_i = Integer.parseInt(getStringPrivate("DPRI",  "5"));
    private int cor_pipe_i = Integer.parseInt(getStringPrivate("CORDIC_PIPE", "2"));

    /**
     * NUMCH decides where per-channel state is counted: fewer than four channels add logic in
     * accumCalc, while four or more add memory bits in memCalc.
     */
    private int numch_i= Integer.parseInt(getStringPrivate("NUMCH", "1"));

    int num_les=	0;
    String num_les_s=	"";

    long num_mem_bits	=0;
    String num_mem_bits_s="";

    long num_eabs 	= 1;
    String num_eabs_s = "";
 
    int num_dsp	=1;

    /**
     * These defaults stand for any target not named in updateMemoryTypes, which only overwrites
     * them for listed families.
     */
    boolean hasALMs = true;
    String memoryType = "ESB";
    String logicType = "ALUT";
    String dspType = "9-bit DSP Element";
    
    
    /**
     * updateMemoryTypes must run first, because leCalc and memCalc branch on hasALMs. Each calc
     * method stores its own result, so the last three do not depend on one another's order.
     */
    public resourceCalculate() {
        updateMemoryTypes();
	leCalc();
	memCalc();
        dspCalc();
    }
    
    /**
     * Label text appends s to the unit name, so M9K gives Number of M9Ks. The counts come from the
     * keys that the constructor's calc methods wrote, with 0 as the fallback.
     */
    public void updatePanel(resourcePanel panel){
      panel.m_eab_label.setText("Number of " + memoryType + "s");
      panel.m_lcells_label.setText("Number of " + logicType + "s");
      panel.m_dsp_label.setText("Number of " + dspType + "s");
      
      panel.m_num_lcells.setText(getStringPrivate("NUM_LCELLS", "0"));
      panel.m_num_eabs.setText(getStringPrivate("NUM_EABS", "0"));
      panel.m_num_mem_bits.setText(getStringPrivate("NUM_MEM_BITS", "0"));
      panel.m_num_dsp.setText(getStringPrivate("NUM_DSP_BLOCKS", "0"));
    }

    /**
     * Three independent checks set the memory block name, the logic unit name together with
     * hasALMs, and the DSP unit name. A device can match one list and not another, keeping that
     * attribute's default.
     */
    private void updateMemoryTypes() {
      if (device_s.equals("CycloneIII") ||  device_s.equals("StratixIII") ||
          device_s.equals("StratixIV") || device_s.equals("CycloneIIILS") ||
          device_s.equals("CycloneIVGX") || device_s.equals("CycloneIVE") ||
          device_s.equals("ArriaIIGX") || device_s.equals("MAX10FPGA") || device_s.equals("ArriaIIGZ")) {
        memoryType = "M9K";
      } else if(device_s.equals("StratixV") || device_s.equals("ArriaVGZ") || device_s.equals("Arria10")) {
        memoryType = "M20K";
      } else if(device_s.equals("ArriaV") || device_s.equals("CycloneV")) {
        memoryType = "M10K";
      }
      
      if (device_s.equals("CycloneIII") || device_s.equals("CycloneIIILS") ||
          device_s.equals("CycloneIVGX") || device_s.equals("CycloneIVE") || 
          device_s.equals("MAX10FPGA")){ 
        hasALMs = false;
	logicType = "LE";
      }
      
      if (device_s.equals("StratixIII") ||  device_s.equals("StratixIV") || 
          device_s.equals("ArriaIIGX") || device_s.equals("ArriaIIGZ")) {
        dspType = "18-bit DSP Element";
      } else if(device_s.equals("StratixV") || device_s.equals("ArriaV") || 
                device_s.equals("ArriaVGZ") || device_s.equals("Arria10") ||
                device_s.equals("CycloneV")) {
        dspType = "DSP Block";
      }
    }
    
    private void leCalc() {
	//...........calculate number of logic elements.................................................................
	  num_les = 0;
	  
	  // The accumulator is always counted. The enabled adders follow, then at most one
	  // architecture calculator, chosen when arch_s matches one of the four known names.
	  num_les += accumCalc();
	  
	  if (pmod_s.equals("YES")) {
	    num_les += pmodCalc();
	  }
	  
	  if (fmod_s.equals("YES")) {
	    num_les += fmodCalc();
	  }
	  
	  if (dither_s.equals("YES")) {
	    num_les += ditherCalc();
	  }
	  
	  // Each inner calculator is created fresh because its leTotal accumulates, so a second
	  // calculateUsage call on the same instance would add on top of the first.
	  if (arch_s.equals("SMALL_ROM_ARCH")) {
	    SmallRomLECalc m_SmallRomLECalc = new SmallRomLECalc();
	    num_les += m_SmallRomLECalc.calculateUsage();
	  } else if (arch_s.equals("LARGE_ROM_ARCH")) {
	    LargeRomLECalc m_LargeRomLECalc = new LargeRomLECalc();
	    num_les += m_LargeRomLECalc.calculateUsage();
	  } else if (arch_s.equals("TRIG_ARCH")) {
	    TrigExpLECalc m_TrigExpLECalc = new TrigExpLECalc();
	    num_les += m_TrigExpLECalc.calculateUsage();
	  } else if (arch_s.equals("CORDIC_ARCH")) {
	    CordicLECalc m_CordicLECalc = new CordicLECalc();
	    num_les += m_CordicLECalc.calculateUsage();
	  }
	  
	  //If targeting Stratix (HC and actual) and using ALUT counts, reduce LE forecast to reflect packing.
	  if (hasALMs == true ) {
	    // Targets with ALMs shrink the total to 97 percent, rounded down, so 400 becomes 388.
	    num_les = (int) Math.floor(0.97 * num_les);
	  }
           
	  num_les_s = Integer.toString(num_les);
	  setStringPrivate("NUM_LCELLS", num_les_s);
      }
    
    /**
     * Counts two registers of apr_i bits, plus apr_i per extra channel while numch_i is below
     * four. With apr_i 32, one channel gives 64 and three give 128. Four channels give 64 again,
     * because memCalc counts the extra phase storage instead.
     */
    private int accumCalc()
    {
       
	int result = 0;
	result = 2 * apr_i;
	 
	if ( numch_i < 4 ) {
            result += (numch_i - 1) * apr_i;
        }
          
        return result;
          
    }
      
    private int ditherCalc()
    {
	// With dpri_i 5 and aprid_i 21 this is 19 + 8 = 27, then 27 + 43 = 70.
	int result = 19 + 2 * (dpri_i - 1);
	result += 2 * aprid_i + 1;
	 
	return result;
       
    }
    
    private int pmodCalc()
    {
	int result = 2 * aprp_i * Integer.parseInt( pmod_pipe_s );
	// Only the string 1 selects the short form, so aprp_i 16 gives 17. Any other pipeline value
	// gives 3 * aprp_i + 1 = 49.
	if ( pmod_pipe_s.equals("1") ) {
	  result = aprp_i + 1;
	} else {
	  result = 3 * aprp_i + 1;
	}
	  
	// Enabling dither adds 3 * aprp_i, and frequency offset adds aprp_i on top. With both on, 17
	// grows to 65 and then to 81.
	if ( dither_s.equals("YES")) {
	  result += 3 * aprp_i;
	}
	if ( fmod_s.equals("YES")) {
	  result += aprp_i;
	}
	return result;
    }
        
    private int fmodCalc()
    {
	int result = 2 * aprp_i;
	  
	// The size follows apr_i, not aprp_i. With apr_i 32, pipeline 1 gives 33 and any other value
	// gives 97.
	if (fmod_pipe_s.equals("1")) {
	  result = apr_i + 1;
	} else {
	  result = 3 * apr_i + 1;
	}
	return result;
    }
            
    /**
     * Logic estimate for the small ROM architecture, using the outer class's fields directly.
     */
    class SmallRomLECalc
    {
      
	int leTotal = 0;
	
	private int calculateUsage()
	{
	    leTotal += gen_addr_r_calc();
	    leTotal += sid_2c_1p_calc();
	    leTotal += segment_sel_calc();
	    leTotal += segment_arr_tdl_calc();
	      
	    // The summed parts are reduced by half the accumulator width and two, scaled by 0.88 with
	    // rounding, then by 1.25 rounded down. With apri_i 16, mpr_i 18, apr_i 32 and both
	    // outputs, 13 + 108 + 110 + 15 = 246, minus 18 is 228, which rounds to 201 and floors to
	    // 251.
	    leTotal = leTotal - (int) Math.ceil (apr_i/2.0) - 2;
	    leTotal = (int) Math.round( .88 * leTotal);
	    return (int) Math.floor(leTotal * 1.25);
	}
    
	private int gen_addr_r_calc()
	{
	    return apri_i-3;
	}
	    
	private int sid_2c_1p_calc()
	{
	    return 6 * mpr_i;
	}
	
	private int segment_arr_tdl_calc()
	{
	    return 15;
	}

	private int segment_sel_calc()
	{
	  int result = 0;
	  // Producing both sine and cosine doubles the selector, so mpr_i 18 gives 110 against 55 for
	  // a single output.
	  if ( dnso_s.equals("WANT_SIN_AND_COS")) {
	    result = 6 * mpr_i + 2;
	  } else {
	    result = 3 * mpr_i + 1;
	  }
          return result;
	}
    }
      
    /**
     * Large ROM logic is only the address generator of apri_i cells; its storage is counted in
     * memCalc.
     */
    class LargeRomLECalc
    {
	int leTotal = 0;
          
	/**Method that figures total LE usage */
	private int calculateUsage()
	{
	    leTotal += gen_addr_l_calc();
	    return leTotal;
	}
          
	/**Method to calculate LE usage for gen_addr_l */
	private int gen_addr_l_calc()
	{
	    return apri_i;
	}
    }
      
	/**
	 * Class that allows the user to forecast LE usage for Trig_arch
	 * implementation
	 */
    class TrigExpLECalc
    {

	  //the following two arrays define the area used by the multipliers
	int leTotal = 0;
	
	/**
	 * Looked up at index mpr_i - 4, so the 29 entries cover mpr_i from 4 to 32.
	 */
	int strMult[] = {37,53, 69, 100, 130, 161, 191, 225, 258, 299, 340, 383, 
			    425, 494, 563, 619, 674, 756, 818, 890, 962, 1049, 1137,
			    1225, 1313, 1400, 1488, 1575, 1663};
	
	int apexMult[] = {35, 50, 65, 95, 124, 154, 183, 216, 248, 288, 328, 370, 
			    411, 479, 547, 602, 656, 727, 798, 869, 940, 1027, 1113,
			    1200, 1287, 1371, 1460, 1546, 1633};

	  
    	  /** Method that will calculate the LE usage */
	private int calculateUsage()
	{
	  leTotal += gen_addr_m_calc();
	  leTotal += output_reg_calc();
	  leTotal += mult_block_calc();
	  return leTotal;
	}
    

		private int mult_block_calc() 
	    {

	      int result = 0;

	    // LCELLS builds the multipliers from logic. Any other value, such as DEDICATED, takes the
	    // dedicated-multiplier branch.
	    if ( mult_type_s.equals("LCELLS")) {
	      
		
	  int lpmMult = 0;
	  int lpmAdd = 0;
	  	  	
		lpmMult = lpmMultStratixCalc();
		lpmAdd = lpmAddStratixCalc();

		  // With mpr_i 18, lpmMult is strMult[14] = 563 and lpmAdd is 37. One multiplier pair with
		  // its adder is then 1163, and throughput 1 with both outputs doubles it to 2326.
		  if ( dnso_s.equals("WANT_SIN_AND_COS")) {
	    if ( throughput_s.equals("1")) {
	              //the multipliers are inside the design block instance in this case
	              result += 2 * (2 * lpmMult + lpmAdd);
	            } else {
	              //the multiplier are in the middle of the mode selector in this case
	              result += 2 * lpmMult + lpmAdd; 
	            }
	          } else {
	            result += 2 * lpmMult + lpmAdd;
	          }	
			} else { //DEDICATED
		  // For dual outputs only widths above 18 cost logic here. A single output always adds 8 *
		  // mpr_i + 1, which is 161 for mpr_i 20.
		  if ( dnso_s.equals("WANT_SIN_AND_COS")) {
	            if ( throughput_s.equals("1")) {
	              //the multipliers are inside the design block instance in this case
	              if ( mpr_i > 18 ) {
	                result += 2 * (4 * mpr_i + 2 * mpr_i + lpmAddStratixCalc());
	              }
	            } else {
	              //the multiplier are in the middle of the mode selector in this case
	              if ( mpr_i > 18 ) {
	                result += 4 * mpr_i + 2 * mpr_i + lpmAddStratixCalc();
	              }
	            }
	          } else {
	            result += 4 * mpr_i + 2 * mpr_i + lpmAddStratixCalc();
	          }
			}
	

			return result;
	    }
	
	  private int lpmMultStratixCalc()
	{
	    return strMult[mpr_i - 4];
	}
	
    	  
	/**Calculate the LE usage for lpm_add_sub functions for Stratix*/
	private int lpmAddStratixCalc()
	{
	    return 2 * mpr_i + 1;
	}
    	  
	private int lpmMultApexCalc()
	{
	    return apexMult[mpr_i - 4];
	}
	
    	  
	/**Calculate the LE usage for lpm_add_sub functions for Apex*/
	private int lpmAddApexCalc()
	{
	    return 4 * mpr_i + 1;
	}
    	  
    	  /**Method to calculate the LE usage of gen_addr_m function */
	private int gen_addr_m_calc()
	{
	    return apri_i;
	}
	
	/**
	 * Output registers of mpr_i bits, doubled when both sine and cosine are produced.
	 */
	private int output_reg_calc()
	    {
	      int result = mpr_i;;
	      if ( dnso_s.equals("WANT_SIN_AND_COS")) {
	        result += mpr_i;
	      }
	      return result;
	    }
    }

    class CordicLECalc
    {
    	int leTotal = 0;
    	
        private int calculateUsage()
    	{
          // Any value other than PARALLEL takes the serial estimate, and output registers are
          // added in both cases.
          if ((cor_type_s).equals("PARALLEL")) {
            leTotal += parallelCordicCalc();
          } else {
            leTotal += serialCordicCalc();
          }
          leTotal += output_reg_calc();
          return leTotal;
	}
    	
        /**
         * Sums fixed control logic, a counter, a lookup table, datapath registers, the output
         * selector and width-dependent terms. With mpr_i 18, apri_i 16, cor_pipe_i 2 and both
         * outputs, the total is 916.
         */
        private int serialCordicCalc()
    	{
    		
    	    int result = 0;
    	 
    	    result += 3;
    	  
    	    result += cordicCounterCalc();
    	  
    	    result += 2 * (mpr_i) + 2;
    	  
    	    result += cordicLutCalc();
    	  
    	    result += 4 * mpr_i;
    	  
    	    result += 2 * mpr_i + apri_i;
    	  
            if (dnso_s.equals("WANT_SIN_AND_COS")) {
              result += 6 * mpr_i;
            } else {
              result += 3 * mpr_i;
            }
            
            result += 2 * ((2 * mpr_i) + 1) + 2;

            result += mpr_i * (mpr_i - 1);

            result += 8 * mpr_i;

            result += 2 * ((cor_pipe_i * mpr_i) + 1) + 2;

            return result;
        }
   
        private int cordicCounterCalc()
        {
       
    	    int result = 0;
    	  
    	    // Widths above 16 cost 9, widths from 9 to 16 cost 4, and widths of 8 or less cost 3.
    	    if ( mpr_i > 16 ) {
    		result += 9;
    	    } else if ( mpr_i <= 16 && mpr_i > 8 ) {
                result += 4;
            } else {
                result += 3;
            }

    	    return result;
       
        }
   
        private int cordicLutCalc()
        {
    	    int result = 0;
    	 
    	    // Widths above 16 take 32 cells and all others take 15.
    	    if (mpr_i > 16 ) {
    		result += 32;
    	    } else {
    		result += 15;
    	    }
    	    return result;
        }

        private int parallelCordicCalc()
        {
            int result = 0;
            int j = 0;

            result += apr_i + 2 * mpr_i;
            
            // Adds one Z xor term and two A xor terms per iteration for j from 1 to mpr_i - 1.
            // With mpr_i 18 the loop runs 17 times, and an mpr_i of 1 or less adds nothing.
            for (j = 1; j < mpr_i; j++ ) {
              result += parCordicZxorCalc(cor_pipe_i);
              result += 2 * parCordicAxorCalc(j, cor_pipe_i);
            }
    
            result += 4 * mpr_i;

            
            if (dnso_s.equals("WANT_SIN_AND_COS"))
            {
              result += 6 * mpr_i;
            } else {
              result += 3 * mpr_i;
            }
    
            result += 2 * (cor_pipe_i * mpr_i + 1) + 2;

            return result;
        }

        private int parCordicZxorCalc(int pipe)
        {
    	  //calculates the number of logic elements used for the includes within
    	  //the parallel Cordic MF block.

    	  int result = 0;

    	  // Pipeline depths 1 and 2 share the same thresholds. apri_i 16 falls in the band from 15
    	  // to 24 and gives 35.
    	  if ( pipe == 1 ) {
          
    		  if (apri_i < 15) {
                result = 2 * apri_i + 2;
              }
              else if (apri_i <= 24) {
                    result = 2 * apri_i + 3;
              }
              else {
                    result = 2 * apri_i + 4;
              }
          }
          else if (pipe == 2) {
            
              if (apri_i < 15) {
                    result = 2 * apri_i + 2;
              }
              else if (apri_i <= 24) {
                result = 2 * apri_i + 3;
              }
              else {
                result = 2 * apri_i + 4;
              }
          }
          else if (pipe == 3) {
              // Depth 3 uses three words plus register overhead, so apri_i 16 gives 48 + 6 = 54.
              // Deeper pipelines use 3 * apri_i + 2 * (apri_i / 3), which is 48 + 10 = 58 for
              // apri_i 16.
              result = 3 * apri_i;
              if (apri_i == 32) {
                  //+4 for +-2Zxor2Y register
                  //+4 for ACM WxorY register
                  result += 8;
              }
              else if ((apri_i < 32) && (apri_i > 12)) {
                  //+3 for +-2Zxor2Y register
                  //+3 for ACM WxorY register
                  result += 6;
              }
              else {
                  result += 4;
              }
          }
          else {
              //adds all of the xor within the main register and multiplexer blocks
              //plus pipelining registers.
              result = 3 * apri_i + 2 * (int) Math.floor(apri_i / 3);
          }
          return result;
        }


        private int parCordicAxorCalc(int i, int pipe)
        {
          //calculates A xor B for all iterations. Need to calculate for each
          //iteration and match to appropriate A and B
          int result = 0;

    	  // The term shrinks as iteration i grows. With mpr_i 18 and i 1, depths 1 and 2 give 53,
    	  // depth 3 gives 89, and deeper pipelines give 72 + 18 - 1 = 89.
    	  if (pipe == 1) {

    	      result = 3 * mpr_i - i;
    	  }
    	  else if (pipe == 2) {

    	      result = 3 * mpr_i - i;

    	  } else if (pipe == 3) {

    	      result = 5 * mpr_i - 2 * i + 1;
    	  }
    	  else {
    	      result = 4 * mpr_i + 2 * (int) Math.floor(mpr_i / 2) - i;
    	  }

    	  return result;
        }
    	 
    	  private int output_reg_calc()
        {
    	      int result = mpr_i;
    	      if ( dnso_s.equals("WANT_SIN_AND_COS")) {
    	        result += mpr_i;
    	      }
    	      return result;

        }
    }

      // Calculate the Memory Usage
      private void memCalc()
    	{
      // Index 0 holds memory bits and index 1 holds the block count. CORDIC uses no ROM, so both
      // stay zero.
      long[] memoryRequirements = new long[2];
        if (arch_s.equals("SMALL_ROM_ARCH")) {
          memoryRequirements = mem_calc(false);
        }
        else if (arch_s.equals("LARGE_ROM_ARCH")) {
          memoryRequirements = mem_calc(true);
        }
        else if (arch_s.equals("TRIG_ARCH")) {
          memoryRequirements = mem_calc_tr();
        }
        else { // CORDIC
          memoryRequirements[0] = 0;
          memoryRequirements[1] = 0;
        }
        
        num_mem_bits = memoryRequirements[0];
        num_eabs = memoryRequirements[1];
        
        // From four channels on, each channel beyond the first stores apr_i phase bits in memory;
        // numch_i 4 with apr_i 32 adds 96 bits. Devices without ALMs also get one more block.
        if ( numch_i >= 4 ) {
          num_mem_bits += (numch_i - 1) * apr_i;
          if ( !hasALMs) {
            num_eabs += 1;
          }
        }
    	  
        num_mem_bits_s= Long.toString(num_mem_bits);
        num_eabs_s = Long.toString(num_eabs);
    	 
    	  setStringPrivate("NUM_MEM_BITS", num_mem_bits_s);
    	  setStringPrivate("NUM_EABS", num_eabs_s);
       }
      
      private void dspCalc() {
 
        // DSP units are counted only for the trigonometric architecture with dedicated
        // multipliers, and every other case reports zero.
        if (arch_s.equals("TRIG_ARCH") && mult_type_s.equals("DEDICATED")){
           // The count grows with multiplier width and is smaller on the families with larger DSP
           // units. For example, mpr_i 18 on a target outside both named lists gives 8.
           if (mpr_i <= 9){
             num_dsp = 4;
           } else if (mpr_i <=18) {
             if (device_s.equals("StratixV") || device_s.equals("ArriaV") || device_s.equals("ArriaVGZ") || device_s.equals("Arria10") || device_s.equals("CycloneV"))
             {
               num_dsp = 2;
             } else if (device_s.equals("StratixIV") || device_s.equals("StratixIII") || device_s.equals("ArriaIIGX") || device_s.equals("ArriaIIGZ")) {
               num_dsp = 4;
             } else {
               num_dsp = 8;
             }
	   }else if (mpr_i <= 27) {
             if (device_s.equals("StratixV") || device_s.equals("ArriaV") || device_s.equals("ArriaVGZ") || device_s.equals("Arria10") || device_s.equals("CycloneV"))
             {
               num_dsp = 4;
             } else if (device_s.equals("StratixIV") || device_s.equals("StratixIII") || device_s.equals("ArriaIIGX") || device_s.equals("ArriaIIGZ")) {
               num_dsp = 16;
             } else {
	       num_dsp = 32;
             }
           } else {
             if (device_s.equals("StratixV") || device_s.equals("ArriaVGZ")){
                num_dsp = 8;
	     }
             else if (device_s.equals("ArriaV") || device_s.equals("Arria10") || device_s.equals("CycloneV")){
                num_dsp = 12;
             } else if (device_s.equals("StratixIV") || device_s.equals("StratixIII") || device_s.equals("ArriaIIGX") || device_s.equals("ArriaIIGZ")){
	        num_dsp = 16;
	     } else {
                num_dsp = 32;
	     }
           }

           // A single output or throughput 2 halves the count, rounding down, so 8 becomes 4.
           if (!dnso_s.equals("WANT_SIN_AND_COS") || throughput_s.equals("2")){
                num_dsp = (int) Math.floor(num_dsp/2.0);
           }

        }else {
          
          num_dsp = 0;
        
        }
          
        setStringPrivate("NUM_DSP_BLOCKS", Integer.toString(num_dsp));
      
      
      }
    	

    	/**
    	 * Bits per memory block for the target. Unlisted targets, including the default, use 2048.
    	 */
    	private int getBlockMemSize() {
          if( device_s.equals("CycloneIII") || device_s.equals("StratixIII") ||
              device_s.equals("StratixIV") || device_s.equals("CycloneIIILS") ||
              device_s.equals("MAX10FPGA") || device_s.equals("CycloneIVGX") ||
              device_s.equals("CycloneIVE") || device_s.equals("ArriaIIGX") ||
              device_s.equals("ArriaIIGZ") || device_s.equals("HardcopyIII") ||
              device_s.equals("HardcopyIV")) {
            return 9216;
          } else if (device_s.equals("ArriaV") || device_s.equals("CycloneV")) {
            return 10240;
          } else if (device_s.equals("StratixV") || device_s.equals("Arria10") ||
                     device_s.equals("ArriaVGZ")) {
            return 20*1024;
          } else {
            return 2048;
          }  
    	}
	
	private long[] mem_calc(boolean largeROM)
	{
          long[] mem_result = new long[2];
          long num_mem_bits_tmp = 0;
          long num_eabs_tmp = 0;
          
          if (largeROM) {
            // Large ROM stores all 2^apri_i words of mpr_i bits, while small ROM stores 2^(apri_i
            // - 3) words of mpr_i - 1 bits. With apri_i 16 and mpr_i 18, large ROM is 1179648 bits
            // and small ROM is 139264.
            long addressCount = (long)Math.pow(2.0, apri_i);
            num_mem_bits_tmp = mpr_i * addressCount;
          } else {
            long addressCount = (long)Math.pow(2.0, apri_i-3);
            num_mem_bits_tmp = (mpr_i - 1) * addressCount;
          }  
          
          // Blocks are the bit count divided by block size, rounded up. 139264 over 9216 is about
          // 15.1, giving 16 blocks, while 1179648 over 9216 is exactly 128.
          num_eabs_tmp = (long)Math.ceil((float)num_mem_bits_tmp/getBlockMemSize());
          
          // Only small ROM doubles bits and blocks for sine and cosine, giving 278528 bits in 32
          // blocks in the example above.
          if (dnso_s.equals("WANT_SIN_AND_COS") && largeROM == false) {
            mem_result[0] = 2 * num_mem_bits_tmp;
            mem_result[1] = 2 * num_eabs_tmp;
          } else {
            mem_result[0] = num_mem_bits_tmp;
            mem_result[1] = num_eabs_tmp;
          }
          return mem_result;
	}

	private long[] mem_calc_tr()
	{
          long[] mem_result = new long[2];
          long num_mem_bits_tmp = 0;
          long num_eabs_tmp = 0;
          
          // The address is split into an upper half rounded up and a lower half rounded down, so
          // 17 bits become 9 and 8, each addressing its own table.
          long apric = (long) Math.ceil(apri_i / 2.0);
          long aprif = (long) Math.floor(apri_i / 2);

          long numaddc = (long)Math.pow(2.0, apric);
          long numaddf = (long)Math.pow(2.0, aprif);
          
	  num_mem_bits_tmp = mpr_i * numaddc + mpr_i*numaddf;
	  
	  // The stored total is one mpr_i-wide table on the upper half plus two on the lower half.
	  // apri_i 16 with mpr_i 18 gives 4608 + 9216 = 13824 bits, which needs 2 blocks at 9216 bits
	  // per block.
	  num_mem_bits_tmp = mpr_i * numaddc + 2 * mpr_i * numaddf;

          num_eabs_tmp = (long)Math.ceil((float)num_mem_bits_tmp/getBlockMemSize());
          
          mem_result[0] = num_mem_bits_tmp;
          mem_result[1] = num_eabs_tmp;
          
          return mem_result;
	}
}//end class

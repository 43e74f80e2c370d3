/*
 * Generates one Verilog module as text from wizard settings: a phase accumulator with optional
 * frequency modulation, dithering and phase modulation, then one of four sine/cosine back ends
 * (small ROM, large ROM, a ROM set with multipliers, or CORDIC), an output stage and a data-valid
 * counter. Most settings are read into fields when the object is built, and the constructor
 * reduces the target family string to the few family names the generated RAM instances accept.
 * writeNetlistSynth picks the back end from ARCH, creates the matching inner builder, and
 * interleaves the builder's sections with the shared sections of the outer class before writing
 * the file once. writeNetlistVHDLSim afterwards runs an external converter on the simulation model
 * that writeNetlistSynth has already written. Builder methods return strings and read the shared
 * settings without changing them.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenNetlist 
    extends WYPanel
{  
   /**************************************************************************
    * Global variables
    ***************************************************************************/    
    static final double pi = 4*Math.atan(1);
    
    /**************************************************************************
    * Wizard variables 
    ***************************************************************************/    
    private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP",
                                             "WANT_SIN_AND_COS");
    /**
     * writeNetlistSynth branches on SMALL_ROM_ARCH, LARGE_ROM_ARCH, TRIG_ARCH and CORDIC_ARCH; any
     * other value only prints the unknown-architecture message there. GetTerminalCount and
     * GetOutselinit branch on the same strings.
     */
    private String arch_s = getStringPrivate("ARCH","SMALL_ROM_ARCH");

    // Work around for Arria 10 conversion
    // The 'device_s' gets updated to the supported family
    // 'orig_device_s' is correct family name.
    private String orig_device_s = null;
    /**
     * Both stay null until the constructor runs, and every method that reads them runs afterwards.
     * The substring(0,3) calls on device_s in the RAM writers need at least three characters,
     * which every name the constructor can assign has.
     */
    private String device_s = null;

    /**
     * Only the exact value DEDICATED selects the DSP-style multiplier units in the trig back end;
     * every other value gets the LCELL form in writeNetlistSynth.
     */
    private String mult_type_s = getStringPrivate("MULT_TYPE","LCELLS");
    /**
     * Compared as text with "1" and "2"; "2" makes the accumulator, modulators, dither and
     * data-valid counter of the trig back end switch to the cx_en enable, and adds the cx_en
     * generator and the extra address stage.
     */
    private String throughput_s=getStringPrivate("THROUGHPUT","1");
    /**
     * PARALLEL selects the unrolled CORDIC stages; writeNetlistSynth builds the serial engine for
     * any other value, and the serial engine's sercordaccen enable replaces clken in the phase
     * path when this equals SERIAL.
     */
    private String cor_type_s=getStringPrivate("CORDIC_TYPE","PARALLEL");
    /**
     * Pipeline setting per parallel CORDIC stage; it selects the cell family in writeCordicEngine
     * and enters nstages and the terminal count.
     */
    private String cordic_pipe_s=getStringPrivate("CORDIC_PIPE","2");
    /**
     * fmod_s and pmod_s are compared with YES and NO; YES adds the modulator instance, its input
     * port, its wires and its pipeline depth to the terminal count.
     */
    private String fmod_s = getStringPrivate("WANT_FMOD","NO");
    private String pmod_s = getStringPrivate("WANT_PMOD","NO");
    private String pmod_pipe_s = getStringPrivate("PMOD_PIPELINE","1");
    private String fmod_pipe_s = getStringPrivate("FMOD_PIPELINE","1");
    /**
     * Defaults to the empty string; YES adds the dither instances, the aprid-wide phase wires and
     * extra terminal count.
     */
    private String dither_s=getStringPrivate("WANT_DITHER","");
    /**
     * writeNetlistVHDLSim deletes the Verilog model after conversion only when this is exactly NO;
     * the empty default keeps it.
     */
    private String w_vlog=getStringPrivate("WANT_VLOG_SIM","");
    /**
     * Widths and sizes are kept as text because most are pasted unchanged into Verilog parameter
     * lines; the int copies below exist for the values the generator computes with.
     */
    private String mpr_s=getStringPrivate("MPR","18");
    private String apr_s=getStringPrivate("APR","32");
    private String aprf_s=getStringPrivate("APRF","32");
    private String apri_s=getStringPrivate("APRI","16");
    private String dpri_s=getStringPrivate("DPRI","5");    
    private String aprp_s=getStringPrivate("APRP","16");
    private String rdw_s=getStringPrivate("RDW","16");
    private String raw_s=getStringPrivate("RAW","16");
    /**
     * RNW, RNWC, RNWF and the MAX values are only written verbatim as the rnw, rnwc, rnwf and mxnb
     * parameters; the generator never computes with them.
     */
    private String rnw_s=getStringPrivate("RNW","65556");
    private String rawc_s=getStringPrivate("RAWC","8");
    private String rnwc_s=getStringPrivate("RNWC","256");
    private String rawf_s=getStringPrivate("RAWF","8");
    private String rnwf_s=getStringPrivate("RNWF","256");
    /**
     * NUMCH and NUMBA are also written verbatim as the nc and numba Verilog parameters, besides
     * being parsed below.
     */
    private String numch_s=getStringPrivate("NUMCH","1");
    private String numba_s=getStringPrivate("NUMBA","1");
    /**
     * Parsed into accum_clear_i; the value 1 adds the reset_acc input and out_valid_ch output, and
     * AddIsDataReadyBlock compares this raw text with "0".
     */
    private String accum_clear_s=getStringPrivate("ACCUM_SCLR","");
    private String maxnumbits_s=getStringPrivate("MAX","1179468");    
    private String maxnumbits_c_s=getStringPrivate("MAXC","1179468");    
    private String maxnumbits_f_s=getStringPrivate("MAXF","1179468");    

    //converted data types.    
    private int mpr_i=Integer.parseInt(mpr_s);
    private int apr_i=Integer.parseInt(apr_s);
    private int apri_i=Integer.parseInt(apri_s);
    /**
     * Matches the aprid Verilog parameter that every parameter list writes as apri+5; with apri 16
     * both are 21. writePhaseMod and writeDither compare it with aprp_i and apr_i to pick slice
     * shapes and the adapter variant.
     */
    private int aprid_i=apri_i+5;
    private int aprp_i=Integer.parseInt(aprp_s);
    private int cordic_pipe_i=Integer.parseInt(cordic_pipe_s);
    private int pmod_pipe_i=Integer.parseInt(pmod_pipe_s);
    private int fmod_pipe_i=Integer.parseInt(fmod_pipe_s);
    private int numch_i=Integer.parseInt(numch_s);
    /**
     * At least 2 enables the frequency-select ports, the phi_inc_mm_o wire and the freq_sel_st
     * instance, whose output then replaces phi_inc_i as the increment source in writeFreqMod.
     */
    private int numba_i=Integer.parseInt(numba_s);

    private int accum_clear_i=Integer.parseInt(accum_clear_s);

    /**
     * Intlog2 rounds up, so 4 channels give 2, 3 channels give 2 and 1 channel gives 0; the result
     * sizes the log2nc parameter and the accumulator's chwidth.
     */
    private int log2numch=Intlog2(numch_i);
    private int log2numba=Intlog2(numba_i);
    /**
     * Computed while fields are still being initialized; it works because arch_s, numch_i and
     * dither_s are declared above and already set. Moving any of them below this line would pass
     * null or 0 here.
     */
    private int outselinit_i=GetOutselinit(arch_s,numch_i,dither_s);
    /**
     * Directory prefix joined to file names by plain concatenation, so it must already end with a
     * path separator.
     */
    private String m_outputFilePath;
    /**
     * When true the module and synthesis file get the _time_limited suffix, timed_out_w is
     * declared, and synthesis netlists get the time_limit instance while simulation gets a
     * constant timed_out.
     */
    private boolean m_ocp;

   /**************************************************************************
    * Constructors
    ***************************************************************************/
   // joins two strings with a single space, skipping empty ones
   private static String appendWithSpace(String str1, String str2)
   {
       // An empty argument contributes nothing, so no doubled or trailing spaces appear: ("X", "")
       // gives "X" and ("", "") gives "". decomposeFamily never passes null because the groups it
       // passes always take part in a successful match.
       if (str1.length()==0) {
           return str2;
       }
       if (str2.length()==0) {
           return str1;
       }
       return str1 + " " + str2;
   }

   /*
    * This method give the first matching string in 'origFamily' and converts it
    * into understandable string.
    * e.g. Given String: "Stratix V (5SGXEA7N1, 5SGXEA7N2)"
    *  O/P: "Stratix V"
    */
   static String decomposeFamily(String origFamily)
   {
        Pattern p = Pattern.compile("((?:stratix)|(?:cyclone)|(?:arria)|(?:max)) *([IV10]*) *(\\w*)",Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(origFamily);
        // find() takes the first match anywhere, so text before or after the family is ignored; \w
        // does not match a bracket, so a parenthesised part list leaves the suffix empty.
        if (m.find()) {
            String baseName = m.group(1);
            // Groups 2 and 3 can match empty but always take part, so they are never null;
            // upper-casing them and title-casing the base word makes the result the same whatever
            // the input case.
            String series = m.group(2).toUpperCase();
            String suffix = m.group(3).toUpperCase();
            baseName = baseName.substring(0, 1).toUpperCase() +  baseName.substring(1).toLowerCase();   // e.g. 'STRATIX' -> 'Stratix'
            return appendWithSpace(appendWithSpace(baseName, series), suffix);
        } else {
            // Returned when no family word is found; the constructor then prints its
            // unsupported-family message and device_s stays Unknown, which still has the three
            // characters the RAM writers slice.
            return "Unknown";
        }
    }

   /**************************************************************************
    * Constructor: GenNetlist(...)
    ***************************************************************************/
   public GenNetlist(String outputFilePath, String unixWizPath, boolean dsp, boolean ocp, String VarName)
   {
      // Field initializers have already loaded the settings; the constructor only stores the
      // output location and the time-limit flag and sets the two device names.
      m_outputFilePath = outputFilePath;
      m_ocp = ocp;
      // When TARGET is unset the default is decomposed as well, and the normalized name is written
      // back so later readers of TARGET see the same form.
      orig_device_s = decomposeFamily(getStringPrivate("TARGET", "Stratix IV"));
      device_s = orig_device_s;
      setStringPrivate("TARGET", orig_device_s);
     
      
      // Each group collapses to one family name used by the RAM dev parameters and the multiplier
      // conditions; the comparisons are exact against decomposeFamily output. One family tested in
      // writeStratix2MultUnit sits in this first group, so that method reads orig_device_s to see
      // it.
      if (device_s.equals("Arria V") 
          || device_s.equals("Stratix IV")
          || device_s.equals("Arria II GX")
          || device_s.equals("ArriaII GZ")
          || device_s.equals("Arria II")
          || device_s.equals("Cyclone V")
          || device_s.equals("Arria 10")) {
           device_s="Stratix III";
       } else if (device_s.equals("Cyclone IV")
                  || device_s.equals("Cyclone IV GX")
                  || device_s.equals("Cyclone IV E")
                  || device_s.equals("MAX 10 FPGA")) {
           device_s="Cyclone IV";
       } else if (device_s.equals("Stratix V")
                  || device_s.equals("Arria V GZ")) {
           device_s="Stratix V";
       } else {
           // An unmatched family only prints a message; device_s keeps the decomposed name and
           // generation continues with it in the RAM dev parameters.
           System.out.println("Bogus device family");
      }
   }
   
   /**
    * Builds the whole module in one string and writes it once. synthNotSim selects SYNTHESIS or
    * SIMULATION content, and whichVlogSim only affects simulation file names. Each architecture
    * branch follows the same order: parameters, ports, wires, the phase path sections, address
    * generation, ROMs or CORDIC, output stage, data-valid counter, optional frequency-select
    * logic, then endmodule.
    */
   public void writeNetlistSynth(String var_name,String synthNotSim,String whichVlogSim){
      //definition of suffixes    
      String file_name = var_name + "_st";
      String rsf = "rsf";
      String rcf = "rcf";
      String rsfc = "rsfc";
      String rcfc = "rcfc";
      String rsff = "rsff";
      String rcff = "rcff";
 
      //This list indicates a simulation netlist is requested, 
      //the verilog file names have different suffix from the 
      //hex files read in the verilog simulation
      if(synthNotSim.equals("SIMULATION")){
         rsf = "rsv";
         rcf = "rcv";
         rsfc = "rsvc";
         rcfc = "rcvc";
         rsff = "rsvf";
         rcff = "rcvf";
      }
      // File name example: var_name nco with SYNTHESIS and m_ocp gives nco_st_time_limited.v,
      // without m_ocp nco_st.v; otherwise nco_st_model.v when whichVlogSim matches the tested
      // simulator value and nco_st_model_xl.v for any other value.
      if(synthNotSim.equals("SYNTHESIS")){
	 if(m_ocp) {
            file_name = file_name + "_time_limited";
         }
         file_name = file_name + ".v";
      } else if (whichVlogSim.equals("MODELSIM")) {
         file_name = file_name + "_model.v";
      } else {
         file_name = file_name + "_model_xl.v";
      }
   
     // The module name gets the time-limited suffix whenever m_ocp is set, simulation included, so
     // nco_st_model.v can hold a module named nco_st_time_limited.
     String moduleName=var_name + "_st"; // same name for netlist
     if(m_ocp) {
        moduleName = moduleName + "_time_limited";
     }
        
      String netlist="";
      //add copyright header
      netlist+=writeCopyright("VERILOG");
      netlist+="\n";
   
      // The port order written here must match the declarations writeIOList emits; both test
      // accum_clear_i, numba_i, fmod_s, pmod_s and dnso_s, so a new port has to be added in both.
      netlist+=writeModuleDeclaration(moduleName);
      netlist+="\n";
       
      // A fresh builder is created per call; the inner classes hold no fields of their own and
      // read the outer settings directly.
      if(arch_s.equals("SMALL_ROM_ARCH")){
         //declare a small rom netlist object
         SmallRomNetList m_SmallRomNetList=new SmallRomNetList();

         // Parameters come first because port widths, wire widths and defparams below refer to
         // them by name. AddMultiChannelParameters is emitted even for one channel since the
         // accumulator defparams always use nc and paci0 to paci7.
         netlist+=m_SmallRomNetList.writeParameterList(synthNotSim);
         netlist+=AddMultiChannelParameters();
         // The >=2 and >1 tests on numba_i used across the branches are the same condition for an
         // int.
         if(numba_i>=2){
           netlist+=addFreqHoppingParameters();
         }
         netlist+="\n";
         netlist+=writeIOList();
         netlist+="\n";
         // Each builder declares the optional modulator and dither wires from the same flags that
         // later emit the instances, so a new instance needs its wires added in every builder's
         // signal method.
         netlist+=m_SmallRomNetList.writeSmallRomSignals();
         if(numch_i>1){
            netlist+=AddMultiChannelSignals();
         }
         if(numba_i>=2){
            netlist+=addFreqHoppingSignals();
         }
         netlist+="\n\n\n\n\n";
         // Small-ROM order: segment number from the phase, segment delay line, then the shared
         // phase path, address generator, two's-complement stage, sine and cosine ROMs, rotator
         // and output registers.
         netlist+=m_SmallRomNetList.writeNewQuadAssignment();
         netlist+="\n";
         
         netlist+=m_SmallRomNetList.writeSegmentTdl();
         netlist+="\n";
         // writeFreqMod drives phi_inc_i_w, which the accumulator reads; dither and phase
         // modulation read the accumulator's phi_acc_w, so these calls together form the phase
         // path.
         netlist+=writeFreqMod();
         netlist+="\n";
         netlist+=writeOCPAssignment(synthNotSim);
         netlist+="\n";
         
         netlist+=writeTimeOut(synthNotSim);
         netlist+="\n";
         netlist+=writeAccumulator(synthNotSim);
          
         netlist+="\n";

         if(dither_s.equals("YES")){
            netlist+=writeDither();                                                                          
            netlist+="\n";
         }

         netlist+=writePhaseMod();

         netlist+=m_SmallRomNetList.writeAddressGenerator();
         netlist+="\n";

         netlist+=m_SmallRomNetList.writeTwosComplement();
         netlist+="\n";

         // Both small ROMs are always instantiated, IDs 0 and 1, even for sine-only output,
         // because both rotator variants take both ROM outputs.
         netlist+=m_SmallRomNetList.writeSmallAltSyncRam(rsf,"0",device_s); 
         netlist+="\n";

         netlist+=m_SmallRomNetList.writeSmallAltSyncRam(rcf,"1",device_s); 
         netlist+="\n";

         netlist+=m_SmallRomNetList.writeRotator();
         netlist+="\n";

         netlist+=m_SmallRomNetList.writeOutputStage();
         netlist+="\n";
         netlist+="\n";
         netlist+="\n";
         
         // GetTerminalCount gives the count for this configuration, which AddIsDataReadyBlock
         // writes as the ctc of the out_valid counter.
         netlist+=AddIsDataReadyBlock(GetTerminalCount());
         if(numba_i>1){
            netlist+=writeFreqHoppinglogic();
            netlist+="\n";
         }
         netlist+="endmodule";
      //End of small rom netlist if
      }
   
      else if(arch_s.equals("LARGE_ROM_ARCH")){
         //declare a large rom netlist object
         LargeRomNetList m_LargeRomNetList=new LargeRomNetList();

         // Large-ROM branch: same shared sections, but the address generator feeds the ROMs
         // directly with no segment logic, rotator or two's-complement stage.
         netlist+=m_LargeRomNetList.writeParameterList(synthNotSim);
         netlist+=AddMultiChannelParameters();
         if(numba_i>=2){
           netlist+=addFreqHoppingParameters();
         }
         
         netlist+="\n";
         netlist+=writeIOList();
         netlist+="\n";
 
         netlist+=m_LargeRomNetList.writeLargeRomSignals();
         if(numch_i>1){
            netlist+=AddMultiChannelSignals();
         }
         if(numba_i>=2){
            netlist+=addFreqHoppingSignals();
         }
         
         netlist+="\n";
         netlist+=writeFreqMod();
         netlist+="\n";
         netlist+=writeOCPAssignment(synthNotSim);
         netlist+="\n";
         netlist+=writeTimeOut(synthNotSim);
         netlist+="\n";
         netlist+=writeAccumulator(synthNotSim);
        
         netlist+="\n";

         if(dither_s.equals("YES")){
            netlist+=writeDither();
            netlist+="\n";
         }
         netlist+=writePhaseMod();  

         netlist+=m_LargeRomNetList.writeAddressGenerator();
         netlist+="\n";
         // Only the sine ROM is unconditional here; the cosine ROM appears only for
         // WANT_SIN_AND_COS, matching LargeRomNetList.writeRomFileParameterList, which declares
         // rcf or rcv only in that case.
         netlist+=m_LargeRomNetList.writeLargeAltSyncRam(rsf,"0",device_s);
         netlist+="\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            netlist+=m_LargeRomNetList.writeLargeAltSyncRam(rcf,"1", device_s);
         }
         netlist+="\n";
         
         netlist+=m_LargeRomNetList.writeOutputStage();

         netlist+="\n";
         netlist+="\n";
         netlist+=AddIsDataReadyBlock(GetTerminalCount());
         netlist+="\n";
         if(numba_i>=2){
            netlist+=writeFreqHoppinglogic();
            netlist+="\n";
         }



         netlist+="endmodule";

      } //End of large rom netlist if 

      else if (arch_s.equals("TRIG_ARCH")) {
      
         //declare a trig netlist object
         TrigNetList m_TrigNetList=new TrigNetList();
         // Trig branch: two ROM sets read through an address generator, a derotator, then two
         // multiplier units that form result_i and result_r.
         netlist+=m_TrigNetList.writeParameterList(synthNotSim);
         netlist+=AddMultiChannelParameters();
         if(numba_i>=2){
             netlist+=addFreqHoppingParameters();
         }
         netlist+="\n";
         netlist+=writeIOList();
         netlist+="\n";
   
         netlist+=m_TrigNetList.writeTrigSignals();
         if(numch_i>1){
            netlist+=AddMultiChannelSignals();
         }
         if(numba_i>1){
            netlist+=addFreqHoppingSignals();
         }
         
         netlist+="\n";
         netlist+=writeFreqMod();
         netlist+="\n";
         netlist+=writeOCPAssignment(synthNotSim);
         netlist+="\n";
         netlist+=writeTimeOut(synthNotSim);
         netlist+="\n";
         // write2CycleEn emits the cx_en generator only for throughput 2, the same setting under
         // which the shared sections before and after it connect to cx_en.
         netlist+=m_TrigNetList.write2CycleEn(synthNotSim);
         netlist+="\n";
         netlist+=writeAccumulator(synthNotSim);
        
         netlist+="\n";
         if(dither_s.equals("YES")){
            netlist+=writeDither();
            netlist+="\n";
         }
         netlist+=writePhaseMod();   

         // true requests the dual-port generator, but writeAddressGenerator honours it only for
         // synthesis; simulation gets the single-port generator plus asj_nco_d1gam, matching the
         // two single-port ROMs below.
         netlist+=m_TrigNetList.writeAddressGenerator(true,synthNotSim);
         netlist+="\n";
         
         // Synthesis uses one dual-port ROM with ID 0 (instance ux0220) for both sine and cosine,
         // simulation two single-port ones with IDs 0 and 1; the ROMs with IDs 2 and 3 are
         // single-port in both.
         if (synthNotSim.equals("SYNTHESIS")) {
            netlist+=m_TrigNetList.writeTrigAltSyncRamDp(rsfc,"0", 
                                                         device_s); 
            netlist+="\n";
         } else {
            netlist+=m_TrigNetList.writeTrigAltSyncRam(rsfc,"0", device_s); 
            netlist+="\n";
            
            netlist+=m_TrigNetList.writeTrigAltSyncRam(rcfc,"1", device_s); 
            netlist+="\n";
         }

         netlist+=m_TrigNetList.writeTrigAltSyncRam(rsff,"2", device_s); 
         netlist+="\n";
         netlist+=m_TrigNetList.writeTrigAltSyncRam(rcff,"3", device_s); 
         netlist+="\n";

         // Any MULT_TYPE other than DEDICATED takes the LCELL branch. writeGeneric2MultUnit
         // gives simulation netlists the behavioural lpmAdd unit.
         if (mult_type_s.equals("DEDICATED")) {
      
            if (synthNotSim.equals("SYNTHESIS")) {
       
          // Example: mpr 16, throughput 1 and both outputs gives two DSP-style units, ID 1 writing
          // result_r and ID 0 result_i; mpr 24 meets the test only on the one family it names, and
          // throughput 2 or sine-only output always falls to the generic path. The & and | on
          // booleans evaluate every operand, none of which has side effects.
          if(((((mpr_i<=18) & (mpr_i>9)) | (((mpr_i>18) & (mpr_i<=27)) & (device_s.equals("Stratix V")))) & (throughput_s.equals("1"))) & (dnso_s.equals("WANT_SIN_AND_COS"))){
            netlist+=m_TrigNetList.writeStratix2MultUnit("1");
            netlist+="\n";
            netlist+=m_TrigNetList.writeStratix2MultUnit("0");
            netlist+="\n";
           }else{
            // Unit 0 is always written; unit 1 only when the cosine output exists at full
            // throughput.
            netlist+=m_TrigNetList.writeGeneric2MultUnit("0","YES",synthNotSim);
            netlist+="\n";
            if((dnso_s.equals("WANT_SIN_AND_COS"))&(throughput_s.equals("1"))){
               netlist+=m_TrigNetList.writeGeneric2MultUnit("1","YES",synthNotSim);
               netlist+="\n";
            }
           }
            } else {
       
          // The same condition as the synthesis branch, so simulation and synthesis choose the
          // same kind of unit; here the DSP case uses the DSPBlockAdd variant and the rest lpmAdd.
          if(((((mpr_i<=18) & (mpr_i>9)) | (((mpr_i>18) & (mpr_i<=27)) & (device_s.equals("Stratix V")))) & (throughput_s.equals("1"))) & (dnso_s.equals("WANT_SIN_AND_COS"))){
                     netlist+=m_TrigNetList.writeStratixBehav2MultUnit("1","DSPBlockAdd");
                     netlist+="\n";
                     netlist+=m_TrigNetList.writeStratixBehav2MultUnit("0","DSPBlockAdd");
                     netlist+="\n";
          }else{
             netlist+=m_TrigNetList.writeStratixBehav2MultUnit("0","lpmAdd");
             netlist+="\n";
             if((dnso_s.equals("WANT_SIN_AND_COS"))&(throughput_s.equals("1"))){
                        netlist+=m_TrigNetList.writeStratixBehav2MultUnit("1","lpmAdd");
                        netlist+="\n";
             }
          }
            }

          } else { 
//LCELL mult unit
            netlist+=m_TrigNetList.writeGeneric2MultUnit("0","NO",synthNotSim);
            netlist+="\n";
            if((dnso_s.equals("WANT_SIN_AND_COS"))&(throughput_s.equals("1"))){
               netlist+=m_TrigNetList.writeGeneric2MultUnit("1","NO",synthNotSim);
                  netlist+="\n";
            }
         }
      
         // The trig output stage is always requested unregistered here.
         netlist+=m_TrigNetList.writeOutputStage("UNREGISTERED");
         netlist+="\n";
         netlist+="\n";
         netlist+=AddIsDataReadyBlock(GetTerminalCount());
         netlist+="\n";
         if(numba_i>1){
            netlist+=writeFreqHoppinglogic();
            netlist+="\n";
         }
      
      
         netlist+="endmodule";
      } //End of trig netlist if   

      else if(arch_s.equals("CORDIC_ARCH")){
         //declare a cordic netlist object
         CordicNetList m_CordicNetList=new CordicNetList();

         // CORDIC parameters include cpr, nstages, X0 and the 32 Z constants that the engine
         // cells, the LUT and the segment selector refer to.
         netlist+=m_CordicNetList.writeCordicParameterList(synthNotSim); 
         netlist+=AddMultiChannelParameters();
         if(numba_i>1){
            netlist+=addFreqHoppingParameters();
         }
         netlist+="\n";
         netlist+=writeIOList();
         netlist+="\n";
 
         // Parallel and serial engines need different wire sets; in the serial branch
         // AddMultiChannelSignals is not called.
         if (cor_type_s.equals("PARALLEL")) {
            netlist+=m_CordicNetList.writeCordicSignals();
            if(numch_i>1){
               netlist+=AddMultiChannelSignals();
            }
            if(numba_i>1){
               netlist+=addFreqHoppingSignals();
            }
         
         
            netlist+="\n\n\n\n\n";

            // cord_init drives stage 0 and cord_fs stage 1 x and y; these assigns hand each later
            // stage's _w outputs to that stage's inputs.
            netlist+=m_CordicNetList.writeCordicEngineAssignments();
            netlist+="\n";
   
            netlist+=m_CordicNetList.writeCordicInitialize();
            netlist+="\n";
   
            netlist+=m_CordicNetList.writeCordicFirstStage();
            netlist+="\n";
         } else {
            netlist+=m_CordicNetList.writeSerialCordicSignals();
            if(numba_i>1){
               netlist+=addFreqHoppingSignals();
            }
            netlist+="\n\n\n\n\n";
            netlist+=m_CordicNetList.writeSerialCordicInitialize();
            netlist+="\n";
         } 

         netlist+=writeOCPAssignment(synthNotSim);
         netlist+="\n";
         netlist+=writeTimeOut(synthNotSim);
         netlist+="\n";
         // curqd takes the top two bits of whichever phase feeds the engine, and cord_seg_sel
         // delays it by nstages to give qd for the rotator.
         netlist+=m_CordicNetList.writeCordicQuadrantAssignments();
         netlist+="\n";
         netlist+=m_CordicNetList.writeSegmentTdl();

         netlist+="\n";
    
         netlist+=writeFreqMod();
         netlist+="\n";

         netlist+=writeAccumulator(synthNotSim);
         netlist+="\n";

         if(dither_s.equals("YES")){
            netlist+=writeDither();
            netlist+="\n";
         }
         netlist+=writePhaseMod();  
         netlist+="\n";

         if (cor_type_s.equals("PARALLEL")) {
            // cordic_pipe_i selects the stage cell family: 1 gives the 0p cells without clken, 2
            // or more the (pipe-1)p cells with clken, anything lower the 1p cells.
            netlist+=m_CordicNetList.writeCordicEngine(cordic_pipe_i);
            netlist+="\n";

         } else {
            // Serial engine pieces share counter_w and the cordic_1 wires declared by
            // writeSerialCordicSignals: shift mux, accumulator enable and its gated form
            // sercordaccen, LUT, one x/y/z update, stage-input selector, counter and feedback
            // register.
            netlist+=m_CordicNetList.writeCordicMux();
            netlist+="\n";
            netlist+=m_CordicNetList.writeCordicEnable();
            netlist+="\n";
            netlist+=m_CordicNetList.writeCordicEnableSig();
            netlist+="\n";
            netlist+=m_CordicNetList.writeCordicLut();
            netlist+="\n";
            netlist+=m_CordicNetList.writeSerialCordicEngine();
            netlist+="\n";
            netlist+=m_CordicNetList.writeCordicCountSig();
            netlist+="\n";
            netlist+=m_CordicNetList.writeCordicCounter();
            netlist+="\n";
            netlist+=m_CordicNetList.writeSerialCordicReg();
         } 
         netlist+=m_CordicNetList.writeTwosComplement();
         netlist+="\n";

         netlist+=m_CordicNetList.writeRotator();
         netlist+="\n";

         // The CORDIC output is always requested registered, through dop_reg or sop_reg.
         netlist+=m_CordicNetList.writeOutputStage("REGISTERED");
         netlist+="\n";
         netlist+="\n";
         netlist+=AddIsDataReadyBlock(GetTerminalCount());
         netlist+="\n";
         if(numba_i>1){
            netlist+=writeFreqHoppinglogic();
            netlist+="\n";
         }
         
         

         netlist+="endmodule";
         //end of cordic if
      } else{
         // An unknown architecture only prints this; the file below is still written, holding just
         // the notice and the module line.
         System.out.print("???????Unknown Architecture in Netlist Generator\n");
      }

      //write the strings to file
      try{
         // The path is m_outputFilePath plus file_name with no separator added; an IOException
         // while opening, writing or closing ends the process with status 1.
         FileWriter pout=new FileWriter(m_outputFilePath+file_name);
         pout.write(netlist);
         pout.close();
       }catch(IOException e){
          System.out.print("ERROR: GenNetlist.writeNetlistSynth: ");
          System.out.print("Unable to open file "+file_name+"\n");
          System.out.print(e+"\n");
          System.exit(1);
       }
   }
   
   /**
    * Converts the Verilog model that writeNetlistSynth wrote with SIMULATION and the simulator
    * value that yields the _st_model.v suffix, so that call must come first. The converter runs
    * from the wizard directory and is waited for before the optional delete.
    */
   public void writeNetlistVHDLSim(String var_name){
       String wizpath=CnxGlobal.getWizardDirectory();
       String vlogInput=m_outputFilePath+var_name+"_st_model.v";
       String vhdlOutput=m_outputFilePath+var_name+"_st_model";
       String cmdString="";
       // Example: var_name nco without m_ocp gives <wizdir>vl2vh <path>nco_st_model.v
       // <path>nco_st_model xxx nco xxx. Runtime.exec(String) splits the command on whitespace, so
       // paths containing spaces become separate arguments, and the wizard directory must end with
       // a separator.
       cmdString=wizpath+"vl2vh "+vlogInput+" "+vhdlOutput+" xxx"+" nco";
         if(m_ocp) {
            cmdString = cmdString + " ocp";
         } else {
            cmdString = cmdString + " xxx";
         }
       String delString="rm "+vlogInput;
       try{
           // waitFor blocks until the converter exits; its exit status is not inspected, and a
           // launch failure or interrupt ends the process with status 1.
           Runtime.getRuntime().exec(cmdString).waitFor();
       }catch(IOException | InterruptedException e){
           System.out.print("ERROR: GenNetlist.writeNetlistVHDLSim: ");
           System.out.print("Unable to run converter\n");
           System.out.print(e+"\n");
           System.exit(1);
       }
    
       // The rm command is started but not waited for, so the method can return before the file is
       // removed.
       if(w_vlog.equals("NO")){
          try{
             Runtime.getRuntime().exec(delString);
          }catch(IOException e){
             System.out.print("ERROR: GenNetlist.writeNetlistVHDLSim: ");
             System.out.print("Unable to delete verilog model\n");
             System.out.print(e+"\n");
             System.exit(1);
          }
       }
   }

   /**
    * Returns the same notice with a -- prefix for VHDL and a // prefix for VERILOG; any other type
    * gives an empty string.
    */
   private String writeCopyright(String commentType){
      String m = "";
      if( commentType.equals("VHDL") ) {
         m+="--\tCopyright (C) 1988-2012 Example Devices Inc.\n";
         m+="\n";
         m+="--\tAny megafunction design, and related net list (encrypted or decrypted),\n";
         m+="--\tsupport information, device programming or simulation file, and any other\n";
         m+="--\tassociated documentation or information provided by Example Devices or a partner\n";
         m+="--\tunder Example Devices' Megafunction Partnership Program may be used only to\n";
         m+="--\tprogram PLD devices (but not masked PLD devices) from Example Devices.  Any other\n";
         m+="--\tuse of such megafunction design, net list, support information, device\n";
         m+="--\tprogramming or simulation file, or any other related documentation or\n";
         m+="--\tinformation is prohibited for any other purpose, including, but not\n";
         m+="--\tlimited to modification, reverse engineering, de-compiling, or use with\n";
         m+="--\tany other silicon devices, unless such use is explicitly licensed under\n";
         m+="--\ta separate agreement with Example Devices or a megafunction partner.  Title to\n";
         m+="--\tthe intellectual property, including patents, copyrights, trademarks,\n";
         m+="--\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
         m+="--\tnet list, support information, device programming or simulation file, or\n";
         m+="--\tany other related documentation or information provided by Example Devices or a\n";
         m+="--\tmegafunction partner, remains with Example Devices, the megafunction partner, or\n";
         m+="--\ttheir respective licensors.  No other licenses, including any licenses\n";
         m+="--\tneeded under any third party's intellectual property, are provided herein.\n";
         m+="\n";
      }
      else if( commentType.equals("VERILOG") ) {
         m+="//\tCopyright (C) 1988-2012 Example Devices Inc.\n";
         m+="\n";
         m+="//\tAny megafunction design, and related net list (encrypted or decrypted),\n";
         m+="//\tsupport information, device programming or simulation file, and any other\n";
         m+="//\tassociated documentation or information provided by Example Devices or a partner\n";
         m+="//\tunder Example Devices' Megafunction Partnership Program may be used only to\n";
         m+="//\tprogram PLD devices (but not masked PLD devices) from Example Devices.  Any other\n";
         m+="//\tuse of such megafunction design, net list, support information, device\n";
         m+="//\tprogramming or simulation file, or any other related documentation or\n";
         m+="//\tinformation is prohibited for any other purpose, including, but not\n";
         m+="//\tlimited to modification, reverse engineering, de-compiling, or use with\n";
         m+="//\tany other silicon devices, unless such use is explicitly licensed under\n";
         m+="//\ta separate agreement with Example Devices or a megafunction partner.  Title to\n";
         m+="//\tthe intellectual property, including patents, copyrights, trademarks,\n";
         m+="//\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
         m+="//\tnet list, support information, device programming or simulation file, or\n";
         m+="//\tany other related documentation or information provided by Example Devices or a\n";
         m+="//\tmegafunction partner, remains with Example Devices, the megafunction partner, or\n";
         m+="//\ttheir respective licensors.  No other licenses, including any licenses\n";
         m+="//\tneeded under any third party's intellectual property, are provided herein.\n";
         m+="\n";
      }
      else {
         m="";
      }
      return m;
   }

   /**
    * Example: accum_clear_i 0, numba_i 1, no modulation and both outputs gives module name(clk,
    * reset_n, clken, phi_inc_i, fsin_o, fcos_o, out_valid);. The list always ends with out_valid,
    * so each optional port is inserted before it with its own trailing comma.
    */
   private String writeModuleDeclaration(String moduleName){
      String s = "module "+moduleName+"(clk, reset_n,";
      if(accum_clear_i==1){
         s+=" reset_acc,";
      }
      s+=" clken, phi_inc_i,";
      if(numba_i>=2){
         s+=" address, write_sig, freq_sel_sig,";
      }
      if(fmod_s.equals("YES")){
         s+=" freq_mod_i,";
      }
      if(pmod_s.equals("YES")){
         s+=" phase_mod_i,";
      }

      if(accum_clear_i==1){
         s+=" out_valid_ch,";
      }

      if(dnso_s.equals("WANT_SIN_AND_COS")){
         s+=" fsin_o, fcos_o, out_valid);\n";
      } else {
         s+=" fsin_o, out_valid);\n";
      }
      return s;
   }

   /**
    * Widths use Verilog parameters (nc, apr, aprf, aprp, mpr, log2numba) that the parameter list
    * has already declared. reset is derived once here as the inverse of reset_n, and every emitted
    * instance with a reset port except freq_sel_st uses that active-high reset.
    */
   private String writeIOList()
   {
      String s="";

      s+="input clk; \n";
      s+="input reset_n; \n";
      s+="input clken; \n";
      if (accum_clear_i==1)
      {
         s+="input [nc-1:0] reset_acc; \n";
      }
      if (numba_i >=2)
      {
         s+=addFreqHoppingPorts();
      }
      s+="input [apr-1:0] phi_inc_i; \n";
      if(fmod_s.equals("YES")) 
         s+="input [aprf-1:0] freq_mod_i;\n";
      if(pmod_s.equals("YES")) 
         s+="input [aprp-1:0] phase_mod_i;\n";
      s+="\n";
      s+="output [mpr-1:0] fsin_o;\n";
      if(dnso_s.equals("WANT_SIN_AND_COS")){
         s+="output [mpr-1:0] fcos_o;\n";
      }
      s+="output out_valid;\n"; 
      // out_valid_early is declared here because the clearing form of AddIsDataReadyBlock connects
      // the shared counter to it.
      if (accum_clear_i==1)
      {
         s+="output [nc-1:0] out_valid_ch; \n";
         s+="wire out_valid_early; \n";
      }
      s+="wire reset; \n";
      s+="assign reset = !reset_n;\n";

      return s;
      
   }

   /**
    * Only synthesis netlists with m_ocp get the time_limit instance driving timed_out_w;
    * simulation gets the constant from writeOCPAssignment instead.
    */
   private String writeTimeOut(String netType) {
      String s = "";
      if(m_ocp && netType.equals("SYNTHESIS")) {
         s+= "time_limit ux101(.clk_in(clk),\n";
         s+= "                 .time_limit_done(timed_out_w)\n";
         s+= "                 );\n";
      }
      return s;
   }


   /**
    * Sets the source of phi_inc_i_w, the accumulator increment. Without frequency modulation it is
    * phi_inc_i, or phi_inc_mm_o from freq_sel_st when numba_i is at least 2. With it, that source
    * goes into asj_nco_fxx ux003 together with freq_mod_i, and the modulator output phi_acc_w_fmo
    * becomes phi_inc_i_w.
    */
   private String writeFreqMod()
   {
      String s="";
      if (fmod_s.equals("NO"))
      {
         if(numba_i >=2){
            s+="assign phi_inc_i_w = phi_inc_mm_o;\n";
         }
         else{
            s+="assign phi_inc_i_w = phi_inc_i;\n";
         }
      }
   
   
      else
      {
         if(numba_i >=2){
            s+="assign phi_acc_w_fmi = phi_inc_mm_o[apr-1:0];\n";
         }
         else
         {
            s+="assign phi_acc_w_fmi = phi_inc_i[apr-1:0];\n";
         }

         s+="assign freq_mod_i_w = freq_mod_i;\n";
         s+="assign phi_inc_i_w = phi_acc_w_fmo;\n";
         s+="\n";


         s+="asj_nco_fxx ux003(.clk(clk), \n";
         s+="             .reset(reset), \n";
         // Clock-enable choice repeated in every phase-path instance: throughput-2 trig uses
         // cx_en, serial CORDIC uses sercordaccen, all others clken. The two conditions exclude
         // each other, so the order of the tests in the different copies does not matter.
         if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
         {
            s+="             .clken(cx_en), \n";
         }
         else if ((arch_s.equals("CORDIC_ARCH")) & 
      	    (cor_type_s.equals("SERIAL")))
         {
            s+="             .clken(sercordaccen), \n";
         }   
         else
         {
            s+="             .clken(clken), \n";
         }
         s+="             .phi_acc(phi_acc_w_fmi),\n";
         s+="             .phi_mod_int(freq_mod_i_w),\n";
         s+="             .phi_out(phi_acc_w_fmo)\n";
         s+="             );\n";
         s+="defparam ux003.apr = "+"apr;\n";
         s+="defparam ux003.aprf = "+"aprf;\n";    
         // Reads FMOD_PIPELINE again instead of using fmod_pipe_i; both come from the same
         // setting, and the text is pasted as stored.
         s+="defparam ux003.pipeline = "+getStringPrivate("FMOD_PIPELINE","1")+";\n";
         

      }
      return s;
   }

   /**
    * timed_out is 1'b0 in every non-synthesis netlist, so simulation models never time out.
    */
   private String writeOCPAssignment(String fileType) {
      String s = "";
      if(m_ocp) {
         if(fileType.equals("SYNTHESIS")) {
            s+="assign timed_out = timed_out_w;\n";
         } else { 
            s+="assign timed_out = 1'b0;\n";
         }
      }
      return s;
   }

   /**
    * Three accumulator forms. With accum_clear_i 0: asj_altqmcpipe below 4 channels, asj_altqmcash
    * from 4 up. With clearing and one channel: the pipe unit with reset ORed with reset_acc. With
    * clearing and several channels: asj_altqmcpipe_rst with a separate reset_acc and channel
    * parameters. Every form reads phi_inc_i_w and drives phi_acc_w.
    */
   private String writeAccumulator(String fileType)
   {
      String s="";
      if (accum_clear_i == 0)
      {
   	 if (numch_i < 4)
	 {
            s+="asj_altqmcpipe ux000 (.clk(clk), \n";
	 } else {
            s+="asj_altqmcash ux000 (.clk(clk), \n";
         }
         s+="             .reset(reset), \n";
         if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL")))
         {
            s+="             .clken(sercordaccen), \n";
         }
   
         else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
         {
           s += "             .clken(cx_en), \n";
         }
         else
         {
           s += "             .clken(clken), \n";
         }
         s+="             .phi_inc_int(phi_inc_i_w), \n";
         s+="             .phi_acc_reg(phi_acc_w)\n";
         s+="             );\n";
         s+="\n";
         // paci0 to paci7 pass through the parameters AddMultiChannelParameters declares, all 0.
         s+="defparam ux000.apr = apr ;\n";
         s+="defparam ux000.lat = 1 ;\n";
         s+="defparam ux000.nc = nc ;\n";
         s+="defparam ux000.paci0 = paci0 ;\n";
         s+="defparam ux000.paci1 = paci1 ;\n";
         s+="defparam ux000.paci2 = paci2 ;\n";
         s+="defparam ux000.paci3 = paci3 ;\n";
         s+="defparam ux000.paci4 = paci4 ;\n";
         s+="defparam ux000.paci5 = paci5 ;\n";
         s+="defparam ux000.paci6 = paci6 ;\n";
         s+="defparam ux000.paci7 = paci7 ;\n";
      }
      else  if (numch_i == 1)
      {
         s+="asj_altqmcpipe ux000 (.clk(clk), \n" ;
         s+="             .reset(reset||reset_acc), \n";
	 if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL")))
         {
            s+="             .clken(sercordaccen), \n";
         }
   
         else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
         {
           s += "             .clken(cx_en), \n";
         }
         else
         {
           s += "             .clken(clken), \n";
         }
         s+="             .phi_inc_int(phi_inc_i_w), \n";
         s+="             .phi_acc_reg(phi_acc_w)\n";
         s+="             );\n";
         s+="\n";
         s+="defparam ux000.apr = apr ;\n";
         s+="defparam ux000.lat = 1 ;\n";
         s+="defparam ux000.nc = nc ;\n";
         s+="defparam ux000.paci0 = paci0 ;\n";
         s+="defparam ux000.paci1 = paci1 ;\n";
         s+="defparam ux000.paci2 = paci2 ;\n";
         s+="defparam ux000.paci3 = paci3 ;\n";
         s+="defparam ux000.paci4 = paci4 ;\n";
         s+="defparam ux000.paci5 = paci5 ;\n";
         s+="defparam ux000.paci6 = paci6 ;\n";
         s+="defparam ux000.paci7 = paci7 ;\n";
      }

      else //numch_i>1
      {
         s+="asj_altqmcpipe_rst ux000 (.clk(clk), \n";
         s+="             .reset(reset), \n";
         s+="             .reset_acc(reset_acc), \n";
         if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL")))
         {
           s += "             .clken(sercordaccen), \n";
         }
         else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
         {
           s += "             .clken(cx_en), \n";
         }
         else
         {
           s += "             .clken(clken), \n";
         }
         s+="             .phi_inc_int(phi_inc_i_w), \n";
         s+="             .phi_acc_reg(phi_acc_w)\n";
         s+="             );\n";
         s+="\n";
         s+="defparam ux000.apr = apr ;\n";
         s+="defparam ux000.lat = 1 ;\n";
         s+="defparam ux000.nc = nc ;\n";
         // Example: 4 channels with FMOD_PIPELINE 2 gives chwidth 2 and chcntd 3; without
         // frequency modulation chcntd is 1.
         s+="defparam ux000.chwidth = "+Integer.toString(log2numch)+" ;\n";
         if(fmod_s.equals("NO")){
            s+="defparam ux000.chcntd = 1;\n";
         }
         else
         {
            s+="defparam ux000.chcntd = "+Integer.toString(fmod_pipe_i+1) + ";\n";
         }

         s+="defparam ux000.paci0 = paci0 ;\n";
         s+="defparam ux000.paci1 = paci1 ;\n";
         s+="defparam ux000.paci2 = paci2 ;\n";
         s+="defparam ux000.paci3 = paci3 ;\n";
         s+="defparam ux000.paci4 = paci4 ;\n";
         s+="defparam ux000.paci5 = paci5 ;\n";
         s+="defparam ux000.paci6 = paci6 ;\n";
         s+="defparam ux000.paci7 = paci7 ;\n";
      }
      return s;
   }


   /**
    * depth is 3 with dither, 1 with phase modulation alone, 0 otherwise, plus 1 with frequency
    * modulation; dither with frequency modulation gives 4, phase and frequency modulation give 2.
    * It is only written when phase modulation is on.
    */
   private String writePhaseMod(){

      String s="";
      int depth_i = 0;

      if (dither_s.equals("YES"))
      {
         depth_i = 3;
      }
      else if(pmod_s.equals("YES"))
      {
         depth_i = 1;
      }

      if (fmod_s.equals("YES"))
      {
         depth_i++;
      }

      // With phase modulation off nothing is emitted, and later stages read phi_acc_w or the
      // dithered phase directly.
      if (pmod_s.equals("NO")){
         s+="";
      }
      
   
      else
      {
         // Input slice: the top aprp bits of phi_acc_w, or of the aprid-wide dithered phase when
         // that is at least aprp wide; otherwise the dithered phase fills the top aprid bits.
         // Example for the last case: aprid 21 and aprp 24 put it in bits 23 to 3 and the loop
         // zeroes bits 2, 1 and 0.
         if (dither_s.equals("NO"))
         {
            s+="assign phi_acc_w_pmi = phi_acc_w[apr-1:apr-aprp];\n";
         }
         else if (aprid_i >= aprp_i)
         {
            s+="assign phi_acc_w_pmi = phi_acc_w_d[aprid-1:aprid-aprp];\n";
         }
         else
         {
            s+="assign phi_acc_w_pmi[aprp-1:aprp-aprid] = phi_acc_w_d[aprid-1:0];\n";
            // Runs aprp_i-aprid_i times, from bit aprp-aprid-1 down to 0, writing one
            // constant-zero assign per bit.
            for (int k=aprp_i-aprid_i-1; k>=0; k--){
               s+="assign phi_acc_w_pmi["+Integer.toString(k)+"] = 1'b0;\n"; 
            }
         }
         s+="assign phase_mod_i_w = phase_mod_i;\n";
         // phi_acc_w_t, the modulated phase, is the source the address generators, quadrant logic
         // and CORDIC init prefer over the dithered and raw phases.
         s+="assign phi_acc_w_t = phi_acc_w_pmo[aprp-1:0];\n";
         s+="\n";

         s+="asj_nco_pxx ux004(.clk(clk), \n";
         s+="             .reset(reset),\n";
         if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
         {
            s+="             .clken(cx_en), \n";
         }
         else if ((arch_s.equals("CORDIC_ARCH")) & 
      	    (cor_type_s.equals("SERIAL")))
         {
            s+="             .clken(sercordaccen), \n";
         }
         else
         {
            s+="             .clken(clken), \n";
         }
         s+="             .phi_acc(phi_acc_w_pmi),\n";
         s+="             .phi_mod_int(phase_mod_i_w),\n";
         s+="             .phi_out(phi_acc_w_pmo)\n";
         s+="             );\n";
         s+="\n";
         s+="defparam ux004.aprp = aprp;\n";
         s+="defparam ux004.pipeline = "+getStringPrivate("PMOD_PIPELINE","1")+";\n";
         s+="defparam ux004.depth = "+Integer.toString(depth_i)+";\n";
         s+="\n";
      }
      return s;
   }

   /**
    * ux001 drives the dpri-bit rval_w_d, which is copied to rval_w; ux002 combines rval_w with
    * phi_acc_w_di to drive phi_acc_w_d; ux0219 adapts the apr-bit phi_acc_w into phi_acc_w_di.
    */
   private String writeDither()
   {  
      String s="";
      s+="asj_dxx_g ux001(.clk(clk), \n";
      if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL")))
      {
         s+="            .clken(sercordaccen), \n";
      }
      else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
      {
         s+="            .clken(cx_en), \n";  
      }
      else
      {
         s+="            .clken(clken), \n";
      }
      s+="              .reset(reset), \n";
      s+="              .dxxrv(rval_w_d)\n";
      s+="              );\n";
      s+="defparam ux001.dpri = dpri;\n"; 

      s+="assign rval_w = rval_w_d;\n";

      s+="asj_dxx ux002(.clk(clk), \n";
      if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL")))
      {
         s+="            .clken(sercordaccen), \n";
      }
      else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2")))
      {
         s+="            .clken(cx_en), \n";   
      }
      else
      {
  	 s+="            .clken(clken), \n";
      }
      s+="\t         .reset(reset), \n";
      s+="            .dxxpdi(phi_acc_w_di), \n";
      s+="            .rval(rval_w), \n";
      s+="            .dxxpdo(phi_acc_w_d) \n"; 
      s+="           );\n";

   
      s+="\n";
      s+="defparam ux002.aprid = aprid;\n";
      s+="defparam ux002.dpri = dpri;\n";
      s+="\n";

      // The adapter variant follows the wider width: apri 16 gives aprid 21, so apr 32 selects the
      // apr variant and apr 16 the aprid one.
      if (aprid_i > apr_i)
      {
         s+="asj_nco_aprid_dxx ux0219(.pcc_w(phi_acc_w),\n";
      }
      else
      {
         s+="asj_nco_apr_dxx ux0219(.pcc_w(phi_acc_w),\n";
      }

      s+="                         .pcc_d(phi_acc_w_di)\n";           
      s+="                         ); \n";
      s+="defparam ux0219.apr = apr;    \n";
      s+="defparam ux0219.aprid = aprid;\n";
   
      s+="\n";
      return s;
   }

   /**
    * Builder for the small-ROM back end; as an inner class it reads the outer settings directly,
    * and writeNetlistSynth creates a new one per call.
    */
   class SmallRomNetList extends WXPanel{
   
   
   
      /**
       * Writes the scalar parameters and then the ROM file names; aprid is written as apri+5, so
       * apri 16 gives 21.
       */
      private String writeParameterList(String fileType){
         String s="";
         s+="parameter mpr = "+mpr_s+";\n";
         s+="parameter apr = "+apr_s+";\n";
         s+="parameter apri= "+apri_s+";\n";
         s+="parameter aprf= "+aprf_s+";\n";
         s+="parameter aprp= "+aprp_s+";\n";
         s+="parameter aprid="+Integer.toString(apri_i+5)+";\n";
         s+="parameter dpri= "+dpri_s+";\n";
         s+="parameter rdw = "+rdw_s+";\n";
         s+="parameter raw = "+raw_s+";\n";
         s+="parameter rnw = "+rnw_s+";\n";
         s+="parameter mxnb = "+maxnumbits_s+";\n";
         s+=writeRomFileParameterList(fileType);
         return s;
      }
   
   
   
   
      /**
       * Each name is wrapped in double quotes and taken from the wizard store, unset names
       * becoming empty strings; an unrecognized file type prints a warning and adds no file
       * parameters.
       */
      private String writeRomFileParameterList(String fileType){
   
         String s="";
         if (fileType.equals("SYNTHESIS")){
            s+="parameter rsf = "+"\""+getStringPrivate("RSH","")+"\";\n";
            s+="parameter rcf = "+"\""+getStringPrivate("RCH","")+"\";\n";
         } 
         else if (fileType.equals("SIMULATION")){
            s+="parameter rsv = "+"\""+getStringPrivate("RSV","")+"\";\n";
            s+="parameter rcv = "+"\""+getStringPrivate("RCV","")+"\";\n";
         } 
         else{
            System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");
         }
         return s;
      }
   
   
   
   
      /**
       * Declares every wire the small-ROM sections use. The ROM outputs rxs_w and rxc_w are mpr-1
       * bits wide, and sid2c produces mpr-bit two's-complement and delayed forms from them.
       */
      private String writeSmallRomSignals(){
      
         String s="";
      
         s+="wire [apr-1:0]  phi_inc_i_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [aprf-1:0] freq_mod_i_w;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phase_mod_i_w;\n";
         }
         s+="wire [mpr-1:0] sin_rom_2c_w;\n";
         s+="wire [mpr-1:0] cos_rom_2c_w;\n";
         s+="wire [mpr-1:0] sin_rom_d_w;\n";
         s+="wire [mpr-1:0] cos_rom_d_w;\n";
         s+="wire [raw-1:0] raxx001w;\n";
         s+="wire [apr-1:0] phi_acc_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [apr-1:0] phi_acc_w_fmi;\n";
            s+="wire [apr-1:0] phi_acc_w_fmo;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phi_acc_w_pmi;\n";
            s+="wire [aprp-1:0] phi_acc_w_pmo;\n";
            s+="wire [aprp-1:0] phi_acc_w_t;\n";
         }
         if(dither_s.equals("YES")){
            s+="wire [aprid-1:0] phi_acc_w_d;\n";
            s+="wire [aprid-1:0] phi_acc_w_di;\n";
            s+="wire [dpri-1:0] rval_w_d;\n";
            s+="wire [dpri-1:0] rval_w;\n";
         }
         s+="wire [mpr-1:0] sin_o_w;\n";
         s+="wire [mpr-1:0] cos_o_w;\n";
         s+="wire [mpr-2:0] rxs_w;\n";
         s+="wire [mpr-2:0] rxc_w;\n";
         s+="wire [mpr-1:0] fsin_o_w;\t\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="wire [mpr-1:0] fcos_o_w;\t\n";
         }
         // selector_rot and nq are 3 bits, the width of the segment number asj_xnqg drives.
         s+="wire [2:0] selector_rot;\n";
         s+="wire [2:0] nq;\n";
         if(m_ocp) {
            s+="wire timed_out_w;\t\n";
         }
      
         return s;   
      }
   
   
      /**
       * Phase source precedence is modulated, then dithered, then raw, and the apr defparam
       * follows the chosen source's width; writeAddressGenerator uses the same precedence so both
       * read the same phase.
       */
      private String writeNewQuadAssignment(){
         String s="";
         s+="asj_xnqg u011(.phi_a(";
         if (pmod_s.equals("YES")){
            s+="phi_acc_w_t),\n";
         }  
         else if(dither_s.equals("YES")){
            s+="phi_acc_w_d),\n";
         }
         else{
            s+="phi_acc_w),\n";
         }
         s+="             .xnq(nq)\n";
         s+="             );\n";
         if (pmod_s.equals("YES")){
            s+="defparam u011.apr=aprp;\n";
         }
         else if(dither_s.equals("YES")){
            s+="defparam u011.apr=aprid;\n";
         }
         else{
            s+="defparam u011.apr=apr;\n";
         }
         s+="\n";
         return s;
      }
   
   
      /**
       * Delays the segment number nq to selector_rot for the rotator, with npiperom 2 and npiperot
       * 4 fixed.
       */
      private String writeSegmentTdl(){
         String s="";
         s+="segment_arr_tdl tdl( .clk(clk),\n";
         s+="                     .reset(reset),\n";
         s+="                     .clken(clken), \n";
         s+="                     .current_seg(nq),\n";
         s+="                     .seg_rot(selector_rot)\n";
         s+="                      );\n";
         s+="defparam tdl.npiperom = 2;\n";
         s+="defparam tdl.npiperot = 4;\n";
         return s;
      }
   
   
   
   
      /**
       * Takes raw bits just below the top three bits of the chosen phase: with apr 32 and raw 8
       * the slice is [28:21], eight bits. nq[0] goes in as segment_lsb.
       */
      private String writeAddressGenerator(){
      
         String s="";
      
         s+="asj_gar ux007( .clk(clk),\n";
         s+="                   .reset(reset), \n";
         if (pmod_s.equals("YES"))
         {
            s+="                   .phi_acc_w(phi_acc_w_t[aprp-4:aprp-3-raw]),\n";
         }
         else if (dither_s.equals("YES"))
         {
            s+="                   .phi_acc_w(phi_acc_w_d[aprid-4:aprid-3-raw]),\n";
         }
         else
         {
            s+="                   .phi_acc_w(phi_acc_w[apr-4:apr-3-raw]),\n";
         }
         s+="                   .clken(clken),\n";
         s+="                   .segment_lsb(nq[0]),\n";
         s+="                   .rom_add(raxx001w)\n";
         s+="                   );\n";
         s+="defparam ux007.raw = raw;\n";
         // The apr defparam is apri when dithering and apr otherwise, whichever phase source was
         // sliced above.
         if (dither_s.equals("YES"))
         {
            s+="defparam ux007.apr = apri;\n";
         }
         else
         {
            s+="defparam ux007.apr = apr;\n";
         }
         return s;
      }
   
   
   
   
      /**
       * sid2c takes the narrower ROM words and outputs both a two's-complement form and a delayed
       * form of sine and cosine, all mpr bits, for the rotator.
       */
      private String writeTwosComplement(){
   
         String s="";
         s+="sid_2c_1p sid2c(.clk(clk), \n";
         s+="                .reset(reset), \n";
         s+="                .clken(clken),\n";
         s+="                .sin_rom(rxs_w), \n";
         s+="                .cos_rom(rxc_w), \n";
         s+="                .sin_rom_2c(sin_rom_2c_w),\n";
         s+="                .cos_rom_2c(cos_rom_2c_w),\n";
         s+="                .sin_rom_d(sin_rom_d_w),\n";
         s+="                .cos_rom_d(cos_rom_d_w)\n";
         s+="                );\n";
         s+="\n";

         s+="defparam sid2c.mpr = mpr;\n";
         return s;
      }
   
   
   
   
      /**
       * Writes the clock-enabled RAM when the family name starts with either three-letter prefix
       * tested, the plain RAM otherwise. The instance name is ux012 plus the ID, so ID 0 gives
       * ux0120. The second character of initFile picks the output wire: rsf and rsv feed rxs_w,
       * rcf and rcv feed rxc_w.
       */
      private String writeSmallAltSyncRam(String initFile,String ramComponentID, String targetFamily){
         String s="";
         if (targetFamily.substring(0,3).equals("Str")|targetFamily.substring(0,3).equals("Cyc")){
            s+="asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
            s+="                   .clken (clken),\n";
         } else {
            s+="asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
         }
         s+="                   .raxx (raxx001w[raw-1:0]),\n";
         if (initFile.substring(1,2).equals("s")){
            s+="                   .srw_int_res(rxs_w[mpr-2:0])\n";
         }   
         else{
            s+="                   .srw_int_res(rxc_w[mpr-2:0])\n";
         }
         s+="                    );\n";
         s+="\n";
         s+="defparam ux012"+ramComponentID+".mpr = mpr;\n";
         s+="defparam ux012"+ramComponentID+".rdw = rdw;\n";
         s+="defparam ux012"+ramComponentID+".raw = raw;\n";
         s+="defparam ux012"+ramComponentID+".rnw = rnw;\n";
         s+="defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
         // The two multi-word names tested here collapse to their shared first word for the dev
         // parameter; only the local copy changes.
         if (targetFamily.equals("Stratix III")|targetFamily.equals("Stratix V")){
            targetFamily="Stratix";
         }
         s+="defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";
         return s;
      }
   
   
   
   
      /**
       * Both variants take both ROM paths and the segment selector; the single-output variant just
       * omits cos_o.
       */
      private String writeRotator(){
         String s="";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="segment_sel  rot(.clk(clk),\n";
            s+="                 .reset(reset), \n";
            s+="                 .clken(clken), \n";
            s+="                 .segment(selector_rot),\n";
            s+="                 .sin_rom_d(sin_rom_d_w),\n";
            s+="                 .cos_rom_d(cos_rom_d_w),\n";
            s+="                 .sin_rom_2c(sin_rom_2c_w),\n";
            s+="                 .cos_rom_2c(cos_rom_2c_w),\n";
            s+="                 .sin_o(sin_o_w),\n";
            s+="                 .cos_o(cos_o_w)\n";
            s+="\t\t     );\n";
            s+="\n";
            s+="defparam rot.mpr = mpr;\n";
         }
         else{
            s+="segment_sel_sgl  rot(.clk(clk),\n";
            s+="                     .reset(reset), \n";
            s+="                     .clken(clken),\n";
            s+="                     .segment(selector_rot),\n";
            s+="                     .sin_rom_d(sin_rom_d_w),\n";
            s+="                     .cos_rom_d(cos_rom_d_w),\n";
            s+="                     .sin_rom_2c(sin_rom_2c_w),\n";
            s+="                     .cos_rom_2c(cos_rom_2c_w),\n";
            s+="                     .sin_o(sin_o_w)\n";
            s+="\t\t     );\n";
            s+="\n";
            s+="defparam rot.mpr = mpr;\n";
         }
         return s;
      }
   
   
   
   
      /**
       * Registers sin_o_w, and cos_o_w when both outputs exist, through asj_nco_mob_rw with sel 0,
       * then drives the module outputs from the registered wires.
       */
      private String writeOutputStage(){
         String s="";
         s+="asj_nco_mob_rw ux122(.data_in(sin_o_w),\n";
         s+="                     .data_out(fsin_o_w),\n";
         s+="                     .reset(reset),\n";
         s+="                     .clken(clken),\n";
         s+="                     .clk(clk)\n";
         s+=");\n";
         s+="defparam ux122.mpr = mpr;\n";
         s+="defparam ux122.sel = 0;\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="asj_nco_mob_rw ux123(.data_in(cos_o_w),\n";
            s+="                     .data_out(fcos_o_w),\n";
            s+="                     .reset(reset),\n";
            s+="                     .clken(clken),\n";
            s+="                     .clk(clk)\n"; 
            s+=");\n";
            s+="defparam ux123.mpr = mpr;\n";
            s+="defparam ux123.sel = 0;\n";
         }
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="assign fsin_o = fsin_o_w;\n";
            s+="assign fcos_o = fcos_o_w;\n";
         }
         else{
            s+="assign fsin_o = fsin_o_w;\n";
         }
         return s;
      }
   
   }//end SmallRomNetList
 //====================================================================
 
 
   class LargeRomNetList extends WXPanel{
   
   
   
      /**
       * Same parameter set as the small-ROM list; only the ROM file list that follows differs.
       */
      private String writeParameterList(String fileType){
         String s="";
         s+="parameter mpr = "+mpr_s+";\n";
         s+="parameter apr = "+apr_s+";\n";
         s+="parameter apri= "+apri_s+";\n";
         s+="parameter aprf= "+aprf_s+";\n";
         s+="parameter aprp= "+aprp_s+";\n";
         s+="parameter aprid="+Integer.toString(apri_i+5)+";\n";
         s+="parameter dpri= "+dpri_s+";\n";
         s+="parameter rdw = "+rdw_s+";\n";
         s+="parameter raw = "+raw_s+";\n";
         s+="parameter rnw = "+rnw_s+";\n";
         s+="parameter mxnb = "+maxnumbits_s+";\n";
         s+=writeRomFileParameterList(fileType);
         return s;
      }
   
      /**
       * The cosine file parameter is declared only for WANT_SIN_AND_COS, matching the condition
       * under which writeNetlistSynth adds the cosine RAM that refers to it.
       */
      private String writeRomFileParameterList(String fileType){
   
         String s="";
         if (fileType.equals("SYNTHESIS")){
            s+="parameter rsf = "+"\""+getStringPrivate("RSH","")+"\";\n";
            if(dnso_s.equals("WANT_SIN_AND_COS")){
               s+="parameter rcf = "+"\""+getStringPrivate("RCH","")+"\";\n";
            }
         } 
         else if (fileType.equals("SIMULATION")){
            s+="parameter rsv = "+"\""+getStringPrivate("RSV","")+"\";\n";
            if(dnso_s.equals("WANT_SIN_AND_COS")){
               s+="parameter rcv = "+"\""+getStringPrivate("RCV","")+"\";\n";
            }
         } 
         else{
            System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");
         }
         return s;
      }
   
   
   
   
      /**
       * ROM output wires here are the full mpr bits and go straight to the output registers; there
       * are no segment, rotator or two's-complement wires.
       */
      private String writeLargeRomSignals(){
         String s="";
         s+="wire [apr-1:0]  phi_inc_i_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [aprf-1:0] freq_mod_i_w;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phase_mod_i_w;\n";
         }
         s+="wire [raw-1:0] raxx001w;\n";
         s+="wire [apr-1:0] phi_acc_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [apr-1:0] phi_acc_w_fmi;\n";
            s+="wire [apr-1:0] phi_acc_w_fmo;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phi_acc_w_pmi;\n";
            s+="wire [aprp-1:0] phi_acc_w_pmo;\n";
            s+="wire [aprp-1:0] phi_acc_w_t;\n";
         }
         if(dither_s.equals("YES")){
            s+="wire [aprid-1:0] phi_acc_w_d;\n";
            s+="wire [aprid-1:0] phi_acc_w_di;\n";
            s+="wire [dpri-1:0] rval_w_d;\n";
            s+="wire [dpri-1:0] rval_w;\n";
         }
         s+="wire [apri-1:0] phi_acc_w_addr;\n";
         s+="wire [mpr-1:0] sin_o_w;\n";
         s+="wire [mpr-1:0] cos_o_w;\n";
         s+="wire [mpr-1:0] rxs_w;\n";
         s+="wire [mpr-1:0] rxc_w;\n";
         s+="wire [mpr-1:0] fsin_o_w;\t\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="wire [mpr-1:0] fcos_o_w;\t\n";
         }
         if(m_ocp) {
            s+="wire timed_out_w;\t\n";
         }
    
         return s;
      }
   
   
   
   
   
   
   
      /**
       * Takes the top raw bits of the chosen phase, e.g. [31:16] for apr 32 and raw 16, with the
       * same source precedence as the small ROM.
       */
      private String writeAddressGenerator(){
      
         String s="";
      
         s+="asj_gal ux009( .clk(clk),\n";
         s+="                   .reset(reset), \n";
         s+="                   .clken(clken), \n";
         if (pmod_s.equals("YES"))
         {
            s+="                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-raw]),\n";
         }
         else if (dither_s.equals("YES"))
         {
            s+="                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-raw]),\n";
         }
         else
         {
            s+="                   .phi_acc_w(phi_acc_w[apr-1:apr-raw]),\n";
         }
         s+="                   .rom_add(raxx001w)\n";
         s+="                   );\n";
         s+="defparam ux009.raw = raw;\n";
         if (dither_s.equals("YES"))
         {
            s+="defparam ux009.apr = raw;\n";
         }
         else
         {
            s+="defparam ux009.apr = raw;\n";
         }
         return s;
      }
   
   
   
   
      /**
       * Same structure as the small-ROM RAM writer, but the ROM output covers mpr bits and dev
       * receives the family name unchanged.
       */
      private String writeLargeAltSyncRam(String initFile, String ramComponentID,String targetFamily){
         String s="";
         if (targetFamily.substring(0,3).equals("Str") | targetFamily.substring(0,3).equals("Cyc")){
            s+="asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
            s+="                   .clken (clken),\n";
         } else {
            s+="asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
         }
         s+="                   .raxx (raxx001w[raw-1:0]),\n";
         if (initFile.substring(1,2).equals("s")){
            s+="                   .srw_int_res(rxs_w[mpr-1:0])\n";
         }   
         else{
            s+="                   .srw_int_res(rxc_w[mpr-1:0])\n";
         }
         s+="                   );\n";
         s+="defparam ux012"+ramComponentID+".mpr = mpr;\n";
         s+="defparam ux012"+ramComponentID+".rdw = rdw;\n";
         s+="defparam ux012"+ramComponentID+".raw = raw;\n";
         s+="defparam ux012"+ramComponentID+".rnw = rnw;\n";
         s+="defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
         s+="defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";
         return s;
      }
   
   
   
   
      /**
       * Registers the ROM outputs rxs_w and rxc_w directly into fsin_o_w and fcos_o_w.
       */
      private String writeOutputStage(){
         String s="";
         s+="asj_nco_mob_rw ux122(.data_in(rxs_w),\n";
         s+="                     .data_out(fsin_o_w),\n";
         s+="                     .reset(reset),\n";
         s+="                     .clken(clken),\n";
         s+="                     .clk(clk)\n";
         s+=");\n";
         s+="defparam ux122.mpr = mpr;\n";
         s+="defparam ux122.sel = 0;\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="asj_nco_mob_rw ux123(.data_in(rxc_w),\n";
            s+="                     .data_out(fcos_o_w),\n";
            s+="                     .reset(reset),\n";
            s+="                     .clken(clken),\n";
            s+="                     .clk(clk)\n";
            s+=");\n";
            s+="defparam ux123.mpr = mpr;\n";
            s+="defparam ux123.sel = 0;\n";
         }
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="assign fsin_o = fsin_o_w;\n";
            s+="assign fcos_o = fcos_o_w;\n";
         }
         else{
            s+="assign fsin_o = fsin_o_w;\n";
         }
         return s;
      
      }
   
   
   }//end LargeRomNetList
   
   //==========================================================
   
   
   class CordicNetList {
   
      /**
       * Besides the shared widths this writes cpr, mval, nstages, X0 and Z0 to Z31, all derived
       * from mpr, apri and the CORDIC settings.
       */
      private String writeCordicParameterList(String fileType){
         String s="";
         int i=0;
         double da=0.0;
         int scaled=0;
         // cpr is ceil(log2 mpr), the counter width: mpr 18 gives 5.
         int cpr_i=(int)Math.ceil(Math.log(mpr_i)/Math.log(2.0));
         s+="parameter mpr = "+mpr_s+";\n";
         s+="parameter apr = "+apr_s+";\n";
         s+="parameter apri= "+apri_s+";\n";
         s+="parameter aprf= "+aprf_s+";\n";
         s+="parameter aprp= "+aprp_s+";\n";
         s+="parameter aprid="+Integer.toString(apri_i+5)+";\n";
         s+="parameter dpri= "+dpri_s+";\n";
         s+="parameter cpr= "+Integer.toString(cpr_i)+";\n";
         s+="parameter mval= "+mpr_s+";\n";
         // Example with mpr 18: parallel with pipe 2 gives nstages 37; serial gives 33, and with
         // phase modulation 2·18-2-PMOD_PIPELINE, also 33 for a pipeline of 1.
         if (cor_type_s.equals("PARALLEL")){
            s+="parameter nstages = "+Integer.toString(cordic_pipe_i * mpr_i + 1) + ";\n";
         }
         else{
            if (pmod_s.equals("YES")){
               s+="parameter nstages = "+Integer.toString(2*mpr_i-2-pmod_pipe_i) + ";\n";
            }
            else{
               s+="parameter nstages = "+Integer.toString(2*mpr_i-3)+";\n";      
            }
         }
   
         double x0=1;
         x0=0.6072529;
         // X0 = floor((2^(mpr-1) - mpr/2) · x0) in double arithmetic; mpr 18 gives floor(131063 ·
         // 0.6072529) = 79588, and an odd mpr subtracts a half.
         int x0_i=(int)Math.floor((Math.pow(2.0, mpr_i-1) - ((double)mpr_i)/2) * x0);
         s+="parameter X0 = "+Integer.toString(x0_i)+";\n";
   
         // Always 32 parameters, Z0 to Z31, because writeCordicLut passes all 32 to the LUT;
         // entries at or beyond mpr are 0. Zi = floor(2^(1+apri) · atan(2^-i) / (2π)), so Z0 is
         // about one eighth of 2^(1+apri), close to 16384 for apri 16, and each later entry is
         // smaller.
         for(i=0; i < 32; i++)
         {
            if(i < mpr_i)
            {  
               da = Math.atan(1/ Math.pow(2.0,i)) * (1/(2*pi));
               scaled = (int)Math.floor((Math.pow (2.0, 1+apri_i)) * da);
               s+="parameter Z"+Integer.toString(i)+" = "+Integer.toString(scaled)+";\n";
            }
            else
            {
               s+="parameter Z"+Integer.toString(i)+" = "+"0;\n";
            }
         }
         return s;
      }
   
   
   
      /**
       * Declares x, y, z and their _w forms for stages 0 to mpr-1, plus x_w and y_w for stage mpr,
       * whose values become cordic_x_res and cordic_y_res; mpr 18 gives stages 0 to 17 plus 18.
       */
      private String writeCordicSignals(){
         String s="";
         int i;
         s+="wire [apr-1:0]  phi_inc_i_w;\n";
         s+="wire [apr-1:0]  phi_acc_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [aprf-1:0] freq_mod_i_w;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phase_mod_i_w;\n";
         }
         if(fmod_s.equals("YES")){
            s+="wire [apr-1:0] phi_acc_w_fmi;\n";
            s+="wire [apr-1:0] phi_acc_w_fmo;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phi_acc_w_pmi;\n";
            s+="wire [aprp-1:0] phi_acc_w_pmo;\n";
            s+="wire [aprp-1:0] phi_acc_w_t;\n";
         }
         if(dither_s.equals("YES")){
            s+="wire [aprid-1:0] phi_acc_w_d;\n";
            s+="wire [aprid-1:0] phi_acc_w_di;\n";
            s+="wire [dpri-1:0] rval_w_d;\n";
            s+="wire [dpri-1:0] rval_w;\n";
         }
   
      
         for(i=0; i < mpr_i; i++){
            s+="wire [mpr-1:0] cordic_"+Integer.toString(i)+"x;\n";
            s+="wire [mpr-1:0] cordic_"+Integer.toString(i)+"y;\n";
            s+="wire [apri-1:0] cordic_"+Integer.toString(i)+"z;\n";
            s+="wire [mpr-1:0] cordic_"+Integer.toString(i)+"x_w;\n";
            s+="wire [mpr-1:0] cordic_"+Integer.toString(i)+"y_w;\n";
            s+="wire [apri-1:0] cordic_"+Integer.toString(i)+"z_w;\n";    
         }
         s+="wire [mpr-1:0] cordic_"+Integer.toString(mpr_i)+"x_w;\n";
         s+="wire [mpr-1:0] cordic_"+Integer.toString(mpr_i)+"y_w;\n";
         s+="wire [mpr-1:0] cordic_x_res;\n";
         s+="wire [mpr-1:0] cordic_y_res;\n";
         s+="wire [mpr-1:0] cordic_x_res_d;\n";
         s+="wire [mpr-1:0] cordic_y_res_d;\n";
         s+="wire [mpr-1:0] cordic_x_res_2c;\n";
         s+="wire [mpr-1:0] cordic_y_res_2c;\n";
         s+="wire [1:0] qd;\n";
         s+="wire [1:0] curqd;\n";
         s+="wire [mpr-1:0] sin_o_w;\n";
         s+="wire [mpr-1:0] cos_o_w;\n";
         s+="wire [mpr-1:0] fsin_o_w;\t\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="wire [mpr-1:0] fcos_o_w;\t\n";
         }
         if(m_ocp) {
            s+="wire timed_out_w;\t\n";
         }
      
         return s;   
      }
   
      /**
       * The serial engine has one stage, so only stage 0, the stage 1 feedback forms, the shift
       * mux outputs, counter_w, atandata_w and the enables are declared.
       */
      private String writeSerialCordicSignals(){
      
         String s="";
         s+="wire [apr-1:0]  phi_inc_i_w;\n";
         s+="wire [apr-1:0]  phi_acc_w;\n";
         s+="wire [mpr-1:0] cordic_1x_reg;\n";
         s+="wire [mpr-1:0] cordic_1y_reg;\n";
         s+="wire [apri-1:0] cordic_1z_reg;\n";
         if(fmod_s.equals("YES")){
            s+="wire [aprf-1:0] freq_mod_i_w;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phase_mod_i_w;\n";
         }
         if(fmod_s.equals("YES")){
            s+="wire [apr-1:0] phi_acc_w_fmi;\n";
            s+="wire [apr-1:0] phi_acc_w_fmo;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phi_acc_w_pmi;\n";
            s+="wire [aprp-1:0] phi_acc_w_pmo;\n";
            s+="wire [aprp-1:0] phi_acc_w_t;\n";
         }
         if(dither_s.equals("YES")){
            s+="wire [aprid-1:0] phi_acc_w_d;\n";
            s+="wire [aprid-1:0] phi_acc_w_di;\n";
            s+="wire [dpri-1:0] rval_w_d;\n";
            s+="wire [dpri-1:0] rval_w;\n";
         }

         s+="wire [mpr-1:0] cordic_0x;\n";
         s+="wire [mpr-1:0] cordic_0y;\n";
         s+="wire [apri-1:0] cordic_0z;\n";     
   
         s+="wire [mpr-1:0] cordic_1x_rw;\n";
         s+="wire [mpr-1:0] cordic_1y_rw;\n";
         s+="wire [apri-1:0] cordic_1z_rw;\n";        

         s+="wire [mpr-1:0] cordic_1x_w;\n";
         s+="wire [mpr-1:0] cordic_1x_shmux;\n";
         s+="wire [mpr-1:0] cordic_1y_shmux;\n";
         s+="wire [mpr-1:0] cordic_1y_w;\n";
         s+="wire [apri-1:0] cordic_1z_w;\n";
  
         s+="wire [mpr-1:0] cordic_x_res;\n";
         s+="wire [mpr-1:0] cordic_y_res;\n";
         s+="wire [mpr-1:0] cordic_x_res_d;\n";
         s+="wire [mpr-1:0] cordic_y_res_d;\n";
         s+="wire [mpr-1:0] cordic_x_res_2c;\n";
         s+="wire [mpr-1:0] cordic_y_res_2c;\n";
         s+="wire [1:0] qd;\n";
         s+="wire [1:0] curqd;\n";

         s+="wire [cpr-1:0] counter_w;\n";
         s+="wire [apri-1:0] atandata_w;\n";
         s+="wire sercordaccen;\n";
         s+="wire sercord_acc_w;\n";
   
         s+="wire [mpr-1:0] sin_o_w;\n";
         s+="wire [mpr-1:0] cos_o_w;\n";
         s+="wire [mpr-1:0] fsin_o_w;\t\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="wire [mpr-1:0] fcos_o_w;\t\n";
         }
         if(m_ocp) {
            s+="wire timed_out_w;\t\n";
         }
         return s;
      }
   
      /**
       * The two top phase bits select the quadrant, using the same source precedence as the other
       * phase readers.
       */
      private String writeCordicQuadrantAssignments(){
         String s="";
         if(pmod_s.equals("YES")){
            s+="assign curqd = phi_acc_w_t[aprp-1:aprp-2];\n";
         }
         else if(dither_s.equals("YES")){
            s+="assign curqd = phi_acc_w_d[aprid-1:aprid-2];\n";
         }
         else {
            s+="assign curqd = phi_acc_w[apr-1:apr-2];\n";
         }
         return s;
      }
   
      /**
       * For i from 1 to mpr-1, stage i reads cordic_i from cordic_i_w; stage 0 needs no assign
       * because cord_init drives cordic_0x, 0y and 0z directly.
       */
      private String writeCordicEngineAssignments(){
         String s="";
         int i=0;
         for (i = 1; i < mpr_i; i++)
         {
            s+="assign cordic_" + Integer.toString(i) + "x = cordic_" + 
               Integer.toString(i) + "x_w;\n";
            s+="assign cordic_" + Integer.toString(i) + "y = cordic_" + 
               Integer.toString(i) + "y_w;\n";
            s+="assign cordic_" + Integer.toString(i) + "z = cordic_" + 
               Integer.toString(i) + "z_w;\n";
         }
      
         s+="assign cordic_x_res = cordic_" + Integer.toString(mpr_i) + 
            "x_w;\n";
         s+="assign cordic_y_res = cordic_" + Integer.toString(mpr_i) + 
            "y_w;\n";
         return s;
      }
   
      /**
       * cord_init_pm is used only with phase modulation when aprp equals apri; the apr defparam
       * follows the same phase source precedence as the quadrant logic.
       */
      private String writeCordicInitialize(){
         String s="";
         if (pmod_s.equals("YES")){
            if (aprp_i==apri_i){
               s+="cord_init_pm ci(.clk(clk),\n";
               s+="                .clken(clken), \n";
               s+="                .reset(reset), \n";
            }else{
               s+="cord_init ci(.clk(clk),\n";
               s+="                .reset(reset), \n";
               s+="                .clken(clken), \n";
            }           
            s+="             .phi_acc_w(phi_acc_w_t),\n";
         }
         else {
            s+="cord_init ci(.clk(clk),\n";
            s+="                .reset(reset), \n";
            s+="                .clken(clken), \n";
            if (dither_s.equals("YES")){
               s+="             .phi_acc_w(phi_acc_w_d),\n";
            } else{
                s+="             .phi_acc_w(phi_acc_w),\n";
            }    
         }
       
         s+="             .corx(cordic_0x),\n";
         s+="             .cory(cordic_0y),\n";
         s+="             .corz(cordic_0z)\n";
         s+=");\n";
       
         if (pmod_s.equals("YES")){
            s+="defparam ci.apr=aprp;\n";
         }
         else if(dither_s.equals("YES")){
            s+="defparam ci.apr=aprid;\n";
         }
         else{
            s+="defparam ci.apr=apr;\n";
         }
         s+="defparam ci.apri=apri;\n";
         s+="defparam ci.mpr=mpr;\n";
         s+="defparam ci.X0=X0;\n";
         return s;
      }
   
      /**
       * The serial init text has no reset or clken connections and always uses cord_init_ser_pm
       * when phase modulation is on.
       */
      private String writeSerialCordicInitialize(){
         String s="";
         if (pmod_s.equals("YES")){
            if (aprp_i==apri_i){
               s+="cord_init_ser_pm ci(.clk(clk),\n";
            }else{
               s+="cord_init_ser_pm ci(.clk(clk),\n";
            }           
            s+="             .phi_acc_w(phi_acc_w_t),\n";
         }
         else {
            s+="cord_init_ser ci(.clk(clk),\n";
            if (dither_s.equals("YES")){
               s+="             .phi_acc_w(phi_acc_w_d),\n";
            } else{
                s+="             .phi_acc_w(phi_acc_w),\n";
            }    
         }
       
         s+="             .corx(cordic_0x),\n";
         s+="             .cory(cordic_0y),\n";
         s+="             .corz(cordic_0z)\n";
         s+=");\n";
       
         if (pmod_s.equals("YES")){
            s+="defparam ci.apr=aprp;\n";
         }
         else if(dither_s.equals("YES")){
            s+="defparam ci.apr=aprid;\n";
         }
         else{
            s+="defparam ci.apr=apr;\n";
         }
         s+="defparam ci.apri=apri;\n";
         s+="defparam ci.mpr=mpr;\n";
         s+="defparam ci.X0=X0;\n";
         return s;
      }
      
      /**
       * cord_fs forms stage 1 x and y from stage 0 using only the top bit of cordic_0z; stage 1 z
       * comes from the first z cell in writeCordicEngine.
       */
      private String writeCordicFirstStage(){
      
         String s="";
         s+="cord_fs cfs(.clk(clk),\n";
         s+="            .reset(reset),\n";
         s+="            .clken(clken), \n";
         s+="            .cor0x(cordic_0x),\n";
         s+="            .cor0y(cordic_0y),\n";
         s+="            .cor0zmsb(cordic_0z[apri-1]),\n";
         s+="            .cor1x(cordic_1x_w),\n";
         s+="            .cor1y(cordic_1y_w)\n";
         s+="           );\n";
         s+="defparam cfs.mpr=mpr;\n";
         return s;
      }
   
      /**
       * Delays curqd by nstages to qd so the rotator sees the quadrant matching the engine output.
       */
      private String writeSegmentTdl(){
         String s="";
         s+="cord_seg_sel css(.clk(clk),\n";
         s+="                 .reset(reset),\n";
         s+="                 .clken(clken), \n";
         s+="                 .cur_seg(curqd),\n";
         s+="                 .seg_rot(qd)\n";
         s+="                 );\n";
         s+="defparam css.nstages = nstages;\n";
         return s;
      }
   
      /**
       * Registers the selected stage inputs into the cordic_1 reg wires that the serial engine
       * reads back.
       */
      private String writeSerialCordicReg(){
         String s = "";
         s+="cordic_reg_ser crs(.clk(clk),\n";
         s+="                   .reset(reset),\n";
         s+="                   .clken(clken),\n";
         s+="                   .cordic_1x_rw(cordic_1x_rw),\n";
         s+="                   .cordic_1y_rw(cordic_1y_rw),\n";
         s+="                   .cordic_1z_rw(cordic_1z_rw),\n";
         s+="                   .cordic_1x_reg(cordic_1x_reg),\n";
         s+="                   .cordic_1y_reg(cordic_1y_reg),\n";
         s+="                   .cordic_1z_reg(cordic_1z_reg)\n";
         s+="                   );\n";
         s+="defparam crs.mpr = mpr;\n";
         s+="defparam crs.apri = apri;\n";
         return s;
      }
   
      /**
       * All three cells steer on the top bit of cordic_1z_reg; the x and y cells each take the
       * other coordinate's shifted value from the shift mux, and the z cell takes atandata_w from
       * the LUT.
       */
      private String writeSerialCordicEngine(){
         String s = "";
         s+="cordic_zxor_ser u3(.dataa(cordic_1z_reg),\n";
         s+="                   .datab(atandata_w),\n";
         s+="                   .zdata(cordic_1z_reg[apri-1]),\n";
         s+="                   .result(cordic_1z_w)\n";
         s+="                   );\n";
         s+="defparam u3.mpr = apri;\n";
         s+="cordic_sxor_ser u4(.dataa(cordic_1x_reg),\n";
         s+="                   .datab(cordic_1y_shmux),\n";
         s+="                   .zdata(cordic_1z_reg[apri-1]),\n";
         s+="                   .result(cordic_1x_w)\n";
         s+="                  );\n";
         s+="defparam u4.mpr = mpr;\n";
         s+="cordic_axor_ser u5(.dataa(cordic_1y_reg),\n";
         s+="                   .datab(cordic_1x_shmux),\n";
         s+="                   .zdata(cordic_1z_reg[apri-1]),\n";
         s+="                   .result(cordic_1y_w)\n";
         s+="                  );\n";
         s+="defparam u5.mpr = mpr;\n";
         return s;
      }
   
      /**
       * The module name embeds the MPR text, e.g. cordic_18_m for MPR 18, so the mux module used
       * depends on the width.
       */
      private String writeCordicMux(){
         String s = "";
         s+="cordic_"+mpr_s+"_m shmux0(.clk(clk),\n";
         s+="                          .reset(reset),\n";
         s+="                          .clken(clken), \n";
         s+="                          .a(cordic_1x_rw),\n";
         s+="                          .b(cordic_1y_rw),\n";
         s+="                          .sh(counter_w),\n";
         s+="                          .c(cordic_1x_shmux),\n";
         s+="                          .d(cordic_1y_shmux));\n";
         return s;
      }
   
      /**
       * Selects between stage 0 values and the fed-back results by counter_w to produce the stage
       * inputs cordic_1x_rw, 1y_rw and 1z_rw, and outputs the final x and y results.
       */
      private String writeCordicCountSig(){
         String s = "";
         s+="cordic_cnt_sig ccntsig(.clk(clk),\n";
         s+="                       .reset(reset),\n";
         s+="                       .clken(clken),\n";
         s+="                       .counter(counter_w),\n";
         s+="                       .cordic_0x(cordic_0x),\n";
         s+="                       .cordic_0y(cordic_0y),\n";
         s+="                       .cordic_0z(cordic_0z),\n";
         s+="                       .cordic_1x_w(cordic_1x_w),\n";
         s+="                       .cordic_1y_w(cordic_1y_w),\n";
         s+="                       .cordic_1z_w(cordic_1z_w),\n";
         s+="                       .cordic_x_res(cordic_x_res),\n";
         s+="                       .cordic_y_res(cordic_y_res),\n";
         s+="                       .cordic_1x(cordic_1x_rw),\n";
         s+="                       .cordic_1y(cordic_1y_rw),\n";
         s+="                       .cordic_1z(cordic_1z_rw)\n";
         s+="                       );\n";
         s+="defparam ccntsig.mpr=mpr;\n";
         s+="defparam ccntsig.apri=apri;\n";
         s+="defparam ccntsig.cpr=cpr;\n";
         return s;
      }
   
      /**
       * The counter is cpr bits and is parameterized with mval, which the parameter list sets to
       * mpr.
       */
      private String writeCordicCounter(){
         String s = "";
         s+="cordic_cnt ccnt(.clk(clk),\n";
         s+="                .reset(reset),\n";
         s+="                .clken(clken),\n";
         s+="                .counter(counter_w)\n";
         s+="                );\n";
         s+="defparam ccnt.cpr=cpr;\n";
         s+="defparam ccnt.mval=mval;\n";
         return s;
      }
   
      /**
       * cord_acc_ena derives sercord_acc_w from counter_w, and cord_en gates it with clken into
       * sercordaccen, the enable used by the phase path in serial mode.
       */
      private String writeCordicEnable(){
         String s = "";
         s+="cord_acc_ena cae(.clk(clk),\n";
         s+="                 .clken(clken), \n";
         s+="                 .counter(counter_w),\n";
         s+="                 .sercord_acc(sercord_acc_w)\n";
         s+="                 );\n";
         s+="defparam cae.mpr=mpr;\n";
         s+="defparam cae.cpr=cpr;\n";
         return s;
      }
   
      private String writeCordicEnableSig(){
         String s = "";
         s+="cord_en ce(.clken(clken),\n";
         s+="           .sc(sercord_acc_w),\n";
         s+="           .sco(sercordaccen));\n";
         return s;
      }
   
   
   
      /**
       * Passes every Zi parameter through under the same name, so all 32 must be declared by
       * writeCordicParameterList.
       */
      private String writeCordicLut(){
         String s = "";
         int i = 0;
         s+="cord_lut_1p clut(.clk(clk),\n";
         s+="                 .clken(clken), \n";
         s+="                 .reset(reset), \n";
         s+="                 .counter(counter_w),\n";
         s+="                 .atandata(atandata_w)\n";
         s+="                 );\n";
         s+="defparam clut.cpr=cpr;\n";
         s+="defparam clut.apri=apri;\n";
         for (i=0; i<=31; i++){
            s+="defparam clut.Z"+Integer.toString(i)+"=Z"+Integer.toString(i)+";\n";
         }
         return s;
      }
   
   
   
   
      /**
       * For each i from 1 to mpr-1 writes three cells: z for stage i from stage i-1 with constant
       * Z(i-1), and x and y for stage i+1 from stage i shifted by i. Instance numbers 3i, 3i+1 and
       * 3i+2 stay unique: i 1 gives u3, u4, u5 and i 2 gives u6, u7, u8.
       */
      private String writeCordicEngine(int pipe){
         String s="";
         int i = 0;
  
         for (i = 1; i < mpr_i; i++){
            if (pipe == 1){
               s+="cordic_zxor_0p_lpm u"+Integer.toString(3*i)+"(.clk(clk), .reset(reset), .dataa(cordic_"+Integer.toString(i-1)+"z),\n";
               s+="                                          .zdata(cordic_"+Integer.toString(i-1)+"z[apri-1]), .result(cordic_"+Integer.toString(i)+"z_w));\n";
               s+="defparam u"+Integer.toString(3*i)+".mpr = apri;\n";
               s+="defparam u"+Integer.toString(3*i)+".Zn = Z"+Integer.toString(i-1)+";\n";
   
               s+="cordic_sxor_0p_lpm u"+Integer.toString(3*i+1)+"(.clk(clk), .reset(reset), .dataa(cordic_"+Integer.toString(i)+"x), .datab(cordic_"+Integer.toString(i)+"y),\n";
               s+="                                            .zdata(cordic_"+Integer.toString(i)+"z[apri-1]), .result(cordic_"+Integer.toString(i+1)+"x_w));\n";
               s+="defparam u"+Integer.toString(3*i+1)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+1)+".mpr = mpr;\n";
    
       
               s+="cordic_axor_0p_lpm u"+Integer.toString(3*i+2)+"(.clk(clk), .reset(reset), .dataa(cordic_"+Integer.toString(i)+"y), .datab(cordic_"+Integer.toString(i)+"x),\n";
               s+="                                            .zdata(cordic_"+Integer.toString(i)+"z[apri-1]), .result(cordic_"+Integer.toString(i+1)+"y_w));\n";
               s+="defparam u"+Integer.toString(3*i+2)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+2)+".mpr = mpr;\n";
            
            } else if (pipe >= 2){
               s+="cordic_zxor_"+Integer.toString(pipe-1)+"p_lpm u"+Integer.toString(3*i)+"(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_"+Integer.toString(i-1)+"z),\n";
               s+="                                          .zdata(cordic_"+Integer.toString(i-1)+"z[apri-1]), .result(cordic_"+Integer.toString(i)+"z_w));\n";
               s+="defparam u"+Integer.toString(3*i)+".mpr = apri;\n";
               s+="defparam u"+Integer.toString(3*i)+".Zn = Z"+Integer.toString(i-1)+";\n";
               s+="defparam u"+Integer.toString(3*i)+".pipe = 1;\n";
       
               s+="cordic_sxor_"+Integer.toString(pipe-1)+"p_lpm u"+Integer.toString(3*i+1)+"(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_"+Integer.toString(i)+"x), .datab(cordic_"+Integer.toString(i)+"y),\n";
               s+="                                            .zdata(cordic_"+Integer.toString(i)+"z[apri-1]), .result(cordic_"+Integer.toString(i+1)+"x_w));\n";
               s+="defparam u"+Integer.toString(3*i+1)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+1)+".mpr = mpr;\n";
               s+="defparam u"+Integer.toString(3*i+1)+".pipe = 1;\n";
       
               s+="cordic_axor_"+Integer.toString(pipe-1)+"p_lpm u"+Integer.toString(3*i+2)+"(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_"+Integer.toString(i)+"y), .datab(cordic_"+Integer.toString(i)+"x),\n";
               s+="                                            .zdata(cordic_"+Integer.toString(i)+"z[apri-1]), .result(cordic_"+Integer.toString(i+1)+"y_w));\n";
               s+="defparam u"+Integer.toString(3*i+2)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+2)+".mpr = mpr;\n";
               s+="defparam u"+Integer.toString(3*i+2)+".pipe = 1;\n";
                    
            } else{
  
               s+="cordic_sxor_1p u"+Integer.toString(3*i+1)+"(.clk(clk), .reset(reset), .dataa(cordic_"+Integer.toString(i)+"x), .datab(cordic_"+Integer.toString(i)+"y),\n";
               s+="                                            .zdata(cordic_0z[apri-"+Integer.toString(i)+"]), .result(cordic_"+Integer.toString(i+1)+"x_w));\n";
               s+="defparam u"+Integer.toString(3*i+1)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+1)+".mpr = mpr;\n";
       
               s+="cordic_axor_1p u"+Integer.toString(3*i+2)+"(.clk(clk), .reset(reset), .dataa(cordic_"+Integer.toString(i)+"y), .datab(cordic_"+Integer.toString(i)+"x),\n";
               s+="                                            .zdata(cordic_0z[apri-"+Integer.toString(i)+"]), .result(cordic_"+Integer.toString(i+1)+"y_w));\n";
               s+="defparam u"+Integer.toString(3*i+2)+".shiftby = "+Integer.toString(i)+";\n";
               s+="defparam u"+Integer.toString(3*i+2)+".mpr = mpr;\n";
      
            }
         }
         return s;
      }
   
      /**
       * Produces delayed and two's-complement forms of both CORDIC results for the rotator.
       */
      private String writeTwosComplement(){
         String s = "";
         s+="cord_2c cordinv(.clk(clk),\n";
         s+="                .reset(reset), \n";
         s+="                .clken(clken), \n";
         s+="                .cordic_x_res(cordic_x_res),\n";
         s+="                .cordic_y_res(cordic_y_res),\n";
         s+="                .cordic_x_res_d(cordic_x_res_d),\n";
         s+="                .cordic_y_res_d(cordic_y_res_d),\n";
         s+="                .cordic_x_res_2c(cordic_x_res_2c),\n";
         s+="                .cordic_y_res_2c(cordic_y_res_2c)\n";
         s+="               );\n";
         s+="defparam cordinv.mpr = mpr;\n";
         return s;
      }
   
      /**
       * The padded names keep both choices 11 characters long so the port text lines up; PARALLEL
       * selects the _par variant.
       */
      private String writeRotator(){
         String s = "";
         if (dnso_s.equals("WANT_SIN_AND_COS")){
            String rotator = "asj_crd    ";
            if (cor_type_s.equals("PARALLEL"))
            {
	       rotator = "asj_crd_par";
            }
            s+=rotator + " ux005(.clk(clk),\n";
            s+="                  .reset(reset),\n";
            s+="                  .clken(clken),\n";
            s+="                  .qd(qd),\n";
            s+="                  .cordic_x_res_d(cordic_x_res_d),\n";
            s+="                  .cordic_y_res_d(cordic_y_res_d),\n";
            s+="                  .cordic_x_res_2c(cordic_x_res_2c),\n";
            s+="                  .cordic_y_res_2c(cordic_y_res_2c),\n";
            s+="                  .sin_o(sin_o_w),\n";
            s+="                  .cos_o(cos_o_w)\n";
            s+="                  );\n";
            s+="defparam ux005.mpr = mpr;\n";
         } else {
            String rotator = "asj_crs    ";
            if (cor_type_s.equals("PARALLEL"))
            {
               rotator = "asj_crs_par";
            }
            s+=rotator + " ux006(.clk(clk),\n";
            s+="                  .reset(reset),\n";
            s+="                  .clken(clken),\n";
            s+="                  .qd(qd),\n";
            s+="                  .cordic_x_res_d(cordic_x_res_d),\n";
            s+="                  .cordic_y_res_d(cordic_y_res_d),\n";
            s+="                  .cordic_x_res_2c(cordic_x_res_2c),\n";
            s+="                  .cordic_y_res_2c(cordic_y_res_2c),\n";
            s+="                  .sin_o(sin_o_w)\n";
            s+="                  );\n";
            s+="defparam ux006.mpr = mpr;\n";
         } 
         return s;
      }
   
      /**
       * REGISTERED inserts dop_reg or sop_reg before the outputs; any other value assigns the
       * rotator outputs to the ports directly.
       */
      private String writeOutputStage(String reg){
         String s="";
         if (reg.equals("REGISTERED")){
            if (dnso_s.equals("WANT_SIN_AND_COS")){
               s+="dop_reg dop(.clk(clk),\n";
               s+="            .reset(reset),\n";
               s+="            .clken(clken), \n";
               s+="            .sin_i(sin_o_w),\n";
               s+="            .cos_i(cos_o_w),\n";
               s+="            .sin_o(fsin_o_w),\n";
               s+="            .cos_o(fcos_o_w)\n";
               s+="           );\n";
               s+="defparam dop.mpr=mpr;\n";
               s+="assign fsin_o = fsin_o_w;\n";
               s+="assign fcos_o = fcos_o_w;\n";
            } else {
               s+="sop_reg sop(.clk(clk),\n";
               s+="            .clken(clken),\n";
               s+="            .reset(reset),\n";
               s+="            .sin_i(sin_o_w),\n";
               s+="            .sin_o(fsin_o_w)\n";
               s+="           );\n";
               s+="defparam sop.mpr=mpr;\n";
               s+="assign fsin_o = fsin_o_w;\n";
            }
         }
         else{
            s+="assign fsin_o = sin_o_w;\n";
            if (dnso_s.equals("WANT_SIN_AND_COS")){
               s+="assign fcos_o = cos_o_w;\n";
            }
         }
         return s;
      }
   
   }//end CordicNetList
   //==========================================================
   
   
   class TrigNetList{


      /**
       * opr and oprp1 are 2·mpr and 2·mpr+1, e.g. 32 and 33 for mpr 16; Pn is floor(2^(apri-2)),
       * 16384 for apri 16.
       */
      private String writeParameterList(String fileType){
         String s="";
         int opr_i = 2*mpr_i;
         int oprp1_i = 2*mpr_i+1;
         s+="parameter mpr = "+mpr_s+";\n";
         s+="parameter opr = "+Integer.toString(opr_i)+";\n";
         s+="parameter oprp1 = "+Integer.toString(oprp1_i)+";\n";
         s+="parameter apr = "+apr_s+";\n";
         s+="parameter apri= "+apri_s+";\n";
         s+="parameter aprf= "+aprf_s+";\n";
         s+="parameter aprp= "+aprp_s+";\n";
         s+="parameter aprid="+Integer.toString(apri_i+5)+";\n";
         s+="parameter dpri= "+dpri_s+";\n";
         s+="parameter rdw = "+rdw_s+";\n";
         s+="parameter rawc = "+rawc_s+";\n";
         s+="parameter rnwc = "+rnwc_s+";\n";
         s+="parameter rawf = "+rawf_s+";\n";
         s+="parameter rnwf = "+rnwf_s+";\n";
         s+="parameter Pn = "+Integer.toString((int)Math.floor(Math.pow(2.0, apri_i-2.0)))+";\n";
         s+="parameter mxnbc = "+maxnumbits_c_s+";\n";
         s+="parameter mxnbf = "+maxnumbits_f_s+";\n";
         s+=writeRomFileParameterList(fileType);
         return s;
      }
    
    
    
    
      /**
       * Four names per file type, matching the locals writeNetlistSynth passes as initFile for the
       * same type.
       */
      private String writeRomFileParameterList(String fileType){
    
         String s="";
         if (fileType.equals("SYNTHESIS")){
            s+="parameter rsfc = \""+getStringPrivate("RSHC","")+"\";\n";
            s+="parameter rsff = \""+getStringPrivate("RSHF","")+"\";\n";
            s+="parameter rcfc = \""+getStringPrivate("RCHC","")+"\";\n";
            s+="parameter rcff = \""+getStringPrivate("RCHF","")+"\";\n";
         } 
         else if (fileType.equals("SIMULATION")){
            s+="parameter rsvc = \""+getStringPrivate("RSVC","")+"\";\n";
            s+="parameter rcvc = \""+getStringPrivate("RCVC","")+"\";\n";
            s+="parameter rsvf = \""+getStringPrivate("RSVF","")+"\";\n";
            s+="parameter rcvf = \""+getStringPrivate("RCVF","")+"\";\n";
         } 
         else{
            System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");
         }
         return s;
      }
    
    
    
    
    
      /**
       * RAM outputs are named r{c,f}x_{s,c} and the derotated values r{c,f}y_{s,c}; result_i and
       * result_r are opr+1 bits. The cx_en wires exist only for throughput 2.
       */
      private String writeTrigSignals(){
      
         String s="";
      
         s+="wire [apr-1:0]  phi_inc_i_w;\n";
         if(fmod_s.equals("YES")){
            s+="wire [aprf-1:0] freq_mod_i_w;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phase_mod_i_w;\n";
         }
         s+="wire [apr-1:0] phi_acc_w;\n";
         s+="wire [mpr-1:0] rfx_s;\t\n";
         s+="wire [mpr-1:0] rcx_s;\n";
         s+="wire [mpr-1:0] rfx_c;\t\n";
         s+="wire [mpr-1:0] rcx_c;\n";
         s+="wire [mpr-1:0] rfy_s;\t\n";
         s+="wire [mpr-1:0] rcy_s;\n";
         s+="wire [mpr-1:0] rfy_c;\t\n";
         s+="wire [mpr-1:0] rcy_c;\n";
         s+="wire [rawc-1:0] raxxx001ms; \n";
         s+="wire [rawc-1:0] raxxx001mc; \n";
         s+="wire [rawc-1:0] raxxx000m; \n";
         s+="wire [rawf-1:0] raxxx000l; \n";
         s+="wire [rawc-1:0] raxxx001m; \n";
         s+="wire [rawf-1:0] raxxx001l; \n";
         if(throughput_s.equals("2")){
            s+="wire [apri-1:0] ri_dxp2;\n";
            s+="wire cx_en;\n";
            s+="wire cxe_sig;\n";
         }
         if(fmod_s.equals("YES")){
            s+="wire [apr-1:0] phi_acc_w_fmi;\n";
            s+="wire [apr-1:0] phi_acc_w_fmo;\n";
         }
         if(pmod_s.equals("YES")){
            s+="wire [aprp-1:0] phi_acc_w_pmi;\n";
            s+="wire [aprp-1:0] phi_acc_w_pmo;\n";
            s+="wire [aprp-1:0] phi_acc_w_t;\n";
         }     
         if(dither_s.equals("YES")){
            s+="wire [aprid-1:0] phi_acc_w_d;\n";
            s+="wire [aprid-1:0] phi_acc_w_di;\n";
            s+="wire [dpri-1:0] rval_w_d;\n";
            s+="wire [dpri-1:0] rval_w;\n";
         }
         s+="wire select_s;\n";
         s+="wire select_c;\n";
         s+="wire [opr:0] result_i;\t\n";
         s+="wire [opr:0] result_r;\t\n";
         s+="wire [mpr-1:0] fsin_o_w;\t\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="wire [mpr-1:0] fcos_o_w;\t\n";
         }
         if(m_ocp) {
            s+="wire timed_out_w;\t\n";
         }

         return s;     
      }
    
    
      /**
       * IDs 0 and 1 use the rawc address raxxx001m and the c wires, IDs 2 and 3 the rawf address
       * raxxx001l and the f wires. Example: ID 3 with rcff gives instance ux0123 writing rfx_c
       * with raw = rawf and rnw = rnwf.
       */
      private String writeTrigAltSyncRam(String initFile,String ramComponentID, String targetFamily){
         String s="";
         String whichGrain = "c";
         if ( Integer.parseInt(ramComponentID) > 1 )
         {
            whichGrain = "f";
         }
         if (targetFamily.substring(0,3).equals("Str") | targetFamily.substring(0,3).equals("Cyc")){
            s+="asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
            s+="                   .clken (clken),\n";
         } else {
            s+="asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
         }
         if (Integer.parseInt(ramComponentID) <= 1 ){
            s+="                   .raxx(raxxx001m[rawc-1:0]),\n";
         } else {
            s+="                   .raxx(raxxx001l[rawf-1:0]),\n";
         }
         if (initFile.substring(1,2).equals("s")){
            s+="                   .srw_int_res(r"+whichGrain+"x_s[mpr-1:0])\n";
         }   
         else{
            s+="                   .srw_int_res(r"+whichGrain+"x_c[mpr-1:0])\n";
         }
         s+="                     );\n";
         s+="defparam ux012"+ramComponentID+".mpr = mpr;\n";
         s+="defparam ux012"+ramComponentID+".rdw = rdw;\n";
         s+="defparam ux012"+ramComponentID+".raw = raw"+whichGrain+";\n";
         s+="defparam ux012"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
         s+="defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
         if (targetFamily.equals("Stratix III")|targetFamily.equals("Stratix V")){
            targetFamily="Stratix";
         }
         s+="defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";
         return s;
      }

      /**
       * Port A reads raxxx001ms into the sine wire and port B raxxx001mc into the cosine wire; the
       * ux022 prefix keeps it apart from the ux012 single-port names.
       */
      private String writeTrigAltSyncRamDp(String initFile,String ramComponentID, String targetFamily){
         String s="";
         String whichGrain = "c";
         if ( Integer.parseInt(ramComponentID) > 1 )
         {
            whichGrain = "f";
         }
         if (targetFamily.substring(0,3).equals("Str") | targetFamily.substring(0,3).equals("Cyc")){
            s+="asj_nco_as_m_dp_cen ux022"+ramComponentID+"(.clk(clk),\n";
            s+="                   .clken (clken),\n";
         } else {
            s+="asj_nco_as_m_dp ux022"+ramComponentID+"(.clk(clk),\n";
         }
         s+="                   .raxx_a(raxxx001ms[rawc-1:0]),\n";
         s+="                   .raxx_b(raxxx001mc[rawc-1:0]),\n";
         s+="                   .q_a(r"+whichGrain+"x_s[mpr-1:0]),\n";
         s+="                   .q_b(r"+whichGrain+"x_c[mpr-1:0])\n";
         s+="                     );\n";
         s+="defparam ux022"+ramComponentID+".mpr = mpr;\n";
         s+="defparam ux022"+ramComponentID+".rdw = rdw;\n";
         s+="defparam ux022"+ramComponentID+".raw = raw"+whichGrain+";\n";
         s+="defparam ux022"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
         s+="defparam ux022"+ramComponentID+".rf = "+initFile+";\n";
         if (targetFamily.equals("Stratix III")|targetFamily.equals("Stratix V")){
            targetFamily="Stratix";
         }
         s+="defparam ux022"+ramComponentID+".dev = \""+targetFamily+"\";\n";
         return s;
      }

      /**
       * Throughput 2 only: asj_nco_pmd2 generates cx_en from clken.
       */
      private String write2CycleEn(String fileType){
         String s = "";
         if(throughput_s.equals("2")){
            s+="asj_nco_pmd2 ux0144(.clk(clk),\n";
            s+="                    .reset(reset),\n";
            s+="                    .clken(clken),\n";
            s+="                    .cxe(cx_en)\n";
            s+="                    );\n";
            s+="defparam ux0144.aprp = aprp; \n";
         }
         
         return s;
      }
   
   
   
   
      /**
       * Slices the top rawc+rawf bits of the chosen phase, e.g. [31:16] for apr 32 with rawc and
       * rawf both 8. Dual-port synthesis gets asj_gam_dp with separate sine and cosine addresses;
       * otherwise asj_gam drives raxxx000m and raxxx000l.
       */
      private String writeAddressGenerator(boolean dualPort, String fileType){
      
         String s="";
         if ((dualPort) & (fileType.equals("SYNTHESIS"))){
            if (throughput_s.equals("1")){
               s+="asj_gam_dp ux008( .clk(clk),\n";
               s+="                   .reset(reset), \n";
               s+="                   .clken(clken), \n";
               if (pmod_s.equals("YES"))
               {
                  s+="                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
               }
               else if (dither_s.equals("YES"))
               {
                  s+="                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
               }
               else
               {
                  s+="                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
               }
               s+="                   .rom_add_cs(raxxx001ms),\n";
               s+="                   .rom_add_cc(raxxx001mc),\n";
               s+="                   .rom_add_f(raxxx001l)\n";
               s+="                   );\n";
               s+="defparam ux008.rawc = rawc;\n";
               s+="defparam ux008.rawf = rawf;\n";
               s+="defparam ux008.apr = apri;\n";
               s+="\n";
            }
            else{
               // For throughput 2 the slice first goes through asj_nco_pmd2gam, and its ri_dxp2
               // output feeds the address generator instead of the phase.
               s+="asj_nco_pmd2gam ux0145(.clk(clk),\n";
               s+="                       .reset(reset),\n";
               s+="                       .clken(clken),\n";
               if (pmod_s.equals("YES"))
               {
                  s+="                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
               }
               else if (dither_s.equals("YES"))
               {
                  s+="                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
               }
               else
               {
                  s+="                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
               }
            
               s+=".ri_yyy(ri_dxp2)\n";
               
               s+=");\n";
               s+="defparam ux0145.apri = apri;\n";
               s+="defparam ux0145.Pn = Pn;\n";
               s+="\n";
               s+="asj_gam_dp ux008(.clk(clk),\n";
               s+="              .reset(reset), \n";
               s+="              .clken(clken), \n";
               s+="              .phi_acc_w(ri_dxp2),\n";
               s+="              .rom_add_cs(raxxx001ms),\n";
               s+="              .rom_add_cc(raxxx001mc),\n";
               s+="              .rom_add_f(raxxx001l)\n";
               s+="             );\n";
               s+="defparam ux008.rawc = rawc;\n";
               s+="defparam ux008.rawf = rawf;\n";
               s+="defparam ux008.apr = apri;\n";
               s+="\n";
            }
         }
         else {
            if (throughput_s.equals("1")){
               s+="asj_gam ux008( .clk(clk),\n";
               s+="                   .reset(reset), \n";
               s+="                   .clken(clken), \n";
               if (pmod_s.equals("YES"))
               {
                  s+="                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
               }
               else if (dither_s.equals("YES"))
               {
                  s+="                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
               }
               else
               {
                  s+="                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
               }
               s+="                   .rom_add_c(raxxx000m),\n";
               s+="                   .rom_add_f(raxxx000l)\n";
               s+="                   );\n";
               s+="defparam ux008.rawc = rawc;\n";
               s+="defparam ux008.rawf = rawf;\n";
               s+="defparam ux008.apr = apri;\n";
               s+="\n";
            }
            else{
               s+="asj_nco_pmd2gam ux0145(.clk(clk),\n";
               s+="                       .reset(reset),\n";
               s+="                       .clken(clken),\n";
               if (pmod_s.equals("YES"))
               {
                  s+="                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
               }
               else if (dither_s.equals("YES"))
               {
                  s+="                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
               }
               else
               {
                  s+="                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
               }
               
               s+=".ri_yyy(ri_dxp2)\n";
               
               s+=");\n";
               s+="defparam ux0145.apri = apri;\n";
               s+="defparam ux0145.Pn = Pn;\n";
               s+="\n";
               s+="asj_gam ux008(.clk(clk),\n";
               s+="              .reset(reset), \n";
               s+="              .clken(clken), \n";
               s+="              .phi_acc_w(ri_dxp2),\n";
               s+="              .rom_add_c(raxxx000m),\n";
               s+="              .rom_add_f(raxxx000l)\n";
               s+="             );\n";
               s+="defparam ux008.rawc = rawc;\n";
               s+="defparam ux008.rawf = rawf;\n";
               s+="defparam ux008.apr = apri;\n";
               s+="\n";
            }
            // asj_nco_d1gam carries raxxx000m and raxxx000l over to raxxx001m and raxxx001l, the
            // addresses writeTrigAltSyncRam connects.
            s+="asj_nco_d1gam ux018(.rim_xxx(raxxx000m),\n";
            s+="                    .raxxx001m(raxxx001m),\n";
            s+="                    .ril_xxx(raxxx000l),\n";
            s+="                    .raxxx001l(raxxx001l)\n";
            s+="                    );\n";
     	    s+="defparam ux018.rawc = rawc;\n";
 	    s+="defparam ux018.rawf = rawf;\n";
         }
      
         return s;
      }
    

      

     
     /**
      * Returns the instance text with clock, clken and the three width defparams; the caller
      * chooses which operands go to which port.
      */
     private String getMultiplierPortList(String component, String instance,
                                          String a0, String a1,
                                          String b0, String b1,
                                          String result)
     {
         String indent = "         ";
         return component + " " + instance + "(\n"
                 + indent + ".dataa_0("  + a0 + "),\n"
                 + indent + ".dataa_1("  + a1 + "),\n"
                 + indent + ".datab_0("  + b0 + "),\n"
                 + indent + ".datab_1("  + b1 + "),\n"
                 + indent + ".result(" + result + "),\n"
                 + indent + ".clock0(clk),\n"
                 + indent + ".clken(clken));\n"
                 + "defparam " + instance + ".mpr = mpr;\n"
                 + "defparam " + instance + ".opr = opr;\n"
                 + "defparam " + instance + ".oprp1 = oprp1;\n";
     }
    
      /**
       * ID 1 is the SUB unit writing result_r, ID 0 the ADD unit writing result_i. The newer
       * component and its multiplier_direction parameter are chosen from orig_device_s because the
       * constructor has already reduced device_s.
       */
      private String writeStratix2MultUnit(String multComponentID){
         String s="";
    
         // Is it a MADD or a MSUB ?
         String instance = "m" + multComponentID;
         boolean sub = multComponentID.equals("1");

         // Generate the ALTMULT_ADD megafunction 
         // for the appropriate device accordingly
         boolean useNewMegafunction = orig_device_s.equalsIgnoreCase("Arria 10");

         String component = useNewMegafunction
                 ? "asj_nco_mad_cen_new"
                 : sub ? "asj_nco_madx_cen" : "asj_nco_mady_cen";

	 if (sub)
         {
             s = getMultiplierPortList(component, instance, 
                                       "rcy_c", "rcy_s", 
                                       "rfy_c", "rfy_s",
                                       "result_r");
         }
         else
         {
             // The ADD unit takes rcy_s and rfy_s on the a ports and rfy_c and rcy_c on the b
             // ports, the pairing the SUB unit uses with the other operands.
             s = getMultiplierPortList(component, instance, 
                                       "rcy_s", "rfy_s", 
                                       "rfy_c", "rcy_c",
                                       "result_i");
         }

         // Add the new parameter for selecting multiplier direction
         if (useNewMegafunction)
         {
             s += "defparam " + instance + ".multiplier_direction = \""
                     + (sub ? "SUB" : "ADD") + "\";\n";
         }
         // Write for information
         s += "// Writing multiplier for '" + orig_device_s + "'\n";
         
         return s;
      }
    

      /**
       * ID 1 connects select_s and writes result_r, any other ID select_c and result_i; YES
       * selects mac_i_lpmd and NO mac_i_lpm.
       */
      private String writeGeneric2MultUnit(String multComponentID, String dedMult, String fileType){
   
         String s="";

         // Any fileType but SYNTHESIS gets the behavioural lpmAdd unit, as the dedicated branch uses.
         if (fileType.equals("SYNTHESIS")){
            if (dedMult.equals("YES")){
               if (Integer.parseInt(multComponentID)==1){
                  s+="mac_i_lpmd m"+multComponentID+"(.clk(clk),\n";
                  s+="         .reset(reset), \n";
                  s+="         .clken(clken), \n";
                  s+="         .a_or_s(select_s),\n";
                  s+="         .dataa_0(rcy_c),\n";
                  s+="         .dataa_1(rcy_s),\n";
                  s+="         .datab_0(rfy_c),\n";
                  s+="         .datab_1(rfy_s),\n";
                  s+="         .result(result_r));\n";
                  s+="defparam m1.mpr = mpr;\n";
                  s+="defparam m1.opr = opr;\n";
                  s+="defparam m1.oprp1 = oprp1;\n";
               }
               else{
                  s+="mac_i_lpmd m"+multComponentID+"(.clk(clk),\n";
                  s+="         .reset(reset), \n";
                  s+="         .clken(clken), \n";
                  s+="         .a_or_s(select_c),\n";
                  s+="         .dataa_0(rcy_s),\n";
                  s+="         .dataa_1(rfy_s),\n";
                  s+="         .datab_0(rfy_c),\n";
                  s+="         .datab_1(rcy_c),\n";
                  s+="         .result(result_i));\n";
                  s+="defparam m0.mpr = mpr;\n";
                  s+="defparam m0.opr = opr;\n";
                  s+="defparam m0.oprp1 = oprp1;\n";
               }
            }
            else{
               if (Integer.parseInt(multComponentID)==1){
                  s+="mac_i_lpm m"+multComponentID+"(.clk(clk),\n";
                  s+="                .reset(reset), \n";
                  s+="         .clken(clken), \n";
                  s+="         .a_or_s(select_s),\n";
                  s+="         .dataa_0(rcy_c),\n";
                  s+="         .dataa_1(rcy_s),\n";
                  s+="         .datab_0(rfy_c),\n";
                  s+="         .datab_1(rfy_s),\n";
                  s+="         .result(result_r));\n";
                  s+="defparam m1.mpr = mpr;\n";
                  s+="defparam m1.opr = opr;\n";
                  s+="defparam m1.oprp1 = oprp1;\n";
               }
               else{
                  s+="mac_i_lpm m"+multComponentID+"(.clk(clk),\n";
                  s+="                .reset(reset), \n";
                  s+="         .clken(clken), \n";
                  s+="         .a_or_s(select_c),\n";
                  s+="         .dataa_0(rcy_s),\n";
                  s+="         .dataa_1(rfy_s),\n";
                  s+="         .datab_0(rfy_c),\n";
                  s+="         .datab_1(rcy_c),\n";
                  s+="         .result(result_i));\n";
                  s+="defparam m0.mpr = mpr;\n";
                  s+="defparam m0.opr = opr;\n";
                  s+="defparam m0.oprp1 = oprp1;\n";
               }
            }
         } else {
            s=writeStratixBehav2MultUnit(multComponentID,"lpmAdd");
         }
         return s;
      }
    

      /**
       * lpmAdd selects b2m_r and b2m_i, any other adder name b2mh_r and b2mh_i; opr is written as
       * the literal 2·mpr rather than the parameter.
       */
      private String writeStratixBehav2MultUnit(String multComponentID, String typeAdder){
      
         String s="";
         if (typeAdder.equals("lpmAdd")){
            if (Integer.parseInt(multComponentID)==1){
               s+="b2m_r m1(.clk(clk),\n";
               s+="         .a(rcy_c),\n";
               s+="         .b(rfy_c),\n";
               s+="         .c(rfy_s),\n";
               s+="         .d(rcy_s),\n";
               s+="         .result(result_r));\n";
               s+="\n";
               s+="defparam m1.mpr=mpr;\n";
               s+="defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";

         
            }
            else{
               s+="b2m_i m0(.clk(clk),\n";
               s+="         .a(rcy_c),\n";
               s+="         .b(rfy_s),\n";
               s+="         .c(rfy_c),\n";
               s+="         .d(rcy_s),\n";
               s+="         .result(result_i));\n";
               s+="\n";
               s+="defparam m0.mpr=mpr;\n";
               s+="defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
            }
         }
         else{
            if (Integer.parseInt(multComponentID)==1){
               s+="b2mh_r m1(.clk(clk),\n";
               s+="         .a(rcy_c),\n";
               s+="         .b(rfy_c),\n";
               s+="         .c(rfy_s),\n";
               s+="         .d(rcy_s),\n";
               s+="         .result(result_r));\n";
               s+="\n";
               s+="defparam m1.mpr=mpr;\n";
               s+="defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";

         
            }
            else{
               s+="b2mh_i m0(.clk(clk),\n";
               s+="         .a(rcy_c),\n";
               s+="         .b(rfy_s),\n";
               s+="         .c(rfy_c),\n";
               s+="         .d(rcy_s),\n";
               s+="         .result(result_i));\n";
               s+="\n";
               s+="defparam m0.mpr=mpr;\n";
               s+="defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
            }
         }
      
         return s;
      }
      
    
      /**
       * The derotator is always written; the rest depends on throughput and opStage. Throughput 2
       * uses one asj_nco_mob_sw fed by result_i for both outputs, with cxe_sig 1 for DEDICATED and
       * 0 otherwise. Otherwise one or two output blocks take result_i and result_r, registered or
       * not.
       */
      private String writeOutputStage(String opStage){
         String s="";
         s+="asj_nco_derot ux0136(.crwx_rc(rcx_c),\n";
         s+="                     .crwx_rf(rfx_c),\n";
         s+="                     .srwx_rc(rcx_s),\n";
         s+="                     .srwx_rf(rfx_s),\n";
         s+="                     .crwy_rc(rcy_c),\n";
         s+="                     .crwy_rf(rfy_c),\n";
         s+="                     .srwy_rc(rcy_s),\n";
         s+="                     .srwy_rf(rfy_s)\n";
         s+="                     );\n";
         s+="defparam ux0136.mpr = mpr;\n";
         s+="defparam ux0136.rxt = rdw;\n";
         s+="\n";
         if (throughput_s.equals("2")){
            s+="asj_nco_mob_sw ux0147(.clk(clk),\n";
            s+="                      .reset(reset),\n";
            s+="                      .clken(clken),\n";
            s+="                      .cxe_sig(cxe_sig),\n";
            s+="                      .dx_i(result_i),\n";
            s+="                      .dyi_o(fsin_o_w),\n";
            s+="                      .dyq_o(fcos_o_w)\n";
            s+="                      );\n";
            s+="defparam ux0147.mpr = mpr;\n";
            s+="defparam ux0147.opr = opr;\n";
            s+="\n";
            s+="assign select_s = 1'b0; \n";
            s+="assign select_c = 1'b1; \n";

            if (mult_type_s.equals("DEDICATED"))
            {
               s+="assign cxe_sig = 1'b1;\n";
            }
            else
            {
               s+="assign cxe_sig = 1'b0;\n";
            }
         }  else if (opStage.equals("REGISTERED")){   
            // WANT_SIN_ONLY writes one block; any other dnso_s value writes both sine and cosine
            // blocks.
            if(dnso_s.equals("WANT_SIN_ONLY")){
               s+="assign select_s = 1'b0; \n";
               s+="assign select_c = 1'b1; \n";
               s+="m_output_blk_reg blk0(.clk(clk),\n";
               s+="                  .clken(clken),\n";
               s+="                  .reset(reset),\n";
               s+="                  .sel(select_s);\n";
               s+="                  .data_in(result_i),\n";
               s+="                  .data_out(fsin_o_w));\n";
               s+="\n";
               s+="defparam blk0.mpr = mpr;\n";
            }
            else{
               s+="assign select_s = 1'b0; \n";
               s+="m_output_blk_reg blk0(.clk(clk),\n";
               s+="                  .reset(reset),\n";
               s+="                  .clken(clken),\n";
               s+="                  .sel(select_s),\n";
               s+="                  .data_in(result_i),\n";
               s+="                  .data_out(fsin_o_w));\n";
               s+="\n";
               s+="defparam blk0.mpr = mpr;\n";
               s+="assign select_c = 1'b1; \n";
               s+="m_output_blk_reg blk1(.clk(clk),\n";
               s+="                  .reset(reset),\n";
               s+="                  .clken(clken),\n";
               s+="                  .sel(select_s),\n";
               s+="                  .data_in(result_r),\n";
               s+="                  .data_out(fcos_o_w));\n";
               s+="\n";
               s+="defparam blk1.mpr = mpr;\n";
            }
         }
         else{
            if(dnso_s.equals("WANT_SIN_ONLY")){
               s+="assign select_s = 1'b0; \n";
               s+="assign select_c = 1'b1; \n";
               s+="asj_nco_mob_w blk0( .clk(clk),\n";
               s+="                    .reset(reset),\n";
               s+="                    .clken(clken),\n";
               s+="                    .data_in(result_i),\n";
               s+="                    .data_out(fsin_o_w));\n";
               s+="\n";
               s+="defparam blk0.mpr = mpr;\n";
               s+="defparam blk0.opr = opr;\n";
            }
            else{
               s+="assign select_s = 1'b0; \n";
               s+="asj_nco_mob_w blk0( .clk(clk),\n";
               s+="                    .reset(reset),\n";
               s+="                    .clken(clken),\n";
               s+="                    .data_in(result_i),\n";
               s+="                    .data_out(fsin_o_w));\n";
               s+="\n";
               s+="defparam blk0.mpr = mpr;\n";
               s+="defparam blk0.opr = opr;\n";
               s+="assign select_c = 1'b1; \n";
               s+="asj_nco_mob_w blk1( .clk(clk),\n";
               s+="                    .reset(reset),\n";
               s+="                    .clken(clken),\n";
               s+="                    .data_in(result_r),\n";
               s+="                    .data_out(fcos_o_w));\n";
               s+="\n";
               s+="defparam blk1.mpr = mpr;\n";
               s+="defparam blk1.opr = opr;\n";
            }
         }
         s+="assign fsin_o = fsin_o_w;\n";
         if(dnso_s.equals("WANT_SIN_AND_COS")){
            s+="assign fcos_o = fcos_o_w;\n";
         }
         return s;
      }
      
   }//end TrigNetList
   //==========================================================
  
  
  private String AddMultiChannelParameters(){
      // Always writes nc, log2nc, outselinit and paci0 to paci7, each paci 0; 4 channels give
      // log2nc 2 and 1 channel gives 0.
      String s="";
      int k=0;
      s+="parameter nc = "+numch_s+";\n";
      s+="parameter log2nc ="+Integer.toString(log2numch)+";\n";
      s+="parameter outselinit = "+Integer.toString(outselinit_i)+";\n";
      for(k=0;k<8;k++){
         s+="parameter paci"+Integer.toString(k)+"= 0;\n";
      }
      return s;
  }
   
  
  /**
   * maxCounterResolution is ceil(log2(TerminalCount) + 0.001); the small bias makes an exact power
   * of two round up, so 8 gives 4 bits and 10 also 4, enough to hold the count itself.
   */
  private String AddIsDataReadyBlock(int TerminalCount){
  
      String s="";
      int maxCounterResolution= (int)Math.ceil(Math.log(TerminalCount)/Math.log(2.0)+0.001);
      
      // Without clearing there is one counter on out_valid; the two half-rate modes add a clkph
      // enable and a depth of 1 for throughput-2 trig or 2 for serial CORDIC.
      if(accum_clear_s.equals("0")){
         if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2"))){
            s+="asj_nco_isdr_throughput2 ux710isdr(.clk(clk),                              \n";
         } else if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL"))){
            s+="asj_nco_isdr_throughput2 ux710isdr(.clk(clk),                              \n";
         } else {
            s+="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
         }
         s+="                    .reset(reset),                          \n";
         if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2"))){
            s+="                    .clkph(cx_en), \n";
         } else if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL"))){
            s+="                    .clkph(sercordaccen), \n";
         }       
         s+="                    .clken(clken),                  \n";
         s+="                    .data_ready(out_valid)          \n";
         s+="                    );                                      \n";
         s+="defparam ux710isdr.ctc="+Integer.toString(TerminalCount)+";                                       \n";
         s+="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
         if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2"))){
            s+="defparam ux710isdr.depth=1;\n";
         } else if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL"))){
            s+="defparam ux710isdr.depth=2;\n";
         }            
      }
      else{
         s+="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
         s+="                    .reset(reset),                          \n";
         s+="                    .clken(clken),                  \n";
         s+="                    .data_ready(out_valid_early)          \n";
         s+="                    );                                      \n";
         // With clearing the shared counter stops at TerminalCount-2 and drives out_valid_early,
         // from which asj_nco_isdr_mc produces out_valid and out_valid_ch; cpr still comes from
         // the full count, so 10 gives ctc 8 and cpr 4.
         s+="defparam ux710isdr.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
         s+="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
         s+="                                                            \n";
         s+="asj_nco_isdr_mc ux710isdrmc(.clk(clk),                              \n";
         s+="                    .reset(reset),                          \n";
         s+="                    .reset_acc(reset_acc),                          \n";
         s+="                    .clken(clken),                  \n";
         s+="                    .data_ready_early(out_valid_early),          \n";
         s+="                    .data_ready(out_valid),          \n";
         s+="                    .data_ready_ch(out_valid_ch)          \n";
         s+="                    );                                      \n";         
         s+="defparam ux710isdrmc.nc="+Integer.toString(numch_i)+";                                       \n";
         s+="defparam ux710isdrmc.chwidth="+Integer.toString(log2numch)+";                                       \n";
         s+="defparam ux710isdrmc.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
         s+="defparam ux710isdrmc.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
         s+="                                                            \n";
      }
      s+="                                                            \n";
      return s;
  }
   
   
   
   
   
  /**
   * Declares fsin_o and fcos_o as wires, per-channel outputs for channels 0 to numch_i-1, cosine
   * ones only for both outputs, and buses nc·apr and nc·mpr wide.
   */
  private String AddMultiChannelSignals(){
  
    String s="";
    int k=0;

   
    s+="wire [mpr-1:0] fsin_o;\n";
    s+="wire [mpr-1:0] fcos_o;\n";
    for(k=0; k<numch_i;k++){
       s+="wire [mpr-1:0] fsin_o_ch"+Integer.toString(k)+";\n";
       if (dnso_s.equals("WANT_SIN_AND_COS")){
          s+="wire [mpr-1:0] fcos_o_ch"+Integer.toString(k)+";\n";
       }
    }
    s+="wire [log2nc-1:0] inputsel_w;\n";
    s+="wire [log2nc-1:0] outputsel_w;\n";
         
    s+="wire [nc*apr-1:0] phi_inc_i_bus;\n";
    s+="wire [nc*mpr-1:0] fcos_o_bus;\n";
    s+="wire [nc*mpr-1:0] fsin_o_bus;\n";
      
    return s;
  }
  
  
    
  //for frequency hopping
  private String addFreqHoppingParameters() {
     // numba_i below 2 writes both lines as Verilog comments.
     String s="";
     if (numba_i >=2)
     {
        s+="parameter numba = "+numba_s+"; \n";
        s+="parameter log2numba = "+log2numba+"; \n";
     }
     else
     {
        s+="//parameter numba = "+numba_s+"; \n";
        s+="//parameter log2numba = "+log2numba+"; \n";
     }
     return s;
  }
   
  private String addFreqHoppingSignals() {
     String s="";
     s+="wire [apr-1:0] phi_inc_mm_o; \n";
     return s;
  }
   
  /**
   * Example: numba 4 gives log2numba 2 and [1:0] ports; numba 3 also gives 2 because Intlog2
   * rounds up.
   */
  private String addFreqHoppingPorts() {
     String s="";
     s+="input write_sig; \n";
     s+="input [log2numba-1:0] address; \n";
     s+="input [log2numba-1:0] freq_sel_sig; \n";
     return s;
  }
   
  /**
   * freq_sel_st uses write_sig, address and phi_inc_i to produce phi_inc_mm_o, which writeFreqMod
   * routes into the accumulator; it takes reset_n directly rather than the inverted reset.
   */
  private String writeFreqHoppinglogic() {
     String s="";
     s+="freq_sel_st ux100 (.clk(clk), \n";
     s+="                   .reset_n(reset_n), \n";
     s+="                   .write_sig(write_sig), \n";
     s+="                   .address(address), \n";
     s+="                   .phi_inc_i(phi_inc_i), \n";
     s+="                   .freq_sel_sig(freq_sel_sig), \n";
     s+="                   .phi_inc_mm_o(phi_inc_mm_o) \n";
     s+="                   ); \n";
     s+="defparam ux100.numba ="+numba_s+"; \n";
     s+="defparam ux100.log2numba ="+Integer.toString(log2numba)+"; \n";
     s+="defparam ux100.apr ="+apr_s+"; \n";
     return s;
  }
   
   
  /**
   * Rounds the base-2 logarithm up: 1 gives 0 and 5 gives 3. 0 makes Math.log return negative
   * infinity, which the int cast turns into Integer.MIN_VALUE.
   */
  public int Intlog2(int value)
  {
    return (int) Math.ceil(Math.log(value)/Math.log(2.0));
  }

  /**
   * Sum of a base count and per-feature additions, written as ctc by AddIsDataReadyBlock.
   * Examples: small ROM with dither and PMOD_PIPELINE 1 gives 7+2+1 = 10; plain large ROM gives 4;
   * trig throughput 2 with dither and FMOD_PIPELINE 1 gives 15+4+2 = 21; serial CORDIC with mpr 18
   * gives 38, or 74 with dither.
   */
  public int GetTerminalCount()
  {
    int base = 7;
    if (arch_s.equals("SMALL_ROM_ARCH")) {
       base = 7;
       if (dither_s.equals("YES"))
       {
           base += 2;
       }
   
       if(pmod_s.equals("YES"))
       {
           base += pmod_pipe_i;
       }
    
       if(fmod_s.equals("YES"))
       {
           base += fmod_pipe_i;
       }
    } else if (arch_s.equals("LARGE_ROM_ARCH")) {
       base = 4;
       if (dither_s.equals("YES"))
       {
           base += 2;
       }
   
       if(pmod_s.equals("YES"))
       {
           base += pmod_pipe_i;
       }
    
       if(fmod_s.equals("YES"))
       {
           base += fmod_pipe_i;
       }
    } else if (arch_s.equals("TRIG_ARCH")){
       // THROUGHPUT is parsed here, so it must be numeric. At throughput 1, LCELLS gives 11, the
       // mpr, family and output condition that selects DSP-style units in writeNetlistSynth gives
       // 8, and anything else 10.
       if(Integer.parseInt(throughput_s) == 1) {
           if (mult_type_s.equals("LCELLS")){
              base = 11;
           } else if (((((mpr_i<=18) & (mpr_i>9)) | (((mpr_i>18) & (mpr_i<=27)) & (device_s.equals("Stratix V")))) & (dnso_s.equals("WANT_SIN_AND_COS")))) {
              base = 8;
           } else {
              base = 10;
           }
           if (dither_s.equals("YES")){
              base += 2;
           }
   
           if(pmod_s.equals("YES")){
              base += pmod_pipe_i;
           }
    
           if(fmod_s.equals("YES")){
              base += fmod_pipe_i;
           }
       } else {
           // Throughput 2 doubles the pipeline additions of the modulators and uses 4 for dither.
           base = 15;
           if (dither_s.equals("YES")){
              base += 4;
           }
   
           if(pmod_s.equals("YES")){
              base += 2*pmod_pipe_i;
           }
    
           if(fmod_s.equals("YES")){
              base += 2*fmod_pipe_i;
           }
       }
    } else if (cor_type_s.equals("PARALLEL")){
       base = mpr_i * cordic_pipe_i + cordic_pipe_i + 2;
       if (dither_s.equals("YES")){
          base += 2;
       }
   
       if(pmod_s.equals("YES")){
          base += pmod_pipe_i;
       }
    
       if(fmod_s.equals("YES")){
          base += fmod_pipe_i;
       }
    } else {
       // The serial form scales each addition by mpr, since each step of the serial engine takes
       // mpr-based cycles in this count.
       base = 2*mpr_i+2;
       if (dither_s.equals("YES")){
          base += 2*mpr_i;
       }
   
       if(pmod_s.equals("YES")){
          base += (pmod_pipe_i*mpr_i);
       }
    
       if(fmod_s.equals("YES")){
          base += (fmod_pipe_i*mpr_i);
       }
       
    }
   
    return base;
  }
   
  /**
   * The parameters shadow the fields of the same names because this runs during field
   * initialization. Examples: large ROM with 4 channels gives 3, or 1 with dither; small ROM with
   * 2 channels and dither gives 0-2 = -2, wrapped back to 0. Channel counts other than 2, 4 and 8
   * start from 0.
   */
  public int GetOutselinit(String arch_s, int numch_i,String dither_s)
  {
    int offset=2;
    int base=0;
    if(arch_s.equals("SMALL_ROM_ARCH")){
       base = 0;
    }
    else if(arch_s.equals("LARGE_ROM_ARCH")){
       base = 1;
    }
    else if(arch_s.equals("TRIG_ARCH")){
       base = 1;
    }
    else{
       base = 0;
    }
   
    if(numch_i==2){
       offset = base;
    }
    else if(numch_i==4){
       offset = base+2;
    }
    else if(numch_i==8){
       offset = base+4;
    }
    else{
       offset = 0;
    }
    if(dither_s.equals("YES")){
       offset = offset-2;
       // A negative offset is brought back into range by adding numch_i once.
       if (offset<0){
          offset = offset+numch_i;
       }
    }
   
    return offset;
   
  }
}

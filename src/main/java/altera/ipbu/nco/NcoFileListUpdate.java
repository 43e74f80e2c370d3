/*
 * Writes the simulation helper files for an NCO variation and registers the netlist file for the
 * report. plugin_prepare must run before plugin_start, because it fills the vars table and
 * initialises the Velocity engine that generateNativelinkScript uses. plugin_start reads the
 * parameterization section and converts directories to forward-slash form with ConvertPath. It
 * then builds the VHDL and Verilog ModelSim Tcl scripts and the waveform .do file as plain strings
 * and writes them into the project directory. Finally it renders the NativeLink script from a
 * template into the output directory, registers the netlist and prints the resolved paths to the
 * report.
 */
package altera.ipbu.nco;

import altera.etc.dsp.velocity.VelocityCoder;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.exception.ReferenceException;

public class NcoFileListUpdate extends BasePluginWorkerObject {
  
  
  /**
   * Template context built in plugin_prepare with the keys hdltype and variationName; only
   * generateNativelinkScript reads it, so it is null until plugin_prepare has run.
   */
  private Hashtable<String,Object> vars;
  /**
   * Set to the NativeLink template name each time generateNativelinkScript runs; nothing else
   * reads it.
   */
  private String templateFile;
  
  protected void plugin_initialize() throws Exception
  {
  }
  
  protected void plugin_start() throws Exception
  {
    // Every value below arrives as a string and the numeric ones are parsed later, so a
    // non-numeric MPR, NUMCH, NUMBA or CK_VALUE ends in NumberFormatException.
    NetlistPrivateInterface NcoPrivates = PRIVATES().getPluginPrivateSection("parameterization");
    
    String NetlistFileName = NcoPrivates.getStringValue("NETLIST_FILE_NAME");

    String mpr_s     = NcoPrivates.getStringValue("MPR");
    String numch_s = NcoPrivates.getStringValue("NUMCH");
    // NUMBA is given the fallback "1", so a missing value takes the single-profile run length and
    // waveform layout. It is passed on both as this int and as the original string.
    String numba_s = NcoPrivates.getStringValue("NUMBA", "1");
    int    numba_i = Integer.parseInt(numba_s);
    
    String ckValue = NcoPrivates.getStringValue("CK_VALUE");
    String ckUnit  = NcoPrivates.getStringValue("CK_UNIT");
        
    String wantFmod       = NcoPrivates.getStringValue("WANT_FMOD");
    String wantPmod       = NcoPrivates.getStringValue("WANT_PMOD");
    String     dnso_s    = NcoPrivates.getStringValue("DUAL_NOT_SGL_OP");

    String QuartusRootDir = FLOW_MANAGER().getQuartusRootDir();
    String  WizardDir          = FLOW_MANAGER().getCoreDirectory();
    // After ConvertPath these directories end in a slash, so appending VariationName later yields
    // a path inside the directory.
    String  WizardDirUnix = ConvertPath(WizardDir);
    String  ModuleName     =  MODEL().getModuleName();
    String  VariationName = FLOW_MANAGER().getNetlistTop();
    String  OutputDirName = FLOW_MANAGER().getOutputDirectory();
    String  OutputDirNameUnix = ConvertPath(OutputDirName);
    // This holds the project directory: the two msim scripts and the _wave.do file are written
    // here, while the NativeLink script goes to the output directory.
    String  TempDirName = FLOW_MANAGER().getProjectDirectory();
    
    
    String netlist_file_description = "Generated NCO Compiler Netlist."+
        "This file is required for Quartus Prime synthesis. It will be added to your current Quartus Prime project";
    // Register the output files
    
    ((NetlistWriteableFileInterface)FILES()).addFile(NetlistFileName,2);
    
        
    // Each writer swallows its own IOException, so one failed write stops neither the others nor
    // plugin_start.
    WriteMsimVhoTcl(QuartusRootDir,WizardDirUnix,OutputDirNameUnix,TempDirName,VariationName,ckValue,ckUnit,numba_i); // msim Scripts
    WriteMsimVoTcl(QuartusRootDir,WizardDirUnix,OutputDirNameUnix,TempDirName,VariationName,ckValue,ckUnit,numba_i);
    WriteModelsimWave(TempDirName,VariationName,ckValue,ckUnit,mpr_s,wantFmod,wantPmod,dnso_s,numch_s,numba_s);

    // Generating any nativelink compatible file
    String nativelinkTclFilename = OutputDirNameUnix + File.separator + VariationName + "_nativelink.tcl";
    
    // Needs vars and the Velocity engine from plugin_prepare; unlike the writers above, any
    // exception from the template engine propagates out of plugin_start.
    generateNativelinkScript (nativelinkTclFilename);
    
    // Runs only after all scripts are generated, so a template failure in the previous step leaves
    // the netlist unregistered in the report.
    PLUGIN_MANAGER().addGenerateTimeFile(     NetlistFileName, netlist_file_description);
    
    
    // The report shows the directory values as retrieved, not the slash-converted forms used
    // inside the scripts.
    REPORT().printLine();
    REPORT().println( "Debug Print (wizdir =" + WizardDir + ")" );
    REPORT().println( "Debug Print (var =" + VariationName + ")" );
    REPORT().println( "Debug Print (TempDirName =" + TempDirName + ")" );
    REPORT().println( "Debug Print (OutputDirName =" + OutputDirName + ")" );
    REPORT().println( "Debug Print (quartusrootdir =" + QuartusRootDir + ")" );
    REPORT().println( "Debug Print (module =" + ModuleName + ")" );
    
    
  }
  
  
  protected void plugin_prepare() throws Exception {
    
    // A fresh table on each prepare, so values from an earlier run do not carry into the template.
    vars = new Hashtable<String,Object>();
    vars.put( "hdltype", FLOW_MANAGER().getHdlType() );
    vars.put( "variationName", FLOW_MANAGER().getNetlistTop() );
    setupVelocity();
    
  }
  
  protected void plugin_uninitialize() throws Exception {
    
  }
  
  /**
   * Builds the text with GenerateModelsimWave and writes it to TempDirName/VariationName_wave.do
   * with the platform separator; both Tcl scripts load this file by name with a do command, so the
   * suffix must stay in step with them.
   */
  private void WriteModelsimWave(String TempDirName, String VariationName,String ckValue,String ckUnit,String mpr_s,String fmod_s,String pmod_s,String dnso_s,String numch_s,String numba_s) {
    // Generates *.do file to execute in mssim to view the waveform
    // The path is extracted here in absolute format
    String h = "";// Return value
    String filesep = System.getProperty("file.separator");
    
    String file_name = TempDirName+filesep+VariationName+"_wave.do";
    
    h = GenerateModelsimWave(VariationName,ckValue,ckUnit,mpr_s,fmod_s,pmod_s,dnso_s,numch_s,numba_s);
    // An IOException is ignored, so a failed write leaves no file and produces no message.
    try{
      FileWriter pout= new FileWriter(file_name);
      pout.write(h);
      pout.close();
    } catch (IOException e) {
      // Silent catch
    }
  }
  /**
   * Converts the project and Quartus root directories to forward-slash form for the script text,
   * while the file itself is written to TempDirName/VariationName_vho_msim.tcl with the platform
   * separator.
   */
  private void WriteMsimVhoTcl(String QuartusRootDir, String WizardDirUnix, String OutputDirNameUnix, String TempDirName, String VariationName,String ckValue,String ckUnit,int numba_i) {
    // Generate the _vho_msim.tcl script to run the VHDL simulation
    
    String vho = "";// Return value
    String filesep = System.getProperty("file.separator");
    
    String file_name = TempDirName+filesep+VariationName +"_vho_msim.tcl";
    
    String TempDirNameUnix = ConvertPath(TempDirName);
    
    String QuartusRootDirUnix = ConvertPath(QuartusRootDir);
    vho = GenerateMsimVhoTcl(QuartusRootDirUnix, WizardDirUnix, OutputDirNameUnix, TempDirNameUnix, VariationName,ckValue,ckUnit,numba_i);
    try{
      FileWriter pout= new FileWriter(file_name);
      pout.write(vho);
      pout.close();
      
      
    } catch (IOException e) {
      // Silent catch
    }
  }
  
  /**
   * Same flow as WriteMsimVhoTcl, except that the project directory is used only for the output
   * path and is not converted.
   */
  private void WriteMsimVoTcl(String QuartusRootDir, String WizardDirUnix, String OutputDirNameUnix, String TempDirName, String VariationName,String ckValue,String ckUnit,int numba_i) {
    // Generate the _vo_msim.tcl script to run the Verilog simulation
    String vo = ""; // Return value
    String filesep = System.getProperty("file.separator");
    
    String file_name = TempDirName+filesep+VariationName +"_vo_msim.tcl";
    String QuartusRootDirUnix = ConvertPath(QuartusRootDir);
    vo = GenerateMsimVoTcl(QuartusRootDirUnix, WizardDirUnix, OutputDirNameUnix, VariationName,ckValue,ckUnit,numba_i);
    try{
      FileWriter pout= new FileWriter(file_name);
      pout.write(vo);
      pout.close();
      
    } catch (IOException e) {
      // Silent catch
    }
  }
  
  /**
   * The script closes any open ModelSim project and opens or creates one named after the
   * variation. It creates the work, lpm, altera_mf and sgate libraries if absent and compiles
   * them, then compiles the .vho model and VHDL testbench, loads the wave file and runs.
   */
  private String  GenerateMsimVhoTcl(String QuartusRootDirUnix, String WizardDirUnix, String OutputDirNameUnix, String TempDirNameUnix, String VariationName,String ckValue,String ckUnit,int numba_i)
  {
    int     t_run_normal   = 2200;
    int     holding_clock     = 1000;
    // Run length in clock periods grows with the profile count: for NUMBA 4 it is (4+1)*1000 =
    // 5000 periods.
    int    t_run_freq_hopping  = (numba_i+1)*holding_clock; // holding_clock clocks for each profile
    
    String ckv_s    = ckValue;
    String cku_s    = ckUnit;
    String fullFilePath = OutputDirNameUnix+VariationName;
    // CK_VALUE must be an integer clock period, because it multiplies the period count directly.
    int ckva_i = Integer.parseInt(ckv_s);

    String w = "";// Return value
    
    // Return the content of the ModelSim Tcl script
    w = w + "transcript on " + "\n";
    w = w + "write transcript nco_vho_transcript";
    w = w + "\n";
    w = w + "if {[file exist [project env]] > 0} {\n";
    w = w + "project close\n";
    w = w + "}\n";
    // Relies on OutputDirNameUnix ending in a slash, so for /out/ and variation nco1 the script
    // checks /out/nco1.mpf.
    w = w + "if {[file exist \"" + fullFilePath + ".mpf\"] == 0} {\n";
    w = w + "  project new [pwd] " + VariationName + "\n";
    w = w + "} else\t{\n";
    w = w + "project open "+VariationName+"\n";
    w = w + "}\n";
    w = w + "# Create default work directory if not present\n";
    w = w + "if {[file exist work] ==0} \t{\n";
    w = w + "  exec vlib work\n";
    w = w + "  exec vmap work work\n";
    w = w + "}\n";
    w = w + "# Map lpm library\n";
    w = w + "if {[file exist lpm] ==0} \t{\n";
    w = w + "  exec vlib lpm\n";
    w = w + "  exec vmap lpm lpm";
    w = w + "}\n";
    // The library sources are found through the Tcl environment variable QUARTUS_ROOTDIR when the
    // script runs, not through the QuartusRootDir argument.
    w = w + "vcom -93 -work lpm "+" "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd "+"\n";
    w = w + "vcom -93 -work lpm "+" "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd "+"\n";
    w = w + "\n";
    w = w + "# Map altera_mf library\n";
    w = w + "if {[file exist altera_mf] ==0} \t{\n";
    w = w + "  exec vlib altera_mf\n";
    w = w + "  exec vmap altera_mf altera_mf";
    w = w + "}\n";
    w = w + "vcom -93 -work altera_mf "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd "+"\n";
    w = w + "vcom -93 -work altera_mf "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd "+"\n";
    w = w + "\n";
    w = w + "# Map sgate library\n";
    w = w + "if {[file exist sgate] ==0} \t{\n";
    w = w + "  exec vlib sgate\n";
    w = w + "  exec vmap sgate sgate";
    w = w + "}\n";
    w = w + "vcom -93 -work sgate "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd "+"\n";
    w = w + "vcom -93 -work sgate "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd "+"\n";
    w = w + "\n";
    w = w + "vcom -93 "+VariationName+".vho\n";
    w = w + "vcom -93 "+VariationName+"_tb.vhd\n";
    w = w + "vsim -novopt "+VariationName+"_tb\n";
    w = w + "do "+VariationName+"_wave.do\n";
    // With CK_VALUE 10 and CK_UNIT ns, NUMBA 4 gives run 50000 ns, while NUMBA 1 gives 2200*10,
    // that is run 22000 ns.
    if(numba_i >1)
      w = w + "run "+Integer.toString(t_run_freq_hopping*ckva_i)+" "+cku_s+"\n";
    else
      w = w + "run "+Integer.toString(t_run_normal*ckva_i)+" "+cku_s+"\n";
    return w;
  }
  
  
  /**
   * Verilog counterpart of GenerateMsimVhoTcl: the same project and library setup, but compiled
   * with vlog, and vsim names the lpm, altera_mf and sgate libraries explicitly with -L.
   */
  private String  GenerateMsimVoTcl(String QuartusRootDirUnix, String WizardDirUnix, String OutputDirNameUnix, String VariationName,String ckValue,String ckUnit,int numba_i)
  {
    int t_run_normal = 2200;
    
    String ckv_s = ckValue;
    String cku_s = ckUnit;
    String fullFilePath = OutputDirNameUnix+VariationName;
    int ckva_i = Integer.parseInt(ckv_s);
    
    String w = "";// Return value
    
    // Return the content of the ModelSim Tcl script
    w = w + "transcript on " + "\n";
    w = w + "write transcript nco_vo_transcript";
    w = w + "\n";
    w = w + "if {[file exist [project env]] > 0} {\n";
    w = w + "project close\n";
    w = w + "}\n";
    w = w + "if {[file exist \"" + fullFilePath + ".mpf\"] == 0} {\n";
    w = w + "  project new [pwd] " + VariationName + "\n";
    w = w + "} else\t{\n";
    w = w + "project open "+VariationName+"\n";
    w = w + "}\n";
    w = w + "# Create default work directory if not present\n";
    w = w + "if {[file exist work] ==0} \t{\n";
    w = w + "  exec vlib work\n";
    w = w + "  exec vmap work work\n";
    w = w + "}\n";
    w = w + "# Map lpm library\n";
    w = w + "if {[file exist lpm] ==0} \t{\n";
    w = w + "  exec vlib lpm\n";
    w = w + "  exec vmap lpm lpm";
    w = w + "}\n";
    w = w + "vlog -93 -work lpm "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.v"+"\n";
    w = w + "\n";
    w = w + "# Map altera_mf library\n";
    w = w + "if {[file exist altera_mf] ==0} \t{\n";
    w = w + "  exec vlib altera_mf\n";
    w = w + "  exec vmap altera_mf altera_mf";
    w = w + "}\n";
    w = w + "vlog -93 -work altera_mf "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.v"+"\n";
    w = w + "\n";
    w = w + "# Map sgate library\n";
    w = w + "if {[file exist sgate] ==0} \t{\n";
    w = w + "  exec vlib sgate\n";
    w = w + "  exec vmap sgate sgate";
    w = w + "}\n";
    w = w + "vlog -93 -work sgate "+"$env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.v"+"\n";
    w = w + "\n";
    w = w + "vlog "+VariationName+".vo\n";
    w = w + "vlog "+VariationName+"_tb.v\n";
    w = w + "vsim -L lpm -L altera_mf"+" -L sgate"+" -novopt "+VariationName+"_tb\n";
    w = w + "do "+VariationName+"_wave.do\n";
    // With two or more profiles the script uses run -all, leaving the simulation length to the
    // testbench; otherwise it runs 2200 clock periods, as the VHDL script does.
    if(numba_i >=2)
      w = w + "run -all \n";
    else
      w = w + "run "+Integer.toString(t_run_normal*ckva_i)+" "+cku_s+"\n";
    return w;
  }
  
  
  /**
   * Every signal path is VariationName_tb/<name>, so these names must match the signals of the
   * generated testbench.
   */
  private String GenerateModelsimWave(String VariationName,String ckValue, String ckUnit,String mpr_s,String fmod_s,String pmod_s,String dnso_s,String numch_s,String numba_s) {
    // Output : string which is a content of modelsim waveform file
    // mpr_i -> Output sample width
    // sine waveform normalized at 32.768 e.g. 16 bit output, peak +/- 1.
    int k       = 0;
    int mpr_i    = Integer.parseInt(mpr_s);
    int numch_i  = Integer.parseInt(numch_s);
    int numba_i = Integer.parseInt (numba_s);
  
    String w = "";// Return value

  
    // Analog trace scale is 32.768 divided by 2^(MPR-1): for MPR 16 that is 32.768/32768 = 0.001,
    // and for MPR 12 it is 32.768/2048 = 0.016.
    double scale = 32.768/Math.pow(2,mpr_i-1); // The sine waveform noramlized to 1 and -1 (peak)

    // Return the content of the modelsim wave file;
    w=w+"transcript on"+"\n";
    w=w+"onerror {resume}"+"\n";
    w=w+"quietly WaveActivateNextPane {} 0"+"\n";   
    w=w+"add wave -noupdate -divider -height 30"+"\n";  
    w=w+"add wave -noupdate -format Logic -radix binary /"+VariationName+"_tb/clk"+"\n";
    w=w+"add wave -noupdate -format Logic -radix binary /"+VariationName+"_tb/reset_n"+"\n";
    w=w+"add wave -noupdate -format Logic -radix binary /"+VariationName+"_tb/clken"+"\n";
    w=w+"\n";
    // The Avalon-MM group appears only for two or more profiles, the same threshold at which the
    // Tcl scripts switch run modes.
    if(numba_i >= 2) {// Dynamic reconfigurable
      w=w+"add wave -noupdate -divider -height 30 {Avalon-MM}"+"\n";
      w=w+"add wave -noupdate -format Logic -radix binary /"+VariationName+"_tb/write_sig"+"\n";
      w=w+"add wave -noupdate -format Logic -radix unsigned /"+VariationName+"_tb/address"+"\n";
      w=w+"add wave -noupdate -format Logic -radix unsigned /"+VariationName+"_tb/freq_sel_sig"+"\n";
    }
    w=w+"\n";
    w=w+"add wave -noupdate -divider -height 50 {Phase Increment Value}"+"\n";
    // One channel uses the plain name phi; with NUMCH 3 the loop adds phi_ch0, phi_ch1 and phi_ch2
    // instead, and NUMCH 0 adds none.
    if(numch_i == 1)
      w=w+"add wave -noupdate -format Literal -radix unsigned /"+VariationName+"_tb/phi"+"\n";
    else {
      for (k=0;k<numch_i;k++)
        w=w+"add wave -noupdate -format Literal -radix unsigned /"+VariationName+"_tb/phi_ch"+Integer.toString(k)+"\n";
    }
    // Modulation inputs appear only when their parameter is exactly YES.
    if(fmod_s.equals("YES"))  {
      w=w+"\n";
      w=w+"add wave -noupdate -divider -height 30 {Frequency Modulation}"+"\n";
      w=w+"add wave -noupdate -format Literal -radix unsigned /"+VariationName+"_tb/fmod"+"\n";
    }
    if(pmod_s.equals("YES")) {
      w=w+"\n";
      w=w+"add wave -noupdate -divider -height 30 {Phase Modulation}"+"\n";
      w=w+"add wave -noupdate -format Literal -radix unsigned /"+VariationName+"_tb/pmod"+"\n";
    }
    w=w+"\n";
    w=w+"add wave -noupdate -divider -height 30 {Output value}"+"\n";
    w=w+"add wave -noupdate -format Logic -radix binary /"+VariationName+"_tb/out_valid" +"\n";
    w=w+"add wave -noupdate -color Yellow -format Literal -radix decimal  /"+VariationName+"_tb/sin_val" +"\n";
    // The cosine signal exists only when both outputs are requested, so every cos_val line is
    // guarded by this same DUAL_NOT_SGL_OP check.
    if (dnso_s.equals("WANT_SIN_AND_COS")) w=w+"add wave -noupdate -color Cyan -format Literal -radix decimal /"+VariationName+"_tb/cos_val" +"\n";

    // Section for repercussion of multichannel into waveform display
    if (numch_i == 1) {
      w=w+"\n";
      w=w+"add wave -noupdate -divider -height 80 {sine waveform}"+"\n";
      w=w+"add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale " + Double.toString(scale)+" /"+VariationName+"_tb/sin_val" +"\n";
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
        w=w+"\n";
        w=w+"add wave -noupdate -divider -height 80 {cosine waveform}"+"\n";
        w=w+"add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale " + Double.toString(scale)+" /"+VariationName+"_tb/cos_val" +"\n";
      }
    } else{
      // Each channel gets its own sine trace, and optionally a cosine trace, all drawn with the
      // same scale.
      for(k=0;k<numch_i;k++){
        w=w+"\n";
        w=w+"add wave -noupdate -divider -height 80 {sine waveform}"+"\n";
        w=w+"add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale " + Double.toString(scale)+" /"+VariationName+"_tb/sin_val_ch" + Integer.toString(k)+"\n";
        if( dnso_s.equals("WANT_SIN_AND_COS") ){
          w=w+"\n";
          w=w+"add wave -noupdate -divider -height 80 {cosine waveform}"+"\n";
          w=w+"add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale " + Double.toString(scale)+" /"+VariationName+"_tb/cos_val_ch" + Integer.toString(k)+"\n";
        }
      }
    }
    w=w+"\n";
    // The trailer sets a fixed cursor and zoom window in ns whatever the clock unit, and sets the
    // wave window layout.
    w=w+"TreeUpdate [SetDefaultTree]"+"\n";
    w=w+"WaveRestoreCursors {356 ns}"+"\n";
    w=w+"WaveRestoreZoom {0 ns} {2132 ns}"+"\n";
    w=w+"configure wave -namecolwidth 150"+"\n";
    w=w+"configure wave -valuecolwidth 100"+"\n";
    w=w+"configure wave -justifyvalue left"+"\n";
    w=w+"configure wave -signalnamewidth 0"+"\n";
    w=w+"configure wave -snapdistance 10"+"\n";
    w=w+"configure wave -datasetprefix 0"+"\n";
    w=w+"configure wave -rowmargin 4"+"\n";
    w=w+"configure wave -childrowmargin 2"+"\n";
      
    return w;
  }
  
  
  
  /**
   * Appends the platform separator if missing, then replaces each backslash with a forward slash.
   * On Windows C:\proj becomes C:\proj\ and then C:/proj/; on a Unix-like system /tmp/x becomes
   * /tmp/x/. Either way the result ends in a slash, which callers rely on when appending file
   * names.
   */
  private String ConvertPath(String RetrievedPath)
  {
    String WizPath = RetrievedPath;
    String fileSep = System.getProperty("file.separator");
    String aTemp ="";
    int i=0;
    
    if (!WizPath.endsWith(fileSep))
    {
      WizPath=WizPath+fileSep;
    }
    
    for (i=0;i<WizPath.length();i++)
    {
      if (WizPath.substring(i,i+1).equals("\\"))
      {
        aTemp = aTemp + "/";
      }
      else
      {
        aTemp=aTemp + WizPath.substring(i,i+1);
      }
    }
    
    WizPath=aTemp;
    return WizPath;
  }
  
  
  private void setupVelocity()
  throws Exception
  {
    Properties velocityProp = new Properties();
    // The comma separates two search paths for the file loader: the template folder under the
    // library directory, and the current directory.
    String templateDir =  FLOW_MANAGER().getLibDirectory() + File.separator + "template" + ",.";
    
    // Velocity tries the loaders in the listed order: file system first, then jar, then classpath.
    velocityProp.put("resource.loader", "file,jar,class");
    velocityProp.put("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
    velocityProp.put("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
    velocityProp.put("jar.resource.loader.class", "org.apache.velocity.runtime.resource.loader.JarResourceLoader");
    velocityProp.put("file.resource.loader.path", templateDir);
    
    VelocityCoder.getInstance().init(velocityProp);
  }
  
  private void generateNativelinkScript (String outputFilename)
  throws Exception, ResourceNotFoundException, ParseErrorException, ReferenceException
  {
    // vars supplies hdltype and variationName to the template, and the rendered text is written to
    // outputFilename.
    templateFile = new String ("nco_nativelink_tcl.vm");
    VelocityCoder.getInstance().generateFile(vars, templateFile, outputFilename);
  }
  
  
}

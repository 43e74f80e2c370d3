/*
 * Registers with the plugin manager the name and description of each file an NCO generation
 * produces, so that they appear in the generation report. All the work happens in plugin_prepare.
 * The variation name prefixes every file name, the HDL type picks which simulation set is listed,
 * and two parameterization values pick the ROM initialization files. The other three lifecycle
 * methods are empty.
 */
package altera.ipbu.nco;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

public class AddGeneratedFilesToReport extends BasePluginWorkerObject 
{
  protected void plugin_initialize() throws Exception
  {
  }
  
  protected void plugin_start() throws Exception
  {
  }
  
  /**
   * Only lists names and writes no files. Every entry is VariationName plus a fixed suffix, so for
   * a variation named nco1 the netlist entry is nco1_st.v.
   */
  protected void plugin_prepare() throws Exception {
    String VariationName = FLOW_MANAGER().getNetlistTop();
    
    String OutputIPFSLanguage = FLOW_MANAGER().getHdlType();
    
    // ARCH chooses the ROM hex files below, and DUAL_NOT_SGL_OP matters only in the large-ROM
    // case. Both are compared with equals, so both must be non-null.
    NetlistPrivateInterface NcoPrivates = PRIVATES().getPluginPrivateSection("parameterization");
    String dnso_s    = NcoPrivates.getStringValue("DUAL_NOT_SGL_OP");
    String arch_s    = NcoPrivates.getStringValue("ARCH");
    
    // Register the generated files in the report
    PLUGIN_MANAGER().addGenerateTimeFile(   VariationName + "_st.v", "Generated NCO synthesizable netlist. This file is required for Quartus Prime synthesis. It will be added to your Quartus Prime project");
    // Only the exact string VHDL selects the VHDL model, testbench and script; any other HDL type
    // falls through to the Verilog set.
    if ( OutputIPFSLanguage.equals("VHDL") ){
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + ".vho",         "VHDL IP " + "Functional Simulation model.");
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + "_tb.vhd",      "VHDL Testbench");
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + "_vho_msim.tcl", "ModelSim " +"TCL Script to run the VHDL IP Functional " +
          "Simulation model and generated VHDL " + "testbench in the ModelSim simulation software");
    } else {
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + ".vo",          "Verilog HDL IP Functional Simulation model");
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + "_tb.v",        "Verilog HDL Testbench");
      PLUGIN_MANAGER().addGenerateTimeFile( VariationName + "_vo_msim.tcl", "ModelSim " + "TCL Script to run the Verilog HDL IP Functional " +
          "Simulation model and generated Verilog " + "HDL testbench in the ModelSim simulation software");
    }
    PLUGIN_MANAGER().addGenerateTimeFile(     VariationName +   "_wave.do", "ModelSim " + "Waveform File");
    PLUGIN_MANAGER().addGenerateTimeFile(     VariationName +      "_model.m",  "MATLAB m-" + "file describing a MATLAB bit-accurate model.");
    PLUGIN_MANAGER().addGenerateTimeFile(     VariationName +         "_tb.m",  "MATLAB " + "Testbench");
    
    
    // Small ROM lists both sine and cosine hex files, large ROM lists cosine only when both
    // outputs are wanted, trig lists four files, and any other ARCH value lists none.
    if (arch_s.equals("SMALL_ROM_ARCH")){
      // Hex Files
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_sin.hex", "Intel Hex-format ROM initialization file.");
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_cos.hex", "Intel Hex-format ROM initialization file.");
    }else if(arch_s.equals("LARGE_ROM_ARCH")){
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_sin.hex", "Intel Hex-format ROM initialization file.");
      if( dnso_s.equals("WANT_SIN_AND_COS") ){
        PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_cos.hex", "Intel Hex-format ROM initialization file.");
      }
    } else if (arch_s.equals("TRIG_ARCH")){
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_sin_f.hex", "Intel Hex-format ROM initialization file.");
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_cos_f.hex", "Intel Hex-format ROM initialization file.");
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_sin_c.hex", "Intel Hex-format ROM initialization file.");
      PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_cos_c.hex", "Intel Hex-format ROM initialization file.");
    }
    
    
    
    // These two entries are listed for every configuration, after the architecture-specific ones.
    PLUGIN_MANAGER().addGenerateTimeFile(VariationName+".vec","Quartus Prime Vector File.");
    PLUGIN_MANAGER().addGenerateTimeFile(VariationName+"_nativelink.tcl", "A Tcl script that can be used to assign NativeLink simulation testbench settings to the Quartus " + "Prime project");
    
  }
  protected void plugin_uninitialize() throws Exception 
  {
  }
}

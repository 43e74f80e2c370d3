/*
 * Runs the two generation-flow plug-ins on variation files written into fresh temporary folders,
 * then checks what they print and what they write. variation builds the file and records its
 * folder. run captures standard output while GenerationFlow drives the plug-in. listedFiles and
 * script then read back the report's file entries and the scripts left in the folder. Because
 * folder is replaced on every call to variation, script reads from the most recent variation.
 */
package altera.ipbu.nco;

import static org.junit.Assert.*;

import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.GenerationFlow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The two plug-ins, run through the example generation flow on a variation file. */
public class PluginFlowTest
{
	/**
	 * Folder of the latest variation, replaced on each call to variation.
	 */
	File folder;

	/** Writes a variation file with the defaults the wizard stores, changed by the given settings. */
	File variation(String... settings) throws Exception
	{
		folder = Files.createTempDirectory("flow").toFile();
		// The defaults come first and the requested settings are appended after them, so an
		// override such as ARCH=LARGE_ROM_ARCH sits below its default line; the tests expect the
		// later line to take effect. MODULE.NAME is always the last line.
		List<String> lines = new ArrayList<String>(Arrays.asList("PRIVATE.ARCH=SMALL_ROM_ARCH", "PRIVATE.DUAL_NOT_SGL_OP=WANT_SIN_AND_COS",
				"PRIVATE.NETLIST_FILE_NAME=nco1_st.v", "PRIVATE.MPR=18", "PRIVATE.NUMCH=1", "PRIVATE.CK_VALUE=10", "PRIVATE.CK_UNIT=ns",
				"PRIVATE.WANT_FMOD=NO", "PRIVATE.WANT_PMOD=NO"));
		for (String setting : settings)
			lines.add("PRIVATE." + setting);
		lines.add("MODULE.NAME=nco1_st");
		File file = new File(folder, "nco1.v");
		Files.write(file.toPath(), lines);
		return file;
	}

	/** Runs the plug-in on the variation and returns the report. */
	static String run(File variation, String hdlType, BasePluginWorkerObject plugin) throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// The plug-ins report by printing, so standard output is swapped for an in-memory stream
		// with autoflush. The finally block restores the console even when the flow throws, so a
		// failing run does not swallow later output.
		System.setOut(new PrintStream(report, true));
		try {
			new GenerationFlow(variation, hdlType).run(plugin);
		} finally {
			System.setOut(console);
		}
		return report.toString();
	}

	static List<String> listedFiles(String report)
	{
		List<String> files = new ArrayList<String>();
		// Only lines indented by two spaces count as file entries, and the name is the text before
		// " : ". trim also drops a trailing carriage return left over from splitting on \n.
		for (String line : report.split("\n"))
			if (line.startsWith("  "))
				files.add(line.trim().split(" : ")[0]);
		return files;
	}

	String script(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(folder, name).toPath()));
	}

	@Test
	public void addGeneratedFilesToReportListsTheVariationsFiles() throws Exception
	{
		// With every default and VHDL, the expected order is netlist, VHDL model, testbench,
		// simulation script, wave script, the two .m files, both tables, vectors and the
		// nativelink script.
		assertEquals(Arrays.asList("nco1_st.v", "nco1.vho", "nco1_tb.vhd", "nco1_vho_msim.tcl", "nco1_wave.do", "nco1_model.m", "nco1_tb.m",
				"nco1_sin.hex", "nco1_cos.hex", "nco1.vec", "nco1_nativelink.tcl"),
				listedFiles(run(variation(), "VHDL", new AddGeneratedFilesToReport())));
	}

	@Test
	public void theListFollowsLanguageArchitectureAndOutputs() throws Exception
	{
		// Verilog swaps .vho and .vhd for .vo and .v, and the sine-only Large ROM variation drops
		// the cosine table.
		List<String> files = listedFiles(run(variation("ARCH=LARGE_ROM_ARCH", "DUAL_NOT_SGL_OP=WANT_SIN_ONLY"), "VERILOG", new AddGeneratedFilesToReport()));
		assertEquals(Arrays.asList("nco1_st.v", "nco1.vo", "nco1_tb.v", "nco1_vo_msim.tcl", "nco1_wave.do", "nco1_model.m", "nco1_tb.m",
				"nco1_sin.hex", "nco1.vec", "nco1_nativelink.tcl"), files);
		files = listedFiles(run(variation("ARCH=LARGE_ROM_ARCH"), "VERILOG", new AddGeneratedFilesToReport()));
		assertTrue(files.containsAll(Arrays.asList("nco1_sin.hex", "nco1_cos.hex")));
		files = listedFiles(run(variation("ARCH=TRIG_ARCH", "DUAL_NOT_SGL_OP=WANT_SIN_ONLY"), "VHDL", new AddGeneratedFilesToReport()));
		// The multiplier-based architecture lists four tables at positions 7 to 10, fine before
		// coarse, right after the two .m files.
		assertEquals(Arrays.asList("nco1_sin_f.hex", "nco1_cos_f.hex", "nco1_sin_c.hex", "nco1_cos_c.hex"), files.subList(7, 11));
		files = listedFiles(run(variation("ARCH=CORDIC_ARCH"), "VHDL", new AddGeneratedFilesToReport()));
		// CORDIC lists no table at all; the list is passed as the message so that a failure shows
		// it.
		assertFalse(files.toString(), files.toString().contains(".hex"));
	}

	@Test
	public void ncoFileListUpdateWritesTheSimulationScripts() throws Exception
	{
		String report = run(variation(), "VHDL", new NcoFileListUpdate());
		// NcoFileListUpdate adds only the netlist to the project and to the listed entries, and
		// prints debug lines naming the module and the variation.
		assertTrue(report.contains("Added to the project: nco1_st.v (type 2)"));
		assertTrue(report.contains("Debug Print (module =nco1_st)"));
		assertTrue(report.contains("Debug Print (var =nco1)"));
		assertEquals(Arrays.asList("nco1_st.v"), listedFiles(report));
		// For the single-band defaults, the VHDL script compiles and loads the testbench, runs the
		// wave script and simulates 22000 ns. The Verilog script ends the same way.
		assertTrue(script("nco1_vho_msim.tcl").contains("vcom -93 nco1_tb.vhd\nvsim -novopt nco1_tb\ndo nco1_wave.do\nrun 22000 ns\n"));
		assertTrue(script("nco1_vo_msim.tcl").endsWith("do nco1_wave.do\nrun 22000 ns\n"));
		String wave = script("nco1_wave.do");
		assertTrue(wave.contains("/nco1_tb/sin_val\n") && wave.contains("/nco1_tb/cos_val\n"));
		// Without bands, the wave script has no bus section.
		assertFalse(wave.contains("Avalon-MM"));
		String nativelink = script("nco1_nativelink.tcl");
		assertTrue(nativelink, nativelink.contains("EDA_TEST_BENCH_FILE nco1_tb.vhd -section_id nco1_tb"));
		assertTrue(nativelink.contains("EDA_NATIVELINK_SIMULATION_TEST_BENCH nco1_tb -section_id eda_simulation"));

		// A fresh Verilog variation rewrites the nativelink script with the .v testbench name.
		run(variation(), "VERILOG", new NcoFileListUpdate());
		assertTrue(script("nco1_nativelink.tcl").contains("EDA_TEST_BENCH_FILE nco1_tb.v -section_id nco1_tb"));
	}

	@Test
	public void scriptsFollowBandsChannelsAndOutputs() throws Exception
	{
		// Four bands with both modulation inputs have several effects. The VHDL run lengthens to
		// 50000 ns, the Verilog script runs until the testbench stops, and the wave script gains
		// the bus and modulation groups.
		run(variation("NUMBA=4", "WANT_FMOD=YES", "WANT_PMOD=YES"), "VHDL", new NcoFileListUpdate());
		assertTrue(script("nco1_vho_msim.tcl").endsWith("run 50000 ns\n"));
		assertTrue(script("nco1_vo_msim.tcl").endsWith("run -all \n"));
		String wave = script("nco1_wave.do");
		assertTrue(wave.contains("{Avalon-MM}\n") && wave.contains("/nco1_tb/write_sig\n") && wave.contains("/nco1_tb/freq_sel_sig\n"));
		assertTrue(wave.contains("{Frequency Modulation}") && wave.contains("{Phase Modulation}"));

		// Two channels give per-channel phase and sine signals, and a sine-only output leaves no
		// cosine signal at all.
		run(variation("NUMCH=2", "DUAL_NOT_SGL_OP=WANT_SIN_ONLY"), "VHDL", new NcoFileListUpdate());
		wave = script("nco1_wave.do");
		assertTrue(wave.contains("/nco1_tb/phi_ch1\n") && wave.contains("/nco1_tb/sin_val_ch0\n") && wave.contains("/nco1_tb/sin_val_ch1\n"));
		assertFalse(wave.contains("cos_val"));
	}

	@Test
	public void aClockValueThatIsNotWholeStopsTheRunBeforeAnyScript() throws Exception
	{
		// CK_VALUE must parse as a whole number, so 10.5 throws a NumberFormatException that names
		// the value. The folder listing shows that nothing but the variation was written before
		// the failure.
		File variation = variation("CK_VALUE=10.5");
		try {
			run(variation, "VHDL", new NcoFileListUpdate());
			fail("the run went on");
		} catch (NumberFormatException e) {
			assertTrue(e.getMessage().contains("10.5"));
		}
		assertEquals(Arrays.asList("nco1.v"), Arrays.asList(folder.list()));
	}
}

/*
 * Checks what Finish writes for each architecture and option by calling generate once per variant.
 * generate opens a fresh variation, applies the choices on the page, requires Finish to raise no
 * dialog and returns the netlist text. folder then points at that variation's directory, so
 * hexFiles and the reads that follow inspect the latest run. The netlist name depends on the
 * static CnxGlobal.isOpenCorePlusMode, which one test flips and then restores.
 */
package dorsanex;

import static dorsanex.FinishTest.finish;
import static dorsanex.FinishTest.hexWords;
import static dorsanex.FinishTest.read;
import static dorsanex.ParametersTest.select;
import static dorsanex.WizardDriver.*;
import static org.junit.Assert.*;

import JWizard.Utilities.CnxGlobal;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** What Finish writes for each architecture and option. */
public class GenerationTest
{
	/**
	 * Directory of the variation that generate last wrote. A test that calls generate twice can
	 * only inspect the second run's files afterwards.
	 */
	File folder;

	/** Starts a new variation, runs the choices on the page, presses Finish and returns the netlist. */
	String generate(Action choices) throws Exception
	{
		File variation = newVariation();
		folder = variation.getParentFile();
		nco_main wizard = start(variation.getPath());
		choices.run();
		assertEquals(0, finish(wizard).size());
		// With isOpenCorePlusMode set, the netlist gets the _time_limited name, so the file read
		// must follow the flag.
		return read(new File(folder, CnxGlobal.isOpenCorePlusMode ? "nco1_st_time_limited.v" : "nco1_st.v"));
	}

	String[] hexFiles()
	{
		// File.list gives no order, so the names are sorted before they are compared with a fixed
		// array.
		String[] names = folder.list((dir, name) -> name.endsWith(".hex"));
		Arrays.sort(names);
		return names;
	}

	@Test
	public void largeRomWritesFullPeriodTables() throws Exception
	{
		String netlist = generate(() -> click(page(), "Large ROM"));
		assertArrayEquals(new String[] {"nco1_cos.hex", "nco1_sin.hex"}, hexFiles());
		long[] sin = hexWords(new File(folder, "nco1_sin.hex"));
		long[] cos = hexWords(new File(folder, "nco1_cos.hex"));
		// The table has 65536 words, sine peaks at index 16384 (a quarter of the way in) and
		// cosine starts at the peak of 131071, so it holds a full period. The netlist's rnw
		// parameter matches the word count.
		assertEquals(65536, sin.length);
		assertEquals(0, sin[0]);
		assertEquals(131071, sin[16384]);
		assertEquals(131071, cos[0]);
		assertTrue(netlist.contains("parameter rnw = 65536;"));
		assertTrue(netlist.contains("parameter rcf = \"nco1_cos.hex\";"));

		// Single output drops the cosine table, the fcos_o port and the rcf parameter.
		netlist = generate(() -> {
			click(page(), "Large ROM");
			click(page().m_archImpPanel, "Single Output");
		});
		assertArrayEquals(new String[] {"nco1_sin.hex"}, hexFiles());
		assertTrue(netlist.contains("module nco1_st_time_limited(clk, reset_n, clken, phi_inc_i, fsin_o, out_valid);"));
		assertFalse(netlist.contains("rcf"));
	}

	@Test
	public void multiplierBasedWritesCoarseAndFineTables() throws Exception
	{
		String logic = generate(() -> click(page(), "Multiplier-Based"));
		// Sorting puts cos before sin and _c before _f. Each of the four tables holds 256 words,
		// and the coarse sine and cosine tables start at 0 and 131071.
		assertArrayEquals(new String[] {"nco1_cos_c.hex", "nco1_cos_f.hex", "nco1_sin_c.hex", "nco1_sin_f.hex"}, hexFiles());
		long[] coarse = hexWords(new File(folder, "nco1_sin_c.hex"));
		assertEquals(256, coarse.length);
		assertEquals(256, hexWords(new File(folder, "nco1_cos_f.hex")).length);
		assertEquals(131071, hexWords(new File(folder, "nco1_cos_c.hex"))[0]);
		assertEquals(0, coarse[0]);

		String dedicated = generate(() -> {
			click(page(), "Multiplier-Based");
			click(page().m_archImpPanel.m_trigArchImp, "Use Dedicated Multiplier(s)");
		});
		// Choosing dedicated multipliers must change the netlist while still producing a complete
		// module.
		assertNotEquals(logic, dedicated);
		assertTrue(dedicated.trim().endsWith("endmodule"));
	}

	@Test
	public void cordicWritesNoTableAndItsNetlistFollowsTheType() throws Exception
	{
		// The CORDIC label is used as it stands, trailing space included.
		String parallel = generate(() -> click(page(), "CORDIC "));
		assertEquals(0, hexFiles().length);
		String serial = generate(() -> {
			click(page(), "CORDIC ");
			// Serial CORDIC with two bands brings in sercordaccen and the phi_inc_mm_o wire.
			// Neither CORDIC type writes any table.
			click(page().m_archImpPanel.m_cordicArchImp, "Serial : One Output per 18 Clock Cycles");
			select(page().m_archImpPanel.numbaCombo, "2");
		});
		assertEquals(0, hexFiles().length);
		assertFalse(parallel.contains("sercordaccen"));
		assertTrue(serial.contains("sercordaccen"));
		assertTrue(serial.contains("wire [apr-1:0] phi_inc_mm_o;"));
		assertTrue(serial.trim().endsWith("endmodule"));
	}

	@Test
	public void optionsReachTheNetlistAndTestbenches() throws Exception
	{
		// Four channels set nc to 4 and put the fourth channel's phi_ch3 signal into both
		// testbenches.
		String netlist = generate(() -> select(page().m_archImpPanel.numchCombo, "4"));
		assertTrue(netlist.contains("parameter nc = 4;"));
		assertTrue(read(new File(folder, "nco1_tb.v")).contains("phi_ch3"));
		assertTrue(read(new File(folder, "nco1_tb.vhd")).contains("phi_ch3"));

		// Four bands add the address, write and frequency-select ports to the netlist and to both
		// testbenches.
		netlist = generate(() -> select(page().m_archImpPanel.numbaCombo, "4"));
		assertTrue(netlist.contains(" address, write_sig, freq_sel_sig,"));
		assertTrue(read(new File(folder, "nco1_tb.v")).contains("write_sig"));
		assertTrue(read(new File(folder, "nco1_tb.vhd")).contains("freq_sel_sig"));

		// Dithering adds the asj_dxx_g instance. Both modulation inputs become ports, appear in
		// both testbenches and get vector patterns that switch from 0 at time 2500.
		netlist = generate(() -> {
			click(page(), "Implement Phase Dithering");
			click(page().m_archImpPanel, "Frequency Modulation Input");
			click(page().m_archImpPanel, "Phase Modulation Input");
		});
		assertTrue(netlist.contains("asj_dxx_g ux001"));
		assertTrue(netlist.contains(" freq_mod_i, phase_mod_i,"));
		for (String testbench : new String[] {"nco1_tb.v", "nco1_tb.vhd"}) {
			String text = read(new File(folder, testbench));
			assertTrue(testbench, text.contains("freq_mod_i") && text.contains("phase_mod_i"));
		}
		String vectors = read(new File(folder, "nco1.vec"));
		assertTrue(vectors, vectors.contains("INPUTS freq_mod_i[31..0];\nPATTERN\n0> 0\n2500> 21474836;"));
		assertTrue(vectors.contains("INPUTS phase_mod_i[15..0];\nPATTERN\n0> 0\n2500> 16384;"));
	}

	@Test
	public void withALicenceTheNamesHaveNoTimeLimit() throws Exception
	{
		// The flag is global, so the finally block restores it; if it were left false, later tests
		// would look for the wrong file names.
		CnxGlobal.isOpenCorePlusMode = false;
		try {
			String netlist = generate(() -> { });
			assertTrue(netlist.contains("module nco1_st(clk,"));
			assertFalse(netlist.contains("time_limit"));
			assertTrue(read(new File(folder, "nco1_st.inc")).contains("FUNCTION nco1_st\n"));
			assertFalse(new File(folder, "nco1_st_time_limited.v").exists());
		} finally {
			CnxGlobal.isOpenCorePlusMode = true;
		}
	}
}

/*
 * Drives whole wizard sessions through the window's own buttons and checks the files and saved
 * variation that result. finish presses Finish and returns the dialog messages it raised. hexWords
 * parses and validates a table file. Each test starts from newVariation and reads the files
 * written next to it. Some wizard state lives in static fields such as TimeFreqAnalysis.arch_s,
 * which the reopen test reads after a second start.
 */
package dorsanex;

import static dorsanex.ParametersTest.enter;
import static dorsanex.ParametersTest.select;
import static dorsanex.WizardDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

/** Finish, Next, Back, Help and Cancel from the wizard's own buttons, and opening a saved variation. */
public class FinishTest
{
	static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * An empty list means Finish raised no dialog.
	 */
	static List<String> finish(nco_main wizard) throws Exception
	{
		return click(wizard.getContentPane(), "Finish");
	}

	/** Checks every record's checksum and returns the data words of an Intel HEX table. */
	static long[] hexWords(File file) throws Exception
	{
		List<String> lines = Files.readAllLines(file.toPath());
		// The last line must be the end-of-file record. Every line before it is one data record,
		// so words gets one slot per record.
		assertEquals(":00000001FF", lines.get(lines.size() - 1));
		long[] words = new long[lines.size() - 1];
		for (int i = 0; i < words.length; i++) {
			String record = lines.get(i);
			int sum = 0;
			// Every byte after the colon is summed, including the trailing checksum; a valid
			// record sums to 0 modulo 256.
			for (int j = 1; j < record.length(); j += 2)
				sum += Integer.parseInt(record.substring(j, j + 2), 16);
			assertEquals(record, 0, sum & 0xff);
			int length = Integer.parseInt(record.substring(1, 3), 16);
			// The address field must equal the record index, so the table holds one word per
			// record, starting at address 0.
			assertEquals(record, i, Integer.parseInt(record.substring(3, 7), 16));
			// Data starts after the 9 characters of colon, length, address and type, and takes 2
			// hex digits per byte. For example, length 03 with data 01FFFF gives 131071.
			words[i] = Long.parseLong(record.substring(9, 9 + 2 * length), 16);
		}
		return words;
	}

	@Test
	public void finishWritesTheSmallRomVariation() throws Exception
	{
		File variation = newVariation();
		File folder = variation.getParentFile();
		nco_main wizard = start(variation.getPath());
		// No dialog and a closed window mean Finish succeeded. With isOpenCorePlusMode at its
		// default, the netlist carries the _time_limited suffix.
		assertEquals(0, finish(wizard).size());
		assertFalse(wizard.isShowing());

		long[] sin = hexWords(new File(folder, "nco1_sin.hex"));
		long[] cos = hexWords(new File(folder, "nco1_cos.hex"));
		// The small ROM tables hold 8192 words each: sine rises and cosine falls. 131071 is the
		// largest 18-bit signed value. Both tables end near 92680, about 131071 times the square
		// root of one half, so they span an eighth of a period.
		assertEquals(8192, sin.length);
		assertEquals(8192, cos.length);
		assertEquals(0, sin[0]);
		assertEquals(131071, cos[0]);
		for (int i = 1; i < 8192; i++) {
			assertTrue(sin[i] >= sin[i - 1]);
			assertTrue(cos[i] <= cos[i - 1]);
		}
		assertEquals(92680, sin[8191], 20);
		assertEquals(92680, cos[8191], 20);

		String netlist = read(new File(folder, "nco1_st_time_limited.v"));
		assertTrue(netlist.contains("module nco1_st_time_limited(clk, reset_n, clken, phi_inc_i, fsin_o, fcos_o, out_valid);"));
		assertTrue(netlist.trim().endsWith("endmodule"));
		assertTrue(read(new File(folder, "nco1_st_time_limited.inc")).contains("FUNCTION nco1_st_time_limited"));
		for (String name : new String[] {"nco1.vec", "nco1_tb.v", "nco1_tb.vhd", "nco1_model.m", "nco1_tb.m"})
			assertTrue(name, new File(folder, name).length() > 0);

		// The saved variation holds the settings, the 32-bit phase increment port and the 18-bit
		// cosine port that the defaults produce.
		List<String> saved = Files.readAllLines(variation.toPath());
		assertTrue(saved.contains("PRIVATE.ARCH=SMALL_ROM_ARCH"));
		assertTrue(saved.contains("PRIVATE.PHI_INC=42949673"));
		assertTrue(saved.contains("PORT.phi_inc_i=input 32"));
		assertTrue(saved.contains("PORT.fcos_o=output 18"));
		assertTrue(saved.contains("MODULE.NAME=nco1_st"));
	}

	@Test
	public void finishWithTooHighAnOutputKeepsTheWindowAndWritesNoVariation() throws Exception
	{
		File variation = newVariation();
		nco_main wizard = start(variation.getPath());
		// A 60 MHz output is refused at Finish with a single dialog. The window stays open and the
		// variation file is never written.
		enter(page().m_freq_out_formatfield, "60");
		List<String> dialogs = finish(wizard);
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0).startsWith("The output frequency you have selected is too great"));
		assertTrue(wizard.isShowing());
		assertFalse(variation.exists());
	}

	@Test
	public void nextShowsTheSummaryAndBackKeepsTheParameters() throws Exception
	{
		File variation = newVariation();
		nco_main wizard = start(variation.getPath());
		click(page(), "Large ROM");
		// Next shows the summary page, whose first table cell is the variation path. Back returns
		// to the same parameters page with Large ROM still selected.
		click(wizard.getContentPane(), "Next");
		assertTrue(wizard.getSummaryPage().isShowing());
		assertFalse(page().isShowing());
		JTable table = find(wizard.getSummaryPage(), JTable.class);
		assertEquals(variation.getPath(), table.getValueAt(0, 0));
		click(wizard.getContentPane(), "Back");
		ncoPlotPanel parameters = (ncoPlotPanel) find(wizard.getContentPane(), ncoPlotPanel.class);
		assertTrue(parameters.isShowing());
		assertTrue(parameters.largeROMButton.isSelected());
		assertEquals("LARGE_ROM_ARCH", setting("ARCH"));
		// Changing the family after Back still relabels the resource panel. Finish from here
		// writes the Large ROM variation and its table.
		select(parameters.m_archImpPanel.targetCombo, "Stratix V");
		assertEquals("Number of M20Ks", parameters.m_resourcePanel.m_eab_label.getText());
		finish(wizard);
		assertFalse(wizard.isShowing());
		assertTrue(new File(variation.getParentFile(), "nco1_sin.hex").exists());
		assertTrue(Files.readAllLines(variation.toPath()).contains("PRIVATE.ARCH=LARGE_ROM_ARCH"));
	}

	@Test
	public void helpShowsTheUserGuideAndCancelWritesNothing() throws Exception
	{
		File variation = newVariation();
		nco_main wizard = start(variation.getPath());
		// Help yields the user-guide address as its single message. Cancel then closes the window
		// and leaves the folder empty.
		assertEquals(Arrays.asList("www.docs.example/literature/ug/ug_nco-compiler.pdf"), click(wizard.getContentPane(), "Help"));
		click(wizard.getContentPane(), "Cancel");
		assertFalse(wizard.isShowing());
		assertEquals(0, variation.getParentFile().list().length);
	}

	@Test
	public void aSavedVariationOpensWithEveryChoice() throws Exception
	{
		File variation = newVariation();
		nco_main wizard = start(variation.getPath());
		// Every choice here differs from its default, so the reopened wizard can show them only if
		// they were saved and read back.
		click(page(), "Large ROM");
		select(page().m_mpr_combo, "12");
		enter(page().m_freq_out_formatfield, "2");
		click(page().m_archImpPanel, "Frequency Modulation Input");
		click(page().m_archImpPanel, "Phase Modulation Input");
		select(page().m_archImpPanel.m_pmod_combo, "20");
		select(page().m_archImpPanel.numbaCombo, "2");
		select(page().m_archImpPanel.targetCombo, "Cyclone V");
		finish(wizard);

		// The second start reads the saved file back into a new wizard.
		start(variation.getPath());
		ncoPlotPanel page = page();
		assertTrue(page.largeROMButton.isSelected());
		assertEquals("12", page.m_mpr_combo.getSelectedItem());
		assertEquals("2", page.m_freq_out_formatfield.getText());
		// The increment 85899346 is about twice the 1 MHz default of 42949673, which matches the 2
		// MHz output.
		assertEquals("85899346", page.m_phi_inc_field.getText());
		assertTrue(page.m_archImpPanel.m_fmod_box.isSelected());
		assertEquals("Cyclone V", page.m_archImpPanel.targetCombo.getSelectedItem());
		assertEquals("input 32", port("freq_mod_i"));
		assertEquals("20", page.m_archImpPanel.m_pmod_combo.getSelectedItem());
		assertEquals("input 20", port("phase_mod_i"));
		assertEquals("2", page.m_archImpPanel.numbaCombo.getSelectedItem());
		assertEquals("output 12", port("fsin_o"));
		// The static plot fields follow the reopened variation. 2047 is the largest 12-bit signed
		// value, which matches the 12-bit output.
		assertEquals("LARGE_ROM_ARCH", TimeFreqAnalysis.arch_s);
		assertEquals(2047, TimeFreqAnalysis.maxTimePlotValue);
	}
}

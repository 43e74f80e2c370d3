/*
 * Exercises the Implementation tab by clicking and selecting its widgets, then reading back the
 * stored settings, the ports and which widgets are enabled. implementationTab starts a fresh
 * wizard, optionally picks an algorithm on the parameters page and switches to the second tab,
 * then returns the tab panel that each test drives. select and click return the dialog messages a
 * change raised. Each refused value is therefore checked twice: once for its warning and once for
 * the value it reverts to.
 */
package dorsanex;

import static dorsanex.ParametersTest.select;
import static dorsanex.WizardDriver.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** The Implementation tab, driven through its widgets. */
public class ImplementationTest
{
	/**
	 * algorithm is a button label on the parameters page, or null to keep the default; the choice
	 * decides which sub-panel the tab shows.
	 */
	static archImpPanel implementationTab(String algorithm) throws Exception
	{
		start(newVariation().getPath());
		if (algorithm != null)
			click(page(), algorithm);
		onEdt(() -> page().tpParam.setSelectedIndex(1));
		return page().m_archImpPanel;
	}

	@Test
	public void frequencyModulationInputAddsItsPort() throws Exception
	{
		archImpPanel tab = implementationTab(null);
		// Turning the input on stores YES and adds a 32-bit freq_mod_i port.
		click(tab, "Frequency Modulation Input");
		assertEquals("YES", setting("WANT_FMOD"));
		assertEquals("input 32", port("freq_mod_i"));
		// 40 exceeds the 32-bit accumulator, so one warning appears and both the combo and APRF
		// fall back to 32. 24 then passes without a dialog and resizes the port.
		List<String> dialogs = select(tab.m_fmod_combo, "40");
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith("The frequency modulation input width must be less than or equal to the \naccumulator precision of 32 bits"));
		assertEquals("32", tab.m_fmod_combo.getSelectedItem());
		assertEquals("32", setting("APRF"));
		assertEquals(0, select(tab.m_fmod_combo, "24").size());
		assertEquals("input 24", port("freq_mod_i"));
		select(tab.m_fpipe_combo, "2");
		assertEquals("2", setting("FMOD_PIPELINE"));
		// A second click turns the input off and removes the port.
		click(tab, "Frequency Modulation Input");
		assertEquals("NO", setting("WANT_FMOD"));
		assertNull(port("freq_mod_i"));
	}

	@Test
	public void phaseModulationWidthLiesBetweenAngularAndAccumulatorPrecision() throws Exception
	{
		archImpPanel tab = implementationTab(null);
		// The phase modulation width may not drop below the 16-bit angular precision, so 12 warns
		// and reverts to 16.
		click(tab, "Phase Modulation Input");
		assertEquals("YES", setting("WANT_PMOD"));
		assertEquals("input 16", port("phase_mod_i"));
		List<String> dialogs = select(tab.m_pmod_combo, "12");
		assertTrue(dialogs.toString(), dialogs.get(0).startsWith("The phase modulation input width must be greater than or equal to the \nangular precision of 16 bits"));
		assertEquals("16", setting("APRP"));
		assertEquals("16", tab.m_pmod_combo.getSelectedItem());

		// Lowering the accumulator to 20 on the Parameters tab moves the upper bound down. A width
		// of 24 is then refused and clamped to 20, which also resizes phase_mod_i.
		onEdt(() -> page().tpParam.setSelectedIndex(0));
		select(page().m_ph_acc_combo, "20");
		onEdt(() -> page().tpParam.setSelectedIndex(1));
		dialogs = select(tab.m_pmod_combo, "24");
		assertTrue(dialogs.toString(), dialogs.get(0).startsWith("The phase modulation input width must be less than or equal to the \naccumulator precision of 20 bits"));
		assertEquals("20", setting("APRP"));
		assertEquals("input 20", port("phase_mod_i"));
		select(tab.m_ppipe_combo, "2");
		assertEquals("2", setting("PMOD_PIPELINE"));
		click(tab, "Phase Modulation Input");
		assertEquals("NO", setting("WANT_PMOD"));
		assertNull(port("phase_mod_i"));
	}

	@Test
	public void singleOutputDropsTheCosineAndFixesOneClockCyclePerOutput() throws Exception
	{
		archImpPanel tab = implementationTab("Multiplier-Based");
		// Throughput 2 is chosen first so that the reset to 1 and the disabled combo are visible
		// effects of Single Output. Dual Output brings fcos_o back and re-enables the combo.
		select(tab.m_trigArchImp.optimizeCombo, "2");
		click(tab, "Single Output");
		assertEquals("WANT_SIN_ONLY", setting("DUAL_NOT_SGL_OP"));
		assertNull(port("fcos_o"));
		assertEquals("1", tab.m_trigArchImp.optimizeCombo.getSelectedItem());
		assertEquals("1", setting("THROUGHPUT"));
		assertFalse(tab.m_trigArchImp.optimizeCombo.isEnabled());
		click(tab, "Dual Output");
		assertEquals("WANT_SIN_AND_COS", setting("DUAL_NOT_SGL_OP"));
		assertEquals("output 18", port("fcos_o"));
		assertTrue(tab.m_trigArchImp.optimizeCombo.isEnabled());
	}

	@Test
	public void deviceFamilyIsStoredWithoutSpaces() throws Exception
	{
		archImpPanel tab = implementationTab(null);
		// Family names are stored without spaces in both TARGET and DEVICE, and the memory-block
		// label on the resource panel follows the family.
		select(tab.targetCombo, "Cyclone V");
		assertEquals("CycloneV", setting("TARGET"));
		assertEquals("CycloneV", setting("DEVICE"));
		assertEquals("Number of M10Ks", page().m_resourcePanel.m_eab_label.getText());
		select(tab.targetCombo, "Arria II GX");
		assertEquals("ArriaIIGX", setting("TARGET"));
		assertEquals("Number of M9Ks", page().m_resourcePanel.m_eab_label.getText());
	}

	@Test
	public void channelsAndBandsExcludeEachOther() throws Exception
	{
		archImpPanel tab = implementationTab(null);
		// More than one channel forces a single band and disables the band combo. Back at one
		// channel, four bands add a 2-bit address port, a 2-bit freq_sel_sig and write_sig.
		select(tab.numchCombo, "4");
		assertEquals("4", setting("NUMCH"));
		assertEquals("1", setting("NUMBA"));
		assertNull(port("address"));
		assertFalse(tab.numbaCombo.isEnabled());

		select(tab.numchCombo, "1");
		assertTrue(tab.numbaCombo.isEnabled());
		select(tab.numbaCombo, "4");
		assertEquals("4", setting("NUMBA"));
		assertEquals("1", setting("NUMCH"));
		assertEquals("input 2", port("address"));
		assertEquals("input 2", port("freq_sel_sig"));
		assertNotNull(port("write_sig"));
		select(tab.numbaCombo, "5");
		// Five bands widen the address to 3 bits. One band removes all three ports.
		assertEquals("input 3", port("address"));
		select(tab.numbaCombo, "1");
		assertNull(port("address"));
		assertNull(port("freq_sel_sig"));
		assertNull(port("write_sig"));
	}

	@Test
	public void multiplierSubPanelStoresTypeAndThroughput() throws Exception
	{
		archImpPanel tab = implementationTab("Multiplier-Based");
		assertTrue(tab.m_trigArchImp.isShowing());
		// Multiplier type is stored as DEDICATED or LCELLS, and the two boxes exclude each other.
		click(tab, "Use Dedicated Multiplier(s)");
		assertEquals("DEDICATED", setting("MULT_TYPE"));
		assertFalse(tab.m_trigArchImp.lcellBox.isSelected());
		click(tab, "Use Logic Elements");
		assertEquals("LCELLS", setting("MULT_TYPE"));
		// The four channels chosen before throughput 2 are reset to one and the channel combo is
		// disabled. The increment doubles to 85899346 while the realised output stays at 1 MHz.
		select(tab.numchCombo, "4");
		select(tab.m_trigArchImp.optimizeCombo, "2");
		assertEquals("2", setting("THROUGHPUT"));
		assertEquals("85899346", setting("PHI_INC"));
		assertTrue(page().m_real_fout_field.getText(), page().m_real_fout_field.getText().matches("1\\.0000000\\d* MHz"));
		assertEquals("1", setting("NUMCH"));
		assertEquals("1", tab.numchCombo.getSelectedItem());
		assertFalse(tab.numchCombo.isEnabled());
	}

	@Test
	public void cordicSubPanelStoresSerialOrParallel() throws Exception
	{
		archImpPanel tab = implementationTab("CORDIC ");
		assertTrue(tab.m_cordicArchImp.isShowing());
		select(tab.numchCombo, "2");
		// Serial CORDIC also forces one channel. Its increment of 773094113 is about eighteen
		// times the default of 42949673, matching one output per 18 clock cycles, and the output
		// stays near 1 MHz.
		click(tab, "Serial : One Output per 18 Clock Cycles");
		assertEquals("SERIAL", setting("CORDIC_TYPE"));
		assertEquals("1", setting("NUMCH"));
		assertEquals("773094113", setting("PHI_INC"));
		assertTrue(page().m_real_fout_field.getText(), page().m_real_fout_field.getText().matches("0\\.9999999\\d* MHz"));
		onEdt(() -> page().tpParam.setSelectedIndex(0));
		// The serial label's cycle count follows the output precision, so it reads 12 once MPR is
		// 12.
		select(page().m_mpr_combo, "12");
		assertEquals("Serial : One Output per 12 Clock Cycles", tab.m_cordicArchImp.serialBox.getText());
		click(tab, "Parallel : One Output per Clock Cycle");
		assertEquals("PARALLEL", setting("CORDIC_TYPE"));
		assertFalse(tab.m_cordicArchImp.serialBox.isSelected());
	}
}

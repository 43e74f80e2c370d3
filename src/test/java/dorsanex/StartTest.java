/*
 * Runs the wizard three times. Through main, it checks the default parameters and the drawn
 * spectrum. Through the driver's start, it checks that a device-family flag reaches the store and
 * that the returned wizard is the one shown.
 */
package dorsanex;

import static dorsanex.WizardDriver.*;
import static org.junit.Assert.*;

import JWizard.Panels.WPanel;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.Test;

public class StartTest
{
	@Test
	public void mainOpensTheParametersWithTheDefaultsAndDrawsTheSpectrum() throws Exception
	{
		// main does not go through start, so the shared store is cleared here to keep an earlier
		// test's settings out of the defaults.
		WPanel.cnx.clear();
		String file = newVariation().getPath();
		onEdt(() -> nco_main.main(new String[] {file}));
		Frame window = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing()).findFirst().get();
		assertEquals("NCO Compiler 9.0", window.getTitle());

		ncoPlotPanel page = page();
		assertEquals("Parameters", page.tpParam.getTitleAt(page.tpParam.getSelectedIndex()));
		assertTrue(page.smallROMButton.isSelected());
		assertEquals("32", page.m_ph_acc_combo.getSelectedItem());
		assertEquals("16", page.m_sc_gen_combo.getSelectedItem());
		assertEquals("18", page.m_mpr_combo.getSelectedItem());
		assertEquals("100", page.m_fsamp_formatfield.getText());
		assertEquals("1", page.m_freq_out_formatfield.getText());
		// 2^32 × 1 / 100 = 42,949,672.96, rounded to 42,949,673.
		assertEquals("42949673", page.m_phi_inc_field.getText());
		// Going back the other way, 42,949,673 × 100 / 2^32 ≈ 1.0000000093, so the pattern allows
		// any digits after seven zeros.
		assertTrue(page.m_real_fout_field.getText(), page.m_real_fout_field.getText().matches("1\\.0000000\\d* MHz"));

		// 1 MHz of a 100 MHz clock lies at bin 2048 / 100 = 20.5; the Kaiser window keeps the floor far below.
		double[] db = TimeFreqAnalysis.fft_data_sin;
		int peak = 0;
		for (int k = 0; k < db.length; k++)
			if (db[k] > db[peak]) peak = k;
		assertTrue("peak at bin " + peak, peak == 20 || peak == 21);
		// Bins from 40 on lie well clear of the peak. Checking their median rather than their
		// maximum lets a few spurs pass. With 40 bins or fewer, the copy is empty and the index
		// throws.
		double[] rest = Arrays.copyOfRange(db, 40, db.length);
		Arrays.sort(rest);
		assertTrue("median floor " + rest[rest.length / 2], rest[rest.length / 2] < -100);

		onEdt(() -> page.tpParam.setSelectedIndex(1));
		assertTrue(page.m_archImpPanel.isShowing());
	}

	@Test
	public void deviceFamilyFlagSetsTheTarget() throws Exception
	{
		start(newVariation().getPath(), "-devicefamilyCycloneV");
		assertEquals("Cyclone V", page().m_archImpPanel.targetCombo.getSelectedItem());
		// The combo shows the family with a space, but the store keeps the flag's spelling.
		assertEquals("CycloneV", setting("DEVICE"));
	}

	@Test
	public void iptbMainReturnsTheShownWizard() throws Exception
	{
		nco_main wizard = start(newVariation().getPath());
		assertTrue(wizard.isShowing());
		assertEquals("nco1", wizard.getConfigFileName());
		assertTrue(page().isShowing());
	}
}

/*
 * Drives the Parameters page's combos, fields, buttons and plots on a fresh wizard per test, then
 * checks the settings, ports, dialogs and drawn pixels that follow. select and enter wrap widget
 * changes in onEdt and pass on the dialog messages it collects; the other dorsanex tests reuse
 * them. The plot test calls the canvas mouse handlers directly, paints into an off-screen image
 * and scans it for the trace colour. Plot data lives in static TimeFreqAnalysis fields.
 */
package dorsanex;

import static dorsanex.WizardDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.stream.DoubleStream;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import org.junit.Test;

/** The Parameters tab, driven through its widgets. */
public class ParametersTest
{
	static List<String> select(JComboBox combo, String item) throws Exception
	{
		return onEdt(() -> combo.setSelectedItem(item));
	}

	/** Types the text into the field and presses Enter. */
	static List<String> enter(JFormattedTextField field, String text) throws Exception
	{
		// postActionEvent notifies the field's action listeners as Enter would. Text that the
		// field refuses never replaces the old text.
		return onEdt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	@Test
	public void precisionsKeepTheirRules() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();

		// An accumulator of 12 is below the 16-bit angular precision, so it is refused with one
		// dialog. Every related value stays at 16, including the phi_inc_i width.
		List<String> dialogs = select(page.m_ph_acc_combo, "12");
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).contains("phase accumulator precision must be greater than\n or equal to the specified angular precision of 16 bits"));
		assertEquals("16", page.m_ph_acc_combo.getSelectedItem());
		assertEquals("16", setting("APR"));
		assertEquals("input 16", port("phi_inc_i"));

		select(page.m_ph_acc_combo, "32");
		// With the accumulator at 32, the small ROM default still caps the angular precision: 28
		// warns and falls back to 24.
		dialogs = select(page.m_sc_gen_combo, "28");
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith("Angular precision is very large for this generation algorithm"));
		assertEquals("24", page.m_sc_gen_combo.getSelectedItem());
		assertEquals("24", setting("APRI"));

		assertEquals(0, select(page.m_mpr_combo, "12").size());
		assertEquals("12", setting("MPR"));
		assertEquals("output 12", port("fsin_o"));
		assertEquals("output 12", port("fcos_o"));
	}

	@Test
	public void angularResolutionRulesDependOnAccumulatorAndAlgorithm() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		// An angular precision of 22 is above the 20-bit accumulator, so it is refused and APRI
		// clamps to 20.
		select(page.m_ph_acc_combo, "20");
		List<String> dialogs = select(page.m_sc_gen_combo, "22");
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith("Angular precision must be less than or equal to the specified accumulator precision of 20 bits"));
		assertEquals("20", setting("APRI"));

		select(page.m_ph_acc_combo, "32");
		// CORDIC accepts 28. Switching to Large ROM then warns and clamps APRI to 24, so the limit
		// is checked again on every algorithm change.
		click(page, "CORDIC ");
		assertEquals(0, select(page.m_sc_gen_combo, "28").size());
		assertEquals("28", setting("APRI"));
		dialogs = click(page, "Large ROM");
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith("Angular precision is very large"));
		assertEquals("24", setting("APRI"));
	}

	@Test
	public void eachAlgorithmIsStoredRedrawnAndShownOnTheImplementationTab() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		String[][] algorithms = {{"Large ROM", "LARGE_ROM_ARCH"}, {"CORDIC ", "CORDIC_ARCH"}, {"Multiplier-Based", "TRIG_ARCH"}, {"Small ROM", "SMALL_ROM_ARCH"}};
		for (String[] algorithm : algorithms) {
			onEdt(() -> page.tpParam.setSelectedIndex(0));
			// arch_s is cleared first, so a match shows that this click rewrote the static field.
			TimeFreqAnalysis.arch_s = "";
			click(page, algorithm[0]);
			assertEquals(algorithm[1], setting("ARCH"));
			assertEquals(algorithm[1], TimeFreqAnalysis.arch_s);
			// Expected memory bits at default precisions: 0 for CORDIC, 13824 for
			// multiplier-based, 278528 for small ROM and 1179648 for large ROM.
			String memoryBits = algorithm[1].equals("CORDIC_ARCH") ? "0" : algorithm[1].equals("TRIG_ARCH") ? "13824" : algorithm[1].equals("SMALL_ROM_ARCH") ? "278528" : "1179648";
			assertEquals(memoryBits, page.m_resourcePanel.m_num_mem_bits.getText());
			onEdt(() -> page.tpParam.setSelectedIndex(1));
			assertEquals(algorithm[1].equals("TRIG_ARCH"), page.m_archImpPanel.m_trigArchImp.isShowing());
			assertEquals(algorithm[1].equals("CORDIC_ARCH"), page.m_archImpPanel.m_cordicArchImp.isShowing());
		}
	}

	@Test
	public void ditheringEnablesTheSliderAndStoresItsLevel() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		assertFalse(page.ditherSlider.isEnabled());
		click(page, "Implement Phase Dithering");
		assertEquals("YES", setting("WANT_DITHER"));
		assertTrue(page.ditherSlider.isEnabled());
		// The spectrum is copied before the slider moves, so the comparison shows that a new
		// dither level recomputed it.
		double[] before = TimeFreqAnalysis.fft_data_sin.clone();
		onEdt(() -> page.ditherSlider.setValue(8));
		assertEquals("8", setting("DPRI"));
		assertFalse(Arrays.equals(before, TimeFreqAnalysis.fft_data_sin));
		click(page, "Implement Phase Dithering");
		assertEquals("NO", setting("WANT_DITHER"));
		assertFalse(page.ditherSlider.isEnabled());
	}

	@Test
	public void outputFrequencyGivesThePhaseIncrement() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		// Doubling the sample frequency to 200 halves the increment to 21474836, and the realised
		// output reads just under 1 MHz.
		enter(page.m_fsamp_formatfield, "200");
		assertEquals("21474836", setting("PHI_INC"));
		assertEquals("21474836", page.m_phi_inc_field.getText());
		assertTrue(page.m_real_fout_field.getText(), page.m_real_fout_field.getText().matches("0\\.99999\\d* MHz"));
		enter(page.m_fsamp_formatfield, "100");

		// Each unit step divides the frequency ratio by 1000, and the increment is rounded to a
		// whole number: 42949.673 becomes 42950 and 42.95 becomes 43. mHz on both sides restores
		// the original ratio. kHz against Hz gives the same ratio as MHz against kHz.
		select(page.m_freq_unit_combo, "kHz");
		assertEquals("42950", setting("PHI_INC"));
		select(page.m_freq_unit_combo, "Hz");
		assertEquals("43", setting("PHI_INC"));
		select(page.m_fsamp_unit_combo, "mHz");
		select(page.m_freq_unit_combo, "mHz");
		assertEquals("42949673", setting("PHI_INC"));
		select(page.m_fsamp_unit_combo, "kHz");
		select(page.m_freq_unit_combo, "Hz");
		assertEquals("42950", setting("PHI_INC"));
	}

	@Test
	public void outputFrequencyOutOfRangeWarnsAndKeepsTheLastIncrement() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		// 60 MHz is refused as too great, and PHI_INC keeps its last value.
		List<String> dialogs = enter(page.m_freq_out_formatfield, "60");
		assertTrue(dialogs.toString(), dialogs.get(0).startsWith("The output frequency you have selected is too great"));
		assertEquals("42949673", setting("PHI_INC"));

		enter(page.m_freq_out_formatfield, "0.5");
		select(page.m_freq_unit_combo, "kHz");
		// Both changes run in one onEdt so that the dialogs from both are collected. The angular
		// precision goes to 16 first because the accumulator may not drop below it. At 16 bits a
		// 0.5 kHz output is too small, so PHI_INC keeps 21475, the value computed at 32 bits.
		dialogs = onEdt(() -> {
			page.m_sc_gen_combo.setSelectedItem("16");
			page.m_ph_acc_combo.setSelectedItem("16");
		});
		assertTrue(dialogs.toString(), dialogs.get(0).startsWith("The output frequency you have selected is too small"));
		assertEquals("21475", setting("PHI_INC"));
	}

	@Test
	public void leavingAFieldCommitsItAndOnlyThreeDigitsAndThreeDecimalsAreAccepted() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		JFormattedTextField field = page.m_freq_out_formatfield;
		// The focus-lost event goes straight to the listeners and commits 2.5 as leaving the field
		// would, giving 107374182, 2.5 times the 1 MHz increment.
		onEdt(() -> {
			field.setText("2.5");
			for (FocusListener listener : field.getFocusListeners())
				listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		});
		assertEquals("2.5", setting("FREQ_VALUE"));
		assertEquals("107374182", setting("PHI_INC"));
		// Four integer digits, four decimals and letters are each refused as typed, so the text
		// stays 2.5.
		for (String rejected : new String[] {"1000", "1.2345", "1a"}) {
			onEdt(() -> field.setText(rejected));
			assertEquals("2.5", field.getText());
		}
		// An empty entry and a lone point are ignored. The field text, the stored frequency, the
		// sample rate and the increment all stay as they were.
		enter(field, "");
		enter(page.m_fsamp_formatfield, ".");
		assertEquals("2.5", field.getText());
		assertEquals("2.5", setting("FREQ_VALUE"));
		assertEquals("100", setting("FSAMP_VALUE"));
		assertEquals("107374182", setting("PHI_INC"));
	}

	@Test
	public void plotsDrawAndZoom() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		assertTrue(drawn(page.mcanvasf, Color.red));
		onEdt(() -> page.tp.setSelectedIndex(1));
		assertTrue(drawn(page.mcanvast, Color.blue));

		MyCanvas canvas = page.mcanvasf;
		// A left drag from (275, 100) to (510, 179) zooms to bins 513 to 1023 and 80 to 159 dB.
		onEdt(() -> {
			canvas.mousePressed(mouse(canvas, MouseEvent.BUTTON1_MASK, 275, 100));
			canvas.mouseDragged(mouse(canvas, MouseEvent.BUTTON1_MASK, 400, 150));
			canvas.mouseReleased(mouse(canvas, MouseEvent.BUTTON1_MASK, 510, 179));
		});
		assertEquals(513, canvas.startIndex);
		assertEquals(1023, canvas.finishIndex);
		assertEquals(80.0, canvas.startdB, 1e-9);
		assertEquals(159.0, canvas.finishdB, 1e-9);
		assertTrue(drawn(canvas, Color.red));
		// A right click restores the full range: bins 1 to 1024 and 0 to 160 dB.
		onEdt(() -> {
			canvas.mousePressed(mouse(canvas, MouseEvent.BUTTON3_MASK, 100, 100));
			canvas.mouseReleased(mouse(canvas, MouseEvent.BUTTON3_MASK, 100, 100));
			canvas.mouseClicked(mouse(canvas, MouseEvent.BUTTON3_MASK, 100, 100));
		});
		assertEquals(1, canvas.startIndex);
		assertEquals(1024, canvas.finishIndex);
		assertEquals(0.0, canvas.startdB, 1e-9);
		assertEquals(160.0, canvas.finishdB, 1e-9);

		// A right drag, a plain click and a drag back leave the range as it is.
		onEdt(() -> {
			canvas.mousePressed(mouse(canvas, MouseEvent.BUTTON3_MASK, 100, 100));
			canvas.mouseDragged(mouse(canvas, MouseEvent.BUTTON3_MASK, 300, 150));
			canvas.mouseReleased(mouse(canvas, MouseEvent.BUTTON3_MASK, 300, 150));
			canvas.mousePressed(mouse(canvas, MouseEvent.BUTTON1_MASK, 200, 100));
			canvas.mouseReleased(mouse(canvas, MouseEvent.BUTTON1_MASK, 200, 100));
			canvas.mousePressed(mouse(canvas, MouseEvent.BUTTON1_MASK, 300, 100));
			canvas.mouseReleased(mouse(canvas, MouseEvent.BUTTON1_MASK, 100, 150));
		});
		assertEquals(1, canvas.startIndex);
		assertEquals(1024, canvas.finishIndex);
		assertEquals(0.0, canvas.startdB, 1e-9);
		assertTrue(drawn(canvas, Color.red));

		// The zoom's top edge on the zero line of the time plot starts its range at 0.
		MyCanvas time = page.mcanvast;
		onEdt(() -> {
			time.mousePressed(mouse(time, MouseEvent.BUTTON1_MASK, 275, 100));
			time.mouseReleased(mouse(time, MouseEvent.BUTTON1_MASK, 510, 179));
		});
		assertEquals(513, time.startIndex);
		assertEquals(0, time.startT);

		// fftDbRange must equal the negated minimum of the spectrum data.
		assertEquals(-DoubleStream.of(TimeFreqAnalysis.fft_data_sin).min().getAsDouble(), TimeFreqAnalysis.fftDbRange, 0);
	}

	static MouseEvent mouse(MyCanvas canvas, int modifiers, int x, int y)
	{
		// The event id is always MOUSE_PRESSED, whichever handler receives it; only the modifiers
		// and the position vary.
		return new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false);
	}

	static boolean drawn(MyCanvas canvas, Color color) throws Exception
	{
		// After painting, only the plot interior is scanned (x 41 to 509, y 21 to 179), and the
		// scan returns at the first pixel of exactly the given colour. A near shade counts as not
		// drawn.
		BufferedImage image = new BufferedImage(530, 220, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> canvas.paint(image.getGraphics()));
		for (int x = 41; x < 510; x++)
			for (int y = 21; y < 180; y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	@Test
	public void resourceEstimateFollowsSettingsAndFamily() throws Exception
	{
		start(newVariation().getPath());
		ncoPlotPanel page = page();
		onEdt(() -> page.tp.setSelectedIndex(2));
		resourcePanel resources = page.m_resourcePanel;
		assertTrue(resources.isShowing());
		// With small ROM defaults this family needs 278528 memory bits in 32 blocks and no DSP
		// elements. The logic count shown must equal the stored NUM_LCELLS.
		select(page.m_archImpPanel.targetCombo, "Stratix IV");
		assertEquals("Number of M9Ks", resources.m_eab_label.getText());
		assertEquals("Number of ALUTs", resources.m_lcells_label.getText());
		assertEquals("Number of 18-bit DSP Elements", resources.m_dsp_label.getText());
		assertEquals("278528", resources.m_num_mem_bits.getText());
		assertEquals("32", resources.m_num_eabs.getText());
		assertEquals("0", resources.m_num_dsp.getText());
		assertEquals(setting("NUM_LCELLS"), resources.m_num_lcells.getText());

		// Another family relabels the memory and DSP counts and needs 14 blocks for the same bits.
		// A third family counts logic elements instead.
		select(page.m_archImpPanel.targetCombo, "Stratix V");
		assertEquals("Number of M20Ks", resources.m_eab_label.getText());
		assertEquals("Number of DSP Blocks", resources.m_dsp_label.getText());
		assertEquals("14", resources.m_num_eabs.getText());
		select(page.m_archImpPanel.targetCombo, "Cyclone IV E");
		assertEquals("Number of LEs", resources.m_lcells_label.getText());
	}
}

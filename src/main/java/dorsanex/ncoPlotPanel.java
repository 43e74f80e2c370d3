/*
 * Builds the Swing parameter page for a numerically controlled oscillator generator and keeps
 * every choice as a named string setting through the inherited getStringPrivate and
 * setStringPrivate store. The constructor lays out the controls for precisions, generation
 * algorithm, phase dithering and clock and output frequencies, and attaches its listeners only at
 * the end. onInitialize loads stored settings into those controls, counting the static initCounter
 * up to 10 so that early events skip recomputation and dialogs. After that, each user event runs
 * through actionPerformed(String), which stores the setting, rebuilds the port list in updatePorts
 * and calls updateVisualisation. updateVisualisation derives the phase increment in setPhiInc,
 * regenerates the wave and FFT, and refreshes the resource estimate. The static fields clockFreq,
 * outputFreq, maxFreq, validationMessage and ncoPlotPanel_THIS are shared with the rest of the
 * program.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WRadioButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

//-*-mode: java-*-

public class ncoPlotPanel extends WXPanel implements FocusListener {
	// Regular Expression Formatter
    class RegexFormatter extends DefaultFormatter
    {
        /**
         * Compiled once in the constructor, then reused for every conversion the field asks for.
         */
        private Pattern pattern;

        /**
         * With allowsInvalid set to false, the field refuses any edit whose text would fail
         * stringToValue, so the pattern is checked on each keystroke and not only on commit. A
         * malformed regex throws PatternSyntaxException from Pattern.compile here.
         */
        public RegexFormatter(String regex) throws PatternSyntaxException
        {
            setAllowsInvalid(false);
            pattern = Pattern.compile(regex);
        }

        /**
         * Uses matches(), so the whole text must fit the pattern and not just a part of it. With
         * the frequency pattern, "12.5" passes and "1234" fails because the integer part allows at
         * most three digits. Text that fits is handed to DefaultFormatter for the actual
         * conversion.
         */
        public Object stringToValue(String text) throws ParseException
        {
            Matcher matcher = pattern.matcher(text);

            if (matcher.matches())
                return super.stringToValue(text);
            else
                throw new ParseException("Pattern did not match", 0);
        }
    }
	/**
	 * Reset to null at the start of every setPhiInc call. It then holds the last too-high or
	 * too-small warning text, or stays null when the phase increment was accepted.
	 */
	static String  validationMessage = null;
	/**
	 * Points at the most recently constructed panel, because the constructor assigns it before
	 * building anything.
	 */
	static ncoPlotPanel ncoPlotPanel_THIS = null;
	private static String freq_out_cs = "Desired Output Frequency";
	private static String phi_inc_cs = "Phase Increment Value";
	private final static String  dialog_title="Altera NCO Compiler 9.0";
	/**
	 * clockFreq and outputFreq are recomputed as value times unit multiplier in actionPerformed,
	 * onInitialize and setPhiInc. maxFreq is written only by setPhiInc.
	 */
	static double sampFreq = 1e7, clockFreq = 1e7, maxFreq=5e6, outputFreq=1e6;
	private static Font smallFont = new Font("Arial", Font.PLAIN, 9);

	/**
	 * Gates side effects while settings are being loaded. actionPerformed refreshes the page
	 * display from 9 and recomputes the visualisation from 8. setPhiInc shows dialogs from 9, and
	 * the dither slider stores its value only from 10. onInitialize resets it to 0, raises it
	 * after each control it sets, and finally sets it to 10.
	 */
	static int initCounter=0;
	static int tpParamIndex=0;

	/** TimeFreqAnalysis calculates the desired frequency response, FFT etc. **/
	TimeFreqAnalysis m_TimeFreqAnalysis;
	/**
	 * Result tabs for the frequency plot, the time plot and the resource estimate, in that index
	 * order.
	 */
	JTabbedPane tp;
	/**
	 * Index 0 holds the parameter controls and index 1 holds the implementation panel; its change
	 * listener relies on this order.
	 */
	JTabbedPane tpParam;
	MyCanvasTime mcanvast;
	MyCanvasFft mcanvasf;

	/**
	 * Each combo lists its values as strings, so the code compares and selects them against stored
	 * setting strings and parses them with Integer.parseInt when it needs a number.
	 */
	JComboBox m_ph_acc_combo;
	JComboBox m_sc_gen_combo;
	JComboBox m_mpr_combo;
	WRadioButton smallROMButton;
	WRadioButton largeROMButton;
	WRadioButton cordicButton;
	WRadioButton trigButton;
	WRadioButton newButton;
	WRadioButton newButton2;
	JCheckBox ditherCheckBox;
	WLabel ditherLabel;
	JSlider ditherSlider;
	JLabel maxLabel;
	JLabel minLabel;
	/**
	 * Read-only display of the stored PHI_INC setting, rewritten by setPhiInc whenever a computed
	 * increment is accepted.
	 */
	JTextField m_phi_inc_field;
	JComboBox m_fsamp_unit_combo;
	JComboBox m_freq_unit_combo;
	Color m_phi_inc_field_bg;
	resourcePanel m_resourcePanel;
	archImpPanel  m_archImpPanel;
	trigArchImp m_trigArchImp;
	cordicArchImp m_cordicArchImp;
	/**
	 * Both frequency fields accept at most three integer digits and three decimals; the unit
	 * combos supply the scale.
	 */
	JFormattedTextField m_fsamp_formatfield;
	JFormattedTextField m_freq_out_formatfield;
	/**
	 * Read-only display of getRealFrequency, refreshed at the end of each setPhiInc call.
	 */
	JTextField m_real_fout_field;

	/**
	 * Builds the controls and nests them into panels, applies stored defaults, and registers the
	 * listeners last. Because of that order, the default selections made here never reach
	 * actionPerformed.
	 */
	public ncoPlotPanel() {
                int i = 0;
		// Upper bounds for the angular-resolution and magnitude-precision combos; the accumulator
		// combo uses its own fixed bound of 64.
		int max_apri=32, max_mpr=32;
        
		// Assigned first so the static reference is set even before the rest of construction runs.
		ncoPlotPanel_THIS = this;
		
		// initialise objects
		m_TimeFreqAnalysis = new TimeFreqAnalysis();
		// initialise tab panels for time domain, frequency domain, resource estimate
		mcanvast = new MyCanvasTime();
		mcanvasf = new MyCanvasFft();
		m_resourcePanel = new resourcePanel();
		WXPanel topPanel = new WXPanel();
		topPanel.setAlignmentX(RIGHT_ALIGNMENT);
		topPanel.setAlignmentY(TOP_ALIGNMENT);

		WXPanel layer1 = new WXPanel();
		layer1.setAlignmentY(topPanel.getAlignmentY());
		layer1.setAlignmentX(topPanel.getAlignmentX());

		WYPanel parPanel = new WYPanel();
		parPanel.setAlignmentX(LEFT_ALIGNMENT);

		// Precision Panel layout
		WYPanel m_apr_panel = new WYPanel();
		m_apr_panel.setAlignmentX(LEFT_ALIGNMENT);

		WXPanel ph_acc_panel = new WXPanel();
		WLabel m_ph_acc_label = new WLabel("Phase Accumulator Precision");
		m_ph_acc_label.setAlignmentX(LEFT_ALIGNMENT);
		ph_acc_panel.add(m_ph_acc_label);
		ph_acc_panel.addGlueArea();

                m_ph_acc_combo = new JComboBox();
                // Gives 61 items from "4" to "64", so index 0 is "4". The stored APR selection at
                // 510 replaces this placeholder.
                for (i = 4; i <= 64; i++) {
                        m_ph_acc_combo.addItem(Integer.toString(i));
                }

                m_ph_acc_combo.setAlignmentX(RIGHT_ALIGNMENT);
                m_ph_acc_combo.setEditable(false);
                m_ph_acc_combo.setActionCommand("ACCUM_PREC");
                // Starts at "4" only until the stored value is selected further down.
                m_ph_acc_combo.setSelectedIndex(0);
                CSHManager.registerHelpID(m_ph_acc_combo, "APR");
                m_ph_acc_combo.setMinimumSize(new Dimension(50, 20));
                m_ph_acc_combo.setPreferredSize(new Dimension(50, 20));
                m_ph_acc_combo.setMaximumSize(new Dimension(50, 20));
                ph_acc_panel.add(m_ph_acc_combo);

		WXPanel sc_gen_panel = new WXPanel();
		WLabel m_sc_gen_label = new WLabel("Angular Resolution");
		m_sc_gen_label.setAlignmentX(LEFT_ALIGNMENT);
		sc_gen_panel.add(m_sc_gen_label);
		sc_gen_panel.addGlueArea();

                m_sc_gen_combo = new JComboBox();
                // Gives 29 items from "4" to "32". actionPerformed keeps the chosen value no
                // higher than APR, and no higher than 24 for the two ROM algorithms.
                for (i = 4; i <= max_apri; i++) {
                        m_sc_gen_combo.addItem(Integer.toString(i));
                }

                m_sc_gen_combo.setEditable(false);
                m_sc_gen_combo.setAlignmentX(RIGHT_ALIGNMENT);
                m_sc_gen_combo.setActionCommand("ADDR_PREC");
                m_sc_gen_combo.setSelectedIndex(0);
                CSHManager.registerHelpID(m_sc_gen_combo, "APRI");
                m_sc_gen_combo.setMinimumSize(new Dimension(50, 20));
                m_sc_gen_combo.setPreferredSize(new Dimension(50, 20));
                m_sc_gen_combo.setMaximumSize(new Dimension(50, 20));
                sc_gen_panel.add(m_sc_gen_combo);
                m_sc_gen_label.setLabelFor(m_sc_gen_combo);

		WXPanel m_mpr_panel = new WXPanel();
		WLabel m_mpr_label = new WLabel("Magnitude Precision");
		m_mpr_label.setAlignmentX(LEFT_ALIGNMENT);
		m_mpr_panel.add(m_mpr_label);
		m_mpr_panel.addGlueArea();

                m_mpr_combo = new JComboBox();
                // Gives 23 items from "10" to "32"; the chosen value becomes MPR and sets the
                // widths of the sine and cosine output ports.
                for (i = 10; i <= max_mpr; i++) {
                        m_mpr_combo.addItem(Integer.toString(i));
                }

                m_mpr_combo.setAlignmentX(RIGHT_ALIGNMENT);
                m_mpr_combo.setEditable(false);
                m_mpr_combo.setActionCommand("MPR_PREC");
                m_mpr_combo.setSelectedIndex(0);
                CSHManager.registerHelpID(m_mpr_combo, "MPR");
                m_mpr_combo.setMinimumSize(new Dimension(50, 20));
                m_mpr_combo.setPreferredSize(new Dimension(50, 20));
                m_mpr_combo.setMaximumSize(new Dimension(50, 20));
                m_mpr_panel.add(m_mpr_combo);

		// add Precision parameter fields to the panel
		m_apr_panel.add(ph_acc_panel);
		m_apr_panel.addGlueArea();
		m_apr_panel.add(sc_gen_panel);
		m_apr_panel.addGlueArea();
		m_apr_panel.add(m_mpr_panel);
		m_apr_panel.addGlueArea();
		m_apr_panel.addTitledBorder("Precisions");


		// Generation algorithm panel
		WYPanel algPanel = new WYPanel();
		algPanel.addTitledBorder("Generation Algorithm");

		smallROMButton = new WRadioButton("Small ROM");
		smallROMButton.setAlignmentX(LEFT_ALIGNMENT);
		smallROMButton.setActionCommand("SMALL_ROM");
		smallROMButton.setSelected(false);

		largeROMButton = new WRadioButton("Large ROM");
		largeROMButton.setAlignmentX(LEFT_ALIGNMENT);
		largeROMButton.setActionCommand("LARGE_ROM");
		largeROMButton.setSelected(false);

		cordicButton = new WRadioButton("CORDIC ");
		cordicButton.setAlignmentX(LEFT_ALIGNMENT);
		cordicButton.setActionCommand("CORDIC");
		cordicButton.setSelected(false);

		trigButton = new WRadioButton("Multiplier-Based");
		trigButton.setAlignmentX(LEFT_ALIGNMENT);
		trigButton.setActionCommand("TRIG");
		// Selected only as a starting state; onInitialize selects the button that matches the
		// stored ARCH.
		trigButton.setSelected(true);


		// button group for architecture button selection
		ButtonGroup algRadioButtonGroup = new ButtonGroup();
		algRadioButtonGroup.add(smallROMButton);
		algRadioButtonGroup.add(largeROMButton);
		algRadioButtonGroup.add(cordicButton);
		algRadioButtonGroup.add(trigButton);

		algPanel.add(smallROMButton);
		algPanel.addRigidArea(29);
		algPanel.add(largeROMButton);
		algPanel.addRigidArea(29);
		algPanel.add(cordicButton);
		algPanel.addRigidArea(29);
		algPanel.add(trigButton);
		algPanel.addRigidArea(2);
		algPanel.addGlueArea();

		// Dither Panel
		WYPanel ditherPanel = new WYPanel();
		ditherPanel.setAlignmentX(LEFT_ALIGNMENT);
		ditherPanel.addTitledBorder("Phase Dithering");

		WXPanel ditherCheckPanel = new WXPanel();
		ditherCheckPanel.setAlignmentX(LEFT_ALIGNMENT);
		ditherCheckBox = new JCheckBox("Implement Phase Dithering");
		ditherCheckBox.setActionCommand("WANT_DITHER");
		ditherCheckBox.setAlignmentX(RIGHT_ALIGNMENT);
		ditherCheckBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		ditherCheckPanel.add(ditherCheckBox);


		WXPanel ditherVarPanel = new WXPanel();
		ditherVarPanel.setAlignmentX(LEFT_ALIGNMENT);
		// dither slider position and visibility
		ditherLabel = new WLabel("Dither Level");
		ditherLabel.setAlignmentX(RIGHT_ALIGNMENT);

		ditherVarPanel.add(ditherLabel);
		ditherVarPanel.addGlueArea();

		// Dither level runs from 2 to 10 and starts at 5; the labels placed at 2 and 10 mark the
		// two ends.
		ditherSlider = new JSlider(JSlider.HORIZONTAL, 2, 10, 5);

		// Writes DPRI back to itself, so the default "5" is stored when the key is absent and
		// later reads with any default agree.
		setStringPrivate("DPRI", getStringPrivate("DPRI", "5"));
		ditherSlider.setValue(Integer.parseInt(getStringPrivate("DPRI", "5")));
		// Stores DPRI and recomputes only after initialisation (initCounter at least 10) and only
		// when the level actually differs from the stored value. This keeps the setValue calls
		// during construction and onInitialize from writing settings or starting an FFT. The page
		// display is refreshed on every change regardless.
		ditherSlider.addChangeListener(new ChangeListener () {
				public void stateChanged (ChangeEvent e) {
					JSlider js = (JSlider)e.getSource();
					int ditherVal = js.getValue();
					if(ditherVal <= 2) ditherVal = 2;
					updatePageDisplay();
					if(initCounter >= 10) {
						if(ditherVal != Integer.parseInt(getStringPrivate("DPRI", "5"))) {
							setStringPrivate("DPRI", Integer.toString(ditherVal));
							updateVisualisation();
						}
					}
				}
			});

		Dimension sliderSize = new java.awt.Dimension(80, 50);
		ditherSlider.setMaximumSize(sliderSize);
		ditherSlider.setMinimumSize(sliderSize);
		ditherSlider.setPreferredSize(sliderSize);

		// Maps slider positions to label components: position 2 shows "Min" and position 10 shows
		// "Max".
		Hashtable labelTable = new Hashtable();
		minLabel = new JLabel("Min");
                minLabel.setFont(smallFont);
		maxLabel = new JLabel("Max" );
                maxLabel.setFont(smallFont);
		labelTable.put( new Integer( 2 ), minLabel );
		labelTable.put( new Integer( 10 ), maxLabel);
		ditherSlider.setLabelTable( labelTable );

		// Snapping with a minor spacing of 1 lets the slider rest only on whole levels from 2 to
		// 10.
		ditherSlider.setSnapToTicks(true);
		ditherSlider.setValueIsAdjusting(true);
		ditherSlider.setMinorTickSpacing(1);
		ditherSlider.setPaintTicks(true);
		ditherSlider.setPaintLabels(true);

		ditherVarPanel.add(ditherSlider);
		ditherVarPanel.addGlueArea();

		// add dither panels
		ditherCheckPanel.addGlueArea();
		ditherPanel.add(ditherCheckPanel);
		ditherPanel.addGlueArea();

		ditherPanel.add(ditherVarPanel);
		ditherPanel.addGlueArea();

		// Frequency Panel layout
		WXPanel m_fsamp_panel = new WXPanel();
		WLabel m_fsamp_label = new WLabel("Clock Rate");
		m_fsamp_label.setAlignmentX(LEFT_ALIGNMENT);
		m_fsamp_panel.add(m_fsamp_label);
		m_fsamp_panel.addRigidArea(112);
		m_fsamp_panel.addGlueArea();

                // The pattern accepts, for example, "100", "12.5" and "999.999". The empty string
                // and a lone "." also match, which is why actionPerformed checks for a digit
                // before storing.
                m_fsamp_formatfield = new JFormattedTextField(new RegexFormatter("[0123456789]{0,3}([.][0123456789]{0,3})?"));
                m_fsamp_formatfield.setActionCommand("FSAMP_VALUE");
		// focusLost reads this name to tell the two frequency fields apart.
		m_fsamp_formatfield.setName("FSAMP_VALUE"); 
		m_fsamp_formatfield.setMinimumSize(new Dimension(60, 20));
                m_fsamp_formatfield.setPreferredSize(new Dimension(60, 20));
                m_fsamp_formatfield.setMaximumSize(new Dimension(60, 20));
                // COMMIT keeps valid edited text as the value when focus leaves. The focus
                // listener added at 524 then forwards the change to actionPerformed as
                // FSAMP_VALUE.
                m_fsamp_formatfield.setFocusLostBehavior(JFormattedTextField.COMMIT);
                CSHManager.registerHelpID(m_fsamp_formatfield, "FSAMP_VALUE");
		m_fsamp_panel.add(m_fsamp_formatfield);
		setFont(CnxGlobal.STD_ARIAL_PLAIN);

                // The item order is MHz, kHz, Hz, mHz. The FSAMP_UNIT branch of actionPerformed
                // maps the selected text to the FSAMP_MULT multiplier.
                m_fsamp_unit_combo = new JComboBox();
                m_fsamp_unit_combo.addItem("MHz");
                m_fsamp_unit_combo.addItem("kHz");
                m_fsamp_unit_combo.addItem("Hz");
                m_fsamp_unit_combo.addItem("mHz");
                m_fsamp_unit_combo.setActionCommand("FSAMP_UNIT");
                m_fsamp_unit_combo.setSelectedIndex(0);
                m_fsamp_unit_combo.setMinimumSize(new Dimension(80, 20));
                m_fsamp_unit_combo.setPreferredSize(new Dimension(80, 20));
                m_fsamp_unit_combo.setMaximumSize(new Dimension(80, 20));
                m_fsamp_unit_combo.setAlignmentX(RIGHT_ALIGNMENT); 
		m_fsamp_panel.add(m_fsamp_unit_combo);

		WXPanel m_freq_out_panel = new WXPanel();
		WLabel m_freq_out_label = new WLabel(freq_out_cs);
		m_freq_out_label.setAlignmentX(LEFT_ALIGNMENT);
		m_freq_out_panel.add(m_freq_out_label);
		m_freq_out_panel.addRigidArea(112);
		m_freq_out_panel.addGlueArea();

                m_freq_out_formatfield = new JFormattedTextField(new RegexFormatter("[0123456789]{0,3}([.][0123456789]{0,3})?"));
                m_freq_out_formatfield.setActionCommand("FOUT_VALUE");

		m_freq_out_formatfield.setName("FOUT_VALUE");
		m_freq_out_formatfield.setMinimumSize(new Dimension(60, 20));
                m_freq_out_formatfield.setPreferredSize(new Dimension(60, 20));
                m_freq_out_formatfield.setMaximumSize(new Dimension(60, 20));
                m_freq_out_formatfield.setFocusLostBehavior(JFormattedTextField.COMMIT);
                CSHManager.registerHelpID(m_freq_out_formatfield, "FOUT");
		m_freq_out_panel.add(m_freq_out_formatfield);
                m_freq_unit_combo = new JComboBox();
                m_freq_unit_combo.setActionCommand("FOUT_UNIT");
                m_freq_unit_combo.addItem("MHz");
                m_freq_unit_combo.addItem("kHz");
                m_freq_unit_combo.addItem("Hz");
                m_freq_unit_combo.addItem("mHz");
                m_freq_unit_combo.setSelectedIndex(0);

                m_freq_unit_combo.setMinimumSize(new Dimension(80, 20));
                m_freq_unit_combo.setPreferredSize(new Dimension(80, 20));
                m_freq_unit_combo.setMaximumSize(new Dimension(80, 20));
                m_freq_unit_combo.setAlignmentX(RIGHT_ALIGNMENT);
		m_freq_out_panel.add(m_freq_unit_combo);

		WXPanel m_phi_inc_panel = new WXPanel();
		WLabel m_phi_inc_label = new WLabel(phi_inc_cs);
		m_phi_inc_label.setAlignmentX(LEFT_ALIGNMENT);
		m_phi_inc_panel.add(m_phi_inc_label);
		m_phi_inc_panel.addRigidArea(112);
		m_phi_inc_panel.addGlueArea();

		// Not editable: the increment is only derived, never typed in. Its default text matches
		// the PHI_INC default used in onInitialize.
		m_phi_inc_field = new JTextField();
		m_phi_inc_field.setEditable(false);
		m_phi_inc_field.setMinimumSize(new Dimension(140, 20));
                m_phi_inc_field.setPreferredSize(new Dimension(140, 20));
                m_phi_inc_field.setMaximumSize(new Dimension(140, 20));
                m_phi_inc_field.setHorizontalAlignment(SwingConstants.RIGHT);
                CSHManager.registerHelpID(m_phi_inc_field, "PHI_INC");
                m_phi_inc_panel.add(m_phi_inc_field);
		m_phi_inc_field.setText(getStringPrivate("PHI_INC", "42949673"));

		WXPanel m_real_fout_panel = new WXPanel();
		WLabel m_real_fout_label = new WLabel("Real Output Frequency");
		m_real_fout_label.setAlignmentX(LEFT_ALIGNMENT);
		m_real_fout_panel.add(m_real_fout_label);
		m_real_fout_panel.addRigidArea(112);
		m_real_fout_panel.addGlueArea();

		m_real_fout_field = new JTextField();
                m_real_fout_field.setEditable(false);
                m_real_fout_field.setMinimumSize(new Dimension(140, 20));
                m_real_fout_field.setPreferredSize(new Dimension(140, 20));
                m_real_fout_field.setMaximumSize(new Dimension(140, 20));
                m_real_fout_field.setHorizontalAlignment(SwingConstants.RIGHT);
	
                // Filled from whatever APR, PHI_INC and clock settings are stored at construction
                // time; setPhiInc keeps it current afterwards.
                m_real_fout_field.setText(""+getRealFrequency());
		m_real_fout_panel.add(m_real_fout_field);
			    
		WYPanel freq_panel = new WYPanel();
                freq_panel.setAlignmentY(TOP_ALIGNMENT);
                freq_panel.setAlignmentX(RIGHT_ALIGNMENT);
                freq_panel.addTitledBorder("Generated Output Frequency Parameters");
                freq_panel.add(m_fsamp_panel);
                freq_panel.addGlueArea();

                freq_panel.add(m_freq_out_panel);
                freq_panel.addGlueArea();

                freq_panel.add(m_phi_inc_panel);
		freq_panel.addGlueArea();
			        
               freq_panel.add(m_real_fout_panel);
			       	freq_panel.addGlueArea();

		// Canvas panel
		WYPanel canvasPanel = new WYPanel();

		// Panel for the 3 tabs of Time Domain/Frequency Domain/Resource
		tp = new JTabbedPane();
                tp.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                tp.add(mcanvasf,"Frequency Domain Response");
                tp.add(mcanvast,"Time Domain Response");
                tp.add(m_resourcePanel,"Resource Estimate"); 
                tp.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                
		WYPanel layer2left = new WYPanel();
		WYPanel layer2leftsub = new WYPanel();
		layer2leftsub.add(algPanel);
		layer2left.add(layer2leftsub);
		layer2left.addGlueArea();

		WYPanel layer2right = new WYPanel();
		WXPanel layer1Mid = new WXPanel();
		layer1Mid.setAlignmentY(layer2right.getAlignmentY());
		layer1Mid.setAlignmentX(layer2right.getAlignmentX());
		WXPanel layer1Low = new WXPanel();
		layer1Low.setAlignmentY(layer2right.getAlignmentY());
		layer1Low.setAlignmentX(layer2right.getAlignmentX());

		layer1Mid.add(m_apr_panel);
		layer1Mid.addGlueArea();
		layer1Mid.add(ditherPanel);
		layer1Mid.addGlueArea();
		layer1Low.add(freq_panel);
		layer1Low.addGlueArea();

		layer2right.add(layer1Mid);
		layer2right.addGlueArea();
		layer2right.add(layer1Low);
		layer2right.addGlueArea();

		layer1.add(layer2left);
		layer1.addGlueArea();
		layer1.add(layer2right);
		layer1.addGlueArea();

		canvasPanel.addGlueArea();

		m_archImpPanel = new archImpPanel ();
		// Selecting index 0 recomputes the phase increment, so settings changed elsewhere that
		// setPhiInc reads are reflected on the parameter page. Selecting index 1 asks the
		// implementation panel to pick up the current parameters.
		tpParam = new JTabbedPane();
		tpParam.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		tpParam.add(layer1, "Parameters");
		tpParam.add(m_archImpPanel, "Implementation");
		tpParam.addChangeListener(new ChangeListener () {
			public void stateChanged (ChangeEvent e) {
				JTabbedPane jtp = (JTabbedPane)e.getSource();
				if (jtp.getSelectedIndex() == 0) {
					setPhiInc();
				}
                else if(jtp.getSelectedIndex() == 1) {
					m_archImpPanel.propagateChangesToArchImpTab();
				}
			}
		});
		tpParam.setSelectedIndex(0);
		tpParam.createToolTip();
		canvasPanel.add(tpParam);
		canvasPanel.add(tp);



		topPanel.add(canvasPanel);
		add(topPanel);


		// set default values for states of buttons, combo boxes etc
		String ph_acc_combo = getStringPrivate("APR", "32");
		String sc_gen_combo = getStringPrivate("APRI", "16");
		String mpr_combo = getStringPrivate("MPR", "18");
		String dpri_combo = getStringPrivate("DPRI", "5");
		m_ph_acc_combo.setSelectedItem(ph_acc_combo);
		m_sc_gen_combo.setSelectedItem(sc_gen_combo);
		m_mpr_combo.setSelectedItem(mpr_combo);
		ditherSlider.setValue(Integer.parseInt(dpri_combo));

		m_freq_out_formatfield.setValue(getStringPrivate("FREQ_VALUE", "1"));
		m_freq_unit_combo.setSelectedItem(getStringPrivate("FREQ_UNIT", "MHz"));
		m_fsamp_formatfield.setValue(getStringPrivate("FSAMP_VALUE", "10"));
		m_fsamp_unit_combo.setSelectedItem(getStringPrivate("FSAMP_UNIT", "MHz"));

		// Registered only after every default selection above, so user events are the first ones
		// to reach actionPerformed.
		m_mpr_combo.addActionListener(this);
		m_ph_acc_combo.addActionListener(this);
		m_sc_gen_combo.addActionListener(this);
                m_fsamp_formatfield.addActionListener(this);
                m_fsamp_formatfield.addFocusListener(this);
                m_fsamp_unit_combo.addActionListener(this);
                m_freq_out_formatfield.addActionListener(this);
                m_freq_out_formatfield.addFocusListener(this);
                m_freq_unit_combo.addActionListener(this);
                smallROMButton.addActionListener(this);
		largeROMButton.addActionListener(this);
		cordicButton.addActionListener(this);
		trigButton.addActionListener(this);
		ditherCheckBox.addActionListener(this);
	}

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Only the two formatted frequency fields register this listener, so the cast holds. Routing
     * by component name lets a focus change act like pressing Enter in that field.
     */
    public void focusLost(FocusEvent e)
    {
        if(((JFormattedTextField) e.getSource()).getName().equals("FSAMP_VALUE"))
          actionPerformed("FSAMP_VALUE");
        else if(((JFormattedTextField) e.getSource()).getName().equals("FOUT_VALUE"))
            actionPerformed("FOUT_VALUE");
            
    }
    
    
    
	/**
	 * Listens to events from all action classes which implement ActionListener
	 * (i.e combo boxes)
	 */

	public void actionPerformed(ActionEvent e) {
		// Entry point for combos, radio buttons, the check box and the formatted fields. It
		// delegates to the string version so focusLost can reuse the same logic.
		String actionCommand = e.getActionCommand();
		actionPerformed(actionCommand);
	}

	/**
	 * Dispatches on the action command. Before dispatching, it takes a snapshot of APRI and
	 * computes the frequencies from the stored values. After the chosen branch has updated the
	 * settings, it rebuilds the ports, re-reads the frequency settings and recomputes the
	 * visualisation once initCounter reaches 8. If APRI changed during the call, it tells the
	 * implementation tab.
	 */
	private void actionPerformed(String actionCommand) {
		//  document update listener/ visualisation update
		if ((initCounter) >= 9) {
			updatePageDisplay();
		}


		// Read before the branch, so the ADDR_PREC cap below depends on the algorithm stored when
		// the event arrived.
		String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
		String dialog_message = "";
		// Kept to compare with APRI after the branch, for example 16 before and 24 after, which
		// triggers propagateChangesToArchImpTab at 738.
		String apri_s = getStringPrivate("APRI", "16");
		int apri_i = Integer.parseInt(apri_s);
        double fsamp_double = Double.parseDouble(getStringPrivate("FSAMP_VALUE", "100"));
		double freq_out_double = Double.parseDouble(getStringPrivate("FREQ_VALUE", "1"));
		double fsamp_mult = Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6"));
		double freq_mult = Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));

		//set up frequency variables
		clockFreq = fsamp_double*fsamp_mult;
		outputFreq = freq_out_double*freq_mult;

		// Enforces APR >= APRI. For example, with APRI 16, choosing 12 shows a notice, reselects
		// "16" and stores APR as 16. The combo's listener is already attached, so resetting the
		// selection can run this method again with the accepted value.
		if (actionCommand.equals(("ACCUM_PREC"))) {
			String ph_acc_combo  = (String) m_ph_acc_combo.getSelectedItem();
			if (Integer.parseInt(ph_acc_combo) < apri_i) {
				dialog_message = "The phase accumulator precision must be greater than\n";
				dialog_message += " or equal to the specified angular precision of ";
				dialog_message +=  getStringPrivate("APRI", "16") + " bits\n";
				JOptionPane.showMessageDialog(getRootPane(), dialog_message,
						dialog_title, JOptionPane.INFORMATION_MESSAGE);
				m_ph_acc_combo.setSelectedItem(Integer.toString(apri_i));
				setStringPrivate("APR", Integer.toString((Integer.parseInt(getStringPrivate("APRI", "16")))));
			} else {
				setStringPrivate("APR", ph_acc_combo);
			}
			// Recomputes the increment at once, because APR sets the 2^APR scale in setPhiInc.
			setPhiInc();
		} else if (actionCommand.equals("ADDR_PREC")) {
			String sc_gen_combo  = (String) m_sc_gen_combo.getSelectedItem();
			int sc_gen_combo_i = Integer.parseInt(sc_gen_combo);
			if (sc_gen_combo_i > Integer.parseInt(getStringPrivate("APR", "32"))) {
				dialog_message = "Angular precision must be less than or equal to the specified accumulator precision of ";
				dialog_message +=  getStringPrivate("APR", "32") + " bits\n";
				JOptionPane.showMessageDialog(getRootPane(), dialog_message,
						dialog_title, JOptionPane.INFORMATION_MESSAGE);
				m_sc_gen_combo.setSelectedItem(Integer.toString((Integer.parseInt(getStringPrivate("APR", "32")))));
				setStringPrivate("APRI", Integer.toString((Integer.parseInt(getStringPrivate("APR", "32")))));
			}
			else if (((arch_s.equals("SMALL_ROM_ARCH")) ||
					(arch_s.equals("LARGE_ROM_ARCH"))) &&
					(sc_gen_combo_i > 24))
			{
				setStringPrivate("APRI", sc_gen_combo);
				dialog_message =  "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";
				dialog_message += "the angular precision or select an alternative generation algorithm. \n";
				JOptionPane.showMessageDialog(getRootPane(), dialog_message,
						dialog_title, JOptionPane.WARNING_MESSAGE);
				m_sc_gen_combo.setSelectedItem("24");
				setStringPrivate("APRI", "24");
			}
			else {
				setStringPrivate("APRI", sc_gen_combo);
			}

		}
		else if (actionCommand.equals("MPR_PREC")) {
			String mpr_combo = (String) m_mpr_combo.getSelectedItem();
			setStringPrivate("MPR", mpr_combo);

			if((m_archImpPanel!= null) && (m_archImpPanel.m_cordicArchImp != null) && (m_archImpPanel.m_cordicArchImp.serialBox != null)) {
				m_archImpPanel.m_cordicArchImp.serialBox.setText("Serial : One Output per " + mpr_combo + " Clock Cycles");
			}
		}

		else if ((actionCommand.equals("SMALL_ROM"))) {
			setStringPrivate("ARCH", "SMALL_ROM_ARCH");
			String sc_gen_combo  = (String)m_sc_gen_combo.getSelectedItem();
			int sc_gen_combo_i = Integer.parseInt(sc_gen_combo);
			if (sc_gen_combo_i > 24) {
				dialog_message = "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";
				dialog_message += "the angular precision or select an alternative generation algorithm. \n";
				JOptionPane.showMessageDialog(getRootPane(), dialog_message,
						dialog_title, JOptionPane.WARNING_MESSAGE);
				m_sc_gen_combo.setSelectedItem("24");
				setStringPrivate("APRI", "24");
			}
		}
		else if ( (actionCommand.equals("LARGE_ROM"))) {
			setStringPrivate("ARCH", "LARGE_ROM_ARCH");
			String sc_gen_combo  = (String)m_sc_gen_combo.getSelectedItem();
			int sc_gen_combo_i = Integer.parseInt(sc_gen_combo);

			if (sc_gen_combo_i > 24)	{
				dialog_message = "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";
				dialog_message += "the angular precision or select an alternative generation algorithm. \n";
				JOptionPane.showMessageDialog(getRootPane(), dialog_message,
						dialog_title, JOptionPane.WARNING_MESSAGE);
				m_sc_gen_combo.setSelectedItem("24");
				setStringPrivate("APRI", "24");
			}


		} else if ( actionCommand.equals("CORDIC")) {
			setStringPrivate("ARCH", "CORDIC_ARCH");
		} else if ( actionCommand.equals("TRIG")) {
			setStringPrivate("ARCH", "TRIG_ARCH");
		} else if (actionCommand.equals("FSAMP_VALUE")) {
              // Stores the raw text, then re-sets the field value from it so the display matches
              // what is stored. An empty field or a lone point holds no number and is not stored.
              if (m_fsamp_formatfield.getText().matches(".*[0-9].*"))
                  setStringPrivate("FSAMP_VALUE", m_fsamp_formatfield.getText());
              m_fsamp_formatfield.setValue(getStringPrivate("FSAMP_VALUE", "1"));
        }

		else if (actionCommand.equals("FSAMP_UNIT")) {
			String fsamp_unit_combo  = (String) m_fsamp_unit_combo.getSelectedItem();
			setStringPrivate("FSAMP_UNIT", fsamp_unit_combo);
			if (fsamp_unit_combo.equals("MHz")) {
				fsamp_mult = Math.pow(1.0, 6);
				setStringPrivate("FSAMP_MULT", "1e6");
			} else if (fsamp_unit_combo.equals("kHz"))	{
				fsamp_mult = Math.pow(1.0, 3);
				setStringPrivate("FSAMP_MULT", "1e3");
			} else if (fsamp_unit_combo.equals("Hz")) {
				fsamp_mult = Math.pow(1.0, 0);
				setStringPrivate("FSAMP_MULT", "1");
			} else	{
				fsamp_mult = Math.pow(1.0, -3);
				setStringPrivate("FSAMP_MULT", "1e-3");
			}

        }
		else if (actionCommand.equals("FOUT_UNIT")) {
			String freq_unit_combo = (String) m_freq_unit_combo.getSelectedItem();
			setStringPrivate("FREQ_UNIT", freq_unit_combo);

			if (freq_unit_combo.equals("MHz")) {
				freq_mult = Math.pow(1.0, 6);
				setStringPrivate("FREQ_MULT", "1e6");
			} else if (freq_unit_combo.equals("kHz")) {
				setStringPrivate("FREQ_MULT", "1e3");
				freq_mult = Math.pow(1.0, 3);
			} else if (freq_unit_combo.equals("Hz"))	{
				freq_mult = 1.0;
				setStringPrivate("FREQ_MULT", "1");
			} else if (freq_unit_combo.equals("mHz")) {
				freq_mult = Math.pow(1.0, -3);
				setStringPrivate("FREQ_MULT", "1e-3");
			} else {
				freq_mult = Math.pow(1.0, -6);
				setStringPrivate("FREQ_MULT", "1e-6");
			}
		} else if(actionCommand.equals("FOUT_VALUE")) {
                    if (m_freq_out_formatfield.getText().matches(".*[0-9].*"))
                        setStringPrivate("FREQ_VALUE", m_freq_out_formatfield.getText());
                    m_freq_out_formatfield.setValue(getStringPrivate("FREQ_VALUE", "1"));
		} else if (actionCommand.equals("WANT_DITHER")) {
			if (ditherCheckBox.isSelected()) {
				ditherSlider.setEnabled(true);
				ditherLabel.setEnabled(true);
				maxLabel.setEnabled(true);
				minLabel.setEnabled(true);
				setStringPrivate("WANT_DITHER", "YES");
			} else {
				ditherSlider.setEnabled(false);
				ditherLabel.setEnabled(false);
				maxLabel.setEnabled(false);
				minLabel.setEnabled(false);
				setStringPrivate("WANT_DITHER", "NO");
			}
		}
		// Runs after every command, so port widths always follow the current APR, MPR, NUMCH and
		// NUMBA settings.
		updatePorts();
		// Re-read after the branch, so the unit and value changes made above are reflected in
		// these locals.
		fsamp_double = Double.parseDouble(getStringPrivate("FSAMP_VALUE", "100"));
		freq_out_double = Double.parseDouble(getStringPrivate("FREQ_VALUE", "1"));
		fsamp_mult = Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6"));
		freq_mult = Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));
		// The threshold is one step lower than the display refresh, so during onInitialize the
		// last unit selection already recomputes while dialogs stay suppressed.
		if ((initCounter) >= 8) updateVisualisation();

		// Compared with the snapshot taken before the branch, so the implementation tab is
		// refreshed only when APRI really changed.
		int new_apri = Integer.parseInt(getStringPrivate("APRI", "16"));
		if(new_apri != apri_i)	{
			m_archImpPanel.propagateChangesToArchImpTab();
		}

	}

	/** Update FFT plots and resource estimate **/
	void updateVisualisation() {
		// setPhiInc runs first, so the stored PHI_INC and the static clockFreq, outputFreq and
		// maxFreq are current when generateWave and calculateFft run. A new resourceCalculate is
		// made on each call to fill the resource panel.
		setPhiInc();
		m_TimeFreqAnalysis.generateWave();
		m_TimeFreqAnalysis.calculateFft();
		resourceCalculate calc = new resourceCalculate();
		calc.updatePanel(m_resourcePanel);
		updatePageDisplay();
	}

	/**
	 * Turns four compact device identifiers into their spaced display form, so the stored TARGET
	 * can be selected in the implementation panel's target combo. Any other string, including an
	 * empty one, is returned unchanged.
	 */
	private String devComboLUT(String inStr) {
		String aStr = "";
		if (inStr.equals("StratixGX")) {
			aStr="Stratix GX";
		} else if (inStr.equals("StratixIIGX")) {
			aStr="Stratix II GX";
		} else if (inStr.equals("StratixII"))	{
			aStr="Stratix II";
		} else if (inStr.equals("ArriaGX")) {
			aStr="Arria GX";
		} else {
			aStr=inStr;
		}
		return aStr;
	}

	/**
	 * Rebuilds the variable part of the port list from stored settings. phi_inc_i is APR bits wide
	 * and fsin_o is MPR bits wide. fcos_o exists only for dual output. Accumulator reset and
	 * per-channel valid ports are NUMCH bits wide and exist only when ACCUM_SCLR is "1". Each
	 * removed connection is named "source<>target".
	 */
	private void updatePorts() {
		String numch_s = getStringPrivate("NUMCH", "1");
		String numba_s = getStringPrivate("NUMBA", "1");
		String mpr_str = getStringPrivate("MPR", "18");

		int numch = Integer.parseInt(numch_s);
		int numba = Integer.parseInt(numba_s);
		// ceil(log2(NUMBA)) gives the select width; for example 3 accumulators give ceil(1.58) = 2
		// bits and 5 give ceil(2.32) = 3. With NUMBA 1 the result is 0, but it is only used when
		// NUMBA is at least 2.
		int log2numba = (int)Math.ceil(Math.log(numba) / Math.log(2));
		int mpr_int = Integer.parseInt(mpr_str);

		setInputBusPort("phi_inc_i", Integer.parseInt(getStringPrivate("APR", "32")));
		setBusConnect("@phi_inc_i", "phi_inc_i", Integer.parseInt(getStringPrivate("APR", "32")));
		setOutputBusPort("fsin_o", mpr_int);
		setBusConnect("fsin_o", "@fsin_o" , mpr_int);

		// update output ports
		if (getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")) {
			setOutputBusPort("fcos_o", mpr_int);
			setBusConnect("fcos_o", "@fcos_o", mpr_int);
		} else {
			removePort("fcos_o");
			removeConnect("fcos_o<>@fcos_o");
		}

		// update accumulator reset ports
		if (getStringPrivate("ACCUM_SCLR", "0").equals("1")) {
			setInputBusPort("reset_acc", numch);
			setBusConnect("@reset_acc", "reset_acc", numch);
			setOutputBusPort("out_valid_ch", numch);
			setBusConnect("out_valid_ch", "@out_valid_ch", numch);
		} else {
			removePort("reset_acc");
			removeConnect("@reset_acc<>reset_acc");
			removePort("out_valid_ch");
			removeConnect("out_valid_ch<>@out_valid_ch");
		}

		// multiple accumulators need address and frequency select ports
		if (numba >= 2) {
			setInputBusPort("address", log2numba);
			setBusConnect("@address", "address", log2numba);
			setInputBusPort("write_sig", 0);
			setBusConnect("@write_sig", "write_sig", 0);
			setInputBusPort("freq_sel_sig", log2numba);
			setBusConnect("@freq_sel_sig", "freq_sel_sig", log2numba);
		} else {
			removePort("address");
			removeConnect("@address<>address");
			removePort("write_sig");
			removeConnect("@write_sig<>write_sig");
			removePort("freq_sel_sig");
			removeConnect("@freq_sel_sig<>freq_sel_sig");
		}
	}

	/**
	 * Set initial values for the parameters
	 */
	public boolean onInitialize() {

		// Each key is written back with its own value or its default, so every key used later is
		// stored, and reads that give other defaults return the same value. The pattern writes a
		// default only where the key is absent.
		setStringPrivate("ARCH", getStringPrivate("ARCH", "SMALL_ROM_ARCH"));
		setStringPrivate("TARGET", getStringPrivate("TARGET", "StratixII"));
        System.out.print("Target upon init " + getStringPrivate("TARGET", "StratixII") + "\n" );
		setStringPrivate("WANT_DITHER", getStringPrivate("WANT_DITHER", "NO"));
		setStringPrivate("WANT_FMOD", getStringPrivate("WANT_FMOD", "NO"));
		setStringPrivate("APR", getStringPrivate("APR", "32"));
		setStringPrivate("APRI", getStringPrivate("APRI", "16"));
		setStringPrivate("APRP", getStringPrivate("APRP", "16"));
		setStringPrivate("APRF", getStringPrivate("APRF", "32"));
		setStringPrivate("MPR", getStringPrivate("MPR", "18"));
		setStringPrivate("CK_VALUE", getStringPrivate("CK_VALUE", "10"));
		setStringPrivate("CK_UNIT", getStringPrivate("CK_UNIT", "ns"));
		setStringPrivate("CK_MULT", getStringPrivate("CK_MULT", "e-9"));
		setStringPrivate("FSAMP_VALUE", getStringPrivate("FSAMP_VALUE", "100"));
		setStringPrivate("FSAMP_UNIT", getStringPrivate("FSAMP_UNIT", "MHz"));
		setStringPrivate("FSAMP_MULT", getStringPrivate("FSAMP_MULT", "1e6"));
		setStringPrivate("FREQ_VALUE", getStringPrivate("FREQ_VALUE", "1"));
		setStringPrivate("FREQ_UNIT", getStringPrivate("FREQ_UNIT", "MHz"));
		setStringPrivate("FREQ_MULT", getStringPrivate("FREQ_MULT", "1e6"));
		setStringPrivate("PHI_INC", getStringPrivate("PHI_INC", "42949673"));
		setStringPrivate("THROUGHPUT", getStringPrivate("THROUGHPUT", "1"));
		setStringPrivate("NUMCH", getStringPrivate("NUMCH", "1"));
		// From here each loaded control raises the counter. Events fired while it is low skip
		// display refresh, visualisation and dialogs: the freq unit selection runs at 8, and
		// everything else runs below that.
		initCounter = 0;

		m_mpr_combo.setSelectedItem(getStringPrivate("MPR", "18"));
		initCounter ++;
		m_ph_acc_combo.setSelectedItem(getStringPrivate("APR", "32"));
		initCounter ++;
		m_sc_gen_combo.setSelectedItem(getStringPrivate("APRI", "16"));
		initCounter ++;

		// set Dither Check Box localState
		if (getStringPrivate("WANT_DITHER", "").equals("YES")) {
			ditherCheckBox.setSelected(true);
			ditherSlider.setEnabled(true);
			ditherLabel.setEnabled(true);
			maxLabel.setEnabled(true);
			minLabel.setEnabled(true);
		} else {
			ditherCheckBox.setSelected(false);
			ditherSlider.setEnabled(false);
			ditherLabel.setEnabled(false);
			maxLabel.setEnabled(false);
			minLabel.setEnabled(false);
		}
		// initCounter is below 10 here, so the slider's listener refreshes the display but does
		// not store DPRI or recompute.
		ditherSlider.setValue(Integer.parseInt(getStringPrivate("DPRI", "5")));
		initCounter ++;

		// Set gen algorithm buttons
		if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("SMALL_ROM_ARCH")) {
			smallROMButton.setSelected(true);
		} else if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("LARGE_ROM_ARCH")) {
			largeROMButton.setSelected(true);
		} else if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("CORDIC_ARCH")) {
			cordicButton.setSelected(true);
		} else {
			trigButton.setSelected(true);
		}
		initCounter ++;

		//Add Variant onPorts
		setInputWirePort("clk");
		setInputWirePort("reset_n");
		setInputWirePort("clken");
		setWireConnect("@clk", "clk");
		setWireConnect("@reset_n", "reset_n");
		setWireConnect("@clken", "clken");
		setOutputWirePort("out_valid");
		setWireConnect("out_valid", "@out_valid");

		int i = Integer.parseInt(getStringPrivate("MPR", "18"));

		m_fsamp_formatfield.setValue(getStringPrivate("FSAMP_VALUE", "100"));
		initCounter++;
		m_fsamp_unit_combo.setSelectedItem(getStringPrivate("FSAMP_UNIT", "MHz"));
		initCounter++;
		m_freq_out_formatfield.setValue(getStringPrivate("FREQ_VALUE", "1"));
		initCounter++;
		m_freq_unit_combo.setSelectedItem(getStringPrivate("FREQ_UNIT", "MHZ"));
		initCounter++;
		m_phi_inc_field.setText(getStringPrivate("PHI_INC", "42949673"));

		// Parses the keys written at the top of this method; the empty defaults would throw
		// NumberFormatException if a key were missing.
		clockFreq = Double.parseDouble(getStringPrivate("FSAMP_VALUE", ""))*Double.parseDouble(getStringPrivate("FSAMP_MULT", ""));
		outputFreq = Double.parseDouble(getStringPrivate("FREQ_VALUE", ""))*Double.parseDouble(getStringPrivate("FREQ_MULT", ""));

		setStringPrivate("WANT_PMOD", getStringPrivate("WANT_PMOD", "NO"));
		setStringPrivate("WANT_FMOD", getStringPrivate("WANT_FMOD", "NO"));
		setStringPrivate("DUAL_NOT_SGL_OP", getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS"));

		// set combo selections of pipeline boxes in archImpPanel
		m_archImpPanel.m_fpipe_combo.setSelectedItem(getStringPrivate("FMOD_PIPELINE", "1"));
		m_archImpPanel.m_ppipe_combo.setSelectedItem(getStringPrivate("PMOD_PIPELINE", "1"));

		// set phase/frequency modulation controls and ports
		if (getStringPrivate("WANT_PMOD", "NO").equals("YES"))	{
			m_archImpPanel.m_pmod_box.setSelected(true);
			m_archImpPanel.m_pmod_combo.setEnabled(true);
			m_archImpPanel.l_pmod_bits_label.setEnabled(true);
			m_archImpPanel.r_pmod_lat_label.setEnabled(true);
			m_archImpPanel.m_ppipe_combo.setEnabled(true);
			setStringPrivate("APRP", getStringPrivate("APRP", "16"));

			if ((Integer.parseInt(getStringPrivate("APRP", "16"))) < (Integer.parseInt(getStringPrivate("APRI", "16"))))	{
				m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APRI", "16"));
			} else {
				m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APRP", "16"));
			}
			setInputBusPort("phase_mod_i", Integer.parseInt( getStringPrivate("APRP", "16")));
			setBusConnect("@phase_mod_i", "phase_mod_i", Integer.parseInt( getStringPrivate("APRP", "16")));
		} else {
			m_archImpPanel.m_pmod_box.setSelected(false);
			m_archImpPanel.m_pmod_combo.setEnabled(false);
			m_archImpPanel.l_pmod_bits_label.setEnabled(false);
			m_archImpPanel.r_pmod_lat_label.setEnabled(false);
			m_archImpPanel.m_ppipe_combo.setEnabled(false);
			removePort("phase_mod_i");
			removeConnect("@phase_mod_i<>phase_mod_i");
		}

		// With frequency modulation, freq_mod_i is APRF bits wide and the combo shows APRF.
		// Without it, the controls are disabled and the port and its connection are removed.
		if (getStringPrivate("WANT_FMOD", "NO").equals("YES")) {
			m_archImpPanel.m_fmod_box.setSelected(true);
			m_archImpPanel.m_fmod_combo.setEnabled(true);
			m_archImpPanel.l_fmod_bits_label.setEnabled(true);
			m_archImpPanel.r_fmod_lat_label.setEnabled(true);
			m_archImpPanel.m_fpipe_combo.setEnabled(true);
			setStringPrivate("APRF", getStringPrivate("APRF", "32"));
			m_archImpPanel.m_fmod_combo.setSelectedItem(getStringPrivate("APRF", "32"));
			setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APRF", "32")));
			setBusConnect("@freq_mod_i", "freq_mod_i", Integer.parseInt(getStringPrivate("APRF", "32")));
		} else {
			m_archImpPanel.m_fmod_box.setSelected(false);
			m_archImpPanel.m_fmod_combo.setEnabled(false);
			m_archImpPanel.l_fmod_bits_label.setEnabled(false);
			m_archImpPanel.r_fmod_lat_label.setEnabled(false);
			m_archImpPanel.m_fpipe_combo.setEnabled(false);
			removePort("freq_mod_i");
			removeConnect("@freq_mod_i<>freq_mod_i");
		}
        // remap low level device string to MegaWizard string
		m_archImpPanel.targetCombo.setSelectedItem(devComboLUT(getStringPrivate("TARGET", "StratixII")));

		// MULT_TYPE is written just above, so the one-argument read finds a value. DEDICATED
		// selects the DSP block box; any other value selects the logic-cell box.
		setStringPrivate("MULT_TYPE", getStringPrivate("MULT_TYPE", "LCELLS"));
		m_archImpPanel.m_trigArchImp.dspBlockBox.setEnabled(true);
		if (getStringPrivate("MULT_TYPE").equals("DEDICATED")) {
			m_archImpPanel.m_trigArchImp.lcellBox.setSelected(false);
			m_archImpPanel.m_trigArchImp.dspBlockBox.setSelected(true);
		} else {
			m_archImpPanel.m_trigArchImp.lcellBox.setSelected(true);
			m_archImpPanel.m_trigArchImp.dspBlockBox.setSelected(false);
		}
		m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem(getStringPrivate("THROUGHPUT", "1"));

		// cordic configuration
		setStringPrivate("CORDIC_TYPE", getStringPrivate("CORDIC_TYPE", "PARALLEL"));
		setStringPrivate("CORDIC_PIPE", getStringPrivate("CORDIC_PIPE", "2"));
		if (getStringPrivate("CORDIC_TYPE", "PARALLEL").equals("SERIAL")) {
			m_archImpPanel.m_cordicArchImp.serialBox.setSelected(true);
			m_archImpPanel.m_cordicArchImp.corPipeLabel.setEnabled(false);
			m_archImpPanel.m_cordicArchImp.parallelBox.setSelected(false);
		} else {
			m_archImpPanel.m_cordicArchImp.corPipeLabel.setEnabled(true);
			m_archImpPanel.m_cordicArchImp.serialBox.setSelected(false);
			m_archImpPanel.m_cordicArchImp.parallelBox.setSelected(true);
		}

		// check the desired operating mode
		if (getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS"))	{
			i = Integer.parseInt(getStringPrivate("MPR", "18"));
			m_archImpPanel.dualOutputButton.setSelected(true);
			setOutputBusPort("fcos_o", i);
			setBusConnect("fcos_o", "@fcos_o" , i);
			if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("TRIG_ARCH"))	{
                           m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem(getStringPrivate("THROUGHPUT", "1"));

			}
		} else {
			m_archImpPanel.singleOutputButton.setSelected(true);
			removePort("fcos_o");
			removeConnect("fcos_o<>@fcos_o");
			if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("TRIG_ARCH"))	{
		         m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem("1");
			}
		}

		// Channel and accumulator counts are selected before updatePorts, so the reset, valid and
		// address ports match them.
		m_archImpPanel.numchCombo.setSelectedItem(getStringPrivate("NUMCH", "1"));
		m_archImpPanel.numbaCombo.setSelectedItem(getStringPrivate("NUMBA", "1"));
		updatePorts();

		// timed_out port only in OpenCore Plus mode
		if (CnxGlobal.isOpenCorePlusMode) {
			setOutputWirePort("timed_out");
			setWireConnect("timed_out", "@timed_out");
		} else {
			removePort("timed_out");
			removeConnect("timed_out");
		}

		// set default options for creating testbenches/vec files
		setStringPrivate("WANT_VLOG_SIM", getStringPrivate("WANT_VLOG_SIM", "YES"));
		setStringPrivate("WANT_VHDL_SIM", getStringPrivate("WANT_VHDL_SIM", "YES"));
		setStringPrivate("WANT_MATLAB", getStringPrivate("WANT_MATLAB", "YES"));
		setStringPrivate("WANT_VEC", getStringPrivate("WANT_VEC", "YES"));

		// set flag to enable property change listeners
		initCounter = 10;
		setPhiInc();
		updatePageDisplay();
		return true;
	}


	// Calculate phase increment value from output frequency, sample frequency, accumulator precision
	void setPhiInc() {
		// PHI_INC = round(k × f_out × 2^APR / f_clk), where k is the clock cycles per output: MPR
		// for a serial CORDIC, 2 for the multiplier-based algorithm at THROUGHPUT 2, and 1
		// otherwise. maxFreq = f_clk / (2k). For example, 1 MHz out, 100 MHz clock and APR 32 give
		// 1e6 × 4294967296 / 1e8 = 42949672.96, which rounds to 42949673.
		validationMessage = null;
		long phii_i=0;
		String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
		String cor_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
		String throughput_s = getStringPrivate("THROUGHPUT", "1");

		// dfo is the product used in the formula and the range checks; outputFreq is recomputed
		// from the same keys for other users of the static field.
		double dfo = Double.parseDouble(getStringPrivate("FREQ_VALUE", "1"))
			* Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));

		clockFreq = Double.parseDouble(getStringPrivate("FSAMP_VALUE", "100"))
			* Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6"));
		outputFreq = Double.parseDouble(getStringPrivate("FREQ_VALUE", "100"))
			* Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));

		int mpr_i = Integer.parseInt(getStringPrivate("MPR", "18"));
		int apr_i = Integer.parseInt(getStringPrivate("APR", "32"));

		/* Compute the Phase INC */
		if (arch_s.equals("CORDIC_ARCH") && cor_type_s.equals("SERIAL")) {
			// serial cordic: 1 output every mpr clock cycles
			phii_i = java.lang.Math.round((mpr_i * dfo * Math.pow(2, apr_i)) / (clockFreq));
			// For example, MPR 18 at a 100 MHz clock gives maxFreq = 100e6 / 36 ≈ 2.78 MHz.
			maxFreq= clockFreq/(2 * mpr_i);
		} else if (arch_s.equals("TRIG_ARCH") && throughput_s.equals("2")) {
			phii_i = java.lang.Math.round((2 * dfo * Math.pow(2, apr_i)) / (clockFreq));
			maxFreq= clockFreq/(2 *2);
		} else {
			phii_i = java.lang.Math.round((dfo * Math.pow(2, apr_i)) / (clockFreq));
			maxFreq= clockFreq/2.0;
		}

		setFont(CnxGlobal.STD_ARIAL_PLAIN);
		String dialog_message = "";

		// A frequency above maxFreq, or an increment that rounds below 1, shows a warning, records
		// it in validationMessage and leaves PHI_INC and its field unchanged. Before initCounter
		// reaches 9 both checks are skipped and the computed value is stored even when out of
		// range.
		if (dfo > maxFreq && (initCounter >= 9)) {
			if (arch_s.equals("CORDIC_ARCH") && cor_type_s.equals("SERIAL")) {
				dialog_message = "The output frequency you have selected is too great. Either increase the clock frequency to be greater \n";
				dialog_message += "than 2 * " + mpr_i + " * desired output frequency or reduce the specified desired output frequency.\n";

				JOptionPane.showMessageDialog(getRootPane(),dialog_message,	dialog_title, JOptionPane.WARNING_MESSAGE);

			} else {
				dialog_message = "The output frequency you have selected is too great. Either increase the clock frequency to be greater \n";
				dialog_message += "than " + (arch_s.equals("TRIG_ARCH") && throughput_s.equals("2") ? "four times" : "twice") + " the desired output frequency or reduce the specified desired output frequency.\n";

				JOptionPane.showMessageDialog(getRootPane(),dialog_message,	dialog_title, JOptionPane.WARNING_MESSAGE);
			}
			validationMessage = dialog_message;
		} else if (phii_i < 1 && (initCounter >= 9)) {
			dialog_message = "The output frequency you have selected is too small. Either reduce the clock frequency,\n";
			dialog_message += " increase the phase accumulator precision or increase the specified desired output frequency.\n";
			JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title,JOptionPane.WARNING_MESSAGE);
			validationMessage = dialog_message;
		} else {
			m_phi_inc_field.setText(Long.toString(phii_i));
			setStringPrivate("PHI_INC", Long.toString(phii_i));
		}

		// disable multi-channel for serial CORDIC and TRIG architecture with double throughput
		if (((arch_s.equals("TRIG_ARCH")) && ((getStringPrivate("THROUGHPUT", "1")).equals("2")))
				|| ((arch_s.equals("CORDIC_ARCH")) && (getStringPrivate("CORDIC_TYPE", "PARALLEL")).equals("SERIAL"))) {
			m_archImpPanel.numchCombo.setSelectedItem("1");
			m_archImpPanel.numchCombo.setEnabled(false);
		} else {
			m_archImpPanel.numchCombo.setEnabled(true);
		}

        // not allowed to use multi accumulators & multi channels at the same time
		if (Integer.parseInt(getStringPrivate("NUMBA", "1")) > 1) m_archImpPanel.numchCombo.setEnabled(false);
		m_archImpPanel.numbaCombo.setEnabled(Integer.parseInt(getStringPrivate("NUMCH", "1")) == 1);
		// Refreshed last, so it reflects the PHI_INC stored above, or the previous value if the
		// new one was rejected.
		m_real_fout_field.setText(""+getRealFrequency());	
	}
	/**
	 * Converts PHI_INC back to a frequency: PHI_INC × f_clk / 2^APR, expressed in the clock-rate
	 * unit, divided by the clock cycles per output as in setPhiInc. For example 42949673 × 100 /
	 * 2^32 ≈ 1.0000000 MHz. Returns an empty result if a stored value does not parse.
	 */
	private String getRealFrequency()	{
		String result = "";
		try	{
			// The defaults of "1" only matter when a key is missing. A value that does not parse
			// throws into the catch below.
			int angular_resolution = Integer.parseInt(getStringPrivate("APR", "1"));
			long phase_incremental_value = Long.parseLong(getStringPrivate("PHI_INC", "1"));

			double clock_rate = Double.parseDouble(getStringPrivate("FSAMP_VALUE", "1"));
			// Half of 2^APR steps cover the band up to half the clock, so step = (clock / 2) /
			// (2^APR / 2) = clock / 2^APR. For example, APR 32 at 100 gives about 2.33e-8 per
			// increment unit.
			double how_many_possibilities = Math.pow(2,angular_resolution)/2;
			double step = (clock_rate/2)/how_many_possibilities;
			// The divisor matches k in setPhiInc, MPR or 2, so this inverts the same formula used
			// to derive PHI_INC.
			if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("CORDIC_ARCH") && getStringPrivate("CORDIC_TYPE", "PARALLEL").equals("SERIAL"))
				step = step / Integer.parseInt(getStringPrivate("MPR", "18"));
			else if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("TRIG_ARCH") && getStringPrivate("THROUGHPUT", "1").equals("2"))
				step = step / 2;
			// The unit appended is FSAMP_UNIT, so the figure is in the clock's unit even when the
			// desired output frequency was entered in another unit.
			result = ""+(phase_incremental_value * step) + " " + getStringPrivate("FSAMP_UNIT", "1");
		}
		catch(Exception e)		{
			System.out.println("Exception getRealFrequency");	
		}
		return result;
	}

}

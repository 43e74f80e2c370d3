/*
 * Builds a wizard page where the user picks the frequency and phase modulation inputs, their
 * widths and pipeline levels, single or dual output, the device family, the channel count and the
 * number of hopping bands. It keeps a shared store of named string parameters and the list of
 * ports and connections in step with those picks. The constructor lays out every control, seeds
 * each selection from stored parameters and then registers the page as the one listener for all of
 * them. actionPerformed tells events apart by action command, checks widths against APR and APRI,
 * writes parameters, adds or removes ports, and finishes by calling updatePorts and redrawing the
 * plot. onInitialize pushes stored values back into the controls, and propagateChangesToArchImpTab
 * swaps the architecture sub-panels and checks the widths again.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WRadioButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Every later change passes through actionPerformed, onInitialize or propagateChangesToArchImpTab,
 * and all three read and write the same keyed string parameters through getStringPrivate and
 * setStringPrivate.
 */
public class archImpPanel extends WYPanel {
    /**
     * Static handle to the most recently built instance. The constructor assigns it before
     * anything else, so other code can reach the page without holding a reference.
     */
    protected static archImpPanel archImpPanel_THIS;
    /**
     * Constant true, so every if (multiChannelSupport) block runs and numchCombo and numbaCombo
     * always exist. actionPerformed parses both combos on every event and depends on that.
     */
    private static final boolean multiChannelSupport = true;
    /**
     * Title used for every information dialog on this page.
     */
    private static final String dialog_title = "Altera NCO Compiler 9.0";
    /**
     * Choices for numchCombo, one to eight channels. Each entry is fed to Integer.parseInt, so
     * every entry must stay a decimal integer string.
     */
    private static final String CHANNELS[] = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Choices for numbaCombo, one to sixteen bands. A count v of 2 or more gives band-select ports
     * ceil(log2 v) bits wide, so 16 bands give 4 bits.
     */
    private static final String BANDS[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * Set from the ARCH parameter when the instance is created, before the constructor body runs.
     * propagateChangesToArchImpTab reads ARCH again into a local variable of the same name.
     */
    String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
    WXPanel inputOutputPanel;
    WXPanel targetTopPanel;
    WXPanel targetNumchPanel;
    WXPanel targetNumbaPanel;
    WXPanel targetPanel;
    WXPanel numchPanel;
    WXPanel numbaPanel;
    JCheckBox m_fmod_box;
    JCheckBox m_pmod_box;
    /**
     * Frequency modulation width choices, "4" to "64". A selected width is accepted only if it
     * does not exceed APR, which the dialogs call the accumulator precision.
     */
    JComboBox m_fmod_combo;
    /**
     * Pipeline level for the frequency input, "1" or "2". Its value is stored as FMOD_PIPELINE
     * without any checks.
     */
    JComboBox m_fpipe_combo;
    /**
     * Phase modulation width choices, "4" to "32". A width is accepted only within APRI to APR
     * inclusive.
     */
    JComboBox m_pmod_combo;
    /**
     * Pipeline level for the phase input, "1" or "2". Its value is stored as PMOD_PIPELINE.
     */
    JComboBox m_ppipe_combo;
    WLabel l_fmod_bits_label;
    WLabel r_fmod_bits_label;
    WLabel l_pmod_bits_label;
    WLabel r_pmod_bits_label;
    WLabel r_pmod_lat_label;
    WLabel r_fmod_lat_label;
    /**
     * Put into one ButtonGroup with singleOutputButton at the end of the constructor, so only one
     * of the two can be selected.
     */
    WRadioButton dualOutputButton;
    WRadioButton singleOutputButton;
    JTextField m_num_lcells;
    JTextField m_num_mem_bits;
    JTextField m_num_eabs;
    JTextField m_num_dsp;
    JComboBox targetCombo;
    JComboBox numchCombo;
    JComboBox numbaCombo;
    resourceCalculate m_resourceCalculate;
    resourcePanel m_resourcePanel;
    /**
     * Shown only when ARCH is TRIG_ARCH. actionPerformed also uses its optimizeCombo and forwards
     * DEVICE events to it, so it must exist before any event arrives.
     */
    trigArchImp m_trigArchImp;
    /**
     * Shown only when ARCH is CORDIC_ARCH; it is otherwise kept detached from the page.
     */
    cordicArchImp m_cordicArchImp;

    /**
     * Builds a modulation row and a target/channel/band row, then attaches the listeners, then
     * calls updatePageDisplay. Selections are seeded with setSelectedItem before any listener is
     * attached, so seeding runs no actionPerformed and writes no parameters.
     */
    public archImpPanel() {

        // Assigned first so the static handle is valid while the child panels are being built.
        archImpPanel_THIS = this;
        // Both sub-panels are created once here. propagateChangesToArchImpTab only adds them to
        // the page or removes them.
        m_trigArchImp = new trigArchImp();
        m_cordicArchImp = new cordicArchImp();

        // One loop counter, reused by each loop below that fills a combo.
        int i = 0;

        // Begin modulation inputs and outputs row //
        WXPanel modInputPanel = new WXPanel();
        modInputPanel.setAlignmentY(BOTTOM_ALIGNMENT);

            // Begin Frequency Modulation panel //
            WYPanel f_mod_panel = new WYPanel();
                f_mod_panel.addTitledBorder("Frequency Modulation");
                f_mod_panel.setAlignmentX(LEFT_ALIGNMENT);
                f_mod_panel.setAlignmentY(BOTTOM_ALIGNMENT);
                // Begin Frequency Modulation Input Check Box //
                WXPanel f_mod_check_panel = new WXPanel();  // Horizontal Layout
                f_mod_check_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    m_fmod_box = new JCheckBox("Frequency Modulation Input");
                    m_fmod_box.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                    m_fmod_box.setActionCommand("FMOD_IP");
                    m_fmod_box.setSelected(false);
                    CSHManager.registerHelpID(m_fmod_box, "FMOD_IP");
                f_mod_check_panel.add(m_fmod_box);
                // End Frequency Modulation Input Check Box //
                // Begin Frequency Modulation Input Resolution //
                WXPanel f_mod_res_panel = new WXPanel();
                f_mod_res_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    l_fmod_bits_label = new WLabel("Modulator Resolution");
                    f_mod_res_panel.add(l_fmod_bits_label);
                    f_mod_res_panel.addGlueArea();
                    // Begin Frequency Modulation Input Resolution Drop Down Box //
                    m_fmod_combo = new JComboBox();
                    // Adds 61 items, "4" through "64". If a stored width outside this range is
                    // passed to setSelectedItem, the non-editable combo keeps its current
                    // selection.
                    for(i=4;i<=64;i++){
                        m_fmod_combo.addItem(Integer.toString(i));
                    }
                    // End Frequency Modulation Input Resolution Drop Down Box //
                        m_fmod_combo.setEditable(false);
                        m_fmod_combo.setActionCommand("FMOD_WIDTH");
                        CSHManager.registerHelpID(m_fmod_combo, "FMOD_WIDTH");
                        // The width comes from APRF, falling back to APR and then to "32". A
                        // design with no APRF therefore starts with the frequency input as wide as
                        // the accumulator.
                        m_fmod_combo.setSelectedItem(getStringPrivate("APRF", getStringPrivate("APR", "32")));
                    // set combo size
                        m_fmod_combo.setMinimumSize(new Dimension(50,20));
                        m_fmod_combo.setPreferredSize(new Dimension(50,20));
                        m_fmod_combo.setMaximumSize(new Dimension(50,20));
                    // add combo
                    f_mod_res_panel.add(m_fmod_combo);
                    r_fmod_bits_label = new WLabel(" bits");
                    f_mod_res_panel.add(r_fmod_bits_label);
                // End Frequency Modulation Input Resolution //
                // Begin Frequency Modulation Input Pipeline Level //
                WXPanel f_mod_pipe_panel = new WXPanel();
                f_mod_pipe_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    r_fmod_lat_label = new WLabel("Modulator Pipeline Level");
                    f_mod_pipe_panel.add(r_fmod_lat_label);
                    f_mod_pipe_panel.addGlueArea();
                    // Begin Frequency Modulation Pipeline Drop Down Box //
                    m_fpipe_combo = new JComboBox();
                    for (i = 1; i <= 2; i++) {
                        m_fpipe_combo.addItem(Integer.toString(i));
                    }
                    // End Frequency Modulation Pipeline Drop Down Box //
                    m_fpipe_combo.setEditable(false);
                    m_fpipe_combo.setActionCommand("FMOD_PIPE");
                    // Starts at level 1; onInitialize later restores the stored FMOD_PIPELINE.
                    m_fpipe_combo.setSelectedItem("1");
                    CSHManager.registerHelpID(m_fpipe_combo, "FMOD_PIPE");
                    // set combo size
                    m_fpipe_combo.setMinimumSize(new Dimension(50, 20));
                    m_fpipe_combo.setPreferredSize(new Dimension(50, 20));
                    m_fpipe_combo.setMaximumSize(new Dimension(50, 20));
                f_mod_pipe_panel.add(m_fpipe_combo);
                // End Frequency Modulation Input Pipeline Level //
                    f_mod_panel.add(f_mod_check_panel);
                    f_mod_panel.add(f_mod_res_panel);
                    f_mod_panel.add(f_mod_pipe_panel);
            // End Frequency Modulation panel //
            // Begin Phase Modulation panel //
            WYPanel p_mod_panel = new WYPanel();
                p_mod_panel.addTitledBorder("Phase Modulation");
                p_mod_panel.setAlignmentX(LEFT_ALIGNMENT);
                p_mod_panel.setAlignmentY(BOTTOM_ALIGNMENT);
                // Begin Phase Modulation Input Check Box //
                WXPanel p_mod_check_panel = new WXPanel(); // Horizontal Layout
                p_mod_check_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    m_pmod_box = new JCheckBox("Phase Modulation Input");
                    m_pmod_box.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                    m_pmod_box.setActionCommand("PMOD_IP");
                    CSHManager.registerHelpID(m_pmod_box, "PMOD_IP");
                p_mod_check_panel.add(m_pmod_box);
                // End Phase Modulation Input Check Box //
                p_mod_check_panel.addRigidArea(20);
                // Begin Phase Modulation Input Resolution //
                WXPanel p_mod_res_panel = new WXPanel();
                p_mod_res_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    l_pmod_bits_label = new WLabel("Modulator Precision");
                    p_mod_res_panel.add(l_pmod_bits_label);
                    p_mod_res_panel.addGlueArea();
                    // Begin Phase Modulation Input Resolution Drop Down Box //
                    m_pmod_combo = new JComboBox();
                    // Adds 28 items, "4" through "32", a narrower range than the frequency widths.
                    for (i = 4; i <= 32; i++) {
                        m_pmod_combo.addItem(Integer.toString(i));
                    }
                    // End Phase Modulation Input Resolution Drop Down Box //
                    m_pmod_combo.setEditable(false);
                    m_pmod_combo.setActionCommand("PMOD_WIDTH");
                    // The width comes from APRP, then APRI, then "16". With no APRP stored, the
                    // phase width therefore starts at the angular precision, which is the lower
                    // bound checked later.
                    m_pmod_combo.setSelectedItem(getStringPrivate("APRP", getStringPrivate("APRI", "16")));
                    CSHManager.registerHelpID(m_pmod_combo, "PMOD_WIDTH");
                    // set combo size
                    m_pmod_combo.setMinimumSize(new Dimension(50, 20));
                    m_pmod_combo.setPreferredSize(new Dimension(50, 20));
                    m_pmod_combo.setMaximumSize(new Dimension(50, 20));
                p_mod_res_panel.add(m_pmod_combo);
                    r_pmod_bits_label = new WLabel(" bits");
                    p_mod_res_panel.add(r_pmod_bits_label);
                // End Phase Modulation Input Resolution //
                // Begin Phase Modulation Input Pipeline Level //
                WXPanel p_mod_pipe_panel = new WXPanel();
                p_mod_pipe_panel.setAlignmentX(RIGHT_ALIGNMENT);
                    r_pmod_lat_label = new WLabel("Modulator Pipeline Level");
                    p_mod_pipe_panel.add(r_pmod_lat_label);
                    p_mod_pipe_panel.addGlueArea();
                    // Begin Phase Modulation Pipeline Drop Down Box //
                    m_ppipe_combo = new JComboBox();
                    for (i = 1; i <= 2; i++) {
                        m_ppipe_combo.addItem(Integer.toString(i));
                    }
                    // End Phase Modulation Pipeline Drop Down Box //
                    m_ppipe_combo.setEditable(false);
                    m_ppipe_combo.setActionCommand("PMOD_PIPE");
                    m_ppipe_combo.setSelectedItem("1");
                    CSHManager.registerHelpID(m_ppipe_combo, "PMOD_PIPE");
                    // set combo size
                    m_ppipe_combo.setMinimumSize(new Dimension(50, 20));
                    m_ppipe_combo.setPreferredSize(new Dimension(50, 20));
                    m_ppipe_combo.setMaximumSize(new Dimension(50, 20));
                p_mod_pipe_panel.add(m_ppipe_combo);
                // End Phase Modulation Input Pipeline Level //
                    p_mod_panel.add(p_mod_check_panel);
                    p_mod_panel.add(p_mod_res_panel);
                    p_mod_panel.add(p_mod_pipe_panel);
            // End Phase Modulation panel //

            // Begin Outputs panel (dual / single) //
            WYPanel dnsoPanel = new WYPanel();
            dnsoPanel.setAlignmentX(RIGHT_ALIGNMENT);
            dnsoPanel.setAlignmentY(BOTTOM_ALIGNMENT);
            dnsoPanel.addTitledBorder("Outputs");
                // DUAL OUTPUT
                WXPanel dualPanel = new WXPanel();
                dualPanel.setAlignmentX(RIGHT_ALIGNMENT);
                    dualOutputButton = new WRadioButton("Dual Output");
                    dualOutputButton.setActionCommand("DUAL_OP");
                    // Dual output starts selected. onInitialize switches to single output only
                    // when DUAL_NOT_SGL_OP holds something other than WANT_SIN_AND_COS.
                    dualOutputButton.setSelected(true);
                    dualOutputButton.setAlignmentX(RIGHT_ALIGNMENT);
                    // Each output button's help ID matches the value actionPerformed stores under
                    // DUAL_NOT_SGL_OP for that button.
                    CSHManager.registerHelpID(dualOutputButton, "WANT_SIN_AND_COS");
                dualPanel.add(dualOutputButton);
                dualPanel.addRigidArea(13);
                dnsoPanel.add(dualPanel);
                dnsoPanel.addRigidArea(18);
                // SINGLE OUTPUT
                WXPanel singlePanel = new WXPanel();
                    singleOutputButton = new WRadioButton("Single Output");
                    singleOutputButton.setActionCommand("SINGLE_OP");
                    CSHManager.registerHelpID(singleOutputButton, "WANT_SIN_ONLY");
                singlePanel.add(singleOutputButton);
                singlePanel.addRigidArea(5);
                singlePanel.setAlignmentX(RIGHT_ALIGNMENT);
            dnsoPanel.add(singlePanel);
            // End Outputs panel //
            // Begin Target panel //
		targetPanel = new WXPanel();    // Horizontal Layout
                targetPanel.addTitledBorder("Device Family");
                targetPanel.setAlignmentX(LEFT_ALIGNMENT);
                WLabel targetLabel = new WLabel("Target");
                targetCombo = new JComboBox();
                targetCombo.setAlignmentX(RIGHT_ALIGNMENT);
                targetCombo.setAlignmentY(CENTER_ALIGNMENT);
                targetCombo.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                // Display names contain spaces. devCnxLUT removes the spaces before the name is
                // stored under TARGET and DEVICE, and devComboLUT turns a stored name back into
                // display form for selection.
                targetCombo.addItem("Stratix IV");
                targetCombo.addItem("Stratix V");
                targetCombo.addItem("Arria II GX");
                targetCombo.addItem("Arria II GZ");
                targetCombo.addItem("Arria V");
                targetCombo.addItem("Arria V GZ");
                targetCombo.addItem("Arria 10");
                targetCombo.addItem("Cyclone IV GX");
                targetCombo.addItem("Cyclone IV E");
                targetCombo.addItem("Cyclone V");
                targetCombo.addItem("MAX 10 FPGA");
                // The stored TARGET is converted to display form before selection. A name that
                // matches no item leaves the first item, which addItem selected automatically, in
                // place.
                targetCombo.setSelectedItem(devComboLUT(getStringPrivate("TARGET", "StratixIV")));
                targetCombo.setActionCommand("DEVICE");
                // set combo size
                targetCombo.setMinimumSize(new Dimension(125,20));
                targetCombo.setPreferredSize(new Dimension(125,20));
                targetCombo.setMaximumSize(new Dimension(125,20));
                // Only the label is added now; the combo goes in further down, after a rigid gap
                // of 58.
                targetPanel.add(targetLabel);
            // end Target panel //
            if (multiChannelSupport) {
		// Begin Multi-Channel NCO ////////////////////////////////////////////////////////////////////////////
		numchPanel = new WXPanel();
                numchPanel.addTitledBorder("Multi-Channel NCO");
                WLabel numchLabel = new WLabel("Number of Channels ");
                // Built straight from CHANNELS, so the items are "1" to "8".
                numchCombo = new JComboBox(CHANNELS);
                numchCombo.setAlignmentX(RIGHT_ALIGNMENT);
                numchCombo.setAlignmentY(CENTER_ALIGNMENT);
                numchCombo.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                // Seeded from NUMCH, defaulting to one channel.
                numchCombo.setSelectedItem(getStringPrivate("NUMCH", "1"));
                numchCombo.setActionCommand("NUM_CHANNELS");
                // set combo size
                numchCombo.setMinimumSize(new Dimension(40,20));
                numchCombo.setPreferredSize(new Dimension(40,20));
                numchCombo.setMaximumSize(new Dimension(40,20));
                
                numchPanel.add(numchLabel);
                numchPanel.addRigidArea(72);
                numchPanel.add(numchCombo);
                
                // Create holder panel for target and numchCombo components
                targetTopPanel = new WXPanel();

		// Begin Frequency Hopping Bands ////////////////////////////////////////////////////////////////////////////
		numbaPanel = new WXPanel();
                numbaPanel.addTitledBorder("Frequency Hopping");
                WLabel bandsLabel = new WLabel("Number of Bands ");
                // Built straight from BANDS, so the items are "1" to "16".
                numbaCombo = new JComboBox(BANDS);
                numbaCombo.setAlignmentX(RIGHT_ALIGNMENT);
                numbaCombo.setAlignmentY(CENTER_ALIGNMENT);
                numbaCombo.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                // Seeded from NUMBA, defaulting to one band.
                numbaCombo.setSelectedItem(getStringPrivate("NUMBA", "1"));
                numbaCombo.setActionCommand("NUM_BANDS");
                // set combo size
                numbaCombo.setMinimumSize(new Dimension(40,20));
                numbaCombo.setPreferredSize(new Dimension(40,20));
                numbaCombo.setMaximumSize(new Dimension(40,20));
                
                numbaPanel.add(bandsLabel);
                numbaPanel.addRigidArea(72);
                numbaPanel.add(numbaCombo); 

	    }
		// Holder for the target, channel and band panels. It is created whatever the flag says,
		// because it is added to the page below in either case.
		targetTopPanel = new WXPanel();
                // Finishes the target row that was started above with the label: gap first, then
                // the combo.
                targetPanel.addRigidArea(58);
                targetPanel.add(targetCombo);
            if (multiChannelSupport) {
            // add target, channel and band panels
            targetTopPanel.add(targetPanel);
            targetTopPanel.addGlueArea();
                    targetTopPanel.add(numchPanel);
            targetTopPanel.add(numbaPanel);
            targetTopPanel.addGlueArea();
            }
            
            // First row: the frequency, phase and output panels, each followed by a glue area.
            modInputPanel.add(f_mod_panel);
            modInputPanel.addGlueArea();
            modInputPanel.add(p_mod_panel);
            modInputPanel.addGlueArea();
            modInputPanel.add(dnsoPanel);
            modInputPanel.addGlueArea();

                inputOutputPanel = new WXPanel();
                inputOutputPanel.setAlignmentX(RIGHT_ALIGNMENT);
                inputOutputPanel.add(modInputPanel);
            // The modulation row becomes the page's first child.
            add(modInputPanel);
            targetNumchPanel = new WXPanel();
            targetNumchPanel.add(targetTopPanel);
            add(targetNumchPanel);
                addGlueArea();

            targetNumbaPanel = new WXPanel();
            targetNumbaPanel.add(targetTopPanel);
            add(targetNumbaPanel);
                addGlueArea();

        // The group makes the two output buttons exclusive, so DUAL_OP and SINGLE_OP never both
        // stay selected.
        ButtonGroup posRadioGroup = new ButtonGroup();
        posRadioGroup.add(dualOutputButton);
        posRadioGroup.add(singleOutputButton);
        // Every control reports to the single actionPerformed below. Attaching the listeners only
        // after all selections are seeded keeps construction from writing parameters or ports.
        dualOutputButton.addActionListener(this);
        singleOutputButton.addActionListener(this);
        m_fmod_box.addActionListener(this);
        m_pmod_box.addActionListener(this);
        m_fpipe_combo.addActionListener(this);
        m_ppipe_combo.addActionListener(this);
        m_fmod_combo.addActionListener(this);
        m_pmod_combo.addActionListener(this);
        targetCombo.addActionListener(this);
        numchCombo.addActionListener(this);
        numbaCombo.addActionListener(this);
        // Called last, once every field it could use has been created and wired.
        updatePageDisplay();
    }

    /**
     * One dispatcher for all controls. It parses the four numeric combos, runs the branch whose
     * command matches, and on every event ends by rebuilding the stored-parameter ports and
     * redrawing the plot. The width branches keep APRF at or below APR and APRP between APRI and
     * APR, clamping out-of-range values.
     */
    @Override
    public void actionPerformed(ActionEvent e){
        String actionCommand = e.getActionCommand();
        // Both widths are parsed on every event, even for an unrelated control. This works because
        // these combos hold only digit strings.
        String fmod_combo_str = (String) m_fmod_combo.getSelectedItem();
        String pmod_combo_str = (String) m_pmod_combo.getSelectedItem();

        String dialog_message = "";

        int fmod_int = Integer.parseInt(fmod_combo_str);
        int pmod_int = Integer.parseInt(pmod_combo_str);
        // Channel and band counts are read from the combos as they stand at this event, not from
        // NUMCH and NUMBA, which the branches further down write.
        int numch = Integer.parseInt((String) numchCombo.getSelectedItem());
        int numba = Integer.parseInt((String) numbaCombo.getSelectedItem());
        // Checking the box enables the width and pipeline controls and checks the current width
        // exactly as FMOD_WIDTH does. Unchecking disables them and removes freq_mod_i together
        // with its connection.
        if(actionCommand.equals("FMOD_IP")){
            if(m_fmod_box.isSelected()){
                m_fmod_combo.setEnabled(true);
                l_fmod_bits_label.setEnabled(true);
                r_fmod_lat_label.setEnabled(true);
                m_fpipe_combo.setEnabled(true);

                // Accepts the width if it does not exceed APR. With APR 32, choosing 24 stores
                // APRF 24 and gives a 24-bit freq_mod_i bus.
                if(fmod_int <= Integer.parseInt(getStringPrivate("APR","32"))){
                    setStringPrivate("APRF", fmod_combo_str);
                    setInputBusPort("freq_mod_i",fmod_int);
                    setBusConnect("@freq_mod_i","freq_mod_i",fmod_int);
                } else{
                    dialog_message  = "The frequency modulation input width must be less than or equal to the \n";
                    dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";
                    dialog_message += ". Reducing frequency modulation input width";
                    // The dialog appears only once ncoPlotPanel.initCounter has reached 10; below
                    // that, the clamp is applied without a message.
                    if(ncoPlotPanel.initCounter >= 10){
                        JOptionPane.showMessageDialog(super.getRootPane(),
                                dialog_message,
                                dialog_title, 
                                JOptionPane.INFORMATION_MESSAGE);
                      }

                    // Clamps to APR. With APR 32 and a choice of 40, APRF becomes 32, the port
                    // becomes 32 bits wide and the combo moves to "32".
                    setStringPrivate("APRF",getStringPrivate("APR", "32"));
                    setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APR","32")));
                    setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(getStringPrivate("APR","32")));
                    m_fmod_combo.setSelectedItem(getStringPrivate("APR","32"));
                }
                // Set after the width handling, so WANT_FMOD is YES whether the width was accepted
                // or clamped.
                setStringPrivate("WANT_FMOD","YES");
            } else{
                m_fmod_combo.setEnabled(false);
                l_fmod_bits_label.setEnabled(false);
                r_fmod_lat_label.setEnabled(false);
                m_fpipe_combo.setEnabled(false);
                setStringPrivate("WANT_FMOD","NO");
                // The port and its connection are removed together. A connection key joins its two
                // endpoint names with <>.
                removePort("freq_mod_i");
                removeConnect("@freq_mod_i<>freq_mod_i");
            }
        }
        // Runs the same check and clamp as the enabling branch, this time triggered by a new width
        // choice.
        if(actionCommand.equals("FMOD_WIDTH")){
            if(fmod_int <= Integer.parseInt(getStringPrivate("APR","32"))){
                setStringPrivate("APRF", fmod_combo_str);
                setInputBusPort("freq_mod_i",fmod_int);
                setBusConnect("@freq_mod_i","freq_mod_i",fmod_int);
            } else{
                dialog_message  = "The frequency modulation input width must be less than or equal to the \n";
                dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";
                dialog_message += ". Reducing frequency modulation input width";

                if(ncoPlotPanel.initCounter >= 10){
                    JOptionPane.showMessageDialog(super.getRootPane(),
                    dialog_message,
                    dialog_title, 
                    JOptionPane.INFORMATION_MESSAGE);
                  }

                setStringPrivate("APRF",getStringPrivate("APR", "32"));
                setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APR","32")));
                setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(getStringPrivate("APR","32")));
                m_fmod_combo.setSelectedItem(getStringPrivate("APR","32"));
            }
        }

        // The phase input has a two-sided range, APRI to APR inclusive. Each selection ends in one
        // of three outcomes: accept, lower to APR, or raise to APRI.
        if(actionCommand.equals("PMOD_IP")){
            if(m_pmod_box.isSelected()){
                m_pmod_combo.setEnabled(true);
                l_pmod_bits_label.setEnabled(true);
                r_pmod_lat_label.setEnabled(true);
                m_ppipe_combo.setEnabled(true);

                // With APRI 16 and APR 32, any width from 16 to 32 is stored as APRP and used for
                // the phase_mod_i bus.
                if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))& (pmod_int <= Integer.parseInt(getStringPrivate("APR",""))) ){
                    setStringPrivate("APRP", pmod_combo_str);
                    setInputBusPort("phase_mod_i",pmod_int);
                    setBusConnect("@phase_mod_i","phase_mod_i",pmod_int);
                } else if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))&(pmod_int >= Integer.parseInt(getStringPrivate("APR",""))) ){
                    dialog_message  = "The phase modulation input width must be less than or equal to the \n";
                    dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";
                    dialog_message += ". Reducing phase modulation input width";
                    if(ncoPlotPanel.initCounter >= 10){
                        JOptionPane.showMessageDialog(super.getRootPane(),
                                dialog_message,
                                dialog_title,
                                JOptionPane.INFORMATION_MESSAGE);
                      }
                    setStringPrivate("APRP",getStringPrivate("APR", ""));
                    setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APR","")));
                    setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APR","")));
                    m_pmod_combo.setSelectedItem(getStringPrivate("APR",""));
                } else{
                    dialog_message  = "The phase modulation input width must be greater than or equal to the \n";
                    dialog_message += "angular precision of " + getStringPrivate("APRI", "") + " bits";
                    dialog_message += ". Increasing phase modulation input width";
                    if(ncoPlotPanel.initCounter >= 10){
                        JOptionPane.showMessageDialog(super.getRootPane(),
                                dialog_message,
                                dialog_title,
                                JOptionPane.INFORMATION_MESSAGE);
                      }
                    setStringPrivate("APRP",getStringPrivate("APRI",""));
                    setInputBusPort("phase_mod_i",Integer.parseInt(getStringPrivate("APRI","")));
                    setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APRI","")));
                    m_pmod_combo.setSelectedItem(getStringPrivate("APRI",""));
                } 
                setStringPrivate("WANT_PMOD","YES");
            } else{
                m_pmod_combo.setEnabled(false);
                l_pmod_bits_label.setEnabled(false);
                r_pmod_lat_label.setEnabled(false);
                m_ppipe_combo.setEnabled(false);
                setStringPrivate("WANT_PMOD","NO");
                removePort("phase_mod_i");
                removeConnect("@phase_mod_i<>phase_mod_i");
            }
        }
        // Same three-way check as the enabling branch, triggered by a new phase width choice.
        if(actionCommand.equals("PMOD_WIDTH")){
            if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))&(pmod_int <= Integer.parseInt(getStringPrivate("APR","")))){
                setStringPrivate("APRP", pmod_combo_str);
                setInputBusPort("phase_mod_i",pmod_int);
                setBusConnect("@phase_mod_i","phase_mod_i",pmod_int);
            } else if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))&(pmod_int >= Integer.parseInt(getStringPrivate("APR","")))){
                dialog_message  = "The phase modulation input width must be less than or equal to the \n";
                dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";
                dialog_message += ". Reducing phase modulation input width";
                if(ncoPlotPanel.initCounter >= 10){
                    JOptionPane.showMessageDialog(super.getRootPane(),
                            dialog_message,
                            dialog_title,
                            JOptionPane.INFORMATION_MESSAGE);
                  }
                setStringPrivate("APRP",getStringPrivate("APR", ""));
                setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APR","")));
                setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APR","")));
                m_pmod_combo.setSelectedItem(getStringPrivate("APR",""));
            } else{
                dialog_message  = "The phase modulation input width must be greater than or equal to the \n";
                dialog_message += "angular precision of " + getStringPrivate("APRI", "") + " bits";
                dialog_message += ". Increasing phase modulation input width";
                if(ncoPlotPanel.initCounter >= 10){
                    JOptionPane.showMessageDialog(super.getRootPane(),
                            dialog_message,
                            dialog_title,
                            JOptionPane.INFORMATION_MESSAGE);
                  }
                setStringPrivate("APRP",getStringPrivate("APRI",""));
                setInputBusPort("phase_mod_i",Integer.parseInt(getStringPrivate("APRI","")));
                setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APRI","")));
                m_pmod_combo.setSelectedItem(getStringPrivate("APRI",""));
            }
        }

        // The combo holds only "1" and "2", so the selection is stored as it is.
        if(actionCommand.equals("FMOD_PIPE")){
            setStringPrivate("FMOD_PIPELINE", (String) m_fpipe_combo.getSelectedItem());
        }

        if(actionCommand.equals("PMOD_PIPE")){
            setStringPrivate("PMOD_PIPELINE", (String) m_ppipe_combo.getSelectedItem());
        }

        // Stores WANT_SIN_AND_COS and re-enables the trig sub-panel's optimizeCombo. updatePorts
        // at the end of this method then adds the fcos_o output.
        if(actionCommand.equals("DUAL_OP")){
            setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
            dualOutputButton.setSelected(true);
            m_trigArchImp.optimizeCombo.setEnabled(true);
        }
        // Stores WANT_SIN_ONLY, disables optimizeCombo and forces it back to "1". updatePorts at
        // the end then removes fcos_o.
        if(actionCommand.equals("SINGLE_OP")){
            setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_ONLY");
            singleOutputButton.setSelected(true);
            m_trigArchImp.optimizeCombo.setEnabled(false);
            m_trigArchImp.optimizeCombo.setSelectedItem("1");
        }

        // Stores the space-free device name under both TARGET and DEVICE, then passes the same
        // event object to the trig sub-panel's own handler.
        if(actionCommand.equals("DEVICE")){
        setStringPrivate("TARGET", devCnxLUT((String) targetCombo.getSelectedItem()));
        setStringPrivate("DEVICE", devCnxLUT((String) targetCombo.getSelectedItem()));
        m_trigArchImp.actionPerformed(e); // pass call to trigArchImp
    }

        if(multiChannelSupport) {       
            // Two or more channels mark the hopping panel disabled and force NUMBA to 1, so
            // updatePorts below removes the band ports. Going back to one channel re-enables the
            // panel and leaves NUMBA unchanged.
            if(actionCommand.equals("NUM_CHANNELS")) {
                setStringPrivate("NUMCH", (String) numchCombo.getSelectedItem());
                if(numch >= 2) {
                numbaPanel.setEnabled(false); // disable frequency hopping panel
                setStringPrivate("NUMBA","1"); // set number of bands to 1
                } else {
                numbaPanel.setEnabled(true); // enable frequency hopping panel
                }
            }
            // Mirror rule for bands: two or more bands force NUMCH to 1 and add the address,
            // write_sig and freq_sel_sig ports with their connections.
            if(actionCommand.equals("NUM_BANDS")) {
                setStringPrivate("NUMBA", (String) numbaCombo.getSelectedItem());
                if(numba >= 2) {
                numchPanel.setEnabled(false); // disable multi-channel panel
                setStringPrivate("NUMCH","1"); // set number of channels to 1
                // Bits needed to index the bands, ceil(log(numba)/log(2)). 2 bands give 1 bit, 5
                // give 3 (log2 5 is about 2.32), and 16 give 4.
                int log2numba = (int) Math.ceil(Math.log(numba) / Math.log(2));
                                setInputBusPort("address",log2numba);
                                setBusConnect("@address","address",log2numba);
                                // write_sig is given width 0 here, the same value updatePorts
                                // passes for it.
                                setInputBusPort("write_sig",0);
                                setBusConnect("@write_sig","write_sig",0);
                                setInputBusPort("freq_sel_sig",log2numba);
                                setBusConnect("@freq_sel_sig","freq_sel_sig",log2numba);
                } else {
                numchPanel.setEnabled(true); // enable multi-channel panel
                                removePort("address");
                                removeConnect("@address<>address");
                                removePort("freq_sel_sig");
                                removeConnect("@freq_sel_sig<>freq_sel_sig");
                                removePort("write_sig");
                                removeConnect("@write_sig<>write_sig");
                }
            } 
        }

        // Runs after every event, so the ports derived from stored parameters match the latest
        // settings. The plot is then redrawn through the static ncoPlotPanel_THIS, which must
        // already be set.
        updatePorts();
        ncoPlotPanel.ncoPlotPanel_THIS.updateVisualisation();
    }

    public void setNumChannels(){}

    /**
     * Turns a stored family name into the text used in targetCombo by exact, case-sensitive
     * comparison. Anything it does not recognise is returned unchanged, and a null input throws at
     * the first equals call.
     */
    public String devComboLUT(String inStr){
        String aStr = "";
        if (inStr.equals("StratixIII"))
            aStr = "Stratix III";
        else if (inStr.equals("StratixIV"))
            aStr = "Stratix IV";
        else if (inStr.equals("StratixV"))
            aStr = "Stratix V";
        else if (inStr.equals("MAX 10 FPGA"))
            aStr = "MAX 10 FPGA";
        else if (inStr.equals("CycloneIII"))
            aStr = "Cyclone III";
        else if (inStr.equals("CycloneIVGX"))
            aStr = "Cyclone IV GX";
        else if (inStr.equals("CycloneIVE"))
            aStr = "Cyclone IV E";
        else if (inStr.equals("CycloneV"))
            aStr = "Cyclone V";
        else if (inStr.equals("CycloneIIILS"))
            aStr = "Cyclone III LS";
        else if (inStr.equals("ArriaIIGZ"))
            aStr = "Arria II GZ";
        else if (inStr.equals("ArriaIIGX"))
            aStr = "Arria II GX";
        else if (inStr.equals("ArriaV"))
            aStr = "Arria V";
        else if (inStr.equals("ArriaVGZ"))
            aStr = "Arria V GZ";
        else if (inStr.equals("Arria10"))
            aStr = "Arria 10";
        else
            aStr = inStr;
        return aStr;
    }

    /**
     * Deletes every run of whitespace matched by \\s+, producing the compact form stored under
     * TARGET and DEVICE. For example, "A B C" becomes "ABC".
     */
    public String devCnxLUT(String inStr){
        // remove white space from device names
        return inStr.replaceAll("\\s+","");
    }

    /**
     * Rebuilds the ports whose widths depend only on stored parameters, never on widgets. Each
     * conditional port is either set or removed, so one left over from an earlier setting is
     * cleared. Both NUMCH and NUMBA must parse as integers.
     */
    private void updatePorts(){
        String numch_s = getStringPrivate("NUMCH","1");
        String numba_s = getStringPrivate("NUMBA","1");
        String mpr_str = getStringPrivate("MPR", "18");
        int numch = Integer.parseInt(numch_s);
        int numba = Integer.parseInt(numba_s);

        // Always present. With APR 32, the phi_inc_i bus is 32 bits wide.
        setInputBusPort("phi_inc_i",Integer.parseInt(getStringPrivate("APR","32")));
        setBusConnect("@phi_inc_i","phi_inc_i",Integer.parseInt(getStringPrivate("APR","32")));

        // Because the fallback is WANT_SIN_AND_COS, a design with no stored choice gets the fcos_o
        // output, sized to MPR bits (default 18).
        if( getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS") ){
            int i = Integer.parseInt(mpr_str);
            setOutputBusPort("fcos_o", i);
            setBusConnect("fcos_o", "@fcos_o", i);
        }else{
            removePort("fcos_o");
            removeConnect("fcos_o<>@fcos_o");
        }

        // The width follows the channel count: NUMCH 4 gives 4-bit reset_acc and out_valid_ch
        // buses. Any ACCUM_SCLR other than "1" removes both ports.
        if(getStringPrivate("ACCUM_SCLR","0").equals("1")){
            setInputBusPort("reset_acc",numch);
            setBusConnect("@reset_acc","reset_acc",numch);
            setOutputBusPort("out_valid_ch", numch);
            setBusConnect("out_valid_ch", "@out_valid_ch", numch);
        } else{
            removePort("reset_acc");
            removeConnect("@reset_acc<>reset_acc");
            removePort("out_valid_ch");
            removeConnect("out_valid_ch<>@out_valid_ch");
        }

        // Same calculation as the NUM_BANDS branch, so NUMBA 8 gives 3-bit address and
        // freq_sel_sig buses.
        if (numba >=2) {
            int log2numba = (int) Math.ceil(Math.log(numba) / Math.log(2));
            setInputBusPort("address",log2numba);
            setBusConnect("@address","address",log2numba);
            setInputBusPort("write_sig",0);
            setBusConnect("@write_sig","write_sig",0);
            setInputBusPort("freq_sel_sig",log2numba);
            setBusConnect("@freq_sel_sig","freq_sel_sig",log2numba);
        } else {
            removePort("address");
            removeConnect("@address<>address");
            removePort("freq_sel_sig");
            removeConnect("@freq_sel_sig<>freq_sel_sig");
            removePort("write_sig");
            removeConnect("@write_sig<>write_sig");
        }
    }

    /**
     * Pushes stored values, with defaults, into both the parameter store and the widgets, then
     * sets the modulation and fcos_o ports. It returns true unconditionally.
     */
    public boolean onInitialize(){
        // Writing each value back with its own fallback means every one of these keys is in the
        // store afterwards, so later reads find a stored value instead of their fallback.
        setStringPrivate("APR", getStringPrivate("APR","32"));
        setStringPrivate("TARGET", getStringPrivate("TARGET", "StratixIV"));
        setStringPrivate("DEVICE", getStringPrivate("DEVICE", "StratixIV"));
        setStringPrivate("APRP", getStringPrivate("APRP", "16"));
        setStringPrivate("APRF", getStringPrivate("APRF", "32"));
        setStringPrivate("APRI", getStringPrivate("APRI", "16"));
        // value defaults
        int apri_w_i = Integer.parseInt(getStringPrivate("APRI","16"));
        int pmod_w_i = Integer.parseInt(getStringPrivate("APRP","16"));
        String pmods = getStringPrivate("WANT_PMOD","NO");
        String fmods = getStringPrivate("WANT_FMOD","NO");
        setStringPrivate("DUAL_NOT_SGL_OP", getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS"));

        // A stored APRP below APRI selects APRI in the combo at this point.
        if(pmod_w_i < apri_w_i){
            m_pmod_combo.setSelectedItem(getStringPrivate("APRI","16"));
        } else{
            m_pmod_combo.setSelectedItem(Integer.toString(pmod_w_i));
        }

        // Restores the stored pipeline levels, default "1". Values other than "1" or "2" leave the
        // combos unchanged.
        m_fpipe_combo.setSelectedItem(getStringPrivate("FMOD_PIPELINE", "1"));
        m_ppipe_combo.setSelectedItem(getStringPrivate("PMOD_PIPELINE", "1"));

        // The flags read above are written back unchanged, so both keys exist even when they were
        // missing.
        setStringPrivate("WANT_PMOD",pmods);
        setStringPrivate("WANT_FMOD",fmods);
        // With phase modulation on, its controls are enabled and phase_mod_i is sized from the
        // stored APRP. For example, APRP 20 gives a 20-bit bus, and the combo is set to "20".
        if(pmods.equals("YES")){
            m_pmod_box.setSelected(true);
            m_pmod_combo.setEnabled(true);
            l_pmod_bits_label.setEnabled(true);
            r_pmod_bits_label.setEnabled(true);
            r_pmod_lat_label.setEnabled(true);
            m_ppipe_combo.setEnabled(true);
            setStringPrivate("APRP", getStringPrivate("APRP", "16"));
            m_pmod_combo.setSelectedItem(getStringPrivate("APRP", "16"));
            setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APRP","16")));
            setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APRP","16")));
        } else{
            m_pmod_box.setSelected(false);
            m_pmod_combo.setEnabled(false);
            l_pmod_bits_label.setEnabled(false);
            r_pmod_bits_label.setEnabled(false);
            r_pmod_lat_label.setEnabled(false);
            m_ppipe_combo.setEnabled(false);
            removePort("phase_mod_i");
            removeConnect("@phase_mod_i<>phase_mod_i");
        }

        // The same handling for frequency modulation, with APRF defaulting to 32.
        if(fmods.equals("YES")){
            m_fmod_box.setSelected(true);
            m_fmod_combo.setEnabled(true);
            l_fmod_bits_label.setEnabled(true);
            r_fmod_bits_label.setEnabled(true);
            r_fmod_lat_label.setEnabled(true);
            m_fpipe_combo.setEnabled(true);
            setStringPrivate("APRF", getStringPrivate("APRF", "32"));
            m_fmod_combo.setSelectedItem(getStringPrivate("APRF","32"));
            setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APRF","32")));
            setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(getStringPrivate("APRF","32")));
        } else{
            m_fmod_box.setSelected(false);
            m_fmod_combo.setEnabled(false);
            l_fmod_bits_label.setEnabled(false);
            r_fmod_bits_label.setEnabled(false);
            r_fmod_lat_label.setEnabled(false);
            m_fpipe_combo.setEnabled(false);
            removePort("freq_mod_i");
            removeConnect("@freq_mod_i<>freq_mod_i");
        }
        // Selects the device in display form from the stored TARGET.
        targetCombo.setSelectedItem(devComboLUT(getStringPrivate("TARGET", "StratixIV")));

        // Repeats the fcos_o rule from updatePorts and also selects the single-output button when
        // the stored choice is not dual.
        if( getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS") ){
            int i = Integer.parseInt(getStringPrivate("MPR","18"));
            setOutputBusPort("fcos_o", i);
            setBusConnect("fcos_o", "@fcos_o", i);
        }else{
            singleOutputButton.setSelected(true);
            removePort("fcos_o");
            removeConnect("fcos_o<>@fcos_o");
        }
        return true;
    }

    /**
     * Re-applies the architecture choice and re-checks the modulation widths against the current
     * APR and APRI, using whatever the widgets show. Unlike actionPerformed, it leaves the enabled
     * state of controls alone and does not call updatePorts.
     */
    public void propagateChangesToArchImpTab() {
        int fmod_int,pmod_int;
        String dialog_message = "";

        /*  Architecture panel behaviour
                -- Examine whether the trig or cordic panels have to be displayed.
        */
        String arch_s = getStringPrivate("ARCH","SMALL_ROM_ARCH");
        if (arch_s.equals("TRIG_ARCH")){
            this.add(m_trigArchImp);
            this.remove(m_cordicArchImp);
            }
        else if (arch_s.equals("CORDIC_ARCH")){
            this.remove(m_trigArchImp);
            this.add(m_cordicArchImp);
            }
        else{        
            this.remove(m_trigArchImp);
            this.remove(m_cordicArchImp);
        }

        // Read from the widgets, not from APRF and APRP, so the values checked are what is on
        // screen now.
        fmod_int = Integer.parseInt((String) m_fmod_combo.getSelectedItem());
        pmod_int = Integer.parseInt((String) m_pmod_combo.getSelectedItem());

        // Same rule as FMOD_WIDTH. If APR has dropped to 24 while the combo shows 32, APRF, the
        // bus and the combo all become 24.
        if(m_fmod_box.isSelected()){
            if(fmod_int <= Integer.parseInt(getStringPrivate("APR","32"))){
                setStringPrivate("APRF",Integer.toString(fmod_int));
                setInputBusPort("freq_mod_i", fmod_int);
                setBusConnect("@freq_mod_i","freq_mod_i",fmod_int);
            } else{
                dialog_message  = "The frequency modulation input width must be less than or equal to the \n";
                dialog_message += "accumulator precision of " + getStringPrivate("APR","") + " bits";
                dialog_message += ". Reducing frequency modulation input width.";
                // Same gate as in actionPerformed: there is no message until
                // ncoPlotPanel.initCounter reaches 10.
                if(ncoPlotPanel.initCounter >= 10){
                    JFrame m_frame = new JFrame();
                    m_frame.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                    JOptionPane.showMessageDialog(this.getRootPane(),
                            dialog_message,
                            dialog_title,
                            JOptionPane.INFORMATION_MESSAGE);
                  }
                setStringPrivate("APRF", getStringPrivate("APR","32"));
                setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APR","32")));
                setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(getStringPrivate("APR","32")));
                m_fmod_combo.setSelectedItem(getStringPrivate("APR","32"));
            } 
            setStringPrivate("WANT_FMOD","YES");
        } else{
            setStringPrivate("WANT_FMOD","NO");
            removePort("freq_mod_i");
            removeConnect("@freq_mod_i<>freq_mod_i");
        }

        // Same three-way phase check. If APRI has risen to 20 while the combo shows 16, APRP, the
        // bus and the combo become 20, and a width above APR is lowered to APR.
        if(m_pmod_box.isSelected()){
            if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))&(pmod_int <= Integer.parseInt(getStringPrivate("APR","")))){
                setStringPrivate("APRP",Integer.toString(pmod_int));
                setInputBusPort("phase_mod_i",pmod_int);
                setBusConnect("@phase_mod_i","phase_mod_i",pmod_int);
            } else if( (pmod_int >= Integer.parseInt(getStringPrivate("APRI","")))&(pmod_int >= Integer.parseInt(getStringPrivate("APR",""))) ){
                dialog_message  = "The phase modulation input width must be less than or equal to the \n";
                dialog_message += "accumulator precision of " + getStringPrivate("APR","") + " bits";
                dialog_message += ". Reducing phase modulation input width";
                if(ncoPlotPanel.initCounter >= 10){
                    JOptionPane.showMessageDialog(this.getRootPane(),
                            dialog_message,
                            dialog_title,
                            JOptionPane.INFORMATION_MESSAGE);
                  }
                setStringPrivate("APRP",getStringPrivate("APR",""));
                setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APR","")));
                setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APR","")));
                m_pmod_combo.setSelectedItem(getStringPrivate("APR",""));
            } else{
                dialog_message  = "The phase modulation input width (second panel) must be greater than or equal to the \n";
                dialog_message += "angular precision of " + getStringPrivate("APRI","") + " bits";
                dialog_message += ". Increasing phase modulation input width";
                if(ncoPlotPanel.initCounter >= 10){
                    JOptionPane.showMessageDialog(this.getRootPane(),
                            dialog_message,
                            dialog_title,
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                setStringPrivate("APRP",getStringPrivate("APRI",""));
                setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APRI","")));
                setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APRI","")));
                m_pmod_combo.setSelectedItem(getStringPrivate("APRI","")); 
            }
            // Recorded after the width handling, matching the order used in actionPerformed.
            setStringPrivate("WANT_PMOD","YES");
        } else{
            setStringPrivate("WANT_PMOD","NO");
            removePort("phase_mod_i");
            removeConnect("@phase_mod_i<>phase_mod_i");
        }
    }
}

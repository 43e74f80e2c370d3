/*
 * Lets the user choose whether the multiplier-based architecture uses logic elements or dedicated
 * multipliers, and whether each output takes 1 or 2 clock cycles. Initial choices come from stored
 * private strings read during field initialization, before the constructor body runs. The
 * constructor builds two radio buttons and a combo box and registers this panel as their action
 * listener. actionPerformed writes each change back under MULT_TYPE or THROUGHPUT, then asks the
 * shared plot panel to refresh its visualisation.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class trigArchImp extends WXPanel
{
    /**
     * Read once at construction; only the exact value "DEDICATED" selects dedicated multipliers,
     * and any other value, including the default "LCELLS", selects logic elements.
     */
    private String useDedMult = getStringPrivate("MULT_TYPE","LCELLS");
    /**
     * Defaults to "1"; after construction it is updated from the combo box on each throughput
     * change.
     */
    private String throughput = getStringPrivate("THROUGHPUT","1");
    JRadioButton lcellBox;
    JRadioButton dspBlockBox;
    ncoPlotPanel m_ncoPlotPanel;
    archImpPanel m_archImpPanel;
    JComboBox optimizeCombo;
    WLabel optLabel;

    public trigArchImp()
    {
        int i=0;

        setFont (CnxGlobal.STD_ARIAL_PLAIN);

        // Multiplier type panel
        WXPanel mult_imp = new WXPanel();
        mult_imp.addTitledBorder("Multiplier-Based Architecture");

        // Choice buttons panel
        WXPanel m_imp = new WXPanel();

        lcellBox = new JRadioButton("Use Logic Elements");
        lcellBox.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        lcellBox.setAlignmentX (LEFT_ALIGNMENT);
        lcellBox.setActionCommand("LCELL_MULT");

        dspBlockBox = new JRadioButton("Use Dedicated Multiplier(s)");
        dspBlockBox.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        dspBlockBox.setAlignmentX (RIGHT_ALIGNMENT);
        dspBlockBox.setActionCommand("DED_MULT");

        // Add elements into panel
        m_imp.add (lcellBox);
        m_imp.addGlueArea();
        m_imp.add (dspBlockBox);

        // Initializing radio buttons
        dspBlockBox.setEnabled (true);
        // The buttons belong to no button group, so exclusive selection is kept by setting both of
        // them explicitly, here and in actionPerformed.
        if ((useDedMult.equals ("DEDICATED") == true))
        {
            lcellBox.setSelected (false);
            dspBlockBox.setSelected (true);
        } else {
            lcellBox.setSelected (true);
            dspBlockBox.setSelected (false);
        }

        // Throughput combo
        WXPanel optPanel = new WXPanel();
        optLabel = new WLabel("Clock Cycles Per Output :");
        optimizeCombo = new JComboBox();

        // Adds the items "1" and "2"; the first item added to an empty combo becomes the selected
        // one.
        for (i=1; i<=2; i++) 
        {
            optimizeCombo.addItem (Integer.toString (i));
        }

        optimizeCombo.setActionCommand ("THROUGH");


        optimizeCombo.setPreferredSize (new Dimension (40, 20));
        optimizeCombo.setMaximumSize (new Dimension (40, 20));
        optimizeCombo.setMinimumSize (new Dimension (40, 20));

        String ttext = "Increasing the number of clock cycles per sample ";
        ttext += "output results in significant resource usage savings";
        optimizeCombo.setToolTipText (ttext);

        optPanel.add(optLabel);
        optPanel.addGlueArea();
        optPanel.add(optimizeCombo);
        optPanel.addGlueArea();

        // Add listener
        optimizeCombo.addActionListener (this);
        lcellBox.addActionListener (this);
        dspBlockBox.addActionListener (this);

        // Add all sub-panels into main panel
        WXPanel topmult = new WXPanel();
        mult_imp.add (m_imp);
        mult_imp.addGlueArea();
        mult_imp.add(optPanel);

        topmult.add(mult_imp);
        add (topmult);
    }


    // Listeners
    public void actionPerformed (ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        boolean changed = false;

        // Each recognised command mirrors the selection on both buttons and stores the new value;
        // an unrecognised command stores nothing and skips the refresh below.
        if (actionCommand.equals ("LCELL_MULT"))
        {
            lcellBox.setSelected (true);
            dspBlockBox.setSelected (false);
            setStringPrivate ("MULT_TYPE","LCELLS");
            changed = true;
        }
        else if (actionCommand.equals ("DED_MULT"))
        {
            lcellBox.setSelected (false);
            dspBlockBox.setSelected (true);
            setStringPrivate ("MULT_TYPE","DEDICATED");
            changed = true;
        }
        else if (actionCommand.equals ("THROUGH"))
        {
            // get the selected throughput
            throughput = (String) optimizeCombo.getSelectedItem();
            // The stored value is the combo item's text, so it is always "1" or "2".
            setStringPrivate ("THROUGHPUT", throughput);
            changed = true;

            // Force a single channel when two clock cycles per output are chosen
            if ((ncoPlotPanel.initCounter > 9) && (throughput.equals ("2")))
                setStringPrivate ("NUMCH","1");
        }

        // Update the visualization if something changed
        if (changed == true)
        {
            // Uses the static reference on ncoPlotPanel rather than the instance field, so a plot
            // panel must already have set that reference.
            ncoPlotPanel.ncoPlotPanel_THIS.updateVisualisation();
        }
    }

    /**
     * Always reports success; no initialization is done here.
     */
    public boolean onInitialize ()
    {
        return true;
    }


}

/*
 * Builds a read-only "Resource Usage Estimate" box showing four counts: logic elements, memory
 * bits, ESBs and 9-bit DSP elements. The constructor makes one horizontal row per count. Each row
 * holds a label, a fixed gap, glue and an 80x20 right-aligned text field that the user cannot
 * edit. The four rows are stacked vertically, and each field is registered with the
 * context-sensitive help manager under its own help ID. The text fields are kept as fields, so
 * code in the package can fill them after construction.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;

import java.awt.Dimension;

import javax.swing.JTextField;

public class resourcePanel extends WYPanel
{
    /**
     * These are the display fields for the four counts; the one named for EABs is the field shown
     * under the "Number of ESBs" label.
     */
    JTextField m_num_lcells;
    JTextField m_num_mem_bits;
    JTextField m_num_eabs;
    JTextField m_num_dsp;
    WLabel m_eab_label;
    WLabel m_dsp_label;
    WLabel m_lcells_label;

    /**
     * One size object is shared by all four text fields; it is created while building the first
     * row, so the later rows depend on that order and would be given null if its creation moved
     * below them.
     */
    Dimension fieldSize;

    /**
     * Trailing horizontal gap after each text field; both pads are 5, so every row ends with the
     * same gap whichever one it uses.
     */
    private static int xpad = 5;
    private static int ypad = 5;


    public resourcePanel()
    {

        //////////////
        // Main Panel
        //////////////
        WYPanel resPanel = new WYPanel();
        resPanel.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        resPanel.setAlignmentX( LEFT_ALIGNMENT );
        resPanel.addTitledBorder("Resource Usage Estimate");

        // Text field for number of LCELLs
        WXPanel m_lcells_panel = new WXPanel();
        m_lcells_panel.addTitledBorder("");

        m_lcells_label = new WLabel("Number of LE");
        m_lcells_label.setAlignmentX(LEFT_ALIGNMENT);
        m_lcells_panel.add (m_lcells_label);
        // Fixed gap after the label; the width differs per row (250, 262, 293, 230), and glue is
        // added next to take up leftover space before the text field.
        m_lcells_panel.addRigidArea(250);
        m_lcells_panel.addGlueArea();
        m_num_lcells = new JTextField();
        fieldSize =new Dimension(80, 20);
        // Setting preferred, minimum and maximum to the same size pins the field at 80x20, so the
        // layout neither stretches nor shrinks it.
        m_num_lcells.setPreferredSize(fieldSize);
        m_num_lcells.setMinimumSize(fieldSize);
        m_num_lcells.setMaximumSize(fieldSize);
        // Not editable: the field only displays a value set by code.
        m_num_lcells.setEditable (false);
        m_num_lcells.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        m_num_lcells.setHorizontalAlignment (JTextField.RIGHT);
        // register context-sensitive help for this text field
        CSHManager.registerHelpID (m_num_lcells, "NUM_LCELLS");
        m_lcells_panel.add (m_num_lcells);
        m_lcells_panel.addRigidArea(xpad);

        // Text field for number of memory bits
        WXPanel m_mem_panel = new WXPanel();
        m_mem_panel.addTitledBorder("");
        // Unlike the other three labels, this one is a local, so it cannot be reached after
        // construction.
        WLabel m_mem_label = new WLabel("Number of Memory Bits");
        m_mem_label.setAlignmentX(LEFT_ALIGNMENT);
        m_mem_panel.add (m_mem_label);
        m_mem_panel.addRigidArea(262);
        m_mem_panel.addGlueArea();
        m_num_mem_bits = new JTextField();
        m_num_mem_bits.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        m_num_mem_bits.setHorizontalAlignment (JTextField.RIGHT);
        // register context-sensitive help for this text field
        CSHManager.registerHelpID (m_num_mem_bits, "NUM_MEM_BITS");
        m_num_mem_bits.setPreferredSize(fieldSize);
        m_num_mem_bits.setMinimumSize(fieldSize);
        m_num_mem_bits.setMaximumSize(fieldSize);
        m_num_mem_bits.setEditable (false);
        m_mem_panel.add (m_num_mem_bits);
        m_mem_panel.addRigidArea(xpad);

        // Text field for number of EABs
        WXPanel m_eab_panel = new WXPanel();
        m_eab_panel.addTitledBorder("");

        m_eab_label = new WLabel("Number of ESBs");
        m_eab_label.setAlignmentX (LEFT_ALIGNMENT);
        m_eab_panel.add (m_eab_label);
        m_eab_panel.addRigidArea(293);
        m_eab_panel.addGlueArea();
        m_num_eabs = new JTextField();
        m_num_eabs.setPreferredSize(fieldSize);
        m_num_eabs.setMinimumSize(fieldSize);
        m_num_eabs.setMaximumSize(fieldSize);
        m_num_eabs.setEditable (false);
        m_num_eabs.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        m_num_eabs.setHorizontalAlignment (JTextField.RIGHT);
        // register context-sensitive help for this text field
        CSHManager.registerHelpID (m_num_eabs, "NUM_EABS");
        m_eab_panel.add (m_num_eabs);
        m_eab_panel.addRigidArea(ypad);

        // Text field for number of DSP blocks
        WXPanel m_dsp_panel = new WXPanel();
        m_dsp_panel.addTitledBorder("");
        m_dsp_label = new WLabel("Number of 9-bit DSP Elements");
        m_dsp_label.setAlignmentX (LEFT_ALIGNMENT);
        m_dsp_panel.add (m_dsp_label);
        m_dsp_panel.addRigidArea(230);
        m_dsp_panel.addGlueArea();
        m_num_dsp = new JTextField();
        m_num_dsp.setPreferredSize(fieldSize);
        m_num_dsp.setMinimumSize(fieldSize);
        m_num_dsp.setMaximumSize(fieldSize);
        m_num_dsp.setEditable (false);
        m_num_dsp.setFont (CnxGlobal.STD_ARIAL_PLAIN);
        m_num_dsp.setHorizontalAlignment (JTextField.RIGHT);
        // register context-sensitive help for this text field
        CSHManager.registerHelpID (m_num_dsp, "NUM_DSP_BLOCKS");
        m_dsp_panel.add (m_num_dsp);
        m_dsp_panel.addRigidArea(ypad);

        // Add all sub-panels to main panel
        resPanel.add(m_lcells_panel);
        resPanel.addRigidArea(10);
        resPanel.addGlueArea();
        resPanel.add(m_mem_panel);
        resPanel.addRigidArea(10);
        resPanel.addGlueArea();
        resPanel.add(m_eab_panel);
        resPanel.addRigidArea(10);
        resPanel.addGlueArea();
        resPanel.add(m_dsp_panel);
        resPanel.addGlueArea();
        // Only the bordered main panel is added to this panel, so the border and its rows appear
        // as one unit.
        add(resPanel);
    }


}

/*
 * Builds a titled "CORDIC Implementation" group with two radio buttons that choose a serial or
 * parallel CORDIC, both wired to this panel's actionPerformed. That handler selects one button and
 * clears the other, enables the pipeline label for parallel only, and stores CORDIC_TYPE (plus
 * NUMCH "1" for serial) before possibly asking the shared plot panel to redraw.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JRadioButton;

public class cordicArchImp extends WXPanel
{
	ncoPlotPanel m_ncoPlotPanel;
	JRadioButton serialBox, parallelBox;
	WLabel corPipeLabel;
	public cordicArchImp() 
	{
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
		
		WXPanel m_imp = new WXPanel();
		m_imp.addTitledBorder("CORDIC Implementation");
		
		// MPR is read once, here, so the serial label shows the value stored when this panel is
		// built, or "18" if none is stored.
		String mpr_s = getStringPrivate("MPR", "18");
		
		/* Implementation widgets */
		serialBox = new JRadioButton("Serial : One Output per "+mpr_s+" Clock Cycles");
		serialBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		serialBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		serialBox.setActionCommand("SER_COR");
		
		parallelBox = new JRadioButton("Parallel : One Output per Clock Cycle");
		parallelBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		parallelBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		parallelBox.setActionCommand("PAR_COR");
		
		corPipeLabel = new WLabel("CORDIC Pipeline Level");
		corPipeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		m_imp.add(parallelBox);
		m_imp.addGlueArea();
		m_imp.add(serialBox);
		m_imp.addGlueArea();
		
		serialBox.addActionListener(this);
		parallelBox.addActionListener(this);		
		
		add(m_imp);
				
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		
		boolean changed = false;
		// Each branch sets both buttons explicitly, so only the clicked one stays selected.
		if (actionCommand.equals("SER_COR")) {
			serialBox.setSelected(true);
			corPipeLabel.setEnabled(false);
			parallelBox.setSelected(false);
			setStringPrivate("CORDIC_TYPE","SERIAL");
			setStringPrivate("NUMCH","1");
			// A redraw is requested only when initCounter exceeds 9; at 9 or below the setting is
			// stored without updating the plot.
			if(ncoPlotPanel.initCounter>9) changed=true;

		} else if (actionCommand.equals("PAR_COR")) {
			serialBox.setSelected(false);
			corPipeLabel.setEnabled(true);
			parallelBox.setSelected(true);
			setStringPrivate("CORDIC_TYPE","PARALLEL");			
			if(ncoPlotPanel.initCounter>9) changed=true;
		}		
		
		if(changed)
		{
				ncoPlotPanel.ncoPlotPanel_THIS.updateVisualisation();
		}
	}
	
	public boolean onInitialize() { 
		return true;
	}	

}

// Stand-in for the CAD host's wizard framework: a panel with access to the variation's store of settings, ports and connections.
package JWizard.Panels;

import JWizard.CnxItems.CnxItem;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class WPanel extends JPanel implements ActionListener
{
	/** The variation, shared by every panel of the run, keyed "TYPE.name" as it is saved. */
	public static final Map<String, CnxItem> cnx = new LinkedHashMap<String, CnxItem>();

	public static void putCnx(String type, String name, String value)
	{
		cnx.put(type + "." + name, new CnxItem(type, name, value));
	}

	private static String getCnx(String type, String name, String defaultValue)
	{
		CnxItem item = cnx.get(type + "." + name);
		return item == null ? defaultValue : item.value;
	}

	public String getStringPrivate(String key)
	{
		return getCnx("PRIVATE", key, "");
	}

	public String getStringPrivate(String key, String defaultValue)
	{
		return getCnx("PRIVATE", key, defaultValue);
	}

	public void setStringPrivate(String key, String value)
	{
		putCnx("PRIVATE", key, value);
	}

	public double getNumericPrivate(String key, int defaultValue)
	{
		return Double.parseDouble(getCnx("PRIVATE", key, Integer.toString(defaultValue)));
	}

	public int getNumericConstant(String key, int defaultValue)
	{
		return Integer.parseInt(getCnx("CONSTANT", key, Integer.toString(defaultValue)));
	}

	public void removeAllCnxOfType(String type)
	{
		cnx.values().removeIf(item -> item.type.equals(type));
	}

	public void setModule(String name)
	{
		putCnx("MODULE", "NAME", name);
	}

	public void setInputBusPort(String name, int width)
	{
		putCnx("PORT", name, "input " + width);
	}

	public void setOutputBusPort(String name, int width)
	{
		putCnx("PORT", name, "output " + width);
	}

	public void setInputWirePort(String name)
	{
		putCnx("PORT", name, "input");
	}

	public void setOutputWirePort(String name)
	{
		putCnx("PORT", name, "output");
	}

	public void removePort(String name)
	{
		cnx.remove("PORT." + name);
	}

	public void setBusConnect(String from, String to, int width)
	{
		putCnx("CONNECT", from + "<>" + to, Integer.toString(width));
	}

	public void setWireConnect(String from, String to)
	{
		putCnx("CONNECT", from + "<>" + to, "wire");
	}

	public void removeConnect(String name)
	{
		cnx.remove("CONNECT." + name);
	}

	public void addGlueArea()
	{
		add(Box.createGlue());
	}

	public void addRigidArea(int size)
	{
		boolean vertical = getLayout() instanceof BoxLayout && ((BoxLayout) getLayout()).getAxis() == BoxLayout.Y_AXIS;
		add(Box.createRigidArea(vertical ? new Dimension(0, size) : new Dimension(size, 0)));
	}

	public void addTitledBorder(String title)
	{
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public void actionPerformed(ActionEvent e)
	{
	}

	public boolean onInitialize()
	{
		return true;
	}

	public void updatePageDisplay()
	{
		revalidate();
		repaint();
	}
}

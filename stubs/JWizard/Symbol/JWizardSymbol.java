// Stand-in for the CAD host's wizard framework: the order of the variation symbol's ports.
package JWizard.Symbol;

import java.util.HashMap;
import java.util.Map;

public class JWizardSymbol
{
	private static final Map<String, Integer> order = new HashMap<String, Integer>();

	public static void setInputPortOrder(String name, int position, boolean fixed)
	{
		order.put(name, position);
	}

	public static void setOutputPortOrder(String name, int position, boolean fixed)
	{
		order.put(name, position);
	}

	/** The position given for the port, or Integer.MAX_VALUE for a port given none. */
	public static int getPortOrder(String name)
	{
		return order.getOrDefault(name, Integer.MAX_VALUE);
	}
}

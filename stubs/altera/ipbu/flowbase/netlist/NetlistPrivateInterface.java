// Stand-in for the CAD host's generation flow: one section of a variation's stored settings.
package altera.ipbu.flowbase.netlist;

public interface NetlistPrivateInterface
{
	String getStringValue(String key);

	String getStringValue(String key, String defaultValue);
}

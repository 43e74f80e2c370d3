// Stand-in for the CAD host's wizard framework: one item of a variation (a setting, constant, port, connection or module name).
package JWizard.CnxItems;

public class CnxItem
{
	public final String type;
	public final String name;
	public final String value;

	public CnxItem(String type, String name, String value)
	{
		this.type = type;
		this.name = name;
		this.value = value;
	}
}

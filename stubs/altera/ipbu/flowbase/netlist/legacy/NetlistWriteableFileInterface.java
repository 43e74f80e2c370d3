// Stand-in for the CAD host's generation flow: the files a generation adds to the project.
package altera.ipbu.flowbase.netlist.legacy;

public interface NetlistWriteableFileInterface
{
	void addFile(String name, int type);
}

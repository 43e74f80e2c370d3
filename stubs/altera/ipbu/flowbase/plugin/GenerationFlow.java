// Stand-in for the CAD host's generation flow: runs the plug-ins on a variation file that the wizard's Finish wrote and prints the report.
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.nco.AddGeneratedFilesToReport;
import altera.ipbu.nco.NcoFileListUpdate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GenerationFlow implements NetlistPrivateInterface, NetlistWriteableFileInterface
{
	private final File variationFile;
	private final String hdlType;
	private final Map<String, String> privates = new HashMap<String, String>();
	private final Map<String, String> generatedFiles = new LinkedHashMap<String, String>();
	private String moduleName = "";

	/** Usage: GenerationFlow variation-file VERILOG|VHDL */
	public static void main(String[] args)
	{
		try {
			new GenerationFlow(new File(args[0]), args[1]).run(new AddGeneratedFilesToReport(), new NcoFileListUpdate());
		} catch (Exception e) {
			System.out.println("Error: generation failed: " + e);
			System.exit(1);
		}
	}

	public GenerationFlow(File variationFile, String hdlType) throws IOException
	{
		this.variationFile = variationFile.getAbsoluteFile();
		this.hdlType = hdlType;
		for (String line : Files.readAllLines(variationFile.toPath())) {
			int eq = line.indexOf('=');
			if (line.startsWith("PRIVATE."))
				privates.put(line.substring("PRIVATE.".length(), eq), line.substring(eq + 1));
			else if (line.startsWith("MODULE.NAME="))
				moduleName = line.substring(eq + 1);
		}
	}

	/** Runs each plug-in through its four hooks, then prints the files of the generation. */
	public void run(BasePluginWorkerObject... plugins) throws Exception
	{
		for (BasePluginWorkerObject plugin : plugins) {
			plugin.flow = this;
			plugin.plugin_initialize();
			plugin.plugin_prepare();
			plugin.plugin_start();
			plugin.plugin_uninitialize();
		}
		printLine();
		println("Generated files:");
		for (Map.Entry<String, String> file : generatedFiles.entrySet())
			println("  " + file.getKey() + " : " + file.getValue());
	}

	public String getNetlistTop()
	{
		String name = variationFile.getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public String getHdlType()
	{
		return hdlType;
	}

	public String getOutputDirectory()
	{
		return variationFile.getParent();
	}

	public String getProjectDirectory()
	{
		return variationFile.getParent();
	}

	/** The plug-ins' own folder: the one the flow runs from. */
	public String getCoreDirectory()
	{
		return System.getProperty("user.dir");
	}

	public String getLibDirectory()
	{
		return System.getProperty("user.dir");
	}

	public String getQuartusRootDir()
	{
		return System.getenv().getOrDefault("QUARTUS_ROOTDIR", "");
	}

	/** The variation file holds one section, the wizard's parameterization. */
	public NetlistPrivateInterface getPluginPrivateSection(String name)
	{
		return name.equals("parameterization") ? this : null;
	}

	public String getStringValue(String key)
	{
		return privates.get(key);
	}

	public String getStringValue(String key, String defaultValue)
	{
		return privates.getOrDefault(key, defaultValue);
	}

	public void addGenerateTimeFile(String name, String description)
	{
		generatedFiles.put(name, description);
	}

	public void addFile(String name, int type)
	{
		println("Added to the project: " + name + " (type " + type + ")");
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public void printLine()
	{
		System.out.println("--------------------------------------------------------------------------------");
	}

	public void println(String text)
	{
		System.out.println(text);
	}
}

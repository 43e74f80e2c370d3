// Stand-in for the CAD host's Velocity helper: renders templates with Apache Velocity.
package altera.etc.dsp.velocity;

import java.io.FileWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class VelocityCoder
{
	private static final VelocityCoder instance = new VelocityCoder();
	private VelocityEngine engine;

	public static VelocityCoder getInstance()
	{
		return instance;
	}

	public void init(Properties properties) throws Exception
	{
		engine = new VelocityEngine();
		engine.init(properties);
	}

	public void generateFile(Map<String, Object> vars, String templateName, String outputFile) throws Exception
	{
		try (Writer out = new FileWriter(outputFile)) {
			engine.getTemplate(templateName).merge(new VelocityContext(vars), out);
		}
	}
}

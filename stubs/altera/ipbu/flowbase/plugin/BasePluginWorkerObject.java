// Stand-in for the CAD host's generation flow: the base of a plug-in, its four hooks and the flow's services.
package altera.ipbu.flowbase.plugin;

public abstract class BasePluginWorkerObject
{
	GenerationFlow flow;

	protected abstract void plugin_initialize() throws Exception;

	protected abstract void plugin_prepare() throws Exception;

	protected abstract void plugin_start() throws Exception;

	protected abstract void plugin_uninitialize() throws Exception;

	protected GenerationFlow FLOW_MANAGER()
	{
		return flow;
	}

	protected GenerationFlow PRIVATES()
	{
		return flow;
	}

	protected GenerationFlow PLUGIN_MANAGER()
	{
		return flow;
	}

	protected Object FILES()
	{
		return flow;
	}

	protected GenerationFlow MODEL()
	{
		return flow;
	}

	protected GenerationFlow REPORT()
	{
		return flow;
	}
}

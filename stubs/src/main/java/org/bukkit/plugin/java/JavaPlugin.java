// Stand-in for the Bukkit API's JavaPlugin, with the host's part of loading a plug-in.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Reads plugin.yml from the loader, creates the main class, gives it its commands and enables it. */
	public static JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
		try (InputStream yaml = loader.getResourceAsStream("plugin.yml")) {
			PluginDescriptionFile description = new PluginDescriptionFile(yaml);
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.description = description;
			for (String name : description.getCommands().keySet()) {
				plugin.commands.put(name, new PluginCommand());
			}
			plugin.onEnable();
			return plugin;
		}
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}

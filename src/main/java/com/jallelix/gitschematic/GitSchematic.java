/*
 * The plugin entry point: it logs when it is enabled and disabled, and it binds the pull, push and
 * gitschematic commands to their executors. Pull and push use the plugin passed to them to
 * schedule their asynchronous tasks.
 */
package com.jallelix.gitschematic;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class GitSchematic extends JavaPlugin {
	public static final Logger GsLogger = Logger.getLogger("Minecraft.GitSchematic");
	/**
	 * This path is relative to the server's working directory; the commands build file paths by
	 * plain concatenation, so the trailing slash is required.
	 */
	public static final String Schematic_Folder = "plugins/worldedit/schematics/";
	public static final String Extension = ".schematic";

	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		GsLogger.info(pdfFile.getName() + " version " + pdfFile.getVersion()
				+ " has been enabled!");

		this.getCommand("pull").setExecutor(new CommandPull(this));
		this.getCommand("push").setExecutor(new CommandPush(this));
		this.getCommand("gitschematic").setExecutor(new CommandHelp(this));
	}

	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		GsLogger.info(pdfFile.getName() + " has been disabled!");
	}
}

/*
 * Answers the /gitschematic command by sending three fixed yellow chat lines that point the sender
 * at /pull and /push; it ignores any arguments.
 */
package com.jallelix.gitschematic;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHelp implements CommandExecutor {
	private final GitSchematic gs;

	public CommandHelp(GitSchematic gs) {
		this.gs = gs;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		sender.sendMessage(ChatColor.YELLOW
				+ "GitSchematic allows you to easily download and upload schematics to pastebin");
		sender.sendMessage(ChatColor.YELLOW
				+ "To download your first schematic type /pull ftFhsXRW helloworld");
		sender.sendMessage(ChatColor.YELLOW
				+ "Type /pull or /push for instructions on how to use them");
		// Returning true tells Bukkit the command was handled, so it does not echo the usage text
		// from plugin.yml.
		return true;
	}
}

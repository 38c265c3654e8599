/*
 * Handles /push. It first finds a saved schematic under the WorldEdit folder. Then, on an
 * asynchronous task, it reads that file as Base64 text through IoUtils and posts it to Pastebin
 * through HttpServiceManager, which relays the service's reply to the sender.
 */
package com.jallelix.gitschematic;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandPush implements CommandExecutor {
	private final GitSchematic gs;

	public CommandPush(GitSchematic gs) {
		this.gs = gs;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		String fileName;
		String pastebinName;

		if (args == null || args.length < 1) {
			sender.sendMessage(ChatColor.RED
					+ "Too few arguments. Try doing the following:");
			sender.sendMessage(ChatColor.GOLD + "1. Select region");
			sender.sendMessage(ChatColor.GOLD + "2. use //copy");
			sender.sendMessage(ChatColor.GOLD
					+ "3. use //schematic save <filename>");
			sender.sendMessage(ChatColor.GOLD
					+ "4. use /push <filename> <pastebinTitle>");
			return true;
		}

		// If there is no second argument, the paste gets an empty title.
		if (args.length == 1) {
			fileName = args[0];
			pastebinName = "";
		} else {
			fileName = args[0];
			pastebinName = args[1];
		}

		File file = new File(GitSchematic.Schematic_Folder + fileName + GitSchematic.Extension);
		// A missing file and a name that normalizes outside the schematic folder get the same
		// not-found reply; returning true stops Bukkit from adding usage text.
		if (!file.exists() || !file.toPath().normalize().startsWith(GitSchematic.Schematic_Folder)) {
			sender.sendMessage(ChatColor.RED + "Cannot find a schematic named " + fileName);
			sender.sendMessage(ChatColor.RED + "Try using //schematic list");
			return true;
		}

		Bukkit.getScheduler().runTaskAsynchronously(gs, () -> {
		try {
			String textSchematic = IoUtils.loadFileAsString(file);
			HttpServiceManager httpServiceManager = new HttpServiceManager();
			httpServiceManager.pushRequestPastebin(pastebinName, textSchematic, sender);
		} catch (IOException e) {
			// Only file-read failures reach this handler; pushRequestPastebin catches and reports
			// network errors itself.
			sender.sendMessage(ChatColor.RED + "Could not load the schematic " + fileName);
		}
		});
		return true;

	}
}

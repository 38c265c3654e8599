/*
 * Handles /pull. On the server thread it checks the Pastebin ID and the save name; then, on an
 * asynchronous task, it downloads the paste and writes it out as a schematic file.
 * HttpServiceManager supplies the paste text, and IoUtils.saveFile Base64-decodes it into the
 * file, which reverses what /push uploads.
 */
package com.jallelix.gitschematic;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandPull implements CommandExecutor {
	private final GitSchematic gs;

	public CommandPull(GitSchematic gs) {
		this.gs = gs;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		String pastebinID;
		String fileName;

		if (args == null || args.length < 1) {
			sender.sendMessage(ChatColor.RED
					+ "Too few arguments. Try doing the following:");
			sender.sendMessage(ChatColor.GOLD
					+ "To pull a schematic and paste it into your world");
			sender.sendMessage(ChatColor.GOLD
					+ "1. /pull <pastebinID> <saveName>");
			sender.sendMessage(ChatColor.GOLD
					+ "2. //schematic load <saveName>");
			sender.sendMessage(ChatColor.GOLD + "3. //paste");
			return true;
		}

		// A single argument leaves fileName null, and that is rejected below once the ID passes
		// its length check.
		if (args.length == 1) {
			pastebinID = args[0];
			fileName = null;
		} else {
			pastebinID = args[0];
			fileName = args[1];
		}

		if (pastebinID.length() != 8) {
			sender.sendMessage(ChatColor.RED
					+ "Need a valid Pastebin ID.");
			return false;
		}

		if (fileName == null) {
			sender.sendMessage(ChatColor.RED + "Please specifiy a file name for the schematic.");
			return false;
		}

		File file = new File(GitSchematic.Schematic_Folder + fileName + GitSchematic.Extension);

		// Normalizing collapses ".." segments, so a name like "../x" resolves to
		// plugins/worldedit/x.schematic, which fails the prefix check and is refused.
		if (!file.toPath().normalize().startsWith(GitSchematic.Schematic_Folder)) {
			sender.sendMessage(ChatColor.RED + "Cannot save " + fileName + " outside " + GitSchematic.Schematic_Folder);
			return false;
		}

		// The download and the disk write run off the main server thread; the command returns true
		// at once, and all later feedback comes from the task.
		Bukkit.getScheduler().runTaskAsynchronously(gs, () -> {
		HttpServiceManager httpServiceManager = new HttpServiceManager();
		InputStream response = httpServiceManager.getRequestPastebin(
				pastebinID, sender);

		if (response == null) {
			sender.sendMessage(ChatColor.RED + "Unable to load schematic from that pastebin.");
			return;
		}
		
		// The existence check runs after the download, so the unread stream has to be closed here.
		if(file.exists()) {
			sender.sendMessage(ChatColor.RED + "A file already exists named " + fileName + ". Try something else");
			try {
				response.close();
			} catch (IOException e) {
			}
			return;
		}
			
		try {
			sender.sendMessage(ChatColor.YELLOW + "Saving schematic...");
			if(IoUtils.saveFile(response, file)) {
				sender.sendMessage(ChatColor.GREEN + "Finished saving " + fileName + "!");
				sender.sendMessage(ChatColor.GREEN + "Type //schematic load " + fileName + " to add it to your clipboard.");
			} else {
				sender.sendMessage(ChatColor.RED + "Error when saving schematic.");
			}
		} catch (IOException e) {
			sender.sendMessage(ChatColor.RED + "Could not save schematic.");
		}
		});
		return true;
	}
}

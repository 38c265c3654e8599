// Stand-in for the Bukkit API's ChatColor: only the colours that the plug-in uses.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RED('c'), GOLD('6'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}

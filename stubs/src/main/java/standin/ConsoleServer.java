// Stand-in for a Minecraft server: loads the plug-in jars in plugins/ and runs commands typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
	public static void main(String[] args) throws Exception {
		List<JavaPlugin> plugins = new ArrayList<>();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			plugins.add(JavaPlugin.load(new URLClassLoader(new URL[] { jar.toURI().toURL() })));
		}
		CommandSender console = message -> System.out.println(message.replaceAll("\u00A7.", ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			dispatch(plugins, console, line);
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Hands a typed line such as "/pull abcdefgh castle" to the executor of its command. */
	public static void dispatch(List<JavaPlugin> plugins, CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		if (words[0].isEmpty()) {
			return;
		}
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}
}

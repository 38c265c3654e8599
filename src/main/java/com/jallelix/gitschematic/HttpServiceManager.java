/*
 * Talks to Pastebin over plain HTTP. One method form-posts a new paste and echoes the reply to the
 * sender; the other opens a raw paste for reading and returns the stream. Each command run creates
 * a new instance, and both methods catch exceptions instead of throwing them.
 */
package com.jallelix.gitschematic;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class HttpServiceManager {
	private static String PASTEBIN_POST_URL = "http://pastebin.com/api/api_post.php";
	private String devKey = "YOUR_PASTEBIN_DEV_KEY";

	public void pushRequestPastebin(String pastebinName,
			String output, CommandSender sender) {
		URL url;
		URLConnection conn;

		try {
			sender.sendMessage("Connecting to pastebin.com...");
			// The body is application/x-www-form-urlencoded: key=value pairs joined by &, with the
			// title and the content URL-encoded as UTF-8.
			String data = URLEncoder.encode("api_option", "UTF-8") + "="
					+ URLEncoder.encode("paste", "UTF-8");

			// Dev Key
			data += "&" + URLEncoder.encode("api_dev_key", "UTF-8") + "=" + devKey;

			// Type of file
			data += "&" + URLEncoder.encode("api_paste_format", "UTF-8") + "="
					+ "text";

			// PasteBin name
			data += "&" + URLEncoder.encode("api_paste_name", "UTF-8") + "="
					+ URLEncoder.encode(pastebinName, "UTF-8");

			// Content to paste
			data += "&" + URLEncoder.encode("api_paste_code", "UTF-8") + "="
					+ URLEncoder.encode(output, "UTF-8");

			url = new URL(PASTEBIN_POST_URL);
			conn = url.openConnection();
			// Enabling output turns the request into a POST that carries the body written below.
			conn.setDoOutput(true);

			OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());

			writer.write(data);
			// Closing the writer sends the body; the reply is read only after that.
			writer.close();

			// Each line of the service's reply is forwarded to the sender as it stands.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					sender.sendMessage(line);
				}
			}

		} catch (Exception e) {
			sender.sendMessage(ChatColor.RED + "Unable to connect to pastebin.com.");
		}
	}

	/**
	 * Returns the open stream, which the caller must close, or null on any failure such as a
	 * malformed URL or a refused connection.
	 */
	public InputStream getRequestPastebin(String pastebinID, CommandSender sender) {	
		URL url;
		URLConnection conn;
		System.out.println("Connecting to pastebin.com...");
		try {
			url = new URL("http://pastebin.com/raw.php?i=" + URLEncoder.encode(pastebinID, "UTF-8"));
			conn = url.openConnection();
			return conn.getInputStream();
		} catch (Exception e) {
			return null;
		}

	}
}

package com.jallelix.gitschematic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.ConsoleServer;
import standin.PasteService;

/** Runs in target/server (see pom.xml): the plug-in is loaded as the stand-in server loads it. */
class GitSchematicTest {
	/**
	 * Every message published to GsLogger, in publishing order.
	 */
	private static final List<String> log = new ArrayList<>();
	private static List<JavaPlugin> plugins;
	private static HttpServer pasteService;

	@BeforeAll
	static void start() throws Exception {
		// Emptying the folder keeps schematics left by an earlier run from making a pull answer "A
		// file already exists".
		File folder = new File(GitSchematic.Schematic_Folder);
		folder.mkdirs();
		for (File old : folder.listFiles()) {
			old.delete();
		}
		// Port 0 lets the system pick a free port.
		pasteService = PasteService.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(pasteService.getAddress().getPort()));
		// The handler is added before loading so that it catches the message that onEnable logs.
		GitSchematic.GsLogger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// The test class loader finds plugin.yml on the class path, and load runs onEnable before
		// returning.
		plugins = List.of(JavaPlugin.load(GitSchematicTest.class.getClassLoader()));
	}

	@AfterAll
	static void stop() {
		pasteService.stop(0);
	}

	/** Runs a command and waits for the async tasks that it starts. */
	private static String said(String line) throws InterruptedException {
		List<String> messages = new ArrayList<>();
		ConsoleServer.dispatch(plugins, messages::add, line);
		Bukkit.awaitAsyncTasks();
		return String.join("\n", messages);
	}

	private static Path schematic(String name) {
		return Path.of(GitSchematic.Schematic_Folder + name + GitSchematic.Extension);
	}

	@Test
	void enableAndDisableAreLogged() {
		assertEquals(List.of("GitSchematic version 1.0 has been enabled!"), log);
		plugins.get(0).onDisable();
		assertEquals("GitSchematic has been disabled!", log.get(1));
	}

	@Test
	void helpPrintsThreeLines() throws InterruptedException {
		String help = said("/gitschematic");
		assertEquals(3, help.lines().count());
		assertTrue(help.contains("/pull ftFhsXRW helloworld"));
	}

	@Test
	void pushedSchematicPullsBackByteForByte() throws Exception {
		// A fixed seed gives the same 3000 binary bytes on every run, which checks that the round
		// trip keeps non-text data intact.
		byte[] bytes = new byte[3000];
		new Random(1).nextBytes(bytes);
		Files.write(schematic("castle"), bytes);
		String pushed = said("push castle MyCastle");
		// (?s) lets .* cross newlines, so only the last line must be the link, ending in an
		// eight-character ID like the service's.
		assertTrue(pushed.matches("(?s).*\nhttp://pastebin\\.com/[A-Za-z0-9]{8}"), pushed);
		assertTrue(said("pull " + pushed.substring(pushed.length() - 8) + " castle2").contains("Finished saving castle2!"));
		assertArrayEquals(bytes, Files.readAllBytes(schematic("castle2")));
		// Records the thread of every reply: the push must send at least one message, and none of
		// them from the test's own thread.
		List<Thread> senders = new ArrayList<>();
		ConsoleServer.dispatch(plugins, message -> senders.add(Thread.currentThread()), "push castle");
		Bukkit.awaitAsyncTasks();
		assertFalse(senders.isEmpty() || senders.contains(Thread.currentThread()));
	}

	@Test
	void pullRefusesWhatItCannotSave() throws Exception {
		assertTrue(said("pull").startsWith("\u00A7cToo few arguments"));
		// Seven characters, one fewer than an ID.
		assertTrue(said("pull abcdefg castle3").contains("Need a valid Pastebin ID."));
		assertTrue(said("pull abcdefgh").contains("Please specifiy a file name"));
		// A well-formed ID that the service did not issue, so raw.php answers 404.
		assertTrue(said("pull zzzzzzzz castle3").contains("Unable to load schematic from that pastebin."));
		Files.write(schematic("taken"), new byte[] { 1 });
		String pushed = said("push taken");
		String id = pushed.substring(pushed.length() - 8);
		assertTrue(said("pull " + id + " taken").contains("A file already exists named taken."));
		// Neither the failed pulls nor a name leading out of the folder may leave a file behind;
		// deleteIfExists also removes a stray file.
		said("pull " + id + " ../taken");
		assertTrue(Files.notExists(schematic("castle3")) && !Files.deleteIfExists(schematic("../taken")));
	}

	@Test
	void pushRefusesWhatItCannotSend() throws Exception {
		assertTrue(said("push").startsWith("\u00A7cToo few arguments"));
		assertTrue(said("push nothing").contains("Cannot find a schematic named nothing"));
		// The file does exist one level up, yet push must not reach it.
		Files.write(schematic("../outside"), new byte[] { 1 });
		assertTrue(said("push ../outside").contains("Cannot find a schematic named ../outside"));
		Files.write(schematic("lonely"), new byte[] { 1 });
		int closedPort;
		// Closing the socket leaves nothing listening on that port, so connecting through it
		// fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			assertTrue(said("push lonely").endsWith("Unable to connect to pastebin.com."));
		} finally {
			// Restored in finally so that later tests still reach the paste service.
			System.setProperty("http.proxyPort", String.valueOf(pasteService.getAddress().getPort()));
		}
	}
}

// Stand-in for the Bukkit API's Bukkit, whose scheduler runs each async task on a thread of its own.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class Bukkit {
	private static final List<Thread> asyncTasks = new CopyOnWriteArrayList<>();

	public static BukkitScheduler getScheduler() {
		return (plugin, task) -> {
			Thread thread = new Thread(task);
			asyncTasks.add(thread);
			thread.start();
			return new BukkitTask() {
			};
		};
	}

	/** Waits for the async tasks started so far to end. */
	public static void awaitAsyncTasks() throws InterruptedException {
		for (Thread thread : asyncTasks) {
			thread.join();
			asyncTasks.remove(thread);
		}
	}
}

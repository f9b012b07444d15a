// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task that runs on the server's main thread. */
public abstract class BukkitRunnable implements Runnable {
	public void runTask(JavaPlugin plugin) {
		runTaskLater(plugin, 1);
	}

	/** delay is in ticks, 20 a second. */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().runLater(this, delay);
	}
}

// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit;

import java.io.File;
import java.util.UUID;

import org.bukkit.entity.Player;

/** Hands every call to the server that started last. */
public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static World createWorld(WorldCreator creator) {
		return server.createWorld(creator);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static File getWorldContainer() {
		return server.getWorldContainer();
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static OfflinePlayer getOfflinePlayer(UUID uuid) {
		return server.getOfflinePlayer(uuid);
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}

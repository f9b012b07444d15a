// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** A player of the server, online or not; its UUID is the offline-mode one, taken from its name. */
public class Player implements OfflinePlayer, CommandSender {
	private final Server server;
	private final String name;
	private final UUID uuid;
	private Location location;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public boolean hasPlayedBefore() {
		return server.hasPlayedBefore(name);
	}

	@Override
	public boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	@Override
	public Player getPlayer() {
		return isOnline() ? this : null;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] ", message);
	}

	/** Operators have every permission. */
	public boolean hasPermission(String permission) {
		return server.isOp(name);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
}

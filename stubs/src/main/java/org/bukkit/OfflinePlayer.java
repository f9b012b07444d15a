// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	UUID getUniqueId();

	String getName();

	boolean hasPlayedBefore();

	boolean isOnline();

	/** The online player, or null. */
	Player getPlayer();
}

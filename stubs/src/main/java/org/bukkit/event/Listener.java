// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit.event;

public interface Listener {
}

package me.pellaria.worldnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder, enables the plug-in through its plugin.yml in
 * target/classes, and types console lines.
 */
class WorldNexusTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private void start() {
		server = new Server(folder, new PrintStream(out, true));
		server.loadPlugin(new File("target/classes"));
	}

	private void restart() {
		server.stop();
		start();
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	/** Lets ticks pass and returns what was printed meanwhile. */
	private String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return out.toString();
	}

	private YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(new File(folder, path));
	}

	private String worldOf(String player) {
		return Bukkit.getPlayer(player).getWorld().getName();
	}

	@Test
	void createsHomeWorldAndTeleportsHome() {
		start();
		run("join p1", "op p1");
		assertEquals("[p1] Starting world generation...\n", run("p1 /hw myland"));
		assertEquals("[p1] World generation complete!\n", ticks(1));
		assertTrue(new File(folder, "myland").isDirectory());
		assertEquals(Bukkit.getPlayer("p1").getUniqueId().toString(), yaml("plugins/WorldNexus/worlds/myland.yml").getString("Owner"));
		assertEquals("[p1] Teleporting in 3 seconds...\n", run("p1 /hw"));
		assertEquals("[p1] Teleportation commencing!\n", ticks(60));
		assertEquals("myland", worldOf("p1"));

		restart();
		run("join p1", "p1 /hw");
		ticks(60);
		assertEquals("myland", worldOf("p1"));
		assertEquals("Player only command!\n", run("/hw"));
	}
}

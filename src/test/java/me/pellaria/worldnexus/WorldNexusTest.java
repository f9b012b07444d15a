package me.pellaria.worldnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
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
	private static final String CONFIG = "plugins/WorldNexus/config.yml";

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

	/** Sets paths to values in a file of the server's folder, as a user would in an editor. */
	private void edit(String path, Object... pathsAndValues) throws IOException {
		YamlConfiguration file = yaml(path);
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			file.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		file.save(new File(folder, path));
	}

	/** An operator who joins and creates a home world. */
	private void homeWorld(String player, String name) {
		run("join " + player, "op " + player, player + " /hw " + name);
		ticks(1);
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

	@Test
	void newWorldsTakeTheirSpawnFlagsFromConfig() throws IOException {
		start();
		homeWorld("p1", "land1");
		assertTrue(Bukkit.getWorld("land1").getAllowAnimals());
		edit(CONFIG, "GeneralWorldProperties.SpawnFlags.AllowAnimals", false);
		restart();
		homeWorld("p2", "land2");
		assertFalse(Bukkit.getWorld("land2").getAllowAnimals());
	}

	@Test
	void whitelistSurvivesRestart() {
		start();
		homeWorld("p1", "land1");
		run("join p2", "p1 /hw whitelist add p2");
		restart();
		run("join p2", "p2 /hw p1");
		ticks(60);
		assertEquals("land1", worldOf("p2"));
	}

	@Test
	void successfulCommandsAnswerWithoutUsage() {
		start();
		homeWorld("p1", "land1");
		assertEquals("[p1] You have started a storm in your world.\n[p1] Weather duration: 2000\n", run("p1 /hw weather storm"));
		assertEquals("[p1] You have set clear weather in your world.\n", run("p1 /hw weather clear 100"));
		assertEquals("[p1] Set the pvp to false\n", run("p1 /hw settings pvp false"));
		assertEquals("[p1] You have no friends. Add some to have fun!\n", run("p1 /hw whitelist view"));
	}

	@Test
	void settingsShowTheSpawnAsSet() {
		start();
		homeWorld("p1", "land1");
		run("p1 /hw");
		ticks(60);
		run("tp p1 12.5 70 -3.25", "p1 /hw setspawn");
		assertTrue(run("p1 /hw settings").contains("[p1] - Spawn: 12.5 / 70.0 / -3.25\n"));
	}
}

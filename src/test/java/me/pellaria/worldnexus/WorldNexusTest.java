/*
 * Drives the WorldNexus plug-in end to end. Each test builds a Server in a fresh temporary folder,
 * loads the plug-in from target/classes, feeds it console lines such as "join p1" or "p1 /hw
 * myland", and compares the printed text. All output goes to one ByteArrayOutputStream, which run
 * and ticks reset first, so each assertion sees only that batch's output. Time passes only through
 * ticks, so delayed work such as generation (one tick) or the teleport (60 ticks) happens only
 * when a test asks for it. restart stops the server, which disables the plug-in, and starts
 * another on the same folder, so tests can check what survives on disk.
 */
package me.pellaria.worldnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder, enables the plug-in through its plugin.yml in
 * target/classes, and types console lines.
 */
class WorldNexusTest {
	/**
	 * Paths are relative to the server folder; they are the files the plug-in writes and reads
	 * back after a restart.
	 */
	private static final String CONFIG = "plugins/WorldNexus/config.yml";
	private static final String LAND1 = "plugins/WorldNexus/worlds/land1.yml";

	/**
	 * JUnit gives each test a new empty directory, so no world folder or players.yml carries over
	 * between tests.
	 */
	@TempDir
	File folder;
	/**
	 * Shared by every Server a test starts, so output after a restart still lands here; the
	 * PrintStream flushes on each println.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private void start() {
		// The constructor makes this server the one Bukkit hands calls to, so the static Bukkit
		// lookups below reach the newest server after a restart.
		server = new Server(folder, new PrintStream(out, true));
		// loadPlugin only logs a failure, so a broken build shows up as wrong output in the
		// assertions, not as an exception here.
		server.loadPlugin(new File("target/classes"));
	}

	private void restart() {
		// stop runs onDisable before the new server starts; players.yml keeps who has played and
		// who is op, but nobody is online until a test joins again.
		server.stop();
		start();
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		// Reset first, so join messages and earlier output are not part of the result.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		// Server.print writes each message line as its own line with colour codes removed, so
		// messages compare as plain text such as "[p1] Starting world generation...\n".
		return out.toString();
	}

	/** Lets ticks pass and returns what was printed meanwhile. */
	private String ticks(int count) {
		out.reset();
		// A task scheduled d ticks ahead runs on the d-th following tick, so 60 calls cover the
		// three-second teleport at 20 ticks a second.
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return out.toString();
	}

	private YamlConfiguration yaml(String path) {
		// Reads from disk on every call, so it shows what the plug-in has saved, not what it holds
		// in memory.
		return YamlConfiguration.loadConfiguration(new File(folder, path));
	}

	/** Sets paths to values in a file of the server's folder, as a user would in an editor. */
	private void edit(String path, Object... pathsAndValues) throws IOException {
		YamlConfiguration file = yaml(path);
		// Arguments come in path/value pairs; a null value removes the path, which is how Ops is
		// cleared below.
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			file.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		// The running server does not see this edit; callers restart so that the plug-in reads the
		// file.
		file.save(new File(folder, path));
	}

	/** An operator who joins and creates a home world. */
	private void homeWorld(String player, String name) {
		// Op comes before /hw so that creation passes the permission check that p2 fails in
		// creationIsRefused.
		run("join " + player, "op " + player, player + " /hw " + name);
		// One tick completes generation; the player is still in "world" afterwards.
		ticks(1);
	}

	/** The settings that a new home world takes from config.yml. */
	private String configuredSettings(String name) {
		// Order matches the expected strings. With the defaults this gives "10 10 5 true true true
		// true 2000.0 1.0", the ambient limit of 10 coming from config rather than the world's own
		// 15.
		World world = Bukkit.getWorld(name);
		return world.getAmbientSpawnLimit() + " " + world.getAnimalSpawnLimit() + " " + world.getWaterAnimalSpawnLimit() + " " + world.isAutoSave() + " " + world.getPVP()
				+ " " + world.getAllowMonsters() + " " + world.getAllowAnimals() + " " + world.getWorldBorder().getSize() + " " + world.getWorldBorder().getDamageAmount();
	}

	private String worldOf(String player) {
		// Only for online players; getPlayer gives null after a quit, and this line would then
		// throw.
		return Bukkit.getPlayer(player).getWorld().getName();
	}

	@Test
	void createsHomeWorldAndTeleportsHome() {
		start();
		run("join p1", "op p1", "join p2");
		// The command only announces generation; completion prints on the next tick.
		assertEquals("[p1] Starting world generation...\n", run("p1 /hw myland"));
		assertEquals("[p1] World generation complete!\n", ticks(1));
		assertTrue(new File(folder, "myland").isDirectory());
		assertEquals(Bukkit.getPlayer("p1").getUniqueId().toString(), yaml("plugins/WorldNexus/worlds/myland.yml").getString("Owner"));
		assertEquals("[p1] Teleporting in 3 seconds...\n", run("p1 /hw"));
		// After 59 ticks p1 is still in "world"; the 60th tick performs the teleport.
		ticks(59);
		assertEquals("world", worldOf("p1"));
		assertEquals("[p1] Teleportation commencing!\n", ticks(1));
		assertEquals("myland", worldOf("p1"));
		assertEquals("[p2] You do not have a homeworld!\n", run("p2 /hw"));

		// After a restart the owner is found again from myland.yml, without creating the world
		// anew.
		restart();
		run("join p1", "p1 /hw");
		ticks(60);
		assertEquals("myland", worldOf("p1"));
		// A line starting with "/" runs from the console, which has no "[name] " prefix and is
		// refused.
		assertEquals("Player only command!\n", run("/hw"));
	}

	@Test
	void startWritesConfigDefaultsAndKeepsChangedValues() throws IOException {
		start();
		// Compared as one string, so the key order in the saved file matters.
		assertEquals("{AmbientSpawnLimit=10, AnimalSpawnLimit=10, AutoSave=true, PVP=true, SpawnFlags={AllowMobs=true, AllowAnimals=true}, "
				+ "WorldBorder={SizeLimit=2000, Damage=1}, WaterAnimalSpawnLimit=5, WeatherDurationLimit=2000, "
				+ "ChatFormat=&f[&bHomeworld&f] <player>: <message>}", yaml(CONFIG).get("GeneralWorldProperties").toString());
		edit(CONFIG, "GeneralWorldProperties.ChatFormat", "<player> says <message>");
		restart();
		// The next start must keep a value the user changed rather than write the default over it.
		assertEquals("<player> says <message>", yaml(CONFIG).getString("GeneralWorldProperties.ChatFormat"));
	}

	@Test
	void newWorldsTakeTheirSettingsFromConfig() throws IOException {
		start();
		homeWorld("p1", "land1");
		assertEquals("10 10 5 true true true true 2000.0 1.0", configuredSettings("land1"));
		String properties = "GeneralWorldProperties.";
		edit(CONFIG, properties + "AmbientSpawnLimit", 1, properties + "AnimalSpawnLimit", 2, properties + "WaterAnimalSpawnLimit", 3, properties + "AutoSave", false,
				properties + "PVP", false, properties + "SpawnFlags.AllowMobs", false, properties + "SpawnFlags.AllowAnimals", false,
				properties + "WorldBorder.SizeLimit", 100, properties + "WorldBorder.Damage", 4);
		restart();
		homeWorld("p2", "land2");
		// Edited values apply to worlds created after the restart; land2 is new, so it shows 1 2 3
		// and the rest.
		assertEquals("1 2 3 false false false false 100.0 4.0", configuredSettings("land2"));
	}

	@Test
	void creationIsRefused() {
		start();
		run("join p1", "op p1", "join p2");
		assertEquals("[p2] You do not have permission to do this!\n", run("p2 /hw land2"));
		// A name containing a path separator is refused before any folder exists.
		assertEquals("[p1] Invalid world name!\n", run("p1 /hw ../x"));
		assertEquals("[p1] World already exists!\n", run("p1 /hw world"));
		homeWorld("p1", "land1");
		assertEquals("[p1] You already have a homeworld!\n", run("p1 /hw land3"));
		ticks(1);
		// Only "world" and land1 exist: no refused request made a world, even after a tick for
		// pending generation.
		assertEquals(2, server.getWorlds().size());
	}

	@Test
	void onlyWhitelistedPlayersVisitAndTheWhitelistSurvivesRestart() {
		start();
		homeWorld("p1", "land1");
		run("join p2");
		String p2 = Bukkit.getPlayer("p2").getUniqueId().toString();
		// Inviting requires the target to be online, and p3 has never joined.
		assertEquals("[p1] Player currently isn't online and cannot be invited.\n", run("p1 /hw whitelist add p3"));
		assertEquals("[p1] You gave p2 access to your homeworld!\n", run("p1 /hw whitelist add p2"));
		// Visitors holds UUID strings, not names.
		assertEquals(List.of(p2), yaml(LAND1).getStringList("Visitors"));

		restart();
		run("join p1", "join p2", "join p3");
		// Each entry prints as the UUID followed by the player's name in parentheses.
		assertEquals("[p1] Whitelist:\n[p1] - " + p2 + "(p2)\n", run("p1 /hw whitelist view"));
		assertEquals("[p2] Teleporting in 3 seconds...\n", run("p2 /hw p1"));
		// The owner is told in the same tick as the teleport.
		assertEquals("[p2] Teleportation commencing!\n[p1] p2 has teleported to your homeworld.\n", ticks(60));
		assertEquals("land1", worldOf("p2"));
		// A refused visitor is answered at once, with no teleport delay, and the owner is warned.
		assertEquals("[p3] You're not invited to that player's homeworld!\n[p1] p3 tried to access your homeworld.\n", run("p3 /hw p1"));
		assertEquals("[p2] Unable to find a homeworld for that player!\n", run("p2 /hw p3"));

		// After quit p3 is known but offline, so removal is refused just as adding was.
		run("quit p3");
		assertEquals("[p1] Player currently isn't online and cannot be removed.\n", run("p1 /hw whitelist remove p3"));
		assertEquals("[p1] You removed p2's access to your homeworld!\n", run("p1 /hw whitelist remove p2"));
		assertEquals(List.of(), yaml(LAND1).getStringList("Visitors"));
		restart();
		run("join p1", "join p2");
		assertTrue(run("p2 /hw p1").startsWith("[p2] You're not invited"));
	}

	@Test
	void successfulCommandsAnswerWithoutUsage() {
		start();
		homeWorld("p1", "land1");
		World land1 = Bukkit.getWorld("land1");
		// Without a duration, storm uses WeatherDurationLimit, 2000 by default.
		assertEquals("[p1] You have started a storm in your world.\n[p1] Weather duration: 2000\n", run("p1 /hw weather storm"));
		assertEquals(2000, land1.getWeatherDuration());
		assertEquals("[p1] You have set clear weather in your world.\n", run("p1 /hw weather clear 100"));
		assertFalse(land1.hasStorm());
		assertEquals("[p1] Set the pvp to false\n", run("p1 /hw settings pvp false"));
		assertFalse(land1.getPVP());
		// An empty whitelist answers with a message, not the usage text.
		assertEquals("[p1] You have no friends. Add some to have fun!\n", run("p1 /hw whitelist view"));
	}

	@Test
	void setspawnMovesTheSpawnInsideTheOwnHomeWorldOnly() {
		start();
		homeWorld("p1", "land1");
		// p1 is still in "world" after creation, so setspawn is refused there.
		assertEquals("[p1] This world is not your homeworld!\n", run("p1 /hw setspawn"));
		run("p1 /hw");
		ticks(60);
		run("tp p1 12.5 70 -3.25", "p1 /hw setspawn", "tp p1 0 64 0", "p1 /hw");
		ticks(60);
		Location at = Bukkit.getPlayer("p1").getLocation();
		// Going home lands exactly on 12.5 70.0 -3.25, so the spawn keeps its fractions.
		assertEquals("12.5 70.0 -3.25", at.getX() + " " + at.getY() + " " + at.getZ());
		assertEquals(-3.25, yaml(LAND1).getDouble("Spawn.z"));
		restart();
		run("join p1");
		// Read back from land1.yml after the restart.
		assertTrue(run("p1 /hw settings").contains("[p1] - Spawn: 12.5 / 70.0 / -3.25\n"));
	}

	@Test
	void settingsListTheWorldWithTheGameRulesSet() {
		start();
		homeWorld("p1", "land1");
		assertEquals("[p1] Set gamerule doDaylightCycle to false\n", run("p1 /hw gamerule doDaylightCycle false"));
		// Rules appear alphabetically, as World.getGameRules returns them; Time stays 0 because
		// nothing here sets world time.
		assertEquals("[p1] HomeWorld Settings:\n[p1] - Name: land1\n[p1] - Difficulty: NORMAL\n[p1] - PVP Enabled: true\n[p1] - Seed: " + Bukkit.getWorld("land1").getSeed()
				+ "\n[p1] - Spawn: 0.0 / 64.0 / 0.0\n[p1] - Time: 0\n[p1] - GameRules:\n[p1] --- doDaylightCycle: false\n[p1] --- doMobSpawning: true\n"
				+ "[p1] --- doWeatherCycle: true\n[p1] --- keepInventory: false\n", run("p1 /hw settings"));
	}

	@Test
	void difficultyAndPvpTakeKnownValuesOnly() {
		start();
		homeWorld("p1", "land1");
		World land1 = Bukkit.getWorld("land1");
		assertEquals("[p1] Set the world difficulty to EASY\n", run("p1 /hw settings difficulty easy"));
		// The invalid value leaves EASY in place.
		assertEquals("[p1] Invalid difficulty. Try Easy, Normal, Hard, or Peaceful.\n", run("p1 /hw settings difficulty extreme"));
		assertEquals(Difficulty.EASY, land1.getDifficulty());
		run("p1 /hw settings pvp false");
		assertEquals("[p1] Set the pvp to true\n", run("p1 /hw settings pvp true"));
		assertEquals("[p1] Invalid argument. Use true or false.\n", run("p1 /hw settings pvp off"));
		assertTrue(land1.getPVP());
	}

	@Test
	void changesAreRefusedWithoutTheirPermission() throws IOException {
		start();
		homeWorld("p1", "land1");
		// Clearing Ops and restarting removes p1's operator status but keeps the home world, so
		// these checks depend on permission, not ownership.
		edit("players.yml", "Ops", null);
		restart();
		run("join p1");
		assertEquals("[p1] You do not have permission to change that!\n", run("p1 /hw settings difficulty easy"));
		assertEquals("[p1] You do not have permission to change the time!\n", run("p1 /hw time 100"));
		assertEquals(Difficulty.NORMAL, Bukkit.getWorld("land1").getDifficulty());
		assertEquals(0, Bukkit.getWorld("land1").getTime());
	}

	@Test
	void timeAndWeatherStayInTheirBounds() {
		start();
		homeWorld("p1", "land1");
		World land1 = Bukkit.getWorld("land1");
		assertEquals("[p1] Set world time to 23000\n", run("p1 /hw time 23000"));
		// 23000 is the inclusive upper bound; 23001 and non-numbers get the same message.
		assertEquals("[p1] Invalid time: Use a number between 0 and 23000.\n", run("p1 /hw time 23001"));
		assertEquals("[p1] Invalid time: Use a number between 0 and 23000.\n", run("p1 /hw time noon"));
		assertEquals(23000, land1.getTime());
		// The world starts clear, so clear is refused.
		assertEquals("[p1] It is already clear weather in your homeworld!\n", run("p1 /hw weather clear"));
		// Above 100000 or non-numeric is refused; 500 is in range.
		assertEquals("[p1] Invalid parameter, use a number between 0 and 100000.\n", run("p1 /hw weather storm 100001"));
		assertEquals("[p1] Invalid parameter, use a number between 0 and 100000.\n", run("p1 /hw weather storm long"));
		assertEquals("[p1] You have started a storm in your world.\n[p1] Weather duration: 500\n", run("p1 /hw weather storm 500"));
		assertEquals(500, land1.getWeatherDuration());
		assertEquals("[p1] It is already storming in your homeworld!\n", run("p1 /hw weather storm"));
		run("p1 /hw weather clear");
		assertFalse(land1.hasStorm());
	}

	@Test
	void homeWorldChatReachesOnlyTheHomeWorld() {
		start();
		homeWorld("p1", "land1");
		run("join p2", "join p3", "p1 /hw whitelist add p3");
		// Toggling needs the player to be standing in a home world.
		assertEquals("[p1] You cannot toggle homeworld chat while not in a homeworld!\n", run("p1 /hw chat"));
		run("p1 /hw", "p3 /hw p1");
		ticks(60);
		assertEquals("[p1] Toggled homeworld chat!\n", run("p1 /hw chat"));
		// Toggled chat reaches only players in the same world, p1 and p3, in the ChatFormat with
		// colour codes stripped.
		assertEquals("[p1] [Homeworld] p1: hi\n[p3] [Homeworld] p1: hi\n", run("p1 hi"));
		assertEquals("[p1] Untoggled homeworld chat!\n", run("p1 /hw chat"));
		// Untoggled, all three online players get the normal format.
		assertEquals("[p1] <p1> hi\n[p2] <p1> hi\n[p3] <p1> hi\n", run("p1 hi"));
	}

	@Test
	void helpUnderEveryLabelAndUnknownArguments() {
		start();
		run("join p1");
		String help = run("p1 /homeworld help");
		// Each alias must print identical help.
		assertTrue(help.startsWith("[p1] ==================[ Help ]==================\n[p1] Aliases for homeworld: [hw, homew]\n"));
		assertEquals(help, run("p1 /hw help"));
		assertEquals(help, run("p1 /homew help"));
		// Too many arguments give this line, not the plugin.yml usage.
		assertEquals("[p1] Unknown arguments. Use /homeworld help\n", run("p1 /hw a b c d"));
	}
}

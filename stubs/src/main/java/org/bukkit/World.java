// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

/** A loaded world: its settings live in memory; only its seed is kept on disk, by the server. */
public class World {
	private final Server server;
	private final String name;
	private final long seed;
	/**
	 * Only these four rules exist here, so getGameRules lists four and setGameRuleValue refuses
	 * every other name; the Bukkit API knows many more game rules.
	 */
	private final Map<String, String> gameRules = new TreeMap<>(Map.of("doDaylightCycle", "true", "doMobSpawning", "true", "doWeatherCycle", "true", "keepInventory", "false"));
	private final WorldBorder worldBorder = new WorldBorder();
	private Location spawn = new Location(this, 0, 64, 0);
	/**
	 * Time and weatherDuration change only through their setters in this stub; a running Bukkit
	 * server advances time and counts weather down every tick.
	 */
	private long time;
	private boolean storm;
	private int weatherDuration;
	private Difficulty difficulty = Difficulty.NORMAL;
	private boolean pvp = true;
	private boolean autoSave = true;
	private boolean allowMonsters = true;
	private boolean allowAnimals = true;
	private int ambientSpawnLimit = 15;
	private int animalSpawnLimit = 10;
	private int waterAnimalSpawnLimit = 5;

	public World(Server server, String name, long seed) {
		this.server = server;
		this.name = name;
		this.seed = seed;
	}

	public String getName() {
		return name;
	}

	public long getSeed() {
		return seed;
	}

	/** The online players who stand in this world. */
	public List<Player> getPlayers() {
		return server.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).collect(Collectors.toList());
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public boolean setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z);
		return true;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public int getWeatherDuration() {
		return weatherDuration;
	}

	public void setWeatherDuration(int duration) {
		this.weatherDuration = duration;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public boolean getPVP() {
		return pvp;
	}

	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	public String[] getGameRules() {
		return gameRules.keySet().toArray(new String[0]);
	}

	public String getGameRuleValue(String rule) {
		return gameRules.get(rule);
	}

	/** Only a rule that the world knows is set. */
	public boolean setGameRuleValue(String rule, String value) {
		return gameRules.replace(rule, value) != null;
	}

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	public boolean getAllowMonsters() {
		return allowMonsters;
	}

	public boolean getAllowAnimals() {
		return allowAnimals;
	}

	public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) {
		this.allowMonsters = allowMonsters;
		this.allowAnimals = allowAnimals;
	}

	public int getAmbientSpawnLimit() {
		return ambientSpawnLimit;
	}

	public void setAmbientSpawnLimit(int limit) {
		this.ambientSpawnLimit = limit;
	}

	public int getAnimalSpawnLimit() {
		return animalSpawnLimit;
	}

	public void setAnimalSpawnLimit(int limit) {
		this.animalSpawnLimit = limit;
	}

	public int getWaterAnimalSpawnLimit() {
		return waterAnimalSpawnLimit;
	}

	public void setWaterAnimalSpawnLimit(int limit) {
		this.waterAnimalSpawnLimit = limit;
	}

	public WorldBorder getWorldBorder() {
		return worldBorder;
	}
}

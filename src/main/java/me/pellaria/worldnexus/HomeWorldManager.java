/*
 * Stores home worlds as one YAML file each under the plugin's worlds folder, with Owner, World,
 * Visitors and Spawn.x, Spawn.y and Spawn.z keys. loadFiles must run first, since it sets the
 * folder fields the other two methods write into, and then rebuilds a HomeWorld for every file
 * found. createNewFile writes a fresh record and registers the world. saveFile later rewrites only
 * the visitors and spawn in the file named after the world.
 */
package me.pellaria.worldnexus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class HomeWorldManager {

	private static File dataFolder;
	private static File worldFolder;
	public static void loadFiles() {
		dataFolder = WorldNexus.plugin().getDataFolder();
		if(!dataFolder.exists()){
			try {
				dataFolder.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		worldFolder = new File(dataFolder, "/worlds/");
		if(!worldFolder.exists()) {
			try {
				worldFolder.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// A missing Spawn key reads as 0.0, and the spawn list always gets three values, so the
		// HomeWorld constructor takes the stored point rather than the world's own spawn.
		for(File file : worldFolder.listFiles()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(file);
			String uuid = config.getString("Owner");
			String worldName = config.getString("World");
			List<String> visitors = config.getStringList("Visitors");
			double x = config.getDouble("Spawn.x");
			double y = config.getDouble("Spawn.y");
			double z = config.getDouble("Spawn.z");
			List<Double> spawn = new ArrayList<Double>();
			spawn.add(x);
			spawn.add(y);
			spawn.add(z);
			List<UUID> players = new ArrayList<UUID>();
			for(String invitee : visitors) {
				players.add(UUID.fromString(invitee));
			}
			// createWorld loads the named world, generating it if it does not exist yet, so every
			// stored home world is live after startup.
			World world = WorldNexus.plugin().getServer().createWorld(new WorldCreator(worldName));
			new HomeWorld(UUID.fromString(uuid), world, players, spawn);
		}
	}
	
	public static void createNewFile(String name, UUID owner, World world) {
		File file = new File(worldFolder, name + ".yml");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("Owner", owner.toString());
		config.set("World", world.getName());
		config.set("Visitors", new ArrayList<String>());
		config.set("Spawn.x", world.getSpawnLocation().getX());
		config.set("Spawn.y", world.getSpawnLocation().getY());
		config.set("Spawn.z", world.getSpawnLocation().getZ());
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		new HomeWorld(owner, world, new ArrayList<UUID>());
	}
	
	public static void saveFile(HomeWorld hw) {
		File file = new File(worldFolder, hw.getWorld().getName() + ".yml");
		// Loading the existing file first keeps its Owner and World keys, which are not set again
		// here.
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		List<String> visitors = new ArrayList<String>();
		for(UUID visitor : hw.getVisitors()) {
			visitors.add(visitor.toString());
		}
		config.set("Visitors", visitors);
		config.set("Spawn.x", hw.getSpawn().getX());
		config.set("Spawn.y", hw.getSpawn().getY());
		config.set("Spawn.z", hw.getSpawn().getZ());
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
}

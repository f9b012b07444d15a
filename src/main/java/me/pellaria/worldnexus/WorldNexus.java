/*
 * Plugin entry point: on enable it stores itself in a static field so other classes can reach it
 * through plugin(). It then writes configuration defaults, loads the stored home worlds, and wires
 * up the homeworld command and the chat listener.
 */
package me.pellaria.worldnexus;

import java.util.logging.Logger;

import me.pellaria.worldnexus.commands.HomeWorldCommand;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldNexus extends JavaPlugin {
	
	private static WorldNexus plugin;
	private static Logger log;

	public void onEnable() {
		// Must come first, because setupConfig and HomeWorldManager.loadFiles both go through the
		// static plugin reference.
		plugin = this;
		
		log = this.getLogger();
		
		setupConfig();
		HomeWorldManager.loadFiles();
		getServer().getPluginCommand("homeworld").setExecutor(new HomeWorldCommand());
		
		getServer().getPluginManager().registerEvents(new ChatListener(), this);
	}
	
	public void onDisable() {
	}
	
	public static WorldNexus plugin() {
		return plugin;
	}
	
	public static Logger logger() {
		return log;
	}
	
    private void setupConfig(){
        FileConfiguration config = plugin.getConfig();
        
        config.addDefault("GeneralWorldProperties.AmbientSpawnLimit", 10);
        config.addDefault("GeneralWorldProperties.AnimalSpawnLimit", 10);
        config.addDefault("GeneralWorldProperties.AutoSave", true);
        config.addDefault("GeneralWorldProperties.PVP", true);
        config.addDefault("GeneralWorldProperties.SpawnFlags.AllowMobs", true);
        config.addDefault("GeneralWorldProperties.SpawnFlags.AllowAnimals", true);
        config.addDefault("GeneralWorldProperties.WorldBorder.SizeLimit", 2000);
        config.addDefault("GeneralWorldProperties.WorldBorder.Damage", 1);
        config.addDefault("GeneralWorldProperties.WaterAnimalSpawnLimit", 5);
        config.addDefault("GeneralWorldProperties.WeatherDurationLimit", 2000);
        
        config.addDefault("GeneralWorldProperties.ChatFormat", "&f[&bHomeworld&f] <player>: <message>");
        
        // copyDefaults fills in only keys missing from the file, so edited values survive, and
        // saveConfig then writes the merged result to disk. The chat listener reads ChatFormat for
        // each toggled message.
        config.options().copyDefaults(true);
        saveConfig();
    }
}

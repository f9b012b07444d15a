/*
 * Handles the /homeworld command for players by branching first on how many arguments were given
 * and then on the first word. The branches teleport the sender to their own home world or to
 * another player's, show help or settings, toggle home-world chat, create a new world, and change
 * weather, time, difficulty, pvp, gamerules, spawn and the visitor whitelist. Most branches check
 * HomeWorld.getOwners() before reading HomeWorld.getMap(), so the map lookup happens only for a
 * known owner. Spawn and whitelist changes are persisted through HomeWorldManager.saveFile.
 * Teleports and world creation run as scheduled tasks after the command has returned.
 */
package me.pellaria.worldnexus.commands;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.pellaria.worldnexus.ChatListener;
import me.pellaria.worldnexus.HomeWorld;
import me.pellaria.worldnexus.HomeWorldManager;
import me.pellaria.worldnexus.WorldNexus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps no instance state; ownership, visitors and chat toggles live in HomeWorld and
 * ChatListener, so one executor can serve every player.
 */
public class HomeWorldCommand implements CommandExecutor {
	/**
	 * A true result means the command was handled; false makes Bukkit show the command's usage
	 * text, which happens for an unknown weather word or an unrecognised two- or three-argument
	 * form.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {		
		// Every branch needs a Player's UUID, world or location, so console and other senders are
		// turned away before any work is done.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Player only command!");
			return true;
		}
		
		// Read once up front, but only the two-argument weather form uses it.
		FileConfiguration config = WorldNexus.plugin().getConfig();
		
		Player player = (Player) sender;
		
		if (args.length == 0) {		
			// The map lookup relies on each UUID in getOwners() having an entry in getMap(); the
			// owner check keeps non-owners from reaching it.
			if (HomeWorld.getOwners().contains(player.getUniqueId())) {
				HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
				player.sendMessage(ChatColor.AQUA + "Teleporting in 3 seconds...");				
				// The task captures the player and the home world as they are now and teleports to
				// that world's stored spawn when it fires.
				BukkitRunnable run = new BukkitRunnable() {
					public void run() {
						player.sendMessage(ChatColor.AQUA + "Teleportation commencing!");
						player.teleport(homeworld.getSpawn());
					}
				};
				// Delay is in server ticks, so 3 * 20 is three seconds at 20 ticks per second,
				// matching the message sent above.
				run.runTaskLater(WorldNexus.plugin(), 3 * 20);	
				return true;
			} else {
				player.sendMessage(ChatColor.RED + "You do not have a homeworld!");
				return true;
			}
		} else if (args.length == 1) {			
			// Resolved before the keyword checks but used only when the word is not help,
			// setspawn, settings or chat, so these keywords win over a player with the same name.
			OfflinePlayer oPlayer = Bukkit.getOfflinePlayer(args[0]);
			
			if (args[0].equalsIgnoreCase("help")) {
				player.sendMessage(ChatColor.AQUA + "==================[ Help ]==================" +
						"\nAliases for homeworld: [hw, homew]" +
						"\n/homeworld help - This message is shown" +
						"\n/homeworld - Teleport to your homeworld spawn" +
						"\n/homeworld chat - Toggles chat for your homeworld. Only players in your homeworld can see the chat." +
						"\n/homeworld <player> - Teleports to player's homeworld" +
						"\n/homeworld <name> - Creates a homeworld for you with name" +
						"\n/homeworld gamerule <gamerule> <value> - Sets value for world gamerule" +
						"\n/homeworld time <time> - Sets the time of your homeworld. Between 0 and 23000" +
						"\n/homeworld setspawn - Sets the spawn for your world" +
						"\n/homeworld settings - Lists the settings for your homeworld" +
						"\n/homeworld settings difficulty <difficulty> - Sets the world difficulty" +
						"\n/homeworld settings pvp <true/false> - Enables or disables pvp in your world" +
						"\n/homeworld whitelist add <player> - Adds player to the whitelist" +
						"\n/homeworld whitelist remove <player> - Removes player from the whitelist" +
						"\n/homeworld whitelist view - Lists all the players on your homeworld's whitelist" +
						"\n/homeworld weather <storm/clear> [duration] - Sets the weather of your homeworld with a duration option");
				return true;
			} else if (args[0].equalsIgnoreCase("setspawn")) {
				if (HomeWorld.getOwners().contains(player.getUniqueId())) {
					HomeWorld hw = HomeWorld.getMap().get(player.getUniqueId());
					// Worlds are compared by name, so the sender must be standing in their own
					// home world to move its spawn.
					if (player.getWorld().getName().equals(hw.getWorld().getName())) {
						hw.setSpawn(player.getLocation());
						// The world spawn takes whole block coordinates, so each double is
						// truncated toward zero, e.g. x = -3.7 becomes -3, while hw keeps the
						// exact location; saveFile then persists hw.
						hw.getWorld().setSpawnLocation((int) player.getLocation().getX(), (int) player.getLocation().getY(), (int) player.getLocation().getZ());
						HomeWorldManager.saveFile(hw);
						player.sendMessage(ChatColor.GREEN + "Set spawn to your location!");
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "This world is not your homeworld!");
						return true;
					}
				} else {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld!");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("settings")) {
				if (HomeWorld.getOwners().contains(player.getUniqueId())) {
					HomeWorld hw = HomeWorld.getMap().get(player.getUniqueId());
					// Each setting is appended after a newline so the whole report goes out as a
					// single message.
					StringBuilder builder = new StringBuilder(ChatColor.AQUA + "HomeWorld Settings:");
					builder.append(ChatColor.YELLOW + "\n- Name: " + ChatColor.AQUA + hw.getWorld().getName());
					builder.append(ChatColor.YELLOW + "\n- Difficulty: " + ChatColor.AQUA + hw.getWorld().getDifficulty().toString());
					builder.append(ChatColor.YELLOW + "\n- PVP Enabled: " + ChatColor.AQUA + hw.getWorld().getPVP());	
					builder.append(ChatColor.YELLOW + "\n- Seed: " + ChatColor.AQUA + hw.getWorld().getSeed());
					builder.append(ChatColor.YELLOW + "\n- Spawn: " + ChatColor.AQUA + hw.getSpawn().getX() + " / " + hw.getSpawn().getY() + " / " + hw.getSpawn().getZ());
					builder.append(ChatColor.YELLOW + "\n- Time: " + ChatColor.AQUA + hw.getWorld().getTime());
					builder.append(ChatColor.YELLOW + "\n- GameRules:");
					// Lists every gamerule name the world reports, together with its current
					// value.
					for (String gamerule : hw.getWorld().getGameRules()) {
						builder.append(ChatColor.AQUA + "\n--- " + gamerule + ": " + hw.getWorld().getGameRuleValue(gamerule));
					}
					player.sendMessage(builder.toString());
					return true;
				} else {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld to check the settings of!");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("chat")) {
				// ChatListener decides whether the player is in a home world and holds the toggle
				// state; this branch only flips it.
				if (!ChatListener.isInHomeWorld(player)) {
					player.sendMessage(ChatColor.RED + "You cannot toggle homeworld chat while not in a homeworld!");
					return true;
				} else {
					if (ChatListener.isToggled(player)) {
						ChatListener.removeToggled(player);
						player.sendMessage(ChatColor.GREEN + "Untoggled homeworld chat!");
						return true;
					} else {
						ChatListener.addToggled(player);
						player.sendMessage(ChatColor.GREEN + "Toggled homeworld chat!");
						return true;
					}
				}
			} else if (oPlayer.hasPlayedBefore()) {
				if (HomeWorld.getOwners().contains(oPlayer.getUniqueId())) {
					HomeWorld homeworld = HomeWorld.getMap().get(oPlayer.getUniqueId());
					// The visitors collection is the whitelist; a player not in it is refused and
					// the owner is told if online.
					if (!homeworld.getVisitors().contains(player.getUniqueId())) {
						player.sendMessage(ChatColor.RED + "You're not invited to that player's homeworld!");
						if (oPlayer.isOnline()) {
							oPlayer.getPlayer().sendMessage(ChatColor.AQUA + player.getName() + " tried to access your homeworld.");
						}
						return true;
					} else {
						player.sendMessage(ChatColor.AQUA + "Teleporting in 3 seconds...");
						BukkitRunnable run = new BukkitRunnable() {
							public void run() {
								player.sendMessage(ChatColor.AQUA + "Teleportation commencing!");
								player.teleport(homeworld.getSpawn());
								if (oPlayer.isOnline()) {
									oPlayer.getPlayer().sendMessage(ChatColor.AQUA + player.getName() + " has teleported to your homeworld.");
								}
							}
						};
						run.runTaskLater(WorldNexus.plugin(), 3 * 20);					
						return true;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Unable to find a homeworld for that player!");
					return true;
				}
			} else {				
				// Creation requires the permission and allows one home world per owner, checked in
				// that order.
				if (!player.hasPermission("worldnexus.create")) {
					player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
					return true;
				} else if (HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You already have a homeworld!");
					return true;
				} else {
					final String world = args[0];
					// Rejects names that resolve outside the server's world folder, such as ones
					// made of .. segments.
					if (!isInWorldContainer(world)) {
						player.sendMessage(ChatColor.RED + "Invalid world name!");
						return true;
					} else if (WorldNexus.plugin().getServer().getWorlds().contains(Bukkit.getWorld(world))) {
						player.sendMessage(ChatColor.RED + "World already exists!");
						return true;
					} else if (Bukkit.getWorld(world) != null) {
						player.sendMessage(ChatColor.RED + "World already exists!");
						return true;
					} else {
						player.sendMessage(ChatColor.GREEN + "Starting world generation...");					
						// runTask runs the body on the main server thread on a later tick, so the
						// command returns right after the start message and the sender learns of
						// completion from the task.
						BukkitRunnable run = new BukkitRunnable() {					
							@Override
							public void run() {
								// A WorldCreator given only a name uses default generation
								// settings; configureWorld must run before the file is created so
								// the world starts with the configured limits.
								World newWorld = Bukkit.createWorld(new WorldCreator(world));				
								configureWorld(newWorld);				
								// The world is looked up again by name, which finds the one just
								// created above.
								HomeWorldManager.createNewFile(world, player.getUniqueId(), Bukkit.getWorld(world));	
								player.sendMessage(ChatColor.GREEN + "World generation complete!");
							}
						};
						run.runTask(WorldNexus.plugin());
						return true;
					}
				}
			}
		}
		
		// Every one-argument path above returns, so control arrives here only with two or more
		// arguments.
		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("whitelist")) {
				// With whitelist, only view is a two-word form; any other second word reaches the
				// final return false.
				if (args[1].equalsIgnoreCase("view")) {
					if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
						player.sendMessage(ChatColor.RED + "You do not have a homeworld to view the whitelist for.");
						return true;					
					} else {					
						HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
						if (homeworld.getVisitors().isEmpty()) {
							player.sendMessage(ChatColor.AQUA + "You have no friends. Add some to have fun!");
							return true;
						} else {
							player.sendMessage(ChatColor.AQUA + "Whitelist:");
							for (UUID uuid : homeworld.getVisitors()) {
								OfflinePlayer oplayer = Bukkit.getOfflinePlayer(uuid);
								player.sendMessage(ChatColor.AQUA + "- " + uuid.toString() + "(" + ChatColor.YELLOW + oplayer.getName() + ChatColor.AQUA + ")");
							}
							return true;
						}
					}
				}
			} else if (args[0].equalsIgnoreCase("weather")) {
				if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld to change the weather of!");
					return true;
				} else if (!player.hasPermission("worldnexus.modify.weather")) {
					player.sendMessage(ChatColor.RED + "You do not have permission to change the weather!");
					return true;
				} else {
					HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
					World world = homeworld.getWorld();
					// The two-argument form has no duration of its own and uses the configured
					// limit when starting a storm.
					boolean storm = false;
					if (args[1].equalsIgnoreCase("storm")) {
						if (world.hasStorm()) {
							player.sendMessage(ChatColor.RED + "It is already storming in your homeworld!");
							return true;
						} else {
							storm = true;
							player.sendMessage(ChatColor.GREEN + "You have started a storm in your world.");
						}
					} else if (args[1].equalsIgnoreCase("clear")) {
						if (!world.hasStorm()) {
							player.sendMessage(ChatColor.RED + "It is already clear weather in your homeworld!");
							return true;
						} else {
							storm = false;
							player.sendMessage(ChatColor.GREEN + "You have set clear weather in your world.");
						}
					} else {
						// A word other than storm or clear gets the usage and leaves the weather.
						return false;
					}
					world.setStorm(storm);
					if (storm) {
						// The duration is in ticks and is set only for a storm; for example a
						// configured 6000 lasts 6000 / 20 = 300 seconds.
						world.setWeatherDuration(config.getInt("GeneralWorldProperties.WeatherDurationLimit"));
						player.sendMessage(ChatColor.GREEN + "Weather duration: " + config.getInt("GeneralWorldProperties.WeatherDurationLimit"));
					}
					return true;
				}
			} else if (args[0].equalsIgnoreCase("time")) {
				if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld to change the time of!");
					return true;
				} else if (!player.hasPermission("worldnexus.modify.time")) {
					player.sendMessage(ChatColor.RED + "You do not have permission to change the time!");
					return true;
				} else {
					HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
					World world = homeworld.getWorld();
					// Filled either from the parsed number or the -1 sentinel, so it is always
					// assigned before the range check.
					long time;
					try {
						time = Long.parseLong(args[1]);
					} catch (NumberFormatException e) {
						time = -1;
					}
					// Bounds are inclusive, so 0 and 23000 are both accepted. The value is a world
					// time in ticks; a value that is not a number is out of range.
					if (time > 23000 || time < 0) {
						player.sendMessage(ChatColor.RED + "Invalid time: Use a number between 0 and 23000.");
					} else {
						world.setTime(time);
						player.sendMessage(ChatColor.GREEN + "Set world time to " + time);
					}
					return true;
				}
			}
		} else if (args.length == 3) {
			// Only difficulty and pvp are handled; any other setting name falls through to return
			// false.
			if (args[0].equalsIgnoreCase("settings")) {
				if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld!");
					return true;
				} else {
					HomeWorld hw = HomeWorld.getMap().get(player.getUniqueId());
					if (args[1].equalsIgnoreCase("difficulty")) {
						if (!player.hasPermission("worldnexus.modify.difficulty")) {
							player.sendMessage(ChatColor.RED + "You do not have permission to change that!");
							return true;
						} else {
							World world = hw.getWorld();
							Difficulty diff;
							try {
								// Upper-casing lets any case match the enum constant, e.g. "hard"
								// becomes HARD; an unknown word throws and is mapped to null.
								diff = Difficulty.valueOf(args[2].toUpperCase());
							} catch (IllegalArgumentException e) {
								diff = null;
							}
							if (diff == null) {
								player.sendMessage(ChatColor.RED + "Invalid difficulty. Try Easy, Normal, Hard, or Peaceful.");
								return true;
							} else {
								world.setDifficulty(diff);
								player.sendMessage(ChatColor.GREEN + "Set the world difficulty to " + diff.toString());
								return true;
							}
						}
					} else if (args[1].equalsIgnoreCase("pvp")) {
						if (!player.hasPermission("worldnexus.modify.pvp")) {
							player.sendMessage(ChatColor.RED + "You do not have permission to modify that!");
							return true;
						} else {
							World world = hw.getWorld();
							// The initial value is always replaced by one of the accepted words,
							// or the method returns before it is used.
							boolean pvp = true;
							if (args[2].equalsIgnoreCase("true")) {
								pvp = true;
							} else if (args[2].equalsIgnoreCase("false")) {
								pvp = false;
							} else {
								player.sendMessage(ChatColor.RED + "Invalid argument. Use true or false.");
								return true;
							}
							world.setPVP(pvp);
							// Echoes the argument lower-cased, so "TRUE" is reported as "true".
							player.sendMessage(ChatColor.GREEN + "Set the pvp to " + args[2].toLowerCase());
							return true;
						}
					}
				}
			} else if (args[0].equalsIgnoreCase("whitelist")) {
				if (args[1].equalsIgnoreCase("add")) {
					// getPlayer by name finds only online players, so both adding and removing
					// need the target to be online.
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player currently isn't online and cannot be invited.");
						return true;
					} else {
						if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
							player.sendMessage(ChatColor.RED + "You do not have a homeworld to invite players to.");
							return true;
						} else {
							HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
							// The visitors collection is changed in place on the HomeWorld and
							// then written out, so the change lasts past a restart.
							homeworld.getVisitors().add(target.getUniqueId());
							HomeWorldManager.saveFile(homeworld);
							player.sendMessage("You gave " + target.getName() + " access to your homeworld!");
							return true;
						}
					}
				} else if (args[1].equalsIgnoreCase("remove")) {
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player currently isn't online and cannot be removed.");
						return true;
					} else {
						if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
							player.sendMessage(ChatColor.RED + "You do not have a homeworld to remove players from.");
							return true;
						} else {
							HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
							homeworld.getVisitors().remove(target.getUniqueId());
							HomeWorldManager.saveFile(homeworld);
							player.sendMessage("You removed " + target.getName() + "'s access to your homeworld!");
							return true;
						}
					}
				}
			} else if (args[0].equalsIgnoreCase("gamerule")) {
				if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld!");
					return true;
				} else if (!player.hasPermission("worldnexus.modify.gamerule")) {					
					player.sendMessage(ChatColor.RED + "You do not have permission to edit gamerules!");
					return true;
				} else {
					String gamerule = args[1];
					String value = args[2];				
					HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
					World world = homeworld.getWorld();
					// The gamerule name and value are passed to the world exactly as typed.
					world.setGameRuleValue(gamerule, value);
					player.sendMessage(ChatColor.GREEN + "Set gamerule " + gamerule + " to " + value);
					return true;
				}
			} else if (args[0].equalsIgnoreCase("weather")) {
				if (!HomeWorld.getOwners().contains(player.getUniqueId())) {
					player.sendMessage(ChatColor.RED + "You do not have a homeworld to change the weather of!");
					return true;
				} else if (!player.hasPermission("worldnexus.modify.weather")) {
					player.sendMessage(ChatColor.RED + "You do not have permission to change the weather!");
					return true;
				} else {
					HomeWorld homeworld = HomeWorld.getMap().get(player.getUniqueId());
					World world = homeworld.getWorld();
					boolean storm = false;
					// Filled either from the parsed number or the -1 sentinel before the range
					// check below.
					int duration;
					try {
						duration = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						duration = -1;
					}
					// The range is checked before the storm/clear choice, so an out-of-range
					// duration, or one that is not a number, is refused even for clear. The
					// duration is applied only when a storm starts.
					if (duration < 0 || duration > 100000) {
						player.sendMessage(ChatColor.RED + "Invalid parameter, use a number between 0 and 100000.");
						return true;
					}
					if (args[1].equalsIgnoreCase("storm")) {
						if (world.hasStorm()) {
							player.sendMessage(ChatColor.RED + "It is already storming in your homeworld!");
							return true;
						} else {
							storm = true;
							player.sendMessage(ChatColor.GREEN + "You have started a storm in your world.");
						}
					} else if (args[1].equalsIgnoreCase("clear")) {
						if (!world.hasStorm()) {
							player.sendMessage(ChatColor.RED + "It is already clear weather in your homeworld!");
							return true;
						} else {
							storm = false;
							player.sendMessage(ChatColor.GREEN + "You have set clear weather in your world.");
						}
					} else {
						// A word other than storm or clear gets the usage and leaves the weather.
						return false;
					}
					world.setStorm(storm);
					if (storm) {
						// Duration is in ticks, e.g. 1200 gives a storm of 1200 / 20 = 60 seconds.
						world.setWeatherDuration(duration);
						player.sendMessage(ChatColor.GREEN + "Weather duration: " + duration);
					}
					return true;
				}
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Unknown arguments. Use /homeworld help");
			return true;
		}
		// Reached only when a two- or three-argument form matched no handled subcommand.
		return false;
	}
	/**
	 * Canonical paths resolve .. segments and symbolic links before the comparison. A name that
	 * resolves to the container itself, such as ".", is refused, and so is one that lands outside
	 * it, e.g. "../x" resolving to a sibling folder. Path.startsWith compares whole name elements,
	 * so a sibling folder whose name merely begins with the container's name does not pass. An
	 * IOException counts as an invalid name.
	 */
	private boolean isInWorldContainer(String name) {
		try {
			File base = Bukkit.getWorldContainer().getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Applies the GeneralWorldProperties section of the plugin config to a newly created world; a
	 * key that is absent with no default reads as 0 or false.
	 */
	private void configureWorld(World world) {
		FileConfiguration config = WorldNexus.plugin().getConfig();
		world.setAmbientSpawnLimit(config.getInt("GeneralWorldProperties.AmbientSpawnLimit"));
		world.setAnimalSpawnLimit(config.getInt("GeneralWorldProperties.AnimalSpawnLimit"));
		world.setAutoSave(config.getBoolean("GeneralWorldProperties.AutoSave"));
		world.setPVP(config.getBoolean("GeneralWorldProperties.PVP"));		
		// The first flag allows monsters and the second allows animals, in that order.
		world.setSpawnFlags(config.getBoolean("GeneralWorldProperties.SpawnFlags.AllowMobs"), config.getBoolean("GeneralWorldProperties.SpawnFlags.AllowAnimals"));
		// The border size is its full width in blocks, so a value of 1000 reaches 500 blocks each
		// way from the border's centre.
		world.getWorldBorder().setSize(config.getDouble("GeneralWorldProperties.WorldBorder.SizeLimit"));
		world.getWorldBorder().setDamageAmount(config.getDouble("GeneralWorldProperties.WorldBorder.Damage"));
		world.setWaterAnimalSpawnLimit(config.getInt("GeneralWorldProperties.WaterAnimalSpawnLimit"));
	}
}

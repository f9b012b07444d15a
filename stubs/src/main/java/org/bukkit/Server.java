// Stand-in of the game server that WorldNexus runs in: a plain host, not the real one. It creates
// the world "world", loads the jars in plugins/ and takes players, their commands and chat from
// console lines, on its main thread at 20 ticks a second.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final Logger LOG = Logger.getLogger("Server");

	private record Task(long due, Runnable task) {
	}

	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final File playerFile;
	private final YamlConfiguration playerData;
	private final CommandSender console = message -> print("", message);
	private long currentTick;
	private boolean running = true;

	/** Starts in folder, its world container, with the world "world"; messages go to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder.getAbsoluteFile();
		this.out = out;
		Bukkit.server = this;
		new File(this.folder, "plugins").mkdirs();
		playerFile = new File(this.folder, "players.yml");
		playerData = YamlConfiguration.loadConfiguration(playerFile);
		createWorld(new WorldCreator("world"));
	}

	public static void main(String[] args) throws InterruptedException {
		Server server = new Server(new File(""), System.out);
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.loadPlugin(jar);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			long next = System.currentTimeMillis() + 50;
			server.tick();
			for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
				server.console(line);
			}
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}

	/** Loads a plug-in from a jar, or a folder laid out as one, by its plugin.yml, and enables it; a failure is logged. */
	@SuppressWarnings("unchecked")
	public void loadPlugin(File file) {
		try {
			URLClassLoader loader = new PluginClassLoader(file.toURI().toURL());
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, (String) description.get("name"));
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				PluginCommand command = new PluginCommand((String) entry.getValue().get("usage"));
				commands.put(entry.getKey(), command);
				for (Object alias : (List<?>) entry.getValue().getOrDefault("aliases", List.of())) {
					commands.put(alias.toString(), command);
				}
			}
			plugins.add(plugin);
			plugin.onEnable();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Could not load " + file, e);
		}
	}

	/** Runs one console line: join, quit, op, tp, stop, a player's command or chat, or a console command. */
	public void console(String line) {
		String[] words = line.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "stop" -> stop();
			case "join" -> join(rest);
			case "quit" -> online.remove(getPlayer(rest));
			case "op" -> addName("Ops", rest);
			case "tp" -> {
				String[] at = rest.split(" ");
				Player player = getPlayer(at[0]);
				player.teleport(new Location(player.getWorld(), Double.parseDouble(at[1]), Double.parseDouble(at[2]), Double.parseDouble(at[3])));
			}
			default -> {
				Player player = getPlayer(words[0]);
				if (words[0].startsWith("/")) {
					dispatch(console, line.trim().substring(1));
				} else if (player == null) {
					print("", words[0] + " is not online");
				} else if (rest.startsWith("/")) {
					dispatch(player, rest.substring(1));
				} else {
					chat(player, rest);
				}
			}
			}
		} catch (RuntimeException e) {
			print("", "Could not run \"" + line + "\": " + e);
		}
	}

	/** One tick: runs the tasks that are due. */
	public void tick() {
		currentTick++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
		tasks.removeAll(due);
		for (Task task : due) {
			try {
				task.task().run();
			} catch (RuntimeException e) {
				LOG.log(Level.SEVERE, "A task failed", e);
			}
		}
	}

	/** Runs the task on the main thread, delay ticks later and not before the next tick. */
	public void runLater(Runnable task, long delay) {
		tasks.add(new Task(currentTick + Math.max(1, delay), task));
	}

	/** Disables the plug-ins; the server then ends. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		running = false;
	}

	/** Prints each line of a message after the prefix, without color codes. */
	public void print(String prefix, String message) {
		for (String line : message.replaceAll("\u00a7.", "").split("\n")) {
			out.println(prefix + line);
		}
	}

	public File getWorldContainer() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The loaded world of that name, or a new one with a folder of its own that keeps its seed. */
	public World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			File level = new File(folder, creator.name() + "/level.yml");
			YamlConfiguration data = YamlConfiguration.loadConfiguration(level);
			world = new World(this, creator.name(), data.get("Seed") instanceof Number seed ? seed.longValue() : new Random().nextLong());
			data.set("Seed", world.getSeed());
			save(data, level);
			worlds.put(creator.name(), world);
		}
		return world;
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<>(online);
	}

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		Player player = players.get(name);
		return online.contains(player) ? player : null;
	}

	public Player getOfflinePlayer(String name) {
		return players.computeIfAbsent(name, key -> new Player(this, key));
	}

	/** The player of that UUID among those who have played before, or null. */
	public Player getOfflinePlayer(UUID uuid) {
		for (String name : playerData.getStringList("Played")) {
			Player player = getOfflinePlayer(name);
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	public boolean hasPlayedBefore(String name) {
		return playerData.getStringList("Played").contains(name);
	}

	public boolean isOp(String name) {
		return playerData.getStringList("Ops").contains(name);
	}

	private void join(String name) {
		Player player = getOfflinePlayer(name);
		if (!online.contains(player)) {
			addName("Played", name);
			online.add(player);
			player.teleport(worlds.get("world").getSpawnLocation());
			print("", name + " joined the game");
		}
	}

	/** Adds a name to a list in players.yml, which keeps who has played and who is an operator. */
	private void addName(String list, String name) {
		List<String> names = playerData.getStringList(list);
		if (!names.contains(name)) {
			names.add(name);
			playerData.set(list, names);
			save(playerData, playerFile);
		}
	}

	private void save(YamlConfiguration data, File file) {
		try {
			data.save(file);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not save " + file, e);
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase();
		PluginCommand command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "Could not run /" + commandLine, e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/** Fires the chat event; unless it was cancelled, each recipient gets the formatted message. */
	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(online));
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			String text = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
			for (Player recipient : event.getRecipients()) {
				recipient.sendMessage(text);
			}
		}
	}

	/** Looks in the plug-in's own jar before the server's classes, so each start gets fresh plug-in classes. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] { url }, Server.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}

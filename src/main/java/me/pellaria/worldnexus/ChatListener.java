/*
 * Rewrites chat from a player standing in a registered home world if that player is in the toggled
 * list: the message is tinted aqua, laid out with the configured ChatFormat and sent only to
 * players in the same world. The static toggled list is the shared state behind addToggled and
 * removeToggled. Chat from untoggled senders passes through unchanged.
 */
package me.pellaria.worldnexus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	/**
	 * Synchronized list, since onChat reads it on the thread of the asynchronous chat event.
	 */
	private static List<Player> toggled = Collections.synchronizedList(new ArrayList<Player>());
	@EventHandler(priority = EventPriority.LOW)
	public void onChat(AsyncPlayerChatEvent event) {
		if(event.isCancelled()){
			return;
		}
		
		Player player = event.getPlayer();
		
		if(!isInHomeWorld(player)) {
			return;
		}
		
		List<Player> receivers = getPlayersInHomeWorld(player);
		String msg = event.getMessage();
		
		if(toggled.contains(player)) {
			msg = ChatColor.AQUA + msg;
			String format = WorldNexus.plugin().getConfig().getString("GeneralWorldProperties.ChatFormat");
			// With the default format "&f[&bHomeworld&f] <player>: <message>" this yields
			// "&f[&bHomeworld&f] %1$s: %2$s", the positional slots the event fills with sender
			// name and message, before the & codes become colors.
			format = format.replace("<player>", "%1$s");
			format = format.replace("<message>", "%2$s");
			event.setFormat(ChatColor.translateAlternateColorCodes('&', format));
			event.setMessage(msg);
			event.getRecipients().clear();
			event.getRecipients().addAll(receivers);
		}
	}
	
	public static boolean isInHomeWorld(Player player) {
		for(HomeWorld hw : HomeWorld.getWorlds()) {
			if(player.getWorld() == hw.getWorld()) {
				return true;
			}
		}
		return false;
	}
	
	public static List<Player> getPlayersInHomeWorld(Player player){
		List<Player> list = new ArrayList<Player>();
		for(HomeWorld hw : HomeWorld.getWorlds()) {
			if(player.getWorld() == hw.getWorld()){
				list = player.getWorld().getPlayers();
			}
		}
		return list;
	}
	
	public static void addToggled(Player player) {
		toggled.add(player);
	}
	
	public static void removeToggled(Player player) {
		toggled.remove(player);
	}
	
	public static boolean isToggled(Player player) {
		return toggled.contains(player);
	}
	
	public static List<Player> getToggled(){
		return toggled;
	}
}

/*
 * Holds one home world per owner: each new instance registers itself in a static map keyed by
 * owner UUID, so building a second one for the same owner replaces the first. The spawn is kept as
 * bare x, y and z coordinates, and each getSpawn call builds a fresh Location from them.
 */
package me.pellaria.worldnexus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.World;

public class HomeWorld {
	
	private static ConcurrentHashMap<UUID, HomeWorld> worlds = new ConcurrentHashMap<UUID, HomeWorld>();
	private UUID owner;
	private World world;
	private List<UUID> visitors;
	private double x;
	private double y;
	private double z;
	
	public HomeWorld(UUID owner, World world, List<UUID> visitors) {
		this(owner, world, visitors, new ArrayList<Double>());
	}
	
	/**
	 * An empty spawn list falls back to the world's own spawn point; otherwise indexes 0 to 2 are
	 * read as x, y and z, so a non-empty list needs all three.
	 */
	public HomeWorld(UUID owner, World world, List<UUID> visitors, List<Double> spawn) {
		this.owner = owner;
		this.world = world;
		this.visitors = visitors;
		if(spawn.isEmpty()) {
			this.x = world.getSpawnLocation().getX();
			this.y = world.getSpawnLocation().getY();
			this.z = world.getSpawnLocation().getZ();
		} else {
			this.x = spawn.get(0);
			this.y = spawn.get(1);
			this.z = spawn.get(2);
		}	
		worlds.put(owner, this);
	}

	public UUID getOwner() {
		return this.owner;
	}

	public World getWorld() {
		return this.world;
	}

	public List<UUID> getVisitors() {
		return this.visitors;
	}
	
	public Location getSpawn() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	public void setSpawn(Location loc) {
		this.x = loc.getX();
		this.y = loc.getY();
		this.z = loc.getZ();
	}

	public static List<UUID> getOwners() {
		List<UUID> list = new ArrayList<UUID>();
		for(UUID uuid : worlds.keySet()) {
			list.add(uuid);
		}
		return list;
	}

	/**
	 * Returns a copy, so callers can iterate while worlds are registered; getMap exposes the live
	 * map instead.
	 */
	public static List<HomeWorld> getWorlds() {
		List<HomeWorld> list = new ArrayList<HomeWorld>();
		for(HomeWorld hw : worlds.values()) {
			list.add(hw);
		}
		return list;
	}

	public static ConcurrentHashMap<UUID, HomeWorld> getMap() {
		return worlds;
	}

}

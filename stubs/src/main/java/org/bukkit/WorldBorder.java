// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit;

public class WorldBorder {
	private double size = 6.0E7;
	private double damageAmount = 0.2;

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getDamageAmount() {
		return damageAmount;
	}

	public void setDamageAmount(double damageAmount) {
		this.damageAmount = damageAmount;
	}
}

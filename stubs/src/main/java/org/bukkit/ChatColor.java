// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altChar before a color or format code into the section sign that clients read. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}

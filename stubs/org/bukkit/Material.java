// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, GRASS_BLOCK, SAND, DIRT, STONE, NETHERRACK, END_STONE }

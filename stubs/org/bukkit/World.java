// Stand-in for the Bukkit API: flat ground up to a height, AIR above, and single blocks set on it.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public record World(String name, int groundHeight, Material ground, Map<List<Integer>, Material> blocks) {
    public World(String name, int groundHeight, Material ground) { this(name, groundHeight, ground, new HashMap<>()); }

    public String getName() { return name; }

    /**
     * This ignores x, z and set blocks, unlike Bukkit, which reports that column's highest block.
     */
    public int getHighestBlockYAt(int x, int z) { return groundHeight; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks.getOrDefault(List.of(x, y, z), y <= groundHeight ? ground : Material.AIR));
    }

    public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }
}

/*
 * Handles the rtp command for players by picking a random nearby ground position and teleporting
 * them there. onEnable loads the config into per-world maps that onCommand and
 * teleportPlayerRandomly read, so loading must finish before any command arrives. A command
 * schedules a main-thread task that swaps a disabled world for its configured fallback, then tries
 * up to 100 random columns until one has an allowed ground block with enough clear air above. The
 * teleport or failure message is sent from a further scheduled task.
 */
package org.valrovan.empiremcrtp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Empiremcrtp extends JavaPlugin {

    private int rtpRadius;
    private Map<String, List<Material>> allowedBlocksByWorld;
    private Map<String, Integer> airGapByWorld;
    private Map<String, Integer> maxHeightByWorld;
    private List<String> disabledWorlds;
    private Map<String, String> defaultFromDisabled;
    private Map<String, String> messages;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists yet, so the sections read by loadConfig
        // are present on first run.
        saveDefaultConfig();
        loadConfig();
        getLogger().info("RandomTP has been enabled");
    }

    @Override
    public void onDisable() {
        getLogger().info("RandomTP has been disabled");
    }

    private void loadConfig() {
        rtpRadius = getConfig().getInt("rtp-radius", 10000);
        allowedBlocksByWorld = new HashMap<>();
        airGapByWorld = new HashMap<>();
        maxHeightByWorld = new HashMap<>();

        // Wczytaj konfigurację dla każdego świata
        for (String worldName : getConfig().getConfigurationSection("worlds").getKeys(false)) {
            List<String> allowedBlocks = getConfig().getStringList("worlds." + worldName + ".allowed-blocks");
            List<Material> materials = new ArrayList<>();
            for (String block : allowedBlocks) {
                // Names are upper-cased before lookup; a name that matches no Material makes
                // valueOf throw, which stops loading.
                materials.add(Material.valueOf(block.toUpperCase()));
            }
            allowedBlocksByWorld.put(worldName, materials);

            airGapByWorld.put(worldName, getConfig().getInt("worlds." + worldName + ".air-gap-blocks", 50));
            // Without a configured cap, a world named world_the_nether gets 107 and every other
            // world gets 319.
            maxHeightByWorld.put(worldName, getConfig().getInt("worlds." + worldName + ".max-height", worldName.equals("world_the_nether") ? 107 : 319));
        }

        disabledWorlds = getConfig().getStringList("disabled-worlds");
        defaultFromDisabled = new HashMap<>();

        for (String world : getConfig().getConfigurationSection("default-from-disabled").getKeys(false)) {
            // The value "none" is the marker onCommand reads as no fallback world.
            defaultFromDisabled.put(world, getConfig().getString("default-from-disabled." + world, "none"));
        }

        messages = new HashMap<>();
        for (String key : getConfig().getConfigurationSection("messages").getKeys(false)) {
            // Turns &-prefixed codes into chat colour codes once, so messages are sent as stored.
            messages.put(key, ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages." + key)));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("rtp")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;

                // The search reads the world, so it runs on the main thread; the teleport and the
                // result message follow in a later task.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        World world = player.getWorld();

                        // Matching is by exact world name against the disabled-worlds list.
                        if (disabledWorlds.contains(world.getName())) {
                            String defaultWorld = defaultFromDisabled.getOrDefault(world.getName(), "none");
                            if (defaultWorld.equalsIgnoreCase("none")) {
                                player.sendMessage(messages.get("disabled_rtp"));
                                return;
                            } else {
                                // The fallback is looked up by name when the command runs, so a
                                // world that is not loaded yields null.
                                world = Bukkit.getWorld(defaultWorld);
                                if (world == null) {
                                    player.sendMessage(messages.get("world_not_found"));
                                    return;
                                }
                            }
                        }

                        teleportPlayerRandomly(player, world);
                    }
                }.runTask(this);

                return true;
            } else {
                sender.sendMessage(messages.get("player_only_command"));
                return true;
            }
        }
        // Other command names are not handled here and report false to Bukkit.
        return false;
    }

    private void teleportPlayerRandomly(Player player, World world) {
        Random random = new Random();
        Location location = null;
        boolean found = false;

        for (int attempts = 0; attempts < 100; attempts++) {
            // The bound must be positive for nextInt; with a radius of 10000 the offset ranges
            // from -10000 to 9999.
            int x = random.nextInt(rtpRadius * 2) - rtpRadius;
            int z = random.nextInt(rtpRadius * 2) - rtpRadius;

            int maxHeight = maxHeightByWorld.getOrDefault(world.getName(), 319);
            // The highest block may be a roof, which is why the cap below is checked.
            int y = world.getHighestBlockYAt(x, z);

            if (y > maxHeight) {
                // Above the cap (the nether's roof), step down to ground with AIR above it.
                y = maxHeight;
                // Stops at the first non-AIR block with AIR directly above; e.g. from a cap of 107
                // it walks down past the solid roof and any AIR until it reaches such a floor, or
                // ends at 0.
                while (y > 0 && (world.getBlockAt(x, y, z).getType() == Material.AIR || world.getBlockAt(x, y + 1, z).getType() != Material.AIR)) {
                    y--;
                }
            }

            location = new Location(world, x, y, z);

            Material blockType = location.getBlock().getType();
            // A world with no allowed-blocks entry gets an empty list, so no column there is ever
            // accepted.
            if (allowedBlocksByWorld.getOrDefault(world.getName(), Collections.emptyList()).contains(blockType)) {
                boolean isSafe = true;
                // Every block in the gap must be exactly AIR; with a gap of 50 and ground at y 64,
                // blocks 65 to 114 are checked.
                for (int i = 1; i <= airGapByWorld.getOrDefault(world.getName(), 50); i++) {
                    Location checkLocation = location.clone().add(0, i, 0);
                    if (checkLocation.getBlock().getType() != Material.AIR) {
                        isSafe = false;
                        break;
                    }
                }

                if (isSafe) {
                    // Centres the player on the block and stands them one block above the ground.
                    location.add(0.5, 1, 0.5);
                    found = true;
                    break;
                }
            }
        }

        // found is only set after location is assigned, so this is null exactly when all attempts
        // failed.
        final Location finalLocation = (found && location != null) ? location : null;

        if (finalLocation != null) {
            // Runs on a later tick, after the search task has returned.
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.teleport(finalLocation);
                    player.sendMessage(messages.get("teleport_success"));
                }
            }.runTask(this);
        } else {
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.sendMessage(messages.get("no_suitable_location"));
                }
            }.runTask(this);
        }
    }
}

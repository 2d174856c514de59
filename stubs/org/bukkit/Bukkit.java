// Stand-in for the Minecraft server: worlds, scheduler, and a console that loads the plug-in in plugin.yml.
package org.bukkit;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    public static final Map<String, World> worlds = new HashMap<>();
    public static final Queue<Runnable> mainThreadTasks = new ArrayDeque<>();

    public static World getWorld(String name) { return worlds.get(name); }

    /**
     * Queued tasks run only when this is called, in queue order and including tasks added while
     * draining; the real server runs them on its own tick loop.
     */
    public static void runTasks() {
        for (Runnable task; (task = mainThreadTasks.poll()) != null; ) task.run();
    }

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            String[] world = arg.split(":");
            worlds.put(world[0], new World(world[0], Integer.parseInt(world[1]), Material.valueOf(world[2])));
        }
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.setDataFolder(new File("plugins", description.get("name")));
        plugin.onEnable();
        for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) {
            String[] words = input.nextLine().trim().split("\\s+");
            boolean console = words[0].equals("console");
            int at = console ? 1 : 2;
            World world = console ? null : getWorld(words[1]);
            Player player = console ? null : new Player(new Location(world, 0.5, world.getHighestBlockYAt(0, 0) + 1, 0.5));
            plugin.onCommand(console ? System.out::println : player, new Command(words[at]), words[at], Arrays.copyOfRange(words, at + 1, words.length));
            runTasks();
            if (player != null) {
                player.getMessages().forEach(message -> System.out.println(words[0] + ": " + message));
                Location spot = player.getLocation();
                System.out.println(words[0] + " is in " + spot.getWorld().getName() + " at " + spot.getX() + ", " + spot.getY() + ", " + spot.getZ());
            }
        }
        plugin.onDisable();
    }
}

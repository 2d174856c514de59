// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private Location location;
    private final List<String> messages = new ArrayList<>();

    public Player(Location location) { this.location = location; }

    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }
    public List<String> getMessages() { return messages; }

    /**
     * Always moves the player and returns nothing, unlike Bukkit's teleport, which returns a
     * success flag.
     */
    public void teleport(Location location) { this.location = location; }

    public void sendMessage(String message) { messages.add(message); }
}

// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * The task is queued until Bukkit.runTasks, unlike Bukkit, which runs it on the next tick.
     */
    public void runTask(JavaPlugin plugin) { Bukkit.mainThreadTasks.add(this); }
}

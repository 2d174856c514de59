/*
 * Tests drive the Empiremcrtp plug-in through the Bukkit stubs: enable puts an edited or default
 * config.yml in a fresh temporary folder and starts a plugin, and rtp issues /rtp for a player at
 * the origin, then drains the stub scheduler before the assertions read that player's messages and
 * location. Bukkit.worlds and the task queue are static, so entries added in one test stay for
 * later ones.
 */
package org.valrovan.empiremcrtp;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class EmpiremcrtpTest {
    private static final List<String> NO_SPOT = List.of("\u00a7cNo safe spot found.");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Writes the shipped config.yml with edits (old, new); without them onEnable writes it.
    private Empiremcrtp enable(String... edits) throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        // Edits come in (old, new) pairs and String.replace changes every occurrence, so each old
        // text should appear only where it is meant to.
        for (int i = 0; i < edits.length; i += 2) config = config.replace(edits[i], edits[i + 1]);
        if (edits.length > 0) Files.writeString(folder.getRoot().toPath().resolve("config.yml"), config);
        Empiremcrtp plugin = new Empiremcrtp();
        // A new plugin per call means a rewritten config.yml is read afresh instead of reusing an
        // earlier plugin's cached config.
        plugin.setDataFolder(folder.getRoot());
        plugin.onEnable();
        return plugin;
    }

    private static Player rtp(Empiremcrtp plugin, World world) {
        Player player = new Player(new Location(world, 0, 0, 0));
        plugin.onCommand(player, new Command("rtp"), "rtp", new String[0]);
        // The plugin may queue work on the stub scheduler; running it here lets a scheduled
        // teleport land before the location is checked.
        Bukkit.runTasks();
        return player;
    }

    @Test
    public void rtpSendsPlayersOnTopOfAllowedGroundWithinTheRadius() throws Exception {
        // Turns the config's 10000 into 100, the bound the last assertion checks.
        Empiremcrtp plugin = enable("10000", "100");
        for (int i = 0; i < 2; i++) {
            Player player = rtp(plugin, new World("world", 64, GRASS_BLOCK));
            Location at = player.getLocation();
            assertEquals(List.of("\u00a7aTeleported to a random spot."), player.getMessages());
            // Flat ground tops out at 64, so standing on it means Y 65.
            assertEquals(65, at.getY(), 0);
            // A block centre ends in .5; abs covers negatives, e.g. -37.5 % 1 is -0.5.
            assertEquals(0.5, Math.abs(at.getX() % 1), 0);
            assertEquals(0.5, Math.abs(at.getZ() % 1), 0);
            assertTrue(Math.abs(at.getX()) <= 100 && Math.abs(at.getZ()) <= 100);
        }
    }

    @Test
    public void groundNotAllowedLeavesNoSafeSpot() throws Exception {
        Player player = rtp(enable(), new World("world", 64, END_STONE));
        assertEquals(NO_SPOT, player.getMessages());
        assertEquals(0, player.getLocation().getY(), 0);
    }

    @Test
    public void rtpInADisabledWorldGoesToItsDefaultWorldOrIsRefused() throws Exception {
        World end = new World("world_the_end", 60, END_STONE);
        // The static map outlives this test; the default config sends world_the_end to this name,
        // which the _end: world edits below replace.
        Bukkit.worlds.put("world", new World("world", 64, GRASS_BLOCK));
        assertSame(Bukkit.getWorld("world"), rtp(enable(), end).getLocation().getWorld());
        assertEquals(List.of("\u00a7c/rtp is off in this world."), rtp(enable("_end: world", "_end: none"), end).getMessages());
        assertEquals(List.of("\u00a7cWorld not found."), rtp(enable("_end: world", "_end: nowhere"), end).getMessages());
    }

    @Test
    public void rtpFromTheConsoleIsForPlayersOnly() throws Exception {
        StringBuilder said = new StringBuilder();
        enable().onCommand(said::append, new Command("rtp"), "rtp", new String[0]);
        assertEquals("\u00a7cOnly players can use /rtp.", said.toString());
    }

    @Test
    public void aSpotNeedsTheAirGapEmptyAndAtMostMaxHeight() throws Exception {
        Empiremcrtp plugin = enable();
        // Ground at 320 puts the standing spot at 321, which is refused, while 319 gives 320,
        // which is kept.
        assertEquals(NO_SPOT, rtp(plugin, new World("world", 320, GRASS_BLOCK)).getMessages());
        assertEquals(320, rtp(plugin, new World("world", 319, GRASS_BLOCK)).getLocation().getY(), 0);
        World nether = new World("world_the_nether", 127, NETHERRACK);
        // Clears a 2x2 pocket three blocks tall at Y 101 to 103 in solid netherrack; with the
        // radius cut to 1 the expected Y 101 is its floor.
        for (int x = -1; x <= 0; x++) for (int z = -1; z <= 0; z++) for (int y = 101; y < 104; y++) nether.setType(x, y, z, AIR);
        assertEquals(101, rtp(enable("10000", "1"), nether).getLocation().getY(), 0);
        World world = new World("world", 64, GRASS_BLOCK);
        // A stone roof at 114 leaves air from 65 to 113, 49 blocks, so a required gap of 50 fails
        // and 49 gives Y 65.
        for (int x = -1; x <= 0; x++) for (int z = -1; z <= 0; z++) world.setType(x, 114, z, STONE);
        assertEquals(NO_SPOT, rtp(enable("10000", "1"), world).getMessages());
        assertEquals(65, rtp(enable("10000", "1", "gap-blocks: 50", "gap-blocks: 49"), world).getLocation().getY(), 0);
    }
}

/*
 * Checks the helper classes directly and the plugin's edge cases through StandIn: zone bounds,
 * time formatting, id characters and NBT tags, then refusals such as duped items, bad time input,
 * history and wall limits, and a start that fails. Each test gets its own temp folder.
 */
package str.playerwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static str.playerwarps.StandIn.BEACON;
import static str.playerwarps.StandIn.uuid;
import static str.playerwarps.StandIn.warp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import str.playerwarps.util.ItemMetadata;
import str.playerwarps.util.RandomStringGenerator;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {
    @TempDir
    Path dir;

    @Test
    void zoneBoundsAreInclusiveInEitherOrder() {
        // Bounds compare block coordinates, which floor: 125.9 becomes 125 and is in, 50.9 becomes
        // 50 and is out, and -7.1 becomes -8, one below -7.
        assertTrue(Zone.contains(new Location(null, 125.9, 0, -7), 125, 51, -7, 66));
        assertTrue(Zone.contains(new Location(null, 51, 0, 66.5), 51, 125, 66, -7));
        assertFalse(Zone.contains(new Location(null, 126, 0, 0), 125, 51, -7, 66));
        assertFalse(Zone.contains(new Location(null, 50.9, 0, 0), 51, 125, -7, 66));
        assertFalse(Zone.contains(new Location(null, 100, 0, -7.1), 125, 51, -7, 66));
    }

    @Test
    void formatSecondsLeavesOffLeadingZeroUnits() {
        // Units run from seconds to days, and once the largest nonzero unit shows, each smaller
        // one shows even at zero: 3725 = 3600 + 120 + 5 gives 1h2m5s, and 86400 gives 1d0h0m0s.
        assertEquals("45s", Utils.formatSeconds(45));
        assertEquals("1m0s", Utils.formatSeconds(60));
        assertEquals("1h2m5s", Utils.formatSeconds(3725));
        assertEquals("1d0h0m0s", Utils.formatSeconds(86400));
    }

    @Test
    void antiDupeIdsAreSafeAsKeysAndReplacements() {
        // '.', '$' and '\' must never appear, checked over 500 characters with symbols allowed;
        // with symbols off, 35 characters are letters and digits only, the same length as the
        // AntiDupe id.
        for (String id : Arrays.asList(RandomStringGenerator.randomString(35, true, true, false), RandomStringGenerator.randomString(500, true, true, true))) {
            assertFalse(id.contains(".") || id.contains("$") || id.contains("\\"), id);
        }
        assertTrue(RandomStringGenerator.randomString(35, true, true, false).matches("[A-Za-z0-9]{35}"));
    }

    @Test
    void itemTagsSurviveANameAndLoreChangeAndCountInEquals() {
        // Tags set before a later name and lore change are still read after it.
        ItemStack item = ItemMetadata.setMetadata(ItemMetadata.setMetadata(new ItemStack(Material.LAPIS_BLOCK), "AntiDupe", "abc"), "WarpCreate", "10m");
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("WarpCreate");
        meta.setLore(Arrays.asList("a", "b"));
        item.setItemMeta(meta);
        assertEquals("10m", ItemMetadata.getMetadata(item, "WarpCreate"));
        assertEquals("abc", ItemMetadata.getMetadata(item, "AntiDupe"));
        assertFalse(ItemMetadata.hasMetadata(new ItemStack(Material.LAPIS_BLOCK), "WarpCreate"));
        // The same two tags set in the other order, with the same meta, give an equal item, while
        // changing AntiDupe to abd makes them unequal, so equality covers the tag values.
        ItemStack rebuilt = ItemMetadata.setMetadata(ItemMetadata.setMetadata(new ItemStack(Material.LAPIS_BLOCK), "WarpCreate", "10m"), "AntiDupe", "abc");
        rebuilt.setItemMeta(meta);
        assertEquals(item, rebuilt);
        assertNotEquals(item, ItemMetadata.setMetadata(rebuilt, "AntiDupe", "abd"));
    }

    @Test
    void aDupedOrChangedWarpCreateIsNotRedeemed() {
        StandIn s = new StandIn(dir);
        s.run("join Alice", "join Bob", "warpcreateblock giveBlock 10 m Alice");
        ItemStack item = s.player("Alice").getInventory().getItem(0);
        // The renamed copy in Alice's slot 1 and the exact copy in Bob's slot 0 carry the same
        // AntiDupe id as the original.
        ItemStack renamed = item.clone();
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName("WarpCreate [99h]");
        renamed.setItemMeta(meta);
        s.player("Alice").getInventory().setItem(1, renamed);
        s.player("Bob").getInventory().setItem(0, item.clone());
        s.run("Alice use");
        // After Alice redeems the original, her renamed copy does nothing.
        assertFalse(s.run("Alice hold 1", "Alice use").contains("successfully"));
        // Bob's copy is taken and a ban command naming the id is run, which this server does not
        // know; only Alice's 600 seconds are banked.
        assertTrue(s.run("Bob use").contains("Unknown command: ban Bob Duped WarpCreate " + ItemMetadata.getMetadata(item, "AntiDupe")));
        assertNull(s.player("Bob").getInventory().getItem(0));
        assertEquals(600, s.data().getInt("Warp-Edit-Time." + uuid("Alice")));
        assertNull(s.data().get("Warp-Edit-Time." + uuid("Bob")));
    }

    @Test
    void aWarpCreateAddsTimeToAnExistingWarpButNotWhileBuilding() {
        StandIn s = new StandIn(dir).withWarp();
        // A WarpCreate on an existing warp adds its time: 600 + 3600 = 4200 seconds.
        assertTrue(s.run("warpcreateblock giveBlock 1 h Alice", "Alice use").contains("You've successfully added &61h &eof edit time to your warp."));
        assertEquals(4200, s.data().getInt("Warp-Edit-Time." + uuid("Alice")));
        s.run("warpcreateblock giveBlock 1 h Alice");
        ItemStack item = s.player("Alice").getInventory().getItem(0);
        s.editing();
        s.player("Alice").getInventory().setItem(0, item);
        // While Alice is building, neither using a WarpCreate nor being given one is allowed.
        assertTrue(s.run("Alice use").contains("You cannot create a playerwarp while you are making one."));
        assertTrue(s.run("warpcreateblock giveBlock 1 h Alice").contains("cannot be given this item as they're building a warp already."));
    }

    @Test
    void giveBlockAndCreateRefuseBadInput() {
        StandIn s = new StandIn(dir).withWarp();
        // Each bad input has its own message: an offline player, a unit such as x or min, and an
        // amount such as 1o or -5.
        assertTrue(s.run("warpcreateblock giveBlock 10 m Nobody").contains("&6Nobody &eis not online."));
        assertTrue(s.run("warpcreateblock giveBlock 10 x Alice").contains("You can only use 1 time span in warpcreation."));
        assertTrue(s.run("warpcreateblock giveBlock 1o m Alice").contains("Error: the time is not alphabetic nor symbolized."));
        assertTrue(s.run("Staff /warpcreate create 10 min Alice").contains("You can only use 1 time span in warpcreation."));
        assertTrue(s.run("Staff /warpcreate create -5 m Alice").contains("Error: the time is not alphabetic nor symbolized."));
        s.editing();
        assertTrue(s.run("Staff /warpcreate create 10 m Alice").contains("You cannot add edit time to &6Alice's &cwarp as they are building."));
    }

    @Test
    void editTimeHistoryKeepsTheTenNewest() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff");
        // Eleven grants of 1 to 11 seconds total 66 seconds, but the history keeps ten, newest
        // first: +11s at index 0 down to +2s at index 9, so +1s is dropped.
        for (int i = 1; i <= 11; i++) {
            s.run("Staff /warpcreate create " + i + " s Carol");
        }
        List<String> history = s.data().getStringList("Warp-Edit-Transactions." + uuid("Carol"));
        assertEquals(10, history.size());
        assertTrue(history.get(0).startsWith("&a(+11s)") && history.get(9).startsWith("&a(+2s)"), history.toString());
        assertEquals(66, s.data().getInt("Warp-Edit-Time." + uuid("Carol")));
    }

    @Test
    void approvalRefusals() {
        StandIn s = new StandIn(dir).withWarp();
        assertTrue(s.run("Staff /warpcreate approve Nobody").contains("&6Nobody &edoesn't have a playerwarp."));
        s.approved();
        assertTrue(s.run("Staff /warpcreate approveconfirm Alice").contains("&6Alice's &eplayerwarp is already approved."));
        s.editing();
        assertTrue(s.run("Staff /warpcreate approve Alice").contains("cannot be approved while they are building."));
        assertTrue(s.run("Staff /warpcreate approveconfirm Alice").contains("cannot be approved while they are building."));
        // With one queued page, asking for page 2 reports that only 1 page exists.
        assertTrue(s.run("Staff /warpcreate warpqueue 2").contains("There are only &31 &epage(s)."));
    }

    @Test
    void editingEndsWhenTimeRunsOutOrTheWarpIsDeleted() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff", "join Alice", "Staff /warpcreate create 2 s Alice");
        // With only 2 seconds banked, 60 ticks outlast the session, which ends at 0s and saves 0.
        assertTrue(s.editing().run("tick 60").contains("You've ended your editing session in your warp with &60s &eremaining."));
        assertEquals(0, s.data().getInt("Warp-Edit-Time." + uuid("Alice")));
        // Deleting the warp mid-session ends it within 20 ticks and clears the transaction log.
        s.run("Staff /warpcreate create 10 m Alice", "Alice use " + BEACON, "Alice click 16", "Staff /warpcreate delete Alice");
        assertTrue(s.run("tick 20").contains("Your warp was forcefully deleted."));
        assertNull(s.data().get("Warp-Edit-Transactions." + uuid("Alice")));
    }

    @Test
    void wallEditorLimitsAndRemovesBlocks() {
        StandIn s = new StandIn(dir).withWarp().editing();
        s.run("Alice use " + BEACON, "Alice click 14", "give Alice STONE", "give Alice DIRT");
        // At least one block must stay selected, so removing slot 19 first is refused; alternating
        // STONE and DIRT picks then reach the limit.
        assertTrue(s.run("Alice click 19").contains("You cannot remove this as there has to be at least 1 block selected."));
        for (int i = 0; i < 6; i++) {
            s.run("Alice click " + (36 + i % 2));
        }
        assertTrue(s.run("Alice click 36").contains("You have hit the limit of how many blocks can be used."));
        // After the limit, removing slot 19 leaves STONE showing there, and closing rebuilds the
        // room walls from the picked types.
        assertTrue(s.run("Alice click 19", "look Alice").contains("slot 19: STONE:0"));
        assertTrue(s.run("Alice close", "tick").contains("Warp room walls have been updated!"));
        assertTrue(s.run("block PlayerWarps-World -5000 30 20").matches("(?s).*: (STONE|DIRT):0.*"));
    }

    @Test
    void menuLeavesOutOwnersWhoNeverJoinedAndDrawsRandomWarpsFromFive() {
        StandIn s = new StandIn(dir).withWarp().approved();
        s.run("Staff /warpcreate create 10 m Carol", "Staff /warpcreate approve Carol", "Staff /warpcreate approveconfirm Carol", "quit Alice", "tick 100", "Staff /pw");
        String menu = s.run("look Staff");
        // Carol never joined, so her approved warp has no head, while Alice's still shows after
        // she quit.
        assertTrue(menu.contains("\"&6&lAlice\"") && !menu.contains("Carol"), menu);
        for (String name : Arrays.asList("Dan", "Eve", "Fay")) {
            s.run("Staff /warpcreate create 10 m " + name, "Staff /warpcreate approve " + name, "Staff /warpcreate approveconfirm " + name);
        }
        // With Dan, Eve and Fay added there are five approved warps; within 20 Random Warp clicks
        // Staff must reach the warp world.
        s.run("Staff tp world 0 64 0", "Staff /pw");
        for (int i = 0; i < 20 && s.player("Staff").getWorld().getName().equals("world"); i++) {
            s.run("Staff click 3");
        }
        assertEquals("PlayerWarps-World", s.player("Staff").getWorld().getName());
    }

    @Test
    void withoutARequiredPluginOrReadableDataNothingIsSetUp() throws Exception {
        StandIn s = new StandIn(dir, "WorldGuard", "FeatherBoard");
        // Without WorldGuard and FeatherBoard the plugin stays disabled, and its commands and fly
        // checks do nothing.
        assertTrue(s.started.contains("Featherboard not found, disabling support") && s.started.contains("Dependencies not found: WorldGuard"), s.started);
        assertFalse(s.started.contains("[PlayerWarps] Enabled") || s.server.getPluginManager().getPlugin("PlayerWarps").isEnabled());
        assertFalse(s.run("warpcreateblock").contains("giveBlock"));
        assertFalse(s.run("join Bob", "Bob fly", "Bob tp world 50 64 50", "Bob tp world 60 64 60").contains("cannot fly"));
        Path data = dir.resolve("broken/plugins/PlayerWarps/data.yml");
        Files.createDirectories(data.getParent());
        Files.writeString(data, "Main-world: world\nWarps-Created-By: [unclosed\n");
        // A data.yml that fails to parse stops startup, and stopping the server leaves the file
        // exactly as written.
        StandIn broken = new StandIn(dir.resolve("broken"));
        assertTrue(broken.started.contains("data.yml could not be loaded") && !broken.started.contains("[PlayerWarps] Enabled"), broken.started);
        broken.run("stop");
        assertEquals("Main-world: world\nWarps-Created-By: [unclosed\n", Files.readString(data));
    }
}

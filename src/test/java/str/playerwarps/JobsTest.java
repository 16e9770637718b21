/*
 * Walks each player-facing job end to end: every test builds a fresh StandIn on its own temp
 * folder, feeds it console lines such as "join", "Alice /pw", "tick" and "look", then checks the
 * returned output text and the values read back through data(). The helpers withWarp, approved and
 * editing put a warp for Alice into a given state first, and a test calls them in the order it
 * needs, such as editing after withWarp for a building session. Chat text is checked with its raw
 * & codes.
 */
package str.playerwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static str.playerwarps.StandIn.BEACON;
import static str.playerwarps.StandIn.WARP_SPOT;
import static str.playerwarps.StandIn.uuid;
import static str.playerwarps.StandIn.warp;

import java.nio.file.Path;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import str.playerwarps.util.ItemMetadata;

/** One test a job of ../shared/jobs.md, driven from the stand-in server's console. */
class JobsTest {
    /**
     * JUnit gives each test a new empty folder, so nothing saved carries over between tests; only
     * restartKeepsWarpsAndPlacedBlocks reuses one folder, to see what survives a stop.
     */
    @TempDir
    Path dir;

    @Test
    void enableCopiesDataAndRegistersCommands() {
        StandIn s = new StandIn(dir);
        assertTrue(s.started.contains("Featherboard support enabled") && s.started.contains("[PlayerWarps] Enabled"), s.started);
        assertEquals("world", s.data().getString("Main-world"));
        // The two command roots differ by sender: warpcreateblock answers the console with its
        // help menu, while warpcreate refuses the console.
        assertTrue(s.run("warpcreateblock").contains("WarpCreate Help-Menu"));
        assertTrue(s.run("warpcreate").contains("You cannot use this command in console."));
        // With no warps saved, a new player's /pw reports that there are none.
        assertTrue(s.run("join Alice", "Alice /pw").contains("No &6playerwarps &efound"));
    }

    @Test
    void restartKeepsWarpsAndPlacedBlocks() {
        StandIn s = new StandIn(dir).withWarp().editing();
        // Both GLASS blocks go in while Alice is editing, then the server stops, so the next
        // StandIn on the same folder can only see what was saved by then.
        s.run("give Alice GLASS", "Alice place -4990 12 10", "Alice place -4990 13 10", "stop");
        StandIn again = new StandIn(dir);
        assertEquals(-5000.0, again.data().getDouble("nextXLocation"));
        // The block at x -4990 that was placed first is read back as Saved-Blocks entry 1.
        assertEquals(-4990, again.data().getInt("Saved-Blocks.1.x"));
        assertTrue(again.run("block PlayerWarps-World -5000 0 0").contains("GLASS:0"));
        again.run("join Alice");
        // Breaking a saved block after the restart must go through, and after another stop only
        // one of the two Saved-Blocks entries is left, so the break removed its entry.
        String out = again.editing().run("Alice break -4990 12 10");
        assertTrue(out.contains("broke GLASS at -4990 12 10") && !out.contains("(cancelled)"), out);
        again.run("stop");
        assertEquals(1, new StandIn(dir).data().getConfigurationSection("Saved-Blocks").getKeys(false).size());
    }

    @Test
    void giveBlockHandsOutATaggedWarpCreate() {
        StandIn s = new StandIn(dir);
        s.run("join Alice");
        assertTrue(s.run("warpcreateblock giveBlock 10 m Alice").contains("You have given a &310m &eWarpCreate &eto &6Alice"));
        var item = s.player("Alice").getInventory().getItem(0);
        // The name is checked in translated form, each & code turned into the section sign, with
        // the amount 10m inside the brackets.
        assertEquals("\u00a73WarpCreate \u00a77[\u00a7310m\u00a77]", item.getItemMeta().getDisplayName());
        // WarpCreate holds the amount and unit as given, 10 and m becoming 10m, and AntiDupe holds
        // an id of 35 characters.
        assertEquals("10m", ItemMetadata.getMetadata(item, "WarpCreate"));
        assertEquals(35, ((String) ItemMetadata.getMetadata(item, "AntiDupe")).length());
    }

    @Test
    void redeemingAWarpCreateBuildsTheWarp() {
        StandIn s = new StandIn(dir);
        String out = s.run("join Alice", "warpcreateblock giveBlock 10 m Alice", "Alice use");
        // Using the item builds the warp world and banks the time: 10 m is 10 × 60 = 600 seconds
        // under Warp-Edit-Time for Alice's uuid, and the item in slot 0 is used up.
        assertTrue(out.contains("You've successfully &a&lcreated &eand added &610m") && out.contains("imported PlayerWarps-World"), out);
        assertEquals(600, s.data().getInt("Warp-Edit-Time." + uuid("Alice")));
        assertNull(s.player("Alice").getInventory().getItem(0));
        assertTrue(s.run("block PlayerWarps-World " + BEACON).contains("BEACON"));
    }

    @Test
    void createMakesAWarpForAnOfflinePlayerAndAddsTime() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff");
        // Create works for a player who never joined: the first call makes the warp, flagged for
        // approval, and banks 600 seconds.
        assertTrue(s.run("Staff /warpcreate create 10 m Carol").contains("You've successfully &a&lcreated &eand added &610m &eof edit time to &6Carol's warp."));
        YamlConfiguration data = s.data();
        assertEquals(-4975.5, data.getDouble(warp("Carol") + "xb"));
        assertEquals("true", data.getString(warp("Carol") + "Need-Approval"));
        assertEquals(600, data.getInt("Warp-Edit-Time." + uuid("Carol")));
        // A second create only adds time to the existing warp: 600 + 5 × 60 = 900 seconds.
        assertTrue(s.run("Staff /warpcreate create 5 m Carol").contains("You've successfully added &65m"));
        assertEquals(900, s.data().getInt("Warp-Edit-Time." + uuid("Carol")));
    }

    @Test
    void deleteRemovesTheWarp() {
        StandIn s = new StandIn(dir).withWarp().editing();
        String out = s.run("give Alice STONE", "Staff /warpcreate delete Alice", "look Alice");
        // Deleting while Alice builds sends her to world at 0.5 64.0 0.5 in SURVIVAL and clears
        // the warp's keys; a second delete finds no warp.
        assertTrue(out.contains("&6Alice's &eplayerwarp has been deleted!") && out.contains("Alice in world at 0.5 64.0 0.5, SURVIVAL") && !out.contains("inventory 0"), out);
        assertNull(s.data().get(warp("Alice") + "xb"));
        assertTrue(s.run("Staff /warpcreate delete Alice").contains("&6Alice &edoesn't have a playerwarp."));
    }

    @Test
    void fixClearsTheWarpState() {
        StandIn s = new StandIn(dir).withWarp().approved();
        s.run("join Bob", "Staff /warpcreate create 10 m Bob", "Bob tp " + WARP_SPOT, "Staff /warpcreate fix Bob");
        // Bob is not building, so fixing his warp leaves him where he stands in PlayerWarps-World.
        assertEquals("PlayerWarps-World", s.player("Bob").getWorld().getName());
        String out = s.editing().run("give Alice STONE", "Staff /warpcreate fix Alice", "look Alice");
        // For Alice, who is building, fix returns her to world in SURVIVAL and drops worldname and
        // Need-Approval while the xb position stays.
        assertTrue(out.contains("put in ready to build state") && out.contains("Alice in world at 0.5 64.0 0.5, SURVIVAL") && !out.contains("inventory 0"), out);
        YamlConfiguration data = s.data();
        assertNull(data.get(warp("Alice") + "worldname"));
        assertNull(data.get(warp("Alice") + "Need-Approval"));
        assertEquals(-4975.5, data.getDouble(warp("Alice") + "xb"));
    }

    @Test
    void warpQueueListsWarpsAwaitingApproval() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff");
        // The queue lists warps flagged for approval, one clickable approve line per owner; an
        // empty queue and a page that is not a number each get their own message.
        assertTrue(s.run("Staff /warpcreate warpqueue 1").contains("There are no &6warps &ein queue"));
        s.run("Staff /warpcreate create 10 m Carol");
        String out = s.run("Staff /warpcreate warpqueue 1");
        assertTrue(out.contains("Page &31&f/&31") && out.contains("&3Carol &f- &eClick to view and approve warp.  (click: /warpcreate approve Carol)"), out);
        assertTrue(s.run("Staff /warpcreate warpqueue x").contains("Please enter a page number."));
    }

    @Test
    void approveTakesStaffToTheWarp() {
        StandIn s = new StandIn(dir).withWarp();
        // Approve leaves the flag as it is: it reports that the warp needs approval and teleports
        // Staff to it, whose X is then checked.
        assertTrue(s.run("Staff /warpcreate approve Alice").contains("&6Alice &eneeds their playerwarp approved."));
        assertEquals(-4975.5, s.player("Staff").getLocation().getX());
        s.approved();
        assertTrue(s.run("Staff /warpcreate approve Alice").contains("&6Alice's &eplayerwarp is already approved."));
    }

    @Test
    void approveConfirmOpensTheWarp() {
        StandIn s = new StandIn(dir).withWarp();
        // Approveconfirm is refused until someone has run approve on that warp; after approve,
        // confirm and 20 ticks the warp is unflagged, gets its worldname, and heads WarpSort as "1
        // - uuid".
        assertTrue(s.run("Staff /warpcreate approveconfirm Alice").contains("as no one has looked at it"));
        String out = s.run("Staff /warpcreate approve Alice", "Staff /warpcreate approveconfirm Alice", "tick 20");
        assertTrue(out.contains("You have confirmed approval of &6Alice's"), out);
        YamlConfiguration data = s.data();
        assertEquals("false", data.getString(warp("Alice") + "Need-Approval"));
        assertEquals("PlayerWarps-World", data.getString(warp("Alice") + "worldname"));
        assertEquals("1 - " + uuid("Alice"), data.getStringList("WarpSort").get(0));
    }

    @Test
    void commandWhitelistIsEdited() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff");
        // Entries are stored as typed, and commandDel matches them ignoring case: "Kit Tools For
        // Me" removes "kit tools for me", leaving the list empty.
        assertTrue(s.run("Staff /warpcreate commandAdd kit tools for me").contains("&6kit tools for me &ehas been added"));
        assertTrue(s.run("Staff /warpcreate commandAdd kit tools for me").contains("is already whitelisted"));
        assertEquals("kit tools for me", s.data().getStringList("command-whitelist").get(0));
        assertTrue(s.run("Staff /warpcreate commandDel Kit Tools For Me").contains("has been removed from the command whitelist"));
        assertTrue(s.data().getStringList("command-whitelist").isEmpty());
        assertTrue(s.run("Staff /warpcreate commandDel kit tools for me").contains("wasn't already whitelisted"));
        assertTrue(s.run("Staff /warpcreate commandAdd Spawn").contains("&6Spawn &ehas been added"));
        assertTrue(s.run("Staff /warpcreate commandDel Spawn").contains("has been removed from the command whitelist"));
    }

    @Test
    void reloadHelpAndPermissions() {
        StandIn s = new StandIn(dir);
        s.run("join Staff", "op Staff", "join Dave");
        assertTrue(s.run("Staff /warpcreate reload").contains("Successfully reloaded PlayerWarps."));
        // With no permission Dave is refused; with the base and fix permissions his help shows
        // only the fix line, counted as 1 result.
        assertTrue(s.run("Dave /warpcreate").contains("You do not have permission to use this!"));
        String help = s.run("perm Dave core.warpcreates", "perm Dave core.warpcreates.fix", "Dave /warpcreate");
        assertTrue(help.contains("/warpcreate fix <player-name>") && !help.contains("/warpcreate delete") && help.contains("(1 results)"), help);
        assertTrue(s.run("warpcreate reload").contains("You cannot use this command in console."));
    }

    @Test
    void warpsMenuShowsHeaderBedAndRankedHeads() {
        StandIn s = new StandIn(dir).withWarp().approved();
        String menu = s.run("Staff /pw", "look Staff");
        // The menu is page 1 of 1, with the Random Warp head in slot 3, the own-warp bed in slot
        // 5, and warp heads from slot 9.
        assertTrue(menu.contains("view: Player Warps &7(&61/1&7)"), menu);
        assertTrue(menu.contains("slot 3: SKULL_ITEM:3 x1 \"&6&lRandom Warp\""));
        assertTrue(menu.contains("slot 5: BED:0 x1 \"&a&lYour Player Warp\" [&7You do not own a Player Warp]"));
        assertTrue(menu.contains("slot 9: SKULL_ITEM:3 x1 \"&6&lAlice\""));
        // Clicking a warp's head, or the bed for one's own warp, teleports there, checked by the X
        // coordinate.
        s.run("Staff tp world 0 64 0", "Staff click 9");
        assertEquals(-4975.5, s.player("Staff").getLocation().getX());
        s.run("Alice tp world 0 64 0", "Alice /pw", "Alice click 5");
        assertEquals(-4975.5, s.player("Alice").getLocation().getX());
    }

    @Test
    void menuPageOpensOnlyExistingPages() {
        StandIn s = new StandIn(dir).withWarp().approved();
        // Pages count from 1, so with a single page only 1 opens; 0, 2 and a non-number each get
        // an error.
        assertTrue(s.run("Alice /pw page 1", "look Alice").contains("view: Player Warps &7(&61/1&7)"));
        assertTrue(s.run("Alice /pw page 2").contains("Invalid Page number. Pages: 1 - 1"));
        assertTrue(s.run("Alice /pw page 0").contains("Invalid Page number."));
        assertTrue(s.run("Alice /pw page x").contains("Please enter a page number."));
    }

    @Test
    void warpToAPlayer() {
        StandIn s = new StandIn(dir).withWarp();
        s.run("join Bob");
        // Only the owner may visit an unapproved warp; others are refused until approved() runs,
        // and an unknown name is reported as not existing.
        assertTrue(s.run("Bob /pw Alice").contains("You cannot warp to this playerwarp while it's not approved!"));
        assertTrue(s.run("Alice /pw Alice").contains("Teleporting to &6Alice's"));
        assertTrue(s.run("Bob /pw Nobody").contains("&6Nobody &edoesn't exist!"));
        s.approved();
        assertTrue(s.run("Bob /pw Alice").contains("Teleporting to &6Alice's &eplayerwarp."));
        assertEquals("PlayerWarps-World", s.player("Bob").getWorld().getName());
    }

    @Test
    void controlPanelOpensInOnesOwnWarp() {
        StandIn s = new StandIn(dir).withWarp();
        // Using the beacon at 50 64 50 in the warp world is refused with the owner message; at
        // WARP_SPOT Alice's use opens the control panel.
        assertTrue(s.run("Alice tp PlayerWarps-World 50 64 50", "Alice use " + BEACON).contains("You must be the owner of this warp create"));
        String panel = s.run("Alice tp " + WARP_SPOT, "Alice use " + BEACON, "look Alice");
        // The lore shows the status and the banked 600 seconds as 10m0s, and the Transactions item
        // lists the +10m grant.
        assertTrue(panel.contains("view: Warp Create: Control Panel") && panel.contains("[&7Status: &cUnapproved, &7Banked Edit Time: &f10m0s]"), panel);
        assertTrue(panel.contains("slot 15: EMPTY_MAP:0 x1 \"&a&lTransactions\"") && panel.contains("&e&l1) &a(+10m)"));
        assertTrue(panel.contains("slot 16: BOOK_AND_QUILL:0 x1 \"&a&lEdit Warp\""));
        // Clicking Edit Warp starts editing, so the reopened panel offers the wall editors and
        // Stop Editing in slot 16.
        String editing = s.run("Alice click 16", "Alice use " + BEACON, "look Alice");
        assertTrue(editing.contains("slot 12: BRICK:0 x1 \"&e&lEdit Spawn Room Walls\"") && editing.contains("slot 16: BOOK_AND_QUILL:0 x1 \"&e&lStop Editing\""), editing);
    }

    @Test
    void editingSessionCountsDownAndBanksTheRest() {
        StandIn s = new StandIn(dir).withWarp();
        s.run("give Alice STONE");
        // At 20 ticks a second, 40 ticks take 2 seconds, so the sidebar shows 600 - 2 = 598
        // seconds as 9m58s, with Alice in CREATIVE and her STONE gone.
        String start = s.editing().run("tick 40", "look Alice");
        Player alice = s.player("Alice");
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertTrue(alice.getInventory().getItem(0) == null && start.contains("sidebar: &6&lPlayerWarps") && start.contains("&e&l* &39m58s"), start);
        String end = s.run("Alice use " + BEACON, "Alice click 16", "tick 20");
        // Stopping from the panel ends the session at 9m57s: 597 seconds stay banked and the
        // newest transaction records the 3 seconds spent.
        assertTrue(end.contains("You've ended your editing session in your warp with &69m57s"), end);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(597, s.data().getInt("Warp-Edit-Time." + uuid("Alice")));
        assertTrue(s.data().getStringList("Warp-Edit-Transactions." + uuid("Alice")).get(0).startsWith("&c(-3s)"));
    }

    @Test
    void wallEditorRebuildsTheSpawnRoomWalls() {
        StandIn s = new StandIn(dir).withWarp().editing();
        s.run("Alice use " + BEACON, "Alice click 12", "give Alice STONE", "give Alice SAND");
        // Raw slots 36 and 37 lie past the editor's 36 slots, in Alice's own inventory; one item
        // is refused as a wall and STONE is picked into slot 20.
        String picked = s.run("Alice click 36", "Alice click 37", "look Alice");
        assertTrue(picked.contains("You cannot use this item as a wall.") && picked.contains("slot 20: STONE:0"), picked);
        // Closing the editor rebuilds the walls and a tick later reopens the control panel.
        String closed = s.run("Alice close", "tick", "look Alice", "block PlayerWarps-World -4980 16 -7");
        assertTrue(closed.contains("Spawn room walls have been updated!") && closed.contains("view: Warp Create: Control Panel"), closed);
        assertTrue(closed.contains("-4980 16 -7: STONE") || closed.contains("-4980 16 -7: GLASS"));
        int stone = 0;
        // The face at z -7 runs 9 blocks across, x -4980 to -4972, and 8 up, y 13 to 20; at least
        // one of those 72 must be STONE.
        for (int x = -4980; x <= -4972; x++) {
            for (int y = 13; y <= 20; y++) {
                stone += s.server.getWorld("PlayerWarps-World").getBlockAt(x, y, -7).getType() == org.bukkit.Material.STONE ? 1 : 0;
            }
        }
        assertTrue(stone > 0);
    }

    @Test
    void buildingIsLimitedToTheOwnersWarpInterior() {
        StandIn s = new StandIn(dir).withWarp().editing();
        s.run("give Alice STONE", "join Bob", "give Bob STONE", "Bob tp PlayerWarps-World -4990 12 12");
        // Alice may place inside her warp, but the perimeter at x -5000 or y 0 and the safe zone
        // are refused.
        assertFalse(s.run("Alice place -4990 12 10").contains("(cancelled)"));
        assertTrue(s.run("Alice place -5000 12 10").contains("You cannot build on the perimeter of your warp."));
        assertTrue(s.run("Alice place -4975 15 -5").contains("You cannot build in the warp safezone."));
        assertTrue(s.run("Alice break -4985 0 10").contains("You cannot break the perimeter of your warp."));
        // Bob, in Alice's warp as a visitor, can neither place nor break there, even from outside
        // at x -4940, nor pour water.
        assertTrue(s.run("Bob place -4989 12 10").contains("You cannot place blocks inside of a playerwarp."));
        assertTrue(s.run("Bob break -4990 12 10").contains("You cannot break blocks inside of a playerwarp."));
        String outside = s.run("Bob tp PlayerWarps-World -4940 12 10", "Bob break -4990 12 10", "Bob place -4989 12 10");
        assertTrue(outside.contains("You cannot break blocks inside of a playerwarp.") && outside.contains("You cannot place blocks inside of a playerwarp."), outside);
        assertTrue(s.run("give Bob WATER_BUCKET", "Bob hold 1", "Bob use -4990 11 12").contains("You cannot place liquids inside of a playerwarp."));
        // The playerwarps.bypass-regions permission lets Bob's break through.
        assertFalse(s.run("perm Bob playerwarps.bypass-regions", "Bob break -4990 12 10").contains("(cancelled)"));
    }

    @Test
    void buildingPlayersAreRestricted() {
        StandIn s = new StandIn(dir).withWarp().editing();
        s.run("give Alice TNT", "give Alice APPLE", "give Alice CHEST");
        // TNT in a builder's inventory is caught on an inventory click and on use, and then it is
        // gone.
        assertTrue(s.run("Alice click 5").contains("You cannot have tnt &cinside of your inventory right now"));
        assertTrue(s.run("Alice use").contains("You cannot have tnt &cinside of your inventory right now"));
        assertFalse(s.player("Alice").getInventory().contains(org.bukkit.Material.TNT));
        // Dropping, opening a chest she placed, and /spawn are refused while building, yet a
        // warpcreate command she holds permission for still runs.
        assertTrue(s.run("Alice hold 1", "Alice drop").contains("You cannot drop items while building a warp."));
        assertTrue(s.run("Alice hold 2", "Alice place -4990 12 10", "Alice use -4990 12 10").contains("You cannot open containers inside of a playerwarp."));
        assertTrue(s.run("Alice /spawn").contains("You're cannot use this command while creating a playerwarp."));
        assertTrue(s.run("perm Alice core.warpcreates", "perm Alice core.warpcreates.reload", "Alice /warpcreate reload").contains("Successfully reloaded PlayerWarps."));
        // Fall damage is cancelled, and void damage at y -70 puts her back at y 15.
        assertTrue(s.run("Alice damage FALL").contains("took FALL damage (cancelled)"));
        s.run("Alice tp PlayerWarps-World -4990 -70 10", "Alice damage VOID");
        assertEquals(15.0, s.player("Alice").getLocation().getY());
    }

    @Test
    void safeZoneStopsPvpDamageAndBows() {
        StandIn s = new StandIn(dir).withWarp();
        s.run("join Bob", "Bob tp " + WARP_SPOT, "Staff tp " + WARP_SPOT);
        // At WARP_SPOT, PvP, lava damage and bows are stopped; at -4990 12 10 lava damage goes
        // through.
        assertTrue(s.run("Staff attack Bob").contains("You cannot pvp someone in a safezone."));
        assertTrue(s.run("Bob damage LAVA").contains("took LAVA damage (cancelled)"));
        assertTrue(s.run("Bob shoot").contains("You cannot use a bow in a safezone."));
        s.run("Bob tp PlayerWarps-World -4990 12 10");
        assertFalse(s.run("Bob damage LAVA").contains("(cancelled)"));
    }

    @Test
    void joinMovesPlayersOutOfAWarpBeingBuiltAndQuitEndsBuilding() {
        StandIn s = new StandIn(dir).withWarp();
        s.run("join Bob", "Staff /warpcreate create 10 m Bob", "Bob tp PlayerWarps-World -4990 12 10", "quit Bob", "join Carol", "Carol tp PlayerWarps-World 50 64 50", "quit Carol");
        // On rejoining while Alice edits, Bob, who quit at -4990 12 10, is sent to world, while
        // Carol, who quit at 50 64 50, stays in PlayerWarps-World.
        s.editing().run("join Bob", "join Carol");
        assertEquals("world", s.player("Bob").getWorld().getName());
        assertEquals("PlayerWarps-World", s.player("Carol").getWorld().getName());
        // Alice quitting ends her session: after 20 ticks Building is "false" and she rejoins in
        // SURVIVAL.
        s.run("quit Alice", "tick 20");
        assertEquals("false", s.data().getString(warp("Alice") + "Building"));
        s.run("join Alice");
        assertEquals(GameMode.SURVIVAL, s.player("Alice").getGameMode());
    }

    @Test
    void flightStopsOutsideTheAntiFlyRegion() {
        StandIn s = new StandIn(dir).withWarp();
        // Flight is kept inside the flyzone region and stopped outside it with a message;
        // antiflyzone.bypass, or editing one's own warp, keeps flight on.
        s.run("join Bob", "rg define flyzone world -10 0 -10 10 100 10", "Bob fly", "Bob tp world 5 64 5");
        assertTrue(s.player("Bob").isFlying());
        assertTrue(s.run("Bob tp world 50 64 50", "Bob tp world 60 64 60").contains("You cannot fly here."));
        assertFalse(s.player("Bob").isFlying());
        s.run("perm Bob antiflyzone.bypass", "Bob fly", "Bob tp world 70 64 70");
        assertTrue(s.player("Bob").isFlying());
        s.editing().run("Alice fly", "Alice tp " + WARP_SPOT);
        assertTrue(s.player("Alice").isFlying());
    }

    @Test
    void rankingListsFinishedWarpsByPlayersInside() {
        StandIn s = new StandIn(dir).withWarp().approved();
        s.run("join Bob", "Staff /warpcreate create 10 m Bob", "Staff /warpcreate approve Bob", "Staff /warpcreate approveconfirm Bob", "Alice tp PlayerWarps-World 20 15 10", "tick 100");
        // After 100 ticks WarpSort holds "2 - Bob" before "0 - Alice", and the menu shows Bob's
        // head in slot 9 and Alice's in slot 10, in that order.
        assertEquals(java.util.List.of("2 - " + uuid("Bob"), "0 - " + uuid("Alice")), s.data().getStringList("WarpSort"));
        String menu = s.run("Alice /pw", "look Alice");
        assertTrue(menu.contains("slot 9: SKULL_ITEM:3 x1 \"&6&lBob\"") && menu.contains("slot 10: SKULL_ITEM:3 x1 \"&6&lAlice\""), menu);
    }
}

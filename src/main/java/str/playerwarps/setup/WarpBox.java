/*
 * Builds and inspects a box structure in a Bukkit world: a hollow outer shell, a smaller hollow
 * inner shell, a hollow drop shell, a solid spawn slab, a solid floor slab and single marker
 * blocks, each placed at fixed offsets from a start location. generateCube writes blocks directly
 * through Bukkit. generateCubeFromItems queues the same layout through a FastAsyncWorldEdit edit
 * session and picks shell blocks from an item array. generateCube1 and generateCube2 anchor
 * everything except the outer shell at the world origin. testForWarpWalls rebuilds a fixed-size
 * box around a player's stored warp location and classifies one block against it. Each dimension
 * array is used only when it has exactly three entries, and in every generated box x and y are
 * exclusive bounds while z is inclusive, so each box is one block longer on z than its third
 * entry.
 */
package str.playerwarps.setup;

import com.boydti.fawe.util.EditSessionBuilder;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import str.playerwarps.util.Utils;

/**
 * Holds no fields; every method works only from its arguments, the world they point into and, in
 * testForWarpWalls, the warp location returned by Utils.
 */
public class WarpBox implements Listener {

    /**
     * Uses plain Block.setType calls in this order: outer shell of cubeMat at startPos, inner
     * shell of cubeMat at +(20,13,-7), drop shell at +(21,14,0), solid spawn2 slab at +(21,14,-6)
     * with the spawn block at +(24,14,-3), solid floor at +(1,1,1), then CP. Later steps overwrite
     * earlier ones where they overlap, so the floor and CP take precedence over shell blocks.
     */
    public void generateCube(Location startPos, int[] cubeDims, int[] innerDims, int[] dropDims, int[] floorDims, int[] spawnDims, Material cubeMat, Material spawn, Material drop, Material floor, Material spawn2, Material CP) {
        // An array of any other length makes its part be skipped silently; zero or negative
        // entries are not rejected and simply leave the loops with nothing to visit.
        if (cubeDims.length == 3) {
            for (int x = 0; x < cubeDims[0]; x++) {
                for (int y = 0; y < cubeDims[1]; y++) {
                    for (int z = 0; z <= cubeDims[2]; z++) {
                        Block b = startPos.getBlock().getRelative(x, y, z);
                        // Only boundary cells are set. For cubeDims {3,3,3}, x and y run 0..2 and
                        // z runs 0..3, so a cell is kept when x is 0 or 2, y is 0 or 2, or z is 0
                        // or 3, which leaves (1,1,1) and (1,1,2) as the only empty cells.
                        if ((x == 0) || (y == 0) || (z == 0) || (x == cubeDims[0] - 1) || (y == cubeDims[1] - 1) || (z == cubeDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }
        }
        if (innerDims.length == 3) {
            // This is the same offset testForWarpWalls adds to its box corner to find the inner
            // box.
            Location loc = startPos.clone().add(20, 13, -7);
            for (int x = 0; x < innerDims[0]; x++) {
                for (int y = 0; y < innerDims[1]; y++) {
                    for (int z = 0; z <= innerDims[2]; z++) {
                        Block b = loc.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == innerDims[0] - 1) || (y == innerDims[1] - 1) || (z == innerDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }

        }

        if (dropDims.length == 3) {
            Location loc3 = startPos.clone().add(21, 14, 0);
            for (int x = 0; x < dropDims[0]; x++) {
                for (int y = 0; y < dropDims[1]; y++) {
                    for (int z = 0; z <= dropDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == dropDims[0] - 1) || (y == dropDims[1] - 1) || (z == dropDims[2])) {
                            b.setType(drop);
                        }
                    }
                }
            }

            // Nested in the drop branch, so the spawn slab and spawn block are placed only when
            // dropDims also has three entries.
            if (spawnDims.length == 3) {
                Location loc4 = startPos.clone().add(21, 14, -6);
                for (int x = 0; x < spawnDims[0]; x++) {
                    for (int y = 0; y < spawnDims[1]; y++) {
                        for (int z = 0; z <= spawnDims[2]; z++) {
                            Block b = loc4.clone().getBlock().getRelative(x, y, z);
                            // No boundary test here: the whole spawnDims box is filled with
                            // spawn2.
                            b.setType(spawn2);
                        }
                    }
                }
                Location loc2 = startPos.clone().add(24, 14, -3);
                Block bb = loc2.clone().getBlock();
                bb.setType(spawn);
            }
        }
        // Solid fill. For example, floorDims {2,1,2} fills 2 × 1 × 3 = 6 blocks, because z is
        // inclusive.
        if (floorDims.length == 3) {
            Location loc3 = startPos.clone().add(1, 1, 1);
            for (int x = 0; x < floorDims[0]; x++) {
                for (int y = 0; y < floorDims[1]; y++) {
                    for (int z = 0; z <= floorDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        b.setType(floor);
                    }
                }
            }
        }

        // (24,15,-2) plus (0,1,-5) puts CP at startPos+(24,16,-7). It is placed unconditionally
        // and last, so it replaces anything set earlier at that cell.
        Location loc3 = startPos.clone().add(24, 15, -2).add(0, 1, -5);
        Block b = loc3.clone().getBlock();
        b.setType(CP);
    }
    
    /**
     * Returns "Disallow" when b lies on the outer shell, "SafeZone" when b lies inside the inner
     * box and is not a beacon, and "Allow" otherwise, which includes a beacon inside the inner
     * box. The outer check runs first, so a cell that matches both tests gets "Disallow".
     */
    public String testForWarpWalls(Player player, Block b){
        // Shifts the warp location by -24.5 on x, -15 on y and +2.5 on z. The block coordinates
        // below floor the halves, so a warp at x 100.5 gives a corner at x 76.
        Location loc1 = Utils.getPlayerWarpLocation(player.getUniqueId().toString()).subtract(24.5, 15, -2.5);
        // Both offsets are positive, so loc2 is never below loc1 on any axis. The min/max pairs
        // still order the bounds, giving an inclusive span of 50 × 59 × 50 cells.
        Location loc2 = loc1.clone().add(49, 58, 49);
        int xLow = Math.min(loc1.getBlockX(), loc2.getBlockX());
        int xHigh = Math.max(loc1.getBlockX(), loc2.getBlockX());

        int yLow = Math.min(loc1.getBlockY(), loc2.getBlockY());
        int yHigh = Math.max(loc1.getBlockY(), loc2.getBlockY());

        int zLow = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
        int zHigh = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
        
             // The inner box spans loc1+(20,13,-7) to 9, 8 and 7 blocks further, inclusive, which
             // is 10 × 9 × 8 cells.
             Location loc3 = loc1.clone().add(20, 13, -7);
             Location loc4 = loc3.clone().add(9,8,7);
            int xLow1 = Math.min(loc3.getBlockX(), loc4.getBlockX());
            int xHigh1 = Math.max(loc3.getBlockX(), loc4.getBlockX());

            int yLow1 = Math.min(loc3.getBlockY(), loc4.getBlockY());
            int yHigh1 = Math.max(loc3.getBlockY(), loc4.getBlockY());

            int zLow1 = Math.min(loc3.getBlockZ(), loc4.getBlockZ());
            int zHigh1 = Math.max(loc3.getBlockZ(), loc4.getBlockZ());

        for (int x = xLow; x <= xHigh; x++) {
            for (int y = yLow; y <= yHigh; y++) {
                for (int z = zLow; z <= zHigh; z++) {
                    // The face test uses xHigh-1 and yHigh-1 but zHigh. With a corner at x 76 and
                    // xHigh 125, the x faces that count are 76 and 124. The loops walk the whole
                    // box and return on the first cell that equals b's coordinates and passes this
                    // test.
                    if ((x == xLow) || (y == yLow) || (z == zLow) || (x == xHigh - 1) || (y == yHigh - 1) || (z == zHigh)) {
                        if(b.getX() == x)
                            if(b.getY() == y)
                                if(b.getZ() == z)
                                    return "Disallow";
                    }
                }
            }
        }
        
        for (int x = xLow1; x <= xHigh1; x++) {
            for (int y = yLow1; y <= yHigh1; y++) {
                for (int z = zLow1; z <= zHigh1; z++) {
                        // The inner box is tested as a solid volume, with no face test. The else
                        // binds to the beacon check, so the first cell that matches b returns at
                        // once: "Allow" for a beacon and "SafeZone" for anything else.
                        if(b.getX() == x)
                            if(b.getY() == y)
                                if(b.getZ() == z)
                                    if(b.getType() == Material.BEACON)
                                    return "Allow";
                                    else
                                return "SafeZone";
                }
            }
        }
    
        // Reached when b lies in neither the outer wall nor the inner box.
        return "Allow";
    }

    /**
     * Builds the same offsets as generateCube, but every write is queued through one
     * FastAsyncWorldEdit EditSession for startPos's world. Cells whose current block is a beacon
     * are skipped in the shell, drop and spawn passes, but not in the floor pass or at the marker
     * cells. Shell blocks come from cubeMat items by legacy type id and data byte. CP and then the
     * spawn block are placed unconditionally at the end, after the floor.
     */
    public void generateCubeFromItems(Location startPos, int[] cubeDims, int[] innerDims, int[] dropDims, int[] floorDims, int[] spawnDims, ItemStack[] cubeMat, Material spawn, Material drop, Material floor, Material spawn2, Material CP) {
                // Fast mode and limitUnlimited come from the FAWE builder, and the session is
                // looked up by world name.
                EditSession editSession = new EditSessionBuilder(startPos.getWorld().getName()).fastmode(true).limitUnlimited().build();
        
        if (cubeDims.length == 3) {
            for (int x = 0; x < cubeDims[0]; x++) {
                for (int y = 0; y < cubeDims[1]; y++) {
                    for (int z = 0; z <= cubeDims[2]; z++) {
                        Block b = startPos.getBlock().getRelative(x, y, z);
                        // Reads the live Bukkit block, so beacons already standing in the shell
                        // area are left in place.
                        if(b.getType() != Material.BEACON){
                        if ((x == 0) || (y == 0) || (z == 0) || (x == cubeDims[0] - 1) || (y == cubeDims[1] - 1) || (z == cubeDims[2])) {
                            // A single-item array always uses index 0. Otherwise nextInt(0,
                            // length) picks an index for each cell, so a three-item array mixes
                            // the three blocks across the shell. An empty array falls through to
                            // the random branch, where nextInt(0, 0) throws
                            // IllegalArgumentException.
                            if (cubeMat.length == 1) {
                                int random = 0;
                                try {
                                    editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(cubeMat[random].getTypeId(), cubeMat[random].getData().getData()));
                                } catch (MaxChangedBlocksException e) {
                                    // The exception is only printed; the cell is left unchanged
                                    // and the loop carries on.
                                    e.printStackTrace();
                                }
                            } else {
                                int random = ThreadLocalRandom.current().nextInt(0, cubeMat.length);

                                try {
                                    editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(cubeMat[random].getTypeId(), cubeMat[random].getData().getData()));
                                } catch (MaxChangedBlocksException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs for every non-beacon cell of the bounding box, whether or not it is
                        // on the shell, so queued changes are flushed cell by cell rather than
                        // once per pass.
                        editSession.flushQueue();
                    }
                    }
                }
            }
        }
        // Same offset and item picker as the outer shell, so the inner shell draws from the same
        // cubeMat mix.
        if (innerDims.length == 3) {
            Location loc = startPos.clone().add(20, 13, -7);
            for (int x = 0; x < innerDims[0]; x++) {
                for (int y = 0; y < innerDims[1]; y++) {
                    for (int z = 0; z <= innerDims[2]; z++) {
                        Block b = loc.clone().getBlock().getRelative(x, y, z);
                        if(b.getType() != Material.BEACON){
                        if ((x == 0) || (y == 0) || (z == 0) || (x == innerDims[0] - 1) || (y == innerDims[1] - 1) || (z == innerDims[2])) {
                            if (cubeMat.length == 1) {
                                int random = 0;
                                try {
                                    editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(cubeMat[random].getTypeId(), cubeMat[random].getData().getData()));
                                } catch (MaxChangedBlocksException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                int random = ThreadLocalRandom.current().nextInt(0, cubeMat.length);

                                try {
                                    editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(cubeMat[random].getTypeId(), cubeMat[random].getData().getData()));
                                } catch (MaxChangedBlocksException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        editSession.flushQueue();
                    }
                    }
                }
            }

        }

        // Drop blocks are built from drop's numeric id alone, with no data value passed.
        if (dropDims.length == 3) {
            Location loc3 = startPos.clone().add(21, 14, 0);
            for (int x = 0; x < dropDims[0]; x++) {
                for (int y = 0; y < dropDims[1]; y++) {
                    for (int z = 0; z <= dropDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        if(b.getType() != Material.BEACON){
                        if ((x == 0) || (y == 0) || (z == 0) || (x == dropDims[0] - 1) || (y == dropDims[1] - 1) || (z == dropDims[2])) {
                            try {
                                editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(drop.getId()));
                            } catch (MaxChangedBlocksException e) {
                                e.printStackTrace();
                            }
                        }
                        editSession.flushQueue();
                    }
                    }
                }
            }

            // This loop calls no flushQueue; its queued blocks go out with a later flush, at the
            // latest the final one.
            if (spawnDims.length == 3) {
                Location loc4 = startPos.clone().add(21, 14, -6);
                for (int x = 0; x < spawnDims[0]; x++) {
                    for (int y = 0; y < spawnDims[1]; y++) {
                        for (int z = 0; z <= spawnDims[2]; z++) {
                            Block b = loc4.clone().getBlock().getRelative(x, y, z);
                            if(b.getType() != Material.BEACON){
                            try {
                                editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(spawn2.getId()));
                            } catch (MaxChangedBlocksException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        }

        // No beacon check here, so the floor overwrites beacons inside its range.
        if (floorDims.length == 3) {
            Location loc3 = startPos.clone().add(1, 1, 1);
            for (int x = 0; x < floorDims[0]; x++) {
                for (int y = 0; y < floorDims[1]; y++) {
                    for (int z = 0; z <= floorDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        try {
                            editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(floor.getId()));
                        } catch (MaxChangedBlocksException e) {
                            e.printStackTrace();
                        }
                        editSession.flushQueue();
                    }
                }
                
            }
        }

        // CP lands at startPos+(24,16,-7), the same cell generateCube uses.
        Location loc3 = startPos.clone().add(24, 15, -2).add(0, 1, -5);
        Block b = loc3.clone().getBlock();
        
        try {
            editSession.setBlock(new Vector(b.getX(), b.getY(), b.getZ()), new BaseBlock(CP.getId()));
        } catch (MaxChangedBlocksException e) {
            e.printStackTrace();
        }
        // Unlike generateCube, the spawn block is placed even when dropDims or spawnDims lacks
        // three entries. Because it comes after the floor, it replaces any floor block at that
        // cell.
        Location loc2 = startPos.clone().add(24, 14, -3);
        Block bb = loc2.clone().getBlock();
        try {
            editSession.setBlock(new Vector(bb.getX(), bb.getY(), bb.getZ()), new BaseBlock(spawn.getId()));
        } catch (MaxChangedBlocksException e) {
            e.printStackTrace();
        }
        // This last flush pushes out the spawn slab, CP and spawn writes, none of which were
        // flushed inside their own loops.
        editSession.flushQueue();
        
    }

    /**
     * Builds the outer shell at startPos, but the inner shell, drop shell, spawn slab, spawn block
     * and floor are measured from block (0,0,0) of startPos's world. Those parts therefore sit at
     * the same world positions whatever startPos is. The floor starts at (-19,1,1), and no CP
     * block is placed.
     */
    public void generateCube1(Location startPos, int[] cubeDims, int[] innerDims, int[] dropDims, int[] floorDims, int[] spawnDims, Material cubeMat, Material spawn, Material drop, Material floor, Material spawn2) {
        if (cubeDims.length == 3) {
            for (int x = 0; x < cubeDims[0]; x++) {
                for (int y = 0; y < cubeDims[1]; y++) {
                    for (int z = 0; z <= cubeDims[2]; z++) {
                        Block b = startPos.getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == cubeDims[0] - 1) || (y == cubeDims[1] - 1) || (z == cubeDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }
        }
        if (innerDims.length == 3) {
            // The clone of startPos serves only to reach its world. For example, the inner shell
            // corner here is always world block (20,13,-7).
            Location loc = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(20, 13, -7);
            for (int x = 0; x < innerDims[0]; x++) {
                for (int y = 0; y < innerDims[1]; y++) {
                    for (int z = 0; z <= innerDims[2]; z++) {
                        Block b = loc.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == innerDims[0] - 1) || (y == innerDims[1] - 1) || (z == innerDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }

        }

        if (dropDims.length == 3) {
            Location loc3 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(21, 14, 0);
            for (int x = 0; x < dropDims[0]; x++) {
                for (int y = 0; y < dropDims[1]; y++) {
                    for (int z = 0; z <= dropDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == dropDims[0] - 1) || (y == dropDims[1] - 1) || (z == dropDims[2])) {
                            b.setType(drop);
                        }
                    }
                }
            }

            if (spawnDims.length == 3) {
                Location loc4 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(21, 14, -6);
                for (int x = 0; x < spawnDims[0]; x++) {
                    for (int y = 0; y < spawnDims[1]; y++) {
                        for (int z = 0; z <= spawnDims[2]; z++) {
                            Block b = loc4.clone().getBlock().getRelative(x, y, z);
                            b.setType(spawn2);
                        }
                    }
                }
                Location loc2 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(24, 14, -3);
                Block bb = loc2.clone().getBlock();
                bb.setType(spawn);
            }
        }
        if (floorDims.length == 3) {
            // The floor is anchored at world (-19,1,1), not at the +(1,1,1) offset from startPos
            // that generateCube uses.
            Location loc3 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(-19, 1, 1);
            for (int x = 0; x < floorDims[0]; x++) {
                for (int y = 0; y < floorDims[1]; y++) {
                    for (int z = 0; z <= floorDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        b.setType(floor);
                    }
                }
            }
        }


    }

    /**
     * Runs the same steps as generateCube1, block for block and with the same offsets, including
     * the origin-based anchors and the absence of a CP block.
     */
    public void generateCube2(Location startPos, int[] cubeDims, int[] innerDims, int[] dropDims, int[] floorDims, int[] spawnDims, Material cubeMat, Material spawn, Material drop, Material floor, Material spawn2) {

        if (cubeDims.length == 3) {
            for (int x = 0; x < cubeDims[0]; x++) {
                for (int y = 0; y < cubeDims[1]; y++) {
                    for (int z = 0; z <= cubeDims[2]; z++) {
                        Block b = startPos.getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == cubeDims[0] - 1) || (y == cubeDims[1] - 1) || (z == cubeDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }
        }
        if (innerDims.length == 3) {
            Location loc = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(20, 13, -7);
            for (int x = 0; x < innerDims[0]; x++) {
                for (int y = 0; y < innerDims[1]; y++) {
                    for (int z = 0; z <= innerDims[2]; z++) {
                        Block b = loc.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == innerDims[0] - 1) || (y == innerDims[1] - 1) || (z == innerDims[2])) {
                            b.setType(cubeMat);
                        }
                    }
                }
            }

        }

        if (dropDims.length == 3) {
            Location loc3 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(21, 14, 0);
            for (int x = 0; x < dropDims[0]; x++) {
                for (int y = 0; y < dropDims[1]; y++) {
                    for (int z = 0; z <= dropDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        if ((x == 0) || (y == 0) || (z == 0) || (x == dropDims[0] - 1) || (y == dropDims[1] - 1) || (z == dropDims[2])) {
                            b.setType(drop);
                        }
                    }
                }
            }

            if (spawnDims.length == 3) {
                Location loc4 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(21, 14, -6);
                for (int x = 0; x < spawnDims[0]; x++) {
                    for (int y = 0; y < spawnDims[1]; y++) {
                        for (int z = 0; z <= spawnDims[2]; z++) {
                            Block b = loc4.clone().getBlock().getRelative(x, y, z);
                            b.setType(spawn2);
                        }
                    }
                }
                Location loc2 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(24, 14, -3);
                Block bb = loc2.clone().getBlock();
                bb.setType(spawn);
            }
        }

        if (floorDims.length == 3) {
            Location loc3 = startPos.clone().getWorld().getBlockAt(0, 0, 0).getLocation().add(-19, 1, 1);
            for (int x = 0; x < floorDims[0]; x++) {
                for (int y = 0; y < floorDims[1]; y++) {
                    for (int z = 0; z <= floorDims[2]; z++) {
                        Block b = loc3.clone().getBlock().getRelative(x, y, z);
                        b.setType(floor);
                    }
                }
            }
        }


    }

    /**
     * Reports whether cubeDims describes a box with any shell cell, without reading the world. The
     * first visited cell (0,0,0) already meets x == 0, so the result is true exactly when cubeDims
     * has three entries, the first two are positive and the third is zero or more. For {0,5,5} or
     * a two-entry array it is false.
     */
    public boolean checkPos(Location startPos, int[] cubeDims) {
        boolean Space = false;

        if (cubeDims.length == 3) {
            for (int x = 0; x < cubeDims[0]; x++) {
                for (int y = 0; y < cubeDims[1]; y++) {
                    for (int z = 0; z <= cubeDims[2]; z++) {
                        if ((x == 0) || (y == 0) || (z == 0) || (x == cubeDims[0] - 1) || (y == cubeDims[1] - 1) || (z == cubeDims[2])) {
                            // Once set, the flag stays true while the loops run over the remaining
                            // cells.
                            Space = true;
                        }
                    }
                }
            }
        }

        return Space;
    }
}

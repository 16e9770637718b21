// Stand-in for WorldEdit 6's com.sk89q.worldedit.EditSession as FastAsyncWorldEdit builds it: setBlock
// queues a change, flushQueue writes the queue into the Bukkit world.
package com.sk89q.worldedit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;

import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * setBlock always returns true here, while WorldEdit's returns whether the block changed.
 */
public class EditSession {
	private final String worldName;
	private final int limit;
	private final List<Object[]> queue = new ArrayList<>();
	private int changed;

	public EditSession(String worldName, int limit) {
		this.worldName = worldName;
		this.limit = limit;
	}

	public boolean setBlock(Vector position, BaseBlock block) throws MaxChangedBlocksException {
		if (limit >= 0 && changed >= limit) {
			throw new MaxChangedBlocksException(limit);
		}
		changed++;
		queue.add(new Object[] { position, block });
		return true;
	}

	@SuppressWarnings("deprecation")
	public void flushQueue() {
		for (Object[] change : queue) {
			Vector position = (Vector) change[0];
			BaseBlock block = (BaseBlock) change[1];
			Block target = Bukkit.getWorld(worldName).getBlockAt(position.getBlockX(), position.getBlockY(), position.getBlockZ());
			target.setType(Material.getMaterial(block.getId()));
			target.setData((byte) block.getData());
		}
		queue.clear();
	}
}

// Stand-in for WorldEdit 6's com.sk89q.worldedit.MaxChangedBlocksException.
package com.sk89q.worldedit;

/**
 * The limit is kept only in the message here; WorldEdit's exception also returns it from
 * getBlockLimit.
 */
public class MaxChangedBlocksException extends Exception {
	public MaxChangedBlocksException(int maxBlocks) {
		super("Max blocks changed in an operation reached (" + maxBlocks + ").");
	}
}

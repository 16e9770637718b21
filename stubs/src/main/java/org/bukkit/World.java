// Stand-in for Bukkit's org.bukkit.World.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	Location getSpawnLocation();

	List<Player> getPlayers();

	boolean setGameRuleValue(String rule, String value);

	String getGameRuleValue(String rule);
}

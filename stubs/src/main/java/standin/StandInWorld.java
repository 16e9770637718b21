// Stand-in host: a Bukkit World holding its blocks in a sparse map (AIR where unset), a spawn point and
// game rules, saved as text in the server's worlds/ folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Each block is one packed int, the material ordinal shifted left 8 bits over the data byte; AIR
 * is never stored, so unset positions read as AIR with data 0.
 */
public class StandInWorld implements World {
	private record Position(int x, int y, int z) {
	}

	private final StandInServer server;
	private final String name;
	private final Map<Position, Integer> blocks = new HashMap<>();
	private final Map<String, String> gameRules = new LinkedHashMap<>();
	private Location spawn;

	StandInWorld(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		// A new world here always spawns at (0.5, 64, 0.5), unlike Bukkit, where world generation
		// picks the spawn.
		this.spawn = new Location(this, 0.5, 64, 0.5);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(new Position(x, y, z));
	}

	@Override
	public Location getSpawnLocation() {
		return spawn.clone();
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player player : server.getOnlinePlayers()) {
			if (player.getWorld() == this) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * Any rule and value is stored and true returned, unlike Bukkit, which returns false for an
	 * unknown rule.
	 */
	@Override
	public boolean setGameRuleValue(String rule, String value) {
		gameRules.put(rule, value);
		return true;
	}

	@Override
	public String getGameRuleValue(String rule) {
		return gameRules.get(rule);
	}

	void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath()))) {
			out.println("spawn " + spawn.getX() + " " + spawn.getY() + " " + spawn.getZ());
			gameRules.forEach((rule, value) -> out.println("rule " + rule + " " + value));
			blocks.forEach((at, block) -> out.println(at.x + " " + at.y + " " + at.z + " " + Material.values()[block >> 8] + " " + (block & 0xFF)));
		}
	}

	void load(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath())) {
			String[] part = line.split(" ");
			if (part[0].equals("spawn")) {
				spawn = new Location(this, Double.parseDouble(part[1]), Double.parseDouble(part[2]), Double.parseDouble(part[3]));
			} else if (part[0].equals("rule")) {
				gameRules.put(part[1], part[2]);
			} else {
				blocks.put(new Position(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2])), Material.valueOf(part[3]).ordinal() << 8 | Integer.parseInt(part[4]));
			}
		}
	}

	private final class StandInBlock implements Block {
		private final Position at;

		StandInBlock(Position at) {
			this.at = at;
		}

		@Override
		public World getWorld() {
			return StandInWorld.this;
		}

		@Override
		public int getX() {
			return at.x;
		}

		@Override
		public int getY() {
			return at.y;
		}

		@Override
		public int getZ() {
			return at.z;
		}

		@Override
		public Location getLocation() {
			return new Location(StandInWorld.this, at.x, at.y, at.z);
		}

		@Override
		public Material getType() {
			Integer block = blocks.get(at);
			return block == null ? Material.AIR : Material.values()[block >> 8];
		}

		@Override
		public void setType(Material type) {
			set(type, 0);
		}

		@Override
		public byte getData() {
			Integer block = blocks.get(at);
			return block == null ? 0 : (byte) (block & 0xFF);
		}

		@Override
		public void setData(byte data) {
			set(getType(), data & 0xFF);
		}

		private void set(Material type, int data) {
			if (type == Material.AIR) {
				blocks.remove(at);
			} else {
				blocks.put(at, type.ordinal() << 8 | data);
			}
		}

		@Override
		public Block getRelative(int modX, int modY, int modZ) {
			return getBlockAt(at.x + modX, at.y + modY, at.z + modZ);
		}
	}
}

// Stand-in host: the server console. One action a line, acting as the console or as a player; blank
// lines and lines starting with # are skipped. The actions are listed in the README.
package standin;

import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.projectiles.ProjectileSource;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public final class Console {
	private final StandInServer server;
	private boolean running = true;

	public Console(StandInServer server) {
		this.server = server;
	}

	/** Performs one console line; false once the server has stopped. */
	public boolean perform(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#") || !running) {
			return running;
		}
		server.print("> " + line);
		String[] w = line.split(" +");
		try {
			switch (w[0]) {
				case "join" -> server.join(w[1]);
				case "quit" -> server.quit(player(w[1]));
				case "op" -> server.op(w[1]);
				case "perm" -> server.grant(w[1], w[2]);
				case "give" -> give(player(w[1]), w);
				case "tick" -> {
					for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
						server.tick();
					}
				}
				case "look" -> look(player(w[1]));
				case "block" -> {
					Block block = world(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
					server.print("[server] block " + w[1] + " " + w[2] + " " + w[3] + " " + w[4] + ": " + block.getType() + ":" + block.getData());
				}
				case "rg" -> defineRegion(w);
				case "stop" -> {
					server.stop();
					running = false;
				}
				default -> {
					StandInPlayer player = w.length > 1 ? server.getPlayerExact(w[0]) : null;
					if (player == null) {
						server.dispatchCommand(server.getConsoleSender(), line);
					} else {
						act(player, w, line.substring(w[0].length()).trim());
					}
				}
			}
		} catch (RuntimeException e) {
			server.print("[server] Cannot do '" + line + "': " + e.getMessage());
		}
		return running;
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = server.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private World world(String name) {
		World world = server.getWorld(name);
		if (world == null) {
			throw new IllegalArgumentException("no world named " + name);
		}
		return world;
	}

	private void give(StandInPlayer player, String[] w) {
		Material type = Material.getMaterial(w[2].toUpperCase());
		if (type == null) {
			throw new IllegalArgumentException("no material " + w[2]);
		}
		int amount = w.length > 3 ? Integer.parseInt(w[3]) : 1;
		short data = w.length > 4 ? Short.parseShort(w[4]) : 0;
		player.getInventory().addItem(new ItemStack(type, amount, data));
		server.print("[server] Gave " + amount + " " + type + ":" + data + " to " + player.getName());
	}

	private void defineRegion(String[] w) {
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
		if (worldGuard == null) {
			throw new IllegalArgumentException("WorldGuard is not loaded");
		}
		Vector[] corners = { new Vector(Double.parseDouble(w[4]), Double.parseDouble(w[5]), Double.parseDouble(w[6])), new Vector(Double.parseDouble(w[7]), Double.parseDouble(w[8]), Double.parseDouble(w[9])) };
		worldGuard.getRegionManager(world(w[3])).addRegion(new ProtectedCuboidRegion(w[2], corners[0], corners[1]));
		server.print("[server] Region " + w[2] + " defined in " + w[3]);
	}

	private void act(StandInPlayer player, String[] w, String rest) {
		String name = player.getName();
		ItemStack held = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
		switch (w[1]) {
			case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			case "use" -> {
				Block clicked = w.length > 4 ? block(player, w) : null;
				report(name + " used " + (held == null ? "an empty hand" : held.getType()), new PlayerInteractEvent(player, clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, held, clicked));
			}
			case "place" -> {
				Block block = block(player, w);
				if (held == null || !held.getType().isBlock()) {
					throw new IllegalArgumentException(name + " holds no block");
				}
				Material before = block.getType();
				byte data = block.getData();
				block.setType(held.getType());
				block.setData((byte) held.getDurability());
				if (!report(name + " placed " + held.getType() + " at " + w[2] + " " + w[3] + " " + w[4], new BlockPlaceEvent(block, player))) {
					block.setType(before);
					block.setData(data);
				}
			}
			case "break" -> {
				Block block = block(player, w);
				if (report(name + " broke " + block.getType() + " at " + w[2] + " " + w[3] + " " + w[4], new BlockBreakEvent(block, player))) {
					// Only the block turns to air; nothing drops, as it can on a Bukkit server.
					block.setType(Material.AIR);
				}
			}
			case "click" -> {
				int raw = Integer.parseInt(w[2]);
				InventoryView view = player.getOpenInventory();
				ItemStack current = view.getItem(raw);
				boolean creative = !player.hasInventoryOpen() && player.getGameMode() == GameMode.CREATIVE;
				report(name + " clicked slot " + raw, creative ? new InventoryCreativeEvent(view, raw, current == null ? new ItemStack(Material.AIR) : current.clone())
						: new InventoryClickEvent(view, raw, current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL));
			}
			case "close" -> player.closeInventory();
			case "tp" -> {
				Location to = new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
				if (report(name + " moved to " + w[2] + " " + w[3] + " " + w[4] + " " + w[5], new PlayerMoveEvent(player, player.getLocation(), to))) {
					player.teleport(to);
				}
			}
			case "fly" -> {
				player.setAllowFlight(true);
				player.setFlying(true);
			}
			// The damage is fixed at 1 and no health is taken, unlike a Bukkit server, which
			// applies the event's damage unless it is cancelled.
			case "damage" -> report(name + " took " + w[2] + " damage", new EntityDamageEvent(player, DamageCause.valueOf(w[2]), 1));
			case "attack" -> report(name + " hit " + w[2], new EntityDamageByEntityEvent(player, player(w[2]), DamageCause.ENTITY_ATTACK, 1));
			// No arrow is spawned in the world; only the launch event fires.
			case "shoot" -> report(name + " shot an arrow", new ProjectileLaunchEvent(new StandInArrow(player)));
			case "drop" -> {
				if (held != null && report(name + " dropped " + held.getType(), new PlayerDropItemEvent(player))) {
					// Clearing the slot spawns no item entity, unlike a Bukkit server.
					player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
				}
			}
			case "eat" -> {
				if (held != null && report(name + " ate " + held.getType(), new PlayerItemConsumeEvent(player, held))) {
					held.setAmount(held.getAmount() - 1);
					player.getInventory().setItem(player.getInventory().getHeldItemSlot(), held.getAmount() > 0 ? held : null);
				}
			}
			default -> {
				if (!rest.startsWith("/")) {
					throw new IllegalArgumentException("unknown action " + w[1]);
				}
				server.playerCommand(player, rest);
			}
		}
	}

	private Block block(StandInPlayer player, String[] w) {
		return player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	/** Fires the event and prints what happened; true unless it was cancelled. */
	private boolean report(String what, Event event) {
		server.getPluginManager().callEvent(event);
		boolean done = !(event instanceof Cancellable cancellable && cancellable.isCancelled());
		server.print("[server] " + what + (done ? "" : " (cancelled)"));
		return done;
	}

	private void look(StandInPlayer player) {
		Location at = player.getLocation();
		server.print("[look] " + player.getName() + " in " + at.getWorld().getName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ() + ", " + player.getGameMode()
				+ (player.isFlying() ? ", flying" : ""));
		slots("inventory", player.getInventory());
		if (player.hasInventoryOpen()) {
			server.print("[look] view: " + player.getOpenInventory().getTitle());
			slots("slot", player.getOpenInventory().getTopInventory());
		}
		List<String> sidebar = ((StandInScoreboard) player.getScoreboard()).sidebar();
		for (int i = 0; i < sidebar.size(); i++) {
			server.print("[look] " + (i == 0 ? "sidebar: " : "  ") + sidebar.get(i));
		}
	}

	private void slots(String label, Inventory inventory) {
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				server.print("[look] " + label + " " + i + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount() + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "")
						+ (meta.hasLore() ? " " + meta.getLore() : ""));
			}
		}
	}

	/** An arrow, only as far as the launch event needs one. */
	private static final class StandInArrow implements Arrow {
		private final StandInPlayer shooter;
		private final UUID id = UUID.randomUUID();

		StandInArrow(StandInPlayer shooter) {
			this.shooter = shooter;
		}

		@Override
		public ProjectileSource getShooter() {
			return shooter;
		}

		@Override
		public Location getLocation() {
			return shooter.getLocation();
		}

		@Override
		public World getWorld() {
			return shooter.getWorld();
		}

		/**
		 * The arrow has no position of its own: getLocation follows the shooter and teleport
		 * always returns false, unlike a Bukkit arrow.
		 */
		@Override
		public boolean teleport(Location location) {
			return false;
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}

		@Override
		public void sendMessage(String message) {
		}

		@Override
		public String getName() {
			return "Arrow";
		}

		@Override
		public boolean hasPermission(String name) {
			return false;
		}
	}
}

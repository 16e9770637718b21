// Stand-in host: an online Bukkit Player acted by the console. Messages print as "[name] text".
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * State lives in fields, and messages, permissions and commands go to the server; permission
 * checks see only ops and granted nodes, never Bukkit's permission defaults.
 */
public class StandInPlayer extends StandInOfflinePlayer implements Player {
	private final StandInServer server;
	private final StandInInventory.Player inventory = new StandInInventory.Player(this);
	private final View craftingView = new View(new StandInInventory(null, 5, "Crafting"));
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean flying;
	private boolean allowFlight;
	private Scoreboard scoreboard;
	private View openView;

	StandInPlayer(StandInServer server, UUID id, String name, Location location, boolean playedBefore) {
		super(id, name, playedBefore);
		this.server = server;
		this.location = location;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public boolean isOnline() {
		return server.getPlayer(getUniqueId()) == this;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		return server.hasPermission(getName(), node);
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Unlike CraftBukkit, teleport fires no PlayerTeleportEvent and leaves an open inventory open.
	 */
	@Override
	public boolean teleport(Location to) {
		if (to.getWorld() == null) {
			throw new IllegalArgumentException("Cannot teleport to a location without a world");
		}
		location = to.clone();
		return true;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		return openView != null ? openView : craftingView;
	}

	boolean hasInventoryOpen() {
		return openView != null;
	}

	/**
	 * No InventoryOpenEvent fires, so listeners cannot cancel the opening.
	 */
	@Override
	public InventoryView openInventory(Inventory top) {
		closeInventory();
		openView = new View(top);
		return openView;
	}

	@Override
	public void closeInventory() {
		if (openView != null) {
			InventoryView closed = openView;
			openView = null;
			server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
		}
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	/**
	 * Unlike Bukkit, plain chat fires no chat event here; it is only printed.
	 */
	@Override
	public void chat(String message) {
		if (message.startsWith("/")) {
			server.playerCommand(this, message);
		} else {
			server.print("<" + getName() + "> " + message);
		}
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) {
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		}
		flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		if (!flight) {
			flying = false;
		}
	}

	@Override
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	/**
	 * Null is stored as given; Bukkit throws for a null scoreboard.
	 */
	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent component) {
				String click = component.getClickEvent() == null ? "" : "  (click: " + component.getClickEvent().getValue() + ")";
				StandInPlayer.this.sendMessage(component.toLegacyText() + click);
			}
		};
	}

	@Override
	public String toString() {
		return "StandInPlayer{" + getName() + "}";
	}

	private final class View extends InventoryView {
		private final Inventory top;

		View(Inventory top) {
			this.top = top;
		}

		@Override
		public Inventory getTopInventory() {
			return top;
		}

		@Override
		public Inventory getBottomInventory() {
			return inventory;
		}

		@Override
		public HumanEntity getPlayer() {
			return StandInPlayer.this;
		}
	}
}

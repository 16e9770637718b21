// Stand-in host: a Bukkit OfflinePlayer, known by name and UUID once joined, else by the name last asked
// for in this run, as a server keeps the offline players it has looked up. It equals any OfflinePlayer
// (online players too) of the same UUID.
package standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class StandInOfflinePlayer implements OfflinePlayer {
	private final UUID id;
	private final String name;
	private final boolean playedBefore;

	StandInOfflinePlayer(UUID id, String name, boolean playedBefore) {
		this.id = id;
		this.name = name;
		this.playedBefore = playedBefore;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public boolean isOnline() {
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OfflinePlayer && id.equals(((OfflinePlayer) obj).getUniqueId());
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

// Stand-in host: Bukkit scoreboards with objectives, display slots and scores by entry; its manager
// keeps the main scoreboard.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Each scoreboard keeps its own objectives in creation order, each with its scores by entry.
 */
public class StandInScoreboard implements Scoreboard {
	private final Map<String, StandInObjective> objectives = new LinkedHashMap<>();

	@Override
	public Objective registerNewObjective(String name, String criteria) {
		// The criteria argument is discarded and the name's length goes unchecked, where Bukkit
		// throws for a name over 16 characters.
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		StandInObjective objective = new StandInObjective(name);
		objectives.put(name, objective);
		return objective;
	}

	@Override
	public Objective getObjective(DisplaySlot slot) {
		for (StandInObjective objective : objectives.values()) {
			if (objective.slot == slot) {
				return objective;
			}
		}
		return null;
	}

	@Override
	public void resetScores(String entry) {
		for (StandInObjective objective : objectives.values()) {
			objective.scores.remove(entry);
		}
	}

	/** The sidebar's title, then its entries, highest score first. */
	List<String> sidebar() {
		List<String> lines = new ArrayList<>();
		StandInObjective objective = (StandInObjective) getObjective(DisplaySlot.SIDEBAR);
		if (objective != null) {
			lines.add(objective.displayName);
			objective.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(entry -> lines.add(entry.getKey()));
		}
		return lines;
	}

	private final class StandInObjective implements Objective {
		private final String name;
		private final Map<String, Integer> scores = new LinkedHashMap<>();
		private String displayName;
		private DisplaySlot slot;

		StandInObjective(String name) {
			this.name = name;
			this.displayName = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Any length is stored; Spigot 1.12 throws for a display name over 32 characters.
		 */
		@Override
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public DisplaySlot getDisplaySlot() {
			return slot;
		}

		@Override
		public void setDisplaySlot(DisplaySlot slot) {
			for (StandInObjective other : objectives.values()) {
				if (other.slot == slot) {
					other.slot = null;
				}
			}
			this.slot = slot;
		}

		@Override
		public Score getScore(String entry) {
			return new Score() {
				@Override
				public String getEntry() {
					return entry;
				}

				@Override
				public int getScore() {
					return scores.getOrDefault(entry, 0);
				}

				@Override
				public void setScore(int score) {
					scores.put(entry, score);
				}
			};
		}
	}

	static final class Manager implements ScoreboardManager {
		private final Scoreboard main = new StandInScoreboard();

		@Override
		public Scoreboard getMainScoreboard() {
			return main;
		}

		@Override
		public Scoreboard getNewScoreboard() {
			return new StandInScoreboard();
		}
	}
}

package str.playerwarps.util;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar whose lines show top to bottom in the order they were added; line 0 is the top one.
 */
public class ScoreboardWrapper {

    private final Scoreboard scoreboard;
    private final Objective objective;
    private final List<String> lines = new ArrayList<String>();

    public ScoreboardWrapper(String title) {
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        objective = scoreboard.registerNewObjective("sidebar", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName(title);
    }

    public void addLine(String text) {
        lines.add(unique(text));
        for (int i = 0; i < lines.size(); i++) {
            objective.getScore(lines.get(i)).setScore(lines.size() - i);
        }
    }

    public void addBlankSpace() {
        addLine(ChatColor.RESET.toString());
    }

    public void setLine(int index, String text) {
        scoreboard.resetScores(lines.get(index));
        lines.set(index, null);
        lines.set(index, unique(text));
        objective.getScore(lines.get(index)).setScore(lines.size() - index);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /**
     * A scoreboard shows each entry once, so a repeated line gets reset codes added until it differs.
     */
    private String unique(String text) {
        while (lines.contains(text)) {
            text += ChatColor.RESET;
        }
        return text;
    }
}

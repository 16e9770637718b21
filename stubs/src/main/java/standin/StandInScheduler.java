// Stand-in host: the Bukkit scheduler on a tick count. Time passes only when the console ticks, so a
// run repeats exactly; a delay or period below one tick counts as one.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run only when tick is called, in scheduling order; unlike Bukkit, a negative timer period
 * repeats every tick instead of running the task once.
 */
public class StandInScheduler implements BukkitScheduler {
	private final StandInServer server;
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int nextId = 1;

	StandInScheduler(StandInServer server) {
		this.server = server;
	}

	private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, -1);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	@Override
	public void cancelTask(int taskId) {
		for (Task task : tasks) {
			if (task.id == taskId) {
				task.cancel();
			}
		}
	}

	void cancelTasks(Plugin plugin) {
		for (Task task : tasks) {
			if (task.plugin == plugin) {
				task.cancel();
			}
		}
	}

	void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (!task.cancelled && task.next <= currentTick) {
				try {
					task.runnable.run();
				} catch (Throwable e) {
					server.error("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", e);
				}
				if (task.period > 0) {
					task.next = currentTick + task.period;
				} else {
					task.cancelled = true;
				}
			}
		}
		tasks.removeIf(task -> task.cancelled);
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final Plugin plugin;
		private final Runnable runnable;
		private final long period;
		private long next;
		private boolean cancelled;

		Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}

/*
 * Collects tasks and runs them as one scheduled job: add appends to a list, and execute hands the
 * whole list to the scheduler, so the tasks run back to back on a later server tick in the order
 * added.
 */
package str.playerwarps.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

import str.playerwarps.PlayerWarps;

public class TaskChain {

    private final List<GenericTask> tasks = new ArrayList<GenericTask>();

    public static TaskChain newChain() {
        return new TaskChain();
    }

    public TaskChain add(GenericTask task) {
        tasks.add(task);
        return this;
    }

    /**
     * Runs the added tasks in order on the server thread.
     */
    public void execute() {
        Bukkit.getScheduler().runTask(PlayerWarps.get(), new Runnable() {
            @Override
            public void run() {
                // The list is read when the job runs, so tasks added after execute but before that
                // tick run too; a task that throws stops the rest.
                for (GenericTask task : tasks) {
                    task.run();
                }
            }
        });
    }

    public abstract static class GenericTask {
        public abstract void run();
    }
}

// Stand-in server: the scheduler; tasks run on the tick loop, which advances only with the tick verb.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class Scheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int nextId = 1;

	private class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long delay, long period) {
			this.id = nextId++;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = tick + Math.max(1, delay);
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public Plugin getOwner() {
			return plugin;
		}

		@Override
		public void cancel() {
			tasks.remove(this);
		}
	}

	/**
	 * period 0 runs once.
	 */
	private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, delay, period);
		tasks.add(task);
		return task;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		// Bukkit would run this on a thread other than the server's; here it shares the thread
		// that calls tick.
		return schedule(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.removeIf(task -> task.id == taskId);
	}

	@Override
	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	void cancelAll() {
		tasks.clear();
	}

	long getTick() {
		return tick;
	}

	/**
	 * Advances n ticks; in each, the due tasks run in the order they were scheduled.
	 */
	void tick(long n) {
		for (long i = 0; i < n; i++) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next > tick || !tasks.contains(task)) continue;
				if (task.period > 0) task.next += task.period;
				else tasks.remove(task);
				try {
					task.runnable.run();
				} catch (Throwable t) {
					StandInServer.print("error: task " + task.id + " of " + task.plugin.getName() + ": " + t);
					t.printStackTrace();
				}
			}
		}
	}
}

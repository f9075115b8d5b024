// Stand-in of the Bukkit API for the stand-in server: a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Each run method replaces this, where Bukkit instead throws IllegalStateException when a
	 * runnable is scheduled a second time.
	 */
	private BukkitTask task;

	public synchronized BukkitTask runTask(Plugin plugin) {
		return task = Bukkit.getScheduler().runTask(plugin, this);
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
		return task = Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized void cancel() {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	public synchronized int getTaskId() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
		return task.getTaskId();
	}
}

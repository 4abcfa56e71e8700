// Stand-in for the Bukkit API (not the real one): runs plug-in tasks after their delay in ticks (50 ms each).
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger taskIds = new AtomicInteger();

    public int scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        executor.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        return taskIds.incrementAndGet();
    }
}

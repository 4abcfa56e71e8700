// Stand-in for the Bukkit API (not the real one): the server's main thread, on which events, commands and
// plug-in tasks run; a task's delay is in ticks (50 ms each).
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private volatile Thread mainThread;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> {
        mainThread = new Thread(task, "Server thread");
        mainThread.setDaemon(true);
        return mainThread;
    });
    private final AtomicInteger taskIds = new AtomicInteger();

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        // This id is not linked to the task, so nothing can cancel it by id, unlike in Bukkit.
        return taskIds.incrementAndGet();
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /** Does the server's work on its main thread (at once when already there) and hands back its result. */
    public <T> T onMainThread(Supplier<T> work) {
        if (isPrimaryThread()) {
            return work.get();
        }
        try {
            return main.submit(work::get).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw (RuntimeException) e.getCause();
        }
    }
}

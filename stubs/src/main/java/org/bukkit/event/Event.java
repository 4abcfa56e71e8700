// Stand-in for the Bukkit API (not the real one): an event handed to the listeners; any may be cancelled here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Bukkit lets only events that implement Cancellable be cancelled.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

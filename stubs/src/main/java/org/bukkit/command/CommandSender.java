// Stand-in for the Bukkit API (not the real one): who sends a command and is told the answer.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}

// Stand-in for the Bukkit API (not the real one): the server console; prints and keeps what it is told.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("  [to Console] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}

// Stand-in for the Bukkit API (not the real one): a player; prints and keeps what they are told.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> potionEffects = new CopyOnWriteArrayList<>();
    private final Set<Player> hiddenPlayers = new HashSet<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private volatile int foodLevel = 20;
    private int fireTicks;
    private String playerListName;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
        playerListName = name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setFireTicks(int fireTicks) {
        // Only stored here; nothing sets the player burning, as Bukkit does.
        this.fireTicks = fireTicks;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        if (!Bukkit.getServer().isPrimaryThread()) {
            throw new IllegalStateException("Asynchronous effect add!");
        }
        return potionEffects.add(effect);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        // Effects added here stay forever, as no duration is counted down; on a Bukkit server they
        // run out.
        return potionEffects.stream().anyMatch(effect -> effect.getType() == type);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }

    public void hidePlayer(Player player) {
        hiddenPlayers.add(player);
    }

    public void showPlayer(Player player) {
        hiddenPlayers.remove(player);
    }

    public boolean canSee(Player player) {
        return !hiddenPlayers.contains(player);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("  [to " + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public void kickPlayer(String message) {
        // The kick text joins the chat messages here, which Bukkit does not do.
        messages.add(message);
        System.out.println("  [" + name + " is kicked] " + message);
        remove();
    }
}

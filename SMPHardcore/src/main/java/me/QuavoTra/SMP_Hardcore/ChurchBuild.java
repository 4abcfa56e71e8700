/*
 * Handles the test command for players. It reports the player's yaw. When the rounded yaw is
 * strictly between 0 and 100, it also sets a fixed pattern of blocks near the player to type id
 * 42. Console senders only get a refusal.
 */
package me.QuavoTra.SMP_Hardcore;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChurchBuild
  implements CommandExecutor
{
  public static SMP_Hardcore plugin;
  Logger log = Logger.getLogger("Minecraft");

  /**
   * Stores the plugin in a static field, so every instance shares whichever plugin was passed
   * last.
   */
  public ChurchBuild(SMP_Hardcore instance) {
    plugin = instance;
  }

  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    Player player = null;
    if ((sender instanceof Player)) {
      player = (Player)sender;
    }

    if (cmd.getName().equalsIgnoreCase("test")) {
      if (player == null)
      {
        sender.sendMessage("this command can only be run by a player");
      }
      else {
        player.sendMessage("Yaw: " + player.getLocation().getYaw());
        // Rounding happens before the range check. A yaw of 99.6 becomes 100 and 0.4 becomes 0,
        // and neither builds anything.
        double Face = Math.round(player.getLocation().getYaw());
        Location Church = player.getLocation();
        World w = Church.getWorld();
        Block bl = w.getBlockAt(Church);
        if ((Face > 0.0D) && (Face < 100.0D))
        {
          // From one block below the player, eight blocks are set in a row toward decreasing X,
          // then one more six blocks higher. For example, from (10, 64, 5) the row covers X 10
          // down to 3 at Y 63, and the last block lands at (3, 69, 5).
          Church.setY(Church.getY() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setX(Church.getX() - 1.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
          Church.setY(Church.getY() + 6.0D);
          bl = w.getBlockAt(Church); bl.setTypeId(42);
        }
      }
      // True is returned for every test call, so the server never shows usage text.
      return true;
    }
    return false;
  }
}

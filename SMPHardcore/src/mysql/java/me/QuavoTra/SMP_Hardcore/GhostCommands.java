/*
 * Implements the haunt command. A player whose Flags value in the MySQL players table is non-zero
 * may teleport to the online player named in the single argument, and that player is told. Each
 * call opens its own JDBC connection from config values, then closes the result set, statement and
 * connection in a finally block. Players with a zero Flags value, or no row, get no reply at all.
 */
package me.QuavoTra.SMP_Hardcore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GhostCommands
  implements CommandExecutor
{
  /**
   * Kept in fields so the finally block can close whatever the query opened.
   */
  Statement st = null;
  ResultSet rs = null;

  /**
   * These initializers read SMP_Hardcore.config when the object is built, so the config must be
   * loaded before the constructor runs.
   */
  String user = SMP_Hardcore.config.getString("SQL_User");
  String pass = SMP_Hardcore.config.getString("SQL_Password");

  String url = "jdbc:mysql://" + SMP_Hardcore.config.getString("SQL_Host") + "/SMP_Hardcore";
  public static SMP_Hardcore plugin;
  Logger log = Logger.getLogger("Minecraft");

  public GhostCommands(SMP_Hardcore instance) {
    plugin = instance;
  }

  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    Player player = null;
    if ((sender instanceof Player)) {
      player = (Player)sender;
    }

    if (cmd.getName().equalsIgnoreCase("haunt")) {
      if (player == null)
      {
        sender.sendMessage("this command can only be run by a player");
      }
      else {
        Connection conn = null;
        try
        {
          conn = DriverManager.getConnection(this.url, this.user, this.pass);

          this.st = conn.createStatement();
          this.rs = this.st.executeQuery("Select Flags From players Where Name = '" + player.getPlayer().getName() + "';");

          // absolute(1) returns false when the name has no row, which skips the whole haunt branch
          // silently.
          if (this.rs.absolute(1)) {
            int Flags = this.rs.getInt(1);
            if (Flags != 0) {
              // Any argument count other than one gets the usage message. A name that matches no
              // online player gets the offline message instead.
              if (args.length == 1) { Player P = Bukkit.getServer().getPlayer(args[0]);
                if (P == null) {
                  player.sendMessage("Player Is Not Online!");
                }
                else {
                  Location loc = P.getPlayer().getLocation();
                  player.sendMessage("Haunting " + P.getPlayer().getName() + "!");
                  player.teleport(loc);
                  P.getPlayer().sendMessage(player.getPlayer().getName() + " Is Haunting You!"); }
              }
              else {
                player.sendMessage("Incorrect Usage: /haunt [playersname]");
              }
            }
          }
          conn.close();
        }
        catch (SQLException e) {
          e.printStackTrace();
        } finally {
          try {
            if (this.rs != null) {
              this.rs.close();
            }
            if (this.st != null)
              this.st.close();
            if (conn != null)
              conn.close();
          }
          catch (SQLException e) {
            e.printStackTrace();
          }
        }
      }
      // True is returned for every haunt call, including refusals and SQL failures.
      return true;
    }
    return false;
  }
}

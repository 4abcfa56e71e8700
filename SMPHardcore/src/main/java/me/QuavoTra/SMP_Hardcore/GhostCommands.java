/*
 * Handles the /haunt command: a player whose Flags value in Playerconfig, keyed by their
 * lowercased name, is nonzero can teleport to the online player named in the single argument, and
 * both players are told. Console senders get a refusal. Any other command name is left to Bukkit
 * by returning false.
 */
package me.QuavoTra.SMP_Hardcore;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GhostCommands implements CommandExecutor {
    Statement st = null;
    ResultSet rs = null;
    
    // Database login and url info from config
    String user = SMP_Hardcore.config.getString("SQL_User");
    String pass = SMP_Hardcore.config.getString("SQL_Password");
    /**
     * JDBC URL for a MySQL database named SMP_Hardcore on the host given by the SQL_Host config
     * key.
     */
    String url = "jdbc:mysql://"+SMP_Hardcore.config.getString("SQL_Host")+"/SMP_Hardcore";
    
    /**
     * Static, so each new GhostCommands replaces the instance every other copy sees.
     */
    public static SMP_Hardcore plugin;	
    Logger log = Logger.getLogger("Minecraft");
    public GhostCommands(SMP_Hardcore instance) {
        // The plugin instance is kept in the static field, not per object.
        plugin = instance;
    }
   @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args ) {
        //if the command sender is a player then save them as a Player object
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        
        //
        //Haunting
        //
        if (cmd.getName().equalsIgnoreCase("haunt")) {
            if (player == null) {
                sender.sendMessage("this command can only be run by a player");
            }
            
             else {
                 //Player Info
                 
                    int Flags = SMP_Hardcore.Playerconfig.getInt(player.getPlayer().getName().toLowerCase()+".Flags");
                    String Reviver = SMP_Hardcore.Playerconfig.getString(player.getPlayer().getName().toLowerCase()+".Reviver");
                    String World = SMP_Hardcore.Playerconfig.getString(player.getPlayer().getName().toLowerCase()+".World");
                    int X = SMP_Hardcore.Playerconfig.getInt(player.getPlayer().getName().toLowerCase()+".X");
                    int Y = SMP_Hardcore.Playerconfig.getInt(player.getPlayer().getName().toLowerCase()+".Y");
                    int Z = SMP_Hardcore.Playerconfig.getInt(player.getPlayer().getName().toLowerCase()+".Z");
                    int Time = SMP_Hardcore.Playerconfig.getInt(player.getPlayer().getName().toLowerCase()+".Time");
                    
                        //Make sure they arnt alive.
                        if(Flags != 0)
                        {
                   
                        //gets the player from a name in info string
                        if (args.length == 1) {
                            // Get player
                            Player P = Bukkit.getServer().getPlayer(args[0]);
                            
                            //Player is not online
                            if (P == null) {
                                // Returning true here stops Bukkit from also printing the
                                // command's usage text.
                                player.sendMessage("Player Is Not Online!");
                                return true;
                            }
                            
                            //player Is online, do some thangs.
                            else {
                               //Get the Players Location to teleport us to
                                Location loc = P.getPlayer().getLocation();
                                // Bukkit's getPlayer(String) can match a partial name, so the
                                // resolved player's full name is shown rather than args[0].
                                player.sendMessage("Haunting "+P.getPlayer().getName()+"!");
                                // Moves the haunting player to where the target stands right now.
                                // The haunter does not follow the target afterward.
                                player.teleport(loc);
                                P.getPlayer().sendMessage(player.getPlayer().getName() + " Is Haunting You!");
                                return true;
                                
                            }
                            
                        }
                        
                        //incorrect usage
                         else {
                           player.sendMessage("Incorrect Usage: /haunt [playersname]");
                            }
                    }
        }
                 // Every /haunt path ends here with true, including console senders and players
                 // whose Flags is 0. Those players get no message at all.
                 return true;
        }
        
        // Only reached for command names other than "haunt", so Bukkit shows the usage text.
        return false; 
    }
        
}

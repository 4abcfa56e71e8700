package me.QuavoTra.SMP_Hardcore;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /smprevive for operators and the console. It sets a player's Flags to 0 and, if they are
 * online, makes them visible again.
 */
public class OPCommands implements CommandExecutor {
    Statement st = null;
    ResultSet rs = null;
    // Database login and url info from config
        String user = SMP_Hardcore.config.getString("SQL_User");
        String pass = SMP_Hardcore.config.getString("SQL_Password");
        String url = "jdbc:mysql://"+SMP_Hardcore.config.getString("SQL_Host")+"/SMP_Hardcore";
    
	//make variable for LiveSee so we dont do a new true or false lookup for each person we update
        Boolean LiveSee = SMP_Hardcore.config.getBoolean("Live_Players_See_Ghosts");
    public static SMP_Hardcore plugin;	
    Logger log = Logger.getLogger("Minecraft");
    public OPCommands(SMP_Hardcore instance) {
        plugin = instance;
    }
    
    
    /**
     * ISDATOP is a field but is reset at the start of every call, so one sender's op state never
     * carries over to the next.
     */
    boolean ISDATOP = false;
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args ) {
        //if the command sender is a player then save them as a Player object
        Player player = null;
        
        //store players OP boolean state
        //if sender == console; then op can not be checked, however console sender can
        //never get death messages anyway; so set to false for now so we dont have to worry how it reacts =3
        ISDATOP = false;
        
        if (sender instanceof Player) {
            player = (Player) sender;
            if(player.getPlayer().isOp())
            {
            ISDATOP = true;
            }
            
        }
        else
        {
            //just make console op
            ISDATOP = true;
        }
        
        // Non-ops fall through to false, so Bukkit shows the usage text for whatever they sent.
        if(ISDATOP != false)
        {
                //SMP Revive
                if(cmd.getName().equalsIgnoreCase("smprevive"))
                {
                    if (args.length == 1) {
                            // Get player
                            Player P = Bukkit.getServer().getPlayerExact(args[0]);
                            String PString = args[0].trim();
                            int Flags = SMP_Hardcore.Playerconfig.getInt(PString.toLowerCase()+".Flags");
                    // A target who is alive, or who has no entry (getInt gives 0), gets no change
                    // and no reply. The command still returns true.
                    if(Flags != 0)
                    {
                    // An online target is also shown to everyone and has ghosts hidden from them.
                    if(P != null)
                    {
                    //Remove from hide list
                    SMP_Hardcore.Playerconfig.set(PString.toLowerCase()+".Flags", 0);
                    try {
                        SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);  
                    }
                    catch (IOException e) {
                     log.severe("Faied To Save Player File [Respawn: Iron]");
                    }
                    //Tell them they were revived
                    P.sendMessage("YOU HAVE BEEN REVIVED BY THE CONSOLE!");
                    //show them to everyone
                    Player[] onlinePlayers = plugin.getServer().getOnlinePlayers();
                                // Everyone is shown the revived player first. Ghosts are then
                                // hidden from that player, so they see only living players unless
                                // Live_Players_See_Ghosts is true.
                                for(Player p : onlinePlayers){ 
                                    p.showPlayer(P.getPlayer());
                                }
                       
			//make sure the Live_Players_See_Ghost option is not true, if it is not true then hide all ghosts from the player we just revived
                        if(LiveSee == false)
                        {
                            //hide players
                            for(Player p : onlinePlayers){
                                //check if they are flagged as a ghost
                                int flags = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
                                //if the flags value == 1 then they are a ghost
                                if(flags == 1)
                                {
                                    // hide from player we just ressurected
                                    P.getPlayer().hidePlayer(p.getPlayer());
                                }
                            }
                           
                        }
                    // Players with Flags 2 are not hidden, only those with exactly 1.
                    return true;
                    
                    }
                    else
                    {
                    // An offline target goes straight to 0, not 2. OnPlayer only teleports and
                    // clears inventory on join for 2, so neither happens here.
                    SMP_Hardcore.Playerconfig.set(PString.toLowerCase()+".Flags", 0);
                    try {
                        SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);  
                    }
                    catch (IOException e) {
                     log.severe("Faied To Save Player File [Respawn: Iron]");
                    }
                    } 
                    }
                    }
                    
                    //incorrect usage
                    else {
                           sender.sendMessage("Incorrect Usage: /smprevive [playersname]");
                    }
                    // Once smprevive is matched, this returns true even for wrong usage, so
                    // Bukkit's own usage text never appears.
                    return true;
                }
        } 
        
        return false; 
    }
        
}

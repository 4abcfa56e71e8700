package me.QuavoTra.SMP_Hardcore;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TimerTask;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;

//
// Ghost Smoke And Anti Starve
//
public class GhostSmoke extends TimerTask {
     Logger log = Logger.getLogger("Minecraft");
    private String _objectName;
    String user = SMP_Hardcore.config.getString("SQL_User");
            String pass = SMP_Hardcore.config.getString("SQL_Password");
            String url = "jdbc:mysql://"+SMP_Hardcore.config.getString("SQL_Host")+"/SMP_Hardcore";
    /**
     * Read once when the task is built; later config edits are not seen.
     */
    Boolean Ghost_Smoke = SMP_Hardcore.config.getBoolean("Ghost_Smoke");
            Statement st = null;
            ResultSet rs = null;

    GhostSmoke(String objectName) {
        _objectName = objectName;

    }

    /**
     * Repeats each timer run, so ghosts stay at full hunger.
     */
    public void run() {
       
        try{
            // plrs is an array with each player online
            Player[] plrs = Bukkit.getServer().getOnlinePlayers();

            // for each Player `p` in array `plrs`, do the code
        for(Player p : plrs) { 
            // Keyed by lowercased name; players with no entry read as 0 and are skipped.
            int Flags = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
            if ((Flags == 1) && (p != null)) {
                //flag value 1 = ghost
                //Set Hunger Bar To Full
                p.getPlayer().setFoodLevel(20);
                //If smoke is enabled then smoke
                if (Ghost_Smoke) {
                    p.getPlayer().getLocation().getWorld().playEffect(p.getPlayer().getLocation(), Effect.SMOKE, 5);
                }
            }
        }

            }catch(Exception e){
                // One failure ends this pass for the remaining players; the next run retries.
                log.warning("Ghost Smoke Choked");
            }
       }
    
}

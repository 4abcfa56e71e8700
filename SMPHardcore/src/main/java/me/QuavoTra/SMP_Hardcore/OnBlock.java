/*
 * Enforces hardcore rules through block and sign events. A player whose stored Flags value is
 * nonzero cannot place or break blocks. A sign whose first line contains "revive" and that sits on
 * the primary or secondary configured block revives the player named on its second line.
 * Per-player state (Flags, Reviver, X/Y/Z, Time) is kept in plugin.Playerconfig and saved to
 * plugin.PlayersInfo. Signs placed for living players are kept per owner in plugin.Blockconfig as
 * parallel X, Y and Z lists under Gold or Iron, saved to plugin.BlocksInfo; onSignChange adds to
 * these lists and onBlockBreak removes from them.
 */
package me.QuavoTra.SMP_Hardcore;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Extends JavaPlugin, but it is built with the main SMP_Hardcore instance and works only through
 * that instance's configs and files.
 */
public class OnBlock extends JavaPlugin implements Listener{

  //Connections For SQL (Unused In This Class)
  Statement st = null;
  ResultSet rs = null;
  
  //Set The Stuff Pulled From The Config
  String SignTitle = "revive";
  /**
   * Holds the first line of the most recent sign change; onSignChange overwrites it on each event.
   */
  String SignTitela = "";
  /**
   * Holds the second line of the most recent sign change; the pre-rez branch uses it as the owner
   * key in Blockconfig.
   */
  String SignName = "";
  String user = plugin.config.getString("SQL_User");
  String pass = plugin.config.getString("SQL_Password");
  String url = "jdbc:mysql://" + plugin.config.getString("SQL_Host") + "/SMP_Hardcore";
  /**
   * Block type ids compared with getTypeId() of the block under a sign. Blocka revives with no
   * cooldown; Blockb revives only when the Time cooldown is 0.
   */
  int Blocka = plugin.config.getInt("Primary_Block");
  int Blockb = plugin.config.getInt("Secondary_Block");
  /**
   * PreRez allows a sign to be recorded for a living player, SecondRevive enables Blockb revives,
   * and LiveSee, when false, hides players with Flags 1 from a newly revived player.
   */
  Boolean PreRez = plugin.config.getBoolean("Enable_Pre_Rez");
  Boolean SecondRevive = plugin.config.getBoolean("Enable_Secondary_Revive");
  Boolean LiveSee = plugin.config.getBoolean("Live_Players_See_Ghosts");
  
  //Plugin Stuff
  public static SMP_Hardcore plugin;
  Logger log = Logger.getLogger("Minecraft");

  public OnBlock(SMP_Hardcore instance)
  {
    this.plugin = instance;
  }
  
  //Listen For Placing Blocks
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent evt){
    // getInt yields 0 for a missing key, so players without an entry count as unflagged; keys are
    // lowercased names, matching how the revive code writes them.
    int Flags = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".Flags");  
    
    //If The Player Is Flagged Then Cancel The Block Place
    if(Flags != 0){
      evt.setCancelled(true);
      return;
    }
      }
    
  //Listen For Breaking Blocks
  @EventHandler
  public void onBlockBreak(BlockBreakEvent evt){
    // This is the same flag check as onBlockPlace, so a flagged player cannot remove revive signs
    // either.
    int Flags = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".Flags");  
    String Reviver = plugin.Playerconfig.getString(evt.getPlayer().getName().toLowerCase() + ".Reviver");
    String World = plugin.Playerconfig.getString(evt.getPlayer().getName().toLowerCase() + ".World");
    int X = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".X");
    int Y = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".Y");
    int Z = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".Z");
    int Time = plugin.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase() + ".Time");
    
    //If The Player Is Flagged Then Cancel The Block Break
    if(Flags != 0){
      evt.setCancelled(true);
      return;
    }
    
    //Set The Block
    Block block = evt.getBlock();
    
    //If Its A Sign
    if(block.getState() instanceof Sign){
    
        //Locate The Sign
        Sign s = (Sign) block.getState();
        String Linea = s.getLine(0);
        log.info(Linea);
        String Lineb = s.getLine(1);
        
        //If It Is A Revive Sign In The Normal World
        if(Linea.toLowerCase().contains(SignTitle) && (evt.getBlock().getLocation().getWorld().getEnvironment().toString() == "NORMAL")) {    
        
          //Check If Its On The Iron Block
            Location locb = evt.getBlock().getLocation();
            // Step down one block so the type check sees the block the sign stands on. A Blockb
            // base means the entry is under Iron; anything else means Gold.
            locb.setY(locb.getY() - 1);
           if (locb.getBlock().getTypeId() == Blockb) {
             int i = 0;
             int ii = 0;
             boolean foundIt = false;
             // Parallel lists: index i in X, Y and Z together gives one stored sign position. An
             // owner with no entries gives empty lists, so the loop finds nothing.
             List<Double> listOfX = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Iron.X");
             List<Double> listOfY = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Iron.Y");
             List<Double> listOfZ = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Iron.Z");
             
             //Find It In The List
             for (i=0; i < listOfX.size(); i++) {
                // Compared with the sign's own block coordinates, which is what the pre-rez code
                // stored. For example, a sign at 10, 64, -5 was stored as 10, 64, -5 because that
                // code adds 1 back to the base Y.
                if (listOfX.get(i) == s.getX() && listOfY.get(i) == s.getY() && listOfZ.get(i) == s.getZ()) {
                   foundIt = true;
                   ii = i;
                   break;
                }
             }
             if (foundIt) {
                // ii is an int, so remove(int) drops the entry by position, which keeps the three
                // lists aligned on the same index.
                listOfX.remove(ii);
                listOfY.remove(ii);
                listOfZ.remove(ii);
                // Writing the lists back and saving makes the removal persist. A sign with no
                // match leaves the file unchanged and sends no message.
                plugin.Blockconfig.set(Lineb.toLowerCase() + ".Iron.X",listOfX);
                plugin.Blockconfig.set(Lineb.toLowerCase() + ".Iron.Y",listOfY);
                plugin.Blockconfig.set(Lineb.toLowerCase() + ".Iron.Z",listOfZ);
                evt.getPlayer().sendMessage("You Have Just Deleted A Respawn Block! Owner: " + Lineb);
                try {
              plugin.Blockconfig.save(plugin.BlocksInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
          }
             
      } else {
      //Load The Gold Block Lists
      int i = 0;
      int ii = 0;
      boolean foundIt = false;
      // This runs the same search as the Iron case. It is reached for any base that is not Blockb,
      // including Blocka or an unrelated block.
      List<Double> listOfX = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Gold.X");
      List<Double> listOfY = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Gold.Y");
      List<Double> listOfZ = plugin.Blockconfig.getDoubleList(Lineb.toLowerCase() + ".Gold.Z");
      
      //Look For The Same Ones, When Found: Break And Save
      for (i=0; i < listOfX.size(); i++) {
         if (listOfX.get(i) == s.getX() && listOfY.get(i) == s.getY() && listOfZ.get(i) == s.getZ()) {
            foundIt = true;
            ii = i;
            break;
         }
      }
      //Remove Them
      if (foundIt) {
         // Removing by the same index from all three lists keeps the remaining positions paired.
         listOfX.remove(ii);
         listOfY.remove(ii);
         listOfZ.remove(ii);
         plugin.Blockconfig.set(Lineb.toLowerCase() + ".Gold.X",listOfX);
         plugin.Blockconfig.set(Lineb.toLowerCase() + ".Gold.Y",listOfY);
         plugin.Blockconfig.set(Lineb.toLowerCase() + ".Gold.Z",listOfZ);
         evt.getPlayer().sendMessage("You Have Just Deleted A Respawn Block! Owner: " + Lineb);
         try {
           plugin.Blockconfig.save(plugin.BlocksInfo);
         } catch(IOException e2) {
           log.severe("Faied To Save Player File [Respawn: Gold]");
         }
      }
     }
  }
  }
  }
   
  //Detect Signs Being Added
  @EventHandler
  public void onSignChange(SignChangeEvent evt)
  {
    //Find The Block
    Location loc = evt.getBlock().getLocation();
    // loc now points at the block under the sign. It is the base that gets checked, the block
    // cleared on revive, and the spot the player is teleported to.
    loc.setY(loc.getY() - 1);
    // Concatenating "" turns a null line into the text "null" rather than storing null in the
    // field.
    SignTitela = evt.getLine(0) + "";
    // If the base is neither configured block, the sign stays an ordinary sign and no message is
    // sent.
    SignName = evt.getLine(1) + "";
    //Check If Its On The Primary Or Secondary Block
    if (loc.getBlock().getTypeId() == Blocka | loc.getBlock().getTypeId() == Blockb) {
       
      //If Its Account Related Signs (Revive/Pre-Revive)
    if(SignTitela.toLowerCase().contains(SignTitle)){
      // Revive signs are handled only in worlds whose environment is NORMAL; other worlds get the
      // message at the end.
      if(evt.getBlock().getLocation().getWorld().getEnvironment().toString() == "NORMAL") {
     // A null section means the named player has no Playerconfig entry, so that player can be
     // neither revived nor pre-registered.
     if (plugin.Playerconfig.get(evt.getLine(1).toLowerCase()) != null) {
     //Check If The Player Is Dead
     if (plugin.Playerconfig.getInt(evt.getLine(1).toLowerCase() + ".Flags") != 0) {
        // Time is the remaining Blockb cooldown; only 0 permits a Blockb revive.
        int PLTime = plugin.Playerconfig.getInt(evt.getLine(1).toLowerCase() + ".Time");       
     //Check If It Is The Primary Or Secondary Block
     if (loc.getBlock().getTypeId() == Blocka | loc.getBlock().getTypeId() == Blockb) {                           
     //Check If It Is The Primary Block
    if(loc.getBlock().getTypeId() == Blocka) {
      // Type id 0 is set on both the sign and its base, so each revive uses them up. The lightning
      // effect and the zero-power explosion are for show only.
      evt.getBlock().setTypeId(0);
      loc.getBlock().setTypeId(0);
      loc.getWorld().strikeLightningEffect(loc);
      loc.getWorld().createExplosion(loc, 0.0F);
      
      //Revive The Player Aalso In Bukkit
                evt.getPlayer().sendMessage("Succesfully Revived: " + evt.getLine(1).trim() + "!");
                // getPlayerExact returns null when the named player is offline, which selects the
                // deferred branch below.
                Player P = Bukkit.getServer().getPlayerExact(evt.getLine(1));
                String ReviverName = evt.getPlayer().getName();
                if (P != null) {
                // First the revived player is made visible to every online player. Then, if
                // LiveSee is false, each player with Flags 1 is hidden from the revived one.
                Player[] plrs = this.plugin.getServer().getOnlinePlayers();
                for (Player p : plrs){
                p.showPlayer(P.getPlayer());
                }
                if(!LiveSee){
                //Hide Ghosts From The Revived Player
                for (Player p : plrs){
          //Call The Flag ints And Chekc Them            
          int Flags = plugin.Playerconfig.getInt(p.getPlayer().getName().toLowerCase() + ".Flags");  
          if(Flags == 1){
          P.getPlayer().hidePlayer(p.getPlayer());
          }
                }
                }
                //Reset The Player
                P.getPlayer().setFoodLevel(20);
                // Inventory, food and game mode are reset so the revived player starts fresh in
                // survival.
                P.getPlayer().getInventory().clear();
                P.getPlayer().setGameMode(GameMode.SURVIVAL);
                //Save The Player Into The .yml
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Flags",0);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Reviver",ReviverName);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".X",loc.getX());
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Y",loc.getY()  + 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Z",loc.getZ());
                try {
              plugin.Playerconfig.save(plugin.PlayersInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
            //Set The Player Stats More
                P.getPlayer().setFireTicks(0);
                // The teleport targets loc itself, the cleared base position, not the stored Y
                // plus 2.
                P.teleport(loc);
                P.setPlayerListName(ChatColor.GREEN + P.getPlayer().getName());
                //Tell The Player He Was Revived
                P.sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + evt.getPlayer().getName() + ChatColor.GREEN + "!");  

                }
                //If Player Is Offline Save The Revive For Later
                else {
                // Offline case: Flags 2 keeps the player flagged, and so still barred from blocks,
                // while Reviver and the coordinates record where the revive happened, the same
                // data an online revive writes.
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Flags", 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Reviver",ReviverName);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".X",loc.getX());
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Y",loc.getY()  + 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Z",loc.getZ());
                try {
              plugin.Playerconfig.save(plugin.PlayersInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
              }           
      //Revive With The Secondary (Iron) Block
      } else if(loc.getBlock().getTypeId() == Blockb & PLTime == 0 & SecondRevive) {
      evt.getBlock().setTypeId(0);
      loc.getBlock().setTypeId(0);
      loc.getWorld().strikeLightningEffect(loc);
      loc.getWorld().createExplosion(loc, 0.0F);
      
      //Revive The Player Aalso In Bukkit
                evt.getPlayer().sendMessage("Succesfully Revived: " + evt.getLine(1).trim() + "!");
                Player P = Bukkit.getServer().getPlayerExact(evt.getLine(1));
                String ReviverName = evt.getPlayer().getName();
                if (P != null) {  
                Player[] plrs = this.plugin.getServer().getOnlinePlayers();
                //Show The Revived Player To Everyone
                for (Player p : plrs){
              p.showPlayer(P.getPlayer());
              }
                if(!LiveSee){
          for (Player p : plrs){
          //Call The Flag ints And Chekc Them            
          int Flags = plugin.Playerconfig.getInt(p.getPlayer().getName().toLowerCase() + ".Flags");  
          if(Flags == 1){
          P.getPlayer().hidePlayer(p.getPlayer());
          }
                }
                          }
          P.getPlayer().getInventory().clear();
                P.getPlayer().setGameMode(GameMode.SURVIVAL);
                P.getPlayer().setFoodLevel(20);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Flags",0);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Reviver",ReviverName);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".X",loc.getX());
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Y",loc.getY()  + 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Z",loc.getZ());
                // Sets Time to 30, so later Blockb revives fail while Time is nonzero; the message
                // to the player calls it minutes.
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Time",30);
                try {
              plugin.Playerconfig.save(plugin.PlayersInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
            //Set The Player Stats
            P.teleport(loc);
                P.setPlayerListName(ChatColor.GREEN + P.getPlayer().getName());
                //Tell The Player He Was Revived
                P.sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + evt.getPlayer().getName() + ChatColor.GREEN + " Using A Iron Block, You cannot be Revived With A Iron Block For 30 Minutes!");  
                }
                //If Player Is Offline Save The Revive And The 30 Minute Cooldown
                else {
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Flags", 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Reviver",ReviverName);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".X",loc.getX());
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Y",loc.getY()  + 2);
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Z",loc.getZ());
                // The cooldown is written even when the revive is deferred, so going offline does
                // not avoid it.
                plugin.Playerconfig.set(evt.getLine(1).trim().toLowerCase() + ".Time",30);
                try {
              plugin.Playerconfig.save(plugin.PlayersInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
              }           
      //Iron Revive Still On Cooldown
      } else if(SecondRevive) {
        evt.getPlayer().sendMessage("You Cant Revive That Player With A Iron Block For Another " + PLTime + " Minutes!");
      }
     }
     }
      //Player Not Dead
     else if(PreRez) {
         Location locb = evt.getBlock().getLocation();
            locb.setY(locb.getY() - 1);
           if (locb.getBlock().getTypeId() == Blockb) {
             List<Double> listOfX = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Iron.X");
             List<Double> listOfY = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Iron.Y");
             List<Double> listOfZ = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Iron.Z");
             listOfX.add(locb.getX());
             // Adding 1 undoes the step down, storing the sign's own Y so it matches s.getY() in
             // onBlockBreak.
             listOfY.add(locb.getY() + 1);
             listOfZ.add(locb.getZ());
             plugin.Blockconfig.set(SignName.toLowerCase() + ".Iron.X",listOfX);
             plugin.Blockconfig.set(SignName.toLowerCase() + ".Iron.Y",listOfY);
             plugin.Blockconfig.set(SignName.toLowerCase() + ".Iron.Z",listOfZ);
          } else {
          // Reaching this else means a Blocka base, because the outer check lets through only
          // Blocka or Blockb.
          List<Double> listOfX = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Gold.X");
          List<Double> listOfY = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Gold.Y");
          List<Double> listOfZ = plugin.Blockconfig.getDoubleList(SignName.toLowerCase() + ".Gold.Z");
          listOfX.add(locb.getX());
          listOfY.add(locb.getY() + 1);
          listOfZ.add(locb.getZ());
          plugin.Blockconfig.set(SignName.toLowerCase() + ".Gold.X",listOfX);
          plugin.Blockconfig.set(SignName.toLowerCase() + ".Gold.Y",listOfY);
          plugin.Blockconfig.set(SignName.toLowerCase() + ".Gold.Z",listOfZ);
           }
          try {
              // One save covers both the Iron and the Gold path.
              plugin.Blockconfig.save(plugin.BlocksInfo);
            } catch(IOException e2) {
              log.severe("Faied To Save Player File [Respawn: Gold]");
            }
          //Player Not Dead So Added Pre-Rez
          evt.getPlayer().sendMessage("Player Not Dead! Pre-Rez Block Added!");
        //Player Not Dead
     }else {
        // With PreRez off, a living player gets this message and nothing is recorded.
        evt.getPlayer().sendMessage("Player Not Dead!");
       }
      
     }
      else{
        // The named player has no Playerconfig entry.
        evt.getPlayer().sendMessage("Name Does Not Exist!");
        }
      }
      else{
        evt.getPlayer().sendMessage("You Can only Revive A Player In The Normal World!");
        } 
      
      }
    }
  }
   
}

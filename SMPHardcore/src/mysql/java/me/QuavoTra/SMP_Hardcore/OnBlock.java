/*
 * Block listener for a revive system stored in the MySQL players and revive_blocks tables. Placing
 * and breaking blocks are cancelled for any player whose Flags value is non-zero. A zero-Flags
 * player who breaks a revive sign deletes its matching revive_blocks row. Writing a sign whose
 * first line contains "revive" on top of either configured block revives the player named on the
 * second line. If that player still has Flags 0 and pre-rez is enabled, it records a revive block
 * instead. Each handler opens its own connection and reuses the shared st and rs fields, closing
 * them in finally blocks.
 */
package me.QuavoTra.SMP_Hardcore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;

public class OnBlock extends BlockListener
{
  /**
   * Shared by all handlers. Each handler reassigns them, and the finally blocks close whichever
   * were assigned last.
   */
  Statement st = null;
  ResultSet rs = null;
  /**
   * Matched as a substring of the lower-cased first line, so a line such as "Revive Me" also
   * qualifies.
   */
  String SignTitle = "revive";
  /**
   * Overwritten by onSignChange with the sign's first and second lines on every call.
   */
  String SignTitela = "";
  String SignName = "";

  String user = SMP_Hardcore.config.getString("SQL_User");
  String pass = SMP_Hardcore.config.getString("SQL_Password");

  String url = "jdbc:mysql://" + SMP_Hardcore.config.getString("SQL_Host") + "/SMP_Hardcore";

  /**
   * Block type ids from the config. Reviving on Blockb requires the Time column to be 0 and then
   * sets it to 30; Blocka has no such limit.
   */
  int Blocka = SMP_Hardcore.config.getInt("Primary_Block");
  int Blockb = SMP_Hardcore.config.getInt("Secondary_Block");

  /**
   * Read once at construction: pre-rez recording, revives on the secondary block, and whether
   * revived players keep seeing players with Flags 1.
   */
  Boolean PreRez = Boolean.valueOf(SMP_Hardcore.config.getBoolean("Enable_Pre_Rez"));
  Boolean SecondRevive = Boolean.valueOf(SMP_Hardcore.config.getBoolean("Enable_Secondary_Revive"));
  Boolean LiveSee = Boolean.valueOf(SMP_Hardcore.config.getBoolean("Live_Players_See_Ghosts"));

  public static SMP_Hardcore plugin;
  Logger log = Logger.getLogger("Minecraft");

  public OnBlock(SMP_Hardcore instance) {
    plugin = instance;
  }

  /**
   * Cancels placement for a non-zero Flags value. A missing row or Flags 0 lets the placement
   * through.
   */
  public void onBlockPlace(BlockPlaceEvent evt) {
    Connection conn = null;
    try {
      conn = DriverManager.getConnection(this.url, this.user, this.pass);

      this.st = conn.createStatement();
      this.rs = this.st.executeQuery("Select Flags From players Where Name = '" + evt.getPlayer().getName() + "';");

      if (this.rs.absolute(1)) {
        int Flags = this.rs.getInt(1);
        if (Flags != 0) {
          evt.setCancelled(true);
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

  /**
   * Same Flags gate as placement. Only zero-Flags players reach the sign handling below.
   */
  public void onBlockBreak(BlockBreakEvent evt) {
    Connection conn = null;
    try {
      conn = DriverManager.getConnection(this.url, this.user, this.pass);

      this.st = conn.createStatement();
      this.rs = this.st.executeQuery("Select Flags From players Where Name = '" + evt.getPlayer().getName() + "';");

      if (this.rs.absolute(1)) {
        int Flags = this.rs.getInt(1);
        if (Flags != 0) {
          evt.setCancelled(true);
        } else {
          Block block = evt.getBlock();
          if ((block.getState() instanceof Sign)) {
            Sign s = (Sign)block.getState();
            String Linea = s.getLine(0);
            log.info(Linea);
            String Lineb = s.getLine(1);
            // Needs "revive" in the first line and a passing world environment check. The second
            // line is taken as the owner's name.
            if ((Linea.toLowerCase().contains(this.SignTitle)) && (evt.getBlock().getLocation().getWorld().getEnvironment().toString() == "NORMAL")) {
              try {
                // The name is a bound parameter and the coordinates come from the sign's block
                // position. The lookup therefore matches only a row recorded at this exact block.
                PreparedStatement FindReviveBlock = conn.prepareStatement("Select ID From revive_blocks Where Name = ?" + " AND X = " + s.getX() + " AND Y = " + s.getY() + " AND Z = " + s.getZ() + ";");
                FindReviveBlock.setString(1, Lineb);
                // Reassigned so the inner finally closes this prepared statement and its result
                // set.
                this.st = FindReviveBlock;
                this.rs = FindReviveBlock.executeQuery();
                if (this.rs.absolute(1)) {
                  // LIMIT 1 deletes at most one row. The event is not cancelled, so the sign still
                  // breaks.
                  PreparedStatement CreateDeathInstance = conn.prepareStatement("DELETE FROM `revive_blocks` WHERE `Name`=?" + " AND `X`=" + s.getX() + " AND `Y`=" + s.getY() + " AND `Z`=" + s.getZ() + " LIMIT 1;");
                  CreateDeathInstance.setString(1, Lineb);
                  CreateDeathInstance.executeUpdate();
                  CreateDeathInstance.close();
                  evt.getPlayer().sendMessage("You Have Just Deleted A Respawn Block! Owner: " + Lineb);
                }
                conn.close();
              } catch (SQLException e) {
                e.printStackTrace();
              } finally {
                try {
                  if (this.rs != null) {
                    this.rs.close();
                  }
                  if (this.st != null)
                    this.st.close();
                }
                catch (SQLException e) {
                  e.printStackTrace();
                }
              }
            }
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

  /**
   * loc is moved one block down, so every later type check and effect uses the block beneath the
   * sign.
   */
  public void onSignChange(SignChangeEvent evt) {
    Location loc = evt.getBlock().getLocation();
    loc.setY(loc.getY() - 1.0D);
    Connection conn = null;
    // Concatenating an empty string turns a null line into the text "null" instead of failing on
    // toLowerCase.
    this.SignTitela = (evt.getLine(0) + "");
    this.SignName = (evt.getLine(1) + "");
    // Entry gate: the block beneath must be Blocka or Blockb, and the first line must contain
    // "revive". Otherwise nothing happens and no message is sent.
    if ((loc.getBlock().getTypeId() == this.Blocka | loc.getBlock().getTypeId() == this.Blockb) && (this.SignTitela.toLowerCase().contains(this.SignTitle)))
    {
      // Revives and pre-rez rows are handled only when this environment check passes. Otherwise
      // the player is told revives work only in the normal world, and the sign is left as written.
      if (evt.getBlock().getLocation().getWorld().getEnvironment().toString() == "NORMAL")
        try
        {
          conn = DriverManager.getConnection(this.url, this.user, this.pass);

          // Looks up the raw second line. When no row matches, the player is told the name does
          // not exist.
          PreparedStatement FindPlayer = conn.prepareStatement("Select Flags, Time From players Where Name = ?;");
          FindPlayer.setString(1, evt.getLine(1));
          this.st = FindPlayer;
          this.rs = FindPlayer.executeQuery();

          if (this.rs.absolute(1)) {
            int Flags = this.rs.getInt(1);
            int Time = this.rs.getInt(2);
            // A non-zero Flags value takes the revive path. Flags 0 takes the pre-rez path, or the
            // "Player Not Dead!" reply when pre-rez is off.
            if (Flags != 0) {
              if (loc.getBlock().getTypeId() == this.Blocka | loc.getBlock().getTypeId() == this.Blockb) {
                if (loc.getBlock().getTypeId() == this.Blocka) {
                  // Sets both the sign and the block beneath to id 0, then plays a lightning
                  // effect and a power-0 explosion at that spot.
                  evt.getBlock().setTypeId(0);
                  loc.getBlock().setTypeId(0);
                  loc.getWorld().strikeLightningEffect(loc);
                  loc.getWorld().createExplosion(loc, 0.0F);
                  evt.getPlayer().sendMessage("Succesfully Revived: " + evt.getLine(1).trim() + "!");
                  // getPlayerExact uses the untrimmed second line. The UPDATE statements below
                  // match on the trimmed, lower-cased form instead.
                  Player P = Bukkit.getServer().getPlayerExact(evt.getLine(1));
                  String ReviverName = evt.getPlayer().getName();
                  if (P != null) {
                    // Makes the revived player visible again to every online player.
                    for (Player p : plugin.getServer().getOnlinePlayers()) {
                      p.showPlayer(P.getPlayer());
                    }
                    // With LiveSee off, the revived player stops seeing each online player whose
                    // row has Flags 1. The local rs here shadows the field.
                    if (!LiveSee.booleanValue()) {
                      try {
                        this.st = conn.createStatement();
                        ResultSet rs = this.st.executeQuery("Select Flags, Name From players Where Flags =1;");
                        while (rs.next()) {
                          String PName = rs.getString(2);
                          Player Online = Bukkit.getServer().getPlayer(PName);
                          if (Online != null) {
                            P.getPlayer().hidePlayer(Online);
                          }
                        }
                      } catch (SQLException e) {
                        e.printStackTrace();
                      }
                    }

                    P.getPlayer().setFoodLevel(20);
                    P.getPlayer().getInventory().clear();
                    P.getPlayer().setGameMode(GameMode.SURVIVAL);

                    // Online case: sets Flags to 0 and records the reviver and a position two
                    // above the block beneath. A sign at Y 64 gives loc Y 63 and a stored Y of 65.
                    // The teleport itself goes to loc.
                    PreparedStatement CreateDeathInstance = conn.prepareStatement("UPDATE `players` SET `Flags`=0, `Reviver`= ?, `X`=" + loc.getX() + ", " + "`Y`= " + (loc.getY() + 2.0D) + ", " + "`Z`=" + loc.getZ() + " WHERE `Name`=? LIMIT 1;");
                    CreateDeathInstance.setString(1, ReviverName);
                    CreateDeathInstance.setString(2, evt.getLine(1).trim().toLowerCase());
                    CreateDeathInstance.executeUpdate();
                    CreateDeathInstance.close();
                    P.getPlayer().setFireTicks(0);
                    P.teleport(loc);
                    P.setPlayerListName(ChatColor.GREEN + P.getPlayer().getName());
                    P.sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + evt.getPlayer().getName() + ChatColor.GREEN + "!");
                    conn.close();
                    // Returning skips the offline update below. The finally block still runs and
                    // closes st, rs and the connection.
                    return;
                  }
                  // Offline case: the same update but with Flags 2, with the reviver and position
                  // stored for later.
                  PreparedStatement CreateDeathInstance = conn.prepareStatement("UPDATE `players` SET `Flags`=2, `Reviver`= ?, `X`=" + loc.getX() + ", " + "`Y`= " + (loc.getY() + 2.0D) + ", " + "`Z`=" + loc.getZ() + " WHERE `Name`=? LIMIT 1;");
                  CreateDeathInstance.setString(1, ReviverName);
                  CreateDeathInstance.setString(2, evt.getLine(1).trim().toLowerCase());
                  CreateDeathInstance.executeUpdate();
                  CreateDeathInstance.close();
                }
                else if ((loc.getBlock().getTypeId() == this.Blockb & Time == 0) && (this.SecondRevive.booleanValue())) {
                  evt.getBlock().setTypeId(0);
                  loc.getBlock().setTypeId(0);
                  loc.getWorld().strikeLightningEffect(loc);
                  loc.getWorld().createExplosion(loc, 0.0F);
                  evt.getPlayer().sendMessage("Succesfully Revived: " + evt.getLine(1).trim() + "!");
                  Player P = Bukkit.getServer().getPlayerExact(evt.getLine(1));
                  String ReviverName = evt.getPlayer().getName();
                  if (P != null) {
                    for (Player p : plugin.getServer().getOnlinePlayers()) {
                      p.showPlayer(P.getPlayer());
                    }
                    if (!LiveSee.booleanValue()) {
                      try {
                        this.st = conn.createStatement();
                        ResultSet rs = this.st.executeQuery("Select Flags, Name From players Where Flags =1;");
                        while (rs.next()) {
                          String PName = rs.getString(2);
                          Player Online = Bukkit.getServer().getPlayer(PName);
                          if (Online != null) {
                            P.getPlayer().hidePlayer(Online);
                          }
                        }
                      } catch (SQLException e) {
                        e.printStackTrace();
                      }
                    }

                    P.getPlayer().getInventory().clear();
                    P.getPlayer().setGameMode(GameMode.SURVIVAL);
                    P.getPlayer().setFoodLevel(20);

                    PreparedStatement CreateDeathInstance = conn.prepareStatement("UPDATE `players` SET `Time`=30, `Flags`=0, `Reviver`= ?, `X`=" + loc.getX() + ", " + "`Y`= " + (loc.getY() + 2.0D) + ", " + "`Z`=" + loc.getZ() + " WHERE `Name`=? LIMIT 1;");
                    CreateDeathInstance.setString(1, ReviverName);
                    CreateDeathInstance.setString(2, evt.getLine(1).trim().toLowerCase());
                    CreateDeathInstance.executeUpdate();
                    CreateDeathInstance.close();
                    P.teleport(loc);
                    P.setPlayerListName(ChatColor.GREEN + P.getPlayer().getName());
                    P.sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + evt.getPlayer().getName() + ChatColor.GREEN + " Using A Iron Block, You cannot be Revived With A Iron Block For 30 Minutes!");

                    conn.close();
                    return;
                  }
                  PreparedStatement CreateDeathInstance = conn.prepareStatement("UPDATE `players` SET `Time`=30, `Flags`=2, `Reviver`= ?, `X`=" + loc.getX() + ", " + "`Y`= " + (loc.getY() + 2.0D) + ", " + "`Z`=" + loc.getZ() + " WHERE `Name`=? LIMIT 1;");
                  CreateDeathInstance.setString(1, ReviverName);
                  CreateDeathInstance.setString(2, evt.getLine(1).trim().toLowerCase());
                  CreateDeathInstance.executeUpdate();
                  CreateDeathInstance.close();
                }
                else if (this.SecondRevive.booleanValue()) {
                  // Reached only for Blockb with a non-zero Time while secondary revives are on.
                  // When they are off, nothing is sent.
                  evt.getPlayer().sendMessage("You Cant Revive That Player With A Iron Block For Another " + Time + " Minutes!");
                }
              }
            }
            else if (this.PreRez.booleanValue()) {
              // locc is the same object as locb, so lowering locc lowers locb too. Test holds the
              // sign's Y from before that change. For a sign at Y 64 the insert stores 64, while
              // locb now reads 63.
              Location locb = evt.getBlock().getLocation();
              double Test = evt.getBlock().getLocation().getY();
              Location locc = locb;
              locc.setY(locc.getY() - 1.0D);
              // The row's Type is "Iron" when the block beneath is Blockb. Otherwise it is "Gold",
              // which the entry gate limits to Blocka.
              if (locc.getBlock().getTypeId() == this.Blockb) {
                PreparedStatement CreateDeathInstance = conn.prepareStatement("INSERT INTO `revive_blocks` (`Name`, `World`, `X`, `Y`, `Z`, `Type`) VALUES (?, '" + evt.getPlayer().getWorld().getName() + "', '" + locb.getX() + "', '" + Test + "', '" + locb.getZ() + "', 'Iron');");
                CreateDeathInstance.setString(1, evt.getLine(1).trim());
                CreateDeathInstance.executeUpdate();
                CreateDeathInstance.close();
              }
              else {
                PreparedStatement CreateDeathInstance = conn.prepareStatement("INSERT INTO `revive_blocks` (`Name`, `World`, `X`, `Y`, `Z`, `Type`) VALUES (?, '" + evt.getPlayer().getWorld().getName() + "', '" + locb.getX() + "', '" + Test + "', '" + locb.getZ() + "', 'Gold');");
                CreateDeathInstance.setString(1, evt.getLine(1).trim());
                CreateDeathInstance.executeUpdate();
                CreateDeathInstance.close();
              }

              // The named player keeps Flags 0. Only a revive_blocks row is added, which
              // onBlockBreak later looks up by name and coordinates.
              evt.getPlayer().sendMessage("Player Not Dead! Pre-Rez Block Added!");
            } else {
              evt.getPlayer().sendMessage("Player Not Dead!");
            }
          } else {
            evt.getPlayer().sendMessage("Name Does Not Exist!");
          }
          conn.close();
        } catch (SQLException e) {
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
      else
        evt.getPlayer().sendMessage("You Can only Revive A Player In The Normal World!");
    }
  }
}

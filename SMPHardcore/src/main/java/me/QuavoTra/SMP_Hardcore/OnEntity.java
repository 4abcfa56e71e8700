/*
 * Enforces a hardcore rule through Bukkit events. When a player dies, onEntityDeath sets that
 * player's Flags entry in the shared Playerconfig to 1, saves it to PlayersInfo and places a grave
 * sign. The damage and targeting handlers read the same lowercased-name Flags key and cancel the
 * event for any nonzero value, so a flagged player neither takes nor deals entity damage and is
 * never targeted.
 */
package me.QuavoTra.SMP_Hardcore;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnEntity implements Listener {
	
	Statement st = null;
	ResultSet rs = null;
	String user = SMP_Hardcore.config.getString("SQL_User");
	String pass = SMP_Hardcore.config.getString("SQL_Password");
	String url = "jdbc:mysql://" + SMP_Hardcore.config.getString("SQL_Host") + "/SMP_Hardcore";
	String name = "";
	
	public static SMP_Hardcore plugin;
	Logger log = Logger.getLogger("Minecraft");
	
	public OnEntity(SMP_Hardcore instance)
	{
		plugin = instance;
	}
	
	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent evt)
	{
		// Only spawns whose reason is CUSTOM are blocked; all other spawn reasons pass through.
		if (evt.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM)
			evt.setCancelled(true);
	}
	
	@EventHandler
	public void onEntityDamage (EntityDamageEvent evt)
	{
		if(evt.getEntity() instanceof Player)
		{
			// getInt returns 0 when the name has no Flags entry, so players who have not died are
			// unaffected; lowercasing matches the key written on death.
			int Flags = SMP_Hardcore.Playerconfig.getInt(((Player) evt.getEntity()).getName().toLowerCase() + ".Flags");
			if(Flags != 0)
			{
				evt.setCancelled(true);
			}
			
		}
		// Checked independently of the victim check, so a flagged attacker's hit is cancelled even
		// when the victim is a mob or an unflagged player.
		if(evt instanceof EntityDamageByEntityEvent)
		{
			EntityDamageByEntityEvent evtb = (EntityDamageByEntityEvent)evt; 
			
			if(evtb.getDamager() instanceof Player)
			{
				int Flags = SMP_Hardcore.Playerconfig.getInt(((Player) evtb.getDamager()).getName().toLowerCase() + ".Flags");
				if(Flags != 0)
				{
					evt.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityTarget(EntityTargetEvent evt) {
		if(evt.getTarget() instanceof Player)
		{
			int Flags = SMP_Hardcore.Playerconfig.getInt(((Player) evt.getTarget()).getName().toLowerCase() + ".Flags");
			if(Flags != 0)
			{
				evt.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent evt) {
		if(evt.getEntity() instanceof Player)
		{
			// Bukkit delivers player deaths as PlayerDeathEvent, which this cast relies on.
			PlayerDeathEvent evtb = (PlayerDeathEvent) evt;
			
			Location loc = evt.getEntity().getLocation();
			
			World w = loc.getWorld();
			
			loc.setY(loc.getY());
			
			name = evtb.getEntity().getName();
			SMP_Hardcore.Playerconfig.set(name.toLowerCase() + ".Flags", 1);
			try {
				// A failed save is only logged, leaving the flag set in memory but not on disk.
				SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
			} catch (IOException e) {
				log.severe("Faied To Save Player File [Entity Death]");
			}
			
			// Place a grave sign where the player died
			Block b = w.getBlockAt(loc);
			// Turns the block into the sign type that the cast to Sign below depends on; update()
			// then writes the four lines to the world.
			b.setTypeId(63);
			BlockState state = b.getState();
			Sign s = (Sign)state;
			s.setLine(0, "R.I.P");
			s.setLine(1, "");
			s.setLine(2, "Here Lies");
			s.setLine(3, name);
			s.update();
		}
	}
	
}

package me.QuavoTra.SMP_Hardcore;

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
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnEntity extends EntityListener {
	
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
	
	public void onCreatureSpawn(CreatureSpawnEvent evt)
	{
		if (evt.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM)
			evt.setCancelled(true);
	}
	
	public void onEntityDamage (EntityDamageEvent evt)
	{
		if(evt.getEntity() instanceof Player)
		{
			try
			{			
				Connection conn = DriverManager.getConnection(url, user, pass);
				st = conn.createStatement();
				
				rs = st.executeQuery("Select Flags From players Where ID = '" + evt.getEntity().getUniqueId() + "';");
				
				if(rs.absolute(1)) 
				{
					int Flags = rs.getInt(1);
					if(Flags != 0)
					{
						evt.setCancelled(true);
					}
				}
				conn.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			
		}
		if(evt instanceof EntityDamageByEntityEvent)
		{
			EntityDamageByEntityEvent evtb = (EntityDamageByEntityEvent)evt; 
			
			if(evtb.getDamager() instanceof Player)
			{
				try {
					Connection conn = DriverManager.getConnection(url, user, pass);
					st = conn.createStatement();
					
					rs = st.executeQuery("Select Flags From players Where ID = '" + evtb.getDamager().getUniqueId() + "';");
					
					if(rs.absolute(1)) 
					{
						int Flags = rs.getInt(1);
						if(Flags != 0)
						{
							evt.setCancelled(true);
						}
					}
					conn.close();
				} 
				catch (SQLException e) {
					e.printStackTrace();
				}
				finally {
					try {
						if (rs != null) {
							rs.close();
						}
						if (st != null) {
							st.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void onEntityTarget(EntityTargetEvent evt) {
		if(evt.getTarget() instanceof Player)
		{
			try
			{			
				Connection conn = DriverManager.getConnection(url, user, pass);
				st = conn.createStatement();
				
				rs = st.executeQuery("Select Flags From players Where ID = '" + evt.getTarget().getUniqueId() + "';");
				
				if(rs.absolute(1)) 
				{
					int Flags = rs.getInt(1);
					if(Flags != 0)
					{
						evt.setCancelled(true);
					}
				}
				conn.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
					}
					if (st != null) {
						st.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void onEntityDeath(EntityDeathEvent evt) {
		if(evt.getEntity() instanceof Player)
		{
			PlayerDeathEvent evtb = (PlayerDeathEvent) evt;
			
			Location loc = evt.getEntity().getLocation();
			
			World w = loc.getWorld();
			
			loc.setY(loc.getY());
			
			try
			{			
				Connection conn = DriverManager.getConnection(url, user, pass);
				st = conn.createStatement();
				
				rs = st.executeQuery("Select Name From players Where ID = '" + evt.getEntity().getUniqueId() + "';");
				
				if(rs.absolute(1)) 
				{
			    	name = rs.getString(1);
				}
				else
			    {
			    	log.info("[SMP_Hardcore] ERROR!: Entity On Death -> Player -> Unable To Match Unique ID Into Database");
			    }
				
				PreparedStatement CreateDeathInstance = conn.prepareStatement("UPDATE `players` SET `Flags`=1 WHERE `ID`='" + evt.getEntity().getUniqueId() + "' LIMIT 1;");
				CreateDeathInstance.executeUpdate();
				CreateDeathInstance.close();
				conn.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			
			// Place a grave sign where the player died
			Block b = w.getBlockAt(loc);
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

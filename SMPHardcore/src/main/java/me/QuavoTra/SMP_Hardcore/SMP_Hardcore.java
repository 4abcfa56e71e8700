/*
 * Starts a Bukkit plugin that copies any missing default YAML files into its data folder, loads
 * them into three shared static configurations, and, if Enable_Plugin is set, prepares a MySQL
 * database with two tables. Commands, event listeners and the two optional repeating timers are
 * set up only when the SQL setup raised no SQLException. onDisable cancels whichever timers were
 * started, and saveYamls and loadYamls read or write all three files together.
 */
package me.QuavoTra.SMP_Hardcore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Timer;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SMP_Hardcore extends JavaPlugin {

	/**
	 * Static so other code can reach the configurations without a plugin instance; they stay null
	 * until onEnable assigns them.
	 */
	public static File configFile;
	public static FileConfiguration config;
	public static File PlayersInfo;
	public static FileConfiguration Playerconfig;
	public static File BlocksInfo;
	public static FileConfiguration Blockconfig;
	
	/**
	 * Starts true and is cleared only by an SQLException during database setup, which then blocks
	 * all command and listener registration.
	 */
	private Boolean MYSQLCONNECT = true;
	
	Logger log = Logger.getLogger("Minecraft");
	private GhostCommands myExecutor;
	private Timer Timer1;
	private Timer Timer2;
	
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		
		configFile = new File(getDataFolder(), "config.yml");
		PlayersInfo = new File(getDataFolder(), "players.yml");
		BlocksInfo = new File(getDataFolder(), "blocks.yml");
		// A failure while copying defaults is only printed, so enabling continues and loadYamls
		// may then read missing files.
		try {
			firstRun();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		config = new YamlConfiguration();
		Playerconfig = new YamlConfiguration();
		Blockconfig = new YamlConfiguration();
		// Must run after firstRun so that missing files have already been copied from the plugin's
		// resources before they are read.
		loadYamls();
		
		if (config.getBoolean("Enable_Plugin")) {
			
			int PerTick = config.getInt("Ghost_Smoke_Per_Tick");
		
			String user		= config.getString("SQL_User");
		    String pass		= config.getString("SQL_Password");
		    // The host value comes straight after the scheme, so it may carry a port such as
		    // host:3306; the database name is appended later for the second connection.
		    String url 		= "jdbc:mysql://" + config.getString("SQL_Host");
		    Boolean SecondRevive	= config.getBoolean("Enable_Secondary_Revive");
		    Boolean Ghost_Smoke = config.getBoolean("Ghost_Smoke");
		    
		    Connection conn = null;
	        PreparedStatement CreateDatabase;
	        
	        Connection connb = null;
	        PreparedStatement CreateTable;
	        try {
	        	
	        	// The first connection has no database in its URL so that CREATE DATABASE can run;
	        	// it is closed before reconnecting to the new database.
	        	conn = DriverManager.getConnection(url, user, pass);
	        	CreateDatabase = conn.prepareStatement("CREATE DATABASE IF NOT EXISTS SMP_Hardcore;");
	        	CreateDatabase.executeUpdate();
		        CreateDatabase.close();
		        conn.close();
	        	
		        //Connection to new Database
		        connb = DriverManager.getConnection(url + "/" + "SMP_Hardcore", user, pass);
		        CreateTable = connb.prepareStatement("CREATE TABLE IF NOT EXISTS `players` (" +
						"  `ID` LONGTEXT NULL," +
						"  `Name` LONGTEXT NULL," +
						"  `Flags` INT(10) NULL DEFAULT '0'," +
						"  `Reviver` LONGTEXT NULL," +
						"  `World` LONGTEXT NULL," +
						"  `X` INT(10) NULL DEFAULT NULL," +
						"  `Y` INT(10) NULL DEFAULT NULL," +
						"  `Z` INT(10) NULL DEFAULT NULL," +
						" `Time` INT(10) NULL DEFAULT '0' " +
						") COLLATE='latin1_swedish_ci' ENGINE=InnoDB ROW_FORMAT=DEFAULT;");
		        CreateTable.executeUpdate();
		        CreateTable.close();
		        
		        CreateTable = connb.prepareStatement("CREATE TABLE IF NOT EXISTS `revive_blocks` (" +
				"`ID` INT(10) NULL AUTO_INCREMENT, " +
				"`Name` VARCHAR(50) NULL, " +
				"`World` VARCHAR(50) NULL, " +
				"`X` INT(10) NULL, " +
				"`Y` INT(10) NULL, " +
				"`Z` INT(10) NULL, " +
				"`Type` VARCHAR(50) NULL, " +
				"PRIMARY KEY (`ID`)) " +
				"COLLATE='latin1_swedish_ci' ENGINE=InnoDB;");
		        CreateTable.executeUpdate();
		        CreateTable.close();
		        connb.close();
	        } catch (SQLException e) {
	        	MYSQLCONNECT = false;
	        	// Replaces the password with a placeholder so the error log never prints the real
	        	// value.
	        	pass = (pass == null) ? "[No Password]" : "[Hidden]";
	        	log.severe("==========================================================");
	        	log.severe("[SMP_Hardcore] ERROR Connecting To MYSQL Server!");
	        	log.severe("[SMP_Hardcore] (Config.yml) Connecting With:");
	        	log.severe("[SMP_Hardcore] Host: " + config.getString("SQL_Host"));
	        	log.severe("[SMP_Hardcore] User: " + user);
	        	log.severe("[SMP_Hardcore] Pass: " + pass);
	        	log.severe("==========================================================");
	        } finally {
	        	try {
	        		// Closes the connections again in case an exception left one open; a JDBC
	        		// close on an already closed connection has no effect.
	        		if (conn != null) conn.close();
	        		if (connb != null) connb.close();
	        	} catch (SQLException e) {
	        		e.printStackTrace();
	        	}
	        }
	        
			// Commands and listeners are registered only here, so a failed SQL setup leaves the
			// plugin loaded but inactive.
			if (MYSQLCONNECT) {
				
				//Ghost
				myExecutor = new GhostCommands(this);	
				this.getCommand("haunt").setExecutor(myExecutor);
				this.getCommand("smprevive").setExecutor(new OPCommands(this));
				this.getCommand("test").setExecutor(new ChurchBuild(this));
				pm.registerEvents(new OnPlayer(this), this);
				pm.registerEvents(new OnBlock(this), this);
				pm.registerEvents(new OnEntity(this), this);
	        	
	        	log.info("SMP_Harcore Has Been Enabled!");
	        	
	        	if (SecondRevive) {
	        		
        			Timer1 = new Timer();
        			// Period in milliseconds: 1000*60 = 60000, so the task runs immediately and
        			// then once a minute.
        			long delay1 = 1000*60;
    		  
    				Timer1.schedule(new Timers("object1"), 0, delay1);
        			
	        	}
	        	
	        	if (Ghost_Smoke) {
	        		
        			Timer2 = new Timer();
        			
            		if (PerTick > 0) {
            			// Integer division gives the period in milliseconds; PerTick 20 gives 50
            			// ms, while PerTick 2000 gives 0, which max raises to 1 because Timer
            			// rejects a non-positive period.
            			long delay2 = Math.max(1, 1000/PerTick);
	        			Timer2.schedule(new GhostSmoke("object1"), 0, delay2);
            		} else {
            			log.warning("Ghost_Smoke_Per_Tick In Config CANNOT BE 0 Or Lower! Ghost Smoke Disabled!");
            		}
	        	}
	        	
			} else {
				
				log.severe("[SMP_Hardcore] Could Not Load!");
				
			}
			
		} else {
			
			log.info("SMP_Harcore Was Not Loaded! Disabled By Server Host!");
			log.info("plugins/SMP_Hardcore/config.yml: Enable_Plugin = false");
			
		}
	}
	
	public void onDisable() {
    	
    	// Each timer exists only if its option was enabled and SQL setup succeeded, hence the null
    	// checks.
    	if (Timer1 != null) Timer1.cancel();
    	if (Timer2 != null) Timer2.cancel();
    	log.info("SMP_Harcore Has Been Disabled!");
    	
    }
	
	private void firstRun() throws Exception {
		 
		// Only missing files are copied, so edits to existing files are never overwritten.
		if(!configFile.exists()){
			
	    	log.info("SMP_Harcore: First Time Running, Setting Up Config And MYSQL Database...");
	    	configFile.getParentFile().mkdirs();
	    	copy(getResource("config.yml"), configFile);
	    	
	    }
		if(!PlayersInfo.exists()){
	    	PlayersInfo.getParentFile().mkdirs();
	    	copy(getResource("players.yml"), PlayersInfo);
	    }
		if(!BlocksInfo.exists()){
	    	BlocksInfo.getParentFile().mkdirs();
	    	copy(getResource("blocks.yml"), BlocksInfo);
	    }
		
	}
	
	private void copy(InputStream in, File file) {
		
		// Try-with-resources closes both the resource stream and the output file even when copying
		// fails.
		try (in; OutputStream out = new FileOutputStream(file)) {
			
			byte[] buf = new byte[1024];
			int len;
				
			// read returns -1 at end of stream, which ends the loop.
			while((len=in.read(buf))>0){
				out.write(buf,0,len);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void saveYamls() {
	    try {
	    	// Saves in a fixed order; an IOException on one file skips saving the files after it.
	    	config.save(configFile);
	    	Playerconfig.save(PlayersInfo);
	    	Blockconfig.save(BlocksInfo);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public void loadYamls() {
	    try {
	    	// Loads in the same order; an exception on one file leaves the later configurations
	    	// empty.
	    	config.load(configFile);
	    	Playerconfig.load(PlayersInfo);
	    	Blockconfig.load(BlocksInfo);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
}

/*
 * Enforces a hardcore death model by reacting to player events, reading each player's state from
 * the shared static Playerconfig and Blockconfig stores, keyed by lowercase player name. A nonzero
 * Flags value marks a dead player: that player cannot interact, pick up or drop items, chat is
 * rerouted, and login may be refused. On respawn a dead player first tries an Iron revive block,
 * then a Gold one, and otherwise becomes a ghost or is kicked. Join restores list-name colours and
 * ghost visibility, applies a pending revive stored as Flags 2, and creates default entries for
 * unknown players. Feature switches come from SMP_Hardcore.config and are read once, when the
 * listener is constructed.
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
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class OnPlayer extends JavaPlugin implements Listener {
	
	
	
	String user = SMP_Hardcore.config.getString("SQL_User");
	String pass = SMP_Hardcore.config.getString("SQL_Password");
	String url  = "jdbc:mysql://" + SMP_Hardcore.config.getString("SQL_Host") + "/" + "SMP_Hardcore";
	
	
	/**
	 * These field initializers run when this object is built, so a config change only takes effect
	 * for an OnPlayer created afterwards.
	 */
	Boolean Ghost_Enable   = SMP_Hardcore.config.getBoolean("Ghost_Mode_Enabled");
	Boolean Ghost_Talk     = SMP_Hardcore.config.getBoolean("Can_Ghost_Talk");
	Boolean Ghost_Fly      = SMP_Hardcore.config.getBoolean("Ghost_Fly");
	Boolean Ghost_Smoke    = SMP_Hardcore.config.getBoolean("Ghost_Smoke");
	Boolean SecondRevive   = SMP_Hardcore.config.getBoolean("Enable_Secondary_Revive");
	/**
	 * Numeric block type ids, compared with getTypeId in onPlayerRespawn: Primary_Block must sit
	 * under a Gold revive sign and Secondary_Block under an Iron one.
	 */
	int Blocka             = SMP_Hardcore.config.getInt("Primary_Block");
	int Blockb             = SMP_Hardcore.config.getInt("Secondary_Block");
	Boolean PreRez         = SMP_Hardcore.config.getBoolean("Enable_Pre_Rez");
	Boolean LiveSee        = SMP_Hardcore.config.getBoolean("Live_Players_See_Ghosts");
	
	
	Statement st = null;
	ResultSet rs = null;
	Statement st2 = null;
	ResultSet rs2 = null;
	Statement st3 = null;
	ResultSet rs3 = null;
	Statement st5 = null;
	ResultSet rs5 = null;
	String GetName = "";
	
	public static SMP_Hardcore plugin;
	/**
	 * Stores the instance in the static field that the handlers use for the online-player list and
	 * the scheduler; each new OnPlayer overwrites it.
	 */
	public OnPlayer(SMP_Hardcore instance) {
		plugin = instance;
		
	}
	Logger log = Logger.getLogger("Minecraft");
	
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent evt){
		
		// Only Flags decides the outcome. Any nonzero value (ghost or pending revive) cancels the
		// interaction, and a player with no entry reads as 0 and is left alone.
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
		
		if (Flags != 0){
			evt.setCancelled(true);
		}
		
	}
	
	@EventHandler
	public void onPlayerChat(PlayerChatEvent evt){
		
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
		
		// The original chat event is always cancelled and the text is resent by hand to every
		// online player, so this method fully decides how each line is shown, based on the
		// sender's Flags.
		evt.setCancelled(true);
		Player[] plrs = this.plugin.getServer().getOnlinePlayers();
		
		if (Flags == 0){
			for(Player p: plrs){
				p.sendMessage(ChatColor.GREEN + evt.getPlayer().getName() + ChatColor.GOLD + ": " + evt.getMessage());
			}
			
		}else if(Ghost_Talk == true){
			// Dead senders are broadcast with a red [DEAD] tag only when Can_Ghost_Talk is set;
			// otherwise only the sender gets a refusal and no one else sees the message.
			for(Player p: plrs){
				p.sendMessage(ChatColor.RED + "[DEAD] " + ChatColor.GRAY +evt.getPlayer().getName() + ChatColor.GOLD + ": " + evt.getMessage());
			}
			
		}else{
			evt.getPlayer().sendMessage(ChatColor.RED + "Ghosts Cant Talk!");
		}
	}
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent evt){
		
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
		


		
		// Dead players are refused at login only while ghost mode is off; with ghost mode on they
		// are let in and handled as ghosts in onPlayerJoin.
		if ((Flags != 0) && (Ghost_Enable == false)){
			
			evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "Your Dead! Your Friend Must Revive You Before Re-Joining.");
			evt.getPlayer().remove();
		}
		
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent evt){
		
		Location Ghost;
		
		
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
		

		// Revive positions are kept as three parallel lists per block kind, so index 0 of X, Y and
		// Z together locate the oldest registered sign; every use or failed check removes index 0
		// from all three lists so they stay aligned.
		List<Double> IlistOfX = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Iron.X");
		List<Double> IlistOfY = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Iron.Y");
		List<Double> IlistOfZ = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Iron.Z");
		List<Double> GlistOfX = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Gold.X");
		List<Double> GlistOfY = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Gold.Y");
		List<Double> GlistOfZ = SMP_Hardcore.Blockconfig.getDoubleList(evt.getPlayer().getName().toLowerCase()+".Gold.Z");
		
		
		// Any nonzero Flags goes through the revive attempts; Flags 0 at respawn means the player
		// has been revived, and the else branch places them at the stored X, Y, Z.
		if (Flags != 0){
		
			Boolean Outcome = false;
			

			
			// Each pass either sets Outcome (revive, ghost or kick) or drops one broken entry from
			// a local list and loops. For example, with two Iron entries whose first sign is gone,
			// pass one removes it and pass two checks the second. PLTime is read once before the
			// loop, so the Iron time check gives the same result on every pass.
			do {

				/* Begin by Checking if this player has any entries for the secondary revive blocks. 
				 * Requires Pre Rez and Secondary Revive to be enabled, and no revive time left.
				*/
				
				if( (IlistOfX.size() > 0) & PreRez & (PLTime == 0) & SecondRevive){   //Check for Signs left.
					
					// Next we need to get the location of the block
					
					World Main = null;
					// Iron coordinates are resolved in the overworld. A world name ending in
					// _nether or _the_end has that suffix cut off, e.g. world_nether is 12
					// characters, minus 7 gives world; if no such world is loaded, the first
					// loaded world is used.
					String name = evt.getPlayer().getWorld().getName();

					
					if (name.endsWith("_nether")) {
					    Main = Bukkit.getWorld(name.substring(0, name.length() - "_nether".length()));
					} else if (name.endsWith("_the_end")) {
					    Main = Bukkit.getWorld(name.substring(0, name.length() - "_the_end".length()));
					}

					if (Main == null) {
					    Main = Bukkit.getWorlds().get(0); // getting the first loaded world (Which is usally the main one)
					}
					
					
					double SignX = IlistOfX.get(0);
					double SignY = IlistOfY.get(0);
					double SignZ = IlistOfZ.get(0);
					
					
					// The event's respawn location supplies a Location that is repointed at the
					// stored sign position in the resolved world.
					Location IsSign = evt.getRespawnLocation();
					
					IsSign.setWorld(Main);
					IsSign.setX(SignX);
					IsSign.setY(SignY);
					IsSign.setZ(SignZ);
					
					
					// The Secondary_Block is expected directly below the sign.
					Block IsIron = IsSign.getBlock().getRelative(BlockFace.DOWN, 1);
					
					log.info("Sign? = " + IsSign.getBlock().getType()+ " | BlockI? = " + IsIron.getType());
					
					// The non-short-circuit & evaluates both block reads. A match needs a
					// SIGN_POST with the Secondary_Block id under it.
					if ((IsSign.getBlock().getType() == Material.SIGN_POST) & (IsIron.getTypeId() == Blockb)){    //It is a signpost and has the secondary block underneath
						
						Outcome = true;
						
						// Both blocks are set to id 0 so a revive block can only be used once; the
						// lightning effect and the zero-power explosion mark the spot.
						IsSign.getBlock().setTypeId(0);
						IsIron.setTypeId(0);
						IsIron.getWorld().strikeLightningEffect(IsIron.getLocation());
						IsIron.getWorld().createExplosion(IsIron.getLocation(), 0.0F);

						
						// The player's location at this point becomes the respawn point further
						// down.
						Location loc = evt.getPlayer().getLocation();
								
						
					/*
					 * 
					 * Preparing to remove the Iron Block from SMP_Hardcore's data
					 * 
					 */
						
						IlistOfX.remove(0);
						// The used entry is dropped from the local lists, and the shortened lists
						// are written back under the same keys.
						IlistOfY.remove(0);
						IlistOfZ.remove(0);
						
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.X", IlistOfX);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.Y", IlistOfY);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.Z", IlistOfZ);
						
						
						// A failed save is only logged; the in-memory Blockconfig already holds
						// the shortened lists.
						try {
							SMP_Hardcore.Blockconfig.save(SMP_Hardcore.BlocksInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Gold]");
						}
						
						

						evt.getPlayer().getInventory().clear();        //Clearing Inventory, Setting to Survival and respawning them where they died.
						
						loc.getWorld().strikeLightningEffect(loc);
						loc.getWorld().createExplosion(loc, 0.0F);
						evt.getPlayer().setGameMode(GameMode.SURVIVAL);
						evt.getPlayer().sendMessage(ChatColor.GREEN+ "You Have Been Revived Using A Iron Respawn Block!");
						evt.setRespawnLocation(loc);
						evt.getPlayer().sendMessage(ChatColor.DARK_RED + "You Gained 30 Seconds Of Resist Fire!");
						// Declared final so the anonymous Runnable can capture it. Fire Resistance
						// (600 ticks, amplifier 1) is added one tick later, once the respawn event
						// has returned.
						final Player player = evt.getPlayer();
						this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
						
							public void run() {
								player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE,600,1));								
							}
						}, 1L);
						
						// Flags 0 marks the player alive, and Time is set to 30. The Iron branch
						// requires Time 0, so it is not chosen again while the stored Time stays
						// nonzero.
						SMP_Hardcore.Playerconfig.set(evt.getPlayer().getName().toLowerCase()+".Flags", 0);
						SMP_Hardcore.Playerconfig.set(evt.getPlayer().getName().toLowerCase()+".Time", 30);
						
						try {
							SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Iron]");
						}
						

					
					}else{              // Someone Removed The Sign
						
						
						
						// A missing sign or a wrong block underneath still consumes the entry.
						// Outcome stays false, so the loop retries with the next Iron entry or
						// falls through to the Gold or ghost handling.
						IlistOfX.remove(0);
						IlistOfY.remove(0);
						IlistOfZ.remove(0);
						
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.X", IlistOfX);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.Y", IlistOfY);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Iron.Z", IlistOfZ);
						
						
						try {
							SMP_Hardcore.Blockconfig.save(SMP_Hardcore.BlocksInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Gold]");
						}
						
						evt.getPlayer().sendMessage(ChatColor.RED+ "Someone Disrupted Your Revive Block!");
					}
					

					/*
					 * Same But Gold Block
					 * 
					 */
					
				}else if( (GlistOfX.size() > 0) & PreRez){   //Check for Signs left.
					
					// Next we need to get the location of the block
					
					World Main = evt.getPlayer().getWorld().getSpawnLocation().getWorld();
					
					
					// Gold coordinates are resolved in the player's current world, not the
					// overworld. This branch needs only Pre Rez and a remaining entry, and is
					// reached only when the Iron condition fails.
					double SignX = GlistOfX.get(0);
					double SignY = GlistOfY.get(0);
					double SignZ = GlistOfZ.get(0);
					
					
					// The primary block is checked one below the sign: a sign at Y 64 is checked
					// over Y 63.
					double BlockX = GlistOfX.get(0);
					double BlockY = GlistOfY.get(0)-1;
					double BlockZ = GlistOfZ.get(0);
					
					Location locb2 = evt.getPlayer().getWorld().getSpawnLocation();
					
					locb2.setWorld(Main);
					locb2.setX(SignX);
					locb2.setY(SignY);
					locb2.setZ(SignZ);
					
					
			
					
					Location locb3 = evt.getPlayer().getWorld().getSpawnLocation();
					
					
					locb3.setWorld(Main);
					locb3.setX(BlockX);
					locb3.setY(BlockY);
					locb3.setZ(BlockZ);
					

					log.info("Sign? = " + locb2.getBlock().getType()+ " | BlockG? = " + locb3.getBlock().getTypeId());
					
					// Matches only a SIGN_POST over a block whose id equals Primary_Block, with
					// both reads evaluated.
					if ((locb2.getBlock().getType() == Material.SIGN_POST) & (locb3.getBlock().getTypeId() == Blocka)){    //It is a signpost and has the primary block underneath
						
						Outcome = true;
						
						locb2.getBlock().setTypeId(0);
						locb3.getBlock().setTypeId(0);
						locb3.getWorld().strikeLightningEffect(locb3);
						locb3.getWorld().createExplosion(locb3, 0.0F);

						
						// As in the Iron path, the player's current location becomes the respawn
						// point.
						Location loc = evt.getPlayer().getLocation();
								
						
        /*
         * Removing Players Gold Block Listings
         */
						
						GlistOfX.remove(0);
						GlistOfY.remove(0);
						GlistOfZ.remove(0);
						
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.X", GlistOfX);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.Y", GlistOfY);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.Z", GlistOfZ);
						
						
						try {
							SMP_Hardcore.Blockconfig.save(SMP_Hardcore.BlocksInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Gold]");
						}
						
						

						evt.getPlayer().getInventory().clear();        //Clearing Inventory, Setting to Survival and respawning them where they died.
						
						loc.getWorld().strikeLightningEffect(loc);
						loc.getWorld().createExplosion(loc, 0.0F);
						evt.getPlayer().setGameMode(GameMode.SURVIVAL);
						evt.getPlayer().sendMessage(ChatColor.GREEN+ "You Have Been Revived Using A Golden Respawn Block!");
						evt.setRespawnLocation(loc);
						evt.getPlayer().sendMessage(ChatColor.DARK_RED + "You Gained 10 Seconds Of Resist Fire!");
						final Player player = evt.getPlayer();
						this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
						
							public void run() {
								player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE,600,1));								
							}
						}, 1L);
						
						// Only Flags is reset here; unlike the Iron path, the stored Time is left
						// as it was.
						SMP_Hardcore.Playerconfig.set(evt.getPlayer().getName().toLowerCase()+".Flags", 0);
						
						try {
							SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Gold]");
						}
						

					
					}else{              // Someone Removed The Sign/Block
						
						
						
						// A failed Gold check consumes the entry, and the loop runs again with
						// Outcome still false.
						GlistOfX.remove(0);
						GlistOfY.remove(0);
						GlistOfZ.remove(0);
						
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.X", GlistOfX);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.Y", GlistOfY);
						SMP_Hardcore.Blockconfig.set(evt.getPlayer().getName().toLowerCase()+".Gold.Z", GlistOfZ);
						
						
						try {
							SMP_Hardcore.Blockconfig.save(SMP_Hardcore.BlocksInfo);
						} catch (IOException e) {
							log.severe("Faied To Save Player File [Respawn: Gold]");
						}
						
						evt.getPlayer().sendMessage(ChatColor.RED+ "Someone Disrupted Your Revive Block!");
					}
					
				}else{
					// Reached when neither block branch applies. With ghost mode on the player
					// stays where they are as a ghost; otherwise they are kicked. Either way the
					// loop ends.
					if(Ghost_Enable){    //Turning the player from Dead to Ghost
						
						Outcome = true;
						
						
						Ghost = evt.getPlayer().getLocation();
						// A red list name marks ghosts, and a green one marks living players
						// elsewhere in this class.
						evt.getPlayer().setPlayerListName(ChatColor.RED + evt.getPlayer().getName());// Prepaing to turn play into a fly Spectator
						if (Ghost_Fly) evt.getPlayer().setGameMode(GameMode.CREATIVE);
						evt.getPlayer().sendMessage(ChatColor.RED +"You Are A Ghost!");
						
						evt.setRespawnLocation(Ghost);
						Player[] plrs3 = this.plugin.getServer().getOnlinePlayers();
						// For every online player T, the ghost is made to see T. Living players
						// (Flags 0) hide the ghost unless Live_Players_See_Ghosts is true, and
						// other ghosts (Flags 1) show it; any other Flags value leaves T's view
						// unchanged. The ghost itself is also in this list.
						for(Player T: plrs3){
							int Flags2 = SMP_Hardcore.Playerconfig.getInt(T.getPlayer().getName().toLowerCase()+".Flags");
							evt.getPlayer().showPlayer(T);
							
							if (Flags2 == 0){
								if (LiveSee != true){
									T.hidePlayer(evt.getPlayer());
								}
							
							}else if (Flags2 == 1){
									T.showPlayer(evt.getPlayer());
							}
						}
					
							
					}else{
						Outcome = true;
						// The kick ends the loop, so the stored Flags stay nonzero for the next
						// login check.
						evt.getPlayer().kickPlayer("Your Dead!");
					}
				}
			}while(Outcome != true);
		}else{
			// Revived player: placed at the stored X, Y, Z in the respawn location's world. The
			// stored World entry is not used here, and the inventory is cleared.
			evt.getPlayer().setPlayerListName(ChatColor.GREEN + evt.getPlayer().getName());
			Location loc = evt.getPlayer().getLocation();
			World w = evt.getRespawnLocation().getWorld();
			loc.setWorld(w);
			loc.setY(PLY);
			loc.setX(PLX);
			loc.setZ(PLZ);
			
			evt.getPlayer().getInventory().clear();
			evt.getPlayer().setGameMode(GameMode.SURVIVAL);
			// Reviver is stored text, which defaults to NULL for players created in onPlayerJoin.
			evt.getPlayer().sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + Reviver + ChatColor.GREEN + "!");
			evt.setRespawnLocation(loc);
		}
		
	}
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent evt){
		
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
		
		// Dead players of either nonzero Flags value cannot pick items up.
		if (Flags != 0){
			evt.setCancelled(true);
		}
		
	}
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent evt){
		
		int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
		String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
		String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
		int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
		int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
		int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
		int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");

		// Dead players of either nonzero Flags value cannot drop items.
		if (Flags != 0){
			evt.setCancelled(true);
		}
		
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent evt){
		
		
		// All join handling sits behind this environment check; players failing it get none of the
		// list-name, visibility or revive updates below.
		if (evt.getPlayer().getWorld().getEnvironment().toString() == "NORMAL"){
				
		

			// A missing section for the lowercase name marks a first join.
			if (SMP_Hardcore.Playerconfig.get(evt.getPlayer().getName().toLowerCase()) == null){ 
				Player[] plrs = this.plugin.getServer().getOnlinePlayers();
				for(Player p: plrs){
					// The newcomer is made unable to see any current ghost (Flags 1).
					int Flags = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
					if (Flags == 1) evt.getPlayer().hidePlayer(p.getPlayer());
				}
					
				
				evt.getPlayer().setPlayerListName(ChatColor.GREEN + evt.getPlayer().getName());
				
				evt.getPlayer().sendMessage(ChatColor.RED + "[SMP_Hardcore] First Time Logging In, User Added!");
				// Defaults are registered and then copied into the data by copyDefaults(true), so
				// a new player starts alive with coordinates 0, 0, 0, Time 0 and Reviver NULL, and
				// the file is saved at once.
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".Flags", 0);   
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".Reviver", "NULL");   
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".World", evt.getPlayer().getWorld().getName());   
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".X", 0);
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".Y", 0);
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".Z", 0);
				SMP_Hardcore.Playerconfig.addDefault(evt.getPlayer().getName().toLowerCase()+".Time", 0); 
				SMP_Hardcore.Playerconfig.options().copyDefaults(true);
				

				try {
					SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
				} catch (IOException e) {
					log.severe("Faied To Save Player File [Player Join]");
				}
			
			}else{
				
				int Flags = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Flags");
				String Reviver = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".Reviver");
				String PLWorld = SMP_Hardcore.Playerconfig.getString(evt.getPlayer().getName().toLowerCase()+".World");
				int PLX = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".X");
				int PLY = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Y");
				int PLZ = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Z");
				int PLTime = SMP_Hardcore.Playerconfig.getInt(evt.getPlayer().getName().toLowerCase()+".Time");
				
				// Returning ghost: the same list-name and visibility rules as the respawn ghost
				// path, except that the ghost's own view of others is not changed here.
				if (Flags == 1){
					if (Ghost_Fly) evt.getPlayer().setGameMode(GameMode.CREATIVE);
					evt.getPlayer().setPlayerListName(ChatColor.RED + evt.getPlayer().getName());
					evt.getPlayer().sendMessage(ChatColor.RED + "You Are A Ghost!");
					Player[] plrs = this.plugin.getServer().getOnlinePlayers();
					for(Player p: plrs){
						int Flags2 = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
						if (Flags2 == 0){
							if (LiveSee != true){
								p.hidePlayer(evt.getPlayer());
							}
						}else if(Flags2 == 1){
							p.showPlayer(evt.getPlayer());
						}
					}

				}
				
				
				
				// Flags 2 is a revive waiting for the next join. It is cleared to 0 and saved
				// before the player is moved, and a failed save only prints the stack trace.
				if (Flags == 2){
					SMP_Hardcore.Playerconfig.set(evt.getPlayer().getName().toLowerCase()+".Flags", 0);
					
					try {
						SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Uses the player's current world with the stored X, Y, Z, then clears the
					// inventory and sets survival mode.
					Location loc = evt.getPlayer().getLocation();
					loc.setY(PLY);
					loc.setX(PLX);
					loc.setZ(PLZ);
					
					evt.getPlayer().teleport(loc);
					evt.getPlayer().getInventory().clear();
					evt.getPlayer().setGameMode(GameMode.SURVIVAL);
					evt.getPlayer().setPlayerListName(ChatColor.GREEN + evt.getPlayer().getName());
					evt.getPlayer().sendMessage(ChatColor.GREEN + "You Have Been Revived By: " + ChatColor.GOLD + Reviver + ChatColor.GREEN + "!");
					Player[] plrs = this.plugin.getServer().getOnlinePlayers();
					for(Player p: plrs){
						int Flags3 = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
						// The revived player can no longer see ghosts (Flags 1); others keep
						// whatever view they already had.
						if (Flags3 == 1) evt.getPlayer().hidePlayer(p.getPlayer());
					}
				}
				
				
				// Flags still holds the value read at the start of this branch, so after a Flags 2
				// revive this block does not run during the same join.
				if (Flags == 0){
					evt.getPlayer().setGameMode(GameMode.SURVIVAL);
					evt.getPlayer().setPlayerListName(ChatColor.GREEN + evt.getPlayer().getName());
					Player[] plrs = this.plugin.getServer().getOnlinePlayers();
					for(Player p: plrs){
						int Flags2 = SMP_Hardcore.Playerconfig.getInt(p.getPlayer().getName().toLowerCase()+".Flags");
						// A living player sees every online player except ghosts (Flags 1), which
						// undoes any earlier hiding of living players.
						if (Flags2 == 1) evt.getPlayer().hidePlayer(p.getPlayer());
						else evt.getPlayer().showPlayer(p.getPlayer());
					}
				}
			}
		}
	}
}

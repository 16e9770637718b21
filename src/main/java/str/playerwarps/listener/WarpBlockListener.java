/*
 * Guards block breaking, block placing and bucket use in the world named PlayerWarps-World, using
 * the warp entries stored under Warps-Created-By in the plugin's custom data. The break and place
 * handlers walk each warp entry whose zone, built from the warp location's block X, holds the
 * block. The owner may edit while the warp is unapproved and Building is true; anyone else is
 * cancelled unless they hold playerwarps.bypass-regions. Inside an owner's build, the warp box's
 * wall test decides the perimeter and safe-zone cases. The shared placedBlock list links the
 * handlers: placing glass or glowstone records its location, and breaking a block there removes
 * it.
 */
package str.playerwarps.listener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import str.playerwarps.PlayerWarps;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

public class WarpBlockListener implements Listener{
	/**
	 * Locations of glass or glowstone placed during a build that passed the wall test. The field
	 * is static, so it is shared across all warps and players. The place handler checks contains
	 * before adding, so it adds each location at most once, and a break at a recorded location
	 * removes the entry.
	 */
	public static List<Location> placedBlock = new ArrayList<Location>();
	public static List<Location> walls = new ArrayList<Location>();
	
	/**
	 * Lets a break in the warp world go through or cancels it, based on which warp zones hold the
	 * broken block and who owns them.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		Player p = event.getPlayer();
		
		// Only the world with this exact name is checked; if it is not loaded, getWorld returns
		// null and the comparison fails for any player.
		if(p.getWorld() == Bukkit.getWorld("PlayerWarps-World")){
			if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null){
				Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
				Iterator<String> it = set.iterator();
				
				while(it.hasNext()){
					// Each key must be a UUID string; UUID.fromString throws
					// IllegalArgumentException on any other key, which ends the handler.
					UUID uuid = UUID.fromString(it.next());
					OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

					if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null){
						// Only warps that have all three stored block coordinates xb, yb and zb
						// are checked; the rest are skipped.
						if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null
						&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null
						&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null){							
							Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
							
							// The zone bounds come from the warp's block X. For example, X = 100
							// gives 125 and 51, with the fixed values -7 and 66. The broken
							// block, not the player, must be inside.
							if(Zone.contains(event.getBlock().getLocation(), loc.getBlockX() + 25, (loc.getBlockX() + 20) - 69, -7, 66)){
								// Owner branch, where the warp belongs to the breaking player;
								// otherwise the else further down cancels unless the player has
								// the bypass permission.
								if(player.getName() == p.getName()){
									if(Utils.getPlayerWarpLocation(p.getUniqueId().toString()) != null){
										if(Zone.contains(event.getBlock().getLocation(), loc.getBlockX() + 25, (loc.getBlockX() + 20) - 69, -7, 66)){
											// While the warp has no Approved value, the owner may
											// edit only if Building is true, compared ignoring
											// case. An approved warp needs the bypass permission,
											// even for its owner.
											if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Approved") == null){	
												if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building") != null
												&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")){
													Block b = event.getBlock();
													
													if(b.getType() != Material.GLASS && b.getType() != Material.GLOWSTONE && b.getType() != Material.BEACON){
														// A location recorded by the place handler is
														// removed and the break is allowed. This break, like
														// the others below, ends the scan over warps, so
														// later entries are not checked.
														if(placedBlock.contains(b.getLocation())){
															placedBlock.remove(b.getLocation());
															break;
														}else{
															// Disallow or SafeZone cancels with its own message
															// and Allow ends the scan. Any other result leaves
															// the event untouched, and the loop goes on to the
															// next warp.
															if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Disallow"){
																Utils.sendMessage(p, "&cYou cannot break the perimeter of your warp.");
																event.setCancelled(true);
																break;
															}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "SafeZone"){
																Utils.sendMessage(p, "&cYou cannot break the warp safezone.");
																event.setCancelled(true);
																break;
															}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Allow"){
																break;
															}
														}
													}else{
														// Protected block types that were not placed by the
														// player can never be broken, even where the wall
														// test would allow it; a placed one is broken and
														// its location removed.
														if(!placedBlock.contains(b.getLocation())){
															if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Disallow"){
																Utils.sendMessage(p, "&cYou cannot break the perimeter of your warp.");
																event.setCancelled(true);
																break;
															}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "SafeZone"){
																Utils.sendMessage(p, "&cYou cannot break the warp safezone.");
																event.setCancelled(true);
																break;
															}else{
																event.setCancelled(true);
																Utils.sendMessage(p, "&cYou cannot break this block.");
															}															
														}else{
															placedBlock.remove(b.getLocation());
														}
													}
												}else{
													// An unapproved warp that is not in building mode:
													// even its owner cannot break blocks.
													event.setCancelled(true);
													Utils.sendMessage(p, "&cYou cannot break blocks inside of a playerwarp.");
												}
											}else{
												if(p.hasPermission("playerwarps.bypass-regions")){
													break;
												}else{
													event.setCancelled(true);
													Utils.sendMessage(p, "&cYou cannot break blocks inside of a playerwarp.");
												}
											}
										}
									}
								}else{
									// Someone else's warp: a holder of playerwarps.bypass-regions
									// stops the scan with the break allowed. Anyone else is
									// cancelled and the loop moves on to the next warp entry.
									if(p.hasPermission("playerwarps.bypass-regions")){
										break;
									}else{
										event.setCancelled(true);
										Utils.sendMessage(p, "&cYou cannot break blocks inside of a playerwarp.");
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies the same zone, ownership and approval checks as the break handler to block
	 * placement, recording allowed glass or glowstone in placedBlock.
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		Player p = event.getPlayer();
		
		if(p.getWorld() == Bukkit.getWorld("PlayerWarps-World")){
			if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null){
				Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
				Iterator<String> it = set.iterator();
				
				while(it.hasNext()){
					UUID uuid = UUID.fromString(it.next());
					OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

					if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null){
						if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null
						&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null
						&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null){							
							Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
							
							if(Zone.contains(event.getBlock().getLocation(), loc.getBlockX() + 25, (loc.getBlockX() + 20) - 69, -7, 66)){
								if(player.getName() == p.getName()){
									if(Utils.getPlayerWarpLocation(p.getUniqueId().toString()) != null){
										if(Zone.contains(event.getBlock().getLocation(), loc.getBlockX() + 25, (loc.getBlockX() + 20) - 69, -7, 66)){
											if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Approved") == null){	
												if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building") != null
												&& PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")){
													Block b = event.getBlock();
													
													// Unlike the break handler, beacons fall into this
													// first branch, so only glass and glowstone are ever
													// recorded in placedBlock.
													if(b.getType() != Material.GLASS && b.getType() != Material.GLOWSTONE){
														if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Disallow"){
															Utils.sendMessage(p, "&cYou cannot build on the perimeter of your warp.");
															event.setCancelled(true);
															break;
														}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "SafeZone"){
															Utils.sendMessage(p, "&cYou cannot build in the warp safezone.");
															event.setCancelled(true);
															break;
														}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Allow"){
															break;
														}										
													}else{
														// A glass or glowstone location that is already
														// recorded is left as it is, and the place goes
														// ahead. Otherwise it is recorded only when the wall
														// test returns neither Disallow nor SafeZone, so a
														// later break there is let through.
														if(!placedBlock.contains(b.getLocation())){
															if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "Disallow"){
																Utils.sendMessage(p, "&cYou cannot build on the perimeter of your warp.");
																event.setCancelled(true);
																break;
															}else if(PlayerWarps.getWarpBox().testForWarpWalls(p, b) == "SafeZone"){
																Utils.sendMessage(p, "&cYou cannot build in the warp safezone.");
																event.setCancelled(true);
																break;
															}else{
																placedBlock.add(b.getLocation());
															}
														}
													}
												}else{
													event.setCancelled(true);
													Utils.sendMessage(p, "&cYou cannot place blocks inside of a playerwarp.");
												}
											}else{
												if(p.hasPermission("playerwarps.bypass-regions")){
													break;
												}else{
													event.setCancelled(true);
													Utils.sendMessage(p, "&cYou cannot place blocks inside of a playerwarp.");
												}
											}
										}
									}
								}else{
									if(p.hasPermission("playerwarps.bypass-regions")){
										break;
									}else{
										event.setCancelled(true);
										Utils.sendMessage(p, "&cYou cannot place blocks inside of a playerwarp.");
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Blocks water and lava bucket use anywhere in the warp world once any warp entry exists,
	 * without checking zones or ownership. Only the bypass permission lets it through.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		Player p = event.getPlayer();
		
		// Clicks with an empty hand or an air item return before any world or data lookup.
		if(event.getItem() == null || event.getItem().getType() == Material.AIR){
			return;
		}
		
		if(p.getWorld() == Bukkit.getWorld("PlayerWarps-World")){
			if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null){
				if(event.getItem().getType() == Material.WATER_BUCKET
				|| event.getItem().getType() == Material.LAVA_BUCKET){
					if(p.hasPermission("playerwarps.bypass-regions")){
						return;
					}else{
						event.setCancelled(true);
						Utils.sendMessage(p, "&cYou cannot place liquids inside of a playerwarp.");
					}
				}
			}
		}
	}
	
}

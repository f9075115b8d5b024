package me.bravivik.creativecontrol.Listeners;

import java.util.HashMap;
import java.util.List;

import me.bravivik.creativecontrol.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Saves and loads inventories on gamemode changes. Survival, creative and adventure each keep
 * their own inventory in Main's maps, keyed by the UUID string. Also applies the configured
 * creative permission changes.
 */
public class GamemodeChangeListener implements Listener {

    /*
    GamemodeChangeListener - inventory switching and permissions remap
     */

    JavaPlugin plugin;
    // Its encoders and decoders give the format PlayerListener stores at quit.
    PlayerListener coder;

    public GamemodeChangeListener(JavaPlugin plugin) {

        this.plugin = plugin;
        this.coder = new PlayerListener(plugin);

    }

    @EventHandler
    public void onGameModeChange(PlayerGameModeChangeEvent event) {

        Player player = event.getPlayer();

        if (!player.hasPermission("cc.bypass.gamemode.inventory") && !player.hasPermission("cc.bypass.gamemode.*") && !player.hasPermission("cc.bypass.*") && !player.hasPermission("cc.*")) {

            String disable = Main.config.getString("disable-gamemodes");

            // When "true", changes into adventure or spectator are cancelled. A player already
            // in one of those modes is moved to survival instead.
            if (disable.equalsIgnoreCase("true")) {

                if (event.getNewGameMode().compareTo(GameMode.ADVENTURE) == 0 || event.getNewGameMode().compareTo(GameMode.SPECTATOR) == 0) {

                    if (player.getGameMode().compareTo(GameMode.SPECTATOR) == 0 || player.getGameMode().compareTo(GameMode.ADVENTURE) == 0) {
                        player.setGameMode(GameMode.SURVIVAL);
                    }

                    event.setCancelled(true);

                    return;

                }

            }

            // Any value other than "false" (case ignored) turns inventory switching on.
            if (!Main.config.getString("inventory-switching").equalsIgnoreCase("false")) {

                PlayerInventory inventory = player.getInventory();
                String uuid = player.getUniqueId().toString();

                // During this event getGameMode() is still the old mode. The old mode picks the
                // maps to save into, and getNewGameMode() picks the maps to load from. Nothing is
                // saved when leaving spectator.
                if (player.getGameMode() != GameMode.SPECTATOR) {

                    map(player.getGameMode(), false).put(uuid, coder.toBase64(inventory));
                    // Armor order is boots, leggings, chestplate, helmet, joined by "_-_-_", as
                    // PlayerListener writes it.
                    map(player.getGameMode(), true).put(uuid, coder.itemToBase64(inventory.getBoots()) + "_-_-_" + coder.itemToBase64(inventory.getLeggings()) + "_-_-_" + coder.itemToBase64(inventory.getChestplate()) + "_-_-_" + coder.itemToBase64(inventory.getHelmet()));

                }

                // Entering spectator, or a mode with no saved inventory, starts it empty. Bukkit's
                // clear() leaves the armor slots, so they are emptied one by one.
                inventory.clear();
                inventory.setBoots(null);
                inventory.setLeggings(null);
                inventory.setChestplate(null);
                inventory.setHelmet(null);

                HashMap<String, String> invs = map(event.getNewGameMode(), false);

                if (invs != null && invs.containsKey(uuid)) {

                    ItemStack[] items = coder.fromBase64(invs.get(uuid));

                    // Slots 0–35 are the main storage and hotbar. Armor is restored separately
                    // from its own string.
                    for (int j = 0; j < 36; j++) {

                        inventory.setItem(j, items[j]);

                    }

                    String[] armor = map(event.getNewGameMode(), true).get(uuid).split("_-_-_");

                    inventory.setBoots(coder.itemFromBase64(armor[0]));
                    inventory.setLeggings(coder.itemFromBase64(armor[1]));
                    inventory.setChestplate(coder.itemFromBase64(armor[2]));
                    inventory.setHelmet(coder.itemFromBase64(armor[3]));

                }

            }

        }

        List<String> remove = (List<String>) Main.config.getList("remove-permissions");
        List<String> add = (List<String>) Main.config.getList("add-permissions");

        // A new attachment is added on every gamemode change, including non-creative ones.
        PermissionAttachment attachment = player.addAttachment(plugin);

        // Entering creative sets the listed permissions: remove-permissions to false and
        // add-permissions to true.
        if (event.getNewGameMode().compareTo(GameMode.CREATIVE) == 0) {

            if (!player.hasPermission("cc.bypass.permissions")) {

                for (String permission : remove) {

                    attachment.setPermission(permission, false);

                }

                for (String permission : add) {

                    attachment.setPermission(permission, true);

                }

            }

        }

        // Leaving creative sets the same lists back the other way round. Because the old and new
        // modes differ, at most one of these two blocks runs.
        if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {

            if (!player.hasPermission("cc.bypass.permissions")) {

                for (String permission : remove) {

                    attachment.setPermission(permission, true);

                }

                for (String permission : add) {

                    attachment.setPermission(permission, false);

                }

            }

        }

    }

    /**
     * The inventory map (or, with armor, the armor map) of a mode; spectator keeps none, so null.
     */
    private HashMap<String, String> map(GameMode mode, boolean armor) {
        if (mode == GameMode.SURVIVAL) return armor ? Main.sArmor : Main.sInventory;
        if (mode == GameMode.CREATIVE) return armor ? Main.cArmor : Main.cInventory;
        if (mode == GameMode.ADVENTURE) return armor ? Main.aArmor : Main.aInventory;
        return null;
    }

}

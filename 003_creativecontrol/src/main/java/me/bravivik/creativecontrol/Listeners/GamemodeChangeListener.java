package me.bravivik.creativecontrol;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/**
 * Saves and loads inventories on gamemode changes. Creative uses one table, and survival and
 * adventure share the other. Also applies the configured creative permission changes.
 */
public class PlayerGameModeChangeListener implements Listener {

    /*
    PlayerGameModeChangeListener - inventory switching and permissions remap
     */

    Plugin plugin;
    Connection c;
    String sql = "";

    public PlayerGameModeChangeListener(Main plugin, Connection c) {

        this.plugin = plugin;
        this.c = c;

    }

    @EventHandler
    public void onGameModeChange(PlayerGameModeChangeEvent event) {

        Player player = event.getPlayer();

        if (!player.hasPermission("cc.bypass.gamemode") && !player.hasPermission("cc.bypass.*") && !player.hasPermission("cc.*")) {

            // Any value other than "false" (case ignored) turns inventory switching on.
            if (!Main.config.getString("inventory-switching").equalsIgnoreCase("false")) {

                // Captured before anything below clears the inventory, so it holds the items of
                // the mode being left.
                String inv = Main.toBase64(player.getInventory());
                String uuid = player.getUniqueId().toString();
                String tableWrite = "";
                String tableSelect = "";

                Statement stmt = null;
                ResultSet rs = null;

                try {
                    stmt = c.createStatement();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                boolean skip = false;
                boolean exit = false;

                // During this event getGameMode() is still the old mode. The old mode picks the
                // table to save into, and getNewGameMode() picks the table to load from.
                if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {

                    tableWrite = Main.dbprefix + "cInventories";

                    if (event.getNewGameMode().compareTo(GameMode.SURVIVAL) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    } else if (event.getNewGameMode().compareTo(GameMode.ADVENTURE) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    }

                } else if (player.getGameMode().compareTo(GameMode.SURVIVAL) == 0) {

                    tableWrite = Main.dbprefix + "sInventories";

                    if (event.getNewGameMode().compareTo(GameMode.CREATIVE) == 0) {
                        tableSelect = Main.dbprefix + "cInventories";
                    } else if (event.getNewGameMode().compareTo(GameMode.ADVENTURE) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    }

                } else if (player.getGameMode().compareTo(GameMode.ADVENTURE) == 0) {

                    tableWrite = Main.dbprefix + "sInventories";

                    if (event.getNewGameMode().compareTo(GameMode.CREATIVE) == 0) {
                        tableSelect = Main.dbprefix + "cInventories";
                    } else if (event.getNewGameMode().compareTo(GameMode.SURVIVAL) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    }

                } else if (player.getGameMode().compareTo(GameMode.SPECTATOR) == 0) {

                    // Nothing is saved when leaving spectator; only the target mode's inventory is
                    // loaded.
                    skip = true;

                    if (event.getNewGameMode().compareTo(GameMode.CREATIVE) == 0) {
                        tableSelect = Main.dbprefix + "cInventories";
                    } else if (event.getNewGameMode().compareTo(GameMode.SURVIVAL) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    } else if (event.getNewGameMode().compareTo(GameMode.ADVENTURE) == 0) {
                        tableSelect = Main.dbprefix + "sInventories";
                    }

                }

                String disable = Main.config.getString("disable-gamemodes");

                // When "true", changes into adventure or spectator are cancelled. A player already
                // in one of those modes is moved to survival instead.
                if (disable.equalsIgnoreCase("true")) {

                    if (event.getNewGameMode().compareTo(GameMode.ADVENTURE) == 0 || event.getNewGameMode().compareTo(GameMode.SPECTATOR) == 0) {

                        if (player.getGameMode().compareTo(GameMode.SPECTATOR) == 0 || player.getGameMode().compareTo(GameMode.ADVENTURE) == 0) {
                            player.setGameMode(GameMode.SURVIVAL);
                        } else {
                            event.getPlayer().setGameMode(player.getGameMode());
                        }

                        event.setCancelled(true);

                        return;

                    }

                } else if (event.getNewGameMode().compareTo(GameMode.SPECTATOR) == 0) {

                    // Entering spectator saves the current inventory, then clears it and returns
                    // before any load.
                    player.getInventory().clear();

                    exit = true;

                }

                if (skip == false) {

                    sql = "SELECT * FROM " + tableWrite + " WHERE uuid = '" + uuid + "'";

                    try {
                        rs = stmt.executeQuery(sql);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Counts the stored rows for this uuid. One row means update and none means
                    // insert. More than one logs an error and stops, leaving the inventory and
                    // permissions untouched.
                    int i = 0;

                    try {

                        while (rs.next()) {

                            i++;

                        }

                        rs.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Armor slots are kept in their own columns and wrapped in quotes for the SQL
                    // text.
                    String boots = "'"+Main.itemToBase64(player.getInventory().getBoots())+"'";
                    String leggings = "'"+Main.itemToBase64(player.getInventory().getLeggings())+"'";
                    String chestplate = "'"+Main.itemToBase64(player.getInventory().getChestplate())+"'";
                    String helmet = "'"+Main.itemToBase64(player.getInventory().getHelmet())+"'";

                    if (i == 1) {
                        sql = "UPDATE " + tableWrite + " SET inv = '" + inv + "', boots = " + boots + ", leggings = " + leggings + ", chestplate = " + chestplate + ", helmet = " + helmet + " WHERE uuid = '" + uuid + "'";
                    } else if (i == 0) {
                        sql = "INSERT INTO " + tableWrite + " (uuid, inv, boots, leggings, chestplate, helmet) VALUES ('" + uuid + "','" + inv + "'," + boots + "," + leggings + "," + chestplate + "," + helmet + ")";
                    } else {
                        plugin.getServer().getConsoleSender().sendMessage(Main.prefix + " Error 2 or more inventories for one player in a table " + tableWrite + "! Delete creativecontrol.db and reload server!");
                        return;
                    }

                    try {
                        stmt.executeUpdate(sql);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }

                if (exit) {
                    return;
                }

                sql = "SELECT * FROM " + tableSelect + " WHERE uuid = '" + uuid + "'";

                rs = null;

                try {
                    rs = stmt.executeQuery(sql);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                int i = 0;

                String boots = "";
                String leggings = "";
                String chestplate = "";
                String helmet = "";

                try {

                    // Each row overwrites the previous values. More than one row is rejected below
                    // anyway.
                    while (rs.next()) {

                        i++;

                        inv = rs.getString("inv");
                        boots = rs.getString("boots");
                        leggings = rs.getString("leggings");
                        chestplate = rs.getString("chestplate");
                        helmet = rs.getString("helmet");

                    }

                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Inventory inventory = null;


                if (i == 1) {

                    try {
                        inventory = Main.fromBase64(inv);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    PlayerInventory playerInventory = player.getInventory();

                    playerInventory.clear();

                    // Slots 0–35 are the main storage and hotbar. Armor is restored separately
                    // from its own columns.
                    for (int j = 0; j < 36; j++) {

                        player.getInventory().setItem(j, inventory.getItem(j));

                    }

                    try {
                        player.getInventory().setBoots(Main.itemFromBase64(boots));
                        player.getInventory().setLeggings(Main.itemFromBase64(leggings));
                        player.getInventory().setChestplate(Main.itemFromBase64(chestplate));
                        player.getInventory().setHelmet(Main.itemFromBase64(helmet));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (i == 0) {

                    // No saved inventory for the target mode, so the player starts it empty.
                    player.getInventory().clear();

                } else {
                    plugin.getServer().getConsoleSender().sendMessage(Main.prefix + " Error 2 or more inventories for one player in a table " + tableSelect + "! Delete creativecontrol.db and reload server!");
                    return;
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

                for (String remove1 : remove) {

                    attachment.setPermission(remove1, false);

                }

                for (String add1 : add) {

                    attachment.setPermission(add1, true);

                }

            }

        }

        // Leaving creative sets the same lists back the other way round. Because the old and new
        // modes differ, at most one of these two blocks runs.
        if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {

            if (!player.hasPermission("cc.bypass.permissions")) {

                for (String remove1 : remove) {

                    attachment.setPermission(remove1, true);

                }

                for (String add1 : add) {

                    attachment.setPermission(add1, false);

                }

            }

        }

    }

}

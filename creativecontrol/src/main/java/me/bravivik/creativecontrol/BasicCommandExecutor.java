/*
 * Handles the /creativecontrol (or cc) command. With no arguments it prints an info banner;
 * otherwise it acts on the first argument: reload, addcmd, removecmd or convert. The subcommands
 * share static state from Main. config and messages are reloaded, or edited and saved, and prefix
 * starts every reply and is rebuilt on reload. dbtype and dbprefix steer the convert. Convert
 * opens a SQLite and a MySQL connection, then for five tables in turn empties the MySQL table and
 * reinserts every SQLite row.
 */
package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.Main.config;
import static me.bravivik.creativecontrol.Main.dbprefix;
import static me.bravivik.creativecontrol.Main.dbtype;
import static me.bravivik.creativecontrol.Main.messages;
import static me.bravivik.creativecontrol.Main.prefix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Bukkit command executor; the plugin reference supplies the data folder, the description version
 * and the console sender.
 */
public class BasicCommandExecutor implements CommandExecutor {
    Plugin plugin;

    /**
     * Takes the Main instance, which serves as the Plugin, so the convert can find the plugin's
     * data folder.
     */
    BasicCommandExecutor(Main main) {
        plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only these two labels are handled, case-insensitively; for any other label nothing is
        // sent and true is still returned.
        if(label.equalsIgnoreCase("creativecontrol") || label.equalsIgnoreCase("cc")) {
            if (args.length > 0) {
                // The permission checks are joined with and, so a sender missing any one of cc.*,
                // cc.cc.* and cc.cc.reload falls through to the next branch and, if none match,
                // gets no reply at all.
                if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("cc.*") && sender.hasPermission("cc.cc.*") && sender.hasPermission("cc.cc.reload")){
                    config.reloadConfig();
                    messages.reloadConfig();
                    // prefix is a cached copy of the translated message-prefix, so it has to be
                    // rebuilt after the reload or replies keep the old text; e.g. "&c[CC]" becomes
                    // red [CC].
                    prefix = ChatColor.translateAlternateColorCodes('&', config.getString("message-prefix"));
                    sender.sendMessage(prefix+ ChatColor.GOLD+" Config reloaded successfully!");
                }
                else if(args[0].equalsIgnoreCase("addcmd") && sender.hasPermission("cc.*") && sender.hasPermission("cc.cc.*") && sender.hasPermission("cc.cc.addcmd")){
                    if(args.length > 1){
                        // The disabled-commands list is cast unchecked to List<String>, changed in
                        // place, then written back with set and saved to disk.
                        List<String> cmds = (List<String>) config.getList("disabled-commands");
                        // The check only asks that a slash appears somewhere in the argument:
                        // "/fly" passes and "fly" is refused. Entries keep the slash because
                        // CommandListener compares against the typed command word, slash included.
                        if(!args[1].contains("/")){
                            sender.sendMessage(prefix + " You have to type command also with "+ChatColor.GOLD+"/"+ChatColor.RED+" at beginning!");
                        }
                        else{
                            // There is no duplicate check, so adding "/fly" twice stores it twice.
                            cmds.add(args[1]);
                            config.set("disabled-commands", cmds);
                            config.saveConfig();
                            sender.sendMessage(prefix+ChatColor.GOLD+" Successfully added command "+ChatColor.RED+args[1]+ChatColor.GOLD+" to disabled commands!");
                        }
                    }
                    else{
                        sender.sendMessage(prefix + " Wrong usage. Correct usage: " + ChatColor.GOLD + "/cc addcmd <command>"+ChatColor.RED+" !");
                    }
                }
                else if(args[0].equalsIgnoreCase("removecmd") && sender.hasPermission("cc.*") && sender.hasPermission("cc.cc.*") && sender.hasPermission("cc.cc.removecmd")){
                    if(args.length > 1){
                        List<String> cmds = (List<String>) config.getList("disabled-commands");
                        if(!args[1].contains("/")){
                            sender.sendMessage(prefix + " You have to type command also with "+ChatColor.GOLD+"/"+ChatColor.RED+" at beginning!");
                        }
                        else if(cmds.contains(args[1])){
                            // List.remove(Object) drops only the first match, so a command stored
                            // twice is still listed once after one removal.
                            cmds.remove(args[1]);
                            config.set("disabled-commands", cmds);
                            config.saveConfig();
                            sender.sendMessage(prefix+ChatColor.GOLD+" Successfully removed command "+ChatColor.RED+args[1]+ChatColor.GOLD+" from disabled commands!");
                        }
                        else{
                            sender.sendMessage(prefix+" There is no command "+ChatColor.GOLD+args[1]+ChatColor.RED+" in disabled commands list!");
                        }
                    }
                    else{
                        sender.sendMessage(prefix + " Wrong usage. Correct usage: " + ChatColor.GOLD + "/cc removecmd <command>"+ChatColor.RED+" !");
                    }
                }
                else if(args[0].equalsIgnoreCase("convert") && sender.hasPermission("cc.*") && sender.hasPermission("cc.cc.*") && sender.hasPermission("cc.cc.convert")){
                    // Needs a source and a target. Only the pair sqlite then mysql, in any case,
                    // is acted on; any other pair of arguments gets no reply.
                    if(args.length > 2) {
                        if (args[1].equalsIgnoreCase("sqlite") && args[2].equalsIgnoreCase("mysql")) {
                            // dbtype false means the plugin was started without db-type mysql, so
                            // the convert stops before opening any connection.
                            if(!dbtype){
                                sender.sendMessage(prefix+" You need to relaunch your plugin first with db-type set to '"+"mysql"+"' and set also other '"+"db-"+"' paramters to allow plugin to connect to your database!");
                                return true;
                            }
                            Connection sqliteC = null;
                            Connection mysqlC = null;
                            try {
                                // Loads both JDBC drivers by name; a missing driver is only
                                // printed and the code still goes on to connect.
                                Class.forName("org.sqlite.JDBC");
                                Class.forName("com.mysql.jdbc.Driver");
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The SQLite source is the file creativecontrol.db inside the plugin's
                            // data folder.
                            String sqlite_sql = "jdbc:sqlite:" + plugin.getDataFolder() + "/creativecontrol.db";
                            String host = config.getString("db-host");
                            String port = config.getString("db-port");
                            String user = config.getString("db-user");
                            String password = config.getString("db-password");
                            String database = config.getString("db-database");
                            String mysql_sql = "jdbc:mysql://" + host + ":" + port + "/" + database;
                            // If either connection fails, the sender is told to check the db-
                            // parameters and the convert ends before any table is touched.
                            try {
                                sqliteC = DriverManager.getConnection(sqlite_sql);
                                mysqlC = DriverManager.getConnection(mysql_sql, user, password);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                sender.sendMessage(prefix + " Could not connect to the databases! Check your 'db-' parameters!");
                                return true;
                            }
                            Statement mysqlStmt = null;
                            Statement sqliteStmt = null;
                            java.sql.ResultSet rs = null;
                            sender.sendMessage(prefix + " Attemting to connect to both databases!");
                            try {
                                // Each statement is reused for the whole copy. A new executeQuery
                                // on sqliteStmt closes the previous ResultSet, which is why each
                                // table's rows are fully read before the next SELECT.
                                sqliteStmt = sqliteC.createStatement();
                                mysqlStmt = mysqlC.createStatement();
                                sender.sendMessage(prefix + ChatColor.GOLD + " Connected!");
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Tables are copied in this order: blocks, cInventories, sInventories,
                            // minecarts, gamemodes. The first SQLException ends the copy. Earlier
                            // tables are already replaced, later ones are left as they were, the
                            // connections are closed and the sender is told the convert failed.
                            try {
                                // Each table follows the same steps. All SQLite rows are read, the
                                // MySQL table is emptied, and each row is inserted with one
                                // executeUpdate through a single prepared statement. Emptying
                                // first makes the MySQL table mirror the SQLite one rather than
                                // add to it.
                                String sql = "SELECT * FROM '" + dbprefix + "blocks'";
                                rs = sqliteStmt.executeQuery(sql);
                                // TRUNCATE runs only after the SELECT succeeds, so a missing
                                // SQLite table ends the copy before the matching MySQL table is
                                // emptied.
                                sql = "TRUNCATE TABLE " + dbprefix + "blocks";
                                mysqlStmt.executeUpdate(sql);
                                sender.sendMessage(prefix + " Copying '"+"blocks"+"' table!");
                                // Columns are read by name but bound by position, so the INSERT
                                // column order must match the set indexes below.
                                sql = "INSERT INTO " + dbprefix + "blocks (x,y,z,world) VALUES (?,?,?,?)";
                                PreparedStatement insert = mysqlC.prepareStatement(sql);
                                while (rs.next()) {
                                    double x = rs.getDouble("x");
                                    double y = rs.getDouble("y");
                                    double z = rs.getDouble("z");
                                    String world = rs.getString("world");
                                    insert.setDouble(1, x);
                                    insert.setDouble(2, y);
                                    insert.setDouble(3, z);
                                    insert.setString(4, world);
                                    insert.executeUpdate();
                                }
                                insert.close();
                                sql = "SELECT * FROM '" + dbprefix + "cInventories'";
                                rs = sqliteStmt.executeQuery(sql);
                                sql = "TRUNCATE TABLE " + dbprefix + "cInventories";
                                mysqlStmt.executeUpdate(sql);
                                sender.sendMessage(prefix + " Copying '"+"cInventories"+"' table!");
                                // cInventories and sInventories have the same six text columns and
                                // are copied the same way.
                                sql = "INSERT INTO " + dbprefix + "cInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)";
                                insert = mysqlC.prepareStatement(sql);
                                while (rs.next()) {
                                    String uuid = rs.getString("uuid");
                                    String inv = rs.getString("inv");
                                    String boots = rs.getString("boots");
                                    String leggings = rs.getString("leggings");
                                    String chestplate = rs.getString("chestplate");
                                    String helmet = rs.getString("helmet");
                                    insert.setString(1, uuid);
                                    insert.setString(2, inv);
                                    insert.setString(3, boots);
                                    insert.setString(4, leggings);
                                    insert.setString(5, chestplate);
                                    insert.setString(6, helmet);
                                    insert.executeUpdate();
                                }
                                insert.close();
                                sql = "SELECT * FROM '" + dbprefix + "sInventories'";
                                rs = sqliteStmt.executeQuery(sql);
                                sql = "TRUNCATE TABLE " + dbprefix + "sInventories";
                                mysqlStmt.executeUpdate(sql);
                                sender.sendMessage(prefix + " Copying '"+"sInventories"+"' table!");
                                sql = "INSERT INTO " + dbprefix + "sInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)";
                                insert = mysqlC.prepareStatement(sql);
                                while (rs.next()) {
                                    String uuid = rs.getString("uuid");
                                    String inv = rs.getString("inv");
                                    String boots = rs.getString("boots");
                                    String leggings = rs.getString("leggings");
                                    String chestplate = rs.getString("chestplate");
                                    String helmet = rs.getString("helmet");
                                    insert.setString(1, uuid);
                                    insert.setString(2, inv);
                                    insert.setString(3, boots);
                                    insert.setString(4, leggings);
                                    insert.setString(5, chestplate);
                                    insert.setString(6, helmet);
                                    insert.executeUpdate();
                                }
                                insert.close();
                                sql = "SELECT * FROM '" + dbprefix + "minecarts'";
                                rs = sqliteStmt.executeQuery(sql);
                                sql = "TRUNCATE TABLE " + dbprefix + "minecarts";
                                mysqlStmt.executeUpdate(sql);
                                sender.sendMessage(prefix + " Copying '" + "minecarts" + "' table!");
                                // minecarts lists world first, unlike blocks, so here the string
                                // is bound at index 1 and the coordinates at 2 to 4.
                                sql = "INSERT INTO " + dbprefix + "minecarts (world,x,y,z) VALUES (?,?,?,?)";
                                insert = mysqlC.prepareStatement(sql);
                                while (rs.next()) {
                                    String world = rs.getString("world");
                                    double x = rs.getDouble("x");
                                    double y = rs.getDouble("y");
                                    double z = rs.getDouble("z");
                                    insert.setString(1, world);
                                    insert.setDouble(2, x);
                                    insert.setDouble(3, y);
                                    insert.setDouble(4, z);
                                    insert.executeUpdate();
                                }
                                insert.close();
                                sql = "SELECT * FROM '" + dbprefix + "gamemodes'";
                                rs = sqliteStmt.executeQuery(sql);
                                sql = "TRUNCATE TABLE " + dbprefix + "gamemodes";
                                mysqlStmt.executeUpdate(sql);
                                sender.sendMessage(prefix + " Copying '" + "gamemodes" + "' table!");
                                sql = "INSERT INTO " + dbprefix + "gamemodes (uuid,gamemode) VALUES (?,?)";
                                insert = mysqlC.prepareStatement(sql);
                                while (rs.next()) {
                                    String uuid = rs.getString("uuid");
                                    String gamemode = rs.getString("gamemode");
                                    insert.setString(1, uuid);
                                    insert.setString(2, gamemode);
                                    insert.executeUpdate();
                                }
                                insert.close();
                                // On success both statements and connections are closed here; on
                                // failure the catch below closes only the connections.
                                sender.sendMessage(prefix + " Closing connections!");
                                mysqlStmt.close();
                                sqliteStmt.close();
                                mysqlC.close();
                                sqliteC.close();
                                sender.sendMessage(prefix + ChatColor.GOLD + " Convert completed successfully!");
                            } catch (SQLException e) {
                                e.printStackTrace();
                                sender.sendMessage(prefix + " Convert failed! Check the console for the error!");
                                // Errors while closing are printed to the console only, since the
                                // sender has already been told the convert failed.
                                try {
                                    mysqlC.close();
                                    sqliteC.close();
                                } catch (SQLException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                    else{
                        // Reached when convert is given fewer than three arguments.
                        sender.sendMessage(prefix+" You must specify from what you want to convert and to what you want to convert! e.g. /cc convert sqlite mysql - Converts sqlite to mysql");
                    }
                }
            }
            else{
                // With no arguments, an info banner is sent that shows the plugin version from its
                // description.
                sender.sendMessage(ChatColor.DARK_RED+"[------------------["+ChatColor.RED+"Creative Control"+ChatColor.DARK_RED+"]------------------]");
                sender.sendMessage(ChatColor.GOLD+"verison: "+ChatColor.RED  +plugin.getDescription().getVersion() + ChatColor.GOLD+" by" + ChatColor.GOLD + " ExampleDev");
                sender.sendMessage(ChatColor.GOLD+"If you found any in-game bugs or you have suggestions, write");
                sender.sendMessage(ChatColor.GOLD+"them on the Spigot resource page! Link to the page: ");
                sender.sendMessage(ChatColor.RED+"https://www.spigotmc.org/resources/creativecontrol.9988/");
                sender.sendMessage(ChatColor.GOLD+"Thanks for using my plugin. I appreciate any feedback :)");
                // The console sender is compared by identity; the console gets a longer closing
                // bar than players do.
                if(sender==plugin.getServer().getConsoleSender()){
                    sender.sendMessage(ChatColor.DARK_RED + "[------------------------------------------------------]");
                }
                else {
                    sender.sendMessage(ChatColor.DARK_RED + "[---------------------------------------------------]");
                }
            }
        }
        return true;
    }
}

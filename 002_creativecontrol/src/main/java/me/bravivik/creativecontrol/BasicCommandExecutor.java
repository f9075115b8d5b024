/*
 * Handles the /creativecontrol or /cc command by looking at its first argument. reload reads the
 * config and messages files again and refreshes the shared prefix. addcmd and removecmd edit the
 * disabled-commands list in the shared config and save it. convert copies five tables from the
 * local SQLite file into the configured MySQL database. With no arguments it prints an info
 * banner. The state it shares with Main through the static import is config, messages, prefix, db
 * and dbprefix, and onCommand returns true on every path.
 */
package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.Main.*;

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

/*
*    Handles the /creativecontrol (/cc) command and its subcommands
*/

public class BasicCommandExecutor implements CommandExecutor {

    /**
     * Kept as the plugin so the convert path can find the data folder and the banner can read the
     * version and the console sender.
     */
    Plugin plugin;

    /**
     * The Main instance is stored as a plain Plugin, so only Plugin methods are called through
     * this field.
     */
    BasicCommandExecutor(Main pl) {
        plugin = pl;
    }

    /**
     * Returns true on every path, including unknown subcommands and senders without permission, so
     * the server never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Checks the alias that was typed rather than the command name. Any other label skips
        // every branch and reaches the final return true without sending anything.
        if(label.equalsIgnoreCase("creativecontrol") || label.equalsIgnoreCase("cc")) {

            // With no arguments the banner in the else branch is shown. A first argument that
            // matches none of the four subcommands sends nothing.
            if(args.length > 0) {
                if (args[0].equalsIgnoreCase("reload")) {

                    // Any one of the three nodes allows it. A sender holding none of them gets
                    // no message.
                    if (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.reload")) {
                        // Both files are reloaded before the prefix is read, so the prefix and the
                        // success message come from the new file contents.
                        config.reloadConfig();
                        messages.reloadConfig();

                        // prefix is a shared static, so messages that other classes send after
                        // this line also use the reloaded value.
                        prefix = config.getString("message-prefix");

                        sender.sendMessage(prefix + ChatColor.GOLD + " Config reloaded successfully!");
                    }

                } else if(args[0].equalsIgnoreCase("addcmd")) {

                    // Senders without one of these three nodes get no reply, as with reload.
                    if (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.addcmd")) {
                        if(args.length > 1) {
                            // The unchecked cast assumes disabled-commands holds strings. The list
                            // read here is changed in place and then written back with set.
                            List<String> cmds = (List<String>) config.getList("disabled-commands");

                            // The entry must start with a slash. For example, "/fly" is stored but
                            // "fly" only gets the hint. The argument is added as typed, and no
                            // duplicate check is made, so adding "/fly" twice stores it twice.
                            if(!args[1].startsWith("/")){
                                sender.sendMessage(prefix+" You have to type command also with "+ChatColor.GOLD+"/"+ChatColor.RED+" at beginning!");
                            } else {
                                cmds.add(args[1]);

                                // The key is set before saveConfig, so the file on disk gets the
                                // changed list.
                                config.set("disabled-commands", cmds);
                                config.saveConfig();

                                sender.sendMessage(prefix + ChatColor.GOLD + " Successfully added command " + ChatColor.RED + args[1] + ChatColor.GOLD + " to disabled commands!");
                            }

                        } else {
                            sender.sendMessage(prefix + " Wrong usage. Correct usage: " + ChatColor.GOLD + "/cc addcmd <command>" + ChatColor.RED + " !");
                        }
                    }

                } else if(args[0].equalsIgnoreCase("removecmd")) {

                    // Uses the same permission pattern as addcmd, with the removecmd node.
                    if(sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.removecmd")) {
                        if(args.length > 1) {
                            List<String> cmds = (List<String>) config.getList("disabled-commands");

                            // An argument with no slash in it gets the same hint as addcmd.
                            if(!args[1].contains("/")){
                                sender.sendMessage(prefix+" You have to type command also with "+ChatColor.GOLD+"/"+ChatColor.RED+" at beginning!");
                            } else {
                                // The match is exact and case-sensitive, so "/Fly" does not remove
                                // "/fly". List.remove(Object) drops only the first equal entry, so
                                // a command added twice needs two removals.
                                if (cmds.contains(args[1])) {
                                    cmds.remove(args[1]);

                                    config.set("disabled-commands", cmds);
                                    config.saveConfig();

                                    sender.sendMessage(prefix + ChatColor.GOLD + " Successfully removed command " + ChatColor.RED + args[1] + ChatColor.GOLD + " from disabled commands!");
                                } else {
                                    sender.sendMessage(prefix + " There is no command "+ChatColor.GOLD+args[1]+ChatColor.RED+" in disabled commands list!");
                                }
                            }

                        } else {
                            sender.sendMessage(prefix+" Wrong usage. Correct usage: "+ChatColor.GOLD+"/cc removecmd <command>"+ChatColor.RED+" !");
                        }
                    }

                } else if (args[0].equalsIgnoreCase("convert")) {

                    // convert needs two more arguments after the subcommand. Only the
                    // sqlite-to-mysql direction is handled, and any other pair sends nothing.
                    if (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.convert")) {
                        if(args.length > 2) {
                            if (args[1].equalsIgnoreCase("sqlite") && args[2].equalsIgnoreCase("mysql")) {

                                // db is Main's shared flag. The message tells the user it is set
                                // only when the plugin started with db-type mysql, because the
                                // MySQL side is read from the db- settings.
                                if(!db) {
                                    sender.sendMessage(prefix+" You need to relaunch your plugin first with db-type set to 'mysql' and set also other 'db-' paramters to allow plugin to connect to your database!");
                                    return true;
                                }

                                Connection sqliteC = null;
                                Connection mysqlC = null;

                                try{
                                    // Loads the SQLite and MySQL JDBC drivers by class name. A
                                    // missing driver is only printed, so the problem then shows up
                                    // as a connection failure.
                                    Class.forName("org.sqlite.JDBC");
                                    Class.forName("com.mysql.jdbc.Driver");
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                
                                // The SQLite source is the creativecontrol.db file in the plugin's
                                // data folder.
                                String sqlite_sql = "jdbc:sqlite:"+plugin.getDataFolder()+"/creativecontrol.db";
                                String host = config.getString("db-host");
                                String port = config.getString("db-port");
                                String user = config.getString("db-user");
                                String password = config.getString("db-password");
                                String database = config.getString("db-database");

                                String mysql_sql = "jdbc:mysql://"+host+":"+port+"/"+database;

                                try {
                                    // If either connection fails, the sender is told and the
                                    // command ends before any table is touched.
                                    sqliteC = DriverManager.getConnection(sqlite_sql);
                                    mysqlC = DriverManager.getConnection(mysql_sql,user,password);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    sender.sendMessage(prefix+" Could not connect to both databases!");
                                    return true;
                                }

                                Statement mysqlStmt = null;
                                Statement sqliteStmt = null;
                                ResultSet rs = null;

                                sender.sendMessage(prefix+" Attemting to connect to both databases!");

                                try {
                                    // One plain statement per connection is reused for every
                                    // select and truncate below.
                                    sqliteStmt = sqliteC.createStatement();
                                    mysqlStmt = mysqlC.createStatement();
                                    sender.sendMessage(prefix+ChatColor.GOLD+" Connected!");
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }


                                // Each of the five tables follows the same order of steps: read
                                // all SQLite rows, empty the MySQL table, then insert the rows one
                                // at a time. Because of the truncate, running the convert again
                                // replaces the MySQL rows instead of adding to them.
                                try {
                                    // Blocks

                                    String sql = "SELECT * FROM '"+dbprefix+"blocks'";

                                    // The SQLite query quotes the table name, while the MySQL
                                    // statements use it bare. Both get the shared dbprefix in
                                    // front.
                                    rs = sqliteStmt.executeQuery(sql);

                                    sql = "TRUNCATE TABLE "+dbprefix+"blocks";

                                    // The select has already been run, so the source rows are read
                                    // from SQLite only after the MySQL target is emptied.
                                    mysqlStmt.executeUpdate(sql);

                                    sender.sendMessage(prefix+" Copying 'blocks' table!");

                                    sql = "INSERT INTO "+dbprefix+"blocks (x,y,z,world) VALUES (?,?,?,?)";
                                    // One prepared statement serves every row. Parameters 1 to 4
                                    // take x, y, z and world in that order.
                                    PreparedStatement insert = mysqlC.prepareStatement(sql);

                                    // Each row is sent with its own executeUpdate, so a table with
                                    // n rows makes n round trips to MySQL.
                                    while(rs.next()) {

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
                                    // Closed before the variable is reused for the next table's
                                    // insert.
                                    insert.close();

                                    // Creative Inventories

                                    sql = "SELECT * FROM '"+dbprefix+"cInventories'";

                                    // Running a new query on sqliteStmt closes the previous result
                                    // set, which has already been read to the end.
                                    rs = sqliteStmt.executeQuery(sql);

                                    sql = "TRUNCATE TABLE "+dbprefix+"cInventories";

                                    mysqlStmt.executeUpdate(sql);

                                    sender.sendMessage(prefix+" Copying 'cInventories' table!");

                                    // Both inventory tables have six text columns that are copied
                                    // as strings without parsing.
                                    sql = "INSERT INTO "+dbprefix+"cInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)";
                                    insert = mysqlC.prepareStatement(sql);

                                    while(rs.next()) {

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

                                    // Survival Inventories

                                    sql = "SELECT * FROM '"+dbprefix+"sInventories'";

                                    // Same steps as cInventories, for the survival inventory
                                    // table.
                                    rs = sqliteStmt.executeQuery(sql);

                                    sql = "TRUNCATE TABLE "+dbprefix+"sInventories";

                                    mysqlStmt.executeUpdate(sql);

                                    sender.sendMessage(prefix+" Copying 'sInventories' table!");

                                    sql = "INSERT INTO "+dbprefix+"sInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)";
                                    insert = mysqlC.prepareStatement(sql);

                                    while(rs.next()) {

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

                                    // Minecarts

                                    sql = "SELECT * FROM '"+dbprefix+"minecarts'";

                                    rs = sqliteStmt.executeQuery(sql);

                                    sql = "TRUNCATE TABLE "+dbprefix+"minecarts";

                                    mysqlStmt.executeUpdate(sql);

                                    sender.sendMessage(prefix+" Copying 'minecarts' table!");

                                    // Unlike blocks, this table's column order puts world first,
                                    // so the parameter indexes are shifted.
                                    sql = "INSERT INTO "+dbprefix+"minecarts (world,x,y,z) VALUES (?,?,?,?)";
                                    insert = mysqlC.prepareStatement(sql);

                                    while(rs.next()) {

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

                                    // Gamemodes

                                    sql = "SELECT * FROM '"+dbprefix+"gamemodes'";

                                    rs = sqliteStmt.executeQuery(sql);

                                    sql = "TRUNCATE TABLE "+dbprefix+"gamemodes";

                                    mysqlStmt.executeUpdate(sql);

                                    sender.sendMessage(prefix+" Copying 'gamemodes' table!");

                                    // The game mode is copied as the stored string value.
                                    sql = "INSERT INTO "+dbprefix+"gamemodes (uuid,gamemode) VALUES (?,?)";
                                    insert = mysqlC.prepareStatement(sql);

                                    while(rs.next()) {

                                        String uuid = rs.getString("uuid");
                                        String gamemode = rs.getString("gamemode");

                                        insert.setString(1, uuid);
                                        insert.setString(2, gamemode);

                                        insert.executeUpdate();
                                    }
                                    insert.close();

                                    sender.sendMessage(prefix+" Closing connections!");

                                    // Statements and connections are closed only when every table
                                    // has been copied.
                                    mysqlStmt.close();
                                    sqliteStmt.close();
                                    mysqlC.close();
                                    sqliteC.close();

                                    sender.sendMessage(prefix+ChatColor.GOLD+" Convert completed successfully!");

                                } catch (SQLException e) {
                                    // Any SQL error ends the conversion at the current table.
                                    // Tables copied before it stay in MySQL, and the sender is told
                                    // that the convert failed instead of the completion message.
                                    e.printStackTrace();
                                    sender.sendMessage(prefix+" Convert failed! See the console for the error.");
                                }
                            }
                        } else {
                            // Sent when fewer than two arguments follow convert.
                            sender.sendMessage(prefix+" You must specify from what you want to convert and to what you want to convert! e.g. /cc convert sqlite mysql - Converts sqlite to mysql");
                        }
                    }
                }
            } else {
                sender.sendMessage(ChatColor.DARK_RED+"[------------------["+ChatColor.RED+"Creative Control"+ChatColor.DARK_RED+"]------------------]");
                // The version comes from the plugin's description file.
                sender.sendMessage(ChatColor.GOLD+"verison: "+ChatColor.RED+plugin.getDescription().getVersion()+ChatColor.GOLD+" by"+ChatColor.GOLD+" ExampleAuthor");
                sender.sendMessage(ChatColor.GOLD+"If you found any in-game bugs or you have suggestions, write");
                sender.sendMessage(ChatColor.GOLD+"them on the Spigot resource page! Link to the page: ");
                sender.sendMessage(ChatColor.RED+"https://www.spigotmc.org/resources/creativecontrol.9988/");
                sender.sendMessage(ChatColor.GOLD+"Thanks for using my plugin. I appreciate any feedback :)");

                // The console gets a longer closing line than players do.
                if(sender == plugin.getServer().getConsoleSender()) {
                    sender.sendMessage(ChatColor.DARK_RED + "[------------------------------------------------------]");
                } else {
                    sender.sendMessage(ChatColor.DARK_RED+"[---------------------------------------------------]");
                }
            }
        }
        // Also reached for labels other than the two aliases.
        return true;
    }
}

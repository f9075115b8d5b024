/*
 * Handles the /creativecontrol and /cc commands. With no arguments it prints an info banner;
 * otherwise the first argument picks reload, addcmd, removecmd or convert, each behind a
 * permission. Reload and the two list edits work on the shared static Main.config and
 * Main.messages objects and on the cached Main.prefix, so later messages use whatever those hold.
 * Convert opens its own JDBC connections to the SQLite file in the plugin's data folder and to the
 * MySQL server named in the config. It then copies five tables one after another, emptying each
 * target table before filling it.
 */
package me.bravivik.creativecontrol;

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

public class BasicCommandExecutor implements CommandExecutor {

	/**
	 * Set once by the constructor and used for the data folder path, the plugin version and the
	 * server's console sender.
	 */
	Plugin plugin;
	
	BasicCommandExecutor(Main main){
		this.plugin = main;
	}
	
	
	/**
	 * The unchecked casts are needed because the config hands back an untyped list. The method
	 * always returns true, so the server never shows the command's usage text, even when no
	 * subcommand or permission matches and nothing is sent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Checks the alias that was typed rather than the command name, so only these two labels
		// reach the handling below; any other label falls through to return true with no reply.
		if(label.equalsIgnoreCase("creativecontrol") || label.equalsIgnoreCase("cc")){
			if(args.length > 0){
				// Any one of the three permissions is enough. A sender holding none of them
				// matches no branch and gets no reply.
				if(args[0].equalsIgnoreCase("reload") && (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.reload"))){
					Main.config.reloadConfig();
					Main.messages.reloadConfig();
					
					// The prefix is cached in Main, so it must be rebuilt after the reload or
					// messages would keep the old one. The '&' codes become colour codes, so "&c"
					// turns the text after it red.
					Main.prefix = ChatColor.translateAlternateColorCodes('&', Main.config.getString("message-prefix"));
					
					sender.sendMessage(Main.prefix + ChatColor.GOLD + " Config reloaded successfully!");
				}
				else if(args[0].equalsIgnoreCase("addcmd") && (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.addcmd"))){
					if(args.length > 1){
						// Edits the list returned by the config and writes it back with set before
						// saving, so the change lands both in memory and in the file. A command
						// that is already listed is added again as a second entry.
						List<String> cmds = (List<String>) Main.config.getList("disabled-commands");
						
						// The argument must start with a slash. Entries are stored exactly as
						// typed, for example "/fly".
						if(!args[1].startsWith("/")){
							sender.sendMessage(Main.prefix + " You have to type command also with " + ChatColor.GOLD + "/" + ChatColor.RED + " at beginning!");
						} 
						else {
							cmds.add(args[1]);
							Main.config.set("disabled-commands", cmds);
							Main.config.saveConfig();
							
							sender.sendMessage(Main.prefix + ChatColor.GOLD + " Successfully added command " + ChatColor.RED + args[1] + ChatColor.GOLD + " to disabled commands!");
						}
						
					} else {
						sender.sendMessage(Main.prefix + " Wrong usage. Correct usage: " + ChatColor.GOLD + "/cc addcmd <command>" + ChatColor.RED + " !");
					}
				}
				else if(args[0].equalsIgnoreCase("removecmd") && (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.removecmd"))){
					if(args.length > 1){
						List<String> cmds = (List<String>) Main.config.getList("disabled-commands");
						
						// Unlike addcmd, this accepts any argument with a slash anywhere in it.
						// Removal then needs an exact, case-sensitive match with a stored entry,
						// so "/Fly" does not remove "/fly".
						if(!args[1].contains("/")){
							sender.sendMessage(Main.prefix + " You have to type command also with " + ChatColor.GOLD + "/" + ChatColor.RED + " at beginning!");
						} 
						else {
							if(cmds.contains(args[1])){
								// List.remove with an object argument drops only the first equal
								// entry, so a command added twice stays in the list once.
								cmds.remove(args[1]);
								Main.config.set("disabled-commands", cmds);
								Main.config.saveConfig();
								
								sender.sendMessage(Main.prefix + ChatColor.GOLD + " Successfully removed command " + ChatColor.RED + args[1] + ChatColor.GOLD + " from disabled commands!");
							} 
							else {
								sender.sendMessage(Main.prefix + " There is no command " + ChatColor.GOLD + args[1] + ChatColor.RED + " in disabled commands list!");
							}
						}
						
					} else {
						sender.sendMessage(Main.prefix + " Wrong usage. Correct usage: " + ChatColor.GOLD + "/cc removecmd <command>" + ChatColor.RED + " !");
					}
				}
				else if(args[0].equalsIgnoreCase("convert") && (sender.hasPermission("cc.*") || sender.hasPermission("cc.cc.*") || sender.hasPermission("cc.cc.convert"))){
					// Needs both a source and a target. When they are anything other than sqlite
					// followed by mysql, no message is sent.
					if(args.length > 2){
						if(args[1].equalsIgnoreCase("sqlite") && args[2].equalsIgnoreCase("mysql")){
							
							// Main.db must be true for the copy to run; otherwise the sender is
							// told to restart with db-type set to mysql.
							if(Main.db){				
								Connection sqliteC = null;
								Connection mysqlC = null;  
								
								try {
									// Loads both JDBC drivers by name. A missing driver is only
									// printed here, and the connection attempt below then fails
									// and reports it to the sender.
									Class.forName("org.sqlite.JDBC");
									Class.forName("com.mysql.jdbc.Driver");
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
								
								String sqlite_sql = "jdbc:sqlite:" + plugin.getDataFolder() + "/creativecontrol.db";
								
								String host = Main.config.getString("db-host");
								String port = Main.config.getString("db-port");
								String user = Main.config.getString("db-user");
								String password = Main.config.getString("db-password");
								String database = Main.config.getString("db-database");
								
								String mysql_sql = "jdbc:mysql://"+host+":"+port+"/"+database;
								
								try {
									sqliteC = DriverManager.getConnection(sqlite_sql);
									mysqlC = DriverManager.getConnection(mysql_sql,user,password);
								} catch (SQLException e) {
									e.printStackTrace();
									sender.sendMessage(Main.prefix + " Could not connect to both databases!");
									return true;
								}
								
								Statement mysqlStmt = null;
								Statement sqliteStmt = null;
								
								ResultSet rs = null;
								
								sender.sendMessage(Main.prefix + " Attemting to connect to both databases!");
								
								try {
									sqliteStmt = sqliteC.createStatement();
									mysqlStmt = mysqlC.createStatement();
									sender.sendMessage(Main.prefix + ChatColor.GOLD + " Connected!");
								} catch (SQLException e) {
									e.printStackTrace();
								}
								
								try {
									// Each table follows the same order: read every row from
									// SQLite, empty the MySQL table with TRUNCATE, then insert the
									// rows. Running convert twice therefore gives the same MySQL
									// contents instead of duplicates. Running the next SELECT on
									// sqliteStmt closes the previous ResultSet, as JDBC does when
									// a statement is executed again, so each table is read fully
									// before the next one starts.
									String sql = "SELECT * FROM '"+Main.dbprefix+"blocks'";
									rs = sqliteStmt.executeQuery(sql);		
									sql = "TRUNCATE TABLE " + Main.dbprefix + "blocks";
									mysqlStmt.executeUpdate(sql);
									
									sender.sendMessage(Main.prefix + " Copying 'blocks' table!");
									
									while ( rs.next() ) {
										// The index is not copied: the insert lists no index
										// column.
										double x = rs.getDouble("x");
										double y = rs.getDouble("y");
										double z = rs.getDouble("z");
										String world = rs.getString("world");
										
										// Inserts go through mysqlStmt, a different statement from
										// the one that owns rs, so running them does not close the
										// rows still being read. Values are written into the SQL
										// text, and doubles print in a form such as 12.0.
										sql = "INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world) VALUES ("+x+","+y+","+z+",'"+world+"')";
										mysqlStmt.executeUpdate(sql);
									}
									
									sql = "SELECT * FROM '"+Main.dbprefix+"cInventories'";
									rs = sqliteStmt.executeQuery(sql);
									sql = "TRUNCATE TABLE " + Main.dbprefix + "cInventories";
									mysqlStmt.executeUpdate(sql);
									
									sender.sendMessage(Main.prefix + " Copying 'cInventories' table!");
									
									// Both inventory tables use one prepared statement that is
									// reused for every row. The six values are bound by position
									// in the order of the column list, and the statement is closed
									// once its table is done.
									PreparedStatement cInsert = mysqlC.prepareStatement("INSERT INTO " + Main.dbprefix + "cInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)");
									while ( rs.next() ) {
										String uuid = rs.getString("uuid");
										String inv = rs.getString("inv");
										String boots = rs.getString("boots");
										String leggings = rs.getString("leggings");
										String chestplate = rs.getString("chestplate");
										String helmet = rs.getString("helmet");
										
										cInsert.setString(1, uuid);
										cInsert.setString(2, inv);
										cInsert.setString(3, boots);
										cInsert.setString(4, leggings);
										cInsert.setString(5, chestplate);
										cInsert.setString(6, helmet);
										cInsert.executeUpdate();
									}
									cInsert.close();
									
									sql = "SELECT * FROM '"+Main.dbprefix+"sInventories'";
									rs = sqliteStmt.executeQuery(sql);
									sql = "TRUNCATE TABLE " + Main.dbprefix + "sInventories";
									mysqlStmt.executeUpdate(sql);
									
									sender.sendMessage(Main.prefix + " Copying 'sInventories' table!");
									
									PreparedStatement sInsert = mysqlC.prepareStatement("INSERT INTO " + Main.dbprefix + "sInventories (uuid,inv,boots,leggings,chestplate,helmet) VALUES (?,?,?,?,?,?)");
									while ( rs.next() ) {
										String uuid = rs.getString("uuid");
										String inv = rs.getString("inv");
										String boots = rs.getString("boots");
										String leggings = rs.getString("leggings");
										String chestplate = rs.getString("chestplate");
										String helmet = rs.getString("helmet");
										
										sInsert.setString(1, uuid);
										sInsert.setString(2, inv);
										sInsert.setString(3, boots);
										sInsert.setString(4, leggings);
										sInsert.setString(5, chestplate);
										sInsert.setString(6, helmet);
										sInsert.executeUpdate();
									}
									sInsert.close();
									
									sql = "SELECT * FROM '"+Main.dbprefix+"minecarts'";
									rs = sqliteStmt.executeQuery(sql);
									sql = "TRUNCATE TABLE " + Main.dbprefix + "minecarts";
									mysqlStmt.executeUpdate(sql);
									
									sender.sendMessage(Main.prefix + " Copying 'minecarts' table!");
									
									while ( rs.next() ) {
										String world = rs.getString("world");
										double x = rs.getDouble("x");
										double y = rs.getDouble("y");
										double z = rs.getDouble("z");
										
										// World comes first here to match this table's column
										// list, unlike the blocks insert.
										sql = "INSERT INTO " + Main.dbprefix + "minecarts (world,x,y,z) VALUES ('"+world+"',"+x+","+y+","+z+")";
										mysqlStmt.executeUpdate(sql);
									}
									
									sql = "SELECT * FROM '"+Main.dbprefix+"gamemodes'";
									rs = sqliteStmt.executeQuery(sql);
									sql = "TRUNCATE TABLE " + Main.dbprefix + "gamemodes";
									mysqlStmt.executeUpdate(sql);
									
									sender.sendMessage(Main.prefix + " Copying 'gamemodes' table!");
									
									while ( rs.next() ) {
										String uuid = rs.getString("uuid");
										String gamemode = rs.getString("gamemode");
										
										// Both gamemode values are read as strings and written as
										// quoted text.
										sql = "INSERT INTO " + Main.dbprefix + "gamemodes (uuid,gamemode) VALUES ('"+uuid+"','"+gamemode+"')";
										mysqlStmt.executeUpdate(sql);
									}
									
									// These closes run only when every table copied without an
									// SQLException. After an exception, later tables are left
									// untouched, tables already truncated keep only the rows copied
									// so far, and the sender is told that the convert failed.
									sender.sendMessage(Main.prefix + " Closing connections!");
									mysqlStmt.close();
									sqliteStmt.close();
									mysqlC.close();
									sqliteC.close();
									
									sender.sendMessage(Main.prefix + ChatColor.GOLD + " Convert completed successfully!");
								} catch (SQLException e) {
									e.printStackTrace();
									sender.sendMessage(Main.prefix + " Convert failed! See the console for the error.");
								}
							} else {
								sender.sendMessage(Main.prefix + " You need to relaunch your plugin first with db-type set to 'mysql' and set also other 'db-' paramters to allow plugin to connect to your database!");
							}
						}
					}
					else {
						sender.sendMessage(Main.prefix + " You must specify from what you want to convert and to what you want to convert! e.g. /cc convert sqlite mysql - Converts sqlite to mysql");
					}
				}
			} else {
				// With no arguments the command only shows this banner, and no permission is
				// checked.
				sender.sendMessage(ChatColor.DARK_RED + "[------------------[" + ChatColor.RED + "Creative Control" +  ChatColor.DARK_RED + "]------------------]");
				sender.sendMessage(ChatColor.GOLD + "verison: " + ChatColor.RED + plugin.getDescription().getVersion() + ChatColor.GOLD + " by"  + ChatColor.GOLD + " ExampleDev");
				sender.sendMessage(ChatColor.GOLD + "If you found any in-game bugs or you have suggestions, write");
				sender.sendMessage(ChatColor.GOLD + "them on the Spigot resource page! Link to the page: ");
				sender.sendMessage(ChatColor.RED + "https://resources.example/creativecontrol/");
				sender.sendMessage(ChatColor.GOLD + "Thanks for using my plugin. I appreciate any feedback :)");
				// The console gets a longer closing rule than players do, so the two closing lines
				// differ in length.
				if(sender == plugin.getServer().getConsoleSender()){
					sender.sendMessage(ChatColor.DARK_RED + "[------------------------------------------------------]");
				} else {
					sender.sendMessage(ChatColor.DARK_RED + "[---------------------------------------------------]");
				}
			}
		}
		return true;
	}

}

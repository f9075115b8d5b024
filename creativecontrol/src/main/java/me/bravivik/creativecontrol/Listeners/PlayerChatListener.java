/*
 * Runs a chat question-and-answer sequence that gathers connection settings for an older database,
 * then hands them to Methods.convertFromOldSQLite or convertFromOldMySQL. The static fields hold
 * the shared state: player is the one player whose chat is taken over, stage says which answer the
 * next message supplies, and the other static fields hold the answers. Other code must set player
 * and stage and register this listener before the first message. Each handled message ends with
 * stage advanced by one unless addstage was cleared, and answering yes to the review or to the
 * cancel question unregisters the listener and clears player.
 */
package me.bravivik.creativecontrol.Listeners;

import java.io.File;

import me.bravivik.creativecontrol.Methods;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class PlayerChatListener implements Listener {
	/**
	 * Which answer the next message gives: 1 database type, 2 host or file path, 3 port, 4 user, 5
	 * password, 6 database name, 7 prefix, 8 review answer; 9 is passed through while handling
	 * exit, and 10 takes the cancel answer.
	 */
	public static int stage;
	public static Player player;

	public static String type;
	public static File dbfile;
	public static String host;
	public static String port;
	public static String user;
	public static String pass;
	public static String db;
	public static String prefix;
	/**
	 * Instance field holding the stage to resume at when a cancel is declined.
	 */
	int oldstage = 0;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void Chat(PlayerChatEvent event) {
		Player player = event.getPlayer();
		if (player != PlayerChatListener.player) return;
		// Checked before the switch so exit works at any stage: case 9 prints the cancel question
		// in this same call and addstage lifts stage to 10, with the interrupted stage saved in
		// oldstage.
		if (event.getMessage().equalsIgnoreCase("exit")) {
			oldstage = stage;
			stage = 9;
		}
		// Cancelling keeps answers such as the password out of public chat; the next line echoes
		// the message back to the player alone.
		event.setCancelled(true);
		player.sendMessage(event.getMessage());
		boolean addstage = true;
		switch (stage) {
			case 1:
				if (event.getMessage().equalsIgnoreCase("mysql")) {
					type = "mysql";
					player.sendMessage(ChatColor.RED + "Now please enter MySQL host address! (localhost)");
				} else if (event.getMessage().equalsIgnoreCase("sqlite")) {
					type = "sqlite";
					player.sendMessage(ChatColor.RED +
							"Now please enter absolute path to the database file! (/path/to/file.db)");
				} else {
					// An invalid answer clears addstage, so the same question applies to the next
					// message.
					addstage = false;
					player.sendMessage(ChatColor.RED + "Invalid answer! (mysql, sqlite)");
				}
				break;
			case 2:
				if (type.equalsIgnoreCase("sqlite")) {
					File file = new File(event.getMessage());
					if (!file.exists() || !file.isFile()) {
						addstage = false;
						player.sendMessage(
								ChatColor.RED + "Error file does not exist at the location " + event.getMessage() + "!");
					} else if (!event.getMessage().endsWith(".db")) {
						addstage = false;
						player.sendMessage(ChatColor.RED + "Error specified file is not a database file!");
					} else if (!file.canRead()) {
						addstage = false;
						player.sendMessage(ChatColor.RED + "Error can't read from the specified file!");
					} else {
						// A valid SQLite file skips host, port, user, password and database name:
						// stage is set to 6 and the shared increment makes it 7, the prefix
						// question; e.g. an existing readable file ending in .db goes from stage 2
						// to 7.
						stage = 6;
						dbfile = file;
						player.sendMessage(ChatColor.RED + "Now please enter table prefix for the old CC database (crcr_)");
					}
				} else if (type.equalsIgnoreCase("mysql")) {
					host = event.getMessage();
					player.sendMessage(ChatColor.RED + "Now please enter port used to connect to the database server: (3306)");
				}
				break;
			case 3:
				port = event.getMessage();
				player.sendMessage(ChatColor.RED + "Now please enter username for database: (user)");
				break;
			case 4:
				user = event.getMessage();
				player.sendMessage(ChatColor.RED + "Now please enter password for database user: (pass)");
				break;
			case 5:
				pass = event.getMessage();
				player.sendMessage(ChatColor.RED
						+ "Now please enter database name where CC tables are located: (database)");
				break;
			case 6:
				db = event.getMessage();
				player.sendMessage(ChatColor.RED + "Now please enter table prefix for the old CC database (crcr_)");
				break;
			case 7:
				prefix = event.getMessage();
				player.sendMessage("Now review the values you entered:");
				player.sendMessage("db-type: " + type);
				if (type.equalsIgnoreCase("sqlite")) {
					player.sendMessage("db-file: " + dbfile.getPath());
				} else if (type.equalsIgnoreCase("mysql")) {
					player.sendMessage("db-host: " + host);
					player.sendMessage("db-port: " + port);
					player.sendMessage("db-user: " + user);
					player.sendMessage("db-pass: " + pass);
					player.sendMessage("db-database: " + db);
				}
				player.sendMessage("db-prefix: " + prefix);
				player.sendMessage(ChatColor.RED + "Is this information correct? (yes/no)");
				break;
			case 8:
				if (event.getMessage().equalsIgnoreCase("no")) {
					// Set to 0 so the increment at the end restarts the questions at stage 1;
					// earlier answers stay in the fields until overwritten.
					stage = 0;
					player.sendMessage(ChatColor.RED + "Welcome to the converter of old CreativeControl's database to " +
							"the new CreativeControl's database");
					player.sendMessage(ChatColor.RED + "At the beginning of this process you will have to answer few " +
							"questions first so let's start!");
					player.sendMessage(ChatColor.RED + "What database type are you using for old CC database? (sqlite, mysql)");
				} else if (event.getMessage().equalsIgnoreCase("yes")) {
					player.sendMessage(ChatColor.RED + "Attempting to connect to database!");
					// Unregistering and clearing player happen before the conversion, so later
					// chat from this player is no longer captured, whether or not the conversion
					// throws.
					PlayerChatEvent.getHandlerList().unregister(this);
					PlayerChatListener.player = null;
					if (type.equalsIgnoreCase("sqlite")) {
						try {
							Methods.convertFromOldSQLite(dbfile, prefix, player);
						} catch (Exception e) {
							e.printStackTrace();
							player.sendMessage(ChatColor.RED + "Error converting the database! Check the console for the error!");
						}
					} else {
						try {
							Methods.convertFromOldMySQL(host, port, user, pass, db, prefix, player);
						} catch (Exception e) {
							e.printStackTrace();
							player.sendMessage(ChatColor.RED + "Error converting the database! Check the console for the error!");
						}
					}
				} else {
					addstage = false;
					player.sendMessage(ChatColor.RED + "Is this information correct? (yes/no)");
				}
				break;
			case 9:
				player.sendMessage(
						ChatColor.RED + "Are you sure you want to cancel the converter process? (yes/no)");
				break;
			case 10:
				if (event.getMessage().equalsIgnoreCase("yes")) {
					player.sendMessage(ChatColor.RED + "Bye!");
					PlayerChatEvent.getHandlerList().unregister(this);
					PlayerChatListener.player = null;
				} else if (event.getMessage().equalsIgnoreCase("no")) {
					// Example: exit at stage 3 saves 3 and ends at stage 10; no here restores 3
					// and asks for the port again.
					stage = oldstage;
					// resume at the interrupted question, so the stage must not advance
					addstage = false;
					// Each case reprints the question whose answer stage oldstage reads, matching
					// the prompt sent when that stage was reached.
					switch (oldstage) {
						case 1:
							player.sendMessage(ChatColor.RED + "What database type are you using for old CC database? (sqlite, mysql)");
							break;
						case 2:
							if (type.equalsIgnoreCase("mysql")) {
								player.sendMessage(ChatColor.RED + "Now please enter MySQL host address! (localhost)");
							} else if (type.equalsIgnoreCase("sqlite")) {
								player.sendMessage(ChatColor.RED + "Now please enter absolute path to the database file! (/path/to/file.db)");
							}
							break;
						case 3:
							player.sendMessage(ChatColor.RED + "Now please enter port used to connect to the database server: (3306)");
							break;
						case 4:
							player.sendMessage(ChatColor.RED + "Now please enter username for database: (user)");
							break;
						case 5:
							player.sendMessage(ChatColor.RED + "Now please enter password for database user: (pass)");
							break;
						case 6:
							player.sendMessage(ChatColor.RED + "Now please enter database name where CC tables are located: (database)");
							break;
						case 7:
							player.sendMessage(ChatColor.RED + "Now please enter table prefix for the old CC database (crcr_)");
							break;
						case 8:
							player.sendMessage(ChatColor.RED + "Now review the values you entered:");
							player.sendMessage("db-type: " + type);
							if (type.equalsIgnoreCase("sqlite")) {
								player.sendMessage("db-file: " + dbfile.getPath());
							} else if (type.equalsIgnoreCase("mysql")) {
								player.sendMessage("db-host: " + host);
								player.sendMessage("db-port: " + port);
								player.sendMessage("db-user: " + user);
								player.sendMessage("db-pass: " + pass);
								player.sendMessage("db-database: " + db);
							}
							player.sendMessage("db-prefix: " + prefix);
							player.sendMessage(ChatColor.RED + "Is this information correct? (yes/no)");
							break;
					}
				} else {
					addstage = false;
					player.sendMessage(ChatColor.RED + "Are you sure you want to cancel the converter process? (yes/no)");
				}
				break;
		}
		// After a finished run stage is left at 9, and after a confirmed cancel at 11, so the code
		// that starts a new run must set stage again.
		if (addstage) stage++;
	}
}

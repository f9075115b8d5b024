/*
 * Runs a step-by-step console dialogue that collects the settings needed to convert an old
 * CreativeControl database, then starts the conversion. Each call to Answer handles one reply. The
 * static stage counter picks the question being answered, and it moves up by one afterward unless
 * the reply was rejected or the branch set the stage itself. All answers live in static fields
 * shared across calls, so only one dialogue can run at a time, and only the sender held in console
 * is listened to. Typing exit saves the current stage in oldstage and switches to a cancel
 * confirmation that can resume it.
 */
package me.bravivik.creativecontrol;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ConsoleAnswer {

	/**
	 * Question awaiting an answer: 1 type, 2 host or SQLite path, 3 port, 4 user, 5 password, 6
	 * database name, 7 prefix, 8 confirmation, 9 and 10 cancel confirmation; SQLite jumps from 2
	 * straight to 7.
	 */
	public static int stage;
	/**
	 * Stage saved when exit is typed, and restored if the cancel is declined.
	 */
	public static int oldstage = 0;
	/**
	 * Replies are matched to this exact sender object by reference; setting it to null ends the
	 * dialogue.
	 */
	public static CommandSender console = null;
	/**
	 * Set to "mysql" or "sqlite" at stage 1; later stages read it without setting it, so stage 1
	 * must be answered first.
	 */
	public static String type;
	/**
	 * Answers from stages 2 to 7; SQLite uses only dbfile and prefix, while MySQL uses host
	 * through db plus prefix.
	 */
	public static File dbfile;
	public static String host;
	public static String port;
	public static String user;
	public static String pass;
	public static String db;
	public static String prefix;

	public static void Answer(String msg, CommandSender player) {
		if(player == console) {
			// Exit is checked before the switch, so this same call runs case 9 and prints the
			// confirmation, and the final increment moves stage to 10, where yes or no is awaited.
			if(msg.equalsIgnoreCase("exit")) {
				oldstage = stage;
				stage = 9;
			}
			player.sendMessage(msg);
			// Cleared by any branch that rejects the reply or sets stage itself, so the question
			// repeats or the jump is kept.
			boolean addstage = true;
			switch(stage) {
			default:
				break;
			case 1:
				if(msg.equalsIgnoreCase("mysql")) {
					type = "mysql";
					player.sendMessage(ChatColor.RED + "Now please enter MySQL host address! (localhost)");
				}else if(msg.equalsIgnoreCase("sqlite")) {
					type = "sqlite";
					player.sendMessage(ChatColor.RED + "Now please enter absolute path to the database file! (/path/to/file.db)");
				}else {
					addstage = false;
					player.sendMessage(ChatColor.RED + "Invalid answer! (mysql, sqlite)");
				}
				break;
			case 2:
				// The path must exist, be a regular file, end in .db and be readable; each failing
				// check keeps the dialogue at stage 2 with its own message.
				if(type.equalsIgnoreCase("sqlite")) {
					File file = new File(msg);
					if(file.exists() && file.isFile()) {
						if(msg.endsWith(".db")) {
							if(file.canRead()) {
								// Setting 6 here plus the final increment lands on stage 7,
								// skipping the MySQL-only questions; a valid /srv/old.db goes 2 to
								// 6 to 7, and the prefix prompt shown matches what stage 7 stores.
								stage = 6;
								dbfile = file;
								player.sendMessage(ChatColor.RED + "Now please enter table prefix for the old CC database (crcr_)");
							}else {
								addstage = false;
								player.sendMessage(ChatColor.RED + "Error can't read from the specified file!");
							}
						}else {
							addstage = false;
							player.sendMessage(ChatColor.RED + "Error specified file is not a database file!");
						}
					}else {
						addstage = false;
						player.sendMessage(ChatColor.RED + "Error file does not exist at the location " + msg + "!");
					}
				}else {
					if(type.equalsIgnoreCase("mysql")) {
						// The host is stored as typed, with no check.
						host = msg;
						player.sendMessage(ChatColor.RED + "Now please enter port used to connect to the database server: (3306)");
					}
				}
				break;
			case 3:
				port = msg;
				player.sendMessage(ChatColor.RED + "Now please enter username for database: (user)");
				break;
			case 4:
				user = msg;
				player.sendMessage(ChatColor.RED + "Now please enter password for database user: (pass)");
				break;
			case 5:
				pass = msg;
				player.sendMessage(ChatColor.RED + "Now please enter database name where CC tables are located: (database)");
				break;
			case 6:
				db = msg;
				player.sendMessage(ChatColor.RED + "Now please enter table prefix for the old CC database (crcr_)");
				break;
			case 7:
				prefix = msg;
				// With the prefix stored, all answers for the chosen type are shown, and the
				// increment moves to stage 8 for the yes/no reply.
				player.sendMessage("Now review the values you entered:");
				player.sendMessage("db-type: " + type);
				if(type.equalsIgnoreCase("sqlite")) {
					player.sendMessage("db-file: " + dbfile.getPath());
				}else if(type.equalsIgnoreCase("mysql")) {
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
				if(msg.equalsIgnoreCase("no")) {
					// Setting 0 plus the increment restarts at stage 1; earlier answers stay in
					// their fields until overwritten.
					stage = 0;
					player.sendMessage(ChatColor.RED + "Welcome to the converter of old CreativeControl's database to the new CreativeControl's database");
					player.sendMessage(ChatColor.RED + "At the beginning of this process you will have to answer few questions first so let's start!");
					player.sendMessage(ChatColor.RED + "What database type are you using for old CC database? (sqlite, mysql)");
				}else if(msg.equalsIgnoreCase("yes")) {
					player.sendMessage(ChatColor.RED + "Attempting to connect to database!");
					// Clearing console before the conversion call stops any further reply from
					// reaching this dialogue; stage still moves on to 9.
					console = null;
					if(type.equalsIgnoreCase("sqlite")) {
						try {
							// An exception from either conversion is only printed, and no further
							// message is sent from here.
							Methods.convertFromOldSQLite(dbfile, prefix, console);
						}catch(Exception e) {
							e.printStackTrace();
						}
					}else {
						try {
							Methods.convertFromOldMySQL(host, port, user, pass, db, prefix, console);
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					addstage = false;
					player.sendMessage(ChatColor.RED + "Is this information correct? (yes/no)");
				}
				break;
			case 9:
				// Reached only through exit, which set stage to 9 earlier in this call.
				player.sendMessage(ChatColor.RED + "Are you sure you want to cancel the converter process? (yes/no)");
				break;
			case 10:
				// Any answer other than yes or no repeats the question.
				if(msg.equalsIgnoreCase("yes")) {
					player.sendMessage(ChatColor.RED + "Bye!");
					// Console is cleared and the increment leaves stage at 11, which no case
					// handles.
					console = null;
				}else if(msg.equalsIgnoreCase("no")) {
					// Restoring oldstage without the increment re-asks the interrupted question;
					// exit typed at stage 4 saves 4, and no here sets stage back to 4 and reprints
					// the username prompt.
					stage = oldstage;
					// resume at the interrupted question
					addstage = false;
					switch(oldstage) {
					default:
						break;
					case 1:
						player.sendMessage(ChatColor.RED + "What database type are you using for old CC database? (sqlite, mysql)");
						break;
					case 2:
						// Stage 2 asked a different question for each type, so the matching prompt
						// is chosen from type.
						if(type.equalsIgnoreCase("mysql")) {
							player.sendMessage(ChatColor.RED + "Now please enter MySQL host address! (localhost)");
						}else if(type.equalsIgnoreCase("sqlite")) {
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
						// Stage 8 was the confirmation, so the whole review is printed again
						// before asking.
						player.sendMessage(ChatColor.RED + "Now review the values you entered:");
						player.sendMessage("db-type: " + type);
						if(type.equalsIgnoreCase("sqlite")) {
							player.sendMessage("db-file: " + dbfile.getPath());
						}else if(type.equalsIgnoreCase("mysql")) {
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
				}else {
					addstage = false;
					player.sendMessage(ChatColor.RED + "Are you sure you want to cancel the converter process? (yes/no)");
				}
				break;
			}
			// The increment runs after every handled case unless addstage was cleared, including
			// after the restart and cancel branches.
			if(addstage) {
				stage++;
			}
		}
	}

}

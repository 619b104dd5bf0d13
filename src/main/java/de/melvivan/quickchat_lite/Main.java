/*
 * Lets each player save chat messages under numeric IDs and send them again with /quickchat, with
 * storage handled by QuickChatManager. onEnable connects MySQL with values from config.yml and
 * registers this class as its own chat listener, and onDisable closes the connection. "create"
 * puts the player's UUID into active_quickchatsetup, and onChat then holds back that player's chat
 * lines and hands the next one over as the message for the pending ID.
 */
package de.melvivan.quickchat_lite;

import de.melvivan.quickchat_lite.mysql.MySQL;
import de.melvivan.quickchat_lite.utils.QuickChatManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public static String getPrefix() {
        return "§8[§eQuickChat§8] ";
    }

    @Override
    public void onEnable() {
        FileConfiguration cfg = getConfig();
        // MySQL.connect catches SQLException itself, so a failed connection only prints a stack
        // trace and enabling goes on.
        MySQL.connect(cfg.getString("host"), cfg.getString("port"), cfg.getString("database"), cfg.getString("user"), cfg.getString("password"));
        // Without this registration onChat never receives chat events.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        MySQL.disconnect();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player p = (Player) sender;
        // The UUID string is the key both for stored quickchats and for the pending setup.
        String UUID = p.getUniqueId().toString();
        try {
            if(args.length == 1) {
                // A single argument is an ID to send, e.g. "/quickchat 2" gives args ["2"] and
                // looks up ID 2 for this player.
                String message = QuickChatManager.getQuickChatMessageByID(UUID, Integer.parseInt(args[0]));
                if(message != null) {
                    // Sends the stored text as if the player had typed it.
                    p.chat(message);
                }else {
                    p.sendMessage(getPrefix() + "§cThere is no QuickChat with ID " + args[0]);
                }
            }else if(args.length == 2 && args[0].equalsIgnoreCase("create")) {
                QuickChatManager.startQuickChatSetup(p, UUID, Integer.parseInt(args[1]));
            }else if(args.length == 2 && args[0].equalsIgnoreCase("delete")) {
                QuickChatManager.deleteQuickChatFromID(p, UUID, Integer.parseInt(args[1]));
            }else {
                p.sendMessage(getPrefix() + "§7Usage: /quickchat <ID> | create <ID> | delete <ID>");
            }
        }catch(NumberFormatException e) {
            p.sendMessage(getPrefix() + "§cThe ID has to be a number");
        }
        // Always true, so every outcome is answered by the messages above.
        return true;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String UUID = p.getUniqueId().toString();
        // Only players with a pending setup are affected; everyone else's chat passes untouched.
        if(QuickChatManager.active_quickchatsetup.containsKey(UUID)) {
            e.setCancelled(true);
            // Case is ignored, so "CANCEL" also ends the setup.
            if(e.getMessage().equalsIgnoreCase("cancel")) {
                QuickChatManager.active_quickchatsetup.remove(UUID);
                p.sendMessage(getPrefix() + "§cThe QuickChat setup was cancelled");
            }else {
                // The map's value is the ID given to "create", and the typed line becomes its
                // message.
                QuickChatManager.createQuickChatEntry(p, UUID, QuickChatManager.active_quickchatsetup.get(UUID), e.getMessage());
            }
        }
    }

}

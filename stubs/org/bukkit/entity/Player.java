// Stand-in for the Bukkit API: a player on an offline-mode server, printing what it is told and says.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {

    private final String name;
    private final JavaPlugin plugin;

    public Player(String name, JavaPlugin plugin) {
        this.name = name;
        this.plugin = plugin;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("(sound " + sound + ")");
    }

    @Override
    public void sendMessage(String message) {
        // Unlike Bukkit, which sends the message to the player's client, this stub prints it with
        // each § and its following character removed.
        System.out.println(message.replaceAll("§.", ""));
    }

    public void chat(String line) {
        if(line.startsWith("/")) {
            String[] words = line.substring(1).split(" +");
            plugin.onCommand(this, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, line);
        Bukkit.getPluginManager().callEvent(event);
        if(!event.isCancelled()) {
            System.out.println("<" + name + "> " + line);
        }
    }

}

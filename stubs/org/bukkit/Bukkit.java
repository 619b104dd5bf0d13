// Stand-in for the Bukkit server: enables the plugin that plugin.yml names and lets one player type lines.
package org.bukkit;

import java.util.Map;
import java.util.Scanner;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    private static PluginManager pluginManager;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Bukkit has no such method; each call makes a fresh PluginManager, dropping earlier
     * listeners.
     */
    public static JavaPlugin enable() throws ReflectiveOperationException {
        pluginManager = new PluginManager();
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        JavaPlugin plugin = enable();
        Player player = new Player(args[0], plugin);
        Scanner in = new Scanner(System.in);
        while(in.hasNextLine()) {
            player.chat(in.nextLine());
        }
        plugin.onDisable();
    }

}

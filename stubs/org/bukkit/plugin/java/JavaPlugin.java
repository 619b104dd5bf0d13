// Stand-in for the Bukkit API: the base class of a plugin.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, rereads the bundled config.yml on each call rather than a cached
        // data-folder copy.
        return new FileConfiguration(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    }

}

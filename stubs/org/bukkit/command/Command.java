// Stand-in for the Bukkit API: a command of a plugin.
package org.bukkit.command;

public class Command {
}

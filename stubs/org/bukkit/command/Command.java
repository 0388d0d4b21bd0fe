// Stands in for Bukkit's Command and PluginCommand.
package org.bukkit.command;

public interface Command {
    void setExecutor(CommandExecutor executor);
}

// Stands in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public record Player(String getName, boolean isOp) implements CommandSender {
    public void sendMessage(String message) {
        System.out.println("[" + getName + "] " + message);
    }

    public boolean hasPermission(String permission) {
        // Ops pass every check here, whatever the permission.
        return isOp;
    }
}

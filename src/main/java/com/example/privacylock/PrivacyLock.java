/*
 * Checks each player command before it runs, and when its first word matches a configured name,
 * either plainly or after a namespace prefix, acts on it unless the player holds one of the bypass
 * permissions. For a matched player without a bypass, the event is cancelled and the text is
 * dispatched as that player. An optional log line is then written and sent to players with the
 * notify permission. Every setting lives in fields filled by loadConfiguration, which both
 * onEnable and the reload subcommand call.
 */
package com.example.privacylock;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PrivacyLock extends JavaPlugin implements Listener {

    /**
     * Compared case-insensitively against the first word of each command, with or without a
     * namespace prefix.
     */
    private List<String> blockedCommands;
    private List<String> bypassPermissions;
    private boolean enableLogging;
    private boolean notifyAdmins;
    private String logMessage;
    private String bypassMessage;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Runs after saveDefaultConfig so that a fresh install reads the bundled defaults.
        loadConfiguration();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("privacylock").setExecutor(new PrivacyLockCommand());
        getLogger().info("PrivacyLock has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("PrivacyLock has been disabled!");
    }

    private void loadConfiguration() {
        // Re-reads the file from disk, so the reload subcommand picks up edits made while the
        // server runs.
        reloadConfig();
        blockedCommands = getConfig().getStringList("blocked-commands");
        bypassPermissions = getConfig().getStringList("bypass-permissions");
        enableLogging = getConfig().getBoolean("enable-logging");
        notifyAdmins = getConfig().getBoolean("notify-admins");
        logMessage = getConfig().getString("messages.log-message");
        bypassMessage = getConfig().getString("messages.bypass-message");
    }

    /**
     * HIGHEST runs after lower-priority listeners, so a command they already cancelled is seen and
     * skipped below.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        if (event.isCancelled()) {
            return;
        }

        Player player = event.getPlayer();
        // Example: "/Essentials:Msg Bob hi" loses the slash, keeps the text before the first space
        // and is lowercased to "essentials:msg".
        String command = event.getMessage().substring(1).split(" ")[0].toLowerCase();

        // Check if the command is blocked
        boolean isBlocked = false;
        for (String blockedCmd : blockedCommands) {
            // Lowercasing the entry makes the suffix test case-insensitive too, so the entry "Msg"
            // matches plain "msg" and also "essentials:msg" through ":msg".
            if (command.equalsIgnoreCase(blockedCmd) || command.endsWith(":" + blockedCmd.toLowerCase())) {
                isBlocked = true;
                break;
            }
        }

        if (!isBlocked) {
            return;
        }

        // Check if player has bypass permission
        for (String permission : bypassPermissions) {
            // The first permission the player holds ends handling and leaves the command
            // uncancelled; the bypass message is sent only when it is non-empty.
            if (player.hasPermission(permission)) {
                if (!bypassMessage.isEmpty()) {
                    player.sendMessage(bypassMessage);
                }
                return;
            }
        }

        // Cancel the event
        event.setCancelled(true);

        // Run the command directly, without going through the preprocess event again
        getServer().dispatchCommand(player, event.getMessage().substring(1));

        // Log the attempt
        if (enableLogging) {
            // Built once and reused for the console and every notified player; {command} holds the
            // lowercased first word, prefix included.
            String formattedMessage = logMessage
                .replace("{player}", player.getName())
                .replace("{command}", command);

            getLogger().info(formattedMessage);

            // Notify admins
            if (notifyAdmins) {
                getServer().getOnlinePlayers().forEach(p -> {
                    if (p.hasPermission("privacylock.notify")) {
                        p.sendMessage(formattedMessage);
                    }
                });
            }
        }
    }

    /**
     * An inner class rather than a static one, so it can call loadConfiguration and read
     * blockedCommands of the enclosing plugin.
     */
    public class PrivacyLockCommand implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if (!sender.hasPermission("privacylock.admin")) {
                sender.sendMessage("§cYou don't have permission to use this command.");
                return true;
            }

            if (args.length == 0) {
                sender.sendMessage("§6PrivacyLock §7- §fCommands:");
                sender.sendMessage("§e/privacylock reload §7- §fReload the configuration");
                sender.sendMessage("§e/privacylock list §7- §fList all blocked commands");
                return true;
            }

            switch (args[0].toLowerCase()) {
                case "reload":
                    loadConfiguration();
                    sender.sendMessage("§aConfiguration reloaded successfully!");
                    break;
                case "list":
                    sender.sendMessage("§6PrivacyLock §7- §fBlocked Commands:");
                    // Entries are shown as written in the config, each with a leading slash.
                    for (String cmd : blockedCommands) {
                        sender.sendMessage("§e- /" + cmd);
                    }
                    break;
                default:
                    sender.sendMessage("§cUnknown subcommand. Use '/privacylock' for help.");
            }

            // Returning true in every branch keeps Bukkit from printing the command's usage text.
            return true;
        }
    }
}

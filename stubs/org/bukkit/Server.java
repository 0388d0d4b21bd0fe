// Stands in for Bukkit's Server.
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public static Server running;
    private final Map<String, CommandExecutor> executors = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private Listener listener;

    public static void main(String[] args) throws Exception {
        running = new Server();
        Arrays.stream(args, 1, args.length).forEach(name -> running.players.put(name, new Player(name, true)));
        var plugin = (JavaPlugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        for (var in = new Scanner(System.in); in.hasNextLine(); ) {
            String[] words = in.nextLine().split(" ", 2);
            var player = running.players.computeIfAbsent(words[0], name -> new Player(name, false));
            var event = new PlayerCommandPreprocessEvent(player, words[1]);
            for (var method : running.listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    method.invoke(running.listener, event);
                }
            }
            if (!event.isCancelled()) {
                Logger.getGlobal().info(words[0] + " issued server command: " + words[1]);
                running.dispatchCommand(player, words[1].substring(1));
            }
        }
        plugin.onDisable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only the last listener is kept, unlike Bukkit, which keeps every registered one.
        this.listener = listener;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Command getCommand(String name) {
        // Any name gets a command here, whereas Bukkit gives null for one the plugin does not
        // declare.
        return executor -> executors.put(name, executor);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        return executors.containsKey(words[0])
            && executors.get(words[0]).onCommand(sender, null, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}

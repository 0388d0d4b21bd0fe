// Stands in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    private final File configFile = new File("plugins/" + getClass().getSimpleName(), "config.yml");
    private YamlConfiguration config;

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return Server.running;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    public Command getCommand(String name) {
        return getServer().getCommand(name);
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try {
            if (!configFile.exists()) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    /**
     * Returns null until reloadConfig runs, unlike Bukkit, which loads the file on first call.
     */
    public YamlConfiguration getConfig() {
        return config;
    }
}

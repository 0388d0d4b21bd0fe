/*
 * Runs the plugin end to end on a stub server: lines of a player name and a command go in through
 * standard input, and the test checks the text printed out. Output, errors and log records share
 * one static buffer, which run clears along with the saved config. The second test reuses the
 * finished server to reload an edited config.
 */
package com.example.privacylock;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;

public class PrivacyLockTest {
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static final Path config = Path.of("plugins/PrivacyLock/config.yml");

    static {
        // The fifth format argument is the log message, so each record prints as its bare text.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
        System.setOut(new PrintStream(output, true, UTF_8));
        // Console logging writes to standard error, so log records land in the same buffer.
        System.setErr(System.out);
    }

    private String run(String input) throws Exception {
        Files.deleteIfExists(config);
        output.reset();
        System.setIn(new ByteArrayInputStream(input.getBytes(UTF_8)));
        // Only mod starts online as an op; any other name in the input joins as a non-op.
        Server.main(new String[] {PrivacyLock.class.getName(), "mod"});
        return output.toString(UTF_8);
    }

    @Test
    public void blockedCommandIsHiddenUnlessBypassed() throws Exception {
        assertTrue(run("bob /REGISTER hunter2\neve /spawn\nmod /login\nbob /auth:login\n").endsWith("\nbob used /register\n"
            + "[mod] bob used /register\neve issued server command: /spawn\n[mod] Bypassed.\n"
            + "mod issued server command: /login\nbob used /auth:login\n[mod] bob used /auth:login\nPrivacyLock has been disabled!\n"));
    }

    @Test
    public void privacylockCommandAndReload() throws Exception {
        assertTrue(run("eve /privacylock\nmod /privacylock\nmod /privacylock x\nmod /privacylock list\n").matches(
            "(?s).*\\[eve] §cYou don't.*§e/privacylock list.*Unknown subcommand.*- /login\n.*- /register\n.*"));
        Files.writeString(config, Files.readString(config).replace("register", "spawn"));
        Player mod = new Player("mod", true);
        Server.running.dispatchCommand(mod, "privacylock reload");
        Server.running.dispatchCommand(mod, "privacylock list");
        assertTrue(output.toString(UTF_8).endsWith("§e- /spawn\n"));
    }
}

/*
 * Checks the plug-in's start against a MySQL server whose host and login come from the shipped
 * config.yml. A first start should write that config, create the SMP_Hardcore database with its
 * two tables, and register commands and listeners. A start that is switched off or refused by
 * MySQL should register nothing.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class EnableTest extends ServerSession {
    @Test
    void firstStartWritesConfigCreatesTheDatabaseAndRegistersCommandsAndListeners() throws Exception {
        // The settings come from the packaged resource, because wipeDataFolder has already emptied
        // the data folder.
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(shipped("config.yml"));
        String url = "jdbc:mysql://" + config.getString("SQL_Host");
        try (Connection conn = DriverManager.getConnection(url, config.getString("SQL_User"),
                config.getString("SQL_Password"))) {
            // Dropping the database first makes this a true first start, so the table check below
            // proves the plug-in created the tables.
            conn.createStatement().executeUpdate("DROP DATABASE IF EXISTS SMP_Hardcore");
        }

        start();

        // The config.yml the plug-in writes must match the packaged text exactly.
        assertEquals(shipped("config.yml"), Files.readString(new File(DATA, "config.yml").toPath()));
        Set<String> tables = new HashSet<>();
        // Connects to the database itself this time and collects the first column of SHOW TABLES.
        try (Connection conn = DriverManager.getConnection(url + "/SMP_Hardcore", config.getString("SQL_User"),
                config.getString("SQL_Password")); ResultSet rs = conn.createStatement().executeQuery("SHOW TABLES")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }
        // Exactly these two tables, with nothing extra.
        assertEquals(Set.of("players", "revive_blocks"), tables);
        for (String command : new String[] {"haunt", "smprevive", "test"}) {
            // A non-null executor means the plug-in took the command; dispatchCommand treats a
            // null one as not handled.
            assertNotNull(server.getPluginCommand(command).getExecutor(), command);
        }
        assertTrue(told(server.join("Alice"), "First Time Logging In, User Added!"));
    }

    /**
     * Runs once with the plug-in switched off in its config and once with a password MySQL should
     * reject; both must leave the server as bare as before.
     */
    @ParameterizedTest
    @ValueSource(strings = {"Enable_Plugin: false", "SQL_Password: wrong"})
    void disabledOrRefusedByMySqlRegistersNothing(String setting) throws Exception {
        start(setting);

        for (String command : new String[] {"haunt", "smprevive", "test"}) {
            assertNull(server.getPluginCommand(command).getExecutor(), command);
        }
        Player alice = server.join("Alice");
        // No join message means no join listener ran.
        assertTrue(alice.getMessages().isEmpty());
        server.kill(alice);
        // No grave sign where Alice died means no death listener ran either.
        assertFalse(alice.getLocation().getBlock().getState() instanceof Sign);
    }
}

/*
 * Runs the plugin end to end against a real MySQL database, with stub Bukkit classes standing in
 * for the server. Each test enables the plugin fresh, empties the QuickChat table and the static
 * setup map, then feeds chat lines and commands through type and checks the printed output. The
 * stub Player prints messages and chat lines to stdout, which is captured into out.
 */
package de.melvivan.quickchat_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvivan.quickchat_lite.mysql.MySQL;
import de.melvivan.quickchat_lite.utils.QuickChatManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QuickChatTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private JavaPlugin plugin;

    @Before
    public void enable() throws Exception {
        // Captures everything the stub Player prints, which type returns.
        System.setOut(new PrintStream(out));
        // Loads the main class named in plugin.yml and calls onEnable, which connects using
        // config.yml.
        plugin = Bukkit.enable();
        // The table and the setup map are both static state shared by all tests, so each test
        // starts by emptying them.
        MySQL.getCon().createStatement().executeUpdate("DELETE FROM QuickChat");
        QuickChatManager.active_quickchatsetup.clear();
    }

    @After
    public void disable() {
        plugin.onDisable();
    }

    private String type(String... lines) {
        // Reset first, so the result holds only the output of these lines.
        out.reset();
        for(String line : lines) {
            // A new Player per line still acts as the same player, because the stub derives its
            // UUID from the name.
            new Player("Steve", plugin).chat(line);
        }
        return out.toString();
    }

    @Test
    public void restartCreatesTheTableAndKeepsQuickChats() throws Exception {
        // Dropping the table and restarting checks that onEnable creates it again.
        MySQL.getCon().createStatement().executeUpdate("DROP TABLE QuickChat");
        plugin.onDisable();
        assertFalse(MySQL.isConnected());
        plugin = Bukkit.enable();
        type("/quickchat create 1", "Hi");
        plugin.onDisable();
        plugin = Bukkit.enable();
        assertEquals("<Steve> Hi\n", type("/quickchat 1"));
    }

    @Test
    public void typedLineIsStoredForTheLatestIdAndNotShown() throws Exception {
        // The second create replaces the pending ID 1, so "See you" is stored under 2 and is not
        // shown as chat.
        String shown = type("/quickchat create 1", "/quickchat create 2", "See you");
        assertTrue(shown.contains("ID 2 was successfully created"));
        assertFalse(shown.contains("<Steve>"));
        assertEquals("<Steve> See you\n", type("/quickchat 2"));
    }

    @Test
    public void cancelEndsTheSetup() throws Exception {
        // After the cancel, "Hi" appears as ordinary chat.
        assertTrue(type("/quickchat create 3", "CANCEL", "Hi").contains("setup was cancelled\n<Steve> Hi\n"));
        assertTrue(type("/quickchat 3").contains("no QuickChat with ID 3"));
    }

    @Test
    public void deleteAndDeleteAgain() throws Exception {
        type("/quickchat create 1", "Hello");
        assertTrue(type("/quickchat delete 1").contains("ID 1 was successfully deleted"));
        assertTrue(type("/quickchat delete 1").contains("no QuickChat with ID 1 to delete"));
    }

    @Test
    public void takenIdAndSixthQuickChatAreRefused() throws Exception {
        type("/quickchat create 1", "one");
        assertTrue(type("/quickchat create 1").contains("already have an quickchat with this ID"));
        // IDs 1 to 5 make five quickchats, so a sixth create is refused.
        type("/quickchat create 2", "two", "/quickchat create 3", "three", "/quickchat create 4", "four",
                "/quickchat create 5", "five");
        assertTrue(type("/quickchat create 6").contains("maximum size of quickchats"));
    }

    @Test
    public void wrongIdAndFormGetTheirMessages() throws Exception {
        assertTrue(type("/quickchat create x").contains("The ID has to be a number"));
        assertTrue(type("/quickchat open 1").contains("Usage: /quickchat"));
    }

}

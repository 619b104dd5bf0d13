/*
 * Stores numbered quick-chat messages per player in the QuickChat table and runs a two-step
 * creation dialog. startQuickChatSetup checks the player's row count and that the ID is unused,
 * then records the chosen ID in the shared static map under the player's UUID.
 * createQuickChatEntry must come after that, because it only inserts while the map holds the UUID.
 * Deletion, existence checks and message lookup all filter on UUID and ID together, and each
 * player-facing method reports its outcome through prefixed chat messages.
 */
package de.melvivan.quickchat_lite.utils;

import de.melvivan.quickchat_lite.Main;
import de.melvivan.quickchat_lite.mysql.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class QuickChatManager {

    /**
     * Maps a player's UUID string to the ID picked in startQuickChatSetup; a present key means a
     * setup dialog is pending. The map is static, so every caller shares it.
     */
    public static HashMap<String, Integer> active_quickchatsetup = new HashMap<>();


    /**
     *
     * @param p: Player that creates the quickchat
     * @param UUID: UUID of the player, must have an active quickchat setup
     * @param ID: ID the quickchat is stored under
     * @param Message: Message that will be stored for the ID
     */


    public static void createQuickChatEntry(Player p, String UUID, int ID, String Message) {
        // Without a pending setup for this UUID nothing is written and the player only gets the
        // generic error.
        if(active_quickchatsetup.containsKey(UUID)) {
            if(MySQL.isConnected()) {
                try (PreparedStatement st = MySQL.getCon().prepareStatement("INSERT INTO QuickChat(UUID,ID,Message) VALUES (?,?,?)")) {
                    st.setString(1, UUID);
                    // The ID is bound as a string here and in every other query of this class.
                    st.setString(2, String.valueOf(ID));
                    st.setString(3, Message);
                    st.executeUpdate();

                    p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 100, 100);
                    p.sendMessage(Main.getPrefix() + "§aYour QuickChat with §eID " + ID + "§a was successfully created");

                } catch (SQLException e) {
                    p.sendMessage(Main.getPrefix() + "§cAn error occurred! Please try it again later");
                    e.printStackTrace();
                }
                // Reached after both a successful insert and a caught SQLException, so a failed
                // insert still ends the dialog and the player must start again. When there is no
                // connection this line is skipped and the pending entry remains.
                active_quickchatsetup.remove(UUID);
            }else {
                p.sendMessage(Main.getPrefix() + "§cAn error occurred! Please try it again later");
            }


        }else {
            p.sendMessage(Main.getPrefix() + "§cAn error occurred! Please try it again later");
        }
    }



    /**
     * @param p: Player that deletes a quickchat
     * @param UUID: only quickchats with the UUID will be deleted
     * @param ID: ID of the quickchat that will be deleted
     */

    public static void deleteQuickChatFromID(Player p, String UUID, int ID) {

        if (MySQL.isConnected()) {
            // Checking first lets a missing row produce its own message instead of a delete that
            // affects no rows.
            if(existsIDForUUID(UUID, ID)) {
                try (PreparedStatement st = MySQL.getCon().prepareStatement("DELETE FROM QuickChat WHERE " +
                            "UUID = ? AND ID = ?")) {
                    st.setString(1, UUID);
                    st.setString(2, String.valueOf(ID));
                    st.executeUpdate();
                    p.sendMessage(Main.getPrefix() + "§7The QuickChat with the ID " + ID + " was successfully §cdeleted");
                }catch(SQLException e) {
                    p.sendMessage(Main.getPrefix() + "§cAn error occurred! Please try again later");
                    e.printStackTrace();
                }
            }else {
                p.sendMessage(Main.getPrefix() + "§cThere is no QuickChat with ID " + ID + " to delete");
            }

        }else {
            p.sendMessage(Main.getPrefix() + "§cAn error occurred! Please try again later");
        }

    }


    /**
     * @param p: Player that starts the quickchat setup
     * @param UUID: only quickchats with UUID will be filtered
     * @param ID: if all checks are valid, ID will be written to active_quickchatsetup so a dialog with the user can be build up
     */
    public static void startQuickChatSetup(Player p, String UUID, int ID) {

        // Order of checks: row limit first, then ID uniqueness, and only then the map update.
        if (isAllowedToCreateQuickChat(UUID)) {

            if (!existsIDForUUID(UUID, ID)) {
                if (!active_quickchatsetup.containsKey(UUID)) {
                    active_quickchatsetup.put(UUID, ID);
                    p.sendMessage("");
                    p.sendMessage(Main.getPrefix() + "§7You can now type your message which will be binded on ID " + ID);
                    p.sendMessage(Main.getPrefix() + "§7If you want to cancel this process, please type §ccancel §7in chat");
                    p.sendMessage("");
                } else {
                    // Replaces an older pending ID; for example, pending ID 2 followed by a
                    // request for ID 4 leaves only 4 in the map, and the player sees the same
                    // prompt.
                    active_quickchatsetup.remove(UUID);
                    active_quickchatsetup.put(UUID, ID);
                    p.sendMessage("");
                    p.sendMessage(Main.getPrefix() + "§7You can now type your message which will be binded on ID " + ID);
                    p.sendMessage(Main.getPrefix() + "§7If you want to cancel this process, please type §ccancel §7in chat");
                    p.sendMessage("");

                }
            }else {
                p.sendMessage(Main.getPrefix() + "§cYou already have an quickchat with this ID");
            }
        }else {
            p.sendMessage(Main.getPrefix() + "§cYou have entered the maximum size of quickchats! You have to delete one to create another");
        }


    }




    /**
     * Decides whether the player may create another quickchat by counting their rows; returns
     * false on an SQL error.
     */
    public static boolean isAllowedToCreateQuickChat(String UUID) {

        if(MySQL.isConnected()) {
            try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT UUID FROM QuickChat WHERE UUID = ?")) {
                int i = 0;
                st.setString(1, UUID);
                ResultSet rs = st.executeQuery();
                // count the player's existing quickchats, at most 5 are allowed
                while(rs.next()) {
                    i++;
                }
                // With 4 existing rows this returns true; with 5 or more it returns false.
                return i < 5;
            }catch(SQLException exception) {
                exception.printStackTrace();
                return false;
            }

        }


        // Without a connection the limit check passes, and createQuickChatEntry later reports the
        // error instead.
        return true;
    }

    /**
     * Returns true only when a row matches both ID and UUID; false when there is no row, no
     * connection or an SQL error.
     */
    public static boolean existsIDForUUID(String UUID, int ID) {

        if(MySQL.isConnected()) {
            try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM QuickChat WHERE ID = ? AND UUID = ?")) {
                st.setString(1, String.valueOf(ID));
                st.setString(2, UUID);
                ResultSet rs = st.executeQuery();
                if(rs.next()) {
                    // The returned UUID column is tested again with matches against the given
                    // string before true is returned.
                    if(rs.getString("UUID").matches(UUID)) {
                        return true;
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }

            }catch(SQLException e) {
                e.printStackTrace();
                return false;
            }
        }


        return false;
    }


    /**
     * Returns the stored message for this UUID and ID, or null when no row matches, the connection
     * is missing or the query fails. Callers must handle null.
     */
    public static String getQuickChatMessageByID(String UUID, int ID) {
        if(MySQL.isConnected()) {
            try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM QuickChat WHERE ID = ? AND UUID = ?")) {
                st.setString(1, String.valueOf(ID));
                st.setString(2, UUID);
                ResultSet rs = st.executeQuery();
                if(rs.next()) {
                    // Uses the same second UUID test as existsIDForUUID before reading the Message
                    // column.
                    if(rs.getString("UUID").matches(UUID)) {
                        return rs.getString("Message");
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }

            }catch(SQLException e) {
                e.printStackTrace();
                return null;
            }
        }


        return null;
    }

}

/*
 * Keeps one static JDBC connection to MySQL, opened by connect and closed by disconnect, and
 * creates the QuickChat table on each connect if it is missing.
 */
package de.melvivan.quickchat_lite.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQL {

    private static Connection con;

    public static void connect(String host, String port, String database, String user, String password) {
        try {
            con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
            // Each row ties a player UUID string to an ID and a message; IF NOT EXISTS keeps
            // existing rows across restarts.
            con.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS QuickChat(UUID VARCHAR(36), ID VARCHAR(11), Message VARCHAR(256))");
        }catch(SQLException e) {
            e.printStackTrace();
        }
    }

    public static void disconnect() {
        if(isConnected()) {
            try {
                con.close();
            }catch(SQLException e) {
                e.printStackTrace();
            }
            // Cleared even when close fails, so isConnected reports false afterwards.
            con = null;
        }
    }

    public static boolean isConnected() {
        return con != null;
    }

    public static Connection getCon() {
        return con;
    }

}

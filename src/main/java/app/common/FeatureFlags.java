package app.common;

import org.json.JSONArray;

import java.util.ArrayList;

/** Values shared across the program: the list the player read, and switches of the views. */
public class FeatureFlags {
    /** The list read as a JSON array of groups, or null when the list is text. */
    public static JSONArray channelArray;
    /** The list read as text lines; empty when the list is JSON. */
    public static String channelText = "";
    public static boolean skipJson = false;
    /** Whether the channel rows may show the programme on air. */
    public static boolean epgEnabled = true;
    public static boolean showProgramInfo = true;
    /** Names of the province group of the settings menu; the group shows only when filled. */
    public static ArrayList<String> extraNames = new ArrayList<>();
    public static String value = "";
}

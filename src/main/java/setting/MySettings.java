/*
 * Stores the player's settings in one private SharedPreferences file named "settings". Small
 * private helpers read and write booleans, ints, strings and string sets, and each public getter
 * or setter uses one fixed key. Missing keys read as 0, "", false, or the default passed in; the
 * appointment values default to -1 and 0 instead. Toggles store the negation of the current value,
 * and set members are added or removed on a copy that is then written back.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.channel.Channel;

import com.player.activity.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The player's settings, kept in SharedPreferences. Favourite channels are kept by title (which
 * Channel holds in logo) and hidden groups by name.
 */
public class MySettings {
    /**
     * Created lazily by get().
     */
    private static MySettings instance;
    private final SharedPreferences prefs;

    /**
     * Any instance built here reads and writes the same file as the shared one, which is how the
     * tests set values before a start.
     */
    public MySettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static MySettings get() {
        // The first call needs MyApplication.appContext to be set already.
        if (instance == null) instance = new MySettings(MyApplication.appContext);
        return instance;
    }

    private boolean flag(String key, boolean defaultValue) {
        // The default is used only while the key has never been written.
        return prefs.getBoolean(key, defaultValue);
    }

    private void toggle(String key, boolean defaultValue) {
        // The default must match the one the getter uses; otherwise the first toggle would not
        // flip what the getter reported. For example, epg defaults to true, so the first toggleEpg
        // stores false.
        prefs.edit().putBoolean(key, !flag(key, defaultValue)).apply();
    }

    private int number(String key) {
        // A missing index reads as 0, so a fresh install starts at the first category, channel and
        // source.
        return prefs.getInt(key, 0);
    }

    private void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String text(String key) {
        return prefs.getString(key, "");
    }

    private void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private Set<String> names(String key) {
        // The set returned by getStringSet must not be changed in place, so a copy is made before
        // mark edits it.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
    }

    private void mark(String key, String name, boolean on) {
        Set<String> set = names(key);
        if (on) set.add(name);
        else set.remove(name);
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this already sees the change.
        prefs.edit().putStringSet(key, set).apply();
    }

    public void clearSettings() {
        // This also removes favourites, hidden groups and the appointment, so getAppointment then
        // gives -1.
        prefs.edit().clear().apply();
    }

    // the channel list
    public String getChannelUrl() { return text("channelUrl"); }
    public void saveChannelUrl(String url) { save("channelUrl", url); }
    public String getCurrentChannelUrl() { return text("currentChannelUrl"); }
    public void saveCurrentChannelUrl(String url) { save("currentChannelUrl", url); }
    /**
     * Nothing in this class writes this key, so the value comes from elsewhere or reads as "".
     */
    public String getEncodedDefaultUrl() { return text("defaultUrl"); }
    public String getSourceTag() { return text("sourceTag"); }
    public void setSourceTag(String tag) { save("sourceTag", tag); }
    public String getUserAgent() { return text("userAgent"); }
    public String getExitPng() { return text("exitPng"); }

    /**
     * Favourites are keyed by the channel's logo field, so channels sharing a logo also share
     * favourite status.
     */
    public boolean isChannelFavored(Channel channel) { return names("favorites").contains(channel.logo); }
    public void setFavoredChannel(Channel channel, boolean favored) { mark("favorites", channel.logo, favored); }
    public boolean isCategoryHide(String name) { return names("hiddenGroups").contains(name); }
    /**
     * The stored membership is flipped: a hidden group becomes shown, and a shown one becomes
     * hidden.
     */
    public void toggleHideCategory(String name) { mark("hiddenGroups", name, !isCategoryHide(name)); }

    // what plays
    public int getCategoryIndex() { return number("categoryIndex"); }
    public int getChannelIndex() { return number("channelIndex"); }
    public int getSourceIndex() { return number("sourceIndex"); }
    public void savePlaying(int category, int channel, int source) {
        // All three indexes go in one edit, so they are applied together.
        prefs.edit().putInt("categoryIndex", category).putInt("channelIndex", channel).putInt("sourceIndex", source).apply();
    }

    /** Appointment values by key: 1 category, 2 channel, 3 day, 4 slot; -1 when none is booked. */
    public int getAppointment(int key) { return prefs.getInt("appointment" + key, -1); }
    /** The booked start, in epoch seconds, or 0. */
    public long getAppointTs() { return prefs.getLong("appointTs", 0); }
    public void saveAppointment(int category, int channel, int day, int slot, long startSeconds) {
        // The five appointment values are written in one edit, so a reader never sees a booking
        // that is only half written.
        prefs.edit().putInt("appointment1", category).putInt("appointment2", channel).putInt("appointment3", day)
                .putInt("appointment4", slot).putLong("appointTs", startSeconds).apply();
    }

    // option groups
    public int getScreenScale() { return number("screenScale"); }
    public void saveScreenScale(int value) { save("screenScale", value); }
    public int getMediaCodec() { return number("mediaCodec"); }
    public void saveMediaCodec(int value) { save("mediaCodec", value); }
    public int getChannelListStyle() { return number("channelListStyle"); }
    public void saveChannelListStyle(int value) { save("channelListStyle", value); }
    public int getTimeOut() { return number("timeOut"); }
    public void saveTimeOut(int value) { save("timeOut", value); }
    public String getProvince() { return text("province"); }
    public void saveProvince(String value) { save("province", value); }

    // display toggles
    public boolean isShowTime() { return flag("showTime", false); }
    public void toggleShowTime() { toggle("showTime", false); }
    public boolean isShowNetSpeed() { return flag("showNetSpeed", false); }
    public void toggleShowNetSpeed() { toggle("showNetSpeed", false); }
    public boolean isEyeProtectMode() { return flag("eyeProtect", false); }
    public void toggleEyeProtectMode() { toggle("eyeProtect", false); }
    public boolean isChannelNumHide() { return flag("channelNumHide", false); }
    public void toggleHideChannelNum() { toggle("channelNumHide", false); }
    /**
     * Epg is the only toggle here that defaults to true.
     */
    public boolean isEpg() { return flag("epg", true); }
    public void toggleEpg() { toggle("epg", true); }
    public boolean isShiJiListStyle() { return flag("listStyle", false); }
    public void toggleShiJiListStyle() { toggle("listStyle", false); }
    public boolean isShowEpgList() { return flag("showEpgList", false); }
    public void toggleShowEpgList() { toggle("showEpgList", false); }
    public boolean isShowback() { return flag("showback", false); }
    public void toggleShowback() { toggle("showback", false); }

    // other toggles
    public boolean isQuickExitStyle() { return flag("quickExit", false); }
    public void toggleExitStyle() { toggle("quickExit", false); }
    public boolean isUseP2P() { return flag("useP2p", false); }
    public void toggleUseP2p() { toggle("useP2p", false); }
    public boolean isUseWebDiy() { return flag("useWebDiy", false); }
    public void toggleUseWebDiy() { toggle("useWebDiy", false); }
    public boolean isRememberPlay() { return flag("rememberPlay", false); }
    public void toggleRememberPlay() { toggle("rememberPlay", false); }
    public boolean isRememberURLIndex() { return flag("rememberUrlIndex", false); }
    public void toggleRememberURLIndex() { toggle("rememberUrlIndex", false); }
    public boolean isSwitchChannelInAll() { return flag("switchInAll", false); }
    public void toggleSwitchChannelInAll() { toggle("switchInAll", false); }
    public boolean isStartAtPowerOn() { return flag("startAtPowerOn", false); }
    public void toggleStartAtPowerOn() { toggle("startAtPowerOn", false); }
    public boolean isReverseSwitchStyle() { return flag("reverseSwitch", false); }
    public void toggleSwitchStyle() { toggle("reverseSwitch", false); }
    public boolean isShowSeekBack() { return flag("showSeekBack", false); }
    public void toggleShowSeekBack() { toggle("showSeekBack", false); }
}

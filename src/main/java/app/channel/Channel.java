/*
 * Represents one TV channel: name, logo, group, a list of stream URLs and a seven-entry weekly
 * schedule. The JSON constructor reads the name, logo and URL array, splitting each URL entry on a
 * delimiter, while toJson writes back only the name, logo and URLs. getCurrentTitle and
 * getNextProgramTitle read the seventh schedule entry. Most static helpers cast an Object argument
 * to a concrete Android, player or app type and forward one call to it.
 */
package app.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.channelmenu.ChannelListPopup;
import app.util.Crypto;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import obfuse3.obfuse.StringPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Channel {
    public String name;
    public String logo;
    public String group;
    public boolean favored = false;
    public ArrayList<String> urls= new ArrayList<String>();
    public ArrayList<String> aliases = new ArrayList<>();
    public List<TimeSchedule> schedule = new ArrayList<>();
    public static boolean enabled = true;
    public int index;
    /**
     * Pieces equal to this value are skipped when a URL entry is split on the delimiter.
     */
    public String emptyMarker;
    public boolean loaded = false;

    /**
     * Leaves a single empty TimeSchedule, so schedule.size() is 1, and both title methods return
     * their default strings.
     */
    public Channel(){
        emptyMarker = StringPool.lhO();
        schedule.clear();
        TimeSchedule onlyOnce = new TimeSchedule();
        schedule.add(onlyOnce);
    }
    public Channel(JSONObject jobj){
        String urlDelimeter = StringPool.mOg();
        emptyMarker = StringPool.zUullQTQK();
        
        try{
            name = jobj.optString(StringPool.cjAfNRoA());
            logo = jobj.optString(StringPool.ZqE());

            // If this key is missing, optJSONArray gives null and the channel keeps no URLs.
            JSONArray changeurls = jobj.optJSONArray(StringPool.xRBSLNNf());
            // The null check is part of the loop condition, so a missing array just ends the loop
            // at once.
            for(int j=0; changeurls != null && j < changeurls.length();j++){
                String str = changeurls.optString(j).trim();
                Crypto.check(str);
                // An entry holding the delimiter adds each trimmed piece except those equal to
                // emptyMarker; an entry without it is added whole.
                if(str.contains(urlDelimeter)) {
                    for (String smurl : str.split(urlDelimeter)) {
                        if(!smurl.trim().equals(emptyMarker))
                            urls.add(smurl.trim());
                    }
                }
                else
                    urls.add(str.trim());
            }
        }catch (Exception e){e.printStackTrace();
            // Any exception in parsing replaces name and logo with defaults, but URLs added before
            // the failure stay, and the schedule below is still built.
            name = StringPool.ZEHr();
            logo = StringPool.SqFOLeA();
        }

        schedule.clear();
        // Each day gets one program ending at 23:59.
        ProgramItem programItem = new ProgramItem(StringPool.EvrRuoHp(), "23:59", StringPool.cBZuar());
        TimeSchedule fullDay = new TimeSchedule();
        fullDay.add(programItem);
        // the same schedule instance is shared by all seven entries
        schedule.add(fullDay);
        // Because the entries share one instance, changing one day's items changes all seven.
        schedule.add(fullDay);
        schedule.add(fullDay);
        schedule.add(fullDay);
        schedule.add(fullDay);
        schedule.add(fullDay);
        schedule.add(fullDay);
    }

    public static void setBufferingListener(Object player, Object listener) {
        ((IMediaPlayer) player).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) listener);
    }

    /**
     * Returns the holder's position in the current layout, not in the adapter.
     */
    public static int getIntValue(Object holder) {
        return ((RecyclerView.ViewHolder) holder).getLayoutPosition();
    }

    public static StringBuilder appendInt(Object builder, int value) {
        return ((StringBuilder) builder).append(value);
    }

    // XOR-decodes length chars of data starting at offset with the given key
    public static String decode(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int pos = 0; pos < length; pos++) {
            // Each element is XORed with the same key and narrowed to a char; offset + length must
            // not exceed data.length.
            chars[pos] = (char) (data[offset + pos] ^ key);
        }
        return new String(chars);
    }

    public static void setVideoPath(Object player, Object path) {
        ((GVideoPlayer) player).setVideoPath((String) path);
    }

    public static int zero() {
        return 0;
    }

    public static View findView(Object activity, int id) {
        return ((AppCompatActivity) activity).findViewById(id);
    }

    public static void resetPlayer(Object player) {
        ((IMediaPlayer) player).reset();
    }

    public static boolean handleTouch(Object detector, Object event) {
        return ((GestureDetector) detector).onTouchEvent((MotionEvent) event);
    }

    public static int getViewTop(Object view) {
        return ((View) view).getTop();
    }

    public static void refreshPlayer(Object activity) {
        ((PlayerActivity) activity).refresh();
    }

    public static void selectInPopup(Object popup, int position) {
        ((ChannelListPopup) popup).select(position);
    }

    public static void updatePlayer(Object activity) {
        ((PlayerActivity) activity).update();
    }

    public String getCurrentTitle() {
        String title = StringPool.ueKBWAC();
        // Index 6 is the seventh entry; shorter lists, such as the one from the no-argument
        // constructor, keep the default title.
        if (schedule.size() >= 7) {
            TimeSchedule ts = schedule.get(6);
            title = ts.getCurrentLabel();
        }
        return title;
    }

    public String getNextProgramTitle() {

        String title = StringPool.xGWRkt();

        if (schedule.size() >= 7) {
            TimeSchedule ts = schedule.get(6);
            int cur_index = ts.currentSlotIndex();
            // -1 means no current slot, and the last slot has no successor. With the single
            // full-day item from the JSON constructor, cur_index 0 is not below 0, so the default
            // is returned.
            if (cur_index != -1 && cur_index < ts.size()-1) {
                ProgramItem pi = ts.get(cur_index+1);
                title = pi.title + StringPool.JYDcq() + pi.description;
            }
        }

        return title;
    }

    /**
     * Returns null if a put throws JSONException; group, favored and schedule are not written.
     */
    public JSONObject toJson(){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringPool.GixfY(),name);
            jsonObject.put(StringPool.fHn(),logo);

            JSONArray urls_json = new JSONArray();
            for(String uri: urls){
                urls_json.put(uri);
            }
            jsonObject.put(StringPool.QtIXR(),urls_json);

            return jsonObject;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;

    }
}

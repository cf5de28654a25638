/*
 * Builds a named group of channels from JSON and marks favorites through MySettings. Channels
 * sharing a non-empty logo are merged, with later URLs appended to the first channel's list.
 */
package app.channel;

import android.content.Context;

import java.util.ArrayList;

import obfuse3.obfuse.StringPool;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

public class ChannelGroup {
    public String groupName;
    public String description;
    public ArrayList<Channel> channels = new ArrayList<Channel>();
    public ArrayList<Channel> favorites = new ArrayList<Channel>();

    public ChannelGroup(){
        description = StringPool.M();
    }

    public ChannelGroup(Context context, JSONObject jobj){
        description = StringPool.tVfiCVyqe();
        MySettings mySettings = new MySettings(context);
        groupName = jobj.optString(StringPool.n());
        description = jobj.optString(StringPool.FEpzIKlm());

        JSONArray jsonChannels = jobj.optJSONArray(StringPool.qmG());
        // The channel array key must be present: optJSONArray gives null without it, and length()
        // then throws.
        for (int i = 0; i < jsonChannels.length(); i++) {

            Channel channel = new Channel(jsonChannels.optJSONObject(i));
            channel.group = groupName;

            // channels with the same non-empty logo are merged into one entry
            int index = -1;
            for (int k = 0; k < channels.size(); k++) {
                // An empty logo never matches, so such channels are always kept separately.
                if(!channel.logo.isEmpty() && channels.get(k).logo.equals(channel.logo)){
                    index = k;
                    break;
                }
            }

            if(index == -1) {
                channels.add(channel);
                // Only the first channel with a given logo is checked against the favorites;
                // merged ones contribute their URLs alone.
                if(mySettings.isChannelFavored(channel)) {
                    favorites.add(channel);
                    channel.favored = true;
                }
            }
            else {
                channels.get(index).urls.addAll(channel.urls);
            }
        }
    }

}

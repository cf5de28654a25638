/*
 * Runs ChannelList's loading and lookup code under Robolectric. Inputs are a JSON list, text
 * lines, list files on a simulated storage volume, and uploads through the web editor. The tests
 * check group order, how channels with the same logo or name merge, numbering, file ordering and
 * error paths. Harness.start builds a player activity from the given list text. Settings written
 * between two starts take effect on the second start.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.UserHandle;
import android.os.storage.StorageManager;

import app.common.FeatureFlags;

import com.player.activity.Harness;
import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    /**
     * Two channels share logo1, so the loader merges them into one channel with both URLs; logo2
     * becomes a favourite in the first test.
     */
    static final String JSON = "[{\"n\":\"News\",\"qmG\":["
            + "{\"cjAfNRoA\":\"N1\",\"ZqE\":\"logo1\",\"xRBSLNNf\":[\"http://n.example/1\"]},"
            + "{\"cjAfNRoA\":\"N1b\",\"ZqE\":\"logo1\",\"xRBSLNNf\":[\"http://n.example/1b\"]},"
            + "{\"cjAfNRoA\":\"N2\",\"ZqE\":\"logo2\",\"xRBSLNNf\":[\"http://n.example/2\"]}]}]";

    /** Makes dir a storage volume of the host, as a device reports its volumes. */
    static File volume(File dir) {
        // The Robolectric shadow of StorageManager accepts added volumes, so ChannelList's volume
        // scan sees the temporary folder as mounted storage.
        StorageManager storage = MyApplication.appContext.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("v" + dir.hashCode(), dir, "volume", UserHandle.getUserHandleForUid(0), "mounted").build());
        // The "player" folder inside the volume is where the test puts its list files.
        File folder = new File(dir, "player");
        folder.mkdirs();
        return folder;
    }

    @Test
    public void jsonGroupsMergeChannelsOfOneLogoAndFavouritesJoinGroupZero() throws Exception {
        Harness.start("");
        // The favourite is saved before the second start, so the JSON list is loaded with logo2
        // already a favourite.
        new MySettings(MyApplication.appContext).setFavoredChannel(logo("logo2"), true);
        PlayerActivity activity = Harness.start(JSON);
        ChannelList list = PlayerActivity.channelList;
        // Index 0 is the favourites group, so the first JSON group lands at index 1.
        assertEquals("News", list.get(1).groupName);
        assertEquals(2, list.get(1).channels.size());
        assertEquals("[http://n.example/1, http://n.example/1b]", list.get(1).channels.get(0).urls.toString());
        assertEquals("N2", list.get(0).channels.get(0).name);
        assertEquals("http://n.example/1", Harness.playing(activity));
        // toJson is read back by the constructors
        JSONArray json = list.toJson();
        // Group 1 is rebuilt from toJson's output to check that the JSON form keeps names and
        // URLs.
        ChannelGroup back = new ChannelGroup(MyApplication.appContext, json.getJSONObject(1));
        assertEquals(list.get(1).channels.get(0).urls, back.channels.get(0).urls);
        assertEquals("N1", back.channels.get(0).name);
    }

    static Channel logo(String logo) {
        Channel channel = new Channel();
        channel.logo = logo;
        return channel;
    }

    @Test
    public void textLinesMakeGroupsChannelsLinesAndAliases() throws Exception {
        Harness.start("");
        // Marking "Hidden" before the start drops that group and its channel from the loaded list.
        new MySettings(MyApplication.appContext).toggleHideCategory("Hidden");
        Harness.start("Sports,dmvlm,yKiRD\n"
                + "A,http://a/1|One#http://a/2\r\n"
                + "A,http://a/3\n"
                + "B,http://b/1\n"
                + "Hidden,dmvlm\n"
                + "H,http://h/1\n"
                + "MoviesEpWenote,dmvlm\n"
                + "C,http://c/1\n"
                + "EmptyEpWe,dmvlm\n");
        ChannelList list = PlayerActivity.channelList;
        // The list holds the favourites group, Sports, Movies and Empty; Hidden is left out.
        assertEquals(4, list.size());
        // a marker with nothing after it gives an empty description
        assertEquals("Empty", list.get(3).groupName);
        assertEquals("", list.get(3).description);
        Channel a = list.get(1).channels.get(0);
        // Text channels are named by number rather than by their text name, so A is "1".
        assertEquals("1", a.name);
        assertEquals("[http://a/1, http://a/2, http://a/3]", a.urls.toString());
        // The alias comes from the "|One" suffix; the "#" second URL and the next A line add no
        // alias, so theirs are empty.
        assertEquals("[One, , ]", a.aliases.toString());
        // The third field of the Sports group line is saved as the source tag.
        assertEquals("yKiRD", MySettings.get().getSourceTag());
        assertEquals("Movies", list.get(2).groupName);
        assertEquals("note", list.get(2).description);
        assertEquals("4", list.get(2).channels.get(0).name);
        // number 4 is the first channel of Movies; a number past every group falls back to group 1
        Map<String, Integer> position = list.findCategoryPosition(4);
        assertEquals(2, (int) position.get("category"));
        // The "Plry" key holds the channel's offset inside its group.
        assertEquals(0, (int) position.get("Plry"));
        // Number 99 is past every channel, so it falls back to category 1.
        assertEquals(1, (int) list.findCategoryPosition(99).get("category"));
    }

    @Test
    public void numberMapsToItsGroupAndOffset() throws Exception {
        Harness.start("G1,dmvlm\nc1,u1\nc2,u2\nc3,u3\nc4,u4\nG2,dmvlm\nc5,u5\nc6,u6\nc7,u7\nc8,u8\n");
        // G1 holds numbers 1 to 4 and G2 holds 5 to 8, so number 7 is G2, category 2, at offset 7
        // - 5 = 2.
        Map<String, Integer> position = PlayerActivity.channelList.findCategoryPosition(7);
        assertEquals(2, (int) position.get("category"));
        assertEquals(2, (int) position.get("Plry"));
    }

    @Test
    public void currentChannelWrapsPastTheEndOfAGroupAndOfTheList() throws Exception {
        Harness.start(Harness.TEXT_LIST);
        ChannelList list = PlayerActivity.channelList;
        ChannelList.categoryIndex = 1;
        ChannelList.channelIndex = 2;
        assertEquals("Film", list.getCurrentChannel().logo);
        // Category 9 is past the end of the list, yet a channel is still returned, and its
        // schedule is empty.
        ChannelList.categoryIndex = 9;
        assertEquals("Channel One", list.getCurrentChannel().logo);
        assertEquals(0, list.getCurrentSchedule().size());
    }

    @Test
    public void storageFilesLoadInNumericOrderWithNamesFromTheFileName() throws Exception {
        File folder = volume(Files.createTempDirectory("volume").toFile());
        // "10#" must sort after "2#" even though "10" comes first as plain text, which checks that
        // the ordering is numeric.
        Files.write(new File(folder, "10#Later.txt").toPath(), "L,http://l/1\n".getBytes());
        // The lines "skip me" and "X,fwJWbEc" add no channel, so the group ends with one channel
        // holding all three M URLs.
        Files.write(new File(folder, "2#MoviesEpWenote.txt").toPath(), "M,http://m/1|Alias#http://m/2\nM,http://m/3\nskip me\nX,fwJWbEc\n".getBytes());
        // A .md file is not loaded, so only the two .txt groups join the favourites group.
        Files.write(new File(folder, "notes.md").toPath(), "N,http://n/1\n".getBytes());
        Harness.start("");
        ChannelList list = PlayerActivity.channelList;
        assertEquals(3, list.size());
        assertEquals("Movies", list.get(1).groupName);
        assertEquals("note", list.get(1).description);
        assertEquals("[http://m/1, http://m/2, http://m/3]", list.get(1).channels.get(0).urls.toString());
        assertEquals("[Alias, , ]", list.get(1).channels.get(0).aliases.toString());
        assertEquals(1, list.get(1).channels.size());
        assertEquals("Later", list.get(2).groupName);
    }

    @Test
    public void listFileOrderIsConsistentBothWays() {
        // The pairs are both numbered, neither numbered, and one of each.
        File[][] pairs = {{new File("1#A.txt"), new File("1#B.txt")}, {new File("A.txt"), new File("B.txt")}, {new File("2#A.txt"), new File("B.txt")}};
        for (java.util.Comparator order : new java.util.Comparator[]{new FileOrderComparator(null), new FileNameComparator()}) {
            for (File[] pair : pairs) {
                // Swapping the arguments must flip the sign of the result; a comparator that
                // breaks this can throw when a list is sorted.
                assertEquals(-Integer.signum(order.compare(pair[1], pair[0])), Integer.signum(order.compare(pair[0], pair[1])));
            }
        }
    }

    @Test
    public void anEmptyVolumeGivesThePlaceholderChannel() throws Exception {
        volume(Files.createTempDirectory("volume").toFile());
        Harness.start("");
        // With no list files on the volume, group 0 gets a single placeholder channel whose logo
        // is "player".
        assertEquals(1, PlayerActivity.channelList.get(0).channels.size());
        assertEquals("player", PlayerActivity.channelList.get(0).channels.get(0).logo);
    }

    @Test
    public void parserErrorPaths() throws Exception {
        Harness.start("");
        // a JSON channel without its urls key keeps its name and logo
        Channel channel = new Channel(new JSONObject("{\"cjAfNRoA\":\"x\",\"ZqE\":\"y\"}"));
        assertEquals("x", channel.name);
        assertEquals("y", channel.logo);
        // a source-tag group line needs three fields
        FeatureFlags.channelArray = null;
        // The tag is joined by a space instead of a comma, so the line splits into two fields and
        // reading a third one throws.
        FeatureFlags.channelText = "Sports,dmvlm yKiRD\n";
        try {
            new ChannelList(MyApplication.appContext);
            // Reached only if the constructor returned instead of throwing.
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void webEditorUploadsListsAndDeletesListFilesAndThePlayerPlaysTheNewList() throws Exception {
        // The file is written straight into the cache folder.
        File news = new File(ChannelList.cacheDir, "1#News.txt");
        news.getParentFile().mkdirs();
        Files.write(news.toPath(), "N,http://n/1\n".getBytes());
        // That folder's parent's parent is then registered as a volume; the next assertion shows
        // the player loads 1#News.txt from it.
        volume(news.getParentFile().getParentFile());
        PlayerActivity activity = Harness.start("");
        assertEquals("http://n/1", Harness.playing(activity));
        PlayerActivity.startWebDiy(activity);
        try {
            assertTrue(http("GET", "/", null).contains("<form"));
            // "0#First" sorts before "1#News", so after the reload First is group 1 and its URL
            // plays.
            http("POST", "/save", "name=" + URLEncoder.encode("0#First", "UTF-8") + "&content=" + URLEncoder.encode("F,http://f/1\n", "UTF-8"));
            Harness.idle();
            // The save triggers a reload on activity.loader, so the test waits for that thread,
            // with idle passes before and after it.
            activity.loader.join();
            Harness.idle();
            assertEquals("First", PlayerActivity.channelList.get(1).groupName);
            assertEquals("http://f/1", Harness.playing(activity));
            // the editor answers the player's list in its JSON form
            JSONObject first = new JSONArray(http("GET", "/channels", null)).getJSONObject(1);
            assertEquals("First", first.getString("n"));
            assertEquals("http://f/1", first.getJSONArray("qmG").getJSONObject(0).getJSONArray("xRBSLNNf").getString(0));
            // With News removed, /list holds only First.
            assertTrue(news.delete());
            JSONArray files = new JSONObject(http("GET", "/list", null)).getJSONArray("Ljq");
            assertEquals("0#First", files.getJSONObject(0).getString("PAVYN"));
            // The first two characters are cut off the file's id, the same way the editor page
            // does it.
            String id = files.getJSONObject(0).getString("vxiWQX").substring(2);
            // The delete link is a plain GET.
            http("GET", "/delete?id=" + id, null);
            Harness.idle();
            activity.loader.join();
            Harness.idle();
            // Deleting the upload removes 0#First.txt from the cache folder and leaves the export
            // with no files.
            assertFalse(new File(ChannelList.cacheDir, "0#First.txt").exists());
            assertEquals(0, ChannelList.exportFiles().getJSONArray("Ljq").length());
        } finally {
            // Stopping the server frees port 8899 even when an assertion fails.
            activity.webServer.stop();
        }
    }

    static String http(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8899" + path).openConnection();
        connection.setRequestMethod(method);
        // Redirects are not followed, so /save and /delete return their 303 with an empty body.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            // A form-encoded body is what parseBody turns into the name and content fields.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        StringBuilder body = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            // Each line is stored with a trailing "\n", so callers check contents rather than
            // comparing whole answers.
            for (String line; (line = in.readLine()) != null; ) body.append(line).append('\n');
        }
        return body.toString();
    }
}

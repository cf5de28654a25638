/*
 * Builds the channel catalogue as a list of groups, starting with a group at index 0 that collects
 * favourites from the other sources. The constructor merges three sources in order: a JSON array
 * from FeatureFlags, a text block whose lines are group headers or channel entries, and text files
 * in a folder on each storage volume. Each text or file channel takes a sequential number from
 * nextIndex as its name, and groups the settings mark hidden are removed last. Static fields hold
 * the selected category and channel, which the getters read and clamp; the static helpers write,
 * delete and export files in cacheDir.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Base64;

import app.util.AppHelper;

import app.common.CryptoUtil;
import app.common.FeatureFlags;
import app.text.TextBuilder;

import com.player.activity.MyApplication;
import com.player.diyp2020.hotfix.Bugfix_cebD_V2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import obfuse3.obfuse.StringPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

/**
 * A group's position in this list is the category index that categoryIndex, findCategoryPosition
 * and the getters use.
 */
public class ChannelList extends ArrayList<ChannelGroup> {
	public static String rawText;
	/**
	 * Folder on external storage, named by AppHelper.folderName(), that saveFile, deleteFile and
	 * exportFiles work in.
	 */
	public static String cacheDir=Environment.getExternalStorageDirectory().getPath()+ StringPool.K()+AppHelper.folderName();
	/**
	 * Group names in the order groups are added, leaving out group 0; every constructor call
	 * replaces the list, and hidden groups removed at the end stay in it.
	 */
	public static ArrayList<String> categoryNames=new ArrayList<>();
	public static boolean initialized=false;
	/**
	 * The constructor loads the selection from settings, or sets it to 0 when no channel was
	 * numbered; getCurrentCategory and getCurrentChannel clamp it when out of range.
	 */
	public static int categoryIndex=0;
	public static int channelIndex=0;
	/**
	 * Next channel number, starting at 1. JSON groups advance it by their channel count, and each
	 * text or file channel takes its value as its name before it is incremented.
	 */
	public int nextIndex =1;
	public static int retryCount=0;
	/** Index of the line (url) of the current channel that plays. */
	public static int sourceIndex=0;
	/** Duration in ms of what plays. */
	public static long positionTotalTime=0;
	public static long lastLoadTime=0,lastSaveTime=0, lastScanTime=0;
	public static boolean dirty=false;
	public static boolean locked=false;
	public static boolean ready=false;
	public static String keyPrimary, keySecondary, defaultValue;

	static {
		keyPrimary = StringPool.eQJ();
		keySecondary = keyPrimary;
		defaultValue = StringPool.ecL();
	}


	public ChannelList(Context context) {
		super();
		JSONArray json= FeatureFlags.channelArray;
		String content= FeatureFlags.channelText;

		categoryNames=new ArrayList<>();
		// Group 0 is added first, so source groups start at index 1, which findCategoryPosition
		// and the getters' fallback to 1 rely on.
		ChannelGroup group=new ChannelGroup();
		group.groupName=StringPool.TSZyAsR();
		add(group);
		
		// A failure in any JSON group ends the loop, keeping the groups added before it.
		if(!FeatureFlags.skipJson && json!=null){
			try {
				for(int i=0;i<json.length();i++){
					group = new ChannelGroup(MyApplication.appContext,json.optJSONObject(i));
					// Numbers after the JSON channels are reserved, e.g. two JSON groups of 3 and
					// 4 channels leave nextIndex at 1+3+4 = 8.
					nextIndex += group.channels.size();

					add(group);
					categoryNames.add(group.groupName);
					get(0).channels.addAll(group.favorites);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        final String crlf = "\r\n";
        final String lf = StringPool.XzRCrM();
        // CRLF pairs are first replaced by lf, so the split sees a single separator.
        String[] rawLines = content.replace(crlf, lf).split(lf);
        final String tagManye = StringPool.dOrXhYPWY();
        final String tagCat2 = StringPool.EpWe();
        final String tagSplit1 = StringPool.FyrEMD();

		// A line containing the dmvlm string starts a new group; a line containing tagSplit1 is an
		// entry for the most recently added group; any other line is ignored.
		for(String line:rawLines){
			line=line.trim();
			if(line.contains(StringPool.dmvlm())){
				// The source tag is set once, from the third tagSplit1 field of the first
				// qualifying header while none is stored, so such a header needs at least three
				// fields.
				if(TextUtils.isEmpty(MySettings.get().getSourceTag())&&(line.contains(StringPool.yKiRD())||line.contains(StringPool.HauYcC()))){
					String str=line.split(tagSplit1)[2];
					MySettings.get().setSourceTag(str);
				}
				group = new ChannelGroup();
				String groupName=line.split(tagSplit1)[0];
				// "name<tagCat2>description"; without the marker, or with nothing after it, the
				// description is empty.
				if(groupName.contains(tagCat2)){
					group.groupName=groupName.split(tagCat2,-1)[0];
					group.description=groupName.split(tagCat2,-1)[1];
				}else{
					group.groupName=groupName;
					group.description="";
				}

				add(group);
				categoryNames.add(group.groupName);

			}else if(line.contains(tagSplit1)){
				// An entry whose title equals the logo of a channel already in the current group
				// adds lines to that channel instead of creating a new one.
				String title=line.split(tagSplit1)[0].trim();
			    int separatorPos = line.indexOf(tagSplit1);
				int matchedIndex=-1;
				// With no header yet, the current group is the last JSON group, or group 0 when
				// there were none.
				ChannelGroup lastGroup=this.get(size()-1);
				for(int i=0;i<lastGroup.channels.size();i++){
					if(lastGroup.channels.get(i).logo.equals(title)){
						matchedIndex=i;
						break;
					}
				}
				if(matchedIndex>-1){
					Channel channel=this.get(size()-1).channels.get(matchedIndex);
					// value is everything after the first tagSplit1, skipping one character past
					// it.
					String value=line.substring(separatorPos+1);

					// '#' separates several lines; in each, text after the first tagManye is the
					// alias. An empty alias is added when none is given, so aliases stay
					// index-aligned with urls. Example: a#b followed by tagManye and x gives urls
					// a, b and aliases empty and x.
					if(value.contains("#")){
						for(String val:value.split("#")){
							String alias="";
							if(val.contains(tagManye)){
								alias=val.substring(val.indexOf(tagManye)+1);
								val=val.substring(0,val.indexOf(tagManye));
								channel.aliases.add(alias);
							}else{
								channel.aliases.add("");
							}
							channel.urls.add(val);
						}
					}else{
						String alias="";
						if(value.contains(tagManye)){
							alias=value.substring(value.indexOf(tagManye)+1);
							value=value.substring(0,value.indexOf(tagManye));
							channel.aliases.add(alias);
						}else{
							channel.aliases.add("");
						}
						channel.urls.add(value);
					}

				}else{
					Channel channel=new Channel();
					channel.name=""+nextIndex;
					channel.logo=title;
					String value=line.substring(separatorPos+1);

					if(value.contains("#")){
						for(String val:value.split("#")){
							String alias="";
							if(val.contains(tagManye)){
								alias=val.substring(val.indexOf(tagManye)+1);
								val=val.substring(0,val.indexOf(tagManye));
								channel.aliases.add(alias);
							}else{
								channel.aliases.add("");
							}
							channel.urls.add(val);
						}
					}else{
						String alias="";
						if(value.contains(tagManye)){
							alias=value.substring(value.indexOf(tagManye)+1);
							value=value.substring(0,value.indexOf(tagManye));
							channel.aliases.add(alias);
						}else{
							channel.aliases.add("");
						}

						channel.urls.add(value);
					}
					// A favoured channel is also added to its group's favorites and to group 0, so
					// the same Channel object appears in both groups.
					channel.group=this.get(size()-1).groupName;
					this.get(size()-1).channels.add(channel);
					if(MySettings.get().isChannelFavored(channel)){
						this.get(size()-1).favorites.add(channel);
						channel.favored=true;
						this.get(0).channels.add(channel);
					}
					nextIndex++;
				}
			}
		}//end for
		// The volume paths come from a StorageManager method looked up by reflection; any failure
		// leaves paths null, and the loop below then runs zero times.
		String[] paths = null;

		try{
			StorageManager manager = (StorageManager) MyApplication.appContext.getSystemService(StringPool.OhfsMn());
			Method getVolumePathsMethod = StorageManager.class.getMethod(StringPool.Jx());
			paths = (String[]) getVolumePathsMethod.invoke(manager);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		for (String path:paths==null?new String[0]:paths){
			String loadPath=TextBuilder.newBuilder(path).append(StringPool.FsxevMT()).append(AppHelper.folderName()).toString();

			try {
				File dir=new File(loadPath);
				// A null listing skips the volume, including the selection step at the end of this
				// loop body.
				if(!dir.exists())dir.mkdirs();
				File[] files = Bugfix_cebD_V2.files(dir);
				if (files==null)continue;
				ArrayList<File> validFiles=new ArrayList<>();
				for(File f:files){
					if(!f.isFile()) continue;
					String fileName=f.getName();
					if(fileName.endsWith(StringPool.psVM())){
						validFiles.add(f);
					}
				}
				// FileOrderComparator sorts by the integer before its marker, with unmarked names
				// last; a non-numeric prefix throws and abandons this volume.
				Collections.sort(validFiles,new FileOrderComparator(this));
				for(File file:validFiles){
					String name=file.getName();
					if(name.endsWith(StringPool.psVM())){
						group=new ChannelGroup();

						// Only the part after the first '#' names the group.
						if(name.contains("#"))name=name.split("#",2)[1];

						// When tagCat2 is absent, is the first character or is the last, the group
						// name is the file name up to the last YKnsTph string, with no
						// description. Otherwise the name is the text before the first tagCat2,
						// and the description is taken from the name without its ending.
						if(name.indexOf(tagCat2)<=0|| name.indexOf(tagCat2)>=name.length()-1){
							group.groupName=name.substring(0, name.lastIndexOf(StringPool.YKnsTph()));
							group.description="";
						}else{

							group.groupName=name.split(tagCat2)[0];
							group.description=name.substring(0, name.lastIndexOf(StringPool.YKnsTph())).split(tagCat2,-1)[1];
						}

						try {
							FileReader fileReader =new FileReader(file);
							BufferedReader bufferedReader = new BufferedReader(fileReader);
							ArrayList<String> titles=new ArrayList<>();
							ArrayList<ArrayList<String>> channelUrls=new ArrayList<>();
							ArrayList<ArrayList<String>> channelAliases=new ArrayList<>();
							String line=null;
							while( (line= bufferedReader.readLine())!=null){
								// Lines without tagSplit1, or containing the fwJWbEc string, are
								// not entries.
								if(!line.contains(tagSplit1))continue;
								if(line.contains(StringPool.fwJWbEc()))continue;
								String title = line.substring(0, line.indexOf(tagSplit1)).trim();
								line=line.substring(line.indexOf(tagSplit1)+1);
								ArrayList<String> channelUrlSet=new ArrayList<>();
								ArrayList<String> aliases=new ArrayList<>();

								if(line.contains("#")){
									for(String sub:line.split("#")){
										if(sub.contains(tagManye)){
											aliases.add(sub.substring(sub.indexOf(tagManye)+1));
											sub=sub.substring(0,sub.indexOf(tagManye));
										}else{
											aliases.add("");
										}
										channelUrlSet.add(sub);
									}
								}else{
									if(line.contains(tagManye)){
										aliases.add(line.substring(line.indexOf(tagManye)+1));
										line=line.substring(0,line.indexOf(tagManye));
									}else{
										aliases.add("");
									}
									channelUrlSet.add(line);
								}

								// A repeated title in the same file adds its urls and aliases to
								// the first occurrence, so channels keep the order in which titles
								// first appear.
								if(!titles.contains(title)){
									titles.add(title);
									channelUrls.add(channelUrlSet);
									channelAliases.add(aliases);
								}else{
									int f=titles.indexOf(title);
									channelUrls.get(f).addAll(channelUrlSet);
									channelAliases.get(f).addAll(aliases);
								}
							}
							// Each distinct title becomes one channel, numbered in order from
							// nextIndex. Favoured ones go to the group's favorites and, once the
							// whole file is read, to group 0.
							for(int i=0;i<titles.size();i++){
								Channel channel=new Channel();
								channel.group=group.groupName;
								channel.name=""+nextIndex;
								channel.logo=titles.get(i);
								channel.urls=channelUrls.get(i);
								channel.aliases=channelAliases.get(i);
								if(MySettings.get().isChannelFavored(channel)){
									group.favorites.add(channel);
									channel.favored=true;
								}
								group.channels.add(channel);
								nextIndex++;
							}
							bufferedReader.close();
							fileReader.close();

							add(group);
							categoryNames.add(group.groupName);

							this.get(0).channels.addAll(group.favorites);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// nextIndex still 1 means no text or file channel was numbered. A placeholder goes
				// into group 0, once, and the selection is reset. This runs once per storage path;
				// with no paths, both indexes keep their current values.
				if(nextIndex<=1){
					Channel channel=new Channel();
					channel.logo=AppHelper.folderName();
					channel.name=StringPool.O();
					byte[] ba = Base64.decode(MySettings.get().getEncodedDefaultUrl().getBytes(), 0);
					// the decoded value is not used; the fallback channel gets an empty url
					new String(CryptoUtil.decrypt(ba), StringPool.DHU());
					channel.urls.add("");
					channel.group=AppHelper.folderName();
					if(this.get(0).channels.isEmpty())this.get(0).channels.add(channel);
					categoryIndex =0;
					channelIndex=0;
				}else{
					// The saved selection is restored as is; the getters clamp it if it no longer
					// fits the list.
					categoryIndex =MySettings.get().getCategoryIndex();
					channelIndex=MySettings.get().getChannelIndex();
				}
			}catch(Exception e){
				// skip the rest of this storage path
				e.printStackTrace();
			}
		}

		// Walking backward means removing index i does not shift groups not yet checked. Group 0
		// is removed too if its name is hidden.
		for(int i = size()-1; i>=0; i--){
			ChannelGroup cg= get(i);
			if(MySettings.get().isCategoryHide(cg.groupName)){
				remove(i);
			}
		}
	}

	/**
	 * Writes content to a file in cacheDir built from name between two StringPool strings, in the
	 * charset JCyvck() returns, replacing any existing file, and then sends the fKSY broadcast. On
	 * a failure the error is printed and no broadcast is sent.
	 */
	public static void saveFile(String name,String content){
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDir + StringPool.G() + name + StringPool.hef()));
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StringPool.JCyvck());
			outputStreamWriter.write(content);
			outputStreamWriter.close();
			fileOutputStream.close();
			Intent intent;
			intent=new Intent(StringPool.fKSY());
			MyApplication.appContext.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * position counts listFiles entries from 1, in the order the platform returns them. Position
	 * 0, or one past the count, deletes nothing but still broadcasts; a null listing returns
	 * without broadcasting.
	 */
	public static void deleteFile(int position){
		try {

		File[] files=new File(cacheDir).listFiles();
		if (files==null) return;
		int index=0;

        	for(File f:files){
        		index++;
        		if(index==position){
        			f.delete();
        		}
        	}
			Intent intent=new Intent(StringPool.F());
			MyApplication.appContext.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each file ending in LVd gets an object with an id made of prefix plus its 1-based position
	 * among all listed files, its name without extension, and under Ljq the prefix followed by
	 * every line containing GwL, each with BbWJ appended. The result holds these under Ljq; it is
	 * null when listing fails, and empty on other errors.
	 */
	public static JSONObject exportFiles(){
		String prefix=StringPool.FB();
		JSONObject re = new JSONObject();

		try {
			File dir=new File(cacheDir);
			if(!dir.exists())dir.mkdirs();
			File[] files = dir.listFiles();

			if (files==null)return null;
			JSONArray array=new JSONArray();

			int pos=0;
        	for(File f : files){
        		pos++;
        		String name=f.getName();
				if(name.endsWith(StringPool.LVd())){
					name=name.substring(0, name.lastIndexOf(StringPool.aMiOem()));
					JSONObject json=new JSONObject();
					json.put(StringPool.vxiWQX(), prefix+pos);
					json.put(StringPool.PAVYN(), name);
					name=prefix;

					try {
						FileReader fileReader =new FileReader(f);
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						String line = null;
						while( (line = bufferedReader.readLine()) != null){
							if(line.contains(StringPool.GwL())){
								name+=line+StringPool.BbWJ();
							}
						}
						bufferedReader.close();
						fileReader.close();
					}catch(Exception e){
						e.printStackTrace();
					}
					json.put(StringPool.Ljq(), name);
					array.put(json);
				}
        	}
        	re.put(StringPool.Ljq(), array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * An out-of-range categoryIndex falls back to 1, the first group after group 0, or to 0 with a
	 * single group, and channelIndex is reset; at least one group must exist.
	 */
	public ChannelGroup getCurrentCategory(){
		if(categoryIndex >=size()){
			if(size()>1){
				categoryIndex =1;
			}else{
				categoryIndex =0;
			}
			channelIndex=0;
		}
		return get(categoryIndex);
	}
	
	/**
	 * Assumes each group's channels carry consecutive integer names in order and tests id against
	 * the first and last, from group 1 on. Example: a group named 5 to 9 maps id 7 to that group
	 * with offset 2 under the Plry key. Without a match it gives category 1, offset 0; a
	 * non-integer name throws NumberFormatException.
	 */
	public Map<String,Integer> findCategoryPosition(int id){
		HashMap<String, Integer> map=new HashMap<>();
		for(int i=1;i<size();i++){
			if(get(i).channels.size()>0&&id>=Integer.parseInt(get(i).channels.get(0).name)&&id<=Integer.parseInt(get(i).channels.get(get(i).channels.size()-1).name)){
				map.put("category", i);
				map.put(StringPool.Plry(), id-Integer.parseInt(get(i).channels.get(0).name));
				return map;
			}
		}
		map.put("category", 1);
		map.put(StringPool.Plry(),0);
		return map;
	}

	/**
	 * After the same clamp, an empty current group returns a placeholder channel. A channelIndex
	 * past the end moves to the next group at channel 0 and retries. Example: channelIndex 5 in a
	 * 3-channel group 2 continues at group 3, channel 0, or at group 1 if group 2 was last.
	 */
	public Channel getCurrentChannel(){
		if(categoryIndex >= size()){
			if(size()>1){
				categoryIndex =1;
			}else{
				categoryIndex =0;
			}
			channelIndex=0;
		}
		if(get(categoryIndex).channels.size()<=0 ||channelIndex >= get(categoryIndex).channels.size()) {
			Channel empty = new Channel();
			empty.urls.add(StringPool.SDkPu());
			empty.name = StringPool.Z();
			empty.logo = StringPool.QIOwufC();
			if (size() == 0 || get(categoryIndex).channels.size() == 0) return empty;
			if (categoryIndex < size()) {
				categoryIndex++;
				channelIndex = 0;
			} else {
				channelIndex = 0;
				categoryIndex = 0;
			}
			return getCurrentChannel();
		}
		return get(categoryIndex).channels.get(channelIndex);
	}
	
	/**
	 * Uses the seventh schedule entry (index 6) only when the selection is in range and more than
	 * six entries exist; otherwise it returns an empty TimeSchedule and leaves the selection
	 * unchanged.
	 */
	public TimeSchedule getCurrentSchedule(){

		try {
			if(categoryIndex <size() &&get(categoryIndex).channels.size()>0 &&channelIndex<get(categoryIndex).channels.size() &&get(categoryIndex).channels.get(channelIndex).schedule.size()>6){
				return get(categoryIndex).channels.get(channelIndex).schedule.get(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new TimeSchedule();
	}
	
	/**
	 * One object per group, holding the name under qsrRxisG and its channels under CCceEum; a
	 * JSONException puts null in that slot, so array positions still match group indexes.
	 */
	public JSONArray toJson(){
		JSONArray array=new JSONArray();
		JSONObject json;
		JSONArray subArray;
		for(ChannelGroup channelGroup:this){
			json=null;
			try {
				JSONObject groupJson=new JSONObject();
				groupJson.put(StringPool.qsrRxisG(), channelGroup.groupName);
				subArray=new JSONArray();
				for(Channel channel:channelGroup.channels){
					subArray.put(channel.toJson());
				}
				groupJson.put(StringPool.CCceEum(), subArray);
				json=groupJson;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		return array;
	}
}

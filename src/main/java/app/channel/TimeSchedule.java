/*
 * Holds a channel's programme items and finds the one airing now by comparing a formatted current
 * time with each item's start and end strings. getCurrentName and getCurrentLabel build their text
 * on that index, returning fixed strings when the list is empty.
 */
package app.channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import obfuse3.obfuse.StringPool;

public class TimeSchedule extends ArrayList<ProgramItem>{

	public boolean enabled=false;

	/**
	 * Compares strings, so the UNYEpHp format must sort in time order. An item whose end sorts
	 * before its start wraps around and matches unless now lies strictly between end and start.
	 * The first match wins; with none, the last index is returned, and -1 for an empty list.
	 */
	public int currentSlotIndex(){
        if (size()>0){
            for(int i=0; i<this.size(); i++){
                ProgramItem s = get(i);
                String bcast = s.startTime;
                String ecast = s.endTime;
                String ts = new SimpleDateFormat(StringPool.UNYEpHp()).format(new Date());
                if (ecast.compareTo(bcast)>=0){
                    if (ts.compareTo(bcast)<0 ||ts.compareTo(ecast)>0) continue;
                    return i;
                }else{
                    if ((ts.compareTo(ecast)>0)&&(ts.compareTo(bcast)<0)) continue;
                    return i;
                }
            }
        }
		return this.size()-1;
	}

	public String getCurrentName(){
		int currentPos=currentSlotIndex();
		if(currentPos==-1){
			return StringPool.oJXHXT();
		}else{
			return get(currentPos).name;
		}
	}

	public String getCurrentLabel(){
		int currentPos=currentSlotIndex();
		if(currentPos==-1){
			return StringPool.ZhKpCSDN();
		}else{
			ProgramItem item=get(currentPos);
			return item.startTime+StringPool.qh()+item.name;
		}
	}
}

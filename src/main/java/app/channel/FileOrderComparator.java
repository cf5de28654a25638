package app.channel;

import java.io.File;
import java.util.Comparator;

import obfuse3.obfuse.StringPool;

/**
 * Names lacking the marker sort last, equal among themselves. Others compare by the integer before
 * the marker; a non-numeric prefix throws.
 */
public class FileOrderComparator implements Comparator {

    public FileOrderComparator(ChannelList channelList) {
    }

    @Override
    public int compare(Object file1, Object file2) {
        if(!((File)file1).getName().contains(StringPool.BeUnAHgO()))return ((File)file2).getName().contains(StringPool.BeUnAHgO())?1:0;
        if(!((File)file2).getName().contains(StringPool.BeUnAHgO()))return -1;
        return Integer.compare(Integer.parseInt(((File)file1).getName().split(StringPool.BeUnAHgO())[0]),Integer.parseInt(((File)file2).getName().split(StringPool.BeUnAHgO())[0]));
    }

}

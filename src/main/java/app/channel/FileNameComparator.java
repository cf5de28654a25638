package app.channel;

import java.io.File;
import java.util.Comparator;

import obfuse3.obfuse.StringPool;

/**
 * Names with the delimiter sort first, by ascending integer prefix; equal prefixes, and two names
 * without it, compare equal. A non-numeric prefix throws NumberFormatException.
 */
public class FileNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            File f1 = (File) o1;
            File f2 = (File) o2;

            String delimeter = StringPool.HjocQQQr();
            if (f1.getName().contains(delimeter)){
                if (!f2.getName().contains(delimeter)) return -1;
                return Integer.compare(Integer.parseInt(f1.getName().split(delimeter)[0]), Integer.parseInt(f2.getName().split(delimeter)[0]));
            }
            return f2.getName().contains(delimeter) ? 1 : 0;
        }


}

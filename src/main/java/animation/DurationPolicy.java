/*
 * Maps a file's size in whole megabytes to a chunk timeout and an update delay by finding its size
 * bucket once and indexing two parallel tables with it.
 */
package animation;

import java.io.File;

import app.log.FileUtils;
import check.Preconditions;

/**
 * 处理文件分块超时，更新间隔
 */

public class DurationPolicy {

    private  static final long[] SIZE_LIMITS_MB =  {1,3,5,10,50};

    private  static final long[] TIMEOUTS_MS = {15_000,30_000,60000,90000,120000,150000};

    private  static final long[] DELAYS_MS = {100,100,200,300,400,500};


    public static float DEFAULT_RATIO = 0.99f;


    public static long getTimeoutForFile(File file) {
        Preconditions.checkNotNull(file);
        Preconditions.checkState(FileUtils.fileExists(file.getPath()));

        // Integer division truncates, so a 1.9 MB file counts as 1 MB.
        long size =  file.length()/(1024*1024);

        int i = sizeBucket(size);

        return TIMEOUTS_MS[i];
    }

    /**
     * Returns the index of the first limit the size does not exceed, or 5 when it exceeds them
     * all. For example, 4 MB gives index 2, which means a 60000 ms timeout and a 200 ms delay.
     * Both tables hold one more entry than the limits so that index 5 is valid.
     */
    private static int sizeBucket(long size) {

        int i ;

        for(i=0;i<SIZE_LIMITS_MB.length;i++){

            if(size<=SIZE_LIMITS_MB[i]){
                return  i;
            }
        }

        return SIZE_LIMITS_MB.length;
    }




    public static long getDelayForFile(File file) {
        long size = file.length()/(1024*1024);

        int i = sizeBucket(size);

        return DELAYS_MS[i];
    }
}

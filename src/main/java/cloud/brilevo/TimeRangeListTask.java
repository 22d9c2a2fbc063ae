/*
 * Callable that loads CloudFileItem entries for a begin and end time, passing both longs unchanged
 * to CloudFileUtil.listWpsGroupFiles each time call runs.
 */
package cloud.brilevo;

import java.util.List;

import app.cloud2.CloudFileItem;

import pdf.cloud.files.CloudFileUtil;

//loading cloud files by time
public class TimeRangeListTask extends AsyncListTask<List<CloudFileItem>> {
    private long beginTime;
    private long endTime;

    public TimeRangeListTask(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public List<CloudFileItem> loadItems() {
        return CloudFileUtil.listWpsGroupFiles(beginTime, endTime);
    }
}

/*
 * Records the state of one transfer named by a key fixed at construction: a hash, an offset, a
 * total and a tag. The fields other than key change through setters and start as null or 0 until
 * set.
 */
package app.cloud5;

public class TransferState {

    private String key;

    private String hash;

    private long offset;

    private long total;

    private String tag;

    public TransferState(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }

    public long getOffset() {
        return offset;
    }

    public long getTotal() {
        return total;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}

/*
 * The signed chunk body is built lazily as the request reads it. fill takes up to 64 KiB from the
 * source, encode signs that chunk and frames it, and the read methods drain the framed bytes
 * before the next fill. chunkSize gives the body length in advance, so its arithmetic must match
 * the framing in encode byte for byte. Each chunk's signature depends on the one before, so the
 * stream can be read only once, front to back.
 */
package s3upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The body of an S3 PUT in AWS Signature Version 4 streaming mode: the file cut into chunks, each
 * "hex-size;chunk-signature=sig\r\n" + data + "\r\n", each signature chained to the one before,
 * closed by an empty chunk.
 */
public class ChunkedInputStream extends InputStream {
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final int SIGNATURE_LENGTH = 64;
    private static final String CHUNK_SIGNATURE = ";chunk-signature=";
    private static final String CRLF = "\r\n";
    /**
     * SHA-256 of zero bytes as hex, the fixed line in every chunk's string to sign.
     */
    private static final String EMPTY_SHA256 = DigestUtils.toHex(DigestUtils.sha256(new byte[0]));

    private final InputStream source;
    private final byte[] signingKey;
    private final String dateTime;
    private final String scope;
    /**
     * Starts as the seed signature and is replaced by each chunk's signature in encode, which
     * chains the chunks in read order.
     */
    private String previousSignature;

    private byte[] current = new byte[0];
    private int position;
    private boolean finished;

    public ChunkedInputStream(InputStream source, byte[] signingKey, String dateTime, String scope, String seedSignature) {
        this.source = source;
        this.signingKey = signingKey;
        this.dateTime = dateTime;
        this.scope = scope;
        this.previousSignature = seedSignature;
    }

    /** Length of the whole encoded body for a payload of the given size. */
    public static long chunkSize(long payloadLength) {
        long fullChunks = payloadLength / CHUNK_SIZE;
        long rest = payloadLength % CHUNK_SIZE;
        // Example for 150000 bytes: two full chunks of 65626 each (5 hex digits + 17 + 64 + 2 +
        // 65536 + 2), a rest of 18928 (hex 49f0) framed as 19017, and a final empty chunk of 86,
        // so 150355 in total.
        long length = fullChunks * encodedLength(CHUNK_SIZE);
        if (rest > 0) {
            length += encodedLength(rest);
        }
        return length + encodedLength(0);
    }

    private static long encodedLength(long dataLength) {
        return Long.toHexString(dataLength).length() + CHUNK_SIGNATURE.length() + SIGNATURE_LENGTH
                + CRLF.length() + dataLength + CRLF.length();
    }

    @Override
    public int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        return current[position++] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        // A call returns at most the rest of the current chunk, so a read may be shorter than
        // asked even when more data follows.
        int count = Math.min(length, current.length - position);
        System.arraycopy(current, position, buffer, offset, count);
        position += count;
        return count;
    }

    private boolean fill() throws IOException {
        if (position < current.length) {
            return true;
        }
        if (finished) {
            return false;
        }
        byte[] data = new byte[CHUNK_SIZE];
        int size = 0;
        int read;
        // Keeps reading until the chunk is full or the source reports no more bytes, so every
        // chunk but the last two is a full 64 KiB, as chunkSize assumes.
        while (size < CHUNK_SIZE && (read = source.read(data, size, CHUNK_SIZE - size)) > 0) {
            size += read;
        }
        byte[] chunkData = new byte[size];
        System.arraycopy(data, 0, chunkData, 0, size);
        // An empty read becomes the closing zero-length chunk; once that has been drained, fill
        // returns false and reads report end of stream.
        finished = size == 0;
        current = encode(chunkData);
        position = 0;
        return true;
    }

    private byte[] encode(byte[] data) throws IOException {
        String stringToSign = "AWS4-HMAC-SHA256-PAYLOAD\n" + dateTime + "\n" + scope + "\n" + previousSignature + "\n"
                + EMPTY_SHA256 + "\n" + DigestUtils.toHex(DigestUtils.sha256(data));
        // This chunk's signature is written into its header and is also the previous signature for
        // the next chunk.
        previousSignature = DigestUtils.toHex(DigestUtils.hmacSha256Utf8(stringToSign, signingKey));
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 100);
        out.write((Integer.toHexString(data.length) + CHUNK_SIGNATURE + previousSignature + CRLF).getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write(CRLF.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}

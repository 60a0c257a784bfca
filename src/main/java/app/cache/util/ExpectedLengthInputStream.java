/*
 * Counts the bytes read from a wrapped stream and fails with an IOException when the stream ends
 * before the expected length is reached.
 */
package app.cache.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public ExpectedLengthInputStream(InputStream stream, long expectedLength) {
        super(stream);
        this.expectedLength = expectedLength;
    }

    /**
     * Non-negative counts are added to bytesRead. A negative count (end of stream) with bytes
     * still owed throws. Example: expected 100, read 60, then -1 gives "expected: 100, but read:
     * 60". Once 100 bytes have been read, -1 is passed back.
     */
    public final int countRead(int count) throws IOException {
        if (count >= 0) {
            this.bytesRead += count;
        } else if (this.expectedLength - this.bytesRead > 0L) {
            StringBuilder message = new StringBuilder();
            message.append("Failed to read all expected data, expected: ");
            message.append(this.expectedLength);
            message.append(", but read: ");
            message.append(this.bytesRead);
            throw new IOException(message.toString());
        }
        return count;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even if the wrapped stream has fewer
        // available right now.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int value;
        int count;
        value = super.read();
        if (value >= 0) {
            count = 1;
        } else {
            count = -1;
        }
        countRead(count);
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routes through the three-argument read so the bytes are counted once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        countRead(read);
        return read;
    }
}

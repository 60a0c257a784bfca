/*
 * An InputStream over another stream whose read methods and skip catch IOExceptions and store the
 * last one in exception. They then report end of stream (-1) or 0 bytes skipped. available, close,
 * mark, markSupported and reset pass straight through and still throw. Instances go back to a
 * shared static pool through release.
 */
package app.cache.util;

import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.util.Util;

import java.util.Queue;

// Wraps a stream and keeps IOExceptions instead of throwing them.
public class RecyclableInputStream extends InputStream {
    public static final Queue<RecyclableInputStream> pool;
    public IOException exception;
    public InputStream wrapped;

    static {
        // The pool is shared by all threads, so release locks on it before offering.
        pool = Util.createQueue(0);
    }

    public void release() {
        // Drops the wrapped stream and stored exception so a reused instance keeps neither.
        // wrapped must be set again before any call, or the pass-through methods fail on null.
        this.exception = null;
        this.wrapped = null;
        Queue<RecyclableInputStream> queue = pool;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public void mark(int limit) {
        this.wrapped.mark(limit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        int read;
        try {
            read = this.wrapped.read(buffer);
        } catch (IOException e) {
            // Callers see a plain -1, so they must check exception to tell an error from a real
            // end of stream.
            this.exception = e;
            read = -1;
        }
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public long skip(long count) {
        long skipped;
        try {
            skipped = this.wrapped.skip(count);
        } catch (IOException e) {
            this.exception = e;
            skipped = 0L;
        }
        return skipped;
    }

    @Override
    public int read() {
        int read;
        try {
            read = this.wrapped.read();
        } catch (IOException e) {
            this.exception = e;
            read = -1;
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int read;
        try {
            read = this.wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            read = -1;
        }
        return read;
    }
}

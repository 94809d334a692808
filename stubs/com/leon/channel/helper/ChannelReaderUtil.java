// Stand-in for the VasDolly channel reader (not served by any registry): reads the channel entry of the APK Signing Block.
package com.leon.channel.helper;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    // Id of the id-value pair that the channel packer writes into the signing block.
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;

    /**
     * The channel written into the installed APK, or null when it has none or cannot be read.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long centralDirOffset = findCentralDirOffset(apk);
            if (centralDirOffset < 0) return null;
            return readChannel(apk, centralDirOffset);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // The end-of-central-directory record sits at the end, before a comment of up to 65535 bytes.
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_MIN_SIZE) return -1;
        int tail = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buf = read(apk, length - tail, tail);
        for (int pos = tail - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (buf.getInt(pos) == EOCD_SIGNATURE && (buf.getShort(pos + 20) & 0xffff) == tail - EOCD_MIN_SIZE - pos) {
                return buf.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    // Block layout: size (8), id-value pairs, size (8), magic (16), followed by the central directory.
    private static String readChannel(RandomAccessFile apk, long centralDirOffset) throws IOException {
        if (centralDirOffset < 32) return null;
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        for (int i = 0; i < SIGNING_BLOCK_MAGIC.length; i++) {
            if (footer.get(8 + i) != SIGNING_BLOCK_MAGIC[i]) return null;
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset - 8) return null;
        ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) return null;
            int id = pairs.getInt();
            int valueLength = (int) pairLength - 4;
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

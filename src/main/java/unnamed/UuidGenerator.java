/*
 * Builds an uppercase hex identifier from 10 bytes of time, sequence and process id, followed by
 * the first 12 characters of the device MAC's extended hex form. The three substrings of the hex
 * time string rejoin characters 0 to 20 in their original order. The result is written to the
 * static uuid field, so each new instance replaces the value that every instance's toString
 * returns.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class UuidGenerator {
    public static String uuid;
    public static final AtomicLong sequence = new AtomicLong(0);

    public UuidGenerator(CancelWorkRunnable manufacturer) {
        // Byte layout: bytes 0-3 hold the seconds, 4-5 the milliseconds, 6-7 the sequence and 8-9
        // the process id.
        final byte[] macAddressAndPidSequenceAndCurrentTimestamp = new byte[10];
        writeTimestamp(macAddressAndPidSequenceAndCurrentTimestamp);
        writeSequence(macAddressAndPidSequenceAndCurrentTimestamp);
        writePid(macAddressAndPidSequenceAndCurrentTimestamp);

        final byte[] mac = manufacturer.getDeviceInfo().getMacAddress();
        final String extendedMacAddress = IoUtils2.toExtendedHex(mac);
        final String timeAndPid = IoUtils2.toHex(macAddressAndPidSequenceAndCurrentTimestamp);

        uuid = String.format(Locale.US, "%s%s%s%s", timeAndPid.substring(0, 12), timeAndPid.substring(12, 16), timeAndPid.subSequence(16, 20), extendedMacAddress.substring(0, 12)).toUpperCase(Locale.US);
    }

    public final void writeTimestamp(final byte[] macAddressAndTime) {
        final long time = new Date().getTime();

        long seconds = time / 1000;
        // For example, a time of 1234567 ms gives 1234 seconds and 567 milliseconds.
        long milliSeconds = time % 1000;

        // The seconds are narrowed to an int, so only their low 32 bits are written.
        final byte[] longTime = toIntBytes(seconds);
        macAddressAndTime[0] = longTime[0];
        macAddressAndTime[1] = longTime[1];
        macAddressAndTime[2] = longTime[2];
        macAddressAndTime[3] = longTime[3];

        final byte[] milliTime = toShortBytes(milliSeconds);
        macAddressAndTime[4] = milliTime[0];
        macAddressAndTime[5] = milliTime[1];
    }

    public final void writeSequence(final byte[] macAddressAndTime) {
        // The counter is static and incremented atomically, but only its low 16 bits are kept, so
        // it repeats every 65536 calls.
        final byte[] self = toShortBytes(sequence.incrementAndGet());
        macAddressAndTime[6] = self[0];
        macAddressAndTime[7] = self[1];
    }

    public final void writePid(final byte[] macAddressAndTime) {
        int pid = android.os.Process.myPid();
        // The pid is truncated to 16 bits, so pids that differ only above bit 15 write the same
        // bytes.
        final byte[] self = toShortBytes(((Integer) pid).shortValue());
        macAddressAndTime[8] = self[0];
        macAddressAndTime[9] = self[1];
    }

    public static byte[] toIntBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt((int) value);
        // The bytes come out big-endian because a new ByteBuffer starts in that order. Setting the
        // order after the put does not change bytes already written.
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        return buffer.array();
    }

    public static byte[] toShortBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort((short) value);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        return buffer.array();
    }

    @Override
    public String toString() {
        return uuid;
    }
}

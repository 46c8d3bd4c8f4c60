/*
 * BASS_Init sets the device rate, and open and channel treat a rate of zero as not initialised.
 * Streams, samples and sample channels take rising handles in one shared map, and each call stores
 * its outcome in the error field.
 */
package com.un4seen.bass;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Stand-in for the BASS audio library (a vendor jar with a native library; not served). Silent: it
 * decodes and plays nothing, but keeps what the app's wrappers ask of it (the device's rate, each
 * sample's and stream's handle and byte length, a channel's position, attributes and play state)
 * and reports a failed call through BASS_ErrorGetCode. Only the members the app calls; the numbers
 * of its codes are this stand-in's own.
 */
public class BASS {
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_MEM = 1;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_DRIVER = 3;
    public static final int BASS_ERROR_BUFLOST = 4;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_FORMAT = 6;
    public static final int BASS_ERROR_POSITION = 7;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_START = 9;
    public static final int BASS_ERROR_ALREADY = 10;
    public static final int BASS_ERROR_NOCHAN = 11;
    public static final int BASS_ERROR_ILLTYPE = 12;
    public static final int BASS_ERROR_ILLPARAM = 13;
    public static final int BASS_ERROR_NO3D = 14;
    public static final int BASS_ERROR_NOEAX = 15;
    public static final int BASS_ERROR_DEVICE = 16;
    public static final int BASS_ERROR_NOPLAY = 17;
    public static final int BASS_ERROR_FREQ = 18;
    public static final int BASS_ERROR_NOTFILE = 19;
    public static final int BASS_ERROR_NOHW = 20;
    public static final int BASS_ERROR_EMPTY = 21;
    public static final int BASS_ERROR_NONET = 22;
    public static final int BASS_ERROR_CREATE = 23;
    public static final int BASS_ERROR_NOFX = 24;
    public static final int BASS_ERROR_NOTAVAIL = 25;
    public static final int BASS_ERROR_DECODE = 26;
    public static final int BASS_ERROR_DX = 27;
    public static final int BASS_ERROR_TIMEOUT = 28;
    public static final int BASS_ERROR_FILEFORM = 29;
    public static final int BASS_ERROR_SPEAKER = 30;
    public static final int BASS_ERROR_VERSION = 31;
    public static final int BASS_ERROR_CODEC = 32;
    public static final int BASS_ERROR_ENDED = 33;
    public static final int BASS_ERROR_BUSY = 34;
    public static final int BASS_ERROR_UNKNOWN = -1;

    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_STALLED = 2;
    public static final int BASS_ACTIVE_PAUSED = 3;

    public static final int BASS_ATTRIB_VOL = 1;
    public static final int BASS_ATTRIB_PAN = 2;

    public static final int BASS_SAMPLE_8BITS = 1;
    public static final int BASS_SAMPLE_FLOAT = 2;

    /** A file inside the app's assets. */
    public static class Asset {
        public final AssetManager manager;
        public final String file;

        public Asset(AssetManager manager, String file) {
            this.manager = manager;
            this.file = file;
        }
    }

    /** A loaded sample's format: rate, channel count, flags and length in bytes. */
    public static class BASS_SAMPLE {
        public int freq;
        public int chans;
        public int flags;
        public int length;
    }

    static class Channel {
        long length;
        long position;
        int state = BASS_ACTIVE_STOPPED;
        final HashMap<Integer, Float> attributes = new HashMap<>();
    }

    static int freq;
    static int error;
    static int nextHandle = 1;
    static final HashMap<Integer, Channel> channels = new HashMap<>();

    static boolean fail(int code) {
        error = code;
        return false;
    }

    static boolean ok() {
        error = BASS_OK;
        return true;
    }

    static Channel channel(int handle) {
        Channel c = freq == 0 ? null : channels.get(handle);
        if (c == null) {
            fail(freq == 0 ? BASS_ERROR_INIT : BASS_ERROR_HANDLE);
        }
        return c;
    }

    static long length(Object file) {
        if (file instanceof Asset) {
            Asset asset = (Asset) file;
            try (InputStream in = asset.manager.open(asset.file)) {
                long n = 0;
                byte[] buffer = new byte[8192];
                for (int r; (r = in.read(buffer)) > 0; ) {
                    n += r;
                }
                return n;
            } catch (IOException e) {
                return -1;
            }
        }
        File f = new File((String) file);
        return f.isFile() ? f.length() : -1;
    }

    static int open(Object file) {
        long length = length(file);
        if (freq == 0 || length < 0) {
            fail(freq == 0 ? BASS_ERROR_INIT : BASS_ERROR_FILEOPEN);
            return 0;
        }
        Channel c = new Channel();
        // The channel's length is the file's size in bytes, unlike BASS, which gives the decoded
        // audio's byte length.
        c.length = length;
        int handle = nextHandle++;
        channels.put(handle, c);
        ok();
        return handle;
    }

    public static boolean BASS_SetConfig(int option, int value) {
        return ok();
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (BASS.freq != 0) {
            return fail(BASS_ERROR_ALREADY);
        }
        BASS.freq = freq;
        return ok();
    }

    public static boolean BASS_Free() {
        if (freq == 0) {
            return fail(BASS_ERROR_INIT);
        }
        freq = 0;
        channels.clear();
        return ok();
    }

    public static int BASS_ErrorGetCode() {
        return error;
    }

    public static int BASS_StreamCreateFile(Object file, long offset, long length, int flags) {
        return open(file);
    }

    public static boolean BASS_StreamFree(int handle) {
        return channel(handle) != null && channels.remove(handle) != null && ok();
    }

    public static int BASS_SampleLoad(Object file, long offset, int length, int max, int flags) {
        return open(file);
    }

    public static boolean BASS_SampleGetInfo(int handle, BASS_SAMPLE info) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        // The channel count and flags are fixed here, where BASS reports the sample's own format.
        info.freq = freq;
        info.chans = 2;
        info.flags = 0;
        info.length = (int) c.length;
        return ok();
    }

    /** A channel of its own on a loaded sample, with the sample's length. */
    public static int BASS_SampleGetChannel(int sample, boolean onlyNew) {
        Channel s = channel(sample);
        if (s == null) {
            return 0;
        }
        Channel c = new Channel();
        c.length = s.length;
        int handle = nextHandle++;
        channels.put(handle, c);
        ok();
        return handle;
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        Channel c = channel(handle);
        if (c == null) {
            return -1;
        }
        ok();
        return c.length;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        if (channel(handle) == null) {
            return -1;
        }
        ok();
        // This always counts 16-bit stereo at the device rate, where BASS uses the channel's own
        // format.
        return pos / (freq * 2 * 2.0);
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        if (channel(handle) == null) {
            return -1;
        }
        ok();
        return (long) (pos * freq) * 2 * 2;
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        if (pos < 0 || pos > c.length) {
            return fail(BASS_ERROR_POSITION);
        }
        c.position = pos;
        return ok();
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        if (restart) {
            c.position = 0;
        }
        // The position never moves and the state stays playing, where BASS plays to the end and
        // then stops the channel.
        c.state = BASS_ACTIVE_PLAYING;
        return ok();
    }

    public static boolean BASS_ChannelStop(int handle) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        c.state = BASS_ACTIVE_STOPPED;
        return ok();
    }

    public static int BASS_ChannelIsActive(int handle) {
        Channel c = channel(handle);
        return c == null ? BASS_ACTIVE_STOPPED : c.state;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        c.attributes.put(attrib, value);
        return ok();
    }

    public static boolean BASS_ChannelSlideAttribute(int handle, int attrib, float value, int time) {
        // The value is set at once and time is ignored, where BASS slides it over time
        // milliseconds.
        return BASS_ChannelSetAttribute(handle, attrib, value);
    }
}

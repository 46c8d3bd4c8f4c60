/*
 * Prepares a profile file for the running Android release and writes it to outputFile, reporting
 * each outcome to the callback as an integer code with optional data. The expected order is
 * checkWritable, then tryLoadProfile, compressProfile and saveCompressedProfile. checkWritable is
 * the only place that sets the supported flag that ensureSupported demands. Data moves through
 * shared fields: tryLoadProfile fills profile, compressProfile turns it into the compressedProfile
 * bytes and clears profile, and saveCompressedProfile writes those bytes and clears both.
 * checkWritable and saveCompressedProfile post their codes through the executor, while the other
 * steps call the callback directly on the calling thread.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class ProfileInstallOperation {

    public final AssetManager assets;
    public final String profileSourcePath;
    public final String auxiliaryProfilePath;
    public final String profileAssetPath;
    public final File outputFile;
    public final Executor executor;
    public final ProfileInstaller.ResultCallback callback;
    /**
     * Filled by tryLoadProfile and loadProfile, and set back to null once compressProfile or
     * saveCompressedProfile have consumed it, or when transcoding fails.
     */
    public DexProfile[] profile;
    /**
     * Chosen once in the constructor from the SDK level. When it is null, checkWritable reports
     * code 3, and the loading and compressing steps skip their work.
     */
    public final byte[] versionHeader;
    /**
     * Only checkWritable sets this to true, and nothing in this class resets it.
     */
    public boolean supported = false;
    /**
     * In-memory result of compressProfile; it stays set until saveCompressedProfile clears it.
     */
    public byte[] compressedProfile;

    public ProfileInstallOperation(AssetManager assets, Executor executor, ProfileInstaller.ResultCallback callback, String profileSourcePath, String auxiliaryProfilePath, final String profileAssetPath, final File outputFile) {
        this.assets = assets;
        this.executor = executor;
        this.callback = callback;

        this.profileSourcePath = profileSourcePath;
        this.auxiliaryProfilePath = auxiliaryProfilePath;
        this.profileAssetPath = profileAssetPath;
        this.outputFile = outputFile;

        this.versionHeader = resolveVersionHeader();
    }

    /**
     * Maps the SDK level to a version header, grouping releases that share one format. For
     * example, SDK level Q falls in the P, Q, R group and returns ANDROID_P. Any level below N or
     * above TIRAMISU returns null.
     */
    public static byte[] resolveVersionHeader() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return null;
        }

        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                return ProfileVersions.ANDROID_N;
            case Build.VERSION_CODES.O:
                return ProfileVersions.ANDROID_O;
            case Build.VERSION_CODES.O_MR1:
                return ProfileVersions.ANDROID_O_MR1;
            case Build.VERSION_CODES.P:
            case Build.VERSION_CODES.Q:
            case Build.VERSION_CODES.R:
                return ProfileVersions.ANDROID_P;
            case Build.VERSION_CODES.S:
            case Build.VERSION_CODES.S_V2:
            case Build.VERSION_CODES.TIRAMISU:
                return ProfileVersions.ANDROID_S;
        }

        // Reached for any level inside the checked range that no case lists.
        return null;
    }

    private void reportResult(final int resultCode, final Object data) {
        callback.onResult(resultCode, data);
    }

    /**
     * Narrower than resolveVersionHeader: O, O_MR1, P, Q and R get a header but return false here.
     * On those releases tryLoadProfile skips loadProfile and keeps the profile exactly as read
     * from the auxiliary asset.
     */
    public static boolean isVersionSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return false;
        }

        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
            case Build.VERSION_CODES.S:
            case Build.VERSION_CODES.S_V2:
            case Build.VERSION_CODES.TIRAMISU:
                return true;
        }

        return false;
    }

    /**
     * Reads the asset at profileAssetPath, checks it against the V2 magic, and transcodes it with
     * the given profile and header into the profile field, then returns this. If the asset cannot
     * be opened it returns null without a result code. On failures it returns null after reporting
     * code 9, 7 or 8, and only the code 8 path also clears profile.
     */
    public final ProfileInstallOperation loadProfile(final DexProfile[] profile, final byte[] versionHeader) {
        try {
            // Try-with-resources accepts a null resource, so a missing asset reaches the null
            // check below without a close error.
            try (final InputStream inputStream = openStream(assets, profileAssetPath)) {
                if (inputStream != null) {
                    final byte[] header = ProfileTranscoder.readHeader(inputStream, ProfileTranscoder.PROFILE_MAGIC_V2);
                    this.profile = ProfileTranscoder.transcodeProfile(inputStream, header, versionHeader, profile);
                    return this;
                }

                return null;
            }
        } catch (final FileNotFoundException e) {
            callback.onResult(9, e);
            return null;
        } catch (final IOException e) {
            callback.onResult(7, e);
            return null;
        } catch (final IllegalStateException e) {
            this.profile = null;
            callback.onResult(8, e);
            return null;
        }
    }

    public final void ensureSupported() {
        if (!supported) {
            throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
        }
    }

    /**
     * Must run first, because every later step checks the supported flag it sets. Code 3 carries
     * the SDK level as its data.
     */
    public boolean checkWritable() {
        if (versionHeader == null) {
            postResult(3, Build.VERSION.SDK_INT);
            return false;
        }

        // File.canWrite is false when the file does not exist, so the output file must already be
        // present.
        if (!outputFile.canWrite()) {
            postResult(4, null);
            return false;
        }

        supported = true;
        return true;
    }

    /**
     * Turns open failures into code 6 or 7 and a null result instead of an exception.
     */
    public final InputStream openAuxiliaryStream(final AssetManager assets) {
        try {
            return openStream(assets, auxiliaryProfilePath);
        } catch (final FileNotFoundException e) {
            callback.onResult(6, e);
        } catch (final IOException e) {
            callback.onResult(7, e);
        }

        return null;
    }

    /**
     * Opens an asset through its file descriptor. A FileNotFoundException is swallowed and yields
     * null; if its message contains "compressed", code 5 is first sent through onWarning. Other
     * IOExceptions reach the caller.
     */
    public final InputStream openStream(final AssetManager a, final String path) throws IOException {
        InputStream assetInputStream = null;

        try {
            assetInputStream = a.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            final String e_msg = e.getMessage();

            if (e_msg != null && e_msg.contains("compressed")) {
                callback.onWarning(5, null);
            }
        }

        return assetInputStream;
    }

    /**
     * Always returns an operation so the chain can continue, even when reading fails; failures
     * show only as callback codes and a null profile. With no auxiliary stream, profile keeps
     * whatever value it already held.
     */
    public ProfileInstallOperation tryLoadProfile() {
        ensureSupported();

        if (versionHeader == null) {
            return this;
        }

        final InputStream inputStream = openAuxiliaryStream(assets);
        if (inputStream != null) {
            // readProfile closes the stream itself, whatever the outcome.
            profile = readProfile(inputStream);
        }

        if (profile != null && isVersionSupported()) {
            final ProfileInstallOperation operation = loadProfile(profile, versionHeader);

            if (operation != null) {
                return operation;
            }
        }

        return this;
    }

    /**
     * Checks the V1 magic header, then decodes the dex entries relative to profileSourcePath. Read
     * failures return null after code 7 or 8. A failure on close reports code 7 but leaves the
     * already computed return value unchanged.
     */
    public final DexProfile[] readProfile(final InputStream inputStream) {
        try {
            final byte[] header = ProfileTranscoder.readHeader(inputStream, ProfileTranscoder.PROFILE_MAGIC_V1);
            return ProfileTranscoder.readDexProfile(inputStream, header, profileSourcePath);
        } catch (final IOException e) {
            callback.onResult(7, e);
            return null;
        } catch (final IllegalStateException e) {
            callback.onResult(8, e);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (final IOException e) {
                callback.onResult(7, e);
            }
        }
    }

    public final void postResult(final int resultCode, final Object o) {
        executor.execute(() -> reportResult(resultCode, o));
    }

    /**
     * Writes the header and then the profile body into a memory buffer. If writeProfile returns
     * false, code 5 is reported and compressedProfile is not assigned; an IOException or
     * IllegalStateException also leaves it unassigned. Whenever there was a profile to write, the
     * field is cleared afterwards.
     */
    public ProfileInstallOperation compressProfile() {
        if (profile != null && versionHeader != null) {
            ensureSupported();

            try (final ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                ProfileTranscoder.writeHeader(bos, versionHeader);

                if (!ProfileTranscoder.writeProfile(bos, versionHeader, profile)) {
                    callback.onResult(5, null);
                    profile = null;
                    return this;
                }

                compressedProfile = bos.toByteArray();
            } catch (final IOException e) {
                callback.onResult(7, e);
            } catch (final IllegalStateException e) {
                callback.onResult(8, e);
            }

            profile = null;
        }

        return this;
    }

    /**
     * Returns false at once when there are no bytes to write. Otherwise it overwrites outputFile
     * and posts code 1 on success, or code 6 or 7 on failure. The finally block clears both
     * buffers, so a second call returns false.
     */
    public boolean saveCompressedProfile() {
        if (compressedProfile == null) {
            return false;
        }
        ensureSupported();

        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedProfile);
             final OutputStream outputStream = new FileOutputStream(outputFile)) {

            StreamUtils.copy(inputStream, outputStream);
            postResult(1, null);
            return true;
        } catch (final FileNotFoundException e) {
            postResult(6, e);
        } catch (final IOException e) {
            postResult(7, e);
        } finally {
            compressedProfile = null;
            profile = null;
        }

        return false;
    }
}

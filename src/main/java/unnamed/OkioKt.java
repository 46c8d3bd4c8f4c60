/*
 * Exposes static factories for byte sinks and sources, each forwarding its arguments unchanged to
 * another class: file, stream and socket variants go to JvmIo, while the blackhole sink and the
 * buffering wrappers go to CommonIo. Nothing is stored, and whatever each call returns or throws
 * comes from the delegate.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class OkioKt {
  public static final DataSink sinkFromFile(File file) throws FileNotFoundException {
    return JvmIo.sinkFromFile(file);
  }

  /**
   * Only classifies the given AssertionError by delegation; the method body throws nothing itself.
   */
  public static final boolean isAndroidGetsocknameError(AssertionError $this$isAndroidGetsocknameError) {
    return JvmIo.isAndroidGetsocknameError($this$isAndroidGetsocknameError);
  }

  public static final DataSink appendingSink(File file) throws FileNotFoundException {
    return JvmIo.appendingSink(file);
  }

  public static final DataSink blackholeSink() {
    return CommonIo.blackholeSink();
  }

  public static final BufferedDataSink bufferedSink(DataSink $this$buffer) {
    return CommonIo.bufferedSink($this$buffer);
  }

  /**
   * The append flag is passed straight through, whereas appendingSink takes no flag.
   */
  public static final DataSink sinkFile(File file, boolean append) throws FileNotFoundException {
    return JvmIo.sinkFile(file, append);
  }

  public static final DataSink sinkOutputStream(OutputStream $this$sink) {
    return JvmIo.sinkOutputStream($this$sink);
  }

  public static final DataSink sinkSocket(Socket socket) throws IOException {
    return JvmIo.sinkSocket(socket);
  }

  /**
   * Takes a bit mask and an extra object alongside the append flag and hands all four to
   * JvmIo.appendingSink$default unchanged.
   */
  public static DataSink appendingSink$default(File file, boolean append, int mask, Object obj) throws FileNotFoundException {
    return JvmIo.appendingSink$default(file, append, mask, obj);
  }

  public static final BufferedDataSource bufferedSource(DataSource $this$buffer) {
    return CommonIo.bufferedSource($this$buffer);
  }

  public static final DataSource sourceFile(File file) throws FileNotFoundException {
    return JvmIo.sourceFile(file);
  }

  public static final DataSource sourceInputStream(InputStream $this$source) {
    return JvmIo.sourceInputStream($this$source);
  }

  public static final DataSource sourceSocket(Socket socket) throws IOException {
    return JvmIo.sourceSocket(socket);
  }
}

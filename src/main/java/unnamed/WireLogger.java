/*
 * Turns bytes read or written into readable log lines: input starts with "<< " and output with ">>
 * ", and the instance prefix comes first on every line. Each entry point wraps its bytes in a
 * ByteArrayInputStream and hands it to logStream. logStream reads to the end of the stream, writes
 * CR, LF and non-printable bytes as escapes, and logs one quoted line at each LF and one more for
 * any trailing bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Logs bytes read and written as readable text lines.
 */
public class WireLogger
	{

	public Logger logger;
	public final String prefix;

	public WireLogger(final Logger logger)
		{
		this(logger,"");
		}
	public WireLogger(final Logger logger, final String prefix)
		{
		this.logger = logger;
		this.prefix = prefix;
		}

	/**
	 * The log methods do not check this themselves, so a caller can use it to skip the formatting
	 * work.
	 */
	public boolean isConnected()
		{
		return logger.isEnabled();
		}

	public void logInputByte(int b) throws IOException
		{
		// The cast keeps only the low 8 bits, so 0x141 is logged as 'A'.
		byte[] array = { (byte)b };
		logInput(array);
		}
	public void logInput(byte[] buffer) throws IOException
		{
		ArgChecks.notNull(buffer, "Input");
		InputStream inputStream = new ByteArrayInputStream(buffer);
		logStream("<< ",inputStream);
		}
	public void logInputRange(byte[] buffer,int index, int length) throws IOException
		{
		ArgChecks.notNull(buffer, "Input");
		// ByteArrayInputStream cuts a length that runs past the end of the array down to the bytes
		// that are there.
		InputStream inputStream = new ByteArrayInputStream(buffer,index,length);
		logStream("<< ",inputStream);
		}

	public void logOutputByte(int b) throws IOException
		{
		byte[] array = { (byte)b };
		logOutput(array);
		}
	public void logOutput(byte[] buffer) throws IOException
		{
		ArgChecks.notNull(buffer, "Output");
		InputStream inputStream = new ByteArrayInputStream(buffer);
		logStream(">> ",inputStream);
		}
	public void logOutputRange(byte[] buffer,int index, int length) throws IOException
		{
		ArgChecks.notNull(buffer, "Output");
		InputStream inputStream = new ByteArrayInputStream(buffer,index,length);
		logStream(">> ",inputStream);
		}

	public final void logStream(String prefix,InputStream stream) throws IOException
		{
		StringBuilder builder = new StringBuilder();
		int next;
		// read returns 0 to 255 per byte, or -1 at the end of the stream.
		while ((next = stream.read()) != -1)
			{
			switch (next)
				{
				case '\r':
					builder.append("[\\r]");
					break;
				case '\n':
					// An LF ends the line: "[\n]" and the closing quote are appended, then the
					// opening quote and the direction prefix are put in front. With an empty
					// instance prefix, the bytes O K CR LF give the line ` << "OK[\r][\n]"`.
					builder.append("[\\n]\"");
					// end-of-liner, so flush the string
					builder.insert(0, "\"");
					builder.insert(0,prefix);
					logger.log(this.prefix + " " +  builder.toString());
					// reset
					builder.setLength(0);
					break;
				default:
					// Control bytes and bytes above 127 are written as unpadded hex, so 9 becomes
					// [0x9] and 200 becomes [0xc8]; 127 itself is printed as a character.
					if (next < 32 || next > 127)
						{
						// for other byte values, add the hex representation
						builder.append("[0x");
						builder.append(Integer.toHexString(next));
						builder.append("]");
						}
					else
						{
						builder.append((char)next);
						}
					break;
				}
			}
		// if there is content left, print it as well
		if (builder.length() > 0)
			{
			// Bytes after the last LF are quoted the same way, but without a "[\n]" marker.
			builder.append('"');
			builder.insert(0, '"');
			builder.insert(0,prefix);
			logger.log(this.prefix + " " + builder.toString());
			}
		}
	}

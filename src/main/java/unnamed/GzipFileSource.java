/*
 * Supplies a file's contents, gzip-compressed in memory, as a report file entry. getStatus calls
 * gzipContent, which reads openStream in 8 KB chunks into a GZIPOutputStream over a byte array.
 * The entry is named with contentType, not with name. A missing file, a path that is not a regular
 * file, or a read error each yields null, and getStatus passes that null on.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipFileSource
        implements ContentSource
{

    public SessionReport.Payload.FileEntry getStatus()
    {
        byte bytes[] = gzipContent();
        if(bytes != null)
            return SessionReport.Payload.FileEntry.builder().setContents(bytes).setName(contentType).build();
        else
            return null;
    }

    // Returns the gzipped file content, or null when the file is missing or cannot be read
    public final byte[] gzipContent()
    {
        byte buffer[] = new byte[8192];
        try(InputStream input = openStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(output))
        {
            // try-with-resources skips closing a null resource, so returning here is allowed
            // before any read.
            if(input == null)
                return null;
            do
            {
                int read = input.read(buffer);
                // read returns -1 at end of stream, and it returns 0 only for an empty buffer,
                // which never occurs with 8192 bytes.
                if(read <= 0)
                    break;
                gzip.write(buffer, 0, read);
            } while(true);
            // finish writes the gzip trailer before the bytes are taken. The streams close only
            // after the return value has been computed, so without finish the data would be
            // truncated.
            gzip.finish();
            return output.toByteArray();
        }
        catch(IOException e)
        {
            return null;
        }
    }

    public String getName()
    {
        return name;
    }

    public InputStream openStream()
    {
        // FileNotFoundException is still caught below, because opening can fail after this check,
        // for example when the file cannot be read.
        if(!file.exists() || !file.isFile())
            return null;
        try
        {
            FileInputStream inputStream = new FileInputStream(file);
            return inputStream;
        }
        catch(FileNotFoundException e)
        {
            return null;
        }
    }

    public GzipFileSource(String contentType, String name, File file)
    {
        this.contentType = contentType;
        this.name = name;
        this.file = file;
    }

    public final String contentType;
    public final File file;
    public final String name;
}

/*
 * Parses a dot-separated TCF consent string: each segment is URL-safe Base64 decoded into a
 * SegmentReader, and the CORE_VERSION field of the first one picks a version 1 or version 2
 * result. Version 2 also receives the other segments, so "X.Y.Z" gives core X plus two readers for
 * Y and Z, while version 1 ignores them.
 */
package unnamed;

import com.iabtcf.exceptions.ByteParseException;
import com.iabtcf.exceptions.UnsupportedVersionException;

import java.util.Arrays;
import java.util.Base64;
import java.util.EnumSet;

public class TcfStringParser
{
    public static ConsentString parseTcfString(String input, ParseOption... options) throws IllegalArgumentException, ByteParseException, UnsupportedVersionException
    {
        EnumSet<ParseOption> enumSet = EnumSet.noneOf(ParseOption.class);
        enumSet.addAll(Arrays.asList(options));
        String[] tcfSegments = input.split("\\.");
        SegmentReader coreSegment = decodeSegment(tcfSegments[0]);
        byte coreVersion = coreSegment.readByteField(ConsentField.CORE_VERSION);
        switch (coreVersion)
        {
            default:
                // Any version other than 1 or 2 is rejected here.
                throw new UnsupportedVersionException("Version " + coreVersion + "is unsupported yet");
            case 1:
                return ConsentStringV1.fromCore(coreSegment);
            case 2:
                ConsentStringV2 tcfString = null;
                if (tcfSegments.length > 1)
                {
                    SegmentReader[] publisherSegments = new SegmentReader[tcfSegments.length - 1];
                    for (int i = 1; i < tcfSegments.length; i++)
                    {
                        publisherSegments[i - 1] = decodeSegment(tcfSegments[i]);
                    }
                    tcfString = ConsentStringV2.fromSegments(coreSegment, publisherSegments);
                }
                else
                {
                    tcfString = ConsentStringV2.fromSegments(coreSegment);
                }
                // Unless LAZY is among the options, hashCode() runs on the result before it is
                // returned and its value is discarded.
                if (!enumSet.contains(ParseOption.LAZY))
                {
                    tcfString.hashCode();
                }
                return tcfString;
        }
    }

    public static SegmentReader decodeSegment(String encoded)
    {
        // The URL decoder throws IllegalArgumentException for characters outside the URL-safe
        // Base64 alphabet.
        byte[] decoded = Base64.getUrlDecoder().decode(encoded);
        return new SegmentReader(decoded);
    }
}

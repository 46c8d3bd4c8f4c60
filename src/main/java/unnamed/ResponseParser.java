package unnamed;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.message.ParserCursor;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

/**
 * Parses response data from an <tt>HttpRequest3</tt>.
 */
public interface ResponseParser
{
	/**
	 * Parses a protocol info from the given HttpRequest3.
	 * 
	 * @param httpRequest the <tt>HttpRequest3</tt> to parse.
	 * @param parseContext the parsing context.
	 * @return the parsed protocol info.
	 */
	ProtocolInfo parseResponse(CharArrayBuffer httpRequest, ParserCursor parseContext) throws ParseException;
	
	/**
	 * Parses a header from the given HttpRequest3.
	 * 
	 * @param httpRequest the <tt>HttpRequest3</tt> to parse.
	 * @return the parsed header.
	 */
	Header parseHeaders(CharArrayBuffer httpRequest) throws ParseException;
	
	/**
	 * Checks if the given HttpRequest3 can be parsed.
	 * 
	 * @param httpRequest the <tt>HttpRequest3</tt> to check.
	 * @param parseContext the parsing context.
	 * @return true if the given HttpRequest3 can be parsed, false otherwise.
	 */
	boolean canParse(CharArrayBuffer httpRequest, ParserCursor parseContext);
}

package unnamed;

import cz.msebera.android.httpclient.ParseException;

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
	ProtocolInfo parseResponse(HttpRequest3 httpRequest, ParseContext2 parseContext) throws ParseException;
	
	/**
	 * Parses a header from the given HttpRequest3.
	 * 
	 * @param httpRequest the <tt>HttpRequest3</tt> to parse.
	 * @return the parsed header.
	 */
	Header parseHeaders(HttpRequest3 httpRequest) throws ParseException;
	
	/**
	 * Checks if the given HttpRequest3 can be parsed.
	 * 
	 * @param httpRequest the <tt>HttpRequest3</tt> to check.
	 * @param parseContext the parsing context.
	 * @return true if the given HttpRequest3 can be parsed, false otherwise.
	 */
	boolean canParse(HttpRequest3 httpRequest, ParseContext2 parseContext);
}

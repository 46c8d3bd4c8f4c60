package unnamed;

import cz.msebera.android.httpclient.ParseException;

/**
 * Parses header values.
 */
public interface HeaderParser {

    /**
     * Parses a list of header elements.
     *
     * @param header   the header to be parsed
     * @param cursor   the parse position within the value
     *
     * @return an array holding all parsed elements
     *
     * @throws ParseException   in case of a parse error
     */
    ParameterizedValue[] parseElements(HttpRequest3 header,
                                                      ParseContext2 cursor)
        throws ParseException
        ;

    /**
     * Parses a single header element.
     *
     * @param header   the header to be parsed
     * @param cursor   the parse position within the value
     *
     * @return  the parsed element
     *
     * @throws ParseException   in case of a parse error
     */
    ParameterizedValue parseHeader(HttpRequest3 header,
                                             ParseContext2 cursor)
        throws ParseException
        ;

} // interface HeaderParser

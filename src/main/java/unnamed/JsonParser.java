/*
 * Parses JSON text held in one string, using a one-character lookahead: current is the character
 * at position, or -1 past the end. The constructor puts the cursor on the first non-whitespace
 * character. On success, each parse method starts on its token's first character and leaves
 * current on the next non-whitespace one, so parseValue can pick a parser from current alone and
 * recurse through parseObject and parseArray. Objects become Hashtables, arrays Vectors, numbers
 * Doubles, true and false Booleans, and JSON null a Java null. Because null is a real value,
 * parseValue reports failure with the INVALID sentinel, while the typed parse methods return null.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class JsonParser {
    /**
     * parseValue returns this on a syntax error; it must differ from null because null already
     * stands for a JSON null.
     */
    public static final Object INVALID = new Object();
    /**
     * The character at position as an int, or -1 once advance passes the end of source or seekChar
     * finds nothing.
     */
    public int current;
    /**
     * Starts at -1 so the first advance lands on index 0; advance never moves it beyond
     * source.length().
     */
    public int position;
    public String source;

    /**
     * skipWhitespace first advances to index 0, so parseValue can be called right away; an empty
     * or all-whitespace string leaves current at -1 and atEnd true.
     */
    public JsonParser(String str) {
        this.source = str;
        this.position = -1;
        skipWhitespace();
    }

    /**
     * Decodes the escapes in text already stripped of its quotes and copies the runs between
     * backslashes unchanged; it returns the input itself when there is no backslash and null on an
     * unknown escape or bad hex digits.
     */
    public static String unescapeJson(String string) {
        int startIndex;
        int radix = 16;
        int escapeIndex = string.indexOf('\\');
        if(escapeIndex >= 0) {
            StringBuffer buffer = new StringBuffer();
            if(escapeIndex > 0) {
                buffer.append(string.substring(0, escapeIndex));
            }

            while(escapeIndex >= 0) {
                // The character after the backslash chooses the case; after the switch, copying
                // resumes two characters past escapeIndex.
                char escapeType = string.charAt(escapeIndex + 1);
                switch(escapeType) {
                    case 34: {
                        buffer.append("\"");
                        break;
                    }
                    case 47: {
                        buffer.append("/");
                        break;
                    }
                    case 92: {
                        buffer.append("\\");
                        break;
                    }
                    case 98: {
                        buffer.append("\b");
                        break;
                    }
                    case 102: {
                        buffer.append("\f");
                        break;
                    }
                    case 110: {
                        buffer.append("\n");
                        break;
                    }
                    case 114: {
                        buffer.append("\r");
                        break;
                    }
                    case 116: {
                        buffer.append("\t");
                        break;
                    }
                    case 117: {
                        // A u escape needs four hex digits after it; text too short for them, or
                        // any non-hex digit, makes the whole result null.
                        if(escapeIndex + 5 >= string.length()) {
                            return null;
                        }

                        int foundChar = 0;
                        int digitIndex = 0;
                        while(digitIndex < 4) {
                            int digit = JsonParser.hexValue(string.charAt(escapeIndex + 2 + digitIndex));
                            if(digit < 0) {
                                return null;
                            }

                            // Digits 0, 0, 14, 9 give ((0 * 16 + 0) * 16 + 14) * 16 + 9 = 233.
                            foundChar = foundChar * radix + digit;
                            ++digitIndex;
                        }

                        buffer.append(new String(new char[]{((char)foundChar)}));
                        // Moving past the four digits makes escapeIndex + 2 below point just after
                        // them.
                        escapeIndex += 4;
                        break;
                    }
                    default: {
                        return null;
                    }
                }

                // Appends the plain text up to the next backslash; after the last escape it
                // appends the rest of the string, and the loop ends.
                startIndex = escapeIndex + 2;
                escapeIndex = string.indexOf('\\', startIndex);
                if(escapeIndex >= 0) {
                    buffer.append(string.substring(startIndex, escapeIndex));
                    continue;
                }

                buffer.append(string.substring(startIndex));
            }

            return buffer.toString();
        }

        return string;
    }

    /**
     * True once current is -1, which advance sets at the end of source and seekChar sets when it
     * finds nothing.
     */
    public boolean atEnd() {
        return this.current < 0;
    }

    /**
     * Compares the literal with current one character at a time and advances on each match; at the
     * first mismatch it returns false and leaves the matched prefix consumed, otherwise it skips
     * the whitespace that follows.
     */
    public final boolean consumeLiteral(String string) {
        boolean charsRemaining = true;
        int charIndex = 0;
        while(charIndex < string.length()) {
            if(this.current != string.charAt(charIndex)) {
                charsRemaining = false;
            }
            else {
                this.advance();

                ++charIndex;
                continue;
            }

            return charsRemaining;
        }

        this.skipOptionalWhitespace();
        return charsRemaining;
    }

    public final Vector parseArray() {
        // consumeLiteral also skips whitespace after the bracket, so a current of ']' here means
        // an empty array.
        if(!this.consumeLiteral("[")) {
            return null;
        }

        if(this.current == 93) {
            this.skipWhitespace();
            return new Vector();
        }

        Vector vector = new Vector();
        do {
            // parseValue leaves current on ']' or ','; a JSON null element is stored as a null
            // element of the Vector.
            Object object = this.parseValue();
            if(object == JsonParser.INVALID) {
                return null;
            }

            vector.addElement(object);
            if(this.current == 93) {
                this.skipWhitespace();
                return vector;
            }

            if(!this.consumeLiteral(",")) {
                return null;
            }
        }
        while(this.current != 93);

        this.skipWhitespace();
        return vector;
    }

    public final Double parseNumber() {
        // Because current is source's character at position, the substring from start to the final
        // position covers exactly the scanned characters, even when position reaches
        // source.length() at the end.
        int start = this.position;
        if(this.current == 45) {
            this.advance();
        }

        // A leading 0 takes no further integer digits, so in "012" only "0" is scanned and the 1
        // is left for the caller.
        if(this.current == 48) {
            this.advance();
        }
        else if(this.current < 49 || this.current > 57) {
            return null;
        }
        else {
            this.advance();
            while(true) {
                if(this.current < 48) {
                    break;
                }

                if(this.current > 57) {
                    break;
                }

                this.advance();
            }
        }

        if(this.current == 46) {
            this.advance();
            while(true) {
                if(this.current < 48) {
                    break;
                }

                if(this.current > 57) {
                    break;
                }

                this.advance();
            }
        }

        // The exponent needs at least one digit after its optional sign; for example, "-12.5e3"
        // scans fully and parses to -12500.0, while "1e" returns null.
        if(this.current == 101 || this.current == 69) {
            this.advance();
            if(this.current == 43 || this.current == 45) {
                this.advance();
            }

            if(this.current >= 48 && this.current <= 57) {
                while(true) {
                    if(this.current < 48) {
                        break;
                    }

                    if(this.current > 57) {
                        break;
                    }

                    this.advance();
                }
            }
            else {
                return null;
            }
        }

        String str = this.source.substring(start, this.position);
        this.skipOptionalWhitespace();

        return new Double(Double.parseDouble(str));
    }

    /**
     * Reads string keys, a colon and a value for each member; a later duplicate key overwrites an
     * earlier one through put.
     */
    public final Hashtable parseObject() {
        if(!this.consumeLiteral("{")) {
            return null;
        }

        Hashtable hashtable = new Hashtable();
        if(this.current == 125) {
            this.skipWhitespace();
            return hashtable;
        }

        do {
            String key = this.parseString();
            if(key == null) {
                return null;
            }

            if(!this.consumeLiteral(":")) {
                return null;
            }

            Object value = this.parseValue();
            if(value == JsonParser.INVALID) {
                return null;
            }

            // Hashtable cannot hold null values, so a member whose value is JSON null is left out
            // of the table.
            if(value != null) {
                hashtable.put(key, value);
            }

            if(this.current == 125) {
                this.skipWhitespace();
                return hashtable;
            }

            if(!this.consumeLiteral(",")) {
                return null;
            }
        }
        while(this.current != 125);

        this.skipWhitespace();
        return hashtable;
    }

    /**
     * Finds the closing quote, skipping escaped quotes, and returns the unescaped text between the
     * quotes; it returns null when no closing quote exists or unescapeJson rejects an escape.
     */
    public final String parseString() {
        int escapeCount;
        if(this.current != 34) {
            return null;
        }

        int startIndex = this.position;

        do {
            this.seekChar('\"');

            if(this.current != 34) {
                return null;
            }

            // A quote preceded by an odd run of backslashes is escaped: in ab\" the search goes
            // on, while in ab\\" the quote closes the string; the backward count stops at the
            // opening quote at the latest.
            if(this.source.charAt(this.position - 1) != 92) {
                break;
            }

            escapeCount = 1;
            while(true) {
                int escapeCheckIndex = this.source.charAt(this.position - escapeCount - 1);
                if(escapeCheckIndex == 92) {
                    ++escapeCount;
                    continue;
                }

                break;
            }
        }
        while((escapeCount & 1) != 0);

        int endIndex = this.position;
        // Moves past the closing quote and any whitespace after it.
        this.skipWhitespace();

        return JsonParser.unescapeJson(this.source.substring(startIndex + 1, endIndex));
    }

    public Object parseValue() {
        // Any character not matched below, including -1 at the end, is tried as a number, so
        // garbage input becomes INVALID through parseNumber.
        switch(this.current) {
            case 34: {
                Object parsedString = this.parseString();
                if(parsedString == null) {
                    parsedString = JsonParser.INVALID;
                }

                return parsedString;
            }

            case 102: {
                if(!this.consumeLiteral("false")) {
                    return JsonParser.INVALID;
                }

                return Boolean.FALSE;
            }

            case 110: {
                if(!this.consumeLiteral("null")) {
                    return JsonParser.INVALID;
                }

                return null;
            }

            case 116: {
                if(!this.consumeLiteral("true")) {
                    return JsonParser.INVALID;
                }

                return Boolean.TRUE;
            }

            case 123: {
                Object parsedObject = this.parseObject();
                if(parsedObject == null) {
                    parsedObject = JsonParser.INVALID;
                }

                return parsedObject;
            }

            case 91: {
                Object parsedArray = this.parseArray();
                if(parsedArray == null) {
                    parsedArray = JsonParser.INVALID;
                }

                return parsedArray;
            }

            default: {
                Object parsedNumber = this.parseNumber();
                if(parsedNumber == null) {
                    parsedNumber = JsonParser.INVALID;
                }

                return parsedNumber;
            }
        }
    }

    /**
     * Jumps straight to the next targetChar after position without looking at the characters in
     * between.
     */
    public final void seekChar(int targetChar) {
        int searchStart = this.position + 1;
        int foundIndex = this.source.indexOf(((char)targetChar), searchStart);

        if(foundIndex >= 0) {
            this.position = foundIndex;
            this.current = targetChar;
            return;
        }

        // the position stays where it was when the character is not found
        this.current = -1;
    }

    public final void advance() {
        // Caps position at source.length(), so further calls at the end keep current at -1 without
        // moving on.
        if(this.position + 1 <= this.source.length()) {
            ++this.position;
        }

        if(this.position < this.source.length()) {
            this.current = this.source.charAt(this.position);
            return;
        }

        this.current = -1;
    }

    /**
     * Always steps off the current character first and then passes every character whose code is
     * at most 32; callers use it to leave a closing quote or bracket behind.
     */
    public final void skipWhitespace() {
        this.advance();

        do {
            if(this.current < 0 || this.current > 32) {
                return;
            }

            this.advance();
        } while(true);
    }

    /**
     * Skips only when current is already whitespace, so a significant current character is not
     * consumed.
     */
    public final void skipOptionalWhitespace() {
        if(this.current >= 0 && this.current <= 32) {
            this.skipWhitespace();
        }
    }

    /**
     * Maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15, and any other character to -1; for
     * example, 'c' (99) gives 99 - 97 + 10 = 12.
     */
    public static int hexValue(int hex4Digit) {
        int diff;
        if(hex4Digit >= 48 && hex4Digit <= 57) {
            return hex4Digit - 48;
        }

        if(hex4Digit >= 65 && hex4Digit <= 70) {
            diff = hex4Digit - 65;
        }
        else {
            if(hex4Digit < 97) {
                return -1;
            }

            if(hex4Digit > 102) {
                return -1;
            }

            diff = hex4Digit - 97;
        }

        return diff + 10;
    }
}

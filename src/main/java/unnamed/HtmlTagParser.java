/*
 * Strips a small set of HTML-like tags from a string and records where each tag's content lands in
 * the stripped text. parseTags repeatedly takes the first remaining opening tag. It removes that
 * tag with its matching close tag, or replaces a self-closing tag with its replacement text. It
 * then asks SpanFactory for a span and shrinks earlier spans that enclose it. The result pairs the
 * plain text with spans in the order their opening tags were met.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTagParser {

    public static Pair<String, List<Span>> parseTags(String string) {
        // Group 1 is the tag name and group 3 the > or /> of a bare tag; an =value tag instead
        // captures the value lazily in group 4 and its closer in group 5.
        Pattern pattern = Pattern.compile("<([a-zA-Z]+)\\s*((>|\\/>)|=(.+?)\\s*(>|\\/>))");
        List<Span> spans = new ArrayList<>();
        if (string == null) {
            // Null input yields empty text and no spans.
            return new Pair<>("", spans);
        }

        // Each pass matches from the start of the rewritten string, so an outer tag is handled
        // before the tags nested inside it.
        while (true) {
            Matcher matcher = pattern.matcher(string);
            if (!matcher.find()) {
                break;
            }

            int adjustment;
            int tagStart = matcher.start();
            // Holds the self-closing flag first, then the end of the tag's content
            int contentEnd = 0;
            int tagEnd = matcher.end();
            String tagName = matcher.group(1);
            String closeMarker = matcher.group(3);
            String attributeValue = null;
            // Group 3 is null exactly when the =value form matched, so only then is there an
            // attribute, and the closer is read from group 5.
            if (closeMarker == null) {
                attributeValue = matcher.group(4);
            }
            String closeTrimmed = matcher.group(closeMarker == null ? 5 : 3);
            if (closeTrimmed != null && closeTrimmed.startsWith("/")) {
                contentEnd = 1;
            }
            // For a self-closing tag, contentEnd minus the tag length works out to tagStart plus
            // the replacement length: "ab<image=x/>cd" spans 2 to 12 and gives a span [2,3) over
            // the inserted space.
            if (contentEnd != 0) {
                String tagReplacement = SpanFactory.getTagReplacement(tagName);
                contentEnd = tagEnd + tagReplacement.length();
                string = string.substring(0, tagStart) + tagReplacement + string.substring(tagEnd);
                adjustment = (tagEnd - tagStart) - tagReplacement.length();
            } else {
                Pattern closeTag = Pattern.compile("(<\\/" + tagName + "\\s*>)");
                Matcher m2 = closeTag.matcher(string);
                // Without a matching close tag the loop stops, leaving this tag and every later
                // one in the text.
                if (!m2.find(tagEnd)) {
                    break;
                }
                contentEnd = m2.start();
                int closeEnd = m2.end();
                String inner = string.substring(tagEnd, contentEnd);
                // The content is kept and both tags are cut out; adjustment is the number of
                // characters removed.
                string = string.substring(0, tagStart) + string.substring(tagEnd, contentEnd) + string.substring(closeEnd);
                adjustment = (tagEnd - tagStart) + closeEnd - contentEnd;
            }

            // Shifting contentEnd left by the opening tag's length gives the content end in the
            // rewritten string; unknown tag names are still stripped but get no span.
            Span span = tagName != null ? SpanFactory.createSpan(tagName, tagStart, contentEnd - (tagEnd - tagStart), attributeValue) : null;
            if (span != null) {
                for (Span s : spans) {
                    // Enclosing spans still count the removed characters in their end, so they
                    // shrink by adjustment: in "<b>x<link=u>y</link></b>" the b span starts as
                    // [0,17) and becomes [0,2) over "xy".
                    if (!(s.start > span.start || s.end < span.end)) {
                        s.end -= adjustment;
                    }
                }
                spans.add(span);
            }
        }

        return new Pair(string, spans);
    }

    public static class SpanFactory {
        /**
         * Image tags become one space so their span covers a character; every other tag is removed
         * outright.
         */
        public static String getTagReplacement(String tag) {
            if (tag == null) {
                return "";
            }
            if (tag.equals(ImageSpan2.TAG)) {
                return " ";
            }
            return "";
        }

        /**
         * Names other than the five TAG values give null, which parseTags treats as strip-only.
         */
        public static Span createSpan(String tag, int start, int end, String attributeValue) {
            if (tag == null) {
                return null;
            }
            if (tag.equals(BoldSpan.TAG)) {
                return new BoldSpan(start, end);
            }
            if (tag.equals(LinkSpan.TAG)) {
                return new LinkSpan(start, end, attributeValue);
            }
            if (tag.equals(LinkColorSpan.TAG)) {
                return new LinkColorSpan(start, end);
            }
            if (tag.equals(HighlightSpan.TAG)) {
                return new HighlightSpan(start, end);
            }
            if (tag.equals(ImageSpan2.TAG)) {
                return new ImageSpan2(start, end, attributeValue);
            }
            return null;
        }
    }

    public static abstract class Span {
        public final int start;
        /**
         * Mutable because parseTags shrinks enclosing spans as nested tags are removed.
         */
        public int end;

        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class BoldSpan extends Span {
        public static String TAG = "b";

        public BoldSpan(int start, int end) {
            super(start, end);
        }
    }

    public static class HighlightSpan extends Span {
        public static String TAG = "highlight";

        public HighlightSpan(int start, int end) {
            super(start, end);
        }
    }

    public static class LinkColorSpan extends Span {
        public static String TAG = "linkColor";

        public LinkColorSpan(int start, int end) {
            super(start, end);
        }
    }

    public static class LinkSpan extends Span {
        public static String TAG = "link";
        public final String url;

        public LinkSpan(int start, int end, String url) {
            super(start, end);
            this.url = url;
        }
    }

    public static class ImageSpan2 extends Span {
        public static String TAG = "image";
        public final String source;

        public ImageSpan2(int start, int end, String source) {
            super(start, end);
            this.source = source;
        }
    }
}

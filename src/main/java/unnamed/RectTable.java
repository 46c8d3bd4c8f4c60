/*
 * Builds per-character rectangles from a localized JSON table and links each character to an image
 * index in an ImageCanvas. The constructor parses the table into keys, keySets and rects.
 * fillCharIndices must run afterwards to fill charIndices; until then getCharIndex returns -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class RectTable {
    public ArrayList<String> keys;
    /**
     * Maps each top-level key to the characters listed under it; fillCharIndices walks these sets.
     */
    public HashMap<String, Set> keySets = new HashMap();
    public HashMap<Character, GlyphMetrics> rects = new HashMap();
    public HashMap<Character, Integer> charIndices = new HashMap();

    public RectTable(Localizer localizer, String stringLocalizerKeyOrContent) {
        // When localize returns null, nothing is parsed and keys stays null.
        String localizerContent = localizer.localize(stringLocalizerKeyOrContent);
        if (localizerContent != null) {
            parseTable((Hashtable) JsonUtils.parse(localizerContent));
        }
    }

    /**
     * For each key, gets the font's image index for that name and assigns it to the first
     * character of each String entry. It returns false at the first key whose image is null, after
     * that key's characters are mapped. If key "coins" gets index 3 and image 3 is null, its
     * characters map to 3 and the keys after it in iteration order stay unmapped.
     */
    public boolean fillCharIndices(ImageCanvas font) {
        Iterator i$ = this.keys.iterator();
        while (i$.hasNext()) {
            String name = (String) i$.next();
            int idx = font.getImageIndex(name);
            Iterator i$2 = this.keySets.get(name).iterator();
            while (i$2.hasNext()) {
                Object obj = i$2.next();
                if (obj instanceof String) {
                    this.charIndices.put(((String) obj).charAt(0), Integer.valueOf(idx));
                }
            }
            if (font.getImage(idx) == null) {
                return false;
            }
        }
        return true;
    }

    public int getCharIndex(char ch) {
        int i = -1;
        if (this.charIndices.containsKey(Character.valueOf(ch))) {
            i = this.charIndices.get(Character.valueOf(ch)).intValue();
        }
        return i;
    }

    public GlyphMetrics getRect(char ch) {
        return this.rects.get(Character.valueOf(ch));
    }

    /**
     * Expects each value to be a nested table. Its String keys give a character, of which only the
     * first char is used, and its values are four-number arrays passed in order to GlyphMetrics as
     * floats. Non-String keys are skipped. A cast failure, such as a number that is not a Double,
     * clears keys, keySets and rects and is rethrown as IllegalArgumentException.
     */
    public final void parseTable(Hashtable charTable) {
        try {
            this.keys = new ArrayList(charTable.keySet());
            Iterator i$ = this.keys.iterator();
            while (i$.hasNext()) {
                String key = (String) i$.next();
                Hashtable<Object, Vector> charSet = (Hashtable) charTable.get(key);
                this.keySets.put(key, charSet.keySet());
                Iterator i$2 = charSet.keySet().iterator();
                while (i$2.hasNext()) {
                    Object charobj = i$2.next();
                    if (charobj instanceof String) {
                        Vector coordinates = charSet.get(charobj);
                        if (coordinates.size() != 4) {
                            throw new IllegalArgumentException("illegal rect specifier found. needs to be an array of four doubles");
                        }
                        this.rects.put(Character.valueOf(((String) charobj).charAt(0)), new GlyphMetrics((float) ((Double) coordinates.get(0)).doubleValue(), (float) ((Double) coordinates.get(1)).doubleValue(), (float) ((Double) coordinates.get(2)).doubleValue(), (float) ((Double) coordinates.get(3)).doubleValue()));
                    }
                }
            }
        } catch (ClassCastException e) {
            this.keys.clear();
            this.keySets.clear();
            this.rects.clear();
            throw new IllegalArgumentException("illegal rect table entry found", e);
        }
    }
}

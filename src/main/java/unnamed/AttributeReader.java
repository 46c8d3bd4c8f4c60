/*
 * Static helpers that read one attribute from a TypedArray only when the element being parsed
 * actually declares it in the android namespace. Otherwise the caller's default, or null, is
 * returned without touching the array. Each reader takes the parser, which decides presence, and
 * an array index, which gives the value, so both must describe the same XML element. The color
 * readers accept either a literal color int or a reference to a color resource, and inflate the
 * reference with the given theme.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取XML中声明的属性值。
 *
 * 如果属性不存在，返回默认值。
 */
public class AttributeReader {

    /**
     * hasAttribute looks only in this namespace, so attributes written with any other prefix count
     * as absent.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    public static boolean readBoolean(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId,
            boolean defaultValue) {
        // Presence is taken from the parser, not the array. An attribute filled in only by a style
        // or theme is therefore ignored and the default is returned.
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        } else {
            return array.getBoolean(resId, defaultValue);
        }
    }

    public static int readColor(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId,
            int defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        } else {
            return array.getColor(resId, defaultValue);
        }
    }

    public static ColorStateList readColorStateList(
            TypedArray array,
            XmlPullParser parser,
            Resources.Theme theme,
            String name,
            int resId) {
        // Unlike the scalar readers there is no default here, so callers get null when the
        // attribute is absent.
        if (!hasAttribute(parser, name)) {
            return null;
        }

        TypedValue value = new TypedValue();
        array.getValue(resId, value);
        // TYPE_ATTRIBUTE means the value is still a theme attribute reference that the array did
        // not resolve. That case is rejected with an exception instead of being read as a color.
        if (value.type == TypedValue.TYPE_ATTRIBUTE) {
            throw new UnsupportedOperationException(
                    "Failed to resolve attribute at index "
                            + resId
                            + ": "
                            + value);
        }

        // When loading the default color from the theme, we may get back
        // either a color or a resource identifier.
        if (value.type == TypedValue.TYPE_INT_COLOR_ARGB8
                || value.type == TypedValue.TYPE_INT_COLOR_RGB8
                || value.type == TypedValue.TYPE_INT_COLOR_ARGB4
                || value.type == TypedValue.TYPE_INT_COLOR_RGB4) {
            // A literal color becomes a list that has that one color for every state.
            return toColorStateList(value);
        }

        // Any other type is taken as a reference to a color-list resource. getResourceId yields 0
        // when the value is not a reference, and that id is passed on unchanged.
        final int resourceId = array.getResourceId(resId, 0);
        return ColorStateListInflater.inflate(array.getResources(), resourceId, theme);
    }

    public static ColorStateList toColorStateList(TypedValue value) {
        // Reads the raw data word as the color, so it is only meaningful for the color-int types.
        return ColorStateList.valueOf(value.data);
    }

    public static ComplexColor readResourceValue(
            final TypedArray array,
            final XmlPullParser parser,
            final Resources.Theme theme,
            final String name,
            final int resId,
            final int defaultValue
    ) {
        if (hasAttribute(parser, name)) {
            final TypedValue value = new TypedValue();
            array.getValue(resId, value);
            // The range test covers every color-int type from FIRST to LAST, the same four types
            // listed in readColorStateList.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // Should be a color-int.
                return ComplexColor.fromColor(value.data);
            } else {
                // Must be a resource-id.
                final ComplexColor resource = ComplexColor.inflate(
                        array.getResources(),
                        array.getResourceId(resId, 0),
                        theme);
                // When inflation returns null, control falls through to the default, the same
                // result as an absent attribute.
                if (resource != null) {
                    return resource;
                }
            }
        }

        return ComplexColor.fromColor(defaultValue);
    }

    public static float readFloat(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId,
            float defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        } else {
            return array.getFloat(resId, defaultValue);
        }
    }

    public static int readInt(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId,
            int defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        } else {
            return array.getInt(resId, defaultValue);
        }
    }

    public static int readResourceId(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId,
            int defaultValue) {
        if (!hasAttribute(parser, name)) {
            return defaultValue;
        } else {
            return array.getResourceId(resId, defaultValue);
        }
    }

    public static String readString(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId) {
        // Returns null when the attribute is absent, as readColorStateList and peekValue do.
        if (!hasAttribute(parser, name)) {
            return null;
        } else {
            return array.getString(resId);
        }
    }

    public static TypedArray obtainAttributes(
            Resources systemResources,
            Resources.Theme theme,
            AttributeSet set,
            int[] attrs) {
        // Without a theme, the system resources are used, so theme references cannot resolve. With
        // a theme, both default style arguments are 0, so only the attribute set and the theme
        // supply values.
        if (theme == null) {
            return systemResources.obtainAttributes(set, attrs);
        } else {
            return theme.obtainStyledAttributes(set, attrs, 0, 0);
        }
    }

    public static TypedValue peekValue(
            TypedArray array,
            XmlPullParser parser,
            String name,
            int resId) {
        if (!hasAttribute(parser, name)) {
            return null;
        } else {
            return array.peekValue(resId);
        }
    }

    /**
     * Tests only that the parser reports a value. Whatever that value is, the attribute counts as
     * present.
     */
    public static boolean hasAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue(NAMESPACE, name) != null;
    }
}

package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link Header}组的类。
 * 这个类是可变的，以便于生成<code>Header</code>。
 */
public class HeaderGroup implements Cloneable, Serializable {

    /**
     * Fixed serial version, so serialized groups keep loading while the fields stay compatible.
     */
    private static final long serialVersionUID = 2608834160639271617L;

    /**
     * 标题列表，按添加顺序排列。
     */
    public List<Header> headers;

    /**
     * Header组的构造函数。
     */
    public HeaderGroup() {
        super();
        // The 16 is only the initial capacity; the list grows past it.
        this.headers = new ArrayList<Header>(16);
    }

    /**
     * 清除此消息头的所有标头。
     */
    public void clear() {
        this.headers.clear();
    }

    /**
     * 添加给定Header。
     * @param header 要添加的标题
     */
    public void addHeader(final Header header) {
        // Null is dropped here, so this method never puts null in the list. The name lookups below
        // call getName() on each entry without a check.
        if (header == null) {
            return;
        }
        this.headers.add(header);
    }

    /**
     * Removes the given {@link Header}, if present.
     *
     * @param header the {@link Header} to remove
     */
    public void removeHeader(final Header header) {
        if (header == null) {
            return;
        }
        // Matches by Header.equals and removes only the first equal entry.
        this.headers.remove(header);
    }

    /**
     * Clears any headers in this group and adds the given headers.
     * The given headers array is copied.
     *
     * @param headers The headers to set.
     */
    public void setHeaders(final Header[] headers) {
        // Clearing comes before the null check, so setHeaders(null) leaves the group empty.
        clear();
        if (headers == null) {
            return;
        }
        Collections.addAll(this.headers, headers);
    }

    /**
     * Adds the given {@link Header}.
     * Headers are added in the order they are updated, replacing the first
     * Header with the same name if it is already present.
     *
     * @param header The header to update.
     */
    public void updateHeader(final Header header) {
        if (header == null) {
            return;
        }
        // Only the first entry whose name matches, ignoring case, is replaced. For example, with
        // "A" then "a" present, updating "A" replaces the first and keeps the second.
        for (int i = 0; i < this.headers.size(); i++) {
            final Header current = this.headers.get(i);
            if (current.getName().equalsIgnoreCase(header.getName())) {
                this.headers.set(i, header);
                return;
            }
        }
        this.headers.add(header);
    }

    /**
     * 所有标题的检查。
     * @param name 名称
     * @return 存在true，否则false
     */
    public boolean containsHeader(final String name) {
        for(int i = 0; i < this.headers.size(); i++) {
            final Header header = this.headers.get(i);
            // A null name never matches, because equalsIgnoreCase(null) is false.
            if (header.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按名称返回标题列表
     * @param name 名称
     * @return 所有名称匹配的标题
     */
    public Header[] getHeaders(final String name) {
        List<Header> headersFound = new ArrayList<Header>();
        for (int i = 0; i < this.headers.size(); i++) {
            final Header header = this.headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                headersFound.add(header);
            }
        }
        // Returns an empty array, never null, when nothing matches.
        return headersFound.toArray(new Header[headersFound.size()]);
    }

    /**
     * 按名称返回第一个标题
     * @param name 名称
     * @return 第一个匹配的标题，没有则为null
     */
    public Header getFirstHeader(final String name) {
        for (int i = 0; i < this.headers.size(); i++) {
            final Header header = this.headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /**
     * 按名称返回最后一个标题
     * @param name 名称
     * @return 最后一个匹配的标题，没有则为null
     */
    public Header getLastHeader(final String name) {
        // Scanning from the end finds the most recently added match.
        for (int i = this.headers.size() - 1; i >= 0; i--) {
            final Header header = this.headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /**
     * Returns all of the headers.
     *
     * @return A non-null array of all the headers in this collection.
     */
    public Header[] getAllHeaders() {
        return this.headers.toArray(new Header[this.headers.size()]);
    }

    /**
     * 在此消息头集合上生成迭代器
     * @return {@link HeaderIterator}
     */
    public HeaderIterator headerIterator() {
        return new HeaderIteratorImpl(this.headers, null);
    }

    /**
     * 生成仅包含具有指定名称的头的迭代器
     * @param name 名称
     * @return {@link HeaderIterator}
     */
    public HeaderIterator headerIterator(final String name) {
        return new HeaderIteratorImpl(this.headers, name);
    }

    /**
     * 创建此组的浅拷贝。
     *
     * @return a new header group instance with the same headers
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own headers list holding the same Header entries.
        final HeaderGroup g = (HeaderGroup) super.clone();
        g.headers = new ArrayList<Header>(this.headers);
        return g;
    }

    /**
     * 返回此标头组的字符串表示形式。
     *
     * @return 标头列表的字符串表示形式
     */
    @Override
    public String toString() {
        return this.headers.toString();
    }

}

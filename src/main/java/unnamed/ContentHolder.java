package unnamed;

/**
 * Interface for classes containing an Content
 */
public interface ContentHolder
{
    /**
     * Sets the Content
     *
     * @param view the content to set
     */
    void setContent(Content view);

    /**
     * Returns the currently set Content
     */
    Content getContent();
}

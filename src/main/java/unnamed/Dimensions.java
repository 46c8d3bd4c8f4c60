/*
 * Immutable width and height pair with scaling, division and text output in the form width x
 * height.
 */
package unnamed;

public class Dimensions
{
    private static final String SEPARATOR = "x";
    private static final int TO_STRING_MAX_LENGHT = 9;

    public final int width;
    public final int height;

    public Dimensions(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }
    
    public Dimensions scale(float factor)
    {
        // Products are truncated toward zero, so 101 scaled by 0.5 gives 50.
        return new Dimensions((int) (width * factor), (int) (height * factor));
    }

    public Dimensions divide(int factor)
    {
        // Integer division, so 7 divided by 2 gives 3; a zero factor throws ArithmeticException.
        return new Dimensions(width / factor, height / factor);
    }

    @Override
    public String toString()
    {
        return new StringBuilder(TO_STRING_MAX_LENGHT)
                .append(width).append(SEPARATOR).append(height)
                .toString();
    }
    
    public Dimensions(int width, int height, int rotation)
    {
        // Rotations of 90 or 270 swap the sides, so (1920, 1080, 90) gives 1080x1920; 0 and 180
        // keep them.
        if (rotation % 180 == 0)
        {
            this.width = width;
            this.height = height;
        }
        else
        {
            this.width = height;
            this.height = width;
        }
    }    
}

package unnamed;

public interface Clock {
    /**
     * @return The current time in ms
     */
    long currentTimeMillis();
}

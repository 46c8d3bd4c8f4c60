package unnamed;

public interface ValueConverter2 {

    /**
     * Converts passed parameters to some object
     * @param params parameters to convert
     * @return the converted object
     */
    Object convert(HttpParams params);

}

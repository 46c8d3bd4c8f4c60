package unnamed;

/**
 * Builds an object from an already parsed source, such as JSON.
 */
public interface Deserializer {

  public static final int ERROR_STATE_MODEL_DESERIALIZATION_ERROR = 9999;

  /**
   * Builds an object from the given source.
   *
   * @param asJson the source to build from
   * @return the built object
   */
  public Object build(Object asJson);

}

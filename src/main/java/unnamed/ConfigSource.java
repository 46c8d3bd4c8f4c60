package unnamed;

/**
 * Where a data model's values are kept between runs: load fills the model, save stores it.
 */
public interface ConfigSource {
    void load(DataModel model);

    void save(DataModel model);
}

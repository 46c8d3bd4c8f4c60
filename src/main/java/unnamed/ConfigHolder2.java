/*
 * Single-method contract for anything that can supply a RequestConfig.
 */
package unnamed;

public interface ConfigHolder2 {

    RequestConfig getConfig();

}

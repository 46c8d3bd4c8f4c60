/*
 * Plain holder of a titled string list; its text fields default to empty strings.
 */
package unnamed;

import java.util.ArrayList;

public class StringListRecord {
  public String title = "";
  public ArrayList<String> items = new ArrayList<>();
  public String subtitle = "";
  public String description = "";
}

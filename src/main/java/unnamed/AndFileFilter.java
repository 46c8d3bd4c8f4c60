/*
 * Combines file filters with logical AND: a file, or a directory and name pair, passes only when
 * every added filter accepts it. Filters are checked in the order they were added, and checking
 * stops at the first rejection.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndFileFilter extends FileFilterAdapter
{
  /**
   * Raw list whose elements the accept loops cast to IoFileFilter; it is public, so callers can
   * change it directly.
   */
  public List filters;

  public AndFileFilter(IoFileFilter firstFilter, IoFileFilter secondFilter)
  {
    if (firstFilter == null || secondFilter == null)
      throw new IllegalArgumentException("The filters must not be null");
    this.filters = new ArrayList();
    addFilter(firstFilter);
    addFilter(secondFilter);
  }

  public void addFilter(IoFileFilter filter)
  {
    this.filters.add(filter);
  }


  public boolean accept(File file)
  {
    // An empty list rejects everything rather than accepting by default. Since the constructor
    // adds two filters, the list is only empty if the public list has been emptied.
    if (this.filters.size() == 0)
      return false;
    for (IoFileFilter filter : (List<IoFileFilter>) filters) {
      if (!filter.accept(file))
        return false;
    }
    return true;
  }


  public boolean accept(File aFile, String aName)
  {
    if (this.filters.size() == 0)
      return false;
    for (IoFileFilter filter : (List<IoFileFilter>) filters) {
      if (!filter.accept(aFile, aName))
        return false;
    }
    return true;
  }
}

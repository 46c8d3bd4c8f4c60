/*
 * Holds the "MVC" log channel as a shared static logger.
 */
package unnamed;

public class MvcLogging
{
  public static final String MVC_LOG_CATEGORY = "MVC";
  public static LogChannel logger = Logger.getChannel("MVC");
}

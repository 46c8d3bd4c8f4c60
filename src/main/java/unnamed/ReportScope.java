/*
 * Reporting scopes. fromString matches names case-insensitively, so "web" gives WEB; it returns
 * null for null or unmatched input.
 */
package unnamed;

public enum ReportScope {
 ALL,
 APP,
 WEB;

 private ReportScope() {
 }

 public static ReportScope fromString(String value) {
  ReportScope[] scopes = values();
  int count = scopes.length;

  for(int index = 0; index < count; ++index) {
   ReportScope scope = scopes[index];
   if (scope.toString().equalsIgnoreCase(value)) {
    return scope;
   }
  }

  return null;
 }
}

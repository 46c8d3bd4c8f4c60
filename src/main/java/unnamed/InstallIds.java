/*
 * Immutable value holding three installation identifiers, of which only the first is required; the
 * other two may be null. The getters return them in a slot order that differs from the
 * constructor's: secondary is the auth token and tertiary is the installation id. equals compares
 * against any InstallIdProvider.Ids through those getters. hashCode mixes the three values with a
 * multiply-by-1000003 then XOR step, using 0 for null.
 */
package unnamed;

public final class InstallIds extends InstallIdProvider.Ids {

  public InstallIds(
      final String crashlyticsInstallId,
      final String firebaseInstallationId,
      final String firebaseAuthenticationToken) {
    // A null primary id is rejected at construction, so equals and hashCode can call its methods
    // without a null check.
    if (crashlyticsInstallId == null) {
      throw new NullPointerException("Null crashlyticsInstallId");
    }
    this.crashlyticsInstallId = crashlyticsInstallId;
    this.firebaseInstallationId = firebaseInstallationId;
    this.firebaseAuthToken = firebaseAuthenticationToken;
  }

  public final String crashlyticsInstallId;
  public final String firebaseInstallationId;
  public final String firebaseAuthToken;

  @Override
  public String getPrimary() {
    return crashlyticsInstallId;
  }

  @Override
  public String getSecondary() {
    return firebaseAuthToken;
  }

  @Override
  public String getTertiary() {
    return firebaseInstallationId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstallIdProvider.Ids) {
      InstallIdProvider.Ids that = (InstallIdProvider.Ids) o;
      return this.crashlyticsInstallId.equals(that.getPrimary())
          && (this.firebaseInstallationId == null ? that.getTertiary() == null : this.firebaseInstallationId.equals(that.getTertiary()))
          && (this.firebaseAuthToken == null ? that.getSecondary() == null : this.firebaseAuthToken.equals(that.getSecondary()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= crashlyticsInstallId.hashCode();
    h$ *= 1000003;
    h$ ^= firebaseInstallationId == null ? 0 : firebaseInstallationId.hashCode();
    h$ *= 1000003;
    h$ ^= firebaseAuthToken == null ? 0 : firebaseAuthToken.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "InstallIds{"
        + "crashlyticsInstallId=" + crashlyticsInstallId + ", "
        + "firebaseInstallationId=" + firebaseInstallationId + ", "
        + "firebaseAuthenticationToken=" + firebaseAuthToken
        + "}";
  }
}

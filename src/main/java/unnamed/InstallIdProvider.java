package unnamed;

/**
 * Gives this install's id (AppInfo.create reads it); Ids is the set of ids one install carries.
 */
public interface InstallIdProvider {

    String getInstallId();

    abstract class Ids {
        public abstract String getPrimary();

        public abstract String getSecondary();

        public abstract String getTertiary();
    }
}

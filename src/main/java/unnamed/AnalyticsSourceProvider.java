/*
 * Declares a lookup from a string key to a SourceType, whose four constants each carry a fixed
 * integer code from 0 to 3, exposed through getCode.
 */
package unnamed;

public interface AnalyticsSourceProvider {

    public enum SourceType {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);


        public final int code;

        SourceType(int val){
            this.code = val;
        }

        public static SourceType[] allValues() {
            return new SourceType[]{NONE, SDK, GLOBAL, COMBINED};
        }

        public int getCode() {
            return code;
        }

    }

    public abstract SourceType getSourceType(String key);


}

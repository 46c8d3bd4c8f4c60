/*
 * Holds one consent configuration of four enum settings; every field is final, so the values are
 * fixed once the constructor has run. Builder gathers the same four values through chained
 * setters, each of which returns the builder. build then passes them straight to the constructor.
 * A setter that is never called leaves its field null, since nothing checks or defaults it. The
 * getters return the public fields unchanged.
 */
package unnamed;

/**
 * Immutable consent configuration bundle.
 */
public class ConsentDefinitions {
    public final AcceptMode acceptMode;
    public final ConsentChoice choice;
    public final CheckMode checkMode;
    public final ChangeMode changeMode;

    public enum AcceptMode {
        ACCEPT_AND_DATE,
        HEADER_AND_ACCEPT,
        ACCEPT_ONLY
    }

    public enum ConsentKind {
        TERMS,
        NEWSLETTER,
        PROFILING,
        ATT
    }

    public enum ChangeMode {
        CHANGE
    }

    public enum CheckMode {
        CHANGE,
        CHECK
    }

    public enum ConsentChoice {
        NO,
        YES,
        CHANGE
    }

    /**
     * Fields are public and mutable, so a value can also be set directly before build.
     */
    public static class Builder {
        public AcceptMode acceptMode;
        public ConsentChoice choice;
        public CheckMode checkMode;
        public ChangeMode changeMode;

        public Builder setChangeMode(ChangeMode value) {
            changeMode = value;
            return this;
        }

        public Builder setChoice(ConsentChoice value) {
            choice = value;
            return this;
        }

        public Builder setCheckMode(CheckMode value) {
            checkMode = value;
            return this;
        }

        public Builder setAcceptMode(AcceptMode value) {
            acceptMode = value;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so setter calls made
         * afterwards do not change instances already built.
         */
        public ConsentDefinitions build() {
            return new ConsentDefinitions(acceptMode, choice, checkMode, changeMode);
        }
    }

    public ConsentDefinitions(AcceptMode acceptMode, ConsentChoice choice, CheckMode checkMode,
                              ChangeMode changeMode) {
        this.acceptMode = acceptMode;
        this.choice = choice;
        this.checkMode = checkMode;
        this.changeMode = changeMode;
    }

    public ChangeMode getChangeMode() {
        return changeMode;
    }

    public ConsentChoice getChoice() {
        return choice;
    }

    public CheckMode getCheckMode() {
        return checkMode;
    }

    public AcceptMode getAcceptMode() {
        return acceptMode;
    }
}

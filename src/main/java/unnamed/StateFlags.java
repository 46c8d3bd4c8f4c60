/*
 * Plain holder of three boolean flags, all initially false, exposed as public fields with setters;
 * only the first two have getters.
 */
package unnamed;

public class StateFlags {
    public boolean flagOne = false;
    public boolean flagTwo = false;
    public boolean flagThree = false;

    public void setFlagOne(boolean value) {
        this.flagOne = value;
    }

    public boolean isFlagOne() {
        return this.flagOne;
    }

    public void setFlagThree(boolean value) {
        this.flagThree = value;
    }

    public void setFlagTwo(boolean value) {
        this.flagTwo = value;
    }

    public boolean isFlagTwo() {
        return this.flagTwo;
    }
}

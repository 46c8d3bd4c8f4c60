package unnamed;

public interface ValueWriter extends BaseWidget {
    void setValue(int tag, int value);
    void setValueRange(int tag, int value, int min, int max);
}

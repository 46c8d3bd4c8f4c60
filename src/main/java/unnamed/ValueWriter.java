package unnamed;

public interface ValueWriter extends ViewWidget {
    void setValue(int tag, int value);
    void setValueRange(int tag, int value, int min, int max);
}

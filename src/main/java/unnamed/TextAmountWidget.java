package unnamed;

public interface TextAmountWidget extends ViewWidget {
}

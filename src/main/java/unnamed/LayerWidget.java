package unnamed;

public interface LayerWidget extends ViewWidget {
}

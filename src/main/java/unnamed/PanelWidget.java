package unnamed;

public interface PanelWidget extends ViewWidget {
}

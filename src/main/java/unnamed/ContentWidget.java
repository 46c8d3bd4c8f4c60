package unnamed;

public interface ContentWidget extends ViewWidget {
}

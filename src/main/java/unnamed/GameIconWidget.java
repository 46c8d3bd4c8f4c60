/*
 * Adapts a GameIconControl to the TileWidget interface. Every setter and getBounds takes a layer
 * id and forwards it, with the other arguments unchanged, to a method of the control, so callers
 * address the tile's layers by id. The control is created in the constructor and fetched again on
 * each call through control().
 */
package unnamed;

import android.content.Context;

import com.ixledor.gta.app.views.GameIconControl;

/**
 * A lobby game tile (WidgetFactory.createGameWidget): the widget of a GameIconControl, whose layers
 * RoomTileLayout lays out through TileWidget.
 */
public class GameIconWidget extends AndroidViewWidget implements TileWidget {
    /**
     * Creates its own GameIconControl and hands it to the superclass as the wrapped view;
     * control() depends on view still being that instance.
     */
    public GameIconWidget(Context context) {
        super(new GameIconControl(context));
    }

    /**
     * The cast relies on view holding the GameIconControl given to the superclass constructor.
     */
    public GameIconControl control() {
        return (GameIconControl) view;
    }

    public Bounds2 getBounds(int id) { return control().getFrame(id); }

    public void setBounds(int id, Bounds2 bounds) { control().setFrame(id, bounds); }

    public void setVisible(int id, boolean visible) { control().setVisible(id, visible); }

    /**
     * The callback is passed straight to the control, so any result reaches the caller from there.
     */
    public void setImage(int id, String imageName, SuccessCallback<Boolean> callback) { control().setImageName(id, imageName, callback); }

    public void setImageStates(int id, String uncheckedImage, String checkedImage) { control().setCheckboxImages(id, uncheckedImage, checkedImage); }

    /**
     * Three image names for one layer, passed in the same order: thumbnail, image, animation.
     */
    public void setImageSet(int id, String thumbnail, String image, String animation) { control().setLodItemDetails(id, thumbnail, image, animation); }

    public void setText(int id, String text) { control().setText(id, text); }

    public void setFont(int id, String fontName, double size) { control().setFont(id, fontName, size); }

    public void setTextSize(int id, float size) { control().setTextRotation(id, size); }

    public void setTextColor(int id, int color) { control().setTextColor(id, color); }

    public void setAlignment(int id, int alignment) { control().setAlignment(id, alignment); }

    public void setMaxLines(int id, int maxLines) { control().setLineSpacing(id, maxLines); }

    public void setShadow(int id, int color, int dx, int dy, float radius) { control().setDropShadow(id, color, dx, dy, radius); }

    public void setOverlayColor(int id, int color) { control().setLabelBackgroundColor(id, color); }

    public void setProgress(int id, double progress) { control().setArcThickness(id, progress); }

    /**
     * Both angles are passed on as given, with no range check or ordering here.
     */
    public void setProgressAngles(int id, int startAngle, int endAngle) { control().setArcAngles(id, startAngle, endAngle); }

    public void setProgressColors(int id, int fromColor, int toColor) { control().setArcColors(id, fromColor, toColor); }
}

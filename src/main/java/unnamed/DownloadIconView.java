/*
 * Keeps a game tile's download badge in step with its download labels by extending the base view's
 * visibility change for one element. After the normal change, the method also shows or hides extra
 * parts of the root view. Those parts are reached directly on a GameIconControl, or by tag lookup
 * on any other root view.
 */
package unnamed;

import android.view.View;

import com.ixledor.gta.app.views.GameIconControl;
import com.rennonex.app.mvc.views.ViewBase;

public class DownloadIconView extends ViewBase {
    public DownloadIconView(ActivityProvider activityProvider, ViewState viewState) {
        super(activityProvider, viewState);
    }

    @Override
    public void setVisibleOnView(int n, View view, boolean visible) {
        super.setVisibleOnView(n, view, visible);
        // The download image stays shown while any one of the download label, update label or
        // progress selector is visible. For example, hiding the update label keeps the image while
        // the download label is still shown.
        boolean downloadVisible = this.isVisible(GameListItem.LABEL_DOWNLOAD) || this.isVisible(GameListItem.LABEL_UPDATE) || this.isVisible(GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS);
        View iconView = this.getRootView();
        // Without a root view there is nothing to mirror the change onto.
        if (iconView == null)
            return;
        if (n == GameListItem.LABEL_DOWNLOAD || n == GameListItem.LABEL_UPDATE || n == GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS) {
            if (iconView instanceof GameIconControl)
                ((GameIconControl) iconView).setVisible(RoomTileLayout.IMAGE_DOWNLOAD, downloadVisible);
            else
                iconView.findViewWithTag(RoomTileLayout.IMAGE_DOWNLOAD).setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
        }
        // The arc and size backgrounds follow their own element's new state directly, and only a
        // GameIconControl has them.
        if (n == GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS && iconView instanceof GameIconControl)
            ((GameIconControl) iconView).setVisible(RoomTileLayout.ARC_BACKGROUND, visible);
        if (n == GameListItem.LABEL_DOWNLOAD_SIZE && iconView instanceof GameIconControl)
            ((GameIconControl) iconView).setVisible(RoomTileLayout.LABEL_SIZE_BACKGROUND, visible);
    }
}

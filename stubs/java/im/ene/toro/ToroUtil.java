/*
 * Stand-in for Toro 3's ToroUtil: only visibleAreaOffset.
 */
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share (0 to 1) of the player view's area that lies inside the parent's bounds; 0 when the
     * view is not laid out or not inside the parent.
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (!(parent instanceof ViewGroup) || view.getWidth() == 0 || view.getHeight() == 0)
            return 0f;
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        try {
            group.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException notInside) {
            return 0f;
        }
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight()))
            return 0f;
        return (float) (rect.width() * rect.height()) / (view.getWidth() * view.getHeight());
    }
}

/*
 * Locates a toolbar action item on screen. It takes the first ActionMenuView child of the toolbar,
 * finds the item's view by id, and returns the item's centre point in toolbar coordinates, or null
 * when either lookup fails.
 */
package response.to.anti.islam.android.debug;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class ToolbarUtils {

    public static Point findMenuItemPosition(Toolbar toolbar, int menuItemId) {

        int childCount = toolbar.getChildCount();
        ViewGroup actionMenuView = null;

        for (int i = 0; i < childCount; i++) {

            View child = toolbar.getChildAt(i);

            if (child instanceof ActionMenuView) {
                actionMenuView = (ViewGroup) child;
                break;
            }
        }

        if (actionMenuView != null) {
            View iconView = actionMenuView.findViewById(menuItemId);

            if (iconView != null) {
                // Adds the menu view's offset in the toolbar, the icon's offset in the menu
                // (truncated to int), and half the icon's width: a menu at 600 and an icon at 48
                // with width 96 give 696.
                int x = (int) (actionMenuView.getX() + iconView.getX()) + iconView.getWidth() / 2;
                int y = (int) (actionMenuView.getY() + iconView.getY()) + iconView.getHeight() / 2;
                return new Point(x, y);
            }
        }

        return null;
    }
}

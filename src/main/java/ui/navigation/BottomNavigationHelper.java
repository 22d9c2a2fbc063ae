/*
 * Turns off the shifting mode of a bottom navigation menu by writing a private field through
 * reflection, then calls setChecked on each item with its current checked state.
 */
package ui.navigation;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationHelper {
    public static void disableShiftMode(BottomNavigationView bottomNavigationView) {
        // The navigation view's first child must be the menu view; any other child type throws
        // ClassCastException outside the try.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        try {
            // turn off the menu's shifting mode through reflection
            Field declaredField = bottomNavigationMenuView.getClass().getDeclaredField("mShiftingMode");
            declaredField.setAccessible(true);
            declaredField.setBoolean(bottomNavigationMenuView, false);
            declaredField.setAccessible(false);
            // Reached only after the field write succeeds; a missing or inaccessible field jumps
            // straight to the empty catch and leaves every item untouched.
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
                bottomNavigationItemView.setChecked(bottomNavigationItemView.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}

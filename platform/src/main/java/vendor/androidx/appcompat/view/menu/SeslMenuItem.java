/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.appcompat.view.menu;

/** Names the stand-in androidx.appcompat.view.menu.SeslMenuItem of stubs/ in MenuItemImpl. */
public interface SeslMenuItem {
    void setBadgeText(String text);

    String getBadgeText();
}

/*
 * Stand-in for the vendor androidx (SESL) menu item with a badge, which stock androidx lacks. The
 * build's vendor member step makes androidx's MenuItemImpl implement it, keeping the badge text.
 */
package androidx.appcompat.view.menu;

public interface SeslMenuItem {
    void setBadgeText(String text);

    String getBadgeText();
}

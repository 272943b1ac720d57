/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.appcompat.view.menu;

public class MenuItemImpl implements SeslMenuItem {
    private String mSeslBadgeText;

    @Override
    public void setBadgeText(String text) {
        mSeslBadgeText = text;
    }

    @Override
    public String getBadgeText() {
        return mSeslBadgeText;
    }
}

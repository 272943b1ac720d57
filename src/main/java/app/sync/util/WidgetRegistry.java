package app.sync.util;

import java.util.ArrayList;

/**
 * The home-screen widgets waiting to be pointed at their restored notes, each as {widget id,
 * background opacity}.
 */
public final class WidgetRegistry {
    public static final WidgetRegistry instance = new WidgetRegistry();
    public final ArrayList<Integer[]> widgetList = new ArrayList<>();

    private WidgetRegistry() {
    }
}

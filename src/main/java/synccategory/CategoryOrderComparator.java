package synccategory;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders folders by their order value, lowest first for ascending (0) and highest first
 * otherwise; folders of the same value keep the order of their names (uuids), so the result is
 * the same on every device.
 */
public class CategoryOrderComparator implements Comparator<Map.Entry<String, Integer>> {
    private final int mDirection;

    public CategoryOrderComparator(Layer layer, int direction) {
        mDirection = direction;
    }

    @Override
    public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
        int result = Integer.compare(left.getValue(), right.getValue());
        if (result == 0) {
            result = left.getKey().compareTo(right.getKey());
        }
        return mDirection == 0 ? result : -result;
    }
}

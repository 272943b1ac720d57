package synccategory;

import java.util.Comparator;
import java.util.Map;

import categorytree.CategoryTreeRepository;

/**
 * Orders the old notes' categories by their order value: mode 0 ascending, else descending; equal
 * orders keep a fixed order by uuid.
 */
public class CategoryOrderComparator implements Comparator<Map.Entry<String, Integer>> {
    private final int mode;

    public CategoryOrderComparator(CategoryTreeRepository repository, int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
        int result = Integer.compare(a.getValue(), b.getValue());
        if (mode != 0) {
            result = -result;
        }
        return result != 0 ? result : a.getKey().compareTo(b.getKey());
    }
}

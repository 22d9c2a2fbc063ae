/*
 * Holds one ad source, with its name, placement ID and weight; WeightComparator orders entries by
 * ascending weight, which the config parser uses to sort each placement's list.
 */
package ad.priority;

import java.util.Comparator;

public class PriorityEntry {

    private int weight;
    // 渠道名字
    private String name;
    private String placementId;

    public PriorityEntry(int weight, String name, String placementId){
        this.weight = weight;
        this.name = name;
        this.placementId = placementId;
    }

    public String getName() {
        return name;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class WeightComparator implements Comparator<PriorityEntry> {
        @Override
        public int compare(PriorityEntry source1, PriorityEntry source2) {
            // Integer.compare gives the sign without the overflow a subtraction could cause.
            return Integer.compare(source1.weight, source2.weight);
        }
    }
}

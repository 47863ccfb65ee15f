package app.jalritix.viewmodel;

import java.util.Comparator;

import jp.co.valvilio.pointpartner.app.jalritix.model.TargetingToolJalritixDto;

/**
 * Sorts targeting tool messages by ascending priority.
 */
public final class PriorityComparator implements Comparator {
    public static final PriorityComparator INSTANCE = new PriorityComparator();

    /**
     * Raw Comparator: both arguments must be TargetingToolJalritixDto or the cast throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object messageOneUnocasted, Object messageTwoUncasted) {
        TargetingToolJalritixDto messageOne = (TargetingToolJalritixDto) messageOneUnocasted;
        TargetingToolJalritixDto messageTwo = (TargetingToolJalritixDto) messageTwoUncasted;
        // Equal priorities compare as 0, so a stable sort keeps their arrival order.
        return Integer.compare(messageOne.getPriority(), messageTwo.getPriority());
    }
}

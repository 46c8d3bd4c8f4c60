/*
 * Widget that collects child widgets reported through onViewEvent into a growable array, skipping
 * itself and null. onViewReady empties the array. copyFrom rebuilds it from another NodeList by
 * mapping each node through canvasMap. collectInto adds the nodes to a group and then collects
 * each one into destination, and firstValue returns the first group index that is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NodeList extends Widget implements ViewObserver {
    public Widget[] nodes = new Widget[4];
    // Number of nodes in use
    public int count = 0;

    @Override
    public void onViewEvent(Widget child) {
        if (child != this && child != null) {
            // count is incremented before the size check, so the array doubles once count exceeds
            // its length; for example, the fifth node grows 4 slots to 8 and is stored at index 4.
            int index = count++;

            if (count > nodes.length) {
                nodes = Arrays.copyOf(nodes, nodes.length * 2);
            }
            nodes[index] = child;
        }
    }

    @Override
    public void onViewUpdate(ConstraintContainerHost container) {
    }

    @Override
    public void onViewReady() {
        count = 0;
        Arrays.fill(nodes, null);
    }

    @Override
    public void copyFrom(Widget src, HashMap<Widget, Widget> canvasMap) {
        super.copyFrom(src, canvasMap);
        // Translate references
        NodeList helper = (NodeList) src;
        // Nodes missing from canvasMap map to null and are then skipped by onViewEvent.
        count = 0;
        for (int i = 0; i < helper.count; i++) {
            onViewEvent(canvasMap.get(helper.nodes[i]));
        }
    }

    public void collectInto(ArrayList<NodeGroup> destination, int parentDepth, NodeGroup containerHost) {
        int i;
        for (i = 0; i < count; i++) {
            containerHost.add(nodes[i]);
        }
        for (i = 0; i < count; i++) {
            GroupCollector.collect(nodes[i], parentDepth, destination, containerHost);
        }
    }

    public int firstValue(int type) {
        for (int i = 0; i < count; i++) {
            Widget canvas = nodes[i];
            // Type 0 reads horizontalGroup and type 1 reads verticalGroup; -1 means unset and is
            // also returned when no node has a value.
            if (type == 0 && canvas.horizontalGroup != -1) return canvas.horizontalGroup;
            if (type == 1 && canvas.verticalGroup != -1) return canvas.verticalGroup;
        }
        return -1;
    }
}

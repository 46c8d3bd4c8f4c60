/*
 * Checks a list of components for dependency cycles by peeling the graph in topological order.
 * buildGraph wraps each component in a GraphNode and indexes the nodes by ComponentKey. It then
 * links each node to every node registered under the key of each of its required dependencies. In
 * the stored edges, a consumer's dependents set holds the providers it requires, and each
 * provider's dependencies set holds its consumers. checkDependencies repeatedly takes a node whose
 * dependencies set is empty, removes it from the nodes it points to, and counts it; a count short
 * of the component count ends in a DependencyCycleException.
 */
package unnamed;

import com.google.firebase.components.DependencyCycleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyGraph {

    /** Check the provided list of components for cycles, throwing an exception if one is detected. */
    public static void checkDependencies(List<Component<?>> components) {
        Set<GraphNode> graph = buildGraph(components);

        // once a root has run, it gets removed from this set.
        Set<GraphNode> roots = findRoots(graph);
        // Counts nodes peeled so far; compared with the number of components once no roots remain.
        int visitedCount = 0;
        while (!roots.isEmpty()) {
            // HashSet order is arbitrary; the final count does not depend on which root is taken
            // first.
            GraphNode root = roots.iterator().next();
            roots.remove(root);
            visitedCount++;
            for (GraphNode child : root.getDependents()) {
                // remove edges as we visit nodes.
                child.removeDependency(root);
                if (child.hasNoDependencies()) {
                    roots.add(child);
                }
            }
        }
        // Example: if A requires B and B requires A, each sits in the other's dependencies set, so
        // there are no roots, the count stays 0 of 2, and both are reported.
        if (visitedCount == components.size()) {
            return;
        }

        // if we didn't visit all nodes, we must have a cycle.
        List<Component<?>> componentsInCycle = new ArrayList<>();
        for (GraphNode node : graph) {
            // Only nodes that still have edges in both directions are reported; nodes with edges
            // left on one side only are omitted.
            if (!node.hasNoDependencies() && !node.hasNoDependents()) {
                componentsInCycle.add(node.getComponent());
            }
        }
        throw new DependencyCycleException(componentsInCycle);
    }

    /**
     * Returns a new set, so checkDependencies can remove from and add to it without touching the
     * graph.
     */
    public static Set<GraphNode> findRoots(Set<GraphNode> allNodes) {
        Set<GraphNode> roots = new HashSet<>();
        for (GraphNode node : allNodes) {
            if (node.hasNoDependencies()) {
                roots.add(node);
            }
        }
        return roots;
    }

    /** Builds a graph of component nodes. */
    public static Set<GraphNode> buildGraph(List<Component<?>> components) {
        // Maps each ComponentKey to every node registered under it; a component whose h() yields
        // no keys never enters this map and is absent from the result.
        Map<ComponentKey, Set<GraphNode>> nodes = new HashMap<>(components.size());
        for (Component<?> component : components) {
            GraphNode node = new GraphNode(component);
            for (AnnotatedKey<?> key : component.h()) {
                // The direct flag is the negation of component.n(), so the same AnnotatedKey with
                // different flags gives two separate map entries.
                ComponentKey componentKey = new ComponentKey(key, !component.n());
                if (!nodes.containsKey(componentKey)) {
                    nodes.put(componentKey, new HashSet<GraphNode>());
                }
                Set<GraphNode> keySet = nodes.get(componentKey);
                // A non-direct key takes only one node: a second one, including the same component
                // listing the key twice, throws IllegalArgumentException; direct keys collect any
                // number.
                if (!keySet.isEmpty() && !componentKey.direct) {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", key));
                }
                keySet.add(node);
            }
        }

        // now populate edges
        for (Set<GraphNode> nodeSet : nodes.values()) {
            for (GraphNode node : nodeSet) {
                for (Dependency dependency : node.getComponent().getDependencies()) {
                    // Optional dependencies add no edge, so they can never form part of a cycle.
                    if (!dependency.isRequired()) {
                        continue;
                    }
                    Set<GraphNode> dependencySet =
                            nodes.get(new ComponentKey(dependency.c(), dependency.g()));
                    // A dependency key that no component registered adds no edge and raises no
                    // error.
                    if (dependencySet == null) {
                        continue;
                    }
                    // One edge is added for every node registered under the dependency's key.
                    for (GraphNode dependencyNode : dependencySet) {
                        node.addDependent(dependencyNode);
                        dependencyNode.addDependency(node);
                    }
                }
            }
        }
        // Flattened through a set, so a node registered under several keys appears only once.
        Set<GraphNode> allNodes = new HashSet<>();
        for (Set<GraphNode> componentNodes : nodes.values()) {
            allNodes.addAll(componentNodes);
        }
        return allNodes;
    }

    /** Wrapper for AnnotatedKey used to streamline tracking of direct vs deferred nodes. */
    public static class ComponentKey {
        public final AnnotatedKey<?> key;
        /** Whether or not the graph node depends on this edge directly. */
        public final boolean direct;

        public ComponentKey(AnnotatedKey<?> key, boolean direct) {
            this.key = key;
            this.direct = direct;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ComponentKey) {
                ComponentKey rhs = (ComponentKey) o;
                // Equal only when both the wrapped key and the direct flag match, which keeps
                // hashCode below consistent.
                return rhs.key.equals(key) && rhs.direct == direct;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes both fields: 1 times 1000003, XOR the key hash, times 1000003 again (int
            // overflow wraps), then XOR Boolean's hash (1231 for true, 1237 for false).
            int h = 1;
            h *= 1000003;
            h ^= key.hashCode();
            h *= 1000003;
            h ^= Boolean.valueOf(direct).hashCode();
            return h;
        }
    }

    /** Wrapper for components used when building a graph with edges representing a dependent relationship. */
    public static class GraphNode {

        /**
         * GraphNode overrides neither equals nor hashCode, so these sets compare nodes by
         * identity.
         */
        public final Set<GraphNode> dependents = new HashSet<>();
        public final Set<GraphNode> dependencies = new HashSet<>();
        public final Component<?> component;

        public GraphNode(Component<?> component) {
            this.component = component;
        }

        public void addDependent(GraphNode dependent) {
            dependents.add(dependent);
        }

        public void addDependency(GraphNode dependency) {
            dependencies.add(dependency);
        }

        public Component<?> getComponent() {
            return component;
        }

        public Set<GraphNode> getDependents() {
            return dependents;
        }

        public boolean hasNoDependents() {
            return dependents.isEmpty();
        }

        public boolean hasNoDependencies() {
            return dependencies.isEmpty();
        }

        /**
         * Removes a dependency from the graph, decrementing the count of remaining dependencies by one.
         */
        public void removeDependency(GraphNode dependency) {
            // Removing a node that is not in the set leaves it unchanged.
            dependencies.remove(dependency);
        }
    }
}

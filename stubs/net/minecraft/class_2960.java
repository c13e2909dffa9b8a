// Stand-in for the game's resource identifier: a namespace and a path.
package net.minecraft;

public record class_2960(String namespace, String path) implements Comparable<class_2960> {
    public String method_12832() {
        return path;
    }

    @Override
    public int compareTo(class_2960 other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

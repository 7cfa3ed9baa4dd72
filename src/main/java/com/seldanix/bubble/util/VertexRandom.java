/*
 * One entry in a singly linked adjacency list, naming a neighbour by index or by a fixed colour
 * and pointing on to the next entry.
 */
package com.seldanix.bubble.util;

/**
 * 邻接表的边节点
 */
class VertexRandom {
    /**
     * Index of the neighbour in the graph, or -1 for a neighbour with a fixed colour outside it.
     */
    int index;
    /**
     * Next edge of the same vertex; null ends the list.
     */
    VertexRandom next;
    /**
     * Colour number of a fixed neighbour (index -1); -1 for neighbours inside the graph.
     */
    int colorNumber;

    public VertexRandom(int index, VertexRandom next, int colorNumber) {
        this.index = index;
        this.next = next;
        this.colorNumber = colorNumber;
    }
}

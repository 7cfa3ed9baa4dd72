/*
 * Holds one vertex of the colouring graph: a bubble and the head of its linked list of neighbour
 * entries.
 */
package com.seldanix.bubble.util;

import com.seldanix.bubble.actor.BubbleActor;

/**
 * 带颜色的图
 */
class GraphRandom {
    
    BubbleActor node;
    VertexRandom nextVertex;

    public GraphRandom(BubbleActor node, VertexRandom nextVertex) {
        this.node = node;
        this.nextVertex = nextVertex;
    }
}

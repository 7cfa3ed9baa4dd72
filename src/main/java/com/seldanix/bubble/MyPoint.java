/*
 * Mutable pair of ints with value equality and a matching hash.
 */
package com.seldanix.bubble;

/**
 * A board cell: x is the row, y the column. Equal by cell, so it can key maps and be found in
 * lists.
 */
public class MyPoint {
    public int x;
    public int y;

    public MyPoint() {
    }

    public MyPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setPosPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyPoint)) return false;
        MyPoint point = (MyPoint) o;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes, as equals requires; for example (1, 2) hashes to 33.
        // Changing x or y of a point already used as a map key changes its hash, so the map won't
        // find it.
        return 31 * x + y;
    }
}

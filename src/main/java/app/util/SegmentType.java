/*
 * Enumerates two segment kinds, a straight line or an arc.
 */
package app.util;

public enum SegmentType {
    LINE,
    ARC
}

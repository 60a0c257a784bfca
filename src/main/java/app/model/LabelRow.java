/*
 * Plain mutable holder of display text and an int index, with no JSON mapping annotations.
 */
package app.model;

public class LabelRow {
    public String label;
    public String detail;
    public String description;
    public int index;
}

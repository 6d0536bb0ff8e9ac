/*
 * Holds two strings fixed at construction. There are no setters, so the values cannot change
 * later.
 */
package unnamed;

public class StringPair {
    private String first;
    private String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

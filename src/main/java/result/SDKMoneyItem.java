/*
 * Wraps a single integer money value, fixed at construction.
 */
package result;

public class SDKMoneyItem extends SDKResult {

    private int value;

    public SDKMoneyItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Abstract common supertype for the parsed SDK result classes; it holds no state.
 */
package result;

public abstract class SDKResult {

    public SDKResult() {
        super();
    }

}

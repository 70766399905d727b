/*
 * Keeps the list reference it is given, without copying; getValues returns that same list, null
 * included.
 */
package response.to.anti.islam.android.filter;

import java.util.List;

public class TextList {
    private List<String> values;

    public TextList(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}

/*
 * Enumerates search algorithm kinds with integer codes; fromValue returns the constant whose code
 * matches, or null when none does.
 */
package hw2;

public enum AlgType {
	UN_KNOWN(0),
    MiniMax(1);

    private Integer value;

    AlgType(Integer value) {this.value = value;}

    static AlgType fromValue(Integer value) {
        for (AlgType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }

    public Integer value() {
        return value;
    }
}

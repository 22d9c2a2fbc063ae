/*
 * Holds one named property value tagged with an integer type code, stored in an int, float, string
 * or boolean slot. The type code picks the slot that the int constructor fills and the slot that
 * toString prints; slots a constructor does not fill keep their defaults, Integer.MIN_VALUE for
 * intValue and NaN for floatValue. copy() goes through the copy constructor, which carries over
 * all six fields.
 */
package core.property;

public class PropertyValue {
    String key;
    private int type;
    boolean boolValue;
    private int intValue = Integer.MIN_VALUE;
    private float floatValue = Float.NaN;
    private String stringValue = null;

    public PropertyValue(String key, int type, float floatValue) {
        this.key = key;
        this.type = type;
        this.floatValue = floatValue;
    }

    public PropertyValue(String key, int type, int intValue) {
        this.key = key;
        this.type = type;
        // type 901 keeps its value as a float
        if (type == 901) {
            this.floatValue = (float) intValue;
        } else {
            this.intValue = intValue;
        }
    }

    public PropertyValue(PropertyValue value) {
        this.key = value.key;
        this.type = value.type;
        this.intValue = value.intValue;
        this.floatValue = value.floatValue;
        this.stringValue = value.stringValue;
        this.boolValue = value.boolValue;
    }

    /**
     * Pads the hex digits with zeros and keeps the last eight, so 0xFF gives "#000000ff" and -1
     * gives "#ffffffff".
     */
    public static String formatColor(int color) {
        String colorStr = "00000000" + Integer.toHexString(color);
        return "#" + colorStr.substring(colorStr.length() - 8);
    }

    public PropertyValue copy() {
        return new PropertyValue(this);
    }

    public boolean getBoolValue() {
        return boolValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getKey() {
        return key;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public String toString() {
        String str = key + ":";
        // Types 901 and 905 both print floatValue, 902 prints intValue through formatColor, and
        // any other code prints the key followed by "????".
        switch (type) {
            case 900:
                return str + intValue;
            case 901:
                return str + floatValue;
            case 902:
                return str + formatColor(intValue);
            case 903:
                return str + stringValue;
            case 904:
                return str + boolValue;
            case 905:
                return str + floatValue;
        }
        return str + "????";
    }
}

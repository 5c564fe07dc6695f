// Stands in for the outside messaging SDK (com.pritanor.android): content personalisation filter, written from the callers.
package com.pritanor.android.model;

/**
 * One condition of a personalisation rule: the payload key, how to compare ("string" or a number
 * type), the operator and the value to compare with.
 */
public class Filter {

    private final String key;
    private final String type;
    private final String operator;
    private final String value;

    public Filter(String key, String type, String operator, String value) {
        this.key = key;
        this.type = type;
        this.operator = operator;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}

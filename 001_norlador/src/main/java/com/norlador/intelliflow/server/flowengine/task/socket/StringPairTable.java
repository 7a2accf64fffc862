/*
 * Two parallel arrays used as a lookup table; lookup scans the names in order and returns the
 * value at the first equal name, or null. setMappings must be called first.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

/**
 * 字符串映射表
 */
public class StringPairTable {
    private String[] names = null;
    private String[] values = null;

    public String lookup(String name) {
        int index = -1;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                index = i;
                break;
            }
        }
        if (index != -1)
            return values[index];
        return null;
    }

    public void setMappings(String[] n, String[] v) {
        names = n;
        values = v;
    }
}

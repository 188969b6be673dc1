/*
 * Holds a type label, a list of field strings, an update string and inforce, which is a list of
 * rows where each row is a list of strings.
 */
package com.fenvaro.jpweatherinfo.bean;

import java.util.List;

/**
 * 台风路径集
 */
public class TcSource {

    /**
     * type is the only field with a setter; the other fields are read through getters only.
     */
    private String type;
    private List<String> fields;
    private List<List<String>> inforce;
    private String update;

    public List<String> getFields() {
        return fields;
    }

    public List<List<String>> getInforce() {
        return inforce;
    }

    public String getType() {
        return type;
    }

    public String getUpdate() {
        return update;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TcSource{" +
                "type='" + type + '\'' +
                ", fields=" + fields +
                ", inforce=" + inforce +
                ", update=" + update +
                '}';
    }
}

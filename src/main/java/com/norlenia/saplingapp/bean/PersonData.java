package com.norlenia.saplingapp.bean;

import java.io.Serializable;

/**
 * A picked (id, name) pair handed back from the picker screens as an Intent extra.
 */
public class PersonData implements Serializable {
    private String id;
    private String name;

    public PersonData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

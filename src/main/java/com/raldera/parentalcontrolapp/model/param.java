package com.raldera.parentalcontrolapp.model;

/**
 * One form field of a web service request.
 */
public class param {
    String name, value;

    public param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

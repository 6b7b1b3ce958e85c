/*
 * Simple holder pairing a package name with an id, both kept as strings and read or set through
 * plain accessors.
 */
package com.raldera.parentalcontrolapp.model;

public class RunApp {
    String pacname;
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getPacname() {
        return pacname;
    }

    public void setPacname(String pacname) {
        this.pacname = pacname;
    }


}

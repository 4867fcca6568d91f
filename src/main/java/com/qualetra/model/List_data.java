/*
 * Plain holder for an image, a name and a cat_id, set only through the constructor. The class has
 * no setters, so the values stay as constructed.
 */
package com.qualetra.model;

public class List_data {

    private String image;
    private String name;
    private String cat_id;

    public List_data(String image, String name, String cat_id) {
        this.image = image;
        this.name = name;
        this.cat_id = cat_id;
    }

    public String getImage() {
        return image;
    }
    public String getName() {
        return name;
    }

    public String getCat_id() {
        return cat_id;
    }
}

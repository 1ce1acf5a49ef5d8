package com.solvino.craft.model;

import java.io.Serializable;

/**
 * One translated name: code is one of us, uk, pt, ru, de, es. Serializable because an Item that
 * holds its translations is serialized for the watch.
 */
public class Translation implements Serializable {

    String code;
    String text;

    public Translation() {}

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

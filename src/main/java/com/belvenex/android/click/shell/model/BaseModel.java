package com.belvenex.android.click.shell.model;

import java.io.Serializable;

/**
 * One listed item. Every kind has name, intro and pic; kind 0 adds site and food, kind 1 site,
 * and kind 2 recipe.
 */
public class BaseModel implements Serializable {
    private String name;
    private String site;
    private String food;
    private String recipe;
    private String intro;
    private String pic;

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getFood() {
        return food;
    }

    public String getRecipe() {
        return recipe;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }
}

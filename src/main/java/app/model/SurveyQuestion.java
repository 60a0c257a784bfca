/*
 * Holds one survey question decoded by Gson with its name and yes and no strings; id and type are
 * decoded but have no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SurveyQuestion {
    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("yes")
    private String yes;

    @SerializedName("no")
    private String no;

    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getYes() {
        return yes;
    }

}

/*
 * Gson type token that keeps the generic type List of SurveyQuestion at run time, so JSON can be
 * read into a typed list.
 */
package app.ui.callbacks;

import com.gardevia.activity.HollywoodTable;

import java.util.List;

import app.model.SurveyQuestion;
import com.google.gson.reflect.TypeToken;

public class HollywoodListTypeToken extends TypeToken<List<SurveyQuestion>> {
    public HollywoodListTypeToken(HollywoodTable table) {}
}

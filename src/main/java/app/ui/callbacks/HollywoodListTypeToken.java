package app.ui.callbacks;

import com.gardevia.activity.HollywoodTable;

import java.util.List;

import app.model.SurveyQuestion;
import c.f.e.b0.a_2;

/**
 * The table argument is never stored or used. The class carries only its type argument.
 */
public class HollywoodListTypeToken extends a_2<List<SurveyQuestion>> {
    public HollywoodListTypeToken(HollywoodTable table) {}
}

/*
 * Gson type token for List<CatalogItem>; subclassing keeps the generic type readable at runtime.
 */
package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;

import java.util.List;

import app.model.CatalogItem;
import com.google.gson.reflect.TypeToken;

public class AvatarListToken extends TypeToken<List<CatalogItem>> {

    public AvatarListToken(ProfileScreen screen) {
    }
}

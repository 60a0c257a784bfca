package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;

import java.util.List;

import app.model.CatalogItem;

/**
 * The List<CatalogItem> type argument is kept in the class signature for the avatar-list parse.
 */
public class AvatarListToken extends c.f.e.b0.a_2<List<CatalogItem>> {

    public AvatarListToken(ProfileScreen screen) {
    }
}

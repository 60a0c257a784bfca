package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LiveTable;

/**
 * Click listener for the point value selector buttons on the LiveTable screen.
 * Selects Point 1 or Point 2 as the scoring mode, updating the lastMode field
 * and highlighting the selected button.
 */
public class LiveTablePointListener implements android.view.View.OnClickListener {
    public final LiveTable table;
    public final android.widget.LinearLayout layout;

    public LiveTablePointListener(LiveTable table, android.widget.LinearLayout layout) {
        this.table = table;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for any view this is attached to, including ids other than the two
        // point buttons.
        this.table.gameManager.playClickSound();

        // Select the clicked point button and update the background
        switch (view.getId()) {
            // lastMode 0 is Point 1 and 1 is Point 2. Any other id leaves lastMode and the
            // background unchanged.
            case R.id.s_point1:
                this.table.lastMode = 0;
                this.layout.setBackgroundResource(R.drawable.point_one);
                break;
            case R.id.s_point2:
                this.table.lastMode = 1;
                this.layout.setBackgroundResource(R.drawable.point_two);
                break;
        }
    }
}

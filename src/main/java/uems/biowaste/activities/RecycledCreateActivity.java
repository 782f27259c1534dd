package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives the outcome of CreateRecycledTask.
 */
public class RecycledCreateActivity extends AppCompatActivity {

    /**
     * Shows the reply and closes the screen once the save went through.
     */
    public void saveResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
        if (!res.isHasError()) {
            finish();
        }
    }
}

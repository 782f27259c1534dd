package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives the bio-waste list from FetchBioWasteListTask and the bio-waste values from
 * FetchBioWasteValueTask.
 */
public class BioWasteListActivity extends AppCompatActivity {

    public void listResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}

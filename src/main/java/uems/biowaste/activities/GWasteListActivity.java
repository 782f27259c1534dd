/*
 * Screen whose listResponse passes the general-waste list reply unchanged to Utils.showResponse,
 * with this activity as context.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives the general-waste list from FetchGWasteListTask.
 */
public class GWasteListActivity extends AppCompatActivity {

    public void listResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}

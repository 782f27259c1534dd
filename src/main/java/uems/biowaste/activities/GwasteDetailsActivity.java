/*
 * Screen whose detailsResponse passes the whole general-waste record reply to Utils.showResponse,
 * with this activity as the context.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives one general-waste record from FetchGWasteDetailsTask.
 */
public class GwasteDetailsActivity extends AppCompatActivity {

    public void detailsResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}

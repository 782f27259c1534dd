/*
 * Screen whose detailsResponse passes the whole bio-waste record reply to Utils.showResponse, with
 * this activity as the context.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives one bio-waste record from FetchBioWasteDetailsTask.
 */
public class BiowasteDetailsActivity extends AppCompatActivity {

    public void detailsResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}
